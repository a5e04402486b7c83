/*
 * Drives XMLGenerator end to end: each test builds an in-memory OLAP cube, binds it to a crosstab,
 * table or graph, registers that view in a Template with an output type and parses the generated
 * XML to compare elements in document order. Output type 0 gives the layout form of pages, header
 * Items and Cells, type 1 one ROW per data cell, and type 2 one ROW per member combination holding
 * all its measures. Other tests cover totals, styling, pinning keys, chunked enumeration,
 * subqueries, listeners, generator options and output encoding. Every test works through a context
 * whose log output is discarded.
 */
package oracle.dss.xmlpublish;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.dss.crosstab.Crosstab;
import oracle.dss.dataSource.common.CubeCursor;
import oracle.dss.dataSource.common.MainWithTotalCubeCursor;
import oracle.dss.dataSource.common.Query;
import oracle.dss.dataView.DataviewCommon;
import oracle.dss.dataView.managers.ViewFormat;
import oracle.dss.dataView.managers.ViewStyle;
import oracle.dss.graph.Graph;
import oracle.dss.selection.step.TotalStep;
import oracle.dss.table.Table;
import oracle.dss.xmlpublish.adapter.XMLPublishAdapter;
import oracle.dss.xmlpublish.common.ApplicationContext;
import oracle.dss.xmlpublish.common.Link;
import oracle.dss.xmlpublish.common.Logger;
import oracle.dss.xmlpublish.common.PinInfo;
import oracle.dss.xmlpublish.common.Template;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import standin.olap.OlapCatalog;
import standin.olap.OlapCube;
import standin.olap.OlapDimension;
import standin.olap.OlapTable;

class XMLGeneratorTest
{
  /**
   * JUnit creates a new instance for each test method by default, so every test starts from a
   * fresh context.
   */
  private final ApplicationContext m_ctx = new ApplicationContext();
  {
    // The logger writes into a buffer nothing reads, keeping generator log output off the console.
    m_ctx.setLogger(new Logger(new PrintStream(new ByteArrayOutputStream())));
  }

  /** Product {TV, <Radio>} x Measures {Sales, Cost & tax}, values 100, 101 / 110, 111 (+1000 per year). */
  private static OlapCube cube(String... years)
  {
    // Year goes on layer 2, which the layout output splits into pages, Product on layer 1 as rows
    // and Measures on layer 0 as columns.
    OlapCube c = new OlapCube("Measures");
    if (years.length > 0)
      c.addDimension(2, new OlapDimension("Year", "Year").addMembers(years));
    c.addDimension(1, new OlapDimension("Product", "Product").addMember("TV", "TV").addMember("RADIO", "<Radio>"));
    c.addDimension(0, new OlapDimension("Measures", "Measures").addMember("SALES", "Sales").addMember("COST", "Cost & tax"));
    // Math.max makes the outer loop run once when no years are given, so a two-dimensional cube
    // still gets its four values.
    for (int y = 0; y < Math.max(years.length, 1); y++)
      for (int p = 0; p < 2; p++)
        for (int m = 0; m < 2; m++)
        {
          List<String> key = new ArrayList<>();
          if (years.length > 0)
            key.add(years[y]);
          key.add(p == 0 ? "TV" : "RADIO");
          key.add(m == 0 ? "SALES" : "COST");
          // Member keys follow the dimension order, year first; for example year index 1, RADIO,
          // COST gives 100 + 1000 + 10 + 1 = 1111.
          c.setValue(100.0 + 1000 * y + 10 * p + m, key.toArray(new String[0]));
        }
    return c;
  }

  private static Crosstab crosstab(OlapCube c)
  {
    Crosstab xt = new Crosstab();
    xt.setDataSource(c);
    return xt;
  }

  /**
   * The view is registered under the OLAP type with fixed workbook and worksheet names, and type
   * picks the output form.
   */
  private Template template(DataviewCommon dv, int type)
  {
    Template t = new Template(m_ctx);
    t.registerDataview("OLAP", "wb", "ws", dv, null);
    t.setXMLOutputType(type);
    return t;
  }

