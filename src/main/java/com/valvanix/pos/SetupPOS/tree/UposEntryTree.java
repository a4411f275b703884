package com.valvanix.pos.SetupPOS.tree;

import com.valvanix.pos.SetupPOS.MainFrame;
import com.valvanix.pos.SetupPOS.dynamic.UIParent;
import com.valvanix.pos.SetupPOS.dynamic.events.EntryModifiedEvent;
import com.valvanix.pos.SetupPOS.dynamic.events.EntryModifiedListener;
import com.valvanix.pos.SetupPOS.entry.EditEntryPanel;
import com.valvanix.pos.SetupPOS.entry.JposEntryManager;
import com.valvanix.pos.SetupPOS.prop.ImageHelper;
import com.valvanix.pos.SetupPOS.prop.SetupPOSProps;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import jpos.config.JposEntry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The tree of entries on the left of the main window. Each entry of JposEntryManager is a leaf
 * under the nodes its TreeComparator (View.Option: by category, by name, by connection) gives; the
 * leaves are in the comparator's order. Each leaf holds its JposEntry as data.
 */
public class UposEntryTree
{
	private Tree m_objTree = null;
	/** The item the user last pointed at (selection or right click). */
	private TreeItem m_objCurrentLeaf = null;
	private boolean m_bDragFlag = false;
	/** The UIParent the modified listener is registered with. */
	private UIParent m_objListenedUIParent = null;

	private final EntryModifiedListener m_objModifiedListener = new EntryModifiedListener()
	{
		public void entryModified(EventObject objEvent)
		{
			MainFrame objMainFrame = MainFrame.getInstance();
			if (objEvent instanceof EntryModifiedEvent)
			{
				objMainFrame.entryModified();
			}
			else if (objEvent instanceof TreeUpdateEvent)
			{
				try
				{
					// A change that moves the entry to another place in the tree rebuilds it.
					JposEntry objEntry = ((UIParent)objEvent.getSource()).getJposEntry();
					TreeItem objItem = findLeaf(objEntry);
					if (objItem == null || TreeComparator.getComparator().compare(new TreePath(objItem), objEntry) != 0)
					{
						updateTree();
					}
				}
				catch (SetupPOSException e)
				{
					Log.warn(e);
				}
			}
		}
	};

	/** Made (in the main window's sash form) on first use. */
	public Tree getTree()
	{
		if (m_objTree == null && MainFrame.getInstance().getSashForm() != null)
		{
			m_objTree = new Tree(MainFrame.getInstance().getSashForm(), SWT.SINGLE | SWT.BORDER);
			m_objTree.addListener(SWT.DragDetect, new Listener()
			{
				public void handleEvent(Event e)
				{
					m_bDragFlag = true;
				}
			});
		}
		return m_objTree;
	}

	/** Rebuilds the tree from the entries, keeping the selected entry and the expansion. */
	public void updateTree() throws SetupPOSException
	{
		Tree objTree = getTree();
		if (objTree == null)
		{
			throw new SetupPOSException("objTree == null");
		}
		JposEntry objSelected = null;
		if (objTree.getSelectionCount() > 0)
		{
			objSelected = (JposEntry)objTree.getSelection()[0].getData();
		}
		objTree.setRedraw(false);
		try
		{
			objTree.removeAll();
			m_objCurrentLeaf = null;
			TreeComparator objComparator = TreeComparator.getComparator();
			List objEntries = Collections.list(JposEntryManager.getJposEntries());
			Collections.sort(objEntries, objComparator);
			for (int i = 0; i < objEntries.size(); i++)
			{
				JposEntry objEntry = (JposEntry)objEntries.get(i);
				TreeItem objItem = add(objComparator.getLeaf(objEntry), objEntry);
				if (objEntry == objSelected)
				{
					objTree.setSelection(objItem);
					m_objCurrentLeaf = objItem;
				}
			}
			setAutoExpand(isAutoExpand(), objTree.getItems());
		}
		finally
		{
			objTree.setRedraw(true);
		}
		if (m_objCurrentLeaf != null)
		{
			objTree.showItem(m_objCurrentLeaf);
		}
	}

