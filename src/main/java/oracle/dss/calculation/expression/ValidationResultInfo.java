package oracle.dss.calculation.expression;

/**
 * A validation result with its location in the expression text. Lines and columns are 1-based;
 * -1 means unknown.
 */
public interface ValidationResultInfo
{
  public int getBeginLine();

  public int getBeginColumn();

  public int getEndLine();

  public int getEndColumn();

  public String getShortDescription();

  public String getLongDescription();
}
