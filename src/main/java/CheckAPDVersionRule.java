/**
 * Rule that is true when NativeInterface.isEpsonPOSPortInstalled reports true; any Throwable from
 * that call is printed and leaves the rule false.
 */
public class CheckAPDVersionRule extends AbstractCopyLibRule
{
	public boolean evaluateRule()
	{
		System.out.println(">>start CheckAPDVersionRule<<");

		boolean bOlderVersionsOfTPMInstalled = false;

		try
		{
			bOlderVersionsOfTPMInstalled = NativeInterface.isEpsonPOSPortInstalled();
			if (bOlderVersionsOfTPMInstalled)
			{
				System.out.println("User has older versions of APD installed.");
			} else
			{
				System.out.println("User does not have older versions of APD installed.");
			}
		} catch (Throwable e)
		{
			System.out.println("isEpsonPOSPortInstalled Error::" + e.getMessage());
		}

		return bOlderVersionsOfTPMInstalled;
	}
}