	/** Adds the entry at its place and selects it; null if it could not be added. */
	public TreeItem insert(JposEntry objEntry) throws SetupPOSException
	{
		if (objEntry == null)
		{
			throw new SetupPOSException("objJposEntry == null");
		}
		TreeComparator objComparator = TreeComparator.getComparator();
		TreePath objPath = objComparator.getLeaf(objEntry);
		TreeItem objItem = add(objPath, objEntry);
		TreeItem objParent = objItem.getParentItem();
		while (objParent != null)
		{
			objParent.setExpanded(true);
			objParent = objParent.getParentItem();
		}
		getTree().setSelection(objItem);
		m_objCurrentLeaf = objItem;
		return objItem;
	}

	/** Adds a pasted (renamed) entry to the entries and the tree; false if the name is taken. */
	public boolean pasteEntry(JposEntry objEntry) throws SetupPOSException
	{
		if (objEntry == null || JposEntryManager.getJposEntry(objEntry.getLogicalName()) != null)
		{
			return false;
		}
		JposEntryManager.addJposEntry(objEntry);
		insert(objEntry);
		MainFrame.getInstance().display(objEntry, false);
		return true;
	}

	/** The selected entry, to be pasted later. */
	public JposEntry copy() throws SetupPOSException
	{
		if (!isLeafSelected())
		{
			throw new SetupPOSException("no entry selected");
		}
		return (JposEntry)getTree().getSelection()[0].getData();
	}

	/**
	 * Deletes the selected entry from the entries and the tree and selects the leaf next to it
	 * (the one after, else the one before). False if no entry was selected.
	 */
	public boolean delete() throws SetupPOSException
	{
		if (!isLeafSelected())
		{
			return false;
		}
		TreeItem objItem = getTree().getSelection()[0];
		JposEntry objEntry = (JposEntry)objItem.getData();
		List objLeaves = new ArrayList();
		collectLeaves(getTree().getItems(), objLeaves);
		int iIndex = objLeaves.indexOf(objItem);
		TreeItem objNext = null;
		if (iIndex + 1 < objLeaves.size())
		{
			objNext = (TreeItem)objLeaves.get(iIndex + 1);
		}
		else if (iIndex > 0)
		{
			objNext = (TreeItem)objLeaves.get(iIndex - 1);
		}
		JposEntryManager.deleteEntry(objEntry.getLogicalName());
		TreePath.remove(getTree(), objItem);
		m_objCurrentLeaf = objNext;
		if (objNext != null && !objNext.isDisposed())
		{
			getTree().setSelection(objNext);
		}
		return true;
	}

	/** Clears the tree and the entries (a new, empty file). */
	public void removeTree()
	{
		JposEntryManager.removeEntries();
		if (getTree() != null)
		{
			getTree().removeAll();
		}
		m_objCurrentLeaf = null;
	}

	/** The selected leaf; for a selected node its first leaf; with no selection the first leaf. */
	public TreeItem getClosestLeaf()
	{
		TreeItem objItem = null;
		if (getTree().getSelectionCount() > 0)
		{
			objItem = getTree().getSelection()[0];
		}
		else if (m_objCurrentLeaf != null && !m_objCurrentLeaf.isDisposed())
		{
			objItem = m_objCurrentLeaf;
		}
		else if (getTree().getItemCount() > 0)
		{
			objItem = getTree().getItem(0);
		}
		while (objItem != null && objItem.getItemCount() > 0)
		{
			objItem = objItem.getItem(0);
		}
		return objItem;
	}

	public void selectFirstItem()
	{
		getTree().deselectAll();
		m_objCurrentLeaf = null;
		TreeItem objItem = getClosestLeaf();
		if (objItem != null)
		{
			getTree().setSelection(objItem);
			m_objCurrentLeaf = objItem;
		}
	}

	public void setCurrentLeaf(TreeItem objItem)
	{
		m_objCurrentLeaf = objItem;
	}

	/** The path of the current item (the one last pointed at, else the selection). */
	public TreePath getCurrentLeafName()
	{
		TreeItem objItem = m_objCurrentLeaf;
		if ((objItem == null || objItem.isDisposed()) && getTree().getSelectionCount() > 0)
		{
			objItem = getTree().getSelection()[0];
		}
		return new TreePath(objItem == null || objItem.isDisposed() ? null : objItem);
	}

	public boolean isLeafSelected()
	{
		return getTree() != null && getTree().getSelectionCount() > 0
			&& getTree().getSelection()[0].getItemCount() == 0
			&& getTree().getSelection()[0].getData() instanceof JposEntry;
	}

