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
