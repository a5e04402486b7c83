/*
 * Drives the generated lexer directly and checks how ErrorEncoderImpl turns lexer and parser
 * errors into CalcParseException. lex() reads tokens until kind 0, the end of input.
 */
package oracle.dss.calculation.expression.parser.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import oracle.dss.calculation.expression.CalcExpressionContext;
import oracle.dss.calculation.expression.parser.CalcParseException;

class TokenManagerAndEncoderTest
{
  /** Each token as kind:image@beginLine:beginColumn-endLine:endColumn, EOF included. */
  static List<String> lex(String text)
  {
    BiCalcParserImplTokenManager tm = new BiCalcParserImplTokenManager(new SimpleCharStream(new StringReader(text), 1, 1));
    List<String> tokens = new ArrayList<>();
    Token t;
    do
    {
      t = tm.getNextToken();
      tokens.add(t.kind + ":" + t.image + "@" + t.beginLine + ":" + t.beginColumn + "-" + t.endLine + ":" + t.endColumn);
    }
    while (t.kind != 0);
    return tokens;
  }

  @Test
  void tokenKindsAndPositions()
  {
    // A tab counts as one column, and the bracketed key is one kind 20 token, space included.
    // "\r\n" ends a line just as "\n" does, and EOF takes the end position of the last token.
    assertEquals(List.of("20:_K_[Calc 1]@1:2-1:12", "5:+@1:14-1:14", "11:(@1:16-1:16", "16:1.5@1:17-1:19",
                         "7:*@2:1-2:1", "16:.5@2:2-2:3", "12:)@2:4-2:4", "8:/@3:1-3:1", "17:42@3:2-3:3",
                         "6:-@3:5-3:5", "10:,@3:6-3:6", "20:b_2@3:7-3:9", "0:@3:9-3:9"),
                 lex("\t_K_[Calc 1]\t+ (1.5\n*.5)\r\n/42 -,b_2\n"));
    // "1.2.3" splits into 1.2 and .3, because a number holds at most one point.
    assertEquals(List.of("16:1.2@1:1-1:3", "16:.3@1:4-1:5", "0:@1:5-1:5"), lex("1.2.3"));
  }

  @Test
  void badCharactersAreLexicalErrors()
  {
    // text, column of the character that starts no token
    Object[][] cases = {{"x[key", 2}, {"1 . 2", 3}};
    for (Object[] c : cases)
    {
      TokenMgrError e = assertThrows(TokenMgrError.class, () -> lex((String)c[0]));
      assertTrue(e.getMessage().startsWith("Lexical error at line 1, column " + c[1] + "."), e.getMessage());
    }
  }

  @Test
  void encoderGivesNoLocationItCannotReadAndPassesOtherErrorsOn()
  {
    CalcExpressionContext ctx = new CalcExpressionContext(null);
    // A message whose line is not a number leaves both positions at -1.
    CalcParseException e = (CalcParseException)ErrorEncoderImpl.getInstance().encodeError(ctx, new TokenMgrError("Lexical error at line x, column 1."));
    assertEquals(List.of(-1, -1), List.of(e.getBeginLine(), e.getBeginColumn()));
    // A ParseException made from a message alone gets the generic short description and no column.
    e = (CalcParseException)ErrorEncoderImpl.getInstance().encodeError(ctx, new ParseException("no tables"));
    assertEquals(List.of("The expression is not valid.", -1), List.of(e.getShortDescription(), e.getBeginColumn()));
    IllegalStateException other = new IllegalStateException();
    // Any other throwable is returned as the same object.
    assertSame(other, ErrorEncoderImpl.getInstance().encodeError(ctx, other));
  }
}
