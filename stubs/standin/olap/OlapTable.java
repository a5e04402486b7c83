// Stands in for the OLAP server answering a table query over a cube's data: each column slice is
// a layer of its own on edge 0 and each row slice a layer of its own on edge 1, labelled by the
// innermost dimension of that edge; a column's QDR names its innermost column member only, as a
// table column is one item. Pages, values and moves are the cube's.
package standin.olap;

import oracle.dss.util.ColumnOutOfRangeException;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataDirector;
import oracle.dss.util.DataSource;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.LayerOutOfRangeException;
import oracle.dss.util.QDR;
import oracle.dss.util.RowOutOfRangeException;
import oracle.dss.util.SliceOutOfRangeException;

public class OlapTable implements DataSource, DataAccess, DataDirector
{
  private OlapCube m_cube;

  public OlapTable(OlapCube cube)
  {
    m_cube = cube;
  }

  public DataAccess getDataAccess()
  {
    return this;
  }

  public DataDirector getDataDirector()
  {
    return this;
  }

  public boolean isOutline()
  {
    return false;
  }

  public boolean changeEdgeCurrentHPos(int edge, int[] hPos, int maxLayer)
    throws EdgeOutOfRangeException
  {
    return m_cube.changeEdgeCurrentHPos(edge, hPos, maxLayer);
  }

  public int getEdgeCount()
  {
    return m_cube.getEdgeCount();
  }

  public int getEdgeExtent(int edge) throws EdgeOutOfRangeException
  {
    return m_cube.getEdgeExtent(edge);
  }

  public int getLayerCount(int edge) throws EdgeOutOfRangeException
  {
    return edge == OlapCube.PAGE_EDGE ? m_cube.getLayerCount(edge) : m_cube.getEdgeExtent(edge);
  }

  public int[] getEdgeCurrentHPos(int edge) throws EdgeOutOfRangeException
  {
    return m_cube.getEdgeCurrentHPos(edge);
  }

  public int[] getFirstHPos(int edge) throws EdgeOutOfRangeException
  {
    return m_cube.getFirstHPos(edge);
  }

  public int[] getNextHPos(int edge, int[] hPos) throws EdgeOutOfRangeException
  {
    return m_cube.getNextHPos(edge, hPos);
  }

  public Object getLayerMetadata(int edge, int layer, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException
  {
    return m_cube.getLayerMetadata(edge, cubeLayer(edge, layer), type);
  }

  public Object getMemberMetadata(int edge, int layer, int slice, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    return m_cube.getMemberMetadata(edge, cubeLayer(edge, layer), slice, type);
  }

  public Object getMemberMetadata(int edge, int[] hPos, int layer, int slice, String type)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    return m_cube.getMemberMetadata(edge, hPos, layer, slice, type);
  }

  public int getMemberStartLayer(int edge, int layer, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    return checkMember(edge, layer, slice) ? layer : m_cube.getMemberStartLayer(edge, layer, slice);
  }

  public int getMemberStartSlice(int edge, int layer, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    return checkMember(edge, layer, slice) ? slice : m_cube.getMemberStartSlice(edge, layer, slice);
  }

  public int getMemberExtent(int edge, int layer, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    return checkMember(edge, layer, slice) ? 1 : m_cube.getMemberExtent(edge, layer, slice);
  }

  public int getMemberDepth(int edge, int layer, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    return checkMember(edge, layer, slice) ? 1 : m_cube.getMemberDepth(edge, layer, slice);
  }

  public Object getValue(int row, int col, String type)
    throws RowOutOfRangeException, ColumnOutOfRangeException
  {
    return m_cube.getValue(row, col, type);
  }

  public QDR getValueQDR(int row, int col, int flags)
    throws RowOutOfRangeException, ColumnOutOfRangeException
  {
    QDR qdr = m_cube.getValueQDR(row, col, flags);
    try
    {
      for (int edge = OlapCube.COLUMN_EDGE; edge < m_cube.getEdgeCount(); edge++)
      {
        // a column keeps its innermost member, the one its header carries
        for (int i = 0; i < m_cube.getLayerCount(edge) - (edge == OlapCube.COLUMN_EDGE ? 1 : 0); i++)
          qdr.removeDimMemberPair((String)m_cube.getLayerMetadata(edge, i, "dimName"));
      }
    }
    catch (EdgeOutOfRangeException | LayerOutOfRangeException e)
    {
      // only existing edges are read
      throw new IllegalStateException(e);
    }
    return qdr;
  }

  // the innermost cube layer of a column or row edge; a page layer is the cube's own
  private int cubeLayer(int edge, int layer) throws EdgeOutOfRangeException, LayerOutOfRangeException
  {
    int count = getLayerCount(edge);
    if (layer < 0 || layer >= count)
      throw new LayerOutOfRangeException(layer, count);
    return edge == OlapCube.PAGE_EDGE ? layer : m_cube.getLayerCount(edge) - 1;
  }

  // true for a column or row layer, whose one member is at the slice of the same index
  private boolean checkMember(int edge, int layer, int slice)
    throws EdgeOutOfRangeException, LayerOutOfRangeException, SliceOutOfRangeException
  {
    cubeLayer(edge, layer);
    if (edge == OlapCube.PAGE_EDGE)
      return false;
    if (slice < 0 || slice >= getEdgeExtent(edge))
      throw new SliceOutOfRangeException(slice, getEdgeExtent(edge));
    return true;
  }
}
