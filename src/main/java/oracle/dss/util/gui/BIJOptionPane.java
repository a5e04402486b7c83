package oracle.dss.util.gui;

import javax.swing.JOptionPane;

/**
 * The option pane of this library's dialogs; callers use the inherited static dialogs.
 */
public class BIJOptionPane extends JOptionPane
{
}
