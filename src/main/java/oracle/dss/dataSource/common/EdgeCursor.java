package oracle.dss.dataSource.common;

import java.util.Hashtable;

import oracle.dss.metadataManager.common.MDLevel;
import oracle.dss.util.ColumnOutOfRangeException;
import oracle.dss.util.DataAccess;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.LayerOutOfRangeException;
import oracle.dss.util.RowOutOfRangeException;
import oracle.dss.util.SliceOutOfRangeException;

/**
 * Cursor for one edge of a query result: its layers (nested dimensions), its slices and the
 * members spanning them, as the server returns them.
 */
public class EdgeCursor
{
  protected int m_id;
  protected CubeCursor m_cubeCursor;
  protected CursorInterface m_cursorInt;

  protected transient Hashtable m_sliceCache = new Hashtable();
  protected transient Hashtable m_hPosCache = new Hashtable();

  protected transient SliceCacheKey[] m_sliceKeyPool = new SliceCacheKey[10];
  protected transient hPosCacheKey[] m_hPosKeyPool = new hPosCacheKey[10];

  /**
   * @param dim the edge: 0 columns, 1 rows, 2 page
   */
  public EdgeCursor(int dim, CubeCursor cubeCursor, CursorInterface cursorInt)
  {
    m_id = dim;
    m_cubeCursor = cubeCursor;
    m_cursorInt = cursorInt;
  }

  public int getId()
  {
    return m_id;
  }

  /**
   * The number of layers of the edge.
   */
  public int getDepth()
  {
    try
    {
      return m_cubeCursor.getLayerCount(m_id);
    }
    catch (EdgeOutOfRangeException e)
    {
      throw new QueryRuntimeException(e.getMessage(), e);
    }
  }

  private DataAccess getMainData()
  {
    return m_cubeCursor.getMainDataAccess();
  }

