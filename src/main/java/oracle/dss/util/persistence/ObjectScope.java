package oracle.dss.util.persistence;

/**
 * The scope of the objects read from one XML document: handed from a node to the nodes read
 * below it.
 */
public class ObjectScope
{
  public ObjectScope()
  {
  }
}
