package oracle.dss.calculation.expression.gui;

import java.awt.Image;
import java.util.Hashtable;

import javax.swing.ImageIcon;

import oracle.bali.share.util.IntegerUtils;
import oracle.dss.datautil.gui.Utils;

/**
 * This class makes sure images are only fetched from resources a single time.
 */
public class ImageCache
{
  /** This static image ID represents the <em>"validate"</em>image. */
  public static final int IMAGE_ID_VALIDATE = 1;
  
  /** This static image ID represents the <em>"undo"</em>image. */
  public static final int IMAGE_ID_UNDO = 2;
  
  /** This static image ID represents the <em>"redo"</em>image. */
  public static final int IMAGE_ID_REDO = 3;
  
  
  /** 
   * This static image ID represents the <em>"open"</em>image of a folder OR
   * category. 
   */
  public static final int IMAGE_ID_FUNCTION_CATEGORY_OPEN = 4;
  
  /** 
   * This static image ID represents the <em>"closed"</em>image of a folder OR
   * category. 
   */
  public static final int IMAGE_ID_FUNCTION_CATEGORY_CLOSED = 5;
  
  /** This static image ID represents a function's image. */
  public static final int IMAGE_ID_FUNCTION = 6;
  
  
  protected static ImageCache m_objectInstance;
  
  /**
   * Shared by every instance and keyed by the Integer id. It holds only images that loaded, so an
   * unknown id or failed load stays absent and is retried on each call.
   */
  protected static Hashtable m_imageCache = new Hashtable();
  
  
  public static ImageCache getInstance()
  {
    if (null == m_objectInstance)
    {
      m_objectInstance = new ImageCache();
    }
    return m_objectInstance;    
  }
  
  
  public ImageIcon getImage(int id)
  {
    Integer key = IntegerUtils.getInteger(id);
    if (!m_imageCache.containsKey(key))
    {
      loadAndCacheImage(id);
    }
    
    Image bufferedImage = (Image)m_imageCache.get(key);
    if (null == bufferedImage)
    {
      return null;
    }
    
    // Each call wraps the cached Image in a new ImageIcon, so callers never share one icon object.
    return new ImageIcon(bufferedImage);
  }
  
  protected void loadAndCacheImage(int id)
  {
    // Resolve path.
    String path = null;
    switch (id)
    {
      case IMAGE_ID_VALIDATE :
      {
        path = "images/validate.png";
        break;
      }
      case IMAGE_ID_UNDO :
      {
        path = "images/undo.png";
        break;
      }
      case IMAGE_ID_REDO :
      {
        path = "images/redo.png";
        break;
      }
      case IMAGE_ID_FUNCTION_CATEGORY_OPEN :
      {
        path = "images/folderopen_enabled.png";
        break;
      }
      case IMAGE_ID_FUNCTION_CATEGORY_CLOSED :
      {
        path = "images/folderclosed_enabled.png";        
        break;
      }
      case IMAGE_ID_FUNCTION :
      {
        path = "images/function.png"; 
        break;
      } 
    }
    // An id outside the known constants leaves the cache unchanged, and getImage then returns
    // null.
    if (null == path)
    {
      return;
    }
    
    Image image = Utils.getImageResource(getClass(), path);
    if (null != image)
    {      
      // The image is cached only when the resource was found.
      m_imageCache.put(IntegerUtils.getInteger(id), image);
    }
  }
}
