package com.valvanix.pos.SetupPOS.dynamic;

import com.valvanix.pos.SetupPOS.dynamic.events.EntryModifiedEvent;
import com.valvanix.pos.SetupPOS.dynamic.events.EntryModifiedListener;
import com.valvanix.pos.SetupPOS.dynamic.events.EntryValidationListener;
import com.valvanix.pos.SetupPOS.dynamic.events.PageEvent;
import com.valvanix.pos.SetupPOS.dynamic.events.PageListener;
import com.valvanix.pos.SetupPOS.dynamic.ui.UIObject;
import com.valvanix.pos.SetupPOS.entry.JposEntryManager;
import com.valvanix.pos.SetupPOS.prop.SetupPOSProps;
import com.valvanix.pos.SetupPOS.tree.TreeUpdateEvent;
import com.valvanix.pos.SetupPOS.util.JarHelper;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;
import java.util.Properties;

import javax.swing.event.EventListenerList;

import jpos.config.JposEntry;

import org.xml.sax.Attributes;

/**
 * Contains the base behaviour of dynamic UIObjects that contain internal dynamic UIObjects. 
 * All classes that are derived from this contain the Parent-Child behaviour in which properties
 * can be read from and assigned to a Jpos Entry, and default values can be loaded from the
 * setup configuration files.
 */
public class UIParent implements Element
{
    private boolean      m_bEntryModified;
    private EventListenerList m_listEventListenerList; //list of this UIObject's EventListeners
    private ArrayList    m_listOfChildren; //list of this thing's internal UIObjects
    private JposEntry    m_objCurrentJposEntry; //the JposEntry this thing gets/sets attributes from
    private Properties   m_objDefaultXMLItems; //the default values from the xml configuration files
    private IDManager    m_objIDManager; //the id manager related to this thing's JposEntry

    /**
     * The Constructor.
     */
    public UIParent()
    {
        super();

        m_bEntryModified = false;
        m_listEventListenerList = null;
        m_listOfChildren = new ArrayList();
        m_objCurrentJposEntry = null;
        m_objDefaultXMLItems = new Properties();
        m_objIDManager = null;
        
        m_listEventListenerList = new EventListenerList();
        m_objIDManager = new IDManager();
    }

    /**
     * Adds the specified Element to this thing's internal Element list. 
     * @param e The child Element.
     */
    public void add(Element e)
    {
        // Only UIObjects are kept; other Elements are ignored without a message. Duplicates, as
        // judged by equals, are added once.
        if (e instanceof UIObject)
        {
            if (!(m_listOfChildren.contains(e)))
                m_listOfChildren.add(e);
        }
    }

    /**
     * Adds an EntryModifiedListener to the list of the UIObject's listeners.
     * @param l The EventListener to be added.
     */
    public void addEntryModifiedListener(EntryModifiedListener l)
    {
        m_listEventListenerList.add(EntryModifiedListener.class,l);
    }

    /**
     * Adds an EntryValidationListener to the list of the UIObject's listeners.
     * @param l The EventListener to be added.
     */
    public void addEntryValidationListener(EntryValidationListener l)
    {
        m_listEventListenerList.add(EntryValidationListener.class,l);
    }

    /**
     * Adds a PageListener to the list of the UIObject's listeners.
     * @param l The EventListener to be added.
     */
    public void addPageListener(PageListener l)
    {
        m_listEventListenerList.add(PageListener.class,l);
    }

    /**
     * Fires a modified event to each of the EntryModifiedListeners registered to 
     * this UIObject, to notify the listeners that something in this UIObject has been
     * changed. It goes through the list of this UIObject's EntryModifiedListeners, and
     * invokes the entryModified() method on them.
     * @param e The event instance that is fired.
     */
    public void fireModifiedEvent(EventObject e)
    {
        // getListeners returns only the listeners registered under this type, so each one gets the
        // event once.
        EventListener listeners[] = m_listEventListenerList.getListeners(EntryModifiedListener.class);
        
        for (int i=0; i<listeners.length; i++)
        {
            if (listeners[i] instanceof EntryModifiedListener)
                ((EntryModifiedListener)listeners[i]).entryModified(e);
        }
    }

