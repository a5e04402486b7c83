package oracle.dss.dataSource.common;

import java.util.ResourceBundle;

import oracle.dss.dataSource.client.QueryClient;
import oracle.dss.datautil.QueryAccess;
import oracle.dss.metadataManager.common.MDLevel;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.TotalStep;
import oracle.dss.util.BIBaseException;
import oracle.dss.util.DataAccess;

import standin.olap.OlapCatalog;
import standin.olap.OlapCube;
import standin.olap.OlapDimension;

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

  /**
   * Return the text of a resource of the query.
   */
  public String getResourceString(String key)
  {
    return ResourceBundle.getBundle("oracle.dss.dataSource.common.resource.QueryBundle").getString(key);
  }

  /**
   * Return the id of the total the step laid on a layer of an edge at a slice: the step's
   * dimension and the values of the members of the layers above the total.
   */
  public String constructTotalMemberID(TotalStep step, DataAccess da, int edge, int layer, int slice)
  {
    StringBuffer id = new StringBuffer("total(").append(step.getDimension());
    try
    {
      for (int l = 0; l < layer; l++)
      {
        id.append(',').append(da.getMemberMetadata(edge, l, slice, "value"));
      }
    }
    catch (BIBaseException e)
    {
      throw new QueryRuntimeException(e.getMessage(), e);
    }
    return id.append(')').toString();
  }

  /**
   * Return the levels of a dimension of the catalog in order, null if it has none.
   */
  public MDLevel[] getLevels(String dimension) throws InvalidMetadataException
  {
    OlapDimension dim = m_catalog.getDimension(dimension);
    if (dim == null)
    {
      throw new InvalidMetadataException(dimension, null);
    }
    if (dim.getLevelCount() == 0)
    {
      return null;
    }
    MDLevel[] levels = new MDLevel[dim.getLevelCount()];
    for (int i = 0; i < levels.length; i++)
    {
      levels[i] = new MDLevel(dim.getLevelId(i), dim.getLevelLongLabel(i), dim.getLevelShortLabel(i));
    }
    return levels;
  }

  private OlapCatalog m_catalog;
  private OlapCube m_cube;
}
