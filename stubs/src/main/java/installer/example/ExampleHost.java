package installer.example;

import com.zerog.ia.api.pub.CannotInstallJREException;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.SimpleRegistryManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the installer itself (the host of the custom code): a wizard window that shows one
 * custom panel at a time under its title with Previous and Next buttons, and the services a panel
 * asks its proxy for. It offers no bundled JRE, knows the Java VM it runs on, and has no Windows
 * registry.
 */
public class ExampleHost implements GUIAccess, InstallerResources, SimpleRegistryManager
{
	private JFrame m_objFrame = null;
	private final JLabel m_objTitle = new JLabel();
	private final JButton m_objPrevious = new JButton("Previous");
	private final JButton m_objNext = new JButton("Next");
	private volatile boolean m_bGoNext = false;
	private volatile String m_strJavaVM = null;

	/** The wizard window, made when it is first needed (a panel alone needs no display). */
	public JFrame getFrame()
	{
		if (m_objFrame == null)
		{
			m_objFrame = new JFrame();
			JPanel objButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			objButtons.add(m_objPrevious);
			objButtons.add(m_objNext);
			m_objFrame.getContentPane().add(m_objTitle, BorderLayout.NORTH);
			m_objFrame.getContentPane().add(objButtons, BorderLayout.SOUTH);
			m_objFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		}
		return m_objFrame;
	}

	/**
	 * Runs setupUI and, when it gives true, shows the panel in the wizard and runs
	 * panelIsDisplayed. Returns setupUI's answer.
	 */
	public boolean show(CustomCodePanel objPanel, CustomCodePanelProxy objProxy) throws Exception
	{
		boolean[] bShown = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			m_bGoNext = false;
			setPreviousButtonEnabled(true);
			setNextButtonEnabled(true);
			bShown[0] = objPanel.setupUI(objProxy);
			if (bShown[0])
			{
				JFrame objFrame = getFrame();
				BorderLayout objLayout = (BorderLayout)objFrame.getContentPane().getLayout();
				if (objLayout.getLayoutComponent(BorderLayout.CENTER) != null)
				{
					objFrame.getContentPane().remove(objLayout.getLayoutComponent(BorderLayout.CENTER));
				}
				objFrame.getContentPane().add(objPanel, BorderLayout.CENTER);
				m_objTitle.setText(objPanel.getTitle());
				objFrame.setTitle(objPanel.getTitle());
				objFrame.setSize(new Dimension(640, 420));
				objFrame.validate();
				objFrame.setVisible(true);
			}
		});
		if (bShown[0])
		{
			SwingUtilities.invokeAndWait(objPanel::panelIsDisplayed);
		}
		return bShown[0];
	}

	/** Next pressed: asks the panel whether it may be left. */
	public boolean next(CustomCodePanel objPanel) throws Exception
	{
		boolean[] bOk = new boolean[1];
		SwingUtilities.invokeAndWait(() -> bOk[0] = objPanel.okToContinue());
		return bOk[0];
	}

	public boolean isPreviousButtonEnabled()
	{
		return m_objPrevious.isEnabled();
	}

	public boolean isNextButtonEnabled()
	{
		return m_objNext.isEnabled();
	}

	/** Whether the shown panel left itself through goNext. */
	public boolean wentNext()
	{
		return m_bGoNext;
	}

	/** The VM a panel chose through setJavaVM, null when none. */
	public String getJavaVM()
	{
		return m_strJavaVM;
	}

	// GUIAccess
	public void setPreviousButtonEnabled(boolean bEnabled)
	{
		m_objPrevious.setEnabled(bEnabled);
	}

	public void setNextButtonEnabled(boolean bEnabled)
	{
		m_objNext.setEnabled(bEnabled);
	}

	public void goNext()
	{
		m_bGoNext = true;
	}

	// InstallerResources
	public int getBundledJREStatus()
	{
		return 0;
	}

	public void installBundledJRE(boolean bWait) throws CannotInstallJREException
	{
		throw new CannotInstallJREException("No JRE is bundled with this installer.");
	}

	public Vector getJavaVMList(boolean bFirst, boolean bSecond, boolean bThird)
	{
		Vector<String> objList = new Vector<String>();
		File objJava = new File(System.getProperty("java.home"), "bin" + File.separator + "java");
		if (objJava.exists())
		{
			objList.add(objJava.getPath());
		}
		return objList;
	}

	public void setJavaVM(String strJavaExecutable)
	{
		m_strJavaVM = strJavaExecutable;
	}

	// SimpleRegistryManager
	public Object getRegistryKeyValue(String strKey, String strValueName)
	{
		return null;
	}
}
