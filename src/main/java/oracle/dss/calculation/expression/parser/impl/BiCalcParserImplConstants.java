package oracle.dss.calculation.expression.parser.impl;

/**
 * Token kinds of the expression grammar; the kind is the index into tokenImage. Kinds 1-4 are
 * skipped whitespace; 9, 13-15, 18 and 19 are reserved and never read.
 */
public interface BiCalcParserImplConstants
{
  public static final int EOF = 0;
  public static final int PLUS = 5;
  public static final int MINUS = 6;
  public static final int MULTIPLY = 7;
  public static final int DIVIDE = 8;
  public static final int COMMA = 10;
  public static final int LPAREN = 11;
  public static final int RPAREN = 12;
  public static final int DECIMAL_LITERAL = 16;
  public static final int NON_DECIMAL_LITERAL = 17;
  public static final int IDENTIFIER = 20;

  public static final String[] tokenImage =
  {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"+\"",
    "\"-\"",
    "\"*\"",
    "\"/\"",
    "<RESERVED_9>",
    "\",\"",
    "\"(\"",
    "\")\"",
    "<RESERVED_13>",
    "<RESERVED_14>",
    "<RESERVED_15>",
    "<DECIMAL_LITERAL>",
    "<NON_DECIMAL_LITERAL>",
    "<RESERVED_18>",
    "<RESERVED_19>",
    "<IDENTIFIER>",
  };
}
