// Stand-in for the outside UI library's help helpers: a component keeps its help provider and
// help topic id as client properties.
package oracle.bali.ewt.help;

import java.awt.Component;

import javax.swing.JComponent;

public class HelpUtils
{
  public static void setHelpProvider(Component component, HelpProvider provider)
  {
    if (component instanceof JComponent)
      ((JComponent)component).putClientProperty(HelpProvider.class, provider);
  }

  public static void setHelpID(Component component, String helpID)
  {
    if (component instanceof JComponent)
      ((JComponent)component).putClientProperty("helpID", helpID);
  }
}
