package oracle.dss.gridView;

import java.util.Vector;
import java.util.function.Predicate;

import oracle.dss.dataView.managers.ViewStyle;

/**
 * The styles of data cells that depend on their data: each rule gives a style to the data it
 * accepts; the first rule that accepts a cell's data decides.
 */
public class GridViewDatabodyStyleManager
{
  private Vector m_conditions = new Vector();
  private Vector m_styles = new Vector();

  public void addDataStyle(Predicate condition, ViewStyle style)
  {
    m_conditions.add(condition);
    m_styles.add(style);
  }

  /**
   * @return the style of the first rule that accepts data, null when none does
   */
  public ViewStyle getDataStyle(GridView view, Object data, ViewStyle base, int row, int col, int[] pageHPos)
  {
    for (int i = 0; i < m_conditions.size(); i++)
    {
      if (((Predicate)m_conditions.get(i)).test(data))
        return (ViewStyle)m_styles.get(i);
    }
    return null;
  }
}
