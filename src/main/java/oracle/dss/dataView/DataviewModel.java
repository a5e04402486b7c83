package oracle.dss.dataView;

import oracle.dss.util.DataAccess;
import oracle.dss.util.DataDirector;

/**
 * The data of a view: what it shows at its current page and how to move it.
 */
public interface DataviewModel
{
  public DataAccess getDataAccess();

  public DataDirector getDataDirector();
}
