package oracle.dss.metadataUtil;

import java.util.Hashtable;

/**
 * Named property values that describe a metadata object to look up.
 */
public class PropertyBag
{
  public PropertyBag()
  {}

  public void setStrPropertyValue(String name, String value)
  {
    m_properties.put(name, value);
  }

  /**
   * Return the value set for the name, or null.
   */
  public String getStrPropertyValue(String name)
  {
    return (String)m_properties.get(name);
  }

  private Hashtable m_properties = new Hashtable();
}
