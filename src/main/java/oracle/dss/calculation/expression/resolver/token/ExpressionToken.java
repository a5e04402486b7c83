package oracle.dss.calculation.expression.resolver.token;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.dss.calculation.expression.CalcExpressionConstants;
import oracle.dss.util.ErrorHandler;

/**  
 * Represents an expressions tree token.
 * <p>This token represents information and functionality required to create an expression 
 * tree while parsing expressions associated with the grammar defined.
 */
public abstract class ExpressionToken implements CalcExpressionConstants
{
    // Type of token
    protected int m_nTokenType = -1;

    // Resolved symbols.
    // These are identifiers that are used to resolve this token.
    // For example if this token represents an ObjectNameToken.
    // its resolved symbols could be considered the name of 
    // Cube, Dimension or Member
    protected Object m_resolvedObject;

    // Parent expression token
    protected ExpressionToken m_parent;

    // Child expression token
    protected ArrayList m_arChildren;

    // Map of attributes associated with the token
    protected HashMap m_hTokenAttributes;
    /**
     * Constructs an expressions tree token.
     * @param tokenType Type of token.
     */
    public ExpressionToken(int tokenType)
    {
        // Children and attributes start out empty, never null, so callers can iterate over them
        // and put values without checks.
        m_arChildren = new ArrayList();
        m_hTokenAttributes = new HashMap();
        m_nTokenType = tokenType;
    }

    /**
     * Returns the resolved symbols associated with this token.
     *
     * The representation of the symbols is opaque to the implementation
     * of the parser.
     * @return Associated resolved symbols for this token
     * @see #setResolvedObject
     */
    public Object getResolvedObject()
    {
        return m_resolvedObject;
    }

    /**
     * Sets the resolved symbols associated with this token.
     *
     * The representation of the symbols is opaque to the implementation
     * of the parser.
     * @param symbols Resolved symbols
     * @see #getResolvedObject
     */
    public void setResolvedObject(Object symbols)
    {
        m_resolvedObject = symbols;
    }

    /**
     * Returns the parent token.
     * @return Parent token.
     * @see #setParent
     */
    public ExpressionToken getParent()
    {
        return m_parent;
    }

    /**
     * Sets the parent token.
     * @param parent Parent token
     * @see #getParent
     */
    public void setParent(ExpressionToken parent)
    {
        m_parent = parent;
    }

    /**
     * Returns all children for the token.
     * @return list of all children.
     */
    public ArrayList getChildren()
    {
        return m_arChildren;
    }

    /**
     * Sets the parent on the child and adds the child to the parent's
     * array of children.
     * @param child
     */
    public void addChild(ExpressionToken child)
    {
        // Keeps both directions of the link in step. A child added to a second parent is not
        // removed from the first, so it appears in both lists but reports only the latest parent.
        m_arChildren.add(child);
        child.setParent(this);
    }

    /**
     * Inserts the child at the given location in the parent's array of
     * children and sets the parent on the child.
     * @param child
     * @param location
     */
    public void addChild(ExpressionToken child, int location)
    {
        // location must be from 0 to size, otherwise ArrayList throws IndexOutOfBoundsException.
        m_arChildren.add(location, child);
        child.setParent(this);
    }

    /**
     * Removes child from array of children and sets its parent to null.
     * @param child
     */
    public void removeChild(ExpressionToken child)
    {
        // Removal matches by equals. The parent is cleared even if the child was not in the list.
        m_arChildren.remove(child);
        child.setParent(null);
    }

    /**
     * Removes children from array of children at the given location and sets its
     * parent to null.
     * @param childLocation
     */
    public void removeChild(int childLocation)
    {
        // A bad index throws before any parent is changed.
        ExpressionToken child = (ExpressionToken) m_arChildren.remove(childLocation);
        child.setParent(null);
    }

    /**
     * Returns the represented string image of the token.
     * @return Token's string image.
     */
    public abstract String getImage();

