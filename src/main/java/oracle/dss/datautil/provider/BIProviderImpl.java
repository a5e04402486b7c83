package oracle.dss.datautil.provider;

import oracle.dss.dataSource.common.Query;
import oracle.dss.datautil.QueryAccess;
import oracle.dss.datautil.QueryContext;
import oracle.dss.metadataManager.client.MetadataManager;

import standin.olap.OlapCatalog;
import standin.olap.OlapCube;

/**
 * BIProvider connected to an OLAP server: its catalog answers the metadata
 * manager, the cube of the query answers the query context.
 */
public class BIProviderImpl implements BIProvider
{
  public BIProviderImpl(OlapCatalog catalog, OlapCube cube)
  {
    m_metadataManager = new MetadataManager(catalog);
    m_query = new Query(catalog, cube);
  }

  public Object getProperty(String name)
  {
    if (METADATA_MANAGER.equals(name))
    {
      return m_metadataManager;
    }
    return null;
  }

  public QueryContext getQueryContext()
  {
    return m_query;
  }

  public MetadataManager getMetadataManager()
  {
    return m_metadataManager;
  }

  public QueryAccess getQueryAccess()
  {
    return m_query.createQueryAccess();
  }

  private MetadataManager m_metadataManager;
  private Query m_query;
}
