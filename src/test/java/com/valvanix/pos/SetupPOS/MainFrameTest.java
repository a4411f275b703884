/*
 * Drives the SetupPOS program end to end. Each test calls run with a job name. run writes jpos.xml
 * (two entries), two.xml and SetupPOS.properties into a scratch folder plus
 * jpos/res/jpos.properties under cp, then starts SetupPOSDriver in a separate JVM with that folder
 * as its working directory. The child prints RESULT key=value lines, which run collects into the
 * map the test asserts on, alongside the files the job left behind. Without an X display or the
 * GTK build of SWT, assumptions in the static setup skip every test instead of failing it.
 */
package com.valvanix.pos.SetupPOS;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import jpos.config.JposEntry;
import jpos.config.simple.xml.XercesRegPopulator;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of SetupPOS, each run from SetupPOS.main in its own JVM (SetupPOSDriver) in a scratch
 * folder holding jpos.xml (two entries) and a jpos/res/jpos.properties on the class path. Needs an
 * X display (xvfb-run) and GTK 3.
 */
class MainFrameTest
{
	@TempDir
	Path dir;

	@BeforeAll
	static void display()
	{
		// assumeTrue aborts the tests as skipped when DISPLAY is unset.
		assumeTrue(System.getenv("DISPLAY") != null, "needs an X display (xvfb-run)");
		boolean gtk;
		try
		{
			// Loading a GTK-only SWT class shows the GTK build of SWT is present. Throwable is
			// caught because a native library that fails to load surfaces as an Error, not an
			// Exception.
			Class.forName("org.eclipse.swt.internal.gtk.OS");
			gtk = true;
		}
		catch (Throwable e)
		{
			gtk = false;
		}
		assumeTrue(gtk, "needs GTK 3 for SWT (libgtk-3-0)");
	}

	@Test
	void startShowsTheEntriesOfThePopulatorFile() throws Exception
	{
		Map<String, String> r = run("start", dir);
		// Leaves are listed in file order, and the title names the absolute path of the populator
		// file the program opened.
		assertEquals("[Printer1, Drawer1]", r.get("leaves"));
		assertEquals("[&File, &Edit, &View, &Tools, &Help]", r.get("menus"));
		assertEquals("SetupPOS ( " + dir.resolve("jpos.xml") + " )", r.get("title"));
	}

	@Test
	void startInAFolderWithoutWriteAccessShowsOnlyTheErrorBox() throws Exception
	{
		// Not even root may write to /proc.
		Map<String, String> r = run("noaccess", new File("/proc").toPath(), dir.resolve("cp"));
		// /proc is the working folder, so run writes no settings or jpos.xml there, while cp stays
		// in the temp folder; only the error box may appear, with no main window.
		assertEquals("true", r.get("errorBox"));
		assertEquals("false", r.get("access"));
		assertEquals("false", r.get("window"));
	}

	@Test
	void fileSaveAsNewOpenSaveAndRegister() throws Exception
	{
		Map<String, String> r = run("file", dir);
		assertEquals("[Printer1:21, Drawer1:16]", r.get("reloaded"));
		assertEquals("[]", r.get("new"));
		assertEquals("[Printer1, Drawer1]", r.get("opened"));
		assertEquals("true", r.get("askedOnClose"));
		// The last saved file is kept for the next start and registered with JavaPOS at exit.
		String two = dir.resolve("two.xml").toString();
		// Both the program's own settings and the class-path jpos.properties end up holding
		// two.xml as an absolute path, although run wrote the relative jpos.xml.
		assertEquals(two, props(dir.resolve("SetupPOS.properties")).getProperty("jpos.config.populatorFile"));
		assertEquals(two, props(dir.resolve("cp/jpos/res/jpos.properties")).getProperty("jpos.config.populatorFile"));
		// Save went through the port service: each entry's port is a logical port.
		String ports = Files.readString(dir.resolve("SetupPOS_PCSConfig.ports"));
		assertTrue(ports.contains("/dev/ttyS0") && ports.contains("127.0.0.1"), ports);
	}

	@Test
	void viewSettingsAreKept() throws Exception
	{
		Map<String, String> r = run("view", dir);
		// The job turns the toolbar and auto-expand off; the settings file must then hold those
		// values and the window size and position.
		assertEquals("false", r.get("toolbar"));
		assertEquals("false", r.get("expanded"));
		Properties p = props(dir.resolve("SetupPOS.properties"));
		assertEquals("false", p.getProperty("View.ToolBar"));
		assertEquals("false", p.getProperty("View.StatusBar"));
		assertEquals("Alphabetic", p.getProperty("View.Option"));
		assertEquals("false", p.getProperty("View.AutoExpand"));
		assertEquals("700", p.getProperty("Size.Width"));
		assertEquals("40", p.getProperty("Position.x"));
	}

