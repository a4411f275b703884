/*
 * Applies attribute changes to UI objects from a flat parameter list that interleaves object IDs
 * with name/value pairs. setAttribute walks the list with one shared index, first finding the next
 * ID that resolves to a UIObject and then reading pairs until a parameter is not a constant name.
 * The pairs go into an Attrib, a list-backed SAX Attributes view, which is handed to the object
 * before the object is refreshed.
 */
package com.valvanix.pos.SetupPOS.dynamic.util;

import com.valvanix.pos.SetupPOS.dynamic.data.Param;
import com.valvanix.pos.SetupPOS.dynamic.ui.UIObject;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 *  Used to handle automated changing of UI attributes.
 */
public class AttributeHandler
{
    /*
        var[id][,(binary var|'const'),(value [,][...])...,'xmlitem',xmlitem 1][,...]
    */
    public void setAttribute(Param[] param)
    {
        // Shared cursor for both inner loops: the search for an ID resumes where the previous pair
        // loop stopped, so the next ID both ends one group and starts the next.
        int i=0;
        UIObject obj=null;

        // An ID needs at least one name/value pair after it, so scanning stops once fewer than
        // three parameters remain.
        while (i<(param.length-2))
        {
            // Reset each round so that a search finding no resolvable ID ends the outer loop
            // below.
            obj = null;
            /* Find the next UIObject to apply the attributes to */
            for (; i<(param.length-2); ++i)
            {
                /* Type 0: UI object */
                if (param[i].getType()!=Param.PARAM_TYPE_ID) continue;

                try
                {
                    obj = param[i].getUIObject();
                    // Step past the ID so the pair loop starts at the first attribute name.
                    ++i;
                    break;
                }
                catch (SetupPOSException e)
                {
                    /* We already know it is a UIParam supplied ensure its */
                    /* a UIObject (we currently only check references) */
                    continue;
                }
            }

            // No further resolvable ID: the remaining parameters are ignored.
            if (obj==null) break;

            // Worked example for [id, 'width', '10', 'height', xmlitem]: the ID is found at 0, the
            // pairs are read at i=1 and i=3, and at i=5 both loops end, so one object gets two
            // attributes.
            Attrib attrib = new Attrib();
            // Stops at the last parameter so that param[i+1] always exists, and advances two at a
            // time across name/value pairs.
            for (; i<(param.length-1); i+=2)
            {
                try
                {
                    /* Check type, 1: constant */
                    if (param[i].getType()!=Param.PARAM_TYPE_CONST) break;

                    String variable,value;

                    /* Get attribute variable name */
                    variable = param[i].getConst();

                    /* Value is either a constant (1) or an XML item of the parent (2) */
                    if (param[i+1].getType()==Param.PARAM_TYPE_CONST)
                    {
                        value = param[i+1].getConst();
                    }
                    else
                    if (param[i+1].getType()==Param.PARAM_TYPE_XMLITEM)
                    {
                        value = param[i+1].getUIParent().getDefaultProperty(param[i+1].getXMLItem());
                        // A missing XML property skips only this pair; the loop still advances by
                        // two to the next name.
                        if (value==null) continue;
                    }
                    else
                    {
                        Log.warn("Unexpected Param Type, const or xmlItem expected received "+param[i+1].getType());
                        // An unexpected value type ends this object's pairs, but whatever pairs
                        // were already collected are still applied.
                        break;
                    }

                    /* Set value */
                    attrib.set(variable,value);
                }
                catch (SetupPOSException e)
                {
                    Log.fatal("This should never occur - logic error "+e);
                    break;
                }
            }

            // The object is left untouched when no pair produced a value.
            if (attrib.getLength()>0)
            {
                try
                {
                    /* Set new attributes and layout contents with new attributes */
                    obj.setAttributes(attrib);
                    obj.refresh();
                }
                catch (SetupPOSException e) { Log.warn(e); }
            }
        }
    }

    /**
     * SAX Attributes built from an ordered list of pairs; set appends, so duplicate names are kept
     * and the lookups by name return the first match.
     */
    public class Attrib implements Attributes
    {
        /* List of name/value pairs */
        private ArrayList m_objData = new ArrayList();

        public Attrib()
        {
        }
        public void set(String name, String value)
        {
            m_objData.add(new Data(name,value));
        }

        public int getLength()
        {
            return m_objData.size();
        }
        public String getQName(int index)
        {
            // Out-of-range indexes give null rather than throwing.
            if ( (index<0) || (index>=m_objData.size()) )
            return null;
            else
            return ((Data)m_objData.get(index)).getName();
        }
        public int getIndex(String name)
        {
            for (int i=0; i<m_objData.size(); ++i)
            if (((Data)m_objData.get(i)).getName().equals(name)) return i;
            return -1;
        }
        public String getValue(int index)
        {
            if ( (index<0) || (index>=m_objData.size()) )
            return null;
            else
            return ((Data)m_objData.get(index)).getValue();
        }

        /**
         * No type information is kept: the name-based lookup returns null, while the index-based
         * lookup returns an empty string.
         */
        public String getType(String name)      { return null; }
        public String getType(int index)        { return ""; }
        public String getURI(int index)         { return ""; }

        public String getValue(String name)     { return getValue(getIndex(name)); }
        public String getLocalName(int index)   { return getQName(index); }
        /**
         * Namespace URIs are ignored; the namespaced variants resolve by the plain name alone.
         */
        public int getIndex(String uri,String name){ return getIndex(name); }
        public String getType(String uri,String name){ return getType(name); }
        public String getValue(String uri,String name){ return getValue(name); }

        /**
         * Immutable name/value pair held by the Attrib list.
         */
        private class Data
        {
            private String m_strName,m_strValue;

            protected Data(String name, String value)
            {
                m_strName = name;
                m_strValue = value;
            }

            protected String getName()
            {
                return m_strName;
            }
            protected String getValue()
            {
                return m_strValue;
            }
        }
    }

}
