package oracle.dss.datautil;

import java.util.Enumeration;
import java.util.Vector;

import oracle.dss.dataSource.common.Query;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.MemberStep;
import oracle.dss.util.BIBaseException;
import oracle.dss.util.DataAccess;

import standin.olap.OlapCube;
import standin.olap.OlapDimension;

/**
 * Access to a query's selections and to the members of its dimensions, as
 * the OLAP server answers them.
 */
public class QueryAccess
{
  public QueryAccess(Query query)
  {
    m_query = query;
  }

  /**
   * Return the query's selection of the dimension, or null.
   */
  public Selection getSelection(String dimension)
  {
    return m_query.findSelection(dimension);
  }

  /**
   * Return the metadata values of at most count members of the hierarchy
   * (null: the dimension's default) that contain the filter (null: all),
   * or null for an unknown dimension or hierarchy.
   */
  public Vector getValues(String metadataType, int count, String dimension,
                          String hierarchy, String filter)
    throws BIBaseException
  {
    DataAccess members = getMembers(dimension, hierarchy, null);
    if (members == null)
    {
      return null;
    }
    Vector values = new Vector();
    int extent = members.getEdgeExtent(0);
    for (int i = 0; i < extent && values.size() < count; i++)
    {
      Object value = members.getMemberMetadata(0, 0, i, metadataType);
      if (filter == null || (value != null && value.toString().indexOf(filter) >= 0))
      {
        values.addElement(value);
      }
    }
    return values;
  }

  /**
   * Return a DataAccess whose edge 0 holds the members the selection picks:
   * those of its member steps, else all of its hierarchy; null for an unknown
   * dimension or hierarchy.
   */
  public DataAccess getDataAccess(Selection sel)
  {
    Vector values = null;
    for (Enumeration steps = sel.getSteps().elements(); steps.hasMoreElements();)
    {
      Object step = steps.nextElement();
      if (step instanceof MemberStep)
      {
        if (values == null)
        {
          values = new Vector();
        }
        values.addAll(((MemberStep)step).getMembers());
      }
    }
    return getMembers(sel.getDimension(), sel.getHierarchy(), values);
  }

  /**
   * Return the DataAccess of the query's selection named by its textual form,
   * the unique id of its dimension; null if the query has no such selection.
   */
  public DataAccess getDataAccess(String selection)
  {
    Selection sel = getSelection(selection);
    return sel != null ? getDataAccess(sel) : null;
  }

  private DataAccess getMembers(String dimension, String hierarchy, Vector values)
  {
    OlapDimension dim = m_query.getCatalog().getDimension(dimension);
    OlapDimension members = dim != null ? dim.select(hierarchy, values) : null;
    return members != null ? new OlapCube(null).addDimension(OlapCube.COLUMN_EDGE, members) : null;
  }

  private Query m_query;
}
