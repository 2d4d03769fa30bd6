/*
 * Models a capacitor whose impedance is purely negative imaginary, drawn as two filled plates
 * between leads and labelled with the capacitance in microfarads.
 */
import java.awt.Color;
import java.awt.Graphics;

public class Capacitor extends SingleRLC {
	double C;

	Capacitor(double C) {
		this.C = C;
	}

	Complex getResistance() {
		// With omega 100π and C 1e-4 this gives about -31.8i.
		return new Complex(0, -1 / (omega * C));
	}

	void paint(Graphics g) {
		emphasize(g);
		int xMi = x + w / 2, yMi = y + h / 2;
		g.setColor(Color.black);
		g.fillRect(xMi - h2, yMi - 3 * h2 / 2, 4, 3 * h2 + 1);
		g.fillRect(xMi + h2 - 3, yMi - 3 * h2 / 2, 4, 3 * h2 + 1);
		g.drawLine(x, yMi, xMi - h2, yMi);
		g.drawLine(xMi + h2, yMi, x + w, yMi);
		String sc = doubleToString2(C * 1e6, digits) + " \u00b5F";
		g.drawString(sc, xMi - fmH.stringWidth(sc) / 2, yMi + 3 * h2 / 2 + 15);
	}
}
