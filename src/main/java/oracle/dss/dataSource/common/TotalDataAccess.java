/*
 * Presents a MainWithTotalCubeCursor's data as a DataAccess in which total slices are interleaved
 * with real ones. Edge extents and member metadata come from the cursor's edge cursors, whose
 * slices are combined slices (real and total). Edge and layer counts, hierarchical positions and
 * layer metadata pass straight to the main DataAccess. For a cell, each axis slice (column on edge
 * 0, row on edge 1) is mapped by getCursorSlice to a cursor slice. The cell is read from the main
 * data when both slices are real, and from the CursorInterface as a total otherwise.
 */
package oracle.dss.dataSource.common;

import java.util.Enumeration;
import java.util.LinkedHashMap;

import oracle.dss.util.ColumnOutOfRangeException;
import oracle.dss.util.DataAccess;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.LayerOutOfRangeException;
import oracle.dss.util.QDR;
import oracle.dss.util.RowOutOfRangeException;
import oracle.dss.util.SliceOutOfRangeException;

/**
 * The data of a MainWithTotalCubeCursor as its views read them: edges and members from its edge
 * cursors, with the totals laid in; layers, pages and the cells of real members from the main
 * data. A total's cells are marked "dataIsTotal".
 */
class TotalDataAccess implements DataAccess
{
  /**
   * The cursor whose main data and edge cursors every call reads afresh; this class caches
   * nothing.
   */
  private MainWithTotalCubeCursor m_cubeCursor;
  /**
   * Source of the values of total cells, see getValue.
   */
  private CursorInterface m_cursorInt;

  TotalDataAccess(MainWithTotalCubeCursor cubeCursor, CursorInterface cursorInt)
  {
    m_cubeCursor = cubeCursor;
    m_cursorInt = cursorInt;
  }

  private DataAccess getMainData()
  {
    return m_cubeCursor.getMainDataAccess();
  }

  /**
   * Checks the edge against the main data's edge count first, so a bad edge raises
   * EdgeOutOfRangeException carrying that count.
   */
  private EdgeCursor getEdgeCursor(int edge) throws EdgeOutOfRangeException
  {
    if (edge < 0 || edge >= getEdgeCount())
    {
      throw new EdgeOutOfRangeException(edge, getEdgeCount());
    }
    return m_cubeCursor.getEdgeCursor(edge);
  }

  // the iterator over the innermost layer of an edge with totals, or null
  private TotalIterator getIterator(int edge) throws EdgeOutOfRangeException
  {
    EdgeCursor cursor = getEdgeCursor(edge);
    return cursor instanceof TotalEdgeCursor ? ((TotalEdgeCursor)cursor).getTotalIterator(cursor.getDepth() - 1)
                                             : null;
  }

  public int getEdgeCount()
  {
    return getMainData().getEdgeCount();
  }

  public int getEdgeExtent(int edge) throws EdgeOutOfRangeException
  {
    TotalIterator ti = getIterator(edge);
    try
    {
      // With totals the extent is the combined count: two outer members of two slices each, with
      // totals on layers 1 and 0, give 4 + 2 + 1 = 7.
      return ti == null ? getMainData().getEdgeExtent(edge) : (int)ti.getExtent();
    }
    catch (LayerOutOfRangeException | SliceOutOfRangeException e)
    {
      // The iterator's layer and slice errors are not declared here, so they are wrapped with
      // their cause.
      throw new QueryRuntimeException(e.getMessage(), e);
    }
  }

  public int getLayerCount(int edge) throws EdgeOutOfRangeException
  {
    // Totals add slices, not layers, so the layer count is that of the main data.
    return getMainData().getLayerCount(edge);
  }

  public int[] getEdgeCurrentHPos(int edge) throws EdgeOutOfRangeException
  {
    return getMainData().getEdgeCurrentHPos(edge);
  }

  public int[] getFirstHPos(int edge) throws EdgeOutOfRangeException
  {
    return getMainData().getFirstHPos(edge);
  }

  public int[] getNextHPos(int edge, int[] hPos) throws EdgeOutOfRangeException
  {
    return getMainData().getNextHPos(edge, hPos);
  }

