/*
 * Event sent for a modified entry, naming the changed property; the name is empty until
 * setPropertyName is called.
 */
package com.valvanix.pos.SetupPOS.dynamic.events;

import java.util.EventObject;

public class EntryModifiedEvent extends java.util.EventObject {
    private String m_strPropertyName = "";
    
    public EntryModifiedEvent(Object source) {
        super(source);
    }
    
    public String getPropertyName() {
        return m_strPropertyName;
    }
    
    public void setPropertyName(String strPropertyName) {
        m_strPropertyName = strPropertyName;
    }
}
