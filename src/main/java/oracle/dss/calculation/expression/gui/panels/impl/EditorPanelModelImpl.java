package oracle.dss.calculation.expression.gui.panels.impl;

import java.util.Vector;

import oracle.dss.calculation.expression.CalcExpressionConstants;
import oracle.dss.calculation.expression.CalcExpressionContext;
import oracle.dss.calculation.expression.gui.panels.EditorPanelModel;
import oracle.dss.calculation.expression.model.ExpressionModel;
import oracle.dss.calculation.expression.parser.BiCalcParser;
import oracle.dss.calculation.expression.resolver.CmObjectResolver;
import oracle.dss.calculation.expression.resolver.ObjectResolver;
import oracle.dss.datautil.gui.component.BiComponentContext;
import oracle.dss.selection.Selection;

/**
 * Editor model that builds the resolver and CalcExpressionContext used to parse an expression, and
 * holds the dependent members and a Selection.
 */
public class EditorPanelModelImpl extends EditorPanelModel implements CalcExpressionConstants
{

    private Vector m_dependentMembers;
    private Selection m_selection;

    public EditorPanelModelImpl()
    {
        // Nothing to do
    }

    /**
     * Default creator for our ObjectResolver. A subclass which uses a different ObjectResolver
     * implementation should override this method.
     * @param compContext the BiComponentContext for the Object to be resolved
     * @param nExprType  the expression type, 1 for an item and 2 for a measure expression
     * @return
     */
    public ObjectResolver createObjectResolver(BiComponentContext compContext, int nExprType)
    {
        // createCalcExpressionContext asks this method, so an override supplies the context's
        // resolver.
        return reallyCreateObjectResolver(compContext, nExprType);
    }

    /**
     * Create the CalcExpressionContext that will be associated with the Expression resolution
     * and validation process.
     * @param compContext
     * @param nExprType
     * @return
     */
    public CalcExpressionContext createCalcExpressionContext(BiComponentContext compContext, int nExprType)
    {
        // A new resolver is made for every context, not shared between contexts.
        ObjectResolver objResolver = createObjectResolver(compContext, nExprType);

        // The context is filled by initialize below from the component context, so compContext
        // must not be null.
        CalcExpressionContext ctx = new CalcExpressionContext(null);

        // Initialize it
        ctx.initialize(nExprType, compContext.getDisplayLabelType(), objResolver,
                       compContext.getBIProvider(), compContext.getMetadataProvider(),
                       compContext.getResourceHandler(), compContext.getErrorHandler());

        // All done
        return ctx;
    }

    /**
     * Definition for resolving an ExpressionModel
     * @param calcContext the CalcExpressionContext instance that will be associated with the
     * evaluation
     * @param exprModel the ExpressionModel to evaluate
     *
     * @return
     */
    public ExpressionModel resolveExpression(CalcExpressionContext calcContext, ExpressionModel exprModel)
    {
        // A new parser is created on every call, so no parse state carries over between
        // expressions.
        BiCalcParser parser = BiCalcParser.createObject();

        return parser.parse(calcContext, exprModel);
    }

    /**
     * The default ignores both arguments.
     */
    protected ObjectResolver reallyCreateObjectResolver(BiComponentContext compContext, int nExprType)
    {
        // Return a normal CmObjectResolver by default
        return new CmObjectResolver();
    }


    /**
     * Set the vector of dependent members
     * @param dependentMembers
     */
    public void setDependentMembers(Vector dependentMembers)
    {
        m_dependentMembers = dependentMembers;
    }

    /**
     * Get the vector of dependent members
     * @return
     */
    public Vector getDependentMembers()
    {
        return m_dependentMembers;
    }

    /**
     * Set the Selection
     * @param selection
     */
    public void setSelection(Selection selection)
    {
        m_selection = selection;
    }

    /**
     * Get the Selection
     * @return
     */
    public Selection getSelection()
    {
        return m_selection;
    }
}
