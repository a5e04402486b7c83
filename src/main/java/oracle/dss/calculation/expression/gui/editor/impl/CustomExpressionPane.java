package oracle.dss.calculation.expression.gui.editor.impl;

import javax.swing.text.EditorKit;

import oracle.dss.calculation.expression.gui.editor.ExpressionPane;
import oracle.dss.datautil.gui.component.BiComponentContext;

/**
 * The example of a Expression Editor Component.  Uses a CustomExpressionDocument to represent data model.
 */
public class CustomExpressionPane extends ExpressionPane
{
 
   public CustomExpressionPane()
   {
     super();
   }
   
   public CustomExpressionPane(BiComponentContext componentContext)
   {
     super(componentContext);
   }
   
  /**
   * Create the default editor kit (the UI) for the Expression Editor Document Objects.
   * 
   * @return The default editor kit
   */   
   protected EditorKit createDefaultEditorKit()
   {
     // The kit is given this pane's component context, so every document it creates shares that
     // context.
     return new CustomExpressionPaneKit(getComponentContext());
   }
}
