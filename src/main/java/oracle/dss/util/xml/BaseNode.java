package oracle.dss.util.xml;

import java.util.Vector;

import oracle.dss.util.persistence.ObjectScope;

import org.w3c.dom.Node;

/**
 * A node of a serialized object tree. A node is either being written (built by name, its open tag
 * in m_buffer, its children in m_nodes and its closing text in m_post) or has been read (m_node is
 * the DOM node it wraps).
 */
public abstract class BaseNode
{
  private static final String CDATA_START = "<![CDATA[";
  private static final String CDATA_END = "]]>";
  /** References that are kept as they are by createEscapes */
  private static final String[] s_references = {"&amp;", "&lt;", "&gt;", "&quot;", "&apos;"};

  protected String m_name;
  protected StringBuffer m_buffer;
  protected StringBuffer m_post;
  protected Vector m_nodes;
  protected Node m_node;
  protected ObjectScope m_scope;

  BaseNode(ObjectScope os, Node n)
  {
    m_scope = os;
    m_node = n;
  }

  public BaseNode(String sName)
  {
    m_name = sName;
  }

  void initVector()
  {
    if (m_nodes == null)
    {
      m_nodes = new Vector();
    }
  }

  /**
   * The DOM node this node was read from, or null for a node being written.
   */
  public Object getImplObject()
  {
    return m_node;
  }

  /**
   * Escapes a value for XML text or an attribute: '<', '>', '"' and any '&' that does not start a
   * known reference become &#60; &#62; &#34; &#38;. A value that is one whole CDATA section is
   * returned as it is.
   */
  public static String createEscapes(String sValue)
  {
    if (sValue == null)
      return null;
    if (sValue.startsWith(CDATA_START) && sValue.endsWith(CDATA_END)
        && sValue.indexOf(CDATA_END) == sValue.length() - CDATA_END.length())
      return sValue;

    StringBuffer sb = new StringBuffer(sValue.length() + 16);
    for (int i = 0; i < sValue.length(); i++)
    {
      char c = sValue.charAt(i);
      switch (c)
      {
        case '<':
          sb.append("&#60;");
          break;
        case '>':
          sb.append("&#62;");
          break;
        case '"':
          sb.append("&#34;");
          break;
        case '&':
          sb.append(isReference(sValue, i) ? "&" : "&#38;");
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Wraps a value in a CDATA section, so that it is written as it is. A null value becomes empty;
   * a value holding "]]>" cannot be a CDATA section and is left to be escaped.
   */
  String createCDATA(String sValue)
  {
    if (sValue == null)
      return "";
    if (sValue.indexOf(CDATA_END) != -1)
      return sValue;
    return CDATA_START + sValue + CDATA_END;
  }

  /**
   * true if the '&' at index starts &amp; &lt; &gt; &quot; &apos; &#N; or &#xH;
   */
  private static boolean isReference(String s, int index)
  {
    for (int i = 0; i < s_references.length; i++)
    {
      if (s.startsWith(s_references[i], index))
        return true;
    }
    if (!s.startsWith("&#", index))
      return false;

    int i = index + 2;
    boolean hex = i < s.length() && (s.charAt(i) == 'x');
    if (hex)
      i++;
    int start = i;
    while (i < s.length() && Character.digit(s.charAt(i), hex ? 16 : 10) != -1)
      i++;
    return i > start && i < s.length() && s.charAt(i) == ';';
  }
}
