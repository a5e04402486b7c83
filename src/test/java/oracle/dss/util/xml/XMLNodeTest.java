/*
 * Exercises the XML node layer: BaseNode's character escaping, a write-and-read round trip of
 * ObjectNode properties through XMLObjectWriter and XMLObjectReader, and how lookups of absent
 * names fail.
 */
package oracle.dss.util.xml;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class XMLNodeTest
{
  /**
   * Serializes the node to a string and parses it back, so a test sees only what survives both
   * directions.
   */
  private static ObjectNode roundTrip(ObjectNode node) throws Exception
  {
    XMLObjectWriter writer = new XMLObjectWriter();
    writer.writeObjectNode(node);
    return new XMLObjectReader(writer.toString()).readObjectNode();
  }

  @Test
  void escapesMarkupButKeepsKnownReferences()
  {
    assertEquals("a&#60;b", BaseNode.createEscapes("a<b"));
    // Markup characters become decimal references, complete references such as &amp;, &#60; and
    // &#x3C; are left alone, and the incomplete &#x; gets its ampersand escaped.
    assertEquals("&#34;x&#34; &#62; &#38; &amp; &#60; &#x3C; &#38;#x;",
                 BaseNode.createEscapes("\"x\" > & &amp; &#60; &#x3C; &#x;"));
    // A whole CDATA section passes through unchanged.
    assertEquals("<![CDATA[a<b]]>", BaseNode.createEscapes("<![CDATA[a<b]]>"));
  }

  @Test
  void attributeAndElementValuesReadBackEqual() throws Exception
  {
    ObjectNode node = new ObjectNode("T");
    node.addProperty("attr", "x<y & \"z\"");
    // A null value reads back as an empty string, not null.
    node.addProperty("none", (String)null);
    // With false the property is written as a child element, as the expected text in the CDATA
    // test shows; this value holds the CDATA terminator yet still reads back whole.
    node.addProperty("end", "a]]>b", false);
    node.addProperty("n", 7, false);
    ObjectNode read = roundTrip(node);
    assertEquals("x<y & \"z\"", read.getPropertyValueAsString("attr"));
    assertEquals("", read.getPropertyValueAsString("none"));
    assertEquals("a]]>b", read.getPropertyValueAsString("end"));
    assertEquals(7, read.getPropertyValueAsInteger("n"));
  }

  @Test
  void cdataSectionIsWrittenAndReadAsCDATA() throws Exception
  {
    ObjectNode node = new ObjectNode("T");
    node.addProperty("rtf", "{\\rtf1 <x> & y}", false);
    XMLObjectWriter writer = new XMLObjectWriter();
    writer.writeObjectNode(node);
    assertEquals("<T><rtf><![CDATA[{\\rtf1 <x> & y}]]></rtf></T>", writer.toString());
    assertEquals("{\\rtf1 <x> & y}", roundTrip(node).getPropertyValueAsString("rtf"));
  }

  @Test
  void missingPropertyThrowsAndMissingContainerIsNull() throws Exception
  {
    ObjectNode root = new XMLObjectReader("<C a=\"1\"><E x=\"2\">t</E></C>").readObjectNode();
    NoSuchPropertyException e = assertThrows(NoSuchPropertyException.class,
                                             () -> root.getPropertyValueAsString("b"));
    assertTrue(e.getMessage().contains("b"));
    // E is a child element with text, not an attribute, and is still not found as a string
    // property.
    assertThrows(NoSuchPropertyException.class, () -> root.getPropertyValueAsString("E"));
    assertThrows(NoSuchPropertyException.class, () -> root.getPropertyValueAsObjectNode("F", true));
    // Unlike the property getters, getContainer answers null for a missing name.
    assertNull(root.getContainer("F"));
  }
}
