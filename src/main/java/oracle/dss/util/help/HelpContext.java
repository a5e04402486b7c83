package oracle.dss.util.help;

/**
 * A component that names the help topic shown for it.
 */
public interface HelpContext
{
  public void setHelpContextID(String id);

  public String getHelpContextID();
}
