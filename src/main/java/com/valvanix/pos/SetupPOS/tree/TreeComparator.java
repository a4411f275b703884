package com.valvanix.pos.SetupPOS.tree;

import com.valvanix.pos.SetupPOS.prop.Localize;
import com.valvanix.pos.SetupPOS.prop.SetupPOSProps;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.Comparator;

import jpos.config.JposEntry;

/**
 * Abstract class for <code>TreeComparator</code>. The comparator is used to
 * sort the JposEntries based on priority.
 */

public abstract class TreeComparator implements Comparator {
    // array of strings used to sort elements
    protected String[][] m_aastrPriority = null;
    // interface names for a device
    protected static final String[] astrInterfaces = { "Serial", "USB",
            "Keyboard", "Ethernet", "Wireless" };

    // preferred vendors
    protected static final String[] astrVendors = { "Thermal Printer" };
    // display name for vendors
    protected static final String[] astrDisplayVendors = { "Thermal Printer" };

    // localized device categories
    protected static final String[] astrDevices = getDevices();

    /**
     * This runs during class initialization. If a lookup throws, the warning is logged and null is
     * returned, which leaves astrDevices null.
     */
    private static String[] getDevices() {
        Localize a = Localize.getInstance();
        String[] result = null;
        
        try
        {
            // This order is the device priority order used by compare for the category level.
            result = new String[] { a.getString("POSPrinter"),
                    a.getString("LineDisplay"),
                    a.getString("CashDrawer"),
                    a.getString("MICR"),
                    a.getString("MSR"),
                    a.getString("CheckScanner"),
                    a.getString("Scanner"),
                    a.getString("Keylock"),
                    a.getString("HardTotals"),
                    a.getString("BumpBar"),
                    a.getString("CashChanger"),
                    a.getString("Cat"),
                    a.getString("CoinDispenser"),
                    a.getString("FiscalPrinter"),
                    a.getString("PinPad"),
                    a.getString("POSKeyboard"),
                    a.getString("RemoteOrderDisplay"),
                    a.getString("Scale"),
                    a.getString("SignatureCapture"),
                    a.getString("ToneIndicator"),
                    a.getString("ElectronicJournal")};
            
        } catch (SetupPOSException objEx) {
            Log.warn(objEx);
        } finally {
            a.release();
        }
        
        return result;        
    }

    /**
     * Returns a <code>TreePath</code> for the <code>JposEntry</code>.
     *
     * @param entry
     *            A <code>JposEntry</code> from each node of the
     *            <code>TreePath</code> is obtained.
     *
     * @return A <code>TreePath</code> corresponding to the given
     *         <code>JposEntry</code>
     */
    public abstract TreePath getLeaf(JposEntry entry);

    /**
     * Returns a <code>TreeComparator</code> corresponding to the view options.
     *
     * @return the view option preferred view
     */
    public static TreeComparator getComparator() {
        // Get the default tree option
        String strTreeOption = "DevCat";

        // DevCat stays the default if reading View.Option throws. Any unrecognized value also
        // selects DevCatComparator.
        SetupPOSProps p = SetupPOSProps.getInstance();

        // Get the tree option from the properties
        try
        {
            strTreeOption = p.getString("View.Option");
        } catch (SetupPOSException objEx) {
            Log.ignore(objEx);
        } finally {
            p.release();
        }


        // Return the comparator matching the view option, DevCatComparator
        // by default.
        if ("Alphabetic".equals(strTreeOption)) {
            return new AlphabeticComparator();
        } else if ("Connection".equals(strTreeOption)) {
            return new ConnectionComparator();
        } else {
            return new DevCatComparator();
        }
    }

