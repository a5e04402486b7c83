package oracle.dss.datautil.provider;

import java.util.Vector;

import oracle.dss.dataSource.common.Query;
import oracle.dss.datautil.QueryContext;
import oracle.dss.selection.Selection;
import oracle.dss.util.BIBaseException;
import oracle.dss.util.DataAccess;

/**
 * DataUtilities DataProvider interface implementation that wraps CM
 * BIProvider data access calls.
 *
 */
public class CmDataProvider implements DataProvider
{
  /**
   * Constructor
   */
  public CmDataProvider(BIProvider biProvider)
  {
    m_biProvider = biProvider;
  }
  
  /**
   * Set the biProvider to use.
   */
  public void setBIProvider(BIProvider biProvider)
  {
    m_biProvider = biProvider;
  }
  
  /**
   * Return the biProvider used.
   */
  public BIProvider getBIProvider()
  {
    return m_biProvider;
  }

  /**
   * Return a vector of member names for specified dimension.
   * @param dimensionId Unique id of dimension.
   * @param filter String used to filter data.
   * @return Vector of member values, or null if no query context is available.
   */
  public Vector getMembers(String dimensionId, String filter)
    throws BIBaseException
  {
    // Returns null instead of throwing when there is no provider or query context. Callers must
    // handle a null vector.
    if (m_biProvider == null || m_biProvider.getQueryContext() == null)
    {
      return null;
    }
    
    // Stays null when the dimension has no selection. It is then passed through as null to
    // getValues.
    String hierUniqueId = null;
    
    // get selection object for given dimension so we can get hierarchy id
    Selection sel = ((Query)m_biProvider.getQueryContext()).createQueryAccess()
                                                           .getSelection(dimensionId);
    // The cast above throws ClassCastException if the query context is not a Query.
    if (sel != null)
    {
      hierUniqueId = sel.getHierarchy();
    }
                                       
    // Builds a second query access from the context, without the Query cast.
    return m_biProvider.getQueryContext().createQueryAccess()
                                         .getValues("value",
                                                    10,
                                                    dimensionId,
                                                    hierUniqueId,
                                                    filter);
  }
  
  /**
   * Get the data access for the supplied selection.
   * @param sel Dimension Level selection
   * @return DataAccess for specified Selection.
   */
  public DataAccess getDataAccess(Selection sel)
    throws BIBaseException
  {
    // Both getDataAccess overloads return null, not an exception, when the provider or its query
    // context is missing.
    if (m_biProvider == null)
    {
      return null;
    }

    QueryContext qContext = m_biProvider.getQueryContext();
    
    if (qContext == null)
    {
      return null;
    }
    
    // Each call creates a new query access.
    return (qContext.createQueryAccess().getDataAccess(sel));
  }
  
  /**
   * Get the data access for the supplied selection.
   * @param id Textual representation of the selection.
   * @return DataAccess for specified Selection.
   */
  public DataAccess getDataAccess(String id)
    throws BIBaseException
  {
    if (m_biProvider == null)
    {
      return null;
    }
    
    QueryContext qContext = m_biProvider.getQueryContext();
    
    if (qContext == null)
    {
      return null;
    }
    
    return (qContext.createQueryAccess().getDataAccess(id));
  }
  
  private BIProvider m_biProvider;
}
