package oracle.dss.dataSource.common;

import java.util.Hashtable;

import oracle.dss.util.DataAccess;
import oracle.dss.util.DataDirector;
import oracle.dss.util.DataSource;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.LayerOutOfRangeException;
import oracle.dss.util.SliceOutOfRangeException;

/**
 * Cursor over the result of a query as the server returns it: its edges, their members and the
 * data, read through a DataAccess. As a DataSource it hands its result to the views.
 */
public class CubeCursor implements DataSource
{
  /**
   * Stored in a cache for a null value, so that a cached null can be told from a missing entry.
   */
  public static class NullMarker
  {
  }

  private static final NullMarker s_nullMarker = new NullMarker();

  protected Query m_query;
  protected DataAccess m_dataAccess;
  protected DataDirector m_dataDirector;
  protected boolean m_cachingOn = true;

  public CubeCursor(Query query, DataAccess dataAccess, DataDirector dataDirector)
  {
    m_query = query;
    m_dataAccess = dataAccess;
    m_dataDirector = dataDirector;
  }

  /**
   * Put a value in a cache; a null value is stored as the NullMarker.
   */
  public static void putCache(Hashtable cache, Object key, Object value, DataDirector dd)
  {
    cache.put(key, value == null ? s_nullMarker : value);
  }

  public boolean cachingOn()
  {
    return m_cachingOn;
  }

  public void setCachingOn(boolean cachingOn)
  {
    m_cachingOn = cachingOn;
  }

  public Query getQuery()
  {
    return m_query;
  }

  public DataAccess getDataAccess()
  {
    return m_dataAccess;
  }

  public DataDirector getDataDirector()
  {
    return m_dataDirector;
  }

  /**
   * The total-free data the edges of this cursor are read from.
   */
  protected DataAccess getMainDataAccess()
  {
    return m_dataAccess;
  }

  public int getLayerCount(int edge) throws EdgeOutOfRangeException
  {
    return getMainDataAccess().getLayerCount(edge);
  }

  public Object getDimensionMetadata(int edge, int layer, String type)
    throws LayerOutOfRangeException, EdgeOutOfRangeException
  {
    return getMainDataAccess().getLayerMetadata(edge, layer, type);
  }

  public Object getDimensionValueMetadata(int edge, int layer, long slice, String property)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    return getMainDataAccess().getMemberMetadata(edge, layer, (int)slice, property);
  }
}
