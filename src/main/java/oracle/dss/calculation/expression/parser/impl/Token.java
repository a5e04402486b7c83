package oracle.dss.calculation.expression.parser.impl;

/**
 * A token read from the expression text: its kind (see BiCalcParserImplConstants), its text and
 * its 1-based location, end column inclusive. The parser chains read-ahead tokens through next.
 */
public class Token
{
  public int kind;
  public int beginLine;
  public int beginColumn;
  public int endLine;
  public int endColumn;
  public String image;
  public Token next;

  public Token()
  {
  }
}
