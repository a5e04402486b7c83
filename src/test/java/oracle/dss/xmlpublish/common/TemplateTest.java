/*
 * Tests how Template registers dataviews and data sources, saves itself as XML with the RTF in
 * CDATA, and loads that XML back. It also tests link variable naming, persistable components, the
 * RTF add-in path and error logging. Every test builds its Template on m_ctx, whose logger writes
 * into m_log, so tests can check what was logged. JUnit Jupiter makes a new instance for each test
 * by default, so each one starts with an empty log and a fresh context.
 */
package oracle.dss.xmlpublish.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import oracle.dss.dataSource.client.QueryManager;
import oracle.dss.dataView.DataviewCommon;
import oracle.dss.graph.Graph;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataDirector;
import oracle.dss.util.DataSource;
import oracle.dss.util.persistence.AggregateInfo;
import oracle.dss.util.persistence.BIPersistenceException;
import oracle.dss.util.persistence.PersistableAdapter;
import oracle.dss.worksheet.Worksheet;
import oracle.dss.xmlpublish.XMLGenerator;

import org.junit.jupiter.api.Test;

import standin.olap.OlapCatalog;
import standin.olap.OlapCube;
import standin.olap.OlapDimension;
import org.junit.jupiter.api.io.TempDir;

class TemplateTest
{
  /**
   * Smallest DataSource a template accepts, persisted under the name "Source"; both accessors give
   * null, so tests use it only for registration and identity checks.
   */
  static class Source extends PersistableAdapter implements DataSource
  {
    Source() {super("Source");}
    public DataAccess getDataAccess() {return null;}
    public DataDirector getDataDirector() {return null;}
  }

  /**
   * Collects the logger output of m_ctx; the tests at the end of the generator test and the
   * bad-XML test search it for messages.
   */
  private final ByteArrayOutputStream m_log = new ByteArrayOutputStream();
  private final ApplicationContext m_ctx = new ApplicationContext();
  {
    m_ctx.setLogger(new Logger(new PrintStream(m_log)));
  }

  /**
   * One-element Vector holding a PinInfo, in the form Pin takes for its row and column pin lists.
   */
  private static Vector pins(String dim, int type)
  {
    return new Vector(Arrays.asList(new PinInfo(dim, type)));
  }

  /**
   * Minimal template XML: the given Dataview elements, an empty DataSourceRefs and the RTF as
   * CDATA; xml("", "") gives
   * "<Template><DataviewRefs></DataviewRefs><DataSourceRefs/><![CDATA[]]></Template>".
   */
  private static String xml(String refs, String rtf)
  {
    return "<Template><DataviewRefs>" + refs + "</DataviewRefs><DataSourceRefs/><![CDATA[" + rtf + "]]></Template>";
  }

  @Test
  void savedTemplateLoadsBackIntoNewTemplate(@TempDir Path dir) throws Exception
  {
    Template t = new Template(m_ctx);
    // Links query 1 to query 2 on Time to Month; the same list goes to dataview 2 and data source
    // 3, so the master link map entry for "1" is expected to hold 2 links.
    ArrayList links = new ArrayList(Arrays.asList(new Link(1, "Time", 2, "Month", null, t.getLinkVariableName("Sales"))));
    // Dataviews and data sources share one id sequence: 1, 2, then 3 for the source, leaving 4 as
    // the next query id.
    assertEquals(1, t.registerDataview("EUL", null, "WS1", new Graph(), new Pin(pins("Geo", 1), null)));
    assertEquals(2, t.registerDataview("olap", "WB", "WS2", new Graph(), null, links));
    Source ds = new Source();
    assertEquals(3, t.registerDataSource(ds, new Pin(null, pins("Prod", 2)), links));
    Path rtf = dir.resolve("r.rtf");
    // The RTF holds '<', '&' and a newline, which must survive unescaped inside CDATA; the saved
    // and reloaded RTF gain a trailing newline.
    Files.writeString(rtf, "{\\rtf1 <a> & b\n}");
    t.setLocalPathName(rtf.toString());
    String saved = t.getXMLAsString();
    assertTrue(saved.endsWith("<![CDATA[{\\rtf1 <a> & b\n}\n]]></Template>"), saved);
    // The data source object is not in the XML; the components are handed to the loaded template
    // separately, and the same instance is expected back for id 3.
    AggregateInfo[] components = t.getPersistableComponents();

    Template loaded = new Template();
    Hashtable env = new Hashtable();
    env.put(Template.APP_CONTEXT, m_ctx);
    // A template built without arguments takes its context from the environment under APP_CONTEXT.
    loaded.initialize(env);
    assertTrue(loaded.setXMLAsString(saved));
    loaded.setPersistableComponents(components);

    assertEquals("{\\rtf1 <a> & b\n}\n", new String(loaded.getRTF()));
    assertEquals(Arrays.asList("1", "2", "3"), loaded.getReferencedDataviews());
    assertEquals(4, loaded.getNextQueryID());
    DataviewRef ref = loaded.getDataviewRef(1);
    assertEquals(Template.EUL, ref.getType());
    assertEquals("Graph", ref.getViewType());
    assertEquals("WB", loaded.getDataviewRef(2).getWorkbookOID());
    assertEquals("Geo", ((PinInfo)loaded.getRowPinningInfo(1).get(0)).getDimension());
    assertEquals(2, ((PinInfo)loaded.getColumnPinningInfo(3).get(0)).getPinnedBy());
    Link link = (Link)loaded.getLinks(3).get(0);
    assertEquals("Month", link.getDetailDimension());
    assertNull(link.getParameterName());
    assertEquals(2, ((ArrayList)loaded.getMasterLinkMap().get("1")).size());
    assertSame(ds, loaded.getDataSource(3));
  }

