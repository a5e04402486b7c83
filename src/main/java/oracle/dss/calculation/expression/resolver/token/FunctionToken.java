package oracle.dss.calculation.expression.resolver.token;

import java.util.ArrayList;

/**
 * Represents a function token.
 * A simple function representation in a grammar is a compound
 * token that also supports an array of function arguments.
 */
public class FunctionToken extends CompoundToken
{
    /**
     * Arguments are held apart from the children list, which addChild fills separately.
     */
    protected ArrayList m_arArguments;

    /**
     * Constructs a function token.
     * @param iFunctionType Type of function
     * @param arFunctionTokens Array of tokens in rule representing function name
     * for example: (Function, Arguments). (Summarize, (expr1, expr2, expr3))
     * @param arFunctionArguments Function arguments
     */
    public FunctionToken(int iFunctionType, ArrayList arFunctionTokens, ArrayList arFunctionArguments)
    {
        super(iFunctionType, arFunctionTokens);
        m_arArguments = arFunctionArguments;
    }

    /**
     * Returns the function arguments.
     */
    public ArrayList getArguments()
    {
        return m_arArguments;
    }

    /**
     * Returns the name of the function.
     */
    public String getFunctionName()
    {
        // The name is the image of the first operator token. It is null when there are no operator
        // tokens or the first one is null.
        ExpressionToken eToken;
        ArrayList arTokens = getChildOperatorTokens();
        if ((null  == arTokens) || (arTokens.size() == 0))
            return null;

        eToken = (ExpressionToken) arTokens.get(0);
        return (eToken != null) ? eToken.getImage() : null;
    }

}
