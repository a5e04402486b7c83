/*
 * Derives the data file name for a template by swapping its .rtf extension for .xml. When that
 * cannot be done it falls back to the fixed name cache.xml, logging either outcome.
 */
package oracle.dss.xmlpublish.common;

public class Utility
{
  public static String getXMLFileName(ApplicationContext context,
                                      Template template)
  {
    String  xmlName;
    String  docDirPath = context.getLocalRoot();
    String  templateFileName = template.getLocalPathName();

    // Both checks are case-sensitive. With root /docs, the template /docs/a.rtf gives /docs/a.xml,
    // while /docs/a.RTF falls back.
    if (templateFileName.startsWith(docDirPath)
    && templateFileName.endsWith(".rtf"))
    {
      // Cutting four characters removes exactly ".rtf".
      String fileName = templateFileName.substring(0,
                                                   templateFileName.length() - 4);
      xmlName = fileName.concat(".xml");
      context.getLogger().log("translated xml file name: " + xmlName);
    }
    else
    {
      xmlName = "cache.xml";
      context.getLogger().log("Cannot translate template file name: " + templateFileName);
    }

    return xmlName;
  }
}
