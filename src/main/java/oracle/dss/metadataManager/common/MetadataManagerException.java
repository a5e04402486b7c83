package oracle.dss.metadataManager.common;

import oracle.dss.util.BIBaseException;

/**
 * A failure of the metadata manager.
 */
public class MetadataManagerException extends BIBaseException
{
  public MetadataManagerException(String message, Throwable previous)
  {
    super(message, previous);
  }
}
