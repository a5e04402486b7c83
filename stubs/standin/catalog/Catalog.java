// Stand-in for the catalog server behind BIContext: an in-memory catalog handed its users, groups
// (with their members), objects (path, folder flag, access list) and the session user. Object
// paths use '/', so "/a/b" lies below the folder "/a".
package standin.catalog;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.naming.NamingException;

import oracle.dss.bicontext.BIAcl;
import oracle.dss.bicontext.BIContext;
import oracle.dss.bicontext.BINamingException;
import oracle.dss.bicontext.Group;
import oracle.dss.bicontext.Privilege;
import oracle.dss.bicontext.User;
import oracle.dss.persistence.security.common.AclEntry;
import oracle.dss.persistence.security.common.AclEntryImpl;

public class Catalog implements BIContext, BIAcl
{
  private User m_sessionUser;
  private Vector m_users = new Vector();
  private Hashtable m_members = new Hashtable();   // Group -> Vector of User
  private Hashtable m_acls = new Hashtable();      // path -> Vector of AclEntry
  private Hashtable m_folders = new Hashtable();   // path -> Boolean

  public Catalog(String sessionUser)
  {
    m_sessionUser = addUser(sessionUser);
  }

  public User addUser(String name)
  {
    User user = new User(name);
    if (!m_users.contains(user))
      m_users.addElement(user);
    return user;
  }

  public Group addGroup(String name, User[] members)
  {
    Group group = new Group(name);
    m_users.addElement(group);
    Vector list = new Vector();
    for (int i = 0; i < members.length; i++)
      list.addElement(members[i]);
    m_members.put(group, list);
    return group;
  }

  public void addObject(String path, boolean folder, AclEntry[] acl)
  {
    Vector entries = new Vector();
    for (int i = 0; i < acl.length; i++)
      entries.addElement(acl[i]);
    m_acls.put(path, copy(entries));
    m_folders.put(path, Boolean.valueOf(folder));
  }

  public void removeObject(String path)
  {
    m_acls.remove(path);
    m_folders.remove(path);
  }

  public Privilege getPrivilege(String name) throws NamingException
  {
    Privilege best = null;
    for (Iterator it = acl(name).iterator(); it.hasNext(); )
    {
      AclEntry entry = (AclEntry)it.next();
      User user = entry.getUser();
      Vector members = (Vector)m_members.get(user);
      boolean mine = user.equals(m_sessionUser) || (members != null && members.contains(m_sessionUser));
      if (mine && entry.getPrivilege() != null && !(best != null && best.implies(entry.getPrivilege())))
        best = entry.getPrivilege();
    }
    return best;
  }

  public Vector entries(String name) throws NamingException
  {
    return copy(acl(name));
  }

  public void setEntries(String name, Vector entries, boolean cascadeSubfolders, boolean cascadeObjects) throws NamingException
  {
    for (Iterator it = targets(name, cascadeSubfolders, cascadeObjects).iterator(); it.hasNext(); )
    {
      String path = (String)it.next();
      Vector acl = copy(entries);
      AclEntry own = find(acl(path), m_sessionUser);
      if (own != null)
      {
        acl.remove(find(acl, m_sessionUser));
        acl.addElement(new AclEntryImpl(own.getUser(), own.getPrivilege()));
      }
      m_acls.put(path, acl);
    }
  }

  public boolean addEntries(String name, Vector entries, boolean cascadeSubfolders, boolean cascadeObjects) throws NamingException
  {
    Privilege privilege = getPrivilege(name);
    if (privilege == null || !privilege.implies(Privilege.FULL_CONTROL))
      return false;
    for (int i = 0; i < entries.size(); i++)
    {
      if (!m_users.contains(((AclEntry)entries.elementAt(i)).getUser()))
        return false;
    }
    for (Iterator it = targets(name, cascadeSubfolders, cascadeObjects).iterator(); it.hasNext(); )
    {
      Vector acl = acl((String)it.next());
      for (Iterator added = copy(entries).iterator(); added.hasNext(); )
      {
        AclEntry entry = (AclEntry)added.next();
        acl.remove(find(acl, entry.getUser()));
        acl.addElement(entry);
      }
    }
    return true;
  }

  public BIAcl getAcl()
  {
    return this;
  }

  public Vector getAllUsers()
  {
    return new Vector(m_users);
  }

  private Vector acl(String name) throws NamingException
  {
    Vector acl = (Vector)m_acls.get(name);
    if (acl == null)
      throw new BINamingException(BINamingException.TARGET_NOT_FOUND, "Not found: " + name);
    return acl;
  }

  /** The object itself and those below it that the flags pass the change on to. */
  private Vector targets(String name, boolean subfolders, boolean objects) throws NamingException
  {
    acl(name);
    Vector targets = new Vector();
    targets.addElement(name);
    for (Iterator it = m_folders.keySet().iterator(); it.hasNext(); )
    {
      String path = (String)it.next();
      boolean folder = ((Boolean)m_folders.get(path)).booleanValue();
      if (path.startsWith(name + "/") && (folder ? subfolders : objects))
        targets.addElement(path);
    }
    return targets;
  }

  private static AclEntry find(Vector acl, User user)
  {
    for (int i = 0; i < acl.size(); i++)
    {
      if (((AclEntry)acl.elementAt(i)).getUser().equals(user))
        return (AclEntry)acl.elementAt(i);
    }
    return null;
  }

  private static Vector copy(Vector entries)
  {
    Vector copy = new Vector();
    for (int i = 0; i < entries.size(); i++)
    {
      AclEntry entry = (AclEntry)entries.elementAt(i);
      copy.addElement(new AclEntryImpl(entry.getUser(), entry.getPrivilege()));
    }
    return copy;
  }
}
