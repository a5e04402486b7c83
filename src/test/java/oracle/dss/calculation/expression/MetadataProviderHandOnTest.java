/*
 * Checks how EditorPanelModelImpl builds a CalcExpressionContext from a BiComponentContext: its
 * metadata provider must wrap the component context's BI provider, and an overriding
 * createObjectResolver must supply the resolver. Both tests use expression type 1.
 */
package oracle.dss.calculation.expression;

import static org.junit.jupiter.api.Assertions.*;

import oracle.dss.calculation.expression.gui.panels.impl.EditorPanelModelImpl;
import oracle.dss.calculation.expression.resolver.CmObjectResolver;
import oracle.dss.calculation.expression.resolver.ObjectResolver;
import oracle.dss.datautil.gui.component.BiComponentContext;
import oracle.dss.datautil.provider.BIProvider;
import oracle.dss.datautil.provider.CmMetadataProvider;
import oracle.dss.datautil.provider.CmProvidersTest;
import org.junit.jupiter.api.Test;

class MetadataProviderHandOnTest
{
  @Test
  void editorContextHandsOnAMetadataProviderOverItsBIProvider()
  {
    BIProvider bi = CmProvidersTest.provider();
    BiComponentContext compContext = new BiComponentContext();
    compContext.setBIProvider(bi);
    CalcExpressionContext ctx = new EditorPanelModelImpl().createCalcExpressionContext(compContext, 1);
    // The field is read directly from the same package; the cast expects a CmMetadataProvider.
    CmMetadataProvider mp = (CmMetadataProvider)ctx.m_metadataProvider;
    assertSame(bi, mp.getBIProvider());
  }

  @Test
  void aModelThatOverridesCreateObjectResolverResolvesThroughIt()
  {
    ObjectResolver resolver = new CmObjectResolver();
    EditorPanelModelImpl model = new EditorPanelModelImpl()
    {
      public ObjectResolver createObjectResolver(BiComponentContext compContext, int nExprType)
      {
        return resolver;
      }
    };
    assertSame(resolver, model.createCalcExpressionContext(new BiComponentContext(), 1).getObjectResolver());
  }
}
