package oracle.dss.calculation.expression.utils;

import java.util.HashMap;

import oracle.dss.calculation.expression.model.GuidObjectMapValue;
import oracle.dss.calculation.expression.model.ObjectMapValue;

/**
 * Helpers for the attributes that mark a BI object reference in the expression editor. A
 * reference carries its ObjectMapValue under the key "OBJECT_MAP_VALUE".
 */
public class CalcExpressionUtils
{
  /**
   * @return the type of the ObjectMapValue held under "OBJECT_MAP_VALUE", or -1 when the map is
   * null or holds no ObjectMapValue there
   */
  public static int getObjectMapValueType(HashMap attributes)
  {
    Object value = (null == attributes) ? null : attributes.get(OBJECT_MAP_VALUE);
    if (value instanceof ObjectMapValue)
      return ((ObjectMapValue)value).getType();
    return -1;
  }

  /**
   * Builds the attributes of a reference to the BI object with the unique id and level.
   */
  public static HashMap createBiObjectReferenceAttributes(String value, Object reserved, String level)
  {
    HashMap attributes = new HashMap();
    attributes.put(OBJECT_MAP_VALUE, new GuidObjectMapValue(value, level));
    return attributes;
  }

  private static final String OBJECT_MAP_VALUE = "OBJECT_MAP_VALUE";
}