    /**
     * Compares two objects
     *
     * @param obj1
     *            A device to be compared of type <code>JposEntry</code> or
     *            <code>TreePath</code>
     *
     * @param obj2
     *            A device to be compared of type <code>JposEntry</code> or
     *            <code>TreePath</code>
     *
     * @see java.util.Comparator#compare(Object, Object)
     */
    public int compare(Object obj1, Object obj2) {
        TreePath p1 = null;
        TreePath p2 = null;

        // Accepting a TreePath lets an existing tree item's path be compared with a JposEntry.
        // Other types throw ClassCastException, as Comparator allows.
        if (obj1 instanceof JposEntry) {
            p1 = getLeaf((JposEntry) obj1);
        } else if (obj1 instanceof TreePath) {
            p1 = (TreePath) obj1;
        } else {
            throw (new ClassCastException("Invalid types"));
        }

        if (obj2 instanceof JposEntry) {
            p2 = getLeaf((JposEntry) obj2);
        } else if (obj2 instanceof TreePath) {
            p2 = (TreePath) obj2;
        } else {
            throw (new ClassCastException("Invalid types"));
        }

        // calculate the minimu size
        int iMinSize = Math.min(p1.size(), p2.size());

        // compare the minimum size elements
        for (int i = 0; i < iMinSize; i++) {
            if (p1.getDisplayName(i).equals(p2.getDisplayName(i))) // if they
                                                                    // are
                                                                    // equal
                // continue
                continue;

            // Row i applies only to level i. When names differ, whichever appears earlier in the
            // row sorts first, and a listed name sorts before an unlisted one. Example: row
            // {"A","B"}, "B" vs "X" returns -1. Levels past the last row use name order only.
            if (i < m_aastrPriority.length) { // else check if the elements are
                                                // in the priority list
                for (int j = 0; j < m_aastrPriority[i].length; j++) {
                    // whichever element appears first in m_aastrPriority
                    // is selected as the lesser.
                    // If found in the list then do not compare them
                    // further
                    if (p1.getDisplayName(i).equals(m_aastrPriority[i][j]))
                        return -1;
                    if (p2.getDisplayName(i).equals(m_aastrPriority[i][j]))
                        return 1;
                }
            }

            // This point is reached if none of the elements are in the
            // preferred list.
            // perform compare for sorting them by name.
            // return the result
            int strCompare = p1.getDisplayName(i).compareToIgnoreCase(
                    p2.getDisplayName(i));
            if (strCompare == 0) {
                // Names equal ignoring case are split by case-sensitive order, so distinct names
                // never compare equal. Example: "Abc" before "abc" (65 - 97 = -32).
                return p1.getDisplayName(i).compareTo(p2.getDisplayName(i));
            } else
                return strCompare;
        }

        // When one path is a prefix of the other, the shorter sorts first. Two empty paths compare
        // equal.
        if (p1.size() < p2.size())
            return -1;
        else if (p1.size() > p2.size())
            return 1;
        else
            return 0;
    }

    /**
     * Checks if the given device is valid
     *
     * @param strDevice
     *            A <code>String</code> which contains the name of the device
     *
     * @return <code>true</code> if the device is valid <code>false</code>
     *         otherwise
     */
    protected static boolean isValidDevice(String strDevice) {
        // The category is localized and then matched exactly against the localized names. A null
        // argument or a category without a localized name returns false.
        if (strDevice == null)
            return false;
        Localize a = Localize.getInstance();
        try {
            strDevice = a.getString(strDevice);
        } catch (SetupPOSException objEx) {
            return false;
        } finally {
            a.release();
        }
        for (int i = 0; i < astrDevices.length; i++) {
            if (astrDevices[i].equals(strDevice))
                return true;
        }
        return false;
    }

    /**
     * Checks if the given interface type is valid.
     *
     * @param strInterface
     *            A <code>String</code> which contains the
     *            connection type of the device.
     *
     * @return <code>true</code> if the interface type is valid.
     *         <code>false</code> otherwise.
     */
    protected boolean isValidInterface(String strInterface) {
        boolean isValid = false;
        // Check is the connection type is in astrInterfaces
        for (int i = 0; i < astrInterfaces.length; i++) {
            // The match is exact and case-sensitive against the unlocalized names. A null argument
            // returns false.
            if (astrInterfaces[i].equals(strInterface)) {
                isValid = true;
                break;
            }
        }

        // retrun the success/failure
        return isValid;
    }

    /**
     * Checks if the given vendor is valid.
     *
     * @param strVendor
     *            A <code>String</code> which contains the
     *            vendor name of the device.
     *
     * @return <code>true</code> if the vendor is valid.
     *         <code>false</code> otherwise.
     */
    protected boolean isValidVendor(String strVendor) {
        boolean isValid = false;
        // Check if the vendor is a preferred vendor
        for (int i = 0; i < astrVendors.length; i++) {
            // Only astrVendors counts here. DevCatComparator and AlphabeticComparator override
            // this with their vendor table.
            if (astrVendors[i].equals(strVendor)) {
                isValid = true;
                break;
            }
        }

        // Return the valid/invalid state
        return isValid;
    }
}
