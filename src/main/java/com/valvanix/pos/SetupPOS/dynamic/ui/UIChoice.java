package com.valvanix.pos.SetupPOS.dynamic.ui;

import com.valvanix.pos.SetupPOS.dynamic.Element;
import com.valvanix.pos.SetupPOS.dynamic.LayoutManager;
import com.valvanix.pos.SetupPOS.dynamic.data.Item;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;

import org.xml.sax.Attributes;

/**
 * GUI for choice property - essentially a wrapper over one of the controls like radio/dropdown
 */
public class UIChoice extends UIObject {
	/** indicates a set of radiobuttons */
	final static private int CHOICE_RADIOBUTTON 	= 1;
	/** indicates a dropdown */
	final static private int CHOICE_DROPDOWN 	= 0;
	/** type of control */
	private int 			m_iType 			= CHOICE_DROPDOWN;
	/** list of items in the UIChoice, each item is an Item */
	private ArrayList<Element> m_listOfItems 	= new ArrayList<Element>();
	/** the abstract common choice - radiobutton or dropdown */
	private CommonChoice 	m_objCommonChoice 	= null;
	/** selected item */
	private Item 		m_objSelectedItem 	= null;

	/**
	 * Adds an item to the list of items - Item 
	 */
	public void add(Element e) throws SetupPOSException {
		super.add(e);

		if ( e instanceof Item ){
			// check if we already have an item with this value
			Item item = getItem(((Item)e).getValue());
			// Items are unique by value. A later item with an equal value is logged and dropped,
			// so lookups always resolve to the first one.
			if ( item == null ){
				// Before show() there is no control, so items are only stored. show() later adds
				// the stored list to the new control in list order.
				if ( m_objCommonChoice != null ){
					m_objCommonChoice.add((Item)e);
					m_objControl.pack();
				}
			
				m_listOfItems.add(e);
			}
			else {
				Log.debug(
						"UIChoice["+m_strID+","+m_strXMLItem+"].Add('"+((Item)e).getValue()+"') - " + 
						"already present" 
				);
			}
		}
	}

	/**
	 * Removes all items from this object
	 */
	public void empty() throws SetupPOSException {
		m_listOfItems.clear();
		m_objCommonChoice.empty();
		
		// reset selection
		if ( m_objSelectedItem != null ){
			// Exit runs for this object and the selected item before the reference is dropped.
			onExit();
			m_objSelectedItem.onExit();
		}

		m_objSelectedItem 		= null;
	}

	/**
	 * Get the item with the value as <i>value</i>
	 * @param value key such as name, ipaddress etc
	 * @return null if no such item exists, else item
	 */
	protected Item getItem(String value ) throws SetupPOSException {
		for ( int i = 0; i < m_listOfItems.size(); i++ ){
			Item item = (Item)m_listOfItems.get(i);
			// Matching is by exact, case-sensitive value. Labels are not compared.
			if ( item.getValue().equals(value) ){
				return item;
			}
		}

		return null;
	}

	/**
	 * Get selected item
	 * @return null if no such item, else selected item
	 */
	public Item getSelectedItem(){
		return m_objSelectedItem;
	}
	
	/**
	 * Get the list of items in this control
	 * @return list of items
	 */
	public ArrayList getListofItems(){
		// Returns the live list, so changes made through it bypass the duplicate check and the
		// control.
		return m_listOfItems;
	}

	public void initialize(){
		try {
			refresh();
		}
		catch(SetupPOSException setupposexception ) {
			Log.warn(setupposexception);
		}
	}

	public void refresh() throws SetupPOSException {
		// if there is no bindvariable, just select the item
		if ( m_strXMLItem.length() == 0 ){
			// select the first item
			if ( m_listOfItems.size() > 0 ){
				select(((Item)m_listOfItems.get(0)).getValue());
			}
			
			return;
		}

		// get property value in variable manager
		String value = getProperty();

		// try to select it
		try {
			// Fallback order is the stored property, then the default property, then the item
			// whose label sorts first. select throws when the value is null or not listed, and
			// that moves on to the next fallback.
			select(value);
		}
		catch(SetupPOSException setupposexception ) {
			// did not find an XMLItem with value
			// try to select the default value
			
			String value_temp = getDefaultProperty();
			try {
				select(value_temp);
			}
			catch(SetupPOSException _ex){
				// select the element whose label comes first alphabetically
				if ( m_listOfItems.size() > 0 ){
					Hashtable hashtable = new Hashtable();
					ArrayList arraylist = new ArrayList();
					Iterator iterator = m_listOfItems.iterator();
					Item objItem	=	null;
					while(iterator.hasNext()) {
						objItem 			= (Item) iterator.next();
						String s1 = objItem.getLabel();
						arraylist.add(s1);
						hashtable.put(s1, objItem);
					}
					// Natural String order is case-sensitive, so "Zeta" sorts before "alpha".
					Collections.sort(arraylist);
					select(((Item)hashtable.get((String)arraylist.get(0))).getValue());
				}
			}
		}
	}

