/*
 * Tests the expression editor inside a CustomMemberPanel by feeding it synthetic key and mouse
 * events and clicking its toolbar buttons, all on the Swing event thread. Each test calls open()
 * first, which builds a fresh host whose status hooks only append strings to m_calls, so a test
 * can check which notifications fired and in what order. The key helpers mimic how a focused pane
 * handles a key: its key listeners first, then its bound action unless a listener consumed the
 * event. validate() clicks the validate button and reads the result rows back as the user would
 * see them.
 */
package oracle.dss.calculation.client.calcBuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.dss.calculation.expression.gui.editor.ExpressionPane;
import oracle.dss.calculation.expression.gui.panels.EditorPanel;
import oracle.dss.calculation.expression.gui.panels.ValidationResultsPanel;
import oracle.dss.calculation.expression.model.ExpressionModel;
import oracle.dss.calculation.expression.model.ObjectMapValue;
import oracle.dss.datautil.gui.component.BiComponentContext;
import oracle.dss.datautil.provider.BIProviderImpl;
import oracle.dss.selection.step.MemberStep;
import oracle.dss.util.ErrorHandler;
import oracle.dss.util.gui.ResourceHandler;
import oracle.dss.util.gui.component.ComponentNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import standin.olap.OlapCatalog;
import standin.olap.OlapCube;
import standin.olap.OlapDimension;

/**
 * Drives the expression editor as its host builds it, on the event thread.
 */
public class CustomMemberPanelTest
{
  /**
   * Shared by the host and the editor it builds; anything the editor needs at build time, such as
   * the BI provider in aStepIsExpandedIntoItsMembers, must be set on it before open().
   */
  private final BiComponentContext m_ctx = new BiComponentContext();
  /**
   * Ordered log of hook calls: "reset", "parsed <b>", "valid <b>", panel-state "<name> <ok>", and
   * "error <throwable>" from the error handler; tests read its last entries to check order.
   */
  private final List m_calls = new ArrayList();
  private CustomMemberPanel m_host;
  private EditorPanel m_editor;
  private ExpressionPane m_pane;

  private void open() throws Exception
  {
    m_ctx.setResourceHandler(new ResourceHandler());
    // Errors are logged into m_calls, so an unexpected one shows up next to the hook calls.
    m_ctx.setErrorHandler(new ErrorHandler()
    {
      public void error(Throwable t, String c, String m) { m_calls.add("error " + t); }
      public void log(String s, String c, String m) {}
      public void trace(String s, String c, String m) {}
    });
    m_ctx.setTitle("Custom member");
    m_ctx.setDisplayMemberLabelType("label");
    // Each overridden hook only records its call, which keeps the test independent of what the
    // real hooks would do.
    m_host = new CustomMemberPanel(m_ctx, 1)
    {
      public void resetValidationStatus() { m_calls.add("reset"); }
      public void firePanelStateEvent(String s, boolean ok) { m_calls.add(s + " " + ok); }
      public void setIsExpressionParsed(boolean b) { m_calls.add("parsed " + b); }
      public void setIsExpressionValid(boolean b) { m_calls.add("valid " + b); }
    };
    // The editor panel is expected to be the host's first child; the cast throws
    // ClassCastException if the layout changes.
    m_editor = (EditorPanel)m_host.getComponent(0);
    m_pane = m_editor.getExpressionEditorPane();
    // Gives the pane a size, so that modelToView in click() can map offsets to points without the
    // pane ever being shown.
    m_pane.setSize(400, 200);
  }

  /**
   * Runs body on the event thread and waits for it. A Throwable is caught there and carried out in
   * a one-element array, because the lambda can only write to an effectively final local. Errors,
   * including assertion failures, are rethrown as they are; anything else is wrapped in an
   * AssertionError.
   */
  private static void onEdt(Executable body) throws Exception
  {
    Throwable[] failure = new Throwable[1];
    SwingUtilities.invokeAndWait(() -> {
      try { body.execute(); } catch (Throwable t) { failure[0] = t; }
    });
    if (failure[0] instanceof Error) throw (Error)failure[0];
    if (failure[0] != null) throw new AssertionError(failure[0]);
  }

