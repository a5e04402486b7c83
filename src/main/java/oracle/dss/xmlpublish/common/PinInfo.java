/*
 * Pairs a dimension name with its pin mode; BaseGenerator matches the name against each layer's
 * dimName and names the member by label when the mode is PINNED_BY_LABEL.
 */
package oracle.dss.xmlpublish.common;

/**
 * One pinned dimension and how it is pinned.
 */
public class PinInfo
{
  private String m_dimension;
  private int m_pinnedBy;

  public PinInfo(String dimension, int pinnedBy)
  {
    m_dimension = dimension;
    m_pinnedBy = pinnedBy;
  }

  public String getDimension()
  {
    return m_dimension;
  }

  public int getPinnedBy()
  {
    return m_pinnedBy;
  }

  public String toString()
  {
    return m_dimension + " (" + m_pinnedBy + ")";
  }
}
