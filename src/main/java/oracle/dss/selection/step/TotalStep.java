package oracle.dss.selection.step;

import java.text.MessageFormat;
import java.util.Vector;

import oracle.dss.util.DataAccess;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.LayerOutOfRangeException;

/**
 * A step that asks for a total over the members of a dimension, with an optional label for it.
 */
public class TotalStep extends Step
{
  private String m_label;

  /**
   * @param label the total's label, a MessageFormat pattern whose {0} is the long label of the
   *              dimension's first level (its long name when the levels are unknown); null for the
   *              default label
   */
  public TotalStep(String dimension, String hierarchy, String label)
  {
    super(dimension, hierarchy);
    m_label = label;
  }

  /**
   * The label of the total at a slice of a layer, or null when the step has none.
   *
   * @param levelInfo null, or the unique ids, long labels and short labels of the levels of the
   *                  layer's dimension, in level order
   */
  public String getParsedTotalLabel(DataAccess da, int edge, int depth, int index, Vector[] levelInfo)
    throws LayerOutOfRangeException, EdgeOutOfRangeException
  {
    if (m_label == null)
    {
      return null;
    }
    Object level = (levelInfo != null && levelInfo[1].size() > 0) ? levelInfo[1].elementAt(0)
                                                                    : da.getLayerMetadata(edge, depth, "dimLongName");
    return MessageFormat.format(m_label, new Object[] {level});
  }
}
