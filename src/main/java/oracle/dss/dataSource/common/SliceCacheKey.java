/*
 * Key of EdgeCursor's slice cache, compared by value so a pooled key reset through setKeyValues
 * finds entries stored under its clone.
 */
package oracle.dss.dataSource.common;

/**
 * Cache key of a member property asked by absolute slice.
 */
class SliceCacheKey
{
  protected long m_page = -1;
  protected int m_layer = -1;
  protected long m_index = -1;
  protected String m_property;

  public SliceCacheKey(long page, int layer, long index, String property)
  {
    setKeyValues(page, layer, index, property);
  }

  public void setKeyValues(long page, int layer, long index, String property)
  {
    m_page = page;
    m_layer = layer;
    m_index = index;
    m_property = property;
  }

  /**
   * The cache stores this copy because the pooled key is reset after each lookup.
   */
  public Object clone()
  {
    return new SliceCacheKey(m_page, m_layer, m_index, m_property);
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof SliceCacheKey))
    {
      return false;
    }
    SliceCacheKey k = (SliceCacheKey)o;
    return m_page == k.m_page && m_layer == k.m_layer && m_index == k.m_index &&
           (m_property == null ? k.m_property == null : m_property.equals(k.m_property));
  }

  public int hashCode()
  {
    // Layer 1 index 2 and layer 2 index 1 share a hash; equals still tells them apart.
    return (int)(m_page + m_layer + m_index) + (m_property == null ? 0 : m_property.hashCode());
  }
}
