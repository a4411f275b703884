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
 * The class <code>DevCatComparator</code> is a comparator used to sort the
 * device tree based on device categories.
 */
public class DevCatComparator extends TreeComparator {
    // Hash table used to store the preferred vendors
    Hashtable m_htVendor = new Hashtable();

    /**
     * Default Constructor of <code>DevCatComparator</code>.
     */
    public DevCatComparator() {
        // The vendor table is built exactly as in AlphabeticComparator. Vendors seen only after
        // construction fall under Other.
        Localize a = Localize.getInstance();
        String strVendor = "";
        String[] astrVendor = null;

        try {

            // Entries are read once here, and later additions are not reflected in m_htVendor.
            Object obj[] = Collections.list(JposEntryManager.getJposEntries()).toArray();
            int iNumEntries = obj.length;

            // Load the default preferred Vendors
            m_htVendor.clear();
            for (int iCount = 0; iCount < astrVendors.length; iCount++) {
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
                strVendor = (String)((JposEntry)obj[i]).getPropertyValue("vendorName");
                // An empty or missing vendorName is keyed as the localized Other.
                if(strVendor == null ||
                   "".equals(strVendor))
                   strVendor =a.getString("Other");
                if(strVendor.equals(astrVendors[0])) {
                    m_htVendor.put(strVendor, a.getString(astrVendors[0]));
                }else{
                    m_htVendor.put(strVendor, strVendor);
                }
            }

            // Copy the vendor entries into astrVendor
            astrVendor = new String[m_htVendor.values().toArray().length];
            Object[] ao = m_htVendor.values().toArray();
            // Every vendor display name appears in row 0, which is sorted by name.
            for (int iCount = 0; iCount < m_htVendor.values().toArray().length; iCount++) {
                astrVendor[iCount] = ao[iCount].toString();
            }
            Arrays.sort(astrVendor, String.CASE_INSENSITIVE_ORDER);

            // Load the preferred list of attributes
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
        // Get the vendor and the device catetgory from the JposEntry
        String strVendor = (String)entry.getPropertyValue("vendorName");
        // The category is read outside the try because the logical-name node below also uses it.
        String strDeviceCategory =
            (String)entry.getPropertyValue("deviceCategory");

        Localize a = Localize.getInstance();

        try
        {
            // Add the vendor name and the device category into the TreePath if
            // they are valid values else add them as unknown
            if (strVendor != null && isValidVendor(strVendor)) {
                objTP.addNode((String)m_htVendor.get(strVendor),
                              "pos.png");
                // The category is localized, checked against the localized astrDevices and then
                // displayed localized. Row 1 of m_aastrPriority holds the same localized names.
                if (isValidDevice(strDeviceCategory))
                    objTP.addNode(a.getString(strDeviceCategory), strDeviceCategory + ".png");
                else
                    objTP.addNode(a.getString("NotSupported"), "None.png");
            } else {
                // An unknown vendor is always listed as NotSupported, whatever its category.
                objTP.addNode(a.getString("Other"), "None.png");
                objTP.addNode(a.getString("NotSupported"), "None.png");
            }
        } catch (SetupPOSException objEx) {
            Log.warn(objEx);
        } finally {
            a.release();
        }

        // Add the logical device name and return the added TreePath
        String strLDName = entry.getLogicalName();
        // The image name comes from the raw category even on the NotSupported branch. A null
        // category yields "null.png".
        objTP.addNode(strLDName, strDeviceCategory + ".png");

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
