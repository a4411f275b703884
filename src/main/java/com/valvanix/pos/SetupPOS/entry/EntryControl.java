/*
 * Loads the setup UI description for a JposEntry into a UIParent and turns that parent's page
 * events into the subclass's load and unload calls. initUIParent must run first, and then
 * beginLoading picks a description file from the entry's deviceCategory and vendorName, parses it,
 * and fires a load event. pagesUpdated receives that event and each later one, refreshes the page
 * list, and calls the abstract load or unload. updateSerialPortSetting copies the edited entry's
 * serial parameters to the other entries in JposEntryManager that use the same port.
 */
package com.valvanix.pos.SetupPOS.entry;

import com.valvanix.pos.SetupPOS.dynamic.DynamicUIParser;
import com.valvanix.pos.SetupPOS.dynamic.UIParent;
import com.valvanix.pos.SetupPOS.dynamic.events.PageEvent;
import com.valvanix.pos.SetupPOS.dynamic.events.PageListener;
import com.valvanix.pos.SetupPOS.prop.SetupPOSProps;
import com.valvanix.pos.SetupPOS.prop.SetupXMLProps;
import com.valvanix.pos.SetupPOS.util.JarHelper;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;

import jpos.config.JposEntry;
import jpos.config.simple.SimpleEntry;

/**
 * Base class that loads the setup UI description for a JposEntry and
 * dispatches page events to load and unload its pages.
 */
public abstract class EntryControl implements PageListener
{
    /**
     * Set by a subclass when editing is enabled, and cleared by updateSerialPortSetting.
     */
    protected boolean m_NeedUpdateSerialPortSetting = false;
    /** pages to manage */
    protected ArrayList m_listUIPages ;

    /** current entry */
    protected JposEntry m_objJposEntry ;

    /** parent class */
    protected UIParent m_objUIParent ;

    /** start loading the xml file */
    public void beginLoading()
    {
        // Registered before parsing, so the load event fired below reaches pagesUpdated on this
        // control.
        m_objUIParent.addPageListener(this) ;
        SetupXMLProps props = null;
        SetupPOSProps setupPOSProperties = null;
        JarHelper helper = null;
        InputStream skeletonStream = null;

        try {
            props = SetupXMLProps.getInstance();
            setupPOSProperties = SetupPOSProps.getInstance();
            helper = setupPOSProperties.getJarHelper("Location.SetupXML");

            // With no deviceCategory the add-mode file is used. For a "Thermal Printer" vendor the
            // file name is header + category + footer, for example header + "POSPrinter" + footer.
            // If that read throws, the non-Epson file is used instead, and any other vendor goes
            // straight to the non-Epson file.
            if ((m_objJposEntry.getPropertyValue("deviceCategory")) == null) {
                skeletonStream = helper.getEntryInputStream(props.getString("SetupFile.Add"));
                Log.info("Loading..." + props.getString("SetupFile.Add"));
            } else {
                if (isEpsonDevice(m_objJposEntry))
                    try {
                        skeletonStream = helper.getEntryInputStream(
                                             props.getString("SetupFile.Edit.Header") + m_objJposEntry.getPropertyValue("deviceCategory") + props.getString("SetupFile.Edit.Footer"));
                        Log.info("Loading..." + props.getString("SetupFile.Edit.Header") + m_objJposEntry.getPropertyValue("deviceCategory") + props.getString("SetupFile.Edit.Footer"));
                    } catch (Exception e) {
                        skeletonStream = helper.getEntryInputStream(props.getString("SetupFile.NonEpson"));
                        Log.info("Loading..." + props.getString("SetupFile.NonEpson"));
                    } else {
                    skeletonStream = helper.getEntryInputStream(props.getString("SetupFile.NonEpson"));
                    Log.info("Loading..." + props.getString("SetupFile.NonEpson"));
                }
            }
            // Only SetupPOSException is caught and logged, for example a missing vendorName from
            // isEpsonDevice, in which case nothing is parsed. Other exceptions propagate, but the
            // finally block still runs.
            DynamicUIParser.parse(skeletonStream, m_objUIParent);
            PageEvent objPageEvent = new PageEvent(m_objUIParent);
            // Event type 0 is handled as a load in pagesUpdated.
            objPageEvent.setEvent(0);
            m_objUIParent.firePageEvent(objPageEvent);
        } catch (SetupPOSException exc) {
            // retrieving or reading the xml file failed
            Log.warn(exc);
        } finally {
            // Each resource is released only if it was obtained before a failure.
            if (null != skeletonStream) {
                try {
                    skeletonStream.close();
                } catch (IOException ex) {
                    Log.out(ex);
                }
            }
            if (null != helper)
                setupPOSProperties.free(helper);
            if (null != props)
                props.release();
            if (null != setupPOSProperties)
                setupPOSProperties.release();
        }
    }
    private boolean isEpsonDevice(JposEntry objJposEntry) throws SetupPOSException
    {
        if (objJposEntry == null)
            throw new SetupPOSException("objJposEntry == null");
        String strVendorName = (String) objJposEntry.getPropertyValue("vendorName");
        if (strVendorName == null)
            throw new SetupPOSException("strVendorName == null");
        // Matches the vendor name exactly and case-sensitively.
        if (strVendorName.equals("Thermal Printer")) {
            return true;
        }
        return false;
    }

