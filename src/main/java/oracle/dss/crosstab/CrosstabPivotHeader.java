package oracle.dss.crosstab;

import oracle.bali.ewt.grid.AppearanceManager;
import oracle.dss.dataView.managers.ViewStyle;

/**
 * A row or column header of a crosstab. Its cells share the header's style.
 */
public class CrosstabPivotHeader
{
  private ViewStyle m_viewStyle;
  private AppearanceManager m_appearanceManager;

  public CrosstabPivotHeader(Crosstab crosstab)
  {
    m_viewStyle = new ViewStyle(crosstab, null);
    m_appearanceManager = new CrosstabPivotHeaderAppearanceMgr(this);
  }

  public ViewStyle getViewStyle()
  {
    return m_viewStyle;
  }

  public AppearanceManager getAppearanceManager()
  {
    return m_appearanceManager;
  }
}
