/*
 * Declares the lookups a component makes: a dimension's members under a filter, and DataAccess
 * objects by selection or by id; each may throw BIBaseException.
 */
package oracle.dss.datautil.provider;

import java.util.Vector;

import oracle.dss.selection.Selection;
import oracle.dss.util.BIBaseException;
import oracle.dss.util.DataAccess;

/**
 * Member and data lookups a component makes.
 */
public interface DataProvider
{
  public Vector getMembers(String dimensionId, String filter)
    throws BIBaseException;

  public DataAccess getDataAccess(Selection sel)
    throws BIBaseException;

  public DataAccess getDataAccess(String id)
    throws BIBaseException;
}
