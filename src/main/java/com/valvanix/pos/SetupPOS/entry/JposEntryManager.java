package com.valvanix.pos.SetupPOS.entry;

import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import jpos.config.JposEntry;
import jpos.config.simple.xml.XercesRegPopulator;

/*
 * Holds the loaded jpos.xml entries and uses
 * jpos.config.simple.xml.XercesRegPopulator to load and save them.
 */
public class JposEntryManager
{
    /**
     * Case-sensitive deviceCategory values counted by isSupportedDevice.
     */
    private static final String[] m_astrValidDevices =
    {
        "POSPrinter", "LineDisplay", "CashDrawer", "MICR", "MSR",
        "ElectronicJournal", "CheckScanner", "Scanner", "Keylock",
        "HardTotals", "BumpBar", "CashChanger", "Cat", "CoinDispenser",
        "FiscalPrinter", "PinPad", "POSKeyboard", "RemoteOrderDisplay",
        "Scale", "SignatureCapture", "ToneIndicator"
    };

    /**
     * One static list shared by all callers, keeping insertion order.
     */
    private static final ArrayList m_objEntries = new ArrayList();

    public static void addJposEntry(JposEntry objEntry) throws SetupPOSException
    {
        if (objEntry == null)
            throw new SetupPOSException("objJposEntry == null");
        // Entries equal to one already held are skipped.
        if (!m_objEntries.contains(objEntry))
            m_objEntries.add(objEntry);
    }

    public static void deleteEntry(String strLDN) throws SetupPOSException
    {
        // A null name throws from getJposEntry. An unknown name throws below.
        JposEntry objJposEntry = getJposEntry(strLDN);
        if (objJposEntry == null)
            throw new SetupPOSException(strLDN + " Does not exist");
        m_objEntries.remove(objJposEntry);
    }

    /**
    * Retrieve entry property values from each jpos entry.
    *
    * @param  strPropName  name of property
    * @return an array list of all entry property values
    */
    public static ArrayList getGlobalProperty(String strPropName) {
        // Only supported devices are counted, and each value appears once, in first-seen order.
        // Ports COM1, COM1 and COM2 give [COM1, COM2]. A missing property contributes one null.
        ArrayList listValues = new ArrayList();
        Enumeration entries = getJposEntries();
        while (entries.hasMoreElements()) {
            JposEntry entry = (JposEntry)entries.nextElement();
            if (isSupportedDevice(entry)) {
                String strValue = getProperty(entry, strPropName);
                if (!listValues.contains(strValue)){
                    listValues.add(strValue);
                }
            }
        }
        return listValues;
    }

    public static Enumeration getJposEntries()
    {
        // Backed by the live list. Adding or removing entries while enumerating makes the
        // enumeration fail.
        return Collections.enumeration(m_objEntries);
    }

    public static JposEntry getJposEntry(String strLDN) throws SetupPOSException
    {
        if (strLDN == null)
            throw new SetupPOSException("strLDN == null");
        JposEntry objJposEntry = null;
        for (int i = 0; i < m_objEntries.size(); i++) {
            objJposEntry = (JposEntry) m_objEntries.get(i);
            String strEntryLDN = objJposEntry.getLogicalName() ;
            // The first entry with that logical name wins. Returns null if there is none.
            if (strLDN.equals(strEntryLDN))
                break;
            objJposEntry = null;
        }
        return objJposEntry;
    }

    /**
     * Retrieves a property value stored in the jpos entry
     *
     * @param strPropName  property name
     * @return property value. return null if property not found.
     */
    public static String getProperty(JposEntry jposEntry, String strPropName)
    {
        String strRetval = null;
        if (jposEntry == null || strPropName == null || strPropName.length() <= 0)
            return strRetval;

        // The logical name is read through getLogicalName rather than getProp.
        if ("logicalName".equals(strPropName)) {
            strRetval = jposEntry.getLogicalName();
        } else {
            JposEntry.Prop prop = jposEntry.getProp(strPropName);
            if (prop != null) {
                strRetval = prop.getValueAsString();
            }
        }
        return strRetval;
    }

