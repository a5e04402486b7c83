package oracle.dss.gridView;

/**
 * Helpers of the grid views.
 */
public class GridViewUtils
{
  /**
   * True when both positions are null or hold the same member indices.
   */
  public static boolean equalsHPos(int[] hPos1, int[] hPos2)
  {
    return java.util.Arrays.equals(hPos1, hPos2);
  }
}
