package oracle.dss.calculation.expression;

/**
 * Tells the parser which validation steps to run: 1 = syntax, 2 = resolve. All are supported by
 * default.
 */
public class ValidationOptions
{
  public boolean isSupported(int i_nOption)
  {
    return (1 == i_nOption) || (2 == i_nOption);
  }
}
