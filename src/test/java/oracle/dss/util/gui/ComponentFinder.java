/*
 * Gathers every component of a requested type under an AWT container by depth-first recursion,
 * adding a matching container before its own descendants; find picks one entry of that list by
 * position, and button returns the first match whose text equals the given text.
 */
package oracle.dss.util.gui;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/** Finds the widgets of a panel, in layout order. */
public class ComponentFinder
{
  public static <T> List<T> all(Container parent, Class<T> type)
  {
    List<T> found = new ArrayList<>();
    for (Component child : parent.getComponents())
    {
      if (type.isInstance(child))
        found.add(type.cast(child));
      if (child instanceof Container)
        found.addAll(all((Container)child, type));
    }
    return found;
  }

  public static <T> T find(Container parent, Class<T> type, int index)
  {
    return all(parent, type).get(index);
  }

  public static <T extends AbstractButton> T button(Container parent, Class<T> type, String text)
  {
    for (T button : all(parent, type))
      if (text.equals(button.getText()))
        return button;
    // Reached when no button of the type matches; text must not be null, since equals is called on
    // it.
    return null;
  }
}
