package oracle.dss.util;

/**
 * Thrown when an edge index is outside its boundary.
 */
public class EdgeOutOfRangeException extends OutOfRangeException
{
  public EdgeOutOfRangeException(long edge, long boundary)
  {
    super("Edge {0} exceeds boundary {1}", edge, boundary);
  }
}
