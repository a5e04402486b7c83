package oracle.dss.metadataManager.client;

import oracle.dss.metadataManager.common.MDDimension;
import oracle.dss.metadataManager.common.MetadataManagerException;

/**
 * Looks up the objects of the metadata of one connection.
 * Without a connection it knows no object.
 */
public class MetadataManager
{
  public MetadataManager()
  {
  }

  /**
   * The object with this unique id, or null when there is none.
   */
  public Object getObject(String uniqueID, String driverType) throws MetadataManagerException
  {
    return null;
  }

  /**
   * The measure dimension.
   */
  public MDDimension getMeasureDimension(String hierarchy) throws MetadataManagerException
  {
    throw new MetadataManagerException("No measure dimension: not connected", null);
  }
}
