package oracle.dss.calculation.expression.gui;

import oracle.dss.datautil.gui.component.BiComponentContext;

/**
 * Helpers shared by the expression editor classes.
 */
public class ExpressionGuiUtils
{
  /**
   * Returns the string of the expression editor's bundle under the key, read through the context's
   * resource handler.
   */
  public static String getGuiResourceString(BiComponentContext compContext, String key)
  {
    return compContext.getResourceHandler().getResourceString(
      ExpressionGuiConstants.EXPRESSION_GUI_BUNDLE_CLASS, key);
  }
}
