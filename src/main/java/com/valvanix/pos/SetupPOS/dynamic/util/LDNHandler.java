package com.valvanix.pos.SetupPOS.dynamic.util;

import com.valvanix.pos.SetupPOS.dynamic.UIParent;
import com.valvanix.pos.SetupPOS.dynamic.action.Action;
import com.valvanix.pos.SetupPOS.dynamic.action.ActionAdd;
import com.valvanix.pos.SetupPOS.dynamic.data.Item;
import com.valvanix.pos.SetupPOS.dynamic.data.Param;
import com.valvanix.pos.SetupPOS.dynamic.ui.UIChoice;
import com.valvanix.pos.SetupPOS.dynamic.ui.UIObject;
import com.valvanix.pos.SetupPOS.dynamic.ui.UIString;
import com.valvanix.pos.SetupPOS.entry.JposEntryManager;
import com.valvanix.pos.SetupPOS.port.JposPortConfig;
import com.valvanix.pos.SetupPOS.prop.Localize;
import com.valvanix.pos.SetupPOS.prop.SetupPOSProps;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import jpos.config.JposEntry;

/**
 * Handlers that take their arguments as Param arrays; each one logs a SetupPOSException instead of
 * passing it to the caller.
 */
public class LDNHandler
{

	/**
	 * Check whether LDN is correct or not.
	 * 
	 * If Invalid, displays warning message. 
	 * 
	 * if LDN is BLANK: it shows "LDN cannot be empty."
	 * if LDN is REDUNDANT : it shows "LDN already exists, change to valid one."
	 * 
	 * @param params UIString objects holding the LDN
	 */
	public void checkLDN(Param params[])
	{
		UIObject obj = null;
		UIString uiStr = null;
		String ldn = "";

		// Released in the finally block, so it is released even when an exception ends the method.
		Localize loc = Localize.getInstance();

		try
		{
			for (int i = 0; i < params.length; i++)
			{
				switch (params[i].getType())
				{
				case Param.PARAM_TYPE_ID: // UI object
					obj = params[i].getUIObject();
					if (obj instanceof UIString)
					{
						uiStr = (UIString) obj;
						ldn = uiStr.getProperty();
						
						boolean isValidLDN = true;
						String message = "";

						// An empty name is refused and the field goes back to its previous value.
						if (ldn.length() == 0)
						{
							isValidLDN = false;
							uiStr.setProperty(uiStr.getPreviousValue());
							message = loc.getString("DynamicUI_msg_ldn_empty"); // LDN is empty
						}
						else
						{
							Enumeration jposEntries = JposEntryManager.getJposEntries();
							// The scan stops at the first duplicate, because isValidLDN turns
							// false.
							while(isValidLDN && jposEntries.hasMoreElements())
							{
								JposEntry jposEntryInTable = (JposEntry)jposEntries.nextElement();
								// This compares references, so the entry being edited is skipped
								// and keeping its own name does not count as a duplicate.
								if(jposEntryInTable != uiStr.getJposEntry())
								{
									if(ldn.equals(jposEntryInTable.getLogicalName()))
									{
										isValidLDN = false;
										uiStr.setProperty(uiStr.getPreviousValue());
										message = loc.getString("DynamicUI_msg_ldn_exist"); // Already exists.
									}
								}
							}
						}
						// Always called, so the field is marked valid again with an empty message
						// once the name is accepted.
						uiStr.setValidValue(isValidLDN, message);
					}
					break;
				case Param.PARAM_TYPE_CONST:
					Log.warn("Invalid parameter type.");
					break;
				case Param.PARAM_TYPE_XMLITEM:
					Log.warn("Invalid parameter type.");
					break;
				default:
					Log.warn("Invalid parameter type.");
					break;
				}
			}
		}
		catch (SetupPOSException e)
		{	
			Log.error(e);
			return;
		}
		finally
		{
			loc.release();
			loc = null;
		}	
	}

