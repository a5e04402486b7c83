/*
 * Builds its message when asked, from a resource bundle class, an error code and parameters, in
 * the given locale or else the default one. getMessage and getLocalizedMessage both go through
 * getLocalizedMessage(Locale). That method normalizes the parameters, looks up and formats the
 * bundle text, then prefixes it with the product code and the error code. The raw code stands in
 * for the text when no bundle class is given or the key is missing.
 */
package oracle.dss.xmlpublish.common;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.dss.util.BIBaseException;

public class XMLPublishException extends BIBaseException
{
  private Locale m_locale;
  private Class m_classResourceBundle;
  private String m_strErrorCode = "";
  private Object[] m_errorParams;

  public XMLPublishException(Class classResourceBundle, String strErrorCode,
                           Object[] errorParams, Locale locale,
                           Throwable tOriginating)
  {
    // An empty message is passed up. Callers get their text from the getMessage override below.
    super("", tOriginating);

    m_classResourceBundle = classResourceBundle;
    m_strErrorCode = strErrorCode;
    m_errorParams = errorParams;

    if (locale == null)
      m_locale = Locale.getDefault();
    else
      m_locale = locale;
  }

  // EXPORTED METHODS
  public String getMessage()
  {
    return getLocalizedMessage(m_locale);
  }

  public String getLocalizedMessage()
  {
    return getLocalizedMessage(m_locale);
  }

  // PRIVATE METHODS
  private String getLocalizedMessage(Locale locale)
  {
    String strFormat = getErrorMsgFormat(locale);
    Object[] parameters = getErrorParameters();

    if (parameters != null)
    {
      // Rewrites entries in place in the array the caller passed, so that array changes too.
      // Strings, Numbers and Dates are left for MessageFormat to format, and anything else becomes
      // its toString.
      for (int i = parameters.length - 1 ; i >= 0 ; i--)
      {
        Object parameter = parameters[i];
        /* if the parameter is not null and is not a String, Number or
           java.util.Date, replace it with its toString() value
        */
        if (parameter != null && !(   (parameter instanceof String)
                                   || (parameter instanceof Number)
                                   || (parameter instanceof Date)))
        {
          parameters[i] = parameter.toString();
        }
        /* if the parameter is null assign the String "null" to the
           error param to display something (ie. not just {0})
        */
        else if (parameter == null)
        {
          parameters[i] = "" + parameter;
        }
      }
    }

    String strErrorMsg = getErrorMsg(locale, parameters);
    String strMsg = null;
    // For example, code "E1" with bundle text "Bad {0}" and parameter "x" gives "PUB-E1 Bad x".
    // Text equal to the code, as in the fallbacks, is returned without a prefix.
    if (strErrorMsg == null)
      strMsg = null;
    else
      if (getErrorCode() != null && getErrorCode().equals(strErrorMsg))
        strMsg = strErrorMsg;
      else
        strMsg = MessageFormat.format(strFormat, new Object[]
                                                  {
                                                    getProductCode(),
                                                    getErrorCode(),
                                                    strErrorMsg
                                                  });
    return strMsg;
  }

  private String getErrorMsg(Locale l, Object[] errorParams)
  {
    String strErrorMsg = null;

    // Without a bundle class the code itself is the message, and the caller returns it without a
    // prefix.
    if (m_classResourceBundle == null)
      return getErrorCode();

    // The bundle is found by the class's fully qualified name in the requested locale.
    ResourceBundle rbError = ResourceBundle.getBundle(m_classResourceBundle.getName(), l);
    try
    {
      strErrorMsg = MessageFormat.format(rbError.getString(getErrorCode()), errorParams);
    }
    catch (MissingResourceException ex)
    {
      // A missing key falls back to the raw code and prints a note to standard output, not to a
      // Logger.
      strErrorMsg = getErrorCode();
      System.out.println("Missing Resource Bundle Key: " + ex.getKey() +
                         ", Class: " + ex.getClassName() +
                         " in XMLPublishException::getErrorMsg");
    }

    return strErrorMsg;
  }

  private String getErrorMsgFormat(Locale l)
  {
    String format;

    // A null code yields a null format. An empty code formats to just the text, and any other code
    // uses arguments 0, 1 and 2 as "PUB-code text".
    if (m_strErrorCode == null)
      return null;
    if (m_strErrorCode.length() == 0)
      format = "{2}";
    else
      format = "{0}-{1} {2}";
    return format;
  }

  private String getErrorCode()
  {
    return m_strErrorCode;
  }

  private String getProductCode()
  {
    return "PUB";
  }

  private Object[] getErrorParameters()
  {
    // A null array becomes an empty one, so the normalizing loop and MessageFormat always get an
    // array.
    return m_errorParams == null ? new Object[0] : m_errorParams;
  }
}
