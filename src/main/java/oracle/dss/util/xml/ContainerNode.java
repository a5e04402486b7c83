package oracle.dss.util.xml;

import java.util.Enumeration;
import java.util.Vector;

import oracle.dss.util.persistence.ObjectScope;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A named list of objects in a serialized object tree.
 */
public class ContainerNode extends BaseObjectNode
{
  public ContainerNode(String sName)
  {
    super(sName);
  }

  ContainerNode(ObjectScope os, Node n)
  {
    super(os, n);
  }

  public void addContainedObject(ObjectNode node)
  {
    addChild(node);
  }

  /**
   * The contained objects, one per child element in document order.
   */
  public Enumeration getContainedObject()
  {
    Vector objects = new Vector();
    NodeList children = m_node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      if (children.item(i) instanceof Element)
        objects.addElement(new ObjectNode(m_scope, children.item(i)));
    }
    return objects.elements();
  }
}
