/*
 * A labelled Swing row that lets an installer panel pick a folder and stores the choice in an
 * installer variable through a CustomCodePanelProxy. The constructor reads the current value of
 * that variable, or the base folder if it is unset, into a read-only text field. The Browse and
 * Restore buttons both route to actionPerformed, which updates the field and the variable together
 * so they stay in step.
 */
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class FileChooserPanel extends JPanel implements ActionListener
{
    private JFileChooser m_objFolderChooser = null;
    private JTextField m_objTextField = null;
    private JButton m_objRestoreButton = null;
    private JButton m_objChooseButton = null;

    private CustomCodePanelProxy m_objCustomCodePanelProxy = null;
    private String m_strBaseFolder = null;
    private String m_strVariableName = null;

    public static final int FILES_ONLY = JFileChooser.FILES_ONLY;
    public static final int DIRECTORIES_ONLY = JFileChooser.DIRECTORIES_ONLY;
    public static final int FILES_AND_DIRECTORIES = JFileChooser.FILES_AND_DIRECTORIES;

    private String m_strLocale = "";
    /**
     * All four arguments must be non-null; otherwise only a message is printed and none of the
     * child components or fields are set, though the other methods use them.
     */
    public FileChooserPanel(CustomCodePanelProxy customCodePanelProxy, String strLabelName, String strBaseFolder, String strVariableName)
    {
        if(   (customCodePanelProxy != null)
            && (strLabelName != null)
            && (strBaseFolder != null)
            && (strVariableName != null) 
          )
        {
            m_objCustomCodePanelProxy = customCodePanelProxy;
            m_strBaseFolder = strBaseFolder;
            m_strVariableName = strVariableName;

            // If reading the locale fails, m_strLocale stays "" and the English labels are used.
            try
            {
              m_strLocale = (String) m_objCustomCodePanelProxy.getVariable("$INSTALLER_LOCALE$");
            }
            catch (Exception e)
            {
            }

            m_objFolderChooser = new JFileChooser(m_strBaseFolder);
            // Selection starts as directories only; setFileSelectionMode can widen it later.
            m_objFolderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

            JLabel objLabel = new JLabel(strLabelName);
            objLabel.setFont(new Font("Dialog", Font.BOLD, 12));

            // Windows gets a 40-column field and every other OS gets 30.
            String strOS = System.getProperty("os.name");
            if(strOS.startsWith("Windows"))
            {
                m_objTextField = new JTextField(40);
            }
            else
            {
                m_objTextField = new JTextField(30);
            }

            m_objTextField.setHorizontalAlignment(SwingConstants.LEADING);
            m_objTextField.setFont(new Font("sansSerif", Font.PLAIN, 11));

            Object objVariable = m_objCustomCodePanelProxy.getVariable(m_strVariableName);
            // An unset variable shows the base folder, but the variable itself stays unset until a
            // button writes it.
            if(objVariable == null)
            {
                objVariable = strBaseFolder;
            }

            m_objTextField.setText(objVariable.toString());
            // Putting the caret at position 0 shows the start of a long path instead of its end.
            m_objTextField.getCaret().setDot(0);
            m_objTextField.setEditable(false);
            // The field is read-only, so an Enter press reaches actionPerformed with a source that
            // matches neither button and has no effect.
            m_objTextField.addActionListener(this);

            // Any locale other than zh_CN falls back to the English labels
            if("zh_CN".equals(m_strLocale))
            {
                m_objRestoreButton = new JButton("还原默认设置");
                m_objRestoreButton.setFont(new Font("SimSun", Font.PLAIN, 12));
            }
            else
            {
                m_objRestoreButton = new JButton("Restore Default");
            }
            m_objRestoreButton.addActionListener(this);

            if("zh_CN".equals(m_strLocale))
            {
                m_objChooseButton = new JButton("浏览");
            }
            else
            {
                m_objChooseButton = new JButton("Browse");
            }
            m_objChooseButton.addActionListener(this);

            setLayout(new FlowLayout());
            add(objLabel);
            add(m_objTextField);
            add(m_objRestoreButton);
            add(m_objChooseButton);

            setBackground(Color.white);
        }
        else
        {
            System.out.println("Null parameter found for the FileChooserPanel.");
        }
    }

    /**
     * Any mode other than the three constants is silently ignored, leaving the previous mode in
     * place.
     */
    public void setFileSelectionMode(int iMode)
    {
        if((iMode == FILES_ONLY) || (iMode == DIRECTORIES_ONLY) || (iMode == FILES_AND_DIRECTORIES))
        {
            m_objFolderChooser.setFileSelectionMode(iMode);
        }
    }

    public void actionPerformed(ActionEvent objActionEvent)
    {
        // Sources are matched by reference, so only these two buttons trigger any change.
        if(objActionEvent.getSource() == m_objChooseButton)
        {
            int iReturnVal = m_objFolderChooser.showOpenDialog(this);
            // Cancel or an error leaves both the text field and the installer variable unchanged.
            if(iReturnVal == JFileChooser.APPROVE_OPTION) 
            {
                File objFile = m_objFolderChooser.getSelectedFile();
                System.out.println("Folder selected: " + objFile.getAbsolutePath());
                m_objTextField.setText(objFile.getAbsolutePath());
                // The absolute path is written to the field and the variable together, so the
                // shown value matches what the installer will use.
                m_objCustomCodePanelProxy.setVariable(m_strVariableName, objFile.getAbsolutePath());
            } 
            else 
            {
                System.out.println("Open command cancelled by user.");
            }
        }
        else if(objActionEvent.getSource() == m_objRestoreButton)
        {
            System.out.println("Restoring shortcut to " + m_strBaseFolder);
            // Restore writes the base folder to the variable even when it was previously unset.
            m_objTextField.setText(m_strBaseFolder);
            m_objTextField.getCaret().setDot(0);
            m_objCustomCodePanelProxy.setVariable(m_strVariableName, m_strBaseFolder);
        }
    }

    /**
     * Enabling or disabling the panel is passed on to each child control, so a disabled panel
     * cannot change the variable.
     */
    public void setEnabled(boolean boolEnabled)
    {
        super.setEnabled(boolEnabled);
        m_objFolderChooser.setEnabled(boolEnabled);
        m_objTextField.setEnabled(boolEnabled);
        m_objRestoreButton.setEnabled(boolEnabled);
        m_objChooseButton.setEnabled(boolEnabled);
    }
}