  /**
   * Taking Object lets String, StringBuffer and StringBuilder results be parsed alike through
   * toString, encoded as UTF-8 bytes.
   */
  private static Document parse(Object xml) throws Exception
  {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(new ByteArrayInputStream(xml.toString().getBytes(StandardCharsets.UTF_8)));
  }

  /** "tag[attr]=text" of every element with one of the tags, in document order. */
  private static List<String> items(Document d, String attr, String... tags)
  {
    return items(d.getDocumentElement(), attr, tags);
  }

  /**
   * getElementsByTagName("*") returns the descendants in document order but not root itself; a
   * missing attribute reads as an empty string, and text content includes all nested text.
   */
  private static List<String> items(Element root, String attr, String... tags)
  {
    List<String> out = new ArrayList<>();
    NodeList all = root.getElementsByTagName("*");
    for (int i = 0; i < all.getLength(); i++)
    {
      Element e = (Element)all.item(i);
      if (Arrays.asList(tags).contains(e.getTagName()))
        out.add(e.getTagName() + "[" + e.getAttribute(attr) + "]=" + e.getTextContent().trim());
    }
    return out;
  }

  @Test
  void rowsetFormsGroupByMemberCombinationOrWriteOneRowPerCell() throws Exception
  {
    // Type 2 groups each product's two measures into one ROW, and the escaped <Radio> and Cost &
    // tax read back as written.
    Document d = parse(new XMLGenerator(m_ctx).getXML(template(crosstab(cube()), 2)));
    assertEquals("1", d.getDocumentElement().getAttribute("schema-major-version"));
    assertEquals(2, d.getElementsByTagName("ROW").getLength());
    assertEquals(List.of("Dimension[Product]=TV", "Measure[Sales]=100.0", "Measure[Cost & tax]=101.0",
                         "Dimension[Product]=<Radio>", "Measure[Sales]=110.0", "Measure[Cost & tax]=111.0"),
                 items(d, "label", "Dimension", "Measure"));

    // Type 1 writes one ROW per cell and repeats the product in each, so two products times two
    // measures gives four.
    d = parse(new XMLGenerator(m_ctx).getXML(template(crosstab(cube()), 1)));
    assertEquals(4, d.getElementsByTagName("ROW").getLength());
    assertEquals(List.of("Dimension[Product]=TV", "Measure[Sales]=100.0", "Dimension[Product]=TV", "Measure[Cost & tax]=101.0"),
                 items(d, "label", "Dimension", "Measure").subList(0, 4));
  }

  @Test
  void layoutFormWritesOnePagePerPageMemberWithLabelsSpansAndCells() throws Exception
  {
    Document d = parse(new XMLGenerator(m_ctx).getXML(template(crosstab(cube("2004", "2005")), 0)));
    NodeList pages = d.getElementsByTagName("Page");
    assertEquals("2", ((Element)pages.item(2)).getAttribute("num"));
    assertEquals(List.of("Items[Year]=2004", "Items[Measures]=Sales", "Items[Measures]=Cost & tax",
                         "Items[Product]=TV", "Items[Product]=<Radio>"),
                 items(d, "name", "Items").subList(0, 5));
    // The fifth cell starts the second page, where 2005 adds 1000, so its TV Sales is 1100; two
    // years times four cells gives 8.
    assertEquals(List.of("Cell[]=100.0", "Cell[]=101.0", "Cell[]=110.0", "Cell[]=111.0", "Cell[]=1100.0"),
                 items(d, "", "Cell").subList(0, 5));
    assertEquals(8, d.getElementsByTagName("Cell").getLength());
  }

