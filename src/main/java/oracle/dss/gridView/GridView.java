package oracle.dss.gridView;

import java.util.Hashtable;

import oracle.dss.dataView.Dataview;
import oracle.dss.dataView.DataviewCommon;
import oracle.dss.dataView.DataviewModel;
import oracle.dss.util.DataSource;
import oracle.dss.util.WaitData;

/**
 * A view of data in a grid: its model, its databody, its controller and the rows that still
 * wait for their data.
 */
public class GridView extends Dataview implements DataviewCommon
{
  private GridViewModel m_model = new GridViewModel(this);
  private GridViewDatabody m_databody = new GridViewDatabody(this);
  private GridViewController m_controller = new GridViewController(this);
  private GridViewFormatManager m_formatManager = new GridViewFormatManager();
  private boolean m_cellEditingAllowed;
  // row -> the WaitData its data came back as
  private Hashtable m_waitData = new Hashtable();

  /**
   * Binds the view to a source: the rows waiting for the old data and the cached cell styles
   * are dropped.
   */
  public void setDataSource(DataSource dataSource)
  {
    m_model.setDataSource(dataSource);
    clearCaches();
  }

  /**
   * Drops the rows waiting for data and the cached cell styles, as the data they were read from
   * is gone.
   */
  void clearCaches()
  {
    m_waitData.clear();
    ((GridViewAppearanceMgr)m_databody.getAppearanceManager()).clearCache();
  }

  public DataSource getDataSource()
  {
    return m_model.getDataSource();
  }

  public DataviewModel getModel()
  {
    return m_model;
  }

  public GridViewModel getGridViewModel()
  {
    return m_model;
  }

  public GridViewDatabody getDatabody()
  {
    return m_databody;
  }

  /**
   * Lets a subclass give the view its own kind of databody.
   */
  protected void setDatabody(GridViewDatabody databody)
  {
    m_databody = databody;
  }

  public GridViewFormatManager getGridViewFormatManager()
  {
    return m_formatManager;
  }

  public GridViewController getGridViewController()
  {
    return m_controller;
  }

  public boolean isCellEditingAllowed()
  {
    return m_cellEditingAllowed;
  }

  public void setCellEditingAllowed(boolean allowed)
  {
    m_cellEditingAllowed = allowed;
  }

  public WaitData getWaitDataForRow(int row)
  {
    return (WaitData)m_waitData.get(Integer.valueOf(row));
  }

  /**
   * Records that a row waits for its data; null records that its data has come.
   */
  public void setWaitDataForRow(int row, WaitData waitData)
  {
    if (waitData == null)
      m_waitData.remove(Integer.valueOf(row));
    else
      m_waitData.put(Integer.valueOf(row), waitData);
  }
}
