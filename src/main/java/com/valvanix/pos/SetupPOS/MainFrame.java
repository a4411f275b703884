/*
 * Builds and runs the SWT main window that edits JavaPOS entries held in an XML file, through a
 * lazily created singleton. createComponents must run first, then open() builds the shell, menus,
 * status bar, toolbar, sash form, tree and context menu in that order, loads the file named by the
 * jpos.config.populatorFile property, and runs the event loop until the shell closes. A tree
 * selection reaches widgetSelected, which calls displayJposEntry to rebuild an EditEntryPanel in
 * the right-hand edit composite. All handlers share the saved and new-file flags, the current XML
 * path and the last displayed entry. Save and save-as first sync the service settings, then run
 * the port update, and only then write through JposEntryManager.
 */
package com.valvanix.pos.SetupPOS;

import com.valvanix.pos.SetupPOS.dialog.AboutDialog;
import com.valvanix.pos.SetupPOS.dialog.JposUpdateDialog;
import com.valvanix.pos.SetupPOS.dialog.PreferenceDialog;
import com.valvanix.pos.SetupPOS.dialog.ServiceSettingDialog;
import com.valvanix.pos.SetupPOS.dynamic.IDManager;
import com.valvanix.pos.SetupPOS.entry.AddEntryDialog;
import com.valvanix.pos.SetupPOS.entry.ChangeLDNDialog;
import com.valvanix.pos.SetupPOS.entry.EditEntryPanel;
import com.valvanix.pos.SetupPOS.entry.JposEntryManager;
import com.valvanix.pos.SetupPOS.port.JposPortConfig;
import com.valvanix.pos.SetupPOS.prop.ImageHelper;
import com.valvanix.pos.SetupPOS.prop.Localize;
import com.valvanix.pos.SetupPOS.prop.SetupPOSProps;
import com.valvanix.pos.SetupPOS.prop.SetupXMLProps;
import com.valvanix.pos.SetupPOS.tree.TreePath;
import com.valvanix.pos.SetupPOS.tree.UposEntryTree;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JOptionPane;

import jpos.config.JposEntry;
import jpos.config.simple.SimpleEntry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ArmEvent;
import org.eclipse.swt.events.ArmListener;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Registered in open() as the tree's selection listener, so tree clicks and double-clicks reach
 * widgetSelected and widgetDefaultSelected below.
 */
public class MainFrame implements SelectionListener {

	public static final String SUPPORT_VENDOR = "Thermal Printer";

	/**
	 * Entry captured by copyJposEntry. pasteJposEntry builds its clone from this entry and returns
	 * early while it is still null, which is the case until the first copy.
	 */
	private JposEntry m_objJposEntrySelected = null;

	/**
	 * Cleared by enableSaveButton, deleteJposEntry and pasteJposEntry. It is set again by a
	 * successful save or save-as and by answering NO to the save prompt. exitSetupPOS, newFile and
	 * openFile only prompt while it is false.
	 */
	private boolean m_bIsSaved = true; // true if the jpos entries are saved to the XML file

	/**
	 * When true, save() hands over to saveAs() so the user picks a file name. init() and newFile()
	 * set it, and saveAs() and openFile() clear it.
	 */
	private boolean m_boolNewFile = false; // true if no XML file is created yet

	/**
	 * Collects every image placed on the shell and on the tool items so that unloadImages can
	 * dispose them on exit.
	 */
	private ArrayList m_objArrayListImages = new ArrayList();

	/**
	 * Status bar foreground colour owned by this frame. setStatusbarColor disposes the previous
	 * colour before storing a new one, and exitSetupPOS disposes the last one.
	 */
	private Color m_objColor = null;

	/**
	 * Created in open() and returned by the static getDisplay. It stays null until open() runs, so
	 * getDisplay, readAndDispatch and the centring code depend on that call having happened.
	 */
	private static Display m_objDisplay = null;

	/**
	 * Right-hand pane of the sash form that hosts the edit panel, or the centred hint label shown
	 * for category nodes. clearEditComposite disposes its children but keeps the composite itself.
	 */
	private Composite m_objEditComposite = null;

	/**
	 * Current editor for the displayed entry. It is rebuilt on every display, disposed by
	 * resetEditPanel, and null whenever no leaf is shown.
	 */
	private EditEntryPanel m_objEditEntryPanel = null;

	/**
	 * Entry currently shown in the edit panel. Selecting a category sets it to null, which later
	 * forces widgetSelected and setSortingSelection to clear the composite and redisplay.
	 */
	private JposEntry m_objJposEntryLastSelected = null;

	private MenuItem m_objMenuItemAbout = null;

	/**
	 * The three radio items of the toolbar sort pop-up each mirror a radio item in the View menu:
	 * Alphabetic with LDN, EpsonStandard with DevCat, and Connection with ConnType.
	 * setSortingSelection and init set both items of a pair together.
	 */
	MenuItem m_objMenuItemAlphabetic = null;

	MenuItem m_objMenuItemConnection = null;

	private MenuItem m_objMenuItemCopy = null;

	private MenuItem m_objMenuItemEdit = null;

	MenuItem m_objMenuItemEpsonStandard = null;

	private MenuItem m_objMenuItemExit = null;

	private MenuItem m_objMenuItemFile = null;

	private MenuItem m_objMenuItemHelp = null;

	private MenuItem m_objMenuItemNew = null;

	private MenuItem m_objMenuItemOpen = null;

	private MenuItem m_objMenuItemPreferences = null;

	private MenuItem m_objMenuItemSave = null;

	private MenuItem m_objMenuItemSaveAs = null;

	private MenuItem m_objMenuItemTracing = null;

	private MenuItem m_objMenuItemView = null;

	private MenuItem m_objRightMenuItemAdd = null;

	private MenuItem m_objRightMenuItemCopy = null;

	private MenuItem m_objRightMenuItemDelete = null;

	private MenuItem m_objRightMenuItemModify = null;

	private MenuItem m_objRightMenuItemPaste = null;

	/**
	 * Holds the tree on the left and the edit composite on the right. Its weights are restored
	 * from Position.Tree and Position.Pane and written back on exit.
	 */
	SashForm m_objSashForm = null;

	Shell m_objShell = null;

	private Label m_objStatusBarLabel = null;

	private ToolBar m_objToolBar = null;

	private ToolItem m_objToolItemAdd = null;

	private ToolItem m_objToolItemCopy = null;

	private ToolItem m_objToolItemDelete = null;

	/**
	 * Check-style tool item whose state, mirrored by m_objMenuItemModify, says whether the edit
	 * panel is editable. displayJposEntry reads it so that redisplaying the same entry keeps edit
	 * mode.
	 */
	ToolItem m_objToolItemModify = null;

	private ToolItem m_objToolItemNew = null;

	private ToolItem m_objToolItemOpen = null;

	private ToolItem m_objToolItemPaste = null;

	private ToolItem m_objToolItemPreferences = null;

	private ToolItem m_objToolItemSave = null;

	private ToolItem m_objToolItemSort = null;

	private ToolItem m_objToolItemTracing = null;

	private Tree m_objTree = null;

	/**
	 * Created only by createComponents. createTree takes its Tree widget, so the field must be set
	 * before open() runs.
	 */
	UposEntryTree m_objUposEntryTree = null;

	private MenuItem m_objMenuItemAdd = null;

	MenuItem m_objMenuItemAutoExp = null;

	MenuItem m_objMenuItemConnType = null;

	private MenuItem m_objMenuItemDelete = null;

	MenuItem m_objMenuItemDevCat = null;

	MenuItem m_objMenuItemLDN = null;

	MenuItem m_objMenuItemModify = null;

	private MenuItem m_objMenuItemPaste = null;

	MenuItem m_objMenuItemStatusbar = null;

	MenuItem m_objMenuItemToolbar = null;

	private MenuItem m_objMenuItemTools = null;

	/**
	 * Lazily filled by getInstance, so every caller shares one frame and its widget fields.
	 */
	private static MainFrame m_objMainFrameSingelton = null;

	/**
	 * Property singletons used for window state, view options and service settings. open()
	 * releases them in its finally block.
	 */
	SetupPOSProps m_objSetupPOSProps = SetupPOSProps.getInstance();

	Localize m_objLocalize = Localize.getInstance();

	private SetupXMLProps m_objSetupProps = SetupXMLProps.getInstance();

	private ImageHelper m_objImageHelper = ImageHelper.getInstance();

	/**
	 * Path of the XML file being edited. open() sets it from jpos.config.populatorFile, openFile
	 * and saveAs replace it, and saveSetupPOSProperty writes it back. The window title and
	 * getCurrentFilePath are derived from it.
	 */
	private String m_strJposXMLLocation = null;


	/**
	 * Snapshot of the enabled state of the Save, Copy, Paste and Delete tool items.
	 * refreshToolItems records it before disposing the toolbar, and createToolItems applies it to
	 * the new items. The initial false values make the first toolbar start with these four
	 * disabled.
	 */
	private boolean m_bSaveToolItem_Enabled = false;
	private boolean m_bCopyToolItem_Enabled = false;
	private boolean m_bPasteToolItem_Enabled = false;
	private boolean m_bDeleteToolItem_Enabled = false;

	/**
	 * Created in createShell with the shell as parent. saveSetupPOSProperty shows it after every
	 * write, and exitSetupPOS calls its save() on the way out.
	 */
	private JposUpdateDialog m_objJposUpdateDialog = null;

	/**
	 * Constructor.
	 */
	private MainFrame() {

		// Private so that getInstance is the only way to obtain a frame.
		super();
	}

	/**
	 * Must be called before open(), because createTree dereferences m_objUposEntryTree to get the
	 * tree widget.
	 */
	public void createComponents(){
		m_objUposEntryTree = new UposEntryTree();
	}

	/**
	 * Returned the only Class instance.
	 *
	 * @return the MainFrame singleton.
	 */
	public static MainFrame getInstance() {

	// Creates the frame on the first call; every later call returns the same object.
	if (m_objMainFrameSingelton == null)
		m_objMainFrameSingelton = new MainFrame();

	return m_objMainFrameSingelton;
	}

	/*
	 * Check read/write/execute permission of SetupPOS
	 *
	 * @return boolean: true - full access, false - can not write
	 */
	public boolean getAcesspermission(){
		// Probes whether the working directory is writable by creating and deleting a scratch
		// file. Any IOException, SecurityException or other exception makes the result false;
		// otherwise the result is true.
		boolean bRet = true;
		int i = 0;
		File objFile = new File("check");
		try {
			// Candidate names are tried in order: "check", then "check0" through "check9". The
			// loop stops at the first name that does not exist yet and creates that file.
			for (i = 0; i < 10; i++){
				if (objFile.exists() == false){
					objFile.createNewFile();
					break;
				}
				else {
					objFile = new File("check" + i);
					if (objFile.exists() == false){
						objFile.createNewFile();
						break;
					}
				}
			}
			objFile.delete();
		} catch (IOException ioe) {
			bRet = false;
		} catch (SecurityException sec_exc) {
			bRet = false;
		} catch (Exception exc){
			bRet = false;
		}
		return bRet;
	}


	/**
	 * Refreshes the localization and updates all texts of the mainframe.
	 *
	 */
	public void changeLocale() {

	// The strings are reloaded first so that setText applies the new language to every label.
	m_objLocalize.refresh();

	setText();
	}

	/**
	 * Sets the mainframe title and all localized texts of the menus,
	 * tool items and tooltips.
	 *
	 */
	private void setText() {

		// A single try covers all the label updates, so the first missing key stops the remaining
		// labels and is only logged. The redisplay step below still runs afterwards.
		try {
			// The path appears in the title only when the file exists. A path kept from a new,
			// never-saved file gives the plain title.
			File objXMLFile = new File(m_strJposXMLLocation);
			if (objXMLFile.exists()) {
				m_objShell.setText(m_objLocalize.getString("title")+ " ( "
					+ m_strJposXMLLocation + " )");
			}
			else {
				m_objShell.setText(m_objLocalize.getString("title"));
			}
			m_objMenuItemFile.setText(m_objLocalize.getString("FileMenu"));
			m_objMenuItemNew.setText(m_objLocalize.getString("NewMenuItem") + "\tCtrl-N");
			m_objMenuItemOpen.setText(m_objLocalize.getString("OpenMenuItem") + "\tCtrl-O");
			m_objMenuItemSave.setText(m_objLocalize.getString("SaveMenuItem") + "\tCtrl-S");
			m_objMenuItemSaveAs.setText(m_objLocalize.getString("SaveAsMenuItem"));
			m_objMenuItemExit.setText(m_objLocalize.getString("ExitMenuItem"));
			m_objMenuItemEdit.setText(m_objLocalize.getString("EditMenu"));
			m_objMenuItemCopy.setText(m_objLocalize.getString("CopyMenuItem") + "\tCtrl-C");
			m_objMenuItemPaste.setText(m_objLocalize.getString("PasteMenuItem") + "\tCtrl-V");
			m_objMenuItemDelete.setText(m_objLocalize.getString("DeleteMenuItem") + "\tDel");
			m_objMenuItemAdd.setText(m_objLocalize.getString("AddMenuItem") + "\tCtrl-I");
			m_objMenuItemModify.setText(m_objLocalize.getString("ModifyMenuItem") + "\tCtrl-M");
			m_objMenuItemView.setText(m_objLocalize.getString("ViewMenu"));
			m_objMenuItemToolbar.setText(m_objLocalize.getString("ToolbarMenuItem"));
			m_objMenuItemStatusbar.setText(m_objLocalize.getString("StatusBarMenuItem"));
			m_objMenuItemDevCat.setText(m_objLocalize.getString("SortByEPSON"));
			m_objMenuItemLDN.setText(m_objLocalize.getString("SortByLDN"));
			m_objMenuItemConnType.setText(m_objLocalize.getString("SortByConnection"));
			m_objMenuItemAutoExp.setText(m_objLocalize.getString("ExpandTreeMenuItem") + "\tCtrl-A");
			m_objMenuItemTools.setText(m_objLocalize.getString("ToolsMenu"));
			m_objMenuItemTracing.setText(m_objLocalize.getString("TracingMenuItem"));
			m_objMenuItemPreferences.setText(m_objLocalize.getString("PreferencesMenuItem"));
			m_objMenuItemHelp.setText(m_objLocalize.getString("HelpMenu"));
			m_objMenuItemAbout.setText(m_objLocalize.getString("AboutMenuItem"));
			m_objMenuItemAlphabetic.setText(m_objLocalize.getString("SortByLDN"));
			m_objMenuItemEpsonStandard.setText(m_objLocalize.getString("SortByEPSON"));
			m_objMenuItemConnection.setText(m_objLocalize.getString("SortByConnection"));
			m_objRightMenuItemCopy.setText(m_objLocalize.getString("CopyRightMenuItem"));
			m_objRightMenuItemPaste.setText(m_objLocalize.getString("PasteRightMenuItem"));
			m_objRightMenuItemDelete.setText(m_objLocalize.getString("DeleteRightMenuItem"));
			m_objRightMenuItemAdd.setText(m_objLocalize.getString("AddRightMenuItem"));
			m_objRightMenuItemModify.setText(m_objLocalize.getString("ModifyRightMenuItem"));		

			// Tool item labels and tooltips are localized too, so they are refreshed here. Copy
			// stays disabled after the tree rebuild until widgetSelected enables it again for a
			// leaf.
			showToolItemText((m_objSetupPOSProps.getBoolean("Config.ToolItemText")));
			setToolTips();
			m_objUposEntryTree.updateTree();
			enableCopy(false);
		} catch(SetupPOSException exc) {
			Log.warn(exc);
		}

		// Redisplays the selected entry so the edit panel shows its texts in the new language.
		if (m_objTree.getSelection().length > 0) {

			try {
				displayJposEntry();
			} catch(SetupPOSException e) {
				Log.error(e);
			}
		}
	}

