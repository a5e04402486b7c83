package oracle.dss.metadataManager.common;

/**
 * A metadata object (dimension, hierarchy, level) known by its unique id.
 */
public class MDObject
{
  public MDObject(String uniqueID, String longLabel, String shortLabel)
  {
    m_uniqueID = uniqueID;
    m_longLabel = longLabel;
    m_shortLabel = shortLabel;
  }

  public String getUniqueID()
  {
    return m_uniqueID;
  }

  public String getLongLabel()
  {
    return m_longLabel;
  }

  public String getShortLabel()
  {
    return m_shortLabel;
  }

  private String m_uniqueID;
  private String m_longLabel;
  private String m_shortLabel;
}
