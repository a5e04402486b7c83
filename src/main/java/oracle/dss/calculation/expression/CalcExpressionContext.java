/*
 * Property table that also holds the collaborators of one expression validation. The constructor
 * creates a default expression resolver, error encoder, parser and reporter. initialize then
 * supplies the expression type, object resolver, providers and handlers, and swaps in a fresh
 * reporter. Parsing code reads these through the getters and reports errors into the reporter.
 * calculateValidateResult turns the reporter's contents and the model's parse result into a result
 * code.
 */
package oracle.dss.calculation.expression;

import java.util.Map;

import oracle.dss.calculation.expression.model.ExpressionModel;
import oracle.dss.calculation.expression.parser.BiCalcParserBaseImpl;
import oracle.dss.calculation.expression.parser.CalcParseException;
import oracle.dss.calculation.expression.parser.impl.BiCalcParserImpl;
import oracle.dss.calculation.expression.parser.impl.ErrorEncoderImpl;
import oracle.dss.calculation.expression.resolver.ExpressionResolver;
import oracle.dss.calculation.expression.resolver.ObjectResolver;
import oracle.dss.calculation.expression.resolver.impl.CmExpressionResolver;
import oracle.dss.datautil.provider.BIProvider;
import oracle.dss.datautil.provider.MetadataProvider;
import oracle.dss.util.ErrorHandler;
import oracle.dss.util.gui.ResourceHandler;
import oracle.dss.util.gui.context.PropertyHashtable;

/**
 * Everything one validation of an expression needs: its type, the resolvers, the parser, the
 * error encoder and the reporter that collects the errors. Its properties carry values between
 * the steps, e.g. "input_expr_model" and "debug_parser".
 */
public class CalcExpressionContext extends PropertyHashtable
  implements CalcExpressionConstants
{
  /**
   * @param i_properties initial properties, or null
   */
  public CalcExpressionContext(Map i_properties)
  {
    if (null != i_properties)
    {
      putAll(i_properties);
    }
    m_expressionResolver = new CmExpressionResolver();
    m_errorEncoder = ErrorEncoderImpl.getInstance();
    m_parser = new BiCalcParserImpl();
    // Field initializers have already run, so this reporter uses the default resource handler and
    // no error handler; initialize replaces it.
    m_reporter = new ExpressionReporter(null, m_resourceHandler);
  }

  /**
   * @param i_nExprType 1 = item, 2 = measure
   */
  public void initialize(int i_nExprType, String i_strDisplayLabelType, ObjectResolver i_objResolver,
                         BIProvider i_biProvider, MetadataProvider i_metadataProvider,
                         ResourceHandler i_resourceHandler, ErrorHandler i_errorHandler)
  {
    m_nExprType = i_nExprType;
    m_strDisplayLabelType = i_strDisplayLabelType;
    m_objectResolver = i_objResolver;
    m_biProvider = i_biProvider;
    m_metadataProvider = i_metadataProvider;
    // A null handler falls back to a new default one, so validate and the reporter can always look
    // up their message strings.
    m_resourceHandler = (null != i_resourceHandler) ? i_resourceHandler : new ResourceHandler();
    m_errorHandler = i_errorHandler;
    // A new reporter each time: errors collected before this call are no longer returned by
    // getExpressionReporter.
    m_reporter = new ExpressionReporter(m_errorHandler, m_resourceHandler);
  }

  /**
   * Throws a CalcParseException when the context cannot resolve the objects of an expression.
   */
  public void validate()
  {
    if (null == m_objectResolver)
    {
      // No location is known, so all four positions are -1.
      throw new CalcParseException(m_resourceHandler.getResourceString(EXPRESSION_BUNDLE_CLASS, "expr_err_gen"), null, -1, -1, -1, -1, null);
    }
  }

  /**
   * Returns 2 (failure) when errors were reported, 1 (success) when the model holds a parse
   * result, and -1 otherwise.
   */
  public int calculateValidateResult(CalcExpressionContext i_ctxt, ExpressionModel i_model)
  {
    // Errors win over a parse result: a model with a tree but one reported error still yields 2.
    // Reads the reporter of i_ctxt, not of this context.
    if (!i_ctxt.getExpressionReporter().getExceptions().isEmpty())
    {
      return 2;
    }
    if ((null != i_model) && (null != i_model.getParsedObject()))
    {
      return 1;
    }
    // No error and no parse result: the "none yet" case.
    return -1;
  }

  public int getExpressionType()
  {
    return m_nExprType;
  }

  public ObjectResolver getObjectResolver()
  {
    return m_objectResolver;
  }

  public ExpressionResolver getExpressionResolver()
  {
    return m_expressionResolver;
  }

  public ErrorEncoder getErrorEncoder()
  {
    return m_errorEncoder;
  }

  public BiCalcParserBaseImpl getBiCalcParserImpl()
  {
    return m_parser;
  }

  public ValidationOptions getValidationOptions()
  {
    return m_validationOptions;
  }

  public ExpressionReporter getExpressionReporter()
  {
    return m_reporter;
  }

  public ResourceHandler getResourceHandler()
  {
    return m_resourceHandler;
  }

  /**
   * -1 until initialize sets 1 (item) or 2 (measure).
   */
  protected int m_nExprType = -1;
  protected String m_strDisplayLabelType;
  protected ObjectResolver m_objectResolver;
  protected BIProvider m_biProvider;
  protected MetadataProvider m_metadataProvider;
  protected ResourceHandler m_resourceHandler = new ResourceHandler();
  protected ErrorHandler m_errorHandler;
  protected ExpressionResolver m_expressionResolver;
  protected ErrorEncoder m_errorEncoder;
  protected BiCalcParserBaseImpl m_parser;
  /**
   * Default options accept steps 1 (syntax) and 2 (resolve).
   */
  protected ValidationOptions m_validationOptions = new ValidationOptions();
  protected ExpressionReporter m_reporter;
}
