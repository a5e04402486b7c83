/*
 * Checks how ResourceHandler looks up strings in the util bundle under the Hebrew and root
 * locales, how the Hebrew bundle relates to its base bundle, and how PropertyHashtable treats
 * nulls and emptiness.
 */
package oracle.dss.util.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import java.util.ResourceBundle;

import oracle.dss.util.gui.context.PropertyHashtable;
import org.junit.jupiter.api.Test;

class ResourceHandlerTest
{
    private static final String UTIL = "oracle.dss.util.resource.UtilBundle";

    @Test
    void resourceStringFallsBackToKey()
    {
        ResourceHandler handler = new ResourceHandler(UTIL, new Locale("iw"));
        // The one-argument lookup searches the bundle passed to the constructor, and a found key
        // comes back as its translation with its message code in front.
        assertEquals("BIB-2018 הקצה {0} חורג מהתחום {1}",
                     handler.getResourceString("Edge {0} exceeds boundary {1}"));
        // A key the bundle lacks comes back unchanged, and so does a key looked up under a bundle
        // name that doesn't resolve.
        assertEquals("no.such.key", handler.getResourceString(UTIL, "no.such.key"));
        assertEquals("k", handler.getResourceString("no.Such", "k"));
        // Changing the locale after construction makes later lookups return the base, English
        // text.
        handler.setLocale(Locale.ROOT);
        assertEquals("BIB-2018 Edge {0} exceeds boundary {1}",
                     handler.getResourceString(UTIL, "Edge {0} exceeds boundary {1}"));
    }

    @Test
    void hebrewBundleFallsBackToParent()
    {
        ResourceBundle iw = ResourceBundle.getBundle(UTIL, new Locale("iw"));
        assertEquals("אמת", iw.getString("true"));
        // every spelling of PM gives the same text
        assertEquals(iw.getString("pm"), iw.getString("PM"));
        // the base bundle holds every key the Hebrew one translates, in English
        ResourceBundle base = ResourceBundle.getBundle(UTIL, Locale.ROOT);
        // keySet also counts keys inherited from parent bundles, so equality means the Hebrew
        // bundle adds no key the base lacks.
        assertEquals(iw.keySet(), base.keySet());
        assertEquals("No data", base.getString("No data"));
    }

    @Test
    void propertyHashtableIgnoresNulls()
    {
        PropertyHashtable table = new PropertyHashtable();
        // An empty table answers null, not an empty array.
        assertNull(table.getPropertyKeys());
        table.setProperty(null, "v");
        table.setProperty("k", null);
        // A null key or a null value is dropped rather than stored.
        assertTrue(table.isEmpty());
        table.setProperty("k", "v");
        assertArrayEquals(new Object[] {"v"}, table.getPropertyValues());
        table.removeAll();
        assertNull(table.getPropertyValues());
    }
}
