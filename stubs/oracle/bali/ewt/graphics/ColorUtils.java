/*
 * Stand-in for the bali EWT graphics library's ColorUtils (an outside library): only the colour
 * to HTML conversion the XML generator calls.
 */
package oracle.bali.ewt.graphics;

import java.awt.Color;

public class ColorUtils
{
  /**
   * The colour as an HTML "#RRGGBB" string.
   */
  public static String colorToHTML(Color color)
  {
    return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
  }
}