    public static boolean isSupportedDevice(JposEntry objJposEntry)
    {
        // A missing deviceCategory gives false. A null entry throws.
        String strDeviceCategory = (String) objJposEntry.getPropertyValue("deviceCategory");
        for (int i = 0; i < m_astrValidDevices.length; i++){
            if (m_astrValidDevices[i].equals(strDeviceCategory)) {
                return true;
            }
        }
        return false;
    }

    public static void loadJposEntries(String strXmlFileLocation) throws SetupPOSException
    {
        if (strXmlFileLocation == null)
            throw new SetupPOSException("strXmlFileLocation == null");
        // Cleared before loading, so the old entries are gone even if the file yields none.
        removeEntries();
        XercesRegPopulator regPopulator = new XercesRegPopulator();
        regPopulator.load(strXmlFileLocation);
        Enumeration e = regPopulator.getEntries();
        while (e.hasMoreElements())
        {
            JposEntry jposEntry = (JposEntry)e.nextElement();
            addJposEntry(jposEntry);
        }
    }

    public static void removeEntries()
    {
        m_objEntries.clear();
    }

    /**
    * Save Jpos entries into a xml file.
    *
    * @param strXmlFileName Xml file's path name
    * @exception SetupPOSException on error
    */
    public static void save(String strXmlFileName) throws SetupPOSException
    {
        if (strXmlFileName == null)
            throw new SetupPOSException("strXmlFileName == null");
        Enumeration jposEntries = JposEntryManager.getJposEntries();
        try {
            XercesRegPopulator regPopulator = new XercesRegPopulator();
            regPopulator.save(jposEntries, strXmlFileName);
        } catch (Exception exc) {
            // Only the message of the wrapped exception is kept.
            throw new SetupPOSException(exc.getMessage());
        }
        Log.info("File saved - " + strXmlFileName);
    }

    /**
    * Set an property to all entries.
    *
    * @param strPropName  property name
    * @param strVal       property new value
    * @return              true if at least some of the entries are modified; false if none of the entries are modified
    * @exception SetupPOSException on error
    */
    public static boolean setGlobalProperty(String strPropName, String strVal) throws SetupPOSException {
        boolean bRetval = false;
        // Covers every entry, not only supported devices. Returns true if any of them reports a
        // change.
        Enumeration e = JposEntryManager.getJposEntries();
        while (e.hasMoreElements()) {
            JposEntry entry = (JposEntry)e.nextElement();
            if (setProperty(entry, strPropName, strVal)){
                bRetval = true;
            }
        }
        return bRetval;
    }

    /**
    * Set an property to the entry.
    *
    * @param  jposEntry   entry
    * @param  strPropName  property name
    * @param  strVal       property new value
    * @return              true if the property value differs from the current one and is written; false otherwise
    */
    public static boolean setProperty(JposEntry jposEntry, String strPropName, String strVal)
    {
        if (jposEntry == null || strPropName == null || strPropName.length() == 0)
            return false;
        String strOldVal = getProperty(jposEntry, strPropName);
        // Null to null and an unchanged value are no change and write nothing.
        if (strOldVal == null) {
            if (strVal == null)
                return false;
        }
        else if (strOldVal.equals(strVal)) {
            return false;
        }
        String strVendor = (String)jposEntry.getPropertyValue("vendorName");
        // Only entries with no vendorName or vendor "Thermal Printer" are written. Others are left
        // untouched and return false.
        if (strVendor==null || strVendor.equals("Thermal Printer"))
        {
            if (jposEntry.hasPropertyWithName(strPropName)) {
                // A null value removes the property instead of storing null.
                if (strVal == null) {
                    jposEntry.removeProperty(strPropName);
                } else {
                    jposEntry.modifyPropertyValue(strPropName, strVal);
                }
            }
            else if (strVal != null) {
                jposEntry.addProperty(strPropName, strVal);
            }
            return true;
        }

        return false;
    }
}
