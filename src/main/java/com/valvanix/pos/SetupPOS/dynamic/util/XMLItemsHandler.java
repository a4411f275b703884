package com.valvanix.pos.SetupPOS.dynamic.util;

import com.valvanix.pos.SetupPOS.dynamic.IDManager;
import com.valvanix.pos.SetupPOS.dynamic.UIParent;
import com.valvanix.pos.SetupPOS.dynamic.data.Param;
import com.valvanix.pos.SetupPOS.dynamic.ui.UIChoice;
import com.valvanix.pos.SetupPOS.dynamic.ui.UIObject;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.ArrayList;

/**
 * Action handlers that read, reset, copy and remove XML item values held by a UIParent.
 */
public class XMLItemsHandler
{

	/**
	 * Resets the specified XML items of the UIParent and refreshes the UI objects
	 * bound to the items that have a default value.
	 * 
	 * <param value="XMLItem1"/>
	 * <param value="XMLItem2"/>
	 * <param value="force/check"/>
	 *                                               
	 *  check    : Saved config value will be overwritten by default values 
	 *  when its value == "" or value == null.
	 *  
	 *  force    : Saved config value will be overwritten by default values
	 *
	 * @param params[0] item
     *    :
	 * @param params[n] item
	 * @param params[n+1] mode check or force
	 */
	public void resetItems(Param params[])
	{
		Param param;

		// Mode starts as force (0). A constant changes the mode only for XML items listed after
		// it, so items before it are reset with force.
		int mode = 0;
		String item;
		String tokenMode;

		ArrayList items = new ArrayList();
		UIParent uiParent = null;

		try
		{
			for (int i = 0; i < params.length; i++)
			{
				param = params[i];
				if (uiParent == null)
				{
					// The parent comes from the first parameter that yields one. All items are
					// treated as belonging to it.
					uiParent = param.getUIParent();
				}
				switch (param.getType())
				{
				case Param.PARAM_TYPE_ID: // UI object
					Log.warn("Invalid parameter type.");
					break;
				case Param.PARAM_TYPE_CONST: // constant
					tokenMode = params[i].getConst();
					if("force".equals(tokenMode))
					{
						mode = 0;
					}
					else if("check".equals(tokenMode))
					{					
						mode = 1;
					}
					else
					{
						Log.warn("Unknown Const Value " + tokenMode);
					}					
					break;
				case Param.PARAM_TYPE_XMLITEM: // XML item
					item = params[i].getXMLItem();
					// Each item has its own try block, so one failing item does not stop the
					// others.
					try
					{
						uiParent.resetProperty(item, mode);

						// Only items that have a default value get their bound UI objects
						// refreshed.
						if (uiParent.getDefaultProperty(item) != null)
							items.add(item);
					}
					catch (SetupPOSException e)
					{
						Log.error(e);
					}
					break;
				default:
					Log.warn("Invalid parameter type.");
					break;
				}
			}

			if (uiParent != null)
			{
				IDManager idManager = uiParent.getIDManager();
				UIObject uiObj;
				for (int i = 0; i < items.size(); i++)
				{
					ArrayList uiObjectList = idManager.getObjectsFromXMLItem((String) items.get(i));
					for (int j = 0; j < uiObjectList.size(); j++)
					{
						uiObj = (UIObject) uiObjectList.get(j);
						try
						{
							uiObj.refresh();
						}
						catch (SetupPOSException e)
						{
							Log.error(e);
						}
					}
				}
			}
		}
		catch (SetupPOSException e)
		{
			Log.error(e);
		}
	}

	/**
	 * Remove the list of items from UIParent. 
	 * The specified XMLItems are the "key" and "key" will be removed from UIParent.
	 * 
	 * <param value="XMLItem1"/>
	 * <param value="XMLItem2"/>
	 * <param value="include/exclude"/>
	 *                                               
	 *  INCLUDE    : Items in this list will be removed from UIParent.
	 *  
	 *  EXCLUDE    : Items in this list will NOT be removed from UIParent.
	 * 
	 * @param params[0 & cnt] item
     *  :
	 * @param params[n] item
	 * @param params[n + cnt] mode
	 */
	public void removeItems(Param params[])
	{
		Param param;

		// Unlike resetItems, the mode is applied after the loop, so its position in the list does
		// not matter. The last known constant wins, and unknown constants are ignored.
		boolean isInclude = true;

		String tokenMode;

		ArrayList items = new ArrayList();
		UIParent uiParent = null;

		try
		{
			for (int i = 0; i < params.length; i++)
			{
				param = params[i];
				if (uiParent == null)
				{
					uiParent = param.getUIParent();
				}
				switch (param.getType())
				{
				case Param.PARAM_TYPE_ID: // UI object
					Log.warn("Invalid parameter type.");
					break;
				case Param.PARAM_TYPE_CONST: // constant
					tokenMode = params[i].getConst();
					if("include".equals(tokenMode))
					{
						isInclude = true;
					}
					else if("exclude".equals(tokenMode))
					{
						isInclude = false;
					}				
					break;
				case Param.PARAM_TYPE_XMLITEM: // XML item
					items.add(params[i].getXMLItem());
					break;
				default:
					Log.warn("Invalid parameter type.");
					break;
				}
			}

			if (uiParent != null)
			{
				String xmlItemsArray[] = new String[items.size()];
				items.toArray(xmlItemsArray);
				uiParent.removeProperties(xmlItemsArray, isInclude);
			}
		}
		catch (SetupPOSException e)
		{
			Log.error(e);
		}
	}

