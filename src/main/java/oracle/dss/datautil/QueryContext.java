package oracle.dss.datautil;

import oracle.dss.util.BIBaseException;

/**
 * A query that hands out accesses to its selections, member values and data.
 */
public interface QueryContext
{
  public QueryAccess createQueryAccess()
    throws BIBaseException;
}
