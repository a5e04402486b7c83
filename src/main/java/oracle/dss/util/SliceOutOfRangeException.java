package oracle.dss.util;

/**
 * Thrown when a slice index is outside its boundary.
 */
public class SliceOutOfRangeException extends OutOfRangeException
{
  public SliceOutOfRangeException(long slice, long boundary)
  {
    super("Slice {0} exceeds boundary {1}", slice, boundary);
  }
}
