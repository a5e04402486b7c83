/*
 * Keeps a report template's registry of queries. Each dataview (a worksheet view found through a
 * metadata manager) or data source that is registered takes the next integer query id. It is
 * stored under that id's string in one of two maps, and the id is also appended to one shared
 * reference list. Links declared by a detail query are indexed by their master id, so each
 * master's slaves can be found. getXMLAsString writes the references, their pins and links, and
 * the RTF file into XML, and setXMLAsString rebuilds the maps from that XML. Data source objects
 * travel separately as aggregate components, and dataviews are loaded lazily and then cached in
 * their reference.
 */
package oracle.dss.xmlpublish.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import oracle.dss.crosstab.Crosstab;
import oracle.dss.dataView.DataviewCommon;
import oracle.dss.graph.Graph;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.table.TableCommon;
import oracle.dss.util.DataSource;
import oracle.dss.util.persistence.AggregateInfo;
import oracle.dss.util.persistence.BIPersistenceException;
import oracle.dss.util.persistence.Persistable;
import oracle.dss.util.persistence.PersistableAdapter;
import oracle.dss.util.xml.ContainerNode;
import oracle.dss.util.xml.ObjectNode;
import oracle.dss.util.xml.XMLObjectReader;
import oracle.dss.util.xml.XMLObjectWriter;
import oracle.dss.worksheet.Worksheet;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Many methods log through m_applicationContext or load through it. With the no-argument
 * constructor it stays null until initialize supplies it, so those methods need initialize to run
 * first.
 */
public class Template extends PersistableAdapter {
	public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	public static final String NEWLINE = "\n";

	public static final String TYPE = "Template";

	public static final String APP_CONTEXT = "AppCtx";

	public static final String TEMPLATE_NAME = "BI Report.dot";

	/**
	 * Catalog types compared with DataviewRef.getType(). load looks up an EUL worksheet by its
	 * worksheet key, and looks up every other type, OLAP included, by its workbook OID.
	 */
	public static final int OLAP = 0;

	public static final int EUL = 1;

	/**
	 * Used only as an initial capacity for the collections and vectors; it does not limit how many
	 * queries can be registered.
	 */
	private static final int MAX_DATASOURCE = 10;

	public static final int XML_LAYOUT_BASED = 0;

	public static final int XML_ROWSET_BASED_MEASURE_DIM = 1;

	public static final int XML_ROWSET_BASED_MEASURE = 2;

	/**
	 * The -1 sentinels are the defaults of m_lRowSetsToFetch and m_lRowsToFetch; this class only
	 * stores and returns those values.
	 */
	public static final long FETCH_ALL_ROWS = -1;

	public static final long FETCH_ALL_ROWSETS = -1;

	public static final long FETCH_LOGICAL_PAGE = 0;

	public static final int XML_OUTPUT_ENUM_TYPE_FULL = 0;

	public static final int XML_OUTPUT_ENUM_TYPE_INCR = 1;

	/*
	 * begin private variables
	 */

	private ApplicationContext m_applicationContext;

	/**
	 * Next query id to hand out. It starts at 1, is shared by dataviews and data sources, and only
	 * ever grows, so ids never repeat across the two kinds. After setXMLAsString it is above every
	 * loaded id.
	 */
	private int m_nQueryID = 1;

	/**
	 * Path of the RTF file that getXMLAsString reads and embeds; while it is null, no RTF is
	 * written.
	 */
	private String m_strLocalPath;

	/**
	 * RTF text recovered by setXMLAsString, with its template path already rewritten by
	 * updateAddinPath; getRTF returns it.
	 */
	private String m_strRTF;

	/**
	 * Query ids as Strings for both kinds, in registration or load order. isEmpty tests it, and
	 * getPersistableComponents filters aggregates against it.
	 */
	private ArrayList m_arrayListReferenced;

	/**
	 * Query id string to DataviewRef; ids of data sources are never keys here.
	 */
	private HashMap m_hashMapDataviewRefs;

	/**
	 * Query id string to DataSourceRef.
	 */
	private HashMap m_datasources;

	private boolean m_bDirty;

	/**
	 * Master query id string to the list of Link objects whose master is that query, collected
	 * from every detail query that declared them.
	 */
	private HashMap m_linkMap;

	/**
	 * Link variable names already handed out; names are only ever added.
	 */
	private ArrayList m_linkNameReg;

	/**
	 * Suffix counter shared by all link names, so suffixes keep rising across different names.
	 */
	private int m_nCounter;

	/**
	 * Single Graph shared by getGraph for every non-graph dataview.
	 */
	private Graph m_graph;

	/**
	 * One AggregateInfo per data source, whose sequence info is the query id; this is how data
	 * source objects get persisted.
	 */
	private ArrayList m_arrayListDataSourceAggregates;

	/*
	 * Layout of the XML output
	 */
	private int m_nXMLOutputType = XML_ROWSET_BASED_MEASURE;

	/*
	 * In Full or Incremental Refresh mode
	 */
	private int m_nXMLOutputEnumerationType = XML_OUTPUT_ENUM_TYPE_FULL;

	/*
	 * User can decide how many rowsets to fetch from the logical page
	 */
	private long m_lRowSetsToFetch = FETCH_ALL_ROWSETS;

	/*
	 * User can decide how many rows to fetch from the logical page
	 */
	private long m_lRowsToFetch = FETCH_ALL_ROWS;

	/*
	 * User can decide if totals are included.
	 */
	private boolean m_bXMLOutputIncludeTotals = true;

	private String m_strXMLOutputEncoding;

	private boolean m_bXMLOutputUseFormatData;

	// Default the format of the date to ISO format
	private SimpleDateFormat m_simpleDateFormat = new SimpleDateFormat(
			DEFAULT_DATE_FORMAT);

	/*
	 * end private variables
	 */

	public Template() {
		super(TYPE);
		init();
	}

	public Template(ApplicationContext applicationContext) {
		super(TYPE);
		m_applicationContext = applicationContext;
		init();
	}

