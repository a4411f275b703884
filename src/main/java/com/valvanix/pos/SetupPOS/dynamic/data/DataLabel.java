/*
 * Label text for an element, carrying a value, a language and a side. It reuses DataToolTip's
 * parsing of value and lang and its locale choice, and adds only where the label sits next to its
 * control.
 */
package com.valvanix.pos.SetupPOS.dynamic.data;

import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.xml.sax.Attributes;

public class DataLabel extends DataToolTip {
    public static final int LABEL_LEFT = 0;
    public static final int LABEL_RIGHT = 1;

    /**
     * Starts at LABEL_LEFT; only setAttributes or setLocation change it.
     */
    private int m_iLocation = LABEL_LEFT;

    public int getLocation() {
        return m_iLocation;
    }

    public void setAttributes(Attributes attrs) throws SetupPOSException {
        String tmp_val;
        super.setAttributes(attrs);
        
        // Only the exact lowercase strings "left" and "right" are accepted. Any other string logs
        // a warning and leaves the current location as it was, and a missing attribute is skipped
        // silently.
        tmp_val = attrs.getValue("location");
        if (tmp_val != null) {
            if (tmp_val.equals("left"))
                setLocation(LABEL_LEFT);
            else if (tmp_val.equals("right"))
                setLocation(LABEL_RIGHT);
            else
                Log.warn("Invalid location value for label. Using LABEL_LEFT as default.");
        }
    }

    public void setLocation(int iLocation) {
        m_iLocation = iLocation;
    }
}
