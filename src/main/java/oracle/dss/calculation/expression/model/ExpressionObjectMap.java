/*
 * A Hashtable of object-map entries keyed by string. getObjectMapValue returns the entry for a key
 * only when it is an ObjectMapValue (or a subclass), and null otherwise.
 */
package oracle.dss.calculation.expression.model;

import java.util.Hashtable;

import oracle.dss.calculation.expression.CalcExpressionConstants;

public class ExpressionObjectMap extends Hashtable
  implements CalcExpressionConstants
{

  public ObjectMapValue getObjectMapValue(String i_strKey)
  {
    Object objValue = get(i_strKey);
    // A missing key and a stored value of some other type both give null, so callers can't tell
    // the two cases apart.
    if ((null == objValue) || (false == ObjectMapValue.class.isAssignableFrom(objValue.getClass())))
    {
      return null;
    }
    return (ObjectMapValue)objValue;
  }
}
