package oracle.dss.gridView;

import oracle.dss.dataView.managers.ViewFormat;

/**
 * The number formats of a grid view's data cells: one format the databody's cells share.
 */
public class GridViewFormatManager
{
  private ViewFormat m_databodyFormat = new ViewFormat();

  /**
   * The format of a data cell; change it to change the format of every data cell.
   */
  public ViewFormat getDataCellViewFormat(GridView view, int column, int row)
  {
    return m_databodyFormat;
  }
}
