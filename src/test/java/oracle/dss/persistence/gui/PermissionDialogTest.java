/*
 * Opens the permission dialog for folder /f and drives it from the test thread as a user would.
 * runDialog blocks, so it is started with invokeLater and its result lands in m_result, while
 * window polls the open windows until the wanted one shows. Clicks that open further dialogs are
 * queued with invokeLater; clicks whose effect is checked at once go through invokeAndWait. The
 * catalog fixture and the show and rows helpers come from PrivilegePaneTest.
 */
package oracle.dss.persistence.gui;

import static oracle.dss.persistence.gui.PrivilegePaneTest.*;
import static oracle.dss.util.gui.ComponentFinder.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dss.bicontext.Privilege;
import oracle.dss.bicontext.User;
import oracle.dss.persistence.security.common.AclEntryImpl;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.catalog.Catalog;

/** Runs only with a display (e.g. under xvfb-run with -Djava.awt.headless=false). */
class PermissionDialogTest
{
  private final Catalog m_catalog = catalog("ann");
  private final AtomicReference<Boolean> m_result = new AtomicReference<>();
  private PermissionDialog m_dialog;

  @BeforeEach
  void open() throws Exception
  {
    // The test is skipped when headless, because the dialog needs a display.
    assumeFalse(GraphicsEnvironment.isHeadless());
    m_dialog = new PermissionDialog(null, "Privileges", m_catalog, "/f", "ann", true, Locale.ENGLISH);
    SwingUtilities.invokeLater(() -> m_result.set(m_dialog.runDialog()));
    window(w -> w == m_dialog);
  }

  @AfterEach
  void close() throws Exception
  {
    // m_dialog stays null when setup was skipped.
    if (m_dialog != null)
      SwingUtilities.invokeAndWait(m_dialog::dispose);
  }

  /** Opens the Add dialog, moves cy and staff across with Write, runs before, then presses OK. */
  private void add(Runnable before) throws Exception
  {
    // The Add click opens a modal dialog, so it is queued and the test waits for that window
    // instead of blocking.
    SwingUtilities.invokeLater(button(m_dialog, JButton.class, "Add...")::doClick);
    Window add = window(w -> w instanceof JEWTDialog && w != m_dialog);
    SwingUtilities.invokeAndWait(() ->
    {
      find(add, JTree.class, 0).setSelectionRows(new int[] {1, 3});
      button(add, JButton.class, ">").doClick();
      find(add, JComboBox.class, 0).setSelectedItem(Privilege.WRITE);
      // before runs after the shuttle move and the privilege choice but before OK, so a test can
      // change the catalog in between.
      before.run();
      button(add, JButton.class, "OK").doClick();
    });
  }

  @Test
  void addedAtOnceAndKeptOnCancel() throws Exception
  {
    add(() -> {});
    SwingUtilities.invokeAndWait(() ->
      assertEquals("UUsers ann=Write bob=Read cy=Write RRoles admins=Full Control sales=Read staff=Write", rows(find(m_dialog, JTable.class, 0))));
    SwingUtilities.invokeAndWait(button(m_dialog, JButton.class, "Cancel")::doClick);
    // Waits up to about 5 seconds for runDialog to return after Cancel.
    for (int i = 0; i < 200 && m_result.get() == null; i++)
      Thread.sleep(25);
    assertEquals(Boolean.FALSE, m_result.get());
    assertFalse(m_dialog.isVisible());
    // The catalog already holds the two added entries, so Cancel does not undo an add.
    assertEquals("sales=Read bob=Read admins=Full Control ann=Write cy=Write staff=Write", show(m_catalog.entries("/f")));
  }

  @Test
  void refusedAddReloadsFromCatalog() throws Exception
  {
    Vector bobOnly = new Vector();
    bobOnly.add(new AclEntryImpl(new User("bob"), Privilege.READ));
    // Replacing /f's entries while Add is open makes the add fail. The table is then rebuilt from
    // the catalog and keeps the session user's row.
    add(() -> assertDoesNotThrow(() -> m_catalog.setEntries("/f", bobOnly, false, false)));
    SwingUtilities.invokeAndWait(() ->
      assertEquals("UUsers ann=Write bob=Read RRoles", rows(find(m_dialog, JTable.class, 0))));
  }

  @Test
  void okShowsTargetNotFoundAndStaysOpen() throws Exception
  {
    m_catalog.removeObject("/f");
    SwingUtilities.invokeLater(button(m_dialog, JButton.class, "OK")::doClick);
    Window message = window(w -> !all(w, JOptionPane.class).isEmpty());
    JOptionPane pane = find(message, JOptionPane.class, 0);
    assertEquals(PersistenceUtilities.getUIMessageBundle(Locale.ENGLISH).getString("PROPDIALOG.TARGETNOTFOUND"), pane.getMessage());
    assertEquals(JOptionPane.WARNING_MESSAGE, pane.getMessageType());
    SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
    // An empty invokeAndWait lets the event queue process the dismissal before visibility is
    // checked.
    SwingUtilities.invokeAndWait(() -> {});
    assertTrue(m_dialog.isVisible());
  }

  /**
   * Tries up to 200 times, 25 ms apart, then fails.
   */
  private static Window window(Predicate<Window> wanted) throws InterruptedException
  {
    for (int i = 0; i < 200; i++)
    {
      for (Window w : Window.getWindows())
        if (w.isShowing() && wanted.test(w))
          return w;
      Thread.sleep(25);
    }
    throw new AssertionError("no window");
  }
}
