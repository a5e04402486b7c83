package oracle.dss.calculation.expression.resolver.token;

import java.util.ArrayList;

/**
 * Represents an object map token.
 */
public class ObjectMapToken extends ExpressionToken
{
    /**
     * May be null. getObjectMapComponents then returns a new empty list, so additions to that
     * result are lost.
     */
    protected ArrayList m_arObjectMapComponents;
    protected int m_nObjectType = 1;

    /**
     * Constructs an object map token
     * @param iTokenType
     * @param arObjectMapComponents
     * @param iObjectType
     */
    public ObjectMapToken(int iTokenType, ArrayList arObjectMapComponents, int iObjectType)
    {
        super(iTokenType);

        m_arObjectMapComponents = arObjectMapComponents;
        m_nObjectType = iObjectType;
    }

    /**
     * Returns the collection of object map component tokens.
     * @return Object map component tokens.
     */
    public ArrayList getObjectMapComponents()
    {
        return (null == m_arObjectMapComponents) ? new ArrayList() : m_arObjectMapComponents;
    }

    /**
     * Returns the type of object which this token represents.
     * @return Type of object.
     */
    public int getObjectType()
    {
        return m_nObjectType;
    }

    /**
     * Components are concatenated with no separator, unlike ObjectNameToken, which joins names
     * with dots.
     */
    public String getImage()
    {
        StringBuffer sb = new StringBuffer("");
        ArrayList     arToken = getObjectMapComponents();
        for (int i = 0; i < arToken.size(); i ++)
        {
            ExpressionToken em = ((ExpressionToken) arToken.get(i));
            sb = sb.append(em.getImage());
        }
        return sb.toString();
    }

    /**
     * The span runs from the first component to the last. With no components, these methods throw
     * IndexOutOfBoundsException.
     */
    public int getBeginLine()
    {
        ArrayList arTokens = getObjectMapComponents();
        return ((ExpressionToken) arTokens.get(0)).getBeginLine();
    }

    public int getBeginColumn()
    {
        ArrayList arTokens = getObjectMapComponents();
        return ((ExpressionToken) arTokens.get(0)).getBeginColumn();
    }

    public int getEndLine()
    {
        ArrayList arTokens = getObjectMapComponents();
        return ((ExpressionToken) arTokens.get(arTokens.size() - 1)).getEndLine();
    }

    public int getEndColumn()
    {
        ArrayList arTokens = getObjectMapComponents();
        return ((ExpressionToken) arTokens.get(arTokens.size() - 1)).getEndColumn();
    }

}
