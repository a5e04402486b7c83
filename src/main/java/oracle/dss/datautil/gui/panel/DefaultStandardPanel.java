package oracle.dss.datautil.gui.panel;

import javax.swing.JPanel;

/**
 * Base of the standard panels of the data utility dialogs.
 */
public class DefaultStandardPanel extends JPanel
{
  public DefaultStandardPanel()
  {
    super();
  }
}
