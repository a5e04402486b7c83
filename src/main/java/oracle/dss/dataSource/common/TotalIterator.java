package oracle.dss.dataSource.common;

import oracle.dss.util.DataAccess;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.LayerOutOfRangeException;
import oracle.dss.util.SliceOutOfRangeException;

/**
 * Walks an edge with totals laid over its total-free (main) slices. The combined edge holds the
 * main slices in order; after the last main slice of each member of layer L-1 comes one total
 * slice for every layer L >= 1 that carries a total, deepest first, and the total of layer 0
 * comes after the last slice. The member of a layer at a total slice is that total when the
 * total's layer L is at most the layer asked, else the real member around it. A total of layer L
 * has the hierarchical position hPos[L] == the number of its real siblings and -1 in the layers
 * below L.
 */
public class TotalIterator
{
  protected int m_edge;
  protected TotalCursors m_totals;
  protected CubeCursor m_mainCursor;

  // per combined slice: the main slice, or for a total the main slice it follows
  protected long[] m_mainSlice;
  // per combined slice: the layer of the total, -1 for a main slice
  protected int[] m_totalLayer;
  // per combined slice: the total's position in its TotalCubeCursor
  protected long[] m_ordinal;
  // per main slice: its combined slice
  protected int[] m_combined;
  protected int m_size;

  // the current member: combined slice, layer, whether it is a total, main start slice
  protected int m_current;
  protected int m_depth;
  protected boolean m_isTotal;
  protected long m_mainStart;

  public TotalIterator(int edge, int since, TotalCursors totals, CubeCursor mainCursor, MainWithTotalCubeCursor cubeCursor)
    throws EdgeOutOfRangeException
  {
    m_edge = edge;
    m_totals = totals;
    m_mainCursor = mainCursor;
  }

  private DataAccess getMainData()
  {
    return m_mainCursor.getDataAccess();
  }

