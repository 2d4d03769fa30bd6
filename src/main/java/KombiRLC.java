/*
 * Swing applet that lets the user build a circuit of resistors, coils and capacitors in series and
 * parallel, fed by an AC source, and shows voltage, current, impedance and phase for the selected
 * part. The circuit tree, the selected element and the source values live in static fields of
 * CombRLC, which start() seeds before anything is drawn. Every handler edits that shared state,
 * then calls arrange() to lay the tree out and updateAll() to repaint the canvas and resync the
 * control panel. Text fields are read back through input() at the start of each action, so typed
 * values count even without Enter. Canvas1 draws the tree, the surrounding conductors and the
 * source, and the measurement rows.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

//-----------------------------------------------------------------------
public class KombiRLC extends PhApplet implements ActionListener,
KeyListener, ItemListener, MouseListener, MouseMotionListener {

  //-----------------------------------------------------------------------
  int canvasWidth;             // Breite des Zeichenbereiches
  /**
   * y of the horizontal conductor that carries the source symbol; set by arrange() and used by the
   * canvas for the frame lines and the voltage label.
   */
  int topY;
  /**
   * y of the circuit's middle line (root.y+root.h/2), where the side conductors meet the circuit.
   */
  int bottomY;
  /**
   * Only grows while one drag lasts; reset to a single point on each press.
   */
  int xMin, xMax, yMin, yMax;  // rechteckige Markierung mit Maus
  static final Color
    VOLT = Color.blue, AMP = Color.red, RES = Color.orange; 
  /**
   * Static so that Canvas1 can centre strings in the HELV font; set in start().
   */
  static FontMetrics fmH;

  // Komponenten ---------------------------------------------
  Canvas1 cv;
  GBLJPanel pa;
  JButton bChange, bRemove, bSer, bPar;
  JTextField tfU, tfNy, tfRLC;
  JLabel lbRLC, lbUnit;
  JComboBox coRLC;
  JCheckBox cbU, cbI;

  final String OHM="\u03A9";
  /**
   * Precision passed to every toString2 and inputTF2 call and to CombRLC.
   */
  static final int digits = 3;

  // Speicherung von Parametern ---------------------------
  double resistance, inductance, capacitance;
  /**
   * Meter elements currently in the tree, or null; re-read from the tree after each checkbox
   * change, and while either is set the structure-editing buttons are disabled.
   */
  Amperemeter am;
  Voltmeter vm;

  /**
   * Captured only when the first meter is switched on, so the second meter is attached to the same
   * element even if current has moved in the meantime.
   */
  CombRLC savedCurrent;  // current bei Strommessung merken
  int type;

  //-----------------------------------------------------------------------
  public void start() {
    // The base start runs first; HELV, BG, cp, width, height and text() used below come from the
    // superclass.
    super.start();
    canvasWidth = 450;
    fmH = getFontMetrics(HELV);
    // Elements draw with these static settings, so they are set before the first arrange() or
    // paint.
    CombRLC.BG = BG;
    CombRLC.RES = RES;
    CombRLC.VOLT = VOLT;
    CombRLC.AMP = AMP;
    CombRLC.fH = HELV;
    CombRLC.fmH = fmH;
    CombRLC.pt = text(1);
    CombRLC.digits = digits;

    // parametrieren -------------------------------------------------
    type=0;            // Typ 0=R, 1=L, 2=C
    // Defaults of 1 kΩ, 1 H and 1 µF; new elements take these values until the user enters others.
    resistance=1e3;
    inductance=1;
    capacitance=1e-6;
   
    // The circuit starts as a single resistor that is root, current and measured element at once.
    Resistor r = new Resistor(resistance);
    savedCurrent = r;
    CombRLC.current = r;
    CombRLC.root = r;
    
    // Lays the tree out before the canvas exists, so topY and bottomY are valid for the first
    // paint.
    arrange();

    // Komponenten einrichten --------------------------------------
    cv = new Canvas1(this);   // s.u.
    // The canvas takes the left canvasWidth pixels and the control panel the rest of the applet
    // width.
    cv.setBounds(0, 0, canvasWidth, height);
    cp.add(cv);

    pa = new GBLJPanel(PAN);
    pa.setBounds(canvasWidth, 0, width-canvasWidth, height);
    // Panel rows, top to bottom: title, voltage and frequency fields with units, type chooser,
    // value field with unit label, the four editing buttons, the two meter checkboxes and two info
    // labels.
    pa.add (new JLabel(text(2)), PAN, 0,0,3, 10,10,0,10);
    pa.add (new JLabel(text(3)), PAN, 0,1,1, 0,10,0,0);
    tfU = new JTextField();
    pa.add (tfU, Color.white, 1,1,1, 0,0,0,0);
    pa.add (new JLabel("V"), PAN, 2,1,1, 0,5,0,10);
    pa.add (new JLabel(text(4)), PAN, 0,2,1, 5,10,0,0);
    tfNy = new JTextField();
    pa.add (tfNy, Color.white, 1,2,1, 5,0,0,0);
    pa.add (new JLabel("Hz"), PAN, 2,2,1, 5,5,0,10);
    pa.add (new JLabel(text(5)), PAN, 0,3,3, 10,10,0,10);
    // Item order fixes the type codes: index 0 resistor, 1 coil, 2 capacitor, as used by
    // updatePanel, input and newRLC.
    coRLC = new JComboBox();
    coRLC.addItem(text(6));
    coRLC.addItem(text(7));
    coRLC.addItem(text(8));
    pa.add (coRLC, Color.white, 0,4,3, 0,10,0,10);
    lbRLC = new JLabel(text(8));
    pa.add (lbRLC, PAN, 0,5,1, 5,10,0,0);
    tfRLC = new JTextField();
    pa.add (tfRLC, Color.white, 1,5,1, 5,0,0,0);
    // The initial unit matches the default type 0; updatePanel relabels it when the type changes.
    lbUnit = new JLabel(OHM);
    pa.add (lbUnit, PAN, 2,5,1, 5,5,0,10);
    bChange = new JButton(text(12));
    pa.add (bChange, Color.yellow, 0,6,3, 5,10,0,10);
    bSer = new JButton(text(13));
    pa.add (bSer, RES, 0,7,3, 5,10,0,10);
    bPar = new JButton(text(14));
    pa.add (bPar, RES, 0,8,3, 5,10,0,10);
    bRemove = new JButton(text(15));
    pa.add (bRemove, Color.cyan, 0,9,3, 5,10,0,10);
    pa.add (new JLabel(text(16)), PAN, 0,10,3, 10,10,0,10);
    cbU=new JCheckBox(text(17));
    pa.add (cbU, PAN, 0,11,3, 0,10,0,10);
    cbI=new JCheckBox(text(18));
    pa.add (cbI, PAN, 0,12,3, 0,10,0,10);
    pa.add (new JLabel(text(25)), PAN, 0,13,3, 10,10,0,10);
    pa.add (new JLabel(text(26)), PAN, 0,14,3, 0,10,10,10);
    cp.add(pa);

    // All controls share this object as listener; the handlers tell sources apart by identity.
    tfU.addActionListener(this);
    tfNy.addActionListener(this);
    coRLC.addItemListener(this);
    tfRLC.addActionListener(this);
    bChange.addActionListener(this);
    bSer.addActionListener(this);
    bPar.addActionListener(this);
    bRemove.addActionListener(this);
    cbU.addItemListener(this);
    cbI.addItemListener(this);
    // Keys are heard on the applet itself, which is why updateAll() takes the focus back after
    // every control event.
    addKeyListener(this);
    cv.addMouseListener(this);
    cv.addMouseMotionListener(this);

    // Fills the fields from the defaults and sets the initial button states.
    updatePanel();
    requestFocus();
  }

  //-----------------------------------------------------------------------
  public void stop() {
    // Clears the content pane so that a later start() rebuilds the components without duplicates.
    cp.removeAll();
  }

  //-----------------------------------------------------------------------
  void updatePanel() {
    // Re-reads the chooser so the value field shows the quantity of the chosen type.
    type=coRLC.getSelectedIndex();
    tfU.setText(toString2(CombRLC.u0, digits));
    
    // Stored as angular frequency and shown in Hz, e.g. omega = 2π·50 ≈ 314.16 shows as 50.
    double ny = CombRLC.omega/(2*Math.PI);
    tfNy.setText(toString2(ny, digits));
    
    // Default text; each of the three switch cases overwrites it, and an index outside 0..2 keeps
    // the resistance.
    tfRLC.setText(toString2(resistance, digits));

    switch (type) {
    case 0:
      lbRLC.setText(text(9));
      lbUnit.setText(OHM);
      tfRLC.setText(toString2(resistance, digits));
      break;
    case 1:
      lbRLC.setText(text(10));
      lbUnit.setText("H");
      tfRLC.setText(toString2(inductance, digits));
      break;
    case 2:
      lbRLC.setText(text(11));
      lbUnit.setText("\u00B5F");
      // Capacitance is kept in farads and shown in microfarads: 1e-6 F shows as 1.
      tfRLC.setText(toString2(capacitance*1e6, digits));
      break;
    }
 
    // enabeln/disabeln ------------------------------------
    boolean ton = (vm==null)&&(am==null);
    try {
      bChange.setEnabled(ton);
      // Insertion is offered only while the root's getNHorFict(1) or getNVertFict(1) is at most 3;
      // a lone root element gives 1+1 = 2.
      bSer.setEnabled(ton && CombRLC.root.getNHorFict(1)<=3);
      bPar.setEnabled(ton && CombRLC.root.getNVertFict(1)<=3);
      // The root itself cannot be removed.
      bRemove.setEnabled(ton && CombRLC.current!=CombRLC.root);
    }
    catch(NullPointerException e) {
      bChange.setEnabled(true);
      bSer.setEnabled(true);
      bPar.setEnabled(true);
      bRemove.setEnabled(true);
    }
    // Meters need a selected element to attach to.
    ton = (CombRLC.current!=null);
    cbU.setEnabled(ton);
    cbI.setEnabled(ton);
  } // end of updatePanel

  //-----------------------------------------------------------------------
  void updateAll() {
    // Common refresh after any state change; focus returns to the applet so the arrow keys keep
    // working.
    cv.repaint();
    updatePanel();
    requestFocus();
  }

  //-----------------------------------------------------------------------
  void arrange() {
    // Nothing to lay out for an empty circuit; topY and bottomY keep their old values.
    if (CombRLC.root==null) return;
    CombRLC root = CombRLC.root;
    // Trace for a single element: getNVert() = 1, nVert = 2, dY = 20, root gets box (60, 20, 330,
    // 175), topY = 40+1020/4 = 295, bottomY = 20+175/2 = 107 with integer division.
    int nVert=root.getNVert()+1;
    // Small circuits are shifted down 20 px; once getNVert() reaches 3 (nVert >= 4) they start at
    // the top.
    int dY=nVert<4 ? 20 : 0;
    // 60 px margins leave room for the frame drawn at x 40 and canvasWidth-40; the height is the
    // fraction (nVert-1)/nVert of 350.
    root.arrange(60,dY, canvasWidth-120, 350*(nVert-1)/nVert);
    // The source line lies below the circuit; with nVert = 4 it is at 20+340*7/8 = 317.
    topY=20+dY+340*(2*nVert-1)/(2*nVert);
    bottomY=root.y+root.h/2;
  }

  //-----------------------------------------------------------------------
  void filledRectangle(Graphics g, Color col, int x, int y, int w, int h) {
    // Fill, then a black outline of the same rectangle; drawRect reaches one pixel further right
    // and down than fillRect.
    g.setColor(col);
    g.fillRect(x, y, w, h);
    g.setColor(Color.black);
    g.drawRect(x, y, w, h);
  }

  //-----------------------------------------------------------------------
  void input() {
    // Runs before every action; bounds 1 to 1000 are passed for voltage and for frequency in Hz,
    // which is stored as 2π times the value.
    type=coRLC.getSelectedIndex();
    // U ---------------------------------------------------
    CombRLC.u0 = inputTF2(tfU, 1, 1000, digits);
    // Ny ---------------------------------------------------
    CombRLC.omega = inputTF2(tfNy, 1, 1000, digits)*(2*Math.PI);
    // RLC ---------------------------------------------------
    switch (type) {
    case 0:
      // Only the selected type's value is read; bounds are 1 Ω to 1 MΩ, 1 mH to 1000 H, and 0.001
      // to 1000 µF, converted to farads.
      resistance = inputTF2(tfRLC, 1, 1e6, digits);
      break;
    case 1:
      inductance = inputTF2(tfRLC, 1e-3, 1000, digits);
      break;
    case 2:
      capacitance = 1e-6*inputTF2(tfRLC, 1e-3, 1000, digits);
      break;
    }
  }

  //-----------------------------------------------------------------------
  SingleRLC newRLC(int type) {
    // A fresh element built from the stored value for the type; an index outside 0..2 gives null.
    switch(type) {
    case 0:
      return new Resistor(resistance);
    case 1:
      return new Coil(inductance);
    case 2:
      return new Capacitor(capacitance);
    }
    return null;
  }

  //-----------------------------------------------------------------------
  public void actionPerformed(ActionEvent e) {
    Object ob = e.getSource();
    // Enter in a text field also lands here; it then only stores the values and refreshes through
    // the calls at the end.
    input();
    CombRLC current=CombRLC.current;

    // Does nothing when no element is selected.
    if (ob==bRemove && current!=null) 
      current.remove();

    if (ob==bChange) {
      if (current!=null) {
        // Swaps the selected part, single or compound, for a new single element of the chosen type
        // and selects it.
        SingleRLC rlc=newRLC(type);
        current.replace(rlc);
        CombRLC.current=rlc;
      }
    }
    else if (ob==bSer) {
      SingleRLC rlc=newRLC(type);
      // With a selection the new element goes in series with it; with none it replaces the whole
      // circuit as the new root.
      if (current!=null) 
        current.insertSer(rlc);
      else {
        CombRLC.current=rlc;
        CombRLC.root=rlc;
      }
    }
    else if (ob==bPar) {
      SingleRLC rlc=newRLC(type);
      if (current!=null) 
        current.insertPar(rlc);
      else {
        CombRLC.current=rlc;
        CombRLC.root=rlc;
      }
    }
    // Layout is recomputed after every action, since insertions and removals change the tree's
    // counts.
    arrange();
    updateAll();
  }

  //-----------------------------------------------------------------------
  public void itemStateChanged(ItemEvent e) {
    // A chooser change only refreshes the panel; a checkbox change rebuilds the meter set from
    // both boxes' states.
    Object ob=e.getSource();
    boolean uOn=cbU.isSelected();
    boolean iOn=cbI.isSelected();

    // alte Geräte entfernen -----------------------------------
    if (vm!=null && ob!=coRLC) {
      vm.remove();
      vm=null;
    }
    if (am!=null && ob!=coRLC) {
      am.remove();
      am=null;
    }

    // Amperemeter Voltmeter hinzufügen -----------------------
    try {
      if (ob==cbU) {  // Änderung bei U -------------------------
        if (uOn) {    // setzen
          if (!iOn)   // kein anderes Messgerät: current
            savedCurrent = CombRLC.current; // merken
          if (iOn) savedCurrent.insertAM();
          savedCurrent.insertVM();
        }
        else if (iOn) savedCurrent.insertAM();
      }
      else if (ob==cbI) { // Änderung bei I --------------------
        if (iOn) {     // setzen
          if (!uOn)    // kein anderes Messgerät: current
            savedCurrent = CombRLC.current;  // merken
          if (uOn) savedCurrent.insertVM();
          savedCurrent.insertAM();
        }
        else if (uOn) savedCurrent.insertVM();
      }
    }
    catch(NullPointerException ex) {} // ignorieren

    // current nach Änderung bei U oder I wiederherstellen
    if (ob instanceof JCheckBox)
      CombRLC.current = savedCurrent;

    // Messgerätreferenzen setzen --------------------------------
    try {
      // The references are looked up in the tree after the inserts; a null root makes both null
      // through the catch.
      vm = CombRLC.root.getVoltmeter();
      am = CombRLC.root.getAmperemeter();
    }
    catch(NullPointerException ex1) {
      vm=null;
      am=null;
    }

    // Repaint & clean up -------------------------------------
    arrange();
    updateAll();
  }

  //-----------------------------------------------------------------------
  public void keyPressed(KeyEvent ev) {// Pfeiltasten -------------------
    // Right goes to the next sibling, left to the previous one, up to the parent, down to a
    // compound's first child; other keys only refresh.
    int key = ev.getKeyCode();
    CombRLC next=null;
    switch (key) {
    case KeyEvent.VK_RIGHT:
      next = CombRLC.current.next;
      break;
    case KeyEvent.VK_LEFT: 
      next = CombRLC.current.getPrevious();
      break;
    case KeyEvent.VK_UP: 
      next = CombRLC.current.parent;
      break;
    case KeyEvent.VK_DOWN: 
      if (CombRLC.current instanceof CombSerPar) 
        next = ((CombSerPar)CombRLC.current).first;
      break;
    }
    // With no target (end of a sibling list, the root's parent, Down on a single element) the
    // selection stays where it is.
    if (next!=null) CombRLC.current = next;
    updateAll();
  }

  //-----------------------------------------------------------------------
  public void keyTyped(KeyEvent ev) {}
  public void keyReleased (KeyEvent ev) {}
  public void mouseClicked(MouseEvent e) {}

  //-----------------------------------------------------------------------
  public void mousePressed (MouseEvent e) {
    // A press starts a zero-size box at the pointer and selects what lies there.
    xMin=xMax=e.getX();
    yMin=yMax=e.getY();
    // selectedPart takes the corners in the order xMin, xMax, yMin, yMax.
    CombRLC.current=CombRLC.root.selectedPart(xMin, xMax, yMin, yMax);
    updateAll();
  }
  public void mouseReleased(MouseEvent e) {}
  public void mouseEntered (MouseEvent e) {}
  public void mouseExited  (MouseEvent e) {}

  //-----------------------------------------------------------------------
  public void mouseDragged (MouseEvent e) {
    int x=e.getX();
    int y=e.getY();
    // Pressing at (100,50), dragging through (80,70) and back to (90,60) leaves xMin 80, xMax 100,
    // yMin 50, yMax 70.
    if (x<xMin) xMin=x;
    if (x>xMax) xMax=x;
    if (y<yMin) yMin=y;
    if (y>yMax) yMax=y;
    CombRLC.current=CombRLC.root.selectedPart(xMin, xMax, yMin, yMax);
    updateAll();
  }

  public void mouseMoved(MouseEvent e) {}

  //-----------------------------------------------------------------------
  //       Class Canvas
  //-----------------------------------------------------------------------

  static class Canvas1 extends JPanel {
    /**
     * Back reference for canvasWidth, height, topY, bottomY, fonts and text().
     */
    KombiRLC applet;

    //---------------------------------------------------------------------
    Canvas1(KombiRLC applet) { this.applet=applet; }
    
    //---------------------------------------------------------------------
    void writeU(Graphics g) {
      CombRLC current=CombRLC.current;
      // Centred under the source line; s is reused for the value row and keeps this text when
      // nothing is selected.
      String s=applet.toString2(CombRLC.u0, digits)+" V";
      int l=fmH.stringWidth(s);
      int x=applet.canvasWidth/2-l/2;
      g.setColor(VOLT);
      g.drawString(s, x, applet.topY+24);
      g.drawString(applet.text(17)+":", 60, applet.height-75);
      g.setFont(new Font("Helvetica", Font.BOLD, 16));
      // A larger bold tilde marks the source in the gap of the source line; the normal font is
      // restored for the rows below.
      g.drawString("~", applet.canvasWidth/2-2, applet.topY-5);
      g.setFont(applet.HELV);
      
      // For a selected ammeter the row shows text(22) instead of a value.
      if (current instanceof Amperemeter) 
        s=applet.text(22);
      else 
        if (current!=null) 
          s=current.stringVoltage();
      g.drawString(s, 300, applet.height-75);
    }
 
    //---------------------------------------------------------------------
    void writeI(Graphics g) {
      CombRLC current=CombRLC.current;
      String s="";
      g.setColor(AMP);
      g.drawString(applet.text(18)+":", 60, applet.height-60);
      // text(22) for a selected voltmeter, 0 A when nothing is selected.
      if (current instanceof Voltmeter)
        s=applet.text(22);
      else 
        if (current!=null)s=current.stringAmperage();
        else s="0 A";
      g.drawString(s, 300, applet.height-60);
    }

    //-----------------------------------------------------------------------   
    void writeR(Graphics g) {
      CombRLC current=CombRLC.current;
      g.setColor(Color.black);
      // Two rows: the impedance as formatted by the element, then its magnitude in ohms.
      g.drawString(applet.text(19), 60, applet.height-45);
      g.drawString(applet.text(20), 60, applet.height-30);
      String sIm, sRe;
      if (current!=null) {
        if (current instanceof Voltmeter)
          sIm=sRe=applet.text(23);
        else 
          if (current instanceof Amperemeter)
            sIm=sRe=applet.text(22);
          else {
            sIm=current.stringImpedance();

            // getResistance() returns a Complex; only its absolute value is shown here.
            double z2=current.getResistance().abs();
            sRe=applet.toString2(z2,digits)+" "+applet.OHM;
          }
      }
      else 
        sIm=sRe=applet.text(24);
      g.drawString(sIm, 300, applet.height-45);
      g.drawString(sRe, 300, applet.height-30);
    }

    //-----------------------------------------------------------------------   
    void writePh(Graphics g) {
      g.setColor(Color.black);
      g.drawString(applet.text(21), 60, applet.height-15);
      String s="";
      CombRLC current=CombRLC.current;
      // Meters and an empty selection leave the row blank.
      if (current!=null && 
          !(current instanceof Voltmeter) && 
          !(current instanceof Amperemeter)) {

        Complex z=current.getResistance(); 
        // Phase in units of π from the impedance's parts, sign flipped; re 0 with im > 0 gives
        // -atan(+∞)/π = -0.5.
        double ph=-Math.atan(z.im/z.re)/Math.PI;
        s=applet.toString2(ph,digits)+" \u03C0";
        // Shows plain 0 for a vanishing angle, which also covers the -0.0 produced by negating
        // atan(0).
        if (Math.abs(ph)<1E-10) s="0";
      }
      g.drawString(s, 300, applet.height-15);
    }

    //-----------------------------------------------------------------------   
    public void paint(Graphics g) {
      g.setFont(applet.HELV);

      // Hintergrund -------------------------------------------------
      g.setColor(applet.BG);
      // The whole canvas is cleared to the background before drawing.
      g.fillRect(0, 0, applet.canvasWidth, applet.height);
 
      // Schaltung malen ---------------------------------------------
      if (CombRLC.root!=null) 
        CombRLC.root.paint (g);

      // Leiter drumherum malen --------------------------------------
      g.setColor(Color.black);
      int centerX = applet.canvasWidth/2;
      // 20 px gap at the centre for the source; the side lines run down to bottomY, and the short
      // stubs reach the root's box edges at 60 and canvasWidth-60.
      g.drawLine(40, applet.topY, centerX-10, applet.topY);
      g.drawLine(centerX+10, applet.topY,    applet.canvasWidth-40, applet.topY);
      g.drawLine(40, applet.topY, 40, applet.bottomY);
      g.drawLine(applet.canvasWidth-40, applet.topY, applet.canvasWidth-40, applet.bottomY);
      g.drawLine(40, applet.bottomY, 60, applet.bottomY);
      g.drawLine(applet.canvasWidth-60, applet.bottomY, applet.canvasWidth-40, applet.bottomY);

      // Anschlüsse der Spannungsquelle ------------------------------
      g.fillOval(centerX-14, applet.topY-4, 9, 9);
      g.fillOval(centerX+6, applet.topY-4, 9, 9);
      g.setColor(applet.BG);
      g.fillOval(centerX-12, applet.topY-2, 5, 5);
      g.fillOval(centerX+8, applet.topY-2, 5, 5);
      g.setColor(RES);
      // Fixed box from y 360 to 440 behind the result rows; it is drawn after the circuit and
      // before the text.
      g.fillRect(40, 360, applet.canvasWidth-80, 80);
      writeU(g);
      writeI(g);
      writeR(g);
      writePh(g);
    } // paint
  } // Canvas
}
