/*
 * Writes a node tree as XML text into one buffer, going down through both nodes being built (their
 * buffers and child lists) and DOM nodes that were read. Each writeObjectNode call appends to the
 * same buffer, so toString returns everything written so far.
 */
package oracle.dss.util.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Writes a serialized object tree as XML text, with no whitespace between the nodes.
 */
public class XMLObjectWriter
{
  private StringBuffer m_out = new StringBuffer(1024);

  public XMLObjectWriter()
  {
  }

  public void writeObjectNode(ObjectNode node)
  {
    write(node);
  }

  /**
   * The XML written so far.
   */
  public String toString()
  {
    return m_out.toString();
  }

  private void write(Object child)
  {
    if (child instanceof BaseObjectNode)
    {
      BaseObjectNode node = (BaseObjectNode)child;
      // m_buffer and m_post are read only after initBuffer has been called on the node.
      node.initBuffer();
      m_out.append(node.m_buffer);
      // A node with no children whose closing text is "/>" becomes a self-closing tag. Otherwise
      // its open tag is ended with ">", and its children and closing text follow.
      if ((node.m_nodes == null || node.m_nodes.isEmpty()) && "/>".equals(node.m_post.toString()))
      {
        m_out.append("/>");
        return;
      }
      m_out.append(">");
      for (int i = 0; node.m_nodes != null && i < node.m_nodes.size(); i++)
        write(node.m_nodes.elementAt(i));
      m_out.append(node.m_post);
    }
    else if (child instanceof PropertyNode)
    {
      // A property that was read is written as the DOM node it wraps.
      write(((PropertyNode)child).m_node);
    }
    else if (child instanceof Attr)
    {
      Attr a = (Attr)child;
      // An attribute written on its own becomes an element of its name, so id="a&b" is written as
      // <id>a&#38;b</id>.
      m_out.append("<").append(a.getName()).append(">").append(BaseNode.createEscapes(a.getValue()));
      m_out.append("</").append(a.getName()).append(">");
    }
    else if (child instanceof Element)
    {
      Element e = (Element)child;
      m_out.append("<").append(e.getTagName());
      NamedNodeMap attrs = e.getAttributes();
      for (int i = 0; i < attrs.getLength(); i++)
      {
        Attr a = (Attr)attrs.item(i);
        m_out.append(" ").append(a.getName()).append("=\"").append(BaseNode.createEscapes(a.getValue())).append("\"");
      }
      // An element with no child nodes is written self-closing, such as <x a="1"/>.
      if (!e.hasChildNodes())
      {
        m_out.append("/>");
        return;
      }
      m_out.append(">");
      for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
        write(n);
      m_out.append("</").append(e.getTagName()).append(">");
    }
    else if (child instanceof Node && ((Node)child).getNodeType() == Node.CDATA_SECTION_NODE)
    {
      // CDATA content is copied without escaping.
      m_out.append("<![CDATA[").append(((Node)child).getNodeValue()).append("]]>");
    }
    else if (child instanceof Node)
    {
      m_out.append(BaseNode.createEscapes(((Node)child).getNodeValue()));
    }
    else
    {
      m_out.append(child);
    }
  }
}
