/*
 * Draws tree nodes by passing a computed text to a DefaultTreeCellRenderer: the name of an entry's
 * user, the name of a user, or a category label without its first character. The values may be
 * DefaultMutableTreeNodes or bare objects.
 */
package oracle.dss.persistence.gui;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import oracle.dss.bicontext.User;
import oracle.dss.persistence.security.common.AclEntry;

/**
 * Draws users and roles by name, and the Users and Roles categories without the one-letter
 * prefix ("U" or "R") that tells them apart.
 */
public class UsersTreeCellRenderer implements TreeCellRenderer
{
  private DefaultTreeCellRenderer m_renderer = new DefaultTreeCellRenderer();

  public UsersTreeCellRenderer(Locale locale)
  {
    if (locale != null)
      m_renderer.setLocale(locale);
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                boolean leaf, int row, boolean hasFocus)
  {
    // Nodes are unwrapped to their user objects; other values are used as given.
    Object object = (value instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode)value).getUserObject() : value;
    String text;
    if (object instanceof AclEntry)
      text = ((AclEntry)object).getUser().getName();
    else if (object instanceof User)
      text = ((User)object).getName();
    else
      text = (object instanceof String && ((String)object).length() > 0) ? ((String)object).substring(1) : "";
    // For example, the category label "UUsers" is drawn as "Users"; an empty string or any other
    // object is drawn with empty text.
    return m_renderer.getTreeCellRendererComponent(tree, text, selected, expanded, leaf, row, hasFocus);
  }
}
