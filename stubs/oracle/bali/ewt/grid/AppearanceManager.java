// Stands in for the bali EWT grid AppearanceManager: gives a grid the appearance of each cell.
package oracle.bali.ewt.grid;

import oracle.bali.ewt.graphics.Appearance;

public interface AppearanceManager
{
  public Appearance getCellPaintingAppearance(int column, int row);
}
