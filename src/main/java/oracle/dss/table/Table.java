package oracle.dss.table;

import oracle.dss.gridView.GridView;

/**
 * A table view: its data cells under a header with one item per column.
 */
public class Table extends GridView implements TableCommon
{
  private TableHeader m_columnHeader;

  public Table()
  {
    setDatabody(new TableDatabody(this));
    m_columnHeader = new TableHeader(this);
  }

  public TableHeader getColumnHeader()
  {
    return m_columnHeader;
  }
}
