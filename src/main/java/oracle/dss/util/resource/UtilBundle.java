package oracle.dss.util.resource;

import java.util.ListResourceBundle;

/**
 * English resources for the DSS utilities: the parent of the translated bundles.
 *
 * <p>
 * The keys are the English text, so each value repeats its key; the eight messages
 * also carry, in front, the BIB message code their translations carry.
 */

public class UtilBundle extends ListResourceBundle
{
  final static Object[][] resources =
  {
    { "Column {0} exceeds boundary {1}", "BIB-2012 Column {0} exceeds boundary {1}" },
    { "Row {0} exceeds boundary {1}", "BIB-2013 Row {0} exceeds boundary {1}" },
    { "Slice {0} exceeds boundary {1}", "BIB-2015 Slice {0} exceeds boundary {1}" },
    { "Layer {0} exceeds boundary {1}", "BIB-2016 Layer {0} exceeds boundary {1}" },
    { "Series {0} exceeds boundary {1}", "BIB-2017 Series {0} exceeds boundary {1}" },
    { "Edge {0} exceeds boundary {1}", "BIB-2018 Edge {0} exceeds boundary {1}" },
    { "Current DataSource does not support required type: {0}.{1}", "BIB-2019 Current DataSource does not support required type: {0}.{1}" },
    { "DTD cannot be found", "BIB-2020 DTD cannot be found" },

    {  "K","K" },
    {  "M","M" },
    {  "B","B" },
    {  "T","T" },
    {  "Q","Q" },

    {  "A.M.","A.M." },
    {  "AM","AM" },
    {  "a.m.","a.m." },
    {  "am","am" },
    {  "P.M.","P.M." },
    {  "PM","PM" },
    {  "p.m.","p.m." },
    {  "pm","pm" },

    {  "B.C.","B.C." },
    {  "BC","BC" },
    {  "b.c.","b.c." },
    {  "bc","bc" },
    {  "A.D.","A.D." },
    {  "AD","AD" },
    {  "a.d.","a.d." },
    {  "ad","ad" },

    {  "No data","No data" },
    {  "true","true" },
    {  "false","false" }
  };

  protected Object[][] getContents()
  {
    return resources;
  }
}
