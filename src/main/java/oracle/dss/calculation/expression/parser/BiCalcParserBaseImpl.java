package oracle.dss.calculation.expression.parser;

import java.io.Reader;

import oracle.dss.calculation.expression.CalcExpressionContext;

/**
 * The parser behind BiCalcParser: reads the text given to initialize and parses it for a context.
 */
public abstract class BiCalcParserBaseImpl
{
  public BiCalcParserBaseImpl()
  {
  }

  public abstract void initialize(Reader reader);

  /**
   * Returns the parse result, or null when the expression type is unknown or errors were found;
   * the errors go to the context's reporter.
   */
  public abstract Object parse(CalcExpressionContext context);
}
