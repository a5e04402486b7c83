package oracle.dss.xmlpublish.common;

import java.util.ArrayList;

import oracle.dss.util.BIException;
import oracle.dss.util.ErrorHandler;

/** An application handler to deal with error message and logging.
 * If message info available, the cached message will be returned instead of the Exception message. 
 */
public class AppErrorHandler implements ErrorHandler
{
  /** No debugging information logged. */
  public final static int NONE = 0;
  /** Logging warnings. */
  public final static int WARNING = 1;
  /** Logging information warnings */
  public final static int INFORMATION = 2;
  /** Trace all messages and exceptions */
  public final static int TRACE = 3;

  private final static String s_bundleClass =
    "oracle.dss.xmlpublish.common.resource.CommonBundle";

  /**
   * Row layout of m_msgTable: the codes to find, AND or OR, a class name, a routine name, and the
   * resource key returned on a match. AND and OR are compared with equals, so any Integer 0 or 1
   * works.
   */
  protected final static Integer AND = new Integer(0);
  protected final static Integer OR  = new Integer(1);
  protected final static int ERRORCODE = 0;
  protected final static int COMPARISON = 1;
  protected final static int CLASSNAME = 2;
  protected final static int ROUTINE = 3;
  protected final static int MESSAGE = 4;

  protected ApplicationContext m_context;
  protected ArrayList m_warnings;
  protected int m_level;
  /**
   * Rows are tried in order and the first match wins, so a more specific row must come before a
   * broader one. Class and routine are null here, so these rows match only when the caller passes
   * null for both.
   */
  protected Object[][] m_msgTable =
    {
      {"BIB-1008", AND, null, null, "25000"},
      {new String[] {"BIB-14122", "ORA-01017"}, AND, null, null, "25001"},
      {new String[] {"BIB-14122", "ORA-17002"}, AND, null, null, "25002"},
      {new String[] {"BIB-10100", "BIB-16612", "BIB-16601"}, AND, null, null, "25001"},
      {new String[] {"BIB-10100", "BIB-16613", "BIB-16601"}, AND, null, null, "25002"},
      {new String[] {"BIB-10100", "BIB-16626"}, AND, null, null, "25003"},
      {new String[] {"BIB-10100", "BIB-16633"}, AND, null, null, "25004"},
      {new String[] {"BIB-10100", "BIB-16632"}, AND, null, null, "25005"},          
      {new String[] {"BIB-9539"}, AND, null, null, "25006"},
      {new String[] {"BIB-9509"}, AND, null, null, "25007"},
      
      {new String[] {"BIB-14816", "BIB-14067"}, OR, null, null, "25008"},
      
      {new String[] {"BIB-14122", "BIB-14657"}, AND, null, null, "25015"},
    }; 

  /** Create an error handler for the local application.
   * @param ac application context.
   */
  public AppErrorHandler(ApplicationContext ac)
  {
    super();
    m_context = ac;
    m_warnings = new ArrayList();
    
    return;
  }

  /**
   * Set the error handler's logging level.
   * @param level logging level (NONE, WARNING, INFORMATION, TRACE).
   */
  public void setLogLevel(int level)
  {
    m_level = level;
    
    return ;
  }

  /**
   * Return an array list of all warning messaes.
   * @return ArrayList of warning messages.
   */
  public ArrayList getWarnings()
  {
    return m_warnings;
  }

  /**
   * Clears the warnings.
   */
  public void flushWarning()
  {
    m_warnings.clear();
    
    return ;
  }
  
  /**
   * Error logging.
   * @param t exception.
   * @param className Class in which the exception occurred.
   * @param methodName Method in which the exception occurred.
   */
  public void error(Throwable t, String className, String methodName)
  {
    Logger logger = m_context.getLogger();
    logger.log(t);
    
    // The location is printed at every level but NONE. The stack trace is printed at every level.
    if (m_level != NONE)
    {
      System.err.println("In " + className + "::" + methodName);
    }
    
    // For a BIException, the root cause's trace is printed instead of the wrapper's.
    if (t instanceof BIException)
      ((BIException)t).getBIRootCause().printStackTrace();
    else
      t.printStackTrace();
    
    return;
  }

  /**
   * Logging information.
   * @param message info message to log
   * @param className Class in which the info occurred.
   * @param methodName Method in which the info occurred.
   */
  public void log(String message, String className, String methodName)
  {
    // True for any level other than NONE. A value outside 0 to 3 logs nothing.
    if (m_level == WARNING || m_level == INFORMATION || m_level == TRACE)
    {
      System.err.println("LOG: "+message+", in "+className+"::"+methodName);
    }
    
    return;
  }

  /**
   * Logging trace messages.
   * @param message to be logged.
   * @param className Class in which the message occurred.
   * @param methodName Method in which the message occurred.
   */
  public void trace(String message, String className, String methodName)
  {
    if (m_level == TRACE)
    {
      System.err.println("TRACE: In "+className+"::"+methodName+": "+message);
    }
  }

