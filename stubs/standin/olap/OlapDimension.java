// Stands in for one dimension of an OLAP server: its id, its label and its members (value,
// label, hierarchy level), its levels and its hierarchies (the first added is the default), as the
// server would describe them.
package standin.olap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OlapDimension
{
  private String m_id;
  private String m_label;
  private ArrayList m_values = new ArrayList();
  private ArrayList m_labels = new ArrayList();
  private ArrayList m_levels = new ArrayList();
  // {id, long label, short label} per level, indexed by the members' level
  private ArrayList m_levelInfo = new ArrayList();
  // hierarchy ids in the order added, their labels and member values
  private ArrayList m_hierarchies = new ArrayList();
  private HashMap m_hierarchyLabels = new HashMap();
  private HashMap m_hierarchyMembers = new HashMap();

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

  /**
   * Adds the level that members of the next level number belong to.
   */
  public OlapDimension addLevel(String id, String longLabel, String shortLabel)
  {
    m_levelInfo.add(new String[] {id, longLabel, shortLabel});
    return this;
  }

  public int getLevelCount()
  {
    return m_levelInfo.size();
  }

  public String getLevelId(int level)
  {
    return ((String[])m_levelInfo.get(level))[0];
  }

  public String getLevelLongLabel(int level)
  {
    return ((String[])m_levelInfo.get(level))[1];
  }

  public String getLevelShortLabel(int level)
  {
    return ((String[])m_levelInfo.get(level))[2];
  }

  /**
   * Adds a hierarchy of members of the dimension, in the given order.
   */
  public OlapDimension addHierarchy(String id, String label, String... values)
  {
    m_hierarchies.add(id);
    m_hierarchyLabels.put(id, label);
    m_hierarchyMembers.put(id, new ArrayList(List.of(values)));
    return this;
  }

  public List getHierarchies()
  {
    return m_hierarchies;
  }

  public String getHierarchyLabel(String id)
  {
    return (String)m_hierarchyLabels.get(id);
  }

  /**
   * The first hierarchy added, null if there is none.
   */
  public String getDefaultHierarchy()
  {
    return m_hierarchies.isEmpty() ? null : (String)m_hierarchies.get(0);
  }

  /**
   * A dimension of the members of a hierarchy (null: the default one; all members if there is
   * no hierarchy) in its order, only those among values unless values is null; null for an
   * unknown hierarchy.
   */
  public OlapDimension select(String hierarchy, List values)
  {
    if (hierarchy == null)
      hierarchy = getDefaultHierarchy();
    List members = hierarchy != null ? (List)m_hierarchyMembers.get(hierarchy) : m_values;
    if (members == null)
      return null;
    OlapDimension selected = new OlapDimension(m_id, m_label);
    selected.m_levelInfo = m_levelInfo;
    for (int i = 0; i < members.size(); i++)
    {
      int member = m_values.indexOf(members.get(i));
      if (values == null || values.contains(members.get(i)))
        selected.addMember(getValue(member), getMemberLabel(member), getLevel(member));
    }
    return selected;
  }
}
