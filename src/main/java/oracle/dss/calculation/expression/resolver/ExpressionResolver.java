package oracle.dss.calculation.expression.resolver;

import java.util.ArrayList;

import oracle.dss.calculation.expression.CalcExpressionContext;
import oracle.dss.calculation.expression.resolver.token.ExpressionToken;
import oracle.dss.calculation.expression.resolver.token.ObjectMapToken;
import oracle.dss.calculation.expression.resolver.token.SimpleExpressionToken;

/**
 * Builds the expression tree from the tokens the parser hands it, one grammar step at a time.
 */
public abstract class ExpressionResolver
{
  /**
   * Attaches the children to the token and returns the resulting node.
   */
  public abstract Object addChildren(CalcExpressionContext context, Object token, ArrayList children);

  /**
   * Returns the root of the tree whose top node is given.
   */
  public abstract Object createRootNodeIfNeeded(CalcExpressionContext context, Object expressionNode);

  /**
   * Returns the node for an object reference.
   */
  public abstract Object resolveObject(CalcExpressionContext context, ObjectMapToken objectMapToken);

  /**
   * Returns the node for an operator or group, or null when it cannot be resolved.
   */
  public abstract Object resolveFunction(CalcExpressionContext context, ExpressionToken functionToken);

  /**
   * Returns the node for a number.
   */
  public abstract Object resolveLiteral(CalcExpressionContext context, SimpleExpressionToken literalToken);
}
