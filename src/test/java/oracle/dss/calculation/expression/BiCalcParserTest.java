/*
 * Checks BiCalcParser from end to end: a text and an object map go in, and either a resolved token
 * tree comes back, or null comes back with the errors collected by the context's reporter. The
 * helpers build an initialized context, parse against a map whose only entry is
 * CalcObjectMapValue1, and in error() assert a failed parse and return its only
 * CalcParseException. The tests expect calculateValidateResult to give 1 for success, 2 for
 * reported errors, and -1 for a context initialized with type 3.
 */
package oracle.dss.calculation.expression;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import oracle.dss.calculation.expression.model.ExpressionModel;
import oracle.dss.calculation.expression.model.ExpressionObjectMap;
import oracle.dss.calculation.expression.model.GuidObjectMapValue;
import oracle.dss.calculation.expression.parser.BiCalcParser;
import oracle.dss.calculation.expression.parser.CalcParseException;
import oracle.dss.calculation.expression.resolver.CmObjectResolver;
import oracle.dss.calculation.expression.resolver.token.ExpressionToken;
import oracle.dss.calculation.expression.resolver.token.RootExpressionToken;
import oracle.dss.util.ErrorHandler;

class BiCalcParserTest
{
  /**
   * The placeholder for the one entry that parse() puts in every map.
   */
  static final String P = "_CALC_EXPR_OBJECT_MAP_KEY_[CalcObjectMapValue1]";

  static CalcExpressionContext context(ErrorHandler eh)
  {
    CalcExpressionContext ctx = new CalcExpressionContext(null);
    // Expression type 1 with a CmObjectResolver; the other arguments are null, and eh may be null
    // too.
    ctx.initialize(1, null, new CmObjectResolver(), null, null, null, eh);
    return ctx;
  }

  @SuppressWarnings("unchecked")
  static ExpressionModel parse(CalcExpressionContext ctx, String text)
  {
    ExpressionObjectMap map = new ExpressionObjectMap();
    // Sales and Year come back as the resolved member and level in
    // resolvesObjectPlaceholdersThroughTheMap.
    map.put("CalcObjectMapValue1", new GuidObjectMapValue("Sales", "Year"));
    return BiCalcParser.createObject().parse(ctx, new ExpressionModel(text, map));
  }

  static ExpressionToken child(ExpressionToken t, int i)
  {
    return (ExpressionToken)t.getChildren().get(i);
  }

  /** Parses a bad text; returns its single error after checking the failed result. */
  static CalcParseException error(String text)
  {
    CalcExpressionContext ctx = context(null);
    ExpressionModel result = parse(ctx, text);
    assertNull(result);
    // A failed parse with reported errors gives 2, while a successful parse gives 1 in
    // parsesIntoResolvedTree.
    assertEquals(2, ctx.calculateValidateResult(ctx, result));
    ArrayList errors = ctx.getExpressionReporter().getExceptions();
    assertEquals(1, errors.size());
    return (CalcParseException)errors.get(0);
  }

  /**
   * The span is begin line, begin column, end line and end column, all counted from 1; -1 marks a
   * position that is not known.
   */
  static void assertSpan(String text, int bl, int bc, int el, int ec, CalcParseException e)
  {
    assertEquals(text, e.getShortDescription());
    assertEquals(List.of(bl, bc, el, ec), List.of(e.getBeginLine(), e.getBeginColumn(), e.getEndLine(), e.getEndColumn()));
  }

  @Test
  void parsesIntoResolvedTree()
  {
    CalcExpressionContext ctx = context(null);
    // The model keeps the text as given, including the trailing newline.
    ExpressionModel result = parse(ctx, "1.5 * (2 - 3)\n");
    assertEquals(1, ctx.calculateValidateResult(ctx, result));
    assertEquals("1.5 * (2 - 3)\n", result.getExpression());
    RootExpressionToken root = (RootExpressionToken)result.getParsedObject();
    // The image drops all whitespace. The root has two children: the literal 1.5 (type 10) and the
    // parenthesized group (type 7), which resolves to "(2-3)".
    assertEquals("1.5*(2-3)", root.getImage());
    assertEquals(2, root.getChildren().size());
    assertEquals(10, child(root, 0).getTokenType());
    ExpressionToken group = child(root, 1);
    assertEquals(List.of(7, "( )", "(2-3)"), List.of(group.getTokenType(), group.getImage(), group.getResolvedObject()));
    ExpressionToken minus = child(group, 0);
    assertEquals("2-3", minus.getResolvedObject());
    assertEquals("3", child(minus, 1).getImage());
    // The span ends at column 13, the last char before the newline: 3 for "1.5", 3 for " * ", and
    // 7 for "(2 - 3)".
    assertEquals(List.of(1, 1, 1, 13), List.of(root.getBeginLine(), root.getBeginColumn(), root.getEndLine(), root.getEndColumn()));
  }

