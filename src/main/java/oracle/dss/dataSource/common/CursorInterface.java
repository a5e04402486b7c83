package oracle.dss.dataSource.common;

import oracle.dss.selection.step.TotalStep;
import oracle.dss.util.ColumnOutOfRangeException;
import oracle.dss.util.LayerOutOfRangeException;
import oracle.dss.util.RowOutOfRangeException;
import oracle.dss.util.SliceOutOfRangeException;

/**
 * The server side of a query result: what it holds for each edge before totals are laid in.
 */
public interface CursorInterface
{
  /**
   * True when the edge of the cursor has no data.
   */
  public boolean isCursorNull(EdgeCursor edgeCursor)
    throws LayerOutOfRangeException, SliceOutOfRangeException;

  /**
   * The number of real members at a layer of the cursor's edge under hPos[0..layer-1]; hPos may be
   * null at layer 0.
   */
  public long getSpecificDimensionCount(EdgeCursor edgeCursor, long[] hPos, int layer)
    throws LayerOutOfRangeException, SliceOutOfRangeException;

  /**
   * The step of the total the server laid on the layer of the edge, or null if it laid none.
   */
  public TotalStep getTotalStep(int edge, int layer);

  /**
   * A value of the cell at a row and a column of the current page, each given as a slice of a
   * cursor: of the main (total-free) cursor for layer -1, else of the cursor of the totals on that
   * layer. A cell with a total holds the aggregate of the real cells under it.
   */
  public Object getTotalValue(int rowLayer, long row, int colLayer, long col, String type)
    throws RowOutOfRangeException, ColumnOutOfRangeException;
}