  /** What a focused pane does with a key: its listeners, then its binding unless consumed. */
  private void key(int id, int code, int modifiers, char ch)
  {
    // The pane is the source and the time is 0; KEY_TYPED events carry VK_UNDEFINED and the char,
    // while presses and releases carry CHAR_UNDEFINED.
    KeyEvent e = new KeyEvent(m_pane, id, 0, modifiers, code, ch);
    for (KeyListener l : m_pane.getKeyListeners())
    {
      if (id == KeyEvent.KEY_TYPED) l.keyTyped(e);
      else if (id == KeyEvent.KEY_PRESSED) l.keyPressed(e);
      else l.keyReleased(e);
    }
    // The binding is found through the keystroke for this event, so a typed char and a pressed
    // Enter resolve to different entries in the pane's InputMap.
    Object name = m_pane.getInputMap().get(KeyStroke.getKeyStrokeForEvent(e));
    Action action = (null == name) ? null : m_pane.getActionMap().get(name);
    // The bound action runs only when no listener consumed the event and the action is enabled;
    // for KEY_TYPED the command string is the typed char, which is what a text-insert action
    // reads.
    if (!e.isConsumed() && null != action && action.isEnabled())
      action.actionPerformed(new ActionEvent(m_pane, ActionEvent.ACTION_PERFORMED,
        id == KeyEvent.KEY_TYPED ? String.valueOf(ch) : null, modifiers));
  }

  /**
   * A press then a release with no typed event, which is how Enter, Tab, Backspace, Delete and
   * arrow keys reach the pane here.
   */
  private void press(int code, int modifiers)
  {
    key(KeyEvent.KEY_PRESSED, code, modifiers, KeyEvent.CHAR_UNDEFINED);
    key(KeyEvent.KEY_RELEASED, code, modifiers, KeyEvent.CHAR_UNDEFINED);
  }

