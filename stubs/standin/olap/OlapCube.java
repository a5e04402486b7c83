// Stands in for the OLAP server behind a DataSource: it is handed the dimensions of each edge
// (0 columns, 1 rows, 2 page) with their members, the measure dimension and the cell values, and
// answers the DataAccess and DataDirector calls from them. Each edge is the cross-join of its
// dimensions, the first one outermost, without the combinations hidden from it; pages advance
// like an odometer. As the server's cursor (CursorInterface) it also reports the totals laid on
// the layers of an edge and aggregates the cells under a total.
package standin.olap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import oracle.dss.dataSource.common.CursorInterface;
import oracle.dss.dataSource.common.EdgeCursor;
import oracle.dss.selection.step.TotalStep;
import oracle.dss.util.ColumnOutOfRangeException;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataDirector;
import oracle.dss.util.DataSource;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.LayerOutOfRangeException;
import oracle.dss.util.QDR;
import oracle.dss.util.RowOutOfRangeException;
import oracle.dss.util.SliceOutOfRangeException;
import oracle.dss.util.persistence.PersistableAdapter;

public class OlapCube extends PersistableAdapter implements DataSource, DataAccess, DataDirector, CursorInterface
{
  public static final int COLUMN_EDGE = 0;
  public static final int ROW_EDGE = 1;
  public static final int PAGE_EDGE = 2;

  private String m_measureDim;
  private ArrayList[] m_edges = {new ArrayList(), new ArrayList(), new ArrayList()};
  // every dimension in the order it was added: the order of the members of a value key
  private ArrayList m_dims = new ArrayList();
  private HashMap m_values = new HashMap();
  private HashSet m_totals = new HashSet();
  // {edge, member values...} of the combinations an edge leaves out
  private HashSet m_hidden = new HashSet();
  // the total step per {edge, layer} of the layers that carry a total
  private HashMap m_layerTotals = new HashMap();
  // the hierarchy the query uses per dimension id, where not the default one
  private HashMap m_hierarchies = new HashMap();
  private int[] m_page;

  /**
   * @param measureDim the id of the measure dimension (set on the QDRs)
   */
  public OlapCube(String measureDim)
  {
    // a template keeps the data sources registered with it as persistable components
    super("DataSource");
    m_measureDim = measureDim;
  }

  /**
   * Adds a dimension as the innermost layer of an edge.
   */
  public OlapCube addDimension(int edge, OlapDimension dim)
  {
    m_edges[edge].add(dim);
    m_dims.add(dim);
    if (edge == PAGE_EDGE)
      m_page = new int[m_edges[PAGE_EDGE].size()];
    return this;
  }

  /**
   * Sets the value of a cell, named by one member value per dimension, in the order the
   * dimensions were added.
   */
  public OlapCube setValue(Object value, String... members)
  {
    m_values.put(Arrays.asList(members), value);
    return this;
  }

  /**
   * Marks a cell, named as for setValue, as a total.
   */
  public OlapCube setTotal(String... members)
  {
    m_totals.add(Arrays.asList(members));
    return this;
  }

  /**
   * Sets the hierarchy the query uses for a dimension on its edges.
   */
  public OlapCube setHierarchy(String dim, String hierarchy)
  {
    m_hierarchies.put(dim, hierarchy);
    return this;
  }

  /**
   * The hierarchy the query uses for a dimension on its edges: the one set, else the
   * dimension's default.
   */
  public String getHierarchy(String dim)
  {
    String hierarchy = (String)m_hierarchies.get(dim);
    return hierarchy != null ? hierarchy : getDimension(dim).getDefaultHierarchy();
  }

  /**
   * The dimension of the id on the cube's edges, null if there is none.
   */
  public OlapDimension getDimension(String id)
  {
    for (int i = 0; i < m_dims.size(); i++)
    {
      if (dim(m_dims, i).getId().equals(id))
        return dim(m_dims, i);
    }
    return null;
  }

  /**
   * Leaves a combination of members, one value per dimension of the edge, out of the edge, as a
   * server does for a combination without data.
   */
  public OlapCube hideSlice(int edge, String... members)
  {
    ArrayList key = new ArrayList(List.of(Integer.valueOf(edge)));
    key.addAll(Arrays.asList(members));
    m_hidden.add(key);
    return this;
  }

