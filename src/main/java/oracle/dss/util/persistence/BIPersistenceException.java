package oracle.dss.util.persistence;

import oracle.dss.util.BIBaseException;

/**
 * A failure to save or restore a persistable object.
 */
public class BIPersistenceException extends BIBaseException
{
  public BIPersistenceException(String message, Throwable previous)
  {
    super(message, previous);
  }
}
