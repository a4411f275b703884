/*
 * Gives each item its own radio Button in a composite laid out as one horizontal row.
 * m_listOfButtons runs parallel to m_listOfItems, so index i names the same item in both, and
 * picked gets the index of the button that became selected. remove and empty dispose the buttons
 * they drop; unload only empties both lists.
 */
package com.valvanix.pos.SetupPOS.dynamic.ui;

import com.valvanix.pos.SetupPOS.dynamic.data.Item;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A UIChoice shown as a row of radio buttons, one per item.
 */
public class RadioGroup extends CommonChoice
{
	private final Composite m_objComposite;
	private final ArrayList m_listOfButtons = new ArrayList();

	public RadioGroup(UIChoice objUIChoice, Composite objParent)
	{
		super(objUIChoice);
		m_objComposite = new Composite(objParent, SWT.NONE);
		m_objComposite.setLayout(new RowLayout(SWT.HORIZONTAL));
	}

	public Control getControl()
	{
		return m_objComposite;
	}

	public void add(Item objItem)
	{
		final Button objButton = new Button(m_objComposite, SWT.RADIO);
		objButton.setText(objItem.getLabel());
		objButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// A radio button reports both losing and gaining the selection; only the gain is a pick.
				if (objButton.getSelection())
				{
					// The index is looked up at pick time, not captured in add, because remove
					// shifts later buttons; after removing index 0, the button added at 1 reports
					// 0.
					picked(m_listOfButtons.indexOf(objButton));
				}
			}
		});
		m_listOfItems.add(objItem);
		m_listOfButtons.add(objButton);
	}

	public void remove(Item objItem)
	{
		int iIndex = m_listOfItems.indexOf(objItem);
		if (iIndex >= 0)
		{
			// Both lists lose the same index, keeping them parallel.
			m_listOfItems.remove(iIndex);
			((Button)m_listOfButtons.remove(iIndex)).dispose();
		}
	}

	public void empty()
	{
		m_listOfItems.clear();
		for (int i = 0; i < m_listOfButtons.size(); i++)
		{
			((Button)m_listOfButtons.get(i)).dispose();
		}
		m_listOfButtons.clear();
	}

	public void select(Item objItem)
	{
		int iIndex = m_listOfItems.indexOf(objItem);
		// An item not found gives -1, which no i equals, so every button is cleared; otherwise
		// exactly one stays selected.
		for (int i = 0; i < m_listOfButtons.size(); i++)
		{
			((Button)m_listOfButtons.get(i)).setSelection(i == iIndex);
		}
	}

	public void setEnabled(boolean bEnabled)
	{
		m_objComposite.setEnabled(bEnabled);
		for (int i = 0; i < m_listOfButtons.size(); i++)
		{
			((Button)m_listOfButtons.get(i)).setEnabled(bEnabled);
		}
	}

	public void unload()
	{
		// The buttons are dropped from the list but not disposed here.
		super.unload();
		m_listOfButtons.clear();
	}
}