    /**
     * Returns token's begin line in expression.
     * @return Token's begin line in expression.
     * @see #getEndLine
     */
    public abstract int getBeginLine();

    /**
     * Returns token's begin column in expression.
     * @return Token's begin column in expression.
     * @see #getEndColumn
     */
    public abstract int getBeginColumn();

    /**
     * Returns token's end line in expression.
     * @return Token's end line in expression.
     * @see #getBeginLine
     */
    public abstract int getEndLine();

    /**
     * Returns token's end column in expression.
     * @return Token's end column in expression.
     * @see #getBeginColumn
     */
    public abstract int getEndColumn();

    /**
     * Returns the token type.
     * @return Token type.
     * @see #setTokenType
     */
    public int getTokenType()
    {
        return m_nTokenType;
    }

    /**
     * Sets the token type.
     * @param tokenType
     * @see #getTokenType
     */
    public void setTokenType(int tokenType)
    {
        m_nTokenType = tokenType;
    }

    /**
     * Validates content of token.
     * @return true if validation succeeds.
     */
    public boolean validate()
    {
        // -1 is the unset type. Subclasses add their own checks on top of this one.
        return (m_nTokenType != -1);
    }

    /**
     * Dumps tree information to a print writer
     * @param out Print writer
     * @param iLevel tree indentation level
     */
    public void dumpTree(PrintWriter out, int iLevel)
    {
        outputExpressionTokenTree(this, out, iLevel);
    }

    /**
     * Dumps tree information to a error handler
     * @param out Error handler
     * @param iLevel tree indentation level
     */
    public void dumpTree(ErrorHandler out, int iLevel)
    {
        outputExpressionTokenTree(this, out, iLevel);
    }

    /**
     * Returns a map with the token's attributes.
     * @return Token attributes
     */
    public HashMap getTokenAttributes()
    {
        return m_hTokenAttributes;
    }

    /**
     * Outputs the expression token to given object.
     * @param et Expression token
     * @param out Output stream
     * @param iLevel indentation level.
     */
    protected void outputExpressionTokenTree(ExpressionToken et, Object out, int iLevel)
    {
        // Indents three spaces per level, e.g. level 2 gives six spaces before the token's
        // toString(). Children are written depth-first at level + 1. The tree must be acyclic,
        // because recursion follows children with no visited set.
        StringBuffer tab = new StringBuffer();
        ArrayList arChildren;
        ExpressionToken expChild;

        for (int i = 0; i < iLevel; i ++)
        {
            tab.append("   ");
        }
        tab.append(et.toString());

        outputContent(out, tab.toString());

        arChildren = et.getChildren();
        for (int i = 0; i < arChildren.size(); i ++)
        {
            expChild = (ExpressionToken) arChildren.get(i);
            outputExpressionTokenTree(expChild, out, iLevel + 1);
        }
    }

    protected void outputContent(Object out, String strContent)
    {
        Class errorHandlerClass;

        try
        {
            // Matches by runtime class, so one method serves both output kinds. Any other object
            // is ignored without error. out must not be null.
            errorHandlerClass = Class.forName("oracle.dss.util.ErrorHandler");
            if (errorHandlerClass.isAssignableFrom(out.getClass()))
            {
                ErrorHandler eh = (ErrorHandler) out;
                // Traces under the concrete subclass name, with "dumpTree" as the method label.
                eh.trace(strContent, getClass().getName(), "dumpTree");
            }
            else
            {
                Class printWriterClass = Class.forName("java.io.PrintWriter");
                if (printWriterClass.isAssignableFrom(out.getClass()))
                    ((PrintWriter) out).println(strContent);
            }
        }
        catch (Throwable t)
        {
            // Any failure, checked or not, propagates unchanged instead of being wrapped.
            throw rethrow(t);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so checked exceptions pass through without a throws clause. The
        // RuntimeException return type lets callers write "throw rethrow(t)" to end the path.
        throw (T) thrown;
    }

}
