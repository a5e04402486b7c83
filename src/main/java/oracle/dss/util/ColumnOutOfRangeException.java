package oracle.dss.util;

/**
 * Thrown when a column index is outside its boundary.
 */
public class ColumnOutOfRangeException extends OutOfRangeException
{
  public ColumnOutOfRangeException(long column, long boundary)
  {
    super("Column {0} exceeds boundary {1}", column, boundary);
  }
}
