package oracle.dss.calculation.expression.gui.editor.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

import oracle.dss.calculation.client.calcBuilder.CustomMemberPanel;
import oracle.dss.calculation.expression.gui.ExpressionGuiException;
import oracle.dss.calculation.expression.gui.ExpressionGuiUtils;
import oracle.dss.calculation.expression.gui.editor.ExpressionDocument;
import oracle.dss.calculation.expression.gui.editor.ExpressionPaneGuiPreferences;
import oracle.dss.calculation.expression.gui.editor.ExpressionPosition;
import oracle.dss.calculation.expression.model.ExpressionModel;
import oracle.dss.calculation.expression.model.ExpressionObjectMap;
import oracle.dss.calculation.expression.model.ObjectMapValue;
import oracle.dss.calculation.expression.resolver.token.ExpressionToken;
import oracle.dss.calculation.expression.resolver.token.RootExpressionToken;
import oracle.dss.calculation.expression.resolver.token.SimpleExpressionToken;
import oracle.dss.calculation.expression.utils.CalcExpressionUtils;
import oracle.dss.datautil.gui.component.BiComponentContext;
import oracle.dss.util.ErrorHandler;
import oracle.dss.util.gui.component.ComponentNode;

/**
 * Styled document for the custom member expression editor. When the expression is read back, runs
 * carrying an OBJECT_MAP_VALUE attribute are treated as BI object references and turned into
 * object map key tokens.
 */
