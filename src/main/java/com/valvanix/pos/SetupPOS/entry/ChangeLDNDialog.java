/*
 * Opens a modal dialog that edits the logical device name of a given JposEntry and returns true
 * only when OK closed it. show() builds the shell with OK and Cancel buttons and a status bar,
 * binds a new UIParent to the entry, and registers this object as its validation and page
 * listener. It then parses ChangeLDNDialog.xml into the UIParent and fires page event 0, which
 * makes pagesUpdated render the first child page into m_objComposite. Validation events set the
 * status text and enable or disable OK. The result leaves the anonymous button listeners through a
 * one-element array.
 */
package com.valvanix.pos.SetupPOS.entry;

import com.valvanix.pos.SetupPOS.MainFrame;
import com.valvanix.pos.SetupPOS.dynamic.DynamicUIParser;
import com.valvanix.pos.SetupPOS.dynamic.LayoutManager;
import com.valvanix.pos.SetupPOS.dynamic.UIParent;
import com.valvanix.pos.SetupPOS.dynamic.events.EntryValidationEvent;
import com.valvanix.pos.SetupPOS.dynamic.events.EntryValidationListener;
import com.valvanix.pos.SetupPOS.dynamic.events.PageEvent;
import com.valvanix.pos.SetupPOS.dynamic.events.PageListener;
import com.valvanix.pos.SetupPOS.dynamic.ui.UIPage;
import com.valvanix.pos.SetupPOS.prop.ImageHelper;
import com.valvanix.pos.SetupPOS.prop.Localize;
import com.valvanix.pos.SetupPOS.prop.SetupPOSProps;
import com.valvanix.pos.SetupPOS.util.JarHelper;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.io.InputStream;
import java.util.EventObject;

