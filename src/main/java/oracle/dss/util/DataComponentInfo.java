package oracle.dss.util;

/**
 * The position of a data cell: its row and column. Equal positions are equal keys.
 */
public class DataComponentInfo implements Cloneable
{
  private int m_row;
  private int m_col;

  public DataComponentInfo(int row, int col)
  {
    setRowCol(row, col);
  }

  public void setRowCol(int row, int col)
  {
    m_row = row;
    m_col = col;
  }

  public Object clone()
  {
    return new DataComponentInfo(m_row, m_col);
  }

  public boolean equals(Object o)
  {
    return o instanceof DataComponentInfo && ((DataComponentInfo)o).m_row == m_row
           && ((DataComponentInfo)o).m_col == m_col;
  }

  public int hashCode()
  {
    return m_row * 31 + m_col;
  }
}
