package oracle.dss.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Qualified data reference: the member of each dimension that identifies a cell, and the name
 * of the measure dimension. Equal when the dimension/member pairs are equal.
 */
public class QDR
{
  private String m_measureDim;
  private LinkedHashMap m_pairs = new LinkedHashMap();

  /**
   * @param dimMembers dimension id to member value, in the order of getDimensions
   */
  public QDR(String measureDim, Map dimMembers)
  {
    m_measureDim = measureDim;
    for (Object dim : dimMembers.keySet())
      m_pairs.put(dim, new QDRMember(dimMembers.get(dim)));
  }

  public String getMeasureDim()
  {
    return m_measureDim;
  }

  public void setMeasureDim(String measureDim)
  {
    m_measureDim = measureDim;
  }

  public Enumeration getDimensions()
  {
    return Collections.enumeration(m_pairs.keySet());
  }

  public QDRMember getDimMember(String dim)
  {
    return (QDRMember)m_pairs.get(dim);
  }

  public void removeDimMemberPair(String dim)
  {
    m_pairs.remove(dim);
  }

  public boolean equals(Object o)
  {
    return o instanceof QDR && m_pairs.equals(((QDR)o).m_pairs);
  }

  public int hashCode()
  {
    return m_pairs.hashCode();
  }
}
