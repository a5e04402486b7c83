package oracle.dss.crosstab;

import oracle.dss.dataView.DataviewCommon;

/**
 * A crosstab view.
 */
public abstract class Crosstab implements DataviewCommon
{
}