  /**
   * Lays a total on a layer of an edge, as asked by the step: after the members of each member
   * of the layer above (a grand total for layer 0).
   */
  public OlapCube setLayerTotal(int edge, int layer, TotalStep step)
  {
    m_layerTotals.put(List.of(Integer.valueOf(edge), Integer.valueOf(layer)), step);
    return this;
  }

  // CursorInterface: the edges before totals are laid in

  public boolean isCursorNull(EdgeCursor edgeCursor)
  {
    return positions(edgeCursor.getId()).isEmpty();
  }

  public long getSpecificDimensionCount(EdgeCursor edgeCursor, long[] hPos, int layer)
    throws LayerOutOfRangeException, SliceOutOfRangeException
  {
    List positions = positions(edgeCursor.getId());
    int layers = m_edges[edgeCursor.getId()].size();
    if (layer < 0 || layer >= layers)
      throw new LayerOutOfRangeException(layer, layers);
    // walks the slices keeping each layer's position among its siblings
    long[] context = new long[layers];
    long count = layer == 0 ? 0 : -1;
    for (int s = 0; s < positions.size(); s++)
    {
      if (s > 0)
      {
        int k = Arrays.mismatch((int[])positions.get(s), (int[])positions.get(s - 1));
        context[k]++;
        Arrays.fill(context, k + 1, layers, 0);
      }
      if (layer == 0 || hPos != null && hPos.length >= layer && Arrays.equals(context, 0, layer, hPos, 0, layer))
        count = context[layer] + 1;
    }
    if (count < 0)
      throw new SliceOutOfRangeException(-1, positions.size());
    return count;
  }

  public TotalStep getTotalStep(int edge, int layer)
  {
    return (TotalStep)m_layerTotals.get(List.of(Integer.valueOf(edge), Integer.valueOf(layer)));
  }

  public Object getTotalValue(int rowLayer, long row, int colLayer, long col, String type)
    throws RowOutOfRangeException, ColumnOutOfRangeException
  {
    // the sum of the numbers in the real cells under the total: whole if they all are
    double sum = 0;
    boolean whole = true;
    boolean any = false;
    for (Object r : slicesUnder(ROW_EDGE, rowLayer, row))
    {
      for (Object c : slicesUnder(COLUMN_EDGE, colLayer, col))
      {
        Object value = m_values.get(cellKey(((Integer)r).intValue(), ((Integer)c).intValue()));
        if (value instanceof Number)
        {
          sum += ((Number)value).doubleValue();
          whole &= value instanceof Integer || value instanceof Long;
          any = true;
        }
      }
    }
    return cellValue(!any ? null : whole ? (Object)Long.valueOf((long)sum) : Double.valueOf(sum), true, type);
  }

  // DataSource

  public DataAccess getDataAccess()
  {
    return this;
  }

  public DataDirector getDataDirector()
  {
    return this;
  }

  // DataDirector

  public boolean isOutline()
  {
    return false;
  }

  public boolean changeEdgeCurrentHPos(int edge, int[] hPos, int maxLayer)
    throws EdgeOutOfRangeException
  {
    checkEdge(edge, PAGE_EDGE + 1);
    if (edge != PAGE_EDGE || hPos == null || m_page == null)
      return false;
    m_page = hPos.clone();
    return true;
  }

  // DataAccess: edges and positions

  public int getEdgeCount()
  {
    return m_edges[PAGE_EDGE].isEmpty() ? 2 : 3;
  }

  public int getEdgeExtent(int edge) throws EdgeOutOfRangeException
  {
    layers(edge);
    return positions(edge).size();
  }

  public int getLayerCount(int edge) throws EdgeOutOfRangeException
  {
    return layers(edge).size();
  }

  public int[] getEdgeCurrentHPos(int edge) throws EdgeOutOfRangeException
  {
    checkEdge(edge, PAGE_EDGE + 1);
    return edge == PAGE_EDGE && m_page != null ? m_page.clone() : null;
  }

  public int[] getFirstHPos(int edge) throws EdgeOutOfRangeException
  {
    checkEdge(edge, PAGE_EDGE + 1);
    return m_edges[edge].isEmpty() ? null : new int[m_edges[edge].size()];
  }

