package oracle.dss.persistence.gui;

import javax.swing.JButton;

/**
 * The dialog that hosts a pane: its help button, OK and Cancel.
 */
public interface DialogAction
{
  public JButton findHelpButton();

  public void handleOk();

  public void handleCancel();
}