  /**
   * Return the localized user messages (according to locale specification in the application context).
   * @param e exception.
   * @param className Class in which the exception occurs
   * @param methodName Method in which the exception occurs.
   * @return XMLPublishException new created XMLPublish exception; the exception message will be displayed in a dialog.
   */
  public XMLPublishException getUserErrorMessage(Exception e, String className, String methodName)
  {
    try
    {
      // if we have this exception in the app table then use it...
      UserMessage um = getUserMessage(_getFullErrorText(e), className, methodName);
      if (um != null)
      {
        // The table key is resolved in CommonBundle with the context locale. Class.forName throws
        // if that class is absent, and the handler then falls back below.
        return new XMLPublishException(Class.forName(s_bundleClass), um.getMessage(), um.getParams(), m_context.getLocale(), e);
      }      

      // OTHERWISE CREATE A USER MESSAGE
      String errorText = null;
      // A null message falls back to the class name so the dialog is not empty.
      if (e.getMessage() != null)
      {
        errorText = e.getMessage();
      }
      else
      {
        errorText = e.getClass().getName();
      }

      XMLPublishException xe = new XMLPublishException(null, errorText, null,
                                                       m_context.getLocale(),
                                                       e);
      return xe;
    }
    catch(ClassNotFoundException ex)
    {
      log(ex.getMessage(), AppErrorHandler.class.getName(), "getUserErrorMessage");
    }
    
    // bad stuff has happened; return something back...
    XMLPublishException xe = new XMLPublishException(null, e.getMessage(), null, m_context.getLocale(), e);

    return xe;
  }

  /**
   * The key comes from the first matching row. Parameters are always null.
   */
  protected UserMessage getUserMessage(String errorText, String className, String methodName)
  {
    // find a message in the table that matches the exception...
    int len = m_msgTable.length;
    for (int i=0; i<len; i++)
    {      
      String key = _haveMatch(m_msgTable[i], errorText, className, methodName);
      if (key != null)
      {
        return new UserMessage(key, null);        
      }
    }
    
    return null;
  }
  
  /**
   * Joins the messages of a BIException chain with "\n", following getPreviousException until it
   * is null or not a BIException; that last exception's message ends the text. For example,
   * "BIB-14122 ..." followed by a non-BI "ORA-01017 ..." gives "BIB-14122 ...\nORA-01017 ...", so
   * one AND row can match codes from different levels.
   */
  private String _getFullErrorText(Exception e)
  {
    if (e instanceof BIException)
    {
      String errorText = null;
      BIException bie = (BIException)e;
      do
      {
        if (errorText == null)
          errorText = bie.getMessage();
        else
          errorText = errorText + "\n" + bie.getMessage();
        
        if (bie.getPreviousException() != null)
        {
          if (bie.getPreviousException() instanceof BIException)
            bie = (BIException)bie.getPreviousException();
          else {
            if (errorText == null)
              errorText = bie.getPreviousException().getMessage();
            else
              errorText = errorText + "\n" + bie.getPreviousException().getMessage();
            bie = null;
          }
        }
        else
          bie = null;
      } while (bie != null);
      
      if (errorText == null)        
        return e.getMessage();
      else
        return errorText;
    }
    
    return e.getMessage();
  }

  /**
   * Returns the row's key if its codes match, else null. Codes are found as case-insensitive
   * substrings, so "BIB-1008" also matches "BIB-10080". A row whose first entry is neither String
   * nor String[] never matches, and a missing comparison defaults to AND.
   */
  private String _haveMatch(Object[] msg, String msgToBeMatch, String className, String methodName)
  {
    if (msg == null || msgToBeMatch == null)
    {
      return null;
    }
    
    String[] strs = null;
    Integer comparison = AND;
    String cName = null;
    String method = null;
    String key = null;
    int len = msg.length;
    
    if (len > ERRORCODE)
    {
      if (msg[ERRORCODE] instanceof String[])
        strs = (String[])msg[ERRORCODE];
      else if (msg[ERRORCODE] instanceof String)
      {
        strs = new String[1];
        strs[0] = (String)msg[ERRORCODE];
      }
      else {
        return null;
      }
    }
    if (len > COMPARISON && msg[COMPARISON] instanceof Integer)
      comparison = (Integer)msg[COMPARISON];
    if (len > CLASSNAME && msg[CLASSNAME] instanceof String)
      cName = (String)msg[CLASSNAME];
    if (len > ROUTINE && msg[ROUTINE] instanceof String)
      method = (String)msg[ROUTINE];
    if (len > MESSAGE && msg[MESSAGE] instanceof String)
      key = (String)msg[MESSAGE];
    
    if (className != null && !className.equals(cName))
      return null;

    if (methodName != null && !methodName.equals(method))
      return null;

    int matches = 0;
    
    // matches starts at 1 and drops to 0 on any missed code, so AND needs every code. OR returns
    // on the first hit, or else ends with 0. An empty code array never matches.
    if (strs.length > 0)
    {
      matches = 1;
    }
    
    for (int i=0; i<strs.length; i++)
    {
      String msgCode_s = strs[i];
      if (msgToBeMatch.toUpperCase().indexOf(msgCode_s.toUpperCase()) > -1)
      {
        if (comparison.equals(OR))
        {
          return key;
        }
      }
      else {
        matches = 0;
      }
    }

    if (matches != 0)
      return key;
    
    return null;
  }
  
  /**
   * m_message holds a resource key, not display text.
   */
  protected class UserMessage {
    protected String m_message;
    protected Object[] m_params;
    
    public UserMessage(String key, Object[] params)
    {
      m_message = key;
      m_params = params;
    }
    
    public String getMessage()
    {
      return m_message;
    }
    
    public Object[] getParams()
    {
      return m_params;
    }
  }
}
