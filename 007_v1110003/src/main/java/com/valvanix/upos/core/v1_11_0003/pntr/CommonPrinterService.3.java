package com.valvanix.upos.core.v1_11_0003.pntr;

import com.valvanix.pos.comm.v3_0001.BasePortControl;
import com.valvanix.pos.comm.v3_0001.PortControlFactory;
import com.valvanix.pos.comm.v3_0001.PortInitStruct;
import com.valvanix.upos.core.v1_11_0003.BaseGetConfirmState;
import com.valvanix.upos.core.v1_11_0003.CommonProperties;
import com.valvanix.upos.core.v1_11_0003.CommonService;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BasePageMode;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap;
import com.valvanix.upos.core.v1_11_0003.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.init.preInit.PrinterPreInitialization;
import com.valvanix.upos.core.v1_11_0003.pntr.io.AsyncDataQueue;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToService;
import com.valvanix.upos.core.v1_11_0003.pntr.io.PrinterResponseListener;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BaseStationSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.state.BasePrinterState;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommHelper;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;
import com.valvanix.uposcommon.util.XML.XMLParserException;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.POSPrinterService111;

/**
 * Printer受け口クラス 
 * This class handles the POSPrinter service of UPOS, the port, page mode
 * and the control instances of the printer.
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService,
		PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService111,
		BaseNotifyFirmProcess, BaseFirmEventListener,
		BaseGetConfirmState
{
	protected XMLParser m_objXMLParser = null;
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

	protected PortInitStruct m_objPortInitStruct = null;
	protected BasePortControl m_objPort = null;
	protected BasePrinterSetting m_objDeviceSetting = null;
	protected BasePrinterSetting m_objPrinterSetting = null;
	/**
	 * Five station-setting slots. The command, page mode and bitmap arrays below have three slots,
	 * indexed 0 = receipt, 1 = slip, 2 = journal.
	 */
	protected BaseStationSetting[] m_aobjStationSetting = new BaseStationSetting[] { null, null, null, null,
			null };
	protected BasePrinterState m_objConfirmState = null;
	protected BaseCommandSetter[] m_aobjCommandSetter = new BaseCommandSetter[] { null, null, null };
	protected DeviceCapabilityStruct m_objCapStruct = null;
	protected BasePageMode[] m_aobjPageMode = new BasePageMode[] { null, null, null };
	protected AsyncDataQueue m_objDataQueue = null;
	protected BasePrinterInitialization m_objPrinterInit = null;
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
	protected BaseSetBitmap[] m_aobjSetBitmap = new BaseSetBitmap[] { null, null, null };

	/** Setting value of emphasis printing for the slip station */
	protected int m_iSlipEmphasis = -1;

	protected boolean m_bCapFirmwareSupport = false;
	protected boolean m_bXmlSupportStats = false;
		
	// XML setting data
	protected String m_strXmlCmdSetClass = null, m_strXmlNormalClass = null, m_strXmlTransClass = null,
			m_strXmlRotateClass = null, m_strXmlPageModeClass = null;
	protected String m_strXmlStatisticsClass = null;
	protected String m_strXmlFirmwareClass = null;
	protected String[] m_astrXmlCmdSetClass = new String[] { null, null, null };
	protected String[] m_astrXmlNormalClass = new String[] { null, null, null };
	protected String[] m_astrXmlTransClass = new String[] { null, null, null };
	protected String[] m_astrXmlRotateClass = new String[] { null, null, null };
	protected String[] m_astrXmlPageModeClass = new String[] { null, null, null };

	protected String m_strXmlCmdSetClassAssem = null, m_strXmlNormalClassAssem = null, m_strXmlTransClassAssem = null,
			m_strXmlRotateClassAssem = null, m_strXmlPageModeClassAssem = null;
	protected String m_strXmlStatisticsClassAssem = null;
	protected String m_strXmlFirmwareClassAssem = null;
	protected String[] m_astrXmlCmdSetClassAssem = new String[] { null, null, null };
	protected String[] m_astrXmlNormalClassAssem = new String[] { null, null, null };
	protected String[] m_astrXmlTransClassAssem = new String[] { null, null, null };
	protected String[] m_astrXmlRotateClassAssem = new String[] { null, null, null };
	protected String[] m_astrXmlPageModeClassAssem = new String[] { null, null, null };

	protected BasePrinterInitialization m_objPrinterPreInit = null;
	protected boolean m_bInitialized = false;

	// ///////////////////////////////////////////////////////////////////
	// Internal Method
	// ///////////////////////////////////////////////////////////////////

	/**
	 * Command function reading method 
	 * Reads the command setter, command creator and page mode class names from the XML configuration.
	 * Station indexes: 0 = receipt, 1 = slip, 2 = journal.
	 * 
	 * コマンドクラスの読み込み(XML上から取得)
	 */
	protected void getCommandClassName() throws JposException
	{
		// ミドル用クラス名取得
		try
		{
			m_strXmlCmdSetClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "CommandSetter");
			m_strXmlNormalClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "NormalCommandCreator");
			m_strXmlTransClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "TransactionCommandCreator");
			m_strXmlRotateClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "RotateCommandCreator");
			m_strXmlPageModeClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "PageModeCommandCreator");
			// All four shared names must be non-empty to be used. The page mode name is not
			// checked. If any one is empty, all four are nulled, which forces the per-station
			// lookup below.
			if (m_strXmlCmdSetClass.length() == 0 || m_strXmlNormalClass.length() == 0
					|| m_strXmlTransClass.length() == 0 || m_strXmlRotateClass.length() == 0)
			{
				m_strXmlCmdSetClass = null;
				m_strXmlNormalClass = null;
				m_strXmlTransClass = null;
				m_strXmlRotateClass = null;
			}
			else
			{
				// Assembly names are read only when the shared class names are usable.
				m_strXmlCmdSetClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "CommandSetterAssem");
				m_strXmlNormalClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "NormalCommandCreatorAssem");
				m_strXmlTransClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"TransactionCommandCreatorAssem");
				m_strXmlRotateClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "RotateCommandCreatorAssem");
				m_strXmlPageModeClassAssem = m_objXMLDeviceInfo
						.getValue("PrinterCommand", "PageModeCommandCreatorAssem");
			}
		}
		catch (Exception e)
		{
			// Any lookup failure, including a missing key, is reported with error code -1.
			throw new JposException(-1, "getCommandClassName All", e);
		}

		// ミドル用名称がXMLに無い場合
		if (m_strXmlCmdSetClass == null)
		{
			// ジャーナル
			try
			{
				m_astrXmlCmdSetClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"JrnCommandSetter");
				m_astrXmlNormalClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"JrnNormalCommandCreator");
				m_astrXmlTransClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"JrnTransactionCommandCreator");
				m_astrXmlRotateClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"JrnRotateCommandCreator");
				m_astrXmlPageModeClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"JrnPageModeCommandCreator");
				// A station with any empty name gets all five names set to "". This marks the
				// station as having no usable command classes.
				if (m_astrXmlCmdSetClass[2].length() == 0
						|| m_astrXmlNormalClass[2].length() == 0
						|| m_astrXmlTransClass[2].length() == 0
						|| m_astrXmlRotateClass[2].length() == 0
						|| m_astrXmlPageModeClass[2].length() == 0)
				{
					m_astrXmlCmdSetClass[2] = "";
					m_astrXmlNormalClass[2] = "";
					m_astrXmlTransClass[2] = "";
					m_astrXmlRotateClass[2] = "";
					m_astrXmlPageModeClass[2] = "";
				}
			}
			catch (Exception e)
			{
				throw new JposException(-1, "getCommandClassName Journal", e);
			}

			// レシート
			try
			{
				m_astrXmlCmdSetClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"RecCommandSetter");
				m_astrXmlNormalClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"RecNormalCommandCreator");
				m_astrXmlTransClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"RecTransactionCommandCreator");
				m_astrXmlRotateClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"RecRotateCommandCreator");
				m_astrXmlPageModeClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"RecPageModeCommandCreator");
				if (m_astrXmlCmdSetClass[0].length() == 0
						|| m_astrXmlNormalClass[0].length() == 0
						|| m_astrXmlTransClass[0].length() == 0
						|| m_astrXmlRotateClass[0].length() == 0
						|| m_astrXmlPageModeClass[0].length() == 0)
				{
					m_astrXmlCmdSetClass[0] = "";
					m_astrXmlNormalClass[0] = "";
					m_astrXmlTransClass[0] = "";
					m_astrXmlRotateClass[0] = "";
					m_astrXmlPageModeClass[0] = "";
				}
			}
			catch (Exception e)
			{
				throw new JposException(-1, "getCommandClassName Receipt", e);
			}

			// スリップ
			try
			{
				m_astrXmlCmdSetClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpCommandSetter");
				m_astrXmlNormalClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpNormalCommandCreator");
				m_astrXmlTransClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpTransactionCommandCreator");
				m_astrXmlRotateClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpRotateCommandCreator");
				m_astrXmlPageModeClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpPageModeCommandCreator");
				if (m_astrXmlCmdSetClass[1].length() == 0
						|| m_astrXmlNormalClass[1].length() == 0
						|| m_astrXmlTransClass[1].length() == 0
						|| m_astrXmlRotateClass[1].length() == 0
						|| m_astrXmlPageModeClass[1].length() == 0)
				{
					m_astrXmlCmdSetClass[1] = "";
					m_astrXmlNormalClass[1] = "";
					m_astrXmlTransClass[1] = "";
					m_astrXmlRotateClass[1] = "";
					m_astrXmlPageModeClass[1] = "";
				}
			}
			catch (Exception e)
			{
				throw new JposException(-1, "getCommandClassName Slip", e);
			}

			// それでもなかった場合
			if (m_astrXmlCmdSetClass[2] == null
					&& m_astrXmlCmdSetClass[0] == null
					&& m_astrXmlCmdSetClass[1] == null)
			{
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
			}
			// At least one station needs a complete set of names. Otherwise the service reports
			// JPOS_E_NOSERVICE.
			if (m_astrXmlCmdSetClass[2].length() == 0
					&& m_astrXmlCmdSetClass[0].length() == 0
					&& m_astrXmlCmdSetClass[1].length() == 0)
			{
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
			}

			// Missing assembly entries are tolerated. A parse error leaves that field and every
			// later one in this block at their previous value.
			try
			{
				m_astrXmlCmdSetClassAssem[2] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "JrnCommandSetterAssem");
				m_astrXmlNormalClassAssem[2] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "JrnNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[2] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "JrnTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[2] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "JrnRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[2] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "JrnPageModeCommandCreatorAssem");

				m_astrXmlCmdSetClassAssem[0] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "RecCommandSetterAssem");
				m_astrXmlNormalClassAssem[0] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "RecNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[0] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "RecTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[0] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "RecRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[0] = m_objXMLDeviceInfo.getValue(
						"PrinterCommand", "RecPageModeCommandCreatorAssem");

				m_astrXmlCmdSetClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpCommandSetterAssem");
				m_astrXmlNormalClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand",
						"SlpPageModeCommandCreatorAssem");
			}
			catch (XMLParserException e)
			{
			}
		}
	}

	/**
	 * Image function reading method
	 * 
	 * イメージクラスの読み込み
	 */
	protected void getImageClassName() throws JposException
	{
		// Does nothing at this level. Subclasses may override it to read image class names.
		return;
	}

	/**
	 * BarCode function reading method
	 */
	protected void getBarCodeClassName() throws JposException
	{
		// Does nothing at this level. Subclasses may override it to read barcode class names.
		return;
	}

	/**
	 * Statistics function reading method 
	 * 
	 * 統計クラスの読み込み
	 */
	protected void getStatisticsClassName() throws JposException
	{
		try
		{
			m_strXmlStatisticsClass = m_objXMLDeviceInfo.getValue("Common", "Statistics");
			m_strXmlStatisticsClassAssem = m_objXMLDeviceInfo.getValue("Common", "StatisticsAssem");
			// A statistics class is mandatory. An empty name ends with JPOS_E_NOSERVICE.
			if (m_strXmlStatisticsClass.length() == 0)
			{
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
			}
		}
		catch (JposException e)
		{
			// This rethrow keeps the NOSERVICE code, which the generic catch below would otherwise
			// replace with -1.
			throw e;
		}
		catch (Exception e)
		{
			throw new JposException(-1, "getStatisticsClassName", e);
		}
	}

	/**
	 * Firmware function reading method 
	 * 
	 * ファームウェアクラスの読み込み
	 */
	protected void getFirmwareClassName() throws JposException
	{
		try
		{
			m_strXmlFirmwareClass = m_objXMLDeviceInfo.getValue("Common", "Firmware");
			m_strXmlFirmwareClassAssem = m_objXMLDeviceInfo.getValue("Common", "FirmwareAssem");
		}
		catch (Exception e)
		{
			throw new JposException(-1, "getFirmwareClassName", e);
		}
		// An empty firmware name turns the capability off. A non-empty name leaves
		// m_bCapFirmwareSupport as it already was.
		if (m_strXmlFirmwareClass.length() == 0)
		{
			m_bCapFirmwareSupport = false;
		}
	}

	/**
	 * Communication instance creation
	 * Creates the port settings from the entry and the port instance.
	 */
	protected void createCommInstance() throws JposException
	{
		try
		{
			m_objPortInitStruct = CommHelper.getIoStruct(m_objEntry);
			// create Instance
			// インスタンス生成
			m_objPort = PortControlFactory.createInstance(m_objPortInitStruct);
		}
		catch (Exception e)
		{
			// Any failure while building the port settings or the port is reported as
			// JPOS_E_NOSERVICE.
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", e);
		}

		// インスタンス生成に失敗した場合
		if (m_objPort == null)
		{
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}
	}

	/**
	 * Communication Instance deletion
	 * Deletes the port instance and its settings.
	 * 通信設定用クラスのインスタンスを破棄する。
	 */
	protected void deleteCommInstance()
	{
		if (m_objPort != null)
		{
			// The factory instance is looked up by the init struct, so the struct must still be
			// set at this point. It is cleared only afterwards.
			PortControlFactory.deleteInstance(m_objPortInitStruct);
		}
		m_objPort = null;
		m_objPortInitStruct = null;
	}

	/**
	 * Command Setter's Instance creation
	 * インスタンス生成
	 */
	protected abstract void createCommandInstance() throws JposException;

	/**
	 * Command Setter's Instance deletion
	 * Discards the Command Setter instances.
	 * 生成したCommandSetterのインスタンスを破棄する。
	 */
	protected void deleteCommandInstance()
	{
		// The capability struct is dropped together with the command setters.
		m_objCapStruct = null;
		int iMax = m_aobjCommandSetter.length;
		for (int iLoop = 0; iLoop < iMax; iLoop++)
		{
			m_aobjCommandSetter[iLoop] = null;
		}
	}

	protected void deletePropInstance()
	{
		m_objPrinterSetting = null;
		m_objDeviceSetting = null;
		int iMax = m_aobjStationSetting.length;
		for (int iLoop = 0; iLoop < iMax; iLoop++)
		{
			m_aobjStationSetting[iLoop] = null;
		}

		if (m_objProperties != null)
		{
			// The properties are reset before the reference is dropped.
			m_objProperties.reset();
		}
		m_objProperties = null;
	}

	/**
	 * Interface deletion method
	 * 各種インスタンスの削除
	 */
	protected void deleteOtherInstance()
	{
		clearInternalCharList();
		m_objXMLParser = null;
		m_objXMLDeviceInfo = null;
		m_objUPOSExceptionCreator = null;
	}

	/**
	 * Property Initialization Method 
	 * Initializes the common and station properties and sets the statistics and firmware capabilities.
	 * 
	 * プロパティ初期化処理
	 */
	protected void initializeProperties()
	{
		// The character list is set before any property initializer runs. The statistics and
		// firmware capability flags are written last, after common and station initialization.
		setInternalCharList();

		initializeCommonProperties();

		initializeJournalProperties();
		initializeReceiptProperties();
		initializeSlipProperties();

		m_objProperties.setCapStatisticsReporting(m_bXmlSupportStats);
		m_objProperties.setCapUpdateStatistics(m_bXmlSupportStats);
		m_objProperties.setCapCompareFirmwareVersion(m_bCapFirmwareSupport);
		m_objProperties.setCapUpdateFirmware(m_bCapFirmwareSupport);
	}

	/** 
	 * Creates and sets up the page mode instance of a station that supports page mode.
	 */
	protected void initializePageModeStation(int iStation) throws JposException
	{
		// m_objProperties must be a PrinterCommonProperties here, or the cast throws
		// ClassCastException.
		PrinterCommonProperties prop = (PrinterCommonProperties) m_objProperties;

		// ページモード
		if (prop.getCapStnPageMode(iStation))
		{
			// A null or empty class name makes Class.forName fail, which createPageModeInstance
			// reports as JposException -1.
			BasePageMode pagemode = createPageModeInstance(m_astrXmlPageModeClass[iStation],
					m_astrXmlPageModeClassAssem[iStation]);
			try
			{
				pagemode.initializePageModeInstance(iStation, prop);
				pagemode.setCommandCreator(m_aobjCommandSetter[iStation]);
				pagemode.setDeviceCapability(m_objCapStruct);
				pagemode.setImageInstance(m_aobjSetBitmap[iStation]);
				try
				{
					// A rejected service reference is ignored. Other parameter errors below are
					// converted to JposException -1.
					pagemode.setPrinterService(this);
				}
				catch (IllegalParameterException e)
				{
				}
				// スリップ
				if (iStation == 1)
				{
					// Only the slip station (index 1) takes the emphasis setting, which starts at
					// -1.
					pagemode.setEmphasis(m_iSlipEmphasis);
				}
			}
			catch (IllegalParameterException e)
			{
				throw new JposException(-1, e.getMessage(), e);
			}
			// The instance is stored only after setup succeeds. A failed setup leaves the slot
			// unchanged.
			m_aobjPageMode[iStation] = pagemode;
		}
	}

	/**
	 * PageMode's Instance creation Method
	 * ページモードのインスタンス生成 
	 */
	protected BasePageMode createPageModeInstance(String strClassName, String strAssemName) throws JposException
	{
		BasePageMode pagemode = null;
		Class c = null;
		try
		{
			// The class needs a public no-argument constructor and must extend BasePageMode.
			// Otherwise the call fails with JposException -1.
			c = Class.forName(strClassName);

			pagemode = (BasePageMode) c.newInstance();
		}
		catch (Exception e)
		{
			throw new JposException(-1, e.getMessage(), e);
		}
		return pagemode;
	}

	/**
	 * PageMode's Instance deletion Method 
	 * ページモードのインスタンス削除(ジャーナル、レシート、スリップ)
	 */
	protected void deletePageModeInstance()
	{
		// Stations are deleted in the order journal (2), receipt (0), slip (1).
		deletePageModeInstance(2);
		deletePageModeInstance(0);
		deletePageModeInstance(1);
	}

	/**
	 * ページモードのインスタンス削除(ステーション別)
	 */
	protected void deletePageModeInstance(int iStation)
	{
		// The null check makes repeated deletion harmless.
		if (m_aobjPageMode[iStation] != null)
		{
			m_aobjPageMode[iStation].deleteInstance();
			m_aobjPageMode[iStation] = null;
		}

	}

	// ///////////////////////////////////////////////////////
	// Base_Methodメソッドオーバーロード
	// ///////////////////////////////////////////////////////

	/**
	 * Claim a printer. 
	 * 
	 * Checks the open state and the timeout value, returns at once when already claimed,
	 * acquires the exclusive access, opens the port, initializes the device and sets Claimed.
	 * 
	 * 排他設定＋デバイス初期化処理
	 */
	public synchronized void claim(int iTimeout) throws JposException
	{
		checkOpen();

		// -1 waits forever, other negative values are illegal
		if ((iTimeout != -1) && (iTimeout < 0))
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
					"Parameter is illegal.");
		}

		// A repeated claim returns at once without reopening the port or reinitializing the
		// device.
		if (m_objProperties.getClaimed() == true)
		{
			return;
		}

		// Exclusive access is taken before the port is opened. Claimed is set only after both of
		// these and claimDevice have succeeded.
		claimExclusivePretension(iTimeout);

		openPort();

		claimDevice();

		m_objProperties.setClaimed(true);

		return;
	}

	/**
	 * Device Initialization Method 
	 * On failure the device is released and the port closed.
	 * 
	 * 初期化処理
	 */
	protected void claimDevice() throws JposException
	{
		BasePrinterInitialization init = null;
		try
		{			
			// バージョンごとに処理を分ける 
			String strUpos = CommonProperties.getUposVersion();

			// Only the exact strings "false" and "true" select a path. Any other value skips
			// initialization here, yet claim still goes on to set Claimed.
			if ( strUpos.equals("false") == true )
			{
				initializeDevice();	
				init = m_objPrinterInit;
				// 初期化処理Clsインスタンス生成とDeviceの初期化処理
				m_objPrinterPreInit = new PrinterPreInitialization(m_objEntry);
				m_objPrinterInit = m_objPrinterPreInit;
				updateProperties();
				updateUsingCommand();
				m_objPrinterInit = init;
			}
			else if( strUpos.equals("true") == true )
			{
				initializeDevice();	
				updateProperties();
				updateUsingCommand();

				initializeImageSetting();
				initializeBarCodeSetting();
				initializeStatistics();
			}
		}
		catch (JposException e)
		{
			// The swap is only made in the "false" path, so m_objPrinterInit is restored only
			// there before unwinding.
			if ( CommonProperties.getUposVersion().equals("false") == true )
			{
				m_objPrinterInit = init;
			}

			// デバイス初期化Release(初期化で異常が出た場合などで上がってくる)
			releaseDevice();
			closePort();
			throw e;
		}

		return;
	}

	/**
	 * Release a printer. 
	 *
	 * If Claimed is "false", JposException (Illegal) is thrown.
	 * If the device is enabled, the data queue and printer locks are cleared and the device is disabled.
	 * Then the device is released, the port closed and Claimed set to "false".
	 * 
	 * 排他解除＋デバイス離脱処理
	 */
	public synchronized void release() throws JposException
	{
		checkOpen();

		if (m_objProperties.getClaimed() == false)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 0,
					"The exclusive access right had not been acquired.");
		}

		// DeviceEnabledProperty "true"の場合、disableDevice()で固有の離脱処理を行なう
		if (m_objProperties.getDeviceEnabled() == true)
		{
			// Queued data is discarded and printer locks are cleared before disableDevice runs, so
			// nothing remains to be sent while disabling.
			if (m_objDataQueue != null)
			{
				m_objDataQueue.removeAll(true);
			}
			clearAllPrinterLocks();

			disableDevice();
			m_objProperties.setDeviceEnabled(false);
		}

		// Device release and port close run whether or not the device was enabled.
		releaseDevice();

		// 通信処理
		closePort();
		m_objProperties.setClaimed(false);

		return;
	}

	/**
	 * Release Device Method
	 * Recovers errors, stops the firmware recovery, deletes the instances,
	 * clears the events and releases the exclusive access.
	 */
	protected void releaseDevice()
	{
		// Error recovery runs first, while the confirm-state and output instances still exist.
		// Exclusive access is released last.
		releaseRecoverError();

		suspendRecoverFromFirmwareProcess();

		deleteStatistics();

		// 出力用クラス削除
		deleteOutputInstance();

		deleteInitInformation();

		deleteResponseInstance();

		clearBufferingData();

		if ( CommonProperties.getUposVersion().equals("false") == true )
		{
			// m_bInitialized is reset only when the UPOS version string is "false".
			m_bInitialized = false; 
		}

		clearAllEvents();

		releaseExclusiveAccess();
	}

	/**
	 * Recover error
	 * 
	 * エラーの復帰処理
	 */
	protected void releaseRecoverError()
	{
		if (m_objConfirmState != null)
		{
			int iState = m_objConfirmState.getPrinterPropStruct().getErrorState();
			// 復帰処理の失敗は無視する
			if ((iState == 5002) || (iState == 5003))
			{
				try
				{
					recoverError();
				}
				catch (JposException e)
				{
				}
			}
		}
	}
}