    /**
     * Fires a page event to each of the PageListeners registered to this UIObject, to
     * notify the listeners that something within this UIObject has been changed.
     * It goes through the list of this UIObject's PageListeners, and invokes the
     * pagesUpdated() method on them.
     * @param e The event instance that is fired.
     */
    public void firePageEvent(EventObject e)
    {
        EventListener listeners[] = m_listEventListenerList.getListeners(PageListener.class);

        for (int i=0; i<listeners.length; i++)
        {
            if (listeners[i] instanceof PageListener)
                ((PageListener)listeners[i]).pagesUpdated((PageEvent)e);
        }
    }

    /**
     * Fires a validation event to each of the EntryValidationListeners registered to this
     * UIObject. It goes through the list of this UIObject's EntryValidationListeners, and
     * invokes the entryValidation() method on them.
     * @param e The event instance that is fired.
     */
    public void fireValidationEvent(EventObject e)
    {
        EventListener listeners[] = m_listEventListenerList.getListeners(EntryValidationListener.class);

        for (int i=0; i<listeners.length; i++)
        {
            if (listeners[i] instanceof EntryValidationListener)
                ((EntryValidationListener)listeners[i]).entryValidation(e);
        }
    }

    /**
     * Returns this UIParent's list of children.
     * @return The list of child Elements.
     */
    public ArrayList getChildren()
    {
        // The internal list itself is returned, so changes by the caller change this parent's
        // children.
        return m_listOfChildren;
    }

    /**
     * Returns the value that is stored in this UIParent's list of default values 
     * (m_objDefaultXMLItems) for a specified property ID (name). The value returned
     * is the value that the property should be reset to.
     * @param property The ID of the property that you want the default value for.
     * @return The default value of the specified property, or null if it is missing
     *              or marked as invalid.
     */
    public String getDefaultProperty(String property)
    {
        String ret = m_objDefaultXMLItems.getProperty(property);
        // This marker in a default file is mapped to null. A more specific file can use it to
        // cancel a default set by a less specific one, and resetProperty then sets the property to
        // null.
        if ("---|||INVALID VALUE|||---".equals(ret))
            ret = null;
        return ret;
    }

    /**
     * Returns the IDManager that contains all the IDs of this UIObject's JposEntry's
     * properties.
     * @return The IDManager related to this UIObject's JposEntry.
     * @throws com.valvanix.pos.SetupPOS.util.SetupPOSException If the IDManager 
     *              is null.
     */
    public IDManager getIDManager()
            throws SetupPOSException
    {
        // This is null only after unload().
        if ( m_objIDManager == null )
            throw new SetupPOSException("IDManger is null.");

        return m_objIDManager;
    }

    /**
     * Returns this UIObject's JposEntry.
     * @return The UIObject's JposEntry.
     * @throws com.valvanix.pos.SetupPOS.util.SetupPOSException If the JposEntry is
     *              not set.
     */
    public JposEntry getJposEntry()
            throws SetupPOSException
    {
        if ( m_objCurrentJposEntry == null )
            throw new SetupPOSException("JposEntry is not set.");

        return m_objCurrentJposEntry;
    }

    /**
     * Asks to get the value of a specified property in this UIObject's current JposEntry.
     * @param propName The ID of the property of interest.
     * @return The current property value for the property ID. null if no JposEntry is 
     *              set or if the propName points to nothing.
     */
    public String getProperty(String propName)
    {
        String value = null;

        if (m_objCurrentJposEntry != null)
        {
            JposEntry.Prop prop = m_objCurrentJposEntry.getProp(propName);
            if (prop != null)
                value = prop.getValueAsString();
        }
        return value;
    }

    /**
     * Returns if this UIObject's JposEntry has been modified or not.
     * @return true = modified. false = not modified
     */
    public boolean isModified()
    {
        return m_bEntryModified;
    }

    /**
     * Asks to remove a child list item from this thing's list of internal UIObjects
     * and unloads it. If the item is not in the list, a warning is logged.
     * @param objChild The child list item asked to be removed.
     * @throws com.valvanix.pos.SetupPOS.util.SetupPOSException If unloading the child fails.
     */
    public void removeChild(UIObject objChild)
            throws SetupPOSException
    {
        // unload() is called only on a child that was actually in the list.
        if ( m_listOfChildren.remove(objChild) )
            objChild.unload();
        else
            Log.warn("Unable to remove item as it does not exist in UIParent - " + objChild);
    }

