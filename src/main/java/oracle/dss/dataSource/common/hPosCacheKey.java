package oracle.dss.dataSource.common;

import java.util.Arrays;

/**
 * Cache key of a member property asked by hierarchical context and sibling position.
 */
class hPosCacheKey
{
  protected long m_page = -1;
  protected long[] m_hPos;
  protected int m_memberLayer = -1;
  protected long m_index = -1;
  protected String m_property;

  public hPosCacheKey(long page, long[] hPos, int memberLayer, long index, String property)
  {
    setKeyValues(page, hPos, memberLayer, index, property);
  }

  public void setKeyValues(long page, long[] hPos, int memberLayer, long index, String property)
  {
    m_page = page;
    m_hPos = hPos;
    m_memberLayer = memberLayer;
    m_index = index;
    m_property = property;
  }

  /**
   * The clone owns a copy of the context, so a cached key does not change with the caller's array.
   */
  public Object clone()
  {
    return new hPosCacheKey(m_page, m_hPos == null ? null : m_hPos.clone(), m_memberLayer,
                            m_index, m_property);
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof hPosCacheKey))
    {
      return false;
    }
    hPosCacheKey k = (hPosCacheKey)o;
    return m_page == k.m_page && m_memberLayer == k.m_memberLayer && m_index == k.m_index &&
           Arrays.equals(m_hPos, k.m_hPos) &&
           (m_property == null ? k.m_property == null : m_property.equals(k.m_property));
  }

  public int hashCode()
  {
    return (int)(m_page + m_memberLayer + m_index) + Arrays.hashCode(m_hPos) +
           (m_property == null ? 0 : m_property.hashCode());
  }
}
