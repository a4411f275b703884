/*
 * Text data tagged with a language, so that when several variants of the same tooltip or label
 * exist, the one best matching the locale can be kept. setAttributes reads value and lang, and
 * closerLocale picks between two candidates.
 */
package com.valvanix.pos.SetupPOS.dynamic.data;

import com.valvanix.pos.SetupPOS.util.LocaleComparator;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.xml.sax.Attributes;

public class DataToolTip extends Data {
    /**
     * Empty until a lang attribute is given.
     */
    private String m_strLang = "";
    
    public DataToolTip closerLocale(DataToolTip dToolTip) {
        // if argument dToolTip is null, return current tooltip.
        if (dToolTip == null) return this;

        LocaleComparator comparator = new LocaleComparator();
        int val = comparator.compare(this.getLang(), dToolTip.getLang());
        
        // Only a negative comparison keeps this object; a tie (0) or a positive result returns the
        // argument.
        if (val < 0) return this;
        else return dToolTip;
    }

    protected String getLang() {
        return m_strLang;
    }
    
    public void setAttributes(Attributes attrs) throws SetupPOSException {
        super.setAttributes(attrs);
        
        String tmp_val = attrs.getValue("lang");
        if (tmp_val != null)
            m_strLang = tmp_val;
    }
}
