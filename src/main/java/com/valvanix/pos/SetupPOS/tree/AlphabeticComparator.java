package com.valvanix.pos.SetupPOS.tree;

import com.valvanix.pos.SetupPOS.entry.JposEntryManager;
import com.valvanix.pos.SetupPOS.prop.Localize;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;

import jpos.config.JposEntry;

/**
 * The class <code>AlphabeticComparator</code> is a comparator used to sort the
 * device tree in alphabetic order.
 */
public class AlphabeticComparator extends TreeComparator {
    // Hash table used to store the default preferred vendors
    Hashtable m_htVendor = new Hashtable();

    /**
     * Default Constructor for <code>AlphabeticComparator</code>.
     */
    public AlphabeticComparator() {
        // The Localize instance is released in the finally block, so it is released whether or not
        // a lookup throws.
        Localize a = Localize.getInstance();
        String strVendor = "";
        String[] astrVendor = null;

        try
        {
            // The vendor table is filled once, from the entries present at construction. A vendor
            // first seen after that is not in m_htVendor, so getLeaf files it under Other.
            Object obj[] = Collections.list(JposEntryManager.getJposEntries()).toArray();
            int iNumEntries = obj.length;

            // Load the default preferred Vendors
            m_htVendor.clear();
            for (int iCount = 0; iCount < astrVendors.length; iCount++) {
                // The first preferred vendor displays its localized name. Every other preferred
                // vendor displays the astrDisplayVendors entry at the same index.
                if(astrVendors[iCount].equals(astrVendors[0])) {
                    m_htVendor.put(astrVendors[iCount], a.getString(astrVendors[0]));
                }else{
                    m_htVendor.put(astrVendors[iCount], astrDisplayVendors[iCount]);
                }
            }
            // Others should always be sortable in this case
            m_htVendor.put(a.getString("Other"), a.getString("Other"));

            // Load other unknown Vendors
            for (int i = 0; i < iNumEntries; i++) {
                // An entry with a null or empty vendorName is recorded under the localized Other
                // key, matching the node getLeaf builds for it.
                strVendor = (String)((JposEntry)obj[i]).getPropertyValue("vendorName");
                if(strVendor == null || "".equals(strVendor)){
                    //vendor maybe null
                    strVendor =a.getString("Other");
                }
                if(strVendor.equals(astrVendors[0])) {
                    m_htVendor.put(strVendor, a.getString(astrVendors[0]));
                }else{
                    // A non-preferred vendor maps to itself. Several entries with the same vendor
                    // overwrite a single key.
                    m_htVendor.put(strVendor, strVendor);
                }
            }

            // Copy the vendor entries into astrVendor
            astrVendor = new String[m_htVendor.values().toArray().length];
            // Every vendor display name lands in this row. compare therefore orders vendor nodes
            // by position here, so the row is sorted by name.
            Object[] ao = m_htVendor.values().toArray();
            for (int iCount = 0; iCount < m_htVendor.values().toArray().length; iCount++) {
                astrVendor[iCount] = ao[iCount].toString();
            }
            Arrays.sort(astrVendor, String.CASE_INSENSITIVE_ORDER);

            // Load the preferred list of entries attributes
            m_aastrPriority = new String[][] { astrVendor, astrDevices };
        } catch (SetupPOSException objEx) {
            Log.warn(objEx);
        } finally {
            a.release();
        }
    }

    /**
     * Returns a <code>TreePath</code> for a <code>JposEntry</code>.
     *
     * @param entry
     *            A <code>JposEntry</code> from each node of the
     *            <code>TreePath</code> is obtained.
     *
     * @return A <code>TreePath</code> corresponding to the given
     *         <code>JposEntry</code>.
     */
    public TreePath getLeaf(JposEntry entry) {
        // Create the TreePath object for the given JposEntry
        TreePath objTP = new TreePath();
        // Get the value of the vendor property
        String strVendor = (String)entry.getPropertyValue( "vendorName" );

        // The path has two nodes: vendor display name (or Other), then logical name. Row 1 of
        // m_aastrPriority is compared against the logical-name level.
        Localize a = Localize.getInstance();

        try
        {
            // If the vendor is valid add it to the TreePath else add Other
            if(strVendor != null && isValidVendor(strVendor))
                objTP.addNode((String)m_htVendor.get(strVendor), "pos.png");
            else
                objTP.addNode(a.getString("Other"), "None.png");
        } catch (SetupPOSException objEx) {
            Log.warn(objEx);
        } finally {
            a.release();
        }

        // Add the logical device into the TreePath
        String strLDName = entry.getLogicalName();

        // Get the value of the device category property
        String strDeviceCategory =
            (String)entry.getPropertyValue("deviceCategory");
        // If the device category is valid add it to the TreePath else add ldn
        if (isValidDevice(strDeviceCategory))
            objTP.addNode(strLDName, strDeviceCategory + ".png");
        else
            objTP.addNode(strLDName, "ldn.png");

        // return the TreePath
        return objTP;
    }

    /**
     * Checks if the given vendor is valid.
     *
     * @param strVendor A <code>String</code> which contains vendor of the
     *                  device.
     *
     * @return <code>true</code> if the vendor is valid. <code>false</code>
     *         otherwise.
     */
    protected boolean isValidVendor(String strVendor) {
        // strVendor must not be null, because Hashtable.get throws NullPointerException for a null
        // key. Valid means known to m_htVendor with a non-empty display name, not just listed in
        // astrVendors.
        boolean isValid = false;

        // get the display name from the vendor property
        String vendor = (String)m_htVendor.get(strVendor);

        // If the display name is not empty then it is a valid vendor
        if (!(vendor == null || vendor.length() == 0))
            isValid = true;
        // return the valid/invalid state
        return isValid;
    }
}
