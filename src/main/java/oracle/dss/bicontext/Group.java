package oracle.dss.bicontext;

/**
 * A group of users (a role), known by name.
 */
public class Group extends User
{
  public Group(String name)
  {
    super(name);
  }
}