	/**
	 * Counts dataviews and data sources alike, since both add their ids to the reference list.
	 */
	public boolean isEmpty() {
		if (m_arrayListReferenced.size() > 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Takes the context stored under "AppCtx" and marks the template dirty before the superclass
	 * handles the rest of the table.
	 */
	public void initialize(Hashtable table) {
		m_applicationContext = (ApplicationContext) table.get(APP_CONTEXT);
		m_bDirty = true;
		super.initialize(table);
	}

	/*
	 * print the content of the hashtable or other values
	 */
	public String toString() {
		// Lists only dataview references, in HashMap order, which is not registration order; data
		// sources are left out.
		StringBuffer sb = new StringBuffer();
		sb.append("DataviewRef information");
		sb.append(NEWLINE);
		sb.append("-----------------------");
		sb.append(NEWLINE);
		HashMap hash = getHashMapDataviewRefs();
		if (hash != null && !hash.isEmpty()) {
			Collection coll = hash.values();
			if (coll != null) {
				Iterator it = coll.iterator();
				if (it != null) {
					while (it.hasNext()) {
						Object obj = it.next();
						sb.append(obj);
						sb.append(NEWLINE);
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Lowercases the name and turns spaces into dots, then makes it unique. For example, "Sales
	 * Total" gives "sales.total". A second request gives "sales.total1" when the counter was 0. If
	 * that name is taken too, the counter becomes 2 and the result is "sales.total12".
	 */
	public String getLinkVariableName(String linkName) {
		linkName = linkName.toLowerCase().replace(' ', '.');
		return getLinkVariableNameRecursive(linkName);
	}

	public boolean isDirty() {
		return m_bDirty;
	}

	public void setDirty(boolean bDirty) {
		m_bDirty = bDirty;
	}

	public HashMap getMasterLinkMap() {
		return m_linkMap;
	}

	public ApplicationContext getApplicationContext() {
		return m_applicationContext;
	}

	/**
	 * Registers a dataview that has no links, so the master link map is left untouched.
	 */
	public int registerDataview(String connectKey, String workbookOID,
			String worksheetOID, DataviewCommon dataview, Pin pin) {
		// no link
		return registerDataview(connectKey, workbookOID, worksheetOID,
				dataview, pin, null);
	}

	/**
	 * The id is read before any state changes and is advanced only at the end. The view type
	 * follows the dataview's class: Graph is checked first, then Crosstab, and anything else
	 * counts as Table. Storing the live dataview in the reference lets getDataview return it
	 * without calling load.
	 */
	public int registerDataview(String connectKey, String workbookOID,
			String worksheetOID, DataviewCommon dataView, Pin pin,
			ArrayList links) {
		int queryId = m_nQueryID;

		DataviewRef dvRef = null;
		String viewType = null;

		if (dataView instanceof Graph) {
			viewType = "Graph";
		} else if (dataView instanceof Crosstab) {
			viewType = "Crosstab";
		} else {
			viewType = "Table";
		}

		// workbookOID (alias) can be null if this is a catalog type query
		if (workbookOID == null && worksheetOID != null) {
			dvRef = new DataviewRef(connectKey, worksheetOID, viewType,
					queryId);
		} else {
			dvRef = new DataviewRef(connectKey, workbookOID, worksheetOID,
					viewType, queryId);
		}

		dvRef.setPinInfo(pin);
		dvRef.setLinks(links);
		dvRef.setDataview(dataView);

		getHashMapDataviewRefs().put(String.valueOf(queryId), dvRef);
		m_arrayListReferenced.add(String.valueOf(queryId));

		// if link is not null, the dataview is a slave
		// register the master id
		if (links != null) {
			// Each link is filed under its master's id. A master collects links from every slave
			// that names it, and duplicate links are kept.
			for (int i = 0; i < links.size(); i++) {
				Link link = (Link) links.get(i);
				ArrayList slaveList = (ArrayList) m_linkMap.get(String
						.valueOf(link.getMasterId()));
				if (slaveList == null) {
					slaveList = new ArrayList();
					m_linkMap.put(String.valueOf(link.getMasterId()), slaveList);
				}
				slaveList.add(link);
			}
		}
		m_nQueryID = m_nQueryID + 1;
		m_bDirty = true;
		return queryId;
	}

	/**
	 * dataSource must also implement Persistable, or the cast throws. The AggregateInfo carries
	 * the same query id, so setPersistableComponents can later reattach the object to its
	 * DataSourceRef.
	 */
	public int registerDataSource(DataSource dataSource, Pin pin,
			ArrayList links) {
		int queryID = m_nQueryID;

		AggregateInfo aggrInfo = new AggregateInfo(
				(Persistable) dataSource, queryID);
		m_arrayListDataSourceAggregates.add(aggrInfo);
		DataSourceRef dsRef = new DataSourceRef(queryID, dataSource);
		dsRef.setPinInfo(pin);
		dsRef.setLinks(links);
		m_datasources.put(String.valueOf(queryID), dsRef);
		m_arrayListReferenced.add(String.valueOf(queryID));
		if (links != null) {
			for (int i = 0; i < links.size(); i++) {
				Link link = (Link) links.get(i);
				// Null entries are skipped here. Logging each link needs the application context
				// to be set.
				if (link != null) {
					m_applicationContext.getLogger().log(link.toString());
					ArrayList slaveList = (ArrayList) m_linkMap.get(String
							.valueOf(link.getMasterId()));
					if (slaveList == null) {
						slaveList = new ArrayList();
						m_linkMap.put(String.valueOf(link.getMasterId()),
								slaveList);
					}
					slaveList.add(link);
				}
			}
		}
		m_nQueryID = m_nQueryID + 1;
		m_bDirty = true;
		return queryID;
	}

	/**
	 * Forces loading of every EUL dataview through getDataview; other catalog types are left to
	 * load when first requested, and any load exception propagates to the caller.
	 */
	public void getParameters() throws Exception {
		for (int i = 0; i < m_arrayListReferenced.size(); i++) {
			String key = (String) m_arrayListReferenced.get(i);
			DataviewRef dvRef = (DataviewRef) getHashMapDataviewRefs()
					.get(key);
			// Ids that belong to data sources have no DataviewRef and are skipped.
			if (dvRef == null) {
				continue;
			}

			switch (dvRef.getType()) {
			case Template.EUL:
				// loads the dataview if it has not been loaded yet
				getDataview(dvRef.getQueryId());
				break;
			}
		}
	}

	/**
	 * Returns the list itself, so callers that change it change isEmpty and the filtering in
	 * getPersistableComponents.
	 */
	public ArrayList getReferencedDataviews() {
		return m_arrayListReferenced;
	}

	public void setReferencedDataviews(ArrayList arrayListReferenced) {
		m_arrayListReferenced = arrayListReferenced;
	}

	/**
	 * Only ids with a dataview reference contribute, in reference order. Data source ids are
	 * skipped, and the same connect key can appear more than once.
	 */
	public ArrayList getReferencedConnections() {
		ArrayList rtnList = new ArrayList(m_arrayListReferenced.size());
		for (int i = 0; i < m_arrayListReferenced.size(); i++) {
			String key = (String) m_arrayListReferenced.get(i);
			DataviewRef dvRef = (DataviewRef) getHashMapDataviewRefs()
					.get(key);
			if (dvRef != null) {
				rtnList.add(dvRef.getConnectKey());
			}
		}
		return rtnList;
	}

	/**
	 * Only reports the id the next registration will take; it does not reserve it.
	 */
	public int getNextQueryID() {
		return m_nQueryID;
	}

	/**
	 * A dataview reference takes precedence. If one exists but has no Pin, the result is null
	 * without a look at the data sources. A data source Pin is used only when the id has no
	 * dataview.
	 */
	public Vector getRowPinningInfo(int nQueryID) {
		DataviewRef dvRef = (DataviewRef) getHashMapDataviewRefs().get(
				String.valueOf(nQueryID));
		if (dvRef != null) {
			Pin pin = dvRef.getPin();
			if (pin != null) {
				return pin.getRowPinned();
			}
		} else {
			DataSourceRef dsRef = (DataSourceRef) m_datasources.get(String
					.valueOf(nQueryID));
			if (dsRef != null) {
				Pin pin = dsRef.getPin();
				if (pin != null) {
					return pin.getRowPinned();
				}
			}
		}
		return null;
	}

	/**
	 * Uses the same lookup order as getRowPinningInfo, returning the column side of the Pin.
	 */
	public Vector getColumnPinningInfo(int nQueryID) {
		DataviewRef dvRef = (DataviewRef) getHashMapDataviewRefs().get(
				String.valueOf(nQueryID));
		if (dvRef != null) {
			Pin pin = dvRef.getPin();
			if (pin != null) {
				return pin.getColumnPinned();
			}
		} else {
			DataSourceRef dsRef = (DataSourceRef) m_datasources.get(String
					.valueOf(nQueryID));
			if (dsRef != null) {
				Pin pin = dsRef.getPin();
				if (pin != null) {
					return pin.getColumnPinned();
				}
			}
		}
		return null;
	}

	/**
	 * Returns the links the query declared as a detail, not the links in which it is the master;
	 * for those, use getMasterLinkMap.
	 */
	public ArrayList getLinks(int nQueryID) {
		DataviewRef dvRef = (DataviewRef) getHashMapDataviewRefs().get(
				String.valueOf(nQueryID));
		if (dvRef != null) {
			return dvRef.getLinks();
		} else {
			DataSourceRef dsRef = (DataSourceRef) m_datasources.get(String
					.valueOf(nQueryID));
			if (dsRef != null) {
				return dsRef.getLinks();
			}
		}
		return null;
	}

	public DataviewRef getDataviewRef(int nQueryID) {
		return (DataviewRef) getHashMapDataviewRefs().get(
				String.valueOf(nQueryID));
	}

	public DataSourceRef getDataSourceRef(int nQueryID) {
		return (DataSourceRef) m_datasources.get(String.valueOf(nQueryID));
	}

	public Graph getGraph(int nQueryID) throws Exception {
		DataviewCommon dv = getDataview(nQueryID);
		// For a non-graph dataview, one Graph is shared by all queries and rebound to this query's
		// data source on every call, so a graph returned earlier follows the latest call. An id
		// without a dataview gives null, as getDataview does.
		if (dv == null) {
			return null;
		} else if (dv instanceof Graph) {
			return (Graph) dv;
		} else {
			// no graph has been created for this query yet
			if (m_graph == null) {
				// create an empty graph
				m_graph = new Graph();
			}

			// set the correct data source on the graph
			m_graph.setDataSource(dv.getDataSource());
			return m_graph;
		}
	}

	/**
	 * Only data source ids resolve here; a dataview id gives null.
	 */
	public DataSource getDataSource(int nQueryID) {
		DataSourceRef dsRef = (DataSourceRef) m_datasources.get(String
				.valueOf(nQueryID));
		if (dsRef != null) {
			return dsRef.getDataSource();
		}
		return null;
	}

	/**
	 * Once load finds a view, it stores it in the reference, so later calls skip the metadata
	 * lookup. When load finds nothing, null is returned and nothing is cached, so the next call
	 * tries again.
	 */
	public DataviewCommon getDataview(int nQueryID) throws Exception {
		DataviewCommon dataView = null;
		DataviewRef dvRef = (DataviewRef) getHashMapDataviewRefs().get(
				String.valueOf(nQueryID));
		if (dvRef != null) {
			// if the dataview has been previously loaded
			if (dvRef.getDataview() != null) {
				dataView = dvRef.getDataview();
			} else {
				dataView = load(nQueryID, dvRef, false);
			}
		}
		return dataView;
	}

	/*
	 * write out the actual elements
	 */
	public String getXMLAsString() throws BIPersistenceException {
		// root element
		ObjectNode templateObject = new ObjectNode(Template.TYPE);
		// start embedding
		ContainerNode dataviewRefsObject = new ContainerNode(
				"DataviewRefs");
		// Dataview references are written in HashMap iteration order. Each becomes a "Dataview"
		// node whose properties setXMLAsString reads back by the same names.
		Iterator iterator = getHashMapDataviewRefs().values().iterator();
		for (; iterator.hasNext();) {
			DataviewRef dataviewRef = (DataviewRef) iterator.next();
			ObjectNode dvRefObject = new ObjectNode("Dataview");
			dvRefObject.addProperty("id", dataviewRef.getQueryId());
			dvRefObject.addProperty("catalogType", dataviewRef.getType());
			dvRefObject.addProperty("connectKey", dataviewRef.getConnectKey());
			// workbookId is left out for catalog queries that have no workbook; setXMLAsString
			// then uses the worksheet-only constructor.
			if (dataviewRef.getWorkbookOID() != null) {
				dvRefObject.addProperty("workbookId", dataviewRef
						.getWorkbookOID());
			}
			dvRefObject
					.addProperty("worksheetId", dataviewRef.getWorksheetOID());
			dvRefObject.addProperty("viewType", dataviewRef.getViewType());
			// Only non-empty pin vectors are written. A Pin with both sides empty leaves no trace,
			// and after reloading, that reference has no Pin at all.
			if (dataviewRef.getPin() != null) {
				Pin pin = dataviewRef.getPin();

				// row pin
				Vector rowPinVector = pin.getRowPinned();
				if (rowPinVector != null && rowPinVector.size() > 0) {
					ContainerNode rowPinObject = new ContainerNode(
							"RowPinned");
					for (int i = 0; i < rowPinVector.size(); i++) {
						PinInfo rowPinInfo = (PinInfo) rowPinVector.get(i);
						ObjectNode rowPinInfoObject = new ObjectNode(
								"PinInfo");
						rowPinInfoObject.addProperty("dimension", rowPinInfo
								.getDimension());
						rowPinInfoObject.addProperty("type", rowPinInfo
								.getPinnedBy());
						rowPinObject.addContainedObject(rowPinInfoObject);
					}
					dvRefObject.addContainer(rowPinObject);
				}

				// column pin
				Vector colPinVector = pin.getColumnPinned();
				if (colPinVector != null && colPinVector.size() > 0) {
					ContainerNode colPinObject = new ContainerNode(
							"ColumnPinned");
					for (int i = 0; i < colPinVector.size(); i++) {
						PinInfo colPinInfo = (PinInfo) colPinVector.get(i);
						ObjectNode colPinInfoObject = new ObjectNode(
								"PinInfo");
						colPinInfoObject.addProperty("dimension", colPinInfo
								.getDimension());
						colPinInfoObject.addProperty("type", colPinInfo
								.getPinnedBy());
						colPinObject.addContainedObject(colPinInfoObject);
					}
					dvRefObject.addContainer(colPinObject);
				}
			}
			// A non-null link list always gets a "Links" container, even when empty, so reloading
			// restores an empty list rather than null.
			if (dataviewRef.getLinks() != null) {
				ContainerNode linkObject = new ContainerNode("Links");
				ArrayList links = dataviewRef.getLinks();
				for (int i = 0; i < links.size(); i++) {
					Link link = (Link) links.get(i);
					ObjectNode lObject = new ObjectNode("Link");
					lObject.addProperty("masterId", link.getMasterId());
					lObject.addProperty("masterDim", link
							.getMasterDimension());
					lObject.addProperty("detailId", link.getDetailId());
					lObject.addProperty("detailDim", link
							.getDetailDimension());
					lObject.addProperty("parameterId", link.getParameterName());
					lObject.addProperty("variableName", link.getVariableName());
					linkObject.addContainedObject(lObject);
				}
				dvRefObject.addContainer(linkObject);
			}

			dataviewRefsObject.addContainedObject(dvRefObject);
		}

		templateObject.addContainer(dataviewRefsObject);

		ContainerNode dataSourceRefsObject = new ContainerNode(
				"DataSourceRefs");

		// Data source nodes hold only the id, pins and links. The DataSource itself is persisted
		// through getPersistableComponents.
		iterator = m_datasources.values().iterator();
		for (; iterator.hasNext();) {
			DataSourceRef dsRef = (DataSourceRef) iterator.next();
			ObjectNode dsRefObject = new ObjectNode("DataSource");
			dsRefObject.addProperty("id", dsRef.getQueryId());

			if (dsRef.getPin() != null) {
				Pin pin = dsRef.getPin();

				// row pin
				Vector rowPinVector = pin.getRowPinned();
				if (rowPinVector != null && rowPinVector.size() > 0) {
					ContainerNode rowPinObject = new ContainerNode(
							"RowPinned");
					for (int i = 0; i < rowPinVector.size(); i++) {
						PinInfo rowPinInfo = (PinInfo) rowPinVector.get(i);
						ObjectNode rowPinInfoObject = new ObjectNode(
								"PinInfo");
						rowPinInfoObject.addProperty("dimension", rowPinInfo
								.getDimension());
						rowPinInfoObject.addProperty("type", rowPinInfo
								.getPinnedBy());
						rowPinObject.addContainedObject(rowPinInfoObject);
					}
					dsRefObject.addContainer(rowPinObject);
				}

				// column pin
				Vector colPinVector = pin.getColumnPinned();
				if (colPinVector != null && colPinVector.size() > 0) {
					ContainerNode colPinObject = new ContainerNode(
							"ColumnPinned");
					for (int i = 0; i < colPinVector.size(); i++) {
						PinInfo colPinInfo = (PinInfo) colPinVector.get(i);
						ObjectNode colPinInfoObject = new ObjectNode(
								"PinInfo");
						colPinInfoObject.addProperty("dimension", colPinInfo
								.getDimension());
						colPinInfoObject.addProperty("type", colPinInfo
								.getPinnedBy());
						colPinObject.addContainedObject(colPinInfoObject);
					}
					dsRefObject.addContainer(colPinObject);
				}
			}
			if (dsRef.getLinks() != null) {
				ContainerNode linkObject = new ContainerNode("Links");
				ArrayList links = dsRef.getLinks();
				for (int i = 0; i < links.size(); i++) {
					Link link = (Link) links.get(i);
					ObjectNode lObject = new ObjectNode("Link");
					lObject.addProperty("masterId", link.getMasterId());
					lObject.addProperty("masterDim", link
							.getMasterDimension());
					lObject.addProperty("detailId", link.getDetailId());
					lObject.addProperty("detailDim", link
							.getDetailDimension());
					lObject.addProperty("parameterId", link.getParameterName());
					lObject.addProperty("variableName", link.getVariableName());
					linkObject.addContainedObject(lObject);
				}
				dsRefObject.addContainer(linkObject);
			}

			dataSourceRefsObject.addContainedObject(dsRefObject);
		}

		templateObject.addContainer(dataSourceRefsObject);

		FileReader reader = null;
		try {
			// The RTF goes in as a CDATA property of the root node. Any failure to open or read
			// the file is logged and the RTF is left out, so the XML is still produced.
			if (getLocalPathName() != null) {
				reader = new FileReader(getLocalPathName());
				CDataSectionNode cData = new CDataSectionNode(
						readRTFFile(reader));
				templateObject.addProperty(cData);
			}
		} catch (Exception e) {
			m_applicationContext.getLogger().log(e);
		} finally {
			// Close errors are ignored, so they cannot hide the result already built.
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
			}
		}
		XMLObjectWriter writer = new XMLObjectWriter();

		try {
			// Writer failures are rethrown as BIPersistenceException carrying only the message.
			writer.writeObjectNode(templateObject);
		} catch (Exception e) {
			throw new BIPersistenceException(e.getLocalizedMessage(), null);
		}
		return writer.toString();
	}

	/*
	 * parse out element(s) from the XML string to initialize the object.
	 */
	public boolean setXMLAsString(String xml) throws BIPersistenceException {
		// A null or empty string changes nothing and still returns true.
		if (xml != null && !xml.equals("")) {
			try {
				// The three collections are cleared before parsing, but m_linkMap is not, so links
				// read here are added to whatever it already holds.
				getHashMapDataviewRefs().clear();
				m_datasources.clear();
				m_arrayListReferenced.clear();

				XMLObjectReader reader = new XMLObjectReader(xml);
				ObjectNode objectNode = reader.readObjectNode();
				NodeList nodeList = ((Element) objectNode.getImplObject())
						.getChildNodes();
				// Text children of the root hold the embedded RTF; if there are several, the last
				// one wins.
				for (int i = 0; i < nodeList.getLength(); i++) {
					// return the RTF document if the text object is detected
					if (nodeList.item(i) instanceof Text) {
						String rtf = ((Text) nodeList.item(i)).getData();
						m_strRTF = updateAddinPath(rtf);
					}
				}

				// get the container for the dataviewrefs
				ContainerNode refsNode = objectNode
						.getContainer("DataviewRefs");
				// A missing container makes this call throw. The catch below logs the error and
				// rethrows it, and the collections keep whatever was read up to that point.
				Enumeration enumeration = refsNode.getContainedObject();
				while (enumeration.hasMoreElements()) {
					ObjectNode dvNode = (ObjectNode) enumeration
							.nextElement();
					String id = String.valueOf(dvNode.getPropertyValueAsInteger("id"));
					dvNode.getPropertyValueAsInteger("catalogType");

					String viewType = dvNode.getPropertyValueAsString("viewType");
					String connectKey = dvNode.getPropertyValueAsString("connectKey");
					String workbookKey = null;
					// workbookId is optional; the exception from a missing property is swallowed,
					// leaving workbookKey null.
					try {
						workbookKey = dvNode.getPropertyValueAsString("workbookId");
					} catch (Exception e) {
					}
					String worksheetKey = dvNode.getPropertyValueAsString("worksheetId");
					DataviewRef referencedDataview = null;

					// create appropriate dataviewRef
					if (workbookKey != null) {
						referencedDataview = new DataviewRef(connectKey, workbookKey,
								worksheetKey, viewType, Integer.valueOf(id)
										.intValue());
					} else {
						referencedDataview = new DataviewRef(connectKey,
								worksheetKey, viewType, Integer.valueOf(id)
										.intValue());
					}
					getHashMapDataviewRefs().put(id,
							referencedDataview);
					
					m_arrayListReferenced.add(id);
					// Keeps the id counter above every loaded id. For example, loading ids 1 and 3
					// into a fresh template moves m_nQueryID from 1 to 2 and then to 4.
					if (Integer.valueOf(id).intValue() >= m_nQueryID) {
						m_nQueryID = Integer.valueOf(id).intValue() + 1;
					}
					Vector rowPinVector = null;
					Vector colPinVector = null;
					ContainerNode rowPinObject = dvNode
							.getContainer("RowPinned");
					if (rowPinObject != null) {
						rowPinVector = new Vector(MAX_DATASOURCE);
						Enumeration rowInfoEnum = rowPinObject
								.getContainedObject();
						while (rowInfoEnum.hasMoreElements()) {
							ObjectNode rowInfoNode = (ObjectNode) rowInfoEnum
									.nextElement();
							String dimension = rowInfoNode
									.getPropertyValueAsString("dimension");
							int type = rowInfoNode
									.getPropertyValueAsInteger("type");
							PinInfo rowPinInfo = new PinInfo(dimension, type);
							rowPinVector.add(rowPinInfo);
						}
					}

					ContainerNode colPinObject = dvNode
							.getContainer("ColumnPinned");
					if (colPinObject != null) {
						colPinVector = new Vector(MAX_DATASOURCE);
						Enumeration colInfoEnum = colPinObject
								.getContainedObject();
						while (colInfoEnum.hasMoreElements()) {
							ObjectNode colInfoNode = (ObjectNode) colInfoEnum
									.nextElement();
							String dimension = colInfoNode
									.getPropertyValueAsString("dimension");
							int type = colInfoNode
									.getPropertyValueAsInteger("type");
							PinInfo colPinInfo = new PinInfo(dimension, type);
							colPinVector.add(colPinInfo);
						}
					}
					// A Pin is attached only when at least one side was present, and the side that
					// was absent stays null.
					if (rowPinVector != null || colPinVector != null) {
						referencedDataview.setPinInfo(new Pin(rowPinVector,
								colPinVector));
					}
					ContainerNode linkObject = dvNode.getContainer("Links");
					ArrayList links = null;
					if (linkObject != null) {
						links = new ArrayList(MAX_DATASOURCE);
						Enumeration linkEnum = linkObject.getContainedObject();
						while (linkEnum.hasMoreElements()) {
							ObjectNode linkNode = (ObjectNode) linkEnum
									.nextElement();
							int masterId = linkNode
									.getPropertyValueAsInteger("masterId");
							String masterDim = linkNode
									.getPropertyValueAsString("masterDim");
							int detailId = linkNode
									.getPropertyValueAsInteger("detailId");
							String detailDim = linkNode
									.getPropertyValueAsString("detailDim");
							String parameterId = linkNode
									.getPropertyValueAsString("parameterId");
							// An empty parameterId is read back as null.
							if ("".equals(parameterId)) {
								parameterId = null;
							}
							String variableName = linkNode
									.getPropertyValueAsString("variableName");
							Link link = new Link(masterId, masterDim, detailId,
									detailDim, parameterId, variableName);
							links.add(link);
							// Loaded links are indexed by master id just as registerDataview
							// indexes them.
							ArrayList slaveList = (ArrayList) m_linkMap
									.get(String.valueOf(masterId));
							if (slaveList == null) {
								slaveList = new ArrayList();
								m_linkMap.put(String.valueOf(masterId),
										slaveList);
							}
							slaveList.add(link);
						}
						referencedDataview.setLinks(links);
					}
				} // while

				refsNode = objectNode.getContainer("DataSourceRefs");
				enumeration = refsNode.getContainedObject();
				while (enumeration.hasMoreElements()) {
					ObjectNode dsNode = (ObjectNode) enumeration
							.nextElement();
					String id = String.valueOf(dsNode.getPropertyValueAsInteger("id"));

					// The reference is created without its DataSource. setPersistableComponents
					// fills it in later, but only for refs that already exist, so this method must
					// run first.
					DataSourceRef dsRef = new DataSourceRef(Integer.valueOf(
							id).intValue());
					m_datasources.put(id, dsRef);
					m_arrayListReferenced.add(id);
					if (Integer.valueOf(id).intValue() >= m_nQueryID) {
						m_nQueryID = Integer.valueOf(id).intValue() + 1;
					}
					Vector rowPinVector = null;
					Vector colPinVector = null;
					ContainerNode rowPinObject = dsNode.getContainer("RowPinned");
					if (rowPinObject != null) {
						rowPinVector = new Vector(MAX_DATASOURCE);
						Enumeration rowInfoEnum = rowPinObject.getContainedObject();
						while (rowInfoEnum.hasMoreElements()) {
							ObjectNode rowInfoNode = (ObjectNode) rowInfoEnum
									.nextElement();
							String dimension = rowInfoNode.getPropertyValueAsString("dimension");
							int type = rowInfoNode.getPropertyValueAsInteger("type");
							PinInfo rowPinInfo = new PinInfo(dimension, type);
							rowPinVector.add(rowPinInfo);
						}
					}
					ContainerNode colPinObject = dsNode.getContainer("ColumnPinned");
					if (colPinObject != null) {
						colPinVector = new Vector(MAX_DATASOURCE);
						Enumeration colInfoEnum = colPinObject.getContainedObject();
						while (colInfoEnum.hasMoreElements()) {
							ObjectNode colInfoNode = (ObjectNode) colInfoEnum
									.nextElement();
							String dimension = colInfoNode.getPropertyValueAsString("dimension");
							int type = colInfoNode.getPropertyValueAsInteger("type");
							PinInfo colPinInfo = new PinInfo(dimension, type);
							colPinVector.add(colPinInfo);
						}
					}
					if (rowPinVector != null || colPinVector != null) {
						dsRef.setPinInfo(new Pin(rowPinVector, colPinVector));
					}
					ContainerNode linkObject = dsNode.getContainer("Links");
					ArrayList links = null;
					if (linkObject != null) {
						links = new ArrayList(MAX_DATASOURCE);
						Enumeration linkEnum = linkObject.getContainedObject();
						while (linkEnum.hasMoreElements()) {
							ObjectNode linkNode = (ObjectNode) linkEnum
									.nextElement();
							int masterId = linkNode.getPropertyValueAsInteger("masterId");
							String masterDim = linkNode.getPropertyValueAsString("masterDim");
							int detailId = linkNode.getPropertyValueAsInteger("detailId");
							String detailDim = linkNode.getPropertyValueAsString("detailDim");
							String parameterId = linkNode.getPropertyValueAsString("parameterId");
							if ("".equals(parameterId)) {
								parameterId = null;
							}
							String variableName = linkNode.getPropertyValueAsString("variableName");
							Link link = new Link(masterId, masterDim, detailId,
									detailDim, parameterId, variableName);
							links.add(link);
							ArrayList slaveList = (ArrayList) m_linkMap
									.get(String.valueOf(masterId));
							if (slaveList == null) {
								slaveList = new ArrayList();
								m_linkMap.put(String.valueOf(masterId),
										slaveList);
							}
							slaveList.add(link);
						}
						dsRef.setLinks(links);
					}
				} // while
			} catch (Exception e) {
				m_applicationContext.getLogger().log(e);
				throw new BIPersistenceException(e.getLocalizedMessage(), null);
			}
		}
		// Reaching here means the string was empty or fully parsed; any failure has already
		// thrown.
		return true;
	}

	public AggregateInfo[] getPersistableComponents() {
		
		// With no aggregates, null is returned rather than an empty array.
		if (m_arrayListDataSourceAggregates.size() == 0) {
			return null;
		}
		if (m_arrayListReferenced == null) {
			// The reference list holds query ids as Strings, so it is refilled with the ids.
			m_arrayListReferenced = new ArrayList(m_arrayListDataSourceAggregates.size());
			for (int i = 0; i < m_arrayListDataSourceAggregates.size(); i++) {
				m_arrayListReferenced.add(String.valueOf(((AggregateInfo) m_arrayListDataSourceAggregates.get(i)).getSequenceInfo()));
			}
		}
		AggregateInfo[] aggrArray = new AggregateInfo[m_arrayListDataSourceAggregates.size()];
		
		m_applicationContext.getLogger().log("referenced query: " + m_arrayListReferenced.size());
		m_applicationContext.getLogger().log("stored query: " + m_arrayListDataSourceAggregates.size());
		
		// When the counts differ, only aggregates whose id is still referenced are copied, in list
		// order. The array keeps the full aggregate count, so the unused slots stay null. For
		// example, aggregates 1, 2 and 3 with references "1" and "3" give [aggregate 1, aggregate
		// 3, null].
		if (m_arrayListReferenced.size() != m_arrayListDataSourceAggregates.size()) {
			int counter = 0;
			for (int i = 0; i < m_arrayListDataSourceAggregates.size(); i++) {
				AggregateInfo aggrInfo = (AggregateInfo) m_arrayListDataSourceAggregates.get(i);
				int queryID = aggrInfo.getSequenceInfo();
				if (m_arrayListReferenced.contains(String.valueOf(queryID))) {
					aggrArray[counter] = aggrInfo;
					counter++;
					m_applicationContext.getLogger().log("Include query id: " + queryID);
				}
			}
			return aggrArray;
		}
		
		// With equal counts, every aggregate is returned in list order without checking ids.
		m_arrayListDataSourceAggregates.toArray(aggrArray);
		return aggrArray;
	}

	/**
	 * Each component is appended to the aggregate list whether or not a matching DataSourceRef
	 * exists. Only a matching ref whose component is a DataSource gets that object attached.
	 */
	public void setPersistableComponents(AggregateInfo[] persistableComponents) {
		for (int i = 0; i < persistableComponents.length; i++) {
			int queryID = persistableComponents[i].getSequenceInfo();

			DataSourceRef dsRef = (DataSourceRef) m_datasources
					.get(String.valueOf(queryID));
			if (dsRef != null) {
				Persistable persistable = persistableComponents[i]
						.getPersistable();
				if (persistable instanceof DataSource) {
					dsRef.setDataSource((DataSource) persistable);
				}
			}
			m_arrayListDataSourceAggregates.add(persistableComponents[i]);
		}
	}

	/**
	 * Encodes with the platform default charset.
	 */
	public byte[] getRTF() {
		if (m_strRTF != null) {
			return m_strRTF.getBytes();
		}
		return null;
	}

	public String getLocalPathName() {
		return m_strLocalPath;
	}

	public void setLocalPathName(String strLocalPath) {
		m_strLocalPath = strLocalPath;
	}

	public void setXMLOutputType(int type) {
		m_nXMLOutputType = type;
	}

	public int getXMLOutputType() {
		return m_nXMLOutputType;
	}

	public void setXMLOutputEnumerationType(int nType) {
		m_nXMLOutputEnumerationType = nType;
	}

	public int getXMLOutputEnumerationType() {
		return m_nXMLOutputEnumerationType;
	}

	public void setXMLOutputIncludeTotals(boolean b) {
		m_bXMLOutputIncludeTotals = b;
	}

	public boolean getXMLOutputIncludeTotals() {
		return m_bXMLOutputIncludeTotals;
	}

	public void setXMLOutputUseFormatData(boolean b) {
		m_bXMLOutputUseFormatData = b;
	}

	public boolean getXMLOutputUseFormatData() {
		return m_bXMLOutputUseFormatData;
	}

	public void setXMLOutputFormatDate(SimpleDateFormat value) {
		m_simpleDateFormat = value;
	}

	public SimpleDateFormat getXMLOutputFormatDate() {
		return m_simpleDateFormat;
	}

	public void setXMLOutputEncoding(String strEncoding) {
		m_strXMLOutputEncoding = strEncoding;
	}

	public String getXMLOutputEncoding() {
		return m_strXMLOutputEncoding;
	}

	public long getRowSetsToFetch() {
		return m_lRowSetsToFetch;
	}

	public void setRowSetsToFetch(long nRowSetsToFetch) {
		m_lRowSetsToFetch = nRowSetsToFetch;
	}

	public long getRowsToFetch() {
		return m_lRowsToFetch;
	}

	public void setRowsToFetch(long nRowsToFetch) {
		m_lRowsToFetch = nRowsToFetch;
	}

	/**
	 * Subclasses can replace the dataview map through these accessors; every lookup here goes
	 * through the getter.
	 */
	protected HashMap getHashMapDataviewRefs() {
		return m_hashMapDataviewRefs;
	}

	protected void setHashMapDataviewRefs(HashMap hash) {
		m_hashMapDataviewRefs = hash;
	}

	/*
	 * -- Private methods
	 */

	/*
	 * This must be called in the constructor, otherwise during store process,
	 * most of the variables are null.
	 */
	private void init() {
		setHashMapDataviewRefs(new HashMap(MAX_DATASOURCE));
		m_datasources = new HashMap(MAX_DATASOURCE);
		m_arrayListReferenced = new ArrayList(MAX_DATASOURCE);
		m_linkMap = new HashMap(MAX_DATASOURCE);
		m_linkNameReg = new ArrayList(MAX_DATASOURCE);
		m_arrayListDataSourceAggregates = new ArrayList(MAX_DATASOURCE);
	}

	/**
	 * A taken name gets the next counter value appended, and the check repeats on the longer name
	 * until a free one is found and recorded.
	 */
	private String getLinkVariableNameRecursive(String linkName) {
		if (m_linkNameReg.contains(linkName)) {
			m_nCounter++;
			return getLinkVariableNameRecursive(linkName + m_nCounter);
		} else {
			m_linkNameReg.add(linkName);
			return linkName;
		}
	}

	/*
	 * read the RTF file
	 */
	private String readRTFFile(Reader r) throws IOException {
		StringBuffer output = new StringBuffer();
		// Closing is left to the caller; getXMLAsString closes the underlying FileReader in its
		// finally block.
		BufferedReader reader = new BufferedReader(r);
		// readLine strips line terminators, so each line is followed by a newline; in RTF it
		// ends a control word at the end of a line.
		String input = reader.readLine();
		for (; input != null;) {
			output.append(input).append(NEWLINE);
			input = reader.readLine();
		}
		// Reached only when the whole file was read; an IOException goes on to getXMLAsString,
		// which logs it, so no partial RTF is embedded.
		m_applicationContext.getLogger().log("read RTF template successful");
		return output.toString();
	}

	/*
	 * load the dataview of the referenced worksheet
	 */
	private DataviewCommon load(int queryID, DataviewRef dvRef,
			boolean bCreateGraph) throws Exception {
		// The metadata manager is chosen by the reference's connect key, and the lookup depends on
		// the catalog type.
		MetadataManager metadataManagerServices = m_applicationContext
				.getMetadataManager(dvRef.getConnectKey());
		Worksheet ws = null;

		switch (dvRef.getType()) {
		case Template.EUL:
			String key = dvRef.getWorksheetKey();
			// look up the worksheet for the worksheet key
			m_applicationContext.getLogger().log(
					"Looking up EUL worksheet using key: " + key);
			// EUL worksheets are found by a key built from the worksheet key; the workbook OID is
			// not used in this branch.
			ws = (Worksheet) metadataManagerServices.getObject("DISCOVERER!" + key,
					"DISCOVERER");
			break;

		default:
			String oid = dvRef.getWorkbookOID();
			
			// Other catalog types pass the query manager, metadata manager services and
			// application context to the lookup in a parameter table.
			Hashtable metadataParams = new Hashtable(3);
			metadataParams.put("QueryManager", m_applicationContext.getQueryManager(dvRef.getConnectKey()));
			metadataParams.put("MetadataManagerServices", metadataManagerServices);
			metadataParams.put(APP_CONTEXT, m_applicationContext);

			m_applicationContext.getLogger().log(
					"Looking up OLAP workbook using OID: " + oid);
			ws = (Worksheet) metadataManagerServices.getObject(oid, metadataParams);

			break;
		}
		// The first dataview of the requested kind wins. Graph and Crosstab requests never fall
		// back to a table, and any other view type takes the first TableCommon.
		if (ws != null) {
				
				DataviewCommon[] dvArray = ws.getDataviews();
				
				// this is for graph. If bCreateGraph is set to true, then
				// the template would request for graph type only
				if (("Graph".equals(dvRef.getViewType())) || (bCreateGraph)) {
					for (int i = 0; i < dvArray.length; i++) {
						if (dvArray[i] instanceof Graph) {
							dvRef.setDataview(dvArray[i]);
							return dvArray[i];
						}
					}
					return null;
				}
				// this is for crosstab
				if ("Crosstab".equals(dvRef.getViewType())) {
					for (int i = 0; i < dvArray.length; i++) {
						if (dvArray[i] instanceof Crosstab) {
							dvRef.setDataview(dvArray[i]);
							return dvArray[i];
						}
					}
					return null;
				}
				// this is for list/table
				for (int i = 0; i < dvArray.length; i++) {
					if (dvArray[i] instanceof TableCommon) {
						dvRef.setDataview(dvArray[i]);
						return dvArray[i];
					}
				}				
		}
		// Reached when no worksheet was found or no dataview matched; nothing is cached, so
		// getDataview will try again.
		return null;
	}

	/*
	 * The persisted RTF remembers the path to the template at design time, so
	 * it is replaced by the absolute path of the local template file, if that
	 * file exists.
	 */
	private String updateAddinPath(String input) {
		// RTF destination that holds the attached template path; the path starts right after this
		// token.
		String tok = "{\\*\\template ";
		String oldTemplateName = "BIPublisher.dot";
		String newInput;

		int start = input.indexOf(tok);
		// The new template name is searched for after the token. If the token is absent, start is
		// -1, which indexOf treats as 0.
		int end = input.indexOf(TEMPLATE_NAME, start);
		int len = TEMPLATE_NAME.length();

		// Falls back to the old template name; 15 is the length of "BIPublisher.dot", so the
		// splice below removes the whole old name.
		if (end == -1) {
			m_applicationContext.getLogger().log("Detected old template format");
			end = input.indexOf(oldTemplateName, start);
			len = 15;
		}

		// The relative name resolves against the working directory, so the rewrite depends on
		// where the process runs.
		File localPath = new File(TEMPLATE_NAME);
		// The path is rewritten only when the RTF holds the token and a template file name after it,
		// and the template file exists in the working directory; otherwise the RTF is kept as is.
		if (start != -1 && end != -1 && localPath.getAbsoluteFile().exists() == true) {
			
			String path = localPath.getAbsolutePath();
			// correct for the escapes
			try {
				// Doubles each backslash so the RTF reader keeps it literal, and skips past the
				// inserted pair. For example, "C:\a\b" becomes "C:\\a\\b".
				int i = path.indexOf('\\');
				while (i != -1) {
					path = path.substring(0, i) + "\\\\" + path.substring(i+1);
					i = path.indexOf('\\', i+2);
				}
			} catch (Exception e) {
				
				m_applicationContext.getLogger().log(e);
			}
			
			// Keeps the text through the token, inserts the new path, and drops the old path
			// together with the template name. For example, "{\*\template D:\x\BI Report.dot}"
			// becomes "{\*\template " followed by the new path and "}".
			newInput = input.substring(0, start + tok.length());
			newInput += path;
			input = newInput + input.substring(end + len);
			
			m_applicationContext.getLogger().log("New addin path: " + path);
		} else {
			m_applicationContext.getLogger().log("Cannot find " + localPath.getAbsolutePath());
		}
		return input;
	}
}
