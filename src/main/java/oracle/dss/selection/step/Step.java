package oracle.dss.selection.step;

/**
 * One step of a selection: it picks members of a hierarchy of a dimension.
 */
public abstract class Step
{
  protected Step(String strDimension, String strHierarchy)
  {
    m_strDimension = strDimension;
    m_strHierarchy = strHierarchy;
  }

  public String getDimension()
  {
    return m_strDimension;
  }

  public void setDimension(String strDimension)
  {
    m_strDimension = strDimension;
  }

  public String getHierarchy()
  {
    return m_strHierarchy;
  }

  protected String m_strDimension;
  protected String m_strHierarchy;
}
