// Stand-in for the outside UI library's shuttle picker: one side of a Shuttle, whose selected
// items the shuttle moves to the other side.
package oracle.bali.ewt.shuttle;

import java.awt.Component;

public interface ShuttlePicker
{
  /** The component the shuttle shows for this side. */
  public Component getPickerComponent();

  public Object[] getSelectedItems();

  public void removeItems(Object[] items);

  public void addItems(Object[] items);
}
