package oracle.dss.metadataManager.client;

import java.util.Hashtable;
import java.util.Iterator;

import oracle.dss.metadataManager.common.MDDimension;
import oracle.dss.metadataManager.common.MDHierarchy;
import oracle.dss.metadataManager.common.MDLevel;
import oracle.dss.metadataManager.common.MetadataManagerException;
import oracle.dss.metadataUtil.PropertyBag;

import standin.olap.OlapCatalog;
import standin.olap.OlapDimension;

/**
 * Looks up the metadata objects (dimensions, hierarchies, levels) an OLAP
 * server's catalog describes.
 */
public class MetadataManager
{
  public MetadataManager(OlapCatalog catalog)
  {
    m_catalog = catalog;
  }

  /**
   * Return the dimension, hierarchy or level whose unique id is the bag's
   * "Unique ID", or null.
   */
  public Object getMDObject(PropertyBag props)
  {
    String id = props.getStrPropertyValue("Unique ID");
    for (Iterator dims = m_catalog.getDimensions().iterator(); dims.hasNext();)
    {
      OlapDimension dim = (OlapDimension)dims.next();
      if (dim.getId().equals(id))
      {
        return getDimension(dim);
      }
      if (dim.getHierarchies().contains(id))
      {
        return getHierarchy(dim, id);
      }
      for (int i = 0; i < dim.getLevelCount(); i++)
      {
        if (dim.getLevelId(i).equals(id))
        {
          return new MDLevel(id, dim.getLevelLongLabel(i), dim.getLevelShortLabel(i));
        }
      }
    }
    return null;
  }

  /**
   * Return the dimension of the unique id, or null if the catalog has none.
   */
  public MDDimension getDimensionByUniqueID(String id)
    throws MetadataManagerException
  {
    OlapDimension dim = m_catalog.getDimension(id);
    return dim != null ? getDimension(dim) : null;
  }

  /**
   * Return the object (such as a worksheet) saved under the unique id, or null. A unique id of
   * the form driverType + "!" + id names the object saved under id in that driver's catalog.
   */
  public Object getObject(String uniqueID, String driverType)
    throws MetadataManagerException
  {
    String prefix = driverType + "!";
    return m_catalog.getObject(uniqueID.startsWith(prefix) ? uniqueID.substring(prefix.length()) : uniqueID);
  }

  /**
   * Return the object (such as a worksheet) saved under the unique id, or null.
   * @param env what a server needs to restore the object ("QueryManager",
   *            "MetadataManagerServices", "AppCtx"); the catalog keeps its
   *            objects whole, so it needs none of it
   */
  public Object getObject(String uniqueID, Hashtable env)
    throws MetadataManagerException
  {
    return m_catalog.getObject(uniqueID);
  }

  /**
   * Return the dimension of the measures.
   * @throws MetadataManagerException if the catalog names none
   */
  public MDDimension getMeasureDimension(String hierarchy)
    throws MetadataManagerException
  {
    MDDimension dim = getDimensionByUniqueID(m_catalog.getMeasureDimension());
    if (dim == null)
      throw new MetadataManagerException("No measure dimension", null);
    return dim;
  }

  private MDDimension getDimension(OlapDimension dim)
  {
    String hier = dim.getDefaultHierarchy();
    return new MDDimension(dim.getId(), dim.getLabel(), dim.getLabel(),
                           hier != null ? getHierarchy(dim, hier) : null);
  }

  private MDHierarchy getHierarchy(OlapDimension dim, String id)
  {
    return new MDHierarchy(id, dim.getHierarchyLabel(id), dim.getHierarchyLabel(id));
  }

  private OlapCatalog m_catalog;
}
