package oracle.dss.util;

/**
 * A source of data that a view displays.
 */
public interface DataSource
{
}
