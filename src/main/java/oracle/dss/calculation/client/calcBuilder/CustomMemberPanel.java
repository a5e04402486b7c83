package oracle.dss.calculation.client.calcBuilder;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import oracle.dss.calculation.expression.gui.panels.EditorPanel;
import oracle.dss.datautil.gui.component.BiComponentContext;

/**
 * Panel in which the user writes the expression of a custom member. It hosts the expression
 * editor, which reports to it through the callbacks below, and keeps whether the expression was
 * parsed and found valid.
 */
public class CustomMemberPanel extends JPanel
{
  /**
   * @param compContext the context of the editor; this panel becomes its parent
   * @param nExpressionType 1 for an item expression, 2 for a measure expression
   */
  public CustomMemberPanel(BiComponentContext compContext, int nExpressionType)
  {
    super(new BorderLayout());
    compContext.setParent(this);
    m_editorPanel = new EditorPanel(compContext, nExpressionType);
    m_editorPanel.initialize();
    add(m_editorPanel, BorderLayout.CENTER);
  }

  /**
   * This panel has no shuttle buttons, so there is no state to update.
   */
  public void updateShuttleButtonState()
  {
  }

  /**
   * The expression changed: it is neither parsed nor valid any more.
   */
  public void resetValidationStatus()
  {
    m_bExpressionParsed = false;
    m_bExpressionValid = false;
  }

  /**
   * @param strState the state reported, "PANELSTATE_INVALID_SELECTION"
   * @param bOk true when the expression was inserted, validated or is present; false when it is
   * invalid, cleared or empty
   */
  public void firePanelStateEvent(String strState, boolean bOk)
  {
    m_strPanelState = strState;
    m_bPanelStateOk = bOk;
  }

  public void setIsExpressionParsed(boolean bParsed)
  {
    m_bExpressionParsed = bParsed;
  }

  public void setIsExpressionValid(boolean bValid)
  {
    m_bExpressionValid = bValid;
  }

  public EditorPanel getEditorPanel()
  {
    return m_editorPanel;
  }

  /**
   * @return true when the last validation found the expression valid and it has not changed since
   */
  public boolean isExpressionValid()
  {
    return m_bExpressionValid;
  }

  protected EditorPanel m_editorPanel;
  protected boolean m_bExpressionParsed;
  protected boolean m_bExpressionValid;
  protected String m_strPanelState;
  protected boolean m_bPanelStateOk;
}