  public Object getLayerMetadata(int edge, int layer, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException
  {
    return getMainData().getLayerMetadata(edge, layer, type);
  }

  public Object getMemberMetadata(int edge, int layer, int slice, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    try
    {
      // The slice is a combined slice; the edge cursor tells whether it falls on a total.
      return getEdgeCursor(edge).getValue(0, layer, slice, type);
    }
    catch (ColumnOutOfRangeException | RowOutOfRangeException e)
    {
      throw new QueryRuntimeException(e.getMessage(), e);
    }
  }

  public Object getMemberMetadata(int edge, int[] hPos, int layer, int slice, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    // The edge cursor takes the context as long[]; a null hPos stays null.
    long[] context = null;
    if (hPos != null)
    {
      context = new long[hPos.length];
      for (int i = 0; i < hPos.length; i++)
      {
        context[i] = hPos[i];
      }
    }
    return getEdgeCursor(edge).getSpecificDimValue(0, context, layer, slice, type);
  }

  public int getMemberStartLayer(int edge, int layer, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    return getEdgeCursor(edge).getMemberStartLayer(0, layer, slice);
  }

  public int getMemberStartSlice(int edge, int layer, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    // Start and span are counted in combined slices and narrowed to int.
    return (int)getEdgeCursor(edge).getDimensionSpanStartIndex(0, layer, slice);
  }

  public int getMemberExtent(int edge, int layer, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    return (int)getEdgeCursor(edge).getDimensionSpan(0, layer, slice);
  }

  public int getMemberDepth(int edge, int layer, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    return getEdgeCursor(edge).getMemberDepth(0, layer, slice);
  }

  // the slice of a cursor at a slice of the edge: {-1, the main slice}, or for a total {its layer,
  // its slice in the cursor of that layer's totals}
  private long[] getCursorSlice(int edge, int slice)
  {
    try
    {
      TotalIterator ti = getIterator(edge);
      if (ti == null)
      {
        // Without totals a combined slice is the main slice itself.
        return new long[] {-1, slice};
      }
      // Positions at the innermost layer so the slice's own member is current. In the seven-slice
      // layout above, slice 5 gives {1, 1} (the second layer-1 total) and slice 3 gives {-1, 2}.
      ti.goToSlice(getEdgeCursor(edge).getDepth() - 1, slice);
      return new long[] {ti.getTotalLayer(), ti.getCurrentCursorSlice()};
    }
    catch (EdgeOutOfRangeException | LayerOutOfRangeException | SliceOutOfRangeException e)
    {
      throw new QueryRuntimeException(e.getMessage(), e);
    }
  }

  public Object getValue(int row, int col, String type)
    throws RowOutOfRangeException, ColumnOutOfRangeException
  {
    long[] cursorRow = getCursorSlice(1, row);
    long[] cursorCol = getCursorSlice(0, col);
    // One total axis makes the whole cell a total; a real axis is then passed as layer -1 with its
    // main slice.
    if (cursorRow[0] >= 0 || cursorCol[0] >= 0)
    {
      // "dataIsTotal" is answered here only for totals; for real cells it goes to the main data
      // like any other type.
      return "dataIsTotal".equals(type) ? Boolean.TRUE
                                        : m_cursorInt.getTotalValue((int)cursorRow[0], cursorRow[1], (int)cursorCol[0], cursorCol[1], type);
    }
    return getMainData().getValue((int)cursorRow[1], (int)cursorCol[1], type);
  }

  public QDR getValueQDR(int row, int col, int flags)
    throws RowOutOfRangeException, ColumnOutOfRangeException
  {
    long[] cursorRow = getCursorSlice(1, row);
    long[] cursorCol = getCursorSlice(0, col);
    if (cursorRow[0] < 0 && cursorCol[0] < 0)
    {
      return getMainData().getValueQDR((int)cursorRow[1], (int)cursorCol[1], flags);
    }
    // a total: the page and measure of a real cell, with the members of the row and the column,
    // total members where the totals stand; a layer spanned by a member of a layer above names none
    QDR qdr = getMainData().getValueQDR(0, 0, flags);
    // A LinkedHashMap keeps the copied dimension order, and put on an existing key keeps its
    // place, so edge dimensions are replaced in position.
    LinkedHashMap members = new LinkedHashMap();
    for (Enumeration e = qdr.getDimensions(); e.hasMoreElements(); )
    {
      String dim = (String)e.nextElement();
      members.put(dim, qdr.getDimMember(dim).getData());
    }
    try
    {
      for (int edge = 0; edge < 2; edge++)
      {
        for (int layer = 0; layer < getLayerCount(edge); layer++)
        {
          // Edge 0 is the column edge and edge 1 the row edge, as in getValue.
          int slice = (edge == 0) ? col : row;
          // The layer's dimName is the key under which its member is stored or removed.
          Object dim = getLayerMetadata(edge, layer, "dimName");
          if (getMemberStartLayer(edge, layer, slice) < layer)
            members.remove(dim);
          else
            members.put(dim, getMemberMetadata(edge, layer, slice, "value"));
        }
      }
    }
    catch (EdgeOutOfRangeException | LayerOutOfRangeException | SliceOutOfRangeException e)
    {
      throw new QueryRuntimeException(e.getMessage(), e);
    }
    // A new QDR is built from the map, leaving the one read from the main data untouched.
    return new QDR(qdr.getMeasureDim(), members);
  }
}
