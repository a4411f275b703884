package com.valvanix.pos.SetupPOS.dialog;

import com.valvanix.pos.SetupPOS.MainFrame;
import com.valvanix.pos.SetupPOS.dynamic.LayoutManager;
import com.valvanix.pos.SetupPOS.prop.ImageHelper;
import com.valvanix.pos.SetupPOS.prop.Localize;
import com.valvanix.pos.SetupPOS.prop.SetupPOSProps;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog Box that implements basic UI (LayoutManager and buttons panel).
 * Inherited by other dialog box classes.
 */
public abstract class SimpleDialog {

	/*
	 * UI objects.
	 */

	private LayoutManager m_objLayoutManager = null;
	protected Composite m_objButtonsPanel = null;
	protected Button m_objCancelButton = null;
	protected Button m_objOKButton = null;
	private Localize m_objLocalize = Localize.getInstance();
	
	/**
	 * Shell (underlying window).
	 * Needs to be initialized here because it is used in initialize(),
	 * which is called from the parent class constructor.
	 */
	protected final Shell m_objShell =
		new Shell(MainFrame.getInstance().getWindow(), SWT.APPLICATION_MODAL | SWT.CLOSE | SWT.BORDER);

	
	/*
	 * Size of the extra UI objects that shouldn't be replaced.
	 * For a LayoutManager which is the main part of the UI, rearranging the UI
	 * can be easily handled by requesting the size to a LayoutManager.
	 * On the other hand, it can't be handled in the case of the buttons panel
	 * for a generic use. Then its size and the sizes of its children are
	 * initialized in this class constructor, and the size used in setDialogSize().
	 */
	protected Point m_objExtraSize = new Point(0, 0);

	
	/**
	 * The size necessary for entering an IP address in the UI.
	 */
	private Point m_objTextSize = null;
	
	
	protected abstract void save();
	protected abstract void dispose();
	protected abstract void initialize(
		final LayoutManager iLayoutManager, final Localize iLocalize)
		throws SetupPOSException;
	
	
	/**
	 * Constructor.
	 */
	public SimpleDialog() throws SetupPOSException {

		// Creates the dialog box.
GridLayout theLayout = new GridLayout();
		
		// Creates extra UI sizes first.
		m_objExtraSize.x = m_objShell.getBounds().width - m_objShell.getClientArea().width;
		// Extra size starts as the window trim, i.e. bounds minus client area; e.g. bounds 400x300
		// with client area 392x270 gives 8x30.
		m_objExtraSize.y = m_objShell.getBounds().height - m_objShell.getClientArea().height;
		
		// Checks layout margins.
		m_objExtraSize.x += (theLayout.marginWidth*2) + 10;
		// Margins count on both sides. With GridLayout defaults of 5, width gains 5*2 + 10 = 20
		// and height gains 5*2 + 5, the spacing between the LayoutManager composite and the
		// buttons panel.
		m_objExtraSize.y += (theLayout.marginHeight*2) + theLayout.verticalSpacing;
		
		m_objShell.setLayout(theLayout);
		
		// Sets the dialog icon.
		ImageHelper theImageHelper = ImageHelper.getInstance();
		try {			
			Image theImage = theImageHelper.getImage("pos.png");
			m_objShell.setImage(theImage);
		} catch (final SetupPOSException e) {
			Log.error(e);
		} finally {
			// Released in finally so the ImageHelper is returned even when getImage() throws; a
			// missing icon is only logged and the dialog still opens.
			theImageHelper.release();
		}
		
		// Creates a LayoutManager.
		m_objLayoutManager = new LayoutManager(new Composite(m_objShell, SWT.NULL));
		GridData theData = new GridData();
		theData.grabExcessHorizontalSpace = true;
		theData.grabExcessVerticalSpace = true;
		theData.horizontalAlignment = SWT.FILL;
		theData.verticalAlignment = SWT.FILL;
		// The LayoutManager's composite takes all spare space, so the buttons panel keeps only its
		// own size.
		m_objLayoutManager.getParent().setLayoutData(theData);
		
		// Creates the buttons panel.
		createButtonPanel();
		
		// Initializes the UI.
		initialize(m_objLayoutManager, m_objLocalize);
	}

	
	/**
	 * Creates a buttons panel including OK and Cancel buttons.
	 * 
	 * Side Effects : m_objButtonsPanel, m_objCancelButton, and m_objOKButton
	 *                will be instantiated.
	 * Other fields in this class : Uses m_objLocalize and m_objExtraSize.
	 */
	private void createButtonPanel() throws SetupPOSException {

		// Creates a panel containing two buttons.
		m_objButtonsPanel = new Composite(m_objShell, SWT.NULL);
		GridLayout theLayout = new GridLayout();
		theLayout.numColumns = 2;		
		m_objButtonsPanel.setLayout(theLayout);
		GridData theData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		theData.grabExcessHorizontalSpace = true;
		theData.horizontalSpan = 2;
		m_objButtonsPanel.setLayoutData(theData);
		// The buttons panel's own top and bottom margins belong to the height that setDialogSize()
		// cannot get from the LayoutManager.
		m_objExtraSize.y += theLayout.marginHeight*2;
		
		// Creates "OK" button.
		m_objOKButton = new Button(m_objButtonsPanel, SWT.NONE);
		m_objOKButton.setText(m_objLocalize.getString("OK"));
		m_objOKButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				buttonOKClicked();
			}
		});
	
		// Creates Cancel button.
		m_objCancelButton = new Button(m_objButtonsPanel, SWT.NONE);
		m_objCancelButton.setText(m_objLocalize.getString("Cancel"));
		m_objCancelButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				buttonCancelClicked();
			}
		});	
		
		// Uses the same size for two buttons.
		Point theOKButtonSize = m_objOKButton.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Point theCancelButtonSize = m_objCancelButton.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		theData = new GridData();
		// Both buttons take the larger width and height so they look the same size whatever the
		// localized texts are.
		theData.widthHint = Math.max(theCancelButtonSize.x, theOKButtonSize.x);
		theData.heightHint = Math.max(theCancelButtonSize.y, theOKButtonSize.y);
		m_objOKButton.setLayoutData(theData);
		m_objCancelButton.setLayoutData(theData);		
	
		// Only one button height is added because the two buttons sit side by side in a single
		// row.
		m_objExtraSize.y += theData.heightHint;
	}	
	
	
	/**
	 * Sets the size of the dialog.
	 * In order to find proper size of the dialog, all the UI objects must be
	 * added to the dialog prior to calling this.
	 * 
	 * Side Effects : Changes the size of the dialog.
	 * Other fields in this class : Uses m_objExtraSize.
	 */
	protected void setDialogSize()
		throws SetupPOSException {

        // Gets how much space will be needed.
        Point theSize = new Point(m_objExtraSize.x, m_objExtraSize.y);
        theSize.x += m_objLayoutManager.getWidth();
        theSize.y += m_objLayoutManager.getHeight();

		SetupPOSProps theProps = SetupPOSProps.getInstance();
        try {
        	// Configured minimums are halved; e.g. Size.Width.Min of 600 keeps the width at 300 or
        	// more.
        	theSize.x = Math.max(theSize.x, theProps.getInt("Size.Width.Min")/2);
        	theSize.y = Math.max(theSize.y, theProps.getInt("Size.Height.Min")/2);
        }finally {
        	theProps.release();
        }
        m_objShell.setSize(theSize);
	}

	public void checkDialogSize(){
		// Enlarges the dialog if it is too low.
        Point theSize = m_objShell.getSize();
        // Any shell lower than 270 pixels is raised to 280; taller shells are left unchanged.
        if (theSize.y < 270){
        	theSize.y = 280;
        	m_objShell.setSize( theSize);        	        
        }
	}
		
	
	/**
	 * Shows the dialog box.
	 */
	public void show() {		

		// Blocks until the shell is disposed. OK and Cancel reach this only through the subclass
		// dispose(), and closing from the title bar disposes the shell.
		m_objShell.open();
		while (!m_objShell.isDisposed()) {	
			MainFrame.readAndDispatch();
		}
	}

	
	
	/*
	 * ***********************************************************************
	 * Event handling methods.
	 * ***********************************************************************
	 */
	
	/**
	 * Called whenever the Cancel button is clicked.
	 * 
	 * Side Effects : Disposes the dialog box.
	 * Other fields in this class : None.
	 */
	final void buttonCancelClicked() {
		
		dispose();			
	}

	
	/**
	 * Called whenever the OK button is clicked.
	 * 
	 * Side Effects : Saves values set in the dialog box.
	 * Other fields in this class : None.
	 */
	final void buttonOKClicked() {		
		
		// save() runs before dispose() so it can still read the dialog's controls.
		save();		
		dispose();
	}	

	
	/**
	 * Returns how much space is necessary for entering IP address.
	 */
	protected Point getInputAreaSize() {
		
		// Measured once and cached. A throwaway Text holding the widest dotted IPv4 text is sized,
		// then disposed. Every caller gets the same Point instance, so changing it changes the
		// cache.
		if (m_objTextSize == null) {
			Text theText = new Text(m_objShell, SWT.BORDER);
			theText.setText("255.255.255.255");
			m_objTextSize = theText.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
			theText.dispose();
		}
		
		return m_objTextSize;
	}
}
