/*
 * Describes one entry of a component as a property table holding a name, a value, a level and an
 * enabled flag under the fixed keys NAME, VALUE, LEVEL and ENABLED. Identity comes from the value,
 * because getID, equals and hashCode all use it, while toString shows the name.
 */
package oracle.dss.util.gui.component;

import oracle.dss.util.gui.context.PropertyHashtable;

public class ComponentNode extends PropertyHashtable
{
    // I18N_OBJECTS_BEGIN

    public static final String NAME = "NAME";
    public static final String VALUE = "VALUE";
    public static final String ENABLED = "ENABLED";
    public static final String LEVEL = "LEVEL";

    // I18N_OBJECTS_END

    public ComponentNode()
    {}

    public ComponentNode(String strName)
    {
        setName(strName);
    }

    public ComponentNode(String strName, String strValue)
    {
        this(strName, strValue, null);
    }

    public ComponentNode(String strName, String strValue, String strLevel)
    {
        setName(strName);
        setValue(strValue);
        setLevel(strLevel);
    }

    public void setEnabled(boolean bEnabled)
    {
        put(ENABLED, new Boolean(bEnabled));
    }

    /**
     * A node counts as enabled until setEnabled stores an explicit flag.
     */
    public boolean isEnabled()
    {
        boolean bEnabled = true;
        Boolean bEnable = (Boolean)get(ENABLED);
        if (bEnable != null)
        {
            bEnabled = bEnable.booleanValue();
        }
        return bEnabled;
    }

    /**
     * A null argument is ignored by this setter and by setValue and setLevel, so none of them
     * clears a stored entry; the old name, value or level stays.
     */
    public void setName(String strName)
    {
        if (strName != null)
        {
            put(NAME, strName);
        }
    }

    public String getName()
    {
        return(String)get(NAME);
    }

    public void setValue(Object objValue)
    {
        if (objValue != null)
        {
            put(VALUE, objValue);
        }
    }

    public Object getValue()
    {
        return get(VALUE);
    }

    public void setLevel(String strLevel)
    {
        if (strLevel != null)
        {
            put(LEVEL, strLevel);
        }
    }

    public String getLevel()
    {
        return(String)get(LEVEL);
    }

    /**
     * Returns null when no value was set; a value of Integer 7 gives "7".
     */
    public String getID()
    {
        String strID = null;
        if (getValue() != null)
        {
            strID = getValue().toString();
        }
        return strID;
    }

    /**
     * Returns null when no name was set.
     */
    public String toString()
    {
        return getName();
    }

    /**
     * With a value set, another node matches when its value is equal, and any other object matches
     * when it equals the value itself, so a node with value "x" equals the String "x". With no
     * value, Hashtable's comparison of all entries applies.
     */
    public boolean equals(Object objNode)
    {
        boolean bEquals = false;
        if (getValue() != null)
        {
            if (objNode instanceof ComponentNode)
            {
                Object objTmp = ((ComponentNode)objNode).getValue();
                bEquals = getValue().equals(objTmp);
            }
            else
            {
                bEquals = getValue().equals(objNode);
            }
        }
        else
        {
            bEquals = super.equals(objNode);
        }
        return bEquals;
    }

    public int hashCode()
    {
        // Agrees with equals: a node with a value hashes as its value.
        return (getValue() != null) ? getValue().hashCode() : super.hashCode();
    }
}
