package oracle.dss.util.persistence;

import java.util.Hashtable;

/**
 * An object that is saved as XML plus the persistable components it aggregates.
 */
public interface Persistable
{
  /**
   * Prepares the object before it is restored, from the entries of the environment.
   */
  public void initialize(Hashtable env);

  public String getXMLAsString() throws BIPersistenceException;

  /**
   * Restores the object from XML written by getXMLAsString.
   * @return true if the XML was taken
   */
  public boolean setXMLAsString(String xml) throws BIPersistenceException;

  public AggregateInfo[] getPersistableComponents();

  public void setPersistableComponents(AggregateInfo[] components);
}