public class CustomExpressionDocument
  extends ExpressionDocument
{
  /**
   * Looked up from the component context on the first insertion and kept for later insertions.
   */
  private CustomMemberPanel m_parent;

  public CustomExpressionDocument(BiComponentContext componentContext)
  {
    super(componentContext);
  }

  public ExpressionModel getExpressionContent()
  {
    // An empty document yields null without walking the element tree.
    if (0 == getLength()) return null;
    
    return reallyGetExpressionContent();
  }
  
  /**
   * The method sets the content component to be inserted and its position in the document.
   * 
   * @param content The content component to be inserted
   * @param position The location in the document where the component is inserted.
   * @return true if content is successfully inserted, otherwise false.
   */
  public boolean insertExpressionContent(Object content,
                                         ExpressionPosition position)
  {    
    // The lookup is retried only while no panel has been found yet.
    if (m_parent == null)
    {
      Object parentObj = getComponentContext().getParent();
      if (parentObj instanceof CustomMemberPanel)
      m_parent = (CustomMemberPanel)parentObj;
    } 

    // Reset the parent validation status.
     m_parent.resetValidationStatus();

     //Clear the validation error message.
     m_parent.firePanelStateEvent("PANELSTATE_INVALID_SELECTION", true);
     
     // Runs after the panel state event, so listeners see the cleared state before the document
     // changes.
     return reallyInsertExpressionContent(content, position);
  }
  
  /**
   * Checks that the content provided is valid for updating the document.
   */  
  public boolean updateExpressionContent(ExpressionModel content)
  {
    // Returns whether the content passes validateUpdateContent; this method does not change the
    // document.
    boolean retVal = false;
    if (!validateUpdateContent(content)) return retVal;      

    retVal = true;
    return retVal;
  }
  
 /**
  * Inserts the content into the document at the passed position, replacing content
  * selected in the document. Content that is neither a ComponentNode nor a String
  * causes an ExpressionGuiException.
  * 
  * @param content The content to insert into the document.
  * @param position The location in the document where insertion occurs.
  * @return true if text is successfully inserted, otherwise false.
  * 
  */ 
  public boolean reallyInsertExpressionContent(Object content, ExpressionPosition position)
  {  
    boolean retVal = false;
    
    // BI nodes are checked before strings. A ComponentNode whose value is not a String fails both
    // checks and ends in the exception below.
    if (isBiObjectContent(content))
    {
      retVal = insertBiObjectContent(position.getStart(), position.getEnd(), (ComponentNode)content);
    }
    else if (isStringContent(content))
    {
      retVal = insertStringContent(position.getStart(), position.getEnd(), (String)content);
    }
    else
    {
      throw new ExpressionGuiException(ExpressionGuiUtils.getGuiResourceString(getComponentContext(), "invalid_expr_content"), null);
    }

    return retVal;
  }

 /**
  * Returns true if content is a oracle.dss.util.gui.component.ComponentNode with a String value and false otherwise.
  * 
  * @param content The content to insert into the document.
  * @return true if content is a oracle.dss.util.gui.component.ComponentNode with a String value and false otherwise.  
  */ 
  protected boolean isBiObjectContent(Object content)
  {
    return (null != getValueFromComponentNode(content));
  }
  
 /**
  * Returns the Value from the ComponentNode if the Object is an instance of oracle.dss.util.gui.component.ComponentNode.
  * 
  * @param content The content object instance of oracle.dss.util.gui.component.ComponentNode.
  * @return the String Value from the ComponentNode object, or null.  
  */   
  protected String getValueFromComponentNode(Object content)
  {
    String retVal = null;
    Class componentNodeClass = ComponentNode.class;
    // Anything that is not a ComponentNode, or a node with a null or non-String value, gives null.
    if (!componentNodeClass.isAssignableFrom(content.getClass()))
      return retVal;
    
    ComponentNode componentNode = (ComponentNode)content;
    Object componentNodeValue = componentNode.getValue();    
    if (null != componentNodeValue)
    {
      Class stringClass = String.class;
      if (stringClass.isAssignableFrom(componentNodeValue.getClass()))
        retVal = (String)componentNodeValue;
    }
    
    return retVal;
  }

 /**
  * The method inserts the display name of the ComponentNode content into the model
  * at startOffset, with attributes referencing the BI object.
  * 
  * @param startOffset The beginning of the range in the document where insertion occurs.
  * @param endOffset The end of the range in the document where insertion occurs.
  * @param biObjectContent The ComponentNode content to insert into the document.
  * @return true if text is successfully inserted, otherwise false.
  * 
  */ 
  protected boolean insertBiObjectContent(int startOffset,
                                          int endOffset,                                                                                    
                                          ComponentNode biObjectContent)
  {    
    boolean retVal = false;

    String biObjectDisplayLabel = biObjectContent.getName();
    String biObjectValue = (String)biObjectContent.getValue();
    String levelType = biObjectContent.getLevel();
    try
    {
      // Both attribute maps are built before the selection is removed, so a failure here leaves
      // the document unchanged.
      HashMap contentAttrs = CalcExpressionUtils.createBiObjectReferenceAttributes(biObjectValue, null, levelType);
      HashMap modelAttrs = ExpressionPaneGuiPreferences.getInstance(getComponentContext()).getObjectMapValueAttributes(1);    
      // The removal length is clamped at zero, so start 5 and end 3 removes nothing. The label is
      // then inserted where the selection began.
      remove(startOffset, endOffset - startOffset > 0 ? endOffset - startOffset : 0);
      insertString(startOffset, biObjectDisplayLabel, toAttributeSet(contentAttrs, modelAttrs));
      // Records the label length, for example 11 for "Voice Sales", which getInsertedContentLength
      // then returns.
      setInsertedContentLength(biObjectDisplayLabel.length());
      retVal = true;
    }
    catch (BadLocationException badLocEx)
    {
      // A bad offset is rethrown as an ExpressionGuiException, so callers never see the false
      // result for this case.
      throw new ExpressionGuiException(ExpressionGuiUtils.getGuiResourceString(getComponentContext(), "cannot_add_content"), null);
    }
    
    return retVal;
  }

  /**
   * Length of the most recent successful insertion. A rejected insertion leaves it unchanged.
   */
  private int m_contLength;
  /**
   * Sets the length of the content being inserted to the document.
   * @param length the contentLength -- the length of the content being added to the document.
   */
  public void setInsertedContentLength(int length)
  {
    m_contLength = length;
  }

  /**
   * Gets the length of the content last inserted to the document.
   * @return m_contLength
   */
  public int getInsertedContentLength()
  {
    return m_contLength;
  }

  /**
   * Returns true if content is a String and false otherwise.
   * 
   * @param content The content to insert into the document.
   * @return true if content is a String and false otherwise.  
   */ 
  protected boolean isStringContent(Object content)
  {
    Class stringClass = String.class;

    return (null != content && 
            stringClass.isAssignableFrom(content.getClass()));
  }

  
 /**
  * The method inserts the String content into the model at startOffset without attributes.
  * 
  * @param startOffset The beginning of the range in the document where insertion occurs.
  * @param endOffset The end of the range in the document where insertion occurs.
  * @param content The String content to insert into the document.
  * @return true if text is successfully inserted, otherwise false.
  * 
  */ 
  protected boolean insertStringContent(int startOffset, int endOffset, String content)
  {
    boolean retVal = false;
    
    // Null or empty text is rejected before the selection is removed, so the document stays
    // untouched.
    if (null == content || 0 == content.length()) return retVal;
    
    // Remove any content within start and end offsets.
    try 
    {
       // Same clamped removal as for BI objects. The plain text is then inserted without
       // attributes.
       remove(startOffset, endOffset - startOffset > 0 ? endOffset - startOffset : 0);
       insertString(startOffset, content, null );
       setInsertedContentLength(content.length());
       retVal = true;
    }
    catch (BadLocationException badLocEx)
    {
      throw new ExpressionGuiException(ExpressionGuiUtils.getGuiResourceString(getComponentContext(), "cannot_add_content"), null);
    }
   
    return retVal;
  }  
  
  /**
   * Validates the content to be inserted during dialog initialization.  It reports an error
   * when empty arguments are passed.
   * 
   * Sample format of calcexpr string, which is valid for the document to have:
   *{DIMENSION {_calc_expr_object_map_key_[1]}}[GEOGRAPHY].[all].[Voice Sales]
   * 
   * @param expressionModel The content object to be validated.
   * @return true if content is not empty and proper content is passed otherwise false.
   */
  protected boolean validateInputContent(ExpressionModel expressionModel)
  {
    boolean retVal = false;

    // Invalid content is reported through the error handler, not thrown; callers must check the
    // result.
    if (null != expressionModel &&
        null != expressionModel.getExpression() &&
        null != expressionModel.getExpressionObjectMap())
      retVal = true;
    else
      getComponentContext().getErrorHandler().error(new IllegalArgumentException("Cannot initialize Expression Editor with invalid content. Ensure that correct content is used."), 
                                                    getClass().getName(), 
                                                    "validateInputContent");
    return retVal;
  }

  /**
   * Validates the content to be added to the document.  It returns false when an invalid content was passed.
   * 
   * Sample format of content, which is valid for the document to have:
   * {DIMENSION {_calc_expr_object_map_key_[1]}}[GEOGRAPHY].[all].[Voice Sales]
   * 
   * @param expressionModel The content object to be validated.
   * @return true if proper content is passed otherwise false.
   */
  protected boolean validateUpdateContent(ExpressionModel expressionModel)
  {
    boolean retVal = false;

    // Only the parsed object is checked here, not the expression string or the object map.
    if (null != expressionModel && 
        null != expressionModel.getParsedObject() && 
        ExpressionToken.class.isAssignableFrom(expressionModel.getParsedObject().getClass()))
      retVal = true;
    else
      getComponentContext().getErrorHandler().error(new IllegalArgumentException("Cannot update Expression Editor with invalid content. Ensure that correct content is used."), 
                                                    getClass().getName(),
                                                    "validateUpdateContent");
    return retVal;
  }
  
  /**
   * Builds one trace line. For example, (0, 1, 3, 6, "abc") gives "\nPara 0,char Run = 1, content
   * = abc, range Start = 3, range End = 6.".
   */
  protected String getDebugStringDocumentElement(int para, int charRun, 
                                                 int start, int end, 
                                                 String text)
  {
    StringBuffer sb = new StringBuffer();
    sb.append("\nPara ").append(para).append(",char Run = ").append(charRun).append(", content = ").append(text);
    sb.append(", range Start = ").append(start).append(", range End = ").append(end).append(".");
    return sb.toString();
  }
  
  /**
   * Return the expression content of the Styled Document. Runs of BI objects are
   * replaced by _CALC_EXPR_OBJECT_MAP_KEY_[key] tokens referencing the object map.
   * 
   * @return the ExpressionModel of the expression, or null if there is no content.
   */   
  protected ExpressionModel reallyGetExpressionContent()
  {
    Element rootElement = getDefaultRootElement();
    if (null == rootElement) return null;

    ErrorHandler eh = getComponentContext().getErrorHandler();
    eh.trace("BEGIN - reallyGetExpressionContent", 
             getClass().getName(),
             "reallyGetExpressionContent");
    StringBuffer sbRetVal = new StringBuffer();
    StringBuffer sbObjectDisplayLabel = null;
    ExpressionObjectMap objectMap = new ExpressionObjectMap();
    ObjectMapValue objectMapValue = null;

    String strCurrentText = null;
    AttributeSet attributeSet = null;
    int iLastDefinedMapStartPara = -1;
    int iLastDefinedmapStartChar = -1;
    int iLastDefinedmapStopPara = -1;    
    int iLastDefinedmapStopChar = -1;    
    boolean bIsObjectMapRun = false;
    // Runs are visited in document order. Adjacent runs holding equal ObjectMapValues are merged
    // into one display label, and each completed label produces one map key token in the output.
    for (int iPara = 0; iPara < rootElement.getElementCount(); iPara++)
    {
      Element paraElement = rootElement.getElement(iPara);
      for (int iCharRun = 0; iCharRun < paraElement.getElementCount(); iCharRun++)
      {
        Element charRunElement = paraElement.getElement(iCharRun);
        int iStartOffset = charRunElement.getStartOffset();
        int iEndOffset = charRunElement.getEndOffset();
        
        try
        {
          // An unreadable run abandons the whole result and returns null.
          strCurrentText = getText(iStartOffset, iEndOffset-iStartOffset);
          eh.trace(getDebugStringDocumentElement(iPara, iCharRun, iStartOffset, iEndOffset, strCurrentText), 
                   getClass().getName(),
                   "reallyGetExpressionContent");
        }
        catch (BadLocationException blEx)
        {
          return null;
        }
        
        attributeSet = charRunElement.getAttributes();
        // If the attribute holds something other than an ObjectMapValue, the run's text is copied
        // as is.
        if (attributeSet.isDefined("OBJECT_MAP_VALUE"))
        {
                             
          Object attributeValue = attributeSet.getAttribute("OBJECT_MAP_VALUE");
          if (null != attributeValue &&
              ObjectMapValue.class.isAssignableFrom(attributeValue.getClass()))
          {
            if (!bIsObjectMapRun)
            {
              bIsObjectMapRun = true;
              // init buffers
              sbObjectDisplayLabel = new StringBuffer().append(strCurrentText);
              objectMapValue = (ObjectMapValue)attributeValue;
              // Token positions are 1-based. A run starting at offset 12 in a paragraph whose
              // first run starts at 10 gives start char 3.
              iLastDefinedMapStartPara = iPara + 1;
              iLastDefinedmapStartChar = iStartOffset - paraElement.getElement(0).getStartOffset() + 1;
            }
            // BI Member has been passed between two OM keys or same key
            else if (null != objectMapValue && objectMapValue.equals(attributeValue))
            {
              sbObjectDisplayLabel = sbObjectDisplayLabel.append(strCurrentText);
            }
            else
            {
              // A different ObjectMapValue directly follows the open one: close the open reference
              // before starting a new one.
              iLastDefinedmapStopPara = iPara + 1;
              // This branch needs an open run, which cannot exist on the very first run, so iPara
              // - 1 is never negative when iCharRun is 0.
              if (0 == iCharRun)
              {
                // When the open run ended in the previous paragraph, the stop is that paragraph's
                // 1-based index and its last run's end relative to its first run's start.
                iLastDefinedmapStopPara = iPara;              
                
                Element paraElementCurr = rootElement.getElement(iPara - 1);
                Element charRunElementCurr = paraElementCurr.getElement(paraElementCurr.getElementCount() - 1);
                iLastDefinedmapStopChar = charRunElementCurr.getEndOffset() - paraElementCurr.getElement(0).getStartOffset(); 
              }
              else
              {
                iLastDefinedmapStopChar = paraElement.getElement(iCharRun - 1).getEndOffset() - paraElement.getElement(0).getStartOffset();
              }
                
              SimpleExpressionToken expToken = new SimpleExpressionToken(18,
                                                           sbObjectDisplayLabel.toString(),
                                                           iLastDefinedMapStartPara,
                                                           iLastDefinedmapStartChar,
                                                           iLastDefinedmapStopPara,
                                                           iLastDefinedmapStopChar);
              objectMapValue.setDisplayToken(expToken);

              // The key is generated before the put, so the token text below refers to the same
              // key stored in the map.
              String strObjectMapKey = generateObjectMapKey(objectMap);
              objectMap.put(strObjectMapKey, objectMapValue);

              // create a _calc_expr_object_map_key_ token
              sbRetVal = sbRetVal.append("_CALC_EXPR_OBJECT_MAP_KEY_").append("[").append(strObjectMapKey).append("]");
              
              // The new content might also be an objectMapKey, in which case an objectMapKey
              // has to be created; the method still continues processing.
              bIsObjectMapRun = true;
              sbObjectDisplayLabel = new StringBuffer().append(strCurrentText);
              objectMapValue = (ObjectMapValue)attributeValue;
              iLastDefinedMapStartPara = iPara + 1;                  
              iLastDefinedmapStartChar = iStartOffset - paraElement.getElement(0).getStartOffset() + 1;              
            }           
          }
          else if (null != strCurrentText)
          {
            sbRetVal = sbRetVal.append(strCurrentText);
          }          
        }
        else
        {
          // A run without the attribute closes any open BI reference before its own text is
          // appended.
          if (bIsObjectMapRun)
          {
            iLastDefinedmapStopPara = iPara + 1;              
            if (0 == iCharRun)
            {
              iLastDefinedmapStopPara = iPara;              

              Element paraElementCurr = rootElement.getElement(iPara - 1);
              Element charRunElementCurr = paraElementCurr.getElement(paraElementCurr.getElementCount() - 1);
              iLastDefinedmapStopChar = charRunElementCurr.getEndOffset() - paraElementCurr.getElement(0).getStartOffset(); 
            }
            else
            {
              iLastDefinedmapStopChar = paraElement.getElement(iCharRun - 1).getEndOffset() - paraElement.getElement(0).getStartOffset(); 
            }
              
            
            SimpleExpressionToken expToken = new SimpleExpressionToken(18,
                                                         sbObjectDisplayLabel.toString(),
                                                         iLastDefinedMapStartPara,
                                                         iLastDefinedmapStartChar,
                                                         iLastDefinedmapStopPara,
                                                         iLastDefinedmapStopChar);

            objectMapValue.setDisplayToken(expToken);
            String strObjectMapKey = generateObjectMapKey(objectMap);
            objectMap.put(strObjectMapKey, objectMapValue);
            // create a _calc_expr_object_map_key_ token
            sbRetVal = sbRetVal.append("_CALC_EXPR_OBJECT_MAP_KEY_").append("[").append(strObjectMapKey).append("]");
            // The state is cleared so the next attributed run starts a new reference.
            bIsObjectMapRun = false;
            sbObjectDisplayLabel = null;
            objectMapValue = null;
            iLastDefinedMapStartPara = -1;
            iLastDefinedmapStartChar = -1;
            iLastDefinedmapStopPara = -1;
            iLastDefinedmapStopChar = -1;
          }
          
          if (null != strCurrentText)
          {
            sbRetVal = sbRetVal.append(strCurrentText);
          }
        }
      }      
    }
    
    eh.trace(new StringBuffer("END - reallyGetExpressionContent").append(sbRetVal).toString(), 
             getClass().getName(),
             "reallyGetExpressionContent");
    // No output at all yields null. The object map is passed only when it holds at least one
    // entry.
    if (0 == sbRetVal.length()) return null;
    if (objectMap.size() > 0)
      return new ExpressionModel(sbRetVal.toString(), objectMap);
    else
      return new ExpressionModel(sbRetVal.toString(), null);
  }
   
  /**
   * Replaces the content of the Styled Document based on the parsed ExpressionToken
   * of the passed model. This method assumes that the root token will be the entire Member token.
   * 
   * @return true if the document content was replaced, otherwise false.
   */ 
  protected boolean reallyUpdateExpressionContent(ExpressionModel expressionModel)
  {       
    // build expression
    RootExpressionToken rootExToken = (RootExpressionToken)expressionModel.getParsedObject();    
    
    ArrayList updates = new ArrayList();    
    prepareExpressionUpdates(rootExToken, updates);
    
    // Without any update specifications the document is left untouched.
    if (0 == updates.size()) return false;
  
    Element rootElement = getDefaultRootElement();

    DefaultStyledDocument.ElementSpec[] specs = prepareDocumentContentFromUpdates(rootElement, updates);    
    // Checked before the removal, so the document is cleared only when replacement specs exist.
    if (null == specs || 0 == specs.length) return false;
    boolean retVal = false;
    try
    {
      // The whole content is replaced in one remove followed by one insert.
      remove(0, getLength());
      insert(0, specs);
      retVal = true;
    }
    catch (Throwable th)
    {
      // Any failure is reported through the error handler instead of being thrown, and false is
      // returned.
      getComponentContext().getErrorHandler().error(th,
                                                    getClass().getName(),
                                                    "reallyUpdateExpressionContent");      
    }              

    return retVal;
  }

  /**
   * Traverses the runs of the passed element, tracing each of them, and returns the
   * ElementSpecs collected for reinserting the element. No ElementSpecs are collected
   * from the updates, so null is returned when none exist.
   * 
   * @param element The Element of the document that will be altered.
   * @param updates The UpdateSpecification links that define what will be changed in the document.
   * @return ElementSpecs that will be used to reinsert the element, or null.
   */ 
    protected DefaultStyledDocument.ElementSpec[] prepareDocumentContentFromUpdates(Element element,
      ArrayList updates)
    {
      if (null == element || null == updates) return null;
      ArrayList elementSpecs = new ArrayList();      
      ErrorHandler eh = getComponentContext().getErrorHandler();
      
      eh.trace("BEGIN - prepareDocumentContentFromUpdates",
          getClass().getName(), "prepareDocumentContentFromUpdates");
    
      int iStartOffset = 0;
      int iEndOffset = 0;
      
      Element elRun = null;
      Element elPara = null;
      String strElementContent = null;
      
      for (int iPara = 0; iPara < element.getElementCount(); iPara++)
      {
        // Start traversing document content
        elPara = element.getElement(iPara);
        for (int iCharRun = 0; iCharRun < elPara.getElementCount(); iCharRun++)
        {
          elRun = elPara.getElement(iCharRun);
          iStartOffset = elRun.getStartOffset();
          iEndOffset = elRun.getEndOffset();
    
          try
          {
            strElementContent = getText(iStartOffset, iEndOffset-iStartOffset);
            eh.trace(getDebugStringDocumentElement(iPara, iCharRun, 
                                                   iStartOffset, iEndOffset, strElementContent), 
                     getClass().getName(), "prepareDocumentContentFromUpdates");
          }
          catch (BadLocationException blEx)
          {
            // An unreadable run aborts with null, the same result as when no specs are collected.
            return null;
          }
        }
      }
    
      eh.trace("END - prepareDocumentContentFromUpdates", 
               getClass().getName(), 
               "prepareDocumentContentFromUpdates");    
      
      if (0 == elementSpecs.size()) return null;

      return (DefaultStyledDocument.ElementSpec[])elementSpecs.toArray(new DefaultStyledDocument.ElementSpec[elementSpecs.size()]);
    }

  protected ArrayList getUpdatesForElement(Element element, ArrayList updates)
  {
    ArrayList listMapUpdates = new ArrayList();
    
    int startOffset = element.getStartOffset();
    int endOffset = element.getEndOffset();
    UpdateSpecification updSpec = null;
    for (int iUpdSpec = 0; iUpdSpec < updates.size(); iUpdSpec++)
    {
      updSpec = (UpdateSpecification)updates.get(iUpdSpec);
      ExpressionToken updToken = (null != updSpec) ? updSpec.getExpressionToken() : null;
      if (null == updToken)
      {
      }
    }
    return listMapUpdates;
  }

  /**
   * Builds UpdateSpecifications for the ExpressionToken and its descendants and fills the 
   * ArrayList with them, visiting each token before its children.
   * 
   * @param exToken The expression token to be analyzed for updates
   * @param updates The placeholder for the UpdateSpecification items.
   */ 
  protected void prepareExpressionUpdates(ExpressionToken exToken,
                                          ArrayList updates)
  {
    // A null token adds nothing. Each token is added before its children, so the list is in
    // pre-order.
    if (null == exToken) return;
  
    prepareExpressionUpdatesForSingleNode(exToken, updates);
    ArrayList children = exToken.getChildren();
    // Null children count as none. Children that are not ExpressionTokens are skipped.
    for (int i = 0; i < (null == children ? 0 : children.size()); i++)
    {
      Object child = children.get(i);
      if (ExpressionToken.class.isAssignableFrom(child.getClass()))
      {
        ExpressionToken expToken = (ExpressionToken)child;
        prepareExpressionUpdates(expToken, updates);
      }
    }
  }  
  
  protected void prepareExpressionUpdatesForSingleNode(ExpressionToken expressionToken, ArrayList updateSpecs)
  {
    // A token with no resolved object adds no spec, but its descendants are still visited by the
    // caller.
    if (null == expressionToken || null == expressionToken.getResolvedObject()) return;
    int tokenType = expressionToken.getTokenType();
    Object resolvedObject = expressionToken.getResolvedObject();             
    
    HashMap attributes = null;
    // Member tokens reference a BI object through their resolved member and level
    if (16 == tokenType)
    {
      HashMap tokenAttributes = expressionToken.getTokenAttributes();
      Object oDim = tokenAttributes.get("token_attr_rexolved_dimension_member");
      Object oLevel = tokenAttributes.get("token_attr_rexolved_dimension_member_level");
      // Attributes are built only when the resolved dimension member is a String and a level is
      // present. Otherwise the spec keeps null attributes.
      if (null != oDim && String.class.isAssignableFrom(oDim.getClass()) && null != oLevel)
        attributes = CalcExpressionUtils.createBiObjectReferenceAttributes((String)oDim, null, (String)oLevel);
    }
    
    updateSpecs.add(new UpdateSpecification(expressionToken, attributes));
  }  
  
  /**
   * Converts the two HashMaps to the SimpleAttributeSet instance to be used in insertions.
   */ 
  protected SimpleAttributeSet toAttributeSet(HashMap contentAttrs,
                                              HashMap modelAttrs)
  { 
    SimpleAttributeSet retVal = new SimpleAttributeSet();
    // Content attributes are required: a null or empty content map yields null. Model attributes
    // are optional.
    if (!addAttributes(retVal, contentAttrs)) return null;
                  
    addAttributes(retVal, modelAttrs);
    
    return retVal;    
  }    

  /**
   * Adds the attributes from the HashMap to the SimpleAttributeSet
   */ 
  protected boolean addAttributes(SimpleAttributeSet simpleAttrSet, HashMap hashMapAttr)
  {
    // False means the map was null or empty. Entries with a null key or value are skipped, and the
    // result is still true.
    if (null == hashMapAttr || hashMapAttr.isEmpty()) return false;
    Iterator keys = hashMapAttr.keySet().iterator();
    Object key = null;
    Object value = null;
    while (keys.hasNext())
    {
      key = keys.next();
      value = hashMapAttr.get(key);
      if (null == key || null == value) continue;
      simpleAttrSet.addAttribute(key, value);
    }
      
    return true;
  }
  
  /**
   * Class to hold the values for the update spec
   */   
  public class UpdateSpecification
  {
    protected ExpressionToken m_exprToken;    
    protected HashMap m_hAttributes;
    
    public UpdateSpecification(ExpressionToken exprToken,
                               HashMap attributes)
    {
      m_exprToken = exprToken;      
      m_hAttributes = attributes;
    }
    
    public ExpressionToken getExpressionToken()
    {
      return m_exprToken;
    }

    public HashMap getAttributes()
    {
      return m_hAttributes;
    }          
 }
}