	/**
	 * Sets the tooltips for the viewbar.
	 *
	 */
	private void setToolTips() {

	// One try covers all eleven tooltips, so a missing key leaves the following tooltips
	// unchanged.
	try{

		m_objToolItemNew.setToolTipText(m_objLocalize.getString("NewToolItem"));
		m_objToolItemOpen.setToolTipText(m_objLocalize.getString("OpenToolItem"));
		m_objToolItemSave.setToolTipText(m_objLocalize.getString("SaveToolItem"));
		m_objToolItemCopy.setToolTipText(m_objLocalize.getString("CopyToolItem"));
		m_objToolItemPaste.setToolTipText(m_objLocalize.getString("PasteToolItem"));
		m_objToolItemDelete.setToolTipText(m_objLocalize.getString("DeleteToolItem"));
		m_objToolItemAdd.setToolTipText(m_objLocalize.getString("AddToolItem"));
		m_objToolItemModify.setToolTipText(m_objLocalize.getString("ModifyToolItem"));
		m_objToolItemSort.setToolTipText(m_objLocalize.getString("SortToolItem"));
		m_objToolItemTracing.setToolTipText(m_objLocalize.getString("TraceToolItem"));
		m_objToolItemPreferences.setToolTipText(m_objLocalize.getString("PreferencesToolItem"));

	} catch (SetupPOSException e) {
		Log.warn(e);
	}
	}

	/**
	 * Displays the JposEntry for the current selected leaf.
	 *
	 * @throws SetupPOSException
	 */
	public void displayJposEntry() throws SetupPOSException {

		// Picks the nearest leaf from the tree helper, selects it, tears down the old panel,
		// builds a new EditEntryPanel for that entry, and reapplies edit mode when the same entry
		// was being edited.
		TreeItem oCurrentItem = m_objUposEntryTree.getClosestLeaf();

		m_objTree.setSelection(new TreeItem[]{oCurrentItem});

		boolean bChecked = false;

		try{
			// bChecked becomes true only when the panel being replaced shows an entry whose
			// logical name matches this leaf. For example, redisplaying "Printer1" while it is in
			// edit mode keeps edit mode, while moving to "Drawer1" starts read-only.
			if ( m_objEditEntryPanel != null &&
					m_objEditEntryPanel.getUIParent() != null &&
					m_objEditEntryPanel.getUIParent().getJposEntry()!= null &&
					m_objEditEntryPanel.getUIParent().getJposEntry().getLogicalName().equals(oCurrentItem.getText()) ) {

				bChecked = m_objToolItemModify.getSelection();
			}
		}
		catch(SetupPOSException e){Log.error(e);}

		// resetEditPanel unchecks both Modify widgets, which is why their state is read into
		// bChecked before this call.
		resetEditPanel();

		clearEditComposite();

		String oLeafName = oCurrentItem.getText();

		// The lookup and the cleared composite happen before the leaf check, so a category node
		// still leaves the composite empty and this field set to whatever the manager returns for
		// that text.
		m_objJposEntryLastSelected = JposEntryManager.getJposEntry(oLeafName);

		// A node with children is a grouping in the tree, not an entry, so no panel is built for
		// it.
		if (oLeafName == null || oLeafName.equals("") ||
			oCurrentItem.getItemCount() > 0) {

			Log.out("Entry can not be displayed");
			return;
		}

		m_objEditEntryPanel = new EditEntryPanel();

		m_objEditEntryPanel.showEditPanel(m_objEditComposite, m_objJposEntryLastSelected);

		m_objUposEntryTree.addModifiedListener();

		// Edit mode is restored in three steps: modifyJposEntry makes the panel editable, and may
		// offer to delete journal files, then both Modify widgets are checked again because
		// resetEditPanel cleared them.
		if (bChecked) {

			modifyJposEntry(true);

			m_objToolItemModify.setSelection(true);

			m_objMenuItemModify.setSelection(true);
		}
	}

	/**
	 * Creates the EditPanel and shows the selected JposEntry.
	 *
	 * @param pJposEntry This JposEntry should be shown.
	 */
	public void display(JposEntry pJposEntry, boolean pModify) throws SetupPOSException {

		// With a non-null entry, the method returns early when that entry is already shown and
		// pModify is false, which avoids rebuilding an unchanged panel.
		if (pJposEntry != null) {

			if ((pJposEntry == m_objJposEntryLastSelected) && !pModify)
				return;

			m_objJposEntryLastSelected = pJposEntry;
		}
		else {

			TreeItem objTreeItem = null;

			// Requires at least one selected tree item; with no selection this index access
			// throws.
			objTreeItem = m_objTree.getSelection()[0];

			// A category node never gets a panel. In modify mode the first leaf is selected
			// instead, and the method returns without building anything.
			if (objTreeItem == null || objTreeItem.getItemCount() > 0) {

				if (pModify) {

					// Set the selection to the first leaf.

					m_objUposEntryTree.selectFirstItem();
				}

				return;
			}
			else {

				JposEntry objJposEntry = JposEntryManager.getJposEntry(objTreeItem.getText());

				if (!pModify && m_objJposEntryLastSelected != null &&
					m_objJposEntryLastSelected == objJposEntry) {

					return;
				}

				m_objJposEntryLastSelected = objJposEntry;
			}
		}

		resetEditPanel();

		clearEditComposite();

		m_objEditEntryPanel = new EditEntryPanel();

		m_objEditEntryPanel.showEditPanel(m_objEditComposite, m_objJposEntryLastSelected);

		// A read-only display disables the Modify actions; with pModify true, their state is left
		// as it was.
		if (!pModify) {

			enableModify(false);
		}
	}

	/**
	 * Resets the EditPanel.
	 *
	 */
	private void resetEditPanel() {

		// The panel is disposed and both Modify toggles are unchecked. The field is set to null
		// even when dispose throws, so the next display always builds a fresh panel.
		if (m_objEditEntryPanel != null) {

			try {

				m_objEditEntryPanel.dispose();

				m_objToolItemModify.setSelection(false);
				m_objMenuItemModify.setSelection(false);

			} catch(SetupPOSException e) {
				Log.error(e);
			}
		}

		m_objEditEntryPanel = null;
	}

	/**
	 * Sets the <code>m_bIsSaved</code> flag to false and indicates every
	 * needed button with enabled state.
	 *
	 */
	public void entryModified() {

	// Marks the entries unsaved and enables Copy and Delete. The enable calls that follow then
	// override those states according to whether the tree has any top-level items.
	if (m_bIsSaved)
		enableSaveButton();

	m_objMenuItemDelete.setEnabled(true);
	m_objToolItemDelete.setEnabled(true);
	m_objMenuItemCopy.setEnabled(true);
	m_objToolItemCopy.setEnabled(true);

	// With zero top-level items, Copy, Delete and Modify are all disabled, because there is no
	// entry to act on.
	if (m_objUposEntryTree.getTree().getItemCount() == 0) {

		enableCopy(false);
		enableDelete(false);
		enableModify(false);
	} else {

		enableCopy(true);
		enableDelete(true);
		enableModify(true);
	}

	}

	/**
	 * Returns the display.
	 *
	 * @return the display.
	 */
	public static Display getDisplay() {

	return m_objDisplay;
	}

	/**
	 * Returns the edit panel -- the panel in which all configuration
	 * can be done.
	 *
	 * @return the edit panel of SetupPOS.
	 */
	public EditEntryPanel getEditPanel(){

	return m_objEditEntryPanel;
	}

	/**
	 * Returns the <code>m_objSashForm</code> member variable.
	 *
	 * @return the <code>m_objSashForm</code> variable.
	 */
	public SashForm getSashForm() {

	return m_objSashForm;
	}

	/**
	 * Returns the <code>m_objUposEntryTree</code> object.
	 *
	 * @return the <code>m_objUposEntryTree</code> object.
	 */
	public UposEntryTree getUposEntryTree()	{

	return m_objUposEntryTree;
	}

	/**
	 * This method calls the modifyJposEntry method of its
	 * <code>EditEntryPanel</code>
	 *
	 * @param modifiedFlag if true the JposEntry can be modified.
	 */
	public void modifyJposEntry(boolean modifiedFlag){

		// Switches the panel between read-only and editable. When edit mode is turned on for an
		// entry whose deviceCategory is ElectronicJournal, it also looks for journal files of that
		// device in EJDirectory and asks whether to delete them.
		if (m_objEditEntryPanel != null) {

			try {

				m_objEditEntryPanel.setEditable(modifiedFlag);

				try {

					String physicalDevice;
					String logicalName;
					String deviceCategory;
					String ejDirectory;
					String deleteMessage;

					// The entry is looked up by the tree's current leaf name. An entry without a
					// deviceCategory makes the equals call below throw, which the catch(Exception)
					// block logs.
					JposEntry jposEntry = JposEntryManager.getJposEntry(m_objUposEntryTree.getCurrentLeafName().getLeafName());

					deviceCategory = (String)jposEntry.getPropertyValue("deviceCategory");

					// Leaving edit mode, or editing any other category, stops here after
					// setEditable has already been applied.
					if( !modifiedFlag || !deviceCategory.equals("ElectronicJournal") ) {

						return;
					}

					String separator = System.getProperty("file.separator");

					ejDirectory = (String)jposEntry.getPropertyValue("EJDirectory");

					// A missing EJDirectory path, or one that is not a directory, means there are
					// no files to offer, so the method returns without asking.
					File dir = new File(ejDirectory);

					if (!dir.exists()) {

						return;
					}

					if (!dir.isDirectory()) {

						return;
					}

					logicalName = jposEntry.getLogicalName();

					physicalDevice = (String)jposEntry.getPropertyValue("PhysicalDevice");

					// File names are matched by this prefix. With PhysicalDevice "PD1" and logical
					// name "EJ1" the prefix is "PD1_EJ1". Names such as "PD1_EJ1.0001.ejm" (prefix
					// plus dot, containing ".ejm") and "PD1_EJ1_0001.ejl" (prefix plus underscore,
					// containing ".ejl") count as matches.
					String EJFileLike = physicalDevice + "_" + logicalName;

					boolean toDelete = false;

					String agendaString = null;
					String journalString = null;

					String[] children = dir.list();

					// The first pass only decides whether at least one matching file exists, and
					// stops at the first one found. The actual deletion rescans the directory.
					for (int i=0; i<children.length; i++) {

						agendaString = EJFileLike + ".";

						if ( children[i].indexOf(agendaString) == 0 ) {

							if  (children[i].indexOf(".ejm") < 0) {

								continue;
							}
							else {

								toDelete = true;

								break;
							}
						}

						journalString = EJFileLike + "_";

						if( children[i].indexOf(journalString) == 0 ) {

							if (children[i].indexOf(".ejl") < 0) {

								continue;
							}
							else {

								toDelete = true;

								break;
							}
						}
					}

					if (toDelete) {

						deleteMessage = m_objLocalize.getString("DoYouWantToDeleteEJFiles");

						String title = m_objLocalize.getString("title");

						Object[] options = {"OK", "CANCEL"};

						// A Swing option dialog with no parent window returns 0 for OK, 1 for
						// CANCEL and -1 when closed. Only case 0 deletes anything.
						int n = JOptionPane.showOptionDialog(
											null,
											deleteMessage,
											title,
											JOptionPane.OK_CANCEL_OPTION,
											JOptionPane.QUESTION_MESSAGE,
											null,		//do not use a custom Icon
											options,	//the titles of buttons
											options[0]); //default button title

						switch (n) {

							case 0: { // OK

								// Lists the directory again and removes the .ejm files in one loop
								// and the .ejl files in a second loop, using the same prefix rules
								// as the first scan.
								String[] mChildren = dir.list();

								for (int j=0; j<mChildren.length; j++) {

									agendaString = EJFileLike + ".";

									if ( mChildren[j].indexOf(agendaString) == 0 ) {

										if  (mChildren[j].indexOf(".ejm") < 0)
											continue;

										File ejmTemp = new File(ejDirectory + separator + mChildren[j]);

										ejmTemp.delete();
									}
								}

								String[] kChildren = dir.list();

								for (int k=0; k<kChildren.length; k++) {

									agendaString = EJFileLike + "_";

									if( kChildren[k].indexOf(agendaString) == 0) {

										if (kChildren[k].indexOf(".ejl") < 0)
											continue;

										File ejlTemp = new File(ejDirectory + separator + kChildren[k]);

										ejlTemp.delete();
									}
								}
							}

							break;
						}
					}
				}
				catch(Exception e) {

					// Any failure in the journal-file step is only logged. The editable state set
					// before it stays in effect.
					Log.error(e);
				}
			}
			catch (SetupPOSException e) {

				// Reached when setEditable itself fails; the panel's state is then whatever that
				// call left behind.
				Log.warn(e.getMessage());
			}
		}
	}

