package oracle.dss.dataSource.common;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import oracle.dss.metadataManager.common.MDLevel;
import oracle.dss.util.ColumnOutOfRangeException;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.LayerOutOfRangeException;
import oracle.dss.util.RowOutOfRangeException;
import oracle.dss.util.SliceOutOfRangeException;

/**
 * Cursor for Edges that contain Totals
 **/

public class TotalEdgeCursor extends EdgeCursor 
{

  protected TotalIterator[] m_ti;


  protected class IndexKey
  {
    protected long m_page = -1;
    protected long m_index = -1;
    public IndexKey()
    {
    }
    public IndexKey(long page, long index)
    {
      this();
      setKeyValues( page, index );
    }
    public void setKeyValues(long page, long index)
    {
      m_page = page;
      m_index = index;
    }
    public Object clone()
    {
      return new IndexKey(m_page, m_index);
    }
    public boolean equals(Object o)
    {
      boolean equal = false;
      if (o instanceof IndexKey)
      {
        IndexKey nk = (IndexKey)o;
        // Keys for the same index on different pages are kept apart.
        equal = ((this.m_index == nk.m_index) && (this.m_page == nk.m_page));
      }
      return equal;
    }
    public int hashCode()
    {
      // Truncates the long index to int; this stays consistent with equals because equal keys
      // share m_index.
      return (int) m_index;
    }
  }


  protected class DepthKey
  {
    protected long m_page = -1;
    protected int m_depth = -1;
    protected long m_index = -1;
    public DepthKey()
    {
    }
    public DepthKey(long page, int depth, long index)
    {
      this();
      setKeyValues( page, depth, index );
    }
    public void setKeyValues( long page, int depth, long index)
    {
      m_depth = depth;
      m_index = index;
      m_page = page;
    }
    public Object clone()
    {
      return new DepthKey(m_page, m_depth, m_index);
    }
    public boolean equals(Object o)
    {
      boolean equal = false;
      if (o instanceof DepthKey)
      {
        DepthKey nk = (DepthKey)o;
        equal = ((m_index == nk.m_index) && (m_depth == nk.m_depth) && (m_page== nk.m_page));
      }
      return equal;
    }
    public int hashCode()
    {
      return (int)(m_depth + m_index + m_page);
    }
  }


  protected class UniquehPosCacheKey
  {
    protected long m_page = -1;
    protected long[] m_hPos;
    protected int m_memberLayer = -1;
    
    public UniquehPosCacheKey()
    {
    }
    public UniquehPosCacheKey(long page, long[] hPos, int memberLayer)
    {
      this();
      setKeyValues( page, hPos, memberLayer );
    }
    public void setKeyValues( long page, long[] hPos, int memberLayer)
    {
      // Stores the caller's array reference, not a copy, and clone() shares it too. An hPos used
      // as a key must not be changed afterwards, or the cached entry can no longer be found by
      // equal contents.
      m_hPos=hPos;
      m_memberLayer = memberLayer;
      m_page = page;
    }
    public Object clone()
    {
      return new UniquehPosCacheKey(m_page, m_hPos, m_memberLayer);
    }
    private boolean _compareArrays(long[] l1, long[] l2)
    {
      boolean equal = false;
      if (l1==null && l2==null)
      {
        equal=true;
      }
      else if (l1==null && l2!=null)
      {
        equal=false;
      }
      else if (l1!=null && l2==null)
      {
        equal=false;
      }
      else if (l1.length!=l2.length)
      {
        equal=false;
      }
      else
      {        
        equal=true;
        for (int i=0; i<l1.length; i++)
        {
          if (l1[i]!=l2[i])
          {
            equal = false;
            break;
          }
        }
      }      
      return equal;
    }
    public boolean equals(Object o)
    {
      boolean equal = false;
      if (o instanceof UniquehPosCacheKey)
      {
        UniquehPosCacheKey nk = (UniquehPosCacheKey)o;
        // Equality uses the member layer and the element-by-element contents of hPos; m_page is
        // ignored.
        equal = ((this.m_memberLayer == nk.m_memberLayer) && (_compareArrays(m_hPos, nk.m_hPos)));
      }
      return equal;
    }
    public int hashCode()
    {
      // The hash is the element sum plus the layer, so it agrees with equals. For example, hPos
      // {1, 2} at layer 3 hashes to 6, the same as {2, 1} at layer 3, which equals then tells
      // apart.
      long hpos = 0;
      if (m_hPos != null)
      {
        for (int i=0; i<m_hPos.length; i++)
        {
          hpos+=m_hPos[i];
        }
      }
      return (int)(m_memberLayer + hpos);
    }
  }


