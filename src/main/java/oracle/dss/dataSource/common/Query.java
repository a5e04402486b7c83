package oracle.dss.dataSource.common;

import oracle.dss.dataSource.client.QueryClient;
import oracle.dss.datautil.QueryAccess;
import oracle.dss.selection.Selection;

import standin.olap.OlapCatalog;
import standin.olap.OlapCube;

/**
 * A query on an OLAP server: the cube it lays out, with a selection for each
 * dimension on the cube's edges.
 */
public class Query implements QueryClient
{
  public Query(OlapCatalog catalog, OlapCube cube)
  {
    m_catalog = catalog;
    m_cube = cube;
  }

  /**
   * Return the selection of a dimension on the query's edges, with the
   * hierarchy the query uses for it; null for any other dimension.
   */
  public Selection findSelection(String dimension)
  {
    if (m_cube.getDimension(dimension) == null)
    {
      return null;
    }
    Selection sel = new Selection(dimension);
    sel.setHierarchy(m_cube.getHierarchy(dimension));
    return sel;
  }

  public QueryAccess createQueryAccess()
  {
    return new QueryAccess(this);
  }

  public OlapCatalog getCatalog()
  {
    return m_catalog;
  }

  private OlapCatalog m_catalog;
  private OlapCube m_cube;
}
