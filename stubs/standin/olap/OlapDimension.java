// Stands in for one dimension of an OLAP server: its id, its label and its members (value,
// label, hierarchy level), as the server would describe them.
package standin.olap;

import java.util.ArrayList;

public class OlapDimension
{
  private String m_id;
  private String m_label;
  private ArrayList m_values = new ArrayList();
  private ArrayList m_labels = new ArrayList();
  private ArrayList m_levels = new ArrayList();

  public OlapDimension(String id, String label)
  {
    m_id = id;
    m_label = label;
  }

  /**
   * Adds a member at level 0; the label defaults to the value.
   */
  public OlapDimension addMember(String value, String label)
  {
    return addMember(value, label, 0);
  }

  public OlapDimension addMember(String value, String label, int level)
  {
    m_values.add(value);
    m_labels.add(label != null ? label : value);
    m_levels.add(Integer.valueOf(level));
    return this;
  }

  /**
   * Adds members whose labels are their values.
   */
  public OlapDimension addMembers(String... values)
  {
    for (String value : values)
      addMember(value, value);
    return this;
  }

  public String getId()
  {
    return m_id;
  }

  public String getLabel()
  {
    return m_label;
  }

  public int getMemberCount()
  {
    return m_values.size();
  }

  public String getValue(int member)
  {
    return (String)m_values.get(member);
  }

  public String getMemberLabel(int member)
  {
    return (String)m_labels.get(member);
  }

  public int getLevel(int member)
  {
    return ((Integer)m_levels.get(member)).intValue();
  }
}
