package oracle.dss.persistence.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * The recorded build versions of the components, read from version.properties beside this class.
 */
public class PersistenceVersionInfo
{
  private static final String VERSION_FILE = "version.properties";

  public PersistenceVersionInfo()
  {
  }

  /**
   * The value recorded for the key of the component.
   * @throws MissingResourceException when none is recorded
   */
  public static String getProperty(String component, String key) throws IOException
  {
    Properties props = new Properties();
    InputStream in = PersistenceVersionInfo.class.getResourceAsStream(VERSION_FILE);
    if (in == null)
      throw new MissingResourceException(VERSION_FILE, PersistenceVersionInfo.class.getName(), key);
    try
    {
      props.load(in);
    }
    finally
    {
      in.close();
    }
    String value = props.getProperty(component + "." + key);
    if (value == null)
      throw new MissingResourceException(component + "." + key, PersistenceVersionInfo.class.getName(), key);
    return value;
  }
}
