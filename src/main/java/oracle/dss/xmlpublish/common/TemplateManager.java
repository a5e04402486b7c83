/*
 * Keeps templates in a map keyed by decimal strings drawn from a counter, so registrations return
 * "0", "1", "2" and so on, and each new key is logged through the context's logger.
 */
package oracle.dss.xmlpublish.common;

import java.util.HashMap;

/**
 * Template manager manages the outstanding template objects and provides
 * an interface to store and retrieve templates.
*/
public class TemplateManager
{
  private ApplicationContext m_context;
  private HashMap            m_docs;
  private int                m_counter;

  public TemplateManager(ApplicationContext context)
  {
    m_context = context;
    m_docs = new HashMap(10);
  }

  public String registerDocument(String path)
  {
    // The key is read before the counter is incremented, so the first registration returns "0".
    String sKey = String.valueOf(m_counter);
    Template doc = new Template(m_context);
    doc.setLocalPathName(path);
    m_docs.put(sKey, doc);
    m_counter++;

    m_context.getLogger().log("Returning ID: " + sKey);
    return sKey;
  }

  public String registerTemplate(Template doc)
  {
    String sKey = String.valueOf(m_counter);
    m_docs.put(sKey, doc);
    m_counter++;

    m_context.getLogger().log("Returning ID: " + sKey);
    return sKey;
  }

  /**
   * Does not touch the counter. put replaces any template already stored under this key.
   */
  public void registerExistingTemplate(String sKey, Template template)
  {
    m_docs.put(sKey, template);
  }

  /**
   * Returns null for an unknown key.
   */
  public Template getTemplate(String sKey)
  {
    return (Template)m_docs.get(sKey);
  }
}
