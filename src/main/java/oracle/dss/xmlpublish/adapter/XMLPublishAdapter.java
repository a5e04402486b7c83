package oracle.dss.xmlpublish.adapter;

import oracle.dss.dataView.DataviewCommon;
import oracle.dss.xmlpublish.common.ApplicationContext;

/** 
 * The adapter class for the visualization.
 * You can use this class to implement user behavior when a visualization is loaded, or the logical page is changing.
 */
public abstract class XMLPublishAdapter implements XMLPublishListener
{
  /**
   * Default constructor.
   */
  public XMLPublishAdapter() throws Exception
  {
  }
  
  /**
   * Called when a visualization is loaded.
   * @param context ApplicationContext.
   * @param parentView Parent view where the visualization to load.
   * @return true if load data
   */
  public abstract boolean loadData(ApplicationContext context, DataviewCommon parentView);
  
  /**
   * Called when the logical page is changing.
   * @param context ApplicationContext.
   * @param logicalPos New logical position.
   * @param parentView Parent view where the visualization to load.
   * @return true if fast access mode
   */
  public abstract boolean setLogicalPage(ApplicationContext context, int[] logicalPos, DataviewCommon parentView);
}
