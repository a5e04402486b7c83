/*
 * Turns the text of an ExpressionModel into a parsed ExpressionModel. parse first validates the
 * context, and reallyParse then takes the parser implementation from the context, initializes it
 * with a reader over the expression text and runs it. A non-null result is wrapped in a new model
 * that keeps the input's expression and object map. Validation and parse failures are both sent to
 * the context's expression reporter, and null is returned.
 */
package oracle.dss.calculation.expression.parser;

import java.io.StringReader;

import oracle.dss.calculation.expression.CalcExpressionConstants;
import oracle.dss.calculation.expression.CalcExpressionContext;
import oracle.dss.calculation.expression.model.ExpressionModel;

public class BiCalcParser
  implements CalcExpressionConstants
{

  public static BiCalcParser createObject()
  {
    return new BiCalcParser();
  }

  public ExpressionModel parse(CalcExpressionContext i_ctxt, ExpressionModel i_modelInput)
  {
    try
    {
      // Validation failures stop here, before the parser implementation is touched.
      i_ctxt.validate();
    }
    catch (Throwable t)
    {
      i_ctxt.getExpressionReporter().error(t, getClass().getName(), "parse");
      return null;
    }
    return reallyParse(i_ctxt, i_modelInput);
  }

  protected ExpressionModel reallyParse(CalcExpressionContext i_ctxt, ExpressionModel i_modelInput)
  {
    BiCalcParserBaseImpl parser = _createCalcParserImpl(i_ctxt, i_modelInput);
    try
    {
      Object objResult = parser.parse(i_ctxt);
      // A null result from the parser implementation is passed on as null, and nothing is
      // reported.
      if (null == objResult)
      {
        return null;
      }
      return new ExpressionModel(i_modelInput.getExpression(), i_modelInput.getExpressionObjectMap(), objResult);
    }
    catch (Throwable t)
    {
      // Any throwable from parsing is wrapped in a CalcParseException that has the generic
      // "expr_err_gen" message and -1 for every position, then reported; the caller only sees
      // null.
      i_ctxt.getExpressionReporter().error(new CalcParseException(i_ctxt.getResourceHandler().getResourceString(EXPRESSION_BUNDLE_CLASS, "expr_err_gen"), t,-1,-1,-1,-1,null), getClass().getName(), "_parse");
    }
    return null;
  }

  private BiCalcParserBaseImpl _createCalcParserImpl(CalcExpressionContext i_ctxt, ExpressionModel model)
  {
    BiCalcParserBaseImpl parser = i_ctxt.getBiCalcParserImpl();
    // initialize receives a new StringReader over this model's expression before each parse.
    parser.initialize(new StringReader(model.getExpression()));
    // The input model is stored in the context under "input_expr_model" before parsing starts.
    i_ctxt.put("input_expr_model", model);
    return parser;
  }
}
