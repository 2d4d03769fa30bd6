/*
 * Meter leaf drawn by paintMeter with label A, adding nothing to a series sum.
 */
import java.awt.Graphics;

/**
 * Ideal ammeter: its impedance is 0.
 */
public class Amperemeter extends SingleRLC {
	Complex getResistance() {
		return new Complex(0);
	}

	void paint(Graphics g) {
		paintMeter(g, AMP, "A");
	}
}