  @Test
  void layoutSpansCoverEachOuterMember() throws Exception
  {
    OlapCube c = new OlapCube("Measures");
    c.addDimension(1, new OlapDimension("Region", "Region").addMembers("East", "West"));
    c.addDimension(1, new OlapDimension("Product", "Product").addMembers("TV", "Phone"));
    c.addDimension(0, new OlapDimension("Year", "Year").addMembers("2004"));
    c.addDimension(0, new OlapDimension("Measures", "Measures").addMembers("Sales", "Cost"));
    Document d = parse(new XMLGenerator(m_ctx).getXML(template(crosstab(c), 0)));
    // Each column header item repeats its outer Year member with span 2, covering the two measures
    // under it, while each measure spans 1.
    assertEquals(List.of("Items[2]=2004", "Items[1]=Sales", "Items[2]=2004", "Items[1]=Cost"),
                 items(d, "span", "Items").subList(0, 4));
    NodeList cols = d.getElementsByTagName("Items");
    // Only the first repetition of the Year member carries colHeader 1; the second has none.
    assertEquals("1", ((Element)cols.item(0)).getAttribute("colHeader"));
    assertEquals("", ((Element)cols.item(2)).getAttribute("colHeader"));
    // On rows, East spans its two products, its repetition before Phone carries no span, and West
    // starts a new span of 2.
    assertEquals(List.of("Items[2]=East", "Items[1]=TV", "Items[]=East", "Items[1]=Phone", "Items[2]=West"),
                 items(d, "span", "Items").subList(4, 9));
  }

  @Test
  void rowsetOfTotalsOnRowsAndColumnsHoldsTheTotalRowsAndKeepsTheLabelsOfRealRows() throws Exception
  {
    OlapDimension region = new OlapDimension("Region", "Region").addMembers("East");
    OlapDimension product = new OlapDimension("Product", "Product").addMember("TV", "TV").addMember("RADIO", "<Radio>");
    OlapDimension measures = new OlapDimension("Measures", "Measures").addMember("SALES", "Sales");
    OlapCube c = new OlapCube("Measures").addDimension(1, region).addDimension(1, product).addDimension(0, measures)
      .setValue(1.0, "East", "TV", "SALES").setValue(2.0, "East", "RADIO", "SALES")
      .setLayerTotal(1, 1, new TotalStep("Product", null, null)).setLayerTotal(0, 0, new TotalStep("Measures", null, null));
    Query q = new Query(new OlapCatalog().addDimension(region).addDimension(product).addDimension(measures), c);
    Crosstab xt = new Crosstab();
    xt.setDataSource(new MainWithTotalCubeCursor(new CubeCursor(q, c, c), c));
    // rows TV, <Radio>, subtotal; columns Sales, grand total: column 1 is a total, the rows are not
    Document d = parse(new XMLGenerator(m_ctx).getXML(template(xt, 1)));
    // With one measure the grand total column repeats each row's Sales value, and the subtotal row
    // sums 1 + 2 = 3.
    assertEquals(List.of("Measure[Sales]=1.0", "Measure[Grand Total]=1.0", "Measure[Sales]=2.0", "Measure[Grand Total]=2.0",
                         "Measure[Sales]=3.0", "Measure[Grand Total]=3.0"), items(d, "label", "Measure"));
    // Each ROW carries a Region and a Product element, and each row header yields two ROWs, so
    // index 5 is the Product of the third ROW, the first for <Radio>, and index 9 that of the
    // fifth, the first total ROW.
    assertEquals("Dimension[Product]=<Radio>", items(d, "label", "Dimension").get(5));
    // a total row names its total by the label the row header carries
    assertEquals("Dimension[Product]=Product Subtotal", items(d, "label", "Dimension").get(9));
  }

