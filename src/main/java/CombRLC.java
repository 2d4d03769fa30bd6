/*
 * Abstract node of a circuit tree, shared by single elements and series or parallel groups that
 * are linked through parent and next. Static fields hold state common to the whole tree: root,
 * current selection, source voltage, angular frequency and formatting. Voltage passes down from
 * the root, divided in series groups and copied in parallel ones, and current is each node's
 * voltage over its impedance. Other methods format numbers and edit the tree while keeping root
 * and current consistent.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public abstract class CombRLC {
	/**
	 * Layout box set by arrange and read by paint and selectedPart.
	 */
	int x, y, w, h;
	CombRLC parent, next;
	static int w2 = 30, h2 = 10;
	static final int DIST = 10;
	/**
	 * The default source is 12 V at angular frequency 100π, i.e. 50 Hz.
	 */
	static double u0 = 12, omega = 100 * Math.PI;
	static CombRLC root, current;
	static String pt; // string for "point" in decimal numbers
	static int digits; // number of digits in voltage, etc.
	static Color VOLT, AMP, RES, BG; // foreground and background colors
	final String OHM = "\u03a9";
	static Font fH;
	static FontMetrics fmH;

	abstract void insertSer(CombRLC comp);

	abstract void insertPar(CombRLC comp);

	void insertAM() {
		insertSer(new Amperemeter());
	}

	void insertVM() {
		insertPar(new Voltmeter());
	}

	abstract int getNHorFict(int dist); // hypothetical part width

	abstract int getNHor(); // returns number of Resistors in horizontal direction

	abstract int getNVertFict(int dist); // hypothetical part height

	abstract int getNVert(); // returns number of Resistors in vertical direction

	abstract Complex getResistance(); // returns the complex impedance

	/**
	 * In a series parent, this node takes its impedance's share of the group: 10 Ω and 30 Ω across
	 * 12 V get 3 V and 9 V. If i members are open (infinite), those members split the parent
	 * voltage equally and the finite ones get zero.
	 */
	Complex getVoltage() { // return Voltage as Complex
		if (parent == null)
			return new Complex(u0);
		Complex uParent = parent.getVoltage(), u1, r0;
		if (parent instanceof CombSer) {
			r0 = parent.getResistance();
			CombRLC cr = ((CombSer) parent).first;
			if (cr == null)
				return new Complex(); // = 0
			int i = 0;
			do {
				if (cr.getResistance().isInfinite())
					i++;
				cr = cr.next;
			} while (cr != null);
			if (i == 0) {
				u1 = uParent.mul(getResistance().div(r0));
			} else if (getResistance().isInfinite())
				u1 = uParent.div(new Complex(i));
			else
				u1 = new Complex();
		} else
			u1 = uParent;
		return u1;
	}

	/**
	 * Scales by 10^digits, rounds, then writes the integer part and each decimal. For example,
	 * 3.14159 with 2 digits gives j 314, then "3", pt, "1", "4". Non-positive digits leave i at 1
	 * and print a rounded integer with no point.
	 */
	String doubleToString(double u, int digits) {
		// may render a rounded integer if digits == 0
		String c = u >= 0 ? "" : "-";
		if (u < 0)
			u = -u;
		long i = 1, l = 0;
		while (l < digits) {
			i *= 10;
			l++;
		}
		long j = Math.round(u * i);
		String a = c + (j / i);
		if (digits > 0)
			a += pt;
		long k = j % i;
		l = 0;
		while (l < digits) {
			i /= 10;
			a += (k / i);
			k = k % i;
			l++;
		}
		return a;
	}

	/**
	 * Here digits counts significant figures. 0.0314 with 3 has z -2 and so gets 4 decimals, while
	 * 1234 with 3 gets -1 decimals and prints 1234.
	 */
	String doubleToString2(double u, int digits) {
		double u2 = Math.abs(u);
		int z = (int) Math.floor(Math.log(u2) / Math.log(10));
		String c = u >= 0 ? "" : "-";
		return c + doubleToString(u2, digits - 1 - z);
	}

	String stringVoltage() {
		double u2 = getVoltage().abs();
		return doubleToString2(u2, digits) + " V";
	}

	/**
	 * Zero impedance with zero voltage is a bare wire, so it carries the parent's current; with
	 * nonzero voltage the current is infinite.
	 */
	Complex getAmperage() {
		Complex u = getVoltage(), r = getResistance();
		if (r.abs() == 0) { // short circuit
			if (u.abs() == 0)
				return parent.getAmperage(); // no wires cut.
			return new Complex(Double.POSITIVE_INFINITY);
		}
		if (r.isInfinite()) // no current
			return new Complex();
		return getVoltage().div(getResistance());
	}

	String stringAmperage() {
		double a2 = getAmperage().abs();
		return doubleToString2(a2, digits) + " A";
	}

	String stringImpedance() {
		// impedance may be real, imaginary or general
		Complex im = getResistance();
		double re = im.re, ima = im.im;
		String s;
		if (re == 0 && ima == 0)
			s = "0" + " " + OHM;
		else if (ima == 0)
			s = doubleToString2(re, digits) + " " + OHM;
		else if (re == 0)
			s = doubleToString2(ima, digits) + " i " + OHM;
		else {
			s = "(" + doubleToString2(re, digits);
			if (ima > 0)
				s += " + ";
			else
				s += " - ";
			s += doubleToString2(Math.abs(ima), digits);
			s += " i)" + " " + OHM;
		}
		return s;
	}

	/**
	 * Returns the sibling before this in the parent's list, this itself when it heads the list, or
	 * null without a group parent.
	 */
	CombRLC getPrevious() {
		if (!(parent instanceof CombSerPar))
			return null;
		CombRLC cr = ((CombSerPar) parent).first;
		if (cr == null || cr == this)
			return cr;
		while (cr.next != null && cr.next != this)
			cr = cr.next;
		return cr;
	}

	abstract void arrange(int x, int y, int w, int h);

	abstract void paint(Graphics g);

	abstract void emphasize(Graphics g);

	// find smallest Component covering specific rectangle
	CombRLC selectedPart(int x1, int x2, int y1, int y2) {
		if (!(this instanceof CombSerPar))
			return this;
		CombRLC cr = ((CombSerPar) this).first;
		// Descends into the first child whose box contains both x and both y values, stopping at a
		// leaf or when no child covers the whole rectangle.
		while (cr != null
				&& (x1 < cr.x || x1 > cr.x + cr.w || x2 < cr.x || x2 > cr.x + cr.w || y1 < cr.y
						|| y1 > cr.y + cr.h || y2 < cr.y || y2 > cr.y + cr.h))
			cr = cr.next;
		if (cr != null)
			return cr.selectedPart(x1, x2, y1, y2);
		return this;
	}

	/**
	 * Moves the selection to the successor or predecessor, then simplify collapses the parent if
	 * only one child remains.
	 */
	void remove() { // remove this from parent tree
		if (parent == null) {
			current = root = null;
			return;
		}
		if (!(parent instanceof CombSerPar))
			return;
		CombSerPar cp = (CombSerPar) parent;
		if (this == cp.first)
			current = cp.first = next;
		else {
			current = getPrevious();
			current.next = next;
		}
		cp.simplify();
	}

	boolean isPartOf(CombRLC comp) { // returns true if this is contained in
		// comp (hierarchically)
		CombRLC c = this;
		do {
			if (c == comp)
				return true;
			c = c.parent;
		} while (c != null);
		return false;
	}

	/**
	 * Splices comp into this node's slot, taking over its parent and next; at the top only root
	 * changes.
	 */
	void replace(CombRLC comp) {
		if (parent == null)
			root = comp;
		if (!(parent instanceof CombSerPar))
			return;
		CombSerPar cp = (CombSerPar) parent;
		if (this == cp.first)
			cp.first = comp;
		else
			getPrevious().next = comp;
		comp.parent = cp;
		comp.next = next;
	}

	Voltmeter getVoltmeter() {
		if (this instanceof Voltmeter)
			return (Voltmeter) this;
		if (this instanceof SingleRLC)
			return null;
		if (this instanceof CombSerPar) {
			CombRLC cr = ((CombSerPar) this).first;
			while (cr != null) {
				Voltmeter vm = cr.getVoltmeter();
				if (vm != null)
					return vm;
				cr = cr.next;
			}
		}
		return null;
	}

	Amperemeter getAmperemeter() {
		if (this instanceof Amperemeter)
			return (Amperemeter) this;
		if (this instanceof SingleRLC)
			return null;
		if (this instanceof CombSerPar) {
			CombRLC cr = ((CombSerPar) this).first;
			while (cr != null) {
				Amperemeter am = cr.getAmperemeter();
				if (am != null)
					return am;
				cr = cr.next;
			}
		}
		return null;
	}
}
