package oracle.dss.dataView.gui;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A spin box of whole numbers between a minimum and a maximum.
 */
public class SpinBox extends JSpinner
{
  public SpinBox(int value, int minimum, int maximum)
  {
    super(new SpinnerNumberModel(value, minimum, maximum, 1));
  }

  public int getIntValue()
  {
    return ((Number)getValue()).intValue();
  }

  public void setIntValue(int value)
  {
    setValue(Integer.valueOf(value));
  }
}
