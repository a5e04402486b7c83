package oracle.dss.crosstab;

import oracle.dss.gridView.GridViewDatabody;

/**
 * The data cells of a crosstab.
 */
public class CrosstabDatabody extends GridViewDatabody
{
  public CrosstabDatabody(Crosstab crosstab)
  {
    super(crosstab);
  }
}
