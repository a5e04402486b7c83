package oracle.dss.calculation.expression.gui.panels.impl;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.dss.calculation.expression.gui.ExpressionAction;
import oracle.dss.calculation.expression.gui.ExpressionGuiConstants;
import oracle.dss.calculation.expression.gui.ImageCache;
import oracle.dss.calculation.expression.gui.editor.ExpressionDocument;
import oracle.dss.calculation.expression.gui.editor.ExpressionPane;
import oracle.dss.calculation.expression.gui.panels.EditorPanel;
import oracle.dss.calculation.expression.gui.panels.ExpressionActionsPanelModel;
import oracle.dss.datautil.gui.component.BiComponentContext;

/**
 * Model for the operator toolbar: one button per arithmetic operator or parenthesis, each
 * inserting its symbol into the ExpressionPane.
 */
public class ExpressionOperatorsPanelModelImpl extends ExpressionActionsPanelModel implements ExpressionGuiConstants
{
    /**
     * The Actions for the interface
     */
    protected Action[] m_defaultActions;

    /**
     * The BiComponentContext instance for this interface
     */
    protected BiComponentContext m_compContext;

    public ExpressionOperatorsPanelModelImpl(BiComponentContext compContext, ExpressionPane exprPane)
    {
        super();
        setComponentContext(compContext);
        initializeActions(exprPane);
    }

    /**
     * ExpressionActionsPanel uses this value in deciding between how many buttons to show and how many to throw into a popup.
     * @return the number of buttons that will always be showable
     */
    public int getMaximumDisplaybleActions()
    {
        // With the six actions built here, 7 keeps every operator a button with no ">>" popup;
        // only an eighth action or later would go into the popup.
        return 7;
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

    protected void initializeActions(ExpressionPane exprPane)
    {

        // The field has no initializer, so it is null on the first call from the constructor;
        // later calls keep the existing actions and ignore the new pane.
        if (null != m_defaultActions)
            // We have actions
            return;

        // The order here is the button order: + - / * ( ).
        Vector vExpressionActions = new Vector();

        // Add the OperatorActions
        vExpressionActions.add(new OperatorAction(null, exprPane, "+"));
        vExpressionActions.add(new OperatorAction(null, exprPane, "-"));
        vExpressionActions.add(new OperatorAction(null, exprPane, "/"));
        vExpressionActions.add(new OperatorAction(null, exprPane, "*"));
        vExpressionActions.add(new OperatorAction(null, exprPane, "("));
        vExpressionActions.add(new OperatorAction(null, exprPane, ")"));

        // Convert the vector to an array
        m_defaultActions = (Action[])vExpressionActions.toArray(new Action[vExpressionActions.size()]);
    }

    /**
     * Action named by the operator symbol itself, so the button label is the symbol.
     */
    public static class OperatorAction extends AbstractAction
    {
        /**
         * The parent editor pane
         */
        protected ExpressionPane m_exprPane;

        /**
         * The symbol that this Action represents. An example would be + or ( etc.
         */
        protected String m_strOperator;

        public OperatorAction(ExpressionOperatorsPanelModelImpl model, ExpressionPane exprPane, String strOperator)
        {
            super(strOperator);

            // Keep the reference to the parent editor pane
            setExpressionPane(exprPane);

            // Set the operator symbol for this Action
            setOperator(strOperator);
        }

        /**
         * Accessor for the parent ExpressionPane
         * @return
         */
        public ExpressionPane getExpressionPane()
        {
            return m_exprPane;
        }

        /**
         * Accessor for the parent ExpressionPane
         * @param exprPane   the ExpressionPane
         */
        public void setExpressionPane(ExpressionPane exprPane)
        {
            m_exprPane = exprPane;
        }

        /**
         * Accessor for the operator symbol this Action represents
         * @return  the operator symbol
         */
        public String getOperator()
        {
            return m_strOperator;
        }

        /**
         * Accessor for the operator symbol this Action represents
         * @param strOperator   the operator symbol
         */
        public void setOperator(String strOperator)
        {
            m_strOperator = strOperator;
        }

        /**
         * Delegate the action to the ExpressionPane for handling
         * @param e
         */
        public void actionPerformed(ActionEvent e)
        {
            // Padding with spaces keeps the symbol apart from neighbouring tokens: "+" is inserted
            // as " + ".
            StringBuffer sbOpName = new StringBuffer(" ").append(getOperator()).append(" ");

            // Requires a non-null ExpressionPane.
            getExpressionPane().insertExpressionContent(sbOpName.toString(), null);
        }
    }

    /**
     * A simple action to resolve an expression
     */
    public static class ValidateExpression extends ExpressionAction implements DocumentListener
    {
        /**
         * The model that owns this action
         */
        final ExpressionOperatorsPanelModelImpl owner;

        /**
         * The EditorPanel whose expression this action resolves
         */
        protected EditorPanel m_editorPanel;

        /**
         * Same validate action as in ExpressionActionsPanelModelImpl, owned by this model. Owner
         * and editor panel are set before initializeAction, since property setup reads the owner's
         * context.
         */
        public ValidateExpression(ExpressionOperatorsPanelModelImpl model, EditorPanel editorPanel)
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
            // Enabled only for a non-empty document; a missing panel, pane or document disables
            // it.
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
            // Only a document present at this point is watched for changes.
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
            // Every document change recomputes the state from the current length.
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
