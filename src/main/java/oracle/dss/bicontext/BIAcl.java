package oracle.dss.bicontext;

import java.util.Vector;

import javax.naming.NamingException;

/**
 * The users and groups that access lists may name.
 */
public interface BIAcl
{
  /**
   * A new Vector of every User and Group.
   */
  public Vector getAllUsers() throws NamingException;
}