  @Test
  void rowsetGrandTotalOverBothRowLayersNamesNoInnerMember() throws Exception
  {
    OlapDimension year = new OlapDimension("Year", "Year").addMembers("2004");
    OlapDimension region = new OlapDimension("Region", "Region").addMembers("East", "West");
    OlapDimension product = new OlapDimension("Product", "Product").addMembers("TV", "Radio");
    OlapDimension measures = new OlapDimension("Measures", "Measures").addMember("SALES", "Sales");
    // Both row layers get totals, on Region and on Product, so the row edge ends in a grand total
    // over both.
    OlapCube c = new OlapCube("Measures").addDimension(2, year).addDimension(1, region).addDimension(1, product)
      .addDimension(0, measures).setValue(1.0, "2004", "East", "TV", "SALES").setValue(2.0, "2004", "East", "Radio", "SALES")
      .setValue(3.0, "2004", "West", "TV", "SALES").setValue(4.0, "2004", "West", "Radio", "SALES")
      .setLayerTotal(1, 0, new TotalStep("Region", null, null)).setLayerTotal(1, 1, new TotalStep("Product", null, null));
    Query q = new Query(new OlapCatalog().addDimension(year).addDimension(region).addDimension(product).addDimension(measures), c);
    Crosstab xt = new Crosstab();
    xt.setDataSource(new MainWithTotalCubeCursor(new CubeCursor(q, c, c), c));
    // Types 1 and 2 give the same ROWs here, because with a single measure and no column total
    // each row header yields one ROW.
    for (int type = 1; type <= 2; type++)
    {
      NodeList rows = parse(new XMLGenerator(m_ctx).getXML(template(xt, type))).getElementsByTagName("ROW");
      Element last = (Element)rows.item(rows.getLength() - 1);
      // The last ROW is the grand total: it names the Year, labels Region Grand Total, carries no
      // Product element and sums 1 + 2 + 3 + 4 = 10.
      assertEquals(List.of("Dimension[Year]=2004", "Dimension[Region]=Grand Total", "Measure[Sales]=10.0"),
                   items(last, "label", "Dimension", "Measure"));
      // The ROW before it is a Product subtotal, and its third Dimension holds the subtotal label.
      assertEquals("Dimension[Product]=Product Subtotal", items((Element)rows.item(rows.getLength() - 2), "label", "Dimension").get(2));
    }
  }

  @Test
  void tableAndGraphTakeTheirOwnPaths() throws Exception
  {
    Table tb = new Table();
    tb.setDataSource(new OlapTable(cube("2004")));
    Document d = parse(new XMLGenerator(m_ctx).getXML(template(tb, 0)));
    assertEquals(List.of("Items[Year]=2004", "Items[Measures]=Sales", "Items[Measures]=Cost & tax", "Items[Product]=TV",
                         "Items[Product]=<Radio>"), items(d, "name", "Items"));
    // The fourth cell is Radio Cost: 100 + 10 + 1 = 111.
    assertEquals("111.0", d.getElementsByTagName("Cell").item(3).getTextContent());

    d = parse(new XMLGenerator(m_ctx).getXML(template(tb, 2)));
    // In the table's rowset the page member Year comes out as a Measure element ahead of the two
    // values, and the two products give two ROWs.
    assertEquals(List.of("Measure[Year]=2004", "Measure[Sales]=100.0", "Measure[Cost & tax]=101.0"),
                 items(d, "label", "Measure").subList(0, 3));
    assertEquals(2, d.getElementsByTagName("ROW").getLength());

    OlapCube c = new OlapCube("Measures");
    c.addDimension(1, new OlapDimension("Region", "Region").addMembers("East"));
    c.addDimension(0, new OlapDimension("Product", "Product").addMember("RA", "Radio & Hi-Fi"));
    c.addDimension(0, new OlapDimension("Measures", "Measures").addMembers("Sales"));
    c.setValue(1.0, "East", "RA", "Sales");
    tb.setDataSource(new OlapTable(c));
    d = parse(new XMLGenerator(m_ctx).getXML(template(tb, 2)));
    // With Product on layer 0 beside Measures, the rowset holds only the single Sales value, with
    // no Dimension element for Region.
    assertEquals(List.of("Measure[Sales]=1.0"), items(d, "label", "Dimension", "Measure"));

    Graph g = new Graph();
    g.setDataSource(cube("2004", "2005"));
    d = parse(new XMLGenerator(m_ctx).getXML(template(g, 2)));
    assertEquals(4, d.getElementsByTagName("ROW").getLength());
    // Each graph ROW holds Year, Product and both measures, four items, so items 12 to 15 are the
    // fourth ROW: 2005 and <Radio>, with 100 + 1000 + 10 = 1110 and 1111.
    assertEquals(List.of("Dimension[Year]=2005", "Dimension[Product]=<Radio>", "Measure[Sales]=1110.0", "Measure[Cost & tax]=1111.0"),
                 items(d, "label", "Dimension", "Measure").subList(12, 16));
  }

