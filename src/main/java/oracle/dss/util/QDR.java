package oracle.dss.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Qualified data reference: the member of each dimension that locates one cell, and which of the
 * dimensions is the measure dimension. Two QDRs are equal when they hold the same dimension and
 * member pairs, so a QDR can key a Hashtable.
 */
public class QDR
{
  private String        m_measureDim;
  private LinkedHashMap m_dimMembers = new LinkedHashMap();

  /**
   * @param measureDim  the id of the measure dimension
   * @param dimValues   dimension id to member value, in the order the dimensions are to be listed
   */
  public QDR(String measureDim, Map dimValues)
  {
    m_measureDim = measureDim;
    if (dimValues != null)
    {
      Iterator iter = dimValues.entrySet().iterator();
      while (iter.hasNext())
      {
        Map.Entry entry = (Map.Entry)iter.next();
        m_dimMembers.put(entry.getKey(), new QDRMember(entry.getValue()));
      }
    }
  }

  public String getMeasureDim()
  {
    return m_measureDim;
  }

  public void setMeasureDim(String measureDim)
  {
    m_measureDim = measureDim;
  }

  public QDRMember getDimMember(String dimension)
  {
    return (QDRMember)m_dimMembers.get(dimension);
  }

  public void removeDimMemberPair(String dimension)
  {
    m_dimMembers.remove(dimension);
  }

  /**
   * The dimension ids in the order they were given.
   */
  public Enumeration getDimensions()
  {
    return Collections.enumeration(m_dimMembers.keySet());
  }

  public boolean equals(Object obj)
  {
    return (obj instanceof QDR) && m_dimMembers.equals(((QDR)obj).m_dimMembers);
  }

  public int hashCode()
  {
    return m_dimMembers.hashCode();
  }
}