	/**
	 * Get next valid LDN for specified DeviceCategory. 
	 * params:
	 *  <obj id="<tui_id>" />
	 *  <const value="RequiredLDName" />
	 */
	public void getNextValidLDN(Param params[])
	{
		UIString uiStr = null;
		String ldnpre = null;

		try
		{
			// If a parameter type appears more than once, the later one overwrites the earlier; a
			// UI object that is not a UIString leaves uiStr unchanged.
			for (int i = 0; i < params.length; i++)
			{
				switch (params[i].getType())
				{
				case Param.PARAM_TYPE_ID: // UI object
					if (params[i].getUIObject() instanceof UIString)
					{
						uiStr = (UIString) params[i].getUIObject();
					}
					else
					{
						Log.warn("Invalid parameter type.");
					}
					break;
				case Param.PARAM_TYPE_XMLITEM: // XML item
					ldnpre = params[i].getXMLItemValue();
					break;
				case Param.PARAM_TYPE_CONST: // constant
					ldnpre = params[i].getConst();
					break;
				default:
					Log.warn("Invalid parameter type.");
					break;
				}
			}

			// Nothing is set unless both a UIString and a prefix were supplied.
			if(uiStr != null && ldnpre != null)
			{
				ArrayList ldnlist = JposEntryManager.getGlobalProperty(JposEntry.LOGICAL_NAME_PROP_NAME);
				boolean bcopy = ldnlist.contains(ldnpre);
				int suffix = 2;
				String tmpstr = ldnpre;
				// The prefix is used as is when it is free; otherwise numbering starts at 2. For
				// example, if "POSPrinter" and "POSPrinter2" exist, the result is "POSPrinter3".
				while(bcopy)
				{
					tmpstr = ldnpre + (suffix++);
					if(!ldnlist.contains(tmpstr))
					{
						bcopy = false;
					}
				}

				uiStr.set(tmpstr);
			}
		}
		catch (SetupPOSException e)
		{
			Log.error(e);
		}
	}

	/**
	 * Remove device categories that are not supported in the package
	 * @param params[0]  param to check supported device
	 * @param params[1]  uride to remove device cat item
	 */
	public void checkDevCat(Param[] params)
	{
		SetupPOSProps props = null;
		String strTargetID = null;
		String strDeviceList = null;
		String strSupportedOld;

		String [] str_old_model = null;
		String strOld = "TM-";
		int start1 = 0, start2 = 0;
		int end2 = 0;
		int count = 0;

		try
		{
			props = SetupPOSProps.getInstance();
			strDeviceList = props.getString("UnitPackageDeviceList");
			strSupportedOld =  props.getString("Supported.device.TM-OLD");
			String [] list = { "TM-T81_203", "TM-T82", "TM-T82-42C" };

			// First pass only counts the entries so the array can be sized. Each entry starts at
			// "TM-" and ends at the next ";". For "TM-T82;TM-T88;" the count is 2. An entry with
			// no ";" after it stops the scan and is not counted.
			while( start1 < strDeviceList.length() ) {
				start2 = strDeviceList.indexOf(strOld, start1);
				if( start2 != -1 ) {
					end2 = strDeviceList.indexOf(";", start2 + strOld.length());
					if( end2 == -1 ) {
						break;
					}
					// The next search starts at the ";", past the entry just found.
					start1 = end2;
					count++;
				} else {
					break;
				}
			}

			start1 = 0;
			str_old_model = new String [count];
			count = 0;
			start1 = 0;
			// Second pass must scan exactly as the first one does, or the index runs past the
			// array sized from the count.
			while( start1 < strDeviceList.length() ) {
				start2 = strDeviceList.indexOf(strOld, start1);
				if( start2 != -1 ) {
					end2 = strDeviceList.indexOf(";", start2 + strOld.length());
					if( end2 == -1 ) {
						break;
					}
					start1 = end2;
					// Keeps the model name without the ";", e.g. "TM-T82".
					str_old_model[count] = strDeviceList.substring(start2, end2);
					count++;
				} else {
					break;
				}
			}

			if(params.length == 2)
			{
				if( params[0].getType() == Param.PARAM_TYPE_CONST
					&& params[1].getType()== Param.PARAM_TYPE_ID )
				{
					strTargetID = params[0].getConst();
					UIObject obj = params[1].getUIObject();

					ArrayList removeList = new ArrayList();

					if(obj instanceof UIChoice)
					{
						UIChoice combo = (UIChoice)obj;

						ArrayList items = combo.getListofItems();
						if(items != null && !items.isEmpty())
						{
							Item cItme = null;

							Iterator iterator = items.iterator();
							while (iterator.hasNext()) {
								cItme = (Item)iterator.next();
								Iterator actions = cItme.getListOfActions().iterator();

								while (actions.hasNext()) {
									Action a = (Action)actions.next();
									// A choice item is dropped when its add action for the target
									// object strTargetID adds no items.
									if( a instanceof ActionAdd && a.getType() == Action.ACTION_ON_ENTRY ) { 
										ActionAdd ad = (ActionAdd)a;
										if( ad.getUIObjectID().equals(strTargetID)) {
											if( ad.getListAddedItems().isEmpty() ) {
												removeList.add( cItme.getValue() );
											}
										}
									}
								}
							}
							// A single model removes "LineDisplay" only if it is list[0].
							if( str_old_model.length == 1 ) {
								if( str_old_model[0].equals(list[0]) ) {
									if( ! strSupportedOld.equals("TM-OLD") ) {
										removeList.add("LineDisplay");
									}
								}
							} else {
								// Counts how many models appear in list. With no models at all,
								// newcount and length are both 0, so "LineDisplay" is removed
								// unless strSupportedOld is "TM-OLD".
								int x = 0, y = 0, newcount = 0;
								for( x = 0; x<str_old_model.length; x++ ) {
									for( y = 0; y<list.length; y++ ) {
										if( str_old_model[x].equals(list[y]) ) {
											newcount++;
											break;
										}
									}
								}
				
								if( str_old_model.length == newcount && ! strSupportedOld.equals("TM-OLD") ) {
									removeList.add("LineDisplay");
								}
							}
						}
						// Removal waits until the scan over the item list has finished.
						if(! removeList.isEmpty())
						{
							String selectedItem = "";

							Iterator iterator = removeList.iterator();
							while (iterator.hasNext()) {
								selectedItem = (String)iterator.next(); 
								combo.remove(selectedItem);
							}
						}
					}
					else
					{
						Log.warn("Invalid parameter type.");
					}
				}
				else
				{
					Log.warn("Invalid parameter type.");
				}
			}
			else
			{
				Log.warn("Invalid parameter number.");
			}
		}
		catch (SetupPOSException e)
		{	
			Log.error(e);
		} catch(Exception e) {
			Log.error(e);
		}
	}

