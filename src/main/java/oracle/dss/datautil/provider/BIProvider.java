package oracle.dss.datautil.provider;

/**
 * Gives access to a BI data source and its metadata.
 */
public interface BIProvider
{
}
