/*
 * Builds each installer panel on a CustomCodePanelProxy over a HashMap of variables and an
 * ExampleHost, finds its controls by walking the Swing component tree, clicks them and checks the
 * variables and host state that result. JUnit makes a new instance for each test, so vars, host
 * and proxy start fresh, with the locale set to English by the constructor. Static panel fields
 * such as ChooseJVMPanel.m_objJList are not reset by anything here. Controls are found with all
 * and button, which match on the exact text a button shows.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.CustomCodePanelProxy;

import installer.example.ExampleHost;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** Each panel of the installer custom code set up through the stand-in installer, and the variables it sets. */
class InstallerPanelsTest
{
	final Map<String, Object> vars = new HashMap<String, Object>();
	final ExampleHost host = new ExampleHost();
	/**
	 * Only the first map, vars, is read or changed by these tests.
	 */
	final CustomCodePanelProxy proxy = new CustomCodePanelProxy(vars, new HashMap<String, String>(), host);

	InstallerPanelsTest()
	{
		// Each test starts in English; panelsOfAnotherLocaleGetTheEnglishControls overrides this.
		vars.put("INSTALLER_LOCALE", "en");
	}

	/**
	 * Depth-first: a match is added before its children are searched, so results come in tree
	 * order, and a component that doesn't match is still searched if it is a Container.
	 */
	static <T extends Component> List<T> all(Container root, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container)c, type));
		}
		return found;
	}

	/**
	 * Returns the first button in tree order whose text is exactly this text, or null, so a
	 * doClick on a missing button ends the test with a NullPointerException.
	 */
	static AbstractButton button(Container root, String text)
	{
		for (AbstractButton b : all(root, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		return null;
	}

	@Test
	void introPanelSilentButtonMarksTheSilentRunAndGoesNext()
	{
		IntroPanel panel = new IntroPanel();
		assertTrue(panel.setupUI(proxy));
		assertEquals("Introduction", panel.getTitle());
		// Next starts disabled; the silent button sets the flag and moves on by itself.
		assertFalse(host.isNextButtonEnabled());
		button(panel, "Generate silent install").doClick();
		assertEquals("true", vars.get("USER_MAGIC_FOLDER7"));
		assertTrue(host.wentNext());
	}

	@Test
	void chooseLocationPanelOffersAFolderPerFeatureGroup()
	{
		vars.put("CHOSEN_INSTALL_FEATURE_LIST", "Services,Doc");
		vars.put("USER_MAGIC_FOLDER_2", "/opt/m2");
		vars.put("USER_INSTALL_DIR", "/opt/inst");
		vars.put("USER_SHORTCUTS", "/opt/sc");
		ChooseLocationPanel panel = new ChooseLocationPanel();
		assertTrue(panel.setupUI(proxy));
		// The first of the three choosers is the one tied to USER_MAGIC_FOLDER_2, as the restore
		// check below shows.
		assertEquals(3, all(panel, FileChooserPanel.class).size());
		// Changed after setup, so Restore Default must bring back the value read during setup, not
		// the current one.
		vars.put("USER_MAGIC_FOLDER_2", "/elsewhere");
		button(all(panel, FileChooserPanel.class).get(0), "Restore Default").doClick();
		assertEquals("/opt/m2", vars.get("USER_MAGIC_FOLDER_2"));
	}

	@Test
	void panelsOfAnotherLocaleGetTheEnglishControls()
	{
		vars.put("INSTALLER_LOCALE", "de");
		vars.put("CHOSEN_INSTALL_FEATURE_LIST", "Services,Doc");
		// the same defaults as chooseLocationPanelOffersAFolderPerFeatureGroup: the panel keeps the first ones read
		vars.put("USER_MAGIC_FOLDER_2", "/opt/m2");
		vars.put("USER_INSTALL_DIR", "/opt/inst");
		vars.put("USER_SHORTCUTS", "/opt/sc");
		IntroPanel intro = new IntroPanel();
		assertTrue(intro.setupUI(proxy));
		assertNotNull(button(intro, "Generate silent install"));
		ChooseLocationPanel location = new ChooseLocationPanel();
		assertTrue(location.setupUI(proxy));
		assertEquals(3, all(location, FileChooserPanel.class).size());
		JposLocationPanel jpos = new JposLocationPanel();
		assertTrue(jpos.setupUI(proxy));
		assertNotNull(button(jpos, "Use existing jpos.xml file"));
		SilentSummaryPanel summary = new SilentSummaryPanel();
		assertTrue(summary.setupUI(proxy));
		assertNotNull(button(summary, "Done"));
	}

	@Test
	void chooseClasspathPanelSetsTheServicePath()
	{
		vars.put("USER_MAGIC_FOLDER_2", "/opt/m2");
		vars.put("USER_INSTALL_DIR", "/opt/inst");
		ChooseClasspathPanel panel = new ChooseClasspathPanel();
		assertTrue(panel.setupUI(proxy));
		// With both folders set, the panel starts at "1", the lib folder under the install dir;
		// clicking the magic folder's button switches it to "0".
		assertEquals("1", vars.get("NEW_SERVICE_PATH"));
		assertNotNull(button(panel, "/opt/inst" + File.separator + "lib"));
		button(panel, "/opt/m2").doClick();
		assertEquals("0", vars.get("NEW_SERVICE_PATH"));
	}

	@Test
	void chooseJVMPanelTakesTheVmTheUserBrowsesTo() throws Exception
	{
		// The running VM's own launcher, so the probe checks a VM that really exists.
		File java = new File(System.getProperty("java.home"), "bin" + File.separator + "java");
		ChooseJVMPanel panel = new ChooseJVMPanel();
		assertTrue(panel.setupUI(proxy));
		assertFalse(host.isNextButtonEnabled());
		// run() is called on this thread, not start(), so the list is updated before the asserts
		// below.
		JVMThread probe = new JVMThread(java.getPath(), ChooseJVMPanel.m_objJList, panel);
		probe.setCaller("user");
		probe.run();
		assertEquals(java.getPath(), ChooseJVMPanel.m_objJList.getSelectedValue());
		assertTrue(panel.okToContinue());
		assertEquals(java.getPath(), host.getJavaVM());
		// The folder two levels above the launcher, which is java.home.
		assertEquals(java.getParentFile().getParent(), vars.get("USER_MAGIC_FOLDER_1"));
		assertTrue(host.isNextButtonEnabled());
	}

	@Test
	void jposLocationPanelCheckBoxEnablesTheChooser()
	{
		JposLocationPanel panel = new JposLocationPanel();
		assertTrue(panel.setupUI(proxy));
		AbstractButton browse = button(panel, "Browse");
		// Browse starts disabled; each click of the check box flips MODIFY_JPOS_LOCATION between
		// "true" and "false".
		assertFalse(browse.isEnabled());
		button(panel, "Use existing jpos.xml file").doClick();
		assertTrue(browse.isEnabled());
		assertEquals("true", vars.get("MODIFY_JPOS_LOCATION"));
		button(panel, "Use existing jpos.xml file").doClick();
		assertEquals("false", vars.get("MODIFY_JPOS_LOCATION"));
	}

	@Test
	void silentSummaryPanelNamesTheSilentFile()
	{
		vars.put("INSTALLER_LAUNCH_DIR", "/opt/launch");
		SilentSummaryPanel panel = new SilentSummaryPanel();
		assertTrue(panel.setupUI(proxy));
		// The first label in tree order has to name silent.properties inside the launch folder.
		assertTrue(all(panel, JLabel.class).get(0).getText().contains("/opt/launch" + File.separator + "silent.properties"));
		assertNotNull(button(panel, "Done"));
		assertFalse(host.isNextButtonEnabled());
	}
}
