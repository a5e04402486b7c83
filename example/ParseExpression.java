/*
 * Command-line driver that parses one calculation expression as an item expression. On success it
 * prints the resolved root and an indented token tree and returns normally. Otherwise it prints
 * each collected error and exits with status 1. Optional KEY=MEMBER arguments become an object map
 * handed to the parser with the text, and a malformed call exits with status 2.
 */
import java.util.ArrayList;
import java.util.Arrays;

import oracle.dss.calculation.expression.CalcExpressionContext;
import oracle.dss.calculation.expression.model.ExpressionModel;
import oracle.dss.calculation.expression.model.ExpressionObjectMap;
import oracle.dss.calculation.expression.model.GuidObjectMapValue;
import oracle.dss.calculation.expression.parser.BiCalcParser;
import oracle.dss.calculation.expression.parser.CalcParseException;
import oracle.dss.calculation.expression.resolver.CmObjectResolver;
import oracle.dss.calculation.expression.resolver.token.ExpressionToken;

/**
 * Parses a calculation expression given on the command line and prints the resolved text and the
 * tree, or each error with its line and column. Further arguments KEY=MEMBER put objects into the
 * expression's object map, to be referred to as _CALC_EXPR_OBJECT_MAP_KEY_[KEY].
 *
 *   java -cp target/classes example/ParseExpression.java "1.5 * (2 - 3)"
 *   java -cp target/classes example/ParseExpression.java "-_CALC_EXPR_OBJECT_MAP_KEY_[CalcObjectMapValue1] * 2" CalcObjectMapValue1=Sales
 */
public class ParseExpression
{
  @SuppressWarnings("unchecked")
  public static void main(String[] args)
  {
    // Every argument after the expression must contain '='; no arguments at all, or a bare "Sales"
    // as second argument, gives the usage message.
    if ((args.length < 1) || Arrays.stream(args, 1, args.length).anyMatch(arg -> !arg.contains("=")))
    {
      System.err.println("usage: ParseExpression EXPRESSION [KEY=MEMBER ...]");
      System.exit(2);
    }
    // Stays null when only the expression is given, so the model then carries no object map.
    ExpressionObjectMap map = null;
    for (int i = 1; i < args.length; i++)
    {
      // Splits at the first '=', so "K=a=b" maps key "K" to member "a=b".
      int nEquals = args[i].indexOf('=');
      if (null == map)
      {
        map = new ExpressionObjectMap();
      }
      map.put(args[i].substring(0, nEquals), new GuidObjectMapValue(args[i].substring(nEquals + 1)));
    }

    // Item expression (type 1), objects resolved through the model's object map
    CalcExpressionContext ctx = new CalcExpressionContext(null);
    // initialize replaces the reporter built by the constructor, so it must run before parsing for
    // the errors to be found through getExpressionReporter below.
    ctx.initialize(1, null, new CmObjectResolver(), null, null, null, null);
    ExpressionModel result = BiCalcParser.createObject().parse(ctx, new ExpressionModel(args[0], map));

    // 1 only when no error was reported and the model holds a parse result; with -1 (no error, no
    // tree) the loop below prints nothing and the program still exits with 1.
    if (1 == ctx.calculateValidateResult(ctx, result))
    {
      ExpressionToken root = (ExpressionToken)result.getParsedObject();
      System.out.println("Resolved: " + root.getResolvedObject());
      printTree(root, 0);
      return;
    }
    ArrayList errors = ctx.getExpressionReporter().getExceptions();
    for (int i = 0; i < errors.size(); i++)
    {
      CalcParseException e = (CalcParseException)errors.get(i);
      System.out.println("Error at line " + e.getBeginLine() + ", column " + e.getBeginColumn() + ": " + e.getShortDescription());
      if (null != e.getLongDescription())
      {
        System.out.println("  " + e.getLongDescription());
      }
      if (null != e.getCause())
      {
        System.out.println("  " + e.getCause().getMessage().trim().replace("\n", "\n  "));
      }
    }
    System.exit(1);
  }

  private static void printTree(ExpressionToken token, int nLevel)
  {
    // Pre-order walk: each token prints one line, indented two spaces per depth, with its kind,
    // image, resolved object and begin-end line:column span, before its children.
    System.out.println("  ".repeat(nLevel) + "type " + token.getTokenType() + "  \"" + token.getImage() + "\"  " + token.getResolvedObject() +
                       "  [" + token.getBeginLine() + ":" + token.getBeginColumn() + "-" + token.getEndLine() + ":" + token.getEndColumn() + "]");
    for (int i = 0; i < token.getChildren().size(); i++)
    {
      printTree((ExpressionToken)token.getChildren().get(i), nLevel + 1);
    }
  }
}
