package oracle.dss.calculation.expression.resolver;

import oracle.dss.calculation.expression.CalcExpressionContext;
import oracle.dss.calculation.expression.resolver.token.ObjectMapToken;

/**
 * Resolves the objects an expression refers to.
 */
public interface ObjectResolver
{
  /**
   * Returns the resolved ObjectMapToken; throws a CalcParseException when the object is unknown.
   */
  public Object resolveObject(CalcExpressionContext context, ObjectMapToken objectMapToken);
}
