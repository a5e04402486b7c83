// Stand-in for the outside UI library's shuttle: two pickers side by side, each under its header,
// with buttons between them that move the selected items across.
package oracle.bali.ewt.shuttle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class Shuttle extends JPanel
{
  private JPanel m_from = new JPanel(new BorderLayout());
  private JPanel m_to = new JPanel(new BorderLayout());
  private JButton m_moveButton = new JButton(">");
  private JButton m_backButton = new JButton("<");
  private ShuttlePicker m_fromPicker;
  private ShuttlePicker m_toPicker;
  private int m_mode = 0;

  public Shuttle()
  {
    super(new BorderLayout(5, 5));
    JPanel buttons = new JPanel(new GridLayout(2, 1, 0, 5));
    buttons.add(m_moveButton);
    buttons.add(m_backButton);
    JPanel center = new JPanel(new BorderLayout());
    center.add(buttons, BorderLayout.NORTH);
    super.add(m_from, BorderLayout.WEST);
    super.add(center, BorderLayout.CENTER);
    super.add(m_to, BorderLayout.EAST);
    m_moveButton.addActionListener(e -> move(m_fromPicker, m_toPicker));
    m_backButton.addActionListener(e -> move(m_toPicker, m_fromPicker));
  }

  /**
   * "FromHeader" and "ToHeader" put the component above the picker of that side.
   */
  public void add(Component component, Object constraints)
  {
    if ("FromHeader".equals(constraints))
      m_from.add(component, BorderLayout.NORTH);
    else if ("ToHeader".equals(constraints))
      m_to.add(component, BorderLayout.NORTH);
    else
      super.add(component, constraints);
  }

  public void setFromPicker(ShuttlePicker picker)
  {
    m_fromPicker = picker;
    m_from.add(picker.getPickerComponent(), BorderLayout.CENTER);
  }

  public void setToPicker(ShuttlePicker picker)
  {
    m_toPicker = picker;
    m_to.add(picker.getPickerComponent(), BorderLayout.CENTER);
  }

  /**
   * 0 moves items, taking them from their side; any other mode copies them.
   */
  public void setMode(int mode)
  {
    m_mode = mode;
  }

  /**
   * 1 shows arrows on the buttons, any other mode words.
   */
  public void setButtonDisplayMode(int mode)
  {
    m_moveButton.setText(mode == 1 ? ">" : "Add");
    m_backButton.setText(mode == 1 ? "<" : "Remove");
  }

  private void move(ShuttlePicker from, ShuttlePicker to)
  {
    Object[] items = from.getSelectedItems();
    if (items.length == 0)
      return;
    if (m_mode == 0)
      from.removeItems(items);
    to.addItems(items);
  }
}
