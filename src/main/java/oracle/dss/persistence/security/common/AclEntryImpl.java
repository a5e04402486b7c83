/*
 * Holds a user and a changeable privilege. The privilege may be null, as in the entries
 * TreePicker.getAddedUsers creates.
 */
package oracle.dss.persistence.security.common;

import oracle.dss.bicontext.Privilege;
import oracle.dss.bicontext.User;

public class AclEntryImpl implements AclEntry
{
  private User m_user;
  private Privilege m_privilege;

  public AclEntryImpl(User user, Privilege privilege)
  {
    m_user = user;
    m_privilege = privilege;
  }

  public User getUser()
  {
    return m_user;
  }

  public Privilege getPrivilege()
  {
    return m_privilege;
  }

  public void setPrivilege(Privilege privilege)
  {
    m_privilege = privilege;
  }
}
