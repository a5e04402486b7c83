package oracle.dss.dataSource.common;

import oracle.dss.selection.step.TotalStep;

/**
 * Cursor over the totals the server laid on one layer of an edge: one total per member of the
 * layer above (a single grand total for layer 0).
 */
public class TotalCubeCursor extends CubeCursor
{
  protected int m_layer;
  protected TotalStep m_totalStep;

  public TotalCubeCursor(CubeCursor mainCursor, int layer, TotalStep totalStep)
  {
    super(mainCursor.getQuery(), mainCursor.getDataAccess(), mainCursor.getDataDirector());
    m_layer = layer;
    m_totalStep = totalStep;
  }

  public int getLayer()
  {
    return m_layer;
  }

  public TotalStep getTotalStep()
  {
    return m_totalStep;
  }
}
