/*
 * Meter leaf drawn by paintMeter with label V, counting as an open branch in impedance sums.
 */
import java.awt.Graphics;

/**
 * Ideal voltmeter: open, so its impedance is infinite.
 */
public class Voltmeter extends SingleRLC {
	Complex getResistance() {
		return new Complex(Double.POSITIVE_INFINITY);
	}

	void paint(Graphics g) {
		paintMeter(g, VOLT, "V");
	}
}