	/**
	 * Remove the item with value <i>val</i>
	 * @param val value of the item to be removed
	 */
	public void remove(String val) throws SetupPOSException {
		// if it is currently selected, select the default value
		if ( (m_objSelectedItem != null) && (m_objSelectedItem.getValue().equals(val)) ){
			// if the default value is currently not present, select the first available element
			String strDefaultValue = getDefaultProperty();
			// When the removed value is itself the default, or the default is not listed, the
			// first other item in list order is selected instead.
			if ( val.equals(strDefaultValue) || getItem(strDefaultValue) == null ){
				for ( int i = 0; i < m_listOfItems.size(); i++ ){
					Item item = (Item)m_listOfItems.get(i);
					// If val is the only item, nothing is selected here, and the next block clears
					// the selection.
					if ( item.getValue().equals(val) != true ){
						select(item.getValue());
						break;
					}
				}
			}
			else {
				select(strDefaultValue);
			}
		}

		// if it is still set, clear it
		if ( (m_objSelectedItem != null) && (m_objSelectedItem.getValue().equals(val)) ){
			m_objSelectedItem.onExit();
			m_objSelectedItem 		= null;
		}

		// remove the value
		Item item = getItem(val);
		// Reached only when val was neither selected nor listed, so no selection has changed when
		// this throws.
		if ( item == null ){
			throw new SetupPOSException(
						"UIChoice["+m_strID+","+m_strXMLItem+"].Remove('"+val+"') - " + 
						"value not found"
			);
		}

		// remove the value from the common choice
		m_objCommonChoice.remove(item);
		// remove value from list
		m_listOfItems.remove(item);
	}

	/**
	 * Select the item with value <i>val</i> from this object. If this is the first time, just set the selection
	 * if not - uninitialize prev, initialize normal, initialize the current also
	 * @param val value of the item to be selected
	 */
	public void select(String val) throws SetupPOSException{
		if ( val == null ){
			throw new SetupPOSException(
					"UIChoice["+m_strID+","+m_strXMLItem+"].Select(null) is invalid"
			);
		}

		// find item associated with label name passed
		Item item = getItem(val);
		if ( item == null ){
			throw new SetupPOSException(
						"UIChoice["+m_strID+","+m_strXMLItem+"].Select('"+val+"') - " + 
						"value not found"
			);
		}

		// no change case, no event to be fired
		// let common choice know of new selection - as this is not callback at all, multiple selects may prove to be a problem
		// only if this is dynamic element return, if not, we could be re-initializing etc and let us proceed
		if ( (m_objSelectedItem != null) && (val.equals(m_objSelectedItem.getValue())) ){
			// Reselecting the current value only resyncs the control and fires no events when the
			// stored property already equals it or nothing is bound. Otherwise it falls through
			// and reruns the exit, change and entry steps, so the property is written again.
			if ( (val.equals(getProperty()) == true) || ( m_strXMLItem.length() == 0 ) ){
				m_objCommonChoice.select(m_objSelectedItem);
				return;
			}
		}

		// The field is updated before any callback, so getSelectedItem called during onExit,
		// onChange or onEntry already returns the new item.
		Item itemOld = m_objSelectedItem;
		m_objSelectedItem 		= item;
		
		// if this is initialization then no need to uninitialize or initialize nested elements
		if ( itemOld != null ){
			// uninitialize previous child
			onExit();		
			// The order is: exit this object, exit the old item, write the property, fire change,
			// then enter this object and the new item. The property is written before onEntry, so
			// entry sees the new value.
			itemOld.onExit();
			// Set the new value even before the children are initialized
			setProperty(val);
			// fire changed event
			onChange();
		}
		else {
			// Set the new value even before the children are initialized
			setProperty(val);			
		}
		
		// initialize new child
		onEntry();
		m_objSelectedItem.onEntry();
		
		// let common choice know of new selection
		m_objCommonChoice.select(m_objSelectedItem);
	}

	/**
	 * Initialize with attribute values in currently processing tag( but not the CDATA section )
	 * For unknown attributes, DefaultHandler ignores
	 */
	public void setAttributes( Attributes attr ) throws SetupPOSException {
		// this might raise exception for unknown handlers, preserve all
		super.setAttributes(attr);

		// reset any with object specific info
		String choiceType = attr.getValue("type");
		// If the attribute is absent, the current type is kept (dropdown by default). Only exact
		// lowercase "dropdown" or "radiobutton" is accepted.
		if ( choiceType != null ){
			if ( choiceType.equals("dropdown") ){
				m_iType = CHOICE_DROPDOWN;
			}
			else if ( choiceType.equals("radiobutton") ){
				m_iType = CHOICE_RADIOBUTTON;
			}
			else {
				throw new SetupPOSException(
					"Invalid choice type found - " + choiceType
				);				
			}
		}
	}

