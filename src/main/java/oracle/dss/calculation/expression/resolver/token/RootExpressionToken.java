package oracle.dss.calculation.expression.resolver.token;

/**
 * The root of an expression tree. Its image is the resolved text of the whole expression; its span
 * runs from its first child to its last (-1 without children).
 */
public class RootExpressionToken extends ExpressionToken
{
    public RootExpressionToken(int tokenType)
    {
        super(tokenType);
    }

    public String getImage()
    {
        return (null == getResolvedObject()) ? "" : getResolvedObject().toString();
    }

    public int getBeginLine()
    {
        return m_arChildren.isEmpty() ? -1 : ((ExpressionToken) m_arChildren.get(0)).getBeginLine();
    }

    public int getBeginColumn()
    {
        return m_arChildren.isEmpty() ? -1 : ((ExpressionToken) m_arChildren.get(0)).getBeginColumn();
    }

    public int getEndLine()
    {
        return m_arChildren.isEmpty() ? -1 : ((ExpressionToken) m_arChildren.get(m_arChildren.size() - 1)).getEndLine();
    }

    public int getEndColumn()
    {
        return m_arChildren.isEmpty() ? -1 : ((ExpressionToken) m_arChildren.get(m_arChildren.size() - 1)).getEndColumn();
    }
}
