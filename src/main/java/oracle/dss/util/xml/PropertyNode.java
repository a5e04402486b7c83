package oracle.dss.util.xml;

import oracle.dss.util.persistence.ObjectScope;

import org.w3c.dom.Node;

/**
 * One property read from an object node: its attribute or its child element.
 */
public class PropertyNode extends BaseNode
{
  public PropertyNode(ObjectScope os, Node n)
  {
    super(os, n);
    m_name = n.getNodeName();
  }
}
