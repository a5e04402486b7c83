package oracle.dss.table;

import oracle.dss.dataView.DataviewCommon;

/**
 * What the table views have in common.
 */
public interface TableCommon extends DataviewCommon
{
}
