package oracle.dss.bicontext;

/**
 * A folder of the catalog.
 */
public interface BIContext
{
}
