package oracle.dss.util;

/**
 * Stands for the value of a cell whose data has not been fetched yet.
 */
public class WaitData
{
}
