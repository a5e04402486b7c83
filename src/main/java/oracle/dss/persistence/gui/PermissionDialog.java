package oracle.dss.persistence.gui;

import java.awt.Window;
import java.util.Locale;

import javax.naming.NamingException;
import javax.swing.JButton;
import javax.swing.JTabbedPane;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dss.bicontext.BIContext;

/**
 * The dialog that shows who may do what on one catalog object: a tab holding a PrivilegePane.
 * OK writes the edited access list to the catalog and stays open when that fails.
 */
public class PermissionDialog extends JEWTDialog implements DialogAction
{
  private PrivilegePane m_privilegePane = new PrivilegePane();

  public PermissionDialog(Window owner, String title, BIContext context, String name, String sessionUser,
                          boolean isFolder, Locale locale) throws NamingException
  {
    super(owner, title, 7);
    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab(PersistenceUtilities.getUITextBundle(locale).getString("PROPDIALOG.PRIVILEGES"), m_privilegePane);
    setContent(tabs);
    m_privilegePane.init(context.entries(name), sessionUser, isFolder, tabs, this, context, name, locale, null);
  }

  public JButton findHelpButton()
  {
    return getHelpButton();
  }

  public void handleOk()
  {
    dismissDialog(false);
  }

  public void handleCancel()
  {
    dismissDialog(true);
  }

  protected void dismissDialog(boolean cancel)
  {
    if (!cancel && !m_privilegePane.handleOk(getTitle()))
      return;
    super.dismissDialog(cancel);
  }
}
