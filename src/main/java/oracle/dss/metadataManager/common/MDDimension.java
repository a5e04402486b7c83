package oracle.dss.metadataManager.common;

/**
 * A dimension with the hierarchy used when a query names none.
 */
public class MDDimension extends MDObject
{
  public MDDimension(String uniqueID, String longLabel, String shortLabel,
                     MDHierarchy defaultHierarchy)
  {
    super(uniqueID, longLabel, shortLabel);
    m_defaultHierarchy = defaultHierarchy;
  }

  /**
   * Return the default hierarchy, or null if the dimension has no hierarchy.
   */
  public MDHierarchy getDefaultHierarchy()
  {
    return m_defaultHierarchy;
  }

  private MDHierarchy m_defaultHierarchy;
}
