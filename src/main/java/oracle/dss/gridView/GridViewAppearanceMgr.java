package oracle.dss.gridView;

import java.util.Hashtable;
import java.util.Locale;

import oracle.bali.ewt.graphics.Appearance;
import oracle.bali.ewt.grid.AppearanceManager;
import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.model.TwoDModelListener;
import oracle.dss.dataView.Dataview;
import oracle.dss.dataView.managers.ViewStyle;
import oracle.dss.util.DataComponentInfo;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.WaitData;

/**
*  In this class, we manage the data cells style and color for a GridView.
*/
public class GridViewAppearanceMgr implements AppearanceManager {

  /**
  *  Constructor :
  */
  public GridViewAppearanceMgr(GridView gridView,GridViewDatabody grid) {
    this.gridView = gridView;
    this.grid = grid;
    styleCache = new Hashtable();
  }

  /** 
  *  @param column Column index : 0..n
  *  @param row Row index : 0..n
  *  
  *  @return The appearance for that cell
  */
  public Appearance getCellPaintingAppearance(int column, int row) {
    // Negative indices are logged and null is returned. Callers must cope with a null style.
    if(column < 0) {
      gridView.getErrorHandler().log("invalid column index",getClass().getName(),m_method_getcellpaintingappearance);
      return null;
    }
    if(row < 0) {
      gridView.getErrorHandler().log("invalid row index",getClass().getName(),m_method_getcellpaintingappearance);
      return null;
    }
    // converting from table rows coordinates to real data coordinates. Must be adjusted when using sorting
    GridViewModel gridViewModel = gridView.getGridViewModel();
    // The cache key uses data coordinates. The wait-data and raw-data lookups below still use
    // table coordinates.
    int dataColumn = gridViewModel.getDataFromTableCol(column);
    int dataRow = gridViewModel.getDataFromTableRow(row);
    // info is a single key object reused and overwritten on every call.
    info.setRowCol(dataRow,dataColumn);
    ViewStyle style = (ViewStyle)styleCache.get(info);
    if(style == null) {
      // While a row waits for data, the databody style is returned without caching. The cell is
      // therefore recomputed once data arrives.
      if(gridView.getWaitDataForRow(row)!=null) {
        return gridView.getDatabody().getViewStyle(); // WAITING to have data
      }
      Object data = grid.getGridViewData().getRawData(column,row);
      // Records the wait so later calls for this row take the early return above.
      if(data instanceof WaitData) {
        gridView.setWaitDataForRow(row,(WaitData)data);
        return gridView.getDatabody().getViewStyle();
      }
      // An EdgeOutOfRangeException leaves style null, so the default appearance is used and
      // nothing is cached.
      try {
        style = gridViewModel.getGridViewDatabodyStyleManager().getDataStyle(gridView,data,gridView.getDatabody().getViewStyle(),row,column,(gridView.getGridViewModel()).getDataAccess().getEdgeCurrentHPos(2));
      }
      catch(EdgeOutOfRangeException e) {}

      // The key is cloned because info is overwritten on the next call.
      if(style!=null) styleCache.put(info.clone(),style);
    }
    if(style == null) {
      style = _getAppearance();
    }

    // Editable cell
    if(gridView.isCellEditingAllowed() && gridView.getGridViewController().getGridViewSelectionManager().canEditCell(dataRow,dataColumn)) {
      // Copies the style before recolouring, so the cached style and the default appearance keep
      // their colours.
      boolean bg = style.isEditBackgroundUsed();
      boolean fg = style.isEditForegroundUsed();
      if(bg || fg) {
        style = (ViewStyle)style.copy();
        if(bg) {
          style.setBackground(style.getEditBackground());
        }
        if(fg) {
          style.setForeground(style.getEditForeground());
        }
      }
    }

    // This sets state on the style that may be cached or shared.
    style.setView(gridView); //lets the style resolve its font from the view

    // Scale font
    if( gridView.getZoomFactor() != Dataview.DEFAULT_ZOOM_FACTOR)
    {
        // The style returned by scaleStyle is given the view again.
        style = style.scaleStyle(style.getFont());
        style.setView(gridView); //lets the style resolve its font from the view
    }
    // Computed on every call, so a change of locale takes effect without clearing the cache.
    style.setReadingDirection(getReadingDirectionForLocale(gridView.getLocale()));
    return style;
  }
  /**
  *  @return A copy of the default appearance
  */
  public ViewStyle getAppearance() {
    // Returns a copy, so callers cannot alter the shared default.
    return (ViewStyle)(_getAppearance().copy());
  }
  /**
  *  Set appearance
  *  
  *  @param appear Appearance
  */
  public void setAppearance(ViewStyle appear) {
    // Stores a copy. A null argument throws NullPointerException.
    _appearance = (ViewStyle)appear.copy();
  }
  /**
  *  @param column Column index : 0..n
  *  @param row Row index : 0..n
  *  
  *  @return The appearance for that cell
  */ 
  public ViewStyle getCellAppearance(int column, int row) {
    if(column < 0) {
      gridView.getErrorHandler().log("invalid column index",getClass().getName(),m_method_getcellappearance);
      return null;
    }
    if(row < 0) {
      gridView.getErrorHandler().log("invalid row index",getClass().getName(),m_method_getcellappearance);
      return null;
    }
    // Repeats the index checks so failures are logged under this method's name.
    return (ViewStyle)getCellPaintingAppearance(column,row);
  }
  /**
  * updateUI of the components
  */
  public void updateUI() {      
  }
      /**
  *  Cached appearance. (if null, call _createAppearance())
  */
  private ViewStyle _appearance;
  /**
  *  Return the ViewStyle
  */
  private ViewStyle _getAppearance() {
    // Created lazily on first use and then reused.
    if(_appearance == null) {
      _appearance = _createAppearance();
    }
    return _appearance;
  }
  /**
  * Create an Appearance
  */
  private ViewStyle _createAppearance() {
    return new ViewStyle(gridView,grid.getDefaultAppearance());
  }
  /*
   * The GridViewDatabody gridview databody.
   */
  protected GridViewDatabody grid;
  /*
   * The GridView
   */
  protected GridView gridView;
  /**
  * Clear the cache
  */
  public void clearCache() {
    // Must be called when styles change, or cached entries keep being returned.
    if(styleCache!=null) {
      styleCache.clear();
    }
  }
  public void setGrid(Grid grid) {} 
  /**
  * Return twoDModelListener
  */
  public TwoDModelListener getTwoDModelListener() {
    return null;
  }  
  /**
  *  Cache appearance.
  */
  private transient Hashtable styleCache;
  private transient DataComponentInfo info = new DataComponentInfo(0,0);
  /**
  *  Some constants
  */
  final private static String m_method_getcellpaintingappearance = "getCellPaintingAppearance(int column, int row)";
  final private static String m_method_getcellappearance = "getCellAppearance(int column, int row)";
  final private static boolean DEBUG = true;
  
     /**
   * @param   locale   The specified Locale which we want to calculate the
   * reading direction for.
   * @return  A valid CLDR Locale Element Reading Direction value.
   * Default value is LTR (left to right).
   */
  private int getReadingDirectionForLocale(Locale locale)
  {
    // 1 means left to right, 2 means right to left. Hebrew is checked under both "he" and the
    // older code "iw" that Java's Locale may report.
    int readingDirection = 1;

    if (locale == null)
    {
      locale = Locale.getDefault();
    }

    String lang = locale.getLanguage();
    if (lang.equals("ar") || lang.equals("he") || lang.equals("iw"))
    {
      readingDirection = 2;
    }

    return readingDirection;
  }// getReadingDirectionForLocale()
    
}
