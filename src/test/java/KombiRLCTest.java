/*
 * JUnit tests that build a KombiRLC and drive it through its buttons, text fields, and key and
 * mouse handlers. They check the circuit tree held in CombRLC's static root and selection, and the
 * formatted readings. Because that state is static, open resets it before each test. A few rule
 * tests edit the tree directly and use no controls.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Drives KombiRLC as its launcher joins it; needs a display (xvfb-run -a).
public class KombiRLCTest {
  KombiRLC a;

  @Before public void open() {
    // u0 and omega are static and would carry over from the previous test; 100π rad/s is 50 Hz.
    CombRLC.u0 = 12;
    CombRLC.omega = 100*Math.PI;
    a = new KombiRLC();
    a.setSize(660, 450);
    a.init();
    a.start();
  }

  @After public void close() {  // the canvas must paint whatever the test left
    a.cv.paint(new BufferedImage(450, 450, BufferedImage.TYPE_INT_RGB).getGraphics());
    a.stop();
  }

  void enter(JTextField tf, String s) { tf.setText(s); tf.postActionEvent(); }
  /**
   * The handler is called directly, so no keyboard focus is needed.
   */
  void key(int code) { a.keyPressed(new KeyEvent(a, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)); }
  MouseEvent mouse(int id, int x, int y) { return new MouseEvent(a.cv, id, 0, 0, x, y, 1, false); }
  CombRLC sel() { return CombRLC.current; }

  CombRLC r1InSeriesWith2000() {  // the start's 1000 ohm, selected, in series with 2000 ohm
    a.tfRLC.setText("2000");
    a.bSer.doClick();
    // Adding leaves the new 2000 Ω part selected; LEFT moves back to the first.
    key(KeyEvent.VK_LEFT);
    return sel();
  }

  int count(CombRLC c, Class<?> k) {
    // The node itself counts, then each member of a group, recursively along first and next.
    int n = k.isInstance(c) ? 1 : 0;
    if (c instanceof CombSerPar)
      for (CombRLC cr = ((CombSerPar)c).first; cr != null; cr = cr.next) n += count(cr, k);
    return n;
  }

  @Test public void start() {
    assertTrue(CombRLC.root instanceof Resistor);
    assertSame(CombRLC.root, sel());
    assertEquals("12.0", a.tfU.getText());
    assertEquals("50.0", a.tfNy.getText());
    assertEquals("1000", a.tfRLC.getText());
    assertEquals("12.0 V", sel().stringVoltage());
    // 12 V over 1000 Ω is 0.012 A, shown with three significant digits.
    assertEquals("0.0120 A", sel().stringAmperage());
    assertEquals("1000 \u03A9", sel().stringImpedance());
    assertFalse(a.bRemove.isEnabled());
  }

  @Test public void sourceVoltageAndFrequency() {
    a.coRLC.setSelectedIndex(1);
    a.bChange.doClick();
    enter(a.tfU, "24");
    assertEquals("24.0 V", sel().stringVoltage());
    // The 1.00 H coil at 50 Hz gives 100π·1, about 314, purely imaginary.
    assertEquals("314 i \u03A9", sel().stringImpedance());
    enter(a.tfNy, "100");
    assertEquals("628 i \u03A9", sel().stringImpedance());
    enter(a.tfU, "5000");
    assertEquals("1000", a.tfU.getText());
    assertEquals("1000 V", sel().stringVoltage());
    enter(a.tfNy, "");
    // Empty text parses as 0 and is raised to the 1.00 minimum, so omega becomes 2π.
    assertEquals("1.00", a.tfNy.getText());
    assertEquals(2*Math.PI, CombRLC.omega, 1e-12);
  }

  @Test public void componentType() {
    a.coRLC.setSelectedIndex(1);
    assertEquals(a.text(10), a.lbRLC.getText());
    assertEquals("H", a.lbUnit.getText());
    assertEquals("1.00", a.tfRLC.getText());
    a.coRLC.setSelectedIndex(2);
    assertEquals(a.text(11), a.lbRLC.getText());
    assertEquals("\u00B5F", a.lbUnit.getText());
    enter(a.tfRLC, "4.7");
    // The field is in microfarads; the stored capacitance is in farads.
    assertEquals(4.7e-6, a.capacitance, 1e-18);
    a.coRLC.setSelectedIndex(0);
    assertEquals(a.text(9), a.lbRLC.getText());
    assertEquals("1000", a.tfRLC.getText());
  }

  @Test public void replace() {
    a.bSer.doClick();
    a.coRLC.setSelectedIndex(2);
    a.tfRLC.setText("10");
    a.bChange.doClick();
    CombRLC c = ((CombSer)CombRLC.root).first.next;
    assertTrue(c instanceof Capacitor);
    assertSame(c, sel());
    assertSame(CombRLC.root, c.parent);
    // 10 µF at 50 Hz: -1/(100π·1e-5) is about -318.
    assertEquals("-318 i \u03A9", sel().stringImpedance());
  }

  @Test public void addInSeries() {
    a.tfRLC.setText("2000");
    a.bSer.doClick();
    assertTrue(CombRLC.root instanceof CombSer);
    assertEquals(2000, ((Resistor)sel()).resistance, 0);
    // 1000 and 2000 Ω in series make 3000 Ω, and the 2000 Ω part gets 12·2000/3000 = 8 V.
    assertEquals("8.00 V", sel().stringVoltage());
    assertEquals("3000 \u03A9", CombRLC.root.stringImpedance());
    assertTrue(a.bSer.isEnabled());
    key(KeyEvent.VK_UP);             // the series group itself: appended as its last member
    a.bSer.doClick();
    assertSame(((CombSer)CombRLC.root).getLast(), sel());
    assertEquals(3, ((CombSer)CombRLC.root).getNumber());
    // With three members the series button is expected to be off.
    assertFalse(a.bSer.isEnabled());
  }

  @Test public void addInParallel() {
    a.bPar.doClick();
    assertTrue(CombRLC.root instanceof CombPar);
    assertSame(CombRLC.root, sel().parent);
    // Two 1000 Ω parts in parallel make 500 Ω.
    assertEquals("500 \u03A9", CombRLC.root.stringImpedance());
    assertTrue(a.bPar.isEnabled());
    a.bPar.doClick();
    // After a third branch only the parallel button is off; series still works.
    assertFalse(a.bPar.isEnabled());
    assertTrue(a.bSer.isEnabled());
  }

  @Test public void removeAndCollapse() {
    a.bSer.doClick();
    CombRLC r2 = sel();
    a.bSer.doClick();
    a.bRemove.doClick();             // last member: selection to the previous one
    assertSame(r2, sel());
    key(KeyEvent.VK_LEFT);
    a.bRemove.doClick();             // first member: selection to the next; the group collapses
    assertSame(r2, sel());
    assertSame(r2, CombRLC.root);
    assertNull(r2.parent);
    assertFalse(a.bRemove.isEnabled());
  }

  @Test public void selectWithMouse() {
    a.bSer.doClick();
    CombSer root = (CombSer)CombRLC.root;
    // A press picks the part under the point; dragging across to the second member widens the
    // selection to the group holding both.
    a.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 100, 100));
    assertSame(root.first, sel());
    a.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, 300, 110));
    assertSame(root, sel());
  }

  @Test public void selectWithArrowKeys() {
    a.bSer.doClick();
    CombSer root = (CombSer)CombRLC.root;
    key(KeyEvent.VK_RIGHT);
    assertSame(root.first.next, sel());
    key(KeyEvent.VK_LEFT);
    assertSame(root.first, sel());
    // LEFT at the first member, UP at the root and DOWN at a single part leave the selection
    // unchanged.
    key(KeyEvent.VK_LEFT);
    assertSame(root.first, sel());
    key(KeyEvent.VK_UP);
    assertSame(root, sel());
    key(KeyEvent.VK_UP);
    assertSame(root, sel());
    key(KeyEvent.VK_DOWN);
    assertSame(root.first, sel());
    key(KeyEvent.VK_DOWN);
    assertSame(root.first, sel());
  }

  @Test public void voltmeter() {
    CombRLC r1 = r1InSeriesWith2000();
    a.cbU.doClick();
    assertSame(r1, sel());
    // 12 V over 3000 Ω gives 4 mA and 4 V across the 1000 Ω part; the voltmeter leaves both
    // readings unchanged.
    assertEquals("4.00 V", sel().stringVoltage());
    assertEquals("0.00400 A", sel().stringAmperage());
    assertNotNull(CombRLC.root.getVoltmeter());
    // While a meter is shown, every editing button is off.
    assertFalse(a.bChange.isEnabled() || a.bSer.isEnabled() || a.bPar.isEnabled() || a.bRemove.isEnabled());
    a.cbU.doClick();
    CombSer root = (CombSer)CombRLC.root;
    assertSame(r1, root.first);
    // Removing the voltmeter leaves the two-member chain again.
    assertNull(root.first.next.next);
    assertNull(root.getVoltmeter());
    assertTrue(a.bSer.isEnabled());
    key(KeyEvent.VK_UP);             // across the whole series root
    a.cbU.doClick();
    assertEquals("12.0 V", sel().stringVoltage());
    a.cbU.doClick();
    assertSame(root, CombRLC.root);
  }

  @Test public void ammeter() {
    CombRLC r1 = r1InSeriesWith2000();
    a.cbI.doClick();
    assertSame(r1, sel());
    assertEquals("0.00400 A", sel().stringAmperage());
    assertEquals("0.00400 A", CombRLC.root.getAmperemeter().stringAmperage());
    a.cbU.doClick();
    a.cbI.doClick();
    // cbI toggles the ammeter, so these two clicks remove and re-add it, leaving a single ammeter
    // beside the voltmeter.
    a.cbI.doClick();
    assertEquals(1, count(CombRLC.root, Amperemeter.class));
    assertEquals(1, count(CombRLC.root, Voltmeter.class));
    assertEquals("4.00 V", sel().stringVoltage());
    a.cbU.doClick();
    a.cbI.doClick();
    CombSer root = (CombSer)CombRLC.root;
    assertSame(r1, root.first);
    // Both meters extend SingleRLC, so a count of two means only the two resistors are left.
    assertEquals(2, count(root, SingleRLC.class));
    assertSame(r1, sel());
  }

  // rules ---------------------------------------------------------------------
  @Test public void openMembers() {
    CombRLC r = CombRLC.current;
    r.insertSer(new Voltmeter());    // R, V, V in series: the open meters share u0
    CombRLC.current.insertSer(new Voltmeter());
    assertTrue(CombRLC.root.getResistance().isInfinite());
    // Infinite total impedance leaves no current, so the resistor drops nothing and the two open
    // meters split 12 V, 6 V each.
    assertEquals(6, CombRLC.current.getVoltage().abs(), 1e-12);
    assertEquals(0, r.getVoltage().abs(), 0);
    assertEquals(0, r.getAmperage().abs(), 0);
    Voltmeter v = new Voltmeter();   // a voltmeter branch is skipped in parallel
    CombRLC.root = CombRLC.current = v;
    v.insertPar(new Resistor(100));
    CombRLC.current.insertPar(new Voltmeter());
    assertEquals(100, CombRLC.root.getResistance().re, 1e-9);
    ((CombPar)CombRLC.root).first.next.remove();
    // With the resistor gone only voltmeter branches remain, so the group is open.
    assertTrue(CombRLC.root.getResistance().isInfinite());
  }

  @Test public void coilAndCapacitorInAGroup() {
    a.coRLC.setSelectedIndex(1);
    a.bChange.doClick();
    a.coRLC.setSelectedIndex(2);
    a.bSer.doClick();
    // The coil's +314 i and the capacitor's -3183 i add to -2869 i in series.
    assertEquals("-2869 i \u03A9", CombRLC.root.stringImpedance());
    key(KeyEvent.VK_LEFT);
    // The coil gets 12·314/2869, about 1.31 V.
    assertEquals("1.31 V", sel().stringVoltage());
    key(KeyEvent.VK_RIGHT);
    a.bRemove.doClick();
    a.bPar.doClick();
    // In parallel the reactances combine as 314·3183/(3183-314), about 349 i.
    assertEquals("349 i \u03A9", CombRLC.root.stringImpedance());
  }

  @Test public void parallelInCollapsedSeries() {
    a.bPar.doClick();                // R1 | R2
    key(KeyEvent.VK_LEFT);
    a.bSer.doClick();                // (R1, R3) | R2
    key(KeyEvent.VK_UP);
    key(KeyEvent.VK_UP);
    a.bSer.doClick();                // ((R1, R3) | R2), R4
    CombRLC r4 = sel();
    key(KeyEvent.VK_LEFT);
    key(KeyEvent.VK_DOWN);
    key(KeyEvent.VK_RIGHT);
    a.bRemove.doClick();             // (R1, R3), R4: a series group in a series group
    CombSer root = (CombSer)CombRLC.root;
    assertTrue(sel() instanceof CombSer);
    assertSame(root.first, sel());
    // insertPar on a member of a series group puts a new parallel group in its place, holding it
    // and the new part.
    a.bPar.doClick();                // ((R1, R3) | R5), R4
    assertTrue(root.first instanceof CombPar);
    assertSame(root.first, sel().parent);
    assertSame(r4, root.first.next);
    // (1000+1000) in parallel with 1000 is 667 Ω, and R4 adds 1000, giving 1667.
    assertEquals("1667 \u03A9", root.stringImpedance());
    CombRLC r5 = sel();
    key(KeyEvent.VK_LEFT);
    // A part already inside a parallel group gets the new branch right after it, so R6 lands
    // before R5.
    a.bPar.doClick();                // ((R1, R3) | R6 | R5), R4
    assertSame(r5, sel().next);
    assertSame(root.first, sel().parent);
  }
}
