package oracle.dss.util.persistence;

/**
 * A persistable component of an aggregate, with the sequence number that ties it to its place in
 * the aggregate.
 */
public class AggregateInfo
{
  private Persistable m_persistable;
  private int m_sequence;

  public AggregateInfo(Persistable persistable, int sequence)
  {
    m_persistable = persistable;
    m_sequence = sequence;
  }

  public Persistable getPersistable()
  {
    return m_persistable;
  }

  public int getSequenceInfo()
  {
    return m_sequence;
  }
}
