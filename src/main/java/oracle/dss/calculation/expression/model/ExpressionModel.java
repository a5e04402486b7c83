package oracle.dss.calculation.expression.model;

/**
 * An expression text, the map from the object keys in that text to their values, and, once
 * parsed, the parse result.
 */
public class ExpressionModel
{
  public ExpressionModel(String i_strExpression, ExpressionObjectMap i_objectMap)
  {
    this(i_strExpression, i_objectMap, null);
  }

  public ExpressionModel(String i_strExpression, ExpressionObjectMap i_objectMap, Object i_parsedObject)
  {
    m_strExpression = i_strExpression;
    m_objectMap = i_objectMap;
    m_parsedObject = i_parsedObject;
  }

  public String getExpression()
  {
    return m_strExpression;
  }

  public ExpressionObjectMap getExpressionObjectMap()
  {
    return m_objectMap;
  }

  public Object getParsedObject()
  {
    return m_parsedObject;
  }

  protected String m_strExpression;
  protected ExpressionObjectMap m_objectMap;
  protected Object m_parsedObject;
}
