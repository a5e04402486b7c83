package oracle.dss.util;

/**
 * Thrown when a row index is outside its boundary.
 */
public class RowOutOfRangeException extends OutOfRangeException
{
  public RowOutOfRangeException(long row, long boundary)
  {
    super("Row {0} exceeds boundary {1}", row, boundary);
  }
}
