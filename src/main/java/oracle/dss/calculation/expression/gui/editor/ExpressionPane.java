/*
 * A text pane that accepts only ExpressionDocument models and forwards key events and mouse click,
 * press and release events to its ExpressionPaneKit through an inner listener installed at
 * construction. Inserting content resolves a position from a Point, the selection or the caret,
 * passes it to the document, then moves the caret past the inserted text and updates the parent
 * CustomMemberPanel's shuttle buttons. Insertion and key release both read the component context's
 * parent, so the context must be set first. dispose detaches the pane from its container and
 * removes the listener, and finalize calls it too.
 */
package oracle.dss.calculation.expression.gui.editor;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextPane;
import javax.swing.text.Document;

import oracle.dss.calculation.client.calcBuilder.CustomMemberPanel;
import oracle.dss.calculation.expression.gui.editor.impl.CustomExpressionDocument;
import oracle.dss.calculation.expression.model.ExpressionModel;
import oracle.dss.datautil.gui.component.BiComponentContext;

/**
 * This class provides the text pane used by the expression editor. This class
 * is responsible for enforcing the document structure through input
 * processing.
 */
public abstract class ExpressionPane extends JTextPane
{
  /**
   * Read for its parent when inserting content and on key release; the no-arg constructor leaves
   * it null.
   */
  protected BiComponentContext m_compContext;
  
  protected ExpressionPaneInputListener m_inputListener;
  
  /**
   * Shared static value returned by getPreferredSize whatever the content, so changing it affects
   * every pane.
   */
  protected static Dimension DEFAULT_PANE_SIZE = new Dimension(200, 300); 
   
  /**
   * Sets neither the context nor the editor kit; it only installs the input listener.
   */
  public ExpressionPane()
  {
    commonInitialization();
  }
  
  public ExpressionPane(BiComponentContext compContext)
  {
    super();
    
    setComponentContext(compContext);

    // The cast requires createDefaultEditorKit to return an ExpressionPaneKit, since the input
    // listener forwards every event to getExpressionEditorKit.
    setEditorKit((ExpressionPaneKit)createDefaultEditorKit());
    commonInitialization();
  }
  
  
  public BiComponentContext getComponentContext()
  {
    return m_compContext;
  }
  public void setComponentContext(BiComponentContext compContext)
  {
    m_compContext = compContext;
  }
  
  
  public ExpressionModel getExpressionContent()
  {
    ExpressionDocument expressionDocument = getExpressionDocument();
    return expressionDocument.getExpressionContent();
  }
  
  /**
   * Ignores the model and always reports failure.
   */
  public boolean setExpressionContent( ExpressionModel exprModel )
  {
    return false;
  }
  
  /**
   * @return The expression editor document associated with the text pane is
   * returned.
   */
  public ExpressionDocument getExpressionDocument()
  {
    return (ExpressionDocument)getDocument();
  }
  
  public ExpressionPaneKit getExpressionEditorKit()
  {
    return (ExpressionPaneKit)getEditorKit();
  }
  
  public void setDocument( Document doc )
  {  
    try
    {
      // A document that is not an ExpressionDocument subtype is rejected; a null document fails on
      // getClass, and sneakyThrow rethrows either exception unchanged.
      if (!Class.forName("oracle.dss.calculation.expression.gui.editor.ExpressionDocument").isAssignableFrom(doc.getClass())) //$NON-NLS-1$
      {
        throw new IllegalArgumentException(
          "Model must be ExpressionEditorDocument"); //$NON-NLS-1$
      }
      
      super.setDocument(doc);
    }
    catch ( Throwable e )
    {
      throw sneakyThrow( e );
    }
  }

  public Dimension getPreferredSize()
  {   
    return DEFAULT_PANE_SIZE;
  }
  
  
  protected void finalize() throws Throwable
  {
    dispose();
  }
  
  public void dispose()
  {
    Container container = getParent();
    if (null != container)
    {
      container.remove(this);
    }
    
    deinstallInputListener();
  }
  
  public boolean insertExpressionContent( Object expressionContent,
    Object insertParams )
  {
    // Resolved before the document changes; the same position is reused afterwards to place the
    // caret.
    ExpressionPosition insertLocation = getContentInsertLocation(insertParams);
    
    boolean retValue = false;
    try
    {
      retValue = getExpressionDocument().insertExpressionContent(
        expressionContent, insertLocation);
    }
    finally
    {
      // Runs in finally, but retValue stays false if the document throws, so caret, buttons and
      // focus change only after a successful insert.
      if (retValue)
      {
        // Assumes the document is a CustomExpressionDocument; for example, inserting 3 characters
        // at offset 5 puts the caret at 8.
        int insertedContentLength = 
          ((CustomExpressionDocument)getExpressionDocument())
            .getInsertedContentLength();
        setCaretPosition(insertLocation.getStart()+insertedContentLength);
        Object parent = getComponentContext().getParent();
        if (parent != null && parent instanceof CustomMemberPanel)
          ((CustomMemberPanel)parent).updateShuttleButtonState();  
        requestFocus();
      }
    }
    return retValue;
  }
  
