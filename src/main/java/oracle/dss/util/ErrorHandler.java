package oracle.dss.util;

/**
 * Receives the errors, log messages and trace messages of a component.
 */
public interface ErrorHandler
{
  /**
   * Reports an error.
   */
  public void error(Throwable t, String className, String methodName);

  /**
   * Logs an informational message.
   */
  public void log(String message, String className, String methodName);

  /**
   * Logs a trace message.
   */
  public void trace(String message, String className, String methodName);
}
