/**
 * Rule that is true when NativeInterface.isUserAdmin reports the user is not an administrator; a
 * Throwable from that check is printed and also makes the rule true.
 */
public class CheckUserAdminRule extends AbstractCopyLibRule
{
	public boolean evaluateRule()
	{
		System.out.println(">>start CheckUserAdminRule<<");

		boolean bUserIsAdmin = false;

		try
		{
			bUserIsAdmin = NativeInterface.isUserAdmin();
			if (bUserIsAdmin)
			{
				System.out.println("User has administrative rights");
			} else
			{
				System.out.println("User cannot run this installer!");
			}
		} catch (Throwable e)
		{
			System.out.println("isUserAdmin Error::" + e.getMessage());
		}

		return !bUserIsAdmin;
	}
}
