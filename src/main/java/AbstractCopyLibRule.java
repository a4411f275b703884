import com.zerog.ia.api.pub.CustomCodeRule;

/**
 * Base of the rules that ask the native JavaPOSInstall library about the system through
 * NativeInterface; the installer copies that library out with the custom code so it can be loaded.
 */
public abstract class AbstractCopyLibRule extends CustomCodeRule
{
	public abstract boolean evaluateRule();
}
