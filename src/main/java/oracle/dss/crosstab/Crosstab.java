package oracle.dss.crosstab;

import oracle.dss.gridView.GridView;

/**
 * A crosstab view: its data cells, with a pivot header for the row edge and one for the column
 * edge.
 */
public class Crosstab extends GridView
{
  private CrosstabPivotHeader m_rowHeader;
  private CrosstabPivotHeader m_columnHeader;

  public Crosstab()
  {
    setDatabody(new CrosstabDatabody(this));
    m_rowHeader = new CrosstabPivotHeader(this);
    m_columnHeader = new CrosstabPivotHeader(this);
  }

  public CrosstabPivotHeader getRowHeader()
  {
    return m_rowHeader;
  }

  public CrosstabPivotHeader getColumnHeader()
  {
    return m_columnHeader;
  }
}
