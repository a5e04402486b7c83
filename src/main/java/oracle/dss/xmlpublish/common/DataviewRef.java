/*
 * Holds the identifiers that locate one data view (connect key, workbook and worksheet ids, view
 * type and query id), plus a type code, a pin, a links list and the DataviewCommon object once it
 * is attached. Both constructors set a default type and then call initialize. initialize stores
 * the ids and lets the connect key override the type through setType(String). Pin, links and
 * dataview stay null until their setters run.
 */
package oracle.dss.xmlpublish.common;

import java.util.ArrayList;

import oracle.dss.dataView.DataviewCommon;

public class DataviewRef
{
  public static final String NEWLINE = "\n";
  public static final String OLAP = "OLAP";
  public static final String EUL = "EUL";

  /**
   * Set to Template.OLAP or Template.EUL by the constructors and setType(String), but the public
   * setType(int) stores any value.
   */
  private int                m_nType;
  private String             m_strConnectKey;
  private int                m_nQueryID;
  private String             m_strWorkbookID;
  private String             m_strWorksheetID;
  private String             m_strViewType;
  private ArrayList          m_arrayListLinks;
  private Pin                m_pin;


  /**
   * Stores the DataviewCommon object for this reference.
   */
  private DataviewCommon m_dataviewCommon;


  /**
   * Starts as type Template.OLAP. The connect key may then override that type in initialize.
   */
  DataviewRef(String connectKey, String strWorkbookID,
               String strWorksheetID, String strViewType,
               int nQueryID)
  {
    // The default must be set before initialize. setType(connectKey) replaces it only when the key
    // equals "EUL" or "OLAP", ignoring case, so any other key keeps this default.
    m_nType = Template.OLAP;
    initialize(connectKey, strWorkbookID, strWorksheetID,
               strViewType, nQueryID);
  }

  /**
   * Starts as type Template.EUL, with no workbook id.
   */
  DataviewRef(String connectKey, String strWorksheetID,
               String strViewType, int nQueryID)
  {
    // Same default-then-override order as the other constructor: a connect key of "olap" would
    // still make this Template.OLAP.
    m_nType = Template.EUL;
    initialize(connectKey, null, strWorksheetID, strViewType, nQueryID);
  }


  private void initialize(String connectKey, String strWorkbookID,
                           String strWorksheetID, String strViewType,
                           int nQueryID)
  {
    m_strConnectKey = connectKey;
    m_strWorkbookID  = strWorkbookID;
    m_strWorksheetID = strWorksheetID;
    m_strViewType = strViewType;
    m_nQueryID = nQueryID;

    // A null key matches neither constant, because equalsIgnoreCase returns false for null, so the
    // constructor's type stays.
    setType(connectKey);
  }

  /**
   * Labels are padded to one column and every line, including the last, ends with NEWLINE. Null
   * fields print as "null" through string concatenation.
   */
  public String toString()
  {
    StringBuffer strbuff = new StringBuffer();

    strbuff.append("Connect Key:   " + getConnectKey());
    strbuff.append(NEWLINE);

    strbuff.append("Pin:           " + getPin());
    strbuff.append(NEWLINE);

    strbuff.append("Query ID:      " + getQueryId());
    strbuff.append(NEWLINE);

    strbuff.append("Type:          " + getType());
    strbuff.append(NEWLINE);

    strbuff.append("View Type:     " + getViewType());
    strbuff.append(NEWLINE);

    strbuff.append("Workbook OID:  " + getWorkbookOID());
    strbuff.append(NEWLINE);

    strbuff.append("Worksheet OID: " + getWorksheetOID());
    strbuff.append(NEWLINE);

    strbuff.append("Worksheet Key: " + getWorksheetKey());
    strbuff.append(NEWLINE);
    return strbuff.toString();
  }

  public void setType(int nType)
  {
    m_nType = nType;
  }

  public int getType()
  {
    return m_nType;
  }

  public int getQueryId()
  {
    return m_nQueryID;
  }

  public String getViewType()
  {
    return m_strViewType;
  }

  public String getWorkbookOID()
  {
    return m_strWorkbookID;
  }

  public String getWorksheetOID()
  {
    return m_strWorksheetID;
  }

  public String getConnectKey()
  {
    return m_strConnectKey;
  }

  // the worksheet OID serves as the worksheet key
  public String getWorksheetKey()
  {
    return m_strWorksheetID;
  }

  /* set the dataview common object for this DataviewRef */
  public void setDataview(DataviewCommon dataviewCommon)
  {
    m_dataviewCommon = dataviewCommon;
  }

  /* return the dataview common object for this DataviewRef */
  public DataviewCommon getDataview()
  {
    return m_dataviewCommon;
  }

  void setPinInfo(Pin pin)
  {
    m_pin = pin;
  }

  Pin getPin()
  {
    return m_pin;
  }

  /**
   * Keeps the caller's list itself rather than a copy, so the caller's later changes show through
   * getLinks.
   */
  void setLinks(ArrayList links)
  {
    m_arrayListLinks = links;
  }

  public ArrayList getLinks()
  {
    return m_arrayListLinks;
  }

  // PROTECTED METHODS --------------------------------------------------------
  protected void setType(String dvType)
  {
    // A string matching neither constant leaves m_nType unchanged.
    if (EUL.equalsIgnoreCase (dvType)) setType(Template.EUL);
    else if (OLAP.equalsIgnoreCase (dvType)) setType(Template.OLAP);
  }
}