	/**
	 * Fetches the serial ports and marks the port name as valid when the flag
	 * XML item is "TRUE" and the port name field has the focus.
	 * @param params[0]  flag XML item
	 * @param params[1]  UIString holding the port name
	 */
	public void checkSerialPort_EP(Param[] params)
	{
		UIObject obj;

		Localize loc = Localize.getInstance();

		try {
			if(params.length != 2)	{
				Log.warn("Invalid parameter number.");
				return;
			}
			if(params[0].getType() == Param.PARAM_TYPE_XMLITEM 
					&& params[1].getType() == Param.PARAM_TYPE_ID)	{
				UIParent parentObj = params[0].getUIParent();
				String keyName = params[0].getXMLItem();

				obj = params[1].getUIObject();

				// The port name is marked valid only when the flag item is "TRUE" and the field
				// has focus. Any other case is logged as an invalid parameter type.
				if(parentObj != null 
						&& parentObj.getProperty(keyName) != null 
						&& parentObj.getProperty(keyName).equals("TRUE")
						&& obj != null 
						&& obj instanceof UIString 
						&& ((UIString)obj).getFocusState()) {
					UIString str = (UIString)obj;
					str.getProperty();

					JposPortConfig pCfg = new JposPortConfig();
					pCfg.ePurasGetSerialPorts();

					str.setValidValue(true, "");

				}
				else
				{
					Log.warn("Invalid parameter type.");
				}
			}
			else
			{
				Log.warn("Invalid parameter type.");
			}
		}
		catch (SetupPOSException e)
		{
			Log.error(e);
		} catch(Exception e) {
			Log.error(e);
		}
		finally
		{
			loc.release();
			loc = null;
		}
	}


	/**
	 * Hides the UI object when the flag XML item is "TRUE", otherwise shows it
	 * when the port type XML item is "USB".
	 * @param params[0]  flag XML item
	 * @param params[1]  UI object to hide or show
	 * @param params[2]  port type XML item
	 */
	public void checkAndHide_EP(Param[] params)
	{
		UIObject obj;

		try {
			if(params.length != 3)	{
				Log.warn("Invalid parameter number.");
				return;
			}
			if(params[0].getType() == Param.PARAM_TYPE_XMLITEM && params[1].getType() == Param.PARAM_TYPE_ID && params[2].getType() == Param.PARAM_TYPE_XMLITEM) {
				UIParent parentObj = params[0].getUIParent();
				String keyName = params[0].getXMLItem();
				String keyName2 = params[2].getXMLItem();
				obj = params[1].getUIObject();

				// The object is hidden when the flag is "TRUE". Otherwise it is shown only for
				// port type "USB", and in every other case its visibility stays as it was.
				if(parentObj != null && parentObj.getProperty(keyName) != null  && obj != null && parentObj.getProperty(keyName).equals("TRUE")) {
					obj.hide();
				} else {
					if( parentObj.getProperty(keyName2).equals("USB") ) {
						obj.show();
					}
				}
			} else {
				Log.warn("Invalid parameter number.");
			}
		}
		catch (SetupPOSException e)
		{
			Log.error(e);
		} catch(Exception e) {
			Log.error(e);
		}
	}

