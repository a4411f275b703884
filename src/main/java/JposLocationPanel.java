/*
 * Shows a check box that controls whether a file chooser for jpos.xml can be used. setupUI stores
 * the proxy and services in static fields, reads the installer locale, then calls createUI to
 * rebuild the components. The chooser starts disabled. itemStateChanged enables or disables it as
 * the box is toggled and writes "true" or "false" to $MODIFY_JPOS_LOCATION$. The chooser is given
 * the proxy and the variable name $JPOS_XML_LOCATION$.
 */
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallerResources;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

public class JposLocationPanel extends CustomCodePanel implements ItemListener
{
	/**
	 * Static, so shared by all instances; itemStateChanged uses it to write
	 * $MODIFY_JPOS_LOCATION$.
	 */
	private static CustomCodePanelProxy m_objCustomCodeProxy = null;
    private static GUIAccess m_objGUIResources = null;
    private static InstallerResources m_objInstallerResources = null;
    private JCheckBox m_objCheckBox = null;
    FileChooserPanel m_objFileChooser = null;    
    /**
     * "zh_CN" gets the Chinese check box, chooser and title; any other value gets English.
     */
    private String m_strLocale = "";

	public boolean setupUI(CustomCodePanelProxy objCustomCodeProxy)
	{
	    System.out.println(">>>JposLocationPanel<<<");
	    
	    m_objCustomCodeProxy = objCustomCodeProxy;
	    m_objInstallerResources = (InstallerResources) objCustomCodeProxy.getService(InstallerResources.class);
	    m_objGUIResources = (GUIAccess) objCustomCodeProxy.getService(GUIAccess.class);
	    try
	    {
	        m_strLocale = (String)m_objCustomCodeProxy.getVariable("$INSTALLER_LOCALE$");
	    } 
	    catch(Exception ex)
	    {
	        //Do nothing... the previous locale value is kept if INSTALLER_LOCALE cannot be read.
	    }

	    createUI();
	    
	    return true;
	}
	
	private void createUI()
	{
		// Removing the old components first means a repeat setupUI call does not stack a second
		// check box and chooser.
		removeAll();
		m_objGUIResources.setPreviousButtonEnabled(false);
		// Both navigation buttons are disabled whenever the panel is built.
		m_objGUIResources.setNextButtonEnabled(false);

		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		add(new JLabel("\n\n\n"));
		// "zh_CN" gets the Chinese check box and chooser; every other locale gets the English ones.
		if ( !m_strLocale.equals("zh_CN") )
	    {
		m_objCheckBox = new JCheckBox("Use existing jpos.xml file");		
	    }
	    else if ( m_strLocale.equals("zh_CN") )
	    {
	    	m_objCheckBox = new JCheckBox("\u4F7F\u7528\u73B0\u6709\u7684jpos.xml\u6587\u4EF6");
	    	m_objCheckBox.setFont( new Font( "SimSun", Font.PLAIN, 12 ) ); 
	    }
		m_objCheckBox.setBackground(Color.WHITE);
		m_objCheckBox.addItemListener(this);
		if ( !m_strLocale.equals("zh_CN") )
	    {
		m_objFileChooser = new FileChooserPanel(m_objCustomCodeProxy, "Location for jpos.xml file:", "jpos.xml", "$JPOS_XML_LOCATION$");
	    }
	    else if ( m_strLocale.equals("zh_CN") )
	    {
	    	// Chinese - "jpos.xml file location"
	    	m_objFileChooser = new FileChooserPanel(m_objCustomCodeProxy, "jpos.xml\u6587\u4EF6\u7684\u4F4D\u7F6E\uFF1A", "jpos.xml", "$JPOS_XML_LOCATION$");
	    	m_objFileChooser.setFont( new Font( "SimSun", Font.PLAIN, 12 ) );
	    }
	    
		m_objFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Disabled to match the unchecked box. A new JCheckBox fires no item event, so
		// $MODIFY_JPOS_LOCATION$ is only written after the user toggles it.
		m_objFileChooser.setEnabled(false);

		add(m_objCheckBox);
		add(m_objFileChooser);
	}

	public String getTitle()
	{
		// "en" and any locale other than "zh_CN" get the same English title.
		if( m_strLocale.equals("en") )
		{
			return "Location for jpos.xml";
		}
		else if ( m_strLocale.equals("zh_CN") )
    	{
    		// Chinese - "Location for jpos.xml"
    		return "jpos.xml\u7684\u4f4d\u7f6e";
    	}
    	else
    	{
    		return "Location for jpos.xml";	    		
    	}
	}
	
	/**
	 * Each toggle keeps the chooser's enabled state and $MODIFY_JPOS_LOCATION$ in step with the
	 * box.
	 */
	public void itemStateChanged(ItemEvent e)
   {
       // The source is check box, check the selection.
       if (e.getItemSelectable() == m_objCheckBox)
       {
           // The check box is selected
           if (e.getStateChange() == ItemEvent.SELECTED)
           {
               System.out.println("Check box button selected");
	       m_objFileChooser.setEnabled(true);
	       
	       // Set a variable in the installer for future use.
	       m_objCustomCodeProxy.setVariable("$MODIFY_JPOS_LOCATION$", "true");
           }
           else // The check box is not selected.
           {
               System.out.println("Check box button not selected");
	       m_objFileChooser.setEnabled(false);
	       
	       // Set a variable in the installer for future use.
	       m_objCustomCodeProxy.setVariable("$MODIFY_JPOS_LOCATION$", "false");
           }
       }
   }

}
