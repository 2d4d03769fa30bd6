/*
 * Holds parallel branches as a linked list from first through next, combines their impedances
 * reciprocally and stacks them vertically. Editing either appends a branch or, for a series
 * insertion, wraps this block in a series group while updating the static root and current. Width
 * is the widest branch and height the sum of branch heights. arrange must run before paint, since
 * painting reads the child boxes.
 */
import java.awt.Color;
import java.awt.Graphics;

public class CombPar extends CombSerPar {
	/**
	 * Series insertion puts comp after this. At the top, a new series root holds this then comp.
	 * Inside a series parent, comp is linked right after this. Inside a parallel parent, a new
	 * series group takes this block's slot and holds this then comp. In every case comp becomes
	 * current.
	 */
	void insertSer(CombRLC comp) {
		if (parent == null) {
			root = new CombSer();
			((CombSer) root).first = this;
			current = comp;
			parent = comp.parent = root;
			next = comp;
			return;
		}
		CombSerPar cpp = (CombSerPar) parent;
		if (cpp instanceof CombSer) {
			current = comp;
			comp.parent = cpp;
			comp.next = next;
			next = comp;
		} else if (cpp instanceof CombPar) {
			CombSer cs = new CombSer();
			cs.parent = cpp;
			// getPrevious returns this itself when this heads the parent's list, so that case
			// redirects the parent's first instead of a predecessor's next.
			CombRLC prev = getPrevious();
			if (prev == this) {
				cpp.first = cs;
				cs.next = prev.next;
				next = comp;
				comp.parent = cs;
			} else {
				cs.next = next;
				prev.next = cs;
			}
			cs.first = this;
			current = comp;
			comp.parent = cs;
			next = comp;
			parent = cs;
		}
	}

	void insertPar(CombRLC comp) {
		CombRLC last = getLast();
		current = last.next = comp;
		comp.parent = this;
	}

	int getNHor() {
		CombRLC cr = first;
		int max = 0, n;
		while (cr != null) {
			n = cr.getNHor();
			if (n > max)
				max = n;
			cr = cr.next;
		}
		return max;
	}

	/**
	 * Width if dist extra units were added at the current selection; the whole block counts as
	 * current only when it is also the root.
	 */
	int getNHorFict(int dist) {
		CombRLC cr = first;
		int max = 0, n;
		if (this == root && this == CombRLC.current)
			return getNHor() + dist;
		while (cr != null) {
			if (cr == CombRLC.current)
				n = cr.getNHor() + dist;
			else
				n = cr.getNHorFict(dist);
			if (n > max)
				max = n;
			cr = cr.next;
		}
		return max;
	}

	int getNVert() {
		CombRLC cr = first;
		int sum = 0;
		while (cr != null) {
			sum += cr.getNVert();
			cr = cr.next;
		}
		return sum;
	}

	int getNVertFict(int dist) {
		if (this == root && this == CombRLC.current)
			return getNVert() + dist;
		CombRLC cr = first;
		int sum = 0;
		while (cr != null) {
			if (cr == CombRLC.current)
				sum += cr.getNVert() + dist;
			else
				sum += cr.getNVertFict(dist);
			cr = cr.next;
		}
		return sum;
	}

	/**
	 * Uses product over sum, folded branch by branch. A zero branch shorts the whole block, and
	 * infinite (open) branches are skipped. An infinite running value is replaced by the next
	 * finite one. Two 10 Ω branches give 100/20 = 5 Ω.
	 */
	Complex getResistance() {
		if (first == null)
			return null;
		Complex r1 = first.getResistance(), r2;
		if (r1.abs() == 0)
			return new Complex(0);
		CombRLC cr = first.next;
		while (cr != null) {
			r2 = cr.getResistance();
			cr = cr.next;
			if (r2.abs() == 0)
				return new Complex(0);
			if (r2.isInfinite())
				continue;
			if (r1.isInfinite())
				r1 = r2;
			else
				r1 = r1.mul(r2).div(r1.add(r2));
		}
		return r1;
	}

