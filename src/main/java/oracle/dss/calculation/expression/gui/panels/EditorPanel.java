/*
 * Hosts an expression editor above a validation results list in a vertical split pane, and
 * implements the shuttle-component contract so that items from a shuttle are typed into the
 * expression as text. The constructors build the child panels through createCommonObjects.
 * initialize must then run to lay them out, wire the listeners, and publish the object resolver
 * and expression type into the shared component context, which dispose later removes.
 * resolveExpressionAndReportErrors resolves the pane's content through the panel model, remaps
 * parse-error columns from placeholder text to displayed text, fills the results list, and pushes
 * parsed and valid flags to a CustomMemberPanel parent. Choosing a result row selects the error
 * span in the editor, and a caret listener keeps a line and column status label current.
 */
package oracle.dss.calculation.expression.gui.panels;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

import oracle.bali.share.util.IntegerUtils;
import oracle.dss.calculation.client.calcBuilder.CustomMemberPanel;
import oracle.dss.calculation.expression.CalcExpressionConstants;
import oracle.dss.calculation.expression.CalcExpressionContext;
import oracle.dss.calculation.expression.ValidationResultInfo;
import oracle.dss.calculation.expression.gui.ExpressionGuiConstants;
import oracle.dss.calculation.expression.gui.ExpressionGuiException;
import oracle.dss.calculation.expression.gui.ExpressionGuiUtils;
import oracle.dss.calculation.expression.gui.editor.DocumentPosition;
import oracle.dss.calculation.expression.gui.editor.ExpressionDocument;
import oracle.dss.calculation.expression.gui.editor.ExpressionPane;
import oracle.dss.calculation.expression.gui.editor.impl.CustomExpressionPane;
import oracle.dss.calculation.expression.gui.panels.impl.EditorPanelModelImpl;
import oracle.dss.calculation.expression.gui.panels.impl.ExpressionActionsPanelModelImpl;
import oracle.dss.calculation.expression.gui.panels.impl.ExpressionOperatorsPanelModelImpl;
import oracle.dss.calculation.expression.model.ExpressionModel;
import oracle.dss.calculation.expression.model.ExpressionObjectMap;
import oracle.dss.calculation.expression.model.ObjectMapValue;
import oracle.dss.calculation.expression.parser.CalcParseException;
import oracle.dss.calculation.expression.resolver.ObjectResolver;
import oracle.dss.calculation.expression.resolver.token.ExpressionToken;
import oracle.dss.datautil.DataUtils;
import oracle.dss.datautil.gui.ShuttleComponent;
import oracle.dss.datautil.gui.component.BiComponentContext;
import oracle.dss.datautil.gui.panel.DefaultStandardPanel;
import oracle.dss.datautil.provider.BIProvider;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.MemberStep;
import oracle.dss.selection.step.Step;
import oracle.dss.util.DataAccess;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.LayerOutOfRangeException;
import oracle.dss.util.SliceOutOfRangeException;
import oracle.dss.util.gui.BIJOptionPane;
import oracle.dss.util.gui.component.ComponentNode;

/**
 * The parsed and valid flags are set only by resolveExpressionAndReportErrors, and insertItems and
 * removeAllItems reset them to false. isExpressionValid therefore reports the outcome of the last
 * resolution, not the state of the text now in the editor.
 */
public class EditorPanel extends DefaultStandardPanel implements ShuttleComponent, ExpressionGuiConstants, CalcExpressionConstants
{
    /**
     * Without a component context, createCommonObjects creates no editor pane and no panel model
     * is set. Because initialize uses both, a caller must supply them through
     * setExpressionEditorPane and setModel before calling initialize.
     */
    public EditorPanel(int expressionType)
    {
        setExpressionType(expressionType);
        createCommonObjects();
    }

    /**
     * The context must be set before createCommonObjects runs, because that method picks the
     * context-aware branch that builds the CustomExpressionPane and the panel models bound to this
     * context.
     */
    public EditorPanel(BiComponentContext compContext, int expressionType)
    {
        setComponentContext(compContext);
        setExpressionType(expressionType);

        createCommonObjects();
        setModel(new EditorPanelModelImpl());
    }

    /**
     * Both halves are built first. If either initializer returns null, the panel stays empty and
     * no listeners or context entries are registered.
     */
    public void initialize()
    {
        JPanel jpEditorPanel = initializeEditorPanel();
        JPanel jpValidationResultsPanel = initializeValidationResultsPanel();

        if (null == jpEditorPanel || null == jpValidationResultsPanel)
            return;

	    m_spEditorValResults = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jpEditorPanel, jpValidationResultsPanel);
	    // A resize weight of 1.0 gives all extra height to the editor half, so the results strip
	    // keeps its fixed height when the window grows.
	    m_spEditorValResults.setResizeWeight(1.0);

