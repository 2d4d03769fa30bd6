/**
 * Complex numbers with real and imaginary parts. add, sub, mul and div each return a new instance
 * and leave both operands unchanged, and abs gives the modulus. Division multiplies by the
 * conjugate over the squared modulus, so dividing by zero yields infinite or NaN parts. isInfinite
 * is the test the circuit code uses for open branches.
 */
public class Complex {
	double re, im;

	Complex(double re, double im) {
		this.re = re;
		this.im = im;
	}

	Complex(double re) {
		this(re, 0);
	}

	Complex() {
		this(0, 0);
	}

	public String toString() {
		String s;
		if (re == 0 && im == 0)
			s = "0";
		else if (im == 0)
			s = "" + re;
		else if (re == 0)
			s = "" + im + " i";
		else {
			s = "" + re;
			if (im > 0)
				s += " + ";
			else
				s += " - ";
			s += Math.abs(im) + " i";
		}
		return s;
	}

	Complex add(Complex z) {
		Complex c = new Complex(re, im);
		c.re += z.re;
		c.im += z.im;
		return c;
	}

	Complex sub(Complex z) {
		Complex c = new Complex(re, im);
		c.re -= z.re;
		c.im -= z.im;
		return c;
	}

	Complex mul(Complex z) {
		Complex c = new Complex();
		c.re = re * z.re - im * z.im;
		c.im = re * z.im + im * z.re;
		return c;
	}

	Complex div(Complex z) {
		Complex c = new Complex();
		double nn = z.re * z.re + z.im * z.im;
		c.re = (re * z.re + im * z.im) / nn;
		c.im = (im * z.re - re * z.im) / nn;
		return c;
	}

	double abs() {
		return Math.sqrt(re * re + im * im);
	}

	boolean isInfinite() {
		return Double.isInfinite(re) || Double.isInfinite(im);
	}
}
