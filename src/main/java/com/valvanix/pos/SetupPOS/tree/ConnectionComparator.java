package com.valvanix.pos.SetupPOS.tree;

import com.valvanix.pos.SetupPOS.prop.Localize;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import jpos.config.JposEntry;

/**
 * The class <code>ConnectionComparator</code> is a comparator used to
 * sort the device tree depending on the connection type.
 */
public class ConnectionComparator extends TreeComparator {
	// Strings representing port name types and connection types
    private static final String ZERO = "0";
    /**
     * These are matched against the string value of PortNameType, so they must stay strings.
     */
    private static final String ONE = "1";
    private static final String TWO = "2";
    private static final String USB = "USB";
    private static final String ETHERNET = "Ethernet";
    private static final String WIRELESS = "Wireless";
    private static final String KEYBOARD = "Keyboard";

    /**
     * Default Constructor for <code>ConnectionComparator<code>.
     */
    public ConnectionComparator() {

        // Row i is matched against node i of a path. Row 0 holds only the port root. Row 1 sets
        // the order of connection types. Row 2 puts PORT_NAME_TYPE_4 before types 0, 1 and 2.
        Localize a = Localize.getInstance();

        try
        {
            // Create a priority list of conncetion types
            m_aastrPriority =
                new String[][] {
                    { a.getString("port")},
                    { a.getString("Serial"),
                      a.getString("USB"),
                      a.getString("Keyboard"),
                      a.getString("WiredNetwork"),
                      a.getString("WirelessNetwork"),
                      a.getString("Unknown")},
                    { a.getString("PORT_NAME_TYPE_4"),
                      a.getString("PORT_NAME_TYPE_0"),
                      a.getString("PORT_NAME_TYPE_1"),
                      a.getString("PORT_NAME_TYPE_2")}
                };
        } catch (SetupPOSException objEx) {
            Log.warn(objEx);
        } finally {
            a.release();
        }
    }

    /**
     * Returns a <code>TreePath</code> for the <code>JposEntry</code>.
     *
     * @param entry
     *            A <code>JposEntry</code> from each node of the
     *            <code>TreePath</code> is obtained.
     *
     * @return A <code>TreePath</code> corresponding to the given
     *         <code>JposEntry</code>.
     */
    public TreePath getLeaf(JposEntry entry) {
        // Get the vendor name from the JposEntry
        String strVendor = (String)entry.getPropertyValue("vendorName");
        // Create the TreePath object for the given JposEntry
        TreePath objTP = new TreePath();

        Localize a = Localize.getInstance();

        try
        {
            // If the vendor name is valid add it to the TreePath else return
            if(isValidVendor(strVendor)) {
                // Add port into the Tree
                objTP.addNode(a.getString("port"), "port.png");
            } else {
                // The base isValidVendor accepts only astrVendors. Any other vendor gets an empty
                // path, which compare sorts before every non-empty path.
                return objTP;
            }

            // Get the connection type for the port property
            String strPortInterfaceName =
                (String)entry.getPropertyValue("PortInterfaceName");
            // Get the connection name for the port property
            String strPortName = (String)entry.getPropertyValue("PortName");
            // Get the device category from the JposEntry
            String strDeviceCategory =
                (String)entry.getPropertyValue("deviceCategory");
            // Get the device name from the JposEntry
            String strLDName = entry.getLogicalName();

            // if the device category and connection type are valid add them
            // to the TreePath else tag as not supported add the device
            if (isValidInterface(strPortInterfaceName)
                    && isValidDevice(strDeviceCategory)) {
                // Based on the port connection type add them to the Tree
                if(USB.equals(strPortInterfaceName)) {
                    // PortNameType is read only for USB connections.
                    String strPortNameType = (String)
                        entry.getPropertyValue("PortNameType");
                    objTP.addNode(a.getString(strPortInterfaceName),
                                  strPortInterfaceName + ".png");
                    // Add different tree nodes based on the port name type
                    if(ZERO.equals(strPortNameType)) {
                        // get the string name for Physical device property.
                        String physicalDevice = (String)
                            entry.getPropertyValue("PhysicalDevice");
                        // Type 0 shows the PhysicalDevice property instead of PortName.
                        objTP.addNode(a.getString("PORT_NAME_TYPE_0"), "USB.png");
                        objTP.addNode(physicalDevice, "USB.png");
                    } else if(ONE.equals(strPortNameType)) {
                        objTP.addNode(a.getString("PORT_NAME_TYPE_1"), "USB.png");
                        objTP.addNode(strPortName, "USB.png");
                    } else if(TWO.equals(strPortNameType)) {
                        objTP.addNode(a.getString("PORT_NAME_TYPE_2"), "USB.png");
                        objTP.addNode(strPortName, "USB.png");
                    } else {
                        // Any other value, including null, adds no port-name node. That path has
                        // four nodes (port, USB, type label, logical name) instead of five.
                        objTP.addNode(a.getString("PORT_NAME_TYPE_4"), "USB.png");
                    }
                } else if(ETHERNET.equals(strPortInterfaceName)) {
                    // The labels WiredNetwork and WirelessNetwork match row 1 of m_aastrPriority,
                    // which lists them under those keys rather than Ethernet and Wireless.
                    objTP.addNode(a.getString("WiredNetwork"), "WiredNetwork.png");
                    objTP.addNode(strPortName, "WiredNetwork.png");
                } else if (WIRELESS.equals(strPortInterfaceName)) {
                    objTP.addNode(a.getString("WirelessNetwork"), "WirelessNetwork.png");
                    objTP.addNode(strPortName, "WirelessNetwork.png");
                } else if (KEYBOARD.equals(strPortInterfaceName)) {
                    // Keyboard connections have no port-name level.
                    objTP.addNode(a.getString(strPortInterfaceName), strPortInterfaceName + ".png");
                } else {
                    // Only Serial reaches here, since isValidInterface accepts just the five names
                    // in astrInterfaces.
                    objTP.addNode(a.getString(strPortInterfaceName), strPortInterfaceName + ".png");
                    objTP.addNode(strPortName, strPortInterfaceName + ".png");
                }
                objTP.addNode(strLDName, strDeviceCategory + ".png");
            } else {
                // The interface node holds the raw property value, unlocalized, so it never
                // matches a row 1 priority entry.
                objTP.addNode(strPortInterfaceName, "None.png");
                objTP.addNode(a.getString("NotSupported"), "None.png");
                objTP.addNode(strLDName, "None.png");
            }
        } catch (SetupPOSException objEx) {
            // A failed lookup is logged and the partly built path is returned.
            Log.warn(objEx);
        } finally {
            a.release();
        }

        // return the TreePath for the given JposEntry
        return objTP;
    }
}
