/*
 * Drives a cash drawer through a printer port: it builds the port from entry settings, opens it,
 * creates printer state, initialization and response-analyzer helpers, and writes bytes to the
 * device. Printer responses, state changes and initialization completion come back through the
 * three listener methods, which turn power and drawer status bits into StatusUpdateEvents sent to
 * the callback. The expected order is initializeInstance, openPort(objEntry), writes, closePort,
 * finalizeInstance. Most methods branch on whether CommonProperties.getUposVersion() returns
 * "false" or "true". The volatile power-off flag is set inside the listener methods and read or
 * cleared by the owner through isPowerOffReceived and resetPowerOffReceived.
 */
package com.valvanix.upos.drw;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.pos.comm.PortControlFactory;
import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.pntr.BaseUPOSExceptionCreator;
import com.valvanix.upos.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.pntr.init.PrinterInitializeEvent;
import com.valvanix.upos.pntr.init.PrinterInitializeFactory;
import com.valvanix.upos.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.pntr.io.BasePrinterResponseAnalyzer;
import com.valvanix.upos.pntr.io.PrinterResponseEvent;
import com.valvanix.upos.pntr.io.PrinterResponseListener;
import com.valvanix.upos.pntr.io.ResponseAnalyzerFactory;
import com.valvanix.upos.pntr.state.BaseConfirmState;
import com.valvanix.upos.pntr.state.BaseStateAnalyzer;
import com.valvanix.upos.pntr.state.PrinterStateException;
import com.valvanix.upos.pntr.state.PrinterStateFactory;
import com.valvanix.upos.pntr.state.StateEvent;
import com.valvanix.upos.pntr.state.StateListener;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommHelper;
import com.valvanix.uposcommon.util.UPOSEntry;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;



public class CashDrawerPortControl implements PrinterResponseListener, StateListener, PrinterInitializeListener
{

	/**
	 * Set by initializeInstance and cleared by finalizeInstance; while it is non-null a second
	 * initializeInstance is rejected, and while it is null both openPort overloads refuse to run.
	 */
	protected BasePortControl            m_objPort;
	protected boolean                    m_bPortOpen;
	/**
	 * Flow-control mode read from the port settings; passed on each first write attempt in
	 * writePort.
	 */
	protected int                        m_iFlowType;

