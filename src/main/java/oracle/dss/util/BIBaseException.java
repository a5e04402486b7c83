/*
 * Keeps a message and the exception it wraps; getCause and getPreviousException return that same
 * exception, and getBIRootCause walks the chain inward.
 */
package oracle.dss.util;

/**
 * Base class of the checked BI exceptions: a message and the exception it wraps.
 */
public class BIBaseException extends Exception implements BIException
{
  private Throwable m_previous;

  public BIBaseException(String message, Throwable previous)
  {
    super(message);
    m_previous = previous;
  }

  public Throwable getPreviousException()
  {
    return m_previous;
  }

  public Throwable getBIRootCause()
  {
    Throwable root = this;
    while (true)
    {
      // Each link is read with getPreviousException for a BIException, otherwise with getCause.
      Throwable previous = root instanceof BIException ? ((BIException)root).getPreviousException()
                                                        : root.getCause();
      // For this -> B -> null the result is B.
      if (previous == null || previous == root)
        return root;
      root = previous;
    }
  }

  public Throwable getCause()
  {
    return m_previous;
  }
}
