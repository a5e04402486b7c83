/*
 * A list resource bundle whose only entry maps the key Automatic to the same English text.
 */
package oracle.dss.graph.gui.resource;

import java.util.ListResourceBundle;

/**
 * Strings of the graph panels.
 */
public class GraphGUIBundle extends ListResourceBundle
{
  static final Object[][] resources =
  {
    { "Automatic", "Automatic" },
  };

  protected Object[][] getContents()
  {
    return resources;
  }
}
