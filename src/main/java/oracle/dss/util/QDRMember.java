package oracle.dss.util;

/**
 * The member of one dimension in a QDR.
 */
public class QDRMember
{
  private Object m_data;

  public QDRMember(Object data)
  {
    m_data = data;
  }

  public Object getData()
  {
    return m_data;
  }

  public boolean equals(Object o)
  {
    return o instanceof QDRMember && java.util.Objects.equals(m_data, ((QDRMember)o).m_data);
  }

  public int hashCode()
  {
    return m_data == null ? 0 : m_data.hashCode();
  }
}
