package oracle.dss.calculation.expression.parser.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the expression text one character at a time for the token manager, with look-ahead, and
 * keeps the line and column of the next character. Every character takes one column, a tab too;
 * "\n", "\r" and "\r\n" each end a line.
 */
public class SimpleCharStream
{
  public SimpleCharStream(InputStream stream, int startLine, int startColumn)
  {
    ReInit(stream, startLine, startColumn);
  }

  public SimpleCharStream(Reader stream, int startLine, int startColumn)
  {
    ReInit(stream, startLine, startColumn);
  }

  public void ReInit(InputStream stream, int startLine, int startColumn)
  {
    ReInit(new InputStreamReader(stream), startLine, startColumn);
  }

  public void ReInit(Reader stream, int startLine, int startColumn)
  {
    m_reader = stream;
    m_sbBuffer.setLength(0);
    m_nPos = 0;
    m_bEOF = false;
    m_nLine = startLine;
    m_nColumn = startColumn;
  }

  /**
   * Returns the character i_nAhead places after the next one without reading it, or -1 past the
   * end of the text.
   */
  public int peek(int i_nAhead) throws IOException
  {
    while (!m_bEOF && (m_sbBuffer.length() <= m_nPos + i_nAhead))
    {
      int c = m_reader.read();
      if (c < 0)
      {
        m_bEOF = true;
      }
      else
      {
        m_sbBuffer.append((char)c);
      }
    }
    return (m_nPos + i_nAhead < m_sbBuffer.length()) ? m_sbBuffer.charAt(m_nPos + i_nAhead) : -1;
  }

  /**
   * Reads the next character, which must exist (see peek), and moves the location past it.
   */
  public char readChar() throws IOException
  {
    char c = (char)peek(0);
    m_nPos++;
    if ((c == '\n') || ((c == '\r') && (peek(0) != '\n')))
    {
      m_nLine++;
      m_nColumn = 1;
    }
    else
    {
      m_nColumn++;
    }
    return c;
  }

  /**
   * Line of the next character.
   */
  public int getLine()
  {
    return m_nLine;
  }

  /**
   * Column of the next character.
   */
  public int getColumn()
  {
    return m_nColumn;
  }

  protected Reader m_reader;
  protected StringBuilder m_sbBuffer = new StringBuilder();
  protected int m_nPos;
  protected boolean m_bEOF;
  protected int m_nLine;
  protected int m_nColumn;
}
