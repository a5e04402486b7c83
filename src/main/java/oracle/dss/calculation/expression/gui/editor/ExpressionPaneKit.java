package oracle.dss.calculation.expression.gui.editor;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.Utilities;

import oracle.dss.calculation.client.calcBuilder.CustomMemberPanel;
import oracle.dss.calculation.expression.utils.CalcExpressionUtils;
import oracle.dss.datautil.gui.component.BiComponentContext;

/**
 * The kit for creating components used to retrieve
 * names and values from the keyboard and the the mouse
 * for document manipulation in the expression editor
 * and expression preview pane.
 * <p>
 * The kit revolves primarily around keyboard and
 * mouse events.  Keyboard events intended for evaluation
 * become press/type/release sequences.  Events that
 * are to be interpreted instead of directly inserted
 * into the document can filter through as events and no
 * actions are necessary.
 * <p>
 */
public abstract class ExpressionPaneKit extends StyledEditorKit
{
   /**
    * The currently registered context for this kit.
    */
   protected BiComponentContext m_compContext;


   /**
    * Those attribute that should be associated with
    * additional text input at the caret position as
    * determined by keyboard input.  Creates all
    * system defaults for rendering in the underlying
    * document.
    */
   protected SimpleAttributeSet m_inputAttributes = new SimpleAttributeSet();
   /**
    * Offsets of the element last recolored; -1 until the first highlight.
    */
   private int m_start = -1;
   private int m_end = -1;
   /**
    * True while one ObjectMap value is shown white on blue.
    */
   private boolean m_bgIsOn;

   /**
    * Sole constructor requires a component context for
    * the registered JTextPane.
    *
    * @param context The component context for the registered document.
    */
   public ExpressionPaneKit(BiComponentContext context)
   {
      setComponentContext(context);
   }

   /**
    * Gets the component context for this kit.
    *
    * @return The component context.
    */
   public BiComponentContext getComponentContext()
   {
      return m_compContext;
   }

   /**
    * Sets the component context for this kit.
    *
    * @param context The new component context.
    */
   public void setComponentContext(BiComponentContext context)
   {
      m_compContext = context;
   }

   /**
    * Gets the set of custom actions associated
    * with the registered component.
    *
    * @return The real actions registered and used by this kit.
    */
   public Action[] getActions()
   {
      // Font, style, alignment and paragraph actions are filtered out of the inherited set.
      return getRealActions(super.getActions());
   }

   /**
    * Gets the current input attributes for this kit.
    *
    * @return The set of current attributes.
    */
   public MutableAttributeSet getInputAttributes()
   {
      return m_inputAttributes;
   }

