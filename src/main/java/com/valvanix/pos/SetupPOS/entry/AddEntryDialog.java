/*
 * Runs a modal wizard that collects the settings for a new JposEntry. Each dynamically built
 * UIPage sits in a StackLayout, Prev, Next/Done and Cancel buttons move through the pages, and a
 * status bar sits below them. show() builds the shell, registers this object for validation events
 * on the UIParent, starts loading, and then blocks in an event loop until Cancel or Done disposes
 * the shell. load() renders each page and display() decides whether it goes on top. m_iCounter
 * holds the visible page index, which the navigation handlers share. Validation events write the
 * status bar and enable or disable Next.
 */
package com.valvanix.pos.SetupPOS.entry;

import com.valvanix.pos.SetupPOS.MainFrame;
import com.valvanix.pos.SetupPOS.dynamic.LayoutManager;
import com.valvanix.pos.SetupPOS.dynamic.UIParent;
import com.valvanix.pos.SetupPOS.dynamic.events.EntryValidationEvent;
import com.valvanix.pos.SetupPOS.dynamic.events.EntryValidationListener;
import com.valvanix.pos.SetupPOS.dynamic.events.PageListener;
import com.valvanix.pos.SetupPOS.dynamic.ui.UIPage;
import com.valvanix.pos.SetupPOS.prop.ImageHelper;
import com.valvanix.pos.SetupPOS.prop.Localize;
import com.valvanix.pos.SetupPOS.prop.SetupPOSProps;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.EventObject;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class AddEntryDialog extends EntryControl implements PageListener, SelectionListener, EntryValidationListener
{
	/**
	 * Index into m_listUIPages of the page on top of the stack; starts at 0, is changed only by
	 * next/previous, and is compared in display() to decide whether a freshly loaded page becomes
	 * visible.
	 */
	private int			m_iCounter				= 0;
	private Button		m_objButtonNext			= null;
	private Button		m_objButtonPrev			= null;
	/**
	 * Page that UpdateButtons and unload locate with indexOf; while it is null, UpdateButtons does
	 * nothing.
	 */
	private UIPage		m_objCurrentPage		= null;
	private Label		m_objLabelStatusBar		= null;
	final Localize	  	m_objLocalize 			= Localize.getInstance();
	final MainFrame		m_objMainFrame			= MainFrame.getInstance();
	private Composite	m_objParentComposite	= null;
	final SetupPOSProps m_objSetupPOSProps		= SetupPOSProps.getInstance();
	/**
	 * Created when the dialog object is constructed and parented to the main window;
	 * APPLICATION_MODAL blocks the main frame while it is open, and disposing it (Cancel or Done)
	 * ends the loop in show().
	 */
	final Shell			m_objShell				= new Shell(m_objMainFrame.getWindow(), SWT.TITLE | SWT.CLOSE | SWT.APPLICATION_MODAL);
	private StackLayout	m_objStackLayout		= null;
	/**
	 * Holds the three buttons; it is repacked when the Next button's text changes width so the row
	 * resizes.
	 */
	private Composite 	objCompositeButtons 	= null;
	/**
	 * Cached reference button size, filled once by getInputAreaSize.
	 */
	private Point 		m_objButtonSize 		= null;
	
	public AddEntryDialog() throws SetupPOSException
	{
	}

	/**
	 * Add button
	 * 
	 * @param objParent
	 * @param bState
	 * @param strText
	 * @return objButton
	 * @throws SetupPOSException
	 */
	private Button addButton(Composite objParent, boolean bState, String strText) throws SetupPOSException
	{
		// Both a parent and a text key are required; otherwise control falls through to the
		// exception below.
		if (objParent != null && strText!= null)
			{
			Button 	objButton 			=	null;
			Font 	objFont 			= 	null;
			Font 	objFontLacal		= 	null;
			FontData[] fontDataArray 	= 	null;
			FontData fontData1 			= 	null;
			int 	iFontDataHeight 	= 	0;

			objButton 		= 	new Button(objParent, SWT.NONE);
			objFont 		= 	objParent.getFont();
			fontDataArray 	= 	objFont.getFontData();
			Log.out("fontdatasize " + String.valueOf(fontDataArray.length));
			Log.out("fontzeroheight " + String.valueOf(fontDataArray[0].getHeight()));
			fontData1 		= 	fontDataArray[0];
			iFontDataHeight = 	fontData1.getHeight();
			// The button font is one point smaller than the parent's first FontData, e.g. a height
			// of 9 becomes 8.
			fontData1.setHeight(--iFontDataHeight);
			objFontLacal 	= 	new Font(objFont.getDevice(), fontData1);
			objButton.setText(m_objLocalize.getString(strText));
			objButton.setFont(objFontLacal);
			// The new Font is an OS resource owned by this button, so the dispose listener frees
			// it together with the button.
			final Font objFontButton = objFontLacal;
			objButton.addDisposeListener(new DisposeListener()
			{
				public void widgetDisposed(DisposeEvent objDisposeEvent)
				{
					objFontButton.dispose();
				}
			});
			objButton.pack();
			objButton.setEnabled(bState);
			return objButton;
		}
		throw new SetupPOSException("Could not add the button. Either the composite or the text is null");

	}

	/**
	 * Disposing the shell ends the event loop in show(), whose finally block releases the helpers;
	 * nothing is stored for the entry.
	 */
	private void cancelButtonClicked(Button objButton)
	{
		m_objShell.dispose();
	}

	/**
	 * @param objUIPage
	 * @throws SetupPOSException
	 */
	protected void display(UIPage objUIPage) throws SetupPOSException
	{
		int iIndex = 0;
		
		if (objUIPage == null)
			throw new SetupPOSException("objUIPage == null");

		Log.out("Got the page to display - " + objUIPage + ", ID = " + objUIPage.getID() + ", Label = " + objUIPage.getLabel());
		
		// Labels map to wizard positions: Common is 0, Port is 1 and Device Details is 2; any
		// other label leaves iIndex at 0.
		if (objUIPage.getLabel().equals("Common"))
		{
			Log.out("Found  - common");
			iIndex = 0;
		}
		else
			if (objUIPage.getLabel().equals("Port"))
			{
				Log.out("Found  - Port");
				iIndex = 1;
			}
			else
				if (objUIPage.getLabel().equals("Device Details"))
				{
					Log.out("Found  - Device Details");
					iIndex = 2;
				}
		
		objUIPage.initialize();
		
		/* only the page matching the current step becomes the visible one */
		if (m_iCounter == iIndex)
			m_objStackLayout.topControl = objUIPage.getControl();

		objUIPage.layout();

	}

	/**
	 * Called by the UIParent after validation. Each call replaces m_listUIPages with the source's
	 * children, so the cast assumes the source is a UIParent.
	 */
	public void entryValidation(EventObject objEventObject)
	{
		if (!(objEventObject instanceof EntryValidationEvent))
			return;

		EntryValidationEvent objEntryEvent = null;

		objEntryEvent = (EntryValidationEvent) objEventObject;

		/* associate the UIParent - necessary to find the UIPages */
		m_listUIPages = ((UIParent) objEntryEvent.getSource()).getChildren();

		switch (objEntryEvent.getType())
		{
				/* validation success */
			case EntryValidationEvent.EVENT_ENTRY_VALID :
				// Status text and the Next button's enabled state both follow the validation
				// result.
				m_objLabelStatusBar.setText(objEntryEvent.getMessage());
				setMessage(objEntryEvent.getMessage(), true);
				break;

				/* validation failed: display message in status bar */
			case EntryValidationEvent.EVENT_ENTRY_INVALID :
				m_objLabelStatusBar.setText(objEntryEvent.getMessage());
				setMessage(objEntryEvent.getMessage(), false);
				break;

			default :
				break;
		}

	}
	/**
	 * Builds the SWT controls of the page at iIndex into m_objParentComposite, initializes it and
	 * hides it, then lets display() decide visibility. Every call resets m_objCurrentPage to the
	 * first page, so UpdateButtons then works from index 0: Prev is disabled, and Next reads Done
	 * only when the list holds a single page.
	 */
	protected void load(int iIndex) throws SetupPOSException
	{
		if (iIndex < 0 || iIndex >= m_listUIPages.size())
			throw new SetupPOSException("Invalid load index");

		LayoutManager objLayoutManager = new LayoutManager(m_objParentComposite);
		UIPage objUIPage = (UIPage) m_listUIPages.get(iIndex);

		/*
		 * instantiate and load all SWT components for the given UIPage,
		 * then hide it again until it is displayed
		 */

		objUIPage.show(objLayoutManager);

		/* initialize the Control contents which depends on the JposEntry */
		objUIPage.initialize();
		objUIPage.hide();

		m_objCurrentPage = (UIPage) m_listUIPages.get(0);

		display(objUIPage);

		UpdateButtons();

	}
	/**
	 * Advances only while not on the last page; with 3 pages iCount is 2, so m_iCounter goes 0 to
	 * 1 to 2. On reaching 2 the button is relabeled Done, and widgetSelected then routes the next
	 * click to doneButtonPressed by matching that text.
	 */
	private void nextButtonPressed(Button objButtonNext) throws SetupPOSException
	{
		int 		iCount 			= 	0;
		
		iCount = m_listUIPages.size() - 1;
		
		if (m_iCounter < iCount)
		{
			m_objButtonPrev.setEnabled(true);
			m_iCounter++;
			m_objCurrentPage = (UIPage) m_listUIPages.get(m_iCounter);
			
			try
			{
				/* on the last page the button is renamed to done */
				if (m_iCounter == iCount)
				{
					/* continue with next widget : Save/Finish/Done */
					objButtonNext.setText(m_objLocalize.getString("Done"));
					// The text length changes, so the button is repacked and the shell relaid out
					// to fit it.
					objButtonNext.pack();
					m_objShell.layout();
				}
				else
				{
					/* continue with next widget : Next */
					objButtonNext.setText(m_objLocalize.getString("Next"));
				}
				
				m_objStackLayout.topControl = ((UIPage) m_listUIPages.get(m_iCounter)).getControl();
				m_objParentComposite.layout();
				
			}
			catch (SetupPOSException objException)
			{
				Log.warn(objException);
			}
			
		}

	}
	/**
	 * Stores the finished entry: inserts it in the tree, adds its properties, registers it with
	 * JposEntryManager, updates the serial port and refreshes the display. A SetupPOSException
	 * logs and skips the remaining steps, but entryModified and dispose still run, so the dialog
	 * closes either way.
	 */
	private void doneButtonPressed(Button objButton)
	{
		MainFrame objMainFrame = null;
		
    	Log.out("QUIT this window");
		objMainFrame = MainFrame.getInstance();
		
		try
		{
			objMainFrame.getUposEntryTree().insert(m_objJposEntry);
			objMainFrame.addServiceSettingProperties(m_objJposEntry);
			JposEntryManager.addJposEntry(m_objJposEntry);
			updateSerialPortSetting();
			objMainFrame.displayJposEntry();
		}
		catch (SetupPOSException objException)
		{
			Log.out (objException);
		}
		objMainFrame.entryModified();
		m_objShell.dispose();
	}
	/**
	 * Steps back one page; the caller relies on Prev being disabled at index 0 so the counter does
	 * not go below zero. Coming back from the last page relabels Done as Next.
	 */
	private void previousButtonPressed(Button objButton) throws SetupPOSException
	{
		m_iCounter--;
		m_objCurrentPage = (UIPage) m_listUIPages.get(m_iCounter);
		
		try
		{
			/* continue with next widget : Next */
			m_objButtonNext.setText(m_objLocalize.getString("Next"));
			
		}
		catch (SetupPOSException objException)
		{
			Log.warn(objException);
		}
		
		if (m_iCounter == 0)
			objButton.setEnabled(false);

		// Repacking the button and its row is needed because Done and Next can differ in width.
		m_objButtonNext.pack();
		objCompositeButtons.pack();	
		m_objStackLayout.topControl = ((UIPage) m_listUIPages.get(m_iCounter)).getControl();
		m_objParentComposite.layout();

	}
	
	/**
	 * Shows the message in the status bar and enables or disables the next Button.
	 */
	private void setMessage(String strMessage, boolean bState)
	{
		
		// Next is enabled only while the current entry validates.
		if (bState)
			m_objButtonNext.setEnabled(true);
		else
			m_objButtonNext.setEnabled(false);

		m_objLabelStatusBar.setText(strMessage);

	}

	/**
	 * Sets the color of the status bar.
	 * 
	 * @param objColor
	 */
	protected void setStatusbarColor(Color objColor) throws SetupPOSException
	{
		if (objColor == null)
			throw new SetupPOSException("objColor == null");

		m_objLabelStatusBar.setForeground(objColor);

	}

	/**
	 * Display the message in the status bar.
	 * 
	 * @param strMessage
	 * @throws SetupPOSException
	 */
	protected void setStatusBarText(String strMessage) throws SetupPOSException
	{
		if (strMessage == null)
			throw new SetupPOSException("strMessage == null");

		m_objLabelStatusBar.setText(strMessage);

	}
	
	/**
	 * Opens the dialog and blocks until it is disposed.
	 * 
	 * @throws SetupPOSException
	 */
	public void show() throws SetupPOSException
	{
		Button				objButtonCancel		= null;
		GridData			objGridData			= null;
		final ImageHelper	objImageHelper	   	= ImageHelper.getInstance();
		GridLayout			objGridLayout	   	= null;
		Image 				objImage	 		= null;
		int					iWidth				= 0;
		int					iHeight				= 0;
		int					iPosX				= 0;
		int					iPosY				= 0;
		int					iFrameWidth			= 0;
		int					iFrameHeight		= 0;
		Composite			objComposite   		= null;
		
        try
        {
        	objImage = objImageHelper.getImage("pos.png");
			m_objShell.setText(m_objLocalize.getString("AddJposEntry"));
			m_objShell.setImage(objImage);
			
			// Dialog size comes from the properties; the main frame position and size are read for
			// centering later.
			iWidth			= m_objSetupPOSProps.getInt("Size.AddDialog.X");
			iHeight			= m_objSetupPOSProps.getInt("Size.AddDialog.Y");
			iPosX			= m_objSetupPOSProps.getInt("Position.x");
			iPosY			= m_objSetupPOSProps.getInt("Position.y");
			iFrameWidth		= m_objSetupPOSProps.getInt("Size.Width");
			iFrameHeight	= m_objSetupPOSProps.getInt("Size.Height");
			m_objShell.setSize(new Point(iWidth, iHeight));
			
			objGridLayout 				= new GridLayout();
			objGridLayout.numColumns 	= 1;
			m_objShell.setLayout(objGridLayout);

			/* Add a composite to contain just the SWT components for the UIPages */
			m_objParentComposite = new Composite(m_objShell, SWT.NONE);
			
			m_objStackLayout = new StackLayout();

			m_objParentComposite.setLayout(m_objStackLayout);
			objGridData 					= new GridData();
			objGridData.horizontalAlignment = GridData.FILL;
			objGridData.verticalAlignment 	= GridData.FILL;
			objGridData.horizontalSpan 		= 1;
			objGridData.verticalSpan 		= 1;
			objGridData.grabExcessHorizontalSpace = true;
			objGridData.grabExcessVerticalSpace = true;

			m_objParentComposite.setLayoutData(objGridData);


			objCompositeButtons = new Composite(m_objShell, SWT.NONE);

			objGridLayout 				= new GridLayout();
			objGridLayout.marginRight	= 20;
			objGridLayout.horizontalSpacing = 10;
			objGridLayout.numColumns 	= 3;

			objCompositeButtons.setLayout(objGridLayout);

			objGridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
			objCompositeButtons.setLayoutData(objGridData);

			// Computes and caches the reference button size in m_objButtonSize before the real
			// buttons are added.
			getInputAreaSize(objCompositeButtons);
			
			// Prev starts disabled because the wizard opens on the first page.
			m_objButtonPrev = addButton(objCompositeButtons, false, "Prev");
			
			m_objButtonNext = addButton(objCompositeButtons, true, "Next");
			
			objButtonCancel = addButton(objCompositeButtons, true, "Cancel");
			
			// All three buttons share this listener; widgetSelected tells them apart by their
			// current text.
			m_objButtonPrev.addSelectionListener(this);
			m_objButtonNext.addSelectionListener(this);
			objButtonCancel.addSelectionListener(this);
			
			/* Add the status bar */
			objComposite = new Composite(m_objShell, SWT.NONE);
			objGridLayout = new GridLayout();
			objGridLayout.marginHeight = 1;
			objComposite.setLayout(objGridLayout);
			m_objLabelStatusBar = new Label(objComposite, SWT.SINGLE);

			objGridData = new GridData();			
			// Status label width follows the dialog width from the properties.
			objGridData.widthHint = iWidth;
			m_objLabelStatusBar.setLayoutData(objGridData);

			initUIParent();
			m_objUIParent.addEntryValidationListener(this);
			beginLoading();
			m_objShell.layout();
			m_objShell.pack();
			/* center the dialog over the main window */
			m_objShell.setLocation(iPosX + iFrameWidth / 2 - m_objShell.getSize().x / 2, iPosY + iFrameHeight / 2 - m_objShell.getSize().y / 2);
            m_objShell.open();
            
            // Blocks here, dispatching events through MainFrame until Cancel or Done disposes the
            // shell.
            while (!m_objShell.isDisposed())
            {
            	MainFrame.readAndDispatch();
            }
            
        }
		catch (Exception objException)
		{
			objException.printStackTrace();
			// Any exception, including SWT runtime errors, is rethrown as a SetupPOSException
			// carrying only the message, so the stack trace is printed first.
			throw new SetupPOSException(objException.getMessage());
		}
		finally
		{
			try
			{
				// Runs on success and failure alike: releases the singleton helpers held in fields
				// and unloads the UIParent if it was created.
				objImageHelper.release();
				m_objSetupPOSProps.release();
				m_objLocalize.release();

				if (m_objUIParent != null)
					m_objUIParent.unload();
			        
				Log.out("The Add Entry dialog is now disposed.");
			}
			catch (SetupPOSException objException)
			{
				Log.error(objException);
			}
		}
	}

	/**
	 * If the page at iIndex is the current one and more pages exist, navigates away from it:
	 * forward from the first page, backward otherwise. iPageIndex is taken before that navigation,
	 * so the two later checks use the old position; with 3 pages and the current page at 1, 1 >= 3
	 * - 2 relabels Next as Done.
	 */
	protected void unload(int iIndex) throws SetupPOSException
	{
		int iPageIndex = 0;
		
		iPageIndex = m_listUIPages.indexOf(m_objCurrentPage);
		
		if (iIndex == iPageIndex && m_listUIPages.size() > 1)
		{
			if (iPageIndex == 0)
				nextButtonPressed(m_objButtonNext);
			else
				previousButtonPressed(m_objButtonPrev);
				
		}
		
		if (iPageIndex == 1 && iIndex == 0)
			m_objButtonPrev.setEnabled(false);
		
		if (iPageIndex >= m_listUIPages.size() - 2)
		{
			m_objButtonNext.setText(m_objLocalize.getString("Done"));
			m_objButtonNext.pack();
			m_objShell.layout();
		}

	}
	
	/**
	 * Updates the buttons according to the current UIPage to be displayed.
	 */
	private void UpdateButtons() throws SetupPOSException
	{
		int 		iIndex	   	= 	0;
		boolean		bPrev	   	= 	true;
		boolean		bNext	   	= 	true;

		if (m_objCurrentPage == null)
			return;

		iIndex = m_listUIPages.indexOf(m_objCurrentPage);
		// bPrev means at first page and bNext means at last page, e.g. index 0 of 3 disables Prev
		// and labels the button Next.
		bPrev = (iIndex <= 0);
		bNext = (iIndex >= m_listUIPages.size() - 1);
		m_objButtonPrev.setEnabled(!bPrev);

		if (bNext)
		{
			m_objButtonNext.setText(m_objLocalize.getString("Done"));
			m_objButtonNext.pack();
			m_objShell.layout();
		}
		else
		{
			m_objButtonNext.setText(m_objLocalize.getString("Next"));
			m_objButtonNext.pack();
			objCompositeButtons.pack();
		}		

	}
	
	public void widgetDefaultSelected(SelectionEvent objSelectionEvent)
	{
		widgetSelected(objSelectionEvent);
	}
	
	/**
	 * Routes a click by comparing the button's current text with the localized Prev, Next, Done
	 * and Cancel strings; navigation errors are logged, not rethrown.
	 */
	public void widgetSelected(SelectionEvent objSelectionEvent)
	{
		Button objButton	 	= null;

		Object objObject 		= objSelectionEvent.getSource();
		
		if (objObject instanceof Button)
		{
			objButton = (Button) objObject;
		}
		else
			return;
		
		String strButtonText 	= objButton.getText();
		
		try
		{
			if (m_objLocalize.getString("Prev").equals(strButtonText) == true)
				previousButtonPressed(objButton);
			else
			{
				if (m_objLocalize.getString("Next").equals(strButtonText) == true)
					nextButtonPressed(objButton);
				else
				{
					if (m_objLocalize.getString("Done").equals(strButtonText) == true)
						doneButtonPressed(objButton);
					else
					{
						if (m_objLocalize.getString("Cancel").equals(strButtonText) == true)
							cancelButtonClicked(objButton);
					}
				}
			}
				
		}
		catch (SetupPOSException objException)
		{
			Log.warn(objException);
		}
		
	}
	
	
	/**
	 * Computes once and returns the default size of a bordered "Cancel" Button.
	 * 
	 * @return Point [x, y]
	 */
	private Point getInputAreaSize(Composite objParent)
	{
		// Measures a throwaway bordered button labelled "Cancel" and disposes it at once; later
		// calls return the cached Point.
		Button objButton;

		if (m_objButtonSize == null)
		{
			objButton = new Button (objParent, SWT.BORDER);
			objButton.setText ("Cancel");
			m_objButtonSize = objButton.computeSize (SWT.DEFAULT, SWT.DEFAULT, true);
			objButton.dispose();
			objButton = null;
		}
		return m_objButtonSize;
	}
}
