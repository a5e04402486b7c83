package oracle.dss.calculation.expression.gui.editor.impl;

import javax.swing.text.Document;

import oracle.dss.calculation.expression.gui.editor.ExpressionPaneKit;
import oracle.dss.datautil.gui.component.BiComponentContext;

public class CustomExpressionPaneKit extends ExpressionPaneKit
{  
  public CustomExpressionPaneKit(BiComponentContext componentContext)
  {    
    super(componentContext);
  }

  /**
   * Get the model associated with the the Expression Editor Document.
   * 
   * @return The model associated with the Expression Editor Document.
   */   
  public Document createDefaultDocument()
  {
    // Each call returns a new CustomExpressionDocument bound to the kit's component context.
    return new CustomExpressionDocument(getComponentContext());
  }  
}