	    // Set the height of the validation results panel
 	    jpValidationResultsPanel.setMinimumSize( new Dimension((int) jpValidationResultsPanel.getMinimumSize().getWidth(),  
 	                                                           VALIDATION_RESULTS_PANEL_DEFAULT_HEIGHT) );
	    // Only the height is forced, to VALIDATION_RESULTS_PANEL_DEFAULT_HEIGHT (25); the width
	    // stays at whatever the panel computed for itself.
	    jpValidationResultsPanel.setPreferredSize( new Dimension((int) jpValidationResultsPanel.getPreferredSize().getWidth(),  
	                                                           VALIDATION_RESULTS_PANEL_DEFAULT_HEIGHT) );

        setLayout(new BorderLayout());
	    add(m_spEditorValResults, BorderLayout.CENTER);

		// The resolver is published under "object_resolver" so other components sharing the
		// context can find it. dispose removes this entry together with "expr_type".
		ObjectResolver objectResolver = getModel().createObjectResolver(getComponentContext(), getExpressionType());

		if ( objectResolver != null && getComponentContext() != null )
			getComponentContext().put("object_resolver", objectResolver);

 		if ( getComponentContext() != null )
 	      getComponentContext().put("expr_type", IntegerUtils.getInteger(getExpressionType()));
		
