/*
 * Tests the privilege pane, which lists a catalog object's ACL as user and role rows and writes
 * edits back through the catalog. catalog builds a fixture shared with PermissionDialogTest. open
 * initialises a pane inside a tabbed pane. show and rows turn ACL vectors and table contents into
 * one-line strings for comparison. Whether rows can be edited depends on the session user's
 * privilege. Saving a folder through handleOk also changes its subobjects.
 */
package oracle.dss.persistence.gui;

import static oracle.dss.util.gui.ComponentFinder.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.Vector;

import javax.naming.NamingException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.bali.ewt.shuttle.Shuttle;
import oracle.dss.bicontext.Group;
import oracle.dss.bicontext.Privilege;
import oracle.dss.bicontext.User;
import oracle.dss.persistence.security.common.AclEntry;
import oracle.dss.persistence.security.common.AclEntryImpl;
import org.junit.jupiter.api.Test;
import standin.catalog.Catalog;

class PrivilegePaneTest
{
  /** ann (the session user, full control through admins), bob, cy and the empty group staff; folder /f holding /f/r and /f/s. */
  static Catalog catalog(String sessionUser)
  {
    Catalog catalog = new Catalog(sessionUser);
    User ann = catalog.addUser("ann"), bob = catalog.addUser("bob");
    catalog.addUser("cy");
    Group admins = catalog.addGroup("admins", new User[] {ann});
    Group sales = catalog.addGroup("sales", new User[] {bob});
    catalog.addGroup("staff", new User[] {});
    // /f mixes group and user entries, /f/r is a non-folder and /f/s an empty folder.
    catalog.addObject("/f", true, new AclEntry[] {new AclEntryImpl(sales, Privilege.READ), new AclEntryImpl(bob, Privilege.READ),
                      new AclEntryImpl(admins, Privilege.FULL_CONTROL), new AclEntryImpl(ann, Privilege.WRITE)});
    catalog.addObject("/f/r", false, new AclEntry[] {new AclEntryImpl(bob, Privilege.READ)});
    catalog.addObject("/f/s", true, new AclEntry[] {});
    return catalog;
  }

  static String show(Vector entries)
  {
    StringBuilder text = new StringBuilder();
    for (Object entry : entries)
      text.append(((AclEntry)entry).getUser()).append('=').append(((AclEntry)entry).getPrivilege()).append(' ');
    return text.toString().trim();
  }

  static String rows(JTable table)
  {
    StringBuilder text = new StringBuilder();
    for (int row = 0; row < table.getRowCount(); row++)
      text.append(table.getValueAt(row, 0)).append(table.getValueAt(row, 1) == null ? "" : "=" + table.getValueAt(row, 1)).append(' ');
    return text.toString().trim();
  }

  private static PrivilegePane open(Catalog catalog, String name, boolean folder) throws NamingException
  {
    PrivilegePane pane = new PrivilegePane();
    JTabbedPane tabs = new JTabbedPane();
    tabs.add(pane);
    pane.init(catalog.entries(name), "ann", folder, tabs, null, catalog, name, Locale.ENGLISH, null);
    return pane;
  }

  @Test
  void openShowsUsersAndRoles() throws NamingException
  {
    PrivilegePane pane = open(catalog("ann"), "/f", true);
    JTable table = find(pane, JTable.class, 0);
    // Rows are users then roles, each sorted by name under heading rows 0 and 3, whatever the ACL
    // order.
    assertEquals("UUsers ann=Write bob=Read RRoles admins=Full Control sales=Read", rows(table));
    assertTrue(button(pane, JButton.class, "Add...").isEnabled());
    // Row 2 can be edited, but row 1, the session user's own entry, cannot.
    assertTrue(table.isCellEditable(2, 1));
    assertFalse(table.isCellEditable(1, 1), "the session user's own entry");
    assertEquals(2, all(pane, JCheckBox.class).size());
  }

