/*
 * A two-state check button bound to one property. add registers an optional checked item and an
 * optional unchecked item, each holding the property value for its state. show creates the SWT
 * check button and listens to it, and each toggle runs check or uncheck. Those methods exit the
 * other item, set the button and the property, fire onChange and enter the chosen item. refresh
 * maps the stored property back to a state, while empty and remove drop the items.
 */
package com.valvanix.pos.SetupPOS.dynamic.ui;

import com.valvanix.pos.SetupPOS.dynamic.Element;
import com.valvanix.pos.SetupPOS.dynamic.LayoutManager;
import com.valvanix.pos.SetupPOS.dynamic.data.Item;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;

public class UICheckBox extends UIObject implements SelectionListener {

    /**
     * Value written to the property on check; check reads it without a null test, so it must be
     * registered before check runs.
     */
    private Item    m_objCheckedItem   = null; 
    private Item    m_objUncheckedItem = null; 


    public void add(Element objElement) throws SetupPOSException {
        super.add(objElement);
        
        if (objElement instanceof Item) {
            // Elements that are not Items only go to super.add; an Item of any other type is
            // refused with an exception after super.add has already taken it.
            switch (((Item)objElement).getType()) {
                // checked item
                case Item.ITEM_TYPE_CHECK :
                    m_objCheckedItem = (Item)objElement;
                    break;
                    
                // unchecked item
                case Item.ITEM_TYPE_UNCHECK :
                    m_objUncheckedItem = (Item)objElement;
                    break;
                    
                default:
                    Log.warn("Invalid item type - " + ((Item)objElement).getType());
                    throw new SetupPOSException("The item received is not a checked or unchecked item.");
            }
        }
    }


    /**
     * Needs show to have created the button; calling it earlier throws.
     */
    public void check() throws SetupPOSException {
        if (m_objControl == null) {
            throw new SetupPOSException("This checkbox has not been initialized.");            
        }
        if (m_objUncheckedItem != null) {
            m_objUncheckedItem.onExit();
        }
        ((Button)m_objControl).setSelection(true);
        setProperty(m_objCheckedItem.getValue());
        onChange();
        onEntry();
        m_objCheckedItem.onEntry();
    }


    public void initialize() {
        try {
            refresh();
        } catch (SetupPOSException objEx) {
            Log.warn(objEx);
        }
    }

    
    public boolean isModifiable() {
        // Reads the button directly, so show must have run first.
        return m_objControl.isVisible();
    }

    
    public void refresh() throws SetupPOSException {
        if (m_strXMLItem.length() == 0) {
            return;
        }
        String strTemp = getProperty();
        // A stored value that matches an item wins; otherwise unchecked is the fallback, then
        // checked. Example: checked value "1", unchecked "0", stored "X" gives uncheck, which
        // writes "0".
        if (strTemp != null && m_objCheckedItem != null && strTemp.equals(m_objCheckedItem.getValue())) {
            check();
        } else if (strTemp != null && m_objUncheckedItem != null && strTemp.equals(m_objUncheckedItem.getValue())) {
            uncheck();
        } else if (m_objUncheckedItem != null) {
            uncheck();
        } else if (m_objCheckedItem != null) {
            check();
        } else {
            Log.warn("The XMLItem(" + getXMLItem() + ") does not return a valid property value(" + strTemp + ").");
        }
    }


    public void show(LayoutManager objLayout) throws SetupPOSException {
        // Create new check button
        m_objControl = new Button(objLayout.getParent(), SWT.CHECK);
        ((Button)m_objControl).addSelectionListener(this);
        super.show(objLayout);
    }


    public void uncheck() throws SetupPOSException {
        if (m_objControl == null) {
            throw new SetupPOSException("This UI Object is null");
        }
        if (m_objCheckedItem != null) {
            m_objCheckedItem.onExit();
        }
        ((Button)m_objControl).setSelection(false);
        // Without an unchecked item the property keeps its old value, but onChange still fires.
        if (m_objUncheckedItem != null) {
            setProperty(m_objUncheckedItem.getValue());
        }
        onChange();
        if (m_objUncheckedItem != null) {
            m_objUncheckedItem.onEntry();
        }
    }


    public void widgetDefaultSelected(SelectionEvent objSelectionEvent) {
        widgetSelected(objSelectionEvent);
    }

    
    public void widgetSelected(SelectionEvent objEvent) {
        Button objButton = (Button)objEvent.getSource();
        // Redraw stays off while the items exit and enter, and the finally block turns it back on
        // even when check or uncheck throws.
        objButton.getShell().setRedraw(false);
        try {
            if (objButton.getSelection() == true) {
                check();
            } else {
                uncheck();
            }
        } catch (SetupPOSException objEx) {
            Log.warn(objEx);
        } finally {
            objButton.getShell().setRedraw(true);
        }
    }


    public void empty() throws SetupPOSException {
        
        // onExit on this checkbox runs once for each item present, so it runs twice when both
        // exist.
        if (m_objCheckedItem != null) {
            onExit();
            m_objCheckedItem.onExit();
            m_objCheckedItem = null;
        }
        if (m_objUncheckedItem != null) {
            onExit();
            m_objUncheckedItem.onExit();
            m_objUncheckedItem = null;
        }
        
    }


    public void remove(String strValue) throws SetupPOSException {

        // Matches by value, so if both items carry the same value, both are removed.
        if (m_objCheckedItem != null && m_objCheckedItem.getValue().equals(strValue)) {
            m_objCheckedItem.onExit();
            m_objCheckedItem = null;
        }
        if (m_objUncheckedItem != null && m_objUncheckedItem.getValue().equals(strValue)) {
            m_objUncheckedItem.onExit();
            m_objUncheckedItem = null;
        }
    }


}