	/**
	 * Removes port types from the combo whose matching item in the third choice
	 * adds no items to the second choice.
	 * @param params[0]  port type choice to remove items from
	 * @param params[1]  choice that receives the added items
	 * @param params[2]  choice whose items add items to params[1]
	 */
	public void checkAndHideCDPortType_EP(Param[] params)
	{
		UIChoice combo, rade1, rade2;

		try {
			if(params.length != 3)
			{
				Log.warn("Invalid parameter number.");
				return;
			}

			if(params[0].getType() == Param.PARAM_TYPE_ID
					&& params[1].getType()== Param.PARAM_TYPE_ID
					&& params[2].getType()== Param.PARAM_TYPE_ID) {

				UIParent parentObj = params[0].getUIParent();
				UIObject obj0 = params[0].getUIObject();
				UIObject obj1 = params[1].getUIObject();
				UIObject obj2 = params[2].getUIObject();				

				if(parentObj != null 
					&& obj0 != null 
					&& obj0 instanceof UIChoice
					&& obj1 != null 
					&& obj1 instanceof UIChoice
					&& obj2 != null 
					&& obj2 instanceof UIChoice) {

					combo = (UIChoice)obj0;
					rade1 = (UIChoice)obj1;
					rade2 = (UIChoice)obj2;

					boolean flag = false;

					// An empty receiving choice alone is enough to allow removal.
					if( rade1.getListofItems().size() == 0 ) {
						flag = true;
					} else {
						Item cItme = null;

						Iterator iterator = rade2.getListofItems().iterator();
						while (iterator.hasNext()) {
							cItme = (Item)iterator.next();
							Iterator actions = cItme.getListOfActions().iterator();
							while (actions.hasNext()) {
								Action a = (Action)actions.next();
								if( a instanceof ActionAdd && a.getType() == Action.ACTION_ON_ENTRY ) { 
									ActionAdd ad = (ActionAdd)a;
									// The flag is set when any item of rade2 adds nothing to
									// rade1.
									if( ad.getUIObjectID().equals(rade1.getID()) && ad.getListAddedItems().isEmpty() ) {
										flag = true;
									}
								}
							}
						}
					}


					// Items are matched by value, so removal runs only when the combo and rade2
					// hold the same number of items.
					if( flag && combo.getListofItems().size() == rade2.getListofItems().size() ) {

						ArrayList removeList = new ArrayList();

						// Keyed by item value. With duplicate values, the last item wins.
						Hashtable tab = new Hashtable();

						ArrayList items0 = combo.getListofItems();
						ArrayList items1 = rade2.getListofItems();

						Item cItme1 = null;
						Item for_cItme2 = null;
						Iterator for_iterator = items0.iterator();
						Iterator for_iterator_2 = items1.iterator();
						while (for_iterator_2.hasNext()) {
							for_cItme2 = (Item)for_iterator_2.next(); 
							tab.put(for_cItme2.getValue(), for_cItme2);
						}
						while (for_iterator.hasNext()) {
							cItme1 = (Item)for_iterator.next();
							String strvalue = cItme1.getValue();
							Item cItme2 = (Item) tab.get(strvalue);
							if( cItme2 != null ) {
								Iterator actions = cItme2.getListOfActions().iterator();
								while (actions.hasNext()) {
									Action a = (Action)actions.next();
									if( a instanceof ActionAdd && a.getType() == Action.ACTION_ON_ENTRY ) { 
										ActionAdd ad = (ActionAdd)a;
										if( ad.getUIObjectID().equals(rade1.getID()) && ad.getListAddedItems().isEmpty() ) {
											removeList.add(strvalue);
											// One empty add action is enough, so the value is
											// queued once per combo item.
											break;
										}
									}
								}
							}
						}


						String selectedItem = "";

						Iterator iterator = removeList.iterator();
						while (iterator.hasNext()) {
							selectedItem = (String)iterator.next();
							combo.remove(selectedItem);
						}

					}
				}
			}
			else
			{
				Log.warn("Invalid parameter number.");
			}
		}
		catch (SetupPOSException e)
		{
			Log.error(e);
		} catch(Exception e) {
			Log.error(e);
		}
	}

