/*
 * Builds the installer's introduction screen and handles its four buttons. setupUI stores the
 * proxy and GUI service, reads the installer locale, then calls createUI. createUI rebuilds the
 * panel as an HTML welcome label above the four buttons, in Chinese for "zh_CN" and in English
 * otherwise. The panel listens to all four buttons, so actionPerformed tells them apart by event
 * source. Two buttons build a locale-specific path under user.dir and pass it to show. One opens a
 * web page. The last sets $USER_MAGIC_FOLDER7$ to "true" and advances to the next panel.
 */
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallerResources;

import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Intro panel with buttons for release notes, install manual, the Adobe Reader page and silent
 * install. Buttons and text are built in Chinese for "zh_CN" and in English for any other locale.
 */
public class IntroPanel extends CustomCodePanel implements ActionListener
{
    /**
     * Static, so every IntroPanel instance shares it; setupUI sets it, and actionPerformed and
     * show use it to read and write installer variables.
     */
    private static CustomCodePanelProxy m_objCustomCodeProxy = null;
    /**
     * Used by createUI to disable Previous and Next, and by the silent button to move to the next
     * panel.
     */
    private static GUIAccess m_objGUIResources = null;
    private static InstallerResources m_objInstallerResources = null;
    /**
     * Each createUI call creates new buttons, and actionPerformed compares the event source
     * against these fields by identity.
     */
    JButton objNotesButton = null;
    JButton objManualButton = null;
    JButton objSilentButton = null;
    JButton objAdobeReaderButton = null;
    /**
     * Never null after setupUI, which turns a null variable into ""; "zh_CN" selects the Chinese
     * text, and "en", "" and any other value select English.
     */
    private String m_strLocale = "";

    //Overridden methods
    public boolean setupUI(CustomCodePanelProxy objCustomCodeProxy)
    {
        System.out.println(">>>IntroPanel<<<");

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
        // Replacing null with "" keeps the later m_strLocale.equals calls from throwing
        // NullPointerException; "" then gives the English UI.
        if (m_strLocale == null)
        {
            m_strLocale = "";
        }

        // Runs last because it reads both the locale and the GUI service set above.
        createUI();
        return true;
    }

