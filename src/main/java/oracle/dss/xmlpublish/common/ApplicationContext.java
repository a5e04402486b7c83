package oracle.dss.xmlpublish.common;

import java.awt.Frame;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.dss.bicontext.BIContext;
import oracle.dss.dataSource.client.QueryManager;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.metadataManager.common.MetadataManagerException;
import oracle.dss.persistence.util.PersistenceVersionInfo;
import oracle.dss.util.xml.ObjectNode;
import oracle.dss.util.xml.XMLObjectReader;

/** An application context.
 */
public class ApplicationContext 
{
  // External Attr
  private final static String ROOT = "root";
  /**
   * These are keys in m_hashMapStore. Options from config.xml share this key space, so an option
   * named "url" or "debug" replaces the value stored here, always as a String.
   */
  private final static String ROOTNAME = "name";
  private final static String LOCALE = "locale";
  private final static String BIUSER = "user";
  private final static String USER_ROOT = "user_root";
  private final static String PARENT_FRAME = "parent";
  private final static String ERRORHANDLER = "eh";
  private final static String LOGGER = "logger";
  private final static String TEMPLATEMANAGER = "tm";
  private final static String OLAP = "olap";

  private final static String URL = "url";
  private final static String DEBUG = "debug";
  private final static String REGISTRY = "registry";
  
  private HashMap m_hashMapStore;
  private HashMap m_hashMapMetadataManagers;
  private HashMap m_hashMapQueryManagers;
  private static final String COMMONBUNDLE_CLASS = "oracle.dss.xmlpublish.common.resource.CommonBundle";

  /** Construct an empty ApplicationContext
   */
  public ApplicationContext()
  {
    // The maps must exist before loadConfig, which writes into the store.
    super();
    
    setHashMapStore(new HashMap(20));
    setHashMapMetadataManagers(new HashMap(5));
    setHashMapQueryManagers(new HashMap(5));
    
    // Failures are silent, and the context stays usable with whatever was read.
    loadConfig();
    
    return;
  }

  public ResourceBundle getResourceBundle()
  {
    return ResourceBundle.getBundle(COMMONBUNDLE_CLASS, getLocale());
  }
  
  /**
   * Return the user's bipub folder.
   * @return the user's bipub folder, otherwise <code>null</code>
   */
  public String getUserRoot()
  {
    return (String)(getHashMapStore().get(USER_ROOT));
  }
  
  public void setUserRoot(String userRoot)
  {
    getHashMapStore().put(USER_ROOT, userRoot);
  }
  
  /**
   * Return the url for the BI server.
   * @return the URL for the BI server
   */
  public String getServerUrl()
  {
    return (String)(getHashMapStore().get(URL));
  }
  
  public void setServerUrl(String url)
  {
    getHashMapStore().put(URL, url);
  }
  
  /**
   * Check if the session is in debug mode.
   * @return true if the session is in debug mode
   */
  public boolean isDebugMode()
  {
    // stored either as a Boolean (setDebugMode) or as a String (config file)
    Object debug = getHashMapStore().get(DEBUG);
    
    if (debug == null)
      return false;
    
    // Any text other than "true", in any case, is false.
    return Boolean.valueOf(debug.toString()).booleanValue();
  }
  
  /**
   * Switch to the debug mode.
   * @param b true or false.
   */
  public void setDebugMode(boolean b)
  {
    getHashMapStore().put(DEBUG, new Boolean(b));
  }
  
  public BIContext getRootFolder()
  {
    return (BIContext)(getHashMapStore().get(ROOT));
  }
  
  public void setRootFolder(BIContext folder)
  {
    // A null folder is ignored and the previous one is kept.
    if (folder != null)
      getHashMapStore().put(ROOT, folder);
  }
  
  /**
   * Add a metadata manager to the context
   * @param name distingquished name
   * @param mdm metadata manager
   */
  public void addMetadataManager(String name, MetadataManager mdm)
  {
    getHashMapMetadataManagers().put(name, mdm);
  }
  
  /**
   * Return a HashMap for metadata managers.
   */
  public HashMap getMetadataManagerMap()
  {
    return m_hashMapMetadataManagers;
  }
  
  /**
   * Return a metadata manager with the specified name.
   * @return A metadata manager.
   */
  public MetadataManager getMetadataManager(String name)
  {
    return (MetadataManager)(getHashMapMetadataManagers().get(name));
  }

