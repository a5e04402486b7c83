package oracle.dss.calculation.expression.gui.panels;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import oracle.bali.ewt.button.PopupButtonModel;
import oracle.dss.datautil.gui.component.BiComponentContext;

/**
 * Shows the model's actions as toolbar buttons; actions beyond the model's display limit go into a
 * ">>" button that opens a popup menu.
 */
public class ExpressionActionsPanel extends JPanel
{

    /**
     * The ComponentContext for this panel
     */
    protected BiComponentContext m_compContext;

    /**
     * The model for this panel
     */
    protected ExpressionActionsPanelModel m_model;

    /**
     * The toolbar that holds the actions for this panel
     */
    protected JToolBar  m_toolbar;

    protected static int DEFAULT_POPUP_DELAY = 100;

    /**
     * Default constructor
     */
    public ExpressionActionsPanel()
    {
        super();
    }

    /**
     * Builds the toolbar from the model. With no model or a null action array it returns early, so
     * no toolbar is created and getToolbar returns null.
     */
    public void initialize()
    {
        if (null == getModel())
            return;

        Action[] arActions = getModel().getActions();
        if (null == arActions)
            return;

        m_toolbar = new JToolBar();
        m_toolbar.setBorder(new EmptyBorder(0,0,0,0)); // remove the offset

        // A limit of zero or less means no limit. Example: 9 actions with a limit of 7 give 7
        // buttons plus ">>" holding the last 2; with a limit of 0 all 9 become buttons.
        int nMaxActions = getModel().getMaximumDisplaybleActions();
        int nNumActionsToAdd = arActions.length;

        // Check to see if we need to limit the number of toolbar actions
        if (arActions.length > nMaxActions && nMaxActions > 0) {
            nNumActionsToAdd = nMaxActions;
        }

        for (int i = 0; i < nNumActionsToAdd; i++) {
            m_toolbar.add(arActions[i]);
        }

        // Reached only when the limit cut the list, so the popup always holds at least one action.
        if (arActions.length > nNumActionsToAdd) {
            Vector vExtraActions = new Vector();
            for (int i = nNumActionsToAdd; i < arActions.length; i++) {
                vExtraActions.add(arActions[i]);
            }

            DisplayExtendedActions displayExtendedActions =
            new DisplayExtendedActions(null, (Action[])vExtraActions.toArray(new Action[vExtraActions.size()])) ;
            // JToolBar.add returns the button it created for the action; its model is replaced
            // below so that pressing it opens the popup.
            JButton buttonMoreActions = m_toolbar.add(displayExtendedActions);
            JPopupMenu popupMenu = displayExtendedActions.getExtendedActionsPopupMenu();

            // Connect the popup and this button
            PopupButtonModel popupButtonModel = new PopupButtonModel(buttonMoreActions, popupMenu);
            popupButtonModel.setDelay(DEFAULT_POPUP_DELAY);
            buttonMoreActions.setModel(popupButtonModel);
        }

        setLayout(new BorderLayout());
        add(m_toolbar, BorderLayout.CENTER);
    }

    public void setModel(ExpressionActionsPanelModel model)
    {
        m_model = model;
    }

    public ExpressionActionsPanelModel getModel()
    {
        return m_model;
    }

    public BiComponentContext getComponentContext()
    {
        return m_compContext;
    }

    public void setComponentContext(BiComponentContext compContext)
    {
        m_compContext = compContext;
    }

    public JToolBar getToolbar()
    {
        return m_toolbar;
    }

    /**
     * Action behind the ">>" button; it carries the label and the overflow actions, while the
     * button's PopupButtonModel does the work.
     */
    public static class DisplayExtendedActions extends AbstractAction
    {

        /**
         * The actions that should go in the extended popup menu
         */
        protected Action[] m_arExtendedActions;

        /**
         * This constructor takes an array of actions that will be displayed in the
         * popup menu.
         * @param extendedActions the Actions
         */
        public DisplayExtendedActions(ExpressionActionsPanel owner, Action[] extendedActions)
        {
            super(">>");

            // Take a ref to the actions
            m_arExtendedActions = extendedActions;
        }

        /**
         * Factory for the popup menu for the extended actions
         * @return  the JPopupMenu for the extended actions
         */
        public JPopupMenu getExtendedActionsPopupMenu()
        {
            // A new menu is built on each call, holding the constructor's Action objects in their
            // given order.
            JPopupMenu popupMenu = new JPopupMenu();

            // Add all the actions to the menu
            for (int i = 0; i < m_arExtendedActions.length; i++) {
                popupMenu.add(m_arExtendedActions[i]);
            }

            return popupMenu;
        }

        /**
         * Empty implementation. Button already handles
         * @param e
         */
        public void actionPerformed(ActionEvent e)
        {
            // nothing to do
        }
    }
}
