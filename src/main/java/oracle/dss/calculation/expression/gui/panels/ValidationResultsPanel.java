package oracle.dss.calculation.expression.gui.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.dss.calculation.expression.CalcExpressionConstants;
import oracle.dss.calculation.expression.ValidationResultInfo;
import oracle.dss.calculation.expression.gui.ExpressionGuiConstants;
import oracle.dss.calculation.expression.gui.panels.impl.ValidateResultsPanelModelImpl;
import oracle.dss.datautil.gui.component.BiComponentContext;
import oracle.dss.queryBuilder.SelectionHeader;

/**
 * Collapsible panel listing the validation messages for an expression, colored by the model's
 * validation result.
 */
public class ValidationResultsPanel extends JPanel implements ExpressionGuiConstants, CalcExpressionConstants
{
    protected BiComponentContext m_compContext;

    /**
     * The list which will display the validation information
     */
    protected JList m_listValidationResults;

    /**
     * The SelectionHeader
     */
    protected SelectionHeader m_header;

    /**
     * The model which defines the contents of the panel
     */
    protected ValidationResultsPanelModel m_model;

    /**
     * The border used for list cells that do not have focus
     */
    protected static Border LIST_CELL_NO_FOCUS_BORDER = new EmptyBorder(1, 1, 1, 1);

    public ValidationResultsPanel()
    {
        // Nothing to do in here
    }

    /**
     * setModel runs here before initialize, while the list does not exist yet; the -1 result makes
     * updateDisplay return before it reaches the list.
     */
    public ValidationResultsPanel(BiComponentContext compContext)
    {
        // Keep the BiComponentContext around
        setComponentContext(compContext);

        // Create the Model for this Panel; -1 means no validation result yet
        setModel(new ValidateResultsPanelModelImpl(compContext, -1, null));

    }

    /**
     * The initialize method is responsible for the creation and layout of the Panel's UI
     * components
     */
    public void initialize()
    {
        // Create the Panel that will be the content of the Panel
        JPanel contentPanel = getRealContent();
        // An overriding getRealContent may return null, and then no header is built. The header
        // title is read through the component context, so a context must be set before initialize.
        if (null == contentPanel)
            return;

        // Create the selection header
        m_header = new SelectionHeader(getComponentContext().getResourceHandler().
        getResourceString(ExpressionGuiConstants.EXPRESSION_GUI_BUNDLE_CLASS, "validation_results_header"),
        contentPanel);

        // Initially setNothing visible
        m_header.setContentVisible(false);

        // Setup the layout of the wrapper panel
        setLayout(new BorderLayout());

        // Add the SelectionHeader as our primary content
        add(m_header, BorderLayout.CENTER);
    }

    /**
     * Builds a two-row grid: an empty label on top, then the scrolling list, which takes all extra
     * height through its weighty of 1.0.
     */
    protected JPanel getRealContent()
    {
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());

        // Create the list and set components for it
        m_listValidationResults = new ValidationResultsList(null);