  /**
   * One KEY_TYPED event per char with no press or release, so only the typed-key listeners and the
   * typed binding see each char.
   */
  private void type(String text)
  {
    for (char ch : text.toCharArray())
      key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 0, ch);
  }

  /**
   * A left-button press one pixel right of the glyph's left edge at mid-height, so the point maps
   * back to the given offset; count 2 makes it a double click. Only mousePressed listeners are
   * called, with no release or click.
   */
  private void click(int offset, int count) throws Exception
  {
    Rectangle r = m_pane.modelToView(offset);
    MouseEvent e = new MouseEvent(m_pane, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                                  r.x + 1, r.y + r.height / 2, count, false, MouseEvent.BUTTON1);
    for (MouseListener l : m_pane.getMouseListeners())
      l.mousePressed(e);
  }

  private String text() throws Exception
  {
    return m_pane.getDocument().getText(0, m_pane.getDocument().getLength());
  }

  /**
   * Panel 0 is the operators toolbar and any other value the actions toolbar; in the tests (0,0)
   * inserts " + ", (0,3) inserts " * " and (1,0) validates.
   */
  private JButton button(int panel, int index)
  {
    return (JButton)(panel == 0 ? m_editor.getEditorOperatorsPanel() : m_editor.getEditorActionsPanel())
      .getToolbar().getComponent(index);
  }

  /**
   * Rows are read through the list's cell renderer, so the string holds the visible text, "1. "
   * numbering included, with the rows joined without a separator.
   */
  private String validate()
  {
    button(1, 0).doClick();
    JList list = m_editor.getValidationResultsPanel().getList();
    StringBuffer rows = new StringBuffer();
    for (int i = 0; i < list.getModel().getSize(); i++)
      rows.append(((MultiLineLabel)list.getCellRenderer().getListCellRendererComponent(
        list, list.getModel().getElementAt(i), i, false, false)).getText());
    return rows.toString();
  }

  private void insertReference(String label, String id)
  {
    // The caret is moved to the end first, so each reference is appended after the text already
    // there.
    m_pane.setCaretPosition(m_pane.getDocument().getLength());
    m_pane.insertExpressionContent(new ComponentNode(label, id, "L1"), null);
  }

  @Test
  public void typingPassesTheKeyFiltersAndShowsTheCaretLine() throws Exception
  {
    onEdt(() -> {
      open();
      // The expected text shows which typed chars a key filter lets through: the letter, the comma
      // and the Hebrew letter are dropped, while digits, '+' and '.' get in.
      type("1a+,\u05d0");
      press(KeyEvent.VK_ENTER, 0);
      type("2.5");
      assertEquals("1+\n2.5", text());
      // Tab inserts four spaces, not a tab character.
      press(KeyEvent.VK_TAB, 0);
      assertEquals("1+\n2.5    ", text());
      JLabel status = (JLabel)((java.awt.Container)((java.awt.Container)m_editor.getComponent(0))
        .getComponent(0)).getComponent(3);
      assertEquals("Line 2 of 2, Col 8", status.getText());
      assertTrue(m_calls.contains("reset"));
    });
  }

  @Test
  public void operatorButtonsInsertAtTheCaretOrOverTheSelection() throws Exception
  {
    onEdt(() -> {
      open();
      type("1 2");
      // The caret goes between '1' and " 2"; the plus button inserts " + " there, giving "1 +  2"
      // with the caret just after it at 1 + 3 = 4.
      m_pane.setCaretPosition(1);
      button(0, 0).doClick();
      assertEquals("1 +  2", text());
      assertEquals(4, m_pane.getCaretPosition());
      // With all the text selected, the multiply button replaces the selection instead of
      // inserting at the caret.
      m_pane.selectAll();
      button(0, 3).doClick();
      assertEquals(" * ", text());
      // Inserting an operator is expected to fire a panel-state event with ok set to true.
      assertTrue(m_calls.contains("PANELSTATE_INVALID_SELECTION true"));
    });
  }

  @Test
  public void insertedItemsBecomeObjectMapPlaceholders() throws Exception
  {
    onEdt(() -> {
      open();
      // A node is shown by its label and a plain string as it is, with " + " between the items.
      m_editor.insertItems(new Object[] {new ComponentNode("Sales", "MEAS.SALES", "L1"), "3"});
      assertEquals("Sales + 3", text());
      ExpressionModel model = m_pane.getExpressionContent();
      // The model stores a numbered placeholder in place of the label, numbered from 1, and the
      // expression ends with a newline.
      assertEquals("_CALC_EXPR_OBJECT_MAP_KEY_[CalcObjectMapValue1] + 3\n", model.getExpression());
      ObjectMapValue value = model.getExpressionObjectMap().getObjectMapValue("CalcObjectMapValue1");
      assertEquals("MEAS.SALES", value.getValue());
      // The label "Sales" survives as the image of the placeholder's display token.
      assertEquals("Sales", value.getDisplayToken().getImage());
    });
  }

  @Test
  public void nodesWithTheSameValueFindEachOtherInAHashedSet()
  {
    // The stored node and the probe share only the id "MEAS.SALES" and differ in label and in
    // constructor, so equals and hashCode are expected to depend on the id alone.
    Set<ComponentNode> nodes = new HashSet<>(List.of(new ComponentNode("Sales", "MEAS.SALES", "L1")));
    assertTrue(nodes.contains(new ComponentNode("Sales total", "MEAS.SALES")));
  }

  @Test
  public void aStepIsExpandedIntoItsMembers() throws Exception
  {
    onEdt(() -> {
      // Two levels with three members: ALL at level 0 (TOTAL), COLA and JUICE at level 1 (ITEM).
      OlapDimension product = new OlapDimension("PRODUCT", "Product")
        .addLevel("TOTAL", "Total", "Tot").addLevel("ITEM", "Item", "It")
        .addMember("ALL", "All Products", 0).addMember("COLA", "Cola", 1).addMember("JUICE", "Juice", 1);
      // The provider must be in the context before open(), so that the editor is built with it.
      m_ctx.setBIProvider(new BIProviderImpl(new OlapCatalog().addDimension(product),
                                             new OlapCube("MEASURES").addDimension(0, product)));
      open();
      // The step names two members; each is expanded into its quoted label, joined by " + ". JUICE
      // is the second object inserted, so it gets the key CalcObjectMapValue2 and carries the
      // level name ITEM.
      m_editor.insertItems(new Object[] {new MemberStep("PRODUCT", null, new Vector(List.of("COLA", "JUICE")))});
      assertEquals("\"Cola\" + \"Juice\"", text());
      ObjectMapValue value = m_pane.getExpressionContent().getExpressionObjectMap().getObjectMapValue("CalcObjectMapValue2");
      assertEquals("JUICE", value.getValue());
      assertEquals("ITEM", value.getLevel());
    });
  }

  @Test
  public void aReferenceIsEditedAsOneUnit() throws Exception
  {
    onEdt(() -> {
      open();
      type("1 + ");
      insertReference("Sales", "MEAS.SALES");
      type(" ");
      // "1 + " is 4 chars, so Sales fills offsets 4 to 9. A single click inside it at offset 6
      // puts the caret at the reference's start, 4.
      click(6, 1);
      assertEquals(4, m_pane.getCaretPosition());
      // A double click at the same point selects the whole label.
      click(6, 2);
      assertEquals("Sales", m_pane.getSelectedText());
      // Typing at offset 6, inside the reference, and then pressing Backspace must leave "1 +
      // Sales " unchanged.
      m_pane.setCaretPosition(6);
      type("7");
      press(KeyEvent.VK_BACK_SPACE, 0);
      assertEquals("1 + Sales ", text());
      // Backspace with the caret at 9, the end of Sales, removes the whole reference instead of
      // one char, leaving "1 +  ".
      m_pane.setCaretPosition(9);
      press(KeyEvent.VK_BACK_SPACE, 0);
      assertEquals("1 +  ", text());
      // Cost is appended at offset 5, and Delete with the caret at its start must remove it whole.
      insertReference("Cost", "MEAS.COST");
      m_pane.setCaretPosition(5);
      press(KeyEvent.VK_DELETE, 0);
      assertEquals("1 +  ", text());
    });
  }

  @Test
  public void anObjectInsertedAfterADeletedHighlightKeepsItsReference() throws Exception
  {
    onEdt(() -> {
      open();
      insertReference("Sales", "MEAS.SALES");
      // Clicking at offset 0 marks the reference, Delete removes it, and Cost inserted afterwards
      // must end up under CalcObjectMapValue1 with its own id.
      click(0, 1);
      press(KeyEvent.VK_DELETE, 0);
      click(0, 1);
      insertReference("Cost", "MEAS.COST");
      ObjectMapValue value = m_pane.getExpressionContent().getExpressionObjectMap().getObjectMapValue("CalcObjectMapValue1");
      assertEquals("MEAS.COST", value.getValue());
    });
  }

  @Test
  public void wordMovesSelectOneWordOnPress() throws Exception
  {
    onEdt(() -> {
      open();
      type("11 22 33");
      // Ctrl+Shift+keypad-Left from the end of the text must select only the last word, even
      // though press() sends both a press and a release.
      press(KeyEvent.VK_KP_LEFT, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
      assertEquals("33", m_pane.getSelectedText());
    });
  }

  @Test
  public void validationReportsSuccessOrNumberedErrorsThatSelectTheirPlace() throws Exception
  {
    onEdt(() -> {
      open();
      // The validate button stays disabled while the pane is empty.
      assertFalse(button(1, 0).isEnabled());
      type("1 + 2 * (3 - 4)");
      // A valid expression gives one numbered success row.
      assertEquals("1. Successfully validated expression", validate());
      assertTrue(m_editor.isExpressionValid());
      // A successful validation reports parsed true, valid true and a panel-state event with ok
      // set to true.
      assertTrue(m_calls.containsAll(List.of("parsed true", "valid true", "PANELSTATE_INVALID_SELECTION true")));
      assertTrue(m_editor.getValidationResultsPanel().getSelectionHeader().isContentVisible());

      m_editor.removeAllItems();
      type("1 + * 2");
      // Column 5 is the second operator, '*', in "1 + * 2", counting from 1.
      assertTrue(validate().startsWith("1. Line 1, column 5. "));
      assertFalse(m_editor.isExpressionValid());
      // "valid false" must be the second-to-last call, which means exactly one more notification
      // follows it.
      assertEquals("valid false", m_calls.get(m_calls.size() - 2));
      m_pane.setCaretPosition(0);
      // Selecting the error row selects its place in the pane: column 5 becomes offset 4.
      m_editor.getValidationResultsPanel().getList().setSelectedIndex(0);
      assertEquals(4, m_pane.getSelectionStart());

      m_editor.removeAllItems();
      type("(2");
      // For "(2" the error is reported at column 2, where the input runs out.
      assertTrue(validate().startsWith("1. Line 1, column 2. The expression ends unexpectedly."));
      m_pane.setCaretPosition(0);
      // Selecting this row puts the caret at column 2 minus one, offset 1.
      m_editor.getValidationResultsPanel().getList().setSelectedIndex(0);
      assertEquals(1, m_pane.getCaretPosition());
    });
  }

  @Test
  public void errorColumnsAreMappedBackToTheVisibleText() throws Exception
  {
    onEdt(() -> {
      open();
      type("1 ");
      insertReference("Sales", "MEAS.SALES");
      // The parser sees the long placeholder, but the column reported is where Sales starts in the
      // visible "1 Sales", which is 3.
      assertTrue(validate().startsWith("1. Line 1, column 3. "));

      m_editor.removeAllItems();
      insertReference("Sales", "MEAS.SALES");
      insertReference("Cost", "MEAS.COST");
      // In the visible "SalesCost" the second reference starts at column 6, right after the 5
      // chars of Sales.
      assertTrue(validate().startsWith("1. Line 1, column 6. "));

      m_editor.removeAllItems();
      type("1 +");
      insertReference("Sales", "MEAS.SALES");
      type(" * * 2");
      // In the visible "1 +Sales * * 2" the second '*' is at column 3 + 5 + 4 = 12.
      assertTrue(validate().startsWith("1. Line 1, column 12. "));

      m_editor.removeAllItems();
      type("1 +");
      press(KeyEvent.VK_ENTER, 0);
      press(KeyEvent.VK_ENTER, 0);
      insertReference("Sales", "MEAS.SALES");
      type(" * * 2");
      assertTrue(validate().startsWith("1. Line 3, column 9. "));
    });
  }

  @Test
  public void clearingAndDisposingResetTheEditor() throws Exception
  {
    onEdt(() -> {
      open();
      type("1 +");
      validate();
      m_editor.removeAllItems();
      ValidationResultsPanel results = m_editor.getValidationResultsPanel();
      // removeAllItems empties both the text and the results list, reports the panel state as
      // false last, and clears the parsed flag and the model.
      assertEquals(0, m_pane.getDocument().getLength());
      assertEquals(0, results.getList().getModel().getSize());
      assertEquals("PANELSTATE_INVALID_SELECTION false", m_calls.get(m_calls.size() - 1));
      assertFalse(m_editor.isExpressionParsed());
      assertNull(m_pane.getExpressionContent());
      // The context holds "expr_type" until dispose(), which must remove it and "object_resolver"
      // and leave the host with no children.
      assertTrue(m_ctx.containsKey("expr_type"));
      m_editor.dispose();
      assertFalse(m_ctx.containsKey("expr_type") || m_ctx.containsKey("object_resolver"));
      assertEquals(0, m_host.getComponentCount());
    });
  }
}
