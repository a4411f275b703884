package com.valvanix.pos.SetupPOS;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Test helper run in its own JVM (started by MainFrameTest in a scratch folder, under Xvfb): it
 * starts SetupPOS.main and plays one job on the running program from a second thread, the way a
 * user would (menu actions, dialog buttons, keys typed into file dialogs), printing "RESULT k=v".
 */
public class SetupPOSDriver
{
	static MainFrame frame;
	static Display display;
	static Thread ui;

	public static void main(String[] args) throws Exception
	{
		final String job = args[0];
		ui = Thread.currentThread();
		Thread player = new Thread(() -> {
			try
			{
				SetupPOSJobs.play(job);
			}
			catch (Throwable e)
			{
				result("error", e.toString());
				e.printStackTrace();
			}
			finally
			{
				System.out.flush();
				// Closes the window the way the user does; a question box left open ends the JVM.
				if (display != null && !display.isDisposed())
				{
					display.asyncExec(() -> { if (!frame.m_objShell.isDisposed()) frame.m_objShell.close(); });
					waitFor(display::isDisposed, 30000);
				}
				System.out.println("END");
				System.exit(0);
			}
		});
		player.setDaemon(true);
		player.start();
		SetupPOS.main(new String[0]);
		player.join(20000);
		System.out.println("END");
		System.exit(0);
	}

	static void result(String key, Object value)
	{
		System.out.println("RESULT " + key + "=" + value);
	}

	/** Waits until the main window shows. */
	static boolean waitOpen(long ms)
	{
		return waitFor(() -> {
			Display d = MainFrame.getDisplay();
			if (d == null || d.isDisposed()) return false;
			display = d;
			frame = MainFrame.getInstance();
			return call(() -> frame.m_objShell != null && frame.m_objShell.isVisible());
		}, ms);
	}

