package oracle.dss.xmlpublish.common;

import java.util.Vector;

/**
 * The dimensions pinned on the rows and on the columns of a query, as Vectors of PinInfo. Either
 * may be null.
 */
public class Pin
{
  private Vector m_rowPinned;
  private Vector m_columnPinned;

  public Pin(Vector rowPinned, Vector columnPinned)
  {
    m_rowPinned = rowPinned;
    m_columnPinned = columnPinned;
  }

  public Vector getRowPinned()
  {
    return m_rowPinned;
  }

  public Vector getColumnPinned()
  {
    return m_columnPinned;
  }

  public String toString()
  {
    return "Row pinned: " + m_rowPinned + ", Column pinned: " + m_columnPinned;
  }
}