	/**
	 * Opens and initializes the MainFrame of SetupPOS.
	 *
	 */
	public void open() {

	// The display is stored in a static field before the shell is built, because getFrameLocation,
	// called from createShell, may need the primary monitor bounds.
	m_objDisplay = new Display();

	try {

		// Order matters. createMenus must come before createStatusBar and createToolBar, which set
		// the View menu check items. The status bar and toolbar must exist before createSashForm
		// attaches to them. The tree must exist before createRightMenu gives it a menu.
		createShell();

		createMenus();

		createStatusBar();

		createToolBar();

		createToolItems();

		createSashForm();

		createTree();

		createRightMenu();

		m_objTree.addSelectionListener(this);

		// The XML path comes from the SetupPOS properties. Only when that file exists are its
		// entries loaded and the tree filled; otherwise the tree stays empty and init() marks the
		// session as a new file.
		m_strJposXMLLocation = m_objSetupPOSProps.getString("jpos.config.populatorFile");

		File exist = new File(m_strJposXMLLocation);
		if (exist.exists()) {
			try {
				// The path is stored as an absolute path when possible. If the conversion throws,
				// the path is left as it was read.
				m_strJposXMLLocation = new File(m_strJposXMLLocation).getAbsolutePath();
			}
			catch(Exception exc) {
			}

			JposEntryManager.loadJposEntries(m_strJposXMLLocation);

			m_objUposEntryTree.updateTree();

			showTree(m_objTree);
		}

		// init() runs after loading because its enable states depend on the tree's item count and
		// on whether the XML file exists.
		init();

		// The size is applied again here and limited by Size.Width.Min and Size.Height.Min, so the
		// user cannot shrink the window below those values.
		m_objShell.setSize( getDefaultWindowSize() );

		int iHeigh = m_objSetupPOSProps.getInt("Size.Height.Min");

		int iWidth = m_objSetupPOSProps.getInt("Size.Width.Min");

		m_objShell.setMinimumSize(iWidth,iHeigh);

		// The edit composite is added to the sash after the tree content, so weight index 1 refers
		// to the edit pane, as the Position.Pane property and the resize listener both assume.
		createEditComposite();

		addShellControlListener();

		// Weights come from Position.Tree and Position.Pane, with 30 and 70 as fallbacks.
		int[] aiLocations = getDefaultSashFormLocation();

		m_objSashForm.setWeights(aiLocations);

		// Runs last because it sets text on every menu item and tool item, all of which must exist
		// by now.
		setText();

		m_objShell.layout();

		m_objShell.open();

		// Standard SWT loop. When no event is pending, any drag flag left on the tree is cleared
		// before sleeping, so the flag can only suppress a selection that arrives in the same
		// burst of events as the drag.
		while (!m_objShell.isDisposed()) {

			if (!m_objDisplay.readAndDispatch()) {

				if(m_objUposEntryTree.getDragFlag()) {

					m_objUposEntryTree.setDragFlag(false);
				}

				m_objDisplay.sleep();
			}
		}

	} catch(SetupPOSException e) {

		// A failure while building the window is logged as fatal. The finally block still releases
		// the helper singletons.
		Log.fatal(e);
		return;
	}	finally {

		// Runs on both normal and failed exits, so images, properties and localization are
		// released whichever way the loop ends.
		if (m_objImageHelper != null)
			m_objImageHelper.release();
		if (m_objSetupPOSProps != null)
			m_objSetupPOSProps.release();
		if (m_objSetupProps != null)
			m_objSetupProps.release();
		if (m_objLocalize != null)
			m_objLocalize.release();
	}

	m_objDisplay.dispose();
	}

	/**
	 * Adds a controllistener to the mainframe, getting and saving the size and location of the mainframe.
	 *
	 */
	private void addShellControlListener() {

	// Persists the window geometry. A move stores the position and the maximized state.
	m_objShell.addControlListener(new ControlListener() {

		public void controlMoved (ControlEvent e) {

		Point point = m_objShell.getLocation();

		try {

			m_objSetupPOSProps.setInt("Position.x",point.x);
			m_objSetupPOSProps.setInt("Position.y",point.y);

			m_objSetupPOSProps.setBoolean("WindowState.Maximized", m_objShell.getMaximized());

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}

		// Keeps the edit panel sized to its composite. The width and height are stored only while
		// the window is not maximized, so restoring a maximized window later brings back its
		// previous normal size.
		public void controlResized (ControlEvent e) {

		if (m_objEditComposite == null)
			return;

		Rectangle rect = m_objEditComposite.getClientArea();

		EditEntryPanel edit = getEditPanel();

		if (edit != null) {

			edit.resize(rect);
		}

		try {

			if (!m_objShell.getMaximized()) {

				m_objSetupPOSProps.setInt("Size.Width",m_objShell.getSize().x);
				m_objSetupPOSProps.setInt("Size.Height",m_objShell.getSize().y);
			}

			m_objSetupPOSProps.setBoolean("WindowState.Maximized", m_objShell.getMaximized());

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});
	}

	/**
	 * Creates the EditComposite for the EditEntryPanel.
	 *
	 * @throws SetupPOSException
	 */
	private void createEditComposite() throws SetupPOSException {

	// Minimum widths come from SetupXMLProps, not from the SetupPOS properties used elsewhere in
	// this class.
	int iTreePanelMinWidth = m_objSetupProps.getInt("Tree.Min.Width");

	int iEditMinWidth = m_objSetupProps.getInt("Edit.Min.Width");

	m_objEditComposite = new Composite(m_objSashForm, SWT.NULL);

	GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);

	gridData.horizontalSpan = 2;

	m_objEditComposite.setLayoutData(gridData);

	GridLayout editGridLayout = new GridLayout();

	editGridLayout.numColumns = 2;

	m_objEditComposite.setLayout(editGridLayout);

	m_objEditComposite.addControlListener(
		new ControlListener(){

		public void controlMoved(ControlEvent e) {
		}

		// Enforces a minimum width for the edit pane by shifting sash weights. For example, with
		// sash width 800, edit width 200, weights [70,30], tree minimum 150 and edit minimum 300:
		// the tree minimum becomes 600, the check gives (203*30)/100 = 60, which is below 300, and
		// the new edit width 200 is at most 300. The weights total is 100, so they become
		// [100*500/800 = 62, 38].
		public void controlResized(ControlEvent e){

			if(m_objEditComposite == null) {

				return;
			}

			m_objEditComposite.update();

			Rectangle rect = m_objEditComposite.getClientArea();

			EditEntryPanel edit = getEditPanel();

			if(edit != null) {

				edit.resize(rect);
			}

			Point objSashFormSize = m_objSashForm.getSize();

			Point objEditCompositeSize = m_objEditComposite.getSize();

			int iTreeMinWidth = iTreePanelMinWidth;

			// When the tree side is already wider than its minimum, its current width is used
			// instead, so the new edit width computed below equals the present edit width.
			if (objSashFormSize.x - objEditCompositeSize.x > iTreeMinWidth) {

				iTreeMinWidth = objSashFormSize.x - objEditCompositeSize.x;
			}

			// Guards the division below against a zero total weight.
			if (m_objSashForm.getWeights()[0] + m_objSashForm.getWeights()[1] > 0) {

				if ((objEditCompositeSize.x + 3) * m_objSashForm.getWeights()[1] / (m_objSashForm.getWeights()[0]+m_objSashForm.getWeights()[1]) < iEditMinWidth) {

					int iAllWidth = objSashFormSize.x;

					int iNewEditWidth = iAllWidth - iTreeMinWidth;

					if (iNewEditWidth <= iEditMinWidth) {  							// edit panel is displayed with its minimum size

						// Sums every weight so the rescaled pair keeps the same total as before.
						int iPersentAll = 0;

						for (int i = 0; i < m_objSashForm.getWeights().length; i++) {

							iPersentAll = iPersentAll + m_objSashForm.getWeights()[i];
						}

						// Usually the left and the right panel are on the screen with the
						// same size after dragging. If we have to display the edit panel with
						// its minimum size, we have to lessen the weight of the edit panel
						// with the percent of its width minimization.

						if (iAllWidth != 0) {

							// The tree gets the share of the total that leaves exactly the edit
							// minimum, and the edit pane gets the remainder. The remainder absorbs
							// the rounding of the integer division.
							int[] aiWeights = m_objSashForm.getWeights();
							aiWeights[0] = iPersentAll * (objSashFormSize.x - iEditMinWidth) / iAllWidth;
							aiWeights[1] = iPersentAll - aiWeights[0];
							m_objSashForm.setWeights(aiWeights);

							m_objSashForm.update();
						}
					}
				}
			}
		}   // controlResized
		});
	}

	/**
	 * Creates the tree list in the left side of the mainframe.
	 *
	 */
	private void createTree() throws SetupPOSException {

	// Fails with SetupPOSException when the tree helper has no widget. Keyboard shortcuts on the
	// tree are handled by MainFrameTreeKeyListener.
	m_objTree = m_objUposEntryTree.getTree();
	if (m_objTree == null) {
		throw new SetupPOSException("objTree == null");
	}
	// Ctrl-C, Ctrl-V and Del on the tree copy, paste and delete.
	m_objTree.addKeyListener(new MainFrameTreeKeyListener(this));
	m_objTree.addKeyListener(new KeyListener() {

		public void keyPressed(KeyEvent e) {

		}

		public void keyReleased(KeyEvent e) {

		}
	});
	}

	/**
	 * Creates the SashForm for the middle of MainFrame.
	 *
	 */
	private void createSashForm() {

	m_objSashForm = new SashForm(m_objShell, SWT.HORIZONTAL);

	FormData forms = new FormData ();

	forms.bottom = new FormAttachment (m_objStatusBarLabel, 0, SWT.TOP);

	forms.right = new FormAttachment (100, 0);

	forms.top = new FormAttachment (m_objToolBar, 0, SWT.BOTTOM);

	forms.left = new FormAttachment (0, 0);

	m_objSashForm.setLayoutData (forms);

	GridLayout sashLayout = new GridLayout();

	sashLayout.numColumns = 3;

	m_objSashForm.setLayout(sashLayout);
	}

	/**
	 * Creates the context menu for the tree in the middle panel.
	 *
	 */
	private void createRightMenu() {

	// Held in a final one-element array so the anonymous listeners below can read and reuse the
	// same menu.
	final Menu[] aobjMenuRight = new Menu[1];

	aobjMenuRight[0] = new Menu(m_objTree);

	//COPY
	m_objRightMenuItemCopy = new MenuItem(aobjMenuRight[0], SWT.NONE);

	m_objRightMenuItemCopy.addSelectionListener(new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected(SelectionEvent e) {

			copyJposEntry();
		}
	});

	//PASTE
	m_objRightMenuItemPaste = new MenuItem(aobjMenuRight[0], SWT.NONE);

	// Paste starts disabled and is enabled only after copyJposEntry has stored an entry.
	m_objRightMenuItemPaste.setEnabled(false);

	m_objRightMenuItemPaste.addSelectionListener(new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected(SelectionEvent e) {

			pasteJposEntry();
		}
	});

	//DELETE
	m_objRightMenuItemDelete = new MenuItem(aobjMenuRight[0], SWT.NONE);

	m_objRightMenuItemDelete.addSelectionListener(new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected(SelectionEvent e) {

			deleteJposEntry();
		}
	});

	new MenuItem(aobjMenuRight[0], SWT.SEPARATOR);

	//ADD
	m_objRightMenuItemAdd = new MenuItem(aobjMenuRight[0], SWT.NONE);

