package oracle.dss.util;

/**
 * One member of a QDR: the member's unique value on its dimension.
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

  public boolean equals(Object obj)
  {
    if (!(obj instanceof QDRMember))
      return false;
    Object data = ((QDRMember)obj).getData();
    return (m_data == null) ? data == null : m_data.equals(data);
  }

  public int hashCode()
  {
    return (m_data == null) ? 0 : m_data.hashCode();
  }
}
