package oracle.dss.calculation.expression.gui.panels;

import javax.swing.Action;

/**
 * Model of an ExpressionActionsPanel: its actions, and how many of them show as buttons.
 */
public abstract class ExpressionActionsPanelModel
{
  public abstract Action[] getActions();

  /**
   * @return the number of actions shown as buttons; 0 or less shows them all
   */
  public abstract int getMaximumDisplaybleActions();
}
