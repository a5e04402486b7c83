package oracle.dss.persistence.gui;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

import oracle.dss.bicontext.Privilege;
import oracle.dss.util.ErrorHandler;

/**
 * Resources and helpers shared by the persistence dialogs.
 */
public class PersistenceUtilities
{
  private static final String TEXT_BUNDLE = "oracle.dss.persistence.gui.resource.PersistenceUITextBundle";
  private static final String MESSAGE_BUNDLE = "oracle.dss.persistence.gui.resource.PersistenceUIMessageBundle";

  public static ResourceBundle getUITextBundle(Locale locale)
  {
    return getBundle(TEXT_BUNDLE, locale);
  }

  public static ResourceBundle getUIMessageBundle(Locale locale)
  {
    return getBundle(MESSAGE_BUNDLE, locale);
  }

  /**
   * An error handler that prints what it is given on the error stream.
   */
  public static ErrorHandler getErrorHandler(Locale locale)
  {
    return new ErrorHandler()
    {
      public void error(Throwable t, String className, String methodName)
      {
        System.err.println(className + "." + methodName + ": " + t.getMessage());
        t.printStackTrace();
      }

      public void log(String message, String className, String methodName)
      {
        System.err.println(className + "." + methodName + ": " + message);
      }

      public void trace(String message, String className, String methodName)
      {
        log(message, className, methodName);
      }
    };
  }

  /**
   * A combo box of the privileges that can be granted on a folder or on another object; List
   * applies to folders only.
   */
  public static JComboBox createPrivilegeComboBox(Locale locale, boolean isFolder)
  {
    JComboBox comboBox = new JComboBox();
    if (isFolder)
      comboBox.addItem(Privilege.LIST);
    comboBox.addItem(Privilege.READ);
    comboBox.addItem(Privilege.WRITE);
    comboBox.addItem(Privilege.FULL_CONTROL);
    if (locale != null)
      comboBox.setLocale(locale);
    return comboBox;
  }

  private static ResourceBundle getBundle(String name, Locale locale)
  {
    return (locale != null) ? ResourceBundle.getBundle(name, locale) : ResourceBundle.getBundle(name);
  }
}
