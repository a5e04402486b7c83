package oracle.dss.util;

/**
 * Thrown when a layer index is outside its boundary.
 */
public class LayerOutOfRangeException extends OutOfRangeException
{
  public LayerOutOfRangeException(long layer, long boundary)
  {
    super("Layer {0} exceeds boundary {1}", layer, boundary);
  }
}
