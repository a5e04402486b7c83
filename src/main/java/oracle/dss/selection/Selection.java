package oracle.dss.selection;

import java.util.Vector;

import oracle.dss.selection.step.Step;

/**
 * The members chosen for a dimension: a hierarchy (null for the dimension's
 * default) and the steps that pick members of it.
 */
public class Selection
{
  public Selection()
  {}

  public Selection(String dimension)
  {
    m_dimension = dimension;
  }

  public void setDimension(String dimension)
  {
    m_dimension = dimension;
  }

  public String getDimension()
  {
    return m_dimension;
  }

  public void setHierarchy(String hierarchy)
  {
    m_hierarchy = hierarchy;
  }

  public String getHierarchy()
  {
    return m_hierarchy;
  }

  public void addStep(Step step)
  {
    m_steps.addElement(step);
  }

  public Vector getSteps()
  {
    return m_steps;
  }

  private String m_dimension;
  private String m_hierarchy;
  private Vector m_steps = new Vector();
}