  protected transient Hashtable m_totalSliceCache = new Hashtable();
  protected transient Hashtable m_totalSpanCache = new Hashtable();
  protected transient Hashtable m_totalSpanStartCache = new Hashtable();
  protected transient Hashtable m_totalMemberDepthCache = new Hashtable();
  protected transient Hashtable m_totalDepthCache = new Hashtable();
  protected transient Hashtable m_totalMemberStartCache = new Hashtable();
  protected transient Hashtable m_totalSiblingCountCache = new Hashtable();
  protected transient Hashtable m_totalContextCache = new Hashtable();
  protected transient Hashtable m_totalSliceContextCache = new Hashtable();
  protected transient Hashtable m_totalhPosCache = new Hashtable();

  /**
   * Each pool holds up to 10 reusable keys. Lookups borrow a key and must return it on every exit
   * path, or the pool shrinks and new keys get allocated.
   */
  protected transient IndexKey[] m_indexKeyPool = new IndexKey[10];
  protected transient DepthKey[] m_depthKeyPool = new DepthKey[10];
  protected transient UniquehPosCacheKey[] m_uniquehPosKeyPool = new UniquehPosCacheKey[10];

  protected transient Vector[][] m_levelInfo;


  /**
   * Construct a total cursor for total edges
   * @param dim
   * @param cubeCursor
   * @param cursorInt
   */
  public TotalEdgeCursor( int dim, MainWithTotalCubeCursor cubeCursor, CursorInterface cursorInt )
  {
    super(dim, cubeCursor, cursorInt);
    // Fills the pools once the field initializers have run, so the first lookups borrow instead of
    // allocating.
    setupThisCacheKeyPool();
  }


  /**
   * Setup pool of custom cache keys.
   */
  protected void setupThisCacheKeyPool()
  {
    for(int i=0; i<m_indexKeyPool.length; i++)
    {
      m_indexKeyPool[i] = new IndexKey();
    }
    for(int i=0; i<m_depthKeyPool.length; i++)
    {
      m_depthKeyPool[i] = new DepthKey();
    }
    for(int i=0; i<m_uniquehPosKeyPool.length; i++)
    {
      m_uniquehPosKeyPool[i] = new UniquehPosCacheKey();
    }
  }


  /**
   * Get Custom cache key out of the pool.
   * If none left then instantiate a new one.
   */
  protected IndexKey getIndexCacheKeyFromPool(long page, long index)
  {
    IndexKey key;
    // Borrows the first filled slot and clears it, so the same key is never lent twice. When all
    // slots are empty, a new key is allocated.
    for(int i=0; i<m_indexKeyPool.length; i++)
    {
      if(m_indexKeyPool[i] != null)
      {
        key = m_indexKeyPool[i];
        m_indexKeyPool[i] = null;
        key.setKeyValues( page, index );
        return key;
      }
    }
    return new IndexKey(page, index);
  }


  /**
   * Return a custom cache key to the pool for future reuse.
   * @param key
   */
  protected void returnIndexCacheKeyToPool(IndexKey key)
  {
    if(key == null)
    {
      return;
    }
    // The key goes into the first empty slot. When the pool is already full, the key is dropped
    // and left to the garbage collector.
    for(int i=0; i<m_indexKeyPool.length; i++)
    {
      if(m_indexKeyPool[i] == null)
      {
        m_indexKeyPool[i] = key;
        break;
      }
    }
  }


  /**
   * Get Custom cache key out of the pool.
   * If none left then instantiate a new one.
   */
  protected DepthKey getDepthCacheKeyFromPool(long page, int depth, long index)
  {
    DepthKey key;
    for(int i=0; i<m_depthKeyPool.length; i++)
    {
      if(m_depthKeyPool[i] != null)
      {
        key = m_depthKeyPool[i];
        m_depthKeyPool[i] = null;
        key.setKeyValues( page, depth, index );
        return key;
      }
    }
    return new DepthKey(page, depth, index);
  }


  /**
   * Return a custom cache key to the pool for future reuse.
   * @param key
   */
  protected void returnDepthCacheKeyToPool(DepthKey key)
  {
    if(key == null)
    {
      return;
    }
    for(int i=0; i<m_depthKeyPool.length; i++)
    {
      if(m_depthKeyPool[i] == null)
      {
        m_depthKeyPool[i] = key;
        break;
      }
    }
  }


  /**
   * Get Custom cache key out of the pool.
   * If none left then instantiate a new one.
   */
  protected UniquehPosCacheKey getUniquehPosCacheKeyFromPool(long page, long[] hPos, int memberLayer)
  {
    UniquehPosCacheKey key;
    for(int i=0; i<m_uniquehPosKeyPool.length; i++)
    {
      if(m_uniquehPosKeyPool[i] != null)
      {
        key = m_uniquehPosKeyPool[i];
        m_uniquehPosKeyPool[i] = null;
        key.setKeyValues( page, hPos, memberLayer );
        return key;
      }
    }
    return new UniquehPosCacheKey(page, hPos, memberLayer);
  }


  /**
   * Return a custom cache key to the pool for future reuse.
   * @param key
   */
  protected void returnUniquehPosCacheKeyToPool(UniquehPosCacheKey key)
  {
    if(key == null)
    {
      return;
    }
    for(int i=0; i<m_uniquehPosKeyPool.length; i++)
    {
      if(m_uniquehPosKeyPool[i] == null)
      {
        m_uniquehPosKeyPool[i] = key;
        break;
      }
    }
  }