  @Test
  void signsAndLeftToRightFolding()
  {
    CalcExpressionContext ctx = context(null);
    // The split is at '+': the sign stays bound to 2 and the product stays one child.
    RootExpressionToken root = (RootExpressionToken)parse(ctx, "-2 + 3 * 4").getParsedObject();
    assertEquals("-2+3*4", root.getImage());
    assertEquals("-2", child(root, 0).getResolvedObject());
    assertEquals("3*4", child(root, 1).getResolvedObject());

    // Subtraction groups from the left, so "1-2" is one child and "3" the other.
    root = (RootExpressionToken)parse(ctx, "1 - 2 - 3").getParsedObject();
    assertEquals("1-2", child(root, 0).getResolvedObject());
    assertEquals("3", child(root, 1).getResolvedObject());

    // A negative operand after '*' must be in parentheses; syntaxErrorsArePositioned shows that "2
    // * -3" fails.
    assertEquals("2*(-3)", ((RootExpressionToken)parse(ctx, "2 * (-3)").getParsedObject()).getImage());
    assertTrue(ctx.getExpressionReporter().getExceptions().isEmpty());
  }

  @Test
  void resolvesObjectPlaceholdersThroughTheMap()
  {
    CalcExpressionContext ctx = context(null);
    // A placeholder becomes an object token (type 16) whose attributes hold the two values of its
    // map entry.
    RootExpressionToken root = (RootExpressionToken)parse(ctx, "-" + P).getParsedObject();
    assertEquals("-" + P, root.getImage());
    ExpressionToken object = child(root, 0);
    assertEquals(16, object.getTokenType());
    assertEquals("Sales", object.getTokenAttributes().get("token_attr_rexolved_dimension_member"));
    assertEquals("Year", object.getTokenAttributes().get("token_attr_rexolved_dimension_member_level"));

    // A bare name is neither a number nor a placeholder, so "abc" at columns 5 to 7 cannot be
    // resolved. A key missing from the map fails the same way, spanning all 29 chars of the
    // placeholder.
    assertSpan("Cannot resolve object map reference.", 1, 5, 1, 7, error("2 + abc"));
    assertSpan("Cannot resolve object map reference.", 1, 1, 1, 29, error("_CALC_EXPR_OBJECT_MAP_KEY_[X]"));
    CalcExpressionContext noMap = context(null);
    // With no map at all, the parse fails with exactly one error.
    assertNull(BiCalcParser.createObject().parse(noMap, new ExpressionModel(P, null)));
    assertEquals(1, noMap.getExpressionReporter().getExceptions().size());
  }

