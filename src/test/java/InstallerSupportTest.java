/*
 * Checks three helpers the installer actions use: CompareVersionUtil ordering dotted version
 * strings, CheckSetupProperties reading device lines from an earlier SetupPOS.properties under
 * USER_INSTALL_DIR, and InstallerProxy substituting $NAME$ variables into paths.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the installer actions rest on: version order, the earlier SetupPOS settings, $VAR$ paths. */
class InstallerSupportTest
{
	@Test
	void compareVersionOrdersDottedNumbers()
	{
		assertEquals(0, CompareVersionUtil.compareVersion("1.11.11.0", "1.11.11.0"));
		// Parts compare as numbers, so a leading zero does not matter: 06 equals 6.
		assertEquals(0, CompareVersionUtil.compareVersion("1.06", "1.6"));
		// In the third part, 11 beats 9 numerically, which decides the result before the extra
		// fourth part is looked at.
		assertEquals(1, CompareVersionUtil.compareVersion("1.11.11.0", "1.11.9"));
		assertEquals(-1, CompareVersionUtil.compareVersion("1.9", "1.11"));
		// When all shared parts are equal, the longer string is the greater, even if its extra
		// part is 0.
		assertEquals(1, CompareVersionUtil.compareVersion("1.6.0", "1.6"));
		assertEquals(-1, CompareVersionUtil.compareVersion("1.6", "1.6.0"));
		// A non-numeric part is not skipped; its parse failure reaches the caller.
		assertThrows(NumberFormatException.class, () -> CompareVersionUtil.compareVersion("1.x", "1.2"));
	}

	@Test
	void checkSetupPropertiesReadsTheEarlierDeviceSettings(@TempDir Path dir) throws Exception
	{
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("USER_INSTALL_DIR", dir.toString());
		Files.createDirectories(dir.resolve("SetupPOS"));
		Files.writeString(dir.resolve("SetupPOS/SetupPOS.properties"),
				"Supported.device.TM-T81=TM-T81\n Supported.device.TM-OLD = TM-OLD\nUnitPackageDeviceList = A;B\n");
		CheckSetupProperties props = new CheckSetupProperties(new InstallerProxy(vars));
		assertTrue(props.isTMOLDSupportPreviously());
		assertFalse(props.isT81SupportPreviously());
		assertEquals("= A;B", props.getDeviceList());

		// A folder without the file gives false rather than an exception.
		vars.put("USER_INSTALL_DIR", dir.resolve("none").toString());
		assertFalse(new CheckSetupProperties(new InstallerProxy(vars)).isTMOLDSupportPreviously());
	}

	@Test
	void variablePathsAreSubstituted()
	{
		Map<String, Object> vars = new HashMap<String, Object>();
		InstallerProxy ip = new InstallerProxy(vars);
		// setVariable takes the name with its dollar signs; getVariable takes it without them.
		ip.setVariable("$USER_MAGIC_FOLDER_2$", "/opt/m2");
		assertEquals("/opt/m2" + File.separator + "jpos111.jar" + File.separator,
				ip.substitute("$USER_MAGIC_FOLDER_2$$/$jpos111.jar$/$"));
		// The prop. prefix reads a Java system property.
		assertEquals(System.getProperty("user.dir") + "/x", ip.substitute("$prop.user.dir$/x"));
		// An unset variable expands to nothing, which leaves a doubled slash.
		assertEquals("a//b", ip.substitute("a/$UNSET$/b"));
		// A lone $ with no closing $ stays as written.
		assertEquals("cost $ 5", ip.substitute("cost $ 5"));
		assertEquals("/opt/m2", ip.getVariable("USER_MAGIC_FOLDER_2"));
	}
}
