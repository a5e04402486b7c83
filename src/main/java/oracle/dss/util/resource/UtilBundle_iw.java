package oracle.dss.util.resource;

import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** 
 * Hebrew (iw) resources for the DSS utilities.
 *
 * <p>
 * Keys not found in this bundle are looked up in its parent bundle.
 */

public class UtilBundle_iw extends ListResourceBundle
{
  
  /** 
   * Scale definitions used when displaying numeric values.
   */

  public static final String BASEVIEWFORMAT_SCALE_THOUSANDS = "K";
  /**
   * These values double as resource keys in resources. If a constant changes, its entry there must
   * change with it, or the lookup misses this bundle.
   */
  public static final String BASEVIEWFORMAT_SCALE_MILLIONS = "M";
  public static final String BASEVIEWFORMAT_SCALE_BILLIONS = "B";
  public static final String BASEVIEWFORMAT_SCALE_TRILLIONS = "T";
  public static final String BASEVIEWFORMAT_SCALE_QUADRILLIONS = "Q";

  /**
   *  AM and PM indicators
   */

  public static final String AM_UPPERCASE_PERIODS = "A.M.";
  /**
   * Each indicator has four spellings, and all four map to the same Hebrew text, so any of them
   * used as a key finds it.
   */
  public static final String AM_UPPERCASE = "AM";
  public static final String AM_LOWERCASE_PERIODS = "a.m.";
  public static final String AM_LOWERCASE = "am";
  public static final String PM_UPPERCASE_PERIODS = "P.M.";
  public static final String PM_UPPERCASE = "PM";
  public static final String PM_LOWERCASE_PERIODS = "p.m.";
  public static final String PM_LOWERCASE = "pm";

  /**
   *  BC (Before Christ) and AD (Anno Domini) indicators
   */

  public static final String BC_UPPERCASE_PERIODS = "B.C.";
  public static final String BC_UPPERCASE = "BC";
  public static final String BC_LOWERCASE_PERIODS = "b.c.";
  public static final String BC_LOWERCASE = "bc";
  public static final String AD_UPPERCASE_PERIODS = "A.D.";
  public static final String AD_UPPERCASE = "AD";
  public static final String AD_LOWERCASE_PERIODS = "a.d.";
  public static final String AD_LOWERCASE = "ad";

  /**
   * Resource pairs: the keys are the English messages and the
   * indicator constants above, the values their Hebrew translations.
   */

  final static Object[][] resources =
  {
 
    { "Column {0} exceeds boundary {1}", "BIB-2012 העמודה {0} חורגת מהתחום {1}" }, 
    { "Row {0} exceeds boundary {1}", "BIB-2013 השורה {0} חורגת מהתחום {1}" },
    { "Slice {0} exceeds boundary {1}", "BIB-2015 הפרוסה {0} חורגת מהתחום {1}" },
    { "Layer {0} exceeds boundary {1}", "BIB-2016 השכבה {0} חורגת מהתחום {1}" },
    { "Series {0} exceeds boundary {1}", "BIB-2017 הסדרה {0} חורגת מהתחום {1}" },
    { "Edge {0} exceeds boundary {1}", "BIB-2018 הקצה {0} חורג מהתחום {1}" },
    { "Current DataSource does not support required type: {0}.{1}", "BIB-2019 מקור הנתונים הנוכחי אינו תומך בסוג הדרוש: {0}.{1}" },
    { "DTD cannot be found", "BIB-2020 לא ניתן למצוא את קובץ ה-DTD"},
    
   // Note: You should not remove or change the keys for the AM/PM               
   //       constants; but you should translate the VALUES for          
   //       those keys for your locale                                       
    
    {  "K","K" },                                  
    {  "M","M" },                                 
    {  "B","B" },                                 
    {  "T","T" },                                 
    {  "Q","Q" },

    {  "A.M.","לפנה\"צ" },
    {  "AM","לפנה\"צ" },
    {  "a.m.","לפנה\"צ" },
    {  "am","לפנה\"צ" },
    {  "P.M.","אחה\"צ" },
    {  "PM","אחה\"צ" },
    {  "p.m.","אחה\"צ" },
    {  "pm","אחה\"צ" },
    
    {  "B.C.","לפנה\"ס" },             
    {  "BC","לפנה\"ס" },               
    {  "b.c.","לפנה\"ס" },
    {  "bc","לפנה\"ס" },              
    {  "A.D.","לספירה" },           
    {  "AD","לספירה" },
    {  "a.d.","לספירה" },          
    {  "ad","לספירה" },        

    {  "No data","אין נתונים" },
    {  "true","אמת" },
    {  "false","שקר"} 
  };

  /**
   * Keys are the English text with {0} and {1} placeholders, and the Hebrew values keep those
   * placeholders so the same arguments can fill them. Values also carry a BIB message code. Scale
   * letters map to themselves.
   */
  protected Object[][] getContents()
  {
    return resources;
  }


  /** 
   * Static version of GetResourceString().
   */
  public static String getResourceString(String strRsc, ResourceBundle rBundle)
  {
    // No bundle means no translation, so the key text itself is returned.
    if ( rBundle == null )
      return strRsc;
    else
    {
      try
      {
        return rBundle.getString(strRsc);
      }
      catch( MissingResourceException e )
      { 
       // A missing key prints a stack trace and returns the key unchanged, so the English text
       // shows in place of a translation.
       e.printStackTrace();
       
        return strRsc;
      }
    }
  }	  
  
  
}
