package oracle.dss.datautil.provider;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Vector;

import oracle.dss.datautil.QueryAccess;
import oracle.dss.datautil.QueryContext;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.metadataManager.common.MDDimension;
import oracle.dss.metadataManager.common.MDHierarchy;
import oracle.dss.metadataManager.common.MDLevel;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.MemberStep;
import oracle.dss.util.DataAccess;
import org.junit.jupiter.api.Test;
import standin.olap.OlapCatalog;
import standin.olap.OlapCube;
import standin.olap.OlapDimension;

class CmProvidersTest
{
  // REGION is on the query with its second hierarchy; PRODUCT, ITEM and TIME are only in the catalog
  static BIProvider provider()
  {
    OlapDimension region = new OlapDimension("REGION", "Region")
      .addLevel("REGION.ALL", "All Regions", "All").addLevel("REGION.AREA", "Area", "Ar")
      .addMember("ALL", "All", 0).addMember("EAST", "East", 1).addMember("WEST", "West", 1)
      .addHierarchy("REGION.STD", "Standard", "ALL", "EAST", "WEST")
      .addHierarchy("REGION.FLAT", "Flat", "WEST", "EAST");
    OlapDimension product = new OlapDimension("PRODUCT", "Product").addMembers("Tea", "Coffee", "Juice")
      .addHierarchy("PRODUCT.H", "Products", "Coffee", "Tea");
    OlapDimension item = new OlapDimension("ITEM", "Item");
    for (int i = 0; i < 12; i++)
      item.addMembers(String.format("I%02d", i));
    OlapCatalog catalog = new OlapCatalog().addDimension(region).addDimension(product)
      .addDimension(item).addDimension(new OlapDimension("TIME", "Time").addMembers("2001"));
    return new BIProviderImpl(catalog, new OlapCube("M").addDimension(OlapCube.ROW_EDGE, region)
                                                        .setHierarchy("REGION", "REGION.FLAT"));
  }

  @Test
  void looksUpObjectsByUniqueId()
  {
    CmMetadataProvider mp = new CmMetadataProvider(provider());
    MDDimension dim = (MDDimension)mp.getDimensionByUniqueId("REGION");
    assertEquals("Region", dim.getLongLabel());
    assertEquals("REGION.STD", dim.getDefaultHierarchy().getUniqueID());
    assertEquals("Flat", ((MDHierarchy)mp.getObjectByUniqueId("REGION.FLAT")).getLongLabel());
    assertEquals("Ar", ((MDLevel)mp.getObjectByUniqueId("REGION.AREA")).getShortLabel());
    assertEquals("PRODUCT", ((MDDimension)mp.getObjectByUniqueId("PRODUCT")).getUniqueID());
  }

  @Test
  void hierarchyIsTheSelectionsElseTheDefault()
  {
    CmMetadataProvider mp = new CmMetadataProvider(provider());
    assertEquals("REGION.FLAT", mp.getHierarchy("REGION"));
    assertEquals("PRODUCT.H", mp.getHierarchy("PRODUCT"));
    assertNull(mp.getHierarchy("TIME"));
  }

  @Test
  void nullWithoutProviderManagerOrObject() throws Exception
  {
    BIProvider empty = new BIProvider()
    {
      public Object getProperty(String name) { return null; }
      public QueryContext getQueryContext() { return null; }
      public MetadataManager getMetadataManager() { return null; }
      public QueryAccess getQueryAccess() { return null; }
    };
    for (CmMetadataProvider mp : List.of(new CmMetadataProvider(), new CmMetadataProvider(empty)))
    {
      assertNull(mp.getObjectByUniqueId("REGION"));
      assertNull(mp.getDimensionByUniqueId("REGION"));
      assertNull(mp.getHierarchy("REGION"));
    }
    CmMetadataProvider mp = new CmMetadataProvider(provider());
    assertNull(mp.getObjectByUniqueId("NONE"));
    assertNull(mp.getDimensionByUniqueId("NONE"));
    assertNull(mp.getHierarchy("NONE"));
    for (CmDataProvider dp : List.of(new CmDataProvider(null), new CmDataProvider(empty)))
    {
      assertNull(dp.getMembers("REGION", null));
      assertNull(dp.getDataAccess("REGION"));
      assertNull(dp.getDataAccess(new Selection("REGION")));
    }
    assertNull(new CmDataProvider(provider()).getMembers("NONE", null));
  }

  @Test
  void membersOfTheSelectionsOrDefaultHierarchyFiltered() throws Exception
  {
    CmDataProvider dp = new CmDataProvider(provider());
    assertEquals(List.of("WEST", "EAST"), dp.getMembers("REGION", null));
    assertEquals(List.of("WEST"), dp.getMembers("REGION", "W"));
    assertEquals(List.of("Coffee", "Tea"), dp.getMembers("PRODUCT", null));
    assertEquals(10, dp.getMembers("ITEM", null).size());
    assertEquals(List.of("I01", "I10", "I11"), dp.getMembers("ITEM", "1"));
  }

  @Test
  void dataAccessOfASelection() throws Exception
  {
    CmDataProvider dp = new CmDataProvider(provider());
    Selection sel = new Selection("REGION");
    sel.setHierarchy("REGION.STD");
    sel.addStep(new MemberStep("REGION", "REGION.STD", new Vector(List.of("WEST", "ALL"))));
    DataAccess da = dp.getDataAccess(sel);
    assertEquals(2, da.getEdgeExtent(0));
    assertEquals("ALL", da.getMemberMetadata(0, 0, 0, "value"));
    assertEquals("REGION.AREA", da.getMemberMetadata(0, 0, 1, "levelName"));
    da = dp.getDataAccess("REGION");
    assertEquals("West", da.getMemberMetadata(0, 0, 0, "label"));
    assertEquals(2, da.getEdgeExtent(0));
  }
}
