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
  private static final String UNDERLINE = "underline";
  private static final String DOUBLE_UNDERLINE = "doubleUnderline";
  private static final String STRIKE_THROUGH = "strikeThrough";
  private static final String HORIZONTAL_ALIGNMENT = "horizontalAlignment";
  private static final String VERTICAL_ALIGNMENT = "verticalAlignment";
  private static final String WORD_WRAP = "wordWrap";
  // followed by the border side: 1 top, 2 left, 4 bottom, 8 right
  private static final String BORDER_COLOR = "borderColor";
  private static final String BORDER_WIDTH = "borderWidth";
  private static final String BORDER_STYLE = "borderStyle";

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

  /**
   * True when an attribute that changes the look is set; the reading direction does not count.
   */
  public boolean isAnythingOverridden()
  {
    return m_attributes.size() > (m_attributes.containsKey(READING_DIRECTION) ? 1 : 0);
  }

  // the font's name, size, bold and italic are used when the font is set on the style

  public boolean isFontNameUsed()
  {
    return m_attributes.containsKey(FONT);
  }

  public String getFontName()
  {
    return getFont().getName();
  }

  public boolean isFontSizeUsed()
  {
    return m_attributes.containsKey(FONT);
  }

  public int getFontSize()
  {
    return getFont().getSize();
  }

  public boolean isFontBoldUsed()
  {
    return m_attributes.containsKey(FONT);
  }

  public boolean isFontBold()
  {
    return getFont().isBold();
  }

  public boolean isFontItalicUsed()
  {
    return m_attributes.containsKey(FONT);
  }

  public boolean isFontItalic()
  {
    return getFont().isItalic();
  }

  public boolean isUnderlineUsed()
  {
    return m_attributes.containsKey(UNDERLINE);
  }

  public boolean isUnderline()
  {
    return Boolean.TRUE.equals(m_attributes.get(UNDERLINE));
  }

  public void setUnderline(boolean underline)
  {
    set(UNDERLINE, Boolean.valueOf(underline));
  }

  public boolean isDoubleUnderlineUsed()
  {
    return m_attributes.containsKey(DOUBLE_UNDERLINE);
  }

  public boolean isDoubleUnderline()
  {
    return Boolean.TRUE.equals(m_attributes.get(DOUBLE_UNDERLINE));
  }

  public boolean isStrikeThroughUsed()
  {
    return m_attributes.containsKey(STRIKE_THROUGH);
  }

  public boolean isStrikeThrough()
  {
    return Boolean.TRUE.equals(m_attributes.get(STRIKE_THROUGH));
  }

  public boolean isBackgroundUsed()
  {
    return m_attributes.containsKey(BACKGROUND);
  }

  public boolean isForegroundUsed()
  {
    return m_attributes.containsKey(FOREGROUND);
  }

  public boolean isHorizontalAlignmentUsed()
  {
    return m_attributes.containsKey(HORIZONTAL_ALIGNMENT);
  }

  /**
   * @return 1 left, 2 right, 3 center
   */
  public int getHorizontalAlignment()
  {
    return ((Integer)m_attributes.get(HORIZONTAL_ALIGNMENT)).intValue();
  }

  public void setHorizontalAlignment(int alignment)
  {
    set(HORIZONTAL_ALIGNMENT, Integer.valueOf(alignment));
  }

  public boolean isVerticalAlignmentUsed()
  {
    return m_attributes.containsKey(VERTICAL_ALIGNMENT);
  }

  /**
   * @return 0 top, 1 middle, 2 bottom
   */
  public int getVerticalAlignment()
  {
    return ((Integer)m_attributes.get(VERTICAL_ALIGNMENT)).intValue();
  }

  public boolean isBorderColorUsed(int side)
  {
    return m_attributes.containsKey(BORDER_COLOR + side);
  }

  public Color getBorderColor(int side)
  {
    return (Color)m_attributes.get(BORDER_COLOR + side);
  }

  public boolean isBorderWidthUsed(int side)
  {
    return m_attributes.containsKey(BORDER_WIDTH + side);
  }

  /**
   * The width of a border side in points.
   */
  public int getBorderWidth(int side)
  {
    return ((Integer)m_attributes.get(BORDER_WIDTH + side)).intValue();
  }

  public boolean isBorderStyleUsed(int side)
  {
    return m_attributes.containsKey(BORDER_STYLE + side);
  }

  /**
   * @return 1 solid, 2 dashed, 3 dotted, 6 double
   */
  public int getBorderStyle(int side)
  {
    return ((Integer)m_attributes.get(BORDER_STYLE + side)).intValue();
  }

  public void setBorderStyle(int side, int style)
  {
    set(BORDER_STYLE + side, Integer.valueOf(style));
  }

  public boolean isWordWrapEnabledUsed()
  {
    return m_attributes.containsKey(WORD_WRAP);
  }

  public boolean isWordWrapEnabled()
  {
    return Boolean.TRUE.equals(m_attributes.get(WORD_WRAP));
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