  @Test
  void readOnlyWithoutFullControl() throws NamingException
  {
    Catalog catalog = catalog("bob");
    PrivilegePane pane = open(catalog, "/f", true);
    assertFalse(button(pane, JButton.class, "Add...").isEnabled());
    assertFalse(button(pane, JCheckBox.class, "Apply to subfolders").isEnabled());
    JTable table = find(pane, JTable.class, 0);
    assertFalse(table.isCellEditable(2, 1));
    // Even a forced edit committed with Tab must not reach the catalog without full control:
    // handleOk succeeds and /f keeps its four original entries.
    table.setValueAt(Privilege.WRITE, 2, 1);
    // Tab goes straight to each key listener, committing the edit as a keyboard press would.
    KeyEvent tab = new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_TAB, KeyEvent.CHAR_UNDEFINED);
    for (KeyListener listener : table.getKeyListeners())
      listener.keyPressed(tab);
    assertTrue(pane.handleOk("t"));
    assertEquals("sales=Read bob=Read admins=Full Control ann=Write", show(catalog.entries("/f")));
  }

  @Test
  void editRemoveAndSave() throws NamingException
  {
    Catalog catalog = catalog("ann");
    PrivilegePane pane = open(catalog, "/f", true);
    JTable table = find(pane, JTable.class, 0);
    table.setValueAt(Privilege.WRITE, 2, 1);
    table.setRowSelectionInterval(1, 1);
    // Rows 1 and 5 are selected for removal, but only row 5 goes; the session user's row stays.
    table.addRowSelectionInterval(5, 5);
    button(pane, JButton.class, "Remove").doClick();
    assertEquals("UUsers ann=Write bob=Write RRoles admins=Full Control", rows(table));
    assertTrue(pane.handleOk("t"));
    // /f keeps the edited entries, /f/r now holds them without the session user's entry, and /f/s
    // stays empty.
    assertEquals("bob=Write admins=Full Control ann=Write", show(catalog.entries("/f")));
    assertEquals("bob=Write admins=Full Control", show(catalog.entries("/f/r")));
    assertEquals("", show(catalog.entries("/f/s")));
  }

  @Test
  void aSecondInitKeepsOneClickOneAction() throws NamingException
  {
    Catalog catalog = catalog("ann");
    PrivilegePane pane = open(catalog, "/f", true);
    // A second init on the same pane must not add a second listener to either button.
    pane.init(catalog.entries("/f"), "ann", true, new JTabbedPane(), null, catalog, "/f", Locale.ENGLISH, null);
    assertEquals(1, button(pane, JButton.class, "Add...").getActionListeners().length);
    assertEquals(1, button(pane, JButton.class, "Remove").getActionListeners().length);
  }

  @Test
  void shuttleMovesUsersToTheSelectedSide()
  {
    JTree available = tree(new User("cy"), new Group("sales"), new User("bob"));
    JTree selected = tree();
    TreePicker from = new TreePicker(available, true), to = new TreePicker(selected, false);
    Shuttle shuttle = new Shuttle();
    shuttle.setFromPicker(from);
    shuttle.setToPicker(to);
    // Rows 2 and 4 are cy and sales. Both move across, leaving 3 rows, and the added entries carry
    // no privilege yet, which prints as null.
    available.setSelectionRows(new int[] {2, 4});
    button(shuttle, JButton.class, ">").doClick();
    assertEquals(3, available.getRowCount());
    Vector added = to.getAddedUsers();
    assertEquals("cy=null sales=null", show(added));
  }

  private static JTree tree(User... users)
  {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    // Heading nodes carry the same U/R-prefixed labels that rows prints.
    root.add(new DefaultMutableTreeNode("UUsers"));
    root.add(new DefaultMutableTreeNode("RRoles"));
    JTree tree = new JTree(root);
    tree.setRootVisible(false);
    // The picker puts the given users into the tree below the two headings.
    new TreePicker(tree, false).addItems(users);
    return tree;
  }
}
