package oracle.dss.gridView;

import oracle.bali.ewt.graphics.Appearance;
import oracle.bali.ewt.grid.AppearanceManager;
import oracle.dss.dataView.managers.ViewStyle;

/**
 * The data cells of a grid view: their data, their style and the appearance manager that
 * gives each cell its style.
 */
public class GridViewDatabody
{
  private GridView m_view;
  private GridViewData m_data;
  private ViewStyle m_viewStyle;
  private AppearanceManager m_appearanceManager;

  public GridViewDatabody(GridView view)
  {
    m_view = view;
    m_data = new GridViewData(view);
    m_viewStyle = new ViewStyle(view, null);
  }

  public GridViewData getGridViewData()
  {
    return m_data;
  }

  /**
   * The style of the whole databody.
   */
  public ViewStyle getViewStyle()
  {
    return m_viewStyle;
  }

  /**
   * The appearance of a cell no other style applies to: the databody's style.
   */
  public Appearance getDefaultAppearance()
  {
    return m_viewStyle;
  }

  public AppearanceManager getAppearanceManager()
  {
    if (m_appearanceManager == null)
      m_appearanceManager = new GridViewAppearanceMgr(m_view, this);
    return m_appearanceManager;
  }
}
