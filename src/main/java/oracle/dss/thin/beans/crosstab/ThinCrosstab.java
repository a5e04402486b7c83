package oracle.dss.thin.beans.crosstab;

import oracle.dss.crosstab.Crosstab;

/**
 * A crosstab shown in a thin (HTML) client.
 */
public class ThinCrosstab extends Crosstab
{
}
