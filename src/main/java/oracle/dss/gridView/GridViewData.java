package oracle.dss.gridView;

import oracle.dss.util.BIBaseException;
import oracle.dss.util.DataAccess;

/**
 * The values of a grid view's data cells, read from its model's DataAccess. A cell outside the
 * data, or a view without data, has the value null.
 */
public class GridViewData
{
  private GridView m_view;

  GridViewData(GridView view)
  {
    m_view = view;
  }

  /**
   * The unformatted value, a WaitData while it is not fetched yet.
   */
  public Object getRawData(int column, int row)
  {
    return getValue(column, row, "dataUnformatted");
  }

  /**
   * The formatted value.
   */
  public Object getData(int column, int row)
  {
    return getValue(column, row, "dataFormatted");
  }

  private Object getValue(int column, int row, String type)
  {
    DataAccess dataAccess = m_view.getGridViewModel().getDataAccess();
    try
    {
      return dataAccess != null ? dataAccess.getValue(row, column, type) : null;
    }
    catch (BIBaseException e)
    {
      return null;
    }
  }
}