	/**
	 * This method sets the default <xmlItem> values in uiParent. When uiparent has the default <xmlItem> values, 
	 * the corresponding <xmlItem> values that are associated with your current selection will become re-selectable.
	 * 
	 * @param params[0] key
     *    :
	 * @param params[n] key
	 */
	public void setDefaultEntry(Param params[])
	{
		UIParent target = null;
		ArrayList dKeys = new ArrayList();
		try
		{
			for (int i = 0; i < params.length; i++)
			{
				if (target == null)
					target = params[i].getUIParent();
				
				switch (params[i].getType())
				{
				case Param.PARAM_TYPE_ID: // UI object
					Log.warn("Invalid parameter type.");
					break;
				case Param.PARAM_TYPE_CONST: // constant
					dKeys.add(params[i].getConst());
					break;
				case Param.PARAM_TYPE_XMLITEM: // XML item
					// Adds the item's value, not its name.
					dKeys.add(params[i].getXMLItemValue());
					break;
				default:
					Log.warn("Invalid parameter type.");
					break;
				}
			}
			
			if (target != null)
			{
				target.updateDefaultValues(dKeys);
			}
		}
		catch (SetupPOSException e)
		{
			Log.error(e);
		}
	}

	/**
	 * Copies values between 2 XML items. The specified parent should be the "UIParent" where "XMLItem" is defined. 
	 * 
	 * @param params[2n] dest key
	 * @param params[2n+1] src const value or src key whose default value is copied
	 */
	public void copyValue(Param params[])
	{
		UIParent uiParent = null;
		int index = 0;
		String key, tmp;

		// Parameters are read in dest/source pairs. An odd last parameter is ignored.
		for (index = 0; index < params.length-1; index = index+2)
		{
			if (params[index].getType() != Param.PARAM_TYPE_XMLITEM)
			{
				Log.warn("Invalid Param type received " + params[index].toString());
				continue;
			}
			
			uiParent = params[index].getUIParent();
			try
			{
				key = params[index].getXMLItem();
				tmp = "";
				
				switch (params[index+1].getType())
				{
				case Param.PARAM_TYPE_CONST: // constant
					tmp = params[index+1].getConst();
					break;
				case Param.PARAM_TYPE_XMLITEM: // XML item
					// Copies the source item's default value, which may be null.
					tmp = uiParent.getDefaultProperty(params[index+1].getXMLItem());
					break;
				default:
					// With an unknown source type, the destination is still set to "".
					Log.warn("Invalid Param type received " + params[index+1].toString());
					break;
				}

				uiParent.setProperty(key, tmp);
			}
			catch (SetupPOSException e)
			{
				Log.warn(e);
			}
		}
	}

	
	/**
	 * 
	 * @param params[0] UIChoice
	 */
	public void sortItems(Param params[])
	{
		Param param;
		UIObject obj = null;
		UIChoice combo;

		if (params.length != 1)
		{
			Log.warn("Invalid parameter length.");
			return;
		}
		try
		{
			param = params[0];
			if (param.getType() == Param.PARAM_TYPE_ID)
			{
				obj = param.getUIObject();
				if (obj instanceof UIChoice)
				{
					combo = (UIChoice) obj;
					combo.sort();
				}
			}
		}
		catch (SetupPOSException e)
		{
			Log.warn(e);
		}
	}
	