  public int[] getNextHPos(int edge, int[] hPos) throws EdgeOutOfRangeException
  {
    checkEdge(edge, PAGE_EDGE + 1);
    if (hPos == null)
      return null;
    int[] next = hPos.clone();
    for (int i = next.length - 1; i >= 0; i--)
    {
      if (++next[i] < dim(m_edges[edge], i).getMemberCount())
        return next;
      next[i] = 0;
    }
    return null;
  }

  // DataAccess: metadata

  public Object getLayerMetadata(int edge, int layer, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException
  {
    OlapDimension dim = layer(edge, layer);
    if ("dimName".equals(type))
      return dim.getId();
    if ("label".equals(type) || "dimLongName".equals(type))
      return dim.getLabel();
    return null;
  }

  public Object getMemberMetadata(int edge, int layer, int slice, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    return memberMetadata(layer(edge, layer), member(edge, layer, slice), type);
  }

  public Object getMemberMetadata(int edge, int[] hPos, int layer, int slice, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    OlapDimension dim = layer(edge, layer);
    if (slice < 0 || slice >= dim.getMemberCount())
      throw new SliceOutOfRangeException(slice, dim.getMemberCount());
    return memberMetadata(dim, slice, type);
  }

  public int getMemberStartLayer(int edge, int layer, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    member(edge, layer, slice);
    return layer;
  }

  public int getMemberStartSlice(int edge, int layer, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    member(edge, layer, slice);
    int start = slice;
    while (start > 0 && sameMembers(edge, start - 1, slice, layer))
      start--;
    return start;
  }

  public int getMemberExtent(int edge, int layer, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    int start = getMemberStartSlice(edge, layer, slice);
    int end = start + 1;
    while (end < positions(edge).size() && sameMembers(edge, end, start, layer))
      end++;
    return end - start;
  }

  public int getMemberDepth(int edge, int layer, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    member(edge, layer, slice);
    return 1;
  }

  // DataAccess: cells

  public Object getValue(int row, int col, String type)
    throws RowOutOfRangeException, ColumnOutOfRangeException
  {
    List key = cellKey(row, col);
    return cellValue(m_values.get(key), m_totals.contains(key), type);
  }

  private static Object cellValue(Object value, boolean total, String type)
  {
    if ("dataUnformatted".equals(type))
      return value;
    if ("dataFormatted".equals(type))
      return value == null ? null : value.toString();
    if ("dataIsTotal".equals(type))
      return Boolean.valueOf(total);
    if ("dataGroupSort".equals(type))
      return Integer.valueOf(0);
    return null;
  }

  public QDR getValueQDR(int row, int col, int flags)
    throws RowOutOfRangeException, ColumnOutOfRangeException
  {
    int[][] members = cellMembers(row, col);
    LinkedHashMap pairs = new LinkedHashMap();
    for (int edge : new int[] {PAGE_EDGE, ROW_EDGE, COLUMN_EDGE})
    {
      for (int i = 0; i < m_edges[edge].size(); i++)
      {
        OlapDimension dim = dim(m_edges[edge], i);
        pairs.put(dim.getId(), dim.getValue(members[edge][i]));
      }
    }
    return new QDR(m_measureDim, pairs);
  }

  // helpers

  private static OlapDimension dim(List dims, int layer)
  {
    return (OlapDimension)dims.get(layer);
  }

  private Object memberMetadata(OlapDimension dim, int member, String type)
  {
    if ("value".equals(type))
      return dim.getValue(member);
    if ("label".equals(type))
      return dim.getMemberLabel(member);
    if ("hierLevel".equals(type))
      return Integer.valueOf(dim.getLevel(member));
    if ("levelName".equals(type) && dim.getLevel(member) < dim.getLevelCount())
      return dim.getLevelId(dim.getLevel(member));
    return null;
  }

  private void checkEdge(int edge, int count) throws EdgeOutOfRangeException
  {
    if (edge < 0 || edge >= count)
      throw new EdgeOutOfRangeException(edge, count);
  }

  private List layers(int edge) throws EdgeOutOfRangeException
  {
    checkEdge(edge, getEdgeCount());
    return m_edges[edge];
  }

  private OlapDimension layer(int edge, int layer)
    throws EdgeOutOfRangeException, LayerOutOfRangeException
  {
    List dims = layers(edge);
    if (layer < 0 || layer >= dims.size())
      throw new LayerOutOfRangeException(layer, dims.size());
    return dim(dims, layer);
  }

  // the number of slices one member of the layer spans: the product of the inner layers' sizes
  private static int stride(List dims, int layer)
  {
    int stride = 1;
    for (int i = layer + 1; i < dims.size(); i++)
      stride *= dim(dims, i).getMemberCount();
    return stride;
  }

  // the member index of the layer at a slice of the edge
  private int member(int edge, int layer, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    layer(edge, layer);
    int extent = getEdgeExtent(edge);
    if (slice < 0 || slice >= extent)
      throw new SliceOutOfRangeException(slice, extent);
    return slicePosition(edge, slice)[layer];
  }

  // the member indices of every layer of each edge at a cell of the current page
  private int[][] cellMembers(int row, int col)
    throws RowOutOfRangeException, ColumnOutOfRangeException
  {
    int[][] members = new int[3][];
    try
    {
      if (row < 0 || row >= getEdgeExtent(ROW_EDGE))
        throw new RowOutOfRangeException(row, getEdgeExtent(ROW_EDGE));
      if (col < 0 || col >= getEdgeExtent(COLUMN_EDGE))
        throw new ColumnOutOfRangeException(col, getEdgeExtent(COLUMN_EDGE));
      members[COLUMN_EDGE] = slicePosition(COLUMN_EDGE, col);
      members[ROW_EDGE] = slicePosition(ROW_EDGE, row);
    }
    catch (EdgeOutOfRangeException e)
    {
      // edges 0 and 1 always exist
      throw new IllegalStateException(e);
    }
    members[PAGE_EDGE] = m_page != null ? m_page : new int[0];
    return members;
  }

  private int[] slicePosition(int edge, int slice)
  {
    return (int[])positions(edge).get(slice);
  }

  // the member indices of every layer at each slice of the edge: the cross-join of its
  // dimensions without the hidden combinations
  private List positions(int edge)
  {
    List dims = m_edges[edge];
    int extent = 1;
    for (int i = 0; i < dims.size(); i++)
      extent *= dim(dims, i).getMemberCount();
    ArrayList positions = new ArrayList();
    for (int slice = 0; slice < extent; slice++)
    {
      int[] pos = new int[dims.size()];
      ArrayList key = new ArrayList(List.of(Integer.valueOf(edge)));
      for (int i = 0; i < pos.length; i++)
      {
        pos[i] = (slice / stride(dims, i)) % dim(dims, i).getMemberCount();
        key.add(dim(dims, i).getValue(pos[i]));
      }
      if (!m_hidden.contains(key))
        positions.add(pos);
    }
    return positions;
  }

  // the slices of an edge under a slice of a cursor: the slice itself in the main cursor (layer
  // -1); in the cursor of the totals on a layer, the slices of the slice-th member of the layer
  // above (every slice for layer 0)
  private List slicesUnder(int edge, int layer, long slice)
  {
    List positions = positions(edge);
    ArrayList slices = new ArrayList();
    long member = -1;
    for (int s = 0; s < positions.size(); s++)
    {
      if (layer > 0 && (s == 0 || !Arrays.equals((int[])positions.get(s - 1), 0, layer, (int[])positions.get(s), 0, layer)))
        member++;
      if (layer < 0 ? s == slice : layer == 0 || member == slice)
        slices.add(Integer.valueOf(s));
    }
    return slices;
  }

  // true when two slices of the edge have the same members in layers 0..layer
  private boolean sameMembers(int edge, int slice1, int slice2, int layer)
  {
    int[] pos1 = slicePosition(edge, slice1);
    int[] pos2 = slicePosition(edge, slice2);
    return Arrays.equals(pos1, 0, layer + 1, pos2, 0, layer + 1);
  }

  // the member values of a cell in the order the dimensions were added
  private List cellKey(int row, int col)
    throws RowOutOfRangeException, ColumnOutOfRangeException
  {
    int[][] members = cellMembers(row, col);
    String[] key = new String[m_dims.size()];
    for (int edge = 0; edge < 3; edge++)
    {
      for (int i = 0; i < m_edges[edge].size(); i++)
      {
        OlapDimension dim = dim(m_edges[edge], i);
        key[m_dims.indexOf(dim)] = dim.getValue(members[edge][i]);
      }
    }
    return Arrays.asList(key);
  }
}
