package com.valvanix.pos.SetupPOS;

import static com.valvanix.pos.SetupPOS.SetupPOSDriver.*;

import com.valvanix.pos.SetupPOS.util.PopulatorFileHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import jpos.config.JposEntry;
import jpos.config.simple.xml.XercesRegPopulator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/** The jobs SetupPOSDriver plays, one per name. */
class SetupPOSJobs
{
	static void play(String job) throws Exception
	{
		if (job.equals("noaccess"))
		{
			// The main window must not come; the error box is up instead.
			result("errorBox", waitFor(SetupPOSDriver::nativeDialog, 30000));
			result("access", MainFrame.getInstance().getAcesspermission());
			result("window", MainFrame.getDisplay() != null);
			return;
		}
		result("open", waitOpen(30000));
		switch (job)
		{
			case "start": start(); break;
			case "file": file(); break;
			case "view": view(); break;
			case "tracing": tracing(); break;
			case "prefs": prefs(); break;
			case "about": about(); break;
			case "add": add(); break;
			case "edit": edit(); break;
			case "copy": copy(); break;
			case "journal": journal(); break;
			case "pages": pages(); break;
			case "wizard": wizard(); break;
			case "exit": exit(); break;
			case "usb": usb(); break;
			case "newcancel": newCancel(); break;
			case "savefail": saveFail(); break;
			default: throw new IllegalArgumentException(job);
		}
	}

	static void start()
	{
		result("leaves", leaves());
		result("menus", call(() -> {
			List<String> texts = new ArrayList<>();
			for (MenuItem m : frame.m_objShell.getMenuBar().getItems()) texts.add(m.getText());
			return texts;
		}));
		result("title", call(() -> frame.m_objShell.getText()));
	}

	static void file() throws Exception
	{
		String dir = new File("").getAbsolutePath();
		// Save As: the name is typed into the file dialog.
		SetupPOSDriver.start(() -> frame.saveAs());
		waitFor(SetupPOSDriver::nativeDialog, 30000);
		retry(() -> { ctrl('a'); type(dir + "/saved"); key(SWT.CR); }, () -> !nativeDialog());
		Shell register = shell("Register with JavaPOS");
		press(register, "Yes");
		result("registered", PopulatorFileHandler.get());
		result("reloaded", names(dir + "/saved.xml"));
		// New empties the tree.
		SetupPOSDriver.start(() -> frame.newFile());
		result("new", leaves());
		// Open: the path is typed into the file dialog's location field.
		SetupPOSDriver.start(() -> frame.openFile());
		waitFor(SetupPOSDriver::nativeDialog, 30000);
		retry(() -> {
			ctrl('l');
			ctrl('a');
			type("two.xml");
			key(SWT.CR);
			// The first Enter may only take the field's completion.
			if (!waitFor(() -> !nativeDialog(), 5000)) key(SWT.CR);
		}, () -> !nativeDialog());
		result("opened", leaves());
		// Closing with unsaved changes asks first: the window stays open while the box is up
		// and after Cancel (Escape).
		call(() -> { frame.enableSaveButton(); return null; });
		display.asyncExec(() -> frame.m_objShell.close());
		boolean asked = waitFor(SetupPOSDriver::nativeDialog, 30000);
		boolean cancelled = retry(() -> key(SWT.ESC), () -> !nativeDialog());
		result("askedOnClose", asked && cancelled && call(() -> !frame.m_objShell.isDisposed()));
		// Save writes the opened file and asks again to register it.
		SetupPOSDriver.start(() -> frame.save());
		press(shell("Register with JavaPOS"), "Yes");
	}

	static void view()
	{
		menu("View", "Tool Bar");
		menu("View", "Status Bar");
		menu("View", "Sort by Logical Name");
		menu("View", "Auto Expand");
		result("toolbar", call(() -> find(frame.m_objShell, org.eclipse.swt.widgets.ToolBar.class, null).getVisible()));
		result("expanded", call(() -> frame.m_objUposEntryTree.getTree().getItem(0).getExpanded()));
		result("moved", call(() -> { frame.m_objShell.setBounds(40, 30, 700, 560); return null; }));
	}

