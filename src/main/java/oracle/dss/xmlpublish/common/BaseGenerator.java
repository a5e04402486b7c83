package oracle.dss.xmlpublish.common;

import java.util.Vector;

import oracle.dss.util.DataAccess;
import oracle.dss.util.xml.BaseNode;

/**
 * Base of the generators: holds the application context and builds the pinning keys that tie a
 * header or cell to the members of its pinned dimensions.
 * <p>
 * A key lists, for each pinned dimension on the edge from the outermost layer inwards,
 * <code>dimension=member</code>, joined with ";". The member is named by its label when the pin's
 * type is PINNED_BY_LABEL, else by its unique value. A cell's key equals the key of its
 * innermost header.
 */
public abstract class BaseGenerator
{
  public static final int PINNED_BY_LABEL = 1;

  private ApplicationContext m_context;

  public BaseGenerator(ApplicationContext context)
  {
    m_context = context;
  }

  public ApplicationContext getApplicationContext()
  {
    return m_context;
  }

  /**
   * The key of the column header at the given layer and slice: the pinned dimensions of layers 0
   * to nLayer.
   */
  public String getColPinningKey(DataAccess da, int nLayer, int nSlice, Vector pins) throws Exception
  {
    return getPinningKey(da, 0, nLayer, nSlice, pins);
  }

  /**
   * The key of a data cell's column: the pinned dimensions of every column layer.
   */
  public String getColPinningKey(DataAccess da, int nColumn, Vector pins) throws Exception
  {
    return getPinningKey(da, 0, da.getLayerCount(0) - 1, nColumn, pins);
  }

  /**
   * The key of the row header at the given layer and row. "" when no row dimension is pinned.
   */
  public String getRowPinningKey(DataAccess da, int nLayer, int nRow, Vector pins) throws Exception
  {
    return getPinningKey(da, 1, nLayer, nRow, pins);
  }

  private String getPinningKey(DataAccess da, int nEdge, int nLayer, int nSlice, Vector pins) throws Exception
  {
    StringBuffer sb = new StringBuffer();
    for (int layer = 0; layer <= nLayer; layer++)
    {
      Object dimName = da.getLayerMetadata(nEdge, layer, "dimName");
      for (int i = 0; pins != null && i < pins.size(); i++)
      {
        PinInfo pin = (PinInfo)pins.get(i);
        if (pin.getDimension() != null && pin.getDimension().equals(dimName))
        {
          String type = (pin.getPinnedBy() == PINNED_BY_LABEL) ? "label" : "value";
          if (sb.length() > 0)
            sb.append(';');
          sb.append(dimName).append('=').append(da.getMemberMetadata(nEdge, layer, nSlice, type));
        }
      }
    }
    return BaseNode.createEscapes(sb.toString());
  }
}
