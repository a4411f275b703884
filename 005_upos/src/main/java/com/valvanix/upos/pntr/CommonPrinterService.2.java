package com.valvanix.upos.pntr;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.PortControlFactory;
import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.upos.BaseGetConfirmState;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.firm.BaseFirmEventListener;
import com.valvanix.upos.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.pntr.cmd.BasePageMode;
import com.valvanix.upos.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.pntr.image.BaseSetBitmap;
import com.valvanix.upos.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.pntr.io.BaseAccessToService;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.pntr.prop.BaseStationSetting;
import com.valvanix.upos.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.pntr.state.StateListener;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.CommHelper;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;
import com.valvanix.uposcommon.util.XML.XMLParserException;

import jpos.JposException;
import jpos.services.POSPrinterService111;

/**
 * Abstract base for the POS printer services. It reads implementation class names from the XML
 * device info into these fields and builds the port, property and page-mode objects from them.
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService111, BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState {
    protected XMLParser m_objXMLParser = null;
    protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;
    protected PortInitStruct m_objPortInitStruct = null;
    protected BasePortControl m_objPort = null;
    protected BasePrinterSetting m_objDeviceSetting = null;
    protected BasePrinterSetting m_objPrinterSetting = null;
    /**
     * Five station-setting slots; deletePropInstance clears them all.
     */
    protected BaseStationSetting[] m_aobjStationSetting = {null, null, null, null, null};
    /**
     * Per-station arrays are indexed 0 receipt, 1 slip, 2 journal, matching the Rec, Slp and Jrn
     * keys read in getCommandClassName.
     */
    protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};
    protected DeviceCapabilityStruct m_objCapStruct = null;
    protected BasePageMode[] m_aobjPageMode = {null, null, null};
    protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
    protected BaseSetBitmap[] m_aobjSetBitmap = {null, null, null};
    /**
     * Stays -1 unless set elsewhere; passed only to the slip page-mode instance.
     */
    protected int m_iSlipEmphasis = -1;
    protected boolean m_bCapFirmwareSupport = false;
    protected boolean m_bXmlSupportStats = false;
    protected int m_iXmlJposCompatible = 0;
    protected int m_iXmlOutputErrorOption = 0;
    /**
     * 2 selects the end-print classes in getIOClassName; any other value selects the transmit
     * classes.
     */
    protected int m_iXmlOutputCompleteType = 2;
    protected String m_strXmlResAnalyzeClass = null;
    protected String m_strXmlOutputClass = null;
    protected String m_strXmlAsyncThreadClass = null;
    protected String m_strXmlExceptionClass = null;
    protected String m_strXmlInitClass = null;
    protected String m_strXmlCmdSetClass = null;
    protected String m_strXmlNormalClass = null;
    protected String m_strXmlTransClass = null;
    protected String m_strXmlRotateClass = null;
    protected String m_strXmlPageModeClass = null;
    protected String[] m_astrXmlCmdSetClass = {null, null, null};
    protected String[] m_astrXmlNormalClass = {null, null, null};
    protected String[] m_astrXmlTransClass = {null, null, null};
    protected String[] m_astrXmlRotateClass = {null, null, null};
    protected String[] m_astrXmlPageModeClass = {null, null, null};
    protected String m_strXmlStatisticsClass = null;
    protected String m_strXmlFirmwareClass = null;
    protected String m_strXmlResAnalyzeClassAssem = null;
    protected String m_strXmlOutputClassAssem = null;
    protected String m_strXmlAsyncThreadClassAssem = null;
    protected String m_strXmlExceptionClassAssem = null;
    protected String m_strXmlInitClassAssem = null;
    protected String m_strXmlCmdSetClassAssem = null;
    protected String m_strXmlNormalClassAssem = null;
    protected String m_strXmlTransClassAssem = null;
    protected String m_strXmlRotateClassAssem = null;
    protected String m_strXmlPageModeClassAssem = null;
    protected String[] m_astrXmlCmdSetClassAssem = {null, null, null};
    protected String[] m_astrXmlNormalClassAssem = {null, null, null};
    protected String[] m_astrXmlTransClassAssem = {null, null, null};
    protected String[] m_astrXmlRotateClassAssem = {null, null, null};
    protected String[] m_astrXmlPageModeClassAssem = {null, null, null};
    protected String m_strXmlStatisticsClassAssem = null;
    protected String m_strXmlFirmwareClassAssem = null;

    /**
     * Reads the response-analyzer, output, async-thread and exception-creator names, then creates
     * the exception creator. m_objXMLDeviceInfo must already be set.
     */
    protected void getIOClassName() throws JposException {
        try {
            this.m_strXmlResAnalyzeClass = this.m_objXMLDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");
            this.m_strXmlResAnalyzeClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");
            // Complete type 2, the default, selects the end-print output and thread classes. Any
            // other value selects the transmit pair.
            if (this.m_iXmlOutputCompleteType == 2) {
                this.m_strXmlOutputClass = this.m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintOutput");
                this.m_strXmlOutputClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintOutputAssem");
                this.m_strXmlAsyncThreadClass = this.m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintAsyncThread");
                this.m_strXmlAsyncThreadClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintAsyncThreadAssem");
            } else {
                this.m_strXmlOutputClass = this.m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitOutput");
                this.m_strXmlOutputClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitOutputAssem");
                this.m_strXmlAsyncThreadClass = this.m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitAsyncThread");
                this.m_strXmlAsyncThreadClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitAsyncThreadAssem");
            }
            this.m_strXmlExceptionClass = null;
            // Two flags choose one of four exception-creator keys. JPOS-compatible 0 picks the
            // Upos keys, and error option 0 picks the plain key over the Option one.
            if (this.m_iXmlJposCompatible == 0) {
                if (this.m_iXmlOutputErrorOption == 0) {
                    this.m_strXmlExceptionClass = this.m_objXMLDeviceInfo.getValue("PrinterCommon", "UposException");
                    this.m_strXmlExceptionClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionAssem");
                } else {
                    this.m_strXmlExceptionClass = this.m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionOption");
                    this.m_strXmlExceptionClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionOptionAssem");
                }
            } else if (this.m_iXmlOutputErrorOption == 0) {
                this.m_strXmlExceptionClass = this.m_objXMLDeviceInfo.getValue("PrinterCommon", "JposException");
                this.m_strXmlExceptionClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionAssem");
            } else {
                this.m_strXmlExceptionClass = this.m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionOption");
                this.m_strXmlExceptionClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionOptionAssem");
            }
            // Required names: an empty value gives error 104. A null value fails on length() and
            // comes out as error -1 through the generic catch.
            if (this.m_strXmlResAnalyzeClass.length() == 0) {
                throw new JposException(104, "The information is not described in XML.");
            }
            if (this.m_strXmlOutputClass.length() == 0) {
                throw new JposException(104, "The information is not described in XML.");
            }
            if (this.m_strXmlAsyncThreadClass.length() == 0) {
                throw new JposException(104, "The information is not described in XML.");
            }
            if (this.m_strXmlExceptionClass.length() == 0) {
                throw new JposException(104, "The information is not described in XML.");
            }
            // The null test below reads the field, not a local, so a creator left from an earlier
            // call is kept when loading fails. deleteOtherInstance clears it, so the next call
            // after that reloads it.
            try {
                // Only the class name is used to load it; the Assem value is read but not used. A
                // load failure and a failed cast are both swallowed and end in the fallback below.
                this.m_objUPOSExceptionCreator = (BaseUPOSExceptionCreator) Class.forName(this.m_strXmlExceptionClass).newInstance();
            } catch (Exception e) {
            }
            // Fall back to the common creator when the configured class cannot be loaded
            if (this.m_objUPOSExceptionCreator == null) {
                this.m_objUPOSExceptionCreator = new CommonUPOSExceptionCreator();
            }
        } catch (JposException e) {
            throw e;
        } catch (Exception e2) {
            throw new JposException(-1, "getIOClassName", e2);
        }
    }

    protected void getInitClassName() throws JposException {
        try {
            this.m_strXmlInitClass = this.m_objXMLDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");
            this.m_strXmlInitClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterInitialize", "PrinterInitializationAssem");
            if (this.m_strXmlInitClass.length() == 0) {
                throw new JposException(104, "The information is not described in XML.");
            }
        } catch (JposException e) {
            throw e;
        } catch (Exception e2) {
            throw new JposException(-1, "getInitClassName", e2);
        }
    }

    protected void getStateClassName() throws JposException {
    }

    /**
     * Reads one command class set shared by all stations, or failing that, one set per station.
     */
    protected void getCommandClassName() throws JposException {
        try {
            this.m_strXmlCmdSetClass = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "CommandSetter");
            this.m_strXmlNormalClass = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "NormalCommandCreator");
            this.m_strXmlTransClass = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "TransactionCommandCreator");
            this.m_strXmlRotateClass = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RotateCommandCreator");
            this.m_strXmlPageModeClass = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "PageModeCommandCreator");
            // The common set needs only these four names; the page-mode name may be empty. If any
            // of the four is empty, all four are set to null, which sends the code to the
            // per-station reads below.
            if (this.m_strXmlCmdSetClass.length() != 0 && this.m_strXmlNormalClass.length() != 0 && this.m_strXmlTransClass.length() != 0 && this.m_strXmlRotateClass.length() != 0) {
                this.m_strXmlCmdSetClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "CommandSetterAssem");
                this.m_strXmlNormalClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "NormalCommandCreatorAssem");
                this.m_strXmlTransClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "TransactionCommandCreatorAssem");
                this.m_strXmlRotateClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RotateCommandCreatorAssem");
                this.m_strXmlPageModeClassAssem = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "PageModeCommandCreatorAssem");
            } else {
                this.m_strXmlCmdSetClass = null;
                this.m_strXmlNormalClass = null;
                this.m_strXmlTransClass = null;
                this.m_strXmlRotateClass = null;
            }
        } catch (Exception e) {
            throw new JposException(-1, "getCommandClassName All", e);
        }
        // No common command classes: read them per station
        if (this.m_strXmlCmdSetClass == null) {
            try {
                this.m_astrXmlCmdSetClass[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnCommandSetter");
                this.m_astrXmlNormalClass[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnNormalCommandCreator");
                this.m_astrXmlTransClass[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnTransactionCommandCreator");
                this.m_astrXmlRotateClass[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnRotateCommandCreator");
                this.m_astrXmlPageModeClass[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnPageModeCommandCreator");
                // Each station is all-or-nothing over five names, page mode included. One empty
                // name blanks the whole station to "", so a half-configured station is treated as
                // absent.
                if (this.m_astrXmlCmdSetClass[2].length() == 0 || this.m_astrXmlNormalClass[2].length() == 0 || this.m_astrXmlTransClass[2].length() == 0 || this.m_astrXmlRotateClass[2].length() == 0 || this.m_astrXmlPageModeClass[2].length() == 0) {
                    this.m_astrXmlCmdSetClass[2] = "";
                    this.m_astrXmlNormalClass[2] = "";
                    this.m_astrXmlTransClass[2] = "";
                    this.m_astrXmlRotateClass[2] = "";
                    this.m_astrXmlPageModeClass[2] = "";
                }
            } catch (Exception e2) {
                throw new JposException(-1, "getCommandClassName Journal", e2);
            }
            try {
                this.m_astrXmlCmdSetClass[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecCommandSetter");
                this.m_astrXmlNormalClass[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecNormalCommandCreator");
                this.m_astrXmlTransClass[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecTransactionCommandCreator");
                this.m_astrXmlRotateClass[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecRotateCommandCreator");
                this.m_astrXmlPageModeClass[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecPageModeCommandCreator");
                if (this.m_astrXmlCmdSetClass[0].length() == 0 || this.m_astrXmlNormalClass[0].length() == 0 || this.m_astrXmlTransClass[0].length() == 0 || this.m_astrXmlRotateClass[0].length() == 0 || this.m_astrXmlPageModeClass[0].length() == 0) {
                    this.m_astrXmlCmdSetClass[0] = "";
                    this.m_astrXmlNormalClass[0] = "";
                    this.m_astrXmlTransClass[0] = "";
                    this.m_astrXmlRotateClass[0] = "";
                    this.m_astrXmlPageModeClass[0] = "";
                }
            } catch (Exception e3) {
                throw new JposException(-1, "getCommandClassName Receipt", e3);
            }
            try {
                this.m_astrXmlCmdSetClass[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpCommandSetter");
                this.m_astrXmlNormalClass[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpNormalCommandCreator");
                this.m_astrXmlTransClass[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpTransactionCommandCreator");
                this.m_astrXmlRotateClass[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpRotateCommandCreator");
                this.m_astrXmlPageModeClass[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpPageModeCommandCreator");
                if (this.m_astrXmlCmdSetClass[1].length() == 0 || this.m_astrXmlNormalClass[1].length() == 0 || this.m_astrXmlTransClass[1].length() == 0 || this.m_astrXmlRotateClass[1].length() == 0 || this.m_astrXmlPageModeClass[1].length() == 0) {
                    this.m_astrXmlCmdSetClass[1] = "";
                    this.m_astrXmlNormalClass[1] = "";
                    this.m_astrXmlTransClass[1] = "";
                    this.m_astrXmlRotateClass[1] = "";
                    this.m_astrXmlPageModeClass[1] = "";
                }
            } catch (Exception e4) {
                throw new JposException(-1, "getCommandClassName Slip", e4);
            }
            if (this.m_astrXmlCmdSetClass[2] == null && this.m_astrXmlCmdSetClass[0] == null && this.m_astrXmlCmdSetClass[1] == null) {
                throw new JposException(104, "The information is not described in XML.");
            }
            // At least one of journal, receipt or slip must have a complete set; otherwise error
            // 104 is thrown, the same as for the other required names.
            if (this.m_astrXmlCmdSetClass[2].length() == 0 && this.m_astrXmlCmdSetClass[0].length() == 0 && this.m_astrXmlCmdSetClass[1].length() == 0) {
                throw new JposException(104, "The information is not described in XML.");
            }
            // Assem names are optional here. An XMLParserException stops the reads without an
            // error, so the slots already read keep their values and the rest keep what they held
            // before.
            try {
                this.m_astrXmlCmdSetClassAssem[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnCommandSetterAssem");
                this.m_astrXmlNormalClassAssem[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnNormalCommandCreatorAssem");
                this.m_astrXmlTransClassAssem[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnTransactionCommandCreatorAssem");
                this.m_astrXmlRotateClassAssem[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnRotateCommandCreatorAssem");
                this.m_astrXmlPageModeClassAssem[2] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnPageModeCommandCreatorAssem");
                this.m_astrXmlCmdSetClassAssem[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecCommandSetterAssem");
                this.m_astrXmlNormalClassAssem[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecNormalCommandCreatorAssem");
                this.m_astrXmlTransClassAssem[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecTransactionCommandCreatorAssem");
                this.m_astrXmlRotateClassAssem[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecRotateCommandCreatorAssem");
                this.m_astrXmlPageModeClassAssem[0] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "RecPageModeCommandCreatorAssem");
                this.m_astrXmlCmdSetClassAssem[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpCommandSetterAssem");
                this.m_astrXmlNormalClassAssem[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpNormalCommandCreatorAssem");
                this.m_astrXmlTransClassAssem[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpTransactionCommandCreatorAssem");
                this.m_astrXmlRotateClassAssem[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpRotateCommandCreatorAssem");
                this.m_astrXmlPageModeClassAssem[1] = this.m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpPageModeCommandCreatorAssem");
            } catch (XMLParserException e5) {
            }
        }
    }

    protected void getImageClassName() throws JposException {
    }

    protected void getBarCodeClassName() throws JposException {
    }

    protected void getStatisticsClassName() throws JposException {
        try {
            this.m_strXmlStatisticsClass = this.m_objXMLDeviceInfo.getValue("Common", "Statistics");
            this.m_strXmlStatisticsClassAssem = this.m_objXMLDeviceInfo.getValue("Common", "StatisticsAssem");
            if (this.m_strXmlStatisticsClass.length() == 0) {
                throw new JposException(104, "The information is not described in XML.");
            }
        } catch (JposException e) {
            throw e;
        } catch (Exception e2) {
            throw new JposException(-1, "getStatisticsClassName", e2);
        }
    }

    protected void getFirmwareClassName() throws JposException {
        try {
            this.m_strXmlFirmwareClass = this.m_objXMLDeviceInfo.getValue("Common", "Firmware");
            this.m_strXmlFirmwareClassAssem = this.m_objXMLDeviceInfo.getValue("Common", "FirmwareAssem");
        } catch (Exception e) {
            throw new JposException(-1, "getFirmwareClassName", e);
        }
        // Unlike the other readers, an empty name is not an error. It only turns firmware
        // capability off and never turns it on. This check is outside the try, so it is not
        // wrapped like the reads above.
        if (this.m_strXmlFirmwareClass.length() == 0) {
            this.m_bCapFirmwareSupport = false;
        }
    }

    protected void createCommInstance() throws JposException {
        try {
            // m_objEntry supplies the port settings. Any failure while building the struct or the
            // port is reported as error 104 and keeps the cause.
            this.m_objPortInitStruct = CommHelper.getIoStruct(this.m_objEntry);
            this.m_objPort = PortControlFactory.createInstance(this.m_objPortInitStruct);
        } catch (Exception e) {
            throw new JposException(104, "The information is not described in XML.", e);
        }
        // The factory may return no port without throwing; that case is also error 104.
        if (this.m_objPort == null) {
            throw new JposException(104, "Could not create an instance.");
        }
    }

    protected void deleteCommInstance() {
        // The factory release is keyed by the init struct and runs only if a port exists. The
        // fields are cleared either way, so a second call does nothing.
        if (this.m_objPort != null) {
            PortControlFactory.deleteInstance(this.m_objPortInitStruct);
        }
        this.m_objPort = null;
        this.m_objPortInitStruct = null;
    }

    protected abstract void createCommandInstance() throws JposException;

    /**
     * Clears only the capability struct and the command setters; the page-mode and bitmap slots
     * are left as they are.
     */
    protected void deleteCommandInstance() {
        this.m_objCapStruct = null;
        int iSize = this.m_aobjCommandSetter.length;
        for (int i = 0; i < iSize; i++) {
            this.m_aobjCommandSetter[i] = null;
        }
    }

    protected void deletePropInstance() {
        this.m_objPrinterSetting = null;
        this.m_objDeviceSetting = null;
        int iSize = this.m_aobjStationSetting.length;
        for (int i = 0; i < iSize; i++) {
            this.m_aobjStationSetting[i] = null;
        }
        // Reset before the reference is dropped, so the properties object is cleared even if
        // something else still holds it.
        if (this.m_objProperties != null) {
            this.m_objProperties.reset();
        }
        this.m_objProperties = null;
    }

    /**
     * Clearing the exception creator here lets the next getIOClassName load a fresh one.
     */
    protected void deleteOtherInstance() {
        clearInternalCharList();
        this.m_objXMLParser = null;
        this.m_objXMLDeviceInfo = null;
        this.m_objUPOSExceptionCreator = null;
    }

    protected void initializeProperties() {
        // The internal character list is set before any property group is initialized; the
        // stations follow in journal, receipt, slip order.
        setInternalCharList();
        initializeCommonProperties();
        initializeJournalProperties();
        initializeReceiptProperties();
        initializeSlipProperties();
        // The capability flags are copied last, from values set while the class names were read.
        // The firmware and statistics readers must therefore run before this method.
        this.m_objProperties.setCapStatisticsReporting(this.m_bXmlSupportStats);
        this.m_objProperties.setCapUpdateStatistics(this.m_bXmlSupportStats);
        this.m_objProperties.setCapCompareFirmwareVersion(this.m_bCapFirmwareSupport);
        this.m_objProperties.setCapUpdateFirmware(this.m_bCapFirmwareSupport);
    }

    /**
     * iStation must be 0 to 2, since it indexes the three-slot arrays. Nothing is done unless the
     * station reports page-mode capability.
     */
    protected void initializePageModeStation(int iStation) throws JposException {
        // m_objProperties must be a PrinterCommonProperties; any other type fails this cast with a
        // ClassCastException.
        PrinterCommonProperties objPrtCommProp = (PrinterCommonProperties) this.m_objProperties;
        if (objPrtCommProp.getCapStnPageMode(iStation)) {
            Object obj = null;
            BasePageMode objPageMode = null;
            if (obj != null) {
                objPageMode = (BasePageMode) obj;
            }
            if (objPageMode == null) {
                // The per-station page-mode names are filled only on the per-station path of
                // getCommandClassName. When the common command set was used, these slots are still
                // null here.
                objPageMode = createPageModeInstance(this.m_astrXmlPageModeClass[iStation], this.m_astrXmlPageModeClassAssem[iStation]);
            }
            try {
                objPageMode.initializePageModeInstance(iStation, objPrtCommProp);
                objPageMode.setCommandCreator(this.m_aobjCommandSetter[iStation]);
                objPageMode.setDeviceCapability(this.m_objCapStruct);
                objPageMode.setImageInstance(this.m_aobjSetBitmap[iStation]);
                // A rejected service reference is ignored; the page-mode instance is still set up
                // and stored.
                try {
                    objPageMode.setPrinterService(this);
                } catch (IllegalParameterException e) {
                }
                // Emphasis is applied only to the slip station (index 1).
                if (iStation == 1) {
                    objPageMode.setEmphasis(this.m_iSlipEmphasis);
                }
                // The slot is stored only after every setter succeeded. An
                // IllegalParameterException leaves the previous entry in place and surfaces as
                // error -1 with the same message.
                this.m_aobjPageMode[iStation] = objPageMode;
            } catch (IllegalParameterException e2) {
                throw new JposException(-1, e2.getMessage(), e2);
            }
        }
    }
}
