/*
 * Represents a dotted object name, made of an optional path token followed by name components. The
 * image is the path's image followed by the components joined with ".". The begin position comes
 * from the path when there is one, and otherwise from the first component. The end position always
 * comes from the last component, so these getters need at least one component.
 */
package oracle.dss.calculation.expression.resolver.token;

import java.util.ArrayList;

/**
 * Represents an object name token.
 */
public class ObjectNameToken extends ExpressionToken
{
    protected SimpleExpressionToken m_objectPath;
    protected ArrayList m_arNameComponents;
    protected int m_nObjectType = 1;

    /**
     * Constructs an object name token
     * @param iTokenType
     * @param objectPath
     * @param arObjectNameComponents
     * @param iObjectType
     */
    public ObjectNameToken(int iTokenType, SimpleExpressionToken objectPath, ArrayList arObjectNameComponents,
                           int iObjectType)
    {
        super(iTokenType);

        m_objectPath = objectPath;
        m_arNameComponents = arObjectNameComponents;
        // The constructor argument always replaces the default of 1.
        m_nObjectType = iObjectType;
    }

    /**
     * Returns the object path token.
     * @return Object path token.
     */
    public SimpleExpressionToken getObjectPath()
    {
        return m_objectPath;
    }

    /**
     * Returns the collection of object name component tokens.
     * @return Object name component tokens.
     */
    public ArrayList getNameComponents()
    {
        // A null list yields a fresh empty list on each call, so anything added to it is not kept.
        return (null == m_arNameComponents) ? new ArrayList() : m_arNameComponents;
    }

    /**
     * Returns the type of object which this token represents.
     * @return Type of object.
     */
    public int getObjectType()
    {
        return m_nObjectType;
    }

    public String getImage()
    {
        StringBuffer sb = new StringBuffer("");
        SimpleExpressionToken objPath = getObjectPath();
        if (null != objPath)
        {
            // No separator goes between the path and the first component. For example, path "X"
            // with components "A" and "B" gives "XA.B".
            sb = sb.append(objPath.getImage());
        }
        ArrayList arToken = getNameComponents();
        for (int i = 0; i < arToken.size(); i ++)
        {
            ExpressionToken em = ((ExpressionToken) arToken.get(i));
            sb = sb.append(em.getImage());
            // The dot goes only between components, never after the last one.
            if(i < arToken.size() -1)
                sb = sb.append(".");
        }
        return sb.toString();
    }

    public int getBeginLine()
    {
        SimpleExpressionToken objPath = getObjectPath();
        if (null != objPath)
        {
            return objPath.getBeginLine();
        }
        // With no path and no components, this index lookup throws IndexOutOfBoundsException.
        ArrayList arTokens = getNameComponents();
        return ((ExpressionToken) arTokens.get(0)).getBeginLine();
    }

    public int getBeginColumn()
    {
        SimpleExpressionToken objPath = getObjectPath();
        if (null != objPath)
        {
            return objPath.getBeginColumn();
        }
        ArrayList arTokens = getNameComponents();
        return ((ExpressionToken) arTokens.get(0)).getBeginColumn();
    }

    public int getEndLine()
    {
        // The path is ignored here, since the end position always comes from the last name
        // component. An empty component list makes the index -1 and throws.
        ArrayList arTokens = getNameComponents();
        return ((ExpressionToken) arTokens.get(arTokens.size() - 1)).getEndLine();
    }

    public int getEndColumn()
    {
        ArrayList arTokens = getNameComponents();
        return ((ExpressionToken) arTokens.get(arTokens.size() - 1)).getEndColumn();
    }

}
