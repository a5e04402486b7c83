package oracle.dss.util.persistence;

import java.util.Hashtable;

/**
 * A persistable object of the given type with nothing to save: subclasses override what they
 * persist.
 */
public class PersistableAdapter implements Persistable
{
  private String m_type;

  public PersistableAdapter(String type)
  {
    m_type = type;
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
