package oracle.dss.gridView;

import java.text.NumberFormat;

import oracle.dss.dataView.managers.ViewFormat;
import oracle.dss.util.BIBaseException;
import oracle.dss.util.DataAccess;

/**
 * The values of a grid view's data cells, read from its model's DataAccess. A cell outside the
 * data, or a view without data, has the value null.
 */
public class GridViewData
{
  private GridView m_view;

  GridViewData(GridView view)
  {
    m_view = view;
  }

  /**
   * The unformatted value, a WaitData while it is not fetched yet.
   */
  public Object getRawData(int column, int row)
  {
    return getValue(column, row, "dataUnformatted");
  }

  /**
   * The formatted value: a number in the view's locale with the decimal digits and the scale
   * factor (1 none, 2 thousands, 3 millions, 4 billions, 5 trillions) that the cell's view format
   * uses; else the source's formatted text.
   */
  public Object getData(int column, int row)
  {
    Object raw = getRawData(column, row);
    ViewFormat format = m_view.getGridViewFormatManager().getDataCellViewFormat(m_view, column, row);
    if (!(raw instanceof Number) || !format.isAnythingOverridden())
      return getValue(column, row, "dataFormatted");
    NumberFormat numberFormat = NumberFormat.getInstance(m_view.getLocale());
    if (format.isDecimalDigitUsed())
    {
      numberFormat.setMinimumFractionDigits(format.getDecimalDigit());
      numberFormat.setMaximumFractionDigits(format.getDecimalDigit());
    }
    double value = ((Number)raw).doubleValue();
    if (format.isScaleFactorUsed())
      value /= Math.pow(1000, format.getScaleFactor() - 1);
    return numberFormat.format(value);
  }

  private Object getValue(int column, int row, String type)
  {
    DataAccess dataAccess = m_view.getGridViewModel().getDataAccess();
    try
    {
      return dataAccess != null ? dataAccess.getValue(row, column, type) : null;
    }
    catch (BIBaseException e)
    {
      return null;
    }
  }
}
