package oracle.dss.calculation.expression.gui.panels.impl;

import java.awt.Color;
import java.util.ArrayList;

import oracle.dss.calculation.expression.gui.panels.ValidationResultsPanelModel;
import oracle.dss.datautil.gui.component.BiComponentContext;

/**
 * Holder for a validation result code and its messages, mapping the code to a display color.
 */
public class ValidateResultsPanelModelImpl extends ValidationResultsPanelModel
{
    /**
     * The BiComponentContext for this Model
     */
    protected BiComponentContext m_compContext;

    /**
     * The result of the validation operation
     */
    protected int m_nValidationResult;

    /**
     * The validation messages to present
     */
    protected ArrayList m_arValidationMessages;

    /**
     * Constructor for our Model
     * @param compContext   our BiComponentContext
     * @param nValidationResult the result of the validation operation
     * @param arValidationMessages the ValidationMessages to present
     */
    public ValidateResultsPanelModelImpl(BiComponentContext compContext, int nValidationResult,
    ArrayList arValidationMessages)
    {
        super();

        // Save our BiComponentContext
        setComponentContext(compContext);

        // Stored as given; ValidationResultsPanel treats -1 as no result yet and shows nothing.
        setValidationResult(nValidationResult);
        // The list is kept by reference, not copied, so clearValidationMessages also empties the
        // caller's list.
        setValidationMessages(arValidationMessages);
    }

    /**
     * Get the Validation result
     * @return
     */
    public int getValidationResult()
    {
        return m_nValidationResult;
    }

    /**
     * Set the Validation result
     * @param nValidationResult
     */
    public void setValidationResult(int nValidationResult)
    {
        m_nValidationResult = nValidationResult;
    }

    /**
     * Get the Validation messages
     * @return
     */
    public ArrayList getValidationMessages()
    {
        return m_arValidationMessages;
    }

    /**
     * Set the Validation messages
     * @param arValidationMessages
     */
    public void setValidationMessages(ArrayList arValidationMessages)
    {
        m_arValidationMessages = arValidationMessages;
    }

    /**
     * Accessor for this Model's BiComponentContext
     * @return  our ComponentContext
     */
    public BiComponentContext getComponentContext()
    {
        return m_compContext;
    }

    /**
     * Mutator for this Model's BiComponentContext
     * @param context   the ComponentContext
     */
    public void setComponentContext(BiComponentContext context)
    {
        m_compContext = context;
    }

    /**
     * Returns the color to be displayed based on the validation result
     */
    public Color getDisplayColor()
    {
        int nValidationResult = getValidationResult();
        // 1 shows green and 2 red; -1 and any other value show black.
        switch (nValidationResult) {

            case 1:
                return Color.green;
            case 2:
                return Color.red;

            default:
                return Color.black;
        }
    }

    public void clearValidationMessages()
    {
        // Requires a non-null message list, which is cleared in place.
        m_arValidationMessages.clear();
    }
}
