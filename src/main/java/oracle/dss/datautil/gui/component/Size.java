package oracle.dss.datautil.gui.component;

/**
 * Mutable integer width and height. Fractional sizes are rounded up on the way in and widened to
 * double on the way out.
 */
public class Size {

  /**
   * Constructs a new Size object with a width and height equal to 0.
   */
  public Size() {
    this(0,0);
  }

  /**
   * Copy constructor
   */
  public Size(Size s) {
    // Throws NullPointerException when s is null.
    this(s.m_nWidth, s.m_nHeight);
  }

  /**
   * Constructs a new Size object.
   * @param width The width of the new object.
   * @param height The height of the new object
   */
  public Size(int width, int height) {
    m_nWidth = width;
    m_nHeight = height;
  }
  
  /**
   * Gets the width of the component
   */
  public double getWidth() {
      return m_nWidth;
  }

  /**
   * Gets the height of the component
   */
  public double getHeight() {
      return m_nHeight;
  }

  /**
   * Sets the size of this object. These values should be non negative.
   * @param width The width of the new object.
   * @param height The height of the new object
   */
  public void setSize(double width, double height) {
      // Rounds up, so 2.1 becomes 3 and -2.7 becomes -2. Java clamps values beyond the int range
      // to Integer.MAX_VALUE or MIN_VALUE, and NaN becomes 0.
      m_nWidth = (int)Math.ceil(width);
      m_nHeight = (int)Math.ceil(height);
  }

  /**
   * Gets the size of the component
   */
  public Size getSize(){
      // Returns a new object, so changing the result leaves this one untouched.
      return new Size(m_nWidth, m_nHeight);
  }

  /**
   * Sets the size of this object. These values should be non negative.
   * @param d The Size object holding the new height and width values 
   */
  public void setSize(Size d) {
    // The arguments are ints, so this calls setSize(int, int) and no rounding takes place.
    this.setSize(d.m_nWidth, d.m_nHeight);
  }

  /**
   * Sets the size of this object. These values should be non negative.
   * @param width The width of the new object.
   * @param height The height of the new object
   */
  public void setSize(int width, int height) {
    m_nWidth = width;
    m_nHeight = height;
  }

  /**
   * Overrides the equals() method
   */
  public boolean equals(Object obj) {
    // instanceof is false for null, so equals(null) returns false.
    if(obj instanceof Size) {
      Size size = (Size)obj;
      return (m_nWidth == size.m_nWidth && m_nHeight == size.m_nHeight);
    }
    return false;
  }

  protected int m_nWidth;
  protected int m_nHeight;
}
