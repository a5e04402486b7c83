package oracle.dss.dataView.managers;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

import oracle.bali.ewt.graphics.Appearance;
import oracle.dss.dataView.Dataview;

/**
 * The style of a view element. Only the attributes set on it are overridden ("used"); an unset
 * font is resolved from the view.
 */
public class ViewStyle extends Appearance
{
  private static final String FONT = "font";
  private static final String BACKGROUND = "background";
  private static final String FOREGROUND = "foreground";
  private static final String EDIT_BACKGROUND = "editBackground";
  private static final String EDIT_FOREGROUND = "editForeground";
  private static final String READING_DIRECTION = "readingDirection";

  private Dataview m_view;
  // attribute name -> value of the overridden attributes
  private Hashtable m_attributes = new Hashtable();

  /**
   * A style of the view that starts with the attributes of base when it is a ViewStyle.
   */
  public ViewStyle(Dataview view, Appearance base)
  {
    m_view = view;
    if (base instanceof ViewStyle)
      m_attributes.putAll(((ViewStyle)base).m_attributes);
  }

  public Object copy()
  {
    return new ViewStyle(m_view, this);
  }

  /**
   * The view whose resources resolve what this style leaves unset.
   */
  public void setView(Dataview view)
  {
    m_view = view;
  }

  /**
   * A copy with the font scaled by the view's zoom factor.
   */
  public ViewStyle scaleStyle(Font font)
  {
    ViewStyle style = (ViewStyle)copy();
    if (font != null && m_view != null)
      style.setFont(font.deriveFont(font.getSize2D() * m_view.getZoomFactor() / Dataview.DEFAULT_ZOOM_FACTOR));
    return style;
  }

  public Font getFont()
  {
    Font font = (Font)m_attributes.get(FONT);
    if (font == null && m_view != null)
      font = m_view.getFont();
    return font;
  }

  public void setFont(Font font)
  {
    set(FONT, font);
  }

  public Color getBackground()
  {
    return (Color)m_attributes.get(BACKGROUND);
  }

  public void setBackground(Color color)
  {
    set(BACKGROUND, color);
  }

  public Color getForeground()
  {
    return (Color)m_attributes.get(FOREGROUND);
  }

  public void setForeground(Color color)
  {
    set(FOREGROUND, color);
  }

  public boolean isEditBackgroundUsed()
  {
    return m_attributes.containsKey(EDIT_BACKGROUND);
  }

  public Color getEditBackground()
  {
    return (Color)m_attributes.get(EDIT_BACKGROUND);
  }

  public void setEditBackground(Color color)
  {
    set(EDIT_BACKGROUND, color);
  }

  public boolean isEditForegroundUsed()
  {
    return m_attributes.containsKey(EDIT_FOREGROUND);
  }

  public Color getEditForeground()
  {
    return (Color)m_attributes.get(EDIT_FOREGROUND);
  }

  public void setEditForeground(Color color)
  {
    set(EDIT_FOREGROUND, color);
  }

  /**
   * @return 1 left to right (the default), 2 right to left
   */
  public int getReadingDirection()
  {
    Integer direction = (Integer)m_attributes.get(READING_DIRECTION);
    return direction == null ? 1 : direction.intValue();
  }

  public void setReadingDirection(int direction)
  {
    set(READING_DIRECTION, Integer.valueOf(direction));
  }

  // a null value clears the attribute
  private void set(String name, Object value)
  {
    if (value == null)
      m_attributes.remove(name);
    else
      m_attributes.put(name, value);
  }
}
