// Stands in for the catalog of an OLAP server: the dimensions it knows by unique id, whether or
// not a query lays them out.
package standin.olap;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class OlapCatalog
{
  private LinkedHashMap m_dims = new LinkedHashMap();
  // the objects saved on the server (e.g. worksheets), by unique id
  private HashMap m_objects = new HashMap();
  private String m_measureDim;

  public OlapCatalog addDimension(OlapDimension dim)
  {
    m_dims.put(dim.getId(), dim);
    return this;
  }

  /**
   * The dimension of the id, null if the catalog has none.
   */
  public OlapDimension getDimension(String id)
  {
    return (OlapDimension)m_dims.get(id);
  }

  public Collection getDimensions()
  {
    return m_dims.values();
  }

  /**
   * Keeps an object saved on the server under its unique id.
   */
  public OlapCatalog addObject(String uniqueID, Object object)
  {
    m_objects.put(uniqueID, object);
    return this;
  }

  /**
   * The object saved under the unique id, null if none.
   */
  public Object getObject(String uniqueID)
  {
    return m_objects.get(uniqueID);
  }

  /**
   * Names the dimension of the measures.
   */
  public OlapCatalog setMeasureDimension(String id)
  {
    m_measureDim = id;
    return this;
  }

  /**
   * The id of the dimension of the measures, null if none is named.
   */
  public String getMeasureDimension()
  {
    return m_measureDim;
  }
}
