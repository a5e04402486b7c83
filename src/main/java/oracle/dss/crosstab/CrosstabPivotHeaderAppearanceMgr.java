package oracle.dss.crosstab;

import oracle.bali.ewt.graphics.Appearance;
import oracle.bali.ewt.grid.AppearanceManager;
import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.model.TwoDModelListener;

/**
 * Gives each cell of a crosstab pivot header the header's style.
 */
public class CrosstabPivotHeaderAppearanceMgr implements AppearanceManager
{
  private CrosstabPivotHeader m_header;

  public CrosstabPivotHeaderAppearanceMgr(CrosstabPivotHeader header)
  {
    m_header = header;
  }

  /**
   * The header's style; null for a negative index.
   */
  public Appearance getCellPaintingAppearance(int column, int row)
  {
    if (column < 0 || row < 0)
      return null;
    return m_header.getViewStyle();
  }

  public void setGrid(Grid grid)
  {
  }

  public TwoDModelListener getTwoDModelListener()
  {
    return null;
  }

  public void updateUI()
  {
  }
}
