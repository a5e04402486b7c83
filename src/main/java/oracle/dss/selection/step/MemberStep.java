package oracle.dss.selection.step;

import java.util.Vector;

/**
 * A step that picks the listed members, given by their unique values.
 */
public class MemberStep extends Step
{
  public MemberStep(String strDimension, String strHierarchy, Vector members)
  {
    super(strDimension, strHierarchy);
    m_members = members;
  }

  public Vector getMembers()
  {
    return m_members;
  }

  protected Vector m_members;
}
