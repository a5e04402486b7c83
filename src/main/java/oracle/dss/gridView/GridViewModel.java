package oracle.dss.gridView;

import oracle.dss.dataView.DataviewModel;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataDirector;
import oracle.dss.util.DataSource;

/**
 * The data side of a grid view: the source it reads, the mapping from table to data
 * coordinates and the styles of the data cells.
 */
public class GridViewModel implements DataviewModel
{
  private DataSource m_dataSource;
  private GridViewDatabodyStyleManager m_styleManager = new GridViewDatabodyStyleManager();

  void setDataSource(DataSource dataSource)
  {
    m_dataSource = dataSource;
  }

  DataSource getDataSource()
  {
    return m_dataSource;
  }

  /**
   * The data at the source's current page, null without a source.
   */
  public DataAccess getDataAccess()
  {
    return m_dataSource != null ? m_dataSource.getDataAccess() : null;
  }

  public DataDirector getDataDirector()
  {
    return m_dataSource != null ? m_dataSource.getDataDirector() : null;
  }

  /**
   * The data column of a table column: the same, as the grid is not sorted.
   */
  public int getDataFromTableCol(int column)
  {
    return column;
  }

  /**
   * The data row of a table row: the same, as the grid is not sorted.
   */
  public int getDataFromTableRow(int row)
  {
    return row;
  }

  public GridViewDatabodyStyleManager getGridViewDatabodyStyleManager()
  {
    return m_styleManager;
  }
}
