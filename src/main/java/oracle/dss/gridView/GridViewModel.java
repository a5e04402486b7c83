package oracle.dss.gridView;

import oracle.dss.dataView.DataviewModel;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataDirector;
import oracle.dss.util.DataSource;
import oracle.dss.util.EdgeOutOfRangeException;

/**
 * The data side of a grid view: the source it reads, the mapping from table to data
 * coordinates and the styles of the data cells.
 */
public class GridViewModel implements DataviewModel
{
  private GridView m_view;
  private DataSource m_dataSource;
  private GridViewDatabodyStyleManager m_styleManager = new GridViewDatabodyStyleManager();

  GridViewModel(GridView view)
  {
    m_view = view;
  }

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

  /**
   * The source's director; a move it makes drops the view's cached cell styles and waiting rows.
   */
  public DataDirector getDataDirector()
  {
    if (m_dataSource == null)
      return null;
    final DataDirector director = m_dataSource.getDataDirector();
    return new DataDirector()
    {
      public boolean isOutline()
      {
        return director.isOutline();
      }

      public boolean changeEdgeCurrentHPos(int edge, int[] hPos, int maxLayer) throws EdgeOutOfRangeException
      {
        boolean moved = director.changeEdgeCurrentHPos(edge, hPos, maxLayer);
        if (moved)
          m_view.clearCaches();
        return moved;
      }
    };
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
