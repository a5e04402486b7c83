package oracle.dss.bicontext;

import java.util.Vector;

import javax.naming.NamingException;

/**
 * A connection to the catalog, working for one session user: the access lists of its objects
 * and the users and groups it knows.
 */
public interface BIContext
{
  /**
   * The session user's privilege on the named object.
   */
  public Privilege getPrivilege(String name) throws NamingException;

  /**
   * The access list of the named object: a Vector of AclEntry.
   */
  public Vector entries(String name) throws NamingException;

  /**
   * Replaces the access list of the named object with the given entries, keeping the session
   * user's own entry, and passes it on to the subfolders and objects below when asked.
   */
  public void setEntries(String name, Vector entries, boolean cascadeSubfolders, boolean cascadeObjects) throws NamingException;

  /**
   * Adds the given entries to the access list of the named object, replacing those of the same
   * users; false when the catalog refuses them.
   */
  public boolean addEntries(String name, Vector entries, boolean cascadeSubfolders, boolean cascadeObjects) throws NamingException;

  /**
   * The users and groups of the catalog.
   */
  public BIAcl getAcl() throws NamingException;
}
