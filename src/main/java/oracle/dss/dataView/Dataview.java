package oracle.dss.dataView;

import javax.swing.JPanel;

import oracle.dss.util.ErrorHandler;

/**
 * Base of the views of data: the zoom factor and the error handler they share.
 */
public class Dataview extends JPanel
{
  /**
   * The zoom factor, in percent, at which fonts are used as they are.
   */
  public static final int DEFAULT_ZOOM_FACTOR = 100;

  private int m_zoomFactor = DEFAULT_ZOOM_FACTOR;

  private ErrorHandler m_errorHandler = new ErrorHandler()
  {
    public void error(Throwable t, String className, String methodName)
    {
      System.err.println(className + "." + methodName + ": " + t);
    }

    public void log(String message, String className, String methodName)
    {
      System.err.println(className + "." + methodName + ": " + message);
    }

    public void trace(String message, String className, String methodName)
    {
    }
  };

  public int getZoomFactor()
  {
    return m_zoomFactor;
  }

  public void setZoomFactor(int zoomFactor)
  {
    m_zoomFactor = zoomFactor;
  }

  public ErrorHandler getErrorHandler()
  {
    return m_errorHandler;
  }

  public void setErrorHandler(ErrorHandler errorHandler)
  {
    m_errorHandler = errorHandler;
  }
}
