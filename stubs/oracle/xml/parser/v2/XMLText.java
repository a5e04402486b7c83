// Stand-in for the XML parser library's text node class (oracle.xml.parser.v2.XMLText), built on
// the Xerces DOM.
package oracle.xml.parser.v2;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.TextImpl;

public class XMLText extends TextImpl
{
  public XMLText(CoreDocumentImpl doc, String data)
  {
    super(doc, data);
  }
}
