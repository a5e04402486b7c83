package oracle.dss.datautil.provider;

import oracle.dss.datautil.QueryAccess;

/**
 * Gives access to a BI data source and its metadata.
 */
public interface BIProvider
{
  public QueryAccess getQueryAccess();
}
