package oracle.dss.calculation.expression.resolver.token;

import java.util.ArrayList;

/**
 * Represents a compound token.
 * A compound token represents a grammar rule that has a set of operator tokens and
 * one child expression token.
 * Examples of rules with this type of token are parenthetic expressions
 * and mathematical functions.  
 */
public class CompoundToken extends ExpressionToken
{
    /**
     * Operator tokens, such as brackets or a function name, are kept apart from the children list.
     * Image and position come only from these tokens.
     */
    protected ArrayList m_arChildOperatorTokens;

    /**
     * Constructs a compound expression token.
     * @param iTokenType Type of token.
     * @param arOperatorTokens Array of operator tokens.
     */
    public CompoundToken(int iTokenType, ArrayList arOperatorTokens)
    {
        super(iTokenType);
        m_arChildOperatorTokens = arOperatorTokens;
    }

    /**
     * Returns the array of operator tokens in this token.
     * This array does not have the same number of elements
     * as the children array.
     * @return Array of operator tokens.
     */
    public ArrayList getChildOperatorTokens()
    {
        return m_arChildOperatorTokens;
    }

    /**
     * Joins operator images with single spaces, e.g. "(" and ")" give "( )". The child expression
     * is not part of the image.
     */
    public String getImage()
    {
        StringBuffer sb = new StringBuffer("");
        ArrayList arTokens = getChildOperatorTokens();
        for (int i = 0; i < arTokens.size(); i ++)
        {
            sb = sb.append(((ExpressionToken) arTokens.get(i)).getImage());
            // Set spaces inbetween
            if(i < arTokens.size() - 1)
                sb = sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * The span starts at the first operator token and ends at the last. An empty operator list
     * throws IndexOutOfBoundsException.
     */
    public int getBeginLine()
    {
        ArrayList arTokens = getChildOperatorTokens();
        return ((ExpressionToken) arTokens.get(0)).getBeginLine();
    }

    public int getBeginColumn()
    {
        ArrayList arTokens = getChildOperatorTokens();
        return ((ExpressionToken) arTokens.get(0)).getBeginColumn();
    }

    public int getEndLine()
    {
        ArrayList arTokens = getChildOperatorTokens();
        return ((ExpressionToken) arTokens.get(arTokens.size() - 1)).getEndLine();    }

    public int getEndColumn()
    {
        ArrayList arTokens = getChildOperatorTokens();
        return ((ExpressionToken) arTokens.get(arTokens.size() - 1)).getEndColumn();
    }

}
