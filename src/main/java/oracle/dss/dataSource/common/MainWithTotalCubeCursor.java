package oracle.dss.dataSource.common;

import oracle.dss.selection.step.TotalStep;
import oracle.dss.util.DataAccess;
import oracle.dss.util.EdgeOutOfRangeException;

/**
 * Cursor over a query result with totals: the main (total-free) cursor the server returns and
 * the total cursors of the layers it laid totals on. An edge with totals gets a TotalEdgeCursor,
 * any other edge a plain EdgeCursor; getDataAccess() shows the edges with their totals.
 */
public class MainWithTotalCubeCursor extends CubeCursor
{
  protected CubeCursor m_mainCursor;
  protected TotalCursors m_totalCursors;
  protected EdgeCursor[] m_edgeCursors;

  public MainWithTotalCubeCursor(CubeCursor mainCursor, CursorInterface cursorInt)
    throws EdgeOutOfRangeException
  {
    super(mainCursor.getQuery(), null, mainCursor.getDataDirector());
    m_mainCursor = mainCursor;
    int edges = mainCursor.getDataAccess().getEdgeCount();
    TotalCubeCursor[][] totals = new TotalCubeCursor[edges][];
    for (int edge = 0; edge < edges; edge++)
    {
      totals[edge] = new TotalCubeCursor[mainCursor.getLayerCount(edge)];
      for (int layer = 0; layer < totals[edge].length; layer++)
      {
        TotalStep step = cursorInt.getTotalStep(edge, layer);
        totals[edge][layer] = step == null ? null : new TotalCubeCursor(mainCursor, layer, step);
      }
    }
    m_totalCursors = new TotalCursors(totals);
    m_edgeCursors = new EdgeCursor[edges];
    for (int edge = 0; edge < edges; edge++)
    {
      m_edgeCursors[edge] = m_totalCursors.anyTotals(edge, this) ? new TotalEdgeCursor(edge, this, cursorInt)
                                                                 : new EdgeCursor(edge, this, cursorInt);
    }
    m_dataAccess = new TotalDataAccess(this, cursorInt);
  }

  public CubeCursor getMainCursor()
  {
    return m_mainCursor;
  }

  public TotalCursors getTotalCursors()
  {
    return m_totalCursors;
  }

  public EdgeCursor getEdgeCursor(int edge)
  {
    return m_edgeCursors[edge];
  }

  protected DataAccess getMainDataAccess()
  {
    return m_mainCursor.getDataAccess();
  }
}
