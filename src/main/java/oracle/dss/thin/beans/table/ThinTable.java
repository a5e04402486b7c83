package oracle.dss.thin.beans.table;

import oracle.dss.table.Table;

/**
 * A table shown in a thin (HTML) client.
 */
public class ThinTable extends Table
{
}
