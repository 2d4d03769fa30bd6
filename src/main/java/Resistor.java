/*
 * Resistor leaf element: holds its value in ohms, hands it to the circuit calculations as a
 * Complex, and draws itself as a body with leads and a value label inside the cell that arrange()
 * assigned.
 */
import java.awt.Color;
import java.awt.Graphics;

/////////////////////////////////////////////////////////////////////////////
public class Resistor extends SingleRLC {
  double resistance;
  
  //---------------------------------------------------------------------------
  Resistor(double R) {
    resistance=R;
  }

  //---------------------------------------------------------------------------
  Complex getResistance() {
    return new Complex(resistance);
  }

  //---------------------------------------------------------------------------
  void paint(Graphics g) {
    emphasize(g);
    int xm = x+w/2; 
    int ym = y+h/2;
    g.setColor(Color.black);
    g.drawRect (xm-w2, ym-h2, 2*w2, 2*h2);
    g.drawRect (xm-w2+1, ym-h2+1, 2*w2-2, 2*h2-2);
    // Leads from the cell edges to the body are left out inside a parallel group.
    if (!(parent instanceof CombPar)) {
      g.drawLine (x, ym, xm-w2, ym);        
      g.drawLine (xm+w2, ym, x+w, ym); 
    } 
    String s=doubleToString2(resistance, digits)+" "+OHM;
    g.drawString( s, xm-fmH.stringWidth(s)/2, ym+h2+15 );
  }
} // Widerstand
