/*
 * Covers dumping the token tree, the typed lookup of ExpressionObjectMap, and the item grammar's
 * metadata. dumpTree writes one line per token, indented three spaces per level, either to a
 * PrintWriter or as trace calls to an ErrorHandler.
 */
package oracle.dss.calculation.expression;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import oracle.dss.calculation.expression.model.ExpressionObjectMap;
import oracle.dss.calculation.expression.model.GuidObjectMapValue;
import oracle.dss.calculation.expression.resolver.GrammarMetadata;
import oracle.dss.calculation.expression.resolver.GrammarMetadataProvider;
import oracle.dss.calculation.expression.resolver.impl.CmItemGrammarMetadataProvider;
import oracle.dss.calculation.expression.resolver.token.ExpressionToken;
import oracle.dss.calculation.expression.resolver.token.RootExpressionToken;
import oracle.dss.calculation.expression.resolver.token.SimpleExpressionToken;
import oracle.dss.util.ErrorHandler;

class TokenTreeAndMetadataTest
{
  @Test
  void dumpTreeToPrintWriterAndErrorHandler()
  {
    CalcExpressionContext ctx = BiCalcParserTest.context(null);
    RootExpressionToken root = (RootExpressionToken)BiCalcParserTest.parse(ctx, "1 + 2").getParsedObject();
    StringWriter sw = new StringWriter();
    root.dumpTree(new PrintWriter(sw, true), 0);
    String[] lines = sw.toString().split("\\R");
    // "1 + 2" gives the root and two operands, so three lines, and the second operand is at depth
    // 1.
    assertEquals(3, lines.length);
    assertEquals(root.toString(), lines[0]);
    assertEquals("   " + root.getChildren().get(1), lines[2]);

    List<String> traced = new ArrayList<>();
    root.dumpTree(new ErrorHandler()
    {
      public void error(Throwable t, String c, String m) {}
      public void log(String s, String c, String m) {}
      public void trace(String s, String c, String m) { traced.add(s + "|" + c + "|" + m); }
    }, 0);
    // Each trace call passes the line, the RootExpressionToken class name, and "dumpTree".
    assertEquals(lines[0] + "|" + RootExpressionToken.class.getName() + "|dumpTree", traced.get(0));
    assertEquals(3, traced.size());
  }

  @Test
  @SuppressWarnings("unchecked")
  void objectMapHoldsOnlyObjectMapValues()
  {
    ExpressionObjectMap map = new ExpressionObjectMap();
    map.put("a", new GuidObjectMapValue("g1", "L1"));
    // put accepts any object, but getObjectMapValue returns null for a value that is not an
    // ObjectMapValue.
    map.put("b", "not a value");
    // Equality is expected to depend on the first argument only, not on the level.
    assertEquals(new GuidObjectMapValue("g1", "other level"), map.getObjectMapValue("a"));
    assertNotEquals(new GuidObjectMapValue("g2"), map.getObjectMapValue("a"));
    assertNull(map.getObjectMapValue("b"));
  }

  @Test
  void itemGrammarSupportsEveryTokenAndFunction()
  {
    GrammarMetadataProvider provider = new CmItemGrammarMetadataProvider();
    ExpressionToken plus = new SimpleExpressionToken(2, "+", 1, 3, 1, 3);
    GrammarMetadata md = provider.getGrammarMetadata(plus);
    assertEquals(List.of(2, "+", true), List.of(md.getTokenType(), md.getImage(), md.isSupported()));
    assertTrue(provider.getFunctionMetadata("SUM").isSupported());
    // A null function name gives the same metadata object as "SUM".
    assertSame(provider.getFunctionMetadata("SUM"), provider.getFunctionMetadata(null));
  }
}