    /**
     * Asks to remove a PageListener from the list of this UIParent's listeners.
     * @param l The PageListener asked to be removed from the list.
     */
    public void removePageUIListener(PageListener l)
    {
        m_listEventListenerList.remove(PageListener.class,l);
    }

    /**
     * Asks to remove an EntryValidationListener from the list of this UIParent's listeners.
     * @param l The EntryValidationListener asked to be removed from the list.
     */
    public void removeEntryValidationListener(EntryValidationListener l)
    {
        m_listEventListenerList.remove(EntryValidationListener.class,l);
    }

    /**
     * Asks to remove an EntryModifiedListener from the list of this UIParent's listeners. 
     * @param l The EntryModifiedListener asked to be removed from the list.
     */
    public void removeEntryModifiedListener(EntryModifiedListener l)
    {
        m_listEventListenerList.remove(EntryModifiedListener.class,l);
    }

    /**
     * Asks to remove properties of this UIParent's JposEntry whose IDs are either on a
     * removal list or a keep list.
     * @param propNames A list of property IDs.
     * @param bExclusion If true then propNames is a list of property IDs whose properties to erase.
     *                  If false, then it is a list of property IDs whose properties to keep;
     *                  all others are erased (names compared ignoring case).
     * @throws com.valvanix.pos.SetupPOS.util.SetupPOSException If removing the properties fails.
     */
    public void removeProperties(String propNames[], boolean bExclusion)
            throws SetupPOSException
    {
        try
        {
            if (bExclusion) //remove exactly the contents of propNames
            {
                for (int index=0; index < propNames.length; index++)
                    m_objCurrentJposEntry.removeProperty(propNames[index]);
            }
            else //remove everything that is not in propNames
            {
                // Every property name on the entry is checked against the keep list, ignoring
                // case, and removed when it is not on it.
                Enumeration propertyNames = m_objCurrentJposEntry.getPropertyNames();

                String propName = "";
                boolean bFound;
                while (propertyNames.hasMoreElements())
                {
                    propName = (String) propertyNames.nextElement();

                    int index=0;
                    bFound = false;
                    while ( (index < propNames.length) && (!bFound) )
                    {
                        if (propNames[index].equalsIgnoreCase(propName))
                            bFound = true;
                        index++;
                    }
                    if (!bFound)
                        m_objCurrentJposEntry.removeProperty(propName);
                }
            }
        }
        catch (RuntimeException e)
        {
            throw new SetupPOSException(e.getMessage());
        }
    }

    /**
     * Asks this thing to reset a property to its default value. The property is the one
     * specified by the property ID (property). Whether it is reset depends on resetMode.
     * If no default value exists, the property is set to null.
     * @param property The ID of the property that we want to reset.
     * @param resetMode 0 always resets to the default value. 1 only resets if the current
     *                    value or the default value is missing.
     * @throws com.valvanix.pos.SetupPOS.util.SetupPOSException If resetMode is
     *                    neither 0 nor 1.
     */
    public void resetProperty(String property, int resetMode)
            throws SetupPOSException
    {
        switch (resetMode)
        {
            // Always reset to the default.
            case 0:
                setProperty(property, getDefaultProperty(property));
                break;
            // Keep the current value if both it and a default exist; otherwise set to default.
            case 1:
                String curValue = getProperty(property);
                String defValue = getDefaultProperty(property);

                // Mode 1 keeps the current value only when both it and a default exist. If the
                // default is missing, the property is set to null even when it had a value.
                if ( (curValue == null) || (defValue == null) )
                    setProperty(property, defValue);
                break;
            default:
                throw new SetupPOSException("Invalid Reset mode type - " + resetMode);
        }
    }

    /**
     * Just a required implemented method, that currently does nothing.
     * @param attr A list of attributes.
     */
    public void setAttributes(Attributes attr)
    {
    }

    /**
     * Sets the list of children in this UIParent to a specified list.
     * @param children The new list of children in this UIParent.
     */
    public void setChildren(ArrayList children)
    {
        // The given list is stored as it is. Later changes to it by the caller change this
        // parent's children, and add, sort and unload modify the caller's list.
        m_listOfChildren = children;
    }

    /**
     * Sets this UIParent's JposEntry to the specified JposEntry.
     * @param objEntry The new JposEntry.
     */
    public void setJposEntry( JposEntry objEntry )
    {
        m_objCurrentJposEntry = objEntry;
    }