  @Test
  void styledCellsWriteTheirAttributesOnlyWithExportFormats() throws Exception
  {
    // TV Sales is replaced by a string with markup characters, so formattedValue is also checked
    // on a non-numeric cell.
    Crosstab xt = crosstab(cube().setValue("R&D \"1\"", "TV", "SALES"));
    ViewStyle style = new ViewStyle(xt, null);
    style.setFont(new Font("Serif", Font.BOLD, 12));
    style.setBackground(Color.RED);
    style.setHorizontalAlignment(3);
    style.setBorderStyle(4, 2);
    // The one-element array lets the lambda count its calls; ++reads[0] > 0 is always true, so
    // every evaluation is counted before the value is compared with 111.0.
    int[] reads = {0};
    xt.getGridViewModel().getGridViewDatabodyStyleManager()
      .addDataStyle(v -> ++reads[0] > 0 && Double.valueOf(111.0).equals(v), style);
    xt.getColumnHeader().getViewStyle().setUnderline(true);
    xt.setLocale(Locale.ENGLISH);
    ViewFormat format = xt.getGridViewFormatManager().getDataCellViewFormat(xt, 0, 0);
    format.setDecimalDigit(2);
    format.setScaleFactor(2);

    Document d = parse(new XMLGenerator(m_ctx).getXML(template(xt, 0)));
    // The fourth cell holds 111.0, the one the data style matches, so it carries the font, colour,
    // alignment and border attributes and the value formatted with two decimals and scale factor
    // 2.
    Element cell = (Element)d.getElementsByTagName("Cell").item(3);
    assertEquals("Serif/12pt/true/#FF0000/center/dashed/0.11",
                 String.join("/", cell.getAttribute("fontName"), cell.getAttribute("fontSize"), cell.getAttribute("bold"),
                             cell.getAttribute("background"), cell.getAttribute("horizontalAlignment"),
                             cell.getAttribute("bottomBorderStyle"), cell.getAttribute("formattedValue")));
    assertFalse(((Element)d.getElementsByTagName("Cell").item(0)).hasAttribute("bold"));
    assertEquals("R&D \"1\"", ((Element)d.getElementsByTagName("Cell").item(0)).getAttribute("formattedValue"));
    assertEquals("true", ((Element)d.getElementsByTagName("Items").item(0)).getAttribute("underline"));
    // Four reads means the style condition was evaluated once for each of the four data cells.
    assertEquals(4, reads[0]);

    XMLGenerator gen = new XMLGenerator(m_ctx);
    gen.setExportFormats(false);
    ((oracle.dss.gridView.GridViewAppearanceMgr)xt.getDatabody().getAppearanceManager()).clearCache();
    String xml = gen.getXML(template(xt, 0));
    assertFalse(xml.contains("bold") || xml.contains("underline"), xml);
    assertEquals(8, reads[0]);
  }

  @Test
  void oneDataviewCallsWritePinningKeysAndPageBodies() throws Exception
  {
    XMLGenerator gen = new XMLGenerator(m_ctx);
    Crosstab xt = crosstab(cube("2004", "2005"));
    Vector rowPins = new Vector(List.of(new PinInfo("Product", 1)));
    Vector colPins = new Vector(List.of(new PinInfo("Measures", 0)));
    // This overload takes a query id, the view, the row and column pins and an output type, and
    // the id lands on the Query element.
    Document d = parse(gen.getXML(7, xt, rowPins, colPins, 0));
    assertEquals("7", ((Element)d.getElementsByTagName("Query").item(0)).getAttribute("id"));
    // Items of pinned dimensions carry a dimension=member key; Year has no pin and gets none.
    assertEquals(List.of("Items[]=2004", "Items[Measures=SALES]=Sales", "Items[Measures=COST]=Cost & tax",
                         "Items[Product=TV]=TV", "Items[Product=<Radio>]=<Radio>"),
                 items(d, "key", "Items").subList(0, 5));
    // Cells carry only the key of the column pin.
    assertEquals(List.of("Cell[Measures=SALES]=100.0", "Cell[Measures=COST]=101.0"), items(d, "key", "Cell").subList(0, 2));

    StringBuffer sb = new StringBuffer();
    // The StringBuffer overload appends into the buffer and returns null; the appended text is a
    // run of Row elements without one root, so it is wrapped before parsing.
    assertNull(gen.getXML(sb, 7, crosstab(cube()), null, null));
    assertEquals(2, parse("<r>" + sb + "</r>").getElementsByTagName("Row").getLength());
  }