	static void tracing()
	{
		SetupPOSDriver.start(() -> frame.serviceSettings());
		Shell dialog = shell("Service Settings");
		press(dialog, "Enable tracing");
		write(dialog, 0, "upos-trace.log");
		write(dialog, 1, "200");
		choose(dialog, 0, 0);
		press(dialog, "OK");
		result("entries", call(() -> {
			List<String> list = new ArrayList<>();
			for (Enumeration e = com.valvanix.pos.SetupPOS.entry.JposEntryManager.getJposEntries(); e.hasMoreElements();)
			{
				JposEntry entry = (JposEntry)e.nextElement();
				list.add(entry.getLogicalName() + ":" + entry.getPropertyValue("Upos.tracing") + "," + entry.getPropertyValue("Upos.trace.file")
					+ "," + entry.getPropertyValue("Upos.trace.max.size") + "," + entry.getPropertyValue("SupportStatistics"));
			}
			return list;
		}));
		// The entries changed, so Save writes them.
		SetupPOSDriver.start(() -> frame.save());
		press(shell("Register with JavaPOS"), "No");
	}

	static void prefs()
	{
		SetupPOSDriver.start(() -> frame.preferences());
		Shell dialog = shell("Preferences");
		result("locales", call(() -> ((org.eclipse.swt.widgets.Combo)find(dialog, org.eclipse.swt.widgets.Combo.class, null)).getItems().length));
		choose(dialog, 1, 1);
		press(dialog, "Show text in tool bar");
		press(dialog, "No");
		press(dialog, "OK");
		result("tooltext", call(() -> ((org.eclipse.swt.widgets.ToolBar)find(frame.m_objShell, org.eclipse.swt.widgets.ToolBar.class, null)).getItem(0).getText()));
	}

	static void about()
	{
		SetupPOSDriver.start(() -> frame.showAboutDialog());
		Shell dialog = shell("About SetupPOS");
		result("labels", labels(dialog));
		press(dialog, "OK");
	}

	static void add()
	{
		SetupPOSDriver.start(() -> frame.addJposEntry());
		Shell dialog = shell("Add Device");
		choose(dialog, 0, 1);
		result("defaultName", call(() -> ((org.eclipse.swt.widgets.Text)all(dialog).stream().filter(c -> c instanceof org.eclipse.swt.widgets.Text).skip(2).findFirst().get()).getText()));
		// A name in use and an empty name are refused: Next stays off.
		field(dialog, "Logical name:", "Printer1");
		result("takenNext", enabled(dialog, "Next >"));
		field(dialog, "Logical name:", "");
		result("emptyNext", enabled(dialog, "Next >"));
		field(dialog, "Logical name:", "Journal1");
		result("validNext", enabled(dialog, "Next >"));
		press(dialog, "Next >");
		press(dialog, "Serial");
		field(dialog, "Port name / address:", "/dev/ttyS1");
		press(dialog, "Finish");
		result("leaves", leaves());
		field(frame.m_objShell, "Journal folder:", new File("").getAbsolutePath() + "/ElectronicJournal/");
		result("tabs", call(() -> {
			List<String> tabs = new ArrayList<>();
			for (org.eclipse.swt.widgets.TabItem t : ((org.eclipse.swt.widgets.TabFolder)find(frame.m_objShell, org.eclipse.swt.widgets.TabFolder.class, null)).getItems()) tabs.add(t.getText());
			return tabs;
		}));
		result("freeSpace", call(() -> {
			List<org.eclipse.swt.widgets.Control> l = all(frame.m_objShell);
			for (int i = 0; i < l.size(); i++)
				if (l.get(i) instanceof Label && ((Label)l.get(i)).getText().startsWith("Free space")) return ((org.eclipse.swt.widgets.Text)l.get(i + 1)).getText();
			return null;
		}));
		SetupPOSDriver.start(() -> frame.save());
		press(shell("Register with JavaPOS"), "No");
	}

	static void edit()
	{
		select("Drawer1");
		menu("Edit", "Modify");
		call(() -> { org.eclipse.swt.widgets.TabFolder f = (org.eclipse.swt.widgets.TabFolder)find(frame.m_objShell, org.eclipse.swt.widgets.TabFolder.class, null); f.setSelection(1); return null; });
		// An Ethernet port name takes only host name characters (set by AttributeHandler).
		field(frame.m_objShell, "Port name / address:", "my printer");
		result("refused", call(() -> com.valvanix.pos.SetupPOS.entry.JposEntryManager.getJposEntry("Drawer1").getPropertyValue("PortName")));
		field(frame.m_objShell, "Port name / address:", "localhost");
		field(frame.m_objShell, "TCP port:", "9101");
		result("entry", call(() -> { JposEntry e = com.valvanix.pos.SetupPOS.entry.JposEntryManager.getJposEntry("Drawer1"); return e.getPropertyValue("PortName") + ":" + e.getPropertyValue("TcpPort"); }));
		SetupPOSDriver.start(() -> frame.save());
		press(shell("Register with JavaPOS"), "No");
	}

