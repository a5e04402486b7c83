package oracle.dss.xmlpublish.common;

import oracle.dss.util.xml.ObjectNode;

/**
 * A node that writes its data as a CDATA section.
 */
class CDataSectionNode extends ObjectNode
{
  CDataSectionNode(String sData)
  {
    super("![CDATA["+sData+"]]");
    // Empty closing text replaces the default "/>".
    m_post = new StringBuffer();
  }
}
