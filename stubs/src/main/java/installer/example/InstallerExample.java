/*
 * Runs the custom actions, rules and panels in one process with no installer and no person
 * present. The arguments seed the shared variable map. Actions then install in array order, or
 * uninstall in reverse order with --uninstall, and the rules are evaluated. Each panel is then
 * shown while a daemon thread polls the open dialogs every 300 ms: it answers each file chooser
 * with the next --pick path, cancelling once the queue is empty, and clicks the first button of
 * any other dialog. After each step the variables that changed are printed.
 */
package installer.example;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.CustomCodeRule;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * Does the installer's part for the custom code of 001_part: seeds the installer variables from
 * its arguments, runs each action's install (or, with --uninstall, each action's uninstall),
 * evaluates each rule and shows each panel in a wizard window, printing the variables each step
 * sets. A scripted user presses the panels' buttons, answers each file chooser with the next
 * --pick path and closes each message box.
 *
 * usage: InstallerExample [--uninstall] [--pick=PATH]... NAME=value...
 */
public class InstallerExample
{
	static final String[] ACTIONS = { "DetermineInstallType", "InstallerVersionAction", "SetUnitPackageInfoAction",
			"SetJVMBitness", "CheckReleaseNotes", "UpdateJposLocationAction", "AddBaseHref", "AddUninstallFileRule",
			"EpsonFoldersAction" };
	static final String[] RULES = { "SingleExecutableRule", "MultiExecutablesRule", "WriteT81ToSetupPOSRule",
			"WriteTMOLDtoSetupPOSRule", "CheckUserAdminRule", "CheckAPDVersionRule" };
	static final String[] PANELS = { "IntroPanel", "ChooseLocationPanel", "ChooseClasspathPanel", "ChooseJVMPanel",
			"JposLocationPanel", "SilentSummaryPanel" };

	private static final Map<String, Object> s_mapVariables = new HashMap<String, Object>();
	private static final Deque<String> s_queuePicks = new ArrayDeque<String>();

	public static void main(String[] args) throws Exception
	{
		boolean bUninstall = false;
		for (String strArg : args)
		{
			if (strArg.equals("--uninstall"))
				bUninstall = true;
			else if (strArg.startsWith("--pick="))
				s_queuePicks.add(strArg.substring(7));
			else if (strArg.indexOf('=') > 0)
				seed(strArg.substring(0, strArg.indexOf('=')), strArg.substring(strArg.indexOf('=') + 1));
		}
		System.out.println("== seeded");
		print("Seeded", new TreeMap<String, Object>(), new TreeMap<String, Object>(s_mapVariables));

		if (bUninstall)
		{
			UninstallerProxy objProxy = new UninstallerProxy(s_mapVariables);
			for (int i = ACTIONS.length - 1; i >= 0; i--)
			{
				CustomCodeAction objAction = (CustomCodeAction)create(ACTIONS[i]);
				Map<String, Object> mapBefore = new TreeMap<String, Object>(s_mapVariables);
				System.out.println("== uninstall " + ACTIONS[i] + " (" + objAction.getUninstallStatusMessage() + ")");
				try
				{
					objAction.uninstall(objProxy);
				}
				catch (InstallException e)
				{
					System.out.println("   " + e.getClass().getSimpleName() + ": " + e.getMessage());
				}
				print(ACTIONS[i], mapBefore, s_mapVariables);
			}
			System.exit(0);
		}

		InstallerProxy objProxy = new InstallerProxy(s_mapVariables);
		for (String strName : ACTIONS)
		{
			CustomCodeAction objAction = (CustomCodeAction)create(strName);
			Map<String, Object> mapBefore = new TreeMap<String, Object>(s_mapVariables);
			System.out.println("== install " + strName + " (" + objAction.getInstallStatusMessage() + ")");
			try
			{
				objAction.install(objProxy);
			}
			catch (InstallException e)
			{
				System.out.println("   " + e.getClass().getSimpleName() + ": " + e.getMessage());
			}
			print(strName, mapBefore, s_mapVariables);
		}

		for (String strName : RULES)
		{
			CustomCodeRule objRule = (CustomCodeRule)create(strName);
			objRule.setRuleProxy(objProxy);
			System.out.println("== rule " + strName + " = " + objRule.evaluateRule());
		}

		ExampleHost objHost = new ExampleHost();
		CustomCodePanelProxy objPanelProxy = new CustomCodePanelProxy(s_mapVariables, new HashMap<String, String>(),
				objHost);
		Thread objUser = new Thread(InstallerExample::answerDialogs);
		objUser.setDaemon(true);
		objUser.start();
		for (String strName : PANELS)
		{
			CustomCodePanel objPanel = (CustomCodePanel)create(strName);
			Map<String, Object> mapBefore = new TreeMap<String, Object>(s_mapVariables);
			boolean bShown = objHost.show(objPanel, objPanelProxy);
			System.out.println("== panel " + strName + " \"" + objPanel.getTitle() + "\" setupUI=" + bShown);
			if (!bShown)
				continue;
			String strVM = objHost.getJavaVM();
			userSteps(strName, objPanel, objPanelProxy);
			Thread.sleep(500);
			System.out.println("   Previous " + (objHost.isPreviousButtonEnabled() ? "on" : "off") + ", Next "
					+ (objHost.isNextButtonEnabled() ? "on" : "off") + (objHost.wentNext() ? ", left by goNext" : ""));
			if (strName.equals("SilentSummaryPanel"))
			{
				print(strName, mapBefore, s_mapVariables);
				System.out.println("   pressing Done");
				SwingUtilities.invokeAndWait(() -> click(objPanel, AbstractButton.class, b -> "Done".equals(b.getText())));
			}
			System.out.println("   okToContinue=" + objHost.next(objPanel));
			if (objHost.getJavaVM() != null && !objHost.getJavaVM().equals(strVM))
				System.out.println("   installer Java VM: " + objHost.getJavaVM());
			print(strName, mapBefore, s_mapVariables);
		}
		System.exit(0);
	}