  /**
   * Return a query manager with the specified name
   * @return a query manager, or <code>null</code> if not found.
   */
  public QueryManager getQueryManager(String name)
  {
    return (QueryManager)(getHashMapQueryManagers().get(name));
  }
  
  /**
   * Add a query manager to the context.
   * @param name a distinguished name
   * @param qm a query manager.
   */
  public void addQueryManager(String name, QueryManager qm)
  {
    getHashMapQueryManagers().put(name, qm);
  }
  
  /**
   * Return a HashMap that is used as an application context store.
   */
  public HashMap getHashMapStore()
  {
    return m_hashMapStore;
  }
  
  /**
   * Set a Hash Map to be used as the application context store.
   * @param hashMapStore Hash Map
   */
  public void setHashMapStore(HashMap hashMapStore)
  {
    this.m_hashMapStore = hashMapStore;
  }
  
  /**
   * Return a Hash Map for all the metadata managers.
   * @return Metadata Manager Hash Map 
   */
  public HashMap getHashMapMetadataManagers()
  {
    return m_hashMapMetadataManagers;
  }
  
  /**
   * Set a hash Map to be used for the metadata managers.
   * @param m_hashMapMetadataManagers Metadata Manager Hash Map.
   */
  public void setHashMapMetadataManagers(HashMap m_hashMapMetadataManagers)
  {
    this.m_hashMapMetadataManagers = m_hashMapMetadataManagers;
  }
  
  /**
   * Return a Hash Map for the query managers.
   * @return Map of query managers.
   */
  public HashMap getHashMapQueryManagers()
  {
    return m_hashMapQueryManagers;
  }
  
  /**
   * Set a Hash Map to be used as query managers map.
   * @param m_hashMapQueryManagers Query Managers Map.
   */
  public void setHashMapQueryManagers(HashMap m_hashMapQueryManagers)
  {
    this.m_hashMapQueryManagers = m_hashMapQueryManagers;
  }
  
  /**
   * Return the locale for this session.
   * @return locale
   */
  public Locale getLocale()
  {
    Object o = getHashMapStore().get(LOCALE);
    
    // A value stored under "locale" as a String, such as from config.xml, is not a Locale and is
    // ignored.
    if (o instanceof Locale)
    {
      return (Locale)o;
    }
    
    // DEFAULT TO THIS
    return Locale.getDefault();
  }
  
  /** Set the locale for this session.
   * @param locale locale for the session (should not be null)
   */
  public void setLocale(Locale locale)
  {
    if (locale != null)
    {
      getHashMapStore().put(LOCALE, locale);
    }
  }
  
  /**
   * Return the parent frame of the application.
   * @return parent frame.
   */
  public Frame getParentFrame()
  {
    return (Frame)getHashMapStore().get(PARENT_FRAME);
  }
  
  /**
   * Set the parent frame of the application.
   * @param frame parent frame.
   */
  public void setParentFrame(Frame frame)
  {
    getHashMapStore().put(PARENT_FRAME, frame);
  }
  
  /**
   * Return the error handler for this application.
   * @return the error handler.
   */
  public AppErrorHandler getErrorHandler()
  {
    return (AppErrorHandler)getHashMapStore().get(ERRORHANDLER);
  }
  
  /**
   * Set the error handler for this application.
   * @param eh error handler.
   */
  public void setErrorHandler(AppErrorHandler eh)
  {
    getHashMapStore().put(ERRORHANDLER, eh);
  }
  
  /**
   * Return the logger for this application.
   * @return the logger.
   */
  public Logger getLogger()
  {
    return (Logger)getHashMapStore().get(LOGGER);
  }
  
  /**
   * Set the logger for this application.
   * @param logger Logger.
   */
  public void setLogger(Logger logger)
  {
    getHashMapStore().put(LOGGER, logger);
  }
  
  /**
   * Return the value of a custom property
   * @param name property name
   * @return property value
   */
  public Object getProperty(String name)
  {
    return getHashMapStore().get(name);
  }
  
  /**
   * Set the value of a custom property
   * @param name property name
   * @param value property value
   */
  public void setProperty(String name, Object value)
  {
    // A null name or value is ignored. Use removeProperty to clear a key.
    if (name != null && value != null)
      getHashMapStore().put(name, value);
  }

  /**
   * Remove the value of a custom property
   * @param name property name
   * @return the old property value, or <code>null</code> if not found
   */
  public Object removeProperty(String name)
  {
    return getHashMapStore().remove(name);
  }

 
  /**
   * Return the template manager for this application.
   * @return the template manager.
   */
  public TemplateManager getTemplateManager()
  {
    return (TemplateManager)getHashMapStore().get(TEMPLATEMANAGER);
  }
  
