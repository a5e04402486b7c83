package oracle.dss.util.xml;

import oracle.dss.util.persistence.ObjectScope;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An object in a serialized object tree: its properties, and the containers and objects nested in
 * it.
 */
public class ObjectNode extends BaseObjectNode
{
  public ObjectNode(String sName)
  {
    super(sName);
  }

  ObjectNode(ObjectScope os, Node n)
  {
    super(os, n);
  }

  /**
   * Add an object, such as a CDATA section, as a child of this object.
   */
  public void addProperty(ObjectNode node)
  {
    addChild(node);
  }

  public void addContainer(ContainerNode container)
  {
    addChild(container);
  }

  /**
   * The container of that name, or null if this object has none.
   */
  public ContainerNode getContainer(String sName)
  {
    Element e = getChildElement(sName);
    return e == null ? null : new ContainerNode(m_scope, e);
  }

  /**
   * The object held by the property of that name.
   * @param bElement the property is an element (always so for an object)
   * @throws NoSuchPropertyException if this object has no such child
   */
  public ObjectNode getPropertyValueAsObjectNode(String sName, boolean bElement) throws NoSuchPropertyException
  {
    Element e = getChildElement(sName);
    if (e == null)
      throw new NoSuchPropertyException(sName);
    return new ObjectNode(m_scope, e);
  }

  private Element getChildElement(String sName)
  {
    return (Element)((XMLElement)m_node).getChildrenByTagName(sName).item(0);
  }
}