import jpos.config.JposEntry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ChangeLDNDialog implements PageListener, EntryValidationListener
{
	/**
	 * Color owned by the dialog: disposed when replaced in setStatusbarColor and when show()
	 * finishes.
	 */
	private Color 		m_objColor 				= null;
	private Label		m_objLabelStatusBar		= null;
	private UIPage 		m_objUIPage				= null;
	private Composite	m_objComposite			= null;
	/**
	 * Fixed dialog size of 400 by 200, also used as the status bar width; the centering offsets of
	 * 200 and 100 are half of these values.
	 */
	private final static int	m_iWidth			= 400;
	private final static int	m_iHeight			= 200;
	
	private Button			m_objButtonOK		= null;
	final Localize			m_objLocalize 		= Localize.getInstance();
	final MainFrame			m_objMainFrame		= MainFrame.getInstance();

	/**
	 * Blocks until the dialog is closed and returns the flag set by the OK or Cancel listener; a
	 * null entry is rejected at once.
	 */
	public boolean show(JposEntry objJposEntry) throws SetupPOSException
 	{
		if (objJposEntry == null)
			throw new SetupPOSException("objJposEntry is null");
		final		ImageHelper	objImageHelper	   	= ImageHelper.getInstance();
		GridLayout				objGridLayout		= null;
		GridData				objGridData			= null;
		Composite				objCompositeButtons	= null;
		GridLayout				objGridLayoutButton	= null;
		Button					objButtonCancel		= null;
		// Local and final so the anonymous button listeners can dispose it.
		final Shell				m_objShell;
		Composite 				objComposite 		= null;
		
		m_objShell = new Shell(m_objMainFrame.getWindow(), SWT.TITLE | SWT.CLOSE | SWT.APPLICATION_MODAL);
		/*
		 * ---------------- setImage of window object ----------------
		 */				
        try
        {
        	// A missing icon is only logged, and the image helper is always released.
        	m_objShell.setImage(objImageHelper.getImage("pos.png"));
        }
        catch (SetupPOSException objException)
        {
        	Log.error(objException);
        }        
        finally
        {
        	objImageHelper.release();
        }
		
		UIParent UIParent = null;
		// One-element array so the anonymous listeners can write the result; it starts false, so
		// closing through the title bar returns false.
		final boolean[] returnValue = new boolean[1];
		returnValue[0] = false;
		
        try
        {
        	UIParent = new UIParent();
        	UIParent.setJposEntry(objJposEntry);
        	m_objShell.setLayout(new GridLayout());
        	m_objShell.setText(m_objLocalize.getString("ChangeLogicalName"));
			m_objComposite = new Composite(m_objShell, SWT.NONE);
			objGridData = new GridData();
			objGridData.grabExcessHorizontalSpace = true;
			objGridData.grabExcessVerticalSpace = true;
			objGridData.horizontalAlignment = GridData.FILL;
			objGridData.verticalAlignment = GridData.FILL;
			m_objComposite.setLayoutData(objGridData);
			objCompositeButtons = new Composite(m_objShell, SWT.NONE);
			objGridLayoutButton = new GridLayout();
			objGridLayoutButton.numColumns = 2;
			objCompositeButtons.setLayout(objGridLayoutButton);
			objCompositeButtons.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

			m_objButtonOK = new Button(objCompositeButtons, SWT.NONE);
			m_objButtonOK.setText(m_objLocalize.getString("OK"));
			m_objButtonOK.setSelection(true);
			m_objButtonOK.addSelectionListener(
				new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent objSelectionEvent)
					{
						// Sets the result before disposing, because dispose ends the event loop
						// and show() returns right after.
						returnValue[0] = true;
						m_objShell.dispose();
					}					
				}
			);
			objButtonCancel = new Button(objCompositeButtons, SWT.NONE);
			objButtonCancel.setText(m_objLocalize.getString("Cancel"));
			objButtonCancel.addSelectionListener(
					new SelectionAdapter()
					{
						public void widgetSelected(SelectionEvent objSelectionEvent)
						{
							returnValue[0] = false;
							m_objShell.dispose();
						}					
					}
				);
			objComposite = new Composite(m_objShell, SWT.NONE);
			objGridLayout = new GridLayout();
			objGridLayout.marginHeight = 1;
			objComposite.setLayout(objGridLayout);
			m_objLabelStatusBar = new Label(objComposite, SWT.SINGLE);

            objGridData = new GridData();
            objGridData.widthHint = m_iWidth;
            m_objLabelStatusBar.setLayoutData(objGridData);

            try
            {
            	setStatusBarText(m_objLocalize.getString("LogicalNameValid"));
            }
            catch (SetupPOSException objException)
            {
            	Log.error(objException);
            }
            
            // Listeners are registered before parsing and firing the page event, so the event
            // reaches pagesUpdated.
            UIParent.addEntryValidationListener(this);
            UIParent.addPageListener(this);
			
            SetupPOSProps objSetupPOSProps  = SetupPOSProps.getInstance();
            JarHelper objJarHelper          = null;
    		InputStream objInputStream      = null;
            
            try
            {
                objJarHelper = objSetupPOSProps.getJarHelper("Location.SetupXML");
                
                objInputStream = objJarHelper.getEntryInputStream("SetupXML/ChangeLDNDialog.xml");
                Log.info("Loading...SetupXML/ChangeLDNDialog.xml");
                
                DynamicUIParser.parse(objInputStream, UIParent);
                
                /* event 0: append page */
                PageEvent objPageEvent = new PageEvent(UIParent);
                // Event code 0 makes pagesUpdated render child 0 of the UIParent into
                // m_objComposite.
                objPageEvent.setEvent(0);
                UIParent.firePageEvent(objPageEvent);
            	
				m_objShell.setSize(m_iWidth ,m_iHeight);

				// These locals shadow the static m_iWidth and m_iHeight and hold the main frame
				// size; e.g. frame x 100 and width 800 gives 100 + 400 - 200 = 300.
				int m_iX 		= objSetupPOSProps.getInt("Position.x");
	        	int m_iY 		= objSetupPOSProps.getInt("Position.y");
	        	int m_iWidth 	= objSetupPOSProps.getInt("Size.Width");
	        	int m_iHeight 	= objSetupPOSProps.getInt("Size.Height");
	        	
	        	/* center the dialog over the main window */
	        	m_objShell.setLocation(m_iX + m_iWidth / 2 - 200, m_iY + m_iHeight / 2 - 100);
            }
            catch (SetupPOSException objException)
            {
            	Log.error(objException);
            }
            finally
            {
            	/*
            	 * we are done, so close the stream
            	 */
            	if (objInputStream != null)
            		objInputStream.close();
            	objInputStream = null;
            	if (objJarHelper != null)
            		objSetupPOSProps.free(objJarHelper);
        		objJarHelper = null;
        		objSetupPOSProps.release();
        		objSetupPOSProps = null;
            }
            
            // Gives OK and Cancel the same size before the shell is packed.
            setButtonSize(m_objButtonOK, objButtonCancel);
			m_objShell.layout();
			m_objShell.pack();
			m_objShell.open();
			// Blocks until OK, Cancel or the close box disposes the shell.
			while (!m_objShell.isDisposed())
				MainFrame.readAndDispatch();
        }
        catch (Exception objException)
        {
        	// Any failure, including an IOException from closing the stream, is rethrown as a
        	// SetupPOSException with only the message.
        	throw new SetupPOSException(objException.getMessage());
        }
        finally
        {
            try
            {
				m_objLocalize.release();
				
                // Frees the status bar color if setStatusbarColor stored one.
                if (m_objColor != null && !m_objColor.isDisposed())
                {
                    m_objColor.dispose();
                    m_objColor = null;
                }
                
                if (UIParent != null)
                	UIParent.removeChild(m_objUIPage);
				UIParent = null;
					
				Log.out("The ChangeLDNDialog Entry dialog is now disposed.");
            }
            catch (SetupPOSException objException)
            {
            	Log.error(objException);
            }
        }
        
        return (returnValue[0]);
 	}

	/**
	 * Both buttons get the larger width and the larger height of the two; e.g. OK at 40x25 and
	 * Cancel at 60x25 both become 60 wide and 25 high. computeSize(-1, -1) asks for the preferred
	 * size.
	 */
	private void setButtonSize(Button objButtonOK, Button objButtonCancel)
		throws SetupPOSException
	{
		if (objButtonOK == null)
			throw new SetupPOSException("objButtonOK == null");
	
		if (objButtonCancel == null)
			throw new SetupPOSException("objButtonCancel == null");
	
		Point 	objPoint1 		= null;
		Point 	objPoint2 		= null;
		GridData	objGridData1 	= null;
		GridData	objGridData2 	= null;
	
		objPoint1 = objButtonOK.computeSize(-1, -1);
		objPoint2 = objButtonCancel.computeSize(-1, -1);
		objGridData1 = new GridData();
		objGridData2 = new GridData();
		
		if (objPoint2.x > objPoint1.x)
		{
			objGridData1.widthHint = objPoint2.x;
			objGridData2.widthHint = objPoint2.x;
		}
		else
		{
			objGridData1.widthHint = objPoint1.x;
			objGridData2.widthHint = objPoint1.x;
		}	
		
		if (objPoint2.y > objPoint1.y)
		{
			objGridData1.heightHint = objPoint2.y;
			objGridData2.heightHint = objPoint2.y;
		}	
		else
		{
			objGridData1.heightHint = objPoint1.y;
			objGridData2.heightHint = objPoint1.y;
		}
		objButtonOK.setLayoutData(objGridData1);
		objButtonCancel.setLayoutData(objGridData2);
	}

	/*
	 * ---------------- PageListener implementation ----------------
	 */
	
	/**
	 * Method pagesUpdated
	 * 
	 *  @param objPageEvent
	 */
	
	public void pagesUpdated(PageEvent objPageEvent)
	{
		switch (objPageEvent.getEvent())
		{
			/* append page */
			case 0 :
				
				try
				{
					// Only the first child page is used; on failure the error is logged and the
					// content area stays empty.
					m_objUIPage = (UIPage) ((UIParent) objPageEvent.getSource()).getChildren().get(0);
					LayoutManager objLayoutManager = new LayoutManager(m_objComposite);
					m_objUIPage.show(objLayoutManager);
					m_objUIPage.initialize();
				}
				catch (SetupPOSException objException)
				{
					Log.error(objException);
				}
				break;
			
				
			// Any event code other than 0 is logged and ignored.
			default :
				Log.out("ACTION NOT recognized");
				break;
		}
	}

	/*
	 * ---------------- EntryValidationListener implementation ----------------
	 */


	protected void setStatusbarColor(Color objColor)
	{
        // The previous color is disposed before a new one is stored; a null argument only logs,
        // after that disposal has already happened.
        if (m_objColor != null)
        {
            m_objColor.dispose();
            m_objColor = null;
        }
    
        if (objColor != null)
        {
            m_objColor = objColor;
            m_objLabelStatusBar.setForeground(objColor);
        }
        else
        {
            Log.warn("Could not set the color. objColor is null");
        }

	}

	protected void setStatusBarText(String strMessage)
	{
        // A null message is logged but still passed to setText.
        if (strMessage == null)
            Log.warn("strMessage == null");

        m_objLabelStatusBar.setText(strMessage);
	}

    /**
     * A valid event with a null or empty message falls back to the localized LogicalNameValid text
     * and enables OK; an invalid event shows its message and disables OK until a later valid
     * event.
     */
    public void entryValidation(EventObject objEventObject)
    {
    	EntryValidationEvent objEntryEvent = (EntryValidationEvent) objEventObject;
    	
        switch (objEntryEvent.getType())
        {
            /* validation success */
            case EntryValidationEvent.EVENT_ENTRY_VALID:
                if (objEntryEvent.getMessage() == null || objEntryEvent.getMessage().length() == 0)
                {
                	try
					{
						setStatusBarText(m_objLocalize.getString("LogicalNameValid"));
					}
                	catch (SetupPOSException objException)
                	{
						Log.error(objException);
					}
                }
                else
                	setStatusBarText(objEntryEvent.getMessage());
                m_objButtonOK.setEnabled(true);
                break;
                
            /* validation failed */
            case EntryValidationEvent.EVENT_ENTRY_INVALID:
                setStatusBarText(objEntryEvent.getMessage());
                m_objButtonOK.setEnabled(false);
                break;
                
            default:
                break;
        }
    }

}