  /**
   * Resolves where content is inserted. A <code>Point</code> is converted to
   * a document offset; a null value uses the current selection or caret.
   */
  protected ExpressionPosition getContentInsertLocation( Object insertLocation )
  {
    try
    {
      if (null != insertLocation)
      {
        // A Point is converted only if its offset lies strictly inside the document; offset 0 or
        // offset equal to the length falls through to the end-of-document position.
        if (Class.forName("java.awt.Point").isAssignableFrom(insertLocation.getClass()))
        {
          int offset = viewToModel((Point)insertLocation);
          if ((offset > 0) && (offset < getExpressionDocument().getLength()))
          {           
            return new ExpressionPosition(offset, -1);
          }
        }
      }
      else
      {      
        // Use the selection if there is one.
        if (getSelectionEnd() > getSelectionStart())
        {
          // The selection end is passed as the second value, while the caret and Point cases pass
          // -1.
          return new ExpressionPosition(getSelectionStart(), getSelectionEnd());
        }
        
        int curOffset = getCaretPosition();
        // A caret past the document length falls back to inserting at the end.
        if (curOffset <= getExpressionDocument().getLength())
        {
          return new ExpressionPosition(curOffset, -1);
        }
      }
      
      return new ExpressionPosition(getExpressionDocument().getLength(), -1);
    }
    catch ( Throwable t )
    {
      throw sneakyThrow( t );
    }
  }
  
  
  protected void commonInitialization()
  {
    // Install the required input listeners.
    installInputListener();
  }
  
  protected void installInputListener()
  {
    m_inputListener = new ExpressionPaneInputListener(this);
    addKeyListener(m_inputListener);
    addMouseListener(m_inputListener);
  }
  
  protected void deinstallInputListener()
  {
    if (null != m_inputListener)
    {
      removeKeyListener(m_inputListener);
      removeMouseListener(m_inputListener);
    }
    // Cleared so a second dispose removes nothing.
    m_inputListener = null;
  }
  
  /**
   * Rethrows the throwable unchanged without declaring it.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(
    Throwable thrown ) throws T
  {
    throw (T)thrown;
  }
  
  
  /**
   * This mouse and key processing wrapper class redirects the events to the
   * input listener installed within the editor kit.
   */
  public class ExpressionPaneInputListener implements KeyListener,
    MouseListener
  {
    protected ExpressionPane m_expressionPane;
    /**
     * Found lazily in keyReleased and cached once it is a CustomMemberPanel.
     */
    protected CustomMemberPanel m_parent;
    
    
    public ExpressionPaneInputListener( ExpressionPane expressionPane )
    {
      super();
      
      m_expressionPane = expressionPane;
    }


    public void keyTyped( KeyEvent keyEvent )
    {
      processKeyInput(keyEvent);
    }

    public void keyPressed( KeyEvent keyEvent )
    {
      processKeyInput(keyEvent);
    }

    public void keyReleased( KeyEvent keyEvent )
    {
      processKeyInput(keyEvent);
      // The lookup repeats on each key release until the context's parent is a CustomMemberPanel,
      // after which the cached panel is used.
      if (m_parent == null)
      {
        Object parent = getComponentContext().getParent();
        if (parent instanceof CustomMemberPanel)
          m_parent = (CustomMemberPanel)parent;
      }
      if (m_parent != null)
        m_parent.updateShuttleButtonState();        
    }


    public void mouseClicked( MouseEvent mouseevent )
    {
      processMouseInput(mouseevent);
    }

    public void mousePressed( MouseEvent mouseevent )
    {
      processMouseInput(mouseevent);
    }

    public void mouseReleased( MouseEvent mouseevent )
    {
      processMouseInput(mouseevent);
    }

    public void mouseEntered( MouseEvent mouseevent )
    {
      // Nothing needed.
    }

    public void mouseExited( MouseEvent mouseevent )
    {
      // Nothing needed.
    }

    
    /**
     * Uses the pane passed at construction, whose kit is looked up per event so a replaced editor
     * kit takes effect.
     */
    protected void processKeyInput( KeyEvent keyEvent )
    {
      m_expressionPane.getExpressionEditorKit().processKeyInput(keyEvent,
        m_expressionPane);
    }    
    
    protected void processMouseInput( MouseEvent mouseEvent )
    {
      m_expressionPane.getExpressionEditorKit().processMouseInput(mouseEvent,
        m_expressionPane);
    }
  }
}
