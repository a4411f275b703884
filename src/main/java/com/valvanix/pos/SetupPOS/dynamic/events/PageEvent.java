/*
 * Event describing a page being loaded or unloaded at an index. The index starts at 0 and the
 * event type at -1 until they are set.
 */
package com.valvanix.pos.SetupPOS.dynamic.events;

import com.valvanix.pos.SetupPOS.util.Log;

import java.util.EventObject;

public class PageEvent extends java.util.EventObject {
    private int m_iIndex = 0;
    private int m_iEventType = -1;
    public final static int ACTION_LOAD = 0;
    public final static int ACTION_UNLOAD = 1;

    public PageEvent(Object source) {
        super(source);
    }

    public void setIndex(int iIndex) { m_iIndex = iIndex; }
    public int getIndex() { return m_iIndex; }
    
    /**
     * The type is checked: anything other than ACTION_LOAD or ACTION_UNLOAD logs an error and is
     * stored as -1.
     */
    public void setEvent(int type) {
        switch(type) {
            case ACTION_LOAD:
            case ACTION_UNLOAD:
                m_iEventType = type;
                break;
            default:
                Log.error("Not Supported - " + type);
                m_iEventType = -1;
        }
    }
    public int getEvent() { return m_iEventType; }
}