	@Test
	void tracingIsWrittenToEveryEntryAndTheSettings() throws Exception
	{
		Map<String, String> r = run("tracing", dir);
		// Both entries carry the same four trace values, and the file on disk contains the trace
		// file name, so the change was saved and not only shown.
		assertEquals("[Printer1:true,upos-trace.log,200,0, Drawer1:true,upos-trace.log,200,0]", r.get("entries"));
		Properties p = props(dir.resolve("SetupPOS.properties"));
		assertEquals("true", p.getProperty("Upos.tracing"));
		assertEquals("upos-trace.log", p.getProperty("Upos.trace.file"));
		assertEquals("200", p.getProperty("Upos.trace.max.size"));
		assertTrue(Files.readString(dir.resolve("jpos.xml")).contains("upos-trace.log"));
	}

	@Test
	void preferencesAreApplied() throws Exception
	{
		Map<String, String> r = run("prefs", dir);
		assertEquals("1", r.get("locales"));
		assertEquals("&New", r.get("tooltext"));
		Properties p = props(dir.resolve("SetupPOS.properties"));
		assertEquals("false", p.getProperty("Config.SmallIcons"));
		assertEquals("true", p.getProperty("Config.ToolItemText"));
		assertEquals("false", p.getProperty("Config.JavaPOSRegister.Option"));
		assertEquals("false", p.getProperty("Config.JavaPOSRegister.Confirmation"));
	}

	@Test
	void aboutShowsTheJarVersions() throws Exception
	{
		Map<String, String> r = run("about", dir);
		// Only the start of the list is checked; any later labels are not compared.
		assertTrue(r.get("labels").startsWith("[SetupXML version: 1.0.0, SetupPOS version: , SetupRES version: 1.0.0"), r.get("labels"));
	}

	/**
	 * Uses the folder's own cp subfolder for the class-path properties.
	 */
	static Map<String, String> run(String job, Path folder) throws IOException, InterruptedException
	{
		return run(job, folder, folder.resolve("cp"));
	}

	@Test
	void addRefusesTakenAndEmptyNamesAndSavesTheNewEntry() throws Exception
	{
		Map<String, String> r = run("add", dir);
		// The next three keys are false for the taken name and the empty name, and true for a
		// fresh one.
		assertEquals("ElectronicJournal", r.get("defaultName"));
		assertEquals("false", r.get("takenNext"));
		assertEquals("false", r.get("emptyNext"));
		assertEquals("true", r.get("validNext"));
		assertEquals("[Printer1, Drawer1, Journal1]", r.get("leaves"));
		assertEquals("[General, Port]", r.get("tabs"));
		// The journal page shows what DiskDriveHandler finds for the folder typed in.
		// The job types its own (existing) folder, so a real, non-zero free space shows.
		assertTrue(r.get("freeSpace").matches("[0-9.,]*[1-9][0-9.,]*[KMGT]"), r.get("freeSpace"));
		// Reloads the saved file with the JavaPOS XML populator, so the new entry's properties are
		// checked as written to disk rather than as shown.
		XercesRegPopulator saved = new XercesRegPopulator();
		saved.load(dir.resolve("jpos.xml").toString());
		JposEntry journal = null;
		for (Enumeration e = saved.getEntries(); e.hasMoreElements();)
		{
			JposEntry entry = (JposEntry)e.nextElement();
			if (entry.getLogicalName().equals("Journal1")) journal = entry;
		}
		assertEquals("com.valvanix.upos.STEP4.ej.STEP4Service", journal.getPropertyValue("serviceClass"));
		assertEquals("com.valvanix.uposcommon.creator.JposServiceInstanceFactory", journal.getPropertyValue("serviceInstanceFactoryClass"));
		assertEquals("0", journal.getPropertyValue("PortType"));
		assertEquals("/dev/ttyS1", journal.getPropertyValue("PortName"));
		assertEquals("9600", journal.getPropertyValue("BaudRate"));
	}

	@Test
	void modifyChangesTheEntryAndTheSavedFile() throws Exception
	{
		Map<String, String> r = run("edit", dir);
		assertEquals("127.0.0.1", r.get("refused"));
		assertEquals("localhost:9101", r.get("entry"));
		String xml = Files.readString(dir.resolve("jpos.xml"));
		// The saved XML must hold the host and the port as separate prop values, matching the
		// entry's host:port summary.
		assertTrue(xml.contains("value=\"localhost\"") && xml.contains("value=\"9101\""), xml);
	}

