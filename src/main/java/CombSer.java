/*
 * Keeps a chain of circuit parts wired in series and edits it in place. Members are linked through
 * next and point back through parent, while the static root and current selection are rewired as
 * parts are added. The layout counts add the member widths and take the largest height, and
 * arrange then splits the group's rectangle in proportion to those widths.
 */
import java.awt.Graphics;

/**
 * Series group: the children linked from first via next are in series, left to right.
 */
public class CombSer extends CombSerPar {
	void insertSer(CombRLC comp) {
		// Appends comp as the last member and selects it.
		current = getLast().next = comp;
		comp.parent = this;
	}

	void insertPar(CombRLC comp) {
		// This is the root, so it is wrapped in a new parallel root holding this and then comp.
		if (parent == null) {
			root = new CombPar();
			((CombPar) root).first = this;
			current = comp;
			parent = comp.parent = root;
			// The old root becomes the first member of the new group and comp its second, so comp
			// sits beside it.
			next = comp;
			return;
		}
		CombSerPar cpp = (CombSerPar) parent;
		// Already a branch of a parallel group: comp is linked in right after this, giving the
		// group one more branch.
		if (cpp instanceof CombPar) {
			current = comp;
			comp.parent = cpp;
			comp.next = next;
			next = comp;
		} else if (cpp instanceof CombSer) {
			// A new parallel group takes this member's place and holds this and comp.
			CombPar cp = new CombPar();
			cp.parent = cpp;
			cp.next = next;
			CombRLC prev = getPrevious();
			// getPrevious giving back this is taken to mean this heads the chain, so the group's
			// first pointer is redirected instead of a neighbour's next.
			if (prev == this)
				cpp.first = cp;
			else
				prev.next = cp;
			cp.first = this;
			current = comp;
			comp.parent = cp;
			next = comp;
			parent = cp;
		}
	}

	/**
	 * The width of a series group is the sum of the member widths.
	 */
	int getNHor() {
		CombRLC cr = first;
		int sum = 0;
		while (cr != null) {
			sum += cr.getNHor();
			cr = cr.next;
		}
		return sum;
	}

	/**
	 * Width if the selected part grew by dist. The selected member counts dist extra.
	 */
	int getNHorFict(int dist) {
		if (this == root && this == CombRLC.current)
			return getNHor() + dist;
		CombRLC cr = first;
		int sum = 0;
		while (cr != null) {
			// The selected member counts its real width plus dist, and the others are asked
			// recursively; e.g. members 1 and 2 wide, the second selected, dist 1: it counts 3.
			if (cr == CombRLC.current)
				sum += cr.getNHor() + dist;
			else
				sum += cr.getNHorFict(dist);
			cr = cr.next;
		}
		return sum;
	}

	/**
	 * Height is that of the highest member.
	 */
	int getNVert() {
		CombRLC cr = first;
		int max = 0, n;
		while (cr != null) {
			n = cr.getNVert();
			if (n > max)
				max = n;
			cr = cr.next;
		}
		return max;
	}

	int getNVertFict(int dist) {
		if (this == root && this == CombRLC.current)
			return getNVert() + dist;
		CombRLC cr = first;
		int max = 0, n;
		while (cr != null) {
			if (cr == CombRLC.current)
				n = cr.getNVert() + dist;
			else
				n = cr.getNVertFict(dist);
			if (n > max)
				max = n;
			cr = cr.next;
		}
		return max;
	}

	/**
	 * The sum of the member impedances; infinite when a member is open.
	 */
	Complex getResistance() {
		// An empty chain yields null, not zero; the first member's value seeds the sum, so no
		// starting Complex is needed.
		if (first == null)
			return null;
		Complex r = first.getResistance();
		CombRLC cr = first.next;
		while (cr != null) {
			r = r.add(cr.getResistance());
			cr = cr.next;
		}
		return r;
	}

	void arrange(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		// Members stand side by side at full height; the width is shared by horizontal count.
		int n = getNHor(), xn = x;
		CombRLC cr = first;
		while (cr != null) {
			// Integer division rounds each share down, so the shares can fall short of w: w 100
			// over three members of width 1 gives 33 each, 99 in all.
			int dw = cr.getNHor() * w / n;
			cr.arrange(xn, y, dw, h);
			xn += dw;
			cr = cr.next;
		}
	}

	void paint(Graphics g) {
		emphasize(g);
		// The members draw their own leads to the edges of their cells.
		CombRLC cr = first;
		while (cr != null) {
			cr.paint(g);
			cr = cr.next;
		}
	}
}
