package oracle.dss.dataView.managers;

/**
 * The number format of a view: the number type, the scale factor and the number of decimal
 * digits. Each of the last two counts only while it is marked used.
 */
public class ViewFormat
{
  private int m_numberType = 0;
  // -1 until a digit count is set, so any digit written by a panel differs from it.
  private int m_decimalDigit = -1;
  private boolean m_decimalDigitUsed = false;
  private int m_scaleFactor = 0;
  private boolean m_scaleFactorUsed = false;

  public ViewFormat()
  {
  }

  public int getNumberType()
  {
    return m_numberType;
  }

  public void setNumberType(int numberType)
  {
    m_numberType = numberType;
  }

  public int getDecimalDigit()
  {
    return m_decimalDigit;
  }

  /**
   * Sets the number of decimal digits and marks it used.
   */
  public void setDecimalDigit(int decimalDigit)
  {
    m_decimalDigit = decimalDigit;
    m_decimalDigitUsed = true;
  }

  public boolean isDecimalDigitUsed()
  {
    return m_decimalDigitUsed;
  }

  public void setDecimalDigitUsed(boolean used)
  {
    m_decimalDigitUsed = used;
  }

  public int getScaleFactor()
  {
    return m_scaleFactor;
  }

  /**
   * Sets the scale factor and marks it used.
   */
  public void setScaleFactor(int scaleFactor)
  {
    m_scaleFactor = scaleFactor;
    m_scaleFactorUsed = true;
  }

  public boolean isScaleFactorUsed()
  {
    return m_scaleFactorUsed;
  }

  public void setScaleFactorUsed(boolean used)
  {
    m_scaleFactorUsed = used;
  }

  /**
   * True when the decimal digits or the scale factor are marked used.
   */
  public boolean isAnythingOverridden()
  {
    return m_decimalDigitUsed || m_scaleFactorUsed;
  }
}
