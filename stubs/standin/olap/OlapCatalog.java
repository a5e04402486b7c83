// Stands in for the catalog of an OLAP server: the dimensions it knows by unique id, whether or
// not a query lays them out.
package standin.olap;

import java.util.Collection;
import java.util.LinkedHashMap;

public class OlapCatalog
{
  private LinkedHashMap m_dims = new LinkedHashMap();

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
}
