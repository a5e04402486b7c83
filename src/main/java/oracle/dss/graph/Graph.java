package oracle.dss.graph;

import oracle.dss.dataView.DataviewCommon;
import oracle.dss.util.DataSource;

/**
 * A graph view.
 */
public class Graph implements DataviewCommon
{
  private DataSource m_dataSource;

  public Graph()
  {
  }

  public DataSource getDataSource()
  {
    return m_dataSource;
  }

  public void setDataSource(DataSource dataSource)
  {
    m_dataSource = dataSource;
  }
}
