package oracle.dss.table;

import oracle.dss.dataView.managers.ViewStyle;

/**
 * The column header of a table. Its items share the header's style.
 */
public class TableHeader
{
  private ViewStyle m_viewStyle;

  public TableHeader(Table table)
  {
    m_viewStyle = new ViewStyle(table, null);
  }

  /**
   * The style of a column's header item.
   */
  public ViewStyle getItemAppearance(int column)
  {
    return m_viewStyle;
  }
}
