/*
 * Converts the data of crosstab and table dataviews, read through DataAccess edges 0 (columns), 1
 * (rows) and 2 (pages), into XML text built in StringBuffers. getXML(Template) resolves each
 * referenced dataview and asks the optional listener to load it. It then calls the plain or
 * subquery writer, which adds the prolog and wrappers and runs the page loop. That loop writes
 * each page in layout form (Page, Columns, Rows, Cell) or rowset form (ROWSET, ROW, Dimension and
 * Measure elements). Saved position, saved row, done flags and counters persist in fields, so
 * successive nextElement calls resume where the previous chunk stopped.
 */
package oracle.dss.xmlpublish;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import oracle.bali.ewt.graphics.ColorUtils;
import oracle.dss.crosstab.Crosstab;
import oracle.dss.crosstab.CrosstabDatabody;
import oracle.dss.crosstab.CrosstabPivotHeader;
import oracle.dss.dataView.DataviewCommon;
import oracle.dss.dataView.managers.ViewFormat;
import oracle.dss.dataView.managers.ViewStyle;
import oracle.dss.datautil.DataUtils;
import oracle.dss.datautil.DimensionMember;
import oracle.dss.gridView.GridView;
import oracle.dss.gridView.GridViewAppearanceMgr;
import oracle.dss.gridView.GridViewUtils;
import oracle.dss.metadataUtil.OrderedHashtable;
import oracle.dss.table.Table;
import oracle.dss.table.TableDatabody;
import oracle.dss.table.TableHeader;
import oracle.dss.thin.beans.crosstab.ThinCrosstab;
import oracle.dss.thin.beans.table.ThinTable;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataSource;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.QDR;
import oracle.dss.util.QDRMember;
import oracle.dss.util.xml.BaseNode;
import oracle.dss.xmlpublish.adapter.XMLPublishListener;
import oracle.dss.xmlpublish.common.ApplicationContext;
import oracle.dss.xmlpublish.common.BaseGenerator;
import oracle.dss.xmlpublish.common.DataviewRef;
import oracle.dss.xmlpublish.common.Link;
import oracle.dss.xmlpublish.common.Logger;
import oracle.dss.xmlpublish.common.Template;
import oracle.dss.xmlpublish.common.Utility;

/**
 * As an Enumeration, each nextElement call returns one chunk of XML. hasMoreElements reports false
 * once setDone(true) has run, and then clears the started flag. A later enumeration therefore
 * writes the version, header and Query start again.
 */
