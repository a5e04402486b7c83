package oracle.dss.calculation.expression;

/**
 * Turns the errors raised while parsing into the errors reported to the user.
 */
public abstract class ErrorEncoder
{
  protected ErrorEncoder()
  {
  }

  /**
   * Returns the throwable to report in place of the given one.
   */
  public abstract Throwable encodeError(CalcExpressionContext i_ctxt, Throwable i_t);
}