	/**
	 * Removes "USB" from the combo when the USB item "2" adds no items to the last choice,
	 * and drops the items added by "Serial" that add no items to the last choice.
	 * @param params[0]  choice to remove "USB" from
	 * @param params[1]  first level choice
	 * @param params[2]  second level choice
	 * @param params[3]  third level choice
	 */
	public void checkAndHideLDPortType_EP(Param[] params)
	{
		UIChoice rade1, rade2, rade3, combo;

		try {
			if(params.length != 4)
			{
				Log.warn("Invalid parameter number.");
				return;
			}

			if(params[0].getType() == Param.PARAM_TYPE_ID
					&& params[1].getType()== Param.PARAM_TYPE_ID
					&& params[2].getType()== Param.PARAM_TYPE_ID
					&& params[3].getType()== Param.PARAM_TYPE_ID) {

				UIParent parentObj = params[0].getUIParent();
				UIObject obj0 = params[0].getUIObject();
				UIObject obj1 = params[1].getUIObject();
				UIObject obj2 = params[2].getUIObject();				
				UIObject obj3 = params[3].getUIObject();				

				if(parentObj != null 
					&& obj0 != null 
					&& obj0 instanceof UIChoice
					&& obj1 != null 
					&& obj1 instanceof UIChoice
					&& obj2 != null 
					&& obj2 instanceof UIChoice
					&& obj3 != null 
					&& obj3 instanceof UIChoice) {

					combo = (UIChoice)obj0;
					rade1 = (UIChoice)obj1;
					rade2 = (UIChoice)obj2;
					rade3 = (UIChoice)obj3;
					
					// set when "USB" has to be removed from the combo
					boolean flag = false;

					ArrayList items1 = rade1.getListofItems();

					Item cItme1 = null;
					Item cItme2 = null;

					Iterator for_iterator_1 = items1.iterator();
					// Walks three levels: rade1 items, then the items they add to rade2, then
					// those items' add actions for rade3.
					while (for_iterator_1.hasNext()) {
						cItme1 = (Item)for_iterator_1.next();

						String strvalue1 = cItme1.getValue();

						Iterator iterator = cItme1.getListOfActions().iterator();
						while (iterator.hasNext()) {
							Action a = (Action)iterator.next(); 

							if( a instanceof ActionAdd && a.getType() == Action.ACTION_ON_ENTRY ) { 
								ActionAdd ad = (ActionAdd)a;
								if( ad.getUIObjectID().equals(rade2.getID()))
								{
									ArrayList items2 = ad.getListAddedItems();
									Iterator for_iterator_2 = items2.iterator();
									while (for_iterator_2.hasNext()) {
										cItme2 = (Item)for_iterator_2.next();

										String strvalue2 = cItme2.getValue();

										boolean sflag =false;

										Iterator actions = cItme2.getListOfActions().iterator();
										while (actions.hasNext()) {
											Action a2 = (Action)actions.next();
											if( a2 instanceof ActionAdd && a2.getType() == Action.ACTION_ON_ENTRY ) { 
												ActionAdd ad2 = (ActionAdd)a2;
												if( ad2.getUIObjectID().equals(rade3.getID()) )
												{
													if( ad2.getListAddedItems().isEmpty() )
													{
														// "USB" is removed from the combo only when item "2"
														// under "USB" adds nothing to rade3.
														if( strvalue1.equals("USB") && strvalue2.equals("2") ) {
															flag = true;
														}
														if( strvalue1.equals("Serial") ) {
															sflag = true;
														}
													}
													// Only the first add action aimed at rade3 is
													// checked for each rade2 item.
													break;
												}
											}
										}

										if( sflag ) {
											// The Iterator removes the "Serial" sub-item from the
											// added-items list itself while the loop is running
											// over it.
											for_iterator_2.remove();
										}
									}
								}

								// Only the first type-0 add action of each rade1 item is examined,
								// whatever object it targets.
								break;
							}
						}
					}

					if(flag)
					{
						combo.remove("USB");
					}

				}
			}
			else
			{
				Log.warn("Invalid parameter number.");
			}
		}
		catch (SetupPOSException e)
		{
			Log.error(e);
		} catch(Exception e) {
			Log.error(e);
		}
	}

}
