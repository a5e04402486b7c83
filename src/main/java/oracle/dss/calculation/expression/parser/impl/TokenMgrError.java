package oracle.dss.calculation.expression.parser.impl;

/**
 * Thrown by the token manager at a character that starts no token. The message begins
 * "Lexical error at line L, column C." with the location of that character.
 */
public class TokenMgrError extends Error
{
  public TokenMgrError(String message)
  {
    super(message);
  }
}
