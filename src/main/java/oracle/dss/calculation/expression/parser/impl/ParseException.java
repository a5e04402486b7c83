/*
 * Parser exception that holds either a plain message or, through the three-argument constructor,
 * the last consumed token, the expected token sequences and the token image table. From those
 * fields, getMessage builds a report of the tokens found and the tokens expected. add_escapes
 * makes token text printable for that report.
 */
package oracle.dss.calculation.expression.parser.impl;

public class ParseException extends Exception
{

  public ParseException(Token currentTokenVal, int expectedTokenSequencesVal[][], String tokenImageVal[])
  {
    // The empty message is never shown, because specialConstructor makes getMessage build the text
    // from the token fields.
    super("");
    specialConstructor = true;
    currentToken = currentTokenVal;
    expectedTokenSequences = expectedTokenSequencesVal;
    tokenImage = tokenImageVal;
  }

  public ParseException()
  {
    specialConstructor = false;
  }

  public ParseException(String message)
  {
    super(message);
    specialConstructor = false;
  }

  public String getMessage()
  {
    if (!specialConstructor)
    {
      return super.getMessage();
    }
    StringBuffer expected = new StringBuffer();
    // maxSize becomes the length of the longest expected sequence, and it caps how many found
    // tokens are echoed. For example, with sequences of lengths 1 and 3, up to three tokens are
    // shown.
    int maxSize = 0;
    for (int i = 0; i < expectedTokenSequences.length; i++)
    {
      if (maxSize < expectedTokenSequences[i].length)
      {
        maxSize = expectedTokenSequences[i].length;
      }
      for (int j = 0; j < expectedTokenSequences[i].length; j++)
      {
        expected.append(tokenImage[expectedTokenSequences[i][j]]).append(" ");
      }
      // A sequence whose last kind is not 0 is shown as open-ended with a trailing "...".
      if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0)
      {
        expected.append("...");
      }
      expected.append(eol).append("    ");
    }

    String retval = "Encountered \"";
    // Walks forward from the first unaccepted token. A token of kind 0 prints tokenImage[0] and
    // ends the walk early, even before maxSize is reached.
    Token tok = currentToken.next;
    for (int i = 0; i < maxSize; i++)
    {
      if (i != 0)
      {
        retval += " ";
      }
      if (tok.kind == 0)
      {
        retval += tokenImage[0];
        break;
      }
      retval += add_escapes(tok.image);
      tok = tok.next;
    }

    // The reported position is where the first unaccepted token begins.
    retval += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
    retval += "." + eol;
    // A single expected sequence is reported as "Was expecting:" and several as "Was expecting one
    // of:".
    if (expectedTokenSequences.length == 1)
    {
      retval += "Was expecting:" + eol + "    ";
    }
    else
    {
      retval += "Was expecting one of:" + eol + "    ";
    }
    retval += expected.toString();
    return retval;
  }

  protected String add_escapes(String str)
  {
    StringBuffer retval = new StringBuffer();
    for (int i = 0; i < str.length(); i++)
    {
      switch (str.charAt(i))
      {
        // NUL characters are dropped, and backspace, tab, newline, form feed, carriage return,
        // quotes and backslash become two-character backslash escapes.
        case 0 :
          break;
        case 8 :
          retval.append("\\b");
          break;
        case 9 :
          retval.append("\\t");
          break;
        case 10 :
          retval.append("\\n");
          break;
        case 12 :
          retval.append("\\f");
          break;
        case 13 :
          retval.append("\\r");
          break;
        case 34 :
          retval.append("\\\"");
          break;
        case 39 :
          retval.append("\\'");
          break;
        case 92 :
          retval.append("\\\\");
          break;
        default :
          char ch;
          // Any other character outside 32 to 126 becomes a backslash, the letter u and four hex
          // digits. For example, char 233 gives "0000e9", which is cut to its last four
          // characters, 00e9.
          if ((ch = str.charAt(i)) < 32 || ch > 126)
          {
            String s = "0000" + Integer.toString(ch, 16);
            retval.append("\\u" + s.substring(s.length() - 4, s.length()));
          }
          else
          {
            retval.append(ch);
          }
          break;
      }
    }
    return retval.toString();
  }

  protected boolean specialConstructor;
  public Token currentToken;
  public int expectedTokenSequences[][];
  public String tokenImage[];
  /**
   * Reads the platform line separator, and falls back to "\n" when the property is unset.
   */
  protected String eol = System.getProperty("line.separator", "\n");
}