	@Test
	void copyPastesUnderANewNameAndDeleteRemoves() throws Exception
	{
		Map<String, String> r = run("copy", dir);
		// The paste under the taken name is refused. The copy lands after the original as
		// Printer2, and deleting Drawer1 also removes it from the saved XML.
		assertEquals("false", r.get("takenOK"));
		assertEquals("[Printer1, Printer2, Drawer1]", r.get("pasted"));
		assertEquals("[Printer1, Printer2]", r.get("deleted"));
		String xml = Files.readString(dir.resolve("jpos.xml"));
		assertTrue(xml.contains("logicalName=\"Printer2\"") && !xml.contains("Drawer1"), xml);
	}

	@Test
	void modifyOffersToDeleteTheJournalFilesOfAnElectronicJournalEntry() throws Exception
	{
		// Journal1 (PhysicalDevice P1) keeps its journal in ElectronicJournal: P1_Journal1.ejm and
		// P1_Journal1_<n>.ejl are its files; the others belong to other entries or to no entry.
		Path journal = Files.createDirectories(dir.resolve("ElectronicJournal"));
		// P1_Journal12.ejm tests a bare prefix match on P1_Journal1, and P2_Journal1_1.ejl has the
		// right logical name with another device.
		for (String f : new String[] { "P1_Journal1.ejm", "P1_Journal1_1.ejl", "P1_Journal12.ejm", "P2_Journal1_1.ejl", "notes.txt" })
		{
			Files.createFile(journal.resolve(f));
		}
		// journal.xml is a resource beside this class; run keeps it, because run writes jpos.xml
		// only when none exists.
		try (InputStream in = MainFrameTest.class.getResourceAsStream("journal.xml"))
		{
			Files.write(dir.resolve("jpos.xml"), in.readAllBytes());
		}
		Map<String, String> r = run("journal", dir);
		assertEquals("Do you want to delete the electronic journal files?", r.get("question"));
		// Cancelling leaves all five files, sorted by name. '.' precedes '2', which precedes '_',
		// so P1_Journal1.ejm comes before P1_Journal12.ejm, which comes before P1_Journal1_1.ejl.
		assertEquals("[P1_Journal1.ejm, P1_Journal12.ejm, P1_Journal1_1.ejl, P2_Journal1_1.ejl, notes.txt]", r.get("cancelled"));
		// Confirming removes exactly the two Journal1 files of device P1.
		assertEquals("[P1_Journal12.ejm, P2_Journal1_1.ejl, notes.txt]", r.get("deleted"));
	}