  /**
   * Set the template manager for this application.
   * @param tm Template manager
   */
  public void setTemplateManager(TemplateManager tm)
  {
    getHashMapStore().put(TEMPLATEMANAGER, tm);
  }
  
  /**
   * Return the oracle install path.
   * @return the oracle install path of the application.
   */
  public String getInstallPath()
  {
    return (String)getHashMapStore().get(REGISTRY);
  }
  
  /**
   * Set the oracle install path of the application.
   * @param path oracle install path
   */
  public void setInstallPath(String path)
  {
    // A null path is ignored and the previous one is kept.
    if (path != null)
      getHashMapStore().put(REGISTRY, path);
  }
  
  public String getBIPubRoot()
  {
    // With user.home "/home/u" and separator "/", this gives "/home/u/bipub".
    return System.getProperty("user.home") + System.getProperty("file.separator") + "bipub";
  }

  public String getLocalRoot()
  {
    return getBIPubRoot() + System.getProperty("file.separator") + "root";
  }

  public String getCachePath()
  {
    return getBIPubRoot() + System.getProperty("file.separator") + "cache";
  }
  
  /**
   * Get the version of BI Beans attached to application context.
   * @return version of BI Beans as a string.
   */
  public String getBIBeansVersion()
  {
    try {
      PersistenceVersionInfo pe = new PersistenceVersionInfo();
      // Any failure reading the build version returns "N/A".
      return PersistenceVersionInfo.getProperty("oracle.dss.persistence", "ComponentBuildVersion");
    }
    catch(Exception e)
    {
      return "N/A";
    }
  }
  
  public String getVersion()
  {
    try {
      PersistenceVersionInfo pe = new PersistenceVersionInfo();
      // The version text is fixed. "N/A" is returned only if constructing PersistenceVersionInfo
      // throws.
      return "10.1.3.0.2";
    }
    catch(Exception e)
    {
      return "N/A";
    }
  }
  
  /**
   * Disconnect from the Image Server.
   */
  public void disconnect()
  {
    
  }
  
  /**
   * Get Measure Dimension Unique ID
   */
  public String getMeasureDimensionID()
    throws MetadataManagerException
  {
    String uid = null;
    
    // Uses the metadata manager registered under "olap", and returns null when none is registered.
    MetadataManager metadataManager = getMetadataManager(OLAP);
    if (metadataManager != null)
    {
      uid = metadataManager.getMeasureDimension(null).getUniqueID();
    }
    
    return uid;
  }
  
  public String getResourceString(String key)
  {
    ResourceBundle bundle = getResourceBundle();
    if (bundle == null)
      return key;
    
    String resource = null;
    try {
      // A missing key is logged where a logger is set, and the key itself is returned.
      resource = bundle.getString(key);
      return resource;
    }
    catch(MissingResourceException mre)
    {
      if (getLogger() != null)
        getLogger().log("Missing Resource Bundle Key: "+mre.getKey()+", Class: "+mre.getClassName());
    }
    
    return key;
  }
  
  /**
   * Reads config.xml from the working directory: the ServerConfig url, then each Options entry
   * stored as a String under its own name. Any exception stops reading, and entries stored before
   * it stay.
   */
  private void loadConfig()
  {
    try
    {                
      // init the file reader to open the config file
      FileReader frIn = new FileReader("config.xml");
      // init the object reader to read the file contents
      XMLObjectReader oxXML = new XMLObjectReader(frIn);
      // read the root node
      ObjectNode onRoot = oxXML.readObjectNode();
      
      // get server info
      ObjectNode onConfig = onRoot.getPropertyValueAsObjectNode("ServerConfig", true);
      String server = onConfig.getPropertyValueAsString("url");
      // Stored before the options, so an option named "url" overrides it.
      getHashMapStore().put(URL, server);
      // get options
      Enumeration enumKids = onRoot.getContainer("Options").getContainedObject();
      while (enumKids.hasMoreElements())
      {
        ObjectNode onOption = (ObjectNode)enumKids.nextElement();
        String name = onOption.getPropertyValueAsString("name");
        String value = onOption.getPropertyValueAsString("value");
        getHashMapStore().put(name, value);
      }
    }
    catch (Exception ignore)
    {
    }
  }
}