    /**
     * Asks to set a property (propName) of this thing's JposEntry to the specified
     * value (propValue). Nothing happens if the value is unchanged.
     * @param propName The ID of the property that is to be set.
     * @param propValue The value to set the property to.
     */
    public void setProperty(String propName, String propValue)
    {
        if ( (propName == null) || (propName.length() == 0) )
            return;
        
        String currentValue = getProperty(propName);
        // Setting an absent property to null is a no-op, so no events fire.
        if ( ( currentValue == null) && ( propValue == null) )
            return;

        // An unchanged value returns early so listeners are not told of changes that did not
        // happen.
        if ( (currentValue != null) && (currentValue.equals(propValue) ) )
            return;

        try
        {
            // getJposEntry throws when no entry is set; that, like a rejected value, is only
            // logged and no event fires. The value is stored before the events go out, so
            // listeners read the new value.
            JposEntryManager.setProperty(getJposEntry(), propName, propValue);

            // A TreeUpdateEvent goes out for every change. The EntryModifiedEvent below goes out
            // only on the first change, because m_bEntryModified is never set back to false here.
            fireModifiedEvent(new TreeUpdateEvent(this, propName));
            if (m_bEntryModified == false)
            {
                m_bEntryModified = true;
                fireModifiedEvent(new EntryModifiedEvent(this));
            }
        }
        catch (IllegalArgumentException e)
        {
            Log.warn(e);
        }
        catch (SetupPOSException e)
        {
            Log.warn(e);
        }
    }

    /**
     * Asks to sort (re-arrange) the current list of children by moving the
     * last item in the list to a different position in the list (relative
     * to other items in the list). The last item goes before or after
     * the item whose id is base.
     * @param base The id of the item the last item is placed relative to.
     * @param position If 0, it goes before base.
     *                      If 1, it goes after base.
     *                      All other values, it goes after everything else.
     */
    public void sort(String base, int position)
    {
        if (base == null)
            return;

        try
        {
            if (m_listOfChildren.isEmpty() == false)
            {
                // The item to place is always the last child, so callers add it first and then
                // call sort.
                UIObject objInPosition =
                    (UIObject) m_listOfChildren.get(m_listOfChildren.size() - 1);
                
                // The item is taken out before the search, so its own index does not shift the
                // insert position. A base equal to its own id is never found.
                m_listOfChildren.remove(objInPosition);
                
                for (int index=0; index < m_listOfChildren.size(); index++)
                {
                    if (base.equals( ((UIObject) m_listOfChildren.get(index)).getID()) )
                    {
                        // The first child whose id equals base is used; later matches are ignored.
                        if (position == 0)
                            m_listOfChildren.add(index, objInPosition);
                        else if (position == 1)
                            m_listOfChildren.add(index+1, objInPosition);
                        else // invalid location codes will be added to the bottom.
                            m_listOfChildren.add(objInPosition);
                        return;
                    }
                }
                // base not found: put the item back at the end
                m_listOfChildren.add(objInPosition);
            }
        }
        catch (Exception e)
        {
            Log.warn(e);
        }
    }

    /**
     * Unloads all this UIParent's dynamic UIObjects that are in this UIParent's
     * children list, and clears the m_objIDManager. It goes through the list of children,
     * invokes unload() on each of them, and then empties the list.
     * @throws com.valvanix.pos.SetupPOS.util.SetupPOSException If one or more 
     *              children fail to be unloaded. The exception message will be the cumulation
     *              of all the error messages of all the UIObjects' unload() methods that had
     *              an exception in them.
     */
    public void unload() throws SetupPOSException
    {
        int position=0;
        boolean bExceptionsFound = false;
        StringBuffer err = new StringBuffer("Unloading of UIObjects threw the following error message(s) - ");
        // Every child is unloaded even if earlier ones fail. Their messages are collected and
        // thrown together once the list has been cleared.
        while (position < m_listOfChildren.size())
        {
            try
            {
                ((UIObject) m_listOfChildren.get(position)).unload();
            }
            catch (SetupPOSException e)
            {
                bExceptionsFound = true;
                err.append("{" + e.getMessage() + "} \n");
            }
            position++;
        }
        
        // The list is cleared whether or not unloading failed, so failed children are dropped too.
        m_listOfChildren.clear();
        
        if (m_objIDManager.isEmpty() == false)
        {
            Log.warn("IDManager is not empty!");
            m_objIDManager.clear();
        }

        // After unload, getIDManager throws until a new IDManager is set.
        m_objIDManager = null;
        if (bExceptionsFound)
            throw new SetupPOSException(err.toString());
        else
            Log.info("All dynamic UI objects unloaded.");
    }
    
