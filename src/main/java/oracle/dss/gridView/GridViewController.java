package oracle.dss.gridView;

/**
 * Handles the user's actions on a grid view.
 */
public class GridViewController
{
  private GridViewSelectionManager m_selectionManager;

  public GridViewController(GridView view)
  {
    m_selectionManager = new GridViewSelectionManager(view);
  }

  public GridViewSelectionManager getGridViewSelectionManager()
  {
    return m_selectionManager;
  }
}
