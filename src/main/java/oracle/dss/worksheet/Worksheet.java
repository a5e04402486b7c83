package oracle.dss.worksheet;

import oracle.dss.dataView.DataviewCommon;

/**
 * A worksheet: the data views it shows.
 */
public class Worksheet
{
  private DataviewCommon[] m_dataviews;

  public Worksheet(DataviewCommon[] dataviews)
  {
    m_dataviews = dataviews;
  }

  public DataviewCommon[] getDataviews()
  {
    return m_dataviews;
  }
}
