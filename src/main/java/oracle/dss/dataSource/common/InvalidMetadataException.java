package oracle.dss.dataSource.common;

import oracle.dss.util.BIBaseException;

/**
 * Thrown when the metadata a query needs cannot be read.
 */
public class InvalidMetadataException extends BIBaseException
{
  public InvalidMetadataException(String message, Throwable previous)
  {
    super(message, previous);
  }
}
