/*
 * Turns the generated parser's errors into CalcParseExceptions that carry a localized message and,
 * where known, the start and end line and column of the offending token. A ParseException becomes
 * a path error when the next token is the divide token, an unexpected-end error when it is EOF,
 * and a general error otherwise. For a TokenMgrError, the line and column are read out of its
 * message text. Any other throwable is returned unchanged. getInstance creates one shared instance
 * on its first call.
 */
package oracle.dss.calculation.expression.parser.impl;

import oracle.dss.calculation.expression.CalcExpressionConstants;
import oracle.dss.calculation.expression.CalcExpressionContext;
import oracle.dss.calculation.expression.ErrorEncoder;
import oracle.dss.calculation.expression.parser.CalcParseException;

public class ErrorEncoderImpl extends ErrorEncoder
  implements CalcExpressionConstants
{

  public static ErrorEncoder getInstance()
  {
    if (null == m_errEncoder)
    {
      m_errEncoder = new ErrorEncoderImpl();
    }
    return m_errEncoder;
  }

  public Throwable encodeError(CalcExpressionContext i_ctxt, Throwable i_t)
  {
    // isAssignableFrom on the runtime class also matches subclasses, so each check acts like
    // instanceof.
    if (ParseException.class.isAssignableFrom(i_t.getClass()))
    {
      return encodeError(i_ctxt, (ParseException)i_t);
    }
    else if (TokenMgrError.class.isAssignableFrom(i_t.getClass()))
    {
      return encodeError(i_ctxt, (TokenMgrError)i_t);
    }
    return i_t;
  }

  protected Throwable encodeError(CalcExpressionContext i_ctxt, ParseException i_excep)
  {
    Token tokCurrent = i_excep.currentToken;
    int[][] aExpectedTokenSequences = i_excep.expectedTokenSequences;
    String[] aszTokenImage = i_excep.tokenImage;

    // A ParseException built by its message or no-argument constructor leaves these fields null.
    // Such an error can only be given the generic message with -1 for every position.
    if ((null == tokCurrent) || (null == aExpectedTokenSequences) || (null == aszTokenImage))
    {
      return new CalcParseException(i_ctxt.getResourceHandler().getResourceString(EXPRESSION_BUNDLE_CLASS, "expr_err_gen"), i_excep,-1,-1,-1,-1,null);
    }
    // The positions in every branch come from currentToken.next, the token the parser could not
    // accept, not from the last token it consumed.
    if (isPathError(i_excep))
    {
      return encodePathError(i_ctxt, i_excep);
    }
    else if (isEOFError(i_excep))
    {
      return encodeEOFError(i_ctxt, i_excep);
    }
    else
    {
      return new CalcParseException(i_ctxt.getResourceHandler().getResourceString(EXPRESSION_BUNDLE_CLASS, "expr_err_gen"), i_excep, 
                                    tokCurrent.next.beginLine, tokCurrent.next.beginColumn, tokCurrent.next.endLine, tokCurrent.next.endColumn, null);
    }
  }

  protected boolean isPathError(ParseException i_excep)
  {
    // the "/" token is the path token
    if ((null != i_excep.currentToken) && (null != i_excep.currentToken.next) && (BiCalcParserImplConstants.DIVIDE == i_excep.currentToken.next.kind))
    {
      return true;
    }
    return false;
  }

  protected Throwable encodePathError(CalcExpressionContext i_ctxt, ParseException i_excep)
  {
    // Only path errors also pass a second localized string ("parse_err_path_ld") in the last
    // argument; the other cases pass null.
    return new CalcParseException(i_ctxt.getResourceHandler().getResourceString(EXPRESSION_BUNDLE_CLASS, "parse_err_path"), i_excep, 
                                  i_excep.currentToken.next.beginLine, i_excep.currentToken.next.beginColumn, i_excep.currentToken.next.endLine, 
                                  i_excep.currentToken.next.endColumn, i_ctxt.getResourceHandler().getResourceString(EXPRESSION_BUNDLE_CLASS, "parse_err_path_ld"));
  }

  protected boolean isEOFError(ParseException i_excep)
  {
    if ((null != i_excep.currentToken) && (null != i_excep.currentToken.next) && (BiCalcParserImplConstants.EOF == i_excep.currentToken.next.kind))
    {
      return true;
    }
    return false;
  }

  protected Throwable encodeEOFError(CalcExpressionContext i_ctxt, ParseException i_excep)
  {
    return new CalcParseException(i_ctxt.getResourceHandler().getResourceString(EXPRESSION_BUNDLE_CLASS, "parse_err_unex_eof"), i_excep, 
                                  i_excep.currentToken.next.beginLine, i_excep.currentToken.next.beginColumn, i_excep.currentToken.next.endLine, 
                                  i_excep.currentToken.next.endColumn, null);
  }

  protected Throwable encodeError(CalcExpressionContext i_ctxt, TokenMgrError i_excep)
  {
    String szMsg = i_excep.getMessage();
    int numLine = -1;
    int numCol = -1;
    try
    {
      if (false == szMsg.startsWith(TEXT_BEFORE_LINE_NUMBER))
      {
      }
      else
      {
        String szTmp;
        int numIndex = szMsg.indexOf(TEXT_AFTER_LINE_NUMBER_AND_BEFORE_COLUMN_NUMBER, TEXT_BEFORE_LINE_NUMBER.length());
        if (numIndex <= 0)
        {
        }
        else
        {
          szTmp = szMsg.substring(TEXT_BEFORE_LINE_NUMBER.length(), numIndex);
          if (null == szTmp || szTmp.length() <= 0)
          {
          }
          else
          {
            numLine = Integer.parseInt(szTmp.trim());
            // A parsed line below 1 is kept as it is, but the column is then not read and stays
            // -1.
            if (numLine < 1)
            {
            }
            else
            {
              int iStartColumn = numIndex + TEXT_AFTER_LINE_NUMBER_AND_BEFORE_COLUMN_NUMBER.length();
              numIndex = szMsg.indexOf(TEXT_AFTER_COLUMN_NUMBER, iStartColumn);
              if (numIndex <= 0)
              {
              }
              else
              {
                szTmp = szMsg.substring(iStartColumn, numIndex);
                if (null == szTmp || szTmp.length() <= 0)
                {
                }
                else
                {
                  numCol = Integer.parseInt(szTmp.trim());
                }
              }
            }
          }
        }
      }
    }
    catch (Throwable t)
    {
      // A null message or a piece that parseInt rejects lands here, and both positions are reset
      // to -1.
      numLine = -1;
      numCol = -1;
    }

    // The lexer message holds only one position, so the end line and end column are always -1.
    return new CalcParseException(i_ctxt.getResourceHandler().getResourceString(EXPRESSION_BUNDLE_CLASS, "expr_err_gen"), i_excep, numLine, numCol,-1,-1, null);
  }

  protected static ErrorEncoder m_errEncoder;
  /**
   * Fixed pieces of the lexer message text that encodeError(TokenMgrError) splits on to find the
   * line and column numbers.
   */
  protected static final String TEXT_BEFORE_LINE_NUMBER                    = "Lexical error at line ";
  protected static final String TEXT_AFTER_LINE_NUMBER_AND_BEFORE_COLUMN_NUMBER = ", column ";
  protected static final String TEXT_AFTER_COLUMN_NUMBER                   = ".";
}
