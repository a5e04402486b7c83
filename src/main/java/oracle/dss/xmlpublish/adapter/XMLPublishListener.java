package oracle.dss.xmlpublish.adapter;

import java.util.EventListener;

import oracle.dss.dataView.DataviewCommon;
import oracle.dss.xmlpublish.common.ApplicationContext;

/**
 * Told by the XML generator when a view is loaded and when its logical page changes.
 */
public interface XMLPublishListener extends EventListener
{
  /**
   * Called before the data of a view is generated.
   * @return true if load data
   */
  public boolean loadData(ApplicationContext context, DataviewCommon parentView);

  /**
   * Called when the logical page of a view changes; logicalPos may be null.
   * @return true if fast access mode
   */
  public boolean setLogicalPage(ApplicationContext context, int[] logicalPos, DataviewCommon parentView);
}
