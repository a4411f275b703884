/*
 * Reconciles JavaPOS entries flagged with RP1EPurasSupport=TRUE against the port list held by
 * PCSConfig, and lists the serial devices PCS knows. ePurasPortUpdate groups the flagged entries
 * so that each distinct port setting has one owner and any number of sharers. It then turns PCS
 * ports into EPurasPort records, reuses, deletes or adds PCS ports for the owners, writes the PCS
 * port name into each owner's LogicalPortName and copies it to the sharers. An entry lacking
 * RP1EPurasSupport is only reconciled after addEPurasSetting has flagged it. ePurasGetSerialPorts
 * keeps its result in a static list shared by all instances.
 */
package com.valvanix.pos.SetupPOS.port;

import com.valvanix.pos.SetupPOS.util.Log;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import jpos.config.JposEntry;

/**
 * Holds no instance state; the only shared state is the static serial-port cache, and the methods
 * that read PCS each create their own PCSConfig.
 */
public class JposPortConfig {
    /**
     * Cache shared across all JposPortConfig instances; it is null until the first call to
     * ePurasGetSerialPorts, and that method hands this list object itself to callers.
     */
    protected static ArrayList m_listSerialPorts = null;

    /**
     * Returns device names of PCS serial ports, reading PCS only when the cache is null or empty;
     * a non-empty result is reused on every later call, so ports PCS gains afterwards are not
     * seen.
     */
    public ArrayList ePurasGetSerialPorts() {
        // An empty cached list does not count as a result, so a call that found nothing or failed
        // is retried on the next call.
        if ( m_listSerialPorts != null && m_listSerialPorts.isEmpty() == false ) {
            return m_listSerialPorts;
        }

        if ( m_listSerialPorts == null ) {
            m_listSerialPorts = new ArrayList();
        }

        // PCS names come back as one string with each name followed by a NUL character; each name
        // is then queried for its type and device name.
        try {
            String strLPTNames, strPortNames;
            PCSConfig pcsConfig = new PCSConfig();
            strLPTNames = pcsConfig.enumPortName();
            // String.split drops trailing empty pieces but keeps an empty first piece, so an empty
            // enumeration yields one empty name, which the check below skips.
            String[] array = strLPTNames.split("\0");

            for ( int i = 0; i < array.length; i++ ) {
                if ( array[i].equals("") ) continue;
                int iPortType = pcsConfig.getPortConfigNumber(array[i], PCSConfig.CONFIG_PARAM_PORT_TYPE);
                if (iPortType == PCSConfig.CONFIG_PARAM_PORT_SERIAL ) {
                    strPortNames = pcsConfig.getPortConfigString(array[i], PCSConfig.CONFIG_PARAM_NAME);
                    // Only names beginning with COM or /dev/ttyS are kept, and a device already
                    // listed is not added again, e.g. two PCS ports both named COM1 give one
                    // entry.
                    if ( ( strPortNames.startsWith("COM") || strPortNames.startsWith("/dev/ttyS") ) && m_listSerialPorts.contains(strPortNames) == false) {
                        m_listSerialPorts.add(strPortNames);
                    }
                }
            }
        } catch (PCSConfigException e) {
            // A PCS error while reading leaves an empty list, so callers get an empty result
            // rather than a partial one, and the next call tries again.
            m_listSerialPorts.clear();
        }
        return m_listSerialPorts;
    }