	/**
	 * This method clears the default <xmlItem> values in uiParent. When uiparent has no default <xmlItem> values, 
	 * the corresponding <xmlItem> values that are associated with your current selection will become non-re-selectable.
	 * 
	 * @param params[0] key
     *    :
	 * @param params[n] key
	 */
	public void clearDefaultEntry(Param params[])
	{
		UIParent target = null;
		try
		{
			// The parameter types are not checked. Only the first parent is cleared.
			for (int i = 0; i < params.length; i++)
			{
				if (target == null)
					target = params[i].getUIParent();
				
			}
			if (target != null)
			{
				target.clearDefaultValues();
			}
		}
		catch (Exception e)
		{
			Log.error(e);
		}
	}
	
	
	/**
	 * This method sorts the items of the UIChoice object by number.
	 * @param params[0] choice to sort
	 */
	public void sortItems_Number(Param params[])
	{
		Param param;
		UIObject obj = null;
		UIChoice combo;

		if (params.length != 1)
		{
			Log.warn("Invalid parameter length.");
			return;
		}
		try
		{
			param = params[0];
			if (param.getType() == Param.PARAM_TYPE_ID)
			{
				obj = param.getUIObject();
				if (obj instanceof UIChoice)
				{
					combo = (UIChoice) obj;
					combo.sort_number();
				}
			}
		}
		catch (SetupPOSException e)
		{
			Log.warn(e);
		}
	}


	/**
	 * Like resetItems, but the items without a default value are removed from the UIParent.
	 */
	public void resetItems_EP(Param params[])
	{
		Param param;

		int mode = 0;
		String item;
		String tokenMode;

		ArrayList items = new ArrayList();
		ArrayList missingItems = new ArrayList();
		UIParent uiParent = null;

		try
		{
			for (int i = 0; i < params.length; i++)
			{
				param = params[i];
				if (uiParent == null)
				{
					uiParent = param.getUIParent();
				}
				switch (param.getType())
				{
				case Param.PARAM_TYPE_ID: // UI object
					Log.warn("Invalid parameter type.");
					break;
				case Param.PARAM_TYPE_CONST: // constant
					tokenMode = params[i].getConst();
					if("force".equals(tokenMode))
					{
						mode = 0;
					}
					else if("check".equals(tokenMode))
					{					
						mode = 1;
					}
					else
					{
						Log.warn("Unknown Const Value " + tokenMode);
					}					
					break;
				case Param.PARAM_TYPE_XMLITEM: // XML item
					item = params[i].getXMLItem();
					try
					{
						uiParent.resetProperty(item, mode);

						if (uiParent.getDefaultProperty(item) != null)
							items.add(item);
						else
							missingItems.add(item);
					}
					catch (SetupPOSException e)
					{
						Log.error(e);
					}
					break;
				default:
					Log.warn("Invalid parameter type.");
					break;
				}
			}

			if (uiParent != null)
			{
				// Items with no default value are removed from the parent before the remaining
				// ones are refreshed.
				if(!missingItems.isEmpty())
				{
					String xmlItemsArray[] = new String[missingItems.size()];
					missingItems.toArray(xmlItemsArray);
					uiParent.removeProperties(xmlItemsArray, true);
				}
				
				
				IDManager idManager = uiParent.getIDManager();
				UIObject uiObj;
				for (int i = 0; i < items.size(); i++)
				{
					ArrayList uiObjectList = idManager.getObjectsFromXMLItem((String) items.get(i));
					for (int j = 0; j < uiObjectList.size(); j++)
					{
						uiObj = (UIObject) uiObjectList.get(j);
						try
						{
							uiObj.refresh();
						}
						catch (SetupPOSException e)
						{
							Log.error(e);
						}
					}
				}
			}
		}
		catch (SetupPOSException e)
		{
			Log.error(e);
		}
	}

	/**
	 * Like copyValue, but empty or missing values are not copied.
	 */
	public void copyValue_EP(Param params[])
	{
		UIParent uiParent = null;
		int index = 0;
		String key, tmp;

		for (index = 0; index < params.length-1; index = index+2)
		{
			if (params[index].getType() != Param.PARAM_TYPE_XMLITEM)
			{
				Log.warn("Invalid Param type received " + params[index].toString());
				continue;
			}
			
			uiParent = params[index].getUIParent();
			try
			{
				key = params[index].getXMLItem();
				tmp = "";
				
				switch (params[index+1].getType())
				{
				case Param.PARAM_TYPE_CONST: // constant
					tmp = params[index+1].getConst();
					break;
				case Param.PARAM_TYPE_XMLITEM: // XML item
					tmp = uiParent.getDefaultProperty(params[index+1].getXMLItem());
					break;
				default:
					Log.warn("Invalid Param type received " + params[index+1].toString());
					// Unlike copyValue, an unknown source type skips the pair and leaves the
					// destination unchanged.
					continue;
				}

				// A null or empty value is not copied, so the destination keeps its current value.
				if( uiParent != null && tmp != null && tmp.length() > 0 ) {

					uiParent.setProperty(key, tmp);
				}
			}
			catch (SetupPOSException e)
			{
				Log.warn(e);
			}
		}
	}

}
