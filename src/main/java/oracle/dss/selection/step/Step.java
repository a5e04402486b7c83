package oracle.dss.selection.step;

/**
 * One step of a selection: picks members of a dimension's hierarchy.
 */
public abstract class Step
{
  public Step(String dimension, String hierarchy)
  {
    m_dimension = dimension;
    m_hierarchy = hierarchy;
  }

  public String getDimension()
  {
    return m_dimension;
  }

  public void setDimension(String dimension)
  {
    m_dimension = dimension;
  }

  public String getHierarchy()
  {
    return m_hierarchy;
  }

  private String m_dimension;
  private String m_hierarchy;
}
