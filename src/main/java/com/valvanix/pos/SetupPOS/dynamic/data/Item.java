/*
 * A selectable entry with a value, a type (choice, check or uncheck), one label chosen by locale,
 * and a list of actions. Parsing calls setAttributes, then add for each child. Action children are
 * queued in the order they arrive, and DataLabel children compete through closerLocale so that a
 * single label remains. Later, onEntry and onExit run the queued actions whose type matches.
 */
package com.valvanix.pos.SetupPOS.dynamic.data;

import com.valvanix.pos.SetupPOS.dynamic.Element;
import com.valvanix.pos.SetupPOS.dynamic.action.Action;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.Attributes;

public class Item extends Data {
    public static final int ITEM_TYPE_CHOICE = 0;
    public static final int ITEM_TYPE_CHECK = 1;
    public static final int ITEM_TYPE_UNCHECK = 2;
    private int m_iType = ITEM_TYPE_CHOICE;
    private final ArrayList m_listOfActions = new ArrayList();
    private DataLabel m_objLabel = null;
    
    public void add(Element child) {
        super.add(child);
        
        // Children of any other type are ignored.
        if (child instanceof Action) m_listOfActions.add(child);
        else if (child instanceof DataLabel) { 
            // For the first label, m_objLabel is null, so closerLocale returns the child itself;
            // each later label replaces the stored one only when the comparator ranks it closer.
            m_objLabel = (DataLabel) ((DataLabel)child).closerLocale(m_objLabel);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two items are equal when their values match, whatever their label, type or actions.
        if (obj instanceof Item)
            return m_strValue.equals(((Item)obj).getValue());
        else
            return false;
    }

    public String getLabel() {
        if (m_objLabel == null) return "";
        else return m_objLabel.getValue(); 
    }

    /**
     * Returns the item's own list, so changes made by the caller alter what onEntry and onExit
     * run.
     */
    public ArrayList getListOfActions() {
        return m_listOfActions;
    }

    public int getType() {
        return m_iType;
    }
    
    private void onAction(int type) {
        // Actions run in the order they were added. A failing action is logged and the loop goes
        // on, so one failure does not stop the rest.
        for (Iterator it=m_listOfActions.iterator(); it.hasNext(); ) {
            Action action = (Action)it.next();
            
            try{
                if (action.getType() == type)
                    action.execute();
            }
            catch(Exception e) {
                Log.warn(action + " -> " + e.getMessage());
            }
        }
    }
    
    public void onEntry() {
        // action type 0: run on entry
        onAction(Action.ACTION_ON_ENTRY);
    }
    
    public void onExit() {
        // action type 2: run on exit
        onAction(Action.ACTION_ON_EXIT);
    }
    
    public void setAttributes(Attributes attrs) throws SetupPOSException {
        super.setAttributes(attrs);
        String tmp_val;

        tmp_val = attrs.getValue("value");
        if (tmp_val != null)
            m_strValue = tmp_val; 
            
        tmp_val = attrs.getValue("type");
        // An unrecognised type string is ignored, and the type stays as before (ITEM_TYPE_CHOICE
        // by default).
        if (tmp_val != null) {
            if (tmp_val.equals("choice"))
                m_iType = ITEM_TYPE_CHOICE;
            else if (tmp_val.equals("check"))
                m_iType = ITEM_TYPE_CHECK;
            else if (tmp_val.equals("uncheck"))
                m_iType = ITEM_TYPE_UNCHECK;
        }
    }
    
    protected void setLabel(DataLabel label) {
        // Follows the same rule as add: the stored label stays unless the new one is ranked
        // closer. The label passed in must not be null, since closerLocale is called on it.
        m_objLabel = (DataLabel) label.closerLocale(m_objLabel);
    }
    
    @Override
	public String toString() {
        String className = this.getClass().getName();
        String realClassName = className.substring(className.lastIndexOf('.')+1);
		return "Item(" + realClassName + ", Label=" + getLabel() + " , Value=" + getValue() + ")";
	}
}
