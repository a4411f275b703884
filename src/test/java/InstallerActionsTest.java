/*
 * Runs each install action on a HashMap of installer variables wrapped in an InstallerProxy and on
 * files laid out under a JUnit temporary folder, then asserts the variables or files the action
 * leaves behind. JUnit makes a new instance for each test, so dir, vars and ip start fresh every
 * time. Only the JavaPOSInstall.root system property outlives a test, and clearRoot removes it
 * after each one. Tests that need input files build them with write before calling install.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvanix.pos.SetupPOS.util.PopulatorFileHandler;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each install action of the installer custom code run through the stand-in installer on folders made here. */
class InstallerActionsTest
{
	/**
	 * A new temporary folder for each test, deleted by JUnit afterwards; every input file and
	 * install folder lives under it.
	 */
	@TempDir
	Path dir;

	/**
	 * Tests put the action's inputs here before install and read its results from here afterwards.
	 */
	final Map<String, Object> vars = new HashMap<String, Object>();
	/**
	 * Every action gets this proxy over vars, so the variables it sets end up in the map the
	 * asserts read.
	 */
	final InstallerProxy ip = new InstallerProxy(vars);

	/**
	 * Runs after every test, so a root set by one test never carries into the next.
	 */
	@AfterEach
	void clearRoot()
	{
		System.clearProperty("JavaPOSInstall.root");
	}

	/**
	 * Creates any missing parent folders first; for example, write("launch/Install.ini", ...)
	 * creates dir/launch and then the file. Files.writeString replaces an existing file, which the
	 * second half of the first test relies on.
	 */
	Path write(String name, String text) throws Exception
	{
		Path p = dir.resolve(name);
		Files.createDirectories(p.getParent());
		Files.writeString(p, text);
		return p;
	}

	@Test
	void determineInstallTypeReadsInstallIniUpToAForeignTitle() throws Exception
	{
		// A comment line and keys with spaces around '=': the asserts show the comment is skipped
		// and the values come back trimmed.
		write("launch/Install.ini", "; c\nPackage = unit\nDevice = DEV-1;DEV-2\n");
		vars.put("INSTALLER_LAUNCH_DIR", dir.resolve("launch").toString());
		new DetermineInstallType().install(ip);
		assertEquals("unit", vars.get("INSTALLPACKAGE"));
		assertEquals("DEV-1;DEV-2", vars.get("SUPPORTDEVICE"));

		// Clearing removes the first run's INSTALLPACKAGE, so the assertFalse below proves the
		// second run set nothing; the launch dir has to be put back because clear removed it too.
		vars.clear();
		vars.put("INSTALLER_LAUNCH_DIR", dir.resolve("launch").toString());
		// With a Title line before Package, INSTALLPACKAGE is expected to stay unset.
		write("launch/Install.ini", "Title = Other\nPackage = unit\n");
		new DetermineInstallType().install(ip);
		assertFalse(vars.containsKey("INSTALLPACKAGE"));
	}

	@Test
	void installerVersionActionFreshInstall() throws Exception
	{
		// No REG_COMPONENT variables are set, so no earlier install is found: status "0" and the
		// old-support flag "false".
		vars.put("INSTALLPACKAGE", "unit");
		new InstallerVersionAction().install(ip);
		assertEquals("0", vars.get("INSTALLER_VERSION_STATUS"));
		assertEquals("false", vars.get("TM-OLD_SUPPORT"));
	}

	@Test
	void installerVersionActionOlderVersionRestoresItsSettings() throws Exception
	{
		Path magic2 = dir.resolve("magic2");
		// jpos111.jar is a folder here whose jpos/res/jpos.properties holds the populator file
		// entry the action reports as PREVIOUS_JPOS_XML_LOCATION.
		write("magic2/jpos111.jar/jpos/res/jpos.properties", "jpos.config.populatorFile=/conf/jpos.xml\n");
		write("prev/installvariables.properties", "USER_INSTALL_DIR=" + dir.resolve("inst") + "\nUSER_MAGIC_FOLDER_1=/m1\n"
				+ "USER_MAGIC_FOLDER_2=" + magic2 + "\nUSER_SHORTCUTS=/sc\nCHOSEN_INSTALL_SET=Minimal\nUSER_INPUT_COMM_TYPE=USB\n");
		vars.put("INSTALLPACKAGE", "unit");
		vars.put("PRODUCT_VERSION_NUMBER", "1.11.11.0");
		vars.put("REG_COMPONENT_COUNT", 1);
		vars.put("REG_COMPONENT_VERSIONS", "1.11.10");
		vars.put("REG_COMPONENT_LOCATIONS", dir.resolve("prev").toString());
		new InstallerVersionAction().install(ip);
		assertEquals("1", vars.get("INSTALLER_VERSION_STATUS"));
		assertEquals("true", vars.get("TM-OLD_SUPPORT"));
		assertEquals(dir.resolve("inst").toString(), vars.get("USER_INSTALL_DIR"));
		assertEquals(magic2.toString(), vars.get("USER_MAGIC_FOLDER_2"));
		// The saved "Minimal" is not carried over; the action sets "User" instead.
		assertEquals("User", vars.get("CHOSEN_INSTALL_SET"));
		assertEquals("/conf/jpos.xml", vars.get("PREVIOUS_JPOS_XML_LOCATION"));
		assertEquals("USB", vars.get("PREVIOUS_USER_INPUT_COMM_TYPE"));
		assertEquals(dir.resolve("prev").toString(), vars.get("PREVIOUS_UNINSTALLER"));
	}

