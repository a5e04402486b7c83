package oracle.dss.dataSource.client;

import oracle.dss.datautil.QueryContext;
import oracle.dss.selection.Selection;

/**
 * A query context that holds a selection per dimension.
 */
public interface QueryClient extends QueryContext
{
  /**
   * Return the selection of the supplied dimension, or null if the query has none.
   */
  public Selection findSelection(String dimension);
}
