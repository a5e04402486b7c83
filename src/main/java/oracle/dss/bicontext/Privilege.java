package oracle.dss.bicontext;

/**
 * A level of access to a catalog object; each level implies those below it.
 */
public class Privilege
{
  public static final Privilege LIST = new Privilege(1, "List");
  public static final Privilege READ = new Privilege(2, "Read");
  public static final Privilege WRITE = new Privilege(3, "Write");
  public static final Privilege FULL_CONTROL = new Privilege(4, "Full Control");

  private int m_level;
  private String m_name;

  private Privilege(int level, String name)
  {
    m_level = level;
    m_name = name;
  }

  /**
   * True when this privilege grants at least what the given one grants.
   */
  public boolean implies(Privilege privilege)
  {
    return privilege != null && m_level >= privilege.m_level;
  }

  public String toString()
  {
    return m_name;
  }
}
