package oracle.dss.datautil;

import oracle.dss.selection.Selection;
import oracle.dss.util.DataAccess;

/**
 * Runs the queries of a data source.
 */
public interface QueryAccess
{
  /**
   * @return the data of the selection's members, on edge 0
   */
  public DataAccess getDataAccess(Selection selection);
}
