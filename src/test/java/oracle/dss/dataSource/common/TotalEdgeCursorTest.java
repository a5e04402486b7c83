/*
 * Checks the row edge cursor that MainWithTotalCubeCursor builds for a cube whose rows are Region
 * by Product, with one total step on each layer and the West Juice slice hidden. setUp builds the
 * cube and open wraps it in the cursors. Each test then reads header layout, coordinates, member
 * metadata or cell data through the edge cursor or a DataAccess. layout turns every slice into one
 * text line, so a single string compares the whole header. Tests that change the cube must reopen
 * the cursors, or clear the caches and rerun initExtent, before reading again.
 */
package oracle.dss.dataSource.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import oracle.dss.gridView.GridView;
import oracle.dss.selection.step.TotalStep;
import oracle.dss.util.DataAccess;
import oracle.dss.util.QDR;
import oracle.dss.util.SliceOutOfRangeException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.olap.OlapCatalog;
import standin.olap.OlapCube;
import standin.olap.OlapDimension;

// Rows Region x Product, West without Juice, a subtotal per region and a grand total: slices
// East Tea, Coffee, Juice 0-2, East subtotal 3, West Tea, Coffee 4-5, West subtotal 6, grand total 7.
class TotalEdgeCursorTest
{
  private OlapCube m_cube;
  private OlapCatalog m_catalog;
  /**
   * Rebuilt by open, so a test that changes a total step must call open again before the change
   * shows.
   */
  private MainWithTotalCubeCursor m_cc;
  /**
   * Edge 1 is the row edge that carries the totals; edge 0 holds the measures and stays a plain
   * cursor.
   */
  private EdgeCursor m_ec;

  @BeforeEach
  void setUp() throws Exception
  {
    OlapDimension measures = new OlapDimension("Measures", "Measures").addMembers("Sales");
    OlapDimension region = new OlapDimension("Region", "Region").addMembers("East", "West")
      .addLevel("AREA", "Area", "A");
    OlapDimension product = new OlapDimension("Product", "Product").addMembers("Tea", "Coffee", "Juice");
    m_catalog = new OlapCatalog().addDimension(measures).addDimension(region).addDimension(product);
    // Region and Product share edge 1 as layers 0 and 1. Hiding West Juice leaves West two
    // products, so West spans 3 slices (Tea, Coffee, subtotal) against East's 4. A null third
    // TotalStep argument gives the labels in LAYOUT; a format string replaces them, as a later
    // test shows.
    m_cube = new OlapCube("Measures").addDimension(0, measures).addDimension(1, region)
      .addDimension(1, product).hideSlice(1, "West", "Juice").setValue("7", "Sales", "West", "Coffee")
      .setLayerTotal(1, 0, new TotalStep("Region", null, null))
      .setLayerTotal(1, 1, new TotalStep("Product", null, null));
    open();
  }

  private void open() throws Exception
  {
    m_cc = new MainWithTotalCubeCursor(new CubeCursor(new Query(m_catalog, m_cube), m_cube, m_cube), m_cube);
    m_ec = m_cc.getEdgeCursor(1);
  }

  // per slice and layer: start layer/depth start+span context label; then the dimension depth
  private String layout(int slices) throws Exception
  {
    StringBuilder sb = new StringBuilder();
    for (int s = 0; s < slices; s++)
    {
      // d walks the two layers of the row edge, Region then Product.
      for (int d = 0; d < 2; d++)
      {
        sb.append(m_ec.getMemberStartLayer(0, d, s)).append('/').append(m_ec.getMemberDepth(0, d, s))
          .append(' ').append(m_ec.getDimensionSpanStartIndex(0, d, s)).append('+')
          .append(m_ec.getDimensionSpan(0, d, s)).append(' ')
          .append(Arrays.toString(m_ec.getContextFromAbsolute(0, d, s))).append(' ')
          .append(m_ec.getValue(0, d, s, "label")).append(" | ");
      }
      // Dimension depth is 2 where a product member exists and 1 for the grand total, which spans
      // both layers from the region layer.
      sb.append(m_ec.getDimensionDepth(0, s)).append('\n');
    }
    return sb.toString();
  }

