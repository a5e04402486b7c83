package oracle.dss.dataSource.common;

import oracle.dss.util.LayerOutOfRangeException;

/**
 * The total cursors of a result, one per (edge, layer) that carries a total.
 */
public class TotalCursors
{
  // [edge][layer], null where the layer has no total
  protected TotalCubeCursor[][] m_cursors;

  public TotalCursors(TotalCubeCursor[][] cursors)
  {
    m_cursors = cursors;
  }

  /**
   * True when any layer of the edge carries a total.
   */
  public boolean anyTotals(int edge, CubeCursor cubeCursor)
  {
    for (int l = 0; edge < m_cursors.length && l < m_cursors[edge].length; l++)
    {
      if (m_cursors[edge][l] != null)
      {
        return true;
      }
    }
    return false;
  }

  public boolean hasTotal(int edge, int layer) throws LayerOutOfRangeException
  {
    if (layer < 0 || layer >= m_cursors[edge].length)
    {
      throw new LayerOutOfRangeException(layer, m_cursors[edge].length);
    }
    return m_cursors[edge][layer] != null;
  }

  /**
   * The cursor of the totals on the layer, or null.
   */
  public TotalCubeCursor getTotalCursor(int edge, int layer)
  {
    return m_cursors[edge][layer];
  }
}
