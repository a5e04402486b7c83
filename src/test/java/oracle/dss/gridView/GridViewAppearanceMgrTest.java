/*
 * Checks the style the grid view's appearance manager gives each data cell. A data style
 * registered on the view applies the red high style to any Double above 50. The tests follow that
 * choice through caching, wait data, page moves, cell editing, locale and zoom. The constructor
 * sets up the cube, locale and high style before taking the manager from the databody. Each test
 * starts from that state and changes only the cube or view settings it needs.
 */
package oracle.dss.gridView;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Locale;

import oracle.dss.dataView.managers.ViewStyle;
import oracle.dss.util.ErrorHandler;
import oracle.dss.util.WaitData;
import org.junit.jupiter.api.Test;
import standin.olap.OlapCube;
import standin.olap.OlapDimension;

class GridViewAppearanceMgrTest
{
  // Sales/Cost columns by TV/Radio rows; Cost of TV is a total, Sales of Radio is not fetched yet
  private final OlapCube m_cube = new OlapCube("Measures")
    .addDimension(OlapCube.COLUMN_EDGE, new OlapDimension("Measures", "Measures").addMembers("Sales", "Cost"))
    .addDimension(OlapCube.ROW_EDGE, new OlapDimension("Product", "Product").addMembers("TV", "Radio"))
    .setValue(100.0, "Sales", "TV").setValue(5.0, "Cost", "TV").setValue(new WaitData(), "Sales", "Radio")
    .setValue(7.0, "Cost", "Radio").setTotal("Cost", "TV");
  private final GridView m_view = new GridView();
  private final ViewStyle m_high = new ViewStyle(m_view, null);
  private final GridViewAppearanceMgr m_mgr;

  GridViewAppearanceMgrTest()
  {
    m_view.setDataSource(m_cube);
    m_view.setLocale(Locale.ENGLISH);
    m_high.setBackground(Color.RED);
    m_high.setEditBackground(Color.YELLOW);
    m_high.setEditForeground(Color.BLUE);
    // The predicate sees only the cell's data, so at first only the 100.0 at Sales/TV matches.
    m_view.getGridViewModel().getGridViewDatabodyStyleManager()
          .addDataStyle(d -> d instanceof Double && (Double)d > 50, m_high);
    m_mgr = (GridViewAppearanceMgr)m_view.getDatabody().getAppearanceManager();
  }

  @Test
  void cellStyleFollowsItsData()
  {
    // The painting call returns the registered style itself, with reading direction 1 for English.
    ViewStyle style = (ViewStyle)m_mgr.getCellPaintingAppearance(0, 0);
    assertSame(m_high, style);
    assertEquals(1, style.getReadingDirection());
    // Cost/TV holds 5.0, so it gets a style with no background and the view's font.
    ViewStyle plain = m_mgr.getCellAppearance(1, 0);
    assertNull(plain.getBackground());
    assertEquals(m_view.getFont(), plain.getFont());
  }

  @Test
  void cachedStyleUntilClearedButWaitingRowIsNot()
  {
    m_mgr.getCellAppearance(0, 0);
    // A data change alone does not change the answer; the cached style stays until clearCache.
    m_cube.setValue(1.0, "Sales", "TV");
    assertSame(m_high, m_mgr.getCellAppearance(0, 0));
    m_mgr.clearCache();
    assertNotSame(m_high, m_mgr.getCellAppearance(0, 0));

    ViewStyle databody = m_view.getDatabody().getViewStyle();
    // Sales/Radio is waiting, so the databody style comes back. While row 1 has wait data,
    // Cost/Radio gets it too, even though 7.0 is ready.
    assertSame(databody, m_mgr.getCellAppearance(0, 1));
    assertNotNull(m_view.getWaitDataForRow(1));
    assertSame(databody, m_mgr.getCellAppearance(1, 1));
    m_cube.setValue(70.0, "Sales", "Radio");
    // The new 70.0 reaches the data style only once the row's wait data is cleared.
    m_view.setWaitDataForRow(1, null);
    assertSame(m_high, m_mgr.getCellAppearance(0, 1));
  }

  @Test
  void pageMoveDropsCachedStyles() throws Exception
  {
    m_view.setDataSource(new OlapCube("Measures")
      .addDimension(OlapCube.PAGE_EDGE, new OlapDimension("Year", "Year").addMembers("2004", "2005"))
      .addDimension(OlapCube.COLUMN_EDGE, new OlapDimension("Measures", "Measures").addMembers("Sales"))
      .addDimension(OlapCube.ROW_EDGE, new OlapDimension("Product", "Product").addMembers("TV"))
      .setValue(100.0, "2004", "Sales", "TV").setValue(1.0, "2005", "Sales", "TV"));
    assertSame(m_high, m_mgr.getCellAppearance(0, 0));
    // Moving the page edge to 2005, where the value is 1.0, must drop the style cached for 2004's
    // 100.0.
    m_view.getModel().getDataDirector().changeEdgeCurrentHPos(2, new int[] {1}, 0);
    assertNotSame(m_high, m_mgr.getCellAppearance(0, 0));
  }

  @Test
  void editColoursOnlyWhereEditingIsAllowed()
  {
    m_cube.setValue(100.0, "Cost", "TV");
    assertEquals(Color.RED, m_mgr.getCellAppearance(0, 0).getBackground());
    // With editing allowed, a matched cell shows the edit colours while the registered style keeps
    // red. Cost/TV, marked as a total, keeps red even at 100.
    m_view.setCellEditingAllowed(true);
    assertEquals(Color.YELLOW, m_mgr.getCellAppearance(0, 0).getBackground());
    assertEquals(Color.BLUE, m_mgr.getCellAppearance(0, 0).getForeground());
    assertEquals(Color.RED, m_high.getBackground());
    assertEquals(Color.RED, m_mgr.getCellAppearance(1, 0).getBackground());
  }

  @Test
  void readingDirectionFollowsLocale()
  {
    // Arabic and Hebrew, including the older iw code, give reading direction 2.
    for (String lang : new String[] {"ar", "he", "iw"})
    {
      m_view.setLocale(new Locale(lang));
      assertEquals(2, m_mgr.getCellAppearance(1, 0).getReadingDirection(), lang);
    }
    m_view.setLocale(Locale.FRENCH);
    assertEquals(1, m_mgr.getCellAppearance(1, 0).getReadingDirection());
  }

  @Test
  void zoomScalesACopyOfTheFont()
  {
    // At zoom 200 the returned font is twice the view's size, while the registered style keeps the
    // view's font.
    m_view.setZoomFactor(200);
    ViewStyle style = m_mgr.getCellAppearance(0, 0);
    assertEquals(2 * m_view.getFont().getSize2D(), style.getFont().getSize2D());
    assertEquals(Color.RED, style.getBackground());
    assertEquals(m_view.getFont(), m_high.getFont());
  }

  @Test
  void negativeIndexIsLoggedAndGivesNull()
  {
    ArrayList logged = new ArrayList();
    m_view.setErrorHandler(new ErrorHandler()
    {
      public void error(Throwable t, String className, String method) {}
      public void log(String msg, String className, String method) { logged.add(msg + " " + method); }
      public void trace(String msg, String className, String method) {}
    });
    // A negative column or row goes to the view's error handler as invalid, with the method
    // signature, and returns null.
    assertNull(m_mgr.getCellPaintingAppearance(-1, 0));
    assertNull(m_mgr.getCellAppearance(0, -1));
    assertEquals("invalid column index getCellPaintingAppearance(int column, int row)", logged.get(0));
    assertEquals("invalid row index getCellAppearance(int column, int row)", logged.get(1));
  }
}
