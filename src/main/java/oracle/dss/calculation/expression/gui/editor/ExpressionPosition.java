package oracle.dss.calculation.expression.gui.editor;

/**
 * Where content goes into an expression document: at the start offset, replacing the text up to
 * the end offset. An end of -1 means no range, so nothing is replaced.
 */
public class ExpressionPosition
{
  public ExpressionPosition(int start, int end)
  {
    m_start = start;
    m_end = end;
  }

  public int getStart()
  {
    return m_start;
  }

  public int getEnd()
  {
    return m_end;
  }

  protected int m_start;
  protected int m_end;
}
