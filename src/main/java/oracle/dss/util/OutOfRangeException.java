package oracle.dss.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Common base of the exceptions for an index outside its boundary; the message comes from
 * UtilBundle in the default locale.
 */
public abstract class OutOfRangeException extends BIBaseException
{
  OutOfRangeException(String key, long index, long boundary)
  {
    super(format(key, index, boundary), null);
  }

  private static String format(String key, long index, long boundary)
  {
    String pattern = key;
    try
    {
      pattern = ResourceBundle.getBundle("oracle.dss.util.resource.UtilBundle").getString(key);
    }
    catch (MissingResourceException e)
    {
    }
    return MessageFormat.format(pattern, Long.toString(index), Long.toString(boundary));
  }
}
