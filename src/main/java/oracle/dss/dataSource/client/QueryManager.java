package oracle.dss.dataSource.client;

/**
 * Manages the queries of one connection. An application context keeps one per connect key.
 */
public class QueryManager
{
}
