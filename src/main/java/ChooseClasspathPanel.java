/*
 * Installer panel offering two radio buttons for where service files go: the $USER_MAGIC_FOLDER_2$
 * path or the lib folder under the install directory. The choice lives in $NEW_SERVICE_PATH$, "0"
 * for the first and "1" for lib; the first build sets it to "1", and later builds restore the
 * selection from it. setupUI stores the panel proxy and GUI service before calling createUI, which
 * rebuilds every component each time, and actionPerformed writes the variable on each click. Texts
 * are given for the en and zh_CN locales.
 */
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ChooseClasspathPanel extends CustomCodePanel implements ActionListener
{
	/**
	 * Static, so every instance of the panel shares the last service obtained.
	 */
	private static GUIAccess m_objGUIResources = null;

	private CustomCodePanelProxy m_objCustomCodePanelProxy = null;

	private ButtonGroup m_objButtonGroup = null;

	private JRadioButton m_objExtButton = null;

	private JLabel m_objExtLabel = null;

	private JRadioButton m_objEpsonButton = null;

	private JLabel m_objEpsonLabel = null;

	private JTextField m_objTitleTextField = null;

	private String ext_path = null;

	private String epson_path = null;

	/**
	 * Makes the default "1" apply only on the first build of this instance, so returning to the
	 * panel keeps the user's choice.
	 */
	private boolean m_bFirstTime = true;

	private String m_strLocale = "";

	public boolean setupUI(CustomCodePanelProxy customCodePanelProxy)
	{
		System.out.println(">>>ChooseClassPathPanel<<<");
		try
		{
			m_objCustomCodePanelProxy = customCodePanelProxy;

			m_objGUIResources = (GUIAccess) customCodePanelProxy.getService(GUIAccess.class);
			m_strLocale = (String) m_objCustomCodePanelProxy.getVariable("$INSTALLER_LOCALE$");
			createUI();
		} catch (Exception excEndFinish)
		{
			excEndFinish.printStackTrace();
		}
		// Reports success even when setup threw, after printing the stack trace.
		return true;
	}

	private void createUI()
	{
		try
		{
			// Clears components from an earlier build so repeated showings do not stack
			// duplicates.
			this.removeAll();
			m_objGUIResources.setPreviousButtonEnabled(true);

			m_objGUIResources.setNextButtonEnabled(true);
			this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
			ext_path = m_objCustomCodePanelProxy.substitute("$USER_MAGIC_FOLDER_2$");
			epson_path = m_objCustomCodePanelProxy.substitute("$USER_INSTALL_DIR$$/$") + "lib";

			if (m_bFirstTime)
			{
				m_objCustomCodePanelProxy.setVariable("$NEW_SERVICE_PATH$", "1");
				m_bFirstTime = false;
			}
			m_objButtonGroup = new ButtonGroup();
			m_objTitleTextField = new JTextField();
			// For any locale other than en and zh_CN the title field and both labels stay empty.
			if (m_strLocale.equals("en"))
			{
				m_objTitleTextField.setText("Select the path to install service files.");
			} else if (m_strLocale.equals("zh_CN"))
			{
				m_objTitleTextField.setText("\u9009\u62E9\u5B89\u88C5\u670D\u52A1\u6587\u4EF6\u7684\u8DEF\u5F84\u3002");
				m_objTitleTextField.setFont(new Font("SimSun", Font.PLAIN, 12));
			}
			m_objTitleTextField.setEditable(false);
			m_objTitleTextField.setBackground(Color.WHITE);

			m_objExtButton = new JRadioButton(ext_path, false);
			m_objExtButton.setBackground(Color.WHITE);
			m_objExtButton.addActionListener(this);
			m_objEpsonButton = new JRadioButton(epson_path, true);
			m_objEpsonButton.setBackground(Color.WHITE);
			m_objEpsonButton.addActionListener(this);
			// Only an explicit "0" selects the first option; any other value keeps the lib option
			// selected.
			if (m_objCustomCodePanelProxy.substitute("$NEW_SERVICE_PATH$").equals("0"))
			{
				m_objExtButton.setSelected(true);
				m_objEpsonButton.setSelected(false);
			}

			m_objExtLabel = new JLabel();
			m_objEpsonLabel = new JLabel();

			if (m_strLocale.equals("en"))
			{
				m_objExtLabel.setText("The default setting used for JavaPOS ADK 1.11.9 and earlier.");
			} else if (m_strLocale.equals("zh_CN"))
			{
				m_objExtLabel
						.setText("\u9ED8\u8BA4\u8BBE\u7F6E\u88AB\u7528\u4E8EJavaPOS ADK 1.11.9\u53CA\u66F4\u65E9\u7684\u7248\u672C\u3002");
				m_objExtLabel.setFont(new Font("SimSun", Font.PLAIN, 12));
			}

			m_objExtLabel.setBackground(Color.WHITE);

			if (m_strLocale.equals("en"))
			{
				m_objEpsonLabel.setText("Setting the Classpath will be required in order to use JavaPOS.");
			} else if (m_strLocale.equals("zh_CN"))
			{
				m_objEpsonLabel
						.setText("\u8981\u4F7F\u7528JavaPOS\u9700\u8981\u8BBE\u7F6EClasspath\u3002");
				m_objEpsonLabel.setFont(new Font("SimSun", Font.PLAIN, 12));
			}

			m_objEpsonLabel.setBackground(Color.WHITE);
			// The group makes the two buttons mutually exclusive.
			m_objButtonGroup.add(m_objExtButton);
			m_objButtonGroup.add(m_objEpsonButton);

			// Plain label text does not render line breaks, so these act as spacers between the
			// groups.
			JLabel objSpace1 = new JLabel("\n\n\n");
			JLabel objSpace2 = new JLabel("\n\n\n");
			JLabel objSpace3 = new JLabel("\n\n\n");
			this.add(m_objTitleTextField);
			this.add(objSpace1);
			// The lib option is shown first, above the $USER_MAGIC_FOLDER_2$ option.
			this.add(m_objEpsonButton);
			this.add(m_objEpsonLabel);
			this.add(objSpace2);
			this.add(m_objExtButton);
			this.add(m_objExtLabel);
			this.add(objSpace3);
		} catch (Exception excCreateUI)
		{
			excCreateUI.printStackTrace();
		}
	}

	/**
	 * Any locale other than zh_CN gets the English title.
	 */
	public String getTitle()
	{
		if (m_strLocale.equals("en"))
		{
			return "Set User Classpath";
		} else if (m_strLocale.equals("zh_CN"))
		{
			return "\u8BBE\u7F6E\u7528\u6237Classpath";
		}
		return "Set User Classpath";
	}

	// ActionListener
	public void actionPerformed(ActionEvent e)
	{

		// The source is compared by identity with the buttons from the latest createUI call.
		if (e.getSource() == m_objExtButton)
		{
			m_objCustomCodePanelProxy.setVariable("$NEW_SERVICE_PATH$", "0");
		} else if (e.getSource() == m_objEpsonButton)
		{
			m_objCustomCodePanelProxy.setVariable("$NEW_SERVICE_PATH$", "1");
		}
	}

}