  // lays the totals over the main slices
  private void _build()
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    if (m_totalLayer != null)
    {
      return;
    }
    DataAccess da = getMainData();
    int extent = da.getEdgeExtent(m_edge);
    int layers = da.getLayerCount(m_edge);
    int max = extent * (layers + 1);
    long[] mainSlice = new long[max];
    int[] totalLayer = new int[max];
    long[] ordinal = new long[max];
    long[] totalsSoFar = new long[layers];
    m_combined = new int[extent];
    int n = 0;
    for (int s = 0; s < extent; s++)
    {
      m_combined[s] = n;
      mainSlice[n] = s;
      totalLayer[n++] = -1;
      for (int l = layers - 1; l >= 0; l--)
      {
        // does the member of layer l-1 (the whole edge for l == 0) end at s?
        boolean ends = (l == 0) ? s == extent - 1
                                : da.getMemberStartSlice(m_edge, l - 1, s) + da.getMemberExtent(m_edge, l - 1, s) - 1 == s;
        if (ends && m_totals.hasTotal(m_edge, l))
        {
          mainSlice[n] = s;
          totalLayer[n] = l;
          ordinal[n++] = totalsSoFar[l]++;
        }
      }
    }
    m_mainSlice = mainSlice;
    m_ordinal = ordinal;
    m_size = n;
    m_totalLayer = totalLayer;
  }

  // makes the member at depth containing the combined slice current
  private void _position(int combined, int depth)
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    m_current = combined;
    m_depth = depth;
    m_isTotal = m_totalLayer[combined] >= 0 && m_totalLayer[combined] <= depth;
    if (!m_isTotal)
    {
      m_mainStart = getMainData().getMemberStartSlice(m_edge, depth, (int)m_mainSlice[combined]);
    }
  }

  /**
   * The number of slices of the combined edge.
   */
  public long getExtent()
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    _build();
    return m_size;
  }

  /**
   * Go to the member at depth that contains the combined slice index.
   */
  public void goToSlice(int depth, long index)
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    _build();
    if (index < 0 || index >= m_size)
    {
      throw new SliceOutOfRangeException(index, m_size);
    }
    _position((int)index, depth);
  }

  /**
   * Go to the member at hPos[0..memberLayer]; false if there is none.
   */
  public boolean gotoHPos(long[] hPos, int memberLayer)
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    _build();
    if (hPos == null || hPos.length <= memberLayer)
    {
      return false;
    }
    DataAccess da = getMainData();
    for (int k = 0; k <= memberLayer; k++)
    {
      if (EdgeCursor._getSlice(da, m_edge, hPos, k) >= 0)
      {
        continue;
      }
      // not a real member: it may be the total after the last real sibling
      if (hPos[k] <= 0 || !m_totals.hasTotal(m_edge, k))
      {
        return false;
      }
      for (int j = k + 1; j <= memberLayer; j++)
      {
        if (hPos[j] != -1)
        {
          return false;
        }
      }
      long[] last = new long[k + 1];
      System.arraycopy(hPos, 0, last, 0, k + 1);
      last[k]--;
      long start = EdgeCursor._getSlice(da, m_edge, last, k);
      if (start < 0)
      {
        return false;
      }
      int end = (int)start + da.getMemberExtent(m_edge, k, (int)start) - 1;
      for (int c = m_combined[end] + 1; c < m_size && m_totalLayer[c] >= 0; c++)
      {
        if (m_totalLayer[c] == k)
        {
          _position(c, memberLayer);
          return true;
        }
      }
      return false;
    }
    _position(m_combined[(int)EdgeCursor._getSlice(da, m_edge, hPos, memberLayer)], memberLayer);
    return true;
  }

  /**
   * The first combined slice of the current member.
   */
  public long getSlice()
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    return m_isTotal ? m_current : m_combined[(int)m_mainStart];
  }

  /**
   * The main cursor, or for a total the cursor of its layer's totals.
   */
  public CubeCursor getCurrentCursor()
  {
    return m_isTotal ? m_totals.getTotalCursor(m_edge, m_totalLayer[m_current]) : m_mainCursor;
  }

  /**
   * The member's first main slice, or for a total its position in the total cursor.
   */
  public long getCurrentCursorSlice()
  {
    return m_isTotal ? m_ordinal[m_current] : m_mainStart;
  }

  /**
   * The layer of the current total, or -1 for a real member.
   */
  public int getTotalLayer()
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    return m_isTotal ? m_totalLayer[m_current] : -1;
  }

  /**
   * The hierarchical position of the current member: a new array of depth + 1 entries.
   */
  public long[] getHPos()
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    if (!m_isTotal)
    {
      return EdgeCursor._getContext(getMainData(), m_edge, m_depth, m_mainSlice[m_current]);
    }
    int layer = m_totalLayer[m_current];
    long[] context = EdgeCursor._getContext(getMainData(), m_edge, layer, m_mainSlice[m_current]);
    long[] hPos = new long[m_depth + 1];
    for (int k = 0; k < hPos.length; k++)
    {
      hPos[k] = k < layer ? context[k] : -1;
    }
    // the total follows its last real sibling
    hPos[layer] = context[layer] + 1;
    return hPos;
  }

  /**
   * The number of combined slices the current member spans.
   */
  public long getDimensionSpan(int edge, int depth)
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    if (m_isTotal)
    {
      return 1;
    }
    int end = m_combined[(int)(m_mainStart + getMainData().getMemberExtent(m_edge, depth, (int)m_mainStart) - 1)];
    // the totals of deeper layers after the member's last main slice are inside it
    while (end + 1 < m_size && m_totalLayer[end + 1] > depth)
    {
      end++;
    }
    return end - getSlice() + 1;
  }

  /**
   * The first combined slice of the current member.
   */
  public long getDimensionSpanStartIndex(int edge, int depth, long index)
    throws SliceOutOfRangeException, LayerOutOfRangeException, EdgeOutOfRangeException
  {
    return getSlice();
  }
}
