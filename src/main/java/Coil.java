/*
 * Models an inductor with impedance i·omega·L, drawn as a thick looped winding between two leads
 * and labelled in henries.
 */
import java.awt.Color;
import java.awt.Graphics;

public class Coil extends SingleRLC {
	double L;

	Coil(double L) {
		this.L = L;
	}

	Complex getResistance() {
		return new Complex(0, omega * L);
	}

	/**
	 * Adds copies one pixel off across the line's dominant direction, so the line is drawn three
	 * pixels thick.
	 */
	void thickLine(Graphics g, int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
		if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
			g.drawLine(x1, y1 - 1, x2, y2 - 1);
			g.drawLine(x1, y1 + 1, x2, y2 + 1);
		} else {
			g.drawLine(x1 - 1, y1, x2 - 1, y2);
			g.drawLine(x1 + 1, y1, x2 + 1, y2);
		}
	}

	void paint(Graphics g) {
		emphasize(g);
		int i, xMi = x + w / 2, yMi = y + h / 2;
		g.setColor(Color.black);
		int lastx = xMi - w2, lasty = yMi, nextx, nexty;
		double z;
		// With w2 30, i runs 0 to 60 and z runs 0 to 11π. Below i 5 and above 54, x moves two
		// pixels a step and reaches xMi+30 at i 60 to meet the right lead. Between those, the
		// cosine offset folds x back to draw the loops.
		for (i = 0; i <= 2 * w2; i++) {
			z = i * Math.PI * 11. / (2 * w2);
			if (i < 2 * w2 / 11)
				nextx = xMi - w2 + 2 * i;
			else if (i < 2 * w2 / 11 || i > 20 * w2 / 11)
				nextx = xMi + 2 * i - 3 * w2;
			else
				nextx = (int) Math.round(xMi - w2 + i - (2 * w2 / 11.) * Math.cos(z));
			nexty = (int) Math.round(yMi - h2 * Math.sin(z));
			thickLine(g, lastx, lasty, nextx, nexty);
			lastx = nextx;
			lasty = nexty;
		}
		g.drawLine(x, yMi, xMi - w2, yMi);
		g.drawLine(xMi + w2, yMi, x + w, yMi);
		String sl = doubleToString2(L, digits) + " H";
		g.drawString(sl, xMi - fmH.stringWidth(sl) / 2, yMi + h2 + 15);
	}
}
