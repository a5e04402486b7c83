// Stand-in for the XML parser library's element class (oracle.xml.parser.v2.XMLElement), built on
// the Xerces DOM: an element with a lookup of its direct children by tag name.
package oracle.xml.parser.v2;

import java.util.ArrayList;
import java.util.List;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.ElementImpl;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLElement extends ElementImpl
{
  public XMLElement(CoreDocumentImpl doc, String name)
  {
    super(doc, name);
  }

  /**
   * The direct child elements with this tag name, in document order.
   */
  public NodeList getChildrenByTagName(String name)
  {
    final List children = new ArrayList();
    for (Node n = getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element && name.equals(n.getNodeName()))
        children.add(n);
    }
    return new NodeList()
    {
      public Node item(int index)
      {
        return index >= 0 && index < children.size() ? (Node)children.get(index) : null;
      }

      public int getLength()
      {
        return children.size();
      }
    };
  }
}