	static void copy()
	{
		select("Printer1");
		menu("Edit", "Copy");
		SetupPOSDriver.start(() -> frame.pasteJposEntry());
		Shell dialog = shell("Change Logical Name");
		field(dialog, "Logical name:", "Printer1");
		result("takenOK", enabled(dialog, "OK"));
		field(dialog, "Logical name:", "Printer2");
		press(dialog, "OK");
		result("pasted", leaves());
		select("Drawer1");
		// The Del key on the tree.
		retry(() -> {
			call(() -> { frame.m_objShell.forceActive(); return frame.m_objUposEntryTree.getTree().forceFocus(); });
			key(SWT.DEL);
		}, () -> !leaves().contains("Drawer1"));
		result("deleted", leaves());
		SetupPOSDriver.start(() -> frame.save());
		press(shell("Register with JavaPOS"), "No");
	}

	static void journal()
	{
		File dir = new File("ElectronicJournal");
		select("Journal1");
		// Switching Modify on asks (a Swing box that holds the UI thread until it is answered).
		menuStart("Edit", "Modify");
		javax.swing.JOptionPane box = swingBox();
		result("question", box.getMessage());
		answer(box, "CANCEL");
		result("cancelled", files(dir));
		// Switching it off asks nothing; on again asks again.
		menu("Edit", "Modify");
		menuStart("Edit", "Modify");
		answer(swingBox(), "OK");
		result("deleted", files(dir));
	}

	static List<String> files(File dir)
	{
		List<String> list = new ArrayList<>(java.util.Arrays.asList(dir.list()));
		java.util.Collections.sort(list);
		return list;
	}

	/** Logical name and property count of each entry in the file. */
	static List<String> names(String path)
	{
		XercesRegPopulator p = new XercesRegPopulator();
		p.load(path);
		List<String> list = new ArrayList<>();
		for (Enumeration e = p.getEntries(); e.hasMoreElements();)
		{
			JposEntry entry = (JposEntry)e.nextElement();
			list.add(entry.getLogicalName() + ":" + entry.getPropertyCount());
		}
		return list;
	}

	/** Selects one entry, then the other, then the first again: after each, the selected tab's page
	    fills the tab folder and its last row lies within the edit pane, without a tab clicked. */
	static void pages()
	{
		List<String> seen = new ArrayList<>();
		for (String name : new String[] { "Printer1", "Drawer1", "Printer1" })
		{
			select(name);
			seen.add(call(() -> {
				org.eclipse.swt.widgets.TabFolder f = (org.eclipse.swt.widgets.TabFolder)find(frame.m_objShell, org.eclipse.swt.widgets.TabFolder.class, null);
				org.eclipse.swt.widgets.Composite page = (org.eclipse.swt.widgets.Composite)f.getSelection()[0].getControl();
				org.eclipse.swt.widgets.Control[] rows = page.getChildren();
				org.eclipse.swt.widgets.Control last = rows[rows.length - 1];
				org.eclipse.swt.graphics.Rectangle r = display.map(page, frame.getEditComposite(), last.getBounds());
				org.eclipse.swt.graphics.Rectangle pane = frame.getEditComposite().getClientArea();
				org.eclipse.swt.graphics.Rectangle b = last.getBounds();
				boolean shown = last.isVisible() && !r.isEmpty() && page.getClientArea().contains(b.x + b.width - 1, b.y + b.height - 1)
					&& pane.contains(r.x, r.y) && pane.contains(r.x + r.width - 1, r.y + r.height - 1) && page.getBounds().equals(f.getClientArea());
				return name + " " + ((Label)rows[rows.length - 2]).getText() + (shown ? " shown" : " at " + r + " in " + pane + ", page " + page.getBounds() + " of " + f.getClientArea());
			}));
		}
		result("pages", seen);
	}

	/** Adds an Ethernet entry of each of the wizard's categories on the ports named in the file "ports",
	    the POSPrinter after choosing MSR first, and saves. */
	static void wizard() throws Exception
	{
		String[] ports = new String(java.nio.file.Files.readAllBytes(new File("ports").toPath())).split(" ");
		for (int i = 0; i < 6; i++)
		{
			SetupPOSDriver.start(() -> frame.addJposEntry());
			Shell dialog = shell("Add Device");
			if (i == 0) choose(dialog, 0, 5);
			choose(dialog, 0, i);
			press(dialog, "Next >");
			press(dialog, "Ethernet");
			field(dialog, "Port name / address:", "127.0.0.1");
			field(dialog, "TCP port:", ports[0]);
			field(dialog, "UDP port:", ports[1]);
			press(dialog, "Finish");
			if (i == 1) field(frame.m_objShell, "Journal folder:", new File("").getAbsolutePath() + "/");
		}
		SetupPOSDriver.start(() -> frame.save());
		press(shell("Register with JavaPOS"), "No");
	}

