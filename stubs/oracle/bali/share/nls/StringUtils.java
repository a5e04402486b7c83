// Stand-in for the outside UI library's NLS string helpers: only the mnemonic calls the project
// makes. A label text marks its mnemonic with '&' before the mnemonic character.
package oracle.bali.share.nls;

public class StringUtils
{
  private static final char MNEMONIC_MARKER = '&';

  /**
   * The position of the marker, or -1 when the text has none; the mnemonic follows it.
   */
  public static int getMnemonicIndex(String text)
  {
    int index = (text == null) ? -1 : text.indexOf(MNEMONIC_MARKER);
    return (index >= 0 && index < text.length() - 1) ? index : -1;
  }

  /**
   * The text without its marker.
   */
  public static String stripMnemonic(String text)
  {
    int index = getMnemonicIndex(text);
    return (index < 0) ? text : text.substring(0, index) + text.substring(index + 1);
  }

  /**
   * The key code of the mnemonic character, or 0 when the text has none.
   */
  public static int getMnemonicKeyCode(String text)
  {
    int index = getMnemonicIndex(text);
    return (index < 0) ? 0 : java.awt.event.KeyEvent.getExtendedKeyCodeForChar(text.charAt(index + 1));
  }
}
