/*
 * Labels of the privileges dialog, looked up through PersistenceUtilities.getUITextBundle.
 * UsersTreeTableModel adds "U" or "R" in front of the Users and Roles texts to build its category
 * labels.
 */
package oracle.dss.persistence.gui.resource;

import java.util.ListResourceBundle;

/**
 * Texts of the persistence dialogs. A '&' marks the mnemonic of the text after it.
 */
public class PersistenceUITextBundle extends ListResourceBundle
{
  /**
   * Each row pairs a key with its text; TreeTable and UsersTreeTableModel read the privileges,
   * column and category keys.
   */
  static final Object[][] resources =
  {
    { "PROPDIALOG.PRIVILEGES", "Privileges" },
    { "PROPDIALOG.USERROLE", "User or Role" },
    { "PROPDIALOG.PRIVILEGE", "Privilege" },
    { "PROPDIALOG.ADD", "&Add..." },
    { "PROPDIALOG.REMOVE", "&Remove" },
    { "PROPDIALOG.CASCADEFOLDERS", "Apply to &subfolders" },
    { "PROPDIALOG.CASCADEOBJECTS", "Apply to &objects in this folder" },
    { "PROPDIALOG.ADDUSERSROLES", "Add Users and Roles" },
    { "PROPDIALOG.AVAILABLE", "A&vailable:" },
    { "PROPDIALOG.SELECTED", "S&elected:" },
    { "PROPDIALOG.ADDWPRIV", "Add with &privilege:" },
    { "PROPDIALOG.USERS", "Users" },
    { "PROPDIALOG.ROLES", "Roles" },
  };

  protected Object[][] getContents()
  {
    return resources;
  }
}
