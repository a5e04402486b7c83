package oracle.dss.bicontext;

/**
 * A user of the catalog, known by name.
 */
public class User implements Comparable
{
  private String m_name;

  public User(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }

  /**
   * Users and groups sort together by name.
   */
  public int compareTo(Object o)
  {
    return m_name.compareTo(((User)o).getName());
  }

  public boolean equals(Object o)
  {
    return o != null && o.getClass() == getClass() && m_name.equals(((User)o).getName());
  }

  public int hashCode()
  {
    return m_name.hashCode();
  }

  public String toString()
  {
    return m_name;
  }
}
