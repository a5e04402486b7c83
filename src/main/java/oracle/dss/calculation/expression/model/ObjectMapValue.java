/*
 * Abstract base for the entries held in an expression object map. Subclasses supply a type code, a
 * value and a level. The base adds equality and a display token that callers can set and read.
 */
package oracle.dss.calculation.expression.model;

import oracle.dss.calculation.expression.resolver.token.ExpressionToken;

public abstract class ObjectMapValue
{

  public boolean equals(Object i_objToCompare)
  {
    if (this == i_objToCompare)
    {
      return true;
    }
    // isAssignableFrom on the runtime class accepts any ObjectMapValue subclass.
    if ((null == i_objToCompare) || (false == ObjectMapValue.class.isAssignableFrom(i_objToCompare.getClass())))
    {
      return false;
    }
    // Two entries are equal when they have the same type code and equal values; level and display
    // token are not compared. An entry whose value is null equals only itself.
    if ((getType() == ((ObjectMapValue)i_objToCompare).getType()) && 
        ((null != getValue()) && (getValue().equals(((ObjectMapValue)i_objToCompare).getValue()))))
    {
      return true;
    }
    return false;
  }

  public abstract int getType();

  public abstract Object getValue();
  
  public abstract Object getLevel();
  
  public void setDisplayToken(ExpressionToken i_displayToken)
  {
     m_displayToken = i_displayToken;
  }

  public ExpressionToken getDisplayToken()
  {
    return this.m_displayToken;
  }

  protected ExpressionToken m_displayToken;
}
