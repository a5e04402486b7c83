package oracle.dss.table;

import oracle.dss.gridView.GridViewDatabody;

/**
 * The data cells of a table.
 */
public class TableDatabody extends GridViewDatabody
{
  public TableDatabody(Table table)
  {
    super(table);
  }
}
