package oracle.dss.metadataManager.common;

import oracle.dss.util.BIBaseException;

/**
 * Thrown when the metadata manager cannot answer a lookup.
 */
public class MetadataManagerException extends BIBaseException
{
  public MetadataManagerException(String message, Throwable previous)
  {
    super(message, previous);
  }
}