    /*========================================*
     *    Stuff For The Default File Values.
     *========================================*/
    /**
     * Loads this UIParent's list of default values from the default files in the
     * jar found at Location.SetupXML. The files looked at are SetupXML/default/default and
     * every SetupXML/default/&lt;id&gt;.&lt;id&gt;...default built from ordered combinations
     * of the values in ids.
     * @param ids The list of values used to build the default file names.
     * @throws com.valvanix.pos.SetupPOS.util.SetupPOSException If something fails while we
     *              are trying to get the jar.
     */
    public void updateDefaultValues(ArrayList ids)
            throws SetupPOSException
    {
        SetupPOSProps objProps = null;
        JarHelper jarHelper = null;
        
        try
        {
            objProps = SetupPOSProps.getInstance();
            jarHelper = objProps.getJarHelper("Location.SetupXML");
            // The loop runs to ids.size() inclusive, so every combination length from 0 (the plain
            // default file) up to all ids is loaded. Each load overwrites keys already present, so
            // longer, more specific file names win. For ids [A, B] the order is default,
            // A.default, B.default, A.B.default. Values loaded earlier are kept unless
            // overwritten; call clearDefaultValues() first for a fresh set.
            for (int i=0; i<=ids.size(); i++)
                updateDefaultValues(jarHelper,"SetupXML/default/", ids, i);

        }
        finally
        {
          if ( objProps != null )
          {
            if ( jarHelper != null )
                objProps.free(jarHelper);

            objProps.release();
          }
        }
    }
    
    /**
     * The real method for putting the default values for specified entries into the
     * m_objDefaultXMLItems list.
     * @param jarHelper The jar file containing all the config files.
     * @param defaultDir The path prefix of the default file in the jar.
     * @param ids The list of values still available to append to the path.
     * @param iEntryNumber The number of values still to append to the path before the
     *              default file is loaded.
     */
    private void updateDefaultValues(JarHelper jarHelper, String defaultDir, List ids, int iEntryNumber)
    {
        // With no ids left to append, the built prefix names a file, which is loaded into the
        // defaults here.
        if (iEntryNumber == 0)
        {
            InputStream inputDefaultXMLFile = null;
            try
            {
                inputDefaultXMLFile = 
                        jarHelper.getEntryInputStream(defaultDir + "default");
                m_objDefaultXMLItems.load(inputDefaultXMLFile);
            } // a missing default file is not an error. don't print message.
            catch (SetupPOSException e){}
            catch (IOException e)
            {
                Log.error("Default File " + defaultDir + "default not properly formatted");
            }
            finally
            {
                if (inputDefaultXMLFile != null)
                {
                    try
                    {
                        inputDefaultXMLFile.close();
                    }
                    catch (IOException e)
                    {
                        Log.warn(e);
                    }
                    inputDefaultXMLFile = null;
                }
            }
        }
        else // need to dig deeper
        {
            //for each entry (id) in the ids.
            for (int i=0; (iEntryNumber + i) <= ids.size(); i++)
            {
                // Only ids after i go into the sublist, so each combination is built once and in
                // order. A null id is concatenated as the text "null".
                updateDefaultValues(jarHelper, defaultDir + ids.get(i) + ".",
                    ids.subList(i+1, ids.size()), iEntryNumber - 1);
            }
        }
    }

    /**
     * Loads this UIParent's list of default values using the current values of the
     * specified properties of this thing's JposEntry to build the default file names.
     * @param ids The list of property IDs whose current values are used. 
     * @throws com.valvanix.pos.SetupPOS.util.SetupPOSException If something fails when 
     *              we are trying to load the default values.
     */
    public void updateDefaultValues(String ids[])
            throws SetupPOSException
    {
         ArrayList tempList = new ArrayList();
         for (int i=0; i<ids.length; i++)
             tempList.add(getProperty(ids[i]));

         updateDefaultValues(tempList);
    }

    /**
     * Clears this UIParent's list of default values
     */
    public void clearDefaultValues()
    {
        try
        {m_objDefaultXMLItems.clear();}
        catch (Exception e)
        {Log.error(e);}
    }
}
