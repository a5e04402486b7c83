package oracle.dss.metadataManager.common;

/**
 * An object of the metadata: a dimension, hierarchy, level or measure.
 */
public class MDObject
{
  private String m_uniqueID;

  public MDObject(String uniqueID)
  {
    m_uniqueID = uniqueID;
  }

  public String getUniqueID()
  {
    return m_uniqueID;
  }
}
