/*
 * A parameter read from XML whose value means one of three things, depending on its type: the ID
 * of a UI object, a constant string, or the name of an XML item whose property the parent holds.
 * After setAttributes and add have set the type, the value and the owning UIParent, each getter
 * checks that the type matches and that the state it needs exists, and throws SetupPOSException
 * otherwise.
 */
package com.valvanix.pos.SetupPOS.dynamic.data;

import com.valvanix.pos.SetupPOS.dynamic.Element;
import com.valvanix.pos.SetupPOS.dynamic.UIParent;
import com.valvanix.pos.SetupPOS.dynamic.ui.UIObject;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.xml.sax.Attributes;

public class Param extends Data {
    public static final int PARAM_TYPE_ID = 0;
    public static final int PARAM_TYPE_CONST = 1;
    public static final int PARAM_TYPE_XMLITEM = 2;

    /**
     * -1 means no valid type; the getters for all three kinds throw until a valid type is set.
     */
    private int m_iType = -1;
    private UIParent m_objUIParent = null;
    
    public void add(Element child) {
        super.add(child);
        
        // When several UIParent children are added, the last one wins.
        if (child instanceof UIParent) this.m_objUIParent = (UIParent) child;
    }

    /**
     * Unlike the other getters, this one needs no UIParent, since the value is returned as it is.
     */
    public String getConst() throws SetupPOSException {
        if (m_strValue == null)
            throw new SetupPOSException("Value is null.");

        if (m_iType != PARAM_TYPE_CONST)
            throw new SetupPOSException("Invalid parameter request.");

        return m_strValue;
    }
    
    public int getType() {
        return m_iType;
    }

    public UIObject getUIObject() throws SetupPOSException {
        if (m_objUIParent == null)
            throw new SetupPOSException("UIParent is null.");

        if (m_strValue == null)
            throw new SetupPOSException("Value is null.");

        if (m_iType != PARAM_TYPE_ID)
            throw new SetupPOSException("Invalid parameter request.");

        // The value is used as an ID and resolved through the parent's ID manager.
        return m_objUIParent.getIDManager().getUIObject(m_strValue);
    }
    
    public UIParent getUIParent() {
        return m_objUIParent;
    }

    public String getXMLItem() throws SetupPOSException {
        if (m_objUIParent == null)
            throw new SetupPOSException("UIParent is null.");

        if (m_strValue == null)
            throw new SetupPOSException("Value is null.");

        if (m_iType != PARAM_TYPE_XMLITEM)
            throw new SetupPOSException("Invalid parameter request.");

        // Returns the item name itself; getXMLItemValue looks that name up instead.
        return m_strValue;
    }
      
    public String getXMLItemValue() throws SetupPOSException {
        if (m_objUIParent == null)
            throw new SetupPOSException("UIParent is null.");

        if (m_strValue == null)
            throw new SetupPOSException("Value is null.");

        if (m_iType != PARAM_TYPE_XMLITEM)
            throw new SetupPOSException("Invalid parameter request.");

        // Reads the property of that name from the parent.
        return m_objUIParent.getProperty(m_strValue);
    }
    
    public void setAttributes(Attributes attrs) throws SetupPOSException {
        super.setAttributes(attrs);
        String tmp_val;
        
        // An unknown type string resets the type to -1 and throws before the lines below run.
        tmp_val = attrs.getValue("type");
        if (tmp_val != null) {
            if (tmp_val.equals("id")) m_iType = PARAM_TYPE_ID;
            else if (tmp_val.equals("const")) m_iType = PARAM_TYPE_CONST;
            else if (tmp_val.equals("xmlItem")) m_iType = PARAM_TYPE_XMLITEM;
            else {
                m_iType = -1;
                throw new SetupPOSException("Invalid param type found - " + tmp_val);
            }
        }
        
        tmp_val = attrs.getValue("value");
        if (tmp_val != null)
            m_strValue = tmp_val;
    }
        
    /**
     * Accepts only the three PARAM_TYPE constants. Any other number is logged and stored as -1;
     * for example, setType(5) leaves the param with no valid type.
     */
    public void setType(int iType) {
        switch(iType) {
            case PARAM_TYPE_ID:
            case PARAM_TYPE_CONST:
            case PARAM_TYPE_XMLITEM:
                m_iType = iType;
                break;
            default:
                Log.warn("Not Supported - " + iType);
                m_iType = -1;
        }
    }
    
    @Override
	public String toString() {
        String type_str = "";
    	switch(m_iType) {
	        case PARAM_TYPE_ID:
	        	type_str = "id";
	        	break;
	        case PARAM_TYPE_CONST:
	        	type_str = "const";
	        	break;
	        case PARAM_TYPE_XMLITEM:
	        	type_str = "xmlItem";
	        	break;
	    	default:
	    		// Any type outside the three constants prints as -1.
	    		type_str = Integer.toString(-1);
	    		break;
    	}

		return "Param(Value=" + m_strValue + ", type=" + type_str + ")";
	}
}
