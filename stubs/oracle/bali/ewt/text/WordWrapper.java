// Stand-in for the outside library class oracle.bali.ewt.text.WordWrapper: breaks text into the
// lines a MultiLineLabel paints.
package oracle.bali.ewt.text;

import java.awt.FontMetrics;
import java.util.ArrayList;

/**
 * Breaks text at line separators and, when a width is given, between words so that each line
 * fits that width.
 */
public class WordWrapper
{
  public static WordWrapper getTextWrapper()
  {
    return s_instance;
  }

  /**
   * @param width the available width in pixels; 0 or less keeps each paragraph on one line
   */
  String[] wrap(String text, FontMetrics metrics, int width)
  {
    ArrayList lines = new ArrayList();
    String[] paras = text.split("\r\n|\r|\n", -1);
    for (int i = 0; i < paras.length; i++)
    {
      String para = paras[i];
      if (width <= 0 || metrics.stringWidth(para) <= width)
      {
        lines.add(para);
        continue;
      }
      StringBuffer line = new StringBuffer();
      String[] words = para.split(" ");
      for (int j = 0; j < words.length; j++)
      {
        String candidate = line.length() == 0 ? words[j] : line + " " + words[j];
        if (line.length() > 0 && metrics.stringWidth(candidate) > width)
        {
          lines.add(line.toString());
          line = new StringBuffer(words[j]);
        }
        else
          line = new StringBuffer(candidate);
      }
      lines.add(line.toString());
    }
    return (String[])lines.toArray(new String[lines.size()]);
  }

  private static final WordWrapper s_instance = new WordWrapper();
}
