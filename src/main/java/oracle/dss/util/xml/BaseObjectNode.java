package oracle.dss.util.xml;

import java.util.Enumeration;
import java.util.Vector;

import oracle.dss.util.persistence.ObjectScope;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * The base class for classes that represent the nodes within a serialized
 * <CODE>ObjectNode</CODE> tree. It has methods to help get and set properties
 * and values. For the add methods, the interface is to always add the property
 * as an attribute unless instructed otherwise in a call parameter.
 */
public abstract class BaseObjectNode extends BaseNode
{
  /** used by class building to know when to start closing off a parent node */
  protected boolean m_closed;

  /**
   * n must be an Element. Its tag name becomes this node's name.
   */
  BaseObjectNode(ObjectScope os, Node n) {super(os, n); m_name = ((Element)n).getTagName();}

  public BaseObjectNode(String sName) {super(sName);}

  /**
   * Starts the open tag lazily as "<name", and attributes are appended to it later. The closing
   * text defaults to "/>", so a node without children is written as an empty element.
   */
  void initBuffer()
  {
    if (m_buffer == null) {
      m_buffer = new StringBuffer(150);
      m_buffer.append("<");
      m_buffer.append(m_name);
      if (m_post == null) {
        initPost();
      }
    }
  }

  /**
   * The default closing text is "/>". addChild rewrites it into an end tag once the first child is
   * added. An existing value is kept as it is.
   */
  void initPost()
  {
    if (m_post == null) {
      m_post = new StringBuffer("/>");
    }
  }

  /**
   * Add a property as an attribute.
   * If the value contains '<','>','"' or an & that is not the start of a known
   * XML character code, then the value will be escaped as &#xx;
   * @param sName the name of the property
   * @param sValue the value of the property
   */
  public void addProperty(String sName, String sValue)
  {
    addProperty(sName, sValue, true);
  }


  /**
   * Add a property as an XML property.
   * This method will format the value as a CDATA section for the element.
   * If the value contains '<','>','"' or an & that is not the start of a known
   * XML character code, then the value will be escaped as &#xx;
   * @param sName the name of the property
   * @param sValue the value of the property
   * @param bAttr the property should be an attribute, otherwise it should be
   *        a property
   */
  public void addProperty(String sName, String sValue, boolean bAttr)
  {
    initBuffer();
    // Attributes go into the open tag. Otherwise the property becomes a child element, which turns
    // this node's closing text into an end tag.
    if (bAttr == true)
    {
      // A null attribute value is written as name="" and reads back as an empty string.
      if (sValue == null) {sValue = "";}
      m_buffer.append(" ");
      m_buffer.append(sName);
      m_buffer.append("=\"");
      m_buffer.append(createEscapes(sValue));
      m_buffer.append("\"");
    }
    else
    {
      addChild(new StringBuffer(20).append("<").append(sName).append(">").append(createEscapes(createCDATA(sValue))).append("</").append(sName).append(">").toString());
    }
  }

  /**
   * Add a property as an attribute, or as an element with a single CDATA
   * section as a child.
   * @param sName the name of the property
   * @param bValue the value of the property
   * @param bAttr the property should be an attribute, otherwise it should be
   *        a property
   */
  public void addProperty(String sName, boolean bValue, boolean bAttr)
  {
    addProperty(sName, new Boolean(bValue).toString(), bAttr);
  }

  /**
   * Add a property as an attribute, or as an element with a single CDATA
   * section as a child.
   * @param sName the name of the property
   * @param bValue the value of the property
   */
  public void addProperty(String sName, boolean bValue)
  {
    addProperty(sName, bValue, true);
  }

  /**
   * Add a property as an attribute, or as an element with a single CDATA
   * section as a child.
   * @param sName the name of the property
   * @param iValue the value of the property
   * @param bAttr the property should be an attribute, otherwise it should be
   *        a property
   */
  public void addProperty(String sName, int iValue, boolean bAttr)
  {
    addProperty(sName, new Integer(iValue).toString(), bAttr);
  }

  /**
   * Add a property as an attribute, or as an element with a single CDATA
   * section as a child.
   * @param iValue the value of the property
   */
  public void addProperty(String sName, int iValue)
  {
    addProperty(sName, iValue, true);
  }