    private void createUI()
    {
        // Clears the components from an earlier setupUI call, so a repeat call does not add a
        // second label and button set.
        removeAll();
        m_objGUIResources.setPreviousButtonEnabled(false);
        m_objGUIResources.setNextButtonEnabled(false);

        // The label and the buttons stack top to bottom in the order they are added.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        // "zh_CN" creates Chinese buttons and any other locale creates English ones, so the four
        // addActionListener calls below always have buttons.
        if (!m_strLocale.equals("zh_CN") )
        {
        objNotesButton = new JButton("View Release Notes");
        objManualButton = new JButton("View Installation Manual (requires Adobe Reader\u00AE)");
        objAdobeReaderButton = new JButton("Get Adobe Reader \u00AE");
        objSilentButton = new JButton("Generate silent install");	
        }
        else if (m_strLocale.equals("zh_CN") )
        {
            objNotesButton = new JButton("\u67E5\u770B\u53D1\u884C\u8BF4\u660E");
            // Only the Chinese components get an explicit 12-point plain font; the English ones
            // keep the default font.
            objNotesButton.setFont( new Font( "SimSun", Font.PLAIN, 12 ) ); 
            objManualButton = new JButton("\u67E5\u770B\u5B89\u88C5\u624B\u518C\uFF08\u9700\u8981Adobe Reader\u00AE\uFF09");
            objManualButton.setFont( new Font( "SimSun", Font.PLAIN, 12 ) ); 
            objAdobeReaderButton = new JButton("\u83B7\u53D6Adobe Reader\u00AE");
            objAdobeReaderButton.setFont( new Font( "SimSun", Font.PLAIN, 12 ) ); 
            objSilentButton = new JButton("\u751F\u6210\u65E0\u63D0\u793A\u5B89\u88C5");	        
            objSilentButton.setFont( new Font( "SimSun", Font.PLAIN, 12 ) ); 
        }
        
        // One listener serves all four buttons; actionPerformed works out which one was clicked.
        objNotesButton.addActionListener(this);
        objManualButton.addActionListener(this);
        objAdobeReaderButton.addActionListener(this);
        objSilentButton.addActionListener(this);

        // The installer replaces $PRODUCT_NAME$ with the product name, which is spliced into the
        // label text.
        String strProductName = m_objCustomCodeProxy.substitute("$PRODUCT_NAME$");
    
        if (!m_strLocale.equals("zh_CN") )
        {
        // Because the text starts with <html>, the JLabel renders it as HTML, so each <BR><BR>
        // leaves a blank line between paragraphs.
        add(new JLabel("<html><body>" +
		       	"InstallAnywhere will guide you through the installation of " +
			strProductName +
			". It is strongly recommended that you quit all programs before continuing with this installation.<BR><BR>" +
			"Click the 'Next' button to proceed to the next screen. If you want to change something on a previous screen, " +
			"click the 'Previous' button. You may cancel this installation at any time by clicking the 'Cancel' button." +
			"<BR><BR>It is required that the user reads the Release Notes first.<BR><BR>" +
			"</body></html>"));
        }
        else if ( m_strLocale.equals("zh_CN") )
        {
        	JLabel label = new JLabel("<html><body>" +
        			"InstallAnywhere\u5C06\u6307\u5BFC\u60A8\u5B8C\u6210" +
            		strProductName +
        			"\u7684\u5B89\u88C5\u3002\u5F3A\u70C8\u63A8\u8350\u60A8\u5728\u7EE7\u7EED\u5B89\u88C5\u4E4B\u524D\u9000\u51FA\u6240\u6709\u7A0B\u5E8F\u3002<BR><BR>" +
        			"\u5355\u51FB[\u4E0B\u4E00\u6B65]\u6309\u94AE\u7EE7\u7EED\u4E0B\u4E00\u5C4F\u5E55\u7684\u64CD\u4F5C\u3002\u5982\u679C\u60A8\u8981\u66F4\u6539\u4E0A\u4E00\u4E2A\u5C4F\u5E55\u7684\u5185\u5BB9\uFF0C\u8BF7\u5355\u51FB[\u4E0A\u4E00\u6B65]\u6309\u94AE\u3002" +
        			"\u901A\u8FC7\u5355\u51FB[\u53D6\u6D88]\u6309\u94AE\u53EF\u4EE5\u968F\u65F6\u53D6\u6D88\u6B64\u5B89\u88C5\u3002<BR><BR>\u7528\u6237\u9700\u8981\u9996\u5148\u9605\u8BFB\u53D1\u884C\u8BF4\u660E\u3002<BR><BR>" +
        	   		"</body></html>");
        	label.setFont( new Font( "SimSun", Font.PLAIN, 12 ) ); 
        	 add(label);
        }
        // Added after the label, so the buttons appear beneath the welcome text.
        add(objNotesButton);
        add(objManualButton);
        add(objAdobeReaderButton);
        add(objSilentButton);
    }
    
    /**
     * Only "zh_CN" gets the Chinese title; "en", "" and every other locale get "Introduction".
     */
    public String getTitle()
    {
    	if ( m_strLocale.equals("en") )
    	{
    		return "Introduction";
    	}
    	else if ( m_strLocale.equals("zh_CN") )
    	{
    		// Chinese - "\u7b80\u4ecb" - Introduction
    		return "\u7b80\u4ecb";
    	}
    	else
    	{ // fail over
    		return "Introduction";	    		
    	}
    }
    
