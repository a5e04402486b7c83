/*
 * Supplies text through the standard ListResourceBundle lookup: the public String constants serve
 * as keys, and m_contents pairs each key with the text that getString or getObject returns for it.
 * The numeric keys map to connection, query, worksheet and preference error messages. The
 * XML_TOKEN keys map to fragments of markup for a BIData document with Query, ROWSET, ROW and Page
 * elements and a DOCTYPE of entity declarations. Some token constants hold only a key name, such
 * as XML_TOKEN_SPACE, and must be looked up to get their text.
 */
package oracle.dss.xmlpublish.common.resource;

import java.util.ListResourceBundle;

/**
 * The base class calls getContents when it first needs a value and builds its lookup table from
 * the returned pairs. A key missing from that table makes getString throw
 * MissingResourceException.
 */
public class CommonBundle
  extends ListResourceBundle
{
  /**
   * "BIB-" has no entry in m_contents, so it works only as literal text; passing it to getString
   * finds no message.
   */
  public static final String BIB_EXCEPTION =
    "BIB-";

  /**
   * Each error key is a numeric string, and getString("25000") returns the matching sentence. The
   * codes run consecutively except that 25010 has no constant and no entry.
   */
  public static final String EXC_APPMODULE_NOT_FOUND =
    "25000";

  public static final String EXC_BAD_USERID =
    "25001";

  public static final String EXC_BAD_SERVER =
    "25002";

  public static final String EXC_NO_OLAP_CLASSES =
    "25003";

  public static final String EXC_WRONG_OLAP_CLASSES =
    "25004";

  public static final String EXC_WRONG_JDBC_CLASSES =
    "25005";

  public static final String EXC_ASYM_SEL_BAD_LAYOUT =
    "25006";

  public static final String EXC_NO_CURSOR =
    "25007";

  public static final String EXC_AGGREGATE_GONE =
    "25008";

  public static final String EXC_LOAD_WORKSHEET_ERR =
    "25009";

  public static final String EXC_LOAD_PREFS_ERR =
    "25011";

  public static final String EXC_SAVE_PREFS_ERR =
    "25012";

  public static final String EXC_RENAMED_SAVED_SEL =
    "25013";

  public static final String EXC_UNKNOWN_CONNECT_ERR =
    "25014";

  public static final String EXC_CONN_AUTHORIZE_ERR =
    "25015";

  /**
   * This key differs from the text it maps to: getString(XML_TOKEN_SPACE) yields a single space.
   * QUOTE, UNDERBAR and EQUALS likewise yield a double quote, an underscore and an equals sign.
   */
  public static final String XML_TOKEN_SPACE =
    "xml_token_space";

  public static final String XML_TOKEN_QUOTE =
    "xml_token_quote";

  public static final String XML_TOKEN_UNDERBAR =
    "xml_token_underbar";

  public static final String XML_TOKEN_EQUALS =
    "xml_token_equals";

  /**
   * The key here is itself a newline character, so both the constant and its lookup produce "\n".
   */
  public static final String XML_TOKEN_NEWLINE =
    "\n";

  /**
   * Bracket and tag constants such as this one hold the same text as their table values. Appending
   * the constant directly gives the same output as looking it up.
   */
  public static final String XML_TOKEN_OPEN_BRACKET =
    "[";

  public static final String XML_TOKEN_CLOSE_BRACKET =
    "]";

  public static final String XML_TOKEN_OPEN_TAG_START =
    "<";

  public static final String XML_TOKEN_OPEN_TAG_END =
    ">";

  /**
   * CLOSE_TAG_START + name + CLOSE_TAG_END builds an end tag; for the name ROW this gives </ROW>.
   */
  public static final String XML_TOKEN_CLOSE_TAG_START =
    "</";

  public static final String XML_TOKEN_CLOSE_TAG_END =
    ">";

  /**
   * The XML declaration, which must come before the root element for the output to be well-formed.
   */
  public static final String XML_TOKEN_VERSION =
    "<?xml version=\"1.0\"?>";

  /**
   * Stops before the ">" of the start tag. Attributes such as the XML_XMLNS and schema-version
   * texts, each preceded by a space, can be inserted before XML_TOKEN_BIDATA_START_END closes the
   * tag.
   */
  public static final String XML_TOKEN_BIDATA_START =
    "<BIData";

  public static final String XML_TOKEN_BIDATA_START_END =
    ">";

  public static final String XML_TOKEN_BIDATA_END =
    "</BIData>";

  /**
   * Ends right after "id=", so the tag is still open. A quoted id value and a closing ">" must
   * follow for the markup to be well-formed.
   */
  public static final String XML_TOKEN_QUERY_START =
    "<Query id=";

  public static final String XML_TOKEN_QUERY_END =
    "</Query>";

  public static final String XML_TOKEN_ROW_START_NAME =
    "<ROW>";

  public static final String XML_TOKEN_ROW_END_NAME =
    "</ROW>";

  public static final String XML_TOKEN_ROWSET_START_NAME =
    "<ROWSET>";

  public static final String XML_TOKEN_ROWSET_END_NAME =
    "</ROWSET>";

  public static final String XML_TOKEN_PAGE_START =
    "<Page>";

  public static final String XML_TOKEN_PAGE_END =
    "</Page>";

  /**
   * DOCTYPE_START, a space, the root name, an internal subset of entity declarations between
   * OPEN_BRACKET and CLOSE_BRACKET, then DOCTYPE_END can form <!DOCTYPE BIData [ ... ]>.
   */
  public static final String XML_TOKEN_DOCTYPE_START =
    "<!DOCTYPE";

  public static final String XML_TOKEN_DOCTYPE_END =
    ">";

  /**
   * Each entity declaration has three pieces. START + VALUE + END gives <!ENTITY Dimension "D">,
   * declaring an entity named Dimension whose replacement text is D.
   */
  public static final String XML_TOKEN_ENTITY_DIMENSION_START =
    "<!ENTITY Dimension \"";

  public static final String XML_TOKEN_ENTITY_DIMENSION_VALUE =
    "D";

  /**
   * The spelled-out word paired with the single-letter entity value above.
   */
  public static final String XML_TOKEN_DIMENSION_VALUE =
    "Dimension";

  public static final String XML_TOKEN_ENTITY_DIMENSION_END =
    "\">";

  public static final String XML_TOKEN_ENTITY_MEASURE_START =
    "<!ENTITY Measure \"";

  public static final String XML_TOKEN_ENTITY_MEASURE_VALUE =
    "M";

  public static final String XML_TOKEN_MEASURE_VALUE =
    "Measure";

  public static final String XML_TOKEN_ENTITY_MEASURE_END =
    "\">";

  public static final String XML_TOKEN_ENTITY_ITEM_START =
    "<!ENTITY Item \"";

  public static final String XML_TOKEN_ENTITY_ITEM_VALUE =
    "I";

  public static final String XML_TOKEN_ITEM_VALUE =
    "Item";

  public static final String XML_TOKEN_ENTITY_ITEM_END =
    "\">";

  public static final String XML_TOKEN_ENTITY_LABEL_START =
    "<!ENTITY Label \"";

  public static final String XML_TOKEN_ENTITY_LABEL_VALUE =
    "L";

  public static final String XML_TOKEN_LABEL_VALUE =
    "Label";

  public static final String XML_TOKEN_ENTITY_LABEL_END =
    "\">";

  /**
   * The root element name, the same word that XML_TOKEN_BIDATA_START and XML_TOKEN_BIDATA_END
   * embed.
   */
  public static final String XML_TOKEN_ROOT_ELEMENT =
    "BIData";

  /**
   * Key only; the lookup returns the whole xmlns:xsi attribute declaring the XML Schema instance
   * namespace.
   */
  public static final String XML_XMLNS =
    "XML_XMLNS";

  /**
   * Key only; the lookup returns an xsi:noNamespaceSchemaLocation attribute naming a
   * rowset-measure schema file. That attribute needs the xsi prefix declared by the XML_XMLNS
   * attribute on the same element.
   */
  public static final String XML_XSI_ROWSET_BASED_MEASURE =
    "XML_XSI_ROWSET_BASED_MEASURE";

  /**
   * The major and minor keys each return a complete name="value" attribute, ready to append after
   * a space inside the BIData start tag.
   */
  public static final String XML_SCHEMA_MAJOR_VERSION =
    "XML_SCHEMA_MAJOR_VERSION";

  public static final String XML_SCHEMA_MINOR_VERSION =
    "XML_SCHEMA_MINOR_VERSION";

  /**
   * Each inner array is a {key, value} pair, as ListResourceBundle requires: element 0 is the
   * String key and element 1 the value. The order of pairs does not affect lookup, and a new key
   * constant has no text until a pair for it is added here.
   */
  static final Object[][] m_contents =
    { { CommonBundle.EXC_APPMODULE_NOT_FOUND,
        "No connection was made because the biamlocal.jar file may not be in the CLASSPATH. Ensure that the biamlocal.jar file is in the CLASSPATH and is available before attempting to connect."}, { CommonBundle.EXC_BAD_USERID,
        "The user ID or password could not be authenticated."}, { CommonBundle.EXC_BAD_SERVER,
        "Could not connect to Oracle OLAP using the host, port, or SID information."}, { CommonBundle.EXC_NO_OLAP_CLASSES,
        "Could not connect to Oracle OLAP, because the Oracle OLAP Java client file (olap_api_92.jar) is missing."}, { CommonBundle.EXC_WRONG_OLAP_CLASSES,
        "Could not connect to Oracle OLAP, because the Oracle OLAP Java client version is not correct for the specified server. For example, the specified server is version 9.0.1 and the available Oracle OLAP Java client is version 9.2.0.2."}, { CommonBundle.EXC_WRONG_JDBC_CLASSES,
        "Could not connect to Oracle OLAP, because the JDBC Java client version is not correct for the specified server."}, { CommonBundle.EXC_ASYM_SEL_BAD_LAYOUT,
        "An asymmetric selection or step was applied to an edge that is dependent on a dimension on a different, non-page edge. Ensure that the asymmetric selection is compatible with the current layout. Adjust the selection, step, or the layout before applying the selection."}, { CommonBundle.EXC_NO_CURSOR,
        "An error occurred in Oracle OLAP during the execution of the query."}, { CommonBundle.EXC_AGGREGATE_GONE,
        "A saved selection or calculation that was used in the workbook or worksheet has been deleted."}, { CommonBundle.EXC_LOAD_WORKSHEET_ERR,
        "An error occurred while loading the worksheet."}, { CommonBundle.EXC_LOAD_PREFS_ERR,
        "An error occurred while loading user preferences."}, { CommonBundle.EXC_SAVE_PREFS_ERR,
        "An error occurred while saving user preferences."}, { CommonBundle.EXC_RENAMED_SAVED_SEL,
        "A saved selection may have been renamed during the session.  To fully refresh the workbook and navigator, please close and reopen the workbook."}, { CommonBundle.EXC_UNKNOWN_CONNECT_ERR,
        "An unknown exception had occurred while connecting to the database."}, { CommonBundle.EXC_CONN_AUTHORIZE_ERR,
        "Could not connect to Oracle OLAP."}, { CommonBundle.XML_TOKEN_SPACE,
        " "}, { CommonBundle.XML_TOKEN_EQUALS,
        "="}, { CommonBundle.XML_TOKEN_OPEN_BRACKET,
        "["}, { CommonBundle.XML_TOKEN_CLOSE_BRACKET,
        "]"}, { CommonBundle.XML_TOKEN_QUOTE,
        "\""}, { CommonBundle.XML_TOKEN_UNDERBAR,
        "_"}, { CommonBundle.XML_TOKEN_NEWLINE,
        "\n"}, { CommonBundle.XML_TOKEN_OPEN_TAG_START,
        "<"}, { CommonBundle.XML_TOKEN_OPEN_TAG_END,
        ">"}, { CommonBundle.XML_TOKEN_NEWLINE,
        "\n"}, { CommonBundle.XML_TOKEN_OPEN_TAG_START,
        "<"}, { CommonBundle.XML_TOKEN_OPEN_TAG_END,
        ">"}, { CommonBundle.XML_TOKEN_CLOSE_TAG_START,
        "</"}, { CommonBundle.XML_TOKEN_CLOSE_TAG_END,
        ">"}, { CommonBundle.XML_TOKEN_VERSION,
        "<?xml version=\"1.0\"?>"}, { CommonBundle.XML_TOKEN_BIDATA_START,
        "<BIData"}, { CommonBundle.XML_TOKEN_BIDATA_START_END,
        ">"}, { CommonBundle.XML_TOKEN_BIDATA_END,
        "</BIData>"}, { CommonBundle.XML_TOKEN_QUERY_START,
        "<Query id="}, { CommonBundle.XML_TOKEN_QUERY_END,
        "</Query>"}, { CommonBundle.XML_TOKEN_ROW_START_NAME,
        "<ROW>"}, { CommonBundle.XML_TOKEN_ROW_END_NAME,
        "</ROW>"}, { CommonBundle.XML_TOKEN_ROWSET_START_NAME,
        "<ROWSET>"}, { CommonBundle.XML_TOKEN_ROWSET_END_NAME,
        "</ROWSET>"}, { CommonBundle.XML_TOKEN_PAGE_START,
        "<Page num="}, { CommonBundle.XML_TOKEN_PAGE_END,
        "</Page>"}, { CommonBundle.XML_TOKEN_DOCTYPE_START,
        "<!DOCTYPE"}, { CommonBundle.XML_TOKEN_DOCTYPE_END,
        ">"}, { CommonBundle.XML_TOKEN_ENTITY_DIMENSION_START,
        "<!ENTITY Dimension \""}, { CommonBundle.XML_TOKEN_ENTITY_DIMENSION_VALUE,
        "D"}, { CommonBundle.XML_TOKEN_DIMENSION_VALUE,
        "Dimension"}, { CommonBundle.XML_TOKEN_ENTITY_DIMENSION_END,
        "\">"}, { CommonBundle.XML_TOKEN_ENTITY_MEASURE_START,
        "<!ENTITY Measure \""}, { CommonBundle.XML_TOKEN_ENTITY_MEASURE_VALUE,
        "M"}, { CommonBundle.XML_TOKEN_MEASURE_VALUE,
        "Measure"}, { CommonBundle.XML_TOKEN_ENTITY_MEASURE_END,
        "\">"}, { CommonBundle.XML_TOKEN_ENTITY_ITEM_START,
        "<!ENTITY Item \""}, { CommonBundle.XML_TOKEN_ENTITY_ITEM_VALUE,
        "I"}, { CommonBundle.XML_TOKEN_ITEM_VALUE,
        "Item"}, { CommonBundle.XML_TOKEN_ENTITY_ITEM_END,
        "\">"}, { CommonBundle.XML_TOKEN_ENTITY_LABEL_START,
        "<!ENTITY Label \""}, { CommonBundle.XML_TOKEN_ENTITY_LABEL_VALUE,
        "L"}, { CommonBundle.XML_TOKEN_LABEL_VALUE,
        "label"}, { CommonBundle.XML_TOKEN_ENTITY_LABEL_END,
        "\">"}, { CommonBundle.XML_TOKEN_ROOT_ELEMENT,
        "BIData"}, { CommonBundle.XML_XSI_ROWSET_BASED_MEASURE,
        "xsi:noNamespaceSchemaLocation=\"xmlpRowsetMeasure.xsd\""}, { CommonBundle.XML_XMLNS,
        "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""}, { CommonBundle.XML_SCHEMA_MAJOR_VERSION,
        "schema-major-version=\"1\""}, { CommonBundle.XML_SCHEMA_MINOR_VERSION,
        "schema-minor-version=\"0\""}
  };

  /**
   * Returns the static table itself, so every instance of this bundle reads the same pairs. The
   * base class calls this while building its lookup table.
   */
  public Object[][] getContents()
  {
    return m_contents;
  }
}
