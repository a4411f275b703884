/*
 * Installer panel that shows folder pickers for the features chosen for install. Each setupUI call
 * rebuilds the panel from $CHOSEN_INSTALL_FEATURE_LIST$. The Services feature adds a picker tied
 * to $USER_MAGIC_FOLDER_2$, and any of SetupPOS, Health, Doc or Samples adds pickers for
 * $USER_INSTALL_DIR$ and $USER_SHORTCUTS$. Default folders are read once and kept in static
 * fields.
 */
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import javax.swing.BoxLayout;

public class ChooseLocationPanel extends CustomCodePanel
{
	/**
	 * Static and filled only while null, so the first substituted value is reused on every later
	 * rebuild in the process.
	 */
	private static String strServicesDefaultFolder = null;
	private static String m_strOthersDefaultFolder = null;
	private static String m_strShortcutDefaultFolder = null;

	private CustomCodePanelProxy m_objCustomCodeProxy = null;
	private String m_strLocale = "";

	public boolean setupUI(CustomCodePanelProxy customcodepanelproxy)
	{
		this.m_objCustomCodeProxy = customcodepanelproxy;

		try {
			m_strLocale = (String)this.m_objCustomCodeProxy.getVariable("$INSTALLER_LOCALE$");
		}
  		catch(Exception ex) {
		}
		System.out.println(">>>ChooseLocationPanel<<<");

		String strFeatureList = customcodepanelproxy.substitute("$CHOSEN_INSTALL_FEATURE_LIST$");
		// Returning false before removeAll leaves any earlier contents in place.
		if(strFeatureList == null)
			return false;
		removeAll();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// indexOf matches substrings, so any feature name containing Services also qualifies.
		if(strFeatureList.indexOf("Services") != -1)
		{
			if(strServicesDefaultFolder == null)
				strServicesDefaultFolder = customcodepanelproxy.substitute("$USER_MAGIC_FOLDER_2$");
			String strServicesLocation = this.m_objCustomCodeProxy.getValue("CustomCode.ChooseLocationPanel.Service.Title");
			System.out.println(strServicesDefaultFolder);
			// Any locale but zh_CN, including an empty one, gets English labels. The else branch
			// is reached only for zh_CN.
			if(!"zh_CN".equals(this.m_strLocale)) {
				add(new FileChooserPanel(customcodepanelproxy, "Folder Location for JavaPOS Service:", strServicesDefaultFolder, "$USER_MAGIC_FOLDER_2$"));
			}
			else if (this.m_strLocale.equals("zh_CN")) {
				final FileChooserPanel fcp1 = new FileChooserPanel(customcodepanelproxy, "JavaPOS服务的文件夹位置：", strServicesDefaultFolder, "$USER_MAGIC_FOLDER_2$");
				fcp1.setFont(new java.awt.Font("SimSun", java.awt.Font.PLAIN, 12));
				add(fcp1);
			}
		}
		
		// A match on any one of the four names adds both the install-folder picker and the
		// shortcut picker.
		if(strFeatureList.indexOf("SetupPOS") != -1 || strFeatureList.indexOf("Health") != -1 || strFeatureList.indexOf("Doc") != -1 || strFeatureList.indexOf("Samples") != -1)
		{
			if(m_strOthersDefaultFolder == null)
				m_strOthersDefaultFolder = customcodepanelproxy.substitute("$USER_INSTALL_DIR$");
			String strHealthLocation = this.m_objCustomCodeProxy.getValue("CustomCode.ChooseLocationPanel.OtherModule.Title");
			if(!"zh_CN".equals(this.m_strLocale)) {
				add(new FileChooserPanel(customcodepanelproxy, "Folder Location for other modules:", m_strOthersDefaultFolder, "$USER_INSTALL_DIR$"));
			}
			else if(this.m_strLocale.equals("zh_CN")) {
				final FileChooserPanel fcp1 = new FileChooserPanel(customcodepanelproxy, "其他模块的文件夹位置：", m_strOthersDefaultFolder, "$USER_INSTALL_DIR$");
				fcp1.setFont(new java.awt.Font("SimSun", java.awt.Font.PLAIN, 12));
				add(fcp1);
			}

			if(m_strShortcutDefaultFolder == null)
				m_strShortcutDefaultFolder = customcodepanelproxy.substitute("$USER_SHORTCUTS$");
			String strShortcutLocation = this.m_objCustomCodeProxy.getValue("CustomCode.ChooseLocationPanel.Shortcut.Title");
			
			if(!"zh_CN".equals(this.m_strLocale)) {
				add(new FileChooserPanel(customcodepanelproxy, "Shortcut folder:", m_strShortcutDefaultFolder, "$USER_SHORTCUTS$"));
			}
			else if(this.m_strLocale.equals("zh_CN")) {
				final FileChooserPanel fcp1 = new FileChooserPanel(customcodepanelproxy, "快捷文件夹：", m_strShortcutDefaultFolder, "$USER_SHORTCUTS$");
				fcp1.setFont(new java.awt.Font("SimSun", java.awt.Font.PLAIN, 12));
				add(fcp1);
			}
		}

		return true;
	}

	public String getTitle() {
		if(this.m_strLocale.equals("en")) {
			return "Choose folder location";
		}
		else if(this.m_strLocale.equals("zh_CN")) {
			return "选择文件夹位置";
		}

		return "Choose folder location";
	}
	
}
