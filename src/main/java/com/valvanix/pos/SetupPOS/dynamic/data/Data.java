package com.valvanix.pos.SetupPOS.dynamic.data;

import com.valvanix.pos.SetupPOS.dynamic.Element;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.xml.sax.Attributes;

/**
 * Base for elements that carry one value. The value starts as an empty string, and setAttributes
 * replaces it only when a value attribute is present.
 */
public class Data implements Element {
    protected String m_strValue = "";
    
    public String getValue() {
        return m_strValue;
    }
    
    public void setAttributes(Attributes attrs) throws SetupPOSException {
        String tmp_val = attrs.getValue("value");
        if (tmp_val != null)
            m_strValue = tmp_val;
    }
    
    @Override
    public String toString() {
        String className = this.getClass().getName();
        // Removes the package, so "a.b.DataLabel" becomes "DataLabel". With no dot, lastIndexOf
        // returns -1 and the whole name is kept.
        String realClassName = className.substring(className.lastIndexOf('.')+1);
        return "Data(" + realClassName + ", DataValue=" + m_strValue + ")";
    }

    /**
     * Picks the one of the two that better fits the current locale. Data has no language of its
     * own, so only DataToolTip (and DataLabel) decide; here the argument is kept.
     */
    public DataToolTip closerLocale(DataToolTip dToolTip) {
        return dToolTip;
    }

    public void add(Element child) {
        // Do nothing since Data doesn't process any child element. 
    }
}
