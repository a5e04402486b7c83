/*
 * Records whether a grammar element is supported, identified either by a function object or by a
 * token type and image; each constructor sets one identity plus the flag.
 */
package oracle.dss.calculation.expression.resolver;

/**
 * Whether a function, or a token of a type and image, is supported.
 */
public class GrammarMetadata
{
  public GrammarMetadata(Object function, boolean bSupported)
  {
    m_function = function;
    m_bSupported = bSupported;
  }

  public GrammarMetadata(int nTokenType, String strImage, boolean bSupported)
  {
    m_nTokenType = nTokenType;
    m_strImage = strImage;
    m_bSupported = bSupported;
  }

  public int getTokenType()
  {
    return m_nTokenType;
  }

  public String getImage()
  {
    return m_strImage;
  }

  public boolean isSupported()
  {
    return m_bSupported;
  }

  protected Object m_function;
  /**
   * Stays -1 for metadata built from a function.
   */
  protected int m_nTokenType = -1;
  protected String m_strImage;
  protected boolean m_bSupported;
}
