package oracle.dss.metadataUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Hashtable whose keys enumerate in the order they were first put. Putting a key again keeps
 * its place.
 */
public class OrderedHashtable extends Hashtable
{
  private Vector m_keys = new Vector();

  public OrderedHashtable()
  {
    super();
  }

  public synchronized Object put(Object key, Object value)
  {
    Object old = super.put(key, value);
    if (old == null)
      m_keys.addElement(key);
    return old;
  }

  public synchronized void clear()
  {
    super.clear();
    m_keys.removeAllElements();
  }

  public synchronized Enumeration keys()
  {
    return ((Vector)m_keys.clone()).elements();
  }
}
