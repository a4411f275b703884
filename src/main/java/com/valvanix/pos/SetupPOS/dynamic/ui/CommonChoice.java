package com.valvanix.pos.SetupPOS.dynamic.ui;

import com.valvanix.pos.SetupPOS.dynamic.data.Item;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Control;

/**
 * The control behind a UIChoice: a read-only combo (DropDown) or a group of radio buttons
 * (RadioGroup). It shows the items in the order added; a pick by the user calls back
 * UIChoice.select with the item's value, while select(Item) only shows a selection.
 */
public abstract class CommonChoice
{
	protected final UIChoice m_objUIChoice;
	/** The items shown, in control order. */
	protected final ArrayList m_listOfItems = new ArrayList();

	protected CommonChoice(UIChoice objUIChoice)
	{
		m_objUIChoice = objUIChoice;
	}

	public abstract Control getControl();

	public abstract void add(Item objItem);

	public abstract void remove(Item objItem);

	public abstract void empty();

	public abstract void select(Item objItem);

	public abstract void setEnabled(boolean bEnabled);

	public void unload()
	{
		m_listOfItems.clear();
	}

	/** The user picked the item at iIndex. */
	protected void picked(int iIndex)
	{
		if (iIndex < 0 || iIndex >= m_listOfItems.size())
		{
			return;
		}
		try
		{
			m_objUIChoice.select(((Item)m_listOfItems.get(iIndex)).getValue());
		}
		catch (SetupPOSException e)
		{
			Log.error(e);
		}
	}
}
