package oracle.dss.datautil.gui;

/**
 * A component that items can be shuttled into and out of, such as the expression editor.
 */
public interface ShuttleComponent
{
}
