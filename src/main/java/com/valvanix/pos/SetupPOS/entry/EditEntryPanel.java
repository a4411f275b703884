/*
 * Builds and runs a tab-folder editor for one JposEntry, with one tab per UI page of the entry's
 * setup description. showEditPanel creates the folder and the UIParent, then starts loading
 * through the inherited beginLoading; the resulting load events come back through pagesUpdated
 * into load and show, which add the tabs. Pages start disabled until setEditable(true) is called,
 * and that call also marks that serial settings may need sharing when dispose runs. Validation
 * events from the main frame's edit panel refresh the page list and put their message on the
 * status bar.
 */
package com.valvanix.pos.SetupPOS.entry;

import com.valvanix.pos.SetupPOS.MainFrame;
import com.valvanix.pos.SetupPOS.dynamic.IDManager;
import com.valvanix.pos.SetupPOS.dynamic.LayoutManager;
import com.valvanix.pos.SetupPOS.dynamic.UIParent;
import com.valvanix.pos.SetupPOS.dynamic.events.EntryValidationEvent;
import com.valvanix.pos.SetupPOS.dynamic.events.EntryValidationListener;
import com.valvanix.pos.SetupPOS.dynamic.ui.UIPage;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.EventObject;
import java.util.Hashtable;
import java.util.ListIterator;

import jpos.config.JposEntry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Tab folder panel that shows the UI pages for editing a JposEntry.
 */
public class EditEntryPanel extends EntryControl implements EntryValidationListener
{

    protected boolean m_bIsValid = true;

    /** container for tabs - factory utilities requires a key reference to access the tabs */
    private Hashtable m_objHashtable = new Hashtable();
    private TabFolder m_objTabFolder = null;

    /**
     * Fetched once, when the panel is constructed, and used for the status bar and for sizing the
     * edit composite.
     */
    final MainFrame m_objMainFrame = MainFrame.getInstance();
    /**
     * Stays null until showEditPanel has run, so getSize returns null before then.
     */
    private Point m_preferSize = null;

    /**
     * shows the edit panel at runtime
     *
     * @param objComposite composite to add tab folder to
     * @param objJposEntry the jposEntry
     * @exception SetupPOSException on error
     */
    public void showEditPanel(Composite objComposite, JposEntry objJposEntry) throws SetupPOSException
    {
        if (objComposite == null)
            throw new SetupPOSException("objComposite == null");
        if (objJposEntry == null)
            throw new SetupPOSException("objJposEntry == null");
        m_objJposEntry = objJposEntry;
        objComposite.setLayout(new FillLayout());
        // The folder must exist before beginLoading, because show creates each TabItem inside it.
        m_objTabFolder = new TabFolder(objComposite, SWT.NONE);
        // Must come before beginLoading, which registers this control as a page listener on the
        // UIParent created here.
        initUIParent();
        m_objMainFrame.getEditPanel().getUIParent().addEntryValidationListener(this);
        beginLoading();
        // Laid out once the pages exist, so the selected page gets the folder's client area.
        objComposite.layout();
        // Pages open read-only, and m_NeedUpdateSerialPortSetting stays unchanged until editing is
        // turned on.
        setEditable(false);
        // computeSize(-1, -1) asks for the unconstrained preferred size (-1 is SWT.DEFAULT). Ten
        // pixels are added to the width, for example 400 becomes 410, and the composite's current
        // height is kept.
        m_preferSize = m_objMainFrame.getEditComposite().computeSize(-1, -1);
        m_preferSize.x += 10;
        m_objMainFrame.getEditComposite().setSize(m_preferSize.x, m_objMainFrame.getEditComposite().getSize().y);

    }

    /**
     * disables tab folder and contents
     *
     * @param bEnable enable - true, disable - false
     */
    public void setEditable(boolean bEnable) throws SetupPOSException
    {
        if (m_objTabFolder == null) {
            Log.warn("m_objTabFolder == null");
            return;
        }
        if (m_objTabFolder.getTabList() == null) {
            Log.warn("m_objTabFolder.getTabList() == null");
            return;
        }
        // Every tab-list entry is checked first, so a single null entry leaves all tabs and pages
        // unchanged.
        for (int i = 0; i < m_objTabFolder.getTabList().length; i++) {
            if (m_objTabFolder.getTabList()[i] == null) {
                Log.warn("m_objTabFolder.getTabList()[" + i + "]" + " == null");
                return;
            }
        }
        for (int i = 0; i < m_objTabFolder.getTabList().length; i++) {
            m_objTabFolder.getTabList()[i].setEnabled(bEnable);
        }

        ListIterator src = m_listUIPages.listIterator();
        UIPage objUIPage = null;
        while (src.hasNext()) {
            objUIPage = (UIPage) src.next();
            objUIPage.setEnable(bEnable);
        }
        // Only enabling sets the flag, so dispose shares serial settings only after an editing
        // session.
        if (bEnable)
        {
            m_NeedUpdateSerialPortSetting = true;
        }
    }

