package oracle.dss.calculation.expression.gui.editor;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

import oracle.dss.calculation.expression.model.ExpressionModel;
import oracle.dss.calculation.expression.model.ExpressionObjectMap;
import oracle.dss.datautil.gui.component.BiComponentContext;

/**
 * This class is used by the expression editor when it wants to work with an
 * expression in terms of the expression model.
 */
public abstract class ExpressionDocument extends DefaultStyledDocument
{
  protected static final String CALC_OBJECT_MAP_VALUE_BASE_KEY
    = "CalcObjectMapValue";
  
  
  protected BiComponentContext m_compContext;
  
  
  public ExpressionDocument(BiComponentContext compContext)
  {
    super();
    
    setComponentContext(compContext);
  }
  
  public BiComponentContext getComponentContext()
  {
    return m_compContext;
  }  
  public void setComponentContext(BiComponentContext compContext)
  {
    m_compContext = compContext;
  }
  
  
  /**
   * Inserts the expression content specified into the document.
   * @param expressionContent The expression content to insert.
   * @param pos The position within the document to insert the expression
   * content.
   * @return A value of true is returned to indicate the expression contents
   * were inserted properly; otherwise a value of false is returned.
   */
  public abstract boolean insertExpressionContent( Object expressionContent,
    ExpressionPosition pos );
  
  public abstract ExpressionModel getExpressionContent();
  
  public abstract boolean updateExpressionContent(
    ExpressionModel newExpressionContent );
  
  /**
   * Converts a row column combination to the absolute location within the
   * document. The row and column MUST be greater than 0 or the result will
   * be -1.
   * @param row The 1-based row in the document used in the conversion. 
   * @param column The 1-based column relative to the row in the document used 
   * in the conversion.
   * @return The 0-based position within the document using the specified 
   * row/column combination.
   */
  public int calculateDocumentOffset( int row, int column )
  {  
    // Both row and column are 1-based, so zero or negative values give -1.
    if ((row <= 0) || (column <= 0))
    {
      return -1;
    }
    Element rootElem = getDefaultRootElement();
    if (row > rootElem.getElementCount())
    {
      return -1;
    }
    
    Element lineElem = rootElem.getElement(row-1);
    if (null == lineElem)
    {
      return -1;
    }
    
    // For example, if row 2 starts at offset 10, column 3 gives 10 + 2 = 12.
    int totalOffset = lineElem.getStartOffset()+(column-1);
    // Only offsets of existing characters count, so the last valid result is getLength()-1. In an
    // empty document every row and column gives -1.
    if (totalOffset <= (getLength()-1))
    {
      return totalOffset;
    }
    
    return -1;
  }
  
  /**
   * Given the absolute offset within the document this method determines
   * the row/column combination that offset provides.
   * @param offset The offset to convert to a row/column combination.
   * @return A document position object is returned that contains the
   * row/column combination that offset represents. If the offset is invalid
   * then a value of null is returned instead of the object.
   */
  public DocumentPosition calculateDocumentPosition( int offset )
  { 
    Element rootElem = getDefaultRootElement();
    if (null == rootElem)
    {
      return null;
    }
    
    int row = -1;
    int col = -1;
    // The row and column found here are 0-based, unlike the 1-based input of
    // calculateDocumentOffset.
    for (int i = 0; (i < rootElem.getElementCount()); i++)
    {
      Element lineElem = rootElem.getElement(i);
      if (null != lineElem)
      {
        int startOffset = lineElem.getStartOffset();
        int endOffset = lineElem.getEndOffset();
        // The end offset is exclusive. An offset outside every line, including a negative one,
        // leaves row at -1, and null is returned.
        if ((startOffset <= offset) && (offset < endOffset))
        {
          row = i;
          // The first line starts at offset 0, so this matches offset-startOffset.
          if (0 == row)
          {
            col = offset;
          }
          else
          {
            col = offset-startOffset;            
          }
          break;
        }
      }
    }
    
    if ((-1 != row) && (-1 != col))
    {
      return new DocumentPosition(row, col);
    }
    
    return null;
  }
  
  
  protected SimpleAttributeSet createAttributeSet( Object attrKey,
    Object attrValue )
  {
    SimpleAttributeSet retValue = new SimpleAttributeSet();
    retValue.addAttribute(attrKey, attrValue);
    return retValue;
  }  
  
  /**
   * This method creates the key to use inside the expression's object map. The
   * key is a value used within the document to reference back to an object
   * within the object map. This method will construct a key that is not in use
   * in the object map specified.
   * @param objMap The object map to see which keys are already in use.
   * @return A non-null key that is not in use by the object map.
   */
  protected String generateObjectMapKey( ExpressionObjectMap objMap )
  {
    // Keys are tried as CalcObjectMapValue1, CalcObjectMapValue2 and so on, and the first one not
    // in the map is returned. A null map always yields the suffix 1.
    for (int i = 1; ; )
    {
      StringBuffer tmpKey = new StringBuffer();
      tmpKey.append(CALC_OBJECT_MAP_VALUE_BASE_KEY).append(Integer.toString(i)); //$NON-NLS-1$
         
      // No map?
      if (null == objMap)
      {
        return tmpKey.toString();
      }
      
      if (!objMap.containsKey(tmpKey.toString()))
      {
        return tmpKey.toString();
      }
      i++;
    }    
  }
}
