// Stand-in for the outside UI library's standard dialog: a modal JDialog holding one content
// component above a row of OK, Cancel and Help buttons (button mask bits 1, 2 and 4).
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class JEWTDialog extends JDialog
{
  private JPanel m_contentHolder = new JPanel(new BorderLayout());
  private JButton m_helpButton;
  private boolean m_ok;

  public JEWTDialog(Window owner, String title, int buttonMask)
  {
    super(owner, title, ModalityType.APPLICATION_MODAL);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        dismissDialog(true);
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    if ((buttonMask & 1) != 0)
    {
      JButton ok = new JButton("OK");
      ok.addActionListener(e -> dismissDialog(false));
      buttons.add(ok);
      getRootPane().setDefaultButton(ok);
    }
    if ((buttonMask & 2) != 0)
    {
      JButton cancel = new JButton("Cancel");
      cancel.addActionListener(e -> dismissDialog(true));
      buttons.add(cancel);
    }
    if ((buttonMask & 4) != 0)
    {
      m_helpButton = new JButton("Help");
      buttons.add(m_helpButton);
    }
    getContentPane().add(m_contentHolder, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  public void setContent(Component content)
  {
    m_contentHolder.removeAll();
    m_contentHolder.add(content, BorderLayout.CENTER);
  }

  public void setPreferredSize(int width, int height)
  {
    setPreferredSize(new Dimension(width, height));
  }

  /**
   * The Help button, or null when the dialog has none.
   */
  public JButton getHelpButton()
  {
    return m_helpButton;
  }

  /**
   * Shows the dialog until it is dismissed; true when OK dismissed it.
   */
  public boolean runDialog()
  {
    m_ok = false;
    pack();
    setLocationRelativeTo(getOwner());
    setVisible(true);
    return m_ok;
  }

  /**
   * Called by OK (false) and by Cancel or closing (true): records the result and hides the dialog.
   */
  protected void dismissDialog(boolean cancel)
  {
    m_ok = !cancel;
    setVisible(false);
  }
}
