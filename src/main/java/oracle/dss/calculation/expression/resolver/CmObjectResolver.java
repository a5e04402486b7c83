package oracle.dss.calculation.expression.resolver;

import oracle.dss.calculation.expression.CalcExpressionConstants;
import oracle.dss.calculation.expression.CalcExpressionContext;
import oracle.dss.calculation.expression.model.ExpressionModel;
import oracle.dss.calculation.expression.model.ExpressionObjectMap;
import oracle.dss.calculation.expression.model.ObjectMapValue;
import oracle.dss.calculation.expression.parser.CalcParseException;
import oracle.dss.calculation.expression.resolver.token.ExpressionToken;
import oracle.dss.calculation.expression.resolver.token.ObjectMapToken;

/**
 * Resolves an object reference, _CALC_EXPR_OBJECT_MAP_KEY_[key], through the object map of the
 * model being parsed and marks the token with the member and level the key stands for.
 */
public class CmObjectResolver
  implements ObjectResolver, CalcExpressionConstants
{
  public CmObjectResolver()
  {
  }

  public Object resolveObject(CalcExpressionContext context, ObjectMapToken objectMapToken)
  {
    ExpressionToken component = (ExpressionToken)objectMapToken.getObjectMapComponents().get(0);
    String strImage = component.getImage();
    ObjectMapValue value = null;

    int nStart = strImage.indexOf('[');
    int nEnd = (nStart < 0) ? -1 : strImage.indexOf(']', nStart);
    ExpressionModel model = (ExpressionModel)context.getProperty("input_expr_model");
    ExpressionObjectMap map = (null == model) ? null : model.getExpressionObjectMap();
    if ((nEnd > nStart) && (null != map))
    {
      value = map.getObjectMapValue(strImage.substring(nStart + 1, nEnd));
    }
    if (null == value)
    {
      throw new CalcParseException(context.getResourceHandler().getResourceString(EXPRESSION_BUNDLE_CLASS, "cannot_res_obj_map_ref"), null,
                                   component.getBeginLine(), component.getBeginColumn(), component.getEndLine(), component.getEndColumn(), null);
    }

    objectMapToken.getTokenAttributes().put("token_attr_rexolved_dimension_member", (String)value.getValue());
    objectMapToken.getTokenAttributes().put("token_attr_rexolved_dimension_member_level", (String)value.getLevel());
    // The reference itself stands for the object in the resolved text, so that text parses again
    // with the same map.
    objectMapToken.setResolvedObject(objectMapToken.getImage());
    return objectMapToken;
  }
}
