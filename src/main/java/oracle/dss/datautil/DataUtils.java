package oracle.dss.datautil;

import java.util.Vector;

import oracle.dss.selection.step.MemberStep;
import oracle.dss.util.DataAccess;
import oracle.dss.util.EdgeOutOfRangeException;
import oracle.dss.util.LayerOutOfRangeException;
import oracle.dss.util.SliceOutOfRangeException;

/**
 * Helpers for reading data accesses, and string helpers shared by the data utilities.
 */
public class DataUtils
{
  /**
   * Collects the members of edge 0 of the data access, by their "value" metadata, into a member
   * step; the step's dimension and hierarchy are left for the caller to set.
   * @return the step, or null when the access is null or its edge 0 holds no members
   */
  public static MemberStep getDataAccessMembers(DataAccess access)
  {
    if (null == access)
      return null;

    Vector members = new Vector();
    try
    {
      int memberCount = access.getEdgeExtent(0);
      for (int i = 0; i < memberCount; i++)
        members.add(access.getMemberMetadata(0, 0, i, "value"));
    }
    catch (EdgeOutOfRangeException e)
    {
      return null;
    }
    catch (LayerOutOfRangeException e)
    {
      return null;
    }
    catch (SliceOutOfRangeException e)
    {
      return null;
    }

    return members.isEmpty() ? null : new MemberStep(null, null, members);
  }

  /**
   * Replaces every occurrence of strFind in strSource by strReplace.
   */
  public static String replace(String strSource, String strFind, String strReplace)
  {
    if (strSource == null || strFind == null || strFind.length() == 0 || strReplace == null)
      return strSource;
    return strSource.replace(strFind, strReplace);
  }
}