  @Test
  void chunksTogetherHoldAllRowsAcrossPages() throws Exception
  {
    OlapCube c = new OlapCube("Measures");
    String[] years = {"2001", "2002", "2003", "2004", "2005"};
    c.addDimension(2, new OlapDimension("Year", "Year").addMembers(years));
    c.addDimension(1, new OlapDimension("Product", "Product").addMembers("TV", "Radio", "Phone"));
    c.addDimension(0, new OlapDimension("Measures", "Measures").addMembers("Sales"));
    // Cell i goes to year i / 3 and product i % 3, so reading rows in year then product order
    // yields 0 to 14; for example i = 7 lands on 2003, Radio.
    for (int i = 0; i < 15; i++)
      c.setValue(i, years[i / 3], new String[] {"TV", "Radio", "Phone"}[i % 3], "Sales");
    Template t = template(crosstab(c), 1);
    // Two rows per chunk with enumeration type 1 makes the generator hand out the document in
    // pieces through hasMoreElements and nextElement.
    t.setRowsToFetch(2);
    t.setXMLOutputEnumerationType(1);
    XMLGenerator gen = new XMLGenerator(m_ctx);
    gen.setTemplate(t);
    StringBuilder all = new StringBuilder();
    List<String> chunks = new ArrayList<>();
    // The cap of 20 ends the loop if the generator never reports its end, so the count assertion
    // fails instead of the test hanging.
    while (gen.hasMoreElements() && chunks.size() < 20)
    {
      String chunk = (String)gen.nextElement();
      chunks.add(chunk);
      all.append(chunk);
    }
    // Fifteen rows at two per chunk fill eight chunks, the first also opening the document and the
    // last closing it.
    assertEquals(8, chunks.size());
    assertTrue(chunks.get(0).startsWith("<?xml") && !chunks.get(1).contains("<BIData"));
    assertTrue(chunks.get(7).contains("</BIData>") && !chunks.get(6).contains("</Query>"));
    assertEquals(2, chunks.get(1).split("<ROW>").length - 1);
    Document d = parse(all);
    List<String> values = new ArrayList<>();
    for (String s : items(d, "label", "Measure"))
      values.add(s.substring(s.indexOf('=') + 1));
    assertEquals(List.of("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14"), values);
    // Page 2 holds rows 3 to 5, which fall in chunk 1 with rows 2 and 3 and chunk 2 with rows 4
    // and 5, so a Page element for it appears in both; row 14, alone in chunk 7, is on page 5.
    assertTrue(chunks.get(1).contains("<Page num=\"2\">") && chunks.get(2).contains("<Page num=\"2\">"));
    assertTrue(chunks.get(7).contains("<Page num=\"5\">"));
  }

  @Test
  void detailViewsGetSubqueriesAndLinksCollectMasterPageMembers() throws Exception
  {
    Template t = new Template(m_ctx);
    t.setXMLOutputType(0);
    t.registerDataview("OLAP", "wb", "ws", crosstab(cube("2004", "2005")), null);
    Link link = new Link(1, "Year", 2, "Year", "v");
    t.registerDataSource(cube(), null, new ArrayList(List.of(link)));
    Document d = parse(new XMLGenerator(m_ctx).getXML(t));
    Element sub = (Element)d.getElementsByTagName("Subquery").item(0);
    assertEquals("2", sub.getAttribute("id"));
    assertEquals("", d.getDocumentElement().getFirstChild().getTextContent().trim());
    // The detail cube has no page dimension, so its subquery holds 2 products times 2 measures = 4
    // cells.
    assertEquals(4, sub.getElementsByTagName("Cell").getLength());
    // Generating the master view filled the link with the master's two page members.
    assertEquals(List.of("2004", "2005"), link.getValues());
  }

