/*
 * Event reporting whether an entry passed validation, with an accompanying message. The type
 * starts at -1 and the message is empty until the setters are called.
 */
package com.valvanix.pos.SetupPOS.dynamic.events;

import java.util.EventObject;

public class EntryValidationEvent extends java.util.EventObject {
    public static final int EVENT_ENTRY_VALID = 0;
    public static final int EVENT_ENTRY_INVALID = 1;
    
    private int m_iType = -1;
    private String m_strMessage = "";
    
    public EntryValidationEvent(Object source) {
        super(source);
    }

    public String getMessage() {
        return m_strMessage;
    }
    
    public void setMessage(String strMessage) {
        this.m_strMessage = strMessage;
    }
    
    public int getType() {
        return m_iType;
    }
    
    /**
     * No check is made here: any int is stored, not just EVENT_ENTRY_VALID or EVENT_ENTRY_INVALID.
     */
    public void setType(int iType) {
        m_iType = iType;
    }
}