  /**
   * Add a property as an attribute, or as an element with a single CDATA
   * section as a child.
   * @param sName the name of the property
   * @param dValue the value of the property
   * @param bAttr the property should be an attribute, otherwise it should be
   *        a property
   */
  public void addProperty(String sName, double dValue, boolean bAttr)
  {
    // Double.toString writes 2.0 as "2.0", which getPropertyValueAsInteger cannot parse, so read
    // it back with getPropertyValueAsDouble.
    addProperty(sName, new Double(dValue).toString(), bAttr);
  }

  /**
   * Add a property as an attribute, or as an element with a single CDATA
   * section as a child.
   * @param sName the name of the property
   * @param dvalue the value of the property
   */
  public void addProperty(String sName, double dvalue)
  {
    addProperty(sName, dvalue, true);
  }

  /**
   * Add a property as an attribute, or as an element with a single CDATA
   * section as a child.
   * @param sName the name of the property
   * @param lValue the value of the property
   * @param bAttr the property should be an attribute, otherwise it should be
   *        a property
   */
  public void addProperty(String sName, long lValue, boolean bAttr)
  {
    addProperty(sName, new Long(lValue).toString(), bAttr);
  }

  /**
   * Add a property as an attribute, or as an element with a single CDATA
   * section as a child.
   * @param sName the name of the property
   * @param lValue the value of the property
   */
  public void addProperty(String sName, long lValue)
  {
    addProperty(sName, lValue, true);
  }

  /**
   * Add a property as an attribute, or as an element with a single CDATA
   * section as a child.
   * @param sName the name of the property
   * @param cVal the value of the property
   * @param bAttr the property should be an attribute, otherwise it should be
   *        a property
   */
  public void addProperty(String sName, char cVal, boolean bAttr)
  {
    addProperty(sName, new Character(cVal).toString(), bAttr);
  }

  /**
   * Add a property as an attribute, or as an element with a single CDATA
   * section as a child.
   * @param sName the name of the property
   * @param cVal the value of the property
   */
  public void addProperty(String sName, char cVal)
  {
    addProperty(sName, cVal, true);
  }

  /**
   * Add a property value as a PropertyNode object.
   * @param property the property to be bound as a child.
   */
  public void addProperty(PropertyNode property)
  {
    addChild(property);
  }


  /**
   * The first child turns the self-closing "/>" into an end tag. For name "Row", "/>" becomes
   * "/>Row>", and overwriting the first two characters gives "</Row>". m_closed keeps this from
   * running twice, which would append the name again.
   */
  protected void addChild(Object oChild)
  {
    initVector();
    if (m_closed == false)
    {
      initPost();
      m_post.append(m_name).append(">");
      m_post.setCharAt(0, '<');
      m_post.setCharAt(1, '/');
      m_nodes.addElement(oChild);
      m_closed = true;
    }
    else
    {
      m_nodes.addElement(oChild);
    }
  }

  /**
   * Return an ObjectNode for this attribute/property within the object.
   */
  public PropertyNode getProperty(String sProperty)
  {
    Node nValue = getPropertyValue(sProperty);
    PropertyNode node = null;

    // Null when neither an attribute nor a child element has that name.
    if (nValue == null) node = null;
    else node = new PropertyNode(m_scope, nValue);
    return node;
  }

  /**
   * bAttr is not consulted, so the lookup is the same as getPropertyValue(String).
   */
  protected Node getPropertyValue(String sName, boolean bAttr)
  {
    return getPropertyValue(sName);
  }

  /**
   * Returns the value of this property or <code>null</code> if the property is
   * not an attribute or child element.
   * @param sName the name of the property to be returned
   */
  protected Node getPropertyValue(String sName)
  {
    // An attribute wins over a child element of the same name. m_node must be an XMLElement for
    // the child lookup, and only the first matching child is used.
    Attr a = getAttributeByName(sName);
    if (a == null)
    {
      XMLElement node = (XMLElement)m_node;
      NodeList nlElems = node.getChildrenByTagName(sName);
      Element e = (Element)nlElems.item(0);

      if (e == null)
        return null;

      return e;
    }

    return a;
  }


