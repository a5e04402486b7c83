package oracle.dss.calculation.expression.gui;

/**
 * Thrown by the expression editor when content cannot be put into the expression.
 */
public class ExpressionGuiException extends RuntimeException
{
  public ExpressionGuiException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
