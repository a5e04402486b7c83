package oracle.dss.util.persistence;

import java.util.Hashtable;

/**
 * A persistable object of the given type with nothing to save: subclasses override what they
 * persist.
 */
public class PersistableAdapter implements Persistable
{
  /**
   * @param type the type name of the persistable object; nothing reads it back
   */
  public PersistableAdapter(String type)
  {
  }

  public void initialize(Hashtable env)
  {
  }

  public String getXMLAsString() throws BIPersistenceException
  {
    return null;
  }

  public boolean setXMLAsString(String xml) throws BIPersistenceException
  {
    return true;
  }

  public AggregateInfo[] getPersistableComponents()
  {
    return null;
  }

  public void setPersistableComponents(AggregateInfo[] components)
  {
  }
}