    /**
     * Returns true once PCS ports and LogicalPortName values have been brought in line with the
     * flagged entries, false when no entry is flagged or any exception occurs; PCS changes made
     * before an exception stay in place. The Enumeration is consumed here.
     */
    public boolean ePurasPortUpdate(Enumeration<JposEntry> jposEntries) {

        boolean bUpdated = false;
        // Every entry is copied here, but only the flagged entries in the next lists take part in
        // matching.
        ArrayList listJposEntries = new ArrayList(); // Collection of all jpos entries.
        ArrayList listurasJposEntries = new ArrayList();          // ePuras jpos entries.
        // Starts as a copy of the flagged entries; the grouping loop removes each entry once it is
        // classified as owner or sharer.
        ArrayList listEPurasRemain = new ArrayList();   // ePuras Jpos entries Remainder.
        ArrayList listPcsPortProperties = new ArrayList();   // PCS ports converted to EPurasPort.
        Vector listPortNameList = new Vector();

        // PCS ports scheduled for deletion, each added at most once.
        ArrayList listDeletePortProperties = new ArrayList();
        ArrayList listReusedPortProperties = new ArrayList(); // PCS ports kept by an owner.
        ArrayList listEqualsEPurasJposEntries = new ArrayList(); // ePuras entries that own their port setting.
        ArrayList listEqualsIgnoreJostEntries = new ArrayList(); // ePuras entries sharing the port setting of another entry.
        // Owners that need a new PCS port written by the addition pass.
        ArrayList listurasJposEntriesTemp = new ArrayList();


        try {
            while (jposEntries.hasMoreElements()) {  // Traverse Jpos entries.
                JposEntry jposEntry = jposEntries.nextElement();

                listJposEntries.add(jposEntry);       // Copy jpos entry.
                // Only entries whose flag value is exactly the string TRUE are reconciled; a value
                // such as true or FALSE leaves the entry out.
                if ( jposEntry.hasPropertyWithName("RP1EPurasSupport") && ((String) jposEntry.getPropertyValue("RP1EPurasSupport")).equals("TRUE")) {  // support ICOS ePuras.
                    listurasJposEntries.add(jposEntry);
                    listEPurasRemain.add(jposEntry);
                }
            }

            // Groups flagged entries: when an entry meets itself in the remainder list it becomes
            // an owner, and every later remainder entry with the same port setting becomes its
            // sharer, so each setting ends with one owner. Example: A and B both serial COM1 with
            // equal parameters, C on COM2; A owns, B shares A, C owns.
            Iterator<JposEntry> iterMaster = listurasJposEntries.iterator();
            JposEntry comparedJposEntry;
            int nPortTypeMaster, nPortTypeCompare;
            while (iterMaster.hasNext()) { // Jpos entries.
                comparedJposEntry = iterMaster.next();

                Iterator<JposEntry> iterCompare = listEPurasRemain.iterator();

                while (iterCompare.hasNext()) {
                    JposEntry compareJposEntry = iterCompare.next();
                    // Reaching itself in the remainder means the entry was not taken earlier as a
                    // sharer, so it becomes an owner.
                    if ( comparedJposEntry.getLogicalName().equals(compareJposEntry.getLogicalName())) { // 同一エントリを排除。
                        listEqualsEPurasJposEntries.add(compareJposEntry);
                        iterCompare.remove();
                        continue;
                    } else {  // compare port settings
                        // A missing or non-numeric PortType makes parseInt throw, which ends the
                        // whole update through the outer catch with false.
                        nPortTypeMaster = Integer.parseInt((String) comparedJposEntry.getPropertyValue("PortType"));
                        nPortTypeCompare = Integer.parseInt((String) compareJposEntry.getPropertyValue("PortType"));

                        // Ethernet (3) and wireless (5) count as compatible, so a wired and a
                        // wireless entry with the same PortName share one port.
                        if ( nPortTypeMaster == nPortTypeCompare || (nPortTypeMaster == EPurasPort.PORT_ETHERNET && nPortTypeCompare == EPurasPort.PORT_WIRELESS) ||
                                (nPortTypeCompare == EPurasPort.PORT_ETHERNET && nPortTypeMaster == EPurasPort.PORT_WIRELESS)) {
                            switch (nPortTypeMaster) {
                                case EPurasPort.PORT_SERIAL:
                                    // Serial entries share only when the name and all five line
                                    // parameters are equal as values, so "9600" and "09600" count
                                    // as different settings.
                                    if (comparedJposEntry.getPropertyValue("PortName").equals(compareJposEntry.getPropertyValue("PortName")) &&
                                            comparedJposEntry.getPropertyValue("BaudRate").equals(compareJposEntry.getPropertyValue("BaudRate")) &&
                                            comparedJposEntry.getPropertyValue("BitLength").equals(compareJposEntry.getPropertyValue("BitLength")) &&
                                            comparedJposEntry.getPropertyValue("Parity").equals(compareJposEntry.getPropertyValue("Parity")) &&
                                            comparedJposEntry.getPropertyValue("StopBits").equals(compareJposEntry.getPropertyValue("StopBits")) &&
                                            comparedJposEntry.getPropertyValue("FlowType").equals(compareJposEntry.getPropertyValue("FlowType"))) {
                                        listEqualsIgnoreJostEntries.add(compareJposEntry);
                                        iterCompare.remove();
                                    }
                                    break;
                                case EPurasPort.PORT_USB:
                                    if (comparedJposEntry.getPropertyValue("PortName").equals(compareJposEntry.getPropertyValue("PortName"))) {
                                        listEqualsIgnoreJostEntries.add(compareJposEntry);
                                        iterCompare.remove();
                                    }
                                    break;
                                case EPurasPort.PORT_ETHERNET:
                                case EPurasPort.PORT_WIRELESS:
                                    if (comparedJposEntry.getPropertyValue("PortName").equals(compareJposEntry.getPropertyValue("PortName"))) {
                                        listEqualsIgnoreJostEntries.add(compareJposEntry);
                                        iterCompare.remove();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }

            // Empty only when no entry is flagged, because each flagged entry not taken as a
            // sharer becomes an owner when it meets itself.
            if ( listEqualsEPurasJposEntries.isEmpty()) return false;


            // --------------------------------------------------------------------------------
            // Convert the Jpos entry to PCS Setting. And to update depending on the combinaiton.
            // --------------------------------------------------------------------------------
            PCSConfig pcsConfig = new PCSConfig();
            String strLPTNames;
            strLPTNames = pcsConfig.enumPortName();
            // Same NUL-separated port list as in ePurasGetSerialPorts, read fresh rather than from
            // the cache.
            String[] arrLPTNames = strLPTNames.split("\0");

            // -----------------------------------------------------------------
            // Convert of PCS settings to a property object.
            // -----------------------------------------------------------------
            EPurasPort ePurasPort = null;

            // Convert PCSlogport to EPurasport. need take PCS config enum.
            for (int i = 0; i < arrLPTNames.length; i++) {
                if (arrLPTNames[i].equals("") == false) {
                    ePurasPort = null;
                    // PCS type numbers differ from the JPOS ones in EPurasPort, e.g. PCS serial is
                    // 1 while PORT_SERIAL is 0, so this switch translates them; parallel and
                    // unknown PCS ports are skipped.
                    switch (pcsConfig.getPortConfigNumber(arrLPTNames[i], PCSConfig.CONFIG_PARAM_PORT_TYPE)) {
                        case PCSConfig.CONFIG_PARAM_PORT_SERIAL:
                            ePurasPort = new EPurasPort(EPurasPort.PORT_SERIAL);
                            ePurasPort.m_SerialPortName = pcsConfig.getPortConfigString(arrLPTNames[i], PCSConfig.CONFIG_PARAM_NAME);

                            // Serial settings are read as PCS numbers so they can be compared with
                            // the parsed entry values below.
                            ePurasPort.m_iBaudRate = pcsConfig.getPortConfigNumber(arrLPTNames[i], PCSConfig.CONFIG_PARAM_BAUDRATE);
                            ePurasPort.m_iBitLength = pcsConfig.getPortConfigNumber(arrLPTNames[i], PCSConfig.CONFIG_PARAM_DATABIT);
                            ePurasPort.m_iStopBits = pcsConfig.getPortConfigNumber(arrLPTNames[i], PCSConfig.CONFIG_PARAM_STOPBITS);
                            ePurasPort.m_iParity = pcsConfig.getPortConfigNumber(arrLPTNames[i], PCSConfig.CONFIG_PARAM_PARITY);
                            ePurasPort.m_iFlowType = pcsConfig.getPortConfigNumber(arrLPTNames[i], PCSConfig.CONFIG_PARAM_HANDSHAKE);
                            ePurasPort.m_iFlowTypeDM = pcsConfig.getPortConfigNumber(arrLPTNames[i], PCSConfig.CONFIG_PARAM_HANDSHAKE_DM);
                            break;
                        case PCSConfig.CONFIG_PARAM_PORT_USB:
                            ePurasPort = new EPurasPort(EPurasPort.PORT_USB);
                            ePurasPort.m_ModelName = pcsConfig.getPortConfigString(arrLPTNames[i], PCSConfig.CONFIG_PARAM_MODEL_NAME);
                            break;
                        case PCSConfig.CONFIG_PARAM_PORT_ETHERNET:
                            ePurasPort = new EPurasPort(EPurasPort.PORT_ETHERNET);
                            ePurasPort.m_NetPortName = pcsConfig.getPortConfigString(arrLPTNames[i], PCSConfig.CONFIG_PARAM_NAME);
                            break;
                        default:
                            break;
                    }

                    // The PCS port name becomes the logical port name an owner is given when it
                    // matches this port.
                    if (ePurasPort != null) {
                        ePurasPort.m_LogicalPortName = arrLPTNames[i];
                        listPcsPortProperties.add(ePurasPort);
                        listPortNameList.add(ePurasPort.m_LogicalPortName);
                    }
                }
            }

            // --------------------------------------------------------------------------------
            // Update of PCS Settings. And to update depending on the combinaiton.
            // And set the LogicalPortName of ePurasJposEntries based on matching combinations.
            // --------------------------------------------------------------------------------

            // Set up PCSlogport and EpurasJposEntry combinations to match all settings.
            if (listPcsPortProperties.isEmpty() == false) {
                // For each owner, finds a PCS port of its kind with the same device name; exact
                // settings reuse the port, otherwise the owner goes to the addition list.
                iterMaster = listEqualsEPurasJposEntries.iterator();
                while (iterMaster.hasNext()) {
                    JposEntry jposEntryTemp = iterMaster.next();
                    boolean bHasLogicalName = false;
                    nPortTypeMaster = Integer.parseInt((String) jposEntryTemp.getPropertyValue("PortType"));

                    Iterator iterPcsPortTypes = listPcsPortProperties.iterator();
                    switch (nPortTypeMaster) {
                        case EPurasPort.PORT_SERIAL: {  // Compare the serial parameters with the PCS setting.
                            EPurasPort ePurasCheck = null; // Tempolary object.

                            while (iterPcsPortTypes.hasNext()) {
                                ePurasCheck = (EPurasPort) iterPcsPortTypes.next();

                                // The first PCS serial port with the owner's device name decides
                                // the outcome; later ports with that name are not checked, because
                                // of the break below.
                                if (ePurasCheck.m_PortType == EPurasPort.PORT_SERIAL &&
                                        ePurasCheck.m_SerialPortName.equals((String) jposEntryTemp.getPropertyValue("PortName"))) {
                                    bHasLogicalName = true;
                                    // PCS must hold the owner's rate, data bits, parity and
                                    // converted stop bits plus DTR handshake and a DM value of 1,
                                    // the fixed values the addition pass writes, so a port written
                                    // by an earlier run is found equal on the next one.
                                    if (ePurasCheck.m_iBaudRate == Integer.parseInt((String) jposEntryTemp.getPropertyValue("BaudRate")) &&
                                            ePurasCheck.m_iBitLength == Integer.parseInt((String) jposEntryTemp.getPropertyValue("BitLength")) &&
                                            ePurasCheck.m_iParity == Integer.parseInt((String) jposEntryTemp.getPropertyValue("Parity")) &&
                                            ePurasCheck.m_iStopBits == convertStopJPOStoPCS(Integer.parseInt((String) jposEntryTemp.getPropertyValue("StopBits"))) &&
                                            ePurasCheck.m_iFlowType == PCSConfig.CONFIG_PARAM_HANDSHAKE_DTR &&
                                            ePurasCheck.m_iFlowTypeDM == 1) {
                                        // totally equal. set up logicalportname.
                                        jposEntryTemp.modifyPropertyValue("LogicalPortName", ePurasCheck.m_LogicalPortName);
                                        // Marking the port reused and taking it off the delete
                                        // list lets a later owner keep a port an earlier owner
                                        // scheduled. Example: A wants COM1 at 9600 and B COM1 at
                                        // 19200, PCS has COM1 at 19200; A schedules deletion, B
                                        // reuses it, so only A gets a new port.
                                        listReusedPortProperties.add(ePurasCheck);
                                        listDeletePortProperties.remove(ePurasCheck);
                                    } else {
                                        // Same device name but different settings: the old PCS
                                        // port is deleted once, unless another owner reuses it,
                                        // and a new one added for this entry, rather than
                                        // editing the port in place.
                                        if (listReusedPortProperties.contains(ePurasCheck) == false &&
                                                listDeletePortProperties.contains(ePurasCheck) == false) {
                                            listDeletePortProperties.add(ePurasCheck);
                                        }
                                        // bHasLogicalName is already true here, so the check after
                                        // the switch does not add this owner twice.
                                        listurasJposEntriesTemp.add(jposEntryTemp);
                                    }
                                    break;  // finish partial match.
                                }
                            }
                            break;
                        }
                        // USB ports match on the PCS model name against the entry's PortName, with
                        // no further settings compared.
                        case EPurasPort.PORT_USB:
                            while (iterPcsPortTypes.hasNext()) {
                                EPurasPort ePurasCheck = (EPurasPort) iterPcsPortTypes.next();
                                if (ePurasCheck.m_PortType == EPurasPort.PORT_USB &&
                                ePurasCheck.m_ModelName.equals((String) jposEntryTemp.getPropertyValue("PortName"))) {
                                    bHasLogicalName = true;
                                    jposEntryTemp.modifyPropertyValue("LogicalPortName", ePurasCheck.m_LogicalPortName);
                                    break;  // finish partial match.
                                }
                            }
                            break;
                        // Wireless owners match only PCS Ethernet ports, since the PCS types read
                        // above have no wireless kind and the addition pass writes them as
                        // Ethernet.
                        case EPurasPort.PORT_ETHERNET:
                        case EPurasPort.PORT_WIRELESS: {
                            while (iterPcsPortTypes.hasNext()) {
                                EPurasPort ePurasCheck = (EPurasPort) iterPcsPortTypes.next();
                                if (ePurasCheck.m_PortType == EPurasPort.PORT_ETHERNET &&
                                ePurasCheck.m_NetPortName.equals((String) jposEntryTemp.getPropertyValue("PortName"))) {
                                    bHasLogicalName = true;
                                    jposEntryTemp.modifyPropertyValue("LogicalPortName", ePurasCheck.m_LogicalPortName);
                                    break;  // finish partial match.
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }

                    // Owners with no PCS port of the same device name also need a new port.
                    if (bHasLogicalName == false) {  // no match itself combination. need write new ICOSPort.
                        listurasJposEntriesTemp.add(jposEntryTemp);
                    }
                }
            } else { // Need to fill all the combinations.
                // With no usable PCS port every owner gets a new one.
                listurasJposEntriesTemp.addAll(listEqualsEPurasJposEntries);
            }


            // --------------------------------------------------------------------------------
            // Conversion Jpos entry to PCS setting depending on the combinaiton.
            // If the setting does not exists, and additional setting in PCS.
            // And suite LogicalPortName matching combination if not, Update the LogicalPortName.
            // --------------------------------------------------------------------------------

            // Port Delete
            if (listDeletePortProperties.isEmpty() == false) {
                // Deletions run before additions, so a serial device with changed settings does
                // not end up with both its old and new PCS port.
                Iterator iterRemovePortName = listDeletePortProperties.iterator();

                while (iterRemovePortName.hasNext()) {
                    EPurasPort ePurasRemovePort = (EPurasPort) iterRemovePortName.next();
                    // PCS delete
                    pcsConfig.deletePort(ePurasRemovePort.m_LogicalPortName);
                }
            }

            // Port Addition
            if (listurasJposEntriesTemp.isEmpty() == false) {
                Iterator iterJposEntryTemp = listurasJposEntriesTemp.iterator();
                while (iterJposEntryTemp.hasNext()) { // pcs Port change.
                    JposEntry jposEntryTemp = (JposEntry) iterJposEntryTemp.next();
                    nPortTypeMaster = Integer.parseInt((String) jposEntryTemp.getPropertyValue("PortType"));

                    String strPortName = "";

                    switch (nPortTypeMaster) {
                        case EPurasPort.PORT_SERIAL:
                            // addPort returns the name of the new PCS port, which keys every
                            // following setting call and becomes the owner's LogicalPortName.
                            strPortName = pcsConfig.addPort();
                            pcsConfig.setPortConfigNumber(strPortName, PCSConfig.CONFIG_PARAM_PORT_TYPE, PCSConfig.CONFIG_PARAM_PORT_SERIAL);
                            // Each new port gets device type TM, whatever the entry's device
                            // category.
                            pcsConfig.setPortConfigNumber(strPortName, PCSConfig.CONFIG_PARAM_DEVICE_TYPE, PCSConfig.CONFIG_PARAM_DEVICE_TYPE_TM);

                            pcsConfig.setPortConfigString(strPortName, PCSConfig.CONFIG_PARAM_NAME, (String) jposEntryTemp.getPropertyValue("PortName"));
                            pcsConfig.setPortConfigNumber(strPortName, PCSConfig.CONFIG_PARAM_BAUDRATE, Integer.parseInt((String) jposEntryTemp.getPropertyValue("BaudRate")));
                            pcsConfig.setPortConfigNumber(strPortName, PCSConfig.CONFIG_PARAM_DATABIT, Integer.parseInt((String) jposEntryTemp.getPropertyValue("BitLength")));
                            pcsConfig.setPortConfigNumber(strPortName, PCSConfig.CONFIG_PARAM_PARITY, Integer.parseInt((String) jposEntryTemp.getPropertyValue("Parity")));
                            // Stop bits go through convertStopJPOStoPCS, matching the comparison
                            // in the reuse check.
                            pcsConfig.setPortConfigNumber(strPortName, PCSConfig.CONFIG_PARAM_STOPBITS, convertStopJPOStoPCS(Integer.parseInt((String) jposEntryTemp.getPropertyValue("StopBits"))));
                            // flow type DTR
                            pcsConfig.setPortConfigNumber(strPortName, PCSConfig.CONFIG_PARAM_HANDSHAKE, PCSConfig.CONFIG_PARAM_HANDSHAKE_DTR);
                            // Handshake DTR with DM 1 is written for every new serial port
                            // whatever the entry's FlowType, which is what lets the reuse check
                            // accept it later.
                            pcsConfig.setPortConfigNumber(strPortName, PCSConfig.CONFIG_PARAM_HANDSHAKE_DM, 1);
                            jposEntryTemp.modifyPropertyValue("LogicalPortName", strPortName);  // push logical name.
                            break;
                        case EPurasPort.PORT_USB:
                            strPortName = pcsConfig.addPort();
                            pcsConfig.setPortConfigNumber(strPortName, PCSConfig.CONFIG_PARAM_PORT_TYPE, PCSConfig.CONFIG_PARAM_PORT_USB);
                            pcsConfig.setPortConfigNumber(strPortName, PCSConfig.CONFIG_PARAM_DEVICE_TYPE, PCSConfig.CONFIG_PARAM_DEVICE_TYPE_TM);

                            pcsConfig.setPortConfigString(strPortName, PCSConfig.CONFIG_PARAM_MODEL_NAME, (String) jposEntryTemp.getPropertyValue("PortName"));
                            // USB entries must carry a numeric DeviceID, otherwise parseInt throws
                            // and the update returns false.
                            pcsConfig.setPortConfigNumber(strPortName, PCSConfig.CONFIG_PARAM_DEVICE_ID, Integer.parseInt((String) jposEntryTemp.getPropertyValue("DeviceID")));
                            jposEntryTemp.modifyPropertyValue("LogicalPortName", strPortName);   // push logical name.
                            break;
                        case EPurasPort.PORT_ETHERNET:
                        case EPurasPort.PORT_WIRELESS:
                            strPortName = pcsConfig.addPort();
                            // Wireless entries are stored as PCS Ethernet ports.
                            pcsConfig.setPortConfigNumber(strPortName, PCSConfig.CONFIG_PARAM_PORT_TYPE, PCSConfig.CONFIG_PARAM_PORT_ETHERNET);
                            pcsConfig.setPortConfigNumber(strPortName, PCSConfig.CONFIG_PARAM_DEVICE_TYPE, PCSConfig.CONFIG_PARAM_DEVICE_TYPE_TM);

                            pcsConfig.setPortConfigString(strPortName, PCSConfig.CONFIG_PARAM_NAME, (String) jposEntryTemp.getPropertyValue("PortName"));
                            jposEntryTemp.modifyPropertyValue("LogicalPortName", strPortName);  // push logical name.
                            break;
                        default:
                            // continue skips to the next owner; an owner of unknown port type gets
                            // no PCS port and its LogicalPortName is left as it was.
                            continue;
                    }
                }
            }

            // Copy the LogicalPortName to the entries that share the same port setting.
            Iterator iterEPurasJposEntry = listEqualsEPurasJposEntries.iterator();
            // Runs after reuse and addition so each owner's LogicalPortName is final before it is
            // copied to sharers, using the same type and setting tests as the grouping loop.
            while (iterEPurasJposEntry.hasNext()) {
                JposEntry jposEntryTemp = (JposEntry) iterEPurasJposEntry.next();
                boolean bHasLogicalName = false;

                if (listEqualsIgnoreJostEntries.isEmpty() == false) {
                    Iterator iterSharedEntries = listEqualsIgnoreJostEntries.iterator();

                    while (iterSharedEntries.hasNext()) {
                        JposEntry sharedJposEntry = (JposEntry) iterSharedEntries.next();

                        nPortTypeMaster = Integer.parseInt((String) jposEntryTemp.getPropertyValue("PortType"));
                        nPortTypeCompare = Integer.parseInt((String) sharedJposEntry.getPropertyValue("PortType"));

                        if ( nPortTypeMaster == nPortTypeCompare || (nPortTypeMaster == EPurasPort.PORT_ETHERNET && nPortTypeCompare == EPurasPort.PORT_WIRELESS) ||
                                (nPortTypeCompare == EPurasPort.PORT_ETHERNET && nPortTypeMaster == EPurasPort.PORT_WIRELESS)) {

                            switch (nPortTypeMaster) {
                                case EPurasPort.PORT_SERIAL:
                                    if (jposEntryTemp.getPropertyValue("PortName").equals(sharedJposEntry.getPropertyValue("PortName")) &&
                                            jposEntryTemp.getPropertyValue("BaudRate").equals(sharedJposEntry.getPropertyValue("BaudRate")) &&
                                            jposEntryTemp.getPropertyValue("BitLength").equals(sharedJposEntry.getPropertyValue("BitLength")) &&
                                            jposEntryTemp.getPropertyValue("Parity").equals(sharedJposEntry.getPropertyValue("Parity")) &&
                                            jposEntryTemp.getPropertyValue("StopBits").equals(sharedJposEntry.getPropertyValue("StopBits")) &&
                                            jposEntryTemp.getPropertyValue("FlowType").equals(sharedJposEntry.getPropertyValue("FlowType"))) {  // partial match property.
                                        sharedJposEntry.modifyPropertyValue("LogicalPortName", (String) jposEntryTemp.getPropertyValue("LogicalPortName"));
                                        bHasLogicalName = true;
                                    }

                                    break;
                                case EPurasPort.PORT_USB:
                                    if (jposEntryTemp.getPropertyValue("PortName").equals(sharedJposEntry.getPropertyValue("PortName"))) {
                                        sharedJposEntry.modifyPropertyValue("LogicalPortName", (String) jposEntryTemp.getPropertyValue("LogicalPortName"));
                                        bHasLogicalName = true;
                                    }
                                    break;
                                case EPurasPort.PORT_ETHERNET:
                                case EPurasPort.PORT_WIRELESS:
                                    if (jposEntryTemp.getPropertyValue("PortName").equals(sharedJposEntry.getPropertyValue("PortName"))) {
                                        sharedJposEntry.modifyPropertyValue("LogicalPortName", (String) jposEntryTemp.getPropertyValue("LogicalPortName"));
                                        bHasLogicalName = true;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }

            // Reached only if every PCS and entry call above succeeded.
            bUpdated = true;
        } catch (Exception e) {
            // Any failure, including PCS errors and malformed numbers, is logged and reported as
            // false.
            Log.warn(e);
            bUpdated = false;
        }

        return bUpdated;
    }

    /**
     * Maps a JPOS stop-bit value to PCS: 0 and 1 give 1, 2 gives 2, and any other value, e.g. 3 or
     * -1, falls back to 1.
     */
    int convertStopJPOStoPCS(int stopBitsJPOS) {
        int stopBitsPCS = 0;
        switch (stopBitsJPOS) {
            case 0:
                stopBitsPCS = 1;
                break;
            case 1:
                stopBitsPCS = 1;
                break;
            case 2:
                stopBitsPCS = 2;
                break;
            default:
                stopBitsPCS = 1; // out of range
                break;
        }
        return stopBitsPCS;
    }

    /**
     * Flags every entry that lacks RP1EPurasSupport so ePurasPortUpdate will reconcile it, with an
     * empty LogicalPortName for that method to fill in; entries that already have the property,
     * whatever its value, are left alone.
     */
    public void addEPurasSetting(Enumeration<JposEntry> jposEntries) {
        while (jposEntries.hasMoreElements()) {
            JposEntry jposEntry = jposEntries.nextElement();

            if (jposEntry.hasPropertyWithName("RP1EPurasSupport") == false) { // non support ICOS ePuras.
                jposEntry.addProperty("RP1EPurasSupport", "TRUE");
                jposEntry.addProperty("LogicalPortInterfaceName", "EPuras"); // interface name
                jposEntry.addProperty("LogicalPortName", "");                 // LogicalPortName

                // The deviceCategory value is compared exactly with LineDisplay; DeviceType
                // becomes "2" for it and "1" for every other category.
                if (jposEntry.getPropertyValue("deviceCategory").equals(EPurasPort.EPURAS_LINEDISPLAY)) {
                    jposEntry.addProperty("DeviceType", Integer.toString(EPurasPort.PCS_PARAM_LINEDISPLAY));
                } else {
                    jposEntry.addProperty("DeviceType", Integer.toString(EPurasPort.PCS_PARAM_POSPRINTER));
                }
            }
        }
    }


    /**
     * Holds one PCS port translated into the same terms as the JPOS entries so the update method
     * can compare them; only the fields for its port type are filled.
     */
    private class EPurasPort {
		public static final String EPURAS_LINEDISPLAY = "LineDisplay";
		
        /**
         * Values of the JPOS PortType property, distinct from PCSConfig port type numbers.
         */
        public static final int PORT_SERIAL = 0;
        public static final int PORT_PARALLEL = 1;
        public static final int PORT_USB = 2;
        public static final int PORT_ETHERNET = 3;
        public static final int PORT_WIRELESS = 5;

        // PCS Parameter
        public static final int PCS_PARAM_NONE = 0;
        /**
         * Written as the DeviceType property by addEPurasSetting.
         */
        public static final int PCS_PARAM_POSPRINTER = 1;
        public static final int PCS_PARAM_LINEDISPLAY = 2;
        public static final int PCS_PARAM_CASHDRAWER = 3;
        public static final int PCS_PARAM_ELECTRONICJOURNAL = 4;
        public static final int PCS_PARAM_MICR = 5;
        public static final int PCS_PARAM_CHECKSCANNER = 6;

        public EPurasPort() {
            super();
        }

        /**
         * -1 marks no type; the int constructor sets one of the PORT constants.
         */
        public int m_PortType = -1;
        public String m_SerialPortName;
        public int m_iBaudRate;
        public int m_iBitLength; // CONFIG_PARAM_DATABIT
        public int m_iParity; // CONFIG_PARAM_PARITY
        public int m_iStopBits;
        /**
         * Holds the PCS handshake number, compared against CONFIG_PARAM_HANDSHAKE_DTR.
         */
        public int m_iFlowType; // flow type DTR
        public int m_iFlowTypeDM; // flow type Dm setting
        public String m_ModelName;
        public String m_NetPortName;

        /**
         * PCS port name, the value copied into an entry's LogicalPortName.
         */
        public String m_LogicalPortName;

        public EPurasPort(int porttype) {
            m_PortType = porttype;
        }

        public EPurasPort(String logicalname) {
            m_LogicalPortName = logicalname;
        }
    }
}
