package oracle.dss.dataSource.common.resource;

import java.util.ListResourceBundle;

/**
 * English resources of the query: the labels of totals.
 */
public class QueryBundle extends ListResourceBundle
{
  final static Object[][] resources =
  {
    { "Grand Total", "Grand Total" },
    // {0}: the long name of the dimension totalled
    { "Subtotal", "{0} Subtotal" }
  };

  protected Object[][] getContents()
  {
    return resources;
  }
}