  @Test
  void linkVariableNamesAreMadeUnique()
  {
    Template t = new Template(m_ctx);
    // Names are lowercased, spaces become '.', and a name already given out gets a numeric suffix,
    // as the four expected values show.
    assertEquals("sales", t.getLinkVariableName("Sales"));
    assertEquals("sales1", t.getLinkVariableName("sales"));
    assertEquals("sales.region", t.getLinkVariableName("Sales Region"));
    assertEquals("sales.region2", t.getLinkVariableName("sales region"));
  }

  @Test
  void worksheetViewIsLoadedByTypeAndParametersSkipDataSources() throws Exception
  {
    Graph graph = new Graph();
    // W holds only a Graph, so dataview 1, which asks for a Crosstab, is expected to resolve to
    // null, while dataview 2 resolves to V's graph.
    m_ctx.addMetadataManager("EUL", new MetadataManager(new OlapCatalog()
        .addObject("W", new Worksheet(new DataviewCommon[] {new Graph()}))
        .addObject("V", new Worksheet(new DataviewCommon[] {graph}))));
    Template t = new Template(m_ctx);
    t.setXMLAsString(xml("<Dataview id=\"1\" catalogType=\"1\" connectKey=\"EUL\" worksheetId=\"W\" viewType=\"Crosstab\"/>"
                         + "<Dataview id=\"2\" catalogType=\"1\" connectKey=\"EUL\" worksheetId=\"V\" viewType=\"Graph\"/>", ""));
    t.registerDataSource(new Source(), null, null);
    // Gathering parameters with a data source registered must leave the dataview lookups below
    // unaffected.
    t.getParameters();
    assertNull(t.getDataview(1));
    assertSame(graph, t.getDataview(2));
    assertSame(graph, t.getGraph(2));
    assertNull(t.getGraph(1));
  }

  @Test
  void savedOlapViewIsTakenFromTheWorksheetSavedUnderItsWorkbookOID() throws Exception
  {
    Graph graph = new Graph();
    // One column dimension M with member S and the value 1 for S: enough data for the XML
    // generator to run.
    graph.setDataSource(new OlapCube("M").addDimension(0, new OlapDimension("M", "M").addMember("S", "Sales")).setValue(1, "S"));
    // The worksheet is stored under the workbook OID that registerDataview receives below, which
    // is how the loaded template finds it.
    m_ctx.addMetadataManager("OLAP", new MetadataManager(new OlapCatalog().addObject("WB", new Worksheet(new DataviewCommon[] {graph}))));
    m_ctx.addQueryManager("OLAP", new QueryManager());
    Template t = new Template(m_ctx);
    t.registerDataview("OLAP", "WB", "WS", graph, null);
    Template loaded = new Template(m_ctx);
    loaded.setXMLAsString(t.getXMLAsString());
    assertSame(graph, loaded.getDataview(1));
    new XMLGenerator(m_ctx).getXML(loaded);
    assertFalse(m_log.toString().contains("Cannot found reference"));
  }

  @Test
  void persistableComponentsFollowTheReferences()
  {
    Template t = new Template(m_ctx);
    assertNull(t.getPersistableComponents());
    t.registerDataview("EUL", null, "W", new Graph(), null);
    t.registerDataSource(new Source(), null, null);
    t.registerDataSource(new Source(), null, null);
    t.registerDataview("EUL", null, "W", new Graph(), null);
    // Ids 1 and 4 are dataviews and 2 and 3 data sources; with 3 left out, the component for
    // source 2 is expected first and the slot for 3 is expected to be null.
    t.setReferencedDataviews(new ArrayList(Arrays.asList("1", "2", "4")));
    AggregateInfo[] components = t.getPersistableComponents();
    assertEquals(2, components[0].getSequenceInfo());
    assertNull(components[1]);
    // With no reference list, all data sources count, and the references become their ids.
    t.setReferencedDataviews(null);
    assertEquals(2, t.getPersistableComponents().length);
    assertEquals(Arrays.asList("2", "3"), t.getReferencedDataviews());
  }

  @Test
  void addinPathIsReplacedOnlyAfterTheToken() throws Exception
  {
    File local = new File(Template.TEMPLATE_NAME);
    // The file must not already exist; deleting it in finally keeps this check true on later runs.
    assertTrue(local.createNewFile());
    try
    {
      // The RTF escapes backslashes, so the expected path doubles each one.
      String path = local.getAbsolutePath().replace("\\", "\\\\");
      Template t = new Template(m_ctx);
      t.setXMLAsString(xml("", "{\\rtf1 {\\*\\template C:\\\\a\\\\" + Template.TEMPLATE_NAME + "} x}"));
      assertEquals("{\\rtf1 {\\*\\template " + path + "} x}", new String(t.getRTF()));
      t.setXMLAsString(xml("", "{\\rtf1 no template}"));
      assertEquals("{\\rtf1 no template}", new String(t.getRTF()));
    }
    finally
    {
      local.delete();
    }
  }

  @Test
  void unreadableXMLIsLoggedAndRethrown()
  {
    Template t = new Template(m_ctx);
    // An empty string is accepted and returns true, while truncated XML throws and logs the
    // exception.
    assertTrue(assertDoesNotThrow(() -> t.setXMLAsString("")));
    assertThrows(BIPersistenceException.class, () -> t.setXMLAsString("<Template><DataviewRefs>"));
    assertTrue(m_log.toString().contains("Exception"));
  }
}
