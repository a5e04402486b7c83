/*
 * Shows a tree of users and roles in a scroll pane, as one side of a shuttle that moves them
 * between two pickers. getSelectedItems collects the User objects of the selected nodes.
 * removeItems and addItems find each user's category node by the first letter of its label and
 * change the tree through its DefaultTreeModel, so the tree redraws. getAddedUsers turns every
 * node two levels below the root into an access-list entry without a privilege. The root's direct
 * children must be the category nodes.
 */
package oracle.dss.persistence.gui;

import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.shuttle.ShuttlePicker;
import oracle.dss.bicontext.Group;
import oracle.dss.bicontext.User;
import oracle.dss.persistence.security.common.AclEntryImpl;

/**
 * One side of the Add dialog's shuttle: a tree of users and roles under the categories whose
 * labels start with "U" (users) and "R" (roles).
 */
public class TreePicker extends JScrollPane implements ShuttlePicker
{
  /**
   * The tree given to the constructor; its model must be a DefaultTreeModel, because removeItems
   * and addItems cast it to one.
   */
  private JTree m_tree;

  /**
   * @param availableSide true for the side of the available users, shown expanded
   */
  public TreePicker(JTree tree, boolean availableSide)
  {
    super(tree);
    m_tree = tree;
    if (availableSide)
    {
      // Expanding row i adds rows after it, and the loop condition reads getRowCount again, so
      // rows uncovered by earlier expansions are expanded too.
      for (int i = 0; i < tree.getRowCount(); i++)
        tree.expandRow(i);
    }
  }

  public java.awt.Component getPickerComponent()
  {
    return this;
  }

  /**
   * The selected users and roles.
   */
  public Object[] getSelectedItems()
  {
    Vector items = new Vector();
    TreePath[] paths = m_tree.getSelectionPaths();
    // getSelectionPaths returns null when nothing is selected; the null check then yields an empty
    // array.
    for (int i = 0; paths != null && i < paths.length; i++)
    {
      Object object = ((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getUserObject();
      // Category nodes hold String labels, so selecting one contributes nothing.
      if (object instanceof User)
        items.addElement(object);
    }
    return items.toArray();
  }

  public void removeItems(Object[] items)
  {
    DefaultTreeModel model = (DefaultTreeModel)m_tree.getModel();
    for (int i = 0; i < items.length; i++)
    {
      DefaultMutableTreeNode category = category((User)items[i]);
      // Nodes are matched to the item with equals on their user objects.
      for (int k = 0; k < category.getChildCount(); k++)
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)category.getChildAt(k);
        if (items[i].equals(node.getUserObject()))
          model.removeNodeFromParent(node);
      }
    }
  }

  /**
   * Puts each user or role in its category, in order of name.
   */
  public void addItems(Object[] items)
  {
    DefaultTreeModel model = (DefaultTreeModel)m_tree.getModel();
    for (int i = 0; i < items.length; i++)
    {
      User user = (User)items[i];
      DefaultMutableTreeNode category = category(user);
      int k = 0;
      // Stops at the first child that is not less than the user. For example, with children Alice
      // and Carol, adding Bob stops at k = 1, between them; the order holds only if the children
      // are already sorted.
      while (k < category.getChildCount()
             && ((User)((DefaultMutableTreeNode)category.getChildAt(k)).getUserObject()).compareTo(user) < 0)
      {
        k++;
      }
      model.insertNodeInto(new DefaultMutableTreeNode(user), category, k);
      // Expanding the category keeps the new node visible even if the category was collapsed.
      m_tree.expandPath(new TreePath(category.getPath()));
    }
  }

  /**
   * An entry without privilege for each user and role in the tree.
   */
  public Vector getAddedUsers()
  {
    Vector entries = new Vector();
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)m_tree.getModel().getRoot();
    for (int i = 0; i < root.getChildCount(); i++)
    {
      DefaultMutableTreeNode category = (DefaultMutableTreeNode)root.getChildAt(i);
      for (int k = 0; k < category.getChildCount(); k++)
        entries.addElement(new AclEntryImpl((User)((DefaultMutableTreeNode)category.getChildAt(k)).getUserObject(), null));
    }
    return entries;
  }

  private DefaultMutableTreeNode category(User user)
  {
    // Groups go under the category whose label starts with "R", all other users under "U"; if no
    // label matches, the root itself is returned.
    String prefix = (user instanceof Group) ? "R" : "U";
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)m_tree.getModel().getRoot();
    for (int i = 0; i < root.getChildCount(); i++)
    {
      DefaultMutableTreeNode category = (DefaultMutableTreeNode)root.getChildAt(i);
      if (String.valueOf(category.getUserObject()).startsWith(prefix))
        return category;
    }
    return root;
  }
}
