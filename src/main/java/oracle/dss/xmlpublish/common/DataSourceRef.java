package oracle.dss.xmlpublish.common;

import java.util.ArrayList;

import oracle.dss.util.DataSource;

/**
 * Identifies one data source of a template by its query id, and carries its pin and links. A ref
 * restored from XML gets its DataSource later.
 */
public class DataSourceRef
{
  private int        m_nQueryID;
  private DataSource m_dataSource;
  private Pin        m_pin;
  private ArrayList  m_arrayListLinks;

  public DataSourceRef(int nQueryID)
  {
    m_nQueryID = nQueryID;
  }

  public DataSourceRef(int nQueryID, DataSource dataSource)
  {
    this(nQueryID);
    m_dataSource = dataSource;
  }

  public int getQueryId()
  {
    return m_nQueryID;
  }

  public DataSource getDataSource()
  {
    return m_dataSource;
  }

  void setDataSource(DataSource dataSource)
  {
    m_dataSource = dataSource;
  }

  public Pin getPin()
  {
    return m_pin;
  }

  void setPinInfo(Pin pin)
  {
    m_pin = pin;
  }

  public ArrayList getLinks()
  {
    return m_arrayListLinks;
  }

  void setLinks(ArrayList links)
  {
    m_arrayListLinks = links;
  }
}
