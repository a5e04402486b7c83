// Stand-in for the outside library class oracle.bali.ewt.text.MultiLineLabel: a label that paints
// its text on several lines, broken by a WordWrapper.
package oracle.bali.ewt.text;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 * Paints its text line by line: at line separators, and between words when its width is known.
 */
public class MultiLineLabel extends JComponent
{
  public MultiLineLabel(WordWrapper wrapper, String text)
  {
    m_wrapper = wrapper;
    m_text = text;
  }

  public void setText(String text)
  {
    m_text = text;
    revalidate();
    repaint();
  }

  public String getText()
  {
    return m_text;
  }

  public Dimension getPreferredSize()
  {
    if (getFont() == null)
      return super.getPreferredSize();
    Insets insets = getInsets();
    FontMetrics fm = getFontMetrics(getFont());
    String[] lines = m_wrapper.wrap(m_text == null ? "" : m_text, fm, getWidth() - insets.left - insets.right);
    int width = 0;
    for (int i = 0; i < lines.length; i++)
      width = Math.max(width, fm.stringWidth(lines[i]));
    return new Dimension(width + insets.left + insets.right,
                         lines.length * fm.getHeight() + insets.top + insets.bottom);
  }

  protected void paintComponent(Graphics g)
  {
    Insets insets = getInsets();
    if (isOpaque())
    {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    g.setColor(getForeground());
    g.setFont(getFont());
    FontMetrics fm = g.getFontMetrics();
    String[] lines = m_wrapper.wrap(m_text == null ? "" : m_text, fm, getWidth() - insets.left - insets.right);
    int y = insets.top + fm.getAscent();
    for (int i = 0; i < lines.length; i++, y += fm.getHeight())
      g.drawString(lines[i], insets.left, y);
  }

  private final WordWrapper m_wrapper;
  private String m_text;
}
