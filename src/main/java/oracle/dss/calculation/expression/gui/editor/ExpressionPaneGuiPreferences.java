package oracle.dss.calculation.expression.gui.editor;

import java.awt.Color;
import java.util.HashMap;

import javax.swing.text.StyleConstants;

import oracle.dss.datautil.gui.component.BiComponentContext;

/**
 * This singleton utility class assists the expression editor document in 
 * finding information relevant to the GUI presentation of the expression 
 * within the editor.
 */
public class ExpressionPaneGuiPreferences
{
  /** This argument key supports preferences being passed to the editor. */
  public static final String EXPRESSION_PANE_GUI_PREFERENCES
    = "expr_pane_gui_prefs"; //$NON-NLS-1$

  public static final int DEFAULT_TAB_SIZE = 4;
  
  protected HashMap OBJECT_MAP_VALUE_TYPE_GUID_UI_ATTRS;
  
  protected static ExpressionPaneGuiPreferences m_instance;
  

  /**
   * Returns the shared default instance of the preferences.
   */
  public static ExpressionPaneGuiPreferences getInstance()
  {
    // This default instance is created on first use and is shared by every context that supplies
    // no preferences of its own.
    if (null == m_instance)
    {
      m_instance = new ExpressionPaneGuiPreferences();
    }
    return m_instance;
  }

  /**
   * This method provides access to the expression editor Gui singletons
   * utility class.
   * @param compContext The component context from which to resolve
   * the preferences instance from.
   * @return The preferences associated with the component context are 
   * returned or the default instance of preferences is returned if it is not
   * defined in the component context.
   */
  public static ExpressionPaneGuiPreferences getInstance(
    BiComponentContext compContext )
  {
    // A context value is used only when present and must be an ExpressionPaneGuiPreferences, or
    // the cast throws.
    if ((null != compContext) && (null != 
          compContext.get(EXPRESSION_PANE_GUI_PREFERENCES)))
    {
      return (ExpressionPaneGuiPreferences)compContext.get(
        EXPRESSION_PANE_GUI_PREFERENCES);
    }
    
    return getInstance();
  }
  
  /**
   * Get the default tab size
   * @return default of 4
   */
  public int getTabSize()
  {
    // Always 4 for this class, whatever the context.
    return DEFAULT_TAB_SIZE;
  }
  
  
  public HashMap getObjectMapValueAttributes(
    int objectMapValueType )
  {
    switch (objectMapValueType)
    {
      // If the value in the object map is a GUID then have it show up in
      // blue.
      case 1 :
      {
        // The map is built once per instance, and the same mutable map is returned on every call.
        // Changes made by a caller show up in later calls.
        if (null == OBJECT_MAP_VALUE_TYPE_GUID_UI_ATTRS)
        {
          OBJECT_MAP_VALUE_TYPE_GUID_UI_ATTRS = new HashMap();
          OBJECT_MAP_VALUE_TYPE_GUID_UI_ATTRS.put(StyleConstants.Foreground,
            Color.blue);
        }
        return OBJECT_MAP_VALUE_TYPE_GUID_UI_ATTRS;
      }
      default :
      {
        // Any type other than 1 gets null rather than an empty map.
        return null;
      }
    }
  }
}
