package oracle.dss.calculation.expression.gui;

import javax.swing.AbstractAction;

/**
 * Base of the expression editor's actions. A subclass sets its own fields first and then calls
 * initializeAction, which sets up the action's properties, its state events and its state.
 */
public abstract class ExpressionAction extends AbstractAction
{
  protected ExpressionAction()
  {
    super();
  }

  protected void initializeAction()
  {
    initializeActionProperties();
    setupActionStateEvents();
    updateActionState();
  }

  /**
   * Sets the name, description and icon of the action.
   */
  protected void initializeActionProperties()
  {
  }

  /**
   * Registers the listeners that keep the action state current.
   */
  protected void setupActionStateEvents()
  {
  }

  /**
   * Enables or disables the action.
   */
  protected void updateActionState()
  {
  }
}
