package oracle.dss.util;

/**
 * A source of data for a view.
 */
public interface DataSource
{
  /**
   * The data at the current page.
   */
  public DataAccess getDataAccess();

  public DataDirector getDataDirector();
}
