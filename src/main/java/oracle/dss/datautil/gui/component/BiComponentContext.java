package oracle.dss.datautil.gui.component;

import oracle.dss.datautil.provider.BIProvider;
import oracle.dss.datautil.provider.CmMetadataProvider;
import oracle.dss.datautil.provider.MetadataProvider;
import oracle.dss.util.ErrorHandler;
import oracle.dss.util.gui.ResourceHandler;
import oracle.dss.util.gui.context.PropertyHashtable;

/**
 * What a host hands to the BI components it embeds: its own component as their parent, the
 * resource and error handlers, the dialog title, the label types to show, and the providers of
 * data and metadata. Components may also keep entries of their own in this table.
 */
public class BiComponentContext extends PropertyHashtable
{
  public BiComponentContext()
  {
  }

  public Object getParent()
  {
    return m_parent;
  }

  public void setParent(Object parent)
  {
    m_parent = parent;
  }

  public ErrorHandler getErrorHandler()
  {
    return m_errorHandler;
  }

  public void setErrorHandler(ErrorHandler errorHandler)
  {
    m_errorHandler = errorHandler;
  }

  public ResourceHandler getResourceHandler()
  {
    return m_resourceHandler;
  }

  public void setResourceHandler(ResourceHandler resourceHandler)
  {
    m_resourceHandler = resourceHandler;
  }

  public String getTitle()
  {
    return m_strTitle;
  }

  public void setTitle(String strTitle)
  {
    m_strTitle = strTitle;
  }

  public BIProvider getBIProvider()
  {
    return m_biProvider;
  }

  /**
   * Also binds the metadata provider to the BI provider.
   */
  public void setBIProvider(BIProvider biProvider)
  {
    m_biProvider = biProvider;
    m_metadataProvider = (null == biProvider) ? null : new CmMetadataProvider(biProvider);
  }

  /**
   * @return the metadata provider over the BI provider, or null without one
   */
  public MetadataProvider getMetadataProvider()
  {
    return m_metadataProvider;
  }

  /**
   * @return the label type in which expressions name their objects
   */
  public String getDisplayLabelType()
  {
    return m_strDisplayLabelType;
  }

  public void setDisplayLabelType(String strDisplayLabelType)
  {
    m_strDisplayLabelType = strDisplayLabelType;
  }

  /**
   * @return the member metadata type whose value labels a member
   */
  public String getDisplayMemberLabelType()
  {
    return m_strDisplayMemberLabelType;
  }

  public void setDisplayMemberLabelType(String strDisplayMemberLabelType)
  {
    m_strDisplayMemberLabelType = strDisplayMemberLabelType;
  }

  private Object m_parent;
  private ErrorHandler m_errorHandler;
  private ResourceHandler m_resourceHandler;
  private String m_strTitle;
  private BIProvider m_biProvider;
  private MetadataProvider m_metadataProvider;
  private String m_strDisplayLabelType;
  private String m_strDisplayMemberLabelType;
}