public class XMLGenerator extends BaseGenerator
                          implements Enumeration
{
  /**
   * Sentinel used throughout: "no saved row", "use the token type's default indent" and "no column
   * position".
   */
  private static final int IGNORE_INDEX = -1;
  public static final boolean DEBUG = false;
  public static final int INDENT_SPACES_DEFAULT = IGNORE_INDEX;
  /**
   * Spaces per indent level. addXMLTokenIndent multiplies the level by this value, so a data
   * element at level 5 gets 5 × 2 = 10 spaces.
   */
  public static final int INDENT_SPACES = 2;

  /**
   * Levels chosen by addXMLTokenIndent when a caller passes IGNORE_INDEX. Query 1, Page 2, ROWSET
   * 3, ROW 4 and data 5 follow the nesting of the written elements.
   */
  private static final int XML_TOKEN_QUERY_INDENT = 1;
  private static final int XML_TOKEN_PAGE_INDENT = 2;
  private static final int XML_TOKEN_ROWSET_INDENT = 3;
  private static final int XML_TOKEN_ROW_INDENT = 4;
  private static final int XML_TOKEN_DATA_INDENT = 5;

  /**
   * Level for the namespace and schema attribute tokens written inside the opening BIData tag.
   */
  private static final int XML_TOKEN_HEADER_INDENT = 1;

  /**
   * Token kinds dispatched by addXMLToken and mapped to indent levels by addXMLTokenIndent. Only
   * their distinctness matters to the switches.
   */
  private static final int XML_TOKEN_ROW_START_ENUM = 0;
  private static final int XML_TOKEN_ROW_END_ENUM = 1;
  private static final int XML_TOKEN_ROWSET_START_ENUM = 2;
  private static final int XML_TOKEN_ROWSET_END_ENUM = 3;
  private static final int XML_TOKEN_DATA_ENUM = 4;
  private static final int XML_TOKEN_VERSION_ENUM = 5;
  private static final int XML_TOKEN_BIDATA_START_ENUM = 6;
  private static final int XML_TOKEN_BIDATA_END_ENUM = 7;
  private static final int XML_TOKEN_QUERY_START_ENUM = 8;
  private static final int XML_TOKEN_QUERY_END_ENUM = 9;
  private static final int XML_TOKEN_PAGE_START_ENUM = 10;
  private static final int XML_TOKEN_PAGE_END_ENUM = 11;
  private static final int XML_TOKEN_DOCTYPE_START_ENUM = 12;
  private static final int XML_TOKEN_DOCTYPE_END_ENUM = 13;
  private static final int XML_TOKEN_BIDATA_START_END_ENUM = 14;
  private static final int XML_TOKEN_XMLNS = 15;
  private static final int XML_TOKEN_XSI_ROWSET_BASED_MEASURE = 16;
  private static final int XML_TOKEN_SCHEMA_MAJOR_VERSION = 17;
  private static final int XML_TOKEN_SCHEMA_MINOR_VERSION = 18;

  /**
   * Set after a successful nextElement. While it is set and the template asks for chunked
   * enumeration, getXML skips the version, DOCTYPE, header and Query start, so the chunk continues
   * the document already begun.
   */
  private boolean    m_bEnumerationStarted = false;
  private boolean    m_bEntityObjectsUsed;
  /**
   * When true, the page loop wraps each page slice in a numbered Page start token and a Page end
   * token.
   */
  private boolean    m_bPageElementsUsed = true;

  private int[]      m_pageHPos;
  private int        m_nPageSlice;
  /**
   * When false, getFormatString returns null, so no style or formattedValue attributes are added
   * to headers or cells.
   */
  private boolean    m_bExportFormat = true;

  /**
   * When on, each layout row header gains a Level item taken from the member's hierLevel metadata.
   */
  private boolean    m_bIndent;
  /**
   * In preview mode encodeString writes the XML to the template's file, and getXML(Template)
   * returns null.
   */
  private boolean    m_bPreview;
  /**
   * Replaced with a new writer on every encodeString call and closed there, so no writer stays
   * open between calls.
   */
  private Writer     m_writer;
  /**
   * Keyed by the dataview id as a String, with an ArrayList of Link as the value. Each page member
   * whose layer label equals a link's master dimension is added to that link as a value.
   */
  private HashMap    m_hashMapMasterLink;
  private HashMap    m_hashMapDetailLink;
  /**
   * Created once and reused by getCrosstab. Every data-source reference re-points this same
   * instance at its source.
   */
  private Crosstab   m_crosstab;
  private int        m_nIndentSpaces = INDENT_SPACES;
  /**
   * In measure rowset output, keys are cell QDRs with the measure removed and values are
   * StringBuffers of measure elements. Each key becomes one ROW, written in insertion order.
   */
  private OrderedHashtable m_orderedHashtableXML;
  /**
   * Dimension id to layer label. When no label is given, the id itself is stored as the label.
   */
  private Hashtable  m_hashtableLayerLabels;
  /**
   * Member labels keyed "dimensionId:memberKey", as built by getMemberLabelKey(String, String).
   */
  private Hashtable  m_hashtableMemberLabels;
  /**
   * Measure dimension of the last QDR seen. isMeasureDimension compares against it to choose
   * Measure or Dimension element names.
   */
  private String     m_strMeasureDimensionID;
  /**
   * Page position to resume from. Null makes the next call start at the first page of edge 2.
   */
  private int[]      m_hPosSaved;
  /**
   * Row at which the next rowset pass starts. IGNORE_INDEX means start at row 0, and it also lets
   * the page loop move to the next page.
   */
  private int        m_nRowSaved;
  /**
   * Counts rows, each treated as one rowset, against the template's rowset quota. It is reset at
   * the start of each page and when the quota is met.
   */
  private long       m_lRowSetsProcessed;
  private long       m_lRowsProcessed;
  private Template   m_template;
  /**
   * Set through setDone, which also clears the label tables. It tells the enumeration and getXML
   * that no pages remain.
   */
  private boolean    m_bIsDone;
  /**
   * Set when the rowset quota is met; it ends the page loop's do-while.
   */
  private boolean    m_bAreRowSetsDone;
  /**
   * Set when the row quota is met. nextElement clears it after each chunk so the next call can
   * proceed.
   */
  private boolean    m_bAreRowsDone;
  /**
   * Set when the quota was reached on the page's last row and column. It lets the page loop stop
   * after a completed page.
   */
  private boolean    m_bEndPage;
  /**
   * Optional callback that loads a dataview's data and is told of each page change. Being
   * transient, it is left out of serialization.
   */
  private transient XMLPublishListener m_xmlPublishListener;

  /**
   * Parallel lists: index i of each holds page layer i's layer label and member label. They are
   * filled per page and repeated at the start of every table ROW.
   */
  private Vector     m_vObjPageLayerLabels = new Vector();
  private Vector     m_vObjPageMemberLabels = new Vector();

  public XMLGenerator(ApplicationContext context)
  {
    super(context);

    m_orderedHashtableXML = new OrderedHashtable();
    m_hashtableLayerLabels = new Hashtable();
    m_hashtableMemberLabels = new Hashtable();
    // No saved row yet, so the first rowset pass starts at row 0 and the page loop may advance
    // pages.
    m_nRowSaved = IGNORE_INDEX;
  }

  public void setEntityObjectsUsed(boolean bEntityObjectsUsed)
  {
    m_bEntityObjectsUsed = bEntityObjectsUsed;
  }

  public boolean areEntityObjectsUsed()
  {
    return m_bEntityObjectsUsed;
  }

  public void setPageElementsUsed(boolean bPageElementsUsed)
  {
    m_bPageElementsUsed = bPageElementsUsed;
  }

  public boolean arePageElementsUsed()
  {
    return m_bPageElementsUsed;
  }

  public void setMasterLinkMap(HashMap hashMapMasterLink)
  {
    m_hashMapMasterLink = hashMapMasterLink;
  }

  public HashMap getMasterLinkMap()
  {
    return m_hashMapMasterLink;
  }

  public void setDetailLinkMap(HashMap hashMapDetailLink)
  {
    m_hashMapDetailLink = hashMapDetailLink;
  }

  public void setPreviewMode(boolean bPreview)
  {
    m_bPreview = bPreview;
  }

  public boolean isPreviewMode()
  {
    return m_bPreview;
  }

  public void setIndentationOn(boolean bIndent)
  {
    m_bIndent = bIndent;
  }

  public boolean isIndentationOn()
  {
    return m_bIndent;
  }

  public void setExportFormats(boolean bExportFormat)
  {
    m_bExportFormat = bExportFormat;
  }

  /**
   * Every resolvable reference overwrites xmlBuffer, so the encoded result is the buffer built for
   * the last one. If no reference resolves, the buffer stays null and encodeString returns null.
   */
  public String getXML(Template template) throws Exception
  {
    StringBuffer xmlBuffer = null;

    // set the template
    setTemplate(template);

    // get the link map
    setMasterLinkMap(template.getMasterLinkMap());

    ArrayList referenceIdList = template.getReferencedDataviews();
    for (int i = 0; i < referenceIdList.size(); i++)
    {
      // get the dataview
      int nReferenceId = Integer.parseInt((String)referenceIdList.get(i));
      DataviewCommon dataview = template.getDataview(nReferenceId);
      // A reference with no dataview may name a plain data source. That source is wrapped in the
      // shared Crosstab so the same writers can read it.
      if (dataview == null)
      {
        DataSource ds = template.getDataSource(nReferenceId);
        if(ds != null)
        {
          log("Found datasource reference");
          dataview = getCrosstab(ds);
        }
      }
      if (dataview == null)
      {
        log("Cannot found reference: " + nReferenceId);
        continue;
      }

      // Pinning vectors add key attributes to headers and cells. The page writer turns an empty
      // vector into null.
      Vector rowPinningInfo = template.getRowPinningInfo(nReferenceId);
      Vector columnPinningInfo = template.getColumnPinningInfo(nReferenceId);
      ArrayList links = template.getLinks(nReferenceId);

      if(getXMLPublishListener() != null)
      {
        // load the data for the dataview
        getXMLPublishListener().loadData(getApplicationContext(),
                                         dataview);
      }

      // A reference with links uses the subquery writer. That writer always produces layout-based
      // pages and ignores the template's output type.
      if (links == null)
      {
        log("Link is empty");

        xmlBuffer = getXML(nReferenceId,
                           dataview,
                           rowPinningInfo,
                           columnPinningInfo,
                           template.getXMLOutputType());
      }
      else
      {
        log("Link exists");

        xmlBuffer = getXMLForSubquery(nReferenceId,
                                      dataview,
                                      rowPinningInfo,
                                      columnPinningInfo,
                                      links);
      }
    }

    // Marked clean once generation has run for every reference, before encoding, so a failure in
    // encodeString still leaves the template clean.
    template.setDirty(false);

    // write the encoded String
    String encoding = (template != null) ? 
                      template.getXMLOutputEncoding() :
                      null;
    // Encoding is applied only when the template names one or preview mode is on. Otherwise the
    // buffer's text is returned unchanged.
    String strXml = encodeString(template, xmlBuffer, encoding);

    // in preview mode the XML is written to a file
    if (isPreviewMode())
      return null;

    return strXml;
  }

  /**
   * Writes the buffer through a new writer on each call and closes it afterwards, also when
   * writing fails. Preview mode writes to the template's XML file; otherwise the writer is a
   * StringWriter. A null buffer gives null.
   */
  public String encodeString(Template template,
                             StringBuffer buf, 
                             String encoding) throws Exception
  {
    String str = null;
    if (buf != null)
    {
      // An unsupported encoding name throws UnsupportedEncodingException from the writer or from
      // getBytes.
      // Preview mode writes the file with or without an encoding; the platform's is used without.
      if ((encoding != null) || isPreviewMode())
      {
        // The preview file uses the template's encoding, or the platform default when none is set.
        if(isPreviewMode())
          setWriter(new OutputStreamWriter(new FileOutputStream(Utility.getXMLFileName(getApplicationContext(),
                                                                              template)),
                                           (encoding != null) ? encoding : Charset.defaultCharset().name()));
        else
          setWriter(new StringWriter());
        // The finally block closes the writer even when write throws. The exception still
        // propagates to the caller.
        try
        {
          write(buf.toString());
          getWriter().flush();
        }
        finally
        {
          getWriter().close();
        }
        // Only the StringWriter path produces a string. It re-encodes the text as bytes and
        // decodes it back with the same charset; in preview, str stays null.
        if (getWriter() instanceof StringWriter)
          str = new String(((StringWriter) getWriter()).getBuffer().toString().getBytes(encoding), encoding);
      }
      else
        str = buf.toString();
    }
    return str;
  }


  /**
   * Wraps one dataview's pages in a Query element. In full enumeration every call produces a
   * complete document. In chunked mode only the first chunk writes the prolog, and only the call
   * that leaves isDone set closes Query and BIData.
   */
  public StringBuffer getXML(int nId,
                             DataviewCommon dataView,
                             Vector rowPinningInfo,
                             Vector columnPinningInfo,
                             int nXmlOutputType) throws Exception
  {
    StringBuffer xmlBuffer = new StringBuffer();
    // Without a template, output is always a full document per call.
    int enumerationType = (getTemplate() != null) ?
                          getTemplate().getXMLOutputEnumerationType() :
                          Template.XML_OUTPUT_ENUM_TYPE_FULL;

    // The prolog order is XML declaration, optional DOCTYPE, BIData start with its attributes,
    // then Query start carrying nId.
    if (!hasEnumerationStarted() ||
        (enumerationType == Template.XML_OUTPUT_ENUM_TYPE_FULL))
    {
      addXMLToken(XML_TOKEN_VERSION_ENUM, xmlBuffer);
      addXMLDocTypeToken(xmlBuffer);
      addXMLHeader(xmlBuffer);
      addXMLToken(XML_TOKEN_QUERY_START_ENUM,
                  (new Integer(nId)).toString(),
                  xmlBuffer);
    }

    getXML(xmlBuffer,
           nId,
           dataView,
           rowPinningInfo,
           columnPinningInfo,
           nXmlOutputType);
    // A chunked run closes the root only on the call during which paging finished, so earlier
    // chunks end open.
    if (isDone() ||
        (enumerationType == Template.XML_OUTPUT_ENUM_TYPE_FULL))
    {
      addXMLToken(XML_TOKEN_QUERY_END_ENUM, xmlBuffer);
      addXMLToken(XML_TOKEN_BIDATA_END_ENUM, xmlBuffer);
    }

    log("getXML() DONE!");

    return xmlBuffer;
  }

  /**
   * Builds a BIData document holding one Subquery element per link that has no parameter name.
   * Each holds the dataview's layout-based pages. Links with a parameter name add nothing. No XML
   * declaration, DOCTYPE or Query wrapper is written.
   */
  public StringBuffer getXMLForSubquery(int nId, 
                                        DataviewCommon dataView, 
                                        Vector rowPinningInfo, 
                                        Vector columnPinningInfo, 
                                        ArrayList links) throws Exception
  {
    StringBuffer xmlBuffer = new StringBuffer();

    addXMLHeader(xmlBuffer);

    if (links != null)
    {
      for (int i = 0; i < links.size(); i++)
      {
        Link link = (Link) links.get(i);
        // Only links without a parameter name are written as subqueries.
        if (link.getParameterName() == null)
        {
          // do subquery
          xmlBuffer.append("<Subquery id=\"" + nId + "\">\n");
          getXML(xmlBuffer,
                 nId,
                 dataView,
                 rowPinningInfo,
                 columnPinningInfo);
          xmlBuffer.append("</Subquery>\n");
        }
      }
    }

    addXMLToken(XML_TOKEN_BIDATA_END_ENUM, xmlBuffer);

    log("getXMLForSubquery() DONE!");

    return xmlBuffer;
  }

  /**
   * Layout-based form, used by the subquery writer.
   */
  public int[] getXML(StringBuffer xmlBuffer,
                      int nId,
                      DataviewCommon dataView,
                      Vector rowPinningInfo,
                      Vector columnPinningInfo) throws Exception
  {
    return getXML(xmlBuffer, 
                  nId, 
                  dataView, 
                  rowPinningInfo, 
                  columnPinningInfo, 
                  Template.XML_LAYOUT_BASED);    
  }

  /**
   * Writes page slices along edge 2, starting at the saved position or at the first page. Returns
   * the page position it stopped on: null once the edge is exhausted, or when the data has no
   * pages.
   */
  public int[] getXML(StringBuffer xmlBuffer, 
                      int nId, 
                      DataviewCommon dataView, 
                      Vector rowPinningInfo, 
                      Vector columnPinningInfo, 
                      int nXmlOutputType) throws Exception
  {
    DataAccess da;

    int[] hPos;
    int[] hPosStart;
    int[] hPosPage = null;
    boolean pageFetchedHPosNull;

    // Empty pinning vectors become null, so later code only needs to test for null.
    if( columnPinningInfo != null && 
        columnPinningInfo.size() == 0 )
      columnPinningInfo = null;
    if( rowPinningInfo != null && 
        rowPinningInfo.size() == 0 )
      rowPinningInfo = null;

    try
    {
      da = dataView.getModel().getDataAccess();
      dataView.getModel().getDataDirector();

      try
      {
        // The page edge's extent is requested only when a third edge exists, and an out-of-range
        // error is ignored. Its value is not kept.
        if (da.getEdgeCount()>2)
        {
          da.getEdgeExtent(2);
        }
      }
      catch (EdgeOutOfRangeException e)
      {
        ;
      }

      // Compared with the start position so the page edge is moved only when it is not already
      // there.
      hPos = da.getEdgeCurrentHPos(2);
      // A saved position from an earlier chunk takes priority over the first page.
      hPosStart = getSavedPosition();
      if (hPosStart == null)
        hPosStart = da.getFirstHPos(2);

      // move to the starting page slice if it is not the current one
      if (!GridViewUtils.equalsHPos(hPos, hPosStart))
        setLogicalPage(hPosStart, dataView);

      // True when the data has no page positions at all. The loop then still runs once with a null
      // page, so the single unpaged grid is written. A null page reached later ends the loop
      // instead.
      pageFetchedHPosNull = (hPosStart==null);
      hPosPage = hPosStart;

      // Page number written to the Page token: the place of the start position along the page
      // edge, counted from 1, so a resumed chunk or a second run goes on with the right number. It
      // then grows by one per page within this call.
      int nPageSlicePosition = 1;
      // Example: with page positions P1, P2, P3 and a start of P3, the walk steps past P1 and P2,
      // so the first Page token carries 3.
      for (int[] hPosCount = da.getFirstHPos(2);
           (hPosCount != null) && !GridViewUtils.equalsHPos(hPosCount, hPosStart);
           hPosCount = da.getNextHPos(2, hPosCount))
        nPageSlicePosition++;

      // The row quota counts from zero on each call, so each chunk can hold up to the quota's
      // number of rows.
      setRowsProcessed(0);
      // The loop repeats only when output is not per logical page and neither the rowset nor the
      // row quota has been met. Per-logical-page fetching therefore writes one page per call.
      do
      {
        // A null page is accepted only as the single pass over unpaged data.
        if ((hPosPage == null) && !pageFetchedHPosNull)
          break;

        if (arePageElementsUsed())
        {
          // add page information
          addXMLTokenPage(nPageSlicePosition++, xmlBuffer);
        }

        // An unknown output type writes only the Page wrappers for each slice.
        switch (nXmlOutputType)
        {
          // layout based
          case Template.XML_LAYOUT_BASED:
          {
            getXMLLayoutBased(xmlBuffer, 
                              da, 
                              pageFetchedHPosNull, 
                              hPosPage, 
                              nId,
                              dataView,
                              rowPinningInfo,
                              columnPinningInfo,
                              nXmlOutputType);
            break;
          }
          // rowset based
          case Template.XML_ROWSET_BASED_MEASURE_DIM:
          case Template.XML_ROWSET_BASED_MEASURE:
          {
            getXMLRowSetBased(xmlBuffer, 
                              da, 
                              pageFetchedHPosNull, 
                              hPosPage, 
                              nId,
                              dataView,
                              rowPinningInfo,
                              columnPinningInfo,
                              nXmlOutputType);
            break;
          }
          default:
            break;
        }

        if (arePageElementsUsed())
        {
          addXMLToken(XML_TOKEN_PAGE_END_ENUM, xmlBuffer);
        }

        // In preview, or once paging has ended, the loop stops here when the page was completed or
        // fetching is per logical page.
        if ((isPreviewMode() || (hPosPage == null) || isDone()) &&
            (isEndPage() || (getRowSetsToFetch() == Template.FETCH_LOGICAL_PAGE) || (getRowsToFetch() == Template.FETCH_LOGICAL_PAGE)))
          break;

        // A saved row means the current page was left part-way by the row quota. The page is not
        // advanced, and the next call resumes on it.
        if (getSavedRow() == IGNORE_INDEX)
        {
          // get the next page slice to process
          hPosPage = da.getNextHPos(2, hPosPage);
          if (!setLogicalPage(hPosPage, dataView))
          {
            // there are no more pages
            setDone(true);
            break;
          }

          // DataAccess is fetched again after the page change, so the next page is read from the
          // model's current one.
          da = dataView.getModel().getDataAccess();
        }

      } while (((getRowSetsToFetch() != Template.FETCH_LOGICAL_PAGE) &&
                (getRowsToFetch() != Template.FETCH_LOGICAL_PAGE)) &&
               (!areRowSetsDone() && !areRowsDone()));
    }
    catch (Error err)
    {
      // Errors are logged and swallowed, so the caller gets the partly filled buffer. Exceptions
      // are logged and rethrown.
      log(err);
    }
    catch (Exception e)
    {
      log(e);
      throw e;
    }

    return hPosPage;
  }

  /**
   * Writes one Page element: an Items pair per page layer, then Columns with one Column per column
   * slice holding an Items per column layer. Then Rows, where each Row holds its row header Items
   * followed by one Cell per column. Styles and pinning keys become attributes.
   */
  public void getXMLLayoutBased(StringBuffer xmlBuffer, 
                                DataAccess da, 
                                boolean pageFetchedHPosNull, 
                                int[] hPosPage, 
                                int nId,
                                DataviewCommon dataView,
                                Vector rowPinningInfo,
                                Vector columnPinningInfo,
                                int nXmlOutputType) throws Exception
  {
    try
    {
      int dim0ColCount;
      int dim1RowCount;
      int dim0FirstColumn = 0;
      int dim1FirstRow = 0;
      int dim0LastColumn;
      int dim0Count;
      int dim1Count;
      boolean bIsOutline;
      boolean bIsHtmlCrosstab;
      boolean bIsHtmlTable;
      HashMap hashmapColumnLayerSpans;
      HashMap hashmapRowLayerSpans;
      Integer layerSpan;
      int spanCount;
      String formatString;
      String pinningKey;

      // Thin and regular views share the crosstab or table treatment. Format attributes, however,
      // are looked up only for the regular Crosstab and Table classes.
      bIsHtmlCrosstab = ((dataView instanceof Crosstab) || (dataView instanceof ThinCrosstab));
      bIsHtmlTable = ((dataView instanceof Table) || (dataView instanceof ThinTable));

      // Extents are counts of slices. The last column index is therefore one less, and spans are
      // clipped to it.
      dim0ColCount = da.getEdgeExtent(0);
      dim1RowCount = da.getEdgeExtent(1);
      dim0LastColumn = dim0ColCount - 1;
      dim0Count = da.getLayerCount(0);

      // outline dataviews use a single row layer
      bIsOutline = dataView.getModel().getDataDirector().isOutline();
      // An outline reports one layer here. Each row then walks all of its layers with depth 1
      // instead of following member depths.
      if (bIsOutline)
      {
        dim1Count = 1;
      }
      else
      {
        dim1Count = da.getLayerCount(1);
      }

      xmlBuffer.append("    <Page>\n");
      // Each page layer contributes its layer label and its current member's label. The member
      // label is also recorded on every master link for that layer.
      if (hPosPage != null)
      {
        for (int i = 0; i < hPosPage.length; i++)
        {
          Object layerLabelObject = da.getLayerMetadata(2,
                                                        i,
                                                        dataView.getLayerMetadataLabelType(2));

          String memberMetadataLabel = dataView.getMemberMetadataLabelType(2);

          // get page edge information for information
          Object dataObject = da.getMemberMetadata(2,
                                                   hPosPage,
                                                   i,
                                                   hPosPage[i],
                                                   memberMetadataLabel);

          xmlBuffer.append("        <Items name=\"" +
                            getEscapedLabel(layerLabelObject.toString()) +
                            "\">\n");
          xmlBuffer.append("            <Item name=\"Label\">" +
                            getEscapedLabel(dataObject.toString()) +
                            "</Item>\n");
          xmlBuffer.append("        </Items>\n");

          // Links are looked up by the dataview id as a String. A link takes the member only when
          // its master dimension equals the layer label text.
          if (getMasterLinkMap() != null)
          {
            ArrayList links = (ArrayList) getMasterLinkMap().get(String.valueOf(
                nId));
            if (links != null)
            {
              for (int j = 0; j < links.size(); j++)
              {
                Link link = (Link) links.get(j);
                if (link.getMasterDimension().equals(layerLabelObject.toString()))
                {
                  link.addValue(dataObject);
                }
              }
            }
          }
        }
      }

      // Counts down, per column layer label, how many more columns the current member still
      // covers. colHeader="1" marks the column where a new member starts. Example: a member
      // spanning 3 columns stores 2 and writes colHeader; the next two columns count down to 1 and
      // 0. The fourth column sees 0, stores its own span minus 1 and writes colHeader again.
      hashmapColumnLayerSpans = new HashMap(dim0Count);

      xmlBuffer.append("        <Columns>\n");

      // crosstab headers are processed along the column axis.
      for (int dim0ColNum = 0; dim0ColNum < dim0ColCount; dim0ColNum++)
      {
        xmlBuffer.append("            <Column>\n");

        for (int dim0MemberLayer = 0; 
             dim0MemberLayer < dim0Count; 
             dim0MemberLayer++)
        {
          // In a table each column has its own layer, so the layer index is set to the column
          // number. The loop is left after that single pass.
          if (bIsHtmlTable)
            dim0MemberLayer = dim0ColNum;

          int dim0MemberStartLayer = da.getMemberStartLayer(0,
                                                            dim0MemberLayer,
                                                            dim0ColNum);
          int dim0MemberSlice = da.getMemberStartSlice(0, 
                                                       dim0MemberLayer, 
                                                       dim0ColNum);
          int dim0MemberExtent = da.getMemberExtent(0, 
                                                    dim0MemberLayer, 
                                                    dim0ColNum);

          // A member that starts before the first column is moved to start there, and its extent
          // shrinks by the number of slices it began earlier.
          if ((dim0ColNum == dim0FirstColumn) &&
              (dim0MemberSlice < dim0ColNum))
          {
            int nOffset = dim0ColNum - dim0MemberSlice;
            dim0MemberSlice = dim0ColNum;
            dim0MemberExtent -= nOffset;
          }

          // The span is clipped to the last column. Example: extent 4 starting at slice 6 with 8
          // columns (last index 7) gives span 7 − 6 + 1 = 2.
          int colSpan = dim0MemberExtent;
          if (dim0MemberSlice + dim0MemberExtent > dim0LastColumn + 1)
          {
            colSpan = dim0LastColumn - dim0MemberSlice + 1;
          }

          // get the column labels
          Object dim0MemberMetadataLabelObject = null;
          String dim0MemberMetadataLabel = dataView.getMemberMetadataLabelType(0);
          // The member label is read only when the view supports its label type. Otherwise it
          // stays null.
          if (dataView.isMemberMetadataLabelTypeSupported(dim0MemberMetadataLabel))
          {
            dim0MemberMetadataLabelObject = da.getMemberMetadata(0,
                                                                 dim0MemberLayer,
                                                                 dim0ColNum,
                                                                 dim0MemberMetadataLabel);
          }

          Object dim0LayerLabelObject = da.getLayerMetadata(0,
                                                            dim0MemberLayer,
                                                            dataView.getLayerMetadataLabelType(0));
          // The key is computed from the member's start layer and start slice, so every column a
          // member spans gets the same key.
          pinningKey = null;
          // Pinning info
          if(columnPinningInfo != null)
            pinningKey = getColPinningKey(da, dim0MemberStartLayer, dim0MemberSlice, columnPinningInfo);

          xmlBuffer.append("                <Items");
          formatString = null;
          // A Crosstab is styled per column and layer from its column header. A Table is styled
          // per column from its header item.
          if (dataView instanceof Crosstab)
          {
            formatString = getColumnHeaderFormatString((Crosstab)dataView,
                                                       dim0ColNum,
                                                       dim0MemberLayer);
          }
          else if(dataView instanceof Table)
          {
            formatString = getHeaderFormatString((Table)dataView, dim0ColNum);
          }                      
          if(formatString != null)
            xmlBuffer.append(formatString.toString());
          xmlBuffer.append(" name=\"");
          xmlBuffer.append(getEscapedLabel(dim0LayerLabelObject.toString()));
          xmlBuffer.append("\" span=\"" + colSpan + "\"");
          if (pinningKey != null)
          {
            xmlBuffer.append(" key=\"" + pinningKey + "\"");
          }

          Integer nLayerSpan = (Integer) hashmapColumnLayerSpans.get(dim0LayerLabelObject);
          if (nLayerSpan != null)
          {
            int hashMapCount = nLayerSpan.intValue();
            // Zero means the previous member on this layer has been fully covered, so this column
            // starts a new member.
            if (hashMapCount == 0)
            {
              hashmapColumnLayerSpans.remove(dim0MemberMetadataLabelObject);
              hashmapColumnLayerSpans.put(dim0LayerLabelObject,
                                          new Integer(colSpan - 1));
              xmlBuffer.append(" colHeader=\"1\"");
            }
            else
            {
              hashMapCount--;
              hashmapColumnLayerSpans.put(dim0LayerLabelObject,
                                          new Integer(hashMapCount));
            }
          }
          else
          {
            hashmapColumnLayerSpans.put(dim0LayerLabelObject,
                                        new Integer(colSpan - 1));
            xmlBuffer.append(" colHeader=\"1\"");
          }
          xmlBuffer.append(">\n");

          xmlBuffer.append("                    <Item name=\"Label\">" +
                           getEscapedLabel(dim0MemberMetadataLabelObject.toString()) +
                           "</Item>\n");
          xmlBuffer.append("                </Items>\n");

          // A table has one header layer per column, so its layer loop runs once.
          if(bIsHtmlTable)
            break;
        } // for (dim0MemberLayer = 0; dim0MemberLayer < dim0Count; dim0MemberLayer++)

        xmlBuffer.append("            </Column>\n");
      }
      xmlBuffer.append("        </Columns>\n");


      // The same countdown as for columns, keyed by row layer label. span is written only on the
      // row where a member starts, so a member covering rows 0–2 gets span="3" on row 0 and none
      // on rows 1 and 2.
      hashmapRowLayerSpans = new HashMap(dim1Count);

      xmlBuffer.append("        <Rows>\n");

      for (int dim1RowNum = 0;
               dim1RowNum < dim1RowCount;
               dim1RowNum++)
      {
        xmlBuffer.append("            <Row>\n");

        // For outlines every row layer is visited, since depth is forced to 1.
        int rowLayerCount = dim1Count;
        if(bIsOutline)
        {
          rowLayerCount = da.getLayerCount(1);
        }

        // Advanced by member depth rather than by one, so layers covered by a deeper member are
        // skipped.
        int dim1MemberLayer = 0;
        while (dim1MemberLayer < rowLayerCount)
        {
          // In a table each row has one layer, matched to the row number, and the loop breaks
          // after it.
          if (bIsHtmlTable)
            dim1MemberLayer = dim1RowNum;

          int dim1MemberStartLayer = da.getMemberStartLayer(1,
                                                            dim1MemberLayer,
                                                            dim1RowNum);

          int dim1MemberSlice = da.getMemberStartSlice(1,
                                                       dim1MemberLayer,
                                                       dim1RowNum);

          // Depth is the number of layers the member covers. In an outline it is taken as 1.
          int dim1MemberDepth;
          if(bIsOutline)
          {
            dim1MemberDepth = 1;
          }
          else
          {
            dim1MemberDepth = da.getMemberDepth(1,
                                                dim1MemberLayer,
                                                dim1RowNum);
          }

          int dim1MemberExtent = da.getMemberExtent(1,
                                                    dim1MemberLayer,
                                                    dim1RowNum);

          // if the beginning slice is less than dim1RowNum, we must seek the
          // beginning slice; the length of the replaced stretch is the new extent
          if (dim1RowNum == dim1FirstRow)
          {
            // The offset is how many rows the member began before this row, so the remaining
            // extent counts only rows from here on.
            if (dim1MemberSlice < dim1RowNum)
            {
              int nOffset = dim1RowNum - dim1MemberSlice;
              dim1MemberSlice = dim1RowNum;
              dim1MemberExtent -= nOffset;
            }
          }

          // A member that started on an earlier layer or an earlier row continues a spanning
          // parent. The next layer then comes from its start layer plus depth instead of from the
          // current layer. Tables and outlines never take this path.
          boolean bUsesHierarchy = !bIsHtmlTable &&
                                   ((dim1MemberLayer != dim1MemberStartLayer) ||
                                    (dim1RowNum != dim1MemberSlice));

          if (bIsOutline)
          {
            bUsesHierarchy = false;
          }

          Object dim1MemberMetadataLabelObject = null;
          String dim1MemberMetadataLabel = dataView.getMemberMetadataLabelType(1);

          if (dataView.isMemberMetadataLabelTypeSupported(dim1MemberMetadataLabel))
          {
            dim1MemberMetadataLabelObject = da.getMemberMetadata(1,
                                                                 dim1MemberLayer,
                                                                 dim1RowNum,
                                                                 dim1MemberMetadataLabel);
          }

          dataView.getLayerMetadataLabelType(1);

          Object layerLabelObject = da.getLayerMetadata(1,
                                                        dim1MemberLayer,
                                                        dataView.getLayerMetadataLabelType(1));

          // A rowSpan of 0 means this row continues a member already written, so no span attribute
          // is added.
          int rowSpan = 0;
          if (dim1MemberExtent > 0)
          {
            // The first sight of a layer, or a count that has reached 0, starts a new member with
            // its full extent. Otherwise the count only decreases.
            layerSpan = (Integer) hashmapRowLayerSpans.get(layerLabelObject);
            if (layerSpan == null)
            {
              hashmapRowLayerSpans.put(layerLabelObject,
                                       new Integer(dim1MemberExtent - 1));
              rowSpan = dim1MemberExtent;
            }
            else
            {
              spanCount = layerSpan.intValue();
              if (spanCount == 0)
              {
                hashmapRowLayerSpans.put(layerLabelObject,
                                         new Integer(dim1MemberExtent - 1));
                rowSpan = dim1MemberExtent;
              }
              else
              {
                spanCount--;
                hashmapRowLayerSpans.put(layerLabelObject, new Integer(spanCount));
              }
            }
          }

          // Row keys are computed from the current layer and row, unlike column keys, which use
          // the member's start position.
          pinningKey = null;
          if(rowPinningInfo != null)
            pinningKey = getRowPinningKey(da, dim1MemberLayer, dim1RowNum, rowPinningInfo);

          formatString = null;
          if(dataView instanceof Crosstab)
          {
            formatString = getRowHeaderFormatString((Crosstab)dataView,
                                                    dim1MemberLayer,
                                                    dim1RowNum);
          }
          // A row header without a label, because its label type is unsupported, writes no Items
          // element at all.
          if (dim1MemberMetadataLabelObject != null)
          {
            xmlBuffer.append("                <Items");
            if(formatString != null)
              xmlBuffer.append(formatString.toString());
            if (rowSpan > 0)
            {
              xmlBuffer.append(" name=\"" +
                               getEscapedLabel(layerLabelObject.toString()) +
                               "\" span=\"" + rowSpan + "\"");
            }
            else
            {
              xmlBuffer.append(" name=\"" +
                               getEscapedLabel(layerLabelObject.toString()) +
                               "\"");
            }

            if ((pinningKey != null) && (pinningKey.length()>0))
            {
              xmlBuffer.append(" key=\"" + pinningKey + "\"");
            }

            xmlBuffer.append(">\n");

            xmlBuffer.append("                    <Item name=\"Label\">" +
                              getEscapedLabel(dim1MemberMetadataLabelObject.toString()) +
                              "</Item>\n");

            // The level is read as an Integer from hierLevel metadata.
            if (isIndentationOn())
            {
              int hierLevel = ((Integer) da.getMemberMetadata(1,
                  dim1MemberLayer,
                  dim1RowNum,
                  "hierLevel")).intValue();

              xmlBuffer.append("                    <Item name=\"Level\">" +
                               hierLevel +
                               "</Item>\n");
            }

            xmlBuffer.append("                </Items>\n");
          }

          if (bIsHtmlTable)
          {
            break;
          }

          // Example: a member on layer 1 that started on layer 0 with depth 2 sends the loop to
          // layer 0 + 2 = 2. A new member on layer 1 with depth 1 goes to layer 2 too, by adding
          // to the current layer.
          if (bUsesHierarchy)
          {
            dim1MemberLayer = dim1MemberStartLayer + dim1MemberDepth;
          }
          else
          {
            dim1MemberLayer += dim1MemberDepth;
          }
        } // while (dim1MemberLayer < rowLayerCount)

        // get the data
        for (int dim0CurrentIndex = 0;
                 dim0CurrentIndex < dim0ColCount;
                 dim0CurrentIndex++)
        {
          Object dataObject = null;

          // see if dataUnformatted is supported
          if (dataView.isDataUnformattedSupported())
          {
            dataObject = da.getValue(dim1RowNum,
                                     dim0CurrentIndex,
                                     "dataUnformatted");
          }

          if(bIsHtmlCrosstab)
          {
            // The crosstab cell key attribute is built only when column pinning is present. A cell
            // with neither key nor format gets a bare Cell tag.
            pinningKey = null;
            if(columnPinningInfo != null)
            {
              pinningKey = " key=\"" + getColPinningKey(da, dim0CurrentIndex, columnPinningInfo) + "\"";
            }
            formatString = getFormatString((Crosstab)dataView, dim0CurrentIndex, dim1RowNum);
            if(dataObject != null)
            {
              // A value equal to the string NULL is written as 0.
              if("NULL".equals(dataObject))
                dataObject = "0";
              if((pinningKey != null) || (formatString != null))
              {
                xmlBuffer.append("                <Cell");
                if(formatString != null)
                  xmlBuffer.append(formatString.toString());
                if(pinningKey != null)
                  xmlBuffer.append(pinningKey);
                xmlBuffer.append(">");
                xmlBuffer.append(getEscapedLabel(dataObject.toString()));
                xmlBuffer.append("</Cell>\n");
              }
              else
              {
                xmlBuffer.append("                <Cell>");
                xmlBuffer.append(getEscapedLabel(dataObject.toString()));
                xmlBuffer.append("</Cell>\n");
              }
            }
            else
            {
              // A missing crosstab value still keeps its pinning key, but not its format
              // attributes.
              if(pinningKey != null)
              {
                xmlBuffer.append("                <Cell");
                if(pinningKey != null)
                  xmlBuffer.append(pinningKey);
                xmlBuffer.append(">" + getNAString() + "</Cell>\n");
              }
              else
              {
                xmlBuffer.append("                <Cell>" + getNAString() + "</Cell>\n");
              }
            }
          }
          else
          {
            // Table cells read their row type from dataGroupSort and their total flag from
            // dataIsTotal. Total cells are marked total="yes".
            if(dataView instanceof Table)
            {
              // determine whether this is a total to optionally export it
              Integer rowType = (Integer)da.getValue(dim1RowNum, 
                                                     dim0CurrentIndex, 
                                                     "dataGroupSort");
              boolean bIsTotal = ((Boolean)da.getValue(dim1RowNum, 
                                                       dim0CurrentIndex, 
                                                       "dataIsTotal")).booleanValue();
              // Both reads above expect the model to return an Integer and a Boolean for these
              // names.
              if(bIsTotal)
              {
                da.getValue(dim1RowNum, 
                            dim0CurrentIndex, 
                            "dataFormatted");
                xmlBuffer.append("                <Cell total=\"yes\"");
              }
              else
              {
                xmlBuffer.append("                <Cell");
              }
              // header rows carry no data
              if((rowType.intValue() == 2) ||
                 (rowType.intValue() == 3))
              {
                dataObject = "";
              }
              // Table cell format attributes come from the databody appearance and may include a
              // formattedValue attribute.
              formatString = getFormatString((Table)dataView, dim0CurrentIndex, dim1RowNum);
              if(formatString != null)
                xmlBuffer.append(formatString.toString());
              xmlBuffer.append(">");

              if(dataObject != null)
                xmlBuffer.append(getEscapedLabel(dataObject.toString()));
              else
                xmlBuffer.append(getNAString());
              xmlBuffer.append("</Cell>\n");
            }
            else
            {
              // Other views get plain cells with no attributes.
              if(dataObject != null)
                xmlBuffer.append("                <Cell>" + getEscapedLabel(dataObject.toString()) + "</Cell>\n");
              else
                xmlBuffer.append("                <Cell>" + getNAString() + "</Cell>\n");
            }
          }
        }
        
        xmlBuffer.append("            </Row>\n");
      } // for (dim1RowNum = 0 ...)
      xmlBuffer.append("        </Rows>\n");
    
      xmlBuffer.append("    </Page>\n");
      
    } // try
    catch (Error err)
    {
      // As in the page loop, Errors end this page silently, while Exceptions propagate after
      // logging.
      log(err);
    }
    catch (Exception e)
    {
      log(e);
      throw e;
    }
  }

  /**
   * Writes one ROWSET for the current page. Label tables are filled first so element values can be
   * mapped from member values to display labels. Tables write one ROW per row slice, holding the
   * page items and then one element per column. Crosstabs either group measures by their other
   * coordinates into the ordered table, written after all rows, or write one ROW per cell.
   */
  public void getXMLRowSetBased(StringBuffer xmlBuffer, 
                                DataAccess da, 
                                boolean pageFetchedHPosNull, 
                                int[] hPosPage, 
                                int nId,
                                DataviewCommon dataView,
                                Vector rowPinningInfo,
                                Vector columnPinningInfo,
                                int nXmlOutputType) throws Exception
  {
    try
    {
      int dim0ColCount;
      int dim1RowCount;
      int dim0FirstColumn = 0;
      int dim1FirstRow = 0;
      int dim0LastColumn;
      int dim1LastRow;
      int dim0Count;
      int dim1Count;
      boolean bIsOutline;
      boolean bEUL = false;
      boolean bIsHtmlTable = false;
      boolean bIsHtmlCrosstab = false;
      HashMap hashmapRowLayerSpans;
      Integer layerSpan;

      // These flags decide whether rows count against the row quota, and how each column is
      // written.
      bIsHtmlCrosstab = ((dataView instanceof Crosstab) || (dataView instanceof ThinCrosstab));
      bIsHtmlTable = ((dataView instanceof Table) || (dataView instanceof ThinTable));

      // is this a EUL dataview?
      bEUL = isEUL(nId);

      // set the number of row sets processed
      setRowSetsProcessed(0);

      // The ROWSET is opened before any quota check, and closed below even when a quota ends the
      // rows early.
      addXMLToken(XML_TOKEN_ROWSET_START_ENUM, xmlBuffer);

      // The last row and column indexes are compared with the stopping point to tell whether the
      // page was finished.
      dim0ColCount = da.getEdgeExtent(0);
      dim1RowCount = da.getEdgeExtent(1);
      dim0LastColumn = dim0ColCount - 1;
      dim1LastRow = dim1RowCount - 1;
      dim0Count = da.getLayerCount(0);

      // outline dataviews use a single row layer
      bIsOutline = dataView.getModel().getDataDirector().isOutline();
      if (bIsOutline)
      {
        dim1Count = 1;
      }
      else
      {
        dim1Count = da.getLayerCount(1);
      }

      // page layer member values
      if (hPosPage != null)
      {
        // Each page layer registers its dimension's layer label and member label. Its labels are
        // appended to the page lists repeated in every table row, and the member label is recorded
        // on matching master links.
        for (int i = 0; i < hPosPage.length; i++)
        {
          String pageLayerMetadataLabelType = dataView.getLayerMetadataLabelType(2);
          String pageMemberMetadataLabelType = dataView.getMemberMetadataLabelType(2);

          // get page edge information for information
          Object pageMemberLabelObject = da.getMemberMetadata(2,
                                                              hPosPage,
                                                              i,
                                                              hPosPage[i],
                                                              pageMemberMetadataLabelType);

          Object pageMemberValueObject = da.getMemberMetadata(2,
                                                              hPosPage,
                                                              i,
                                                              hPosPage[i],
                                                              "value");

          Object pageLayerLabelObject = da.getLayerMetadata(2,
                                                            i,
                                                            pageLayerMetadataLabelType);

          Object pageDimNameObject = da.getLayerMetadata(2,
                                                         i,
                                                         "dimName");

          addLayerLabel((String)pageDimNameObject, (String)pageLayerLabelObject);
          addMemberLabel((String)pageDimNameObject, (String)pageMemberValueObject, (String)pageMemberLabelObject);
          getPageLayerLabels().add(pageLayerLabelObject);
          getPageMemberLabels().add(pageMemberLabelObject);
 
          // handle master/detail links
          if(getMasterLinkMap() != null)
          {
            // The rowset form records the member label on the link, the same value the layout form
            // uses.
            ArrayList links = (ArrayList)getMasterLinkMap().get(String.valueOf(nId));
            if(links != null)
            {
              for(int j=0; j<links.size(); j++)
              {
                Link link = (Link)links.get(j);
                if(link.getMasterDimension().equals(pageLayerLabelObject.toString()))
                {
                  link.addValue(pageMemberLabelObject);
                }
              }
            }
          }
        }
      }

      Object dim0MemberValueObject = null;
      Object dim0MemberMetadataLabelObject = null;
      String dim0MemberMetadataLabelType = dataView.getMemberMetadataLabelType(0);
      String dim0LayerMetadataLabelType = dataView.getLayerMetadataLabelType(0);

      // collect the column layer and member labels
      for (int dim0ColNum = 0; dim0ColNum < dim0ColCount; dim0ColNum++)
      {
        // This pass writes nothing. It only fills the layer and member label tables that getQdrXML
        // later uses to turn QDR member values into display labels.
        for (int dim0MemberLayer = 0; 
             dim0MemberLayer < dim0Count; 
             dim0MemberLayer++)
        {
          if (bIsHtmlTable)
            dim0MemberLayer = dim0ColNum;

          int dim0MemberStartLayer = da.getMemberStartLayer(0, dim0MemberLayer, dim0ColNum);
          int dim0MemberSlice = da.getMemberStartSlice(0, dim0MemberLayer, dim0ColNum);
          int dim0MemberExtent = da.getMemberExtent(0, dim0MemberLayer, dim0ColNum);

          if ((dim0ColNum == dim0FirstColumn) &&
              (dim0MemberSlice < dim0ColNum))
          {
            int nOffset = dim0ColNum - dim0MemberSlice;
            dim0MemberSlice = dim0ColNum;
            dim0MemberExtent -= nOffset;
          }

          if (dataView.isMemberMetadataLabelTypeSupported(dim0MemberMetadataLabelType))
          {
            dim0MemberMetadataLabelObject = da.getMemberMetadata(0,
                dim0MemberLayer,
                dim0ColNum,
                dim0MemberMetadataLabelType);

            dim0MemberValueObject = da.getMemberMetadata(0,
                dim0MemberLayer,
                dim0ColNum,
                "value");
          }

          Object dim0LayerLabelObject = da.getLayerMetadata(0, 
                                                            dim0MemberLayer, 
                                                            dim0LayerMetadataLabelType);

          Object dim0DimNameObject = da.getLayerMetadata(0,
                                                         dim0MemberLayer,
                                                         "dimName");
          
          isTotal(da, dim0MemberLayer, dim0ColNum);

          addLayerLabel((String)dim0DimNameObject, (String)dim0LayerLabelObject);
          addMemberLabel((String)dim0DimNameObject, (String)dim0MemberValueObject, (String)dim0MemberMetadataLabelObject);

          // Pinning info
          if(columnPinningInfo != null)
          {
            getColPinningKey(da, dim0MemberStartLayer, dim0MemberSlice, columnPinningInfo);
          }

          if (bIsHtmlTable)
            break;
        } // for dim0MemberLayer
      }  // colnum

      //
      // rows
      //
      hashmapRowLayerSpans = new HashMap(dim1Count);

      dataView.getLayerMetadataLabelType(1);
      Object dim1MemberValueObject = null;
      Object dim1MemberMetadataLabelObject = null;
      String dim1MemberMetadataLabelType = dataView.getMemberMetadataLabelType(1);

      // A row quota may have saved the next unwritten row, and a resumed call begins there.
      // IGNORE_INDEX starts at row 0.
      for (int dim1RowNum = (getSavedRow() != IGNORE_INDEX ? getSavedRow() : 0);
               dim1RowNum < dim1RowCount;
               dim1RowNum++)
      {
        // A table writes its ROW directly. Each page layer becomes an element whose name follows
        // the null-id rule in getXML: Measure or Item.
        if(bIsHtmlTable)
        {
          addXMLToken(XML_TOKEN_ROW_START_ENUM, xmlBuffer);

          // add the page layer labels and member labels to the row
          if((getPageLayerLabels() != null) && (getPageMemberLabels() != null))
          {
            for(int i=0; i<getPageLayerLabels().size(); i++)
            {
              // Both page lists are filled in the same loop, so index i of each refers to the same
              // page layer.
              xmlBuffer.append(getXML(null, (String)getPageLayerLabels().get(i), (String)getPageMemberLabels().get(i), bEUL));
            }
          }
        }

        // The row layer walk mirrors the layout form, but here it only records labels and spans.
        int rowLayerCount = dim1Count;
        if(bIsOutline)
          rowLayerCount = da.getLayerCount(1);

        int dim1MemberLayer = 0;
        while (dim1MemberLayer < rowLayerCount)
        {
          if (bIsHtmlTable)
            dim1MemberLayer = dim1RowNum;

          // Start layer and start slice drive the same hierarchy skip as in the layout writer.
          int dim1MemberStartLayer = da.getMemberStartLayer(1, dim1MemberLayer, dim1RowNum);
          int dim1MemberSlice = da.getMemberStartSlice(1, dim1MemberLayer, dim1RowNum);

          int dim1MemberDepth;
          if(bIsOutline)
          {
            dim1MemberDepth = 1;
          }
          else
          {
            dim1MemberDepth = da.getMemberDepth(1, dim1MemberLayer, dim1RowNum);
          }

          int dim1MemberExtent = da.getMemberExtent(1, dim1MemberLayer, dim1RowNum);

          // if the beginning slice is less than dim1RowNum, we must seek the
          // beginning slice; the length of the replaced stretch is the new extent
          if(dim1RowNum == dim1FirstRow)
          {
            if(dim1MemberSlice < dim1RowNum)
            {
              int nOffset = dim1RowNum - dim1MemberSlice;
              dim1MemberSlice = dim1RowNum;
              dim1MemberExtent -= nOffset;
            }
          }

          // Tables and outlines advance one layer at a time. Others jump past layers covered by a
          // member that began earlier.
          boolean bUsesHierarchy = !bIsHtmlTable &&
                                   ((dim1MemberLayer != dim1MemberStartLayer) ||
                                    (dim1RowNum != dim1MemberSlice));

          if(bIsOutline)
          {
            bUsesHierarchy = false;
          }
            
          // The member value is the lookup key and the label is what gets written. Both are read
          // only for supported label types.
          if(dataView.isMemberMetadataLabelTypeSupported(dim1MemberMetadataLabelType))
          {
            dim1MemberMetadataLabelObject = da.getMemberMetadata(1, dim1MemberLayer, dim1RowNum, dim1MemberMetadataLabelType);

            dim1MemberValueObject = da.getMemberMetadata(1, dim1MemberLayer, dim1RowNum, "value");
          }

          Object layerLabelObject = da.getLayerMetadata(1, 
                                                        dim1MemberLayer, 
                                                        dataView.getLayerMetadataLabelType(1));
                        	
          String dim1DimensionName = (String)da.getLayerMetadata(1, 
                                                                 dim1MemberLayer, 
                                                                 "dimName");

          // The row's cell in the first column tells whether the row is a total: a total column
          // follows its members, so the first column is never one.
          boolean bIsTotal = isTotal(da, dim1RowNum, 0);
          
          addLayerLabel(dim1DimensionName, (String)layerLabelObject); 
          // A total row's label is stored under its member value with a number appended: once with
          // the rows processed so far, once with the row number. getMemberLabel tries such a key
          // when the plain key and layer lookup find nothing. Value Q1 on row 7 gives key Q17.
          if(bIsTotal)
          {
            addMemberLabel(dim1DimensionName, getMemberLabelKey((String)dim1MemberValueObject, (int) getRowsProcessed()), (String)dim1MemberMetadataLabelObject);
            addMemberLabel(dim1DimensionName, getMemberLabelKey((String)dim1MemberValueObject, dim1RowNum), (String)dim1MemberMetadataLabelObject);
          }
          else
          {
            addMemberLabel(dim1DimensionName, (String)dim1MemberValueObject, (String)dim1MemberMetadataLabelObject);
          }

          if (dim1MemberExtent > 0)
          {
            layerSpan = (Integer)hashmapRowLayerSpans.get(layerLabelObject);
            if (layerSpan == null)
            {
              hashmapRowLayerSpans.put(layerLabelObject, new Integer(dim1MemberExtent - 1));
            }
            else
            {
              int hashMapCount = layerSpan.intValue();
              if (hashMapCount == 0)
              {
                hashmapRowLayerSpans.put(layerLabelObject, new Integer(dim1MemberExtent - 1));
              }
              else
              {
                hashMapCount--;
                hashmapRowLayerSpans.put(layerLabelObject, new Integer(hashMapCount));
              }
            }
          }

          if(bIsHtmlTable)
          {
            // for table
            break;
          }
            
          if(bUsesHierarchy)
            dim1MemberLayer = dim1MemberStartLayer + dim1MemberDepth;
          else
            dim1MemberLayer += dim1MemberDepth;	
        } // dim1MemberLayer

        // get the data
        Object dataObject = null;

        // Declared outside the loop so its final value, the column count, can be passed to
        // updateRowsProcessed. That is how the last-column test can see the row is complete.
        int dim0CurrentIndex;
        for (dim0CurrentIndex = 0;
             dim0CurrentIndex < dim0ColCount;
             dim0CurrentIndex++)
        {
          // see if dataUnformatted is supported
          if (dataView.isDataUnformattedSupported())
          {
            // Raw values are preferred, so numbers are written unformatted.
            dataObject = da.getValue(dim1RowNum, dim0CurrentIndex, "dataUnformatted");
            // A string raw value is replaced by the formatted one only when the template asks for
            // formatted data. A missing raw value is replaced whenever a formatted one exists.
            if((dataObject instanceof String &&
                getXMLOutputUseFormatData()) ||
                dataObject == null)
            {
              Object formattedDataObject = da.getValue(dim1RowNum, dim0CurrentIndex, "dataFormatted");
              if(formattedDataObject != null)
                dataObject = formattedDataObject;
            }
          }

          // Totals are skipped unless the template includes them, in each of the three branches
          // below.
          boolean bIsTotal = isTotal(da, dim1RowNum, dim0CurrentIndex);
          // Storing the QDR's measure dimension lets isMeasureDimension tell measure coordinates
          // from ordinary ones.
          QDR qdr = da.getValueQDR(dim1RowNum, dim0CurrentIndex, 1);
          if (qdr != null)
          {
            // store the measure dimension
            setMeasureDimensionID(qdr.getMeasureDim());
          }

          String dim0LabelType = dataView.getLayerMetadataLabelType(0);

          // For tables the element name and label come from the column's QDR at row 0, not from
          // the cell's QDR.
          if(bIsHtmlTable)
          {
            if(!bIsTotal || (bIsTotal && areTotalsIncluded()))
            {
              // This may replace the stored measure dimension with the column's, ahead of the
              // element lookup.
              QDR columnQdr = da.getValueQDR(0, dim0CurrentIndex, 1);
              if (columnQdr != null)
              {
                // store the measure dimension
                setMeasureDimensionID(columnQdr.getMeasureDim());
              }
              addRowXML(columnQdr, dim0LabelType, getDataString(dataObject), xmlBuffer, false, bEUL);
            }
          }
          else if(nXmlOutputType == Template.XML_ROWSET_BASED_MEASURE)
          {
            // Cells are grouped by their QDR without the measure. All measures sharing the other
            // coordinates end up in one ROW, written after the loop.
            if(!bIsTotal || (bIsTotal && areTotalsIncluded()))
            {
              // A total has no measure member in its QDR, so its column header label serves as the
              // element's label.
              String cellLabel = (bIsTotal && areTotalsIncluded()) ?
                                 getTotalLabel(da, dim0CurrentIndex, dim0MemberMetadataLabelType) :
                                 null;
              addOrderedHashtableXML(qdr, dim0LabelType, getDataString(dataObject), bEUL, cellLabel);
            }
          }
          else if(!bIsTotal || (bIsTotal && areTotalsIncluded()))
          {
            // The row number is passed as the member number, so total-row labels stored under the
            // row number can be found.
            addRowXML(qdr, dim0LabelType, getDataString(dataObject), xmlBuffer, true, bEUL, dim1RowNum);
          }
        } // for crosstab slices

        // Closes the table ROW opened before the page items.
        if(bIsHtmlTable)
          addXMLToken(XML_TOKEN_ROW_END_ENUM, xmlBuffer);

        // update and evaluate status
        if((bIsHtmlTable || bIsHtmlCrosstab) && (updateRowsProcessed(dim0CurrentIndex, dim0LastColumn, dim1RowNum, dim1LastRow, hPosPage)))
          break;            
            
        // With a numeric rowset quota each finished row counts as one rowset. When the count
        // reaches the quota, the page position is saved, the count restarts and rowsets are marked
        // done. The row loop ends here only when that row was also the page's last.
        if ((getRowSetsToFetch() != Template.FETCH_ALL_ROWSETS) && 
            (getRowSetsToFetch() != Template.FETCH_LOGICAL_PAGE))
        {
          setRowSetsProcessed(getRowSetsProcessed() + 1);
          // Example: quota 10 stops counting after the 10th row, which sets rowsets done for the
          // page loop.
          if (getRowSetsProcessed() >= getRowSetsToFetch())
          {
            setSavedPosition(hPosPage);
            setRowSetsProcessed(0);
            setRowSetsDone(true);

            // Reaching the last column and the last row means the page was finished, so the page
            // loop may stop on it.
            if (dim0CurrentIndex >= dim0LastColumn && dim1RowNum >= dim1LastRow)
            {
              setEndPage(true);
              break;
            }
          }
        }
      } // row

      // For measure output, the grouped rows are written now, one ROW per distinct QDR in the
      // order first seen. Tables already wrote theirs inline.
      if((nXmlOutputType == Template.XML_ROWSET_BASED_MEASURE) && !bIsHtmlTable)
      {
        // add the collected rows using the ordered hashtable
        addRowXML(getOrderedHashtableXML(), dataView.getLayerMetadataLabelType(0), xmlBuffer, bEUL, dim1RowCount);
      }
    
      addXMLToken(XML_TOKEN_ROWSET_END_ENUM, xmlBuffer);
    
      // Clears grouped cells, member labels and page labels after each page. Layer labels are kept
      // here and cleared only through setDone.
      cleanUp(false);
    } // try
    catch (Error err)
    {
      log(err);
    }
    catch (Exception e)
    {
      log(e);
      throw e;
    }
  }

  public int getIndentSpaces()
  {
    return m_nIndentSpaces;
  }

  public void setIndentSpaces(int nIndentSpaces)
  {
    m_nIndentSpaces = nIndentSpaces;
  }

  /**
   * Without a template all rowsets are fetched, so no rowset quota applies.
   */
  public long getRowSetsToFetch()
  {
    return (getTemplate() != null) ? 
           getTemplate().getRowSetsToFetch() :
           Template.FETCH_ALL_ROWSETS;
  }

  public long getRowsToFetch()
  {
    return (getTemplate() != null) ? 
           getTemplate().getRowsToFetch() :
           Template.FETCH_ALL_ROWS;
  }

  public SimpleDateFormat getXMLOutputFormatDate()
  {
    return (getTemplate() != null) ? 
           getTemplate().getXMLOutputFormatDate() :
           null;
  }

  /**
   * Totals are left out unless a template includes them.
   */
  public boolean areTotalsIncluded()
  {
    return (getTemplate() != null) ? 
           getTemplate().getXMLOutputIncludeTotals() :
           false;
  }

  public String getXMLOutputEncoding()
  {
    return (getTemplate() != null) ? 
           getTemplate().getXMLOutputEncoding() :
           null;
  }

  /**
   * Without a template, raw values are kept even when they are strings.
   */
  public boolean getXMLOutputUseFormatData()
  {
    return (getTemplate() != null) ? 
           getTemplate().getXMLOutputUseFormatData() :
           false;
  }

  public long getRowSetsProcessed()
  {
    return m_lRowSetsProcessed;
  }

  public void setRowSetsProcessed(long lRowSetsProcessed)
  {
    m_lRowSetsProcessed = lRowSetsProcessed;
  }

  public long getRowsProcessed()
  {
    return m_lRowsProcessed;
  }

  public void setRowsProcessed(long lRowsProcessed)
  {
    m_lRowsProcessed = lRowsProcessed;
  }

  /**
   * Replaces the space token with the underbar token so a name can serve as an element name. A
   * null name stays null.
   */
  public String encodeElementTypeName(String strString)
  {
    if (strString != null)
    {
      strString = DataUtils.replace(strString,
                                    getToken("xml_token_space"),
                                    getToken("xml_token_underbar"));
    }
    return strString;
  }

  public String decodeElementTypeName(String strString)
  {
    if (strString != null)
    {
      strString = DataUtils.replace(strString,
                                    getToken("xml_token_underbar"),
                                    getToken("xml_token_space"));
    }
    return strString;
  }

  /**
   * A null id is ignored. A later call for the same id replaces the label.
   */
  public void addLayerLabel(String strDimensionId, String strLabel)
  {
    if (strDimensionId != null)
    {
      String strLayerLabel;
      Hashtable hashtableLabels;

      // Falls back to the id itself, so every registered dimension has a label.
      if (strLabel != null)
        strLayerLabel = strLabel;
      else
        strLayerLabel = strDimensionId;

      hashtableLabels = getHashtableLayerLabels();
      if (hashtableLabels == null)
        hashtableLabels = setHashtableLayerLabels(new Hashtable());

      hashtableLabels.put(strDimensionId, strLayerLabel);
    }
  }

  /**
   * Returns the id when the id or the table is null. Otherwise it returns the table's value, which
   * is null for an unknown id; getMemberLabel depends on that null.
   */
  public String getLayerLabel(String strDimensionId)
  {
    String strLabel = strDimensionId;
    Hashtable hashtableLabels;

    if (strDimensionId != null)
    {
      hashtableLabels = getHashtableLayerLabels();
      if (hashtableLabels != null)
        strLabel = (String)hashtableLabels.get(strDimensionId);
    }

    return strLabel;
  }

  /**
   * Appends the number with no separator: ("Q1", 7) gives "Q17". A null string gives null.
   */
  public String getMemberLabelKey(String strDimensionId, int nMemberId)
  {
    String strKey;

    strKey = null;
    if (strDimensionId != null)
      strKey = new StringBuffer(strDimensionId).append(nMemberId).toString();

    return strKey;
  }

  /**
   * Joins with a colon. String.valueOf makes a null id read "null": ("Time", "2004") gives
   * "Time:2004".
   */
  public String getMemberLabelKey(String strDimensionId, String strKey)
  {
    StringBuffer sb;

    sb = new StringBuffer(String.valueOf(strDimensionId));
    sb.append(':');
    sb.append(strKey);

    return sb.toString();
  }

  /**
   * All three parts must be present. A missing one drops the label without notice.
   */
  public void addMemberLabel(String strDimensionId, String strKey, String strLabel)
  {
    Hashtable hashtableLabels;

    if ((strDimensionId != null) &&
        (strKey != null) &&
        (strLabel != null))
    {
      hashtableLabels = getHashtableMemberLabels();
      if (hashtableLabels == null)
        hashtableLabels = setHashtableMemberLabels(new Hashtable());

      hashtableLabels.put(getMemberLabelKey(strDimensionId, strKey), strLabel);
    }
  }

  public String getMemberLabel(String strDimensionId, String strKey)
  {
    return getMemberLabel(strDimensionId, strKey, IGNORE_INDEX);
  }

  /**
   * Lookup order: the member table under "dimension:key"; then the key treated as a dimension id
   * in the layer table; then, when a member number is given, the key with that number appended. If
   * all miss, the key itself is used, or an empty string for a null key.
   */
  public String getMemberLabel(String strDimensionId, String strKey, int nMemberId)
  {
    String strLabel;
    Hashtable hashtableLabels;

    strLabel = null;
    hashtableLabels = getHashtableMemberLabels();

    // This lookup needs the same dimension id the label was stored under.
    if (hashtableLabels != null)
      strLabel = (String)hashtableLabels.get(getMemberLabelKey(strDimensionId, strKey));

    // A key that is itself a dimension id resolves to that dimension's layer label.
    if (strLabel == null)
      strLabel = getLayerLabel(strKey);

    // The recursive call passes IGNORE_INDEX, so it tries no further numbered keys.
    if ((strLabel == null) && (nMemberId != IGNORE_INDEX))
      strLabel = getMemberLabel(strDimensionId, getMemberLabelKey(strKey, nMemberId));

    if (strLabel == null)
    {
      if (strKey != null)
        strLabel = strKey;
      else
        strLabel = "";
    }

    return strLabel;
  }

  /**
   * Uses the measure dimension of the last QDR stored. A null id is never a measure.
   */
  public boolean isMeasureDimension(String strDimensionId)
  {
    boolean bMeasure;

    bMeasure = false;
    if (strDimensionId != null)
      bMeasure = strDimensionId.equals(getMeasureDimensionID());
     
    return bMeasure;
  }

  public int[] getSavedPosition()
  {
    return m_hPosSaved;
  }

  public void setSavedPosition(int[] hPosSaved)
  {
    m_hPosSaved = hPosSaved;
  }

  public int getSavedRow()
  {
    return m_nRowSaved;
  }

  public void setSavedRow(int nRowSaved)
  {
    m_nRowSaved = nRowSaved;
  }

  public boolean isDone()
  {
    return m_bIsDone;
  }

  /**
   * Also runs cleanUp(true), so any call, true or false, empties every label table, layer labels
   * included.
   */
  public void setDone(boolean bIsDone)
  {
    m_bIsDone = bIsDone;
    cleanUp(true);
  }

  public boolean areRowSetsDone()
  {
    return m_bAreRowSetsDone;
  }

  public void setRowSetsDone(boolean bAreRowSetsDone)
  {
    m_bAreRowSetsDone = bAreRowSetsDone;
  }

  public boolean areRowsDone()
  {
    return m_bAreRowsDone;
  }

  public void setRowsDone(boolean bAreRowsDone)
  {
    m_bAreRowsDone = bAreRowsDone;
  }

  public boolean isEndPage()
  {
    return m_bEndPage;
  }

  public void setEndPage(boolean bEndPage)
  {
    m_bEndPage = bEndPage;
  }

  public void setTemplate(Template template)
  {
    m_template = template;
  }

  protected Template getTemplate()
  {
    return m_template;
  }

//java.util.Enumeration overrides
  public boolean hasMoreElements()
  {
    // Once done, the started flag is cleared so a new enumeration writes the prolog again.
    boolean bIsDone = isDone();

    if (bIsDone)
      setEnumerationStarted(false);

    return !bIsDone;
  }

  /**
   * Returns the next chunk. On an exception it logs, marks the generator done so the enumeration
   * ends, and returns null.
   */
  public Object nextElement()
  {
    String strXml = null;

    try
    {
      strXml = getXML(getTemplate());
      // Set only after success, so a failed first call leaves the next call writing the prolog.
      setEnumerationStarted(true);
      // Clearing the flag lets the next call's page loop run again after a row quota stopped this
      // one.
      setRowsDone(false);
    }
    catch (Exception e)
    {
      log(e);
      setDone(true);
    }

    return strXml;
  }

  public void addXMLPublishListener(XMLPublishListener listener)
  {
    m_xmlPublishListener = listener;
  }

  public XMLPublishListener getXMLPublishListener()
  {
    return m_xmlPublishListener;
  }

  public void removeXMLPublishListener()
  {
    m_xmlPublishListener = null;
  }

  /**
   * Moves the data director's page edge to the given position, passing length − 1 as the layer
   * index (IGNORE_INDEX for null). It records the position as the saved one, informs the listener,
   * and then sets done exactly when the position is null. It returns the director's result, or
   * false if anything threw; in that case done and the saved position keep their old values.
   */
  public boolean setLogicalPage(int[] hPosPage, DataviewCommon dataView)
  {
    boolean bSuccess;
    boolean hPosPageNull;
    int nCount = IGNORE_INDEX;
    if (hPosPage != null)
    {
      nCount = hPosPage.length - 1;
    }

    try
    {
      // The listener and the saved position are updated even when the director reports failure.
      bSuccess = dataView.getModel().getDataDirector().changeEdgeCurrentHPos(
          2,
          hPosPage,
          nCount);

      m_pageHPos = hPosPage;
      m_nPageSlice = IGNORE_INDEX;

      if (getXMLPublishListener() != null)
        getXMLPublishListener().setLogicalPage(getApplicationContext(), 
                                            hPosPage, 
                                            dataView);
      // set the HPos. If it is null, then, we indicate
      // to the application that it is done
      setSavedPosition(hPosPage);
      hPosPageNull = (hPosPage == null);
    }
    catch (Exception e)
    {
      // setting the logical page failed
      return false;
    }

    // Runs on every page change, so cleanUp(true) clears all label tables before the next page is
    // read.
    setDone(hPosPageNull);

    return bSuccess;
  }

  public boolean hasEnumerationStarted()
  {
    return m_bEnumerationStarted;
  }

  /**
   * Writes the opening BIData tag. For measure rowset output, namespace and schema attribute
   * tokens sit between the tag's start and its closing bracket.
   */
  protected void addXMLHeader(StringBuffer xmlBuffer)
  {
    if (xmlBuffer != null)
    {
      addXMLToken(XML_TOKEN_BIDATA_START_ENUM, xmlBuffer);
      // The attribute tokens are written only when a template's output type is measure rowset.
      if ((getTemplate() != null) && 
          (getTemplate().getXMLOutputType() == Template.XML_ROWSET_BASED_MEASURE))
      { 
        addXMLToken(XML_TOKEN_XMLNS, null, null, IGNORE_INDEX, xmlBuffer);
        addXMLToken(XML_TOKEN_XSI_ROWSET_BASED_MEASURE, null, null, IGNORE_INDEX, xmlBuffer);
        addXMLToken(XML_TOKEN_SCHEMA_MAJOR_VERSION, null, null, IGNORE_INDEX, xmlBuffer);
        addXMLToken(XML_TOKEN_SCHEMA_MINOR_VERSION, null, null, IGNORE_INDEX, xmlBuffer);
      }
      addXMLToken(XML_TOKEN_BIDATA_START_END_ENUM, xmlBuffer);
    }
  }

  /**
   * Reads dataIsTotal for one cell. A null value, a missing DataAccess or an exception counts as
   * not a total.
   */
  protected boolean isTotal(DataAccess da, int nRow, int nCol)
  {
    boolean bIsTotal = false;
    
    try
    {
      if (da != null)
      {
        Boolean bDataIsTotal = (Boolean) da.getValue(nRow, nCol, "dataIsTotal");
        bIsTotal = (bDataIsTotal != null) ? bDataIsTotal.booleanValue() : false;
      }
    }
    catch (Exception e)
    {
      log(e);
    }

    return bIsTotal;
  }

  /**
   * Returns the label of the column header member on layer 0 for column nCol, used as the measure
   * label of a total cell. Failure gives null.
   */
  protected String getTotalLabel(DataAccess da, int nCol, String strHeaderType)
  {
    String strLabel;
    Object o;

    strLabel = null;
    
    try
    {
      if (da != null)
      {
        o = da.getMemberMetadata(0, 0, nCol, strHeaderType);
        strLabel = (o != null) ? o.toString() : null;
      }
    }
    catch (Exception e)
    {
      log(e);
    }

    return strLabel;
  }

  /**
   * Counts one finished row against the template's row quota. With all-rows or per-logical-page
   * fetching it only counts and returns false. Otherwise it stores where the next chunk must
   * resume and returns true once the quota is met, which makes the caller leave the row loop.
   */
  protected boolean updateRowsProcessed(int nCurrentColumn, 
                                        int nLastColumn,
                                        int nCurrentRow,
                                        int nLastRow,
                                        int[] hPosPage)
  {
    boolean bIsDone = false;

    setRowsProcessed(getRowsProcessed() + 1);
    // Example: with a quota of 50, rows are saved as row + 1 each time. At the 50th row the
    // position is saved, the count resets and true is returned; the next call resumes at the saved
    // row.
    if ((getRowsToFetch() != Template.FETCH_ALL_ROWS) &&
        (getRowsToFetch() != Template.FETCH_LOGICAL_PAGE))
    {
      // cache current row
      if ((nCurrentColumn >= nLastColumn) && 
          (nCurrentRow >= nLastRow))
      {
        // The page is complete, so no row is saved and the page loop may move on to the next page.
        setEndPage(true);
        setSavedRow(IGNORE_INDEX);
      }
      else
      {
        // The next chunk starts one row after the current one.
        setSavedRow(nCurrentRow + 1);
      }

      // The saved page keeps the next call on this page, since the page loop does not advance
      // while a row is saved.
      if (getRowsProcessed() >= getRowsToFetch())
      {
        setSavedPosition(hPosPage);
        setRowsProcessed(0);
        setRowsDone(true);
        bIsDone = true;
      }
    }

    return bIsDone;
  }

  protected void setEnumerationStarted(boolean bEnumerationStarted)
  {
    m_bEnumerationStarted = bEnumerationStarted;
  }

  protected String getMeasureDimensionID()
  {
    return m_strMeasureDimensionID;
  }

  protected void setMeasureDimensionID(String strMeasureDimensionID)
  {
    m_strMeasureDimensionID = strMeasureDimensionID;
  }

  protected Logger getLogger()
  {
    Logger logger;

    logger = null;
    if (getApplicationContext() != null)
      logger = getApplicationContext().getLogger();

    return logger;
  }

  /**
   * Empties the grouped cells, member labels and page label lists. Layer labels are cleared only
   * when bLayersToo is true, as from setDone.
   */
  protected void cleanUp(boolean bLayersToo)
  {
    if (getOrderedHashtableXML() != null)
      getOrderedHashtableXML().clear();

    // Layer labels survive per-page cleanups by getXMLRowSetBased.
    if ((bLayersToo) &&
        (getHashtableLayerLabels() != null))
      getHashtableLayerLabels().clear();

    if (getHashtableMemberLabels() != null)
      getHashtableMemberLabels().clear();

    if (getPageLayerLabels() != null)
      getPageLayerLabels().clear();

    if (getPageMemberLabels() != null)
      getPageMemberLabels().clear();
  }

  /**
   * Writes one ROW per ordered-table key: first the dimension elements from the key QDR, with its
   * measure already removed, then the collected measure elements. The member number passed for
   * label lookup counts the ROWs written so far.
   */
  protected StringBuffer addRowXML(OrderedHashtable orderedHashtable, String strDimensionId, StringBuffer xmlBuffer, boolean bEUL, int numOfRows)
  {
    QDR     qdr;
    StringBuffer     rowXML;
    Enumeration      enumeration;
    int qdrLocCounter = 0;

    if ((xmlBuffer != null) &&
        (orderedHashtable != null))
    {
      // Keys come back in insertion order, so rows appear in the order their first cell was seen.
      enumeration = orderedHashtable.keys();
      while (enumeration.hasMoreElements())
      {
        qdr = (QDR)enumeration.nextElement();
        rowXML = (StringBuffer)orderedHashtable.get(qdr);
        if ((qdr != null) && (rowXML != null))
        {
          addXMLToken(XML_TOKEN_ROW_START_ENUM, xmlBuffer);
          // A null value and no row tokens: this call only appends the dimension elements inside
          // the ROW opened just above.
          addRowXML(qdr, strDimensionId, null, xmlBuffer, false, bEUL, qdrLocCounter++);
          if (xmlBuffer != null)
            xmlBuffer.append(rowXML);
          addXMLToken(XML_TOKEN_ROW_END_ENUM, xmlBuffer);
        }
      }
    }

    return xmlBuffer;
  }

  protected OrderedHashtable getOrderedHashtableXML()
  {
    return m_orderedHashtableXML;
  }

  /**
   * Builds one measure element for a cell. The label is the display label of the QDR's measure
   * member, or the given total label when the QDR has no measure member. Returns null for a null
   * QDR.
   */
  protected StringBuffer getMeasureXML(QDR qdr, 
                                       String strDimensionId, 
                                       String strValue, 
                                       boolean bEUL,
                                       String strTotalLabel)
  {
    StringBuffer sb;
    DimensionMember dimMember;
    String strLabel;
    String strElement;

    sb = null;
    if (qdr != null)
    {
      // The measure member's label comes from the member table via getMemberLabel.
      dimMember = getDimensionMember(qdr,
                                     qdr.getMeasureDim(),
                                     strDimensionId);

      strLabel = null;
      // A measure member present in the QDR always wins over the total label.
      if (dimMember != null)
        strLabel = dimMember.getDisplayLabel();
      else if(strTotalLabel != null)
      {
        strLabel = strTotalLabel;
      }

      sb = new StringBuffer();

      if (bEUL)
        strElement = (areEntityObjectsUsed()) ? getToken("I") : getToken("Item");
      else
        strElement = (areEntityObjectsUsed()) ? getToken("M") : getToken("Measure");

      addXMLTokenData(strElement, 
                      strLabel, // label
                      strValue, // value
                      sb);
    }

    return sb;
  }

  /**
   * Removes the measure from the given QDR itself, so the caller's QDR is changed and then serves
   * as the grouping key. Cells whose remaining coordinates compare equal share one buffer, and
   * each appends its measure element. Cells with a null value are skipped, including a Date when
   * no date format is set.
   */
  protected void addOrderedHashtableXML(QDR qdr, String strDimensionId, String strValue, boolean bEUL, String strLabel)
  {
    OrderedHashtable orderedHashtable;
    StringBuffer     sb;

    orderedHashtable = getOrderedHashtableXML();
    if ((orderedHashtable != null) && (qdr != null) && (strValue != null))
    {
      sb = getMeasureXML(qdr, strDimensionId, strValue, bEUL, strLabel);
      
      // The measure element is built before this removal, because it needs the measure member.
      qdr.removeDimMemberPair(qdr.getMeasureDim());
      qdr.setMeasureDim(null);
      
      // An existing buffer is appended to in place and put back under the same key.
      StringBuffer items = (StringBuffer)orderedHashtable.get(qdr);
      if(sb != null)
      {
        if(items != null)
        {
          orderedHashtable.put(qdr, items.append(sb));
        }
        else
        {
          orderedHashtable.put(qdr, sb);
        }
      }
    }
  }

  protected Hashtable getHashtableLayerLabels()
  {
    return m_hashtableLayerLabels;
  }

  protected Hashtable setHashtableLayerLabels(Hashtable hashtableLayerLabels)
  {
    m_hashtableLayerLabels = hashtableLayerLabels;
    return m_hashtableLayerLabels;
  }

  protected Hashtable getHashtableMemberLabels()
  {
    return m_hashtableMemberLabels;
  }

  protected Hashtable setHashtableMemberLabels(Hashtable hashtableMemberLabels)
  {
    m_hashtableMemberLabels = hashtableMemberLabels;
    return m_hashtableMemberLabels;
  }

  protected void setOrderedHashtableXML(OrderedHashtable htCellInfos)
  {
    m_orderedHashtableXML = htCellInfos;
  }

  protected void setPageLayerLabels(Vector vPageLayerLabels)
  {
    m_vObjPageLayerLabels = vPageLayerLabels;
  }

  protected Vector getPageLayerLabels()
  {
    return m_vObjPageLayerLabels;
  }

  protected void setPageMemberLabels(Vector vPageMemberLabels)
  {
    m_vObjPageMemberLabels = vPageMemberLabels;
  }

  protected Vector getPageMemberLabels()
  {
    return m_vObjPageMemberLabels;
  }

  protected void setWriter(Writer writer)
  {
    m_writer = writer;
  }

  protected Writer getWriter()
  {
    return m_writer;
  }

  /**
   * Dates are written with the template's date format; with no format, a Date yields null. A null
   * value yields the NA string, which is empty. Every other value is written with toString.
   */
  protected String getDataString(Object dataObject)
  {
    String measureString = null;
    if(dataObject != null)
    {
      if (dataObject instanceof Date)
      {
        // The format is read from the template twice, once to test and once to use.
        if (getXMLOutputFormatDate() != null)
          measureString = getXMLOutputFormatDate().format((Date)dataObject);
      }
      else measureString = dataObject.toString();
    }
    else
      measureString = getNAString();    
    
    return measureString;
  }
  
  protected StringBuffer addRowXML(QDR qdr, 
                                   String strDimensionId, 
                                   String strValue, 
                                   StringBuffer xmlBuffer,
                                   boolean bWithRowTokens,
                                   boolean bEUL)
  {
    return addRowXML(qdr, strDimensionId, strValue, xmlBuffer, bWithRowTokens, bEUL, IGNORE_INDEX);
  }

  /**
   * Writes the elements of one QDR, optionally wrapped in ROW tokens. The QDR, the dimension id
   * and the buffer must all be non-null, or nothing is written and null is returned.
   */
  protected StringBuffer addRowXML(QDR qdr, 
                                   String strDimensionId, 
                                   String strValue, 
                                   StringBuffer xmlBuffer,
                                   boolean bWithRowTokens,
                                   boolean bEUL,
                                   int colPos)
  {  
    StringBuffer rowXML;
    
    rowXML = null;
    // The row tokens and the elements are skipped together, so no empty ROW is written.
    if ((qdr != null) && (strDimensionId != null) && (xmlBuffer != null))
    {
      if (bWithRowTokens)
        addXMLToken(XML_TOKEN_ROW_START_ENUM, xmlBuffer);

      rowXML = getQdrXML(qdr, strDimensionId, strValue, bEUL, colPos);

      if (rowXML != null)
      {
        xmlBuffer.append(rowXML);
      }

      if (bWithRowTokens)
        addXMLToken(XML_TOKEN_ROW_END_ENUM, xmlBuffer);
    }

    return rowXML;
  }

  protected void logRowXML(QDR qdr, String strDimensionId)
  {
  }

  /**
   * Every piece of markup, including keys that look like literal tags, is looked up by key in the
   * application context's resources. The resources decide the text actually written.
   */
  protected String getToken(String strToken)
  {
    return getApplicationContext().getResourceString(strToken);
  }

  /**
   * Returns null when the QDR has no member for the dimension. Otherwise the member's data becomes
   * the label lookup key.
   */
  protected DimensionMember getDimensionMember(QDR qdr,
                                               String strId,
                                               String strData)
  {
    QDRMember qdrMember;
    DimensionMember dimMember;

    dimMember = null;
    qdrMember = null;
    if ((qdr != null) && (strId != null))
    {
      qdrMember = qdr.getDimMember(strId);
      if (qdrMember != null)
        dimMember = getDimensionMember(strId,
                                       (String)qdrMember.getData(),
                                       strData);
    }

    return dimMember;
  }
  
  /**
   * Writes one element per QDR dimension, in the QDR's dimension order. The measure dimension gets
   * the cell value and a Measure or Item name; every other dimension gets its member's label and a
   * Dimension name. Each element's Label attribute is the DimensionMember's display label.
   */
  protected StringBuffer getQdrXML(QDR qdr, 
                                   String strDimensionId, 
                                   String strValue, 
                                   boolean bEUL,
                                   int colPos)
  {
    StringBuffer xmlBuffer;
    DimensionMember dimMember;
    String strElementValue;
    String strKey;
    String strElement;
    QDRMember qdrMember;
    Enumeration e;

    xmlBuffer = null;
    if (qdr != null)
    {
      xmlBuffer = new StringBuffer();
      strElementValue = null;

      // The dimension order, and so the element order, is whatever the QDR's enumeration yields.
      e = qdr.getDimensions();
      while (e.hasMoreElements())
      {
        strKey = (String)e.nextElement();

        dimMember = getDimensionMember(qdr, strKey, strDimensionId);
        if (dimMember != null)
        {
          // The measure test uses the last measure dimension stored by the rowset writer.
          if (isMeasureDimension(strKey))
          {
            strElementValue = strValue;
            if (bEUL)
              strElement = (areEntityObjectsUsed()) ? getToken("I") : getToken("Item");
            else
              strElement = (areEntityObjectsUsed()) ? getToken("M") : getToken("Measure");
          }
          else
          {
            // Dimension elements carry the member's label as their value, found through the member
            // table, with colPos as the member number for total rows.
            strElement = (areEntityObjectsUsed()) ? getToken("D") : getToken("Dimension");

            qdrMember = qdr.getDimMember(strKey);
            if (qdrMember != null)
              strElementValue = getMemberLabel(strKey, 
                                         (String)qdrMember.getData(),
                                         colPos);
          }
          // The label attribute names the dimension or measure; the value is the member label or
          // the data.
          addXMLTokenData(strElement, 
                          dimMember.getDisplayLabel(), // label
                          strElementValue,             // value
                          xmlBuffer);
        }
      } // while
    }

    return xmlBuffer;
  }

  /**
   * Builds one element from a label and a value, returning null when either is missing. A
   * non-measure id yields a Dimension element. A null id or the measure id yields Measure, or Item
   * for EUL data.
   */
  protected StringBuffer getXML(String strId, String strLabel, String strData, boolean bEUL)
  {
    StringBuffer sb;
    
    sb = null;
    if ((strLabel != null) && (strData != null))
    {
      sb = new StringBuffer();
      
      String strElement;
      // Table page items pass a null id, so they take the measure branch.
      if ((strId != null) && (!isMeasureDimension(strId)))
        strElement = (areEntityObjectsUsed()) ? getToken("D") : getToken("Dimension");
      else
      {
        if (bEUL)
          strElement = (areEntityObjectsUsed()) ? getToken("I") : getToken("Item");
        else
          strElement = (areEntityObjectsUsed()) ? getToken("M") : getToken("Measure");
      }
      
      addXMLTokenData(strElement, 
                      strLabel,  // label
                      strData,   // value
                      sb);
    }
    
    return sb;
  }

  /**
   * Returns a member whose label is the member label for the measure dimension, or the layer label
   * for any other dimension. The id and strData must be non-null; strData is used only for that
   * check.
   */
  protected DimensionMember getDimensionMember(String strId, String strKey, String strData)
  {
    DimensionMember dimMember;
    String strLabel;

    dimMember = null;
    if ((strData != null) && (strId != null))
    {
      // Measure members are labelled individually. Other dimensions are labelled by their layer.
      if (isMeasureDimension(strId))
      {
        strLabel = getMemberLabel(strId, strKey);
        dimMember = new DimensionMember(strId, strLabel);
      }
      else
      {
        strLabel = getLayerLabel(strId);
        dimMember = new DimensionMember(strId, strLabel);
      }
    }

    return dimMember;
  }

  /**
   * Without a logger, or for a null argument, nothing is logged.
   */
  protected void log(Exception e)
  {
    Logger logger;

    logger = getLogger();
    if ((e != null) &&
        (logger != null))
      logger.log(e);
  }

  protected void log(Error err)
  {
    Logger logger;

    logger = getLogger();
    if ((err != null) &&
        (logger != null))
      logger.log(err);
  }

  protected void log(String strMessage)
  {
    Logger logger;

    logger = getLogger();
    if ((strMessage != null) &&
        (logger != null))
      logger.log(strMessage);
  }

  /*** Start of XML Generation code ***/
  protected StringBuffer addXMLDocTypeToken(StringBuffer xmlBuffer)
  {
    // Written only with entity objects. It declares the BIData DOCTYPE with entity lines for
    // Dimension, Measure and Label, built from the resource tokens in the order shown.
    if ((xmlBuffer != null) &&
        (areEntityObjectsUsed()))
    {
      xmlBuffer.append(getToken("<!DOCTYPE"));
      xmlBuffer.append(getToken("xml_token_space"));
      xmlBuffer.append(getToken("BIData"));
      xmlBuffer.append(getToken("xml_token_space"));
      xmlBuffer.append(getToken("["));
      xmlBuffer.append(getToken("\n"));
      xmlBuffer.append(getToken("<!ENTITY Dimension \""));
      xmlBuffer.append(getToken("D"));
      xmlBuffer.append(getToken("\">"));
      xmlBuffer.append(getToken("\n"));
      xmlBuffer.append(getToken("<!ENTITY Measure \""));
      xmlBuffer.append(getToken("M"));
      xmlBuffer.append(getToken("\">"));
      xmlBuffer.append(getToken("\n"));
      xmlBuffer.append(getToken("<!ENTITY Label \""));
      xmlBuffer.append(getToken("L"));
      xmlBuffer.append(getToken("\">"));
      xmlBuffer.append(getToken("\n"));
      xmlBuffer.append(getToken("]"));
      xmlBuffer.append(getToken(">"));
      xmlBuffer.append(getToken("\n"));
    }
    
    return xmlBuffer;
  }
  
  /**
   * Writes an indented Page start carrying the page number between quote tokens, followed by a
   * newline.
   */
  protected StringBuffer addXMLTokenPage(long nPageNumber, StringBuffer xmlBuffer)
  {
    if (xmlBuffer != null)
    {
      addXMLTokenIndent(XML_TOKEN_PAGE_START_ENUM, IGNORE_INDEX, xmlBuffer);
      xmlBuffer.append(getToken("<Page>"));
      xmlBuffer.append(getToken("xml_token_quote"));
      xmlBuffer.append(nPageNumber);
      xmlBuffer.append(getToken("xml_token_quote"));
      xmlBuffer.append(getToken(">"));
      xmlBuffer.append(getToken("\n"));
    }

    return xmlBuffer;
  }  

  /**
   * Writes an indented element with the given name. A Label attribute (L with entity objects) is
   * added only when a label is given, and both label and value are escaped. A null name leaves out
   * the tag names but keeps the rest.
   */
  protected StringBuffer addXMLTokenData(String strElementTypeName, String strLabel, String strValue, StringBuffer xmlBuffer)
  {
    if (xmlBuffer != null)
    {
      addXMLTokenIndent(XML_TOKEN_DATA_ENUM, IGNORE_INDEX, xmlBuffer);
      xmlBuffer.append(getToken("<"));
      if (strElementTypeName != null)
        xmlBuffer.append(strElementTypeName);
      xmlBuffer.append(getToken("xml_token_space"));
      // The attribute name switches with entity objects, matching the short element names.
      if (strLabel != null)
      {
        xmlBuffer.append((areEntityObjectsUsed()) ? getToken("L") : getToken("Label"));
        xmlBuffer.append(getToken("xml_token_equals"));
        xmlBuffer.append(getToken("xml_token_quote"));
        xmlBuffer.append(getEscapedLabel(strLabel));
        xmlBuffer.append(getToken("xml_token_quote"));
        xmlBuffer.append(getToken(">"));
      }
      if (strValue != null)
        xmlBuffer.append(getEscapedLabel(strValue));
      if (strElementTypeName != null)
      {
        xmlBuffer.append(getToken("</"));
        xmlBuffer.append(strElementTypeName);
        xmlBuffer.append(getToken(">"));
      }
      xmlBuffer.append(getToken("\n"));
    }
    
    return xmlBuffer;
  }

  protected StringBuffer addXMLToken(int nTokenType, String strId, StringBuffer xmlBuffer)
  {
    return addXMLToken(nTokenType, 
                       null,         // element type name
                       strId,        // value
                       IGNORE_INDEX, // indent
                       xmlBuffer);
    
  }
  
  protected StringBuffer addXMLToken(int nTokenType, StringBuffer xmlBuffer)
  {
    return addXMLToken(nTokenType, 
                       null,         // element type name
                       null,         // value
                       IGNORE_INDEX, // indent
                       xmlBuffer);
    
  }
  
  /**
   * Every token is written as indent, token text and newline. An unmatched token type still writes
   * the indent and the newline.
   */
  protected StringBuffer addXMLToken(int nTokenType, 
                                     String strElementTypeName,
                                     String strStringValue,
                                     int nIndent,
                                     StringBuffer xmlBuffer)
  {
    if (xmlBuffer != null)
    {
      // IGNORE_INDEX picks the token type's default level.
      addXMLTokenIndent(nTokenType, nIndent, xmlBuffer);

      switch (nTokenType)
      {
        case XML_TOKEN_ROW_START_ENUM:
        {
          xmlBuffer.append(getToken("<ROW>"));
          break;
        }
        case XML_TOKEN_ROW_END_ENUM:
        {
          xmlBuffer.append(getToken("</ROW>"));
          break;
        }
        case XML_TOKEN_ROWSET_START_ENUM:
        {
          xmlBuffer.append(getToken("<ROWSET>"));
          break;
        }
        case XML_TOKEN_ROWSET_END_ENUM:
        {
          xmlBuffer.append(getToken("</ROWSET>"));
          break;
        }
        case XML_TOKEN_DATA_ENUM:
        {
          // Spaces in the element name become the underbar token before the name is used in both
          // tags.
          strElementTypeName = encodeElementTypeName(strElementTypeName);
          xmlBuffer.append(new StringBuffer("<").append(strElementTypeName).
              append(">").append(strStringValue).append("</").
              append(strElementTypeName).append(">").toString());
          break;
        }
        case XML_TOKEN_VERSION_ENUM:
        {
          // Where an output encoding is set, the declaration names it.
          String strEncoding = (getTemplate() != null) ? getTemplate().getXMLOutputEncoding() : null;
          String strVersion = getToken("<?xml version=\"1.0\"?>");
          xmlBuffer.append((strEncoding != null) ?
                           DataUtils.replace(strVersion, "?>", " encoding=\"" + strEncoding + "\"?>") :
                           strVersion);
          break;
        }
        case XML_TOKEN_BIDATA_START_ENUM:
        {
          xmlBuffer.append(getToken("<BIData"));
          break;
        }
        case XML_TOKEN_BIDATA_END_ENUM:
        {
          xmlBuffer.append(getToken("</BIData>"));
          break;
        }
        case XML_TOKEN_QUERY_START_ENUM:
        {
          xmlBuffer.append(getToken("<Query id=") +
              getToken("xml_token_quote") +
              strStringValue +
              getToken("xml_token_quote") +
              getToken(">"));
          break;
        }
        case XML_TOKEN_QUERY_END_ENUM:
        {
          xmlBuffer.append(getToken("</Query>"));
          break;
        }
        case XML_TOKEN_PAGE_START_ENUM:
        {
          xmlBuffer.append(getToken("<Page>"));
          break;
        }
        case XML_TOKEN_PAGE_END_ENUM:
        {
          xmlBuffer.append(getToken("</Page>"));
          break;
        }
        case XML_TOKEN_BIDATA_START_END_ENUM:
        {
          xmlBuffer.append(getToken(">"));
          break;
        }
        case XML_TOKEN_XMLNS:
        {
          xmlBuffer.append(getToken("XML_XMLNS"));
          break;
        }
        case XML_TOKEN_XSI_ROWSET_BASED_MEASURE:
        {
          xmlBuffer.append(getToken("XML_XSI_ROWSET_BASED_MEASURE"));
          break;
        }
        case XML_TOKEN_SCHEMA_MAJOR_VERSION:
        {
          xmlBuffer.append(getToken("XML_SCHEMA_MAJOR_VERSION"));
          break;
        }
        case XML_TOKEN_SCHEMA_MINOR_VERSION:
        {
          xmlBuffer.append(getToken("XML_SCHEMA_MINOR_VERSION"));
          break;
        }
        // Unknown token types write nothing between the indent and the newline.
        default:
          break;
      }

      // One newline per token, so each token ends its own line.
      xmlBuffer.append(getToken("\n"));
    }

    return xmlBuffer;
  }
  
  /**
   * Writes nIndentLevel × getIndentSpaces() space tokens. IGNORE_INDEX is first replaced by the
   * token type's default level.
   */
  protected StringBuffer addXMLTokenIndent(int nTokenType, int nIndentLevel, StringBuffer xmlBuffer)
  {
    if (xmlBuffer != null)
    {
      // Example: a data token at default level 5 with 2 spaces per level gets 10 spaces.
      if (nIndentLevel == IGNORE_INDEX)
      {
        switch (nTokenType)
        {
          case XML_TOKEN_ROWSET_START_ENUM:
          case XML_TOKEN_ROWSET_END_ENUM:
            nIndentLevel = XML_TOKEN_ROWSET_INDENT;
            break;
          case XML_TOKEN_ROW_START_ENUM:
          case XML_TOKEN_ROW_END_ENUM:
            nIndentLevel = XML_TOKEN_ROW_INDENT;
            break;
          case XML_TOKEN_DATA_ENUM:
            nIndentLevel = XML_TOKEN_DATA_INDENT;
            break;
          case XML_TOKEN_QUERY_START_ENUM:
          case XML_TOKEN_QUERY_END_ENUM:
            nIndentLevel = XML_TOKEN_QUERY_INDENT;
            break;
          case XML_TOKEN_PAGE_START_ENUM:
          case XML_TOKEN_PAGE_END_ENUM:
            nIndentLevel = XML_TOKEN_PAGE_INDENT;
            break;
          case XML_TOKEN_XMLNS:
          case XML_TOKEN_XSI_ROWSET_BASED_MEASURE:
          case XML_TOKEN_SCHEMA_MAJOR_VERSION:
          case XML_TOKEN_SCHEMA_MINOR_VERSION:
            nIndentLevel = XML_TOKEN_HEADER_INDENT;
            break;
          default:
            break;
        }
      }
      // A token with no default level keeps IGNORE_INDEX, giving −1 × 2 = −2, so the loop below
      // writes no spaces.
      int num = nIndentLevel * getIndentSpaces();

      for (int i = 0; i < num; i++)
      {
        xmlBuffer.append(getToken("xml_token_space"));
      }
    }

    return xmlBuffer;
  }  
  
  /**
   * True only when a template is set and its reference for nId has the EUL type.
   */
  protected boolean isEUL(int nId)
  {
    boolean bEUL = false;
    Template template = getTemplate();
    
    if (template != null)
    {
      DataviewRef dataviewRef = template.getDataviewRef(nId);
      if (dataviewRef != null)
        bEUL = (dataviewRef.getType() == Template.EUL);
    }
    
    return bEUL;
  }
  
  /**
   * The crosstab is created once and re-pointed at each new data source, so two source references
   * share one instance.
   */
  private Crosstab getCrosstab(DataSource ds)
  {
    Crosstab crosstab = null;
    if(m_crosstab == null)
      m_crosstab = new Crosstab();
    crosstab = m_crosstab;
    crosstab.setDataSource(ds);
    return crosstab;    
  }
  
  /**
   * Column header style for one table column, turned into attribute text.
   */
  private String getHeaderFormatString(Table table, int nCol)
  {
    TableHeader header;
    ViewStyle style;    
    header = table.getColumnHeader();
    style = header.getItemAppearance(nCol);
    return getFormatString(style);
  }
  
  /**
   * Style of one crosstab row header cell, taken from the header's appearance manager.
   */
  private String getRowHeaderFormatString(Crosstab crosstab, int nRow, int nCol)
  {
    CrosstabPivotHeader header;
    ViewStyle style;    
    header = crosstab.getRowHeader();
    style = (ViewStyle)header.getAppearanceManager().getCellPaintingAppearance(nRow, nCol);
    return getFormatString(style);
  }
  
  private String getColumnHeaderFormatString(Crosstab crosstab, int nRow, int nCol)
  {
    CrosstabPivotHeader header;
    ViewStyle style;    
    header = crosstab.getColumnHeader();
    style = (ViewStyle)header.getAppearanceManager().getCellPaintingAppearance(nRow, nCol);
    return getFormatString(style);
  }
  
  /**
   * Data cell style and any view format for one table cell. The grid view is passed on so
   * formattedValue can be added.
   */
  private String getFormatString(Table table, int nRow, int nCol)
  {
    ViewStyle style;
    TableDatabody body;
    body = (TableDatabody)table.getDatabody();
    style = ((GridViewAppearanceMgr)body.getAppearanceManager()).getCellAppearance(nRow, nCol);
    return getFormatString(style, table, nRow, nCol);
  }
  
  private String getFormatString(Crosstab crosstab, int nRow, int nCol)
  {
    ViewStyle style;
    CrosstabDatabody body;
    body = (CrosstabDatabody)crosstab.getDatabody();
    style = ((GridViewAppearanceMgr)body.getAppearanceManager()).getCellAppearance(nRow, nCol);    
    return getFormatString(style, crosstab, nRow, nCol);
  }
  
  private String getFormatString(ViewStyle style)
  {
    return getFormatString(style, null, IGNORE_INDEX, IGNORE_INDEX);
  }
  
  /**
   * Returns attribute text starting with a space, such as ' fontName="..." bold="true"', or null
   * when export formats are off or nothing is overridden. When a data cell view format is set,
   * formattedValue carries the cell's displayed data.
   */
  private String getFormatString(ViewStyle style, GridView gridview, int nRow, int nCol)
  {
    StringBuffer sb;
    // Checked first, so with export formats off neither style nor view format is read.
    if(!m_bExportFormat)
      return null;
    sb = null;
    // Each attribute is added only when its property is marked as used. Boolean styles are also
    // added only when their value is true.
    if((style !=null) && style.isAnythingOverridden())
    {
      sb = new StringBuffer();
      if(style.isFontNameUsed())
      {
        sb.append(new StringBuffer().append(" fontName=\"").append(style.getFontName()).append("\"").toString());
      }
      if(style.isFontSizeUsed())
      {
        sb.append(new StringBuffer().append(" fontSize=\"").append(style.getFontSize()).append("pt\"").toString());
      }
      if(style.isFontBoldUsed() && style.isFontBold())
      {
        sb.append(" bold=\"true\"");
      }
      if(style.isFontItalicUsed() && style.isFontItalic())
      {
        sb.append(" italic=\"true\"");
      }
      if(style.isUnderlineUsed() && style.isUnderline())
      {
        sb.append(" underline=\"true\"");
      }
      if(style.isDoubleUnderlineUsed() && style.isDoubleUnderline())
      {
        sb.append(" doubleUnderline=\"true\"");
      }
      if(style.isStrikeThroughUsed() && style.isStrikeThrough())
      {
        sb.append(" strikeThrough=\"true\"");
      }
      if(style.isBackgroundUsed())
      {
        sb.append(new StringBuffer().append(" background=\"").append(ColorUtils.colorToHTML(style.getBackground())).append("\"").toString());
      }
      if(style.isForegroundUsed())
      {
        sb.append(new StringBuffer().append(" foreground=\"").append(ColorUtils.colorToHTML(style.getForeground())).append("\"").toString());
      }
      if(style.isHorizontalAlignmentUsed())
      {
        int nHorizontalAlignment = style.getHorizontalAlignment();
        // Horizontal codes map as 1 left, 3 center, 2 right. Other codes add no attribute.
        if(nHorizontalAlignment == 1)
        {
          sb.append(" horizontalAlignment=\"left\"");
        }
        else
        {
          if(nHorizontalAlignment == 3)
          {
            sb.append(" horizontalAlignment=\"center\"");
          }
          else
          {
            if(nHorizontalAlignment == 2)
            {
              sb.append(" horizontalAlignment=\"right\"");
            }
          }
        }
      }
      if(style.isVerticalAlignmentUsed())
      {
        int nVerticalAlignment = style.getVerticalAlignment();
        // Vertical codes map as 0 top, 1 middle, 2 bottom. Other codes add no attribute.
        if(nVerticalAlignment == 0)
        {
          sb.append(" verticalAlignment=\"top\"");
        }
        else
        {
          if(nVerticalAlignment == 1)
          {
            sb.append(" verticalAlignment=\"middle\"");
          }
          else
          {
            if(nVerticalAlignment == 2)
            {
              sb.append(" verticalAlignment=\"bottom\"");
            }
          }
        }
      }
      // border sides: 2 = left, 8 = right, 1 = top, 4 = bottom
      if(style.isBorderColorUsed(2))
      {
      	sb.append(new StringBuffer().append(" leftBorderColor=\"").append(ColorUtils.colorToHTML(style.getBorderColor(2))).append("\"").toString());
      }      
      if(style.isBorderColorUsed(8))
      {
        sb.append(new StringBuffer().append(" rightBorderColor=\"").append(ColorUtils.colorToHTML(style.getBorderColor(8))).append("\"").toString());
      }
      if(style.isBorderColorUsed(1))
      {
        sb.append(new StringBuffer().append(" topBorderColor=\"").append(ColorUtils.colorToHTML(style.getBorderColor(1))).append("\"").toString());
      }
      if(style.isBorderColorUsed(4))
      {
        sb.append(new StringBuffer().append(" bottomBorderColor=\"").append(ColorUtils.colorToHTML(style.getBorderColor(4))).append("\"").toString());
      }
      if(style.isBorderWidthUsed(2))
      {
        sb.append(new StringBuffer().append(" leftBorderThickness=\"").append(style.getBorderWidth(2)).append("pt\"").toString());
      }      
      if(style.isBorderWidthUsed(8))
      {
        sb.append(new StringBuffer().append(" rightBorderThickness=\"").append(style.getBorderWidth(8)).append("pt\"").toString());
      }      
      if(style.isBorderWidthUsed(1))
      {
        sb.append(new StringBuffer().append(" topBorderThickness=\"").append(style.getBorderWidth(1)).append("pt\"").toString());
      }      
      if(style.isBorderWidthUsed(4))
      {
        sb.append(new StringBuffer().append(" bottomBorderThickness=\"").append(style.getBorderWidth(4)).append("pt\"").toString());
      }
      handleBorderStyle(style, 2, sb);
      handleBorderStyle(style, 8, sb);
      handleBorderStyle(style, 1, sb);
      handleBorderStyle(style, 4, sb);
      if(style.isWordWrapEnabledUsed())
      {
        sb.append(new StringBuffer().append(" wrapEnabled=\"").append(style.isWordWrapEnabled()).append("\"").toString());
      }
    }
    // Header styles pass no grid view, so only data cells can get formattedValue.
    if(gridview != null)
    {
      ViewFormat viewFormat;
      try
      {
        // Any exception here is ignored, and the style attributes gathered so far are still
        // returned.
        viewFormat = gridview.getGridViewFormatManager().getDataCellViewFormat(gridview, nRow, nCol); 
        if(viewFormat != null && viewFormat.isAnythingOverridden())
        {
          if(sb == null)
            sb = new StringBuffer();
          // The value is escaped before it goes into the attribute.
          Object value = gridview.getDatabody().getGridViewData().getData(nRow, nCol);
          sb.append(new StringBuffer().append(" formattedValue=\"").append(getEscapedLabel(value.toString())).append("\"").toString());
        }
      } catch (Exception e){} 
    }
    if(sb!=null)
      return sb.toString();
    else
      return null;
  }
  
  /**
   * Adds one border-style attribute for the given side, using the side codes noted in
   * getFormatString. Only styles 1, 2 and 3 are written, as solid, dashed and dotted; every other
   * style writes nothing.
   */
  private void handleBorderStyle(ViewStyle style, int nBorder, StringBuffer sb)
  {
    int border = 0;
    if(!style.isBorderStyleUsed(nBorder))
      return;
    border = style.getBorderStyle(nBorder);
    // This filter runs before the side name is appended, so a skipped style leaves no partial
    // attribute.
    if(border != 2 && border != 3 && border != 1)
      return;
    if(nBorder == 2)
    {
      sb.append(" leftBorderStyle");
    }
    else if(nBorder == 8)
    {
      sb.append(" rightBorderStyle");
    }    
    else if(nBorder == 1)
    {
      sb.append(" topBorderStyle");
    }    
    else if(nBorder == 4)
    {
      sb.append(" bottomBorderStyle");
    }    
    if(border == 2)
    {
      sb.append("=\"dashed\"");
    }    
    else if(border == 3)
    {
      sb.append("=\"dotted\"");
    }    
    else if(border == 6)
    {
      sb.append("=\"double\"");
    }    
    else if(border == 1)
    {
      sb.append("=\"solid\"");
    }    
  }
  
  /**
   * A null label becomes an empty string before BaseNode escapes the XML special characters.
   */
  private String getEscapedLabel(String strLabel)
  {
    if (strLabel == null)
      strLabel = "";
    
    return BaseNode.createEscapes(strLabel);
  }

  /**
   * Text written for missing values: an empty string, so a cell with no data appears as an empty
   * element.
   */
  private String getNAString()
  {
    return "";    
  }

  /**
   * Write failures are logged and thrown; encodeString still closes the writer.
   */
  private void write(String str) throws Exception
  {
    // The writer is set by encodeString just before this call.
    try
    {
      getWriter().write(str);
    }
    catch (Exception e)
    {
      log(e);
      throw e;
    }
  }

  private void writeln(String str)
  {
    try
    {
      getWriter().write(new StringBuffer().append(str).append("\n").toString());
    }
    catch (Exception e)
    {
      log(e);
    }
  }
}
