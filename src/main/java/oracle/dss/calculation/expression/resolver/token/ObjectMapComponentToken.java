/*
 * A terminal token that can carry a separate display token. When the display token is set, the
 * image and all four positions come from it; otherwise they come from the values passed to the
 * superclass constructor.
 */
package oracle.dss.calculation.expression.resolver.token;

/**
 * Represents an object map's component token.
 */
public class ObjectMapComponentToken extends SimpleExpressionToken
{
	private ExpressionToken m_displayToken;

	/**
	 * The positions pass straight through, in order, as the superclass's.
	 */
	public ObjectMapComponentToken(int iTokenType, String imageName, int iBeginLine, int iBeginColumn,
								   int iEndLine, int iEndColumn, SimpleExpressionToken displayToken)
	{
		super(iTokenType,imageName,iBeginLine,iBeginColumn,iEndLine,iEndColumn);
		// A null display token is allowed here, and the getters then fall back to the superclass
		// values.
		m_displayToken = displayToken;
	}	
	
	/**
	 * Returns the uninterpreted form of the component.
	 */
	public ExpressionToken getDisplayToken()
	{
		return m_displayToken;
	}
	
	@Override
	public String getImage()
	{
		return (m_displayToken != null) ? m_displayToken.getImage() : super.getImage();
	}
	
	@Override
	public int getBeginLine()
	{
		return (m_displayToken != null) ? m_displayToken.getBeginLine() : super.getBeginLine();
	}
	
	@Override
	public int getBeginColumn()
	{
		return (m_displayToken != null) ? m_displayToken.getBeginColumn() : super.getBeginColumn();
	}
	
	@Override
	public int getEndLine()
	{
		return (m_displayToken != null) ? m_displayToken.getEndLine() : super.getEndLine();
	}
	
	@Override
	public int getEndColumn()
	{
		return (m_displayToken != null) ? m_displayToken.getEndColumn() : super.getEndColumn();
	}
	
	public boolean setDisplayToken(ExpressionToken displayToken)
	{
		// A null argument is refused and the current display token is kept. Once set, the display
		// token cannot be cleared through this method.
		if (null == displayToken)
		{
			return false;
		}
		
        m_displayToken = displayToken;
		return true;
	}
}