  /**
   * Return the names of all the properties available in this object as an
   * enumeration of strings.
   */
  public Enumeration getPropertyNames()
  {
    // Lists attribute names only. Properties stored as child elements are not included, and an
    // element without attributes gives an empty enumeration.
    Element xe;
    xe = (Element)m_node;
    NamedNodeMap nnm;
    nnm = xe.getAttributes();
    Vector v;
    String s;
    Node n;
    v = new Vector(nnm.getLength());
    for (int i = 0; i < nnm.getLength(); i++)
    {
      n = nnm.item(i);
      s = n.getNodeName();
      v.addElement(s);
    }
    return v.elements();
  }

  /**
   * Returns the first child that is an Element, skipping text and other nodes, or null if there is
   * none.
   */
  protected Element getFirstElement()
  {
    Element eFirst = null;
    Element xe;
    xe = (Element)m_node;
    NodeList nlChildren = xe.getChildNodes();
    for(int i = 0; i < nlChildren.getLength(); i++)
    {
      Node nChild = nlChildren.item(i);
      if (nChild instanceof Element)
      {
        eFirst = (Element)nChild;
        break;
      }
    }

    return eFirst;
  }


  /**
   * Return the <code>String</code> representation of the value of a property
   * or attribute.
   * @param sName name of the property or attribute whose value is to be
   *        returned
   * @throws NoSuchPropertyException
   */
  public String getPropertyValueAsString(String sName) throws NoSuchPropertyException
  {
    Node n = getPropertyValue(sName);
    if (n != null)
    {
      if (n instanceof Attr)
      {
        Attr a = (Attr)n;
        return a.getValue();
      }
      else if (n instanceof Element)
      {
        // get child node if not attributes
        Element e = (Element)n;
        Node nChild = e.getFirstChild();
        // An element's value is read only when it has no attributes and its first child is text or
        // CDATA. An empty element, or one with attributes, falls through to
        // NoSuchPropertyException.
        if (e.getAttributes().getLength() == 0)
        {
          if (nChild instanceof Text)
          {
            return nChild.getNodeValue();
          }
          else if (nChild instanceof CDATASection)
          {
            return nChild.getNodeValue();
          }
        }
      }
    }

    throw new NoSuchPropertyException(sName);
  }

  /**
   * Return the value of the property as an <code>int</code>.
   */
  public int getPropertyValueAsInteger(String sName) throws NoSuchPropertyException
  {
    // Throws NumberFormatException for a value such as "2.0" or one with surrounding spaces.
    return Integer.valueOf(getPropertyValueAsString(sName)).intValue();
  }

  /**
   * Return the value of the property as a <code>boolean</code>.
   */
  public boolean getPropertyValueAsBoolean(String sName) throws NoSuchPropertyException
  {
    // Never throws on bad text: anything other than "true", in any case, gives false.
    return Boolean.valueOf(getPropertyValueAsString(sName)).booleanValue();
  }

  /**
   * Return the value of the property as a <code>double</code>.
   */
  public double getPropertyValueAsDouble(String sName) throws NoSuchPropertyException
  {
    return Double.valueOf(getPropertyValueAsString(sName)).doubleValue();
  }

  /**
   * Return the value of the property as a <code>long</code>.
   */
  public long getPropertyValueAsLong(String sName) throws NoSuchPropertyException
  {
    return Long.valueOf(getPropertyValueAsString(sName)).longValue();
  }

  /**
   * Return the value of the property as a <code>char</code>.
   */
  public char getPropertyValueAsChar(String sName) throws NoSuchPropertyException
  {
    // An empty value, as written for a null attribute, throws StringIndexOutOfBoundsException.
    return getPropertyValueAsString(sName).charAt(0);
  }


  private Attr getAttributeByName(String sName)
  {
    return ((Element)m_node).getAttributeNode(sName);
  }

  /**
   * Returns the total number of attributes of this object.
   */
  public int getAttributeCount()
  {
    XMLElement xe = (XMLElement)m_node;
    NamedNodeMap nnm = xe.getAttributes();

    // Returns 0 rather than failing when the element reports no attribute map.
    if (nnm != null)
      return nnm.getLength();

    return 0;
  }
}
