package oracle.dss.datautil.gui;

import java.awt.Image;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * GUI helpers of the data utilities.
 */
public class Utils
{
  /**
   * Loads the image resource found relative to the class.
   * @return the loaded image, or null when the resource is missing or cannot be read
   */
  public static Image getImageResource(Class cls, String relativePath)
  {
    try
    {
      URL url = cls.getResource(relativePath);
      return (null == url) ? null : ImageIO.read(url);
    }
    catch (Exception e)
    {
      return null;
    }
  }
}
