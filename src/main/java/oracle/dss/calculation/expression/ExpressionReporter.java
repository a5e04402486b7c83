package oracle.dss.calculation.expression;

import java.util.ArrayList;

import oracle.dss.calculation.expression.parser.CalcParseException;
import oracle.dss.util.ErrorHandler;
import oracle.dss.util.gui.ResourceHandler;

/**
 * Collects, in order, the errors found while validating an expression.
 */
public class ExpressionReporter
  implements CalcExpressionConstants
{
  public ExpressionReporter(ErrorHandler i_eh, ResourceHandler i_rh)
  {
    m_eh = i_eh;
    m_rh = i_rh;
  }

  /**
   * A throwable that is not a CalcParseException is kept wrapped in a general one without a
   * location, so every entry can be shown as a validation result.
   */
  public void error(Throwable i_t, String i_strClassName, String i_strMethodName)
  {
    if (i_t instanceof CalcParseException)
    {
      m_arExceptions.add(i_t);
    }
    else
    {
      m_arExceptions.add(new CalcParseException(m_rh.getResourceString(EXPRESSION_BUNDLE_CLASS, "expr_err_gen"), i_t, -1, -1, -1, -1, null));
    }
  }

  public ErrorHandler getErrorHandler()
  {
    return m_eh;
  }

  public ArrayList getExceptions()
  {
    return m_arExceptions;
  }

  protected ErrorHandler m_eh;
  protected ResourceHandler m_rh;
  protected ArrayList m_arExceptions = new ArrayList();
}