  protected MainWithTotalCubeCursor getCubeCursor()
  {
    return (MainWithTotalCubeCursor) m_cubeCursor;
  }


	protected TotalIterator getTotalIterator( int since )
  {
    // The iterator array is created lazily, with one slot per edge depth, and each iterator is
    // built on first use for its starting depth. initExtent drops them all so they are rebuilt.
    if( m_ti == null )
    {
      m_ti = new TotalIterator[super.getDepth()];
    }
    if( m_ti[since] == null )
    {
      try
      {
        m_ti[since] = new TotalIterator(getId(), since, getCubeCursor().getTotalCursors(), getCubeCursor().getMainCursor(), getCubeCursor() );
      }
      catch (EdgeOutOfRangeException e)
      {
        // The checked edge exception is rethrown unchecked so callers need not declare it.
        throw new QueryRuntimeException( e.getMessage() , e );
      }
    }
    return m_ti[since];
  }


  /**
   * Get member depth at the given slice index. <p>
   *
   * @param page - Page number (only applies to pages).
   * @param depth - Depth field.
   * @param index - Dimension index.
   * @return depth - Specified depth.
   * @exception LayerOutOfRangeException
   * @exception SliceOutOfRangeException
   * @exception EdgeOutOfRangeException
   * @see TotalCubeCursor
   **/
  public int getMemberDepth(long page, int depth, long index) throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    Object retObject = null;    
    int iRet;
    DepthKey key = getDepthCacheKeyFromPool(page, depth, index);

    // check cache first
    if( getCubeCursor().cachingOn() )
    {
      retObject = m_totalMemberDepthCache.get(key);
      if( retObject != null )
      {
        returnDepthCacheKeyToPool(key);
        // A cached value that is not an Integer is reported as -1 rather than failing the cast.
        return  ( retObject instanceof Integer ? ((Integer)(retObject)).intValue() : -1 );
      }
    }

	  if( !getCubeCursor().getTotalCursors().anyTotals(getId(), getCubeCursor()) )
		{
      iRet = super.getMemberDepth(page, depth, index);
		}
    else
    {
      TotalIterator ti = getTotalIterator(depth);
      ti.goToSlice(depth, index);
      if( ti.getCurrentCursor() instanceof TotalCubeCursor )
      {
        // A total member at totalLayer covers every layer from there to the last. This simplifies
        // to layerCount - totalLayer, so with 4 layers a total at layer 1 spans 3 layers. Ordinary
        // members span 1.
        iRet = (m_cubeCursor.getLayerCount(getId()) - 1 - ti.getTotalLayer()) + 1;
      }
      else
      {
        iRet = 1;
      }
    }

    // add to cache
    if( getCubeCursor().cachingOn() )
    {
      // Stores a clone because the pooled key is handed back and overwritten by the next lookup;
      // caching the pooled instance itself would let later calls change the stored key.
      CubeCursor.putCache( m_totalMemberDepthCache, key.clone(), new Integer(iRet), m_cubeCursor.getDataDirector() );
    }
    
    returnDepthCacheKeyToPool(key);