	static void exit()
	{
		SetupPOSDriver.start(() -> frame.addJposEntry());
		Shell dialog = shell("Add Device");
		press(dialog, "Next >");
		press(dialog, "Finish");
		// File > Exit asks to save; Cancel (Escape) keeps the window.
		menuStart("File", "Exit");
		boolean asked = waitFor(SetupPOSDriver::nativeDialog, 30000);
		boolean cancelled = retry(() -> key(SWT.ESC), () -> !nativeDialog());
		result("cancelled", asked && cancelled && call(() -> !frame.m_objShell.isDisposed()));
		// Yes saves and asks to register: the keys move to the last button while the pointer is
		// over the box (centred on the window).
		org.eclipse.swt.graphics.Rectangle b = call(() -> frame.m_objShell.getBounds());
		org.eclipse.swt.widgets.Event move = new org.eclipse.swt.widgets.Event();
		move.type = SWT.MouseMove;
		move.x = b.x + b.width / 2;
		move.y = b.y + b.height / 2;
		menuStart("File", "Exit");
		waitFor(SetupPOSDriver::nativeDialog, 30000);
		retry(() -> { display.post(move); for (int i = 0; i < 3; i++) key(SWT.ARROW_RIGHT); key(SWT.CR); }, () -> !nativeDialog());
		Shell register = shell("Register with JavaPOS");
		// Not press: it waits for the UI thread, which ends with the window.
		display.asyncExec(() -> find(register, org.eclipse.swt.widgets.Button.class, "Yes").notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event()));
		result("closed", waitFor(display::isDisposed, 30000));
	}

	static void usb()
	{
		SetupPOSDriver.start(() -> frame.addJposEntry());
		Shell dialog = shell("Add Device");
		press(dialog, "Next >");
		press(dialog, "USB");
		field(dialog, "Port name / address:", "ST-EP4");
		press(dialog, "Finish");
		SetupPOSDriver.start(() -> frame.save());
		press(shell("Register with JavaPOS"), "No");
	}

	/** New on a never-saved file with an added entry: Yes to saving, then Cancel in Save As. */
	static void newCancel() throws Exception
	{
		SetupPOSDriver.start(() -> frame.newFile());
		SetupPOSDriver.start(() -> frame.addJposEntry());
		Shell dialog = shell("Add Device");
		press(dialog, "Next >");
		press(dialog, "Finish");
		result("added", leaves());
		org.eclipse.swt.graphics.Rectangle b = call(() -> frame.m_objShell.getBounds());
		org.eclipse.swt.widgets.Event move = new org.eclipse.swt.widgets.Event();
		move.type = SWT.MouseMove;
		move.x = b.x + b.width / 2;
		move.y = b.y + b.height / 2;
		SetupPOSDriver.start(() -> frame.newFile());
		waitFor(SetupPOSDriver::nativeDialog, 30000);
		// Yes (the last button, as in exit), then Escape in the Save As dialog that follows.
		retry(() -> { display.post(move); for (int i = 0; i < 3; i++) key(SWT.ARROW_RIGHT); key(SWT.CR); }, () -> in("FileDialog") || !nativeDialog());
		retry(() -> key(SWT.ESC), () -> !nativeDialog());
		result("kept", leaves());
		unsavedDropped();
	}

	/** Save when the file can't be written (a folder stands at its path). */
	static void saveFail() throws Exception
	{
		java.nio.file.Path xml = new File("jpos.xml").toPath();
		java.nio.file.Files.delete(xml);
		java.nio.file.Files.createDirectory(xml);
		call(() -> { frame.enableSaveButton(); return null; });
		SetupPOSDriver.start(() -> frame.save());
		result("saveEnabled", call(() -> {
			for (MenuItem m : frame.m_objShell.getMenuBar().getItems()[0].getMenu().getItems())
				if (m.getText().replace("&", "").startsWith("Save\t")) return m.getEnabled();
			return null;
		}));
		unsavedDropped();
	}

	/** Whether the UI thread is in a method of this class (a dialog's open). */
	static boolean in(String className)
	{
		for (StackTraceElement e : ui.getStackTrace())
		{
			if (e.getClassName().endsWith("." + className)) return true;
		}
		return false;
	}

	/** Marks the entries saved, so closing at the end asks nothing. */
	static void unsavedDropped() throws Exception
	{
		java.lang.reflect.Field f = MainFrame.class.getDeclaredField("m_bIsSaved");
		f.setAccessible(true);
		call(() -> { f.set(frame, true); return null; });
	}
}