	@Test
	void installerVersionActionOlderVersionWithoutAnInstallSetKeepsTheCurrentOne() throws Exception
	{
		Path magic2 = dir.resolve("magic2");
		// Only an empty jar folder this time, and the saved variables have no CHOSEN_INSTALL_SET,
		// so the "Developer" put below must survive.
		Files.createDirectories(magic2.resolve("jpos111.jar"));
		write("prev/installvariables.properties", "USER_MAGIC_FOLDER_2=" + magic2 + "\nUSER_INPUT_COMM_TYPE=USB\n");
		vars.put("PRODUCT_VERSION_NUMBER", "1.11.11.0");
		vars.put("REG_COMPONENT_COUNT", 1);
		vars.put("REG_COMPONENT_VERSIONS", "1.11.10");
		vars.put("REG_COMPONENT_LOCATIONS", dir.resolve("prev").toString());
		vars.put("CHOSEN_INSTALL_SET", "Developer");
		new InstallerVersionAction().install(ip);
		assertEquals("1", vars.get("INSTALLER_VERSION_STATUS"));
		assertEquals("Developer", vars.get("CHOSEN_INSTALL_SET"));
	}

	@Test
	void installerVersionActionSameOrNewerVersion() throws Exception
	{
		vars.put("PRODUCT_VERSION_NUMBER", "1.11.11.0");
		vars.put("REG_COMPONENT_COUNT", 1);
		vars.put("REG_COMPONENT_LOCATIONS", dir.toString());
		// An equal version and a higher one with fewer parts both give "2"; the found version is
		// the assertion message, so a failure names its case.
		for (String found : new String[] { "1.11.11.0", "1.12" })
		{
			vars.put("REG_COMPONENT_VERSIONS", found);
			new InstallerVersionAction().install(ip);
			assertEquals("2", vars.get("INSTALLER_VERSION_STATUS"), found);
		}
	}

	@Test
	void setUnitPackageInfoActionDecidesTheConfigInstall() throws Exception
	{
		// No registered version is set, so the first run is expected to install the config files.
		write("inst/SetupPOS/SetupPOS.properties", "UnitPackageDeviceList = DEV-1,DEV-2\n");
		vars.put("USER_INSTALL_DIR", dir.resolve("inst").toString());
		vars.put("PRODUCT_VERSION_NUMBER", "1.11.11.0");
		new SetUnitPackageInfoAction().install(ip);
		assertEquals("true", vars.get("DOCONFIGINSTALL"));
		assertEquals("true", vars.get("TM-OLD_SUPPORT"));
		assertEquals("DEV-1,DEV-2", vars.get("SUPPORTEDDEVICELIST"));

		// a unit installer over a standard install of the same version keeps the config files
		vars.put("REG_COMPONENT_VERSIONS", "1.11.11.0");
		vars.put("PRODUCT_NAME", "P");
		vars.put("INSTALLPACKAGE", "unit");
		write("inst/Uninstall_P_1.11.11.0/Install.ini", "Package = Standard\n");
		new SetUnitPackageInfoAction().install(ip);
		assertEquals("false", vars.get("DOCONFIGINSTALL"));
		assertEquals("Standard", vars.get("PREV_INSTALLPACKAGE"));

		// The variables from the run above still apply; a registered version newer than the
		// product also leaves DOCONFIGINSTALL "false".
		vars.put("REG_COMPONENT_VERSIONS", "1.12");
		new SetUnitPackageInfoAction().install(ip);
		assertEquals("false", vars.get("DOCONFIGINSTALL"));
	}

	@Test
	void setJVMBitnessFollowsTheVmName() throws Exception
	{
		new SetJVMBitness().install(ip);
		// The expected value comes from the running VM, so the test passes on any VM; it is the
		// string "true" or "false".
		assertEquals(String.valueOf(System.getProperty("java.vm.name").contains("64")), vars.get("64JVM"));
	}