  /**
   * Read each line as start layer/depth, span start+span, context, label. At slice 7 the grand
   * total starts at layer 0 with depth 2, so both layers report the same cell and the product
   * context is -1. At slice 3 the subtotal sits at depth 1 in layer 1, under East's span 0+4.
   */
  private static final String LAYOUT =
    "0/1 0+4 [0] East | 1/1 0+1 [0, 0] Tea | 2\n" +
    "0/1 0+4 [0] East | 1/1 1+1 [0, 1] Coffee | 2\n" +
    "0/1 0+4 [0] East | 1/1 2+1 [0, 2] Juice | 2\n" +
    "0/1 0+4 [0] East | 1/1 3+1 [0, 3] Product Subtotal | 2\n" +
    "0/1 4+3 [1] West | 1/1 4+1 [1, 0] Tea | 2\n" +
    "0/1 4+3 [1] West | 1/1 5+1 [1, 1] Coffee | 2\n" +
    "0/1 4+3 [1] West | 1/1 6+1 [1, 2] Product Subtotal | 2\n" +
    "0/2 7+1 [2] Grand Total | 0/2 7+1 [2, -1] Product Subtotal | 1\n";

  @Test
  void headerLayoutOfRealMembersAndTotals() throws Exception
  {
    // Only the row edge, which has total steps, gets the total cursor.
    assertTrue(m_ec instanceof TotalEdgeCursor);
    assertFalse(m_cc.getEdgeCursor(0) instanceof TotalEdgeCursor);
    assertEquals(LAYOUT, layout(8));
  }

  @Test
  void coordinatesAndCountsFollowTheHPosOfTotals() throws Exception
  {
    // At layer 1 only the region coordinate counts: {0}, {0,0} and {0,3} all give East's four
    // children, and {1} gives West's three. null at layer 0 gives East, West and the grand total,
    // 3. Under the grand total, {2} and {2,-1} have no children and give 0.
    long[][] hPos = {null, {0}, {1}, {0, 0}, {0, 3}, {2, -1}, {2}};
    int[] layer = {0, 1, 1, 1, 1, 1, 1};
    long[] counts = {3, 4, 3, 4, 4, 0, 0};
    for (int i = 0; i < hPos.length; i++)
      assertEquals(counts[i], m_ec.getSpecificDimensionCount(0, hPos[i], layer[i]), "count " + i);
    // {1,2} is West's subtotal at slice 6. {2} at layer 0 and {2,-1} at layer 1 both reach slice
    // 7. {0} at layer 1 lacks a product, {1,3} is past West's three children and {2,0} names a
    // product under the grand total, so each gives -1.
    long[][] contexts = {{0, 0}, {0, 3}, {1, 2}, {2}, {2, -1}, {0}, {1, 3}, {2, 0}};
    layer = new int[] {1, 1, 1, 0, 1, 1, 1, 1};
    long[] slices = {0, 3, 6, 7, 7, -1, -1, -1};
    for (int i = 0; i < contexts.length; i++)
      assertEquals(slices[i], m_ec.getAbsoluteFromContext(0, contexts[i], layer[i]), "slice " + i);
  }

  @Test
  void memberMetadataOfRealMembersAndTotals() throws Exception
  {
    // At slice 3 only the product layer is a total; East above it is a real member.
    assertEquals(Boolean.TRUE, m_ec.getValue(0, 1, 3, "isTotal"));
    assertEquals(Boolean.FALSE, m_ec.getValue(0, 0, 3, "isTotal"));
    assertEquals(Integer.valueOf(0), m_ec.getValue(0, 0, 7, "hierLevel"));
    // Addresses a member by parent hPos, layer and index: under {1} at layer 1, index 2 is West's
    // subtotal and index 1 is Coffee.
    assertEquals(Boolean.TRUE, m_ec.getSpecificDimValue(0, new long[] {1}, 1, 2, "isTotal"));
    assertEquals("Coffee", m_ec.getSpecificDimValue(0, new long[] {1}, 1, 1, "value"));
    assertEquals("Grand Total", m_ec.getSpecificDimValue(0, null, 0, 2, "label"));
    assertEquals("Product Subtotal", m_ec.getSpecificDimValue(0, new long[] {0}, 1, 3, "label"));
    // Index 4 is past East's four children, so the answer is null rather than an exception.
    assertNull(m_ec.getSpecificDimValue(0, new long[] {0}, 1, 4, "label"));
    String[] ids = new String[8];
    for (int s = 0; s < 8; s++)
      ids[s] = (String)m_ec.getValue(0, 1, s, "value");
    // The product ids of the two subtotals and the grand total all differ, and the direct lookup
    // of West's subtotal returns the same id as slice 6.
    assertEquals(3, Arrays.asList(ids[3], ids[6], ids[7]).stream().distinct().count());
    assertEquals(ids[6], m_ec.getSpecificDimValue(0, new long[] {1}, 1, 2, "value"));
    // Slice 8 is one past the last slice; the range error comes wrapped in QueryRuntimeException.
    QueryRuntimeException e = assertThrows(QueryRuntimeException.class, () -> m_ec.getValue(0, 0, 8, "value"));
    assertTrue(e.getCause() instanceof SliceOutOfRangeException);
  }

