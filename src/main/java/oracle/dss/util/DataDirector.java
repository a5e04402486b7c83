package oracle.dss.util;

/**
 * Changes what a DataAccess shows.
 */
public interface DataDirector
{
  /**
   * True when the row edge is shown as one stepped layer.
   */
  public boolean isOutline();

  /**
   * Moves the edge to hPos (layers 0..maxLayer). Returns false when the move is refused; a
   * null position is refused.
   */
  public boolean changeEdgeCurrentHPos(int edge, int[] hPos, int maxLayer)
    throws EdgeOutOfRangeException;
}
