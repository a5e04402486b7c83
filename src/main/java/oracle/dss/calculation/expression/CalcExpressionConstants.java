package oracle.dss.calculation.expression;

/**
 * Constants shared by the expression parser, resolver and model.
 */
public interface CalcExpressionConstants
{
  /**
   * Resource bundle holding the parser's error messages.
   */
  public static final String EXPRESSION_BUNDLE_CLASS = "oracle.dss.calculation.expression.resource.ExpressionBundle";
}
