/*
 * Drives a graph's number format panel through its Swing components, found by type and index, and
 * checks what each change writes into the ViewFormat the panel returns. The type list, scale combo
 * box and decimal controls are expected to map onto number type, scale factor and decimal digits.
 * A panel opened on a saved format must show that format.
 */
package oracle.dss.graph.gui;

import static org.junit.jupiter.api.Assertions.*;

import static oracle.dss.util.gui.ComponentFinder.find;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;

import oracle.dss.dataView.managers.ViewFormat;
import org.junit.jupiter.api.Test;

class GraphNumberFormatPanelTest
{
  private final GraphNumberFormatPanel m_panel = new GraphNumberFormatPanel(new ViewFormat());

  @Test
  void pickFormatType()
  {
    JList types = find(m_panel, JList.class, 0);
    assertEquals(4, types.getModel().getSize());
    // List index 3 becomes number type 5. setFormatType(3) selects index 1 and type 6 selects
    // index 0. With nothing selected, the type reads as 2.
    types.setSelectedIndex(3);
    assertEquals(5, m_panel.getViewFormat().getNumberType());
    m_panel.setFormatType(3);
    assertEquals(1, types.getSelectedIndex());
    m_panel.setFormatType(6);
    assertEquals(0, types.getSelectedIndex());
    types.clearSelection();
    assertEquals(2, m_panel.getFormatType());
  }

  @Test
  void pickScale()
  {
    JComboBox scale = find(m_panel, JComboBox.class, 0);
    // Checkbox 1 is the scale mark box: it is enabled only for a chosen scale, and its text
    // follows the selection.
    JCheckBox mark = find(m_panel, JCheckBox.class, 1);
    List<Object> fired = new ArrayList<>();
    m_panel.addPropertyChangeListener("ScaleFactor", e -> fired.add(e.getNewValue()));
    assertEquals("Automatic", scale.getItemAt(0));
    scale.setSelectedIndex(3);
    assertTrue(mark.isEnabled());
    assertEquals("Show scale mark (M)", mark.getText());
    ViewFormat format = m_panel.getViewFormat();
    assertTrue(format.isScaleFactorUsed());
    assertEquals(3, format.getScaleFactor());
    scale.setSelectedIndex(0);
    assertFalse(mark.isEnabled());
    assertEquals("Scale automatically", mark.getText());
    assertFalse(m_panel.getViewFormat().isScaleFactorUsed());
    // One ScaleFactor event fires per selection, carrying 3 and then 0.
    assertEquals(List.of(3, 0), fired);
  }

  @Test
  void decimalAutomatic()
  {
    JCheckBox automatic = find(m_panel, JCheckBox.class, 2);
    JSpinner digits = find(m_panel, JSpinner.class, 0);
    JLabel label = find(m_panel, JLabel.class, 0);
    // Steps through the labels until it finds the one whose labelFor is the spinner.
    for (int i = 1; label.getLabelFor() != digits; i++)
      label = find(m_panel, JLabel.class, i);
    assertTrue(automatic.isSelected());
    assertFalse(digits.isEnabled() || label.isEnabled());
    assertFalse(m_panel.getViewFormat().isDecimalDigitUsed());
    // Unchecking automatic enables the spinner and its label and turns decimal digits on with 2.
    automatic.doClick();
    assertTrue(digits.isEnabled() && label.isEnabled());
    ViewFormat format = m_panel.getViewFormat();
    assertTrue(format.isDecimalDigitUsed());
    assertEquals(2, format.getDecimalDigit());
  }

  @Test
  void openOnSavedFormat()
  {
    ViewFormat saved = new ViewFormat();
    // Type 4 shows as list index 2 and scale 1 as combo index 1. An explicit decimal digit of 0
    // leaves automatic unchecked.
    saved.setNumberType(4);
    saved.setScaleFactor(1);
    saved.setDecimalDigit(0);
    GraphNumberFormatPanel panel = new GraphNumberFormatPanel(saved);
    assertEquals(2, find(panel, JList.class, 0).getSelectedIndex());
    assertEquals(1, find(panel, JComboBox.class, 0).getSelectedIndex());
    assertEquals(0, find(panel, JSpinner.class, 0).getValue());
    assertFalse(find(panel, JCheckBox.class, 2).isSelected());
    ViewFormat read = panel.getViewFormat();
    assertEquals(4, read.getNumberType());
    assertTrue(read.isScaleFactorUsed() && read.isDecimalDigitUsed());
    assertEquals(1, read.getScaleFactor());
    assertEquals(0, read.getDecimalDigit());
  }
}