        // Empty label in the first row, above the list
        contentPanel.add(new JLabel(),
                         new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
                         GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        m_listValidationResults.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The renderer is given this panel because it reads its resource strings through
        // getComponentContext.
        m_listValidationResults.setCellRenderer(new ValidationResultsListRenderer(this, LIST_CELL_NO_FOCUS_BORDER));
        // Fills the new list from whatever model is already set.
        updateDisplay();
        contentPanel.add(new JScrollPane(m_listValidationResults),
                         new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                         GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        return contentPanel;
    }

    /**
     * Return this Panel's BiComponentContext
     * @return  our BiComponentContext
     */
    public BiComponentContext getComponentContext()
    {
        return m_compContext;
    }

    /**
     * Set the Panel BiComponentContext instance
     * @param context    the BiComponentContext
     */
    public void setComponentContext(BiComponentContext context)
    {
        m_compContext = context;
    }

    /**
     * Return this Panel's model
     * @return  our ValidationResultPanelModel
     */
    public ValidationResultsPanelModel getModel()
    {
        return m_model;
    }

    /**
     * Update the Panel's model
     * @param model the ValidationResultsPanelModel for the Panel
     */
    public void setModel(ValidationResultsPanelModel model)
    {
        m_model = model;
        // A model whose result is not -1 and that has messages writes to the list, so such a model
        // is set only after initialize has built the list.
        updateDisplay();
    }

    /**
     * Return's the SelectionHeader instance
     * @return  the SelectionHeader
     */
    public SelectionHeader getSelectionHeader()
    {
        return m_header;
    }

    /**
     * The updateDisplay method is responsible for updating the GUI from the model data.
     */
    public void updateDisplay()
    {

        // Returns with no model, a -1 result, or no messages; in those cases the list keeps
        // whatever it showed before.
        ValidationResultsPanelModel model = getModel();
        if (null == model || -1 == getModel().getValidationResult())
            return;

        // Get the validation messages
        ArrayList arMessages = model.getValidationMessages();
        if (null == arMessages || 0 == arMessages.size())
            return;

        // Get the display color
        Color displayColor = model.getDisplayColor();
        // The result color is used both for the text and for the selected row's background.
        m_listValidationResults.setForeground(displayColor);
        m_listValidationResults.setSelectionBackground(displayColor);

        // Add the messages to our list
        DefaultListModel defListModel = new DefaultListModel();
        for (int i = 0; i < arMessages.size(); i++) {
            defListModel.addElement(arMessages.get(i));
        }
        // A fresh list model replaces the old one on each call, so messages never pile up across
        // updates.
        m_listValidationResults.setModel(defListModel);
    }

    /**
     * Empties both the model's messages and the shown list. It returns without touching either
     * when the model has no messages. The model must be set.
     */
    public void clearContent()
    {
        ArrayList messages = getModel().getValidationMessages();
        if (messages == null || messages.size() <= 0)
            return;

        getModel().clearValidationMessages();

        ListModel listModel = m_listValidationResults.getModel();
        // The list holds a DefaultListModel only after updateDisplay has installed one; before
        // that, the JList default model has nothing to remove.
        if (listModel instanceof DefaultListModel) {
            DefaultListModel defListModel = (DefaultListModel)listModel;

            defListModel.removeAllElements();
        }
    }

    public JList getList()
    {
        return m_listValidationResults;
    }

    /**
     * List that always matches the viewport width, so long messages wrap in the renderer instead
     * of scrolling horizontally.
     */
    public static class ValidationResultsList extends JList
    {
        /**
         * The ValidationResultsPanel that is our parent
         */
        ValidationResultsPanel owner;

        public ValidationResultsList(ValidationResultsPanel resultsPanel)
        {
            owner = resultsPanel;
        }

        public boolean getScrollableTracksViewportWidth()
        {
            return true;
        }
    }

    /**
     * Renders each entry as word-wrapped text: a row number, an optional location, and the
     * descriptions.
     */
    public static class ValidationResultsListRenderer extends MultiLineLabel implements ListCellRenderer
    {
        /**
         * The ValidationResultsPanel that is our owner
         */
        ValidationResultsPanel owner;

        /**
         * The Border to use when an cell does not have focus
         */
        protected final Border m_noFocusBorder;

        /**
         * The String that will be used to separate the ValidationResultInfo
         * Long and Short Descriptions. We want to initialize this once during
         * constructions since we can use it repeatedly.
         */
        protected String m_strEol;

        /**
         * Default constructor
         * @param noFocusBorder
         */
        public ValidationResultsListRenderer(ValidationResultsPanel resultsPresentationPanel,
        Border noFocusBorder)
        {
            // Pass a WordWrapper to the superclass
            super(WordWrapper.getTextWrapper(), "");
            // The owner supplies the component context for every resource lookup while rendering,
            // so it must not be null.
            owner = resultsPresentationPanel;

            // Get the line separator String
            m_strEol = System.getProperty("line.separator", "\n");

            // Keep a ref to the "no focus" border
            m_noFocusBorder = noFocusBorder;

            // Internal state
            setOpaque(true);

        }

        /**
         * Row 0 is shown with index "1". For a ValidationResultInfo at line 3, column 7, the
         * location part is added; it is left out when either value is 0 or less. A long
         * description follows after the platform line separator.
         */
        public Component getListCellRendererComponent(JList list, Object obj, int nIndex, boolean bSelected, boolean bCellHasFocus)
        {
            try {
                // Set the Component orientation based on the parent List
                setComponentOrientation(list.getComponentOrientation());

                // Set the selected flags
                if (bSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                }
                else {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }

                StringBuffer sbLabelText = new StringBuffer();
                // Non-null entries that are not ValidationResultInfo show the index and their
                // toString; a null entry gives empty text.
                if (null != obj && Class.forName("oracle.dss.calculation.expression.ValidationResultInfo").isAssignableFrom(obj.getClass())) {

                    // We are presenting a ValidationResultInfo
                    ValidationResultInfo resultInfo = (ValidationResultInfo)obj;

                    int nLine = resultInfo.getBeginLine();
                    int nColumn = resultInfo.getBeginColumn();
                    String strShortDesc = resultInfo.getShortDescription();
                    String strLongDesc = resultInfo.getLongDescription();

                    // Create the formatted text
                    sbLabelText = sbLabelText.append(MessageFormat.format(owner.getComponentContext().getResourceHandler().
                    getResourceString(EXPRESSION_GUI_BUNDLE_CLASS, "val_results_index"),
                                                                          new String[]{
                    Integer.toString(nIndex + 1)
                    })).append(" ");
                    if (nLine > 0 && nColumn > 0)
                        sbLabelText = sbLabelText.append(MessageFormat.format(owner.getComponentContext().getResourceHandler().
                        getResourceString(EXPRESSION_GUI_BUNDLE_CLASS, "val_results_err_loc"),
                                                                              new String[]{
                        Integer.toString(nLine),
                                                                                Integer.toString(nColumn)
                        })).append(" ");
                    sbLabelText = sbLabelText.append(strShortDesc);
                    if (null != strLongDesc)
                        sbLabelText = sbLabelText.append(m_strEol).append(strLongDesc);

                }
                else if (null != obj) {
                    /*
                     * We are presenting something besides a ValidationResultInfo. Just use the
                     * toString method to display it
                     */
                    sbLabelText = sbLabelText.append(MessageFormat.format(owner.getComponentContext().getResourceHandler().
                    getResourceString(EXPRESSION_GUI_BUNDLE_CLASS, "val_results_index"),
                                                                          new String[]{
                    Integer.toString(nIndex + 1)
                    })).append(" ").append(obj.toString());
                }

                setText(sbLabelText.toString());
                setEnabled(list.isEnabled());
                setFont(list.getFont());
                // The focused cell uses the look-and-feel focus border, and other cells use the
                // border given at construction.
                setBorder((bCellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : m_noFocusBorder);

                return this;
            }
            catch (ClassNotFoundException e) {
                // A failed Class.forName surfaces as an unchecked exception from rendering.
                throw new IllegalStateException(e);
            }
        }
    }
}
