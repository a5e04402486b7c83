package oracle.dss.metadataManager.common;

/**
 * A dimension of the metadata.
 */
public class MDDimension extends MDObject
{
  public MDDimension(String uniqueID)
  {
    super(uniqueID);
  }
}
