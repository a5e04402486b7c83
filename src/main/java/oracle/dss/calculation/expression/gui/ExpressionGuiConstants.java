package oracle.dss.calculation.expression.gui;

/**
 * This interface defines common constants used throughout
 * the expression editor.
 */
public interface ExpressionGuiConstants
{
  static final String EXPRESSION_GUI_BUNDLE_CLASS 
    = initBundleClassName();
  
  
  /**
   * Resolves the bundle class name; fails if the bundle class cannot be
   * loaded.
   */
  static private String initBundleClassName()
  {
    String retValue = null;
    try {
      // Loading the bundle class here makes a missing bundle fail when this interface initializes;
      // any error from Class.forName is rethrown as is, not wrapped.
      Class cls = Class.forName(
        "oracle.dss.calculation.expression.gui.resource.ExpressionGuiBundle");
      retValue = cls.getName();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
    
    return retValue;
  }

  /**
   * Rethrows the throwable unchanged without declaring it.
   */
  static private <T extends Throwable> RuntimeException sneakyThrow(
    Throwable thrown ) throws T
  {
    throw (T)thrown;
  }
}
