package oracle.dss.persistence.security.common;

import oracle.dss.bicontext.Privilege;
import oracle.dss.bicontext.User;

/**
 * One line of an access list: a user or group and its privilege.
 */
public interface AclEntry
{
  public User getUser();

  public Privilege getPrivilege();

  public void setPrivilege(Privilege privilege);
}
