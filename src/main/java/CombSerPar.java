import java.awt.Graphics;

/**
 * Group whose children form a list from first via next.
 */
public abstract class CombSerPar extends CombRLC {
	CombRLC first;

	CombRLC getLast() {
		if (first == null)
			return null;
		CombRLC cr = first;
		while (cr.next != null)
			cr = cr.next;
		return cr;
	}

	void append(CombRLC cr) {
		CombRLC last = getLast();
		if (last == null)
			first = cr;
		else
			last.next = cr;
		// Cleared so that a node taken from another list does not bring its old siblings along.
		cr.next = null;
		cr.parent = this;
	}

	/**
	 * With one child left, the group is replaced by that child; first must be non-null. If the
	 * group was selected, selection moves to its parent.
	 */
	void simplify() {
		if (first.next != null)
			return;
		boolean cur = this == current;
		if (parent == null) {
			// only one element can be stripped in this way: The Root:
			current = root = first;
			first.next = null;
			first.parent = null;
			return;
		}
		if (!(parent instanceof CombSerPar))
			return;
		CombSerPar cp = (CombSerPar) parent;
		first.parent = cp;
		first.next = next;
		if (this == cp.first)
			cp.first = first;
		else
			getPrevious().next = first;
		if (cur)
			current = cp;
	}

	int getNumber() { // get number of sub-components of this component
		int i = 0;
		CombRLC cr = first;
		while (cr != null) {
			i++;
			cr = cr.next;
		}
		return i;
	}

	void emphasize(Graphics g) { // emphasize selected component by
		// highlighting with the RES color
		if (this != current)
			return;
		// Filled before the children paint over it.
		g.setColor(RES);
		g.fillRect(x, y, w, h);
	}
}