  public int getMemberDepth(long page, int depth, long index)
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    return getMainData().getMemberDepth(m_id, depth, (int)index);
  }

  public int getMemberStartLayer(long page, int depth, long index)
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    return getMainData().getMemberStartLayer(m_id, depth, (int)index);
  }

  /**
   * The number of real members at memberLayer under hPos[0..memberLayer-1].
   */
  public long getSpecificDimensionCount(long page, long[] hPos, int memberLayer)
    throws LayerOutOfRangeException, SliceOutOfRangeException
  {
    return m_cursorInt.getSpecificDimensionCount(this, hPos, memberLayer);
  }

  public long getDimensionSpan(long page, int depth, long index)
    throws LayerOutOfRangeException, SliceOutOfRangeException, EdgeOutOfRangeException
  {
    return getMainData().getMemberExtent(m_id, depth, (int)index);
  }

  public long getDimensionSpanStartIndex(long page, int depth, long index)
    throws LayerOutOfRangeException, SliceOutOfRangeException, EdgeOutOfRangeException
  {
    return getMainData().getMemberStartSlice(m_id, depth, (int)index);
  }

  public long[] getContextFromAbsolute(long page, int depth, long index)
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    return _getContext(getMainData(), m_id, depth, index);
  }

  /**
   * The first slice of the member at hPos, or -1 if there is none.
   */
  public long getAbsoluteFromContext(long page, long[] hPos, int memberLayer)
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    return _getSlice(getMainData(), m_id, hPos, memberLayer);
  }

  /**
   * The number of members stacked along the slice: one per layer.
   */
  public int getDimensionDepth(long page, long index)
    throws SliceOutOfRangeException, EdgeOutOfRangeException
  {
    return m_cubeCursor.getLayerCount(m_id);
  }

  /**
   * A property of the member at hPos[0..memberLayer-1] and sibling position index; null if there
   * is no such member.
   */
  public Object getSpecificDimValue(long page, long[] hPos, int memberLayer, long index, String property)
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    hPosCacheKey key = gethPosCacheKeyFromPool(page, hPos, memberLayer, index, property);
    Object retObject = m_cubeCursor.cachingOn() ? m_hPosCache.get(key) : null;
    if (retObject == null)
    {
      long[] context = new long[memberLayer + 1];
      for (int i = 0; i < memberLayer && hPos != null && i < hPos.length; i++)
      {
        context[i] = hPos[i];
      }
      context[memberLayer] = index;
      long slice = _getSlice(getMainData(), m_id, context, memberLayer);
      retObject = slice < 0 ? null : _getMemberValue(memberLayer, slice, property);
      if (m_cubeCursor.cachingOn())
      {
        CubeCursor.putCache(m_hPosCache, key.clone(), retObject, m_cubeCursor.getDataDirector());
      }
    }
    returnhPosCacheKeyToPool(key);
    return retObject instanceof CubeCursor.NullMarker ? null : retObject;
  }

  /**
   * A property of the member at a slice of a layer.
   */
  public Object getValue(long page, long layer, long index, String property)
    throws ColumnOutOfRangeException, RowOutOfRangeException
  {
    SliceCacheKey key = getSliceCacheKeyFromPool(page, (int)layer, index, property);
    Object retObject = m_cubeCursor.cachingOn() ? m_sliceCache.get(key) : null;
    if (retObject == null)
    {
      try
      {
        retObject = _getMemberValue((int)layer, index, property);
      }
      catch (Exception e)
      {
        throw new QueryRuntimeException(e.getMessage(), e);
      }
      if (m_cubeCursor.cachingOn())
      {
        CubeCursor.putCache(m_sliceCache, key.clone(), retObject, m_cubeCursor.getDataDirector());
      }
    }
    returnSliceCacheKeyToPool(key);
    return retObject instanceof CubeCursor.NullMarker ? null : retObject;
  }

  private Object _getMemberValue(int layer, long slice, String property)
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    if ("isTotal".equals(property))
    {
      return Boolean.FALSE;
    }
    return m_cubeCursor.getDimensionValueMetadata(m_id, layer, slice, property);
  }

  public void clearAllCaches()
  {
    m_sliceCache.clear();
    m_hPosCache.clear();
  }

  public boolean isLabelType(String property)
  {
    return "label".equals(property) || "longLabel".equals(property) ||
           "mediumLabel".equals(property) || "shortLabel".equals(property);
  }

  /**
   * True for the member properties with a numeric value.
   */
  public static boolean _isNumericType(String property)
  {
    return "hierLevel".equals(property) || "indent".equals(property);
  }

  /**
   * The levels of a dimension in order, or null if it has none.
   */
  protected MDLevel[] _getLevels(String dimensionName)
    throws InvalidMetadataException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    return m_cubeCursor.getQuery().getLevels(dimensionName);
  }

  protected SliceCacheKey getSliceCacheKeyFromPool(long page, int layer, long index, String property)
  {
    SliceCacheKey key = (SliceCacheKey)_takeFromPool(m_sliceKeyPool);
    if (key == null)
    {
      return new SliceCacheKey(page, layer, index, property);
    }
    key.setKeyValues(page, layer, index, property);
    return key;
  }

  protected void returnSliceCacheKeyToPool(SliceCacheKey key)
  {
    _returnToPool(m_sliceKeyPool, key);
  }

  protected hPosCacheKey gethPosCacheKeyFromPool(long page, long[] hPos, int memberLayer, long index, String property)
  {
    hPosCacheKey key = (hPosCacheKey)_takeFromPool(m_hPosKeyPool);
    if (key == null)
    {
      return new hPosCacheKey(page, hPos, memberLayer, index, property);
    }
    key.setKeyValues(page, hPos, memberLayer, index, property);
    return key;
  }

  protected void returnhPosCacheKeyToPool(hPosCacheKey key)
  {
    _returnToPool(m_hPosKeyPool, key);
  }

  // the first key of the pool, taken out of it; null when the pool is empty
  private static Object _takeFromPool(Object[] pool)
  {
    for (int i = 0; i < pool.length; i++)
    {
      if (pool[i] != null)
      {
        Object key = pool[i];
        pool[i] = null;
        return key;
      }
    }
    return null;
  }

  // puts the key in the first empty place; a full pool drops it
  private static void _returnToPool(Object[] pool, Object key)
  {
    for (int i = 0; key != null && i < pool.length; i++)
    {
      if (pool[i] == null)
      {
        pool[i] = key;
        return;
      }
    }
  }

  /**
   * The hierarchical coordinates of the member at a slice of a layer of a total-free edge: entry k
   * is the position of the slice's layer-k member among its siblings.
   */
  static long[] _getContext(DataAccess da, int edge, int depth, long slice)
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    long[] hPos = new long[depth + 1];
    int parentStart = 0;
    for (int k = 0; k <= depth; k++)
    {
      int start = da.getMemberStartSlice(edge, k, (int)slice);
      for (int s = parentStart; s < start; s += da.getMemberExtent(edge, k, s))
      {
        hPos[k]++;
      }
      parentStart = start;
    }
    return hPos;
  }

  /**
   * The first slice of the member at hPos[0..layer] of a total-free edge, or -1 if there is none.
   */
  static long _getSlice(DataAccess da, int edge, long[] hPos, int layer)
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    if (hPos == null || hPos.length <= layer)
    {
      return -1;
    }
    int start = 0;
    int end = da.getEdgeExtent(edge);
    for (int k = 0; k <= layer; k++)
    {
      if (hPos[k] < 0)
      {
        return -1;
      }
      for (long i = 0; i < hPos[k] && start < end; i++)
      {
        start += da.getMemberExtent(edge, k, start);
      }
      if (start >= end)
      {
        return -1;
      }
      end = start + da.getMemberExtent(edge, k, start);
    }
    return start;
  }
}