	m_objRightMenuItemAdd.addSelectionListener(new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {
		}

		public void widgetSelected(SelectionEvent e) {

			addJposEntry();
		}
	});

	//MODIFY
	m_objRightMenuItemModify = new MenuItem(aobjMenuRight[0], SWT.NONE);

	m_objRightMenuItemModify.addSelectionListener(new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {
		}

		public void widgetSelected(SelectionEvent e) {

			// Reapplies the current state of the Modify tool item rather than toggling it, because
			// this context item is a plain push item.
			modifyJposEntry(m_objToolItemModify.getSelection());
		}
	});

	MouseListener mouseListener = new MouseListener() {

		public void mouseDown(MouseEvent e) {
		}

		public void mouseDoubleClick(MouseEvent e) {
		}

		// Decides from the click position whether the user hit an item, assuming each top-level
		// row is 20 pixels high and 50 pixels wide. For example, with 3 items a release at
		// (200,100) is ignored, one at (40,100) clears the selection, and one at (40,30) targets
		// the item under the pointer.
		public void mouseUp(MouseEvent e) {

			if ( (e.x > m_objTree.getItemCount()*50 && e.y > m_objTree.getItemCount()*20))
				return;

			// All item actions are disabled first, and the menu is detached so that only the
			// branches below reattach it.
			enableModify(false);
			enableCopy(false);
			enableDelete(false);

			m_objTree.setMenu(null);

			// A release below the last row clears the selection and empties the edit pane. If no
			// leaf path results from the point, the context menu is attached but disabled.
			if (e.y > m_objTree.getItemCount()*20) {

				m_objTree.setSelection(new TreeItem[0]);

				m_objTree.setMenu(aobjMenuRight[0]);

				if(getEditPanel() != null) {

					clearEditComposite();
				}

				// Set the current leaf to the location of the mouse pointer

				TreeItem item = m_objTree.getItem(new Point (e.x, e.y));
				// The item may be null when the point hits blank space; the path check below
				// handles that case.
				m_objUposEntryTree.setCurrentLeaf(item);

				TreePath path = m_objUposEntryTree.getCurrentLeafName();

				// A null path means there is no entry under the pointer, so the context menu is
				// shown disabled.
				if (path == null){
					aobjMenuRight[0].setEnabled(false);
				}
			}
			else {

				aobjMenuRight[0].setEnabled(true);

				enableModify(true);

				m_objTree.setMenu(aobjMenuRight[0]);

				// Set the current leaf to the location of the mouse pointer

				TreeItem item = m_objTree.getItem(new Point (e.x, e.y));

				// Blank space inside the item area leaves the current leaf unchanged but keeps the
				// enabled menu.
				if (item == null) {

					return;
				}

				m_objUposEntryTree.setCurrentLeaf(item);
			}
		}
	};

	m_objTree.addMouseListener(mouseListener);
	}

	/**
	 * Creates the mainframe of SetupPOS.
	 *
	 */
	private void createShell() throws SetupPOSException {

	// FormLayout positions the toolbar, sash form and status bar. The icon is recorded for
	// disposal, and the size and location are read from the properties before any menu exists.
	m_objShell = new Shell();

	FormLayout formLayout = new FormLayout();

	m_objShell.setLayout(formLayout);

	Image newImage = m_objImageHelper.getImage("pos.png");

	m_objArrayListImages.add(newImage);

	m_objShell.setImage(newImage);

	Point defaultSize = getDefaultWindowSize();

	m_objShell.setSize(defaultSize);

	Point point = getFrameLocation(defaultSize);

	setFrameLocation(point);

	m_objShell.addListener(SWT.Close, new Listener () {

		public void handleEvent (Event event) {

			// Brings the window to the front so the save prompt opened by exitSetupPOS is visible.
			m_objShell.moveAbove(null);

			// Setting doit to false cancels the close, which happens when the user cancels the
			// prompt or a requested save leaves the entries unsaved.
			event.doit = exitSetupPOS();

		}
	});
	// Created here so it exists before any save calls saveSetupPOSProperty and before exitSetupPOS
	// calls its save().
	m_objJposUpdateDialog = new JposUpdateDialog(m_objShell);
	}

	/**
	 * Creates all toolitems for the toolbar and the popupmenu of the sortitem.
	 *
	 * @throws SetupPOSException
	 */
	private void createToolItems() throws SetupPOSException {

		// NEW

		m_objToolItemNew = new ToolItem (m_objToolBar, SWT.PUSH);

		// Creation order defines the toolbar order, and every image is recorded for disposal. This
		// method is called again by refreshToolItems, so each call builds a complete new set of
		// items.
		Image image = m_objImageHelper.getImage("new.png");

		m_objToolItemNew.setImage(image);

		m_objArrayListImages.add(image);

		m_objToolItemNew.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected (SelectionEvent event) {
			}

			public void widgetSelected (SelectionEvent event) {

				newFile();
			}
		});

		// OPEN

		m_objToolItemOpen = new ToolItem (m_objToolBar, SWT.PUSH);

		image = m_objImageHelper.getImage("open.png");

		m_objToolItemOpen.setImage(image);

		m_objArrayListImages.add(image);

		m_objToolItemOpen.addSelectionListener (new SelectionListener () {

			public void widgetDefaultSelected (SelectionEvent event) {
			}

			public void widgetSelected (SelectionEvent event) {

				openFile();
			}
		});

		// SAVE

		m_objToolItemSave = new ToolItem (m_objToolBar, SWT.PUSH);

		image = m_objImageHelper.getImage("save.png");

		m_objToolItemSave.setImage(image);

		m_objArrayListImages.add(image);

		// Save, Copy, Paste and Delete take their enabled state from the flags recorded by
		// refreshToolItems, so a rebuilt toolbar keeps those states.
		m_objToolItemSave.setEnabled(m_bSaveToolItem_Enabled);

		m_objToolItemSave.addSelectionListener (new SelectionListener () {

			public void widgetDefaultSelected (SelectionEvent event) {
			}

			public void widgetSelected (SelectionEvent event) {

				save();
			}
		});

		new ToolItem(m_objToolBar, SWT.SEPARATOR);

		//Copy

		m_objToolItemCopy = new ToolItem (m_objToolBar, SWT.PUSH);

		image = m_objImageHelper.getImage("copy.png");

		m_objToolItemCopy.setImage(image);

		m_objArrayListImages.add(image);

		m_objToolItemCopy.setEnabled(m_bCopyToolItem_Enabled);

		m_objToolItemCopy.addSelectionListener (new SelectionListener() {

			public void widgetDefaultSelected (SelectionEvent event) {
			}

			public void widgetSelected (SelectionEvent event) {

				copyJposEntry();
			}
		});

		//Paste

		m_objToolItemPaste = new ToolItem (m_objToolBar, SWT.PUSH);

		image = m_objImageHelper.getImage("paste.png");

		m_objToolItemPaste.setImage(image);

		m_objArrayListImages.add(image);

		m_objToolItemPaste.setEnabled(m_bPasteToolItem_Enabled);

		m_objToolItemPaste.addSelectionListener (new SelectionListener() {

			public void widgetDefaultSelected (SelectionEvent event) {
			}

			public void widgetSelected (SelectionEvent event) {

				pasteJposEntry();
			}
		});

		//Delete

		m_objToolItemDelete = new ToolItem (m_objToolBar, SWT.PUSH);

		image = m_objImageHelper.getImage("delete.png");

		m_objToolItemDelete.setImage(image);

		m_objArrayListImages.add(image);

		m_objToolItemDelete.setEnabled(m_bDeleteToolItem_Enabled);

		m_objToolItemDelete.addSelectionListener (new SelectionListener() {

			public void widgetDefaultSelected (SelectionEvent event) {
			}

			public void widgetSelected (SelectionEvent event) {

				deleteJposEntry();
			}
		});

		new ToolItem(m_objToolBar, SWT.SEPARATOR);

		//Add

		m_objToolItemAdd = new ToolItem (m_objToolBar, SWT.PUSH);

		image = m_objImageHelper.getImage("add.png");

		m_objToolItemAdd.setImage(image);

		m_objArrayListImages.add(image);

		m_objToolItemAdd.addSelectionListener (new SelectionListener() {

			public void widgetDefaultSelected (SelectionEvent event) {
			}

			public void widgetSelected (SelectionEvent event) {

				addJposEntry();
			}
		});

		//Modify

		m_objToolItemModify = new ToolItem (m_objToolBar, SWT.CHECK);

		image = m_objImageHelper.getImage("modify.png");

		m_objToolItemModify.setImage(image);

		m_objArrayListImages.add(image);

		// The Modify item is a check button; its new checked state is passed to modifyJposEntry.
		m_objToolItemModify.addSelectionListener (new SelectionListener() {

			public void widgetDefaultSelected (SelectionEvent event) {
			}

			public void widgetSelected (SelectionEvent event) {

				modifyJposEntry(m_objToolItemModify.getSelection());
			}
		});

		new ToolItem(m_objToolBar, SWT.SEPARATOR);

		//Sort

		m_objToolItemSort = new ToolItem (m_objToolBar, SWT.DROP_DOWN);

		image = m_objImageHelper.getImage("sort.png");

		m_objToolItemSort.setImage(image);

		m_objArrayListImages.add(image);

		//sort
		final Menu objSortMenu = new Menu(m_objShell,SWT.POP_UP);

		// These radio items belong to a pop-up menu on the shell that is shown under the Sort
		// drop-down item. They are recreated each time createToolItems runs.
		m_objMenuItemAlphabetic = new MenuItem(objSortMenu, SWT.RADIO);

		m_objMenuItemAlphabetic.addArmListener(new ArmListener() {

			public void widgetArmed (ArmEvent event) {

				try {

					setStatusBarText(	m_objLocalize.getString("SortByLDNStatusBarInfo"));

				} catch(SetupPOSException exc) {

					Log.warn(exc);
				}
			}
		});

		m_objMenuItemAlphabetic.addSelectionListener (new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent event) {

				widgetSelected(event);
			}

			public void widgetSelected (SelectionEvent event) {

				// SWT sends selection events to radio items both when they gain and when they lose
				// the selection, so only the item that became selected re-sorts the tree.
				if( m_objMenuItemAlphabetic.getSelection()) {

					sortByLDN();
				}
			}
		});

		m_objMenuItemEpsonStandard = new MenuItem(objSortMenu, SWT.RADIO);

		m_objMenuItemEpsonStandard.addArmListener(new ArmListener() {

			public void widgetArmed (ArmEvent event) {

			try {

				setStatusBarText(m_objLocalize.getString("SortByEPSONStatusBarInfo"));

			} catch(SetupPOSException exc) {

				Log.warn(exc);
			}
			}
		});

		m_objMenuItemEpsonStandard.addSelectionListener (new SelectionListener() {

			public void widgetDefaultSelected (SelectionEvent event) {
			}

			public void widgetSelected (SelectionEvent event) {

				if( m_objMenuItemEpsonStandard.getSelection() ) {

					sortByEpsonStandard();
				}
			}
		});

		m_objMenuItemConnection = new MenuItem(objSortMenu, SWT.RADIO);

		m_objMenuItemConnection.addArmListener(new ArmListener() {

			public void widgetArmed (ArmEvent event) {

			try {

				setStatusBarText(m_objLocalize.getString("SortByConnectionStatusBarInfo"));

			} catch(SetupPOSException exc) {

				Log.warn(exc);
			}
			}
		});

		m_objMenuItemConnection.addSelectionListener (new SelectionListener() {

			public void widgetDefaultSelected (SelectionEvent event) {
			}

			public void widgetSelected (SelectionEvent event) {

				if( m_objMenuItemConnection.getSelection() ) {

					sortByConnection();
				}
			}
		});

	// No event detail is checked, so a click on either the arrow or the button part opens the
	// pop-up.
	m_objToolItemSort.addListener (SWT.Selection, new Listener() {

		public void handleEvent (Event event) {

			Rectangle objItemBound = m_objToolItemSort.getBounds();

			// The bottom-left corner of the item, converted to display coordinates, places the
			// menu directly under the button.
			Point objPoint = new Point (objItemBound.x, objItemBound.y + objItemBound.height);

			objPoint = m_objToolBar.toDisplay(objPoint);

			objSortMenu.setLocation(objPoint.x,objPoint.y);

			objSortMenu.setVisible(true);
		}
	});

		//Tracing

		m_objToolItemTracing = new ToolItem (m_objToolBar, SWT.PUSH);

		image = m_objImageHelper.getImage("service_settings.png");

		m_objToolItemTracing.setImage(image);

		m_objArrayListImages.add(image);

		m_objToolItemTracing.addSelectionListener (new SelectionListener () {

			public void widgetDefaultSelected (SelectionEvent event) {
			}

			public void widgetSelected (SelectionEvent event) {

				serviceSettings();
			}
		});

		//Preferences

		m_objToolItemPreferences = new ToolItem (m_objToolBar, SWT.PUSH);

		image = m_objImageHelper.getImage("preferences.png");

		m_objToolItemPreferences.setImage(image);

		m_objArrayListImages.add(image);

		m_objToolItemPreferences.addSelectionListener (new SelectionListener() {

			public void widgetDefaultSelected (SelectionEvent event) {
			}

			public void widgetSelected (SelectionEvent event) {

				preferences();
			}
		});
	}

	/**
	 * Dispose the old created toolitems and creates new toolitems.
	 *
	 * @throws SetupPOSException
	 */
	private void refreshToolItems() throws SetupPOSException {

		// store enable property for enabled toolitem that will be disposed
		m_bSaveToolItem_Enabled = m_objToolItemSave.getEnabled();
		// Records the states before disposal, because the new items would otherwise start
		// disabled.
		m_bCopyToolItem_Enabled = m_objToolItemCopy.getEnabled();
		m_bPasteToolItem_Enabled = m_objToolItemPaste.getEnabled();
		m_bDeleteToolItem_Enabled = m_objToolItemDelete.getEnabled();

		ToolItem itemArray[] = m_objToolBar.getItems();

		for (int i = 0; i < itemArray.length; i++) {
			itemArray[i].dispose();
		}
		// The whole toolbar is rebuilt so the items are recreated with the icon size currently
		// selected in the image helper.
		m_objToolBar.dispose();

		createToolBar();

		FormData forms = (FormData) m_objSashForm.getLayoutData();

		// The sash form's top edge was attached to the disposed toolbar, so it is attached again
		// to the new one.
		forms.top = new FormAttachment (m_objToolBar, 0, SWT.BOTTOM);

		createToolItems();

		// The recreated sort pop-up items have no text or selection yet, so both are restored here
		// from the View menu items, which were never disposed.
		m_objMenuItemAlphabetic.setText(m_objLocalize.getString("SortByLDN"));
		m_objMenuItemEpsonStandard.setText(m_objLocalize.getString("SortByEPSON"));
		m_objMenuItemConnection.setText(m_objLocalize.getString("SortByConnection"));

		// setSortingSelection also redisplays the closest leaf when the tree has items.
		setSortingSelection(	m_objMenuItemDevCat.getSelection(),
								m_objMenuItemLDN.getSelection(),
								m_objMenuItemConnType.getSelection() );

		showToolItemText(m_objSetupPOSProps.getBoolean("Config.ToolItemText"));

		m_objToolBar.layout();

	}

	/**
	 * Creates the toolbar of the mainframe.
	 *
	 */
	private void createToolBar() {

		// Visibility defaults to true when the View.ToolBar property cannot be read.
		boolean defaultValue = true;

		m_objToolBar = new ToolBar (m_objShell, SWT.FLAT);

		try {

			defaultValue = m_objSetupPOSProps.getBoolean("View.ToolBar");

		} catch(SetupPOSException e) {

			Log.error(e);
		}

		// Passes keyboard focus from the toolbar on to the sash form.
		m_objToolBar.addListener(SWT.FocusIn,
			new Listener() {

				public void handleEvent(Event e) {

					m_objSashForm.setFocus();
				}
			});

		// Requires the View menu, so createMenus must already have run. setToolbar also persists
		// and saves the setting.
		m_objMenuItemToolbar.setSelection(defaultValue);

		setToolbar(defaultValue);

		m_objShell.layout();

	}

	/**
	 * Creates the statusbar for the mainframe.
	 *
	 */
	private void createStatusBar() {

		// Visibility comes from View.StatusBar, defaulting to true. Like the toolbar, this depends
		// on the View menu item created by createMenus.
		m_objStatusBarLabel = new Label(m_objShell, SWT.SINGLE | SWT.BORDER);

		boolean defaultValue = true;

		try {

			defaultValue = m_objSetupPOSProps.getBoolean("View.StatusBar");

		} catch(SetupPOSException e) {

			Log.error(e);
		}

		m_objMenuItemStatusbar.setSelection(defaultValue);

		setStatusbar(defaultValue);
	}

	/**
	 * Creates all Menus for the mainframe.
	 *
	 * @throws SetupPOSException
	 */
	private void createMenus() throws SetupPOSException {

		// The five menus are attached to the menu bar in this order, so this call order fixes
		// their order on screen.
		Menu mainBar = new Menu(m_objShell, SWT.BAR);

		m_objShell.setMenuBar(mainBar);

		createFileMenu(mainBar);

		createEditMenu(mainBar);

		createViewMenu(mainBar);

		createToolsMenu(mainBar);

		createHelpMenu(mainBar);
	}

	/**
	 * Creates the menu "File" for the menubar.
	 *
	 * @param objMenubar the menubar where the "File" menu will be added.
	 *
	 * @throws SetupPOSException
	 */
	private void createFileMenu(Menu objMenubar) throws SetupPOSException {

	if (objMenubar == null)
		throw new SetupPOSException("objMenubar == null");

	m_objMenuItemFile = new MenuItem(objMenubar, SWT.CASCADE);

	m_objMenuItemFile.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {

			try {

				setStatusBarText(m_objLocalize.getString("FileMenuStatusBarInfo"));

			} catch(SetupPOSException exc) {

				Log.warn(exc);
			}
		}
		});

	Menu fileMenu = new Menu(m_objMenuItemFile);

	m_objMenuItemFile.setMenu(fileMenu);

	//NEW

	m_objMenuItemNew = new MenuItem(fileMenu, SWT.NONE);

	m_objMenuItemNew.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {

			try {

				setStatusBarText(m_objLocalize.getString("NewStatusBarInfo"));

			} catch (SetupPOSException exc) {

				Log.warn(exc);
			}
		}
		}
	);

	m_objMenuItemNew.addSelectionListener(new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected(SelectionEvent e) {

			newFile();
		}
	});

	fileMenu.addMenuListener(new MenuListener(){

		public void menuShown(MenuEvent e) {

		}

		public void menuHidden(MenuEvent e) {

		}
	});

	// The accelerator is the actual key binding; setText only appends the "Ctrl-N" hint to the
	// visible label.
	m_objMenuItemNew.setAccelerator(SWT.CTRL + 'N');

	//OPEN

	m_objMenuItemOpen = new MenuItem(fileMenu, SWT.NONE);

	m_objMenuItemOpen.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {

		try {

			setStatusBarText(m_objLocalize.getString("OpenMenuItemStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	m_objMenuItemOpen.addSelectionListener(new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected(SelectionEvent e) {

			openFile();
		}
	});

	m_objMenuItemOpen.setAccelerator(SWT.CTRL + 'O');

	//SAVE

	m_objMenuItemSave = new MenuItem(fileMenu, SWT.NONE);

	m_objMenuItemSave.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {

		try {

			setStatusBarText(m_objLocalize.getString("SaveMenuItemStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	m_objMenuItemSave.addSelectionListener(new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected(SelectionEvent e) {

			save();
		}
	});

	m_objMenuItemSave.setAccelerator(SWT.CTRL + 'S');

	//SAVE AS

	m_objMenuItemSaveAs = new MenuItem(fileMenu, SWT.NONE);

	m_objMenuItemSaveAs.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {

		try {

			setStatusBarText(m_objLocalize.getString("SaveAsMenuItemStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	m_objMenuItemSaveAs.addSelectionListener(new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected(SelectionEvent e) {

			saveAs();
		}
	});

	//EXIT

	new MenuItem(fileMenu, SWT.SEPARATOR);

	m_objMenuItemExit = new MenuItem(fileMenu, SWT.NONE);

	m_objMenuItemExit.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {

		try {

			setStatusBarText(m_objLocalize.getString("ExitMenuItemStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	m_objMenuItemExit.addSelectionListener(new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected(SelectionEvent e) {

			// Closing the shell runs the SWT.Close listener, so Exit goes through the same save
			// prompt and cleanup as the window close button.
			m_objShell.close();
		}
	});

	m_objMenuItemExit.setAccelerator(SWT.ALT + SWT.F4);
	}

	/**
	 * Creates the menu "Edit" for the menubar.
	 *
	 * @param objMenubar the menubar where the "Edit" menu will be added.
	 *
	 * @throws SetupPOSException
	 */
	private void createEditMenu(Menu objMenubar) throws SetupPOSException {

	if (objMenubar == null)
		throw new SetupPOSException("objMenubar == null");

	m_objMenuItemEdit = new MenuItem(objMenubar,SWT.CASCADE);

	m_objMenuItemEdit.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {

		try {

			setStatusBarText(m_objLocalize.getString("EditMenuStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	Menu menu = new Menu(m_objMenuItemEdit);

	m_objMenuItemEdit.setMenu(menu);

	//COPY

	m_objMenuItemCopy = new MenuItem(menu, SWT.NONE);

	m_objMenuItemCopy.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {

		try {

			setStatusBarText(m_objLocalize.getString("CopyMenuItemStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	m_objMenuItemCopy.addSelectionListener(new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected(SelectionEvent e) {

			copyJposEntry();
		}
	});

	menu.addMenuListener(new MenuListener(){

		public void menuShown(MenuEvent e) {
		}

		public void menuHidden(MenuEvent e) {
		}
	});

	//PASTE

	m_objMenuItemPaste = new MenuItem(menu, SWT.NONE);

	m_objMenuItemPaste.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {

		try {

			setStatusBarText(m_objLocalize.getString("PasteMenuItemStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	m_objMenuItemPaste.addSelectionListener(new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected(SelectionEvent e) {

			pasteJposEntry();
		}
	});

	// Disabled until copyJposEntry enables it.
	m_objMenuItemPaste.setEnabled(false);

	//DELETE

	m_objMenuItemDelete = new MenuItem(menu, SWT.NONE);

	m_objMenuItemDelete.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {

		try {

			setStatusBarText(m_objLocalize.getString("DeleteMenuItemStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	m_objMenuItemDelete.addSelectionListener(new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected(SelectionEvent e) {

			deleteJposEntry();
		}
	});

	new MenuItem(menu, SWT.SEPARATOR);

	//ADD

	m_objMenuItemAdd = new MenuItem(menu, SWT.NONE);

	m_objMenuItemAdd.setAccelerator(SWT.CTRL + 'I');

	m_objMenuItemAdd.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {

		try {

			setStatusBarText(m_objLocalize.getString("AddMenuItemStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	m_objMenuItemAdd.addSelectionListener(new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected(SelectionEvent e) {

			addJposEntry();
		}
	});

	//MODIFY

	m_objMenuItemModify = new MenuItem(menu, SWT.CHECK);

	m_objMenuItemModify.setAccelerator(SWT.CTRL + 'M');

	m_objMenuItemModify.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {

		try {

			setStatusBarText(m_objLocalize.getString("ModifyMenuItemStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	m_objMenuItemModify.addSelectionListener(new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected(SelectionEvent e) {

			// The check item's new state decides whether the panel becomes editable.
			modifyJposEntry(m_objMenuItemModify.getSelection());
		}
	});

	}

	/**
	 * Creates the menu "View" for the menubar.
	 *
	 * @param objMenubar the menubar where the "View" menu will be added.
	 *
	 * @throws SetupPOSException
	 */
	private void createViewMenu(Menu objMenubar) throws SetupPOSException {

	if (objMenubar == null)
		throw new SetupPOSException("objMenubar == null");

	m_objMenuItemView = new MenuItem(objMenubar, SWT.CASCADE);

	m_objMenuItemView.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {

		try {

			setStatusBarText(m_objLocalize.getString("ViewMenuStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	Menu menu = new Menu(m_objMenuItemView);

	m_objMenuItemView.setMenu(menu);

	//TOOLBAR

	m_objMenuItemToolbar = new MenuItem(menu, SWT.CHECK);

	m_objMenuItemToolbar.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {

		try {

			setStatusBarText(m_objLocalize.getString("ToolbarMenuItemStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	m_objMenuItemToolbar.addSelectionListener(new SelectionListener(){

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected(SelectionEvent e) {

			// Applies the new visibility, and setToolbar persists it immediately.
			setToolbar(m_objMenuItemToolbar.getSelection());
		}
	});

	//STATUSBAR

	m_objMenuItemStatusbar = new MenuItem(menu,SWT.CHECK);

	m_objMenuItemStatusbar.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {

		try {

			setStatusBarText(m_objLocalize.getString("StatusBarMenuItemStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	m_objMenuItemStatusbar.addSelectionListener(new SelectionListener(){

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected(SelectionEvent e) {

			setStatusbar(m_objMenuItemStatusbar.getSelection());
		}
	});

	menu.addMenuListener(new MenuListener(){

		public void menuShown(MenuEvent e) {
		}

		public void menuHidden(MenuEvent e) {

			// Processes pending repaints of the edit pane once the menu closes.
			m_objEditComposite.update();
		}
	});

	new MenuItem(menu, SWT.SEPARATOR);

	//ALPHABETIC

	m_objMenuItemLDN = new MenuItem(menu, SWT.RADIO);

	m_objMenuItemLDN.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {

		try {

			setStatusBarText(m_objLocalize.getString("SortByLDNStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	m_objMenuItemLDN.addSelectionListener (new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected (SelectionEvent event) {

			// Only the newly selected radio item re-sorts; the matching pop-up item is then
			// synchronized by setSortingSelection.
			if( ((MenuItem)event.getSource()).getSelection() ) {

				sortByLDN();
			}
		}
	});

	//EPSON STANDARD

	m_objMenuItemDevCat = new MenuItem (menu, SWT.RADIO);

	m_objMenuItemDevCat.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {

		try {

			setStatusBarText(m_objLocalize.getString("SortByEPSONStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	m_objMenuItemDevCat.addSelectionListener (new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected (SelectionEvent event) {

			if( ((MenuItem)event.getSource()).getSelection() ) {

				sortByEpsonStandard();
			}
		}
	});

	//BY CONNECTION

	m_objMenuItemConnType = new MenuItem(menu, SWT.RADIO);

	m_objMenuItemConnType.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {

		try {

			setStatusBarText(m_objLocalize.getString("SortByConnectionStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	m_objMenuItemConnType.addSelectionListener (new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected (SelectionEvent event) {

			if( ((MenuItem)event.getSource()).getSelection() ) {

				sortByConnection();
			}
		}
	});

	//AUTO EXPAND

	new MenuItem(menu, SWT.SEPARATOR);

	m_objMenuItemAutoExp = new MenuItem(menu, SWT.CHECK);

	m_objMenuItemAutoExp.addArmListener(new ArmListener() {

		public void widgetArmed (ArmEvent e) {

		try {

			setStatusBarText(m_objLocalize.getString("ExpandTreeMenuItemStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	m_objMenuItemAutoExp.addSelectionListener(new SelectionListener(){

		public void widgetDefaultSelected (SelectionEvent e) {

			widgetSelected(e);
		}

		public void widgetSelected (SelectionEvent e) {

			// Stores View.AutoExpand and applies it to the top-level tree items.
			expandTree(m_objMenuItemAutoExp.getSelection());
		}
	});
	m_objMenuItemAutoExp.setAccelerator (SWT.CTRL + 'A');
	}

	/**
	 * Creates the menu "Tools" for the menubar.
	 *
	 * @param objMenubar the menubar where the "Tools" menu will be added.
	 *
	 * @throws SetupPOSException
	 */
	private void createToolsMenu(Menu objMenubar) throws SetupPOSException {

	if (objMenubar == null) {
		throw new SetupPOSException("objMenubar == null");
	}

	m_objMenuItemTools = new MenuItem(objMenubar,SWT.CASCADE);

	m_objMenuItemTools.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {
		try {

			setStatusBarText(
				m_objLocalize.getString("ToolsMenuStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	Menu menu = new Menu(m_objMenuItemTools);

	m_objMenuItemTools.setMenu(menu);

	//TRACING

	m_objMenuItemTracing = new MenuItem(menu,SWT.NONE);

	m_objMenuItemTracing.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {
		try {

			setStatusBarText(
				m_objLocalize.getString("TracingMenuItemStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	menu.addMenuListener(new MenuListener(){

		public void menuShown(MenuEvent e) {
		}

		public void menuHidden(MenuEvent e) {

			// Re-enables Tracing each time the Tools menu closes.
			m_objMenuItemTracing.setEnabled(true);
		}
	});

	m_objMenuItemTracing.addSelectionListener(new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected(SelectionEvent e) {

			// Disabled when chosen and enabled again by the menu's menuHidden handler.
			m_objMenuItemTracing.setEnabled(false);

			serviceSettings();
		}
	});

	//PREFERENCES

	m_objMenuItemPreferences = new MenuItem(menu, SWT.NONE);

	m_objMenuItemPreferences.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {

		try {

			setStatusBarText(m_objLocalize.getString("PreferencesMenuItemStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	m_objMenuItemPreferences.addSelectionListener(new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected(SelectionEvent e) {

			preferences();
		}
	});
	}

	/**
	 * Creates the menu "Help" for the menubar.
	 *
	 * @param objMenubar the menubar where the "Help" menu will be added.
	 *
	 * @throws SetupPOSException
	 */
	private void createHelpMenu(Menu objMenubar) throws SetupPOSException {

	if (objMenubar == null)
		throw new SetupPOSException("objMenubar == null");

	//HELP

	m_objMenuItemHelp = new MenuItem(objMenubar,SWT.CASCADE);

	m_objMenuItemHelp.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {
		try {

			setStatusBarText(m_objLocalize.getString("HelpMenuStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	Menu menu = new Menu(m_objMenuItemHelp);

	m_objMenuItemHelp.setMenu(menu);

	//ABOUT

	m_objMenuItemAbout = new MenuItem(menu,SWT.NONE);

	m_objMenuItemAbout.addArmListener(new ArmListener () {

		public void widgetArmed (ArmEvent e) {
		try {

			setStatusBarText(m_objLocalize.getString("AboutMenuItemStatusBarInfo"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}
		}
	});

	menu.addMenuListener(new MenuListener(){

		public void menuShown(MenuEvent e) {
		}

		public void menuHidden(MenuEvent e) {
		}
	});

	m_objMenuItemAbout.addSelectionListener(new SelectionListener(){

		public void widgetDefaultSelected(SelectionEvent e) {

		}

		public void widgetSelected(SelectionEvent e) {

			showAboutDialog();
		}
	});
	}

	/**
	 * Sets the statusbar color.
	 *
	 * @param objColor the color of the status bar.
	 *
	 * @throws SetupPOSException
	 */
	public void setStatusbarColor(Color objColor) throws SetupPOSException {

	// Takes ownership of the colour: a null colour throws, and the colour previously set is
	// disposed before being replaced.
	if (objColor == null) {
		throw new SetupPOSException("objColor == null");
	}

	if(m_objColor != null) {
		m_objColor.dispose();
		m_objColor = null;
	}
	this.m_objColor = objColor;
	m_objStatusBarLabel.setForeground(m_objColor);
	}

	/**
	 * Sets the text of the statusbar.
	 *
	 * @param pText String with current statusbartext.
	 */
	public void setStatusBarText(String pText) {

		// Null text is logged and the label keeps its old text.
		if (pText == null) {

			Log.warn("strText == null");
			return;
		}

		m_objStatusBarLabel.setText(pText);
	}

	/**
	 * Sets the tree.
	 *
	 * @param objTree the tree to be set.
	 */
	public void setTree (Tree objTree) {

		// Replaces the tree reference used by the frame and enables Save As.
		m_objTree = objTree;

		m_objMenuItemSaveAs.setEnabled(true);
	}

	/**
	 * Sets the large or small icons in the toolbar and recreates the tool items.
	 *
	 * @param bSmallIcons passed to the image helper as small icon setting.
	 */

	public void showLargeIcons( boolean bSmallIcons) {

		try {

			// The argument is handed to the image helper as its small-icon setting, whatever this
			// method's name suggests.
			m_objImageHelper.setSmallIcons(bSmallIcons);

			// Rebuilding the toolbar applies the new icons. The tooltips have to be set again
			// because the items are new objects.
			refreshToolItems();

			setToolTips();

		} catch (SetupPOSException e) {

			Log.error(e);
		}
	}

	/**
	 * Shows or clears the tool item labels, then recomputes the toolbar height. The bottom edge is
	 * 54 or 69 pixels with text and 35 or 45 without, the smaller value being for small icons, and
	 * 0 when the toolbar is hidden. setToolbar uses the same numbers.
	 */
	public void showToolItemText(boolean bShowText) {

		if (bShowText) {

			try {

				m_objToolItemNew		.setText(m_objLocalize.getString("NewMenuItem"));
				m_objToolItemOpen		.setText(m_objLocalize.getString("OpenMenuItem"));
				m_objToolItemSave		.setText(m_objLocalize.getString("SaveMenuItem"));
				m_objToolItemCopy		.setText(m_objLocalize.getString("CopyMenuItem"));
				m_objToolItemPaste		.setText(m_objLocalize.getString("PasteMenuItem"));
				m_objToolItemDelete		.setText(m_objLocalize.getString("DeleteMenuItem"));
				m_objToolItemAdd		.setText(m_objLocalize.getString("AddMenuItem"));
				m_objToolItemModify		.setText(m_objLocalize.getString("ModifyMenuItem"));
				m_objToolItemSort		.setText(m_objLocalize.getString("ToolbarViewMenu"));
				m_objToolItemTracing	.setText(m_objLocalize.getString("TraceToolItem"));
				m_objToolItemPreferences.setText(m_objLocalize.getString("PreferencesToolItem"));
			} catch(SetupPOSException e) {

				Log.warn(e);
			}
		}
		else {

			m_objToolItemNew		.setText("");
			m_objToolItemOpen		.setText("");
			m_objToolItemSave		.setText("");
			m_objToolItemCopy		.setText("");
			m_objToolItemPaste		.setText("");
			m_objToolItemDelete		.setText("");
			m_objToolItemAdd		.setText("");
			m_objToolItemModify		.setText("");
			m_objToolItemSort		.setText("");
			m_objToolItemTracing	.setText("");
			m_objToolItemPreferences.setText("");
		}

		// The right edge is fixed at 1024 pixels from the left, and the top and left edges sit 5
		// pixels in.
		FormData formData = new FormData();

		formData.right = new FormAttachment(0, 1024);

		formData.top = new FormAttachment(0, 5);

		formData.left = new FormAttachment(0,5);

		boolean bToolBar = true;
		try {

			bToolBar = m_objSetupPOSProps.getBoolean("View.ToolBar");

		} catch(SetupPOSException exc) {

			Log.error(exc);
		}

		// Reads View.ToolBar itself instead of using the toolbar's current visibility.
		if (bToolBar == true) {

			try {

				boolean bSmallIcons = m_objSetupPOSProps.getBoolean("Config.SmallIcons");

				if(bShowText) {

					if(bSmallIcons)
					formData.bottom = new FormAttachment(0,54);
					else
					formData.bottom = new FormAttachment(0,69);
				}
				else{

					if(bSmallIcons)
					formData.bottom = new FormAttachment(0,35);
					else
					formData.bottom = new FormAttachment(0,45);
				}

			} catch(SetupPOSException exc) {

				Log.warn(exc);
			}
		}
		else {

			formData.bottom = new FormAttachment(0,0);
		}

		m_objToolBar.setLayoutData(formData);

		m_objToolBar.getParent().layout();
	}

	/**
	 * Updates the connection tree.
	 */
	public void updateConnectionTree() {

		// Both this method and updateEpsonStandard only rebuild the tree; the sortBy methods store
		// the chosen order in View.Option before calling them.
		try {

			m_objUposEntryTree.updateTree();

		} catch (SetupPOSException e) {
			Log.error(e);
		}
	}

	/**
	 * Updates the epsonStandard tree.
	 */
	public void updateEpsonStandard() {

		try {

			m_objUposEntryTree.updateTree();

		} catch (SetupPOSException e) {
			Log.error(e);
		}
	}

	/**
	 * The changes in the Location are done in the JposEntry that we want.
	 * To make it visible in the tree I first get the current leaf and
	 * then copy the selected JposEntry in the others sorting place.
	 * Then remove the old Entry.
	 *
	 * @throws SetupPOSException
	 */
	public void updateEntryLocation() throws SetupPOSException {

		// Remembers the old leaf, inserts the last selected entry at its new place in the tree,
		// and removes the old leaf only when the insert produced an item, so the entry never
		// disappears from the tree.
		TreePath objCurrentLeaf = m_objUposEntryTree.getCurrentLeafName();

		TreeItem objNewEntry = m_objUposEntryTree.insert(m_objJposEntryLastSelected);

		if (objNewEntry != null) {

			objCurrentLeaf.remove(m_objTree);
		}
	}

	/**
	 * Updates the logical name tree.
	 */
	public void updateLogicalName() throws SetupPOSException {

		m_objUposEntryTree.updateTree();
	}

	/**
	 * Updates the tree.
	 */
	public void updateTree() {

		try {

			m_objUposEntryTree.updateTree();
		} catch (SetupPOSException e) {
			Log.error(e);
		}
	}

	/**
	 * Opens an MessageBox with saving options.
	 * Called by openfunction, newfunction and exitfunction.
	 * @return SWT.CANCEL SWT.YES SWT.NO.
	 */
	private int confirmSaveMessageBox() {

		// Returns the button pressed: SWT.YES, SWT.NO or SWT.CANCEL. Callers treat any value other
		// than YES or NO as cancel.
		MessageBox messageBox = new MessageBox(m_objShell, SWT.YES | SWT.NO | SWT.CANCEL);

		try {

			messageBox.setText(m_objLocalize.getString("title"));
			messageBox.setMessage(m_objLocalize.getString("DoYouWantToSaveYourChanges"));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}

		return messageBox.open();
	}

	protected boolean exitSetupPOS() {

		// YES saves and aborts the exit if the entries are still unsaved afterwards. NO discards
		// the changes. Any other answer aborts the exit.
		if (m_bIsSaved == false) {
			int result = confirmSaveMessageBox();
			if(result == SWT.YES) {
				save();
				if(!m_bIsSaved) {
					return false;
				}
			}
			else if(result == SWT.NO) {
				m_bIsSaved = true;
			}
			else {
				return false;
			}
		}

		// Runs whether or not the entries were saved.
		m_objJposUpdateDialog.save();

		try {

			// The weights are read here, while the sash still exists, before the shell is disposed
			// further down.
			m_objSetupPOSProps.setInt("Position.Tree", m_objSashForm.getWeights()[0]);
			m_objSetupPOSProps.setInt("Position.Pane", m_objSashForm.getWeights()[1]);

		} catch(SetupPOSException e) {
			Log.error(e);
		}

		// Resources are released in this order: images, status colour, edit panel, tree resources,
		// then properties, before the shell itself.
		unloadImages();

		if (m_objColor != null) {

			if (m_objColor.isDisposed() == false) {
				m_objColor.dispose();
			}
			m_objColor = null;
		}

		if (m_objEditEntryPanel != null) {
			try {
				m_objEditEntryPanel.dispose();
			}
			catch (SetupPOSException e) {

				Log.error(e);
			}
		}

		if (m_objUposEntryTree != null) {
			m_objUposEntryTree.releaseResources();
		}

		// Saves the SetupPOS properties, including the weights and window state written above.
		m_objSetupPOSProps.save();

		if(m_objShell.isDisposed() == false)
			m_objShell.dispose();

		Log.trace("SetupPOS session ended.");
		Log.stop();

		// True lets the close proceed; the shell has already been disposed above.
		return true;
	}

	/**
	 * Unloads all images from the memory.
	 *
	 */
	private void unloadImages() {

		// Disposes every image not yet disposed, then drops the list. exitSetupPOS is the only
		// caller in this class, so the list is not used after this.
		if (m_objArrayListImages != null) {

			for (int i = 0;i < m_objArrayListImages.size();i++) {

				Image image = (Image) m_objArrayListImages.get(i);

				if (image != null) {

					if (!image.isDisposed()) {

						image.dispose();
						image = null;
					}
				}
			}

			m_objArrayListImages.clear();
			m_objArrayListImages = null;
		}
	}

	/**
	 * Sets the visibility of the statusbar.
	 *
	 * @param visible if true "Statusbar" is visible.
	 */
	protected void setStatusbar(boolean visible) {

		m_objStatusBarLabel.setVisible(visible);

		FormData formData = new FormData();

		formData.right = new FormAttachment(0, 1024);

		formData.left = new FormAttachment(0,0);

		// When visible, the label starts 24 pixels above the bottom edge; when hidden, its top
		// sits at the bottom, so it takes no space.
		if (visible){
			formData.top = new FormAttachment(100,-24);
		}
		else{
			formData.top = new FormAttachment(100, 0);
		}

		m_objStatusBarLabel.setLayoutData(formData);

		try {

			// Stores the choice in View.StatusBar.
			m_objSetupPOSProps.setBoolean("View.StatusBar", visible);

		} catch(SetupPOSException exc) {

			Log.error(exc);
		}
	}

	/**
	 * Creates a dialog for adding a jposEntry.
	 *
	 */
	final void addJposEntry() {

	try {

		AddEntryDialog dlg = new AddEntryDialog();

		dlg.show();

	} catch(SetupPOSException e) {

		Log.error(e);
	}
	}

	/**
	 * This method calls readAndDispatch() of the SetupPOS-Display singleton.
	 *
	 */
	public static void readAndDispatch() {

		// Handles one pending event or sleeps until one arrives, for callers that run their own
		// wait loop. getDisplay must already be set by open().
		if(!getDisplay().readAndDispatch())
			getDisplay().sleep();
	}

	/**
	 * Copies a JposEntry into a buffer for pasting it later in the tree.
	 */
	final void copyJposEntry() {

		// Works only when a leaf is selected. Paste is enabled in the Edit menu, the toolbar and
		// the context menu together.
		if (m_objUposEntryTree.isLeafSelected()) {

			try {

				m_objJposEntrySelected = m_objUposEntryTree.copy();

				m_objMenuItemPaste.setEnabled(true);

				m_objToolItemPaste.setEnabled(true);

				m_objRightMenuItemPaste.setEnabled(true);

			} catch (SetupPOSException e) {

				Log.error(e);
			}
		}
	}

	/**
	 * Deletes the selected JposEntry and select the next available one.
	 *
	 */
	final void deleteJposEntry() {

		if (m_objUposEntryTree.isLeafSelected()) {

		try {

			// Returns whether the tree helper actually removed the entry; nothing changes if it
			// did not.
			boolean bDeleted = m_objUposEntryTree.delete();

			if (bDeleted) {

				// A deletion marks the entries unsaved and enables Save directly.
				m_bIsSaved = false;

				m_objMenuItemSave.setEnabled(true);
				m_objToolItemSave.setEnabled(true);

				// After deletion if the tree is not empty select the closest leaf

				if (m_objTree.getItemCount() > 0) {

					// Show the JposEntry which is located between tree
					// items before and after the selection

					displayJposEntry();

					// displayJposEntry shows the leaf closest to the removed one, and Delete stays
					// available for it.
					enableDelete(true);
				}
				else {

					// No more JposEntry in the tree

					EditEntryPanel objEditEntryPanel = getEditPanel();

					if (objEditEntryPanel != null) {

						try {
							objEditEntryPanel.dispose();
						}
						catch (SetupPOSException e) {

							Log.error(e);
						}
					}

					// With the last entry gone, the panel is dropped and Copy, Delete and Modify
					// are disabled. Both Modify toggles are unchecked.
					m_objEditEntryPanel = null;

					enableCopy(false);
					enableDelete(false);
					enableModify(false);
					m_objToolItemModify.setSelection(false);
					m_objMenuItemModify.setSelection(false);
				}
			}
		} catch (SetupPOSException e) {

			Log.error(e);
		}
		}
	}

	/**
	 * Enables button for saving the JposEntries.
	 *
	 */
	public void enableSaveButton() {

		// Marks the entries unsaved and enables Save in both the menu and the toolbar.
		m_bIsSaved = false;

		m_objMenuItemSave.setEnabled(true);

		m_objToolItemSave.setEnabled(true);
	}

	/**
	 * Sets the autoexpantion of the tree.
	 *
	 * @param expand if true - the trees will be expanded.
	 */
	final void expandTree(boolean expand) {

	try {

		m_objSetupPOSProps.setBoolean("View.AutoExpand",expand);

		TreeItem[] items = m_objTree.getItems();

		m_objUposEntryTree.setAutoExpand(expand,items);

	} catch(SetupPOSException e) {

		Log.error(e);
	}
	}

	/**
	 * Gets the default sizes for the sashform.
	 *
	 * @return sashform with the default sizes(int).
	 */
	private int[] getDefaultSashFormLocation() {

		// The defaults 30 and 70 survive only for reads that throw. If Position.Tree reads but
		// Position.Pane fails, the result is the stored tree weight paired with 70.
		int iTreeWeight = 30;
		int iPaneWeight = 70;

		try{

		iTreeWeight = m_objSetupPOSProps.getInt("Position.Tree");
		iPaneWeight = m_objSetupPOSProps.getInt("Position.Pane");

		} catch(SetupPOSException e) {

			Log.error(e);
		}

		int[] locations = new int[2];

		locations[0] = iTreeWeight;
		locations[1] = iPaneWeight;

		return locations;
	}

	/**
	 * Gets the default size for the window.
	 * @return Point(Width and Height) of the window.
	 */
	private Point getDefaultWindowSize() throws SetupPOSException {

		// Reads the window size stored by the resize listener.
		int defaultWidth = m_objSetupPOSProps.getInt("Size.Width");

		int defaultHeight = m_objSetupPOSProps.getInt("Size.Height");

		return new Point( defaultWidth, defaultHeight);
	}

	/**
	 * Gets the default location for the mainframe.
	 * @param Point with the windwo size.
	 * @return Point with the x and y location on the screen.
	 */
	private Point getFrameLocation(Point pDefault) throws SetupPOSException {

		if (pDefault == null) {

			throw new SetupPOSException("objPoint == null");
		}

		// The value -1 for both coordinates means no position has been stored yet.
		int x = m_objSetupPOSProps.getInt("Position.x");

		int y = m_objSetupPOSProps.getInt("Position.y");

		// With no stored position, the shell's current location is recorded, but only while it is
		// neither maximized nor minimized, and then read back.
		if(x == -1 && y == -1) {

			Point objPoint = new Point(m_objShell.getLocation().x, m_objShell.getLocation().y);

			if (!m_objShell.getMaximized() && !m_objShell.getMinimized()) {

				try {

					m_objSetupPOSProps.setInt("Position.x",objPoint.x);
					m_objSetupPOSProps.setInt("Position.y",objPoint.y);

					x = m_objSetupPOSProps.getInt("Position.x");
					y = m_objSetupPOSProps.getInt("Position.y");

				} catch(SetupPOSException e) {

					Log.warn(e);
				}
			}
		}

		boolean bMaximized = m_objSetupPOSProps.getBoolean("WindowState.Maximized");

		// If either coordinate is still -1, the window is centred on the primary monitor. For a
		// 1920x1080 monitor and an 800x600 window the result is (560, 240).
		if(x == -1 || y == -1) {

			Display objDisplay = getDisplay();

			int width = objDisplay.getPrimaryMonitor().getBounds().width;

			int height = objDisplay.getPrimaryMonitor().getBounds().height;

			return new Point(width / 2  - pDefault.x / 2, height / 2 - pDefault.y / 2);
		}
		else {

			// A stored maximized state is restored only when a real position exists.
			if (bMaximized) {

				m_objShell.setMaximized(true);
			}

			return new Point( x, y);
		}
	}

	/**
	 * Returns Size of the mainframe.
	 *
	 * @return Point(x, y) the Size of the mainframe.
	 */
	final Point getWindowSize() {

		return m_objShell.getSize();
	}

	public Shell getWindow() {
		return m_objShell;
	}

	/**
	 * Initializes Buttons.
	 *
	 */
	private void init() {

		// Resets the action states for the loaded or empty tree. Save is disabled, auto-expand
		// comes from the properties, and each View menu radio item is enabled.
		m_objMenuItemSave.setEnabled(false);

		m_objToolItemSave.setEnabled(false);

		boolean defaultValue = true;

		try {

		defaultValue = m_objSetupPOSProps.getBoolean("View.AutoExpand");

		} catch(SetupPOSException e) {

			Log.error(e);
		}

		m_objMenuItemAutoExp.setSelection(defaultValue);

		// Sorting

		m_objMenuItemAutoExp.setEnabled(true);

		m_objMenuItemConnType.setEnabled(true);

		m_objMenuItemLDN.setEnabled(true);

		m_objMenuItemDevCat.setEnabled(true);

		String option = "DevCat";

		try {

		option = m_objSetupPOSProps.getString("View.Option");

		} catch(SetupPOSException e) {

			Log.error(e);
		}

		// "Connection" and "Alphabetic" select those sort orders. Any other value, including the
		// "DevCat" fallback when the read fails, selects the device-category order. Both items of
		// the chosen pair are set.
		if ("Connection".equals(option)) {

			m_objMenuItemConnType.setSelection(true);
			m_objMenuItemConnection.setSelection(true);
		}
		else {

			if ("Alphabetic".equals(option)) {

				m_objMenuItemLDN.setSelection(true);
				m_objMenuItemAlphabetic.setSelection(true);
			}
			else {

				m_objMenuItemDevCat.setSelection(true);
				m_objMenuItemEpsonStandard.setSelection(true);
			}
		}

		// Modify is enabled only when the tree has items. Copy and Delete wait until a leaf is
		// selected.
		if (m_objUposEntryTree.getTree().getItemCount() == 0) {

			enableModify(false);
		} else {

			enableModify(true);
		}

		m_objMenuItemAdd.setEnabled(true);
		m_objToolItemAdd.setEnabled(true);

		enableDelete(false);
		enableCopy(false);

		// A missing file makes the next save go through Save As.
		File objXMLFile = new File(m_strJposXMLLocation);

		if (objXMLFile.exists()) {

			m_boolNewFile = false;

			Log.out("XML file to use found - " + m_strJposXMLLocation);
		}
		else {

			m_boolNewFile = true;

			Log.out("XML file to use not found - create a new file.");
		}

		m_objMenuItemSaveAs.setEnabled(true);
	}

	final void newFile() {

		try {

			// Asks before discarding unsaved entries; a failed save or a cancel keeps the current
			// tree.
			if (m_bIsSaved == false) {

				int n = confirmSaveMessageBox();

				if (n == SWT.YES) {

					save();

					if (m_bIsSaved == false) {

						return;
					}

					setStatusBarText(m_objLocalize.getString("Saved"));
				} else if (n == SWT.NO) {

					m_bIsSaved = true;
				} else {

					return;
				}
			}

			// Clears the tree and the editor, but the old XML path stays in m_strJposXMLLocation.
			m_objUposEntryTree.removeTree();

			showTree(m_objTree);

			init();

			setStatusBarText("");

			m_objShell.setText(m_objLocalize.getString("title"));

			resetEditPanel();

			// Forced to true because init() sets it to false whenever the old path still exists,
			// which would make the next save overwrite the previous file.
			m_boolNewFile = true;

		} catch(SetupPOSException exc) {

			Log.error(exc);
		}
	}

	final void openFile() {

		try {

			// YES saves first and stops if that fails. Any answer other than YES or NO cancels. NO
			// continues without changing the saved flag until a file is chosen.
			if(m_bIsSaved == false) {

				int n = confirmSaveMessageBox();

				if (n == SWT.YES) {

					save();

					if (m_bIsSaved == false) {

						return;
					}

					setStatusBarText(m_objLocalize.getString("Saved"));

				} else if (n != SWT.NO) {

					return;
				}
			}

			FileDialog fileDialog = new FileDialog(m_objShell, SWT.SINGLE);

			fileDialog.setFilterExtensions(new String[]{ "*.xml"});

			fileDialog.setFilterPath(getCurrentFilePath());

			String fileName = fileDialog.open();

			String strXMLPath = "";		// path of the XML file to open

			// A cancelled file dialog returns null and leaves everything, including any unsaved
			// state, as it was.
			if (fileName != null) {

				m_bIsSaved = true;

				// Adds ".xml" when the chosen name lacks it in any letter case: "devices" becomes
				// "devices.xml", while "a.XML" is kept as it is.
				if (fileName.substring(fileName.length() - 4).equalsIgnoreCase(".xml"))

					strXMLPath = fileName;
				else
					strXMLPath = fileName + ".xml";

				m_objShell.setText(m_objLocalize.getString("title")+ " ( " + strXMLPath + " )");

				m_objUposEntryTree.removeTree();

				JposEntryManager.loadJposEntries(strXMLPath);

				m_objUposEntryTree.updateTree();

				resetEditPanel();

				if (m_objTree.getSelection().length > 0) {

					displayJposEntry();
				}

				// The path is updated before init() so that the title, getCurrentFilePath and the
				// file-existence check use the newly opened file.
				m_strJposXMLLocation = strXMLPath;

				showTree(m_objTree);

				init();

				m_boolNewFile = false;
				// Leaves the freshly loaded file marked unsaved with Save enabled, so leaving
				// afterwards brings up the save prompt.
				enableSaveButton();
			}
		}
		catch(SetupPOSException exc) {

			Log.error(exc);
		}
	}

	/**
	 * Paste a JposEntry in the tree, which is saved at copy() .
	 */
	final void pasteJposEntry() {

		// Nothing happens until copyJposEntry has stored an entry.
		if(m_objJposEntrySelected == null) {

			Log.warn("m_objJposEntrySelected == null");
			return;
		}

		Iterator objIter = m_objJposEntrySelected.getProps();

		JposEntry objJposEntry = new SimpleEntry();

		if (objIter == null) {

			Log.error("objIter == null");
			return;
		}

		// Copies every property except logicalName into a new SimpleEntry, so the pasted copy gets
		// its own logical name in the dialog below.
		while (objIter.hasNext()) {

			JposEntry.Prop objProp  = (JposEntry.Prop)objIter.next();

			if (!objProp.getName().equals("logicalName")) {

				objJposEntry.addProperty(objProp.getName(), objProp.getValue());
			}
		}

		try {

			ChangeLDNDialog objDialog = new ChangeLDNDialog();

			// The dialog receives the copy to set a new logical name. Only a confirmed dialog and
			// a successful tree insert count as a paste.
			boolean bDialogSelect = objDialog.show(objJposEntry);

			if (bDialogSelect) {

				// A successful paste marks the entries unsaved and enables Save, Copy and Delete.
				boolean bPasted = m_objUposEntryTree.pasteEntry(objJposEntry);

				if (bPasted) {

					m_bIsSaved = false;

					m_objMenuItemSave.setEnabled(true);
					m_objToolItemSave.setEnabled(true);
					m_objMenuItemCopy.setEnabled(true);
					m_objToolItemCopy.setEnabled(true);
					m_objMenuItemDelete.setEnabled(true);
					m_objToolItemDelete.setEnabled(true);

					m_objUposEntryTree.addModifiedListener();
				}
			}

		} catch(SetupPOSException exc) {

			Log.error(exc);
		}
	}

	/**
	 * Shows the preferences dialog for SetupPOS.
	 */
	final void preferences() {

		try {

			new PreferenceDialog().show();
		}
		catch (SetupPOSException e){
			Log.err(e.getMessage());
		}
	}

	/**
	 * Opens a message box telling that the ePuras port update failed.
	 */

	private void ePurasUpdateFailedMessageBox() {

		MessageBox messageBox = new MessageBox(m_objShell, SWT.OK);

		try {

			messageBox.setText(m_objLocalize.getString("title"));
			// The English sentence itself is the localization key.
			messageBox.setMessage(m_objLocalize.getString("SetupPOS actions failed, all changes will not be saved."));

		} catch(SetupPOSException exc) {

			Log.warn(exc);
		}

		messageBox.open();
	}

	/*
	 * Check if there is any epuras devices configured in all o the jpos entries
	 *
	 * @param mIter - Enummeration of JposEntries
	 * @return true - some devices using epuras is available
	 */
	private boolean needEPurasUpdate(Enumeration mIter)
	{
		// Returns true at the first entry whose RP1EPurasSupport property string equals "TRUE"
		// exactly; "true" does not match. Any exception is logged, and the result found so far is
		// returned.
		boolean ret = false;

		try {
			if(mIter != null ) {
				while( mIter.hasMoreElements() ) {
					JposEntry mJposEntry = (JposEntry)mIter.nextElement();
					if(mJposEntry.hasPropertyWithName("RP1EPurasSupport")) {
						// getValueAsString is called on the property after hasPropertyWithName has
						// confirmed it exists.
						if(mJposEntry.getProp("RP1EPurasSupport").getValueAsString().equals("TRUE")) {
							ret = true;
							break;
						}
					}
				}
			}
		}
		catch(Exception e){
			Log.info("needEPurasUpdate() function call failed");
		}
		return ret;
	}

	/*
	 * Process epurasUpdate if there is any device selected epuras as its serial interface
	 * @return true if processEPurasUpdateSucessful / false if failed
	 */
	private boolean processEPurasUpdate() {

		// Returns true when no entry needs the port update, so saving proceeds unchanged.
		boolean bUpdateSuccessful = true;
		Enumeration mIter = null;
		mIter = JposEntryManager.getJposEntries();

		// needEPurasUpdate consumes the enumeration, which is why the entries are fetched again
		// for the update call below.
		if(needEPurasUpdate(mIter)) {
			if(m_objEditEntryPanel != null) {
				// Pending serial port edits in the open panel are written into the entry first, so
				// the update sees them.
				if(m_objEditEntryPanel.getUIParent().isModified()) {
					m_objEditEntryPanel.updateSerialPortSetting();
				}
			}
			JposPortConfig objJPC = new JposPortConfig();
			// A failed update shows a message box and returns false, which stops the caller from
			// writing the file.
			if(!objJPC.ePurasPortUpdate(JposEntryManager.getJposEntries())) {
				bUpdateSuccessful = false;
				ePurasUpdateFailedMessageBox();
				Log.info("ePurasPortUpdate failed");
			}
		}
		return bUpdateSuccessful;
	}

	/**
	 * Saves all JposEntries to the location which is stored in
	 * m_strJposXMLLocation
	 */
	final void save() {

		// On Linux the port settings are added to the entries before anything else.
		if (System.getProperty("os.name").equals("Linux")) {
			JposPortConfig objJPC = new JposPortConfig();
			objJPC.addEPurasSetting(JposEntryManager.getJposEntries());
		}

		// Aligns the service settings between the entries and the SetupPOS properties before the
		// file is written.
		validateServiceSettings();

		if(processEPurasUpdate() == true) {
			// A file that was never saved has no target yet, so the user picks a name through
			// saveAs().
			if (m_boolNewFile == false) {
				try {
					JposEntryManager.save(m_strJposXMLLocation);

					m_objMenuItemSave.setEnabled(false);

					m_objToolItemSave.setEnabled(false);

					m_bIsSaved = true;

					saveSetupPOSProperty();

				} catch(SetupPOSException e) {

					Log.error(e);
				}
			} else {

				saveAs();
			}
		}
		else {
			// When the port update fails, nothing is written, yet the entries are marked saved, so
			// the prompts in exit, new and open treat the save as done.
			m_bIsSaved = true;
		}
		setStatusBarText("");
	}

	/**
	 * Asks for a target file and writes to it. It does not call validateServiceSettings itself; on
	 * the path through save() that has already been done.
	 */
	final void saveAs() {

		if (System.getProperty("os.name").equals("Linux")) {
			JposPortConfig objJPC = new JposPortConfig();
			objJPC.addEPurasSetting(JposEntryManager.getJposEntries());
		}
		if(processEPurasUpdate() == true) {
			try {

				FileDialog fileDialog = new FileDialog(m_objShell, SWT.SAVE | SWT.SINGLE);

				fileDialog.setFilterExtensions(new String[]{ "*.xml"});

				fileDialog.setText(m_objLocalize.getString("SaveAs"));

				fileDialog.setFileName(null);

				fileDialog.setFilterPath(getCurrentFilePath());

				String fileName = fileDialog.open();

				// Cancelling the file dialog leaves the path, the flags and the title unchanged.
				if(fileName != null)  {

					String strXMLPath = "";	// path of the XML file to save to

					if (fileName.substring(fileName.length() - 4).equalsIgnoreCase(".xml"))

						strXMLPath = fileName;
					else
						strXMLPath = fileName + ".xml";

					m_objShell.setText(m_objLocalize.getString("title")+ " ( " + strXMLPath+ " )");

					m_strJposXMLLocation = strXMLPath;

					JposEntryManager.save(strXMLPath);

					saveSetupPOSProperty();

					m_objMenuItemSave.setEnabled(false);
					m_objToolItemSave.setEnabled(false);
					m_bIsSaved = true;
					m_boolNewFile = false;
				}

			} catch(SetupPOSException e) {

				Log.error(e);
			}
		}
	}

	/**
	 * Saves the jpos.config.populatorFile location to the SetupPOS properties
	 * and shows the JPOS update dialog.
	 */
	public void saveSetupPOSProperty() throws SetupPOSException {

		// Records the saved path so that the next start opens this file, saves the properties, and
		// shows the update dialog.
		m_objSetupPOSProps.setString("jpos.config.populatorFile", m_strJposXMLLocation);

		m_objSetupPOSProps.save();

		// Shown after every successful save and save-as.
		m_objJposUpdateDialog.show();
	}

	/**
	 * Sets the location of the mainframe.
	 * @param Point with x and y position.
	 */
	private void setFrameLocation(Point pLocation) throws SetupPOSException {

		// A null location centres the window on the primary monitor using the stored window size.
		if (pLocation == null) {

			Point objDefaultSize = getDefaultWindowSize();

			Display objDisplay = getDisplay();

			int width = objDisplay.getPrimaryMonitor().getBounds().width;

			int height = objDisplay.getPrimaryMonitor().getBounds().height;

			m_objShell.setLocation(	width / 2 - objDefaultSize.x / 2,
									height / 2 - objDefaultSize.y / 2 );
		}
		else {
			// The location is applied only in the normal window state, and that state is recorded
			// as not maximized. A maximized shell keeps its place and is recorded as maximized.
			if (!m_objShell.getMaximized() && !m_objShell.getMinimized()) {

				m_objShell.setLocation(pLocation);
				m_objSetupPOSProps.setBoolean("WindowState.Maximized", false);
			}
			else {
				if (m_objShell.getMaximized()) {
					m_objSetupPOSProps.setBoolean("WindowState.Maximized", true);
				}
			}
		}
	}

	/**
	 * Sets visibility of the toolbar
	 *
	 * @param bVisible if true toolbar is visible
	 */
	final void setToolbar(boolean bVisible) {

		// Applies visibility and height the same way as showToolItemText, and saves View.ToolBar
		// to the properties immediately.
		m_objToolBar.setVisible(bVisible);

		FormData formData = new FormData();

		formData.right = new FormAttachment(0, 1024);

		formData.top = new FormAttachment(0, 5);

		formData.left = new FormAttachment(0, 5);

		try {

			// The height comes from the toolbar text and small-icon settings, or is 0 when the
			// toolbar is hidden.
			if (bVisible) {

				boolean bShowText = m_objSetupPOSProps.getBoolean("Config.ToolItemText");
				boolean bSmallIcons = m_objSetupPOSProps.getBoolean("Config.SmallIcons");

				if(bShowText)
					if(bSmallIcons)
					formData.bottom = new FormAttachment(0,54);
					else
					formData.bottom = new FormAttachment(0,69);
				else {

					if(bSmallIcons)
					formData.bottom = new FormAttachment(0,35);
					else
					formData.bottom = new FormAttachment(0,45);
				}
			}
			else {
				formData.bottom = new FormAttachment(0,0);
			}

			m_objToolBar.setLayoutData(formData);

			m_objSetupPOSProps.setBoolean("View.ToolBar", bVisible);

			m_objSetupPOSProps.save();

		} catch(SetupPOSException e) {

			Log.error(e);
		}
	}

	/**
	 * Shows the about dialog for SetupPOS.
	 */
	final void showAboutDialog(){

	try {

		AboutDialog dlg = new AboutDialog();

		dlg.show();

	} catch(SetupPOSException e) {

		Log.error(e);
	}
	}

	/**
	 * Shows the tree.
	 *
	 * @param tree the tree with the JposEntries.
	 * @throws SetupPOSException
	 */
	private void showTree(Tree tree) throws SetupPOSException {

		// Gives the tree horizontal fill layout data spanning one column; a null tree throws.
		if (tree == null) {

			throw new SetupPOSException("objTree == null");
		}

		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);

		gridData.horizontalSpan = 1;

		tree.setLayoutData(gridData);
	}

	/**
	 * Sorting by connection.
	 *
	 */
	final void sortByConnection() {

		// Stores the order in View.Option first, because the rebuild and init() both follow that
		// setting.
		try {

			m_objSetupPOSProps.setString("View.Option", "Connection");

			updateConnectionTree();

			setSortingSelection(false, false, true);

		} catch (SetupPOSException e){

			Log.error(e);
		}
	}

	/**
	 * Sorting by EPSON standard.
	 *
	 */
	final void sortByEpsonStandard() {

		try {

			m_objSetupPOSProps.setString("View.Option", "DevCat");

			updateEpsonStandard();

			setSortingSelection(true, false, false);

		} catch (SetupPOSException e){

			Log.error(e);
		}
	}

	/**
	 * Sorting by logical name.
	 *
	 */
	final void sortByLDN() {

		try {

			m_objSetupPOSProps.setString("View.Option", "Alphabetic");

			updateLogicalName();

			setSortingSelection(false, true, false);

		} catch (SetupPOSException e){

			Log.error(e);
		}
	}

	/**
	 * Sets the 3 selection booleans of the sorting-actions corret.
	 *
	 */
	private void setSortingSelection(boolean eSelection, boolean lSelection, boolean cSelection) {

		// Sets both copies of each sort item, in the toolbar pop-up and in the View menu, so the
		// two menus always agree.
		m_objMenuItemEpsonStandard.setSelection(eSelection);
		m_objMenuItemDevCat.setSelection(eSelection);

		m_objMenuItemAlphabetic.setSelection(lSelection);
		m_objMenuItemLDN.setSelection(lSelection);

		m_objMenuItemConnection.setSelection(cSelection);
		m_objMenuItemConnType.setSelection(cSelection);

		// After a re-sort the closest leaf is redisplayed. When nothing was selected before, the
		// composite is cleared first to remove the category hint label.
		if (m_objUposEntryTree.getTree().getItemCount() > 0) {

			try {

				if (m_objJposEntryLastSelected == null) {

					clearEditComposite();
				}

				displayJposEntry();

			} catch(SetupPOSException e) {

				Log.error(e);
			}
		}
	}

	/**
	 * Displays the serviceSettings dialog for SetupPOS.
	 */
	final void serviceSettings() {

		try {

			new ServiceSettingDialog().show();
		}
		catch (SetupPOSException e){
			Log.err(e.getMessage());
		}
	}

	/**
	 * Called if the user double-clicked on a leaf.
	 *
	 */
	public void widgetDefaultSelected(SelectionEvent e) {

		// A double-click or Enter on an item is handled like a single selection.
		widgetSelected(e);
	}

	/**
	 * Called if the user single-clicked on a leaf.
	 * If a device was selected set the menu anable for
	 * copy for example and display the device for being modified.
	 *
	 * @param e
	 */
	public void widgetSelected(SelectionEvent e) {

		// A selection produced by dragging is ignored once, and the drag flag is reset.
		if(m_objUposEntryTree.getDragFlag()) {

			m_objUposEntryTree.setDragFlag(false);
			return;
		}

		TreeItem item = (TreeItem)e.item;

		if (item == null) {

			Log.warn("objTreeItem is null");
			return;
		}

		// A category node clears the panel, becomes the current leaf, forgets the last entry,
		// shows the choose-device hint and disables all item actions.
		if (item.getItemCount() > 0) {

			resetEditPanel();

			m_objUposEntryTree.setCurrentLeaf(item);

			m_objJposEntryLastSelected = null;

			nonLeafEntrySelected();

			enableButtons(false);
			enableCopy(false);
			enableDelete(false);

			return;
		}
		else {

			enableCopy(true);
			enableDelete(true);
			enableModify(true);

			// get the jpos entry for this leaf item

			String strJposEntry = m_objUposEntryTree.getCurrentLeafName().getLeafName();

			// Redisplays when the tree's current leaf name differs from the clicked item, or when
			// nothing is shown yet. For example, with current leaf "A", a click on "B" redisplays,
			// while a second click on "A" does nothing.
			if( (strJposEntry != null && strJposEntry.equals(item.getText()) == false) ||
				m_objJposEntryLastSelected == null) {

				try {

					if( m_objJposEntryLastSelected == null) {

						clearEditComposite();
					}

					displayJposEntry();

					m_objUposEntryTree.setCurrentLeaf(item);

				} catch(SetupPOSException exc) {

					Log.error(exc);
				}
			}
		}
	}

	/**
	 * Copy and Delete each change all three of their controls at once: the Edit menu item, the
	 * tool item and the context menu item.
	 */
	private void enableCopy(boolean pEnabled) {

	m_objMenuItemCopy.setEnabled(pEnabled);
	m_objToolItemCopy.setEnabled(pEnabled);
	m_objRightMenuItemCopy.setEnabled(pEnabled);
	}

	private void enableDelete(boolean pEnabled) {

	m_objMenuItemDelete.setEnabled(pEnabled);
	m_objToolItemDelete.setEnabled(pEnabled);
	m_objRightMenuItemDelete.setEnabled(pEnabled);
	}

	/**
	 * Enabling is refused while the tree is empty; disabling always applies. All three Modify
	 * controls change together.
	 */
	public void enableModify(boolean pEnabled) {

		if ( (m_objTree.getItemCount() == 0) && pEnabled)
		return;

		m_objMenuItemModify.setEnabled(pEnabled);
		m_objToolItemModify.setEnabled(pEnabled);
		m_objRightMenuItemModify.setEnabled(pEnabled);
	}

	/**
	 * Enables and disables buttons
	 *
	 * @param enabled if true - button is enabled
	 */
	public void enableButtons(boolean enabled) {

	enableCopy(enabled);
	enableDelete(enabled);
	enableModify(enabled);
	}

	/**
	 * If clicked in the tree in a node with children.
	 *
	 */
	private void nonLeafEntrySelected() {

	// Replaces the pane content with a centred hint label and disables Modify.
	clearEditComposite();

		Label objLabel = new Label(m_objEditComposite, SWT.CENTER);

		FillLayout fillLayout = new FillLayout ();

		// The vertical margin is a third of the window height, for example 200 pixels for a
		// 600-pixel-high window, which places the label roughly mid-height.
		fillLayout.marginHeight = (getWindowSize().y / 3);

		m_objEditComposite.setLayout(fillLayout);

		try {
			objLabel.setText(m_objLocalize.getString("ChooseDeviceMessage"));
		} catch (SetupPOSException e) {
			Log.err(e);
		}
		objLabel.pack();

		m_objEditComposite.layout();

		enableModify(false);
	}

	/**
	 * Destroys all children of the editComposite.
	 */
	private void clearEditComposite() {

	// Disposes the children only; the composite and its current layout are kept.
	Control childrens[] = m_objEditComposite.getChildren();

	for (int i=0; i< childrens.length; i++) {

		childrens[i].dispose();
	}
	}

	/**
	 * Update service setting
	 */

	public void validateServiceSettings() {

		// Syncs four service settings. When all entries agree on a value, getCorrectValue returns
		// it and the SetupPOS properties adopt it. Otherwise the property value is written to all
		// entries through setGlobalProperty. The properties are saved at the end.
		try {
			String inStatistics = getCorrectValue("SupportStatistics");
			// The entries have no common value, so the stored setting is pushed to all of them.
			if(inStatistics == null) {
				// global property missing or not equal in all entries
				JposEntryManager.setGlobalProperty("SupportStatistics", "" + m_objSetupPOSProps.getInt("SupportStatistics"));
			} else {
				try {
					m_objSetupPOSProps.setInt("SupportStatistics", Integer.parseInt(inStatistics));
				} catch(SetupPOSException exc){
					JposEntryManager.setGlobalProperty("SupportStatistics", "" + m_objSetupPOSProps.getInt("SupportStatistics"));
				}
			}
		}
		catch (Exception e) {
			Log.warn(e);
		}

		try {
			boolean tracing;
			String inTracing = getCorrectValue("Upos.tracing");
			// "true" and "false" are accepted in any letter case. For example, "TRUE" gives true,
			// while "yes" counts as invalid and the stored setting is pushed to the entries.
			if((inTracing == null) || !("true".toLowerCase().equals(inTracing.toLowerCase()) || "false".toLowerCase().equals(inTracing.toLowerCase()))) {
				tracing = m_objSetupPOSProps.getBoolean("Upos.tracing");
				JposEntryManager.setGlobalProperty("Upos.tracing", tracing ? "true":"false");
			}
			else {
				tracing = "true".toLowerCase().equals(inTracing.toLowerCase());
			}
			m_objSetupPOSProps.setBoolean("Upos.tracing", tracing);
		} catch(SetupPOSException exc){
			Log.warn(exc);
		}

		try {
			String inFile = getCorrectValue("Upos.trace.file");
			// A common trace file name is copied into the properties; otherwise the stored name is
			// pushed to all entries.
			if(inFile == null) {
				JposEntryManager.setGlobalProperty("Upos.trace.file", m_objSetupPOSProps.getString("Upos.trace.file"));
			} else {
				m_objSetupPOSProps.setString("Upos.trace.file", inFile);
			}
		} catch(SetupPOSException exc){
			Log.warn(exc);
		}

		try {
			String inSize = getCorrectValue("Upos.trace.max.size");
			// An empty size counts as missing. A value that cannot be parsed or stored also causes
			// the stored size to be pushed to all entries.
			if(inSize == null || inSize.length() == 0) {
				JposEntryManager.setGlobalProperty("Upos.trace.max.size", "" + m_objSetupPOSProps.getInt("Upos.trace.max.size"));
			} else {
				try {
					m_objSetupPOSProps.setInt("Upos.trace.max.size", Integer.parseInt(inSize));
				} catch(SetupPOSException | NumberFormatException exc){
					JposEntryManager.setGlobalProperty("Upos.trace.max.size", "" + m_objSetupPOSProps.getInt("Upos.trace.max.size"));
				}
			}
		} catch(SetupPOSException exc){
			Log.warn(exc);
		}
		// Saves whatever the four steps above changed in the properties.
		m_objSetupPOSProps.save();
	}

	/**
	 * Synchronizes the settings first, so a new entry gets the same four service values as the
	 * existing entries.
	 */
	public void addServiceSettingProperties(JposEntry pJposEntry) throws SetupPOSException {
		validateServiceSettings();
		pJposEntry.addProperty("SupportStatistics", "" + m_objSetupPOSProps.getInt("SupportStatistics"));
		pJposEntry.addProperty("Upos.tracing", m_objSetupPOSProps.getBoolean("Upos.tracing") ? "true":"false");
		pJposEntry.addProperty("Upos.trace.file", m_objSetupPOSProps.getString("Upos.trace.file"));
		pJposEntry.addProperty("Upos.trace.max.size", "" + m_objSetupPOSProps.getInt("Upos.trace.max.size"));
	}


	/**
	 * Returns the value common to all entries, or null when the list is null or empty or any value
	 * differs. For example, ["true","true"] gives "true", ["true","false"] gives null, and a null
	 * first element gives null.
	 */
	private String getCorrectValue(String key) {
		ArrayList list = JposEntryManager.getGlobalProperty(key);
		String ret = null;

		if(list != null && list.size() > 0) {
			ret = (String)list.get(0);
			for(int i = 0; i < list.size(); i++) {
				// The reference check skips equals for identical strings; the first mismatch ends
				// the scan.
				if(ret != null && ret != list.get(i) && !ret.equals(list.get(i))) {
					ret = null;
					break;
				}
			}
		}
		return ret;
	}
	/**
	 * Returns the last selectd JposEntry.
	 *
	 * @return the last selectd JposEntry.
	 */
	public JposEntry getLastSelectedEntry() {

	return m_objJposEntryLastSelected;
	}

	/**
	 * Replacing this entry changes the early returns in display() and the redisplay check in
	 * widgetSelected.
	 */
	public void setLastSelectedEntry(JposEntry lastEntry)
	{
	m_objJposEntryLastSelected = lastEntry;
	}

	/**
	 * Returns the EditIDManager object.
	 * @return the editIDManager or null if the EditPanel is not existing or the
	 * editIDManager is not set.
	 * @exception SetupPOSException if loading the manager fails
	 */
	public IDManager getEditIDManager() throws SetupPOSException {

		// Returns null when no edit panel exists.
		if (m_objEditEntryPanel == null){

			return null;
		}
		return m_objEditEntryPanel.getIDManager();
	}

	/**
	 * Returns the directory of the current used XML-file,
	 * or "." if there is none.
	 */

	private String getCurrentFilePath(){

	// Returns the directory of the current XML file for the file dialogs. For example,
	// "/home/u/jpos.xml" gives "/home/u". An empty path, a path without a separator, or a file
	// that does not exist gives ".".
	if (m_strJposXMLLocation == null || m_strJposXMLLocation.length() == 0){

		return ".";
	}

	int LastIndex = m_strJposXMLLocation.lastIndexOf(File.separator);

	if (LastIndex < 0){

		return ".";
	}

	// Cuts the path at its last separator, leaving the directory without a trailing separator.
	String strDirectory = m_strJposXMLLocation.substring(0, m_strJposXMLLocation.lastIndexOf(File.separator));

	boolean exist = new File(m_strJposXMLLocation).exists();

	if(exist){

		return strDirectory;
	}
	else{

		return ".";
	}
	}

	/**
	 * Returns the editComposite-composite.
	 *
	 * @return the editComposite-composite.
	 */
	public Composite getEditComposite(){

	return m_objEditComposite;
	}
}