	/** Plays the job in a new JVM started in the folder (cp: the folder on its class path holding
	    jpos/res/jpos.properties); returns its RESULT lines. */
	static Map<String, String> run(String job, Path folder, Path cp) throws IOException, InterruptedException
	{
		// Nothing can be written to /proc, so the noaccess job gets no scratch files; its cp lies
		// in the temp folder.
		if (!folder.startsWith("/proc"))
		{
			try (InputStream in = MainFrameTest.class.getResourceAsStream("jpos.xml"))
			{
				byte[] xml = in.readAllBytes();
				// A test may have put its own jpos.xml there.
				if (!Files.exists(folder.resolve("jpos.xml"))) Files.write(folder.resolve("jpos.xml"), xml);
				// A second copy of the entries, rewritten on every run.
				Files.write(folder.resolve("two.xml"), xml);
			}
			// Points SetupPOS at the relative jpos.xml in its working folder.
			Files.writeString(folder.resolve("SetupPOS.properties"), "jpos.config.populatorFile=jpos.xml\n");
		}
		Files.createDirectories(cp.resolve("jpos/res"));
		// The class-path copy of jpos.properties, the one the program updates when it registers a
		// file; cp comes first on the child's class path, so this copy is found first.
		Files.writeString(cp.resolve("jpos/res/jpos.properties"), "jpos.config.populatorFile=jpos.xml\n");
		String classPath = cp + File.pathSeparator + classPath();
		// Uses the same java executable and native library path as this JVM, so the child finds
		// the same SWT natives.
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", classPath,
			SetupPOSDriver.class.getName(), job).directory(folder.toFile()).redirectErrorStream(true);
		// Output goes to a job.out file beside cp rather than a pipe, so a chatty child never
		// blocks on a full pipe and the log can be shown on timeout.
		Path log = cp.resolveSibling(job + ".out");
		pb.redirectOutput(log.toFile());
		// Keeps GTK on an in-memory settings store instead of the user's desktop settings.
		pb.environment().put("GSETTINGS_BACKEND", "memory");
		Process p = pb.start();
		// A job stuck on an unanswered dialog would otherwise hang the build, so it is killed and
		// its log shown.
		if (!p.waitFor(90, TimeUnit.SECONDS))
		{
			p.destroyForcibly();
			fail("no end in 90 s: " + new String(Files.readAllBytes(log), StandardCharsets.UTF_8));
		}
		String out = new String(Files.readAllBytes(log), StandardCharsets.UTF_8);
		Map<String, String> results = new HashMap<>();
		for (String line : out.split("\n"))
		{
			if (line.startsWith("RESULT "))
			{
				int i = line.indexOf('=');
				// 7 is the length of "RESULT "; keys are split at the first '=', so values may
				// themselves contain '='.
				results.put(line.substring(7, i), line.substring(i + 1));
			}
		}
		// The driver prints a RESULT error line when its job throws and prints END on its way out,
		// so together these checks mean the job ended without an exception.
		assertTrue(!results.containsKey("error") && out.contains("END"), out);
		if (!job.equals("noaccess"))
		{
			// Every job except noaccess must report open=true.
			assertEquals("true", results.get("open"), out);
		}
		return results;
	}

	/** This JVM's class path, with the entries of a launcher's own class loader. */
	static String classPath()
	{
		// Under Maven Surefire, java.class.path may hold only the booter jar, so
		// surefire.test.class.path is preferred when it is set.
		StringBuilder cp = new StringBuilder(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
		ClassLoader loader = MainFrameTest.class.getClassLoader();
		// Entries of a URLClassLoader are appended as well; repeated entries on a class path do no
		// harm.
		if (loader instanceof URLClassLoader)
		{
			for (URL url : ((URLClassLoader)loader).getURLs())
			{
				cp.append(File.pathSeparator).append(url.getPath());
			}
		}
		return cp.toString();
	}

	static Properties props(Path file) throws IOException
	{
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file.toFile()))
		{
			p.load(in);
		}
		return p;
	}

	@Test
	void theSelectedEntrysPageShowsAllItsRowsWithoutATabClicked() throws Exception
	{
		Map<String, String> r = run("pages", dir);
		// Printer1 appears twice: the page is checked again after switching back from Drawer1, and
		// each time the Description row must show.
		assertEquals("[Printer1 Description: shown, Drawer1 Description: shown, Printer1 Description: shown]", r.get("pages"));
	}

	@Test
	void exitAsksToSaveAndRegistersOnExit() throws Exception
	{
		Map<String, String> r = run("exit", dir);
		assertEquals("true", r.get("cancelled"));
		assertEquals("true", r.get("closed"));
		// The file started with two entries, so three names mean an entry added during the job was
		// saved before exit.
		assertEquals(3, SetupPOSJobs.names(dir.resolve("jpos.xml").toString()).size());
		// The registration answered in Save is written on exit.
		assertEquals(dir.resolve("jpos.xml").toString(), props(dir.resolve("cp/jpos/res/jpos.properties")).getProperty("jpos.config.populatorFile"));
	}

	@Test
	void aUsbEntryIsSavedWithItsDeviceIdAndLogicalPort() throws Exception
	{
		run("usb", dir);
		String xml = Files.readString(dir.resolve("jpos.xml"));
		assertTrue(xml.contains("<prop name=\"DeviceID\" type=\"String\" value=\"0\"/>"), xml);
		// Port type USB (3), device type, device id, model name (the entry's PortName).
		String ports = Files.readString(dir.resolve("SetupPOS_PCSConfig.ports"));
		assertTrue(ports.contains("\t0=n:3\t2=n:0\t3=n:0\t4=s:ST-EP4\n"), ports);
	}

	@Test
	void newKeepsTheEntriesWhenTheirSaveAsIsCancelled() throws Exception
	{
		Map<String, String> r = run("newcancel", dir);
		// The job must actually have added entries, or the equality below would pass trivially.
		assertTrue(!r.get("added").equals("[]"), r.get("added"));
		assertEquals(r.get("added"), r.get("kept"));
	}

	@Test
	void aSaveThatCannotWriteLeavesSaveOn() throws Exception
	{
		Map<String, String> r = run("savefail", dir);
		// Save stays enabled after the failed write, so saving can be tried again.
		assertEquals("true", r.get("saveEnabled"));
	}
}
