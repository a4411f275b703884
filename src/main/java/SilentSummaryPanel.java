/*
 * Shows a final panel telling the user where silent.properties was written and how to run the
 * silent installer, in Chinese for the zh_CN locale and in English otherwise. setupUI stores the
 * proxy, looks up the GUI and resource services, and then createUI builds the label and the Done
 * button. actionPerformed ends the installer when that button is pressed. The proxy and services
 * sit in static fields, so they are shared by every instance and hold whatever the last setupUI
 * call set.
 */
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallerResources;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

public class SilentSummaryPanel extends CustomCodePanel implements ActionListener
{
	private static CustomCodePanelProxy m_objCustomCodeProxy = null;

	private static GUIAccess  m_objGUIResources = null;
	private static InstallerResources m_objInstallerResources = null;

	JLabel   objText = null;
	JButton  objExitButton = null;
	private String m_strLocale = "";


	/**
	 * Implements setupUI method of CustomCodePanel
	 */
	 public boolean setupUI(CustomCodePanelProxy ip)
	{
		System.out.println(">>>SilentSummaryPanel<<<");
		m_objCustomCodeProxy = ip;

		m_objInstallerResources = (InstallerResources) m_objCustomCodeProxy.getService(InstallerResources.class);

		m_objGUIResources = (GUIAccess) m_objCustomCodeProxy.getService(GUIAccess.class);

		// A failed lookup is swallowed and leaves the locale empty, which selects English.
		try
		{
			m_strLocale = (String)m_objCustomCodeProxy.getVariable("$INSTALLER_LOCALE$");
		}
		catch(Exception ex){}

		createUI();
		return true;
	}

	private void createUI()
	{
		// Clearing first keeps repeated setupUI calls from stacking duplicate widgets. Next is
		// disabled so Done is the only way forward.
		removeAll();
		m_objGUIResources.setNextButtonEnabled(false);

 		FlowLayout objLayout = new FlowLayout();
		setLayout(objLayout);

		// silent.properties is expected in the directory the installer was launched from.
		String strInstallDir = m_objCustomCodeProxy.substitute("$INSTALLER_LAUNCH_DIR$$/$");
		String strFilename = strInstallDir + "silent.properties";

		// "zh_CN" builds the Chinese label and button; every other locale uses English.
		if(!"zh_CN".equals(m_strLocale))
		{
			objText = new JLabel("<html><body><p>" +
                                        "The silent installation file(silent.properties) has been created." +
                                        "<BR><BR>" +
                                        "The file is located at " + strFilename + "." +
                                        "Run the installer with \'-f silent.properties\' parameters to execute the silent installer." +
                                        "</p>" +
                                        "<BR><BR><BR>" +
                                        "<p>" +
                                        "Press the \'Next\' button to complete the generation of silent installer." +
                                        "</p>"+
                                        "</body></html>");
			objExitButton = new JButton("Done");
		}
		else if(m_strLocale.equals("zh_CN"))
		{
			objText = new JLabel("<html><body><p>" +
                                        "无提示安装文件已创建（silent.properties）。" +
                                        "<BR><BR>" +
                                        "此文件位于" + strFilename + "." +
                                        "用‘-f silent.properties’参数运行此安装程序来执行无提示安装程序。" +
                                        "</p>" +
                                        "<BR><BR><BR>" +
                                        "<p>" +
                                        "按[下一步]按钮完成无提示安装的生成。" +
                                        "</p>"+
                                        "</body></html>");
			// The Chinese label is drawn in SimSun at 12 point, while the English label keeps the
			// default font.
			objText.setFont(new Font("SimSun", Font.PLAIN, 12));
			objExitButton = new JButton("完成");
		}

		// Both branches assign objExitButton; a null locale takes the first branch, because
		// "zh_CN".equals(null) is false.
		objExitButton.addActionListener(this);

		add(objText);
		add(new JLabel("\n\n\n\n"));
		add(objExitButton);
		validate();
	}

	public void actionPerformed(ActionEvent eb)
	{
		// abortInstallation(0) is called only for the button built in createUI.
		if (eb.getSource() == objExitButton)
		{
			m_objCustomCodeProxy.abortInstallation(0);
		}
 	}
}
