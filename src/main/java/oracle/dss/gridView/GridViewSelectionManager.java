package oracle.dss.gridView;

import oracle.dss.util.BIBaseException;
import oracle.dss.util.DataAccess;

/**
 * Decides what the user may select and edit in a grid view.
 */
public class GridViewSelectionManager
{
  private GridView m_view;

  public GridViewSelectionManager(GridView view)
  {
    m_view = view;
  }

  /**
   * A data cell can be edited when it holds data that is not a total.
   */
  public boolean canEditCell(int row, int col)
  {
    DataAccess dataAccess = m_view.getGridViewModel().getDataAccess();
    try
    {
      return dataAccess != null && Boolean.FALSE.equals(dataAccess.getValue(row, col, "dataIsTotal"));
    }
    catch (BIBaseException e)
    {
      return false;
    }
  }
}
