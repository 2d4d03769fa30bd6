/*
 * Entry point for running KombiRLC outside a browser; main builds the window and returns, leaving
 * it to the Swing event thread.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/////////////////////////////////////////////////////////////////////////////
// Stand-in for the applet's host (browser or applet viewer): gives KombiRLC its size, calls
// init() and start(), shows it in a window, and calls stop() when the window is closed.
public class Launcher {
  public static void main(String[] args) {
    JFrame frame = new JFrame("KombiRLC");
    KombiRLC applet = new KombiRLC();
    applet.setSize(660, 450);
    applet.init();
    applet.start();
    // The applet's 660 by 450 becomes the content pane's preferred size, so pack() fits the frame
    // around it.
    frame.getContentPane().setPreferredSize(applet.getSize());
    frame.add(applet);
    frame.pack();
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        applet.stop();
      }
    });
    frame.setVisible(true);
  }
}