	/** Polls the condition until it holds (true) or the time is up (false). */
	static boolean waitFor(BooleanSupplier condition, long ms)
	{
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end) return false;
			pause(50);
		}
		return true;
	}

	/** Whether a native dialog (file dialog, message box) is up: the UI thread is in its GTK loop. */
	static boolean nativeDialog()
	{
		for (StackTraceElement e : ui.getStackTrace())
		{
			if (e.getMethodName().endsWith("dialog_run")) return true;
		}
		return false;
	}

	/** Plays the keys, again while the condition doesn't hold: keys typed before the dialog has the
	    keyboard are lost (a busy machine). The native dialog's focus can't be asked: the UI thread is in it. */
	static boolean retry(Runnable keys, BooleanSupplier done)
	{
		for (int i = 0; i < 5; i++)
		{
			pause(500);
			keys.run();
			if (waitFor(done, 10000)) return true;
		}
		return false;
	}

	/** Waits until the UI thread has run the actions queued before (or runs a dialog they opened). */
	static void settle()
	{
		call(() -> null);
	}

	static void pause(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** Runs on the UI thread and waits for the answer. */
	static <T> T call(Callable<T> c)
	{
		AtomicReference<T> ref = new AtomicReference<>();
		AtomicReference<Exception> err = new AtomicReference<>();
		display.syncExec(() -> {
			try
			{
				ref.set(c.call());
			}
			catch (Exception e)
			{
				err.set(e);
			}
		});
		if (err.get() != null)
		{
			throw new RuntimeException(err.get());
		}
		return ref.get();
	}

	/** Starts a user action on the UI thread without waiting (it may open a modal dialog). */
	static void start(Runnable r)
	{
		display.asyncExec(r);
		settle();
	}

	/** Types text and keys into whatever window has the keyboard (native file dialogs included). */
	static void type(String text)
	{
		for (char c : text.toCharArray())
		{
			post(c, 0);
		}
	}

	/** Ctrl plus a letter, e.g. ctrl('l') for a file dialog's location field. */
	static void ctrl(char c)
	{
		Event down = new Event();
		down.type = SWT.KeyDown;
		down.keyCode = SWT.CTRL;
		display.post(down);
		post(c, 0);
		Event up = new Event();
		up.type = SWT.KeyUp;
		up.keyCode = SWT.CTRL;
		display.post(up);
	}

	static void key(int keyCode)
	{
		post((char)0, keyCode);
	}

	private static void post(char c, int keyCode)
	{
		for (int type : new int[] { SWT.KeyDown, SWT.KeyUp })
		{
			Event e = new Event();
			e.type = type;
			e.character = c;
			e.keyCode = keyCode;
			display.post(e);
			pause(15);
		}
	}

	/** The SWT dialog shell with this title, waiting for it to show. */
	static Shell shell(String title)
	{
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end;)
		{
			Shell s = call(() -> {
				for (Shell sh : display.getShells())
				{
					for (Shell c : sh.getShells())
					{
						if (!c.isDisposed() && title.equals(c.getText()) && c.isVisible()) return c;
					}
					if (title.equals(sh.getText()) && sh.isVisible() && sh != frame.m_objShell) return sh;
				}
				return null;
			});
			if (s != null) return s;
			pause(100);
		}
		throw new IllegalStateException("no dialog " + title);
	}

	/** Presses the button with this text in the composite. */
	static void press(Composite parent, String text)
	{
		display.asyncExec(() -> {
			Button b = (Button)find(parent, Button.class, text);
			if ((b.getStyle() & SWT.CHECK) != 0) b.setSelection(!b.getSelection());
			if ((b.getStyle() & SWT.RADIO) != 0)
			{
				for (Control c : b.getParent().getChildren()) if (c instanceof Button && (c.getStyle() & SWT.RADIO) != 0) ((Button)c).setSelection(false);
				b.setSelection(true);
			}
			b.notifyListeners(SWT.Selection, new Event());
		});
		settle();
	}

	/** Picks a menu item the way a click does (a check item flips, a radio item gets selected). */
	static void menu(String menu, String item)
	{
		menuStart(menu, item);
		settle();
	}

	/** Picks a menu item without waiting: its action may open a Swing box that holds the UI thread. */
	static void menuStart(String menu, String item)
	{
		display.asyncExec(() -> {
			for (MenuItem top : frame.m_objShell.getMenuBar().getItems())
			{
				if (!plain(top.getText()).equals(menu)) continue;
				for (MenuItem m : top.getMenu().getItems())
				{
					if (!plain(m.getText()).startsWith(item)) continue;
					if ((m.getStyle() & SWT.CHECK) != 0) m.setSelection(!m.getSelection());
					if ((m.getStyle() & SWT.RADIO) != 0)
					{
						for (MenuItem o : top.getMenu().getItems()) if ((o.getStyle() & SWT.RADIO) != 0) o.setSelection(false);
						m.setSelection(true);
					}
					m.notifyListeners(SWT.Selection, new Event());
					return;
				}
			}
			throw new IllegalStateException("no menu " + menu + " > " + item);
		});
	}

	/** The Swing option box (JOptionPane) that is up and not answered yet (an answered one may still
	    be showing for a moment), waiting for it to show. */
	static JOptionPane swingBox()
	{
		AtomicReference<JOptionPane> box = new AtomicReference<>();
		waitFor(() -> {
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isShowing())
				{
					JOptionPane pane = (JOptionPane)((JDialog)w).getContentPane().getComponent(0);
					if (pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) box.set(pane);
				}
			}
			return box.get() != null;
		}, 30000);
		if (box.get() == null) throw new IllegalStateException("no Swing box");
		return box.get();
	}

	/** Clicks the box's button with this text, then waits until the UI thread has gone on. */
	static void answer(JOptionPane box, String button)
	{
		try
		{
			SwingUtilities.invokeAndWait(() -> {
				for (Component c : swing(box)) if (c instanceof JButton && button.equals(((JButton)c).getText())) ((JButton)c).doClick();
			});
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		settle();
	}

	private static List<Component> swing(Container parent)
	{
		List<Component> list = new ArrayList<>();
		for (Component c : parent.getComponents())
		{
			list.add(c);
			if (c instanceof Container) list.addAll(swing((Container)c));
		}
		return list;
	}

	private static String plain(String text)
	{
		return text.replace("&", "");
	}

	/** Picks entry index of the n-th combo box in the composite. */
	static void choose(Composite parent, int n, int index)
	{
		display.asyncExec(() -> {
			int i = 0;
			for (Control c : all(parent))
			{
				if (c instanceof Combo && i++ == n)
				{
					((Combo)c).select(index);
					c.notifyListeners(SWT.Selection, new Event());
				}
			}
		});
		settle();
	}

	/** Puts text into the n-th text field of the composite. */
	static void write(Composite parent, int n, String text)
	{
		display.asyncExec(() -> {
			int i = 0;
			for (Control c : all(parent))
			{
				if (c instanceof Text && i++ == n) ((Text)c).setText(text);
			}
		});
		settle();
	}

	static List<String> labels(Composite parent)
	{
		return call(() -> {
			List<String> texts = new ArrayList<>();
			for (Control c : all(parent)) if (c instanceof Label) texts.add(((Label)c).getText());
			return texts;
		});
	}

	static Control find(Composite parent, Class<?> type, String text)
	{
		for (Control c : all(parent))
		{
			if (type.isInstance(c) && (text == null || text.equals(c instanceof Button ? ((Button)c).getText() : c instanceof Label ? ((Label)c).getText() : null)))
				return c;
		}
		throw new IllegalStateException("no " + type.getSimpleName() + " " + text);
	}

	static List<Control> all(Composite parent)
	{
		List<Control> list = new ArrayList<>();
		for (Control c : parent.getChildren())
		{
			list.add(c);
			if (c instanceof Composite) list.addAll(all((Composite)c));
		}
		return list;
	}

	/** Clicks the tree leaf with this name. */
	static void select(String name)
	{
		display.asyncExec(() -> {
			TreeItem item = find(frame.m_objUposEntryTree.getTree().getItems(), name);
			frame.m_objUposEntryTree.getTree().setSelection(item);
			Event e = new Event();
			e.item = item;
			frame.m_objUposEntryTree.getTree().notifyListeners(SWT.Selection, e);
		});
		settle();
	}

	private static TreeItem find(TreeItem[] items, String name)
	{
		for (TreeItem i : items)
		{
			if (i.getItemCount() == 0 && i.getText().equals(name)) return i;
			TreeItem found = find(i.getItems(), name);
			if (found != null) return found;
		}
		return null;
	}

	/** Types into the text field that follows the label (the dynamic pages' grid). */
	static void field(Composite parent, String label, String text)
	{
		display.asyncExec(() -> {
			List<Control> list = all(parent);
			for (int i = 0; i < list.size(); i++)
			{
				if (list.get(i) instanceof Label && label.equals(((Label)list.get(i)).getText()))
				{
					for (int j = i + 1; j < list.size(); j++)
					{
						if (list.get(j) instanceof Text)
						{
							// Typing happens in the focused field.
							parent.getShell().forceActive();
							list.get(j).forceFocus();
							((Text)list.get(j)).setText(text);
							return;
						}
					}
				}
			}
			throw new IllegalStateException("no field " + label);
		});
		settle();
	}

	static boolean enabled(Composite parent, String button)
	{
		return call(() -> find(parent, Button.class, button).getEnabled());
	}

	/** The texts of the tree's leaves, in tree order. */
	static List<String> leaves()
	{
		return call(() -> {
			List<String> names = new ArrayList<>();
			collect(frame.m_objUposEntryTree.getTree().getItems(), names);
			return names;
		});
	}

	private static void collect(TreeItem[] items, List<String> names)
	{
		for (TreeItem i : items)
		{
			if (i.getItemCount() == 0) names.add(i.getText());
			else collect(i.getItems(), names);
		}
	}
}
