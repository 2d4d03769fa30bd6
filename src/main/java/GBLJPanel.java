/*
 * Panel that lays its children out on a GridBagLayout grid, where one call places a component at a
 * cell with its span, margins and own background.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/////////////////////////////////////////////////////////////////////////////
// JPanel mit GridBagLayout; jede Komponente füllt ihre Zelle in der Breite.
public class GBLJPanel extends JPanel {
  //---------------------------------------------------------------------------
  GBLJPanel(Color background) {
    setLayout(new GridBagLayout());
    setBackground(background);
  }

  //---------------------------------------------------------------------------
  void add(Component c, Color background, int gridx, int gridy, int gridwidth,
           int top, int left, int bottom, int right) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = gridx;
    gbc.gridy = gridy;
    gbc.gridwidth = gridwidth;
    gbc.insets = new Insets(top, left, bottom, right);
    // weightx 1 lets every column take a share of spare width, and HORIZONTAL fill stretches the
    // component across it while its height stays at the preferred size.
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1;
    c.setBackground(background);
    add(c, gbc);
  }
}
