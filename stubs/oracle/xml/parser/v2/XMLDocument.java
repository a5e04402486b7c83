// Stand-in for the XML parser library's document class (oracle.xml.parser.v2.XMLDocument), built on
// the Xerces DOM: its elements, text and CDATA nodes are the XMLElement, XMLText and XMLCDATA
// stand-ins. The Xerces DOMParser builds it when named as its document class.
package oracle.xml.parser.v2;

import org.apache.xerces.dom.DocumentImpl;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class XMLDocument extends DocumentImpl
{
  public XMLDocument()
  {
  }

  public Element createElement(String tagName)
  {
    return new XMLElement(this, tagName);
  }

  public Text createTextNode(String data)
  {
    return new XMLText(this, data);
  }

  public CDATASection createCDATASection(String data)
  {
    return new XMLCDATA(this, data);
  }
}
