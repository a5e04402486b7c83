// Stand-in for the outside library class oracle.bali.ewt.button.PopupButtonModel: a button model
// that opens a popup menu under its button when the button is held pressed for the delay.
package oracle.bali.ewt.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultButtonModel;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

/**
 * Button model that shows a popup menu below its button once the button has stayed pressed for
 * the delay.
 */
public class PopupButtonModel extends DefaultButtonModel
{
  public PopupButtonModel(AbstractButton button, JPopupMenu popup)
  {
    m_button = button;
    m_popup = popup;
    m_timer = new Timer(0, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (isPressed() && m_button.isShowing())
          m_popup.show(m_button, 0, m_button.getHeight());
      }
    });
    m_timer.setRepeats(false);
  }

  public void setDelay(int ms)
  {
    m_timer.setInitialDelay(ms);
  }

  public void setPressed(boolean pressed)
  {
    super.setPressed(pressed);
    if (pressed)
      m_timer.restart();
    else
      m_timer.stop();
  }

  private final AbstractButton m_button;
  private final JPopupMenu m_popup;
  private final Timer m_timer;
}
