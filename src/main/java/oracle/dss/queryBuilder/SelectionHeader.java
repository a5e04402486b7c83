/*
 * Lays out a header row, a toggle and a title label, above the content in a BorderLayout. The
 * toggle's selection drives the content's visibility through an item listener, and
 * setContentVisible sets both directly so that they agree.
 */
package oracle.dss.queryBuilder;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * A titled section whose content the user shows or hides with the toggle in its header row.
 */
public class SelectionHeader extends JPanel
{
  public SelectionHeader(String title, JComponent content)
  {
    super(new BorderLayout());
    m_content = content;
    m_toggle = new JToggleButton();
    m_toggle.setBorderPainted(false);
    m_toggle.setContentAreaFilled(false);
    // The collapsed icon shows while the content is hidden, the expanded icon while it is shown.
    m_toggle.setIcon(UIManager.getIcon("Tree.collapsedIcon"));
    m_toggle.setSelectedIcon(UIManager.getIcon("Tree.expandedIcon"));
    // A click changes the selection, and with it the visibility, before the action listeners run.
    m_toggle.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        m_content.setVisible(m_toggle.isSelected());
        // Revalidating lays the panel out again, so hiding the content gives its space back to the
        // surrounding layout.
        revalidate();
      }
    });

    JPanel header = new JPanel(new BorderLayout());
    header.add(m_toggle, BorderLayout.WEST);
    header.add(new JLabel(title), BorderLayout.CENTER);
    add(header, BorderLayout.NORTH);
    add(m_content, BorderLayout.CENTER);
    // Selecting the toggle here also fires the item listener, because the selection changes from
    // false to true.
    setContentVisible(true);
  }

  public void setContentVisible(boolean visible)
  {
    // setSelected fires the item listener only when the state changes; the next line sets the
    // visibility either way, so the two agree even if the content was hidden some other way.
    m_toggle.setSelected(visible);
    m_content.setVisible(visible);
  }

  public boolean isContentVisible()
  {
    return m_content.isVisible();
  }

  public void addToggleActionListener(ActionListener listener)
  {
    // setSelected fires no action event, so setContentVisible does not notify these listeners;
    // only clicks on the toggle do.
    m_toggle.addActionListener(listener);
  }

  private final JComponent m_content;
  private final JToggleButton m_toggle;
}