	protected BaseUPOSExceptionCreator   m_objExceptionCreator;
	protected Object                     m_objEventSource;
	protected CashDrawerEventCallback    m_objEventCallback;

protected CashDrawerProperties       m_objProperties;
protected CashDrawerSettingsStruct   m_objDrawerSettings;

/**
 * Port settings looked up for the configured printer name; they also identify the port when
 * finalizeInstance releases it through the factory.
 */
protected PortInitStruct          	 m_objPortInitStruct;
/**
 * These three helpers exist only between createPrinterInstance and destroyPrinterInstance; most
 * methods dereference them without a null check, so they need an open, set-up port.
 */
protected BasePrinterInitialization  m_objPrinterInit;
protected BasePrinterResponseAnalyzer m_objPrinterResponse;
protected BaseConfirmState           m_objConfirmState;

/**
 * Capability bits from the initialization helper, refreshed on each initialization; bit 0x100000
 * drives isSupportRealTimeCommand.
 */
protected int                        m_iPrnterOtherFunction;

/**
 * Reset count from the latest power notification; zero means none has arrived since the helpers
 * were built, and checkPrinterInitialize then passes at once.
 */
protected int                        m_iResetCounter;
/**
 * Defaults to 10 until initializeInstance reads the real output buffer size from the port
 * settings.
 */
protected int                        m_iXmlOutputBufferSize;
protected volatile boolean           m_bPowerOffReceived;

/**
 * On the "false" branch this is set only by notifyInitComplete, and writePort refuses to write
 * until it is true.
 */
protected boolean                    m_bInitialized;
/**
 * Set by openPort(objEntry) on the "false" branch so that the next completed initialization fires
 * exactly one status update, then is cleared.
 */
protected boolean                    m_bDuringDeviceEnabled;
/**
 * Keeps openPort(objEntry) from building a second set of helpers while one set still exists.
 */
protected boolean                    m_bPrinterInstanceCreated;

public CashDrawerPortControl()
{
	m_objPort             = null;
	m_bPortOpen           = false;
	m_iFlowType           = 0;

	m_objExceptionCreator = null;
	m_objEventSource      = null;
	m_objEventCallback    = null;

	m_objProperties       = null;
	m_objDrawerSettings   = null;

	m_objPortInitStruct   = null;
	m_objPrinterInit      = null;
	m_objPrinterResponse  = null;
	m_objConfirmState     = null;

	m_iPrnterOtherFunction = 0;

	m_iResetCounter       = 0;
	m_iXmlOutputBufferSize = 10;
	m_bPowerOffReceived   = false;

	m_bInitialized        = false;
	m_bDuringDeviceEnabled = false;
	m_bPrinterInstanceCreated = false;
}

/**
 * Checks that every argument except objEntry is non-null, stores them, then creates the port from
 * the entry's settings and the exception creator, and maps the port's power-status capability onto
 * the properties: 1 gives standard reporting, 2 gives advanced, any other value gives none.
 */
public void initializeInstance(UPOSEntry objEntry, Object objEventSource, CashDrawerProperties objProperties, CashDrawerSettingsStruct objDrawerSettingInfo, CashDrawerEventCallback db) throws JposException, IllegalParameterException 
{
	if( m_objPort != null ){
		throw new JposException( JposConst.JPOS_E_ILLEGAL, "Function is not supported." );
	}

	if( objEventSource == null )
	{
		throw new IllegalParameterException( 1004, "objEventSource" );
	}

	if( objProperties == null )
	{
		throw new IllegalParameterException( 1004, "objProperties" );
	}

	if( objDrawerSettingInfo == null )
	{
		throw new IllegalParameterException( 1004, "objDrawerSettingInfo" );
	}

	if( db == null )
	{
		throw new IllegalParameterException( 1004, "db" );
	}

	m_objEventSource    = objEventSource;
	m_objProperties     = objProperties;
	m_objDrawerSettings = objDrawerSettingInfo;
	m_objEventCallback  = db;

	try
	{
		// Any failure while reading the settings is reported as a missing service, with the
		// original error as cause.
		m_objPortInitStruct = CommHelper.getIoStruct( objEntry, m_objDrawerSettings.getPrinterName() );
	}catch( Exception e )
	{
		throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", e );
	}

	m_objPort = PortControlFactory.createInstance( m_objPortInitStruct );
	if( m_objPort == null )
	{
		throw new JposException( JposConst.JPOS_E_NOSERVICE, "Could not create an instance." );
	}

	// Must come after the drawer settings are stored, because the exception class name is read
	// from them.
	createUPOSExceptionCreator();
	switch( m_objPort.getCapPowerStatus() )
	{
	case 1:
		m_objProperties.setCapPowerReporting( JposConst.JPOS_PR_STANDARD );
		break;
	case 2:
		m_objProperties.setCapPowerReporting( JposConst.JPOS_PR_ADVANCED );
		break;
	default:
		m_objProperties.setCapPowerReporting( JposConst.JPOS_PR_NONE );
		break;
	}

	m_iFlowType           = CommHelper.getFlowType( m_objPortInitStruct );
	m_iXmlOutputBufferSize = m_objPortInitStruct.getOutputBufferSize();

	return;
}

/**
 * Returns quietly if never initialized; otherwise closes an open port, drops the helpers, releases
 * the port by its settings and clears the references so initializeInstance can run again.
 */
public void finalizeInstance() throws JposException
{
	if( m_objPort == null )
		return;

	if( m_bPortOpen )
		closePort();

	destroyPrinterInstance();
	m_bInitialized = false;

	PortControlFactory.deleteInstance( m_objPortInitStruct );
	m_objPort = null;

	m_objEventSource   = null;
	m_objProperties    = null;
	m_objEventCallback = null;

	deleteUPOSExceptionCreator();

	return;
}

/**
 * Opens the device and reconnects the state analyzer to the response analyzer using helpers that
 * already exist; it builds none itself.
 */
public void openPort() throws JposException
{
	if( m_objPort == null )
	{
		throw new JposException( JposConst.JPOS_E_ILLEGAL, "Function is not supported." );
	}
	try
	{
		m_objPort.openPort();
		m_bPortOpen = true;
	}catch( CommControlException e )
	{
		throw m_objExceptionCreator.createJposException( e );
	}

	// A failure to fetch or apply the capability struct is ignored, so the open still succeeds
	// with whatever capabilities the state helper already holds.
	try
	{
		m_objConfirmState.setPrinterCapStruct( m_objPrinterInit.getPrinterStateCapStruct() );
	}catch( Exception e )
	{
	}
	m_objPrinterResponse.setStateAnalyze( (BaseStateAnalyzer)m_objConfirmState );

	return;
}

/**
 * On the "true" branch a second open is rejected and the device is opened every time; on the
 * "false" branch the device is opened only if it is not open yet, and an enable is marked pending.
 * Helpers are built once and then reinitialized on each call.
 */
public void openPort(UPOSEntry objEntry) throws IllegalParameterException, JposException
{
	String szUPOSVersion = CommonProperties.getUposVersion();

	if( m_objPort == null )
	{
		throw new JposException( JposConst.JPOS_E_ILLEGAL, "Function is not supported." );
	}
	else if( szUPOSVersion.equals("true") && m_bPortOpen )
	{
		throw new JposException( JposConst.JPOS_E_ILLEGAL, "Function is not supported." );
	}

	if( objEntry == null )
	{
		throw new IllegalParameterException( 1004, "objEntry" );
	}

	try
	{
		if( szUPOSVersion.equals("false") )
		{
			if( !m_bPortOpen )
			{
				m_objPort.openPort();
			}
		}else if( szUPOSVersion.equals("true") )
		{
			m_objPort.openPort();
		}

	}catch( CommControlException e )
	{
		throw m_objExceptionCreator.createJposException( e );
	}

	if( szUPOSVersion.equals("false") )
	{
		m_bDuringDeviceEnabled = true;
	}

	try
	{
		if( !m_bPrinterInstanceCreated )
		{
			createPrinterInstance( objEntry );
		}
		initializePrinterInstance();
	}catch( JposException e )
	{
		// On failure, instances are torn down and the device closed, so m_bPortOpen is cleared.
		destroyPrinterInstance();
		try{ m_objPort.closePort(); }catch( CommControlException ce ){}
		m_bPortOpen = false;
		throw e;
	}
	// Set only after initialization has started without error, so a failed call leaves the port
	// marked closed.
	m_bPortOpen = true;

	return;
}

/**
 * Always drops the helpers and clears the initialized flag; the device itself is closed only when
 * bCloseDevice is true, and close errors are ignored.
 */
public void closePort( boolean bCloseDevice ) throws JposException
{
	checkPortOpen();

	destroyPrinterInstance();
	try
	{
		if( bCloseDevice )
		{
			m_objPort.closePort();
			m_bPortOpen = false;
		}
	}catch( CommControlException e )
	{
	}
	m_bInitialized = false;

	return;
}

/**
 * On the "false" branch only the device is closed, so the helpers and the initialized flag survive
 * for a later openPort(objEntry); on the "true" branch the helpers are destroyed too. With any
 * other version string nothing happens.
 */
public void closePort() throws JposException
{
	String szUPOSVersion = CommonProperties.getUposVersion();

	if( szUPOSVersion.equals("false") )
	{
		checkPortOpen();

		try
		{
			m_objPort.closePort();
			m_bPortOpen = false;
		}catch( Exception e )
		{}
	}else if( szUPOSVersion.equals("true") )
	{
		checkPortOpen();

		destroyPrinterInstance();
		try{ m_objPort.closePort(); }catch( Exception e ){}
		m_bPortOpen = false;
	}

	return;
}

/**
 * Requires an open port, on the "false" branch a finished initialization, and non-empty data. The
 * first write uses the buffered size and flow type. If it fails with anything but a timeout,
 * initialization and device state are checked again; without error management that error, or an
 * offline error, is thrown, otherwise the data is sent once more with the shorter overload.
 */
public void writePort( byte[] abyData, boolean bErrorManagement ) throws IllegalParameterException, JposException
{
	String	szUPOSVersion = CommonProperties.getUposVersion();

	checkPortOpen();

	if( szUPOSVersion.equals("false") )
	{
		checkInitialized();
	}

	if( abyData == null || abyData.length == 0 )
	{
		throw new IllegalParameterException( 1004, "abyData" );
	}

	// Run before writing so that fatal states, or any state error when real-time commands are
	// unsupported, throw before bytes are sent; a returned, non-thrown error is ignored here.
	checkOutputToPtinter();
	try
	{
		m_objPort.writePort( abyData, abyData.length, m_iXmlOutputBufferSize, 0, m_iFlowType, -1, this );
	}catch( CommControlException ce1 )
	{
		// error code 12: communication timeout
		if( ce1.getErrorCode() == 12 )
			throw m_objExceptionCreator.createJposException( ce1 );

		checkPrinterInitialize();

		// A null result means the state helper reported no error, so the write failure is reported
		// as offline.
		JposException je = checkOutputToPtinter();
		if( je == null )
		{
			je = new JposException( JposConst.JPOS_E_OFFLINE, "The device is offline.", ce1 );
		}

		if( !bErrorManagement )
			throw je;
		try
		{
			m_objPort.writePort( abyData, abyData.length, 0, 100, this );
		}catch( CommControlException ce2 )
		{
			throw m_objExceptionCreator.createJposException( ce2 );
		}
	}

	return;
}

protected void checkPortOpen() throws JposException
{
	if( !m_bPortOpen )
	{
		throw new JposException( JposConst.JPOS_E_ILLEGAL, "Function is not supported." );
	}
	return;
}

/**
 * Loads the exception creator class named in the drawer settings by reflection; a missing class,
 * an inaccessible constructor or a failed instantiation all become a no-service error.
 */
protected void createUPOSExceptionCreator() throws JposException
{
	try
	{
		m_objExceptionCreator = (BaseUPOSExceptionCreator)Class.forName( m_objDrawerSettings.getExceptionClassName() ).newInstance();
	}catch( ClassNotFoundException e )
	{
		throw new JposException( JposConst.JPOS_E_NOSERVICE, "Could not create an instance." );
	}catch( IllegalAccessException e )
	{
		throw new JposException( JposConst.JPOS_E_NOSERVICE, "Could not create an instance." );
	}catch( InstantiationException e )
	{
		throw new JposException( JposConst.JPOS_E_NOSERVICE, "Could not create an instance." );
	}
	return;
}

protected void deleteUPOSExceptionCreator()
{
	m_objExceptionCreator = null;

	return;
}

/**
 * On the "false" branch records the capability bits, marks the device initialized and fires one
 * status update if an enable was pending; on both branches the state helper is told initialization
 * ended for the event's reset count.
 */
public void notifyInitComplete( PrinterInitializeEvent objEvent )
{
	String szUPOSVersion = CommonProperties.getUposVersion();

	if( szUPOSVersion.equals("false") )
	{
		m_iPrnterOtherFunction = m_objPrinterInit.getOtherFunction();
		m_bInitialized = true;
		if( m_bDuringDeviceEnabled )
		{
			fireStatusUpdateEvent();
			m_bDuringDeviceEnabled = false;
		}
	}

	m_objConfirmState.endInitialize( objEvent.getResetCount() );

	return;
}

/**
 * Only responses from the device itself are handled. A power notification carrying 1 with a
 * non-zero reset count sets the power-off flag and restarts initialization; if that initialization
 * is not already complete, the "false" branch marks the device uninitialized and the state helper
 * starts tracking it. An ASB status response fires an unforced drawer event.
 */
public void notifyPrinterResponse(PrinterResponseEvent objEvent)
{
	String	szUPOSVersion = CommonProperties.getUposVersion();
	int		iExternalData = 0;

	// response type 8: power supply notification
	if( objEvent.getResponseType() == 8 )
	{	
		// 0x40000000: response from the device itself
		if( objEvent.getResponseObjectType() != 1073741824 )	return;

		iExternalData = objEvent.getResponseInt();
		if( iExternalData == 1 )
		{
			m_iResetCounter = objEvent.getResetCounter();
			
			// A zero reset count is ignored because zero marks "no notification" for
			// checkPrinterInitialize.
			if( m_iResetCounter != 0 )
			{
				m_bPowerOffReceived = true;
				
				m_objPrinterInit.initializeDevice( m_iResetCounter );
				
				// 2: initialization complete
				if( m_objPrinterInit.checkInitializeProgress(m_iResetCounter) != 2 )
				{
					if( szUPOSVersion.equals("false") )
					{
						m_bInitialized = false;
					}
		 			m_objConfirmState.startInitialize( m_iResetCounter );
				}
				
			}
		}
	// response type 1: ASB status
	}else if( objEvent.getResponseType() == 1 )
	{
		if( objEvent.getResponseObjectType() != 1073741824 )
		{
			return;
		}

		fireDrawerEvent( objEvent.getResponseInt(), false );
	}

	return;
}

/**
 * Reacts only to event type 1, the type this object registers for in initializePrinterInstance.
 * The four power states are passed to the callback as they are, and POWER_OFF also sets the
 * power-off flag; every other state is dropped.
 */
public void updateState( StateEvent objEvent )
{
	if( objEvent.getEventType() != 1 )		return;

	int	iState = objEvent.getState();

	if(  iState == JposConst.JPOS_SUE_POWER_ONLINE || iState == JposConst.JPOS_SUE_POWER_OFFLINE
		|| iState == JposConst.JPOS_SUE_POWER_OFF || iState == JposConst.JPOS_SUE_POWER_OFF_OFFLINE )
	{
		if( iState == JposConst.JPOS_SUE_POWER_OFF )
		{
			m_bPowerOffReceived = true;
		}

		StatusUpdateEvent statusUpdateEvent = new StatusUpdateEvent( m_objEventSource, iState );
		m_objEventCallback.fireCashDrawerStatusUpdate( statusUpdateEvent );
	}

	return;
}

/**
 * Returns quietly when the port is closed; otherwise lets the state helper report its status, then
 * sends the drawer state decoded from the last ASB.
 */
public void fireStatusUpdateEvent()
{
	try{ checkPortOpen(); }catch( JposException je ){ return; }

	m_objConfirmState.notifyStatusUpdate( this );

	int	iLastASB = m_objPrinterInit.getLastASB();
	fireDrawerEvent( iLastASB, true );

	return;
}

/**
 * Synchronized on this object, so callers build and send drawer events one at a time.
 */
protected synchronized void fireDrawerEvent( int iData, boolean bForced )
{
	int		iBitMask;

	// With a low open pulse the bits are inverted before masking; for example an ASB of 0 becomes
	// 0xFFFFFFFF and reads as open.
	if( m_objDrawerSettings.getOpenPulseLevel() == CashDrawerServiceConst.DRAWER_OPEN_PULSE_LOW )
		iData = ~iData;

	// Drawer 1's bit is used unless multi-drawer detection is on and pin 5 is configured. Example:
	// high pulse, single drawer, ASB 0x04000000 gives a masked value equal to the mask, so the
	// status sent is 1.
	iBitMask = CashDrawerServiceConst.ASB_OPEN_DRW1;
	if( m_objProperties.getCapStatusMultiDrawerDetect() )
	{
		if( m_objDrawerSettings.getPinNumber() == CashDrawerServiceConst.PIN_NUMBER_5 )
		{
			iBitMask = CashDrawerServiceConst.ASB_OPEN_DRW2;
		}
	}

	boolean	bDrawerOpened = false;
	if( (iData & iBitMask ) == iBitMask )
	{
		bDrawerOpened = true;
	}

	// 0: drawer closed, 1: drawer open
	int iStatusDrawerOpened = 0;
	if( bDrawerOpened )
		iStatusDrawerOpened = 1;

	StatusUpdateEvent objUpdateEvent = new StatusUpdateEvent( m_objEventSource, iStatusDrawerOpened );
	m_objEventCallback.fireCashDrawerStatusUpdate( objUpdateEvent );
	return;
}

/**
 * Applies capabilities, timings, statistics support and the memory switch to the helpers, then
 * starts device initialization. On the "false" branch an already initialized device only gets a
 * status update. If initialization throws, a more specific state error may replace the original
 * before it is rethrown.
 */
protected void initializePrinterInstance() throws JposException
{
	String szUPOSVersion = CommonProperties.getUposVersion();

	try{	m_objConfirmState.setPrinterCapStruct( m_objPrinterInit.getPrinterStateCapStruct() ); }catch( IllegalParameterException iae ){}
	m_objPrinterResponse.setStateAnalyze( (BaseStateAnalyzer)m_objConfirmState );

	m_iPrnterOtherFunction = m_objPrinterInit.getOtherFunction();

	m_objPrinterInit.setInitializeThreadTime( m_objDrawerSettings.getInitThreadTime() );
	m_objPrinterInit.setInitializeTimeout( m_objDrawerSettings.getInitResponseTimeout() );
	m_objPrinterInit.checkDetailInformation( m_objDrawerSettings.getSupportStatistics() );

	Integer objValue = new Integer( m_objDrawerSettings.getMemorySwitch() );

	// setting 7: memory switch
	m_objPrinterInit.setDeviceSetting( 7, objValue );

	try
	{
		if( szUPOSVersion.equals("false") )
		{
			if( !m_bInitialized )
			{
				// The next reset count tags this initialization; for example a current count of 3
				// gives 4, which is also given to the response analyzer as its power counter.
				int	iResetCounter = m_objPrinterInit.getResetCounter();
				iResetCounter++;

				if( m_objPrinterInit.checkInitializeProgress( iResetCounter ) != 2 )
				{
			 		m_objConfirmState.startInitialize( iResetCounter );
				}
				// Listeners are registered before initializeDevice so a completion or power
				// response arriving during it is not missed.
				m_objPrinterResponse.addPrinterResponseListener( this, false );
				m_objPrinterInit.addPrinterInitializeListener( this );
				m_objPrinterResponse.setPowerCounter( iResetCounter );
				m_objPrinterInit.initializeDevice( iResetCounter );
			}
			else
			{
				fireStatusUpdateEvent();
			}
		}else if( szUPOSVersion.equals("true") )
		{
			m_objPrinterInit.initializeDevice();
			m_objPrinterResponse.addPrinterResponseListener( this, false );
			m_objPrinterInit.addPrinterInitializeListener( this );
		}

	}catch( JposException e )
	{
		try
		{
			// Errors -2 and 2004 keep the original exception; any other state error is thrown in
			// its place.
			m_objConfirmState.confirmCondition( -1 );
		}catch( IllegalParameterException iae )
		{
			throw new JposException( -1, iae.getMessage(), iae );
		}catch( PrinterStateException pse )
		{
			// -2: device initializing, 2004: device off/offline
			if( pse.getErrorCode() != -2
				&& pse.getErrorCode() != 2004 )
			{
				throw m_objExceptionCreator.createJposException( pse, 8, false );
			}
		}

		// When an ASB is available its details may produce a more precise error than the one
		// caught.
		int	iASB = m_objPrinterInit.getLastASB();
		int iInkASB = m_objPrinterInit.getLastInkASB();
		if( iASB != Integer.MIN_VALUE )
		{
			try{ m_objConfirmState.checkDetailsOfASB( iASB, iInkASB ); }
			catch( PrinterStateException pse )
			{
				throw m_objExceptionCreator.createJposException( pse, 8, false );
			}
		}

		throw e;
	}

	// The capability struct is read again after initialization, and the state listener is added
	// last, for event type 1, which updateState filters on.
	try{	m_objConfirmState.setPrinterCapStruct( m_objPrinterInit.getPrinterStateCapStruct() ); }catch( IllegalParameterException iae ){}
	try{ m_objConfirmState.addStateListener( this, 1, false ); }catch( IllegalParameterException iae ){}

	return;
}

/**
 * The created flag is set first so destroyPrinterInstance clears it when any factory returns null;
 * all three helpers are then released and a failure is thrown.
 */
protected void createPrinterInstance( UPOSEntry objEntry ) throws JposException
{
	m_bPrinterInstanceCreated = true;
	m_objConfirmState    = PrinterStateFactory.createInstance( objEntry, m_objDrawerSettings.getPrinterName() );
	m_objPrinterInit     = PrinterInitializeFactory.createInstance( m_objPort, m_objDrawerSettings.getPrinterInitClassName(), m_objDrawerSettings.getPrinterInitAssemName() );
	m_objPrinterResponse = ResponseAnalyzerFactory.createInstance( m_objPort, m_objDrawerSettings.getPrinterAnalyzerClassName(), m_objDrawerSettings.getPrinterAnalyzerAssemName() );
	if( m_objConfirmState == null )
	{
		destroyPrinterInstance();
		throw new JposException( JposConst.JPOS_E_FAILURE, "BaseConfirmStateCould not create an instance." );
	}
	if( m_objPrinterInit == null )
	{
		destroyPrinterInstance();
		throw new JposException( JposConst.JPOS_E_FAILURE, "BasePrinterInitializationCould not create an instance." );
	}
	if( m_objPrinterResponse == null )
	{
		destroyPrinterInstance();
		throw new JposException( JposConst.JPOS_E_FAILURE, "BasePrinterResponseAnalyzerCould not create an instance." );
	}

	return;
}

/**
 * Each helper is checked for null, so this also works on a partly built set or when called twice.
 * Clearing the reset count makes checkPrinterInitialize pass until a new power notification
 * arrives.
 */
protected void destroyPrinterInstance()
{
	m_bPrinterInstanceCreated = false;

	if( m_objPrinterResponse != null )
	{
		m_objPrinterResponse.removePrinterResponseListener( this );
		ResponseAnalyzerFactory.deleteInstance( m_objPort );
		m_objPrinterResponse = null;

	}
	if( m_objPrinterInit != null )
	{
		m_objPrinterInit.removePrinterInitializeListener( this );
		PrinterInitializeFactory.deleteInstance( m_objPort );
		m_objPrinterInit = null;
	}
	if( m_objConfirmState != null )
	{
		try{ m_objConfirmState.removeStateListener( this ); }catch( IllegalParameterException iae ){}
		PrinterStateFactory.deleteInstance( m_objConfirmState );
		m_objConfirmState = null;
	}
	m_iResetCounter = 0;
	return;
}

/**
 * Asks the state helper to confirm condition 8 and returns null when it passes. On a state error,
 * -2 is refined from the last ASB, then converted. Extended codes 107, 5001 and 5003 are always
 * thrown; other errors are thrown unless real-time commands are supported, in which case they are
 * returned for the caller.
 */
public JposException checkOutputToPtinter() throws JposException
{
	JposException	jeReturn = null;

	try
	{
		m_objConfirmState.confirmCondition( 8 );
	}catch( IllegalParameterException iae )
	{
		throw new JposException( -1, iae.getMessage(), iae );
	}catch( PrinterStateException pse )
	{
		int iFinalStatus = pse.getErrorCode();
		if( iFinalStatus == -2 )
		{
			int	iASB = m_objPrinterInit.getLastASB();
			int iInkASB = m_objPrinterInit.getLastInkASB();
			if( iASB != Integer.MIN_VALUE )
			{
				try
				{
					m_objConfirmState.checkDetailsOfASB( iASB, iInkASB );
				}catch( PrinterStateException pse2 )
				{
					pse = pse2;
				}
			}
		}

		JposException je = m_objExceptionCreator.createJposException( pse, 8, false );

		int	iErrCodeEx = je.getErrorCodeExtended();
		if( iErrCodeEx == 107 || iErrCodeEx == 5001 || iErrCodeEx == 5003 )
		{
			throw je;
		}else
		{
			if( !isSupportRealTimeCommand() )
			{
				throw je;
			}else
			{
				jeReturn = je;
			}
		}
	}

	return jeReturn;
}

/**
 * Passes only when no power notification is pending or initialization reports complete without
 * error. For example state 2 passes, while 0, 0x80000002 and 0x80000000 throw offline.
 */
protected void checkPrinterInitialize() throws JposException
{
	if( m_iResetCounter == 0 )
	{
		return;
	}

	int	iState = m_objPrinterInit.checkInitializeProgress( m_iResetCounter );

	// high bit: initialization error, bit 1: initialization complete
	if( (iState & 0x80000000) == 0 )
	{
		if( (iState & 2 ) != 0 )
		{
			return;
		}
	}

	throw new JposException( JposConst.JPOS_E_OFFLINE, "The printer is currently being initialized." );
}

/**
 * Before initialization finishes, two zero ASBs let the write go ahead; otherwise a detailed state
 * error is thrown if the ASB gives one, else a generic failure.
 */
protected void checkInitialized() throws JposException
{
	if( !m_bInitialized )
	{
		int	iASB = m_objPrinterInit.getLastASB();
		int iInkASB = m_objPrinterInit.getLastInkASB();
		if( iASB == 0 && iInkASB == 0 )
		{
			return;
		}
		try
		{
			m_objConfirmState.checkDetailsOfASB( iASB, iInkASB );
		}catch( PrinterStateException pse )
		{
			throw m_objExceptionCreator.createJposException( pse, 8, false );
		}

		throw new JposException( JposConst.JPOS_E_FAILURE, "It is not initialized." );
	}
	
	return;
}

/**
 * For example capability bits 0x00100000 give true and 0x000FFFFF give false; the bits are
 * refreshed only when an initialization starts or completes.
 */
public boolean isSupportRealTimeCommand()
{
	boolean	bRealTimeSupportChecked = false;

		if( (m_iPrnterOtherFunction & 0x100000) != 0 )
			bRealTimeSupportChecked = true;

	return bRealTimeSupportChecked;
}

public PortInitStruct getPortInitStruct()
{
	return m_objPortInitStruct;
}

public BaseUPOSExceptionCreator getExceptionCreator()
{
	return m_objExceptionCreator;
}

public BasePortControl getPort()
{
	return m_objPort;
}

/**
 * Set by power notifications and POWER_OFF state events; only resetPowerOffReceived clears it.
 */
public boolean isPowerOffReceived()
{
	return m_bPowerOffReceived;
}

public void resetPowerOffReceived()
{
	m_bPowerOffReceived = false;
}

}
