package oracle.dss.persistence.gui;

import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import oracle.dss.bicontext.Group;
import oracle.dss.bicontext.Privilege;
import oracle.dss.persistence.security.common.AclEntry;

/**
 * The access list of an object as a tree of two columns: the root's first child holds the users'
 * entries, its second the roles' (groups'), each sorted by name; column 0 is the user or role,
 * column 1 its privilege.
 * <p>
 * Privileges edited in column 1 go into the entries and are also recorded, so that they survive
 * when the entries are reloaded.
 */
public class UsersTreeTableModel extends DefaultTreeModel
{
  private String[] m_columnNames;
  private String m_sessionUser;
  private Hashtable m_privilegeChanges = new Hashtable();

  public UsersTreeTableModel(Vector aclEntries, Locale locale)
  {
    super(new DefaultMutableTreeNode());
    ResourceBundle rb = PersistenceUtilities.getUITextBundle(locale);
    m_columnNames = new String[] {rb.getString("PROPDIALOG.USERROLE"), rb.getString("PROPDIALOG.PRIVILEGE")};
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
    root.add(new DefaultMutableTreeNode("U" + rb.getString("PROPDIALOG.USERS")));
    root.add(new DefaultMutableTreeNode("R" + rb.getString("PROPDIALOG.ROLES")));
    setEntries(aclEntries);
  }

  /**
   * The session user's privilege cannot be edited.
   */
  public void setSessionUser(String sessionUser)
  {
    m_sessionUser = sessionUser;
  }

  /**
   * Fills the two categories with the given entries, with the recorded edits applied. The caller
   * reports the change.
   */
  public void setEntries(Vector aclEntries)
  {
    DefaultMutableTreeNode users = (DefaultMutableTreeNode)getChild(getRoot(), 0);
    DefaultMutableTreeNode roles = (DefaultMutableTreeNode)getChild(getRoot(), 1);
    users.removeAllChildren();
    roles.removeAllChildren();
    for (int i = 0; i < aclEntries.size(); i++)
    {
      AclEntry entry = (AclEntry)aclEntries.elementAt(i);
      Privilege changed = (Privilege)m_privilegeChanges.get(entry.getUser());
      if (changed != null)
        entry.setPrivilege(changed);
      DefaultMutableTreeNode parent = (entry.getUser() instanceof Group) ? roles : users;
      DefaultMutableTreeNode child = new DefaultMutableTreeNode(entry);
      parent.insert(child, position(parent, child));
    }
  }

  /**
   * Inserts the node among its siblings in order of name.
   */
  public void orderInsert(DefaultMutableTreeNode parent, DefaultMutableTreeNode child)
  {
    insertNodeInto(child, parent, position(parent, child));
  }

  /**
   * Forgets the edit recorded for the entry's user.
   */
  public void removePrivilegeChange(AclEntry entry)
  {
    m_privilegeChanges.remove(entry.getUser());
  }

  public int getColumnCount()
  {
    return m_columnNames.length;
  }

  public String getColumnName(int column)
  {
    return m_columnNames[column];
  }

  /**
   * Column 0: the user or role of an entry, else the node's label; column 1: the privilege.
   */
  public Object getValueAt(Object node, int column)
  {
    Object object = ((DefaultMutableTreeNode)node).getUserObject();
    if (object instanceof AclEntry)
      return (column == 0) ? (Object)((AclEntry)object).getUser() : ((AclEntry)object).getPrivilege();
    return (column == 0) ? object : null;
  }

  public boolean isCellEditable(Object node, int column)
  {
    Object object = ((DefaultMutableTreeNode)node).getUserObject();
    return column == 1 && object instanceof AclEntry
      && !((AclEntry)object).getUser().getName().equals(m_sessionUser);
  }

  public void setValueAt(Object value, Object node, int column)
  {
    if (isCellEditable(node, column) && value instanceof Privilege)
    {
      AclEntry entry = (AclEntry)((DefaultMutableTreeNode)node).getUserObject();
      entry.setPrivilege((Privilege)value);
      m_privilegeChanges.put(entry.getUser(), value);
      nodeChanged((DefaultMutableTreeNode)node);
    }
  }

  private static int position(DefaultMutableTreeNode parent, DefaultMutableTreeNode child)
  {
    AclEntry entry = (AclEntry)child.getUserObject();
    int i = 0;
    while (i < parent.getChildCount()
           && ((AclEntry)((DefaultMutableTreeNode)parent.getChildAt(i)).getUserObject()).getUser().compareTo(entry.getUser()) < 0)
    {
      i++;
    }
    return i;
  }
}
