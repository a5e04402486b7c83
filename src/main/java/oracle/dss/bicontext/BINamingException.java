/*
 * Naming exception carrying a catalog error code, such as TARGET_NOT_FOUND, and exposing its root
 * cause through the BIException chain.
 */
package oracle.dss.bicontext;

import javax.naming.NamingException;

import oracle.dss.util.BIException;

/**
 * A catalog failure with its error code.
 */
public class BINamingException extends NamingException implements BIException
{
  /** The named object does not exist. */
  public static final String TARGET_NOT_FOUND = "14447";

  private String m_errorCode;

  public BINamingException(String errorCode, String message)
  {
    super(message);
    m_errorCode = errorCode;
  }

  public String getErrorCode()
  {
    return m_errorCode;
  }

  public Throwable getPreviousException()
  {
    return getRootCause();
  }

  /**
   * Follows BIException root causes down: if A's root cause is a BIException B whose root cause is
   * an IOException, A returns that IOException; with no root cause it returns itself.
   */
  public Throwable getBIRootCause()
  {
    Throwable previous = getPreviousException();
    if (previous instanceof BIException)
      return ((BIException)previous).getBIRootCause();
    return (previous != null) ? previous : this;
  }
}
