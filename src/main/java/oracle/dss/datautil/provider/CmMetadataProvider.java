package oracle.dss.datautil.provider;

import oracle.dss.dataSource.client.QueryClient;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.metadataManager.common.MDDimension;
import oracle.dss.metadataManager.common.MDHierarchy;
import oracle.dss.metadataManager.common.MetadataManagerException;
import oracle.dss.metadataUtil.PropertyBag;
import oracle.dss.selection.Selection;

/**
 * WDT MetadataProvider facade with API to BIProvider attached to WDT
 * component.
 *
 */
public class CmMetadataProvider
  implements MetadataProvider
{
  /**
   * Constructor
   */
  public CmMetadataProvider()
  {}
  
  /**
   * Constructor
   */
  public CmMetadataProvider(BIProvider biProvider)
  {
    // Goes through the setter, so both constructors leave m_biProvider set the same way.
    setBIProvider(biProvider);
  }
  
  /**
   * Get an object by id.
   */
  public Object getObjectByUniqueId(String uniqueId)
  {
    // Returns null when there is no provider, no metadata manager, or the lookup throws.
    // Exceptions are printed and not rethrown.
    if (getBIProvider() != null)
    {
      MetadataManager metadataManager = (MetadataManager)getBIProvider()
        .getProperty(BIProvider.METADATA_MANAGER);
      
      if (metadataManager != null)
      {
        try
        {
          PropertyBag props = new PropertyBag();
          // The object is looked up only by its "Unique ID" property.
          props.setStrPropertyValue("Unique ID", uniqueId);
          
          return metadataManager.getMDObject(props);
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
      }
    }
    return null;
  }
  
  /**
   * Get a dimension classed objet by id.
   */
  public Object getDimensionByUniqueId(String uniqueId)
  {
    if (getBIProvider() != null)
    {
      MetadataManager metadataManager = (MetadataManager)getBIProvider()
        .getProperty(BIProvider.METADATA_MANAGER);
      
      if (metadataManager != null)
      {
        try
        {
          // Any exception from the lookup is printed, and null is returned.
          return metadataManager.getDimensionByUniqueID(uniqueId);
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
      }
    }
    return null;
  }
  
  /**
   * Return the hierarchy id used for the supplied dimension.
   */
  public String getHierarchy(String dimensionUniqueId)
  {
    Selection sel;
    // A selection in a QueryClient context takes precedence. Other context types are never
    // searched.
    if (getBIProvider() != null && getBIProvider().getQueryContext() != null && getBIProvider().getQueryContext() instanceof QueryClient)
    {
      sel = ((QueryClient)getBIProvider().getQueryContext()).findSelection(dimensionUniqueId);
      
      if (sel != null)
      {
        return sel.getHierarchy();
      }
    }
    
    // Dimension has no selection so use default hierarchy.
    MetadataManager mdMgr;
    // Fallback: the dimension's default hierarchy. Only MetadataManagerException is swallowed;
    // runtime exceptions still propagate.
    if (getBIProvider() != null && getBIProvider().getMetadataManager() != null)
    {
      try
      {
        mdMgr = getBIProvider().getMetadataManager();
        MDDimension dim = mdMgr.getDimensionByUniqueID(dimensionUniqueId);
        if (dim != null)
        {
          MDHierarchy hier = dim.getDefaultHierarchy();
          if (hier != null)
          {
            return hier.getUniqueID();
          }  
        }
      }
        // lookup failure falls through to null
        catch(MetadataManagerException ex){}
    }
    // Null when there is neither a selection nor a default hierarchy.
    return null;
  }
  
  /**
   * Set the BIProvider attached to WDT component.
   */
  public void setBIProvider(BIProvider biProvider)
  {
    m_biProvider = biProvider;
  }
  
  /**
   * Return the BIProvider attached to WDT component.
   * Method returns null if provider isn't set.
   */
  public BIProvider getBIProvider()
  {
    return m_biProvider;
  }
  
  private BIProvider m_biProvider;
}
