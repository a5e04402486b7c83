package oracle.dss.gridView;

import java.util.Arrays;

/**
 * Helpers for grid views.
 */
public class GridViewUtils
{
  /**
   * True when both hierarchical positions hold the same indices, or both are null.
   */
  public static boolean equalsHPos(int[] hPos1, int[] hPos2)
  {
    return Arrays.equals(hPos1, hPos2);
  }
}
