/*
 * Base class for the applet: start reads its size, switches the content pane to absolute placement
 * and loads texts.properties. Helpers then format numbers to a fixed count of significant digits
 * with the displayed decimal sign, and read clamped numbers back from text fields.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JApplet;
import javax.swing.JTextField;

/////////////////////////////////////////////////////////////////////////////
// Basisklasse des Applets: Größe, Zeichenfläche, Farben, Texte und Zahlenformat.
public class PhApplet extends JApplet {
  int width, height;           // Größe des Applets
  Container cp;                // Inhalt, ohne Layout (Platzierung mit setBounds)
  final Font HELV = new Font("Helvetica", Font.PLAIN, 12);
  final Color BG = new Color(255, 255, 220);   // Hintergrund der Zeichenfläche
  final Color PAN = new Color(200, 220, 255);  // Farbe des Bedienfeldes
  ResourceBundle texts;

  //---------------------------------------------------------------------------
  public void start() {
    width = getWidth();
    height = getHeight();
    cp = getContentPane();
    cp.setLayout(null);
    // Loaded only here, so text, toString2 and inputTF2 fail with a null texts until start has
    // run.
    texts = ResourceBundle.getBundle("texts");
  }

  //---------------------------------------------------------------------------
  // Sichtbarer Text Nummer n aus texts.properties.
  String text(int n) {
    return texts.getString("" + n);
  }

  //---------------------------------------------------------------------------
  // x mit digits gültigen Ziffern, text(1) als Dezimalpunkt; ab digits Stellen vor dem Punkt
  // ganzzahlig gerundet. 0 gibt "0".
  String toString2(double x, int digits) {
    // z is the decimal exponent and the decimals are digits-1-z: 0.01234 with 3 digits gives z -2,
    // four decimals, "0.0123"; 1234.4 gives z 3 and "1234". For 0, log10 is minus infinity, the
    // cast gives Integer.MIN_VALUE, the subtraction wraps negative and max leaves zero decimals.
    int z = (int) Math.floor(Math.log10(Math.abs(x)));
    String s = String.format(Locale.ROOT, "%." + Math.max(0, digits - 1 - z) + "f", x);
    return s.replace(".", text(1));
  }

  //---------------------------------------------------------------------------
  // Zahl aus tf, auf min bis max begrenzt, zurückgeschrieben und zurückgegeben. Text, der keine
  // Zahl ist, gilt als 0.
  double inputTF2(JTextField tf, double min, double max, int digits) {
    double x = 0;
    try {
      // The displayed decimal sign is turned back into a point first; empty or bad text leaves x
      // at 0, which the clamp then raises to min.
      x = Double.parseDouble(tf.getText().replace(text(1), "."));
    }
    catch (NumberFormatException e) {}
    if (!(x > min)) x = min;  // auch NaN
    if (x > max) x = max;
    // The field shows the clamped, rounded value, e.g. 5000 against max 1000 shows "1000", but x
    // itself is returned unrounded.
    tf.setText(toString2(x, digits));
    return x;
  }
}
