package oracle.dss.selection.step;

import java.util.Vector;

/**
 * A step that picks members by their values.
 */
public class MemberStep extends Step
{
  public MemberStep(String dimension, String hierarchy)
  {
    super(dimension, hierarchy);
  }

  public void addMember(String member)
  {
    m_members.addElement(member);
  }

  public Vector getMembers()
  {
    return m_members;
  }

  private Vector m_members = new Vector();
}
