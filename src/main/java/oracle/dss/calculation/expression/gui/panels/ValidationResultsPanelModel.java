package oracle.dss.calculation.expression.gui.panels;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Model of the ValidationResultsPanel: the validation result (-1 none yet, 1 success, 2 failure),
 * its messages and the colour they show in.
 */
public abstract class ValidationResultsPanelModel
{
  public abstract int getValidationResult();

  public abstract void setValidationResult(int nValidationResult);

  public abstract ArrayList getValidationMessages();

  public abstract void setValidationMessages(ArrayList arValidationMessages);

  public abstract Color getDisplayColor();

  public abstract void clearValidationMessages();
}