    public void show(UIPage objUIPage) throws SetupPOSException
    {
        TabItem objTabItem = null;
        if (objUIPage == null)
            throw new SetupPOSException("objUIPage == null");
        final String strTabTitle = objUIPage.getLabel();
        if (strTabTitle == null)
            throw new SetupPOSException("strTabTitle == null");
        // Tabs are keyed by label, so showing a page whose label is already present disposes the
        // old tab and appends a new one at the end. Two pages with the same label share one key.
        if (!m_objHashtable.containsKey(strTabTitle)) {
            objTabItem = new TabItem(m_objTabFolder, SWT.NONE);
            m_objHashtable.put(strTabTitle, objTabItem);
        } else {
            objTabItem = (TabItem) m_objHashtable.get(strTabTitle);
            objTabItem.dispose();
            objTabItem = null;
            objTabItem = new TabItem(m_objTabFolder, SWT.NONE);
            m_objHashtable.put(strTabTitle, objTabItem);
        }
        objTabItem.setText(objUIPage.getLabel());
        objTabItem.setToolTipText(objUIPage.getToolTip());
        objUIPage.show(new LayoutManager(m_objTabFolder));
        // Places the page's control just below the control of the page that follows it in
        // m_listUIPages, so stacking follows list order. For example, with pages [A, B, C],
        // showing A moves A's control below B's. The last page is not moved.
        ListIterator src = m_listUIPages.listIterator();
        UIPage objWheelIterator = null;
        while (src.hasNext()) {
            objWheelIterator = (UIPage) src.next();
            if (objWheelIterator.equals(objUIPage)) {
                if (src.hasNext()) {
                    objWheelIterator = (UIPage) src.next();
                    objUIPage.getControl().moveBelow(objWheelIterator.getControl());
                }
                break;
            }
        }
        // The page is initialized only after it has been laid out and moved, and before it becomes
        // the tab's control.
        objUIPage.initialize();
        objTabItem.setControl(objUIPage.getControl()) ;
    }

    protected void load(int nIndex) throws SetupPOSException
    {
        // The index comes from a page event. Out-of-range values throw here, whereas unload
        // ignores them.
        if (nIndex < 0 || nIndex >= m_listUIPages.size())
            throw new SetupPOSException("Invalid load index");
        show((UIPage) m_listUIPages.get(nIndex));
    }

    public void dispose() throws SetupPOSException
    {
        // Serial settings are copied to the other entries only if editing was enabled and the
        // UIParent reports a change. The flag is then cleared whether or not the copy ran.
        if (m_NeedUpdateSerialPortSetting && m_objUIParent.isModified())
        {
            updateSerialPortSetting();
        }
        m_NeedUpdateSerialPortSetting = false;
        m_objTabFolder.setVisible(false);
        // Unloading and dropping the UIParent makes getIDManager return null afterwards.
        if (m_objUIParent != null) {
            m_objUIParent.unload();
            m_objUIParent = null;
        }
        TabItem objTabItem = null;
        for (int i = 0; i < m_objTabFolder.getItemCount(); i++) {
            objTabItem = m_objTabFolder.getItem(i);
            if (objTabItem != null)
                objTabItem.dispose();
            objTabItem = null;
        }
        if (m_objTabFolder != null)
            m_objTabFolder.dispose();
    }

    protected void unload(int nIndex)
    {
        // An out-of-range index is ignored without an error.
        if (nIndex >= m_objTabFolder.getItemCount() || nIndex < 0)
            return;
        TabItem objTabItem = m_objTabFolder.getItem(nIndex);
        objTabItem.dispose();
    }

    public IDManager getIDManager() throws SetupPOSException
    {
        // Returns null before showEditPanel has created a UIParent, or after dispose has cleared
        // it.
        if (m_objUIParent == null)
            return null;
        return m_objUIParent.getIDManager();
    }
    /**
     * Fits the tab folder to the given client area of the edit composite.
     */
    public void resize(Rectangle objRect)
    {
        // Skipped when no folder has been created yet or the folder was already disposed.
        // layout(true, true) also re-lays out all nested children.
        if (m_objTabFolder != null && !m_objTabFolder.isDisposed())
        {
            m_objTabFolder.setBounds(objRect);
            m_objTabFolder.layout(true, true);
        }
    }

    public Point getSize() {
        return m_preferSize;
    }

    public void entryValidation(EventObject eventObject)
    {
        // Events of any other class are ignored.
        if (!(eventObject instanceof EntryValidationEvent))
        return;
        EntryValidationEvent entryValidationEvent = (EntryValidationEvent)eventObject;
        // The page list is replaced with the event source's children, so later setEditable calls
        // act on the current pages.
        m_listUIPages = ((UIParent)(entryValidationEvent.getSource())).getChildren() ;
        // Valid and invalid events both show their message. Any other type leaves the status bar
        // unchanged.
        switch(entryValidationEvent.getType())
        {
            case EntryValidationEvent.EVENT_ENTRY_VALID :
                m_objMainFrame.setStatusBarText(entryValidationEvent.getMessage()) ;
                break;
            case EntryValidationEvent.EVENT_ENTRY_INVALID:
                m_objMainFrame.setStatusBarText(entryValidationEvent.getMessage()) ;
                break;
        }
    }
}
