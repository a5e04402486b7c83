package oracle.dss.metadataManager.common;

/**
 * A level of a dimension.
 */
public class MDLevel extends MDObject
{
  public MDLevel(String uniqueID, String longLabel, String shortLabel)
  {
    super(uniqueID, longLabel, shortLabel);
  }
}
