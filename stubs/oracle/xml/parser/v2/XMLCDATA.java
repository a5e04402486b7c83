// Stand-in for the XML parser library's CDATA section class (oracle.xml.parser.v2.XMLCDATA), built
// on the Xerces DOM: a text node of the CDATA section type.
package oracle.xml.parser.v2;

import org.apache.xerces.dom.CoreDocumentImpl;

import org.w3c.dom.CDATASection;

public class XMLCDATA extends XMLText implements CDATASection
{
  public XMLCDATA(CoreDocumentImpl doc, String data)
  {
    super(doc, data);
  }

  public short getNodeType()
  {
    return CDATA_SECTION_NODE;
  }

  public String getNodeName()
  {
    return "#cdata-section";
  }
}
