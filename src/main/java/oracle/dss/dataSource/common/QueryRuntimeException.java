package oracle.dss.dataSource.common;

/**
 * Unchecked wrapper for a checked exception met while a query answers a call that may not throw it.
 */
public class QueryRuntimeException extends RuntimeException
{
  public QueryRuntimeException(String message, Throwable previous)
  {
    super(message, previous);
  }
}