	/** Expands (or collapses) the items and all below them. */
	public void setAutoExpand(boolean bExpand, TreeItem[] aobjItems)
	{
		for (int i = 0; i < aobjItems.length; i++)
		{
			// A parent is expanded before its children, else GTK keeps the children closed.
			aobjItems[i].setExpanded(bExpand);
			setAutoExpand(bExpand, aobjItems[i].getItems());
		}
	}

	/** Tells the main window when the shown entry is changed, and moves it if its place changes. */
	public void addModifiedListener()
	{
		EditEntryPanel objPanel = MainFrame.getInstance().getEditPanel();
		UIParent objUIParent = objPanel == null ? null : objPanel.getUIParent();
		if (objUIParent == null || objUIParent == m_objListenedUIParent)
		{
			return;
		}
		objUIParent.addEntryModifiedListener(m_objModifiedListener);
		m_objListenedUIParent = objUIParent;
	}

	public boolean getDragFlag()
	{
		return m_bDragFlag;
	}

	public void setDragFlag(boolean bDragFlag)
	{
		m_bDragFlag = bDragFlag;
	}

	public void releaseResources()
	{
		if (m_objListenedUIParent != null)
		{
			m_objListenedUIParent.removeEntryModifiedListener(m_objModifiedListener);
			m_objListenedUIParent = null;
		}
		if (m_objTree != null && !m_objTree.isDisposed())
		{
			m_objTree.dispose();
		}
		m_objTree = null;
		m_objCurrentLeaf = null;
	}

	/** The leaf of the entry, null if it is not in the tree. */
	TreeItem findLeaf(JposEntry objEntry)
	{
		List objLeaves = new ArrayList();
		collectLeaves(getTree().getItems(), objLeaves);
		for (int i = 0; i < objLeaves.size(); i++)
		{
			if (((TreeItem)objLeaves.get(i)).getData() == objEntry)
			{
				return (TreeItem)objLeaves.get(i);
			}
		}
		return null;
	}

	private static void collectLeaves(TreeItem[] aobjItems, List objLeaves)
	{
		for (int i = 0; i < aobjItems.length; i++)
		{
			if (aobjItems[i].getItemCount() == 0)
			{
				objLeaves.add(aobjItems[i]);
			}
			else
			{
				collectLeaves(aobjItems[i].getItems(), objLeaves);
			}
		}
	}

	/**
	 * Adds the path's nodes that are missing and returns the leaf. A new item goes before the
	 * first sibling the comparator puts after it, so the tree stays in the comparator's order.
	 */
	private TreeItem add(TreePath objPath, JposEntry objEntry)
	{
		TreeComparator objComparator = TreeComparator.getComparator();
		ImageHelper objImageHelper = ImageHelper.getInstance();
		try
		{
			TreeItem objParent = null;
			for (int i = 0; i < objPath.size(); i++)
			{
				boolean bLeaf = i == objPath.size() - 1;
				TreeItem[] aobjSiblings = objParent == null ? getTree().getItems() : objParent.getItems();
				TreeItem objItem = null;
				int iIndex = aobjSiblings.length;
				for (int j = 0; j < aobjSiblings.length; j++)
				{
					if (!bLeaf && aobjSiblings[j].getText().equals(objPath.getDisplayName(i)))
					{
						objItem = aobjSiblings[j];
						break;
					}
					if (iIndex == aobjSiblings.length
						&& objComparator.compare(TreePath.subNode(objPath, i + 1), new TreePath(aobjSiblings[j])) < 0)
					{
						iIndex = j;
					}
				}
				if (objItem == null)
				{
					objItem = objParent == null ? new TreeItem(getTree(), SWT.NONE, iIndex)
						: new TreeItem(objParent, SWT.NONE, iIndex);
					objItem.setText(objPath.getDisplayName(i));
					if (objPath.getImageName(i) != null)
					{
						try
						{
							objItem.setImage(objImageHelper.getImage(objPath.getImageName(i)));
						}
						catch (SetupPOSException e)
						{
							Log.out("no image " + objPath.getImageName(i));
						}
					}
				}
				objParent = objItem;
			}
			objParent.setData(objEntry);
			return objParent;
		}
		finally
		{
			objImageHelper.release();
		}
	}

	private static boolean isAutoExpand()
	{
		SetupPOSProps objProps = SetupPOSProps.getInstance();
		try
		{
			return objProps.getBoolean(SetupPOSProps.AUTOEXPAND);
		}
		catch (SetupPOSException e)
		{
			Log.warn(e);
			return true;
		}
		finally
		{
			objProps.release();
		}
	}
}