	@Test
	void checkReleaseNotesTurnsT81SupportOff() throws Exception
	{
		// A line naming this model in the standard package's release notes switches its support
		// variable to "false".
		write("launch/ReleaseNotes.txt", "Supports TM-T81\n");
		vars.put("INSTALLER_LAUNCH_DIR", dir.resolve("launch").toString());
		vars.put("INSTALLPACKAGE", "standard");
		new CheckReleaseNotes().install(ip);
		assertEquals("false", vars.get("TM-T81_SUPPORT"));
	}

	@Test
	void updateJposLocationActionNamesTheJposXml() throws Exception
	{
		// The jar folder has to exist first; the assert reads back the name written into it
		// through PopulatorFileHandler.
		Files.createDirectories(dir.resolve("magic2/jpos111.jar"));
		vars.put("USER_MAGIC_FOLDER_2", dir.resolve("magic2").toString());
		vars.put("JPOS_XML_LOCATION", "/conf/jpos.xml");
		new UpdateJposLocationAction().install(ip);
		assertEquals("/conf/jpos.xml", PopulatorFileHandler.decode(PopulatorFileHandler.get(dir.resolve("magic2/jpos111.jar").toString())));
	}

	@Test
	void addBaseHrefGivesThePagesTheirBaseHref() throws Exception
	{
		addBaseHrefIn("inst");
	}

	@Test
	void addBaseHrefTakesAnInstallFolderWithASpace() throws Exception
	{
		// The expected href is built from the page path unchanged, so a space in the folder must
		// reach the page without escaping.
		addBaseHrefIn("my inst");
	}

	/** AddBaseHref on an install folder of that name: its documentation page gets the base href. */
	void addBaseHrefIn(String folder) throws Exception
	{
		// The base tag is expected on the line right after the title.
		Path page = write(folder + "/Documentation/index.htm", "<html><head>\n<title>T</title>\n</head></html>\n");
		vars.put("USER_INSTALL_DIR", dir.resolve(folder).toString());
		vars.put("INSTALLER_LOCALE", "en");
		String userDir = System.getProperty("user.dir");
		// user.dir is restored in finally, so later tests see the original value even if install
		// throws.
		System.setProperty("user.dir", dir.toString());
		try
		{
			new AddBaseHref().install(ip);
		}
		finally
		{
			System.setProperty("user.dir", userDir);
		}
		assertTrue(Files.readString(page).contains("<title>T</title>\n<base href=\"file://" + page + "\">\n"), Files.readString(page));
	}

	@Test
	void addUninstallFileRuleListsTheJarForUninstall() throws Exception
	{
		String id = "3cc6f121-1f05-11b2-af85-e59ad5507484";
		// The registry lists a component with this id, and the first run is expected to add the
		// jar's resource entry to it.
		Path reg = write("magic2/jpos111.jar/.com.zerog.registry.xml",
				"<registry><components><component id=\"" + id + "\"></component></components></registry>");
		vars.put("USER_MAGIC_FOLDER_2", dir.resolve("magic2").toString());
		new AddUninstallFileRule().install(ip);
		assertTrue(Files.readString(reg).contains("location=\"" + dir.resolve("magic2/jpos111.jar") + "\" name=\"jpos111.jar\" type=\"file\" uninstall=\"true\""), Files.readString(reg));

		// already listed: switched to uninstall="true"
		Files.writeString(reg, "<registry><component id=\"" + id + "\"><resource name=\"jpos111.jar\" uninstall=\"false\"/></component></registry>");
		new AddUninstallFileRule().install(ip);
		assertTrue(Files.readString(reg).contains("<resource name=\"jpos111.jar\" uninstall=\"true\"/>"), Files.readString(reg));
	}

	@Test
	void epsonFoldersActionMakesAndRemovesTheFolders() throws Exception
	{
		// Cleared again by clearRoot once this test ends.
		System.setProperty("JavaPOSInstall.root", dir.toString());
		File out = dir.resolve("var/thermalprinter/javapos_for_st").toFile();
		File log = dir.resolve("var/thermalprinter/log/javapos_for_st").toFile();
		new EpsonFoldersAction().install(ip);
		assertTrue(out.isDirectory() && log.isDirectory());
		// A file in the log folder shows that uninstall removes folders that are not empty, up to
		// var/thermalprinter itself.
		Files.writeString(log.toPath().resolve("trace.log"), "x");
		new EpsonFoldersAction().uninstall(new UninstallerProxy(vars));
		assertFalse(dir.resolve("var/thermalprinter").toFile().exists());
	}
}
