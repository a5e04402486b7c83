/*
 * Extends Hashtable with helpers that skip null keys and values, copy the keys or the values into
 * arrays, and remove every entry one key at a time. getPropertyKeys and getPropertyValues return
 * null, not an empty array, when the table holds nothing, so callers test for null before looping,
 * as main does. main is a console demonstration: it stores three properties, lists them, removes
 * one, lists again, then clears the table and lists a third time.
 */
package oracle.dss.util.gui.context;

import java.util.Enumeration;
import java.util.Hashtable;

public class PropertyHashtable extends Hashtable
{
    public static final boolean INCLUDE_MAIN_METHOD = true;

    public static void main(String[] args)
    {
        final String strKeyOne = "Property1";
        final String strKeyTwo = "Property2";
        final String strKeyThree = "Property3";

        PropertyHashtable prhtProperties = new PropertyHashtable();

        prhtProperties.setProperty(strKeyOne, new String("My first property"));
        prhtProperties.setProperty(strKeyTwo, new Integer("2"));
        prhtProperties.setProperty(strKeyThree, new Boolean(true));

        // Display keys and values
        System.out.println("Keys and Values");
        System.out.println("---------------");

        Object[] objKeys = prhtProperties.getPropertyKeys();
        Object[] objValues = prhtProperties.getPropertyValues();
        if (objKeys != null)
        {
            // Each key is printed beside the value at the same index, so this pairing assumes
            // keys() and elements() walk the table in the same order.
            for (int i=0; i<objKeys.length; i++)
            {
                System.out.println(objKeys[i].toString() + " " + objValues[i].toString());
            }
        }

        // Remove a property
        prhtProperties.remove(strKeyOne);

        // Display keys and values
        System.out.println();
        System.out.println("Keys and Values (remove Property1)");
        System.out.println("----------------------------------");
        objKeys = prhtProperties.getPropertyKeys();
        objValues = prhtProperties.getPropertyValues();
        if (objKeys != null)
        {
            for (int i=0; i<objKeys.length; i++)
            {
                System.out.println(objKeys[i].toString() + " " + objValues[i].toString());
            }
        }

        // Remove all properties
        prhtProperties.removeAll();

        // Display keys and values
        System.out.println();
        System.out.println("Keys and Values (remove all Properties)");
        System.out.println("---------------------------------------");
        // After removeAll the size is 0, so both arrays are null and only the heading is printed.
        objKeys = prhtProperties.getPropertyKeys();
        objValues = prhtProperties.getPropertyValues();
        if (objKeys != null)
        {
            for (int i=0; i<objKeys.length; i++)
            {
                System.out.println(objKeys[i].toString() + " " + objValues[i].toString());
            }
        }
    }

    /**
     * Hashtable.put throws NullPointerException on a null key or value; this check turns such
     * calls into no-ops instead.
     */
    public void setProperty(Object objKey, Object objValue)
    {
        if ((objKey != null) && (objValue != null))
        {
            put(objKey, objValue);
        }
    }

    public Object getProperty(Object objKey)
    {
        return get(objKey);
    }

    /**
     * The array is sized by size() and filled in enumeration order; an empty table yields null
     * rather than a zero-length array.
     */
    public Object[] getPropertyKeys()
    {
        Object[] oKeys = null;

        if (size() == 0)
        {
            oKeys = null;
        }
        else
        {
            oKeys = new Object[size()];
    
            int nNext = 0;
            for (Enumeration e = keys(); e.hasMoreElements(); nNext++)
            {
                oKeys[nNext] = e.nextElement();
            }
        }

        return oKeys;
    }

    /**
     * Values come from elements(), one slot per entry, so equal values stored under different keys
     * each take their own slot.
     */
    public Object[] getPropertyValues()
    {
        Object[] oValues = null;

        if (size() == 0)
        {
            oValues = null;
        }
        else
        {
            oValues = new Object[size()];
    
            int nNext = 0;
            for (Enumeration e = elements(); e.hasMoreElements(); nNext++)
            {
                oValues[nNext] = e.nextElement();
            }
        }

        return oValues;
    }

    /**
     * Each entry is removed through remove(Object) rather than clear(), so a subclass override of
     * remove sees every key.
     */
    public void removeAll()
    {
        // Iterate over the keys and remove each of them.
        final Enumeration enumKeys = keys();
        if (enumKeys != null)
        {
            while(enumKeys.hasMoreElements())
            {
                remove(enumKeys.nextElement());
            }
        }
    }
}
