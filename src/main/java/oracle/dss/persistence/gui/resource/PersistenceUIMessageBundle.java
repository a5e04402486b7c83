/*
 * Messages of the persistence dialogs, looked up by key through
 * PersistenceUtilities.getUIMessageBundle.
 */
package oracle.dss.persistence.gui.resource;

import java.util.ListResourceBundle;

/**
 * Messages of the persistence dialogs (MessageFormat patterns).
 */
public class PersistenceUIMessageBundle extends ListResourceBundle
{
  /**
   * Each row pairs a key with its text.
   */
  static final Object[][] resources =
  {
    { "PROPDIALOG.TARGETNOTFOUND", "The object could not be found. Another user may have moved or deleted it." },
    { "PROPDIALOG.SHORTCUTNOPERM", "You do not have permission to open the object this shortcut points to." },
  };

  protected Object[][] getContents()
  {
    return resources;
  }
}
