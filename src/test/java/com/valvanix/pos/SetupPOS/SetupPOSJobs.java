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
			pause(4000);
			shot("noaccess");
			result("access", MainFrame.getInstance().getAcesspermission());
			result("window", MainFrame.getDisplay() != null);
			return;
		}
		result("open", waitOpen(15000));
		switch (job)
		{
			case "start": start(); break;
			case "file": file(); break;
			case "view": view(); break;
			case "tracing": tracing(); break;
			case "prefs": prefs(); break;
			case "about": about(); break;
			default: throw new IllegalArgumentException(job);
		}
	}

	static void start()
	{
		shot("start");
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
		shot("saveas");
		type(dir + "/saved");
		key(SWT.CR);
		pause(1500);
		Shell register = shell("Register with JavaPOS");
		shot("register");
		press(register, "Yes");
		result("registered", PopulatorFileHandler.get());
		result("reloaded", names(dir + "/saved.xml"));
		// New empties the tree.
		SetupPOSDriver.start(() -> frame.newFile());
		result("new", leaves());
		// Open: the path is typed into the file dialog's location field.
		SetupPOSDriver.start(() -> frame.openFile());
		ctrl('l');
		type("two.xml");
		pause(500);
		shot("opendialog");
		key(SWT.CR);
		pause(1500);
		if (leaves().isEmpty())
		{
			// The first Enter may only take the field's completion.
			key(SWT.CR);
			pause(1500);
		}
		result("opened", leaves());
		shot("opened");
		// Closing with unsaved changes asks first: the window stays open while the box is up
		// and after Cancel (Escape).
		call(() -> { frame.enableSaveButton(); return null; });
		display.asyncExec(() -> frame.m_objShell.close());
		pause(1500);
		shot("asksave");
		key(SWT.ESC);
		pause(1000);
		result("askedOnClose", call(() -> !frame.m_objShell.isDisposed()));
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
		shot("view");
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
		shot("tracing");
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
	}

	static void prefs()
	{
		SetupPOSDriver.start(() -> frame.preferences());
		Shell dialog = shell("Preferences");
		result("locales", call(() -> ((org.eclipse.swt.widgets.Combo)find(dialog, org.eclipse.swt.widgets.Combo.class, null)).getItems().length));
		choose(dialog, 1, 1);
		press(dialog, "Show text in tool bar");
		press(dialog, "No");
		shot("prefs");
		press(dialog, "OK");
		shot("prefs-after");
		result("tooltext", call(() -> ((org.eclipse.swt.widgets.ToolBar)find(frame.m_objShell, org.eclipse.swt.widgets.ToolBar.class, null)).getItem(0).getText()));
	}

	static void about()
	{
		SetupPOSDriver.start(() -> frame.showAboutDialog());
		Shell dialog = shell("About SetupPOS");
		shot("about");
		result("labels", labels(dialog));
		press(dialog, "OK");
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
}
