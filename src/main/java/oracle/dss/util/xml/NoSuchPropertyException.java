package oracle.dss.util.xml;

/**
 * Thrown when an object node has no property of the name asked for.
 */
public class NoSuchPropertyException extends Exception
{
  public NoSuchPropertyException(String sPropertyName)
  {
    super("No such property: " + sPropertyName);
  }
}
