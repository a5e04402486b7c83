/*
 * A graph view whose model reads through to the data source set on it, so a later setDataSource
 * changes what the model answers without replacing the model.
 */
package oracle.dss.graph;

import oracle.dss.dataView.Dataview;
import oracle.dss.dataView.DataviewCommon;
import oracle.dss.dataView.DataviewModel;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataDirector;
import oracle.dss.util.DataSource;

/**
 * A graph view of the data of its source.
 */
public class Graph extends Dataview implements DataviewCommon
{
  private DataSource m_dataSource;

  /**
   * The model reads m_dataSource on every call rather than keeping a copy; with no source set,
   * both methods return null.
   */
  private DataviewModel m_model = new DataviewModel()
  {
    public DataAccess getDataAccess()
    {
      return m_dataSource != null ? m_dataSource.getDataAccess() : null;
    }

    public DataDirector getDataDirector()
    {
      return m_dataSource != null ? m_dataSource.getDataDirector() : null;
    }
  };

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

  public DataviewModel getModel()
  {
    return m_model;
  }
}
