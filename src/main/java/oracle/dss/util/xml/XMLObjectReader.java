package oracle.dss.util.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import oracle.dss.util.persistence.ObjectScope;
import oracle.xml.parser.v2.XMLDocument;

import org.apache.xerces.parsers.DOMParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads a serialized object tree from XML text.
 */
public class XMLObjectReader
{
  private Reader m_reader;

  /**
   * @param sXML the XML text (not a file name)
   */
  public XMLObjectReader(String sXML)
  {
    this(new StringReader(sXML));
  }

  public XMLObjectReader(Reader reader)
  {
    m_reader = reader;
  }

  /**
   * Parses the XML and returns its root object. The reader is closed afterwards.
   */
  public ObjectNode readObjectNode() throws SAXException, IOException
  {
    DOMParser parser = new DOMParser();
    parser.setProperty("http://apache.org/xml/properties/dom/document-class-name",
                       XMLDocument.class.getName());
    parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
    parser.setFeature("http://xml.org/sax/features/namespaces", false);
    try
    {
      parser.parse(new InputSource(m_reader));
    }
    finally
    {
      m_reader.close();
    }
    Element root = parser.getDocument().getDocumentElement();
    removeIndentation(root);
    return new ObjectNode(new ObjectScope(), root);
  }

  /**
   * Removes the whitespace-only text between child elements, so that an indented document reads
   * like one written without whitespace. Text that is an element's only content is kept.
   */
  private void removeIndentation(Element element)
  {
    boolean hasElements = false;
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element)
      {
        hasElements = true;
        removeIndentation((Element)n);
      }
    }
    Node n = element.getFirstChild();
    while (hasElements && n != null)
    {
      Node next = n.getNextSibling();
      if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() == 0)
        element.removeChild(n);
      n = next;
    }
  }
}
