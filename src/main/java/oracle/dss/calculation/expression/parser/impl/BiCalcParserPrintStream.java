/*
 * A PrintStream that writes everything to the wrapped stream as usual and also sends the printed
 * value, as text, to the ErrorHandler's trace method. Each trace is tagged with this class name
 * and "print" or "println". With a null handler it behaves as a plain pass-through stream.
 */
package oracle.dss.calculation.expression.parser.impl;

import java.io.PrintStream;

import oracle.dss.util.ErrorHandler;

/**
 * This subclass of PrintStream overrides the various print methods for tracing.
 */
public class BiCalcParserPrintStream extends PrintStream
{
	
  // ----------------------------------------------------------------------
  // DATA MEMBERS
  // ----------------------------------------------------------------------

  /**
   * Reference to the error handler for tracing.
   */
  protected ErrorHandler m_eh;

  // ----------------------------------------------------------------------
  // OBJECT LIFETIME
  // ----------------------------------------------------------------------

  /**
   * Constructor of the BiCalcParserPrintStream.
   */
  public BiCalcParserPrintStream(PrintStream out, ErrorHandler i_eh)
  {
    // All output still goes to out; the error handler only gets copies of the text.
    super(out);
  
    // Can be null, and every override checks for that before tracing.
    this.m_eh = i_eh;
  }

  // ----------------------------------------------------------------------
  // PUBLIC FACADE
  // ----------------------------------------------------------------------

  public void print(boolean i_boo)
  {
    // Every override writes to the stream first and traces afterwards.
    super.print(i_boo);

    if (null != m_eh)
    {
      // The boolean is traced as "true" or "false".
      m_eh.trace(new Boolean(i_boo).toString(), this.getClass().getName(), "print");
    }
  }

  public void print(char i_c)
  {
    super.print(i_c);

    if (null != m_eh)
    {
      m_eh.trace(String.valueOf(i_c), this.getClass().getName(), "print");
    }
  }

  public void print(int i_i)
  {
    super.print(i_i);

    if (null != m_eh)
    {
      m_eh.trace(Integer.toString(i_i), this.getClass().getName(), "print");
    }
  }

  public void print(long i_l)
  {
    super.print(i_l);

    if (null != m_eh)
    {
      m_eh.trace(Long.toString(i_l), this.getClass().getName(), "print");
    }
  }

  public void print(float i_flt)
  {
    super.print(i_flt);

    if (null != m_eh)
    {
      m_eh.trace(Float.toString(i_flt), this.getClass().getName(), "print");
    }
  }

  public void print(double i_dbl)
  {
    super.print(i_dbl);

    if (null != m_eh)
    {
      m_eh.trace(Double.toString(i_dbl), this.getClass().getName(), "print");
    }
  }

  public void print(char[] i_s)
  {
    super.print(i_s);

    if (null != m_eh)
    {
      // String.valueOf(char[]) traces the characters themselves, not the array's identity.
      m_eh.trace(String.valueOf(i_s), this.getClass().getName(), "print");
    }
  }

  public void print(String i_s)
  {
    super.print(i_s);

    if (null != m_eh)
    {
        // Trace if we have non-whitespace or non-null string
        if ((i_s != null) && ((i_s.trim() != null) && (i_s.trim().length() > 0)))
        {
          // Unlike println(String), null, empty and all-whitespace strings are written but not
          // traced. For example, print(" ") outputs one space and makes no trace call.
          m_eh.trace(i_s, this.getClass().getName(), "print");
        }
    }
  }

  public void print(Object i_obj)
  {
    super.print(i_obj);

    // A null object is still printed by the base stream, as "null", but it is not traced.
    if ((null != m_eh) && (null != i_obj))
    {
      m_eh.trace(i_obj.toString(), this.getClass().getName(), "print");
    }
  }

  /**
   * A bare line break has no text, so nothing is traced.
   */
  public void println()
  {
    super.println();
  }

  public void println(boolean i_boo)
  {
    // The base println(x) calls the overridden print(x), which would trace the text a second
    // time, so each println writes through the base print and println().
    super.print(i_boo);
    super.println();

    if (null != m_eh)
    {
      m_eh.trace(new Boolean(i_boo).toString(), this.getClass().getName(), "println");
    }
  }

  public void println(char i_c)
  {
    super.print(i_c);
    super.println();

    if (null != m_eh)
    {
      m_eh.trace(String.valueOf(i_c), this.getClass().getName(), "println");
    }
  }

  public void println(int i_i)
  {
    super.print(i_i);
    super.println();

    if (null != m_eh)
    {
      m_eh.trace(Integer.toString(i_i), this.getClass().getName(), "println");
    }
  }

  public void println(long i_l)
  {
    super.print(i_l);
    super.println();

    if (null != m_eh)
    {
      m_eh.trace(Long.toString(i_l), this.getClass().getName(), "println");
    }
  }

  public void println(float i_flt)
  {
    super.print(i_flt);
    super.println();

    if (null != m_eh)
    {
      m_eh.trace(Float.toString(i_flt), this.getClass().getName(), "println");
    }
  }

  public void println(double i_dbl)
  {
    super.print(i_dbl);
    super.println();

    if (null != m_eh)
    {
      m_eh.trace(Double.toString(i_dbl), this.getClass().getName(), "println");
    }
  }

  public void println(char[] i_s)
  {
    super.print(i_s);
    super.println();

    if (null != m_eh)
    {
      m_eh.trace(String.valueOf(i_s), this.getClass().getName(), "println");
    }
  }

  public void println(String i_s)
  {
    super.print(i_s);
    super.println();

    if (null != m_eh)
    {
      // Unlike print(String), there is no blank check here, so whitespace-only or null strings
      // reach trace as they are.
      m_eh.trace(i_s, this.getClass().getName(), "println");
    }
  }

  public void println(Object i_obj)
  {
    super.print(i_obj);
    super.println();

    // A null object is written as "null" followed by a line break, without a trace.
    if ((null != m_eh) && (null != i_obj))
    {
      m_eh.trace(i_obj.toString(), this.getClass().getName(), "println");
    }

  }
}
