/*
 * Keeps the combo's entries parallel to m_listOfItems, so index i in the combo and in the list
 * name the same item; add appends to both, remove and empty cut both together. A user's pick
 * reaches picked with the combo's selection index, while select(Item) only changes which entry is
 * shown.
 */
package com.valvanix.pos.SetupPOS.dynamic.ui;

import com.valvanix.pos.SetupPOS.dynamic.data.Item;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A UIChoice shown as a read-only combo box.
 */
public class DropDown extends CommonChoice
{
	private final Combo m_objCombo;

	public DropDown(UIChoice objUIChoice, Composite objParent)
	{
		super(objUIChoice);
		m_objCombo = new Combo(objParent, SWT.READ_ONLY | SWT.DROP_DOWN);
		m_objCombo.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				picked(m_objCombo.getSelectionIndex());
			}
		});
	}

	public Control getControl()
	{
		return m_objCombo;
	}

	public void add(Item objItem)
	{
		m_listOfItems.add(objItem);
		m_objCombo.add(objItem.getLabel());
	}

	public void remove(Item objItem)
	{
		// indexOf matches by equals, so only the first equal item is removed; an item not in the
		// list leaves both untouched.
		int iIndex = m_listOfItems.indexOf(objItem);
		if (iIndex >= 0)
		{
			m_listOfItems.remove(iIndex);
			m_objCombo.remove(iIndex);
		}
	}

	public void empty()
	{
		m_listOfItems.clear();
		m_objCombo.removeAll();
	}

	public void select(Item objItem)
	{
		int iIndex = m_listOfItems.indexOf(objItem);
		if (iIndex >= 0)
		{
			m_objCombo.select(iIndex);
		}
		else
		{
			// An item not in the list, such as one already removed, clears the shown selection
			// instead of keeping the old one.
			m_objCombo.deselectAll();
		}
	}

	public void setEnabled(boolean bEnabled)
	{
		m_objCombo.setEnabled(bEnabled);
	}
}
