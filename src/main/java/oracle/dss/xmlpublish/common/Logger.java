/*
 * Writes text lines and stack traces to a PrintWriter that targets either a file named by path
 * plus name or a given PrintStream. Every log call does nothing while no writer is set, and
 * failures while opening, writing or closing are swallowed. setActive(false) closes and drops the
 * writer, and setActive(true) reopens the file from the stored path and name.
 */
package oracle.dss.xmlpublish.common;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger
{
  /**
   * getPrintWriterDefault joins the path to this name with no separator added. The leading
   * backslash and the trailing space both become part of the file name.
   */
  public static final String LOGGER_NAME  = "\\xmlPublish.log ";
  public static final String NEWLINE      = "\n";

  private String m_strPath;
  private String m_strName        = LOGGER_NAME;
  private PrintWriter m_printWriter;

  public Logger(String strLocation)
  {
    // The path is stored even if opening fails, so setActive(true) can retry with it. A
    // FileNotFoundException leaves the writer null and logging silent.
    setPath(strLocation);
    try
    {
      if (strLocation != null)
        setPrintWriterLogger(getPrintWriterDefault(strLocation));
    }
    catch(Exception e) {}
  }

  public Logger(PrintStream outputStream)
  {
    // The true flag autoflushes only println, printf and format.
    if (outputStream != null)
      setPrintWriterLogger(new PrintWriter (outputStream, true));
  }

  /**
   * Activating opens the default file only when no writer is set. Deactivating closes the writer
   * and clears it, so activating again opens a new file.
   */
  public void setActive(boolean bLog)
  {
    if (bLog)
    {
      if (getPrintWriterLogger() == null)
        try
        {
          setPrintWriterLogger(getPrintWriterDefault(getPath()));
        }
        catch(Exception e) {}
    }
    else
    {
      try
      {
        if (getPrintWriterLogger() != null)
          getPrintWriterLogger().close();
        setPrintWriterLogger(null);
      }
      catch(Exception e) {}
    }
  }

  public void log(String strText)
  {
    /* only write to the log if a PrintWriter has been set */
    if (getPrintWriterLogger() != null)
      try
      {
        getPrintWriterLogger().write(strText);
        getPrintWriterLogger().write(NEWLINE);
        // Needed because write does not trigger autoflush, and the file writer sits behind a
        // BufferedWriter.
        getPrintWriterLogger().flush();
      }
      catch(Exception e)
      {
      }
  }

  /**
   * The trace is rendered into a memory buffer and logged as one entry through log(String), so it
   * is dropped when no writer is set.
   */
  public void log(Throwable t)
  {
    StringWriter str = new StringWriter();
    PrintWriter out = new PrintWriter(str);
    t.printStackTrace(out);
    log(str.getBuffer().toString());
  }

  /**
   * Chosen by overload resolution for Error arguments. It does the same as log(Throwable).
   */
  public void log(Error e)
  {
    StringWriter str = new StringWriter();
    PrintWriter out = new PrintWriter(str);
    e.printStackTrace(out);
    log(str.getBuffer().toString());
  }

  public void setPath(String strPath)
  {
    m_strPath = strPath;
  }

  public String getPath()
  {
    return m_strPath;
  }

  public void setName(String strName)
  {
    m_strName = strName;
  }

  public String getName()
  {
    return m_strName;
  }

  public void setPrintWriterLogger(PrintWriter outputWriter)
  {
    m_printWriter = outputWriter;
  }

  public PrintWriter getPrintWriterLogger()
  {
    return m_printWriter;
  }

  /**
   * FileOutputStream without an append flag truncates an existing file, so each reactivation
   * starts a fresh log. The text is encoded in the platform default charset.
   */
  protected PrintWriter getPrintWriterDefault(String strLocation) throws FileNotFoundException
  {
    return new PrintWriter (new BufferedWriter(new OutputStreamWriter(
            new FileOutputStream(strLocation + getName()))), true);
  }
}