    /**
     * Every click first resets $USER_MAGIC_FOLDER7$ to "false", so the variable stays "true" only
     * when the silent button was the last one clicked.
     */
    public void actionPerformed(ActionEvent e)
    {
	// Need to reset the magic value
	m_objCustomCodeProxy.setVariable("$USER_MAGIC_FOLDER7$", "false");
	    
	if( e.getSource() == objNotesButton )
	{
	    // $/$ expands to the platform file separator. For example, a user.dir of /opt/setup gives
	    // /opt/setup/ReleaseNotes_SC.txt for "zh_CN" and /opt/setup/ReleaseNotes.txt for "en" or
	    // any other locale.
	    String strlocation = m_objCustomCodeProxy.substitute("$prop.user.dir$");
	    String strSlash = m_objCustomCodeProxy.substitute("$/$");
	    if ( strlocation == null ) System.out.println( "strlocation == null" );
	    String tmpLocation = strlocation + strSlash + "ReleaseNotes" ;	  
	    if ( m_strLocale.equals("en") )
	    {
	    	strlocation = tmpLocation + ".txt";
	    }
	    else if ( m_strLocale.equals("zh_CN") )
	    {
	    	strlocation = tmpLocation + "_SC.txt";
	    }
	    else
	    { // fail over
	    	strlocation = tmpLocation + ".txt";	    		
	    }
	    
	    System.out.println("Launching release notes - " + strlocation );
	    // The return value is ignored; show reports failures itself with a dialog or a printed
	    // message.
	    show(strlocation);
		
	}
	else if( e.getSource() == objManualButton  )
	{
		//PDF install manual
		String strlocation = m_objCustomCodeProxy.substitute("$prop.user.dir$");
	    String strSlash = m_objCustomCodeProxy.substitute("$/$");
	    if ( strlocation == null ) System.out.println( "strlocation == null" );
	    // Same path rule as the release notes, with a PDF suffix: InstallManual_SC.pdf for
	    // "zh_CN", InstallManual.pdf otherwise.
	    String tmpLocation = strlocation + strSlash + "InstallManual" ;	  
	    if ( m_strLocale.equals("en") )
	    {
	    	strlocation = tmpLocation + ".pdf";
	    }
	    else if ( m_strLocale.equals("zh_CN") )
	    {
	    	strlocation = tmpLocation + "_SC.pdf";
	    }
	    else
	    { // fail over
	    	strlocation = tmpLocation + ".pdf";	    		
	    }
		
		System.out.println("Launching Manual - " + strlocation);
	    show(strlocation);
	}
	else if( e.getSource() == objSilentButton  )
	{
		//Silent button - set a magic value and go to the next panel.
		System.out.println("silent button");
		m_objCustomCodeProxy.setVariable("$USER_MAGIC_FOLDER7$", "true");
		// Moves to the next panel even though createUI left the Next button disabled.
		m_objGUIResources.goNext();
	}
	else if( e.getSource() == objAdobeReaderButton  )
	{
		System.out.println("AdobeReader button");
		try
		{
		    // An os.name starting with "Windows" takes the cmd route; every other system runs
		    // show.sh from user.dir with the URL as its argument.
		    String operatingSystem = System.getProperty("os.name");
		    
		    if( operatingSystem.startsWith("Windows") )
		    {
			// cmd /c start hands the URL to the system's default handler; the process is not
			// waited on, so no error dialog can follow on Windows.
			Runtime.getRuntime().exec(new String[]{"cmd", "/c", "start", "http://www.adobe.com/products/acrobat/readermain.html"});
		    }
				else
				{
				    // try to open the page using the shell script
				    String shellCommand = m_objCustomCodeProxy.substitute("$prop.user.dir$") + "/show.sh";
				    // waitFor makes the script executable before it is launched on the next line.
				    Runtime.getRuntime().exec(new String[]{"chmod", "a+x", shellCommand}).waitFor();
				    Process viewer=Runtime.getRuntime().exec(new String[]{shellCommand, "http://www.adobe.com/products/acrobat/readermain.html"});
						
				    //check if the process was executed successfully
				    Thread.sleep(200);
				    // Read after a 200 ms pause. If the script is still running, exitValue throws
				    // IllegalThreadStateException, which the outer catch prints, and no dialog
				    // appears.
				    int exitStatus=viewer.exitValue();
				    if (exitStatus!=0)
				    {
						System.out.println("Exit value was " + exitStatus);
						try {
							// Only "en" and "zh_CN" get a dialog; other locales, including "",
							// only see the printed exit value.
							if ( m_strLocale.equals("en") )
							{
								JOptionPane.showOptionDialog(this, "File viewer not found. \nFile located at:\nhttp://www.adobe.com/products/acrobat/readermain.html",  "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, new Object[]{"OK"}, "");
							}
							else if ( m_strLocale.equals("zh_CN") )
							{
								JOptionPane.showOptionDialog(this, "\u672A\u627E\u5230\u6587\u4EF6\u67E5\u770B\u5668\u3002\n\u6587\u4EF6\u4F4D\u4E8E\uFF1A\nhttp://www.adobe.com/products/acrobat/readermain.html",  "\u6CE8\u610F\u4E8B\u9879", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, new Object[]{"\u786E\u5B9A"}, "");
							}
						} catch (HeadlessException he)
						{
						    // Printing the HeadlessException lets the click handler return
						    // normally when no display is available.
						    System.out.println(he);
						}
				    }
					}
				}
		catch(Exception exception)
		{
		    System.out.println(exception);
		}
	}
    }

    /**
     * Returns false only when the non-Windows viewer script has already exited with a non-zero
     * status after 200 ms. Every other outcome returns true, including a caught exception.
     */
    public boolean show(String file)
   {
       try
				{
				    String operatingSystem = System.getProperty("os.name");
				    
				    if( operatingSystem.startsWith("Windows") )
				    {
							// Quoting the path keeps a path with spaces as a single argument to
							// cmd, which opens it with the associated program; true is returned
							// without checking the result.
							Runtime.getRuntime().exec(new String[]{"cmd", "/c", "\""+file+"\""});
			return true;
				    }
				    else
				    {
						// try to show the text file using the shell script
						String shellCommand = m_objCustomCodeProxy.substitute("$prop.user.dir$") + "/show.sh";
						Runtime.getRuntime().exec(new String[]{"chmod", "a+x", shellCommand}).waitFor();
						// The file path is passed to the script as its first argument.
						Process viewer=Runtime.getRuntime().exec(new String[]{shellCommand, file});
						
						//check if the process was executed successfully
						Thread.sleep(200);
						// A script that has not finished after the 200 ms sleep makes exitValue
						// throw, which leads to the catch below and a true result.
						int exitStatus=viewer.exitValue();
						if (exitStatus==0)
						{
							//Success
							return true;
						}
						else
						{
							System.out.println("Exit value was " + exitStatus);
							try {
								if ( m_strLocale.equals("en") )
								{
							// A single custom option object gives the dialog one button, even
							// though YES_NO_OPTION is passed.
							JOptionPane.showOptionDialog(this, "File viewer not found. \nFile located at:\n" + file,  "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, new Object[]{"OK"}, "");
								}
								else if ( m_strLocale.equals("zh_CN") )
								{
								JOptionPane.showOptionDialog(this, "\u672A\u627E\u5230\u6587\u4EF6\u67E5\u770B\u5668\u3002\n\u6587\u4EF6\u4F4D\u4E8E\uFF1A\n" + file,  "\u6CE8\u610F\u4E8B\u9879", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, new Object[]{"\u786E\u5B9A"}, "");
								}
							} catch (HeadlessException he)
							{
						    System.out.println(he);
							}

							return false;
						}
				    }
				}
		catch(Exception exception)
		{
		    // Catches IOException, InterruptedException and IllegalThreadStateException from the
		    // launch steps, prints them, and falls through to return true.
		    System.out.println(exception);
		}
		// Failures while launching the viewer are treated as success
		return true;
   }
}