    public UIParent getUIParent()
    {
        return m_objUIParent ;
    }

    /** Instantiate a new UIParent */
    public void initUIParent() throws SetupPOSException
    {
        // Each call replaces any previous UIParent.
        m_objUIParent = new UIParent() ;
        // In add mode a new SimpleEntry is created, and three default setting strings are passed
        // to the UIParent before the entry is attached.
        if (m_objJposEntry == null) // add mode
        {
            m_objJposEntry = new SimpleEntry() ;
            ArrayList listSettings = new ArrayList() ;
            listSettings.add("TM-H6000II") ;
            listSettings.add("POSPrinter");
            listSettings.add("0") ;
            m_objUIParent.updateDefaultValues(listSettings) ;
        }
        m_objUIParent.setJposEntry(m_objJposEntry) ;

    }

    /** loads or unloads the page at the event's index:
     * called by UIParent when its pages change
     * @param pageEvent the page event
     */

    public void pagesUpdated(PageEvent pageEvent)
    {
        // Compares references, so events from any other UIParent are ignored.
        if (m_objUIParent != (UIParent)pageEvent.getSource())
            return ;
        try {
            m_listUIPages = ((UIParent)(pageEvent.getSource())).getChildren() ;
            // Event 0 loads and event 1 unloads the page at the event's index, and other values do
            // nothing. Errors are logged and not rethrown.
            switch (pageEvent.getEvent()) {
                case 0: //load
                    load(pageEvent.getIndex()) ;
                    break ;
                case 1: //unload
                    unload(pageEvent.getIndex()) ;
                    break ;
                default:
                    break ;
            }
        } catch (SetupPOSException e) {
            Log.warn(e) ;
            e.printStackTrace();
        }
    }
    /**
     * call any implemented layout related method.
     */
    protected abstract void load(int nIndex) throws SetupPOSException ;

    /**
     * call any implemented unlayout related method.
     */
    protected abstract void unload(int nIndex) throws SetupPOSException ;

    public void updateSerialPortSetting()
    {
        try {
            // Cleared first, so the flag is reset even if an error stops the copy.
            m_NeedUpdateSerialPortSetting = false;
            // The edited entry must have RP1EPurasSupport equal to "TRUE" and a PortType that
            // parses to 0.
            if (m_objJposEntry != null)
                if (m_objJposEntry.hasPropertyWithName("RP1EPurasSupport") && m_objJposEntry.getProp("RP1EPurasSupport").getValueAsString().equals("TRUE"))
                    if (0 == Integer.parseInt((String)m_objJposEntry.getPropertyValue("PortType"))) {
                        // Each managed entry that also has the flag, PortType 0 and an equal
                        // PortName receives the edited entry's five serial values. For example,
                        // every such entry on the same port gets the same BaudRate.
                        Enumeration jposEntries = JposEntryManager.getJposEntries();

                        while (jposEntries.hasMoreElements()) {
                            JposEntry jposEntry = (JposEntry)jposEntries.nextElement();
                            if (jposEntry.hasPropertyWithName("RP1EPurasSupport") && jposEntry.getProp("RP1EPurasSupport").getValueAsString().equals("TRUE"))
                                if ((0 == Integer.parseInt((String)jposEntry.getPropertyValue("PortType"))) && (jposEntry.getPropertyValue("PortName").equals(m_objJposEntry.getPropertyValue("PortName")))) {
                                    jposEntry.modifyPropertyValue("BaudRate", (String)m_objJposEntry.getPropertyValue("BaudRate"));
                                    jposEntry.modifyPropertyValue("BitLength", (String)m_objJposEntry.getPropertyValue("BitLength"));
                                    jposEntry.modifyPropertyValue("Parity", (String)m_objJposEntry.getPropertyValue("Parity"));
                                    jposEntry.modifyPropertyValue("StopBits", (String)m_objJposEntry.getPropertyValue("StopBits"));
                                    jposEntry.modifyPropertyValue("FlowType", (String)m_objJposEntry.getPropertyValue("FlowType"));
                                }
                        }
                    }
        }
        catch (Exception ex) {
            // Any failure, such as a non-numeric PortType, stops the loop. Entries updated before
            // the failure keep their new values.
            Log.out(ex);
        }
    }
}