  @Test
  void listenerHearsEachLoadAndEachPageMove() throws Exception
  {
    List<String> calls = new ArrayList<>();
    XMLGenerator gen = new XMLGenerator(m_ctx);
    gen.addXMLPublishListener(new XMLPublishAdapter()
    {
      public boolean loadData(ApplicationContext ctx, DataviewCommon dv) {return calls.add("load");}
      public boolean setLogicalPage(ApplicationContext ctx, int[] pos, DataviewCommon dv) {return calls.add(Arrays.toString(pos));}
    });
    gen.getXML(template(crosstab(cube("2004", "2005")), 2));
    // loadData is heard once; setLogicalPage is called with position [1] when moving to the second
    // year and then with null, which Arrays.toString prints as "null".
    assertEquals(List.of("load", "[1]", "null"), calls);
    calls.clear();
    Document d = parse(gen.getXML(template(crosstab(cube()), 2)));
    assertEquals(List.of("load", "null"), calls);
    // Without a page dimension only the null call comes, yet one Page element is still written.
    assertEquals(1, d.getElementsByTagName("Page").getLength());
  }

  @Test
  void optionsChangeNamesPagesLevelsAndPreviewWritesTheFile(@TempDir Path dir) throws Exception
  {
    XMLGenerator gen = new XMLGenerator(m_ctx);
    gen.setEntityObjectsUsed(true);
    Document d = parse(gen.getXML(template(crosstab(cube("2001")), 1)));
    // Entity objects add a BIData doctype and switch to short element names, here D with its level
    // in L.
    assertEquals("BIData", d.getDoctype().getName());
    assertEquals("Year", ((Element)d.getElementsByTagName("D").item(0)).getAttribute("L"));

    gen = new XMLGenerator(m_ctx);
    gen.setPageElementsUsed(false);
    gen.setIndentationOn(true);
    d = parse(gen.getXML(template(crosstab(cube("2001")), 0)));
    assertEquals(1, d.getElementsByTagName("Page").getLength());
    assertEquals(2, items(d, "name", "Item").stream().filter(s -> s.equals("Item[Level]=0")).count());

    String home = System.getProperty("user.home");
    // The preview output location is resolved under user.home, so the property points at the temp
    // dir and is restored in finally, because system properties are shared by the whole JVM.
    System.setProperty("user.home", dir.toString());
    try
    {
      Path root = Files.createDirectories(dir.resolve("bipub/root"));
      Template t = template(crosstab(cube()), 2);
      t.setLocalPathName(root.resolve("r.rtf").toString());
      gen = new XMLGenerator(m_ctx);
      gen.setPreviewMode(true);
      // In preview mode getXML returns null and writes the XML beside the template, with .xml in
      // place of .rtf.
      assertNull(gen.getXML(t));
      assertEquals(2, parse(Files.readString(root.resolve("r.xml"))).getElementsByTagName("ROW").getLength());
    }
    finally
    {
      System.setProperty("user.home", home);
    }
  }

  @Test
  void encodingKeepsTextItCanCarry() throws Exception
  {
    OlapCube c = new OlapCube("Measures");
    c.addDimension(1, new OlapDimension("Product", "Produit").addMember("CAFE", "Café"));
    c.addDimension(0, new OlapDimension("Measures", "Measures").addMembers("Sales"));
    c.setValue(1.0, "CAFE", "Sales");
    Template t = template(crosstab(c), 2);
    t.setXMLOutputEncoding("ISO-8859-1");
    // The string is turned into bytes with the charset the template names, so the parse checks
    // that é survives an ISO-8859-1 round trip.
    byte[] xml = new XMLGenerator(m_ctx).getXML(t).getBytes(StandardCharsets.ISO_8859_1);
    assertEquals("Café", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml))
                                             .getElementsByTagName("Dimension").item(0).getTextContent());
  }
}
