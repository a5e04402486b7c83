package oracle.dss.util;

/**
 * An exception of this library that may wrap the exception that caused it.
 */
public interface BIException
{
  public String getMessage();

  /**
   * The exception this one wraps, or null.
   */
  public Throwable getPreviousException();

  /**
   * The innermost exception of the chain; this exception when it wraps none.
   */
  public Throwable getBIRootCause();
}
