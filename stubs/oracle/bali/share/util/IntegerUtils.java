// Stand-in for the outside library class oracle.bali.share.util.IntegerUtils: only the Integer
// lookup the expression editor calls.
package oracle.bali.share.util;

/**
 * Hands out Integer objects for int values.
 */
public class IntegerUtils
{
  public static Integer getInteger(int value)
  {
    return Integer.valueOf(value);
  }
}
