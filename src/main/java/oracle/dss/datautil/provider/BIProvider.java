package oracle.dss.datautil.provider;

import oracle.dss.datautil.QueryAccess;
import oracle.dss.datautil.QueryContext;
import oracle.dss.metadataManager.client.MetadataManager;

/**
 * Hands a component the query context, query access and metadata manager
 * it works with.
 */
public interface BIProvider
{
  /**
   * Property name of the metadata manager; getProperty answers it with the
   * same object as getMetadataManager.
   */
  public static final String METADATA_MANAGER = "MetadataManager";

  public Object getProperty(String name);

  public QueryContext getQueryContext();

  public MetadataManager getMetadataManager();

  public QueryAccess getQueryAccess();
}
