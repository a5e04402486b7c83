package oracle.dss.metadataManager.common;

/**
 * A hierarchy of a dimension.
 */
public class MDHierarchy extends MDObject
{
  public MDHierarchy(String uniqueID, String longLabel, String shortLabel)
  {
    super(uniqueID, longLabel, shortLabel);
  }
}