  @Test
  void syntaxErrorsArePositioned()
  {
    // A syntax error keeps the generated parser's message as its cause, and its span is the single
    // token at fault.
    CalcParseException e = error("2 * -3");
    assertSpan("The expression is not valid.", 1, 5, 1, 5, e);
    assertTrue(e.getCause().getMessage().startsWith("Encountered \"-\" at line 1, column 5."));

    e = error("2 3");
    assertSpan("The expression is not valid.", 1, 3, 1, 3, e);
    // The cause lists the tokens that could have come next; whitespace is collapsed before the
    // comparison.
    assertTrue(e.getCause().getMessage().replaceAll("\\s+", " ").endsWith("<EOF> \"+\" ... \"-\" ... \"*\" ... \"/\" ... "));

    // When input runs out, the column is that of the last char read: "1 +" and "3 *\n\n" both give
    // column 3, since trailing newlines do not move it, "(2" gives 2, and "" gives 1.
    assertSpan("The expression ends unexpectedly.", 1, 3, 1, 3, error("1 +"));
    assertSpan("The expression ends unexpectedly.", 1, 3, 1, 3, error("3 *\n\n"));
    assertSpan("The expression ends unexpectedly.", 1, 2, 1, 2, error("(2"));
    assertSpan("The expression ends unexpectedly.", 1, 1, 1, 1, error(""));

    // Two operators in a row are reported at the second one, and a leading '/' is reported at
    // column 1.
    e = error("2 * / 3");
    assertSpan("An operand is missing before \"/\".", 1, 5, 1, 5, e);
    assertNotNull(e.getLongDescription());
    assertSpan("An operand is missing before \"/\".", 1, 1, 1, 1, error("/2"));

    e = error("2 $ 3");
    // A char that starts no token is a lexical error: its begin is known, but its end is -1.
    assertSpan("The expression is not valid.", 1, 3, -1, -1, e);
    assertTrue(e.getCause().getMessage().startsWith("Lexical error at line 1, column 3."));
  }

  @Test
  void invalidContextIsReportedBeforeParsing()
  {
    // An uninitialized context fails before parsing: no input model is stored, a
    // CalcParseException is reported, and the result is 2.
    CalcExpressionContext ctx = new CalcExpressionContext(null);
    assertNull(parse(ctx, "1"));
    assertNull(ctx.getProperty("input_expr_model"));
    assertTrue(ctx.getExpressionReporter().getExceptions().get(0) instanceof CalcParseException);
    assertEquals(2, ctx.calculateValidateResult(ctx, null));

    // Type 3 also returns null, but its result is -1, not 2.
    ctx.initialize(3, null, new CmObjectResolver(), null, null, null, null);
    assertNull(parse(ctx, "1"));
    assertEquals(-1, ctx.calculateValidateResult(ctx, null));
  }

  @Test
  void syntaxOnlyCheckBuildsNoTree()
  {
    // The options support only option 1, which the test expects to mean a syntax-only check: no
    // tree is built and names such as abc are not resolved.
    CalcExpressionContext ctx = new CalcExpressionContext(null)
    {
      public ValidationOptions getValidationOptions()
      {
        return new ValidationOptions()
        {
          public boolean isSupported(int option)
          {
            return 1 == option;
          }
        };
      }
    };
    ctx.initialize(2, null, new CmObjectResolver(), null, null, null, null);
    // A text with valid syntax still returns null, but nothing is reported.
    assertNull(parse(ctx, "abc * (1 + 2)"));
    assertTrue(ctx.getExpressionReporter().getExceptions().isEmpty());
    // A syntax error is still reported in this mode.
    assertNull(parse(ctx, "abc * (1 + 2"));
    assertEquals("The expression ends unexpectedly.", ((CalcParseException)ctx.getExpressionReporter().getExceptions().get(0)).getMessage());
  }

  @Test
  void debugTraceGoesToErrorHandlerAndRestoresSystemOut()
  {
    List<String> traced = new ArrayList<>();
    CalcExpressionContext ctx = context(new ErrorHandler()
    {
      public void error(Throwable t, String c, String m) {}
      public void log(String s, String c, String m) {}
      public void trace(String s, String c, String m) { traced.add(m + ":" + s); }
    });
    // "debug_parser" turns on the parser trace, which the test expects in trace() with m naming
    // print or println, not on System.out.
    ctx.put("debug_parser", Boolean.TRUE);
    PrintStream original = System.out;
    PrintStream captured = new PrintStream(new ByteArrayOutputStream());
    // System.out is swapped so that the test can check parsing leaves it unchanged; finally puts
    // the real stream back even if an assertion fails.
    System.setOut(captured);
    try
    {
      assertNotNull(parse(ctx, "1 + 2"));
      assertSame(captured, System.out);
    }
    finally
    {
      System.setOut(original);
    }
    assertEquals("println:Call:   rootExpression", traced.get(0));
    assertEquals("println:Call:   compoundExpression", traced.get(1));
    assertTrue(traced.contains("println:Return: rootExpression"));
    assertTrue(traced.contains("print:Consumed token: <\"+\""));
  }
}
