package oracle.dss.calculation.expression.gui.editor;

/**
 * A 0-based line and column within an expression document.
 */
public class DocumentPosition
{
  public DocumentPosition(int line, int column)
  {
    m_line = line;
    m_column = column;
  }

  public int getLine()
  {
    return m_line;
  }

  public int getColumn()
  {
    return m_column;
  }

  protected int m_line;
  protected int m_column;
}
