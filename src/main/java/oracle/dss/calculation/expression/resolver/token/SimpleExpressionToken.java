package oracle.dss.calculation.expression.resolver.token;

/**
 * Represents a terminal token with easy access to its information.
 */
public class SimpleExpressionToken extends ExpressionToken
{
    private String m_strImage;
    /**
     * -1 marks an unset position, and validate rejects any negative value.
     */
    private int m_nBeginLine = -1;
    private int m_nBeginColumn = -1;
    private int m_nEndLine = -1;
    private int m_nEndColumn = -1;

	/**
	 * Constructs a simple expression token.
	 * @param iTokenType
	 * @param strImage
	 * @param iBeginLine token's begin line
	 * @param iBeginColumn token's begin column
	 * @param iEndLine token's end line
	 * @param iEndColumn token's end column
	 */
    public SimpleExpressionToken(int iTokenType, String strImage, int iBeginLine, int iBeginColumn, int iEndLine, int iEndColumn)
    {
       super(iTokenType);
       m_strImage = strImage;
       m_nBeginLine = iBeginLine;
       m_nBeginColumn = iBeginColumn;
       m_nEndLine = iEndLine;
       m_nEndColumn = iEndColumn;
    }

    public String getImage()
    {
        return m_strImage;
    }

    public int getBeginLine()
    {
        return m_nBeginLine;
    }

    public int getBeginColumn()
    {
       return m_nBeginColumn;
    }

    public int getEndLine()
    {
       return m_nEndLine;
    }

    public int getEndColumn()
    {
       return m_nEndColumn;
    }

    /**
     * Valid only with a set type, a non-empty image and all four positions at zero or more. Zero
     * counts as a valid position.
     */
    @Override
    public boolean validate()
    {
       if (super.validate()
            && m_strImage != null && m_strImage.length() > 0
            && m_nBeginLine >= 0 && m_nBeginColumn >= 0
            && m_nEndLine >= 0 && m_nEndColumn >= 0)
       {
          return true;
       }
       else
       {
          return false;
       }
    }

}
