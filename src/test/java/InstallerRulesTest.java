/*
 * Checks each installer rule class both ways: the test puts installer variables in a shared map,
 * sets an InstallerProxy over that map on the rule, and calls evaluateRule. The file-system
 * conditions are built step by step in a JUnit temporary folder, and each rule is evaluated again
 * after every change. The APD test sets the JavaPOSInstall.root system property, which is cleared
 * after every test so it cannot carry over into the next one.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.security.auth.module.UnixSystem;
import com.zerog.ia.api.pub.CustomCodeRule;
import com.zerog.ia.api.pub.InstallerProxy;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each rule of the installer custom code evaluated through the stand-in installer, true and false. */
class InstallerRulesTest
{
	/**
	 * A fresh empty folder per test; the tests create files in it to flip each rule's outcome.
	 */
	@TempDir
	Path dir;

	/**
	 * Installer variables the rules read through the proxy; JUnit makes a new instance per test
	 * method, so each test starts with an empty map.
	 */
	final Map<String, Object> vars = new HashMap<String, Object>();

	@AfterEach
	void clearRoot()
	{
		System.clearProperty("JavaPOSInstall.root");
	}

	/**
	 * A new proxy over the current map is built for each call, so variables put in between calls
	 * count on the next evaluation.
	 */
	boolean eval(CustomCodeRule rule)
	{
		rule.setRuleProxy(new InstallerProxy(vars));
		return rule.evaluateRule();
	}

	@Test
	void executableRulesCountTheExeFilesOfThePreviousUninstaller() throws Exception
	{
		vars.put("PREVIOUS_UNINSTALLER", dir.toString());
		// Neither the folder named sub.exe nor the upper-case a.EXE is counted: with only
		// Uninstall.exe added, the multi rule still fails.
		Files.createDirectories(dir.resolve("sub.exe"));
		Files.createFile(dir.resolve("a.EXE"));
		assertFalse(eval(new SingleExecutableRule()));
		Files.createFile(dir.resolve("Uninstall.exe"));
		assertTrue(eval(new SingleExecutableRule()));
		assertFalse(eval(new MultiExecutablesRule()));
		Files.createFile(dir.resolve("b.exe"));
		assertFalse(eval(new SingleExecutableRule()));
		assertTrue(eval(new MultiExecutablesRule()));
		// A folder that does not exist makes the multi rule false rather than throwing.
		vars.put("PREVIOUS_UNINSTALLER", dir.resolve("missing").toString());
		assertFalse(eval(new MultiExecutablesRule()));
	}

	@Test
	void writeRulesHoldUntilTheDeviceLineIsInSetupPOSProperties() throws Exception
	{
		vars.put("USER_INSTALL_DIR", dir.toString());
		// With no SetupPOS.properties at all, the write rule holds.
		assertTrue(eval(new WriteT81ToSetupPOSRule()));
		Files.createDirectories(dir.resolve("SetupPOS"));
		// The device line has leading blanks and spaces around '=', yet it still counts as
		// present.
		Files.writeString(dir.resolve("SetupPOS/SetupPOS.properties"), "a=b\n  Supported.device.TM-T81 = TM-T81 \n");
		assertFalse(eval(new WriteT81ToSetupPOSRule()));
		// The T81 line does not satisfy the TM-OLD rule; each rule looks for its own device key.
		assertTrue(eval(new WriteTMOLDtoSetupPOSRule()));
		Files.writeString(dir.resolve("SetupPOS/SetupPOS.properties"), "Supported.device.TM-OLD = TM-OLD\n");
		assertFalse(eval(new WriteTMOLDtoSetupPOSRule()));
	}

	@Test
	void checkUserAdminRuleHoldsForAUserWithoutAdminRights()
	{
		// The expected value comes from the process uid: the rule holds exactly when the test is
		// not running as uid 0, so the test passes under either account.
		assertEquals(new UnixSystem().getUid() != 0, eval(new CheckUserAdminRule()));
	}

	@Test
	void checkAPDVersionRuleHoldsWhenTheEpsonPosPortIsInstalled() throws Exception
	{
		// Points the rule at the temp folder as its root; the rule holds once the port file exists
		// under dev there.
		System.setProperty("JavaPOSInstall.root", dir.toString());
		assertFalse(eval(new CheckAPDVersionRule()));
		Files.createDirectories(dir.resolve("dev"));
		Files.createFile(dir.resolve("dev/EPSONPOS"));
		assertTrue(eval(new CheckAPDVersionRule()));
	}
}
