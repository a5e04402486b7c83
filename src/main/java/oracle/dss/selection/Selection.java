package oracle.dss.selection;

import java.util.Vector;

import oracle.dss.selection.step.Step;

/**
 * The members chosen from one dimension: the dimension, its hierarchy and the steps that pick
 * the members.
 */
public class Selection
{
  public Selection()
  {
  }

  public String getDimension()
  {
    return m_strDimension;
  }

  public void setDimension(String strDimension)
  {
    m_strDimension = strDimension;
  }

  public void setHierarchy(String strHierarchy)
  {
    m_strHierarchy = strHierarchy;
  }

  public void addStep(Step step)
  {
    m_steps.add(step);
  }

  protected String m_strDimension;
  protected String m_strHierarchy;
  protected Vector m_steps = new Vector();
}
