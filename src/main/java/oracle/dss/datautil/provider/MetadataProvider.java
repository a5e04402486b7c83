package oracle.dss.datautil.provider;

/**
 * Metadata lookups a component makes by unique id.
 */
public interface MetadataProvider
{
  public Object getObjectByUniqueId(String uniqueId);

  public Object getDimensionByUniqueId(String uniqueId);

  public String getHierarchy(String dimensionUniqueId);
}