	void arrange(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		int n = getNVert() - 1;
		CombRLC cr = first;
		// With exactly two branches, the second a voltmeter, rows are scaled by n+2 and the start
		// is moved down by h/(n+2). For two rows in total this leaves the top third empty and
		// gives each one-row branch a third of h.
		if (getNumber() == 2 && first.next instanceof Voltmeter) {
			int yn = y + h / 2 - n * h / (2 * n + 4);
			while (cr != null) {
				int dh = cr.getNVert() * h / (n + 2);
				cr.arrange(x + 2 * DIST, yn, w - 4 * DIST, dh);
				yn += dh;
				cr = cr.next;
			}
		} else {
			int yn = y;
			n = n + 1;
			while (cr != null) {
				int dh = cr.getNVert() * h / n;
				cr.arrange(x + 2 * DIST, yn, w - 4 * DIST, dh);
				yn += dh;
				cr = cr.next;
			}
		}
	}

	void paint(Graphics g) {
		if (getNumber() == 2 && first.next instanceof Voltmeter) {
			paintSpecial(g);
			return;
		}
		emphasize(g);
		CombRLC cr = first;
		int y1 = cr.y + cr.h / 2, y2 = 0;
		while (cr != null) {
			cr.paint(g);
			if (cr.next == null)
				y2 = cr.y + cr.h / 2;
			// Knots mark only inner branches; the first and last branch meet the rails at their
			// corners.
			int y = cr.y + cr.h / 2;
			if (cr.next != null && cr != first) {
				// paint knots:
				g.fillOval(x + DIST - 2, y - 2, 5, 5);
				g.fillOval(x + w - DIST - 2, y - 2, 5, 5);
			}
			if (cr instanceof SingleRLC) {
				// make connections horizontally if possible.
				g.drawLine(x + DIST, y, cr.x + cr.w / 2 - w2, y);
				g.drawLine(cr.x + cr.w / 2 + w2, y, x + w - DIST, y);
			} else {
				// else use short connections:
				g.drawLine(x + DIST, y, x + DIST + DIST, y);
				g.drawLine(x + w - DIST - DIST, y, x + w - DIST, y);
			}
			cr = cr.next;
		}
		g.drawLine(x + DIST, y1, x + DIST, y2);
		g.drawLine(x + w - DIST, y1, x + w - DIST, y2);

		// make connection lines:
		int ym = y + h / 2;
		// ym uses the block's own y field, because the loop's local y is out of scope here, so the
		// outer leads meet at the block's middle.
		g.drawLine(x, ym, x + DIST, ym);
		g.fillOval(x + DIST - 2, ym - 2, 5, 5);
		g.drawLine(x + w - DIST, ym, x + w, ym);
		g.fillOval(x + w - DIST - 2, ym - 2, 5, 5);
	}

	/**
	 * Lays out the branch-plus-voltmeter case: the first branch sits on the through line at y1,
	 * and the voltmeter hangs below on rails rising back to it.
	 */
	void paintSpecial(Graphics g) {
		emphasize(g);
		first.paint(g);
		first.next.paint(g);
		int y1 = first.y + first.h / 2, y2 = first.next.y + first.next.h / 2;
		g.setColor(Color.black);
		if (first instanceof Resistor) {
			g.drawLine(x + DIST, y1, first.x + first.w / 2 - w2, y1);
			g.drawLine(first.x + first.w / 2 + w2, y1, x + w - DIST, y1);
		} else {
			g.drawLine(x + DIST, y1, x + DIST + DIST, y1);
			g.drawLine(x + w - DIST - DIST, y1, x + w - DIST, y1);
		}
		g.drawLine(x + DIST, y2, x + DIST, y1);
		g.drawLine(x + w - DIST, y2, x + w - DIST, y1);

		// knots:
		g.fillOval(x + DIST - 2, y1 - 2, 5, 5);
		g.fillOval(x + w - DIST - 2, y1 - 2, 5, 5);

		// connections:
		g.drawLine(x, y1, x + DIST, y1);
		g.drawLine(x + w - DIST, y1, x + w, y1);
		g.drawLine(x + DIST, y2, x + DIST + DIST, y2);
		g.drawLine(x + w - DIST - DIST, y2, x + w - DIST, y2);
	}
}
