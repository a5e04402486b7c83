package oracle.dss.calculation.expression.parser.impl;

import java.io.IOException;

/**
 * Splits the expression text into tokens, taking at each point the longest match and skipping
 * blanks, tabs and line breaks:
 * <pre>
 *   "+" "-" "*" "/" "," "(" ")"
 *   DECIMAL_LITERAL      digits "." digits*  |  "." digits
 *   NON_DECIMAL_LITERAL  digits
 *   IDENTIFIER           [A-Za-z_][A-Za-z0-9_]* , optionally followed by "[" key "]" where the key
 *                        holds no "]" and no line break, e.g. _CALC_EXPR_OBJECT_MAP_KEY_[CalcObjectMapValue1]
 * </pre>
 * At the end of the text it returns an EOF token placed on the last character that is not blank
 * (line 1, column 1 for a blank text), on every call from then on.
 */
public class BiCalcParserImplTokenManager
  implements BiCalcParserImplConstants
{
  public BiCalcParserImplTokenManager(SimpleCharStream stream)
  {
    ReInit(stream);
  }

  public void ReInit(SimpleCharStream stream)
  {
    m_input = stream;
    m_lastToken = null;
  }

  /**
   * Throws TokenMgrError at a character that starts no token.
   */
  public Token getNextToken()
  {
    try
    {
      int nBlanks = 0;
      int c = m_input.peek(0);
      while ((c == ' ') || (c == '\t') || (c == '\n') || (c == '\r'))
      {
        c = m_input.peek(++nBlanks);
      }
      // Blanks that end the text stay unread
      for (int i = 0; (c >= 0) && (i < nBlanks); i++)
      {
        m_input.readChar();
      }

      Token t = new Token();
      t.beginLine = m_input.getLine();
      t.beginColumn = m_input.getColumn();
      t.endLine = t.beginLine;
      t.endColumn = t.beginColumn;
      int nLength = 1;
      int nOperator = "+-*/,()".indexOf(c);
      if (c < 0)
      {
        t.kind = EOF;
        nLength = 0;
        if (m_lastToken != null)
        {
          t.beginLine = t.endLine = m_lastToken.endLine;
          t.beginColumn = t.endColumn = m_lastToken.endColumn;
        }
      }
      else if (nOperator >= 0)
      {
        t.kind = OPERATOR_KINDS[nOperator];
      }
      else if (isDigit(c) || ((c == '.') && isDigit(m_input.peek(1))))
      {
        nLength = countDigits(0);
        t.kind = NON_DECIMAL_LITERAL;
        if (m_input.peek(nLength) == '.')
        {
          nLength = countDigits(nLength + 1);
          t.kind = DECIMAL_LITERAL;
        }
      }
      else if (isIdentifierStart(c))
      {
        while (isIdentifierStart(m_input.peek(nLength)) || isDigit(m_input.peek(nLength)))
        {
          nLength++;
        }
        if (m_input.peek(nLength) == '[')
        {
          int nKeyEnd = nLength + 1;
          for (int k = m_input.peek(nKeyEnd); (k >= 0) && ("]\n\r".indexOf(k) < 0); k = m_input.peek(nKeyEnd))
          {
            nKeyEnd++;
          }
          if (m_input.peek(nKeyEnd) == ']')
          {
            nLength = nKeyEnd + 1;
          }
        }
        t.kind = IDENTIFIER;
      }
      else
      {
        throw new TokenMgrError("Lexical error at line " + t.beginLine + ", column " + t.beginColumn + ".  Encountered: \"" +
                                (char)c + "\" (" + c + "), after : \"\"");
      }

      StringBuilder sbImage = new StringBuilder();
      for (int i = 0; i < nLength; i++)
      {
        t.endLine = m_input.getLine();
        t.endColumn = m_input.getColumn();
        sbImage.append(m_input.readChar());
      }
      t.image = sbImage.toString();
      m_lastToken = t;
      return t;
    }
    catch (IOException e)
    {
      throw new TokenMgrError(e.toString());
    }
  }

  /**
   * Returns the look-ahead index after the run of digits that starts at i_nAhead.
   */
  private int countDigits(int i_nAhead) throws IOException
  {
    while (isDigit(m_input.peek(i_nAhead)))
    {
      i_nAhead++;
    }
    return i_nAhead;
  }

  private static boolean isDigit(int c)
  {
    return (c >= '0') && (c <= '9');
  }

  private static boolean isIdentifierStart(int c)
  {
    return ((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z')) || (c == '_');
  }

  private static final int[] OPERATOR_KINDS = {PLUS, MINUS, MULTIPLY, DIVIDE, COMMA, LPAREN, RPAREN};

  protected SimpleCharStream m_input;
  private Token m_lastToken;
}
