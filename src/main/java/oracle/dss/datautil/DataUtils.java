package oracle.dss.datautil;

/**
 * String helpers shared by the data utilities.
 */
public class DataUtils
{
  /**
   * Replaces every occurrence of strFind in strSource by strReplace.
   */
  public static String replace(String strSource, String strFind, String strReplace)
  {
    if (strSource == null || strFind == null || strFind.length() == 0 || strReplace == null)
      return strSource;
    return strSource.replace(strFind, strReplace);
  }
}
