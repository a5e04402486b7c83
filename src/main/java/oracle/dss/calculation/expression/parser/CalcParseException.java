/*
 * Runtime exception that is also a ValidationResultInfo, so a parse error can be shown directly as
 * a validation result. Its message serves as the short description, and it stores a begin and end
 * location plus an optional long description.
 */
package oracle.dss.calculation.expression.parser;

import oracle.dss.calculation.expression.ValidationResultInfo;

/**
 * An error found in an expression, with its location (1-based; -1 when unknown).
 */
public class CalcParseException extends RuntimeException
  implements ValidationResultInfo
{
  public CalcParseException(String i_strShortDescription, Throwable i_cause, int i_nBeginLine, int i_nBeginColumn,
                            int i_nEndLine, int i_nEndColumn, String i_strLongDescription)
  {
    // The cause is chained, so getCause returns it; ExpressionReporter wraps errors that are not
    // parse exceptions this way.
    super(i_strShortDescription, i_cause);
    m_nBeginLine = i_nBeginLine;
    m_nBeginColumn = i_nBeginColumn;
    m_nEndLine = i_nEndLine;
    m_nEndColumn = i_nEndColumn;
    m_strLongDescription = i_strLongDescription;
  }

  public int getBeginLine()
  {
    return m_nBeginLine;
  }

  public int getBeginColumn()
  {
    return m_nBeginColumn;
  }

  /**
   * Only the columns can be changed after construction; the lines stay as given.
   */
  public void setBeginColumn(int i_nBeginColumn)
  {
    m_nBeginColumn = i_nBeginColumn;
  }

  public int getEndLine()
  {
    return m_nEndLine;
  }

  public int getEndColumn()
  {
    return m_nEndColumn;
  }

  public void setEndColumn(int i_nEndColumn)
  {
    m_nEndColumn = i_nEndColumn;
  }

  public String getShortDescription()
  {
    return getMessage();
  }

  public String getLongDescription()
  {
    return m_strLongDescription;
  }

  protected int m_nBeginLine;
  protected int m_nBeginColumn;
  protected int m_nEndLine;
  protected int m_nEndColumn;
  protected String m_strLongDescription;
}
