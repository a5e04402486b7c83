package oracle.dss.dataView;

import javax.swing.JPanel;

import oracle.dss.util.ErrorHandler;

/**
 * Base of the views of data: the zoom factor, the error handler and the label metadata types
 * they share.
 */
public class Dataview extends JPanel
{
  /**
   * The zoom factor, in percent, at which fonts are used as they are.
   */
  public static final int DEFAULT_ZOOM_FACTOR = 100;

  // the metadata type of every edge's layer and member labels
  private static final String LABEL = "label";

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

  public String getLayerMetadataLabelType(int edge)
  {
    return LABEL;
  }

  public String getMemberMetadataLabelType(int edge)
  {
    return LABEL;
  }

  public boolean isMemberMetadataLabelTypeSupported(String type)
  {
    return LABEL.equals(type);
  }

  public boolean isDataUnformattedSupported()
  {
    return true;
  }
}