   /**
    * Handles all keyboard input events for the
    * currently registered document only.  Filters
    * to ensure valid expression syntax is maintained
    * and prepares for evaluation.
    *
    * @param keyEvent The currently processing keyboard event.
    * @param exprPane The particular expression pane associated with the event.
    */
   public void processKeyInput(KeyEvent keyEvent, ExpressionPane exprPane)
   {
      // This loop runs once; it only gives the early exits a break target.
      for (;;)
      {
         if (null == exprPane ||
            !exprPane.isEditable() ||
            null == keyEvent)
         {
            break;
         }
         boolean consume = false;
         Object keyMapEntry = null;
         KeyStroke keyStroke;
         // KEY_TYPED events are keyed by character so they match typed-key bindings. Other events
         // are keyed by code and modifiers, flagged as on-release for anything that is not
         // KEY_PRESSED. So plain arrows below match only on release, after the pane's own press
         // binding has moved the caret. The Ctrl arrow strokes match on press.
         keyStroke = keyEvent.getID() == KeyEvent.KEY_TYPED ?
            KeyStroke.getKeyStroke(keyEvent.getKeyChar()) :
            KeyStroke.getKeyStroke(keyEvent.getKeyCode(),
               keyEvent.getModifiers(),
               keyEvent.getID() != KeyEvent.KEY_PRESSED);
         // Unsupported characters are swallowed before the validation status is reset.
         if (!isInputSupported(keyEvent))
         {
            keyEvent.consume();
            break;
         }
         // reset the validation status of the custom member panel hosting this kit
         Object parent = this.getComponentContext().getParent();
         CustomMemberPanel custMemPanel=null;
         if (parent instanceof CustomMemberPanel) {
            custMemPanel = (CustomMemberPanel) parent;
         }
         if (custMemPanel != null) {
            custMemPanel.resetValidationStatus();
         }
         if (KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0).equals (keyStroke))
         {
            consume = processTabKeyEvent(exprPane);
         }
         else if (KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0).equals(keyStroke))
         {
            consume = processBackspaceKeyEvent(exprPane);
         }
         else if (KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0).equals (keyStroke))
         {
            consume = processDeleteKeyEvent(exprPane);
         }
         else if (KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, true).equals (keyStroke) ||
            KeyStroke.getKeyStroke(KeyEvent.VK_KP_LEFT, 0, true).equals (keyStroke))
         {
            consume = processArrowKeyEvent(exprPane, SwingConstants.WEST);
         }
         else if (KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, true).equals (keyStroke) ||
            KeyStroke.getKeyStroke(KeyEvent.VK_KP_RIGHT, 0, true).equals (keyStroke))
         {
            consume = processArrowKeyEvent(exprPane, SwingConstants.EAST);
         }
         else if (KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, true).equals (keyStroke) ||
            KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP, 0, true).equals (keyStroke))
         {
            consume = processArrowKeyEvent(exprPane, SwingConstants.NORTH);
         }
         else if (KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, true).equals (keyStroke) ||
            KeyStroke.getKeyStroke(KeyEvent.VK_KP_DOWN, 0, true).equals (keyStroke))
         {
            consume = processArrowKeyEvent(exprPane, SwingConstants.SOUTH);
         }
         else if (KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.CTRL_MASK, false).equals (keyStroke) ||
            KeyStroke.getKeyStroke(KeyEvent.VK_KP_LEFT, KeyEvent.CTRL_MASK, false).equals (keyStroke))
         {
            consume = processPreviousWordKeyEvent(exprPane, false);
         }
         else if (KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.CTRL_MASK, false).equals (keyStroke) ||
            KeyStroke.getKeyStroke(KeyEvent.VK_KP_RIGHT, KeyEvent.CTRL_MASK, false).equals (keyStroke))
         {
            consume = processNextWordKeyEvent(exprPane, false);
         }
         else if (KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.SHIFT_MASK|KeyEvent.CTRL_MASK, false).equals (keyStroke) ||
            KeyStroke.getKeyStroke(KeyEvent.VK_KP_LEFT, KeyEvent.SHIFT_MASK|KeyEvent.CTRL_MASK, false).equals (keyStroke))
         {
            consume = processPreviousWordKeyEvent(exprPane, true);
         }
         else if (KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_MASK|KeyEvent.CTRL_MASK, false).equals (keyStroke) ||
            KeyStroke.getKeyStroke(KeyEvent.VK_KP_RIGHT, KeyEvent.SHIFT_MASK|KeyEvent.CTRL_MASK, false).equals (keyStroke))
         {
            consume = processNextWordKeyEvent(exprPane, true);
         }
         else
         {
            // Any other key goes to the pane's own binding. Only the default key-typed action,
            // plain character insertion, is intercepted, so text cannot be typed inside a value.
            keyMapEntry = exprPane.getInputMap().get(keyStroke);
            Action action = keyMapEntry !=null ? exprPane.getActionMap().get(keyMapEntry) : null;
            if (action != null)
            {
               try
               {
                  if (Class.forName("javax.swing.text.DefaultEditorKit$DefaultKeyTypedAction").isAssignableFrom(action.getClass()))
                  {
                     consume = processDefaultKeyEvent(exprPane);
                  }
               }
               catch (ClassNotFoundException cnfe)
               {
                  throw sneakyThrow(cnfe);
               }
            }
         }
         // Unconsumed events continue to the pane's normal key bindings.
         if (consume)
         {
            keyEvent.consume();
         }
         break;
      }
   }

   /**
    * Processes allowed values for keyboard registration.
    *
    * @param keyEvent The current key event.
    *
    * @return true if the value is acceptable, false otherwise.
    */
   protected boolean isInputSupported(KeyEvent keyEvent)
   {
      boolean valid = true;
      // Only KEY_TYPED events are filtered; pressed and released events always pass.
      if (keyEvent.getID() == KeyEvent.KEY_TYPED)
      {
         char keyChar = keyEvent.getKeyChar();
         // Character.isLetter covers letters of any script. Such keys are dropped, while digits,
         // the listed operators, dot, newline, space and backspace pass. Any other character, such
         // as ',', is rejected.
         if (Character.isLetter(keyChar))
         {
            valid = false;
         }
         else if (Character.isDigit(keyChar) ||
            keyChar == '+' ||
            keyChar == '-' ||
            keyChar == '*' ||
            keyChar == '/' ||
            keyChar == '(' ||
            keyChar == ')' ||
            keyChar == '.' ||
            keyChar == '\n' ||
            keyChar == ' ' ||
            keyChar == '\b')
         {
            valid = true;
         }
         else
         {
            valid = false;
         }
      }
      return valid;
   }

   /**
    * Performs the necessary calculations for handling the next word key
    * event in an expression document.  If in a placeholder, the next word is returned.
    * Otherwise, the next word is returned up to the first ObjectMap value.
    *
    * @param exprPane The expression pane holding the expression document.
    * @param isSelect Flag indicating whether or not to extend the selection.
    *
    * @return true if this event was consumed, false otherwise.
    */
   protected boolean processNextWordKeyEvent(ExpressionPane exprPane, boolean isSelect)
   {
      if (!isCaretValidInputLocation(exprPane))
      {
         return false;
      }
      int   selectPos = 0;
      int    caretPos = exprPane.getCaretPosition ();
      boolean isEndOfDoc = false;
      int originalCaret = caretPos;
      Element para = Utilities.getParagraphElement(exprPane, caretPos);
      try
      {
         selectPos = Utilities.getNextWord (exprPane, caretPos);
         // If the next word lies past this paragraph, the caret stops before the paragraph's
         // newline. It crosses into the next paragraph only when it already stands there. Example:
         // paragraph [0,10), caret at 3, next word at 12 gives 9; with the caret at 9, 12 is kept.
         if (selectPos >= para.getEndOffset())
         {
            if (originalCaret != para.getEndOffset() - 1)
            {
               selectPos = para.getEndOffset() - 1;
            }
         }
         // A target inside an ObjectMap value is pushed to that value's end, so word moves never
         // stop mid-value.
         selectPos = getNextPreviousObjectReferenceOffsetIfNecessary(exprPane, selectPos, true);
      }
      catch (BadLocationException ble)
      {
         // getNextWord fails near the end of the document. Before the end, the caret goes to the
         // paragraph's last character or to the document end. At the end it stays put, but the
         // event is still consumed.
         int docLength = exprPane.getDocument ().getLength ();
         if (caretPos != docLength)
         {
            if (originalCaret != para.getEndOffset() - 1)
            {
               selectPos = para.getEndOffset() - 1;
            }
            else
            {
               selectPos = docLength;
            }
         }
         else
         {
            isEndOfDoc = true;
         }
      }
      if (!isEndOfDoc)
      {
         if (isSelect)
         {
            exprPane.moveCaretPosition(selectPos);
         }
         else
         {
            exprPane.setCaretPosition(selectPos);
         }
      }
      // Always consumed once the caret is valid, so the pane's own word navigation never runs.
      return true;
   }

   /**
    * Processes the previous word key event in an expression document.
    *
    * @param exprPane The expression pane holding the expression document.
    * @param isSelect Flag indicating whether or not to extend the selection.
    *
    * @return true if this event was consumed, false otherwise.
    */
   protected boolean processPreviousWordKeyEvent(ExpressionPane exprPane, boolean isSelect)
   {
      if (!isCaretValidInputLocation(exprPane))
      {
         return false;
      }
      int   selectPos = 0;
      int    caretPos = exprPane.getCaretPosition ();
      boolean isEndOfDoc = false;
      try
      {
         Element para = Utilities.getParagraphElement(exprPane, caretPos);
         selectPos = Utilities.getPreviousWord (exprPane, caretPos);
         // When the previous word lies in an earlier paragraph, the caret lands at that
         // paragraph's end, before its newline.
         if (selectPos < para.getStartOffset())
         {
            para = Utilities.getParagraphElement(exprPane, selectPos);
            selectPos = para.getEndOffset() - 1;
         }
         selectPos = getNextPreviousObjectReferenceOffsetIfNecessary(exprPane, selectPos, false);
      }
      catch (BadLocationException ble)
      {
         // At offset 0 nothing moves; elsewhere a failed lookup sends the caret to the document
         // start.
         if (caretPos != 0)
         {
            selectPos = 0;
         }
         else
         {
            isEndOfDoc = true;
         }
      }
      if (!isEndOfDoc)
      {
         if (isSelect)
         {
            exprPane.moveCaretPosition(selectPos);
         }
         else
         {
            exprPane.setCaretPosition(selectPos);
         }
      }
      return true;
   }

   /**
    * Determines if the given offset is a valid position for the start of
    * a ObjectMap value.  If not, then it finds either the next whole offset
    * or the previous whole offset.
    *
    * @param exprPane The expression pane to work against.
    * @param caretPos The current caret position.
    * @param isNext Flag indicating whether or not to find the next offset in this case.
    *
    * @return The next offset for non next-previous word key event situations.
    */
   protected int getNextPreviousObjectReferenceOffsetIfNecessary(ExpressionPane exprPane, int caretPos, boolean isNext)
   {
      if (isValidInputLocation(caretPos, exprPane))
      {
         return caretPos;
      }
      else
      {
         Element element = exprPane.getExpressionDocument().getCharacterElement(caretPos);
         // Example: a value spanning [4,9) and offset 6 gives 9 forward and 4 backward. Offset 4
         // itself is valid and returned unchanged.
         return isNext ? element.getEndOffset() : element.getStartOffset();
      }
   }

   private boolean isCaretBeforeObjectMap(ExpressionPane exprPane, int arrowType)
   {
      boolean isObjectMap = false;
      int caretPos = exprPane.getCaret().getDot();
      System.out.println(caretPos);
      Element ele = null;
      if (SwingConstants.EAST == arrowType)
      {
         ele  = exprPane.getExpressionDocument().getCharacterElement(caretPos);
      }
      else
      {
         ele = exprPane.getExpressionDocument().getCharacterElement(caretPos-1);
      }

      AttributeSet as = ele != null ? ele.getAttributes() : null;
      if (as != null && as.isDefined("OBJECT_MAP_VALUE"))
      {
         isObjectMap = true;
      }
      return isObjectMap;
   }

   private boolean isCaretAfterObjectMap(ExpressionPane exprPane, int arrowType)
   {
      boolean isObjectMap = false;
      int caretPos = exprPane.getCaret().getDot();
      System.out.println(caretPos);
      Element ele = null;
      if (SwingConstants.EAST == arrowType)
      {
         ele  = exprPane.getExpressionDocument().getCharacterElement(caretPos-2);
      }
      else
      {
         ele = exprPane.getExpressionDocument().getCharacterElement(caretPos+1);
      }

      AttributeSet as = ele != null ? ele.getAttributes() : null;
      if (as != null && as.isDefined("OBJECT_MAP_VALUE"))
      {
         isObjectMap = true;
      }
      return isObjectMap;
   }

   private void setBgFgColor(ExpressionPane exprPane, Element element, Color foreground, Color background)
   {
      // Only leaf elements of an AbstractDocument are recolored; others are left unchanged.
      if (element.isLeaf() && element instanceof AbstractDocument.LeafElement)
      {
         AttributeSet attrset = ((AbstractDocument.LeafElement) element).copyAttributes();
         SimpleAttributeSet simpleSet = new SimpleAttributeSet (attrset);
         simpleSet.addAttribute(StyleConstants.Foreground, foreground);
         simpleSet.addAttribute(StyleConstants.Background, background);
         // The recolored range is remembered so a later call can restore it. The old element is
         // found again through m_start + 1, which lies inside that range.
         m_start = element.getStartOffset();
         m_end = element.getEndOffset();
         int length = m_end - m_start;
         // Replace is true, so every attribute of the range is overwritten. The copy made above
         // carries OBJECT_MAP_VALUE and the other attributes over along with the new colors. For
         // an element spanning [4,9) the length is 5.
         exprPane.getExpressionDocument().setCharacterAttributes(m_start,
            length,
            simpleSet,
            true);
      }
   }

   /**
    * It is useful to and feasible to display the selection background color around object map
    * items so that the users know that the object map item has been selected.
    *
    * @param exprPane The expression pane holding the expression document.
    * @param element The Element which is a object map.
    * @param doChange The flag to indicate if it is on or off for the element.
    */
   protected void changeBackgroundForObjectMap(ExpressionPane exprPane, Element element, boolean doChange)
   {
      if (doChange)
      {
         // At most one element is highlighted at a time. The previously highlighted one is
         // restored to blue on white before the new one turns white on blue.
         if (m_bgIsOn)
         {
            setBgFgColor(exprPane, exprPane.getExpressionDocument().getCharacterElement(m_start+1), Color.blue, Color.white);
            m_bgIsOn = false;
         }
         setBgFgColor(exprPane, element, Color.white, Color.blue);
         m_bgIsOn = true;
      }
      else if (m_bgIsOn)
      {
         // Switching off restores the given element, which is not always the one recorded in
         // m_start.
         setBgFgColor(exprPane, element, Color.blue, Color.white);
         m_bgIsOn = false;
      }
   }

   /**
    * Get the element inside the document of the expression pane based on the offset.
    *
    * @param exprPane The expression pane holding the expression document.
    * @param offset The offset value of the element which is to be retrieve in the document of the expression pane.
    */
   protected Element getElement(ExpressionPane exprPane, int offset)
   {
      return exprPane.getExpressionDocument().getCharacterElement(offset);
   }

   /**
    * Change background for object map item if caret is around it so that
    * the users know that the object map item has been selected.
    *
    * @param exprPane The expression pane holding the expression document.
    * @param offset The offset values of the caret.
    */
   protected void processObjectMapHighlight(ExpressionPane exprPane, int offset)
   {
      if (isCaretAroundObjectMap(offset, exprPane))
      {
         changeBackgroundForObjectMap(exprPane, getElement(exprPane, offset), true);
      }
      else if (isCaretAroundObjectMap(offset-1, exprPane))
      {
         changeBackgroundForObjectMap(exprPane, getElement(exprPane, offset-1), true);
      }
      else if (m_bgIsOn)
      {
         setBgFgColor(exprPane, exprPane.getExpressionDocument().getCharacterElement(m_start+1), Color.blue, Color.white);
         m_bgIsOn = false;
      }
   }

   /**
    * Performs the necessary calculations for handling the arrow key event
    * in an expression document. If in a placeholder, the caret will jump to the first part
    * of the placeholder. Otherwise, the caret will continue moving.
    *
    * @param exprPane The expression pane holding the expression document.
    * @param arrowType The type of arrow keys that the caret moves.
    *
    * @return true if this event was consumed, false otherwise.
    */
   protected boolean processArrowKeyEvent(ExpressionPane exprPane, int arrowType)
   {
      int dotPosition = exprPane.getCaret().getDot();
      int markPosition = exprPane.getCaret().getMark();
      // The highlight follows the caret on every arrow key, even when the key is then passed on
      // unhandled.
      processObjectMapHighlight(exprPane, dotPosition);
      if (isCaretValidInputLocation(exprPane))
      {
         return false;
      }
      // A selection is left to the default handling; only a collapsed caret inside a value is
      // snapped.
      if (dotPosition != markPosition)
      {
         return false;
      }
      Element ele = null;
      ele = exprPane.getExpressionDocument().getCharacterElement(dotPosition);
      AttributeSet as = ele != null ? ele.getAttributes() : null;
      if (as != null && as.isDefined("OBJECT_MAP_VALUE"))
      {
         // The caret snaps out of the value it landed in: East goes to the value's end, every
         // other direction to its start.
         if (SwingConstants.EAST == arrowType)
         {
            exprPane.getCaret().setDot(exprPane.getExpressionDocument().getCharacterElement(dotPosition).getEndOffset());
         }
         else
         {
            exprPane.getCaret().setDot(exprPane.getExpressionDocument().getCharacterElement(dotPosition).getStartOffset());
         }
      }
      return true;
   }

   /**
    * Processes the mouse input event for an expression document.  If a single
    * placeholder is clicked the caret is set to the beginning of the placeholder.
    * If a double click occurs when over a placeholder the entire item in the
    * placeholder is selected.  Otherwise, the default behavior is used.
    *
    * @param mouseEvent The mouse event that just occurred.
    * @param exprPane The expression pane holding the expression document.
    */
   public void processMouseInput(MouseEvent mouseEvent, ExpressionPane exprPane)
   {
      // Events are ignored until the pane has an expression document.
      if (null == exprPane || null == exprPane.getExpressionDocument())
      {
         return;
      }
      // process the mouse input event
      // check for a single click around a placeholder
      if (MouseEvent.MOUSE_PRESSED == mouseEvent.getID() && 1 == mouseEvent.getClickCount() &&
         (mouseEvent.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
      {
         int clickInDocument;
         clickInDocument = exprPane.viewToModel(mouseEvent.getPoint());
         processObjectMapHighlight(exprPane, clickInDocument);
         if (isValidInputLocation(clickInDocument, exprPane))
         {
            return;
         }
         // A single button-1 press inside a value moves the caret to the value's start.
         exprPane.getCaret().setDot(exprPane.getExpressionDocument().getCharacterElement(clickInDocument).getStartOffset());
         return;
      }
      // check for a double click around a placeholder
      if (MouseEvent.MOUSE_PRESSED == mouseEvent.getID() && 2 == mouseEvent.getClickCount() &&
         (mouseEvent.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
      {
         int clickInDocument;
         clickInDocument = exprPane.viewToModel(mouseEvent.getPoint());
         if (isValidInputLocation(clickInDocument, exprPane))
         {
            return;
         }
         Element ele = exprPane.getExpressionDocument().getCharacterElement(clickInDocument);
         int startPos = ele.getStartOffset();
         int endPos = ele.getEndOffset();
         // Setting the start, then moving to the end, selects the whole value with the dot at its
         // end.
         exprPane.setCaretPosition(startPos);
         exprPane.moveCaretPosition(endPos);
      }
   }

   /**
    * Determines if the given offset is a valid insertion point, that is,
    * not inside an ObjectMap value.  The start of an ObjectMap value and
    * offsets outside the document are valid.
    *
    * @param offset The offset to process.
    * @param exprPane The expression pane holding the expression document.
    *
    * @return true if this is a valid insertion point
    */
   protected boolean isValidInputLocation(int offset, ExpressionPane exprPane)
   {
      boolean valid = true;
      // Offsets outside [0, length] count as valid, so callers never reject them here.
      if (offset < 0 || offset > exprPane.getExpressionDocument().getLength())
      {
         return valid;
      }

      Element ele = exprPane.getExpressionDocument().getCharacterElement(offset);
      if (null ==  ele)
      {
         return valid;
      }

      // -1 means the element is not an ObjectMap value
      if (CalcExpressionUtils.getObjectMapValueType(toHashMap(ele.getAttributes())) == -1)
      {
         valid =  true;
      }
      else if (ele.getStartOffset() == offset)
      {
         valid =  true;
      }
      else
      {
         valid =  false;
      }
      return valid;
   }

   /**
    * Determines if the character element at the given offset is an
    * ObjectMap value.
    *
    * @param offset The offset to process.
    * @param exprPane The expression pane holding the expression document.
    *
    * @return true if the element at the offset is an ObjectMap value
    */
   protected boolean isCaretAroundObjectMap(int offset, ExpressionPane exprPane)
   {
      boolean isInsideObjectMap = false;
      Element ele = exprPane.getExpressionDocument().getCharacterElement(offset);

      if (null ==  ele)
      {
         return isInsideObjectMap;
      }

      // Only type 1 counts; other non -1 ObjectMap types are not highlighted.
      if (CalcExpressionUtils.getObjectMapValueType(toHashMap(ele.getAttributes())) == 1)
      {
         isInsideObjectMap = true;
      }
      return isInsideObjectMap;
   }

   /**
    * Gets the attributes as a HashMap.
    *
    * @param attributes The attributes
    *
    * @return Return the attributes as a HashMap.
    */
   protected HashMap toHashMap(AttributeSet attributes)
   {
      Enumeration enumeration;
      enumeration = attributes != null ? attributes.getAttributeNames() : null;
      if (null == enumeration)
      {
         return null;
      }
      // process it
      Object key;
      HashMap map = new HashMap();
      while (enumeration.hasMoreElements())
      {
         key = enumeration.nextElement();
         if (null != key)
         {
            map.put(key, attributes.getAttribute (key));
         }
      }
      // Both a null and an empty attribute set give null, not an empty map.
      return map.size() > 0 ? map : null;
   }

   /**
    * Returns true if the caret is in a valid input location
    *
    * @param exprPane The expression pane holding the expression document.
    *
    * @return true if inserting actions are allowed at the caret location
    */
   protected boolean isCaretValidInputLocation(ExpressionPane exprPane)
   {
      ExpressionDocument doc = exprPane.getExpressionDocument();
      if (doc == null)
      {
         // Without a document every caret position is treated as invalid, so typing and editing
         // keys are blocked.
         return false;
      }
      Caret caret = exprPane.getCaret();
      int pos = caret.getDot();
      int start = caret.getMark();

      // the selection extends past the end of the document
      if (Math.max(pos, start) > doc.getLength())
      {
         return false;
      }
      if (pos == start)
      {
         if (!isValidInputLocation(pos, exprPane))
         {
            return false;
         }
      }
      else
      {
         // Both ends of a selection must lie outside ObjectMap values. Otherwise replacing the
         // selection would cut a value apart.
         if (!isValidInputLocation(pos, exprPane) || !isValidInputLocation(start, exprPane))
         {
            return false;
         }
      }
      return true;
   }

   /**
    * Process the Tab key event.
    *
    * @param exprPane The expression pane holding the expression document.
    *
    * @return always true, so the tab key event is consumed
    */
   protected boolean processTabKeyEvent(ExpressionPane exprPane)
   {
      // Tab is always consumed, even at an invalid caret, so a tab character is never inserted.
      // Tab never moves focus from this pane.
      boolean consume = !isCaretValidInputLocation(exprPane);
      StringBuffer buffer = new StringBuffer();

      if (!consume)
      {
         // Tab becomes as many spaces as the preference's tab size, replacing any selection. A
         // size of 4 inserts four spaces.
         for (int i = 0; i < ExpressionPaneGuiPreferences.getInstance(getComponentContext()).getTabSize(); i++)
         {
            buffer.append(" ");
         }
         exprPane.replaceSelection(buffer.toString());
      }
      return (true);
   }

   /**
    * Process the BackSpace key event.
    *
    * @param exprPane The expression pane holding the expression document.
    *
    * @return true if this action was consumed, false otherwise.
    */
   protected boolean processBackspaceKeyEvent(ExpressionPane exprPane)
   {
      // Consumed when the caret is invalid, so no character inside a value is ever deleted.
      if (!isCaretValidInputLocation(exprPane))
      {
         return true;
      }
      ExpressionDocument doc = exprPane.getExpressionDocument();
      int pos = exprPane.getCaret().getDot();
      // Selections fall through to the default delete.
      if (pos != exprPane.getCaret().getMark())
      {
         return false;
      }
      Element ele = null;
      ele = doc.getCharacterElement(pos-1);
      AttributeSet as = ele != null ? ele.getAttributes() : null;
      // A value ending exactly at the caret is removed as one unit. For a value spanning [4,9)
      // with the caret at 9, all 5 characters go.
      if (as != null && as.isDefined("OBJECT_MAP_VALUE") && ele.getEndOffset() == pos)
      {
         try
         {
            doc.remove(ele.getStartOffset(), ele.getEndOffset() - ele.getStartOffset());
         }
         catch (BadLocationException be)
         {
            getComponentContext().getErrorHandler().error(be, getClass().getName(), "processBackspaceKeyEvent");
         }
         // Consumed even when removal failed, so the default backspace never runs on the value.
         return true;
      }
      return false;
   }

   /**
    * Process the Delete key event.
    *
    * @param exprPane The expression pane holding the expression document.
    *
    * @return true if this action was consumed, false otherwise.
    */
   protected boolean processDeleteKeyEvent(ExpressionPane exprPane)
   {
      // Consumed when the caret is invalid, so no character inside a value is ever deleted.
      if (!isCaretValidInputLocation(exprPane))
      {
         return true;
      }
      ExpressionDocument doc = exprPane.getExpressionDocument();
      int pos = exprPane.getCaret().getDot();
      if (pos != exprPane.getCaret().getMark())
      {
         return false;
      }
      Element ele = null;
      ele = doc.getCharacterElement(pos);
      AttributeSet as = ele != null ? ele.getAttributes() : null;
      // A value starting exactly at the caret is removed whole, mirroring backspace.
      if (as != null && as.isDefined("OBJECT_MAP_VALUE") && ele.getStartOffset() == pos)
      {
         try
         {
            doc.remove(ele.getStartOffset(), ele.getEndOffset() - ele.getStartOffset());
         }
         catch (BadLocationException be)
         {
            getComponentContext().getErrorHandler().error(be, getClass().getName(), "processDeleteKeyEvent");
         }
         return true;
      }
      return false;
   }

   /**
    * Processes a KeyEvent that represents a default character which should be
    * inserted into this document.
    *
    * @param exprPane The expression pane holding the expression document.
    *
    * @return true if this key event should be consumed.
    */
   protected boolean processDefaultKeyEvent(ExpressionPane exprPane)
   {
      // Plain typing is blocked only while the caret or selection touches the inside of a value.
      return (!isCaretValidInputLocation(exprPane));
   }

   /**
    * Selectively retrieves the attributes at the specified element and stores them
    * in the provided set of mutable attributes.
    *
    * @param element The currently processing element position.
    * @param attributes The attributes at the element.
    */
   protected void createInputAttributes(Element element, MutableAttributeSet attributes)
   {
      // default implementation does nothing
   }

   /**
    * Checks for a set of actions that should be ignored based on our needs.
    * By default, the set of EditorKit actions may contain some unacceptable
    * actions for the functionality deemed necessary for this kit.
    *
    * @param actions The entire set of actions available to the particular kit.
    *
    * @return The subset of allowable actions for the kit from the set of all possible actions for the kit.
    */
   protected Action[] getRealActions(Action[] actions)
   {
      try
      {
         Vector newActionList = new Vector();
         for (int i = 0; i < actions.length; i++)
         {
            Action action = actions[i];
            // Styling actions are matched by class so that subclasses are filtered too.
            if (Class.forName("javax.swing.text.StyledEditorKit$FontFamilyAction").isAssignableFrom(action.getClass()))
            {
               // skip it and don't use font settings
               continue;
            }
            if (Class.forName("javax.swing.text.StyledEditorKit$FontSizeAction").isAssignableFrom(action.getClass()))
            {
               // skip it and don't use size settings
               continue;
            }
            if (Class.forName("javax.swing.text.StyledEditorKit$ForegroundAction").isAssignableFrom(action.getClass()))
            {
               // skip it and don't use attribute settings
               continue;
            }
            if (Class.forName("javax.swing.text.StyledEditorKit$AlignmentAction").isAssignableFrom(action.getClass()))
            {
               // skip it and don't use alignment
               continue;
            }
            if (Class.forName("javax.swing.text.StyledEditorKit$BoldAction").isAssignableFrom(action.getClass()))
            {
               // skip it and don't use bolding
               continue;
            }
            if (Class.forName("javax.swing.text.StyledEditorKit$ItalicAction").isAssignableFrom(action.getClass()))
            {
               // skip it and don't use italics
               continue;
            }
            if (Class.forName("javax.swing.text.StyledEditorKit$UnderlineAction").isAssignableFrom(action.getClass()))
            {
               // skip it and don't use underlining
               continue;
            }
            String actionName = (String)action.getValue(Action.NAME);
            // The tab insert action is dropped; processTabKeyEvent handles Tab instead. The
            // paragraph, read-only, writable and beep actions are dropped as well.
            if (DefaultEditorKit.insertTabAction.equals(actionName) ||
                DefaultEditorKit.readOnlyAction.equals(actionName) ||
                DefaultEditorKit.writableAction.equals(actionName) ||
                DefaultEditorKit.beepAction.equals(actionName) ||
                DefaultEditorKit.beginParagraphAction.equals(actionName) ||
                DefaultEditorKit.endParagraphAction.equals(actionName) ||
                DefaultEditorKit.selectionBeginParagraphAction.equals(actionName) ||
                DefaultEditorKit.selectionEndParagraphAction.equals(actionName) ||
                DefaultEditorKit.selectParagraphAction.equals(actionName))
            {
               // skip them and don't use them
            }
            else
            {
               newActionList.add(action);
            }
         }
         return (Action[]) newActionList.toArray(new Action[newActionList.size()]);
      }
      catch (ClassNotFoundException cnfe)
      {
         throw sneakyThrow(cnfe);
      }
   }

   /**
    * Rethrows the given throwable unchanged, without declaring it.
    *
    * @param thrown The throwable to rethrow.
    *
    * @return never returns normally.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      // The cast is unchecked, so the checked exception escapes without being declared. At each
      // call site T is inferred as RuntimeException. The declared return type lets callers write
      // "throw sneakyThrow(...)" so the compiler sees that path end.
      throw (T) thrown;
   }
}
