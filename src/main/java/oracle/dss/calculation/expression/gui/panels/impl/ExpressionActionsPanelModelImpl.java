package oracle.dss.calculation.expression.gui.panels.impl;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.dss.calculation.expression.gui.ExpressionAction;
import oracle.dss.calculation.expression.gui.ExpressionGuiConstants;
import oracle.dss.calculation.expression.gui.ImageCache;
import oracle.dss.calculation.expression.gui.editor.ExpressionDocument;
import oracle.dss.calculation.expression.gui.panels.EditorPanel;
import oracle.dss.calculation.expression.gui.panels.ExpressionActionsPanelModel;
import oracle.dss.datautil.gui.component.BiComponentContext;

/**
 * Model for the expression actions toolbar; by default it offers a single validate action, shown
 * as a button.
 */
public class ExpressionActionsPanelModelImpl extends ExpressionActionsPanelModel implements ExpressionGuiConstants
{
    /**
     * The Actions for the interface
     */
    protected Action[] m_defaultActions;

    /**
     * The BiComponentContext instance for this interface
     */
    protected BiComponentContext m_compContext;

    public ExpressionActionsPanelModelImpl(BiComponentContext compContext, EditorPanel editorPanel)
    {
        super();

        // The context is set before the actions are built, because the validate action reads its
        // name and tooltip through owner.getComponentContext().
        setComponentContext(compContext);

        initializeActions(editorPanel);
    }

    /**
     * @see oracle.dss.calculation.expression.gui.panels.ExpressionActionsPanelModel#getActions
     * @return
     */
    public Action[] getActions()
    {
        return m_defaultActions;
    }

    /**
     * Implementation of the BiComponentContext accessor
     * @return  the interface BiComponentContext
     */
    public BiComponentContext getComponentContext()
    {
        return m_compContext;
    }

    /**
     * Implementation of the BiComponentContext accessor
     * @param context   the interface BiComponentContext
     */
    public void setComponentContext(BiComponentContext context)
    {
        m_compContext = context;
    }


    protected void initializeActions(EditorPanel editorPanel)
    {
        Vector vExpressionActions = new Vector();

        // The order in this vector is the toolbar order.
        vExpressionActions.add(new ValidateExpression(this, editorPanel));

        // Convert the vector to an array
        m_defaultActions = (Action[])vExpressionActions.toArray(new Action[vExpressionActions.size()]);
    }

    /**
     * ExpressionActionsPanel uses this value in deciding between how many buttons to show and how many to throw into a popup. By default,
     * we will make all the buttons showable, which means we do not use the popup.
     * @return the number of buttons that will always be showable
     */
    public int getMaximumDisplaybleActions()
    {
        // Equal to the number of actions, so ExpressionActionsPanel never creates the ">>" popup
        // for this model.
        return getActions().length;
    }

    /**
     * A simple action to resolve an expression
     */
    public static class ValidateExpression extends ExpressionAction implements DocumentListener
    {
        /**
         * The model that owns this action
         */
        final ExpressionActionsPanelModelImpl owner;

        /**
         * The EditorPanel whose expression this action resolves
         */
        protected EditorPanel m_editorPanel;

        /**
         * Owner and editor panel are assigned before initializeAction, since property setup reads
         * the owner's context and the document lookup needs the editor panel.
         */
        public ValidateExpression(ExpressionActionsPanelModelImpl model, EditorPanel editorPanel)
        {
            super();

            // Keep a ref to the owning model
            owner = model;

            // Keep a ref to the EditorPanel
            setEditorPanel(editorPanel);

            // Initialize the display aspects of the action
            initializeAction();
        }

        /**
         * Internal accessor for the EditorPanel
         * @return  the enclosed EditorPanel
         */
        public EditorPanel getEditorPanel()
        {
            return m_editorPanel;
        }

        /**
         * Internal accessor for the EditorPanel
         * @param editorPanel   the enclosed EditorPanel
         */
        public void setEditorPanel(EditorPanel editorPanel)
        {
            m_editorPanel = editorPanel;
        }

        /**
         * @see Action#actionPerformed
         * @param e
         */
        public void actionPerformed(ActionEvent e)
        {
            // Tell the parent editor panel to resolve its expression
            getEditorPanel().resolveExpression();
        }

        /**
         * This method simply returns the parent editor pane's Document reference
         * @return  the ExpressionDocument for this action
         */
        protected ExpressionDocument getExpressionDocument()
        {
            // Return the parent expressionPane's Document
            return getEditorPanel() != null &&
                   getEditorPanel().getExpressionEditorPane() != null ? getEditorPanel().getExpressionEditorPane().
                   getExpressionDocument() : null;
        }

        /**
         * This method is responsible for creating the visual components of the action.
         * Subclasses should override this method to define Action specific values.
         */
        protected void initializeActionProperties()
        {
            // Set the Name
            putValue(Action.NAME, owner.getComponentContext().getResourceHandler().
            getResourceString(EXPRESSION_GUI_BUNDLE_CLASS, "expr_actions_validate_name"));

            // Special tip for this button
            putValue(Action.SHORT_DESCRIPTION, owner.getComponentContext().getResourceHandler().
            getResourceString(EXPRESSION_GUI_BUNDLE_CLASS, "expr_actions_validate_short_desc"));

            // Set the Icons. This Action has only a single icon
            ImageCache imageCache = ImageCache.getInstance();
            // Without a cached image the action is left with no SMALL_ICON.
            ImageIcon iconValidate = imageCache.getImage(ImageCache.IMAGE_ID_VALIDATE);
            if (null != iconValidate)
                this.putValue(Action.SMALL_ICON, iconValidate);
        }

        /**
         * This method is responsible for updating the Action state based on
         * the input governed by the ExpressionDocument.
         */
        protected void updateActionState()
        {
            /*
             * Only enable the action if there is text in the ExpressionDocument
             */
            boolean bEnableAction = false;
            // Disabled when there is no editor panel, pane or document, or when the document is
            // empty; a length of 1 or more enables it.
            ExpressionDocument exprDoc = getExpressionDocument();
            if (null != exprDoc && exprDoc.getLength() > 0)
                bEnableAction = true;

            setEnabled(bEnableAction);
        }

        /**
         * The Action should monitor the associated ExpressionDocument and enable the
         * action based on whether or not there is text associated with the Document.
         */
        protected void setupActionStateEvents()
        {
            // Listening starts only if a document exists now; a document attached later is not
            // watched, so the enabled state would not follow its edits.
            ExpressionDocument exprDoc = getExpressionDocument();
            if (null != exprDoc)
                exprDoc.addDocumentListener(this);
        }

        /**
         * @see DocumentListener#insertUpdate
         * @param be
         */
        public void insertUpdate(DocumentEvent be)
        {
            // Every document change, attribute-only changes included, recomputes the state from
            // the current length.
            updateActionState();
        }

        /**
         * @see DocumentListener#removeUpdate
         * @param be
         */
        public void removeUpdate(DocumentEvent be)
        {
            updateActionState();
        }

        /**
         * @see DocumentListener#changedUpdate
         * @param be
         */
        public void changedUpdate(DocumentEvent be)
        {
            updateActionState();
        }
    }

}
