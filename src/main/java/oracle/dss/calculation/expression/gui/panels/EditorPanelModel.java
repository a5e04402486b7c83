/*
 * Abstract hook through which the editor panel obtains, for an expression type, an object resolver
 * and an expression context, then resolves an expression model against that context; subclasses
 * supply all three.
 */
package oracle.dss.calculation.expression.gui.panels;

import oracle.dss.calculation.expression.CalcExpressionContext;
import oracle.dss.calculation.expression.model.ExpressionModel;
import oracle.dss.calculation.expression.resolver.ObjectResolver;
import oracle.dss.datautil.gui.component.BiComponentContext;

/**
 * Model of the EditorPanel: creates what resolving an expression needs and resolves it.
 */
public abstract class EditorPanelModel
{
  public abstract ObjectResolver createObjectResolver(BiComponentContext compContext, int nExprType);

  public abstract CalcExpressionContext createCalcExpressionContext(BiComponentContext compContext, int nExprType);

  public abstract ExpressionModel resolveExpression(CalcExpressionContext calcContext, ExpressionModel exprModel);
}
