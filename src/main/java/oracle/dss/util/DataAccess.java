package oracle.dss.util;

/**
 * Read access to the data of a query: edges (0 columns, 1 rows, 2 page), their layers and slices,
 * member and layer metadata, and the cell values (addressed by row and column).
 */
public interface DataAccess
{
  public int getEdgeCount();

  public int getEdgeExtent(int edge) throws EdgeOutOfRangeException;

  public int getLayerCount(int edge) throws EdgeOutOfRangeException;

  /**
   * One member index per layer of the edge's current position; null when the edge has no
   * position (no page edge).
   */
  public int[] getEdgeCurrentHPos(int edge) throws EdgeOutOfRangeException;

  /**
   * The first position of the edge, null when it has no layers.
   */
  public int[] getFirstHPos(int edge) throws EdgeOutOfRangeException;

  /**
   * The position after hPos, null after the last one or for null.
   */
  public int[] getNextHPos(int edge, int[] hPos) throws EdgeOutOfRangeException;

  public Object getLayerMetadata(int edge, int layer, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException;

  public Object getMemberMetadata(int edge, int layer, int slice, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException;

  /**
   * The member of a layer at a position: slice is the member index hPos[layer].
   */
  public Object getMemberMetadata(int edge, int[] hPos, int layer, int slice, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException;

  public int getMemberStartLayer(int edge, int layer, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException;

  public int getMemberStartSlice(int edge, int layer, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException;

  /**
   * The number of slices the member spans.
   */
  public int getMemberExtent(int edge, int layer, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException;

  /**
   * The number of layers the member spans.
   */
  public int getMemberDepth(int edge, int layer, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException;

  public Object getValue(int row, int col, String type)
    throws RowOutOfRangeException, ColumnOutOfRangeException;

  /**
   * A new QDR of the cell: its page, row and column members, with the measure dimension set.
   */
  public QDR getValueQDR(int row, int col, int flags)
    throws RowOutOfRangeException, ColumnOutOfRangeException;
}
