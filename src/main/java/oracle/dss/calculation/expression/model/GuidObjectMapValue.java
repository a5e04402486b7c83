/*
 * An ObjectMapValue that identifies an object by a GUID string, returned by getValue, and an
 * optional level string. The one-argument constructor leaves the level null.
 */
package oracle.dss.calculation.expression.model;

import oracle.dss.calculation.expression.CalcExpressionConstants;

public class GuidObjectMapValue extends ObjectMapValue
  implements CalcExpressionConstants
{
  public GuidObjectMapValue(String i_strGuid)
  {
    this(i_strGuid, null);
  }

  public GuidObjectMapValue(String i_strGuid, String i_strLevel)
  {
    this.m_strGuid = i_strGuid;
    this.m_strLevel = i_strLevel;
  }

  /**
   * ObjectMapValue.equals compares this type code together with the GUID value.
   */
  public int getType()
  {
    return 1;
  }

  public Object getValue()
  {
    return this.m_strGuid;
  }
  
  public Object getLevel() {
    return m_strLevel;
  }

  protected String m_strGuid;
  
  protected String m_strLevel;
}