  @Test
  void totalLabelKeepsTheLevelsOfItsDimensionWhateverWasAskedBefore() throws Exception
  {
    // The format string {0} on the region total makes the grand total read All Area, from Region's
    // Area level, while the product subtotal keeps its default label.
    m_cube.setLayerTotal(1, 0, new TotalStep("Region", null, "All {0}"));
    open();
    assertEquals("Product Subtotal", m_ec.getValue(0, 1, 3, "label"));
    assertEquals("All Area", m_ec.getValue(0, 0, 7, "label"));
  }

  @Test
  void cachesGiveTheSameAnswersAndFollowNewData() throws Exception
  {
    assertEquals(LAYOUT, layout(8));
    assertEquals(LAYOUT, layout(8));
    // With caching off, the layout must match the cached reads.
    m_cc.setCachingOn(false);
    assertEquals(LAYOUT, layout(8));
    m_cc.setCachingOn(true);
    // Hiding East Juice changes the data under an open cursor. Both clearAllCaches and
    // initExtent(1) run before the reads; afterwards East spans 3 and the grand total moves to
    // slice 6.
    m_cube.hideSlice(1, "East", "Juice");
    m_ec.clearAllCaches();
    ((TotalEdgeCursor)m_ec).initExtent(1);
    assertEquals(3, m_ec.getDimensionSpan(0, 0, 0));
    assertEquals("Product Subtotal", m_ec.getValue(0, 1, 2, "label"));
    assertEquals(6, m_ec.getAbsoluteFromContext(0, new long[] {2}, 0));
    TotalEdgeCursor tec = (TotalEdgeCursor)m_ec;
    // Keys with the same slice but a different first value must differ, so a depth cached for one
    // page is not reused for another.
    assertNotEquals(tec.new IndexKey(0, 7), tec.new IndexKey(1, 7), "a depth cached for one page");
  }

  @Test
  void dataAccessShowsTheTotalsToTheViews() throws Exception
  {
    GridView view = new GridView();
    view.setDataSource(m_cc);
    DataAccess da = view.getGridViewModel().getDataAccess();
    assertEquals(8, da.getEdgeExtent(1));
    // Row slice 5 lies in West's region span of 3.
    assertEquals(3, da.getMemberExtent(1, 0, 5));
    // Slice 5 is West Coffee, whose value setUp set to the string 7.
    assertEquals("7", da.getValue(5, 0, "dataUnformatted"));
    assertEquals(Boolean.TRUE, da.getValue(6, 0, "dataIsTotal"));
    // The QDR of West's subtotal names West for Region and the total's own product id for Product.
    QDR qdr = da.getValueQDR(6, 0, 1);
    assertEquals("West", qdr.getDimMember("Region").getData());
    assertEquals(m_ec.getValue(0, 1, 6, "value"), qdr.getDimMember("Product").getData());
    assertThrows(QueryRuntimeException.class, () -> da.getValue(8, 0, "dataUnformatted"));
  }

  @Test
  void totalCellsHoldTheSumOfTheRealCellsUnderThem() throws Exception
  {
    // The East subtotal is 1 + 2 with Coffee unset, so it is the long 3. The grand total is 1 + 2
    // + 0.5 = 3.5, so the string 7 on West Coffee adds nothing to the sum.
    m_cube.setValue(1, "Sales", "East", "Tea").setValue(2, "Sales", "East", "Juice").setValue(0.5, "Sales", "West", "Tea");
    DataAccess da = m_cc.getDataAccess();
    assertEquals(3L, da.getValue(3, 0, "dataUnformatted"));
    assertEquals("3", da.getValue(3, 0, "dataFormatted"));
    assertEquals(3.5, da.getValue(7, 0, "dataUnformatted"));
  }
}