    return iRet;
	}


  /**
   * Get member start depth at the given slice index. <p>
   *
   * @param  page   - Page number (only applies to pages).
   * @param  depth  - Dimension depth.
   * @param  index  - Dimension index.
   * @exception LayerOutOfRangeException
   * @exception SliceOutOfRangeException
   * @exception EdgeOutOfRangeException
   * @see TotalCubeCursor
   **/
  public int getMemberStartLayer(long page, int depth, long index) throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    Object retObject = null;
    int iRet;
    DepthKey key = getDepthCacheKeyFromPool(page, depth, index);

    // check cache first
    if( getCubeCursor().cachingOn() )
    {
      retObject = m_totalMemberStartCache.get(key);
      if( retObject != null )
      {
        returnDepthCacheKeyToPool(key);
        return  ( retObject instanceof Integer ? ((Integer)(retObject)).intValue() : -1 );
      }
    }

	  if( !getCubeCursor().getTotalCursors().anyTotals(getId(), getCubeCursor()) )
		{
      iRet = super.getMemberStartLayer(page, depth, index);
		}
    else
    {
      TotalIterator ti = getTotalIterator(depth);
      ti.goToSlice(depth, index);
      if(ti.getCurrentCursor() instanceof TotalCubeCursor )
      {
        // A total member starts at the layer its total belongs to. Any other member starts at the
        // requested depth.
        iRet = ti.getTotalLayer();
      }
      else
      {
        iRet = depth;
      }
    }

    // add to cache
    if( getCubeCursor().cachingOn() )
    {
      CubeCursor.putCache( m_totalMemberStartCache, key.clone(), new Integer(iRet), m_cubeCursor.getDataDirector() );
    }

    returnDepthCacheKeyToPool(key);

    return iRet;
	}


  /**
   * Get the number of positions at the given member layer within the
   * given hierarchical context.<p>
   *
   * @param page     - Page number (only applies to pages).
   * @param hPos     - The hierarchical coordinates.
   * @param memberLayer - The member depth.
   * @return count   - The number of slices.
   * @exception LayerOutOfRangeException
   * @exception SliceOutOfRangeException
   */
  public long getSpecificDimensionCount(long page, long[] hPos, int memberLayer) throws LayerOutOfRangeException, SliceOutOfRangeException
	{
    Object retObject = null;
    long iRet = -1;
    UniquehPosCacheKey key = getUniquehPosCacheKeyFromPool(page, hPos, memberLayer);

    // check cache first
    if( getCubeCursor().cachingOn() )
    {
      retObject = m_totalSiblingCountCache.get(key);
      if( retObject != null )
      {
        returnUniquehPosCacheKeyToPool(key);
        return  ( retObject instanceof Long ? ((Long)retObject).longValue() : -1 );
      }
    }

	  if( !getCubeCursor().getTotalCursors().anyTotals(getId(), getCubeCursor()) )
		{
      iRet = super.getSpecificDimensionCount(page, hPos, memberLayer);

      // add to cache
      if( getCubeCursor().cachingOn() )
      {
        CubeCursor.putCache( m_totalSiblingCountCache, key.clone(), new Long(iRet), m_cubeCursor.getDataDirector() );
      }

      returnUniquehPosCacheKeyToPool(key);

      return iRet;
		}

    if (m_cursorInt.isCursorNull(this) )
    {
      returnUniquehPosCacheKeyToPool(key);
      return 0;
    }

    // Walks each layer up to memberLayer that has a total. An hPos entry equal to that layer's
    // member count points one past the last real member, which is the total position. A larger
    // entry is out of range.
    long sliceCount = -1;
    boolean dimAtSlice = false;
    for(int l=0; l<=memberLayer; l++)
    {
      if(getCubeCursor().getTotalCursors().hasTotal(getId(), l))
      {
        sliceCount = m_cursorInt.getSpecificDimensionCount(this, hPos, l);
        if(hPos == null || l>=hPos.length)
        {
          break;
        }
        // For example, with 3 members at a layer that has a total, hPos[l] == 3 is the total slot.
        if(hPos[l] == sliceCount)
        {
          dimAtSlice = true;
          break;
        }
        else if(hPos[l] > sliceCount)
        {
          returnUniquehPosCacheKeyToPool(key);
          // The key is handed back before throwing, so an out-of-range request does not drain the
          // pool.
          throw new SliceOutOfRangeException(hPos[l],sliceCount);
        }
      }
    }

		// Only the no-totals path above caches its count; both results below are recomputed on
		// every call.
		if(dimAtSlice)
		{
			//the dimension is at a slice; a context that ends above memberLayer is under the total too
			if(hPos.length <= memberLayer || hPos[memberLayer] == -1)
			{
        returnUniquehPosCacheKeyToPool(key);
				return 0;
			}

      // Works on a copy so the caller's hPos, which may also be the pool key's array, is left
      // untouched.
      long[] hPosCopy = new long[hPos.length];
			for(int l=0;l<hPos.length;l++)
			{
				hPosCopy[l] = hPos[l];
			}

			// The member layer position is stepped back one before asking the base cursor for its
			// count. If it drops to -1, the count defaults to 0.
			hPosCopy[memberLayer]--;

			long origSliceCount = 0;  //Default count for "totals at origin" scenario.
			if(hPosCopy[memberLayer]>-1)
            origSliceCount = super.getSpecificDimensionCount(page, hPosCopy, memberLayer);

      if(getCubeCursor().getTotalCursors().hasTotal(getId(), memberLayer))
			{
        returnUniquehPosCacheKeyToPool(key);
        // One extra position is counted for the total member at this layer. For example, 4 real
        // members give 5.
        return origSliceCount + 1;
			}
			else
			{
        returnUniquehPosCacheKeyToPool(key);
        return origSliceCount;
			}
		}
		else
		{
			long sliceCount2 = super.getSpecificDimensionCount(page, hPos, memberLayer);

			if(getCubeCursor().getTotalCursors().hasTotal(getId(), memberLayer))
			{
        returnUniquehPosCacheKeyToPool(key);
        // As above, a layer with a total reports one more position than the base cursor, for
        // example 4 becomes 5.
        return sliceCount2 + 1;
			}
			else
			{
        returnUniquehPosCacheKeyToPool(key);
        return sliceCount2;
			}
		}
	}


	/**
   * Get the number of slices within the specified dimension. <p>
   *
   * @param page - Page number (only applies to pages).
   * @param depth- Slice depth.
   * @param index - Dimension index.
   * @return cTotal - Count of slices.
   * @exception LayerOutOfRangeException
   * @exception SliceOutOfRangeException
   * @exception EdgeOutOfRangeException
   * @see TotalCubeCursor
   **/
	public long getDimensionSpan(long page, int depth, long index) throws LayerOutOfRangeException, SliceOutOfRangeException, EdgeOutOfRangeException
  {
    // there is only one record at the last layer
    if (depth == getDepth() - 1)
    {
      return 1;
    }

    Object retObject = null;
    long iRet = -1;
    DepthKey key = getDepthCacheKeyFromPool(page, depth, index);

    // check cache first
    if( getCubeCursor().cachingOn() )
    {
      retObject = m_totalSpanCache.get(key);
      if( retObject != null )
      {
        returnDepthCacheKeyToPool(key);
        return  ( retObject instanceof Long ? ((Long)(retObject)).longValue() : -1 );
      }
    }

	  if( !getCubeCursor().getTotalCursors().anyTotals(getId(), getCubeCursor()) )
		{
      iRet = super.getDimensionSpan(page, depth, index);
		}
    else
    {
      TotalIterator ti = getTotalIterator(depth);
      ti.goToSlice(depth, index);
      iRet = ti.getDimensionSpan(getId(), depth);
    }

    // add to cache
    if( getCubeCursor().cachingOn() )
    {
      CubeCursor.putCache( m_totalSpanCache, key.clone(), new Long(iRet), m_cubeCursor.getDataDirector() );
    }

    returnDepthCacheKeyToPool(key);
    return iRet;
	}


	/**
   * Get the start index of the span containing the given slice.<p>
   *
   * @param page - Page number (only applies to pages).
   * @param depth- Slice depth.
   * @param index - Dimension index.
   * @return spanStartIndex - The spanStartIndex.
   * @exception LayerOutOfRangeException
   * @exception SliceOutOfRangeException
   * @exception EdgeOutOfRangeException
   * @see TotalCubeCursor
   **/
  public long getDimensionSpanStartIndex(long page, int depth, long index) throws LayerOutOfRangeException, SliceOutOfRangeException, EdgeOutOfRangeException
  {
    // there is only one record at the last layer
    if (depth == getDepth() - 1)
    {
      return index;
    }

    Object retObject = null;
    long iRet = -1;
    DepthKey key = getDepthCacheKeyFromPool(page, depth, index);

    // check cache first
    if( getCubeCursor().cachingOn() )
    {
      retObject = m_totalSpanStartCache.get(key);
      if( retObject != null )
      {
        returnDepthCacheKeyToPool(key);
        return  ( retObject instanceof Long ? ((Long)(retObject)).longValue() : -1 );
      }
    }

	  if( !getCubeCursor().getTotalCursors().anyTotals(getId(), getCubeCursor()) )
		{
      iRet = super.getDimensionSpanStartIndex(page, depth, index);
		}
    else
    {
      TotalIterator ti = getTotalIterator(depth);
      ti.goToSlice(depth, index);
      iRet = ti.getDimensionSpanStartIndex(getId(), depth, index);
    }

    // add to cache
    if( getCubeCursor().cachingOn() )
    {
      CubeCursor.putCache( m_totalSpanStartCache, key.clone(), new Long(iRet), m_cubeCursor.getDataDirector() );
    }

    returnDepthCacheKeyToPool(key);
    return iRet;
	}


  /**
   * Get the hierarchical coordinates for a specific dimension slice for each
   * layered dimension.<p>
   *
   * @param page     - Page number (only applies to pages).
   * @param depth    - Dimension depth. (depth is used to relate to Column/row Numbers in 2D pivot table)
   * @param index    - Dimension slice index.
   * @return hPos    - The hierarchical coordinates.
   * @exception SliceOutOfRangeException
   * @exception LayerOutOfRangeException
   * @exception EdgeOutOfRangeException
   **/
	public long[] getContextFromAbsolute(long page, int depth, long index) throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
	{
    Object retObject = null;
    long[] iRet = null;
    DepthKey key = getDepthCacheKeyFromPool(page, depth, index);

    // check cache first
    if( getCubeCursor().cachingOn() )
    {
      retObject = m_totalContextCache.get(key);
      if( retObject != null )
      {
        returnDepthCacheKeyToPool(key);
        // The cached array is returned as is, so every caller for this key shares one instance and
        // must not modify it.
        return  (long[])retObject;
      }
    }

	  if( !getCubeCursor().getTotalCursors().anyTotals(getId(), getCubeCursor()) )
		{
      iRet = super.getContextFromAbsolute(page, depth, index);
		}
    else
    {
      TotalIterator ti = getTotalIterator(depth);
      ti.goToSlice(depth, index);
      iRet = ti.getHPos();
    }

    // add to cache
    if( getCubeCursor().cachingOn() )
    {
      CubeCursor.putCache( m_totalContextCache, key.clone(), iRet, m_cubeCursor.getDataDirector() );
    }

    returnDepthCacheKeyToPool(key);
    return iRet;
	}


  /**
   * Return the slice index given hierarchical coordinates and a member layer.
   * <p>
   * @param page     - Page number (only applies to pages).
   * @param hPos     - Generation level context specifier. Each member of the array represents
   *                   the context of another generation level.
   * @param memberLayer
   * @return index   - The slice index, or -1 if the position is not found.
   * @exception SliceOutOfRangeException
   * @exception LayerOutOfRangeException
   * @exception EdgeOutOfRangeException
   **/
	public long getAbsoluteFromContext(long page, long[] hPos, int memberLayer) throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
	{
    Object retObject = null;
    long iRet = -1;
    UniquehPosCacheKey key = getUniquehPosCacheKeyFromPool(page, hPos, memberLayer);

    // check cache first
    if( getCubeCursor().cachingOn() )
    {
      retObject = m_totalSliceContextCache.get(key);
      if( retObject != null )
      {
        returnUniquehPosCacheKeyToPool(key);
        return  ( retObject instanceof Long ? ((Long)retObject).longValue() : -1 );
      }
    }

	  if( !getCubeCursor().getTotalCursors().anyTotals(getId(), getCubeCursor()) )
		{
      iRet = super.getAbsoluteFromContext(page,hPos,memberLayer);
    }
    else
    {
      TotalIterator ti = getTotalIterator(memberLayer);
      if( !ti.gotoHPos(hPos, memberLayer) )
      {
        // A context the iterator cannot reach gives -1, and that result is not cached.
        returnUniquehPosCacheKeyToPool(key);
        return -1;
      }
      iRet = ti.getSlice();
    }

    // add to cache
    if( getCubeCursor().cachingOn() )
    {
      CubeCursor.putCache( m_totalSliceContextCache, key.clone(), new Long(iRet), m_cubeCursor.getDataDirector() );
    }

    returnUniquehPosCacheKeyToPool(key);
    return iRet;
	}

  /**
   * Get dimension depth for a dimension .<p>
   *
   * @param page   - Page number (only applies to pages).
   * @param index - Dimension or measure index.
   * @return depth - The specific dimension depth.
   * @exception SliceOutOfRangeException
   * @exception EdgeOutOfRangeException
   * @see TotalCubeCursor
   **/
  public int getDimensionDepth(long page, long index) throws SliceOutOfRangeException, EdgeOutOfRangeException
  {
    Object retObject = null;
    int iRet = -1;
    IndexKey key = getIndexCacheKeyFromPool(page, index);

    // check cache first
    if( getCubeCursor().cachingOn() )
    {
      retObject = m_totalDepthCache.get(key);
      if( retObject != null )
      {
        returnIndexCacheKeyToPool(key);
        return  ( retObject instanceof Integer ? ((Integer)(retObject)).intValue() : -1 );
      }
    }

    if(getCubeCursor().getTotalCursors().anyTotals(getId(), getCubeCursor()))
		{
			int layerCount = m_cubeCursor.getLayerCount(getId());
			int total_l = 0 , l_dimLayer =0 ;
      try
      {
        // Counts how many members are stacked along this slice, stepping by each member's layer
        // span. For example, with 3 layers, a span of 1 at layer 0 and a total spanning layers 1
        // and 2 gives a depth of 2.
        while(l_dimLayer < layerCount)
        {
          l_dimLayer += getMemberDepth(page, l_dimLayer, index);
          total_l++;
        }
      }
      catch (LayerOutOfRangeException e)
      {
        // The checked layer exception is rethrown unchecked, because this method does not declare
        // it.
        throw new QueryRuntimeException( e.getMessage() , e );
      }
			iRet = total_l;
		}
    else
    {
      iRet = super.getDimensionDepth(page, index);
    }

    // add to cache
    if( getCubeCursor().cachingOn() )
    {
      CubeCursor.putCache( m_totalDepthCache, key.clone(), new Integer(iRet), m_cubeCursor.getDataDirector() );
    }

    returnIndexCacheKeyToPool(key);
    return iRet;
  }


  /**
   * Get a specific dimension depth value. <p>
   *
   * @param page - Page number (only applies to pages).
   * @param hPos - Generation level context specifier. Each member of the array represents
   *               the context of another generation level.
   * @param memberLayer - The member depth.
   * @param index- Dimension index.
   * @param property - Property name.
   * @return val - Dimension value.
   * @exception SliceOutOfRangeException
   * @exception LayerOutOfRangeException
   * @exception EdgeOutOfRangeException
   * @see TotalCubeCursor
   **/
  public Object getSpecificDimValue(long page, long[] hPos, int memberLayer, long index, String property)
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    hPosCacheKey key = gethPosCacheKeyFromPool(page, hPos, memberLayer, index, property);
    Object retObject = null;

    // check cache
    if( getCubeCursor().cachingOn() )
    {
      retObject = m_totalhPosCache.get(key);
      if( retObject != null )
      {
        returnhPosCacheKeyToPool(key);
        return  ( retObject instanceof CubeCursor.NullMarker ? null : retObject );
      }
    }

	  // When the edge has no totals, the key is handed back and the base cursor answers, bypassing
	  // this class's cache.
	  if( !getCubeCursor().getTotalCursors().anyTotals(getId(), getCubeCursor()) )
		{
      returnhPosCacheKeyToPool(key);
      return super.getSpecificDimValue( page, hPos, memberLayer, index, property );
		}
    else
    {
      // Builds a context of exactly memberLayer + 1 entries. Missing leading entries stay 0, extra
      // ones are dropped, and the last entry becomes index. For example, hPos {2, 5}, memberLayer
      // 2 and index 7 give {2, 5, 7}.
      long[] hPos2 = new long[memberLayer+1];
      for( int i=0; i<hPos2.length; i++ )
      {
        if (hPos != null && i<hPos.length)
        {
          hPos2[i] = hPos[i];
        }
      }
      hPos2[hPos2.length-1] = index;

      TotalIterator ti = getTotalIterator(memberLayer);
      // A context the iterator cannot reach gives null, and that null result is not cached.
      if(!ti.gotoHPos(hPos2, memberLayer) )
      {
        returnhPosCacheKeyToPool(key);
        return null;
      }

      CubeCursor cursor = ti.getCurrentCursor();
      long cursorIndex = ti.getCurrentCursorSlice();
      try
      {
        // For a total member, only "isTotal", "value", label types and numeric types produce a
        // value. Any other property leaves retObject null.
        if( cursor instanceof TotalCubeCursor )
        {
          TotalCubeCursor totalCursor = (TotalCubeCursor) cursor;

          if( property.equals("isTotal") )
          {
            retObject = new Boolean(true);
          }
          else if( property.equals("value") )
          {
            retObject = _constructTotalID(totalCursor, ti.getSlice());
          }
          else if ( isLabelType( property ) )
          {
            // The label is looked up by the absolute slice of the built context, not by the
            // cursor-local index.
            retObject = getTotalLabel(totalCursor, memberLayer, getAbsoluteFromContext(page,hPos2,memberLayer));
          }
          else if ( EdgeCursor._isNumericType( property ) )
          {
            retObject = new Integer(0);
          }
        }
        else if( property.equals("isTotal") )
        {
          retObject = new Boolean(false);
        }
        else
        {
          retObject = cursor.getDimensionValueMetadata(getId(), memberLayer, cursorIndex, property);
        }

        // add to cache
        if( getCubeCursor().cachingOn() )
        {
          CubeCursor.putCache( m_totalhPosCache, key.clone(), retObject, m_cubeCursor.getDataDirector() );
        }

        returnhPosCacheKeyToPool(key);

        return retObject;
      }
      catch (Exception e)
      {
        // The key goes back to the pool before the exception is rethrown unchecked.
        returnhPosCacheKeyToPool(key);
        throw new QueryRuntimeException( e.getMessage() , e );
      }
    }
	}


  private String getTotalLabel(TotalCubeCursor totalCursor, int depth, long index)
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException, InvalidMetadataException
  {
    Vector lev[] = getLevelInfo(depth);

    String totalLabel = null;
    // Level info is passed only when at least one level is known. An empty or null table is sent
    // as null.
    if (lev!=null && lev.length>0)
    {
      // The slice index is narrowed to int for the label parser.
      totalLabel = totalCursor.getTotalStep().getParsedTotalLabel( m_cubeCursor.getDataAccess(), getId(), depth, (int)index, lev );
    }
    else
    {
      totalLabel = totalCursor.getTotalStep().getParsedTotalLabel( m_cubeCursor.getDataAccess(), getId(), depth, (int)index, null );
    }

    // A null parsed label falls back to resources: "Grand Total" at depth 0, otherwise the
    // "Subtotal" pattern with the dimension's long name as its first argument.
    if (totalLabel==null)
    {   
      if (depth==0)
      {
        totalLabel = m_cubeCursor.getQuery().getResourceString("Grand Total");
      }
      else
      {
        String dimLongName = (String)m_cubeCursor.getDataAccess().getLayerMetadata(getId(), depth, "dimLongName");
        totalLabel = MessageFormat.format(m_cubeCursor.getQuery().getResourceString("Subtotal"), new String[] {dimLongName});
      }
    }

    return totalLabel;
  }


  private Vector[] getLevelInfo(int depth)
    throws InvalidMetadataException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    MDLevel levels[];
    if (m_levelInfo==null)
    {
      m_levelInfo = new Vector[m_cubeCursor.getLayerCount(getId())][];
    }
    if (depth<m_levelInfo.length && m_levelInfo[depth]==null)
    {
      String dimension = (String)m_cubeCursor.getDimensionMetadata(getId(), depth, "dimName");
      levels = _getLevels(dimension);

      if (levels!=null)
      {
        // Three parallel vectors in level order: index 0 holds unique IDs, 1 long labels, 2 short
        // labels.
        m_levelInfo[depth] = new Vector[3];
        for (int i=0; i<m_levelInfo[depth].length; i++)
        {
          m_levelInfo[depth][i] = new Vector();
        }
        for (int i=0; i<levels.length; i++)
        {
          m_levelInfo[depth][0].addElement(levels[i].getUniqueID());
          m_levelInfo[depth][1].addElement(levels[i].getLongLabel());
          m_levelInfo[depth][2].addElement(levels[i].getShortLabel());
        }
      }
      else
      {
        // When the dimension has no levels, this depth gets an empty array, so it is not fetched
        // again and is passed on as null.
        m_levelInfo[depth] = new Vector[0];
      }
    }
    if (m_levelInfo!=null && depth<m_levelInfo.length)
    {
      return m_levelInfo[depth];
    }
    else
    {
      return null;
    }
  }


  private String _constructTotalID(TotalCubeCursor totalCursor, long slice)
  {
    // The total member ID is built from the total step, the edge, the total cursor's own layer and
    // the slice narrowed to int.
    return totalCursor.getQuery().constructTotalMemberID( totalCursor.getTotalStep(),
                                                          m_cubeCursor.getDataAccess(),
                                                          getId(),
                                                          totalCursor.getLayer(),
                                                          (int) slice );
  }


  /**
   * Get dimension/series/measure/measure value. <p>
   *
   * @param page   - Page number (only applies to pages).
   * @param layer  - Depth field if edge; Series field if series;
   *                 Measure field if measure;
   * @param index  - Dimension index if edge;
   *                 Zero for series / measure;
   * @param property - Name of property
   * @return proprtyValue - The property value.
   * @exception ColumnOutOfRangeException
   * @exception RowOutOfRangeException
   * @see TotalCubeCursor
   **/
  public Object getValue( long page, long layer, long index, String property)
    throws ColumnOutOfRangeException, RowOutOfRangeException
  {
    Object retObject = null;
    SliceCacheKey key = getSliceCacheKeyFromPool(page, (int)layer, index, property);

    // check cache
    if( getCubeCursor().cachingOn() )
    {
      retObject = m_totalSliceCache.get(key);
      if( retObject != null )
      {
        returnSliceCacheKeyToPool(key);
        return  ( retObject instanceof CubeCursor.NullMarker ? null : retObject );
      }
    }

	  if( !getCubeCursor().getTotalCursors().anyTotals(getId(), getCubeCursor()) )
		{
      returnSliceCacheKeyToPool(key);
      return super.getValue ( page, layer, index, property );
		}
    else
    {
      TotalIterator ti = getTotalIterator((int) layer);
      try
      {
        // A failed move is rethrown unchecked before any lookup.
        ti.goToSlice((int) layer, index);
      }
      catch (Exception e)
      {
        throw new QueryRuntimeException( e.getMessage() , e );
      }

      CubeCursor cursor = ti.getCurrentCursor();
      long cursorIndex = ti.getCurrentCursorSlice();
      try
      {
        if( cursor instanceof TotalCubeCursor )
        {
          TotalCubeCursor totalCursor = (TotalCubeCursor) cursor;

          if( property.equals("isTotal") )
          {
            retObject = new Boolean(true);
          }
          else if( property.equals("value") )
          {
            // Here the total ID is built from the requested index. getSpecificDimValue uses the
            // iterator's absolute slice instead.
            retObject = _constructTotalID(totalCursor, index);
          }
          else if ( isLabelType( property ) )
          {
            retObject = getTotalLabel(totalCursor, (int) layer, index);
          }
          else if ( EdgeCursor._isNumericType( property ) )
          {
            retObject = new Integer(0);
          }
        }
        else if( property.equals("isTotal") )
        {
          retObject = new Boolean(false);
        }
        else
        {
          retObject = cursor.getDimensionValueMetadata(getId(), (int) layer, cursorIndex, property);
        }

        // add to cache
        if( getCubeCursor().cachingOn() )
        {
          CubeCursor.putCache( m_totalSliceCache, key.clone(), retObject, m_cubeCursor.getDataDirector() );
        }

        returnSliceCacheKeyToPool(key);

        return retObject;
      }
      catch (Exception e)
      {
        throw new QueryRuntimeException( e.getMessage() , e );
      }
    }
  }
	

  /**
   * Clear all caches.
   */
  public void clearAllCaches()
  {
    // Clears the base caches as well as every total cache. The iterators and level info are kept;
    // initExtent resets the iterators.
    super.clearAllCaches();

    m_totalSliceCache.clear();
	  m_totalSpanCache.clear();
	  m_totalSpanStartCache.clear();
    m_totalMemberDepthCache.clear();
    m_totalDepthCache.clear();
    m_totalMemberStartCache.clear();
    m_totalSiblingCountCache.clear();
    m_totalContextCache.clear();
    m_totalSliceContextCache.clear();
    m_totalhPosCache.clear();
  }


  /** 
   * Initialize the specified extent.
   * @param columnEdge
   */
  public void initExtent(int columnEdge)
	{
		// Only the total iterators are discarded; columnEdge is not used here.
		m_ti = null;
	}

}