	/** What the user does on each panel. */
	private static void userSteps(String strName, CustomCodePanel objPanel, CustomCodePanelProxy objProxy) throws Exception
	{
		switch (strName)
		{
			case "IntroPanel":
				onEdt(() -> click(objPanel, AbstractButton.class, b -> "Generate silent install".equals(b.getText())));
				break;
			case "ChooseLocationPanel":
			case "ChooseJVMPanel":
				onEdt(() -> click(objPanel, AbstractButton.class, b -> "Browse".equals(b.getText())));
				break;
			case "ChooseClasspathPanel":
				String strExt = objProxy.substitute("$USER_MAGIC_FOLDER_2$");
				onEdt(() -> click(objPanel, AbstractButton.class, b -> strExt.equals(b.getText())));
				break;
			case "JposLocationPanel":
				onEdt(() -> click(objPanel, AbstractButton.class, b -> b.getText().startsWith("Use existing")));
				onEdt(() -> click(objPanel, AbstractButton.class, b -> "Browse".equals(b.getText())));
				break;
		}
		if (strName.equals("ChooseJVMPanel"))
		{
			// the probe threads add the VMs they accept; wait for one to be selected
			for (int i = 0; i < 100 && selected(objPanel) == null; i++)
				Thread.sleep(100);
		}
	}

	/** The scripted user of the dialogs: file choosers get the next --pick path, message boxes are closed. */
	private static void answerDialogs()
	{
		while (true)
		{
			try
			{
				Thread.sleep(300);
				for (Window objWindow : Window.getWindows())
				{
					if (!(objWindow instanceof JDialog) || !objWindow.isShowing())
						continue;
					Thread.sleep(300);
					JFileChooser objChooser = find((JDialog)objWindow, JFileChooser.class, c -> true);
					if (objChooser != null)
					{
						String strPick = s_queuePicks.poll();
						System.out.println("   user picks " + strPick);
						SwingUtilities.invokeAndWait(() -> {
							if (strPick == null)
								objChooser.cancelSelection();
							else
							{
								objChooser.setSelectedFile(new File(strPick));
								objChooser.approveSelection();
							}
						});
					}
					else
					{
						System.out.println("   user closes message box \"" + ((JDialog)objWindow).getTitle() + "\"");
						SwingUtilities.invokeAndWait(() -> click((JDialog)objWindow, AbstractButton.class, b -> true));
					}
				}
			}
			catch (Exception e)
			{
				System.out.println("   " + e);
			}
		}
	}

	private static Object selected(CustomCodePanel objPanel)
	{
		JList objList = find(objPanel, JList.class, l -> true);
		return objList == null ? null : objList.getSelectedValue();
	}

	private static void seed(String strName, String strValue)
	{
		// the installer's registry search gives the component count as a number
		s_mapVariables.put(strName, strName.equals("REG_COMPONENT_COUNT") ? (Object)Integer.valueOf(strValue) : strValue);
	}

	private static Object create(String strClass) throws Exception
	{
		return Class.forName(strClass).getDeclaredConstructor().newInstance();
	}

	private static void onEdt(Runnable objStep) throws Exception
	{
		SwingUtilities.invokeAndWait(objStep);
	}

	private static <T extends Component> void click(Container objRoot, Class<T> objClass, Predicate<T> objWhich)
	{
		T objButton = find(objRoot, objClass, objWhich);
		if (objButton != null)
			((AbstractButton)objButton).doClick();
	}

	private static <T extends Component> T find(Container objRoot, Class<T> objClass, Predicate<T> objWhich)
	{
		for (Component objChild : objRoot.getComponents())
		{
			if (objClass.isInstance(objChild) && objWhich.test(objClass.cast(objChild)))
				return objClass.cast(objChild);
			if (objChild instanceof Container)
			{
				T objFound = find((Container)objChild, objClass, objWhich);
				if (objFound != null)
					return objFound;
			}
		}
		return null;
	}

	private static void print(String strStep, Map<String, Object> mapBefore, Map<String, Object> mapAfter)
	{
		for (Map.Entry<String, Object> objEntry : new TreeMap<String, Object>(mapAfter).entrySet())
		{
			Object objOld = mapBefore.get(objEntry.getKey());
			if (!mapBefore.containsKey(objEntry.getKey()) || (objOld == null ? objEntry.getValue() != null : !objOld.equals(objEntry.getValue())))
				System.out.println("   $" + objEntry.getKey() + "$ = " + objEntry.getValue());
		}
	}
}
