package oracle.dss.datautil.provider;

/**
 * Looks up metadata objects for the calculation editor.
 */
public interface MetadataProvider
{
}
