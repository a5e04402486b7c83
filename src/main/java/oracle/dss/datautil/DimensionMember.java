package oracle.dss.datautil;

/**
 * A dimension member or dimension named by id, with the label shown for it.
 */
public class DimensionMember
{
  private String m_strId;
  private String m_strLabel;

  public DimensionMember(String strId, String strLabel)
  {
    m_strId = strId;
    m_strLabel = strLabel;
  }

  /**
   * The label, or the id when there is no label.
   */
  public String getDisplayLabel()
  {
    return (m_strLabel != null) ? m_strLabel : m_strId;
  }
}
