/*
 * Installer panel that builds a list of candidate Java VMs and lets the user pick one for the
 * install. setupUI does its work only once per process: it fetches the installer services, reads
 * the locale, builds the list, Browse button and file chooser, and leaves Next disabled. Each time
 * the panel is shown, panelIsDisplayed takes the installer's VM list and adds /usr/bin/java on
 * Linux or registry homes elsewhere. It then hands every entry to a JVMThread together with the
 * shared JList. Any selection, whether from a list click or from okToContinue, goes through
 * setJVM, which records the VM and enables Next.
 */
import com.zerog.ia.api.pub.CannotInstallJREException;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.SimpleRegistryManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ChooseJVMPanel extends CustomCodePanel
        implements ActionListener
{

    /**
     * Static, so the first setupUI call in the process does all the setup and any later instance
     * returns early. The list model, list and scroller below are also static and shared by every
     * instance.
     */
    private static boolean m_bFirstTime = true;
    final static DefaultListModel m_objModel = new DefaultListModel();
    final static JList m_objJList = new JList(m_objModel);
    final static JScrollPane m_objListScroller = new JScrollPane();
    private JButton m_objChooseAnotherButton = null;
    private javax.swing.JFileChooser m_objFolderChooser = null;
    /**
     * Candidate java executable paths. Each display replaces this with the installer's list and
     * then extends it with paths found on disk or in the registry.
     */
    private Vector m_objJVMList = new Vector();
    /**
     * Taken after all additions, so the thread loop covers installer entries and discovered
     * entries alike.
     */
    private int m_iJVMListSize = 0;
    static GUIAccess m_objGUIResources = null;
    static InstallerResources m_objInstallerResources = null;
    static CustomCodePanelProxy m_objCustomCodeProxy = null;
    static SimpleRegistryManager m_objRegistry = null;
    /**
     * Stays empty if reading the locale fails. Then both the en and zh_CN checks fail, so the
     * localized dialogs and label are skipped and the English title is used.
     */
    public String m_strLocale = "";

    public ChooseJVMPanel()
    {
    }

    public boolean setupUI(CustomCodePanelProxy customcodepanelproxy)
    {
        // A second call returns true without touching the services, the locale or the UI.
        if(!m_bFirstTime)
            return true;
        m_bFirstTime = false;
        System.out.println(">>>ChooseJVMPanel<<<");
        m_objCustomCodeProxy = customcodepanelproxy;
        m_objInstallerResources = (InstallerResources)m_objCustomCodeProxy.getService(InstallerResources.class);
        m_objGUIResources = (GUIAccess)m_objCustomCodeProxy.getService(GUIAccess.class);
        m_objRegistry = (SimpleRegistryManager)m_objCustomCodeProxy.getService(SimpleRegistryManager.class);
        // A failure to read the locale is swallowed, leaving the empty default.
        try {
            m_strLocale = (String)m_objCustomCodeProxy.getVariable("$INSTALLER_LOCALE$");
        }
        catch(Exception ex) {
        }
        // createUI must run after the proxy is stored, because it substitutes $SYSTEM_DRIVE_ROOT$
        // through it. It must also run after the locale is read so the labels match.
        createUI();
        // Status values 1 and 2 both install the bundled JRE, and any other value does nothing. An
        // install failure is only printed, and setup carries on.
        switch(m_objInstallerResources.getBundledJREStatus())
        {
            case 1:
                try
                {
                    m_objInstallerResources.installBundledJRE(true);
                }
                catch(CannotInstallJREException cannotinstalljreexception)
                {
                    System.out.println(cannotinstalljreexception);
                }
                break;

            case 2:
                try
                {
                    m_objInstallerResources.installBundledJRE(true);
                }
                catch(CannotInstallJREException cannotinstalljreexception1)
                {
                    System.out.println(cannotinstalljreexception1);
                }
                break;
        }
        // Next stays disabled until setJVM runs for some selection.
        m_objGUIResources.setNextButtonEnabled(false);
        return true;
    }

    /**
     * Runs on each display. It collects candidates, adding only paths not already listed, and then
     * starts one JVMThread per entry, each given the shared JList and this panel.
     */
    public void panelIsDisplayed() {
        System.out.println("Requesting the JVM list.");
        this.m_objJVMList = m_objInstallerResources.getJavaVMList(true, true, false);

        String strOS = this.m_objCustomCodeProxy.substitute("$prop.os.name$");
        Pattern objPatternLinux = null;
        Matcher objPatternLinuxResult = null;
        // The pattern is case-sensitive and, with leading and trailing .*, matches any os.name
        // containing Linux.
        objPatternLinux = Pattern.compile(".*Linux.*", Pattern.DOTALL);
        objPatternLinuxResult = objPatternLinux.matcher(strOS);
        String inURLFile = null;

        //判断OS是否linux
        if( objPatternLinuxResult.matches() ){
            String strSeparator = this.m_objCustomCodeProxy.substitute("$/$");
            String strJavaPath = null;
            // The canonical path follows symbolic links. For example, /usr/bin/java linked to
            // /usr/lib/jvm/jdk1.6.0_45/bin/java yields the real install location.
            final File objJavaFile = new File("/usr/bin/java");

            try {
                inURLFile = objJavaFile.getCanonicalPath();
            }
            catch(Exception ex) {
                System.out.println("Path:" + objJavaFile.getName() + " has error:" + ex.toString());
                // Returning here, or at the missing-bin check below, skips the thread loop, so no
                // installer entry is handed to a JVMThread on this display.
                return;
            }

            // lastIndexOf finds the final separator followed by bin. For the example above,
            // strJavaPath becomes /usr/lib/jvm/jdk1.6.0_45.
            int index = inURLFile.lastIndexOf(strSeparator + "bin");
            if( index == -1 ){
                return;
            }

            strJavaPath = inURLFile.substring(0, index);
            boolean bBadJVM = false;

            // Accepted only if the directory text contains jre1.6 or jdk1.6. A path such as
            // /usr/lib/jvm/java-6-openjdk would be marked bad.
            if( strJavaPath.indexOf("jre1.6") == -1 && strJavaPath.indexOf("jdk1.6") == -1 ) {
                bBadJVM = true;
            }

            if( bBadJVM ){
                // Locales other than en and zh_CN get no warning. The dialog does not stop the
                // method, so the thread loop still runs for the installer entries.
                if(this.m_strLocale.equals("en")) {
                    JOptionPane.showOptionDialog(
                            null,
                            "A valid version 1.6 JVM could not be found. If a JVM is installed, please browse to specify the java executable.",
                            "Warning",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE,
                            null,
                            new Object[]{ "Close" },
                            ""
                            );
                }
                else if(this.m_strLocale.equals("zh_CN")) {
                    JOptionPane.showOptionDialog(
                            null,
                            "无法找到一个有效的JVM1.6版本。如果已安装一个JVM，请浏览并指定可执行的Java。",
                            "注意事项",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE,
                            null,
                            new Object[]{ "关闭" },
                            ""
                            );
                }
            }
            else {
                // The canonical executable path, not its home directory, is added, and only if it
                // is not already present.
                if( !this.m_objJVMList.contains(inURLFile) ) {
                    this.m_objJVMList.add(inURLFile);
                    System.out.println("Found JVM at: " + inURLFile);
                }
            }
        }
        else {
            System.out.println("OS name: " + strOS);
            //请求不在交付路径内的JVM的任何其他可用JVM版本1.6
            String strJDKHome = null;
            String strJREHome = null;
            // Appended to each registry JavaHome. For example, C:\Program Files\Java\jdk1.6.0
            // becomes C:\Program Files\Java\jdk1.6.0\bin\java.exe.
            String strJavaBin = "\\bin\\java.exe";

            //get the JDK home to add to the list of available JVM
            try {
                // A failed lookup leaves the home null, which the checks below treat as not
                // installed.
                strJDKHome = (String)m_objRegistry.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\JavaSoft\\Java Development Kit\\1.6", "JavaHome");
            }
            catch(Exception e) {
                System.out.println("A 1.6 JDK could not be found in the Windows registry.");
            }

            //get the JRE home to add to the list of available JVM
            try {
                strJREHome = (String)m_objRegistry.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.6", "JavaHome");
            }
            catch(Exception e) {
                System.out.println("A 1.6 JRE could not be found in the Windows registry.");
            }

            // The error dialog appears only when neither key gave a value. If only one did, just
            // that home is added.
            if(strJDKHome == null && strJREHome == null)
            {
                String msg = "A valid version 1.6 JVM could not be found. If a JVM is installed, please browse to specify the java executable.";
                if(this.m_strLocale.equals("en")) {
                    JOptionPane.showOptionDialog(
                            null,
                            msg,
                            "Error",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.ERROR_MESSAGE,
                            null,
                            new Object[]{ "Close" },
                            ""
                            );
                }
                else if(this.m_strLocale.equals("zh_CN")) {
                    msg = "无法找到一个有效的JVM1.6版本。如果已安装一个JVM，请浏览并指定可执行的Java。";
                    JOptionPane.showOptionDialog(
                            null,
                            msg,
                            "错误",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.ERROR_MESSAGE,
                            null,
                            new Object[]{ "关闭" },
                            ""
                            );
                }
            }
            else {
                // contains compares by String equality, so a path the installer list already holds
                // is not added twice.
                if( strJDKHome != null && !this.m_objJVMList.contains(strJDKHome + strJavaBin)){
                    this.m_objJVMList.add(strJDKHome + strJavaBin);
                    System.out.println("Found JDK at: " + strJDKHome + strJavaBin);
                }

                if( strJREHome != null && !this.m_objJVMList.contains(strJREHome + strJavaBin) ){
                    this.m_objJVMList.add(strJREHome + strJavaBin);
                    System.out.println("Found JRE at: " + strJREHome + strJavaBin);
                }
            }
        }

        this.m_iJVMListSize = this.m_objJVMList.size();

        for(int i = 0; i < this.m_iJVMListSize; i++) {
            // The absolute path is kept as a fallback and replaced by the canonical path when that
            // resolves. A failing canonicalization therefore still passes a usable path to the
            // thread.
            final File objJavaFile = new File((String)this.m_objJVMList.get(i));
            String inURLFile2 = null;
            inURLFile2 = objJavaFile.getAbsolutePath();

            try {
                inURLFile2 = objJavaFile.getCanonicalPath();
            }
            catch(Exception ex) {
                System.out.println("Path:" + objJavaFile.getName() + " has error:" + ex.toString());
            }

            // One thread is started per candidate. The auto tag distinguishes these from the
            // browsed file in actionPerformed, which gets a user tag.
            final JVMThread objFileThread = new JVMThread(inURLFile2, this.m_objJList, this);
            objFileThread.setCaller("auto");
            new Thread(objFileThread).start();
        }
    }


    /**
     * Lays the panel out top to bottom: the locale label, the shared scrolling list and the Browse
     * button. It also prepares the file chooser that actionPerformed opens.
     */
    private void createUI()
    {
        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        if(this.m_strLocale.equals("en")) {
            // No label is added for locales other than en and zh_CN.
            add(new JLabel("Please choose a Java VM for use by JavaPOS..."));
        }
        else if (this.m_strLocale.equals("zh_CN")) {
            JLabel objChooseLabel = new JLabel("请通过JavaPOS…选择一个要使用的Java VM");
            // The Chinese label gets SimSun, a font with CJK glyphs.
            objChooseLabel.setFont(new java.awt.Font("SimSun", java.awt.Font.PLAIN, 12));
            add(objChooseLabel);
        }
        m_objListScroller.setViewportView(m_objJList);
        add(m_objListScroller);
        // The chooser opens at the system drive root and accepts files only, since the java
        // executable itself must be picked, not its folder.
        this.m_objFolderChooser = new javax.swing.JFileChooser(this.m_objCustomCodeProxy.substitute("$SYSTEM_DRIVE_ROOT$"));
        this.m_objFolderChooser.setFileSelectionMode(javax.swing.JFileChooser.FILES_ONLY);
        if(this.m_strLocale.equals("zh_CN")) {
            this.m_objChooseAnotherButton = new JButton("浏览");
        }
        else {
            this.m_objChooseAnotherButton = new JButton("Browse");
        }

        this.m_objChooseAnotherButton.addActionListener(this);
        add(this.m_objChooseAnotherButton);
        // Single selection keeps getSelectedValue to one path for setJVM and okToContinue.
        m_objJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_objJList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent listselectionevent)
            {
                // Every selection change with a selected value, not only OK, calls setJVM, so the
                // installer VM follows the highlighted entry.
                if(listselectionevent.getSource() != m_objJList)
                    return;
                // The value is null when the selection is cleared. It must not reach setJVM, which
                // would call lastIndexOf on it.
                String strValue = (String)m_objJList.getSelectedValue();
                if(strValue != null)
                    setJVM(strValue);
            }
        });
    }

    /**
     * Splits the executable path at its last separator followed by bin and, if a jre folder sits
     * beside that bin, switches to it. For example, /opt/jdk1.6/bin/java with an existing
     * /opt/jdk1.6/jre becomes /opt/jdk1.6/jre/bin/java, and $USER_MAGIC_FOLDER_1$ becomes
     * /opt/jdk1.6/jre.
     */
    public void setJVM(String inPathFile)
    {
        System.out.println("User selected=>" + inPathFile);
        String strSeparator = this.m_objCustomCodeProxy.substitute("$/$");
        int index = inPathFile.lastIndexOf(strSeparator + "bin");
        // A path with no separator followed by bin is ignored, so nothing is set and Next keeps
        // its state.
        if(index == -1)
            return;
        String binPart = inPathFile.substring(index);
        String pathPart = inPathFile.substring(0, index);
        String jrePath = pathPart + strSeparator + "jre";
        if (new File(jrePath).exists()) {
            pathPart = jrePath;
            System.out.println("JDK found; changing to JRE=>" + pathPart);
        }
        System.out.println("Set Java VM =>" + pathPart + binPart);
        // Next is enabled only here, after the installer VM and the folder variable are set.
        m_objInstallerResources.setJavaVM(pathPart + binPart);
        this.m_objCustomCodeProxy.setVariable("$USER_MAGIC_FOLDER_1$", pathPart);
        m_objGUIResources.setNextButtonEnabled(true);
    }

    /**
     * Unknown locales fall through to the English title.
     */
    public String getTitle() {
        if(this.m_strLocale.equals("en")) {
            return "Choose JVM";
        }
        else if(this.m_strLocale.equals("zh_CN")) {
            return "选择JVM";
        }

        return "Choose JVM";
    }

    /**
     * Keeps the installer on this panel until a list entry is selected. On success it reapplies
     * that entry through setJVM before allowing the move.
     */
    public boolean okToContinue() {
        System.out.println("Checking if something is selected...");
        if(m_objJList.getSelectedValue() == null) {
            System.out.println("No JVM selected in " + m_objJList.getComponentCount() + " components.");
            if(this.m_strLocale.equals("en")) {
                JOptionPane.showOptionDialog(
                        this,
                        "Please select a JVM to continue.",
                        "Error",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.ERROR_MESSAGE,
                        null,
                        new Object[]{ "Close" },
                        ""
                        );
            }
            else if(this.m_strLocale.equals("zh_CN")) {
                JOptionPane.showOptionDialog(
                        this,
                        "请选择一个JVM以继续。",
                        "错误",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.ERROR_MESSAGE,
                        null,
                        new Object[]{ "关闭" },
                        ""
                        );
            }

            // Returning false keeps the user on this panel. For locales other than en and zh_CN
            // this happens with no message.
            return false;
        }
        setJVM((String)m_objJList.getSelectedValue());
        System.out.println("JVM selected - " + m_objJList.getSelectedValue());
        return true;
    }

    /**
     * Only the Browse button is handled. An approved file is canonicalized like the auto-found
     * entries, then checked on its own JVMThread with error dialogs turned on.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        if(actionevent.getSource() == m_objChooseAnotherButton)
        {
            if(this.m_objFolderChooser.showOpenDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION)
            {
                final File fileChosen = this.m_objFolderChooser.getSelectedFile();
                String strFile = fileChosen.getAbsolutePath();

                try {
                    strFile = fileChosen.getCanonicalPath();
                }
                catch(Exception ex) {
                    System.out.println("Path:" + fileChosen.getName() + " has error:" + ex.toString());
                }

                System.out.println("File selected: " + strFile);
                final JVMThread objFileThread = new JVMThread(strFile, this.m_objJList, this);
                //通知线程显示用户的一个错误JVM的对话框
                objFileThread.setDialogOnError(true);
                if(this.m_strLocale.equals("en")) {
                    // The caller tag depends on the locale, and locales other than en and zh_CN
                    // set no tag.
                    objFileThread.setCaller("user");
                }
                else if(this.m_strLocale.equals("zh_CN")) {
                    objFileThread.setCaller("用户");
                }

                new Thread(objFileThread).start();
            }
            else
            {
                // Cancelling only logs, so the list and selection are unchanged.
                System.out.println("Open command cancelled by user.");
            }
        }
    }

}
