/*
 * Describes one master-detail link between two views by integer ids and dimension names, with an
 * optional parameter name and a variable name. A value list is filled through addValue, handed out
 * directly by getValues and emptied by reset, so the same link can be refilled.
 */
package oracle.dss.xmlpublish.common;

import java.util.ArrayList;

public class Link
{
  private int       m_masterId;
  private int       m_detailId;
  private String    m_masterDim;
  private String    m_detailDim;
  private String    m_paramName;
  private String    m_varName;
  private ArrayList m_values;

  public Link(int masterId, String masterDim, int detailId, String detailDim,
              String varName)
  {
    m_masterId  = masterId;
    m_detailId  = detailId;
    m_masterDim = masterDim;
    m_detailDim = detailDim;
    m_varName   = varName;

    // Created in this constructor, which the other constructor also runs, so addValue, reset and
    // toString never meet a null list.
    m_values = new ArrayList();
  }

  public Link(int masterId, String masterDim, int detailId, String detailDim,
              String paramName, String varName)
  {
    // Delegates first so the list exists. With the five-argument constructor m_paramName stays
    // null and toString prints "null".
    this(masterId, masterDim, detailId, detailDim, varName);

    m_paramName = paramName;
  }

  public int getMasterId()
  {
    return m_masterId;
  }

  public int getDetailId()
  {
    return m_detailId;
  }

  public String getMasterDimension()
  {
    return m_masterDim;
  }

  public String getDetailDimension()
  {
    return m_detailDim;
  }

  public String getParameterName()
  {
    return m_paramName;
  }

  public String getVariableName()
  {
    return m_varName;
  }

  public void addValue(Object value)
  {
    m_values.add(value);
  }

  /**
   * Returns the live list, so a caller's edits change this link and a later reset empties what the
   * caller holds.
   */
  public ArrayList getValues()
  {
    return m_values;
  }

  public void reset()
  {
    m_values.clear();
  }

  public String toString()
  {
    StringBuffer strbuff = new StringBuffer();
    strbuff.append("Master id: " + m_masterId + "\n");
    strbuff.append("Detail id: " + m_detailId + "\n");
    strbuff.append("Master dimension: " + m_masterDim + "\n");
    strbuff.append("Detail dimension: " + m_detailDim + "\n");
    strbuff.append("Parameter: " + m_paramName + "\n");
    strbuff.append("Variable: " + m_varName + "\n");
    strbuff.append("Values: ");

    // n is read once. The first value lands on the same line as the "Values: " label and later
    // ones on their own lines, each prefixed by three spaces.
    for(int i = 0, n = m_values.size() ; i < n ; i++)
    {
      strbuff.append("   " + m_values.get(i) + "\n");
    }

    strbuff.append("\n");
    return strbuff.toString();
  }
}