	public void show(LayoutManager mgr) throws SetupPOSException{
		// The control kind is fixed here. A later type change does not rebuild an existing
		// control.
		switch(m_iType){
			case CHOICE_RADIOBUTTON:	m_objCommonChoice = new RadioGroup(this,mgr.getParent());	break;
			case CHOICE_DROPDOWN:		m_objCommonChoice = new DropDown(this,mgr.getParent());		break;
		}
		
		// add the items currently present to the object
		for ( int i = 0; i < m_listOfItems.size(); i++ ){
			m_objCommonChoice.add((Item)m_listOfItems.get(i));
		}
		
		m_objControl = m_objCommonChoice.getControl();

		// show the common control now
		super.show(mgr);
	}

	public void unload() throws SetupPOSException {
		// Null before show(), so unloading a choice that was never shown still works.
		if ( m_objCommonChoice != null ){
			m_objCommonChoice.unload();
		}
		
		super.unload();
	}

	/**
	 * Check if the given object returns a valid property value
	 */
	public boolean isModifiable(){
		try {
			// if the control is hidden, then it is not modifiable
			return ( m_objCommonChoice != null && m_objLayout.isVisiable(m_objControl) );
		}
		catch(Throwable _ex ){
			Log.warn(_ex);
			return false;
		}
	}

	/**
	 * Enable or disable the object
	 * @param val true/false
	 */
	protected void setEnabled(boolean val) throws SetupPOSException {
		super.setEnabled(val);
		
		// let the common choice know
		m_objCommonChoice.setEnabled(val);
	}
	
	/**
	 * Sorts the items of a dropdown alphabetically by label and
	 * rebuilds the control in that order, keeping the current selection
	 */
	public void sort(){
		try{
			
			// Only dropdowns are reordered. Radio groups and empty lists are left as they are.
			if((m_listOfItems.isEmpty())||(m_iType != CHOICE_DROPDOWN))
				return;
			
			ArrayList arraylist = new ArrayList(m_listOfItems);
			Collections.sort(arraylist, new Comparator() {
				public int compare(Object obj1, Object obj2) {
					return ((Item)obj1).getLabel().compareTo(((Item)obj2).getLabel());
				}
			});
			
			
			// The list and the control are both emptied and refilled through add(), so they end up
			// in the same sorted order.
			m_listOfItems.clear();
			m_objCommonChoice.empty();
			
			for(Iterator iterator = arraylist.iterator(); iterator.hasNext(); )
				add((Element) iterator.next());
			
			// The selection field survives the rebuild. Selecting it again marks it in the
			// refilled control.
			if ( m_objSelectedItem != null ){
				select(m_objSelectedItem.getValue());
			}
		}catch(Exception e){
			Log.warn(e);
		}
		
	}

	/**
	 * Sorts the items of a dropdown numerically by label (shorter labels
	 * first, equal lengths compared as text) and rebuilds the control in
	 * that order, keeping the current selection
	 */
	public void sort_number(){
		try{
			
			if((m_listOfItems.isEmpty())||(m_iType != CHOICE_DROPDOWN))
				return;
			
			ArrayList arraylist = new ArrayList(m_listOfItems);
			// Labels are ordered by length first, so numeric labels sort without parsing. For
			// example "9" < "10" < "100", where plain text order gives "10" < "100" < "9". This
			// holds for digit-only labels without leading zeros.
			Collections.sort(arraylist,new Comparator() {
				public int compare(Object obj1, Object obj2) {
					if (obj1 instanceof Item) obj1 = ((Item)obj1).getLabel();
					if (obj2 instanceof Item) obj2 = ((Item)obj2).getLabel();
					if (obj1 instanceof String){
						if (obj2 instanceof String){
							int i;
							String s1 = (String)obj1;
							String s2 = (String)obj2;
							if(s1.length() > s2.length()){
								i = 1;    							
							}else if (s1.length() < s2.length()){
								i = -1;	
							}
							else{
								i = s1.compareTo(s2);
							}
							return i;
						}
					}
					return -1;
				}
			});
			m_listOfItems.clear();
			m_objCommonChoice.empty();
			
			for(Iterator iterator = arraylist.iterator(); iterator.hasNext(); )
				add((Element) iterator.next());
			
			if ( m_objSelectedItem != null ){
				select(m_objSelectedItem.getValue());
			}
		}catch(Exception e){
			Log.warn(e);
		}
		
	}

}