        // The listener keeps the editor pane that exists at this moment, so a later
        // setExpressionEditorPane call does not retarget it.
        JList vrpList = m_vrp.getList();
        vrpList.addListSelectionListener(new ValidationResultsListSelectionListener(vrpList, getExpressionEditorPane()));
    }

    /**
     * Routes garbage collection through dispose, which guards its steps with null checks on the
     * parent and the context.
     */
    protected void finalize() throws Throwable
    {
        dispose();
    }

    /**
     * Detaches the panel from its container and drops the two context entries added by initialize.
     * Each step checks for null first, so this works on a panel that was never added to a parent.
     */
    public void dispose()
    {
        Container parent = getParent();
        if (null != parent)
            parent.remove(this);

      if ( getComponentContext() != null )
      {
        getComponentContext().remove("object_resolver");
        getComponentContext().remove("expr_type");
      }
    }

    /**
     * Lays out the editor in three grid rows. Row 0 holds the scrolling editor across all columns
     * and takes all extra space. Row 1 holds the operators panel, which stretches horizontally,
     * next to the actions panel, which keeps its natural size. Row 2 holds the caret status label
     * with a 10-pixel bottom inset.
     */
    protected JPanel initializeEditorPanel()
    {
        JPanel jpEditorPanel = new JPanel();
        GridBagLayout gridBag = new GridBagLayout();

        jpEditorPanel.setLayout(gridBag);

        JLabel jlExpressionOperators = new JLabel();

        // Initialize the expression editor pane
        JScrollPane jspExpressionEditorPane = new JScrollPane();
        // Placing the pane in the viewport makes long expressions scroll instead of enlarging the
        // panel.
        jspExpressionEditorPane.getViewport().add(m_exprEditorPane);
        
        jpEditorPanel.add(jspExpressionEditorPane, new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER,
                1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(4, 0, 0, 0), 0, 0));

        // Initialize the Expression Operators Panel
        m_editorOperatorsPanel.initialize();
        jpEditorPanel.add(m_editorOperatorsPanel, new GridBagConstraints(0, 1, 2,
                1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Initialize the Editor Actions Panel
        m_editorActionsPanel.initialize();
        // RELATIVE puts the actions panel in the next free column of row 1, directly after the
        // operators panel.
        jpEditorPanel.add(m_editorActionsPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, 1,
                2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // The listener's constructor writes the current caret position into the label straight
        // away, so the label shows a value before the first edit.
        m_exprEditorPane.addCaretListener(new EditorStatusCaretListener(m_lblEditorStatus, m_exprEditorPane));
        
        jpEditorPanel.add(m_lblEditorStatus, new GridBagConstraints(0, 2, 2,
                1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));

        return jpEditorPanel;
    }

    /**
     * The toggle listener resizes the results panel whenever its header is expanded or collapsed.
     */
    protected JPanel initializeValidationResultsPanel()
    {
        m_vrp.initialize();

        m_vrp.getSelectionHeader().addToggleActionListener(new ToggleButtonListener());

        return m_vrp;
    }
    
    /**
     * Stays -1 until set. The value is passed to the model when the resolver and calculation
     * context are created, and it is stored in the context as an Integer under "expr_type".
     */
    public int getExpressionType()
    {
        return m_nExpressionType;
    }

    public void setExpressionType(int nExpressionType)
    {
        m_nExpressionType = nExpressionType;
    }

    public EditorPanelModel getModel()
    {
        return m_editorPanelModel;
    }

    public void setModel(EditorPanelModel editorPanelModel)
    {
        m_editorPanelModel = editorPanelModel;
    }

    public BiComponentContext getComponentContext()
    {
        return m_compContext;
    };

    public void setComponentContext(BiComponentContext compContext)
    {
        m_compContext = compContext;
    }

    public ExpressionPane getExpressionEditorPane()
    {
        return m_exprEditorPane;
    }

    public void setExpressionEditorPane(ExpressionPane exprEditorPane)
    {
        m_exprEditorPane = exprEditorPane;
    }

    public ExpressionActionsPanel getEditorActionsPanel()
    {
        return m_editorActionsPanel;
    }

    public void setEditorActionsPanel(ExpressionActionsPanel editorActionsPanel)
    {
        m_editorActionsPanel = editorActionsPanel;
    }

    public ExpressionActionsPanel getEditorOperatorsPanel()
    {
        return m_editorOperatorsPanel;
    }

    public void setEditorOperatorsPanel(ExpressionActionsPanel editorOperatorsPanel)
    {
        m_editorOperatorsPanel = editorOperatorsPanel;
    }

    public ValidationResultsPanel getValidationResultsPanel()
    {
        return m_vrp;
    }

    public void setValidationResultsPanel(ValidationResultsPanel vrp)
    {
        m_vrp = vrp;
    }

    public boolean isExpressionValid()
    {
        return m_expressionIsValid;
    }

    public boolean isExpressionParsed()
    {
        return m_expressionParsed;
    }

    /**
     * Holds the clone produced by the last resolution, even when validation failed. It is null
     * before the first resolution and is not cleared by later edits.
     */
    public ExpressionModel getParsedExpressionModel()
    {
        return m_parsedExpressionModel;
    }

    public ExpressionModel resolveExpression()
    {
        return resolveExpressionAndReportErrors();
    }
    
    /**
     * Both flags are cleared first, so when the pane has no content the method returns null with
     * both flags false. A component context is required, because getParent is called on it before
     * any null check. The model resolves into a clone, while the original content model is used
     * only for remapping, since the exception coordinates refer to its placeholder text.
     */
    protected ExpressionModel resolveExpressionAndReportErrors()
    {
        m_expressionParsed = false;
        m_expressionIsValid = false;
        
        Object parent = getComponentContext().getParent();

        ExpressionModel expressionModel = m_exprEditorPane.getExpressionContent();
        if ( null == expressionModel )
            return null;

        CalcExpressionContext calcExpressionContext = getModel().createCalcExpressionContext(getComponentContext(), getExpressionType());
        // All later validation, display and storage work on this clone, not on the pane's own
        // model.
        ExpressionModel clonedExpModel = getModel().resolveExpression(calcExpressionContext, expressionModel);
        
        // validation result 2 means failure, 1 means success
        if ( 2 == calcExpressionContext.calculateValidateResult(calcExpressionContext, clonedExpModel) )
        	remapExceptionCoordinates(calcExpressionContext.getExpressionReporter().getExceptions(), expressionModel);
        
        // updateValidationResultsPanel calculates the result again itself, so its display matches
        // the checks made here.
        updateValidationResultsPanel(calcExpressionContext, clonedExpModel);
        
        m_expressionParsed = true;
        
        // The parent is marked as parsed whatever the outcome, because parsing has now been
        // attempted.
        if ( parent != null && parent instanceof CustomMemberPanel )
        {   
          ((CustomMemberPanel) parent).setIsExpressionParsed(true);
        }

        // The result is calculated again here rather than stored, so the remap path, the display
        // path and this branch each call calculateValidateResult on the same context and model.
        if (1 == calcExpressionContext.calculateValidateResult(calcExpressionContext, clonedExpModel))
        {
            if ( parent != null && parent instanceof CustomMemberPanel )
            {   
              ((CustomMemberPanel) parent).setIsExpressionValid(true);
              ((CustomMemberPanel) parent).firePanelStateEvent("PANELSTATE_INVALID_SELECTION", true);
            }

        	m_expressionIsValid = true;
            // On success the document's content is replaced with the resolved clone, so the editor
            // now holds the resolved form.
            if (null != getExpressionEditorPane() && null != getExpressionEditorPane().getExpressionDocument())
                getExpressionEditorPane().getExpressionDocument().updateExpressionContent(clonedExpModel);
        }
        else
        {
            // On failure the parent is told both that the expression is invalid and that the
            // selection is invalid.
            if ( parent != null && parent instanceof CustomMemberPanel )
            {   
              ((CustomMemberPanel) parent).setIsExpressionValid(false);
              ((CustomMemberPanel) parent).firePanelStateEvent("PANELSTATE_INVALID_SELECTION", false);
            }

            m_expressionIsValid = false;
        }

        m_parsedExpressionModel = clonedExpModel;
        
        return clonedExpModel;
    }

    /**
     * Only the first reported exception is remapped, and it must be a CalcParseException.
     * beginLine is 1-based against the lines split on "\n"; every "\n" is counted, so blank
     * lines are counted too. If beginLine is never reached, the column stays unchanged.
     */
    protected void remapExceptionCoordinates(ArrayList list, ExpressionModel exprModel)
    {
    	CalcParseException cpe = (CalcParseException)list.get(0);
    	int beginColumn = cpe.getBeginColumn();
    	int beginLine = cpe.getBeginLine();
    	int remappedColumn = beginColumn;
    	ExpressionObjectMap map = exprModel.getExpressionObjectMap();
    	String expr = exprModel.getExpression();
    	// Returning the delimiters makes each newline its own token. For example, "a+b\n\nc" gives
    	// "a+b", "\n", "\n", "c"; with beginLine 3 the two newline tokens raise the count to 3, so
    	// "c" is the line that gets remapped.
    	StringTokenizer st = new StringTokenizer(expr, "\n", true);
    	int currentLineCount = 1;
    	
    	while(st.hasMoreElements())
    	{
    		String currentLine = st.nextToken();

    		if ( beginLine == currentLineCount  )
    		{
    			remappedColumn = getRemappedColumnPosition(map, currentLine, beginColumn);
    			break;
    		} 
    		else if ( "\n".equals(currentLine) )
    		{
    			currentLineCount++;
    		}
    	}
    	// The begin and end columns are both set to the remapped value, which shrinks the error to
    	// a single position.
    	cpe.setBeginColumn(remappedColumn);
    	cpe.setEndColumn(remappedColumn);
    }
    
    /**
     * Walks the characters before the error column, and for each placeholder of the form '_' ...
     * '[name]' whose name is in the map, swaps the placeholder's raw width for its display token's
     * width. The return value is the error column minus the total width saved. Placeholders whose
     * names are missing from the map are left at their raw width.
     */
    protected int getRemappedColumnPosition(ExpressionObjectMap map, String lineText, int beginColumn)
    {
    	char[] chars = lineText.toCharArray();
    	int origColumn=0;
    	int remappedColumn=0;
        
    	for ( int i = 0; i < (beginColumn-1); i++ )
    	{
    		char c = chars[i];
    		
    		if ( c == '_' )
    		{
    			int placeholderWidth = 1;
    			boolean foundObject = false;
    			StringBuffer local_name = new StringBuffer();
    			// placeholderWidth counts every character scanned. After the later increment it
    			// equals the full placeholder width, including the leading '_' and the ']'.
    			for ( int j = (i+1); chars[j] != ']'; j++ )
    			{
    				placeholderWidth++;
    				char d = chars[j];
    				// Once '[' is seen, every later character up to ']' is collected and i follows
    				// j, so the outer loop resumes after the placeholder instead of scanning its
    				// body again.
    				if( d == '[' || foundObject )
    				{
    					local_name.append(d);
    					foundObject = true;
    					i = j;
    				}
    			}
    			i++;	// to account for trailing underscore
    			placeholderWidth++;
    			
                // Dropping the leading '[' leaves the bare name between the brackets as the map
                // key.
                if ( local_name.length() > 0 )
                    local_name.deleteCharAt(0);
                    
			    ObjectMapValue mapValue = map.getObjectMapValue(local_name.toString());

			    if ( mapValue != null ) 
			    {
	    		    ExpressionToken token = mapValue.getDisplayToken();
				    // The display width is inclusive of both ends, so a token spanning columns 1
				    // to 3 adds 3.
				    remappedColumn += token.getEndColumn() - token.getBeginColumn() + 1;
				    origColumn+= placeholderWidth;
			    }
    		}
    	}
    	// Example: the line "_x[ab] + 1" with beginColumn 10. The placeholder is 6 characters
    	// wide; if its display token spans 1 to 3, origColumn is 6 and remappedColumn is 3, giving
    	// 10 - (6 - 3) = 7.
    	return (beginColumn-(origColumn-remappedColumn));
    }
    
    /**
     * Stores the result code and messages in the results model and refreshes the list. For a
     * result other than 1 or 2, the existing messages are not replaced.
     */
    protected void updateValidationResultsPanel(CalcExpressionContext calcExpressionContext, ExpressionModel expressionModel)
    {
        int result = calcExpressionContext.calculateValidateResult(calcExpressionContext, expressionModel);

        ValidationResultsPanelModel vrpModel = m_vrp.getModel();
        vrpModel.setValidationResult(result);
        
        if (2 == result)
        {
            vrpModel.setValidationMessages(calcExpressionContext.getExpressionReporter().getExceptions());
        }
        else if (1 == result)
        {
            ArrayList successMessages = new ArrayList();
            // A success shows a single message from the "expr_val_success" resource, in place of
            // any earlier errors.
            successMessages.add(getComponentContext().getResourceHandler().getResourceString(EXPRESSION_GUI_BUNDLE_CLASS, "expr_val_success"));
            vrpModel.setValidationMessages(successMessages);
        }

        m_vrp.updateDisplay();

        // Only a collapsed results area is expanded, to
        // VALIDATION_RESULTS_PANEL_SHOW_ERRORS_HEIGHT (100), and the divider is reset to apply it.
        // An area that is already expanded keeps its current sizes.
        if ( !m_vrp.getSelectionHeader().isContentVisible() )
        {
            m_vrp.getSelectionHeader().setContentVisible(true);
    	    // Set the height of the validation results panel
     	    m_vrp.setMinimumSize( new Dimension(
     	    		(int) m_vrp.getMinimumSize().getWidth(), VALIDATION_RESULTS_PANEL_SHOW_ERRORS_HEIGHT) );
    	    m_vrp.setPreferredSize( new Dimension(
    	    		(int) m_vrp.getPreferredSize().getWidth(), VALIDATION_RESULTS_PANEL_SHOW_ERRORS_HEIGHT) );
    	    m_spEditorValResults.resetToPreferredSizes();
        }
    }

    /**
     * With a context, the editor pane is created first because the operators model is bound to it,
     * and the actions model receives this panel. Without a context, the child panels get no models
     * and no pane exists. The status label is created in both cases.
     */
    protected void createCommonObjects()
    {
        if (null == getComponentContext())
        {
            m_editorActionsPanel = new ExpressionActionsPanel();
            m_editorOperatorsPanel = new ExpressionActionsPanel();
            m_vrp = new ValidationResultsPanel();
        }
        else
        {
            m_exprEditorPane = new CustomExpressionPane(getComponentContext());
            
            m_editorActionsPanel = new ExpressionActionsPanel();
            m_editorActionsPanel.setModel(new ExpressionActionsPanelModelImpl(getComponentContext(), this));
            
            m_editorOperatorsPanel = new ExpressionActionsPanel();
            m_editorOperatorsPanel.setModel(new ExpressionOperatorsPanelModelImpl(getComponentContext(), m_exprEditorPane));
            
            m_vrp = new ValidationResultsPanel(getComponentContext());
        }
        
        m_lblEditorStatus = new JLabel();
    }

    /**
     * Fills the status label from a resource message with three arguments: the caret's 1-based
     * line, the total line count taken from the root element's child count, and the caret's
     * 1-based column.
     */
    public class EditorStatusCaretListener implements CaretListener
    {
        protected JLabel m_lblEditorStatus = null;
        protected ExpressionPane m_exprPane = null;

        public EditorStatusCaretListener(JLabel lbl, ExpressionPane exprPane)
        {
            m_lblEditorStatus = lbl;
            m_exprPane = exprPane;
            
            // With no pane, the first update is skipped, and caretUpdate also returns early for
            // every later event.
            if (null != m_exprPane)
                updateEditorStatusDisplay(m_exprPane.getCaret().getDot());
        }

        public void caretUpdate(CaretEvent event)
        {
            if (null == m_lblEditorStatus || null == m_exprPane)
                return;

            int nDot = m_exprPane.getCaret().getDot();
            
            updateEditorStatusDisplay(nDot);
        }

        protected void updateEditorStatusDisplay(int nDot)
        {
            ExpressionDocument exprDoc = m_exprPane.getExpressionDocument();
            Element rootElement = exprDoc.getDefaultRootElement();
            
            if ( null == rootElement )
                return;

            String strNewText = null;
            DocumentPosition docPos = exprDoc.calculateDocumentPosition(nDot);

            // When the document cannot map the caret offset, the label text is set to null, which
            // clears it.
            if (null == docPos)
                strNewText = null;
            else
            {
                // For example, with the caret on the second of three lines at column index 4, the
                // arguments are "2", "3" and "5".
                strNewText = MessageFormat.format(getComponentContext().getResourceHandler().getResourceString(EXPRESSION_GUI_BUNDLE_CLASS, "editor_status_caret_loc_msg"),
                                                  new String[] {Integer.toString(docPos.getLine() + 1), Integer.toString(rootElement.getElementCount()),
                                                                Integer.toString(docPos.getColumn() + 1)});
            }

            m_lblEditorStatus.setText(strNewText);
        }
    }
    
    /**
     * Moves the editor selection to the text span of the chosen validation result row.
     */
    public class ValidationResultsListSelectionListener implements ListSelectionListener
    {
        protected JList m_sourceList;
        protected ExpressionPane m_targetPane;

        public ValidationResultsListSelectionListener( JList sourceList, ExpressionPane targetPane )
        {
            m_sourceList = sourceList;
            m_targetPane = targetPane;
        }

        public void valueChanged(ListSelectionEvent listSelectionEvent)
        {
            // Events fired while the selection is still changing are ignored, so the editor moves
            // only once, on the final selection.
            if ( listSelectionEvent.getValueIsAdjusting() )
                return;

            Object selection = null;
            if ( null != m_sourceList )
                selection = m_sourceList.getSelectedValue();

            // Rows that are not ValidationResultInfo, such as the String success message, are
            // ignored.
            if ( null == selection || 
                  !ValidationResultInfo.class.isAssignableFrom( selection.getClass() ) )
            {
                return;                   
            }

            ValidationResultInfo resultInfo = (ValidationResultInfo)selection;

            int startLine = resultInfo.getBeginLine();
            int startColumn = resultInfo.getBeginColumn();
            int endLine = resultInfo.getEndLine();
            int endColumn = resultInfo.getEndColumn();
            
            int selectionStart, selectionEnd;

            ExpressionDocument document = m_targetPane.getExpressionDocument();

            if ( null == document )
                return;
                
            selectionStart = document.calculateDocumentOffset(startLine,startColumn);
            selectionEnd   = document.calculateDocumentOffset(endLine,endColumn);

            try
            {
                // When both offsets resolve, the whole span is selected. When only the start is
                // positive, the caret is placed there. In any other case, including a start of 0
                // with a negative end, nothing changes.
                if (selectionStart >= 0 && selectionEnd >= 0)
                    m_targetPane.select(selectionStart, selectionEnd);
                else if (selectionStart > 0)
                    m_targetPane.select(selectionStart, selectionStart);
            }

            catch (Throwable t)
            {
                // Any failure while selecting is discarded, and the editor keeps its previous
                // selection.
                return;
            }
        }
    }

    /**
     * This and getAllItems return null, so the shuttle gets no selection or item list back from
     * this panel.
     */
    public Object[] getSelectedItems() 
    {
        return null;
    }

    public Object[] getAllItems() 
    {
        return null;
    }

    /**
     * Only the first element's type is checked. A Step there is expanded into quoted member nodes
     * and the remaining elements are ignored; otherwise every element is inserted. Any failure is
     * wrapped in an ExpressionGuiException (an existing one is kept as is) and shown in an error
     * dialog.
     */
    public void insertItems(Object[] objArray) 
    {
        Throwable exception = null;
        Object item = null;
        ArrayList componentNodeArray;  
        
        try
        {
            // A null array goes through the same dialog path as any other failure.
            if (null == objArray)
                throw new ExpressionGuiException(
                		ExpressionGuiUtils.getGuiResourceString(getComponentContext(), "invalid_expr_content"), null);

            if ( objArray[0] instanceof Step )
                componentNodeArray = getComponentNodesFromStep((Step)objArray[0]);
            else
            {
                componentNodeArray = new ArrayList();
                objectsToArray(componentNodeArray, objArray);
            }    
        
            // A null or empty list, for example a Step with no members, inserts nothing but still
            // clears the flags.
            if ((null != componentNodeArray) && ( componentNodeArray.size() > 0))
            {
		        for (int i=0; i< componentNodeArray.size(); i++)
		        {
		            item = componentNodeArray.get(i);
		            if (item instanceof ComponentNode)
		            {
		                ComponentNode node = (ComponentNode) item;
					    getExpressionEditorPane().insertExpressionContent(node,null);
		            }
		            else
		            {
					    getExpressionEditorPane().insertExpressionContent(item,null);
		            }
		            
		            // Breaking here before the separator means the members "a", "b" and "c" become
		            // "a" + "b" + "c", with no trailing operator.
		            if (i==(componentNodeArray.size()-1))
		                break;

		            getExpressionEditorPane().insertExpressionContent(getDefaultOperatorForComponentNode(),null);
		        }
            }
		}
        catch (Throwable t)
        {
            exception = t;

            if (!ExpressionGuiException.class.isAssignableFrom(t.getClass()))
                exception = new ExpressionGuiException("", t);
        }

        Object parent = getComponentContext().getParent();
        // Insertion leaves the content unparsed, so resolveExpression must run again before
        // isExpressionParsed or isExpressionValid returns true.
        m_expressionIsValid = false;
       	m_expressionParsed = false;

        // The dialog is shown over the context's parent and uses the context's title.
        if (null != exception)
            BIJOptionPane.showMessageDialog((Component)getComponentContext().getParent(),
                                             exception.getMessage(), 
                                             getComponentContext().getTitle(),
                                             JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Appends the elements in order; if either argument is null, nothing is added.
     */
    private void objectsToArray(ArrayList alArray, Object []objArrayObjects)
    {
        if ( (null == alArray) || (null == objArrayObjects) )
        	return;

        for(int i=0; i < objArrayObjects.length; i++)
        	alArray.add(objArrayObjects[i]);
    }

    /**
     * Returns " + ", which insertItems places between inserted items.
     */
    private String getDefaultOperatorForComponentNode()
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append(" ");
        sb.append("+");
        sb.append(" ");

        return sb.toString();
    }
    
    /**
     * Builds a Selection from the step's dimension and hierarchy, fetches data access for it, and
     * creates one ComponentNode per member on edge 0. Returns null when the provider returns no
     * members or when the member count is 0. If an out-of-range exception interrupts the loop, the
     * nodes built so far are returned.
     */
    public ArrayList getComponentNodesFromStep(Step step)
    {
        ArrayList alComponentNodes = null;
        
        BIProvider provider = m_compContext.getBIProvider();

        Selection selection = new Selection();
        
        if (step instanceof Step) 
        {
            selection.setDimension(step.getDimension());
            selection.setHierarchy(step.getHierarchy());
            selection.addStep(step);
                                    
            DataAccess access = provider.getQueryAccess().getDataAccess(selection);
            MemberStep memberSteps = DataUtils.getDataAccessMembers(access);

            if (null == memberSteps)
                return alComponentNodes;

            memberSteps.setDimension(selection.getDimension());

            try
            {
                int cEdge = 0;
                
                // The number of members on edge 0 sets how many nodes are built.
                int memberCount = access.getEdgeExtent(cEdge);

                String displayMemberLabelType = getComponentContext().getDisplayMemberLabelType();

                ComponentNode node = null;
                String memberName = null;
                Object memberMetadata = null;
                
                for (int i=0; i<memberCount; ++i)
                {
                    // The label is read with the context's display label type, and the node's
                    // position and level come from the "value" and "levelName" metadata.
                    memberMetadata = access.getMemberMetadata(0, 0, i, displayMemberLabelType);
                    memberName = (String) memberMetadata;

                    memberMetadata = access.getMemberMetadata(0,0, i, "value");
                    String position = (String) memberMetadata;

                    memberMetadata = access.getMemberMetadata(0,0, i, "levelName");
                    String levelName = (String) memberMetadata;

                    // Member labels are quoted before insertion; see wrapName.
                    memberName = wrapName(memberName);                    
                    node = new ComponentNode(memberName, position, levelName);

                    if (null == alComponentNodes)
                        alComponentNodes = new ArrayList();

                    alComponentNodes.add(node);
                }
            }
            catch (EdgeOutOfRangeException eoore)
            {
                eoore.printStackTrace();                
            }
            
            catch (LayerOutOfRangeException loore)
            {
                //ignore
            }
            catch (SliceOutOfRangeException soore)
            {
                //ignore
            }
            
        }
		
        return alComponentNodes;
    }

	/**
	 * Surrounds the name with double quotes, so abc becomes "abc".
	 */
	private String wrapName( String memberName )
	{
		StringBuffer wrappedName = new StringBuffer();

		wrappedName.append( "\"" );
		wrappedName.append( memberName );
		wrappedName.append( "\"" );

		return wrappedName.toString();
	}

    public void removeSelectedItems() 
    {
    }

    /**
     * Deletes all document text, clears the results panel, resets a CustomMemberPanel parent and
     * reports an invalid selection to it. The flags are cleared only when the removal succeeds; a
     * BadLocationException is printed and leaves them unchanged.
     */
    public void removeAllItems() 
    {
        int startOffset = getExpressionEditorPane().getExpressionDocument().getStartPosition().getOffset();
        int length = getExpressionEditorPane().getExpressionDocument().getLength();
        try 
        {
            getExpressionEditorPane().getExpressionDocument().remove(startOffset, length);
            getValidationResultsPanel().clearContent();

            Object parent = getComponentContext().getParent();
            if ( parent != null && parent instanceof CustomMemberPanel )
            {   
              ((CustomMemberPanel) parent).resetValidationStatus();
              ((CustomMemberPanel) parent).firePanelStateEvent("PANELSTATE_INVALID_SELECTION", false);
            }
        	m_expressionIsValid = false;
           	m_expressionParsed = false;
        } 
        catch (BadLocationException e) 
        {
            e.printStackTrace();
        }
    }

    public void clearSelection() 
    {
    }

    /**
     * Returns whether the document has any text. As a side effect it tells a CustomMemberPanel
     * parent whether the selection is valid, so an empty editor reports false and marks the
     * selection invalid.
     */
    public boolean isSelectableItemPresent() 
    {
        Object parent = getComponentContext().getParent();

        if ( getExpressionEditorPane().getExpressionDocument().getLength()  > 0 )
        {   
            if ( parent != null && parent instanceof CustomMemberPanel )
              ((CustomMemberPanel) parent).firePanelStateEvent("PANELSTATE_INVALID_SELECTION", true);

            return true;
        }
        else
        {
            if ( parent != null && parent instanceof CustomMemberPanel )
              ((CustomMemberPanel) parent).firePanelStateEvent("PANELSTATE_INVALID_SELECTION", false);

            return false;
        }
    }
    
    /**
     * This method and the other three listener registration methods do nothing, so listeners
     * passed in are never attached or called.
     */
    public void unregisterMouseListener(MouseListener mouseListener)
    {
    }
    
    public void registerMouseListener(MouseListener mouseListener)
    {
    }
    
    public void unregisterFocusListener(FocusListener focusListener)
    {
    }

    public void registerFocusListener(FocusListener focusListener)
    {
    }

    public void fireFocusEvent(FocusEvent e)
    {
        return; 
    }

    /**
     * The shuttle descriptors return null here and in getImageIcon, getImage, getTitle and getId,
     * while setActive and validateContents always return true.
     */
    public Component getComponent() 
    {
        return null;
    }

    public ImageIcon getImageIcon() 
    {
        return null;
    }

    public Image getImage() 
    {
        return null;
    }

    public String getTitle() 
    {
        return null;
    }

    public boolean setActive(boolean flag) 
    {
        return true;
    }

    public boolean validateContents(Object contents) 
    {
        return true;
    }

	public String getId() 
	{return null;}

    /**
     * When the header reports its content as visible, the results panel is given 100 pixels (25 +
     * 75); otherwise it goes back to 25. The divider is then reset so the split pane applies the
     * new size.
     */
    public class ToggleButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
    	    if ( m_vrp.getSelectionHeader().isContentVisible() )
    	    {
        	    // Set the height of the validation results panel
     		    m_vrp.setMinimumSize( new Dimension((int) m_vrp.getMinimumSize().getWidth(),  
     		    									 VALIDATION_RESULTS_PANEL_DEFAULT_HEIGHT + 75) );
    		    m_vrp.setPreferredSize( new Dimension((int) m_vrp.getPreferredSize().getWidth(),  
    		    									  VALIDATION_RESULTS_PANEL_DEFAULT_HEIGHT + 75) );
    	    }
    	    else
    	    {
        	    // Set the height of the validation results panel
     		    m_vrp.setMinimumSize( new Dimension((int) m_vrp.getMinimumSize().getWidth(),  
     		    									 VALIDATION_RESULTS_PANEL_DEFAULT_HEIGHT) );
    		    m_vrp.setPreferredSize( new Dimension((int) m_vrp.getPreferredSize().getWidth(),  
    		    									  VALIDATION_RESULTS_PANEL_DEFAULT_HEIGHT) );
    	    }
    	    
    	    m_spEditorValResults.resetToPreferredSizes();
        }
    }

    
    // Member Vars
    protected BiComponentContext m_compContext;
    /**
     * Stays -1 until a constructor calls setExpressionType.
     */
    protected int m_nExpressionType = -1;
    protected EditorPanelModel m_editorPanelModel;
    protected ExpressionActionsPanel m_editorActionsPanel;
    protected ExpressionPane m_exprEditorPane;
    protected ExpressionActionsPanel m_editorOperatorsPanel;
    protected JLabel m_lblEditorStatus;
    protected ValidationResultsPanel m_vrp;
    /**
     * Remains null until initialize succeeds, yet updateValidationResultsPanel and
     * ToggleButtonListener both use it.
     */
    protected JSplitPane m_spEditorValResults;
 	/**
 	 * These heights are static, so all instances share them, and a change affects panels laid out
 	 * after it.
 	 */
 	protected static int VALIDATION_RESULTS_PANEL_DEFAULT_HEIGHT = 25;
 	protected static int VALIDATION_RESULTS_PANEL_SHOW_ERRORS_HEIGHT = 100;
    /**
     * Set only by a successful resolution, and reset by insertion and removal.
     */
    protected boolean m_expressionIsValid;
    /**
     * True after any completed resolution, whether it succeeded or failed.
     */
    protected boolean m_expressionParsed;
    protected ExpressionModel m_parsedExpressionModel;
}
