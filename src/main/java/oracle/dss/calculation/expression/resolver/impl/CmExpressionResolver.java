/*
 * Resolves a parsed expression tree into a flat string held as each token's resolved object,
 * linking children to parents along the way. Leaves are resolved first: literals and functions
 * take their image, and object maps are handed to the context's object resolver. addChildren then
 * joins the children's resolved text according to how many children there are and whether the
 * token is compound. createRootNodeIfNeeded finally wraps the top node in a RootExpressionToken
 * that carries its text, its children and two dimension member attributes.
 */
package oracle.dss.calculation.expression.resolver.impl;

import java.util.ArrayList;

import oracle.dss.calculation.expression.CalcExpressionContext;
import oracle.dss.calculation.expression.resolver.ExpressionResolver;
import oracle.dss.calculation.expression.resolver.token.CompoundToken;
import oracle.dss.calculation.expression.resolver.token.ExpressionToken;
import oracle.dss.calculation.expression.resolver.token.ObjectMapToken;
import oracle.dss.calculation.expression.resolver.token.RootExpressionToken;
import oracle.dss.calculation.expression.resolver.token.SimpleExpressionToken;

/**
 * Implementation of expression resolver.
 *
 */
public class CmExpressionResolver extends ExpressionResolver
{
    @Override
    public Object addChildren(CalcExpressionContext context, Object token, ArrayList children)
    {
        ExpressionToken operatorToken = null;
        StringBuffer buffer;
        if (children != null)
        {
            buffer = new StringBuffer();
            // A compound token with one child is tested before the plain one-child case below, so
            // it is wrapped rather than prefixed. It needs at least two operator tokens. For
            // example, operators "(" and ")" around a child resolved to "a+b" give "(a+b)".
            if (children.size() == 1 && token instanceof CompoundToken)
            {
                ArrayList arOperatorTokens = ((CompoundToken) token).getChildOperatorTokens();
                buffer.append(((SimpleExpressionToken) arOperatorTokens.get(0)).getImage());
                buffer.append(((ExpressionToken) children.get(0)).getResolvedObject());
                buffer.append(((SimpleExpressionToken) arOperatorTokens.get(1)).getImage());
                ((ExpressionToken) token).setResolvedObject(buffer.toString());
                ((ExpressionToken) token).addChild((ExpressionToken) children.get(0));
            }
            else if (children.size() == 2)
            {
                // On i = 0, child 0 is linked and the text is built as left, operator and right.
                // On i = 1, child 1 is linked and the loop breaks before reading past the end. For
                // example, children "a" and "b" with the token resolved to "+" give "a+b". The
                // token's own resolved object must already hold the operator text.
                for (int i = 0; i < children.size(); i++) 
                {                    
                    ((ExpressionToken) token).addChild((ExpressionToken) children.get(i));
                    if (i == children.size() - 1)
                        break;
                    buffer.append(((ExpressionToken) children.get(i)).getResolvedObject());
                    buffer.append(((ExpressionToken) token).getResolvedObject());
                    buffer.append(((ExpressionToken) children.get(i+1)).getResolvedObject());                                                          
                }
                operatorToken = (ExpressionToken) token;
                operatorToken.setResolvedObject(buffer.toString());
                token = operatorToken;                    
            }
            else if (children.size() == 1)
            {
                ((ExpressionToken) token).addChild((ExpressionToken) children.get(0));
                // The token's own resolved text is put before the child's. For example, "-" and
                // "5" give "-5".
                buffer.append(((ExpressionToken) token).getResolvedObject());
                buffer.append(((ExpressionToken) children.get(0)).getResolvedObject());
                ((ExpressionToken) token).setResolvedObject(buffer.toString());
            }        
        }
        // A null list, or a size other than one or two, returns the token unchanged, with no
        // children linked.
        return token;
    }

    @Override
    public Object createRootNodeIfNeeded(CalcExpressionContext context, Object expressionNode)
    {
        ExpressionToken expToken = null;
        ArrayList arCompTokens = null;
        Object resolvedObject = null;
        String member = null, level = null;
        expToken = new RootExpressionToken(1);
        resolvedObject = ((ExpressionToken) expressionNode).getResolvedObject();
        expToken.setResolvedObject(resolvedObject);
        arCompTokens = ((ExpressionToken) expressionNode).getChildren();
        // Both attributes are copied to the root only when both are non-null. If either one is
        // missing, neither is copied.
        member = (String) ((ExpressionToken) expressionNode).getTokenAttributes().get("token_attr_rexolved_dimension_member");
        level = (String) ((ExpressionToken) expressionNode).getTokenAttributes().get("token_attr_rexolved_dimension_member_level");
        if(member != null && level != null)
        {
            expToken.getTokenAttributes().put("token_attr_rexolved_dimension_member", member);
            expToken.getTokenAttributes().put("token_attr_rexolved_dimension_member_level", level);
        }
        // addChild sets each child's parent to the new root. The node passed in is not itself
        // added under the root.
        if (arCompTokens != null)
        {
            for (int i = 0; i < arCompTokens.size(); i++)
            {
                expToken.addChild((ExpressionToken) arCompTokens.get(i));
            }
        return expToken;
        }
            else
        return expToken;
    }
    
    @Override
    public Object resolveObject(CalcExpressionContext context, ObjectMapToken objectMapToken)
    {
        // The returned token replaces the argument, so the caller gets whatever the context's
        // object resolver produced.
        objectMapToken = (ObjectMapToken)context.getObjectResolver().resolveObject(context, objectMapToken);
        return objectMapToken;
    }

    @Override
    public Object resolveFunction(CalcExpressionContext context, ExpressionToken functionToken)
    {
        // For compound and function tokens, getImage joins the operator images with single spaces.
        functionToken.setResolvedObject(functionToken.getImage());
        return functionToken;
    }

    @Override
    public Object resolveLiteral(CalcExpressionContext context, SimpleExpressionToken literalToken)
    {
        literalToken.setResolvedObject(literalToken.getImage());
        return literalToken;
    }
}
