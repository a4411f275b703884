package com.valvanix.pos.SetupPOS.tree;

import java.util.EventObject;

/**
 * The <code>TreeUpdateEvent</code> is used to notify the listeners on the
 * looks of the <code>Tree</code> as defined by the <code>Properties</code>.
 *
 */
public class TreeUpdateEvent extends EventObject {
    /**
     * Stored exactly as passed, so it may be null.
     */
    private String m_strPropName = null;
    /**
     * Constructor for TreeUpdateEvent
     * @param obj Component triggering the event
     * @param propName PropertyName to which the change occurred
     */
    public TreeUpdateEvent(Object obj, String propName) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(obj);
        m_strPropName = propName;
    }

    /**
     * Returns the <code>Property</code> name that was responsible for
     * generating the event.
     *
     * @return A string representing the <code>Property</code> name.
     */
    public String getPropName(){
        return m_strPropName;
    }
}
