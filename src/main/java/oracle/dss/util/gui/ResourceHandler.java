/*
 * Caches ResourceBundle objects in the inherited property table, keyed by bundle class name, and
 * returns localized strings from them. getResourceBundle loads a bundle with
 * ResourceBundle.getBundle for the current locale on first use and stores it, and later calls
 * return the stored bundle unless a refresh is asked for. setLocale records the locale and reloads
 * every stored bundle, so strings follow the new locale. Both getResourceString methods fall back
 * to the key itself when no bundle or entry is found.
 */
package oracle.dss.util.gui;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.dss.util.gui.context.PropertyHashtable;

public class ResourceHandler extends PropertyHashtable
{
    public ResourceHandler()
    {}

    public ResourceHandler(Locale loleLocale)
    {
        // No bundles are stored yet, so setLocale only records the locale here; a null locale
        // means the JVM default is used at lookup time.
        setLocale(loleLocale);
    }

    public ResourceHandler(String strDefaultResourceBundleClass)
    {
        this(strDefaultResourceBundleClass, null);
    }

    public ResourceHandler(String strDefaultResourceBundleClass, Locale loleLocale)
    {
        setDefaultResourceBundleClass(strDefaultResourceBundleClass);
        setLocale(loleLocale);
    }

    public String getDefaultResourceBundleClass()
    {
        return m_strDefaultResourceBundleClass;
    }

    public void setDefaultResourceBundleClass(String strDefaultResourceBundleClass)
    {
        m_strDefaultResourceBundleClass = strDefaultResourceBundleClass;
    }

    public void setLocale(Locale loleLocale)
    {
        m_locale = loleLocale;

        ResourceBundle rbnd = null;

        // Reload every bundle already registered so that it uses the
        // specified locale.
        Object[] strKeys = getPropertyKeys();
        if (strKeys != null)
        {
            for(int i=0; i<strKeys.length; i++)
            {
                // Load it again to ensure correct locale
                rbnd = getResourceBundle((String)strKeys[i], true);
            }
        }
    }

    /**
     * The default is read on each call, so with no locale set, lookups follow later changes to
     * Locale.getDefault().
     */
    public Locale getLocale()
    {
        // Use the current default locale if none was specified.
        if (m_locale == null)
        {
            return Locale.getDefault();
        }
        else
        {
            return m_locale;
        }
    }

    /**
     * strName picks the bundle, and strDefault is both the key and the fallback: a null name, no
     * bundle, or a MissingResourceException from getBundle or getString all return strDefault
     * unchanged.
     */
    public String getResourceString(String strName, String strDefault)
    {
        String strValue = null;
        try
        {
            ResourceBundle rbnd = getResourceBundle(strName);
            if (rbnd == null)
            {
                strValue = strDefault;
            }
            else
            {
                strValue = rbnd.getString(strDefault);
            }
        }
        catch (MissingResourceException e)
        {
            strValue = strDefault;
        }
        return strValue;
    }

    public String getResourceString(String strDefault)
    {
        String strValue = null;
        try
        {
            // With no default bundle class set, getResourceBundle(null) returns null and the key
            // comes back as is.
            ResourceBundle rbnd = getResourceBundle(getDefaultResourceBundleClass());
            if (rbnd == null)
            {
                strValue = strDefault;
            }
            else
            {
                strValue = rbnd.getString(strDefault);
            }
        }
        catch (MissingResourceException e)
        {
            strValue = strDefault;
        }
        return strValue;
    }

    public ResourceBundle getResourceBundle(String strClassName)
    {
        return getResourceBundle(strClassName, false);
    }

    /**
     * A null name returns null without touching the cache; otherwise the stored bundle is reused
     * unless refresh is true.
     */
    public ResourceBundle getResourceBundle(String strClassName, boolean refresh)
    {
        ResourceBundle rbnd = null;

        if (strClassName != null)
        {
            // Lookup the resource bundle if it already exists.
            rbnd = (ResourceBundle)getProperty(strClassName);

            // If the resource bundle is not there or the refresh flag was
            // specified, lookup it again.
            if ((rbnd == null) || refresh)
            {
                rbnd = ResourceBundle.getBundle(strClassName, getLocale());

                // Store the resource bundle.
                if (rbnd != null)
                {
                    setProperty(strClassName, rbnd);
                }
            }
        }
        return rbnd;
    }

    public void cleanUp()
    {
        // Empties the cache, so the next lookup of each name loads its bundle again.
        removeAll();
    }

    private Locale m_locale;
    private String m_strDefaultResourceBundleClass;
}
