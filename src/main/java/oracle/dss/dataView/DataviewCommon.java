package oracle.dss.dataView;

import oracle.dss.util.DataSource;

/**
 * What every data view (graph, crosstab, table) has in common.
 */
public interface DataviewCommon
{
  /**
   * The data source this view displays.
   */
  public DataSource getDataSource();
}
