/*
 * Runs firmware compare and firmware update for one printer device through native calls. It
 * converts spool-style port settings into native codes, and native result codes into UPOS results,
 * log lines and events. initializeFirmware must run first: it keeps a count of instances sharing
 * the native library, builds the port info, prepares an optional log file and starts three helper
 * threads, each left suspended. compareFirmware runs to completion on the caller's thread.
 * updateFirmware resumes the update and progress threads, then blocks until notifyProgress reports
 * the writing phase or notifyProcessEnd reports completion; those two callbacks then deliver
 * progress and end events to the listener. A static flag lets only one firmware operation run at a
 * time across all instances, and finalizeFirmware waits for a running one before stopping the
 * threads and releasing the native library.
 */
package com.valvanix.upos.firm;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmware;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmCondition;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.firm.FirmNativeAccess;
import com.valvanix.upos.core.v1_11_0003.firm.FirmPortInfoStruct;
import com.valvanix.upos.core.v1_11_0003.firm.FirmwareConst;
import com.valvanix.upos.core.v1_11_0003.firm.FirmProcessEndEvent;
import com.valvanix.upos.core.v1_11_0003.firm.FirmProcessErrorEvent;
import com.valvanix.upos.core.v1_11_0003.firm.FirmProgressEvent;
import com.valvanix.upos.core.v1_11_0003.firm.FirmwareInitStruct;
import com.valvanix.upos.core.v1_11_0003.firm.FirmwareLogStruct;
import com.valvanix.upos.core.v1_11_0003.firm.ProgressThread;
import com.valvanix.upos.core.v1_11_0003.firm.RecoverThread;
import com.valvanix.upos.core.v1_11_0003.firm.UpdateFirmwareThread;

import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.pos.comm.SerialInitStruct;
import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import jpos.JposConst;
import jpos.JposException;

/**
 *	base class of the firmware processing
 *
 */
public class CommonFirmware implements BaseFirmware, BaseNotifyFirmCondition
{
	/**
	 * base interface of the notification process 
	 */
	protected BaseNotifyFirmProcess m_objBaseNotifyFirmProcess = null;
	/**
	 * listener for the firmware events
	 */
	protected BaseFirmEventListener m_objFirmEventListener = null;
	/**
	 * connection information of the printer device
	 */
	protected FirmPortInfoStruct m_objFirmPortInfoStruct = null;
	/**
	 * log information of the firmware processing
	 */
	protected FirmwareLogStruct m_objFirmwareLogStruct = null;
	/**
	 * record the log or not
	 */
	protected boolean m_bRecordLog = false;
	/**
	 * interval for notifying the event to the ProgressEvent of the firmware processing 
	 */
	protected int m_iFirmProgressRange = 0;
	/**
	 * progress of the firmware processing which was already notified
	 */
	protected volatile int m_iUpdateProgress = 0;
	/**
	 *	thread for ProgressEvent
	 */
	protected ProgressThread m_objProgressThread = null;
	/**
	 *	thread for update firmware
	 */
	protected UpdateFirmwareThread m_objUpdateThread = null;
	/**
	 *	thread for recovery
	 */
	protected RecoverThread m_objRecoverThread = null;
	/**
	 *	log files
	 */
	protected File m_objLogFile = null;
	/**
	 *	size of the maximum log file  
	 */
	protected int m_iLogFileMaxSize = 0;
	/**
	 *	directory of the log file 
	 */
	protected String m_strLogFilePathName = "";
	/**
	 *	is windows environment or not
	 */
	protected boolean m_bWindowOS = true;
	/**
	 *	all of the ProgressEvent notify process or not
	 */
	protected boolean m_bNotifyAllProgressEvent = false;
	/**
	 *	current process of the firmware processing
	 */
	protected volatile int m_iCurrentProcess = Integer.MIN_VALUE;
	/**
	 *	finish code of the firmware processing
	 */
	protected volatile int m_iUpdateResultCode = -1;
	/**
	 *	processing suspend
	 */
	protected boolean m_bUpdateLockObject = false;
	/**
	 *	lock object for processing suspend
	 */
	protected Object m_objUpdateLockObject = new Object();

	/**
	 *	processing suspend
	 */
	protected boolean m_bWaitEventRegist = false;
	/**
	 *	lock object for processing suspend
	 */
	protected Object m_objWaitEventRegistObject = new Object();

	/**
	 *	determine the process status
	 */
	protected volatile boolean m_bFirmwareProcessFlag = false;
	/**
	 *	lock object
	 */
	protected Object m_objFirmwareLockObject = new Object();

	/**
	 *	is the firmware processing running or not
	 */
	protected static boolean g_bAnotherFirmwareProcessFlag = false;
	/**
	 *	lock object for firmware processing
	 */
	protected static Object g_objAnotherFirmwareProcessObject = null;
	/**
	 *	initiation counter 
	 */
	protected static int g_iAnotherFirmwareProcessCount = 0;

	/**
	 * Lock guarding g_iAnotherFirmwareProcessCount, so instances initializing and finalizing at
	 * the same moment see one consistent count.
	 */
	protected static Object g_objAnotherFirmwareProcessCountObject = null;

	/**
	 * Both static locks are created once when the class loads, before any instance can synchronize
	 * on them.
	 */
	static
	{
		g_objAnotherFirmwareProcessObject = new Object();
		g_objAnotherFirmwareProcessCountObject = new Object();
	}
	
	
	/**
	 *	initialize process 
	 */
	public boolean initializeFirmware(FirmwareInitStruct objFirmwareInitStruct) throws IllegalParameterException, JposException
	{
		// The null check comes before the shared counter is touched, so a rejected call leaves the
		// count unchanged.
		if ( objFirmwareInitStruct == null )
		{
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "objFirmwareInitStruct");
		}
		
		boolean bResult = true;
		
		// Only the first instance, when the count is 0, loads the native side. If nativeInitialize
		// fails, the method returns false without incrementing, so a later call tries the native
		// initialization again.
		synchronized(g_objAnotherFirmwareProcessCountObject)
		{
			if ( g_iAnotherFirmwareProcessCount == 0 )
			{
				bResult = FirmNativeAccess.nativeInitialize();
				if ( !bResult )
				{
					return false;
				}
			}
			
			// Each successful initialization adds one to the count. finalizeFirmware subtracts one
			// and calls nativeFinalize when the last instance leaves.
			g_iAnotherFirmwareProcessCount++;
		}

		m_objFirmEventListener = objFirmwareInitStruct.getFirmEventListener();
		m_objBaseNotifyFirmProcess = objFirmwareInitStruct.getNotifyProcess();
		m_iFirmProgressRange = objFirmwareInitStruct.getFirmProgressRange();
		m_objFirmwareLogStruct = objFirmwareInitStruct.getLogStruct();
		m_bNotifyAllProgressEvent = objFirmwareInitStruct.getNotifyAllProgressEvent();

		
		// A null result means the port type or one of the serial settings had no mapping, and
		// initialization fails with a JposException.
		m_objFirmPortInfoStruct = createPortInfoStruct(objFirmwareInitStruct.getPortInitStruct());
		if ( m_objFirmPortInfoStruct == null )
		{
			throw new JposException(-1,0,"initializeFirmware");
		}


		// Any os.name that starts with "window" after lowercasing counts as Windows. The flag
		// picks the log directory layout and the line ending used in createLogMessage.
		if(System.getProperty("os.name").toLowerCase().startsWith("window"))
		{
			m_bWindowOS = true;
		}
		else
		{
			m_bWindowOS = false;
		}
		
		// Logging is on only when a log struct was supplied. m_bRecordLog then gates the log
		// writes in the compare and update paths.
		if (m_objFirmwareLogStruct != null)
		{
			m_bRecordLog = true;
			
			// getLogFileDirectoryName reads m_bWindowOS, so it must run after the OS check. mkdirs
			// creates the whole directory chain, and its result is not checked.
			m_strLogFilePathName = getLogFileDirectoryName();
			
			File objFile = new File(m_strLogFilePathName);
			objFile.mkdirs();
			
			String strLogFileName = getLogFileFullName(m_objFirmwareLogStruct.getLogFileName());
			
			m_objLogFile = new File(strLogFileName);
			
			// The configured size is in kilobytes: 64 gives 65536 bytes. A size of 0 turns
			// rotation off in writeLogFile.
			m_iLogFileMaxSize = m_objFirmwareLogStruct.getLogFileSize() *1024;
			

		    // An existing log file is kept and appended to. If creating a missing file throws,
		    // logging is switched off for this instance.
		    if(!m_objLogFile.exists())
		    {
		        try
		        {
		            bResult = m_objLogFile.createNewFile();
				}
		        catch(IOException e)
		        {
		            m_bRecordLog = false;
				}
			}

		}
	
		// Each helper thread is started and then suspended at once, and gets this object as its
		// notify-condition target. updateFirmware resumes the update and progress threads, and
		// finishProcess resumes the recover thread.
		m_objUpdateThread = new UpdateFirmwareThread();
		m_objUpdateThread.setNotifyFirmCondition(this);
		m_objUpdateThread.start();
		m_objUpdateThread.suspendThread();


		m_objProgressThread = new ProgressThread();
		m_objProgressThread.setNotifyFirmCondition(CommonFirmware.this);
		m_objProgressThread.start();
		m_objProgressThread.suspendThread();
		
		m_objRecoverThread = new RecoverThread();
		m_objRecoverThread.setNotifyFirmCondition(CommonFirmware.this);
		
		// The recover thread also gets the notify-process object. finishProcess resumes this
		// thread when processEndOfFirm fails.
		m_objRecoverThread.setNotifyFirmProcess(m_objBaseNotifyFirmProcess);

		m_objRecoverThread.start();
		m_objRecoverThread.suspendThread();


		return true;
	}

	/**
	 *	Convert printer connection information of the spool type to the firmware printer connection information type
	 *	@param	objPortInitStruct	printer connection information of the spool type
	 *	@return	printer connection information of the firmware type
	 */
	protected FirmPortInfoStruct createPortInfoStruct(PortInitStruct objPortInitStruct)
	{
		// Returns null as soon as any conversion yields -1; otherwise every field of the new
		// struct is set. Unused serial fields stay -1.
		FirmPortInfoStruct objFirmPortInfoStruct = null;
		boolean bResult = true;
		int iBaudRate = -1;
		int iByteSize = -1;
		int iParity = -1;
		int iStopBit = -1;
		int iCommunicationType = -1;
		
		int iPortType = objPortInitStruct.getPortType();
		iCommunicationType = convertCommunicationType(iPortType);
		if ( iCommunicationType == -1 )
		{
			bResult = false;
		}

		// Only port type 0 is read as serial and cast to SerialInitStruct. Example: 9600 baud, 8
		// bits, parity 0, stop bits 1 become 3, 8, 0, 1.
		if ( bResult && ( iPortType == 0 ) )
		{
			iBaudRate = convertBaudRate( ( ( SerialInitStruct ) objPortInitStruct ).getBaudRate() );
			iByteSize = convertByteSize( ( ( SerialInitStruct ) objPortInitStruct ).getBitLength() );
			iParity = convertParity( ( ( SerialInitStruct ) objPortInitStruct ).getParity() );
			iStopBit = convertStopBit( ( ( SerialInitStruct ) objPortInitStruct ).getStopBits() );
			if (( iBaudRate == -1 ) || ( iByteSize == -1 ) || ( iParity == -1 ) || ( iStopBit == -1 ))
			{
				bResult = false;
			}
		}

		if ( bResult )
		{
			objFirmPortInfoStruct = new FirmPortInfoStruct();
			objFirmPortInfoStruct.setCommunicationType(iCommunicationType);
			objFirmPortInfoStruct.setBaudRate(iBaudRate);
			objFirmPortInfoStruct.setByteSize(iByteSize);
			objFirmPortInfoStruct.setParity(iParity);
			objFirmPortInfoStruct.setStopBit(iStopBit);
		}
	
		return objFirmPortInfoStruct;
	}

	/**
	 *	convert the printer connection type
	 *	@param	iCommunicationType	printer connection type of the spool type
	 *	@return type of the printer connection of the firmware type
	 */
	protected int convertCommunicationType(int iCommunicationType)
	{
		int iResult = -1;

		// Types 0 to 3 pass through unchanged and type 5 is folded onto 3. Any other value, 4
		// included, gives -1 and fails createPortInfoStruct.
		switch ( iCommunicationType )
		{
			case 0:
				iResult = 0;
				break;
			case 1:
				iResult = 1;
				break;
			case 2:
				iResult = 2;
				break;
			case 3:
				iResult = 3;
				break;
			case 5:
				iResult = 3;
				break;
			default:
				break;
		}
		
		return iResult;
	}

	/**
	 *	convert the baudrate
	 *	@param	iBaudRate	baudrate of the spool type
	 *	@return baudrate of the firmware type
	 */
	protected int convertBaudRate(int iBaudRate)
	{
		int iResult = -1;
		
		// Supported rates map to indexes 0 to 7 in ascending order, so 19200 gives 4. A rate that
		// is not listed, such as 14400, gives -1.
		switch ( iBaudRate )
		{
			case 1200:
				iResult = 0;
				break;
			case 2400:
				iResult = 1;
				break;
			case 4800:
				iResult = 2;
				break;
			case 9600:
				iResult = 3;
				break;
			case 19200:
				iResult = 4;
				break;
			case 38400:
				iResult = 5;
				break;
			case 57600:
				iResult = 6;
				break;
			case 115200:
				iResult = 7;
				break;
			default:
				break;
		}
		
		return iResult;
	}

	/**
	 *	convert the size of the bit
	 *	@param	iByteSize	size of the bit of the spool type
	 *	@return size of the bit of the firmware type
	 */
	protected int convertByteSize(int iByteSize)
	{
		int iResult = -1;

		// Only 7 or 8 data bits are accepted; every other length gives -1.
		switch ( iByteSize )
		{
			case 7:
				iResult = 7;
				break;
			case 8:
				iResult = 8;
				break;
			default:
				break;
		}
		
		return iResult;
	}

	/**
	 *	convert the stop bit
	 *	@param	iStopBit	stop bit of the spool type
	 *	@return stop bit of the firmware type
	 */
	protected int convertStopBit(int iStopBit)
	{
		int iResult = -1;
		
		// Stop-bit values 0, 1 and 2 pass through unchanged; anything else gives -1.
		switch ( iStopBit )
		{
			case 0:
				iResult = 0;
				break;
			case 1:
				iResult = 1;
				break;
			case 2:
				iResult = 2;
				break;
			default:
				break;
		}

		return iResult;
	}

	/**
	 *	convert the parity
	 *	@param	iParity	parity of the spool type
	 *	@return parity of the firmware type
	 */
	protected int convertParity(int iParity)
	{
		int iResult = -1;

		// Parity values 0, 1 and 2 pass through unchanged; anything else gives -1.
		switch ( iParity )
		{
			case 0:
				iResult = 0;
				break;
			case 1:
				iResult = 1;
				break;
			case 2:
				iResult = 2;
				break;
			default:
				break;
		}
			
		return iResult;
	}
	
	
	/** finish process */
	public void finalizeFirmware()
	{
		// If an operation is running, this waits until endFirmwareProcessSetting clears the flag
		// and notifies this lock. The helper threads are therefore stopped only between
		// operations.
		synchronized(m_objFirmwareLockObject)
		{
			if (!m_bFirmwareProcessFlag)
			{
				m_objFirmwareLockObject.notify();
			}
			else
			{
				while (m_bFirmwareProcessFlag)
				{
					try
					{
						m_objFirmwareLockObject.wait();
					}
					catch (InterruptedException ie)
					{
					}
				}
			}
		}
	
		// Each thread is stopped, its callbacks are cleared and the field is nulled. After this,
		// isSuspendRecoverFromFirmwareProcess reports true.
		if (m_objProgressThread != null)
		{
			m_objProgressThread.stopThread();
			m_objProgressThread.setNotifyFirmCondition(null);
			m_objProgressThread = null;
		}
		
		if (m_objUpdateThread != null)
		{
			m_objUpdateThread.stopThread();
			m_objUpdateThread.setNotifyFirmCondition(null);
			m_objUpdateThread = null;
		}
		

		if (m_objRecoverThread != null)
		{
			m_objRecoverThread.stopThread();
			m_objRecoverThread.setNotifyFirmCondition(null);
			m_objRecoverThread.setNotifyFirmProcess(null);
			m_objRecoverThread = null;
		}

		m_objFirmPortInfoStruct = null;
		
		// A count of 1 means this is the last instance: it releases the native library and resets
		// the count to 0. Any other count is just decremented.
		synchronized(g_objAnotherFirmwareProcessCountObject)
		{
			if ( g_iAnotherFirmwareProcessCount == 1 )
			{
				FirmNativeAccess.nativeFinalize();
				g_iAnotherFirmwareProcessCount = 0;
			}
			else
			{
				g_iAnotherFirmwareProcessCount--;
			}
		}
	}


	/**
	 *	compare the firmware version	
	 */
	public int compareFirmware(String strFileName) throws IllegalParameterException, JposException
	{
		int iErrorCode[] = null;
		int iReturnCode = -1;
		int iResultCode = 0;

		// The file name, the file's existence and the device condition are checked before the
		// global flag is claimed, so a failure here leaves no operation marked as running.
		checkFileName(strFileName);

		checkFileExist(strFileName);

		m_objBaseNotifyFirmProcess.checkDeviceCondition();

		// Throws if any instance already has an operation running. From here on every exit path
		// must end in endFirmwareProcessSetting; checkStartOfFirm does this itself when it fails.
		startFirmwareProcessSetting();

		String strConnectedPortName = m_objBaseNotifyFirmProcess.getConnectedPortName();
	
		checkStartOfFirm();
			
		m_objFirmPortInfoStruct.setPortName(strConnectedPortName);
							
		// The path is passed to the native call as the bytes of String.getBytes() in the platform
		// default charset, with a 0 byte appended as terminator.
		ByteArray objByteArray = new ByteArray(strFileName.getBytes());
		objByteArray.append(0);
			
		iReturnCode = FirmNativeAccess.nativeFirmwareCompare(objByteArray.getBytes(), m_objFirmPortInfoStruct);
		// A native code with no mapping yields FIRM_RESULT_UNKNOWN. That case is given a zero
		// error pair at 559, is logged, and is returned as JPOS_CFV_FIRMWARE_UNKNOWN.
		iResultCode = convertFirmwareErrorType(iReturnCode);
			
		if (iResultCode != FirmwareConst.FIRM_RESULT_UNKNOWN)
		{
			iErrorCode = convertErrorCode(iResultCode);
		}
		else
		{
			iErrorCode = new int[2];
			iErrorCode[0] = 0;
		}
			
		// A null error pair skips logging and throws at once with the raw native code in the
		// message.
		if (iErrorCode != null)
		{
			if (m_bRecordLog)
			{
				String strLogString = createLogMessage("compareFirmwareVersion", iErrorCode, iReturnCode);
				writeLogFile(strLogString);
			}
		}
		else
		{
			throw new JposException(-1, 0, "compareFirmwareVersion:" + iReturnCode);
		}
		
		// finishProcess always runs. If it throws while the compare itself succeeded, its
		// exception is the one thrown. If the compare had already failed, the compare error is
		// thrown at 592 instead. The finally block clears the running flag in every case.
		try
		{
			finishProcess();
		}
		catch (JposException jpe)
		{
			if (iErrorCode[0] == 0)
			{
				throw jpe;
			}
		}
		finally
		{
			endFirmwareProcessSetting();
		}

		if (iErrorCode[0] != 0)
		{
			throw createUPOSException(iErrorCode, iResultCode);
		}
				
		// Example: native code 502 maps to FIRM_RESULT_COMPARE_SAME_FIRM, which returns
		// JPOS_CFV_FIRMWARE_SAME.
		return convertCompareResultToUposResult(iResultCode);
	}

	/**
	 *	overwrite the firmware
	 */
	public void updateFirmware(String strFileName) throws IllegalParameterException, JposException
	{
		checkFileName(strFileName);

		checkFileExist(strFileName);

		m_objBaseNotifyFirmProcess.checkDeviceCondition();
		
		startFirmwareProcessSetting();

		String strConnectedPortName = m_objBaseNotifyFirmProcess.getConnectedPortName();
	
		checkStartOfFirm();

		// Raising this gate makes listener calls from the callbacks block in waitEventRegist until
		// this method has decided whether to return or to throw.
		m_bWaitEventRegist = true;

		m_objFirmPortInfoStruct.setPortName(strConnectedPortName);

		FirmNativeAccess.nativeUpdateInitialize();

		// The shared state is reset before the threads are resumed, because notifyProgress and
		// notifyProcessEnd read and update these fields.
		m_iUpdateProgress = 0;
		m_iCurrentProcess = 0;
		m_iUpdateResultCode = -1;
		// While this flag is true, the wait below blocks. It is cleared by the first progress
		// value in the writing range, or by notifyProcessEnd.
		m_bUpdateLockObject = true;
				
		// The update thread receives the file and the port before it is resumed.
		m_objUpdateThread.setFileName(strFileName);
		m_objUpdateThread.setFirmPortInfoStruct(m_objFirmPortInfoStruct);
		m_objUpdateThread.resumeThread();
		m_objUpdateThread.setFirmThreadSuspend(false);

		m_objProgressThread.resumeThread();
		m_objProgressThread.setFirmThreadSuspend(false);

		// notifyProgress and notifyProcessEnd change m_iCurrentProcess under this same lock, so
		// the bit tests below see a consistent value.
		synchronized(m_objUpdateLockObject)
		{
			while (m_bUpdateLockObject)
			{
				try
				{
					m_objUpdateLockObject.wait();
				}
				catch (InterruptedException ie)
				{
				}
			}

			// Opens the event gate before deciding the outcome. Events held in waitEventRegist can
			// proceed, but the listener calls happen outside this lock.
			synchronized(m_objWaitEventRegistObject)
			{
				m_bWaitEventRegist = false;
				m_objWaitEventRegistObject.notify();
			}
				
			// Once writing has begun, the method returns normally and the result arrives later as
			// events.
			if ( ( m_iCurrentProcess & FirmwareConst.FIRM_UPDATE_PROCESS_UPDATING ) != 0 )
			{
				return;
			}
			else if ( ( m_iCurrentProcess & FirmwareConst.FIRM_UPDATE_PROCESS_COMPLETE ) != 0 )
			{
				// When the update finished before writing began, only a bad-file result is thrown
				// here. An INFO_03 check result is treated as bad file too. Example: native 205
				// gives a JposException with JPOS_E_EXTENDED and JPOS_EFIRMWARE_BAD_FILE. Other
				// failures are reported through the end event.
				if ( m_iUpdateResultCode != 0 )
				{
					int iResultCode = convertFirmwareErrorType(m_iUpdateResultCode);
						
					if ( iResultCode == FirmwareConst.FIRM_RESULT_ERROR_INFO_03_CHECK )
					{
						iResultCode = FirmwareConst.FIRM_RESULT_ERROR_BAD_FILE;
					}
					
					if ( iResultCode == FirmwareConst.FIRM_RESULT_ERROR_BAD_FILE )
					{
						int iErrorCode[] = convertErrorCode(iResultCode);
						throw createUPOSException(iErrorCode, iResultCode);
					}
				}
			}
			else
			{
				return;
			}
		}
		
	}

	/**
	 *	ProgressEvent notification method
	 */
	public void notifyProgress(int iProgress)
	{
		// Raw progress runs on a scale where 100 or less marks file check, 101 to 899 writing, 900
		// to 999 reset, and 1000 or more complete. Each phase is recorded as a bit in
		// m_iCurrentProcess. Values up to 100 never produce an event.
		synchronized(m_objUpdateLockObject)
		{
			if ( iProgress <= 100 )
			{
				m_iCurrentProcess |= FirmwareConst.FIRM_UPDATE_PROCESS_FILE_CHECK;
				return;
			}

			if ( ( iProgress > 100 ) && ( iProgress < 900 ) )
			{
				// The first value in the writing range releases updateFirmware from its wait.
				m_iCurrentProcess |= FirmwareConst.FIRM_UPDATE_PROCESS_UPDATING;
				m_bUpdateLockObject = false;
				m_objUpdateLockObject.notify();
			}

			if ( ( iProgress >= 900 ) && ( iProgress < 1000 ) )
			{
				m_iCurrentProcess |= FirmwareConst.FIRM_UPDATE_PROCESS_RESET;
			}

			if ( iProgress >= 1000 )
			{
				m_iCurrentProcess |= FirmwareConst.FIRM_UPDATE_PROCESS_COMPLETE;

				// At completion, nothing more is sent once 100 or more has already been notified.
				if ( m_iUpdateProgress >= 100 )
				{
					return;
				}
			}
			
			// A reset or complete value that arrives with no writing phase seen produces no event.
			if ( ( m_iCurrentProcess & FirmwareConst.FIRM_UPDATE_PROCESS_UPDATING ) == 0 )
			{
				return;
			}
		}

		// Maps raw 101 to 999 onto 0 to 99 with integer division: 550 gives 50 and 1000 gives 100.
		int iProgressValue = (iProgress - 100) / 9;

		// A range of 0 forwards each raw value as it is, without scaling and without the
		// JPOS_SUE_UF_PROGRESS offset.
		if (m_iFirmProgressRange != 0)
		{
			if (!m_bNotifyAllProgressEvent)
			{
				// With the notify-all flag off, type B sends one event per jump; with it on, type
				// A sends one event for every step passed.
				notifyProgressType_B(iProgressValue);
			}
			else
			{
				notifyProgressType_A(iProgressValue);
			}
		}
		else
		{
			waitEventRegist();
			m_objFirmEventListener.firmProgressEventOccurred(createFirmProgressEvent(iProgress));
		}
	}

	/**
	 *  ProgressEvent notification method(type A)
	 */
	protected void notifyProgressType_A(int iProgressValue)
	{
		// Rounds down to a multiple of the range: 47 with range 10 gives 40. Starting from 10
		// already notified, the loop sends 20, 30 and 40. A step that reaches 100 stops the loop
		// without an event, so this method never sends 100.
		int iCurrentFirmwareProcess = ( iProgressValue/m_iFirmProgressRange ) * m_iFirmProgressRange;
				
		if ( m_iUpdateProgress == iCurrentFirmwareProcess )
		{
			return;
		}

		while (m_iUpdateProgress < iCurrentFirmwareProcess)
		{
			m_iUpdateProgress += m_iFirmProgressRange;

			if (m_iUpdateProgress >= 100)
			{
				break;
			}

			waitEventRegist();
			
			m_objFirmEventListener.firmProgressEventOccurred(createFirmProgressEvent(convertProgressValue(m_iUpdateProgress)));
		}
	}

	/**
	 *  ProgressEvent notification method(type B)
	 */
	protected void notifyProgressType_B(int iProgressValue)
	{
		// Jumps straight to the rounded value and sends it once: going from 10 to 47 with range 10
		// sends only 40. A smaller value is ignored, so notified progress never goes down.
		int iCurrentFirmwareProcess = ( iProgressValue/m_iFirmProgressRange ) * m_iFirmProgressRange;
			
		if ( m_iUpdateProgress == iCurrentFirmwareProcess )
		{
			return;
		}

		if (iCurrentFirmwareProcess > m_iUpdateProgress)
		{
			m_iUpdateProgress = iCurrentFirmwareProcess;

			if (m_iUpdateProgress >= 100)
			{
				return;
			}

			waitEventRegist();
			
			m_objFirmEventListener.firmProgressEventOccurred(createFirmProgressEvent(convertProgressValue(m_iUpdateProgress)));
		}
	}

	/**
	 *	notification of the end of the firmware update
	 */
	public void notifyProcessEnd(int iResultCode)
	{
		int iUPOSResultCode = -1;
		
		// Records completion and the result, and releases updateFirmware even when writing never
		// started.
		synchronized(m_objUpdateLockObject)
		{
			m_iCurrentProcess |= FirmwareConst.FIRM_UPDATE_PROCESS_COMPLETE;
			m_iUpdateResultCode = iResultCode;
			m_bUpdateLockObject = false;
			m_objUpdateLockObject.notify();
		}

		// The progress thread is suspended before any end handling begins.
		m_objProgressThread.suspendThread();
		m_objProgressThread.setFirmThreadSuspend(true);
		
		int iFirmwareErrorCode = convertFirmwareErrorType(iResultCode);
		// INFO_03 check results are folded into bad file here, the same way updateFirmware does.
		if ( iFirmwareErrorCode == FirmwareConst.FIRM_RESULT_ERROR_INFO_03_CHECK )
		{
			iFirmwareErrorCode = FirmwareConst.FIRM_RESULT_ERROR_BAD_FILE;
		}
		
		int[] iErrorCode = convertErrorCode(iFirmwareErrorCode);
		// A result type outside convertErrorCode's cases, FIRM_RESULT_UNKNOWN included, only
		// finishes the device and clears the running flag. It returns with no log entry and no
		// event.
		if (iErrorCode == null)
		{
			try
			{
				finishProcess();
			}
			catch (JposException jpe)
			{
			}
			endFirmwareProcessSetting();
			return;
		}
		
		if (m_bRecordLog)
		{
			String strLogString = createLogMessage("updateFirmware", iErrorCode, iResultCode);
			writeLogFile(strLogString);
		}
		
		int iResultType = 0;
		
		// If finishProcess throws and the result is bad file, the method returns with no event.
		// Any other result sends an end event: the mapped failure when the update failed, or
		// JPOS_SUE_UF_COMPLETE_DEV_NOT_RESTORED when it succeeded. finishProcess has already
		// resumed the recover thread.
		try
		{
			finishProcess();
			endFirmwareProcessSetting();
		}
		catch (JposException jpe)
		{
			if ( iFirmwareErrorCode == FirmwareConst.FIRM_RESULT_ERROR_BAD_FILE )
			{
				endFirmwareProcessSetting();
				return;
			}
			else
			{
				if ( iErrorCode[0] != 0 )
				{
					iUPOSResultCode = convertUpdateResultToUposResult(iFirmwareErrorCode);
				}
				else
				{
					iUPOSResultCode = JposConst.JPOS_SUE_UF_COMPLETE_DEV_NOT_RESTORED;
				}
				
				waitEventRegist();
				m_objFirmEventListener.firmProcessEndEventOccurred(createFirmProcessEndEvent(iUPOSResultCode));
				endFirmwareProcessSetting();
				return;
			}
		}

		// A bad-file result sends no end event.
		if ( iFirmwareErrorCode == FirmwareConst.FIRM_RESULT_ERROR_BAD_FILE )
		{
			return;
		}
		else
		{
			iUPOSResultCode = convertUpdateResultToUposResult(iFirmwareErrorCode);
		}
		
		// A successful update with no writing-phase progress seen gets one last progress event
		// before the end event. With range 30, 100 % 30 is 10, so 90 is sent; with range 25, the
		// remainder is 0, so 75 is sent.
		if (iUPOSResultCode == JposConst.JPOS_SUE_UF_COMPLETE)
		{
			if ( ( m_iCurrentProcess & FirmwareConst.FIRM_UPDATE_PROCESS_UPDATING ) == 0 )
			{
				iResultType = 0;
				
				int iLastProgress;
				
				int iProgressRemainder = 100%m_iFirmProgressRange;
				
				if ( iProgressRemainder != 0 )
				{
					iLastProgress = 100 - iProgressRemainder;
				}
				else
				{
					iLastProgress = 100 - m_iFirmProgressRange;
				}
				
				waitEventRegist();
				m_objFirmEventListener.firmProgressEventOccurred(createFirmProgressEvent(convertProgressValue(iLastProgress)));
			}
		}
		
		// The end event also passes through the gate, so it never reaches the listener before
		// updateFirmware has returned or thrown.
		waitEventRegist();
		m_objFirmEventListener.firmProcessEndEventOccurred(createFirmProcessEndEvent(iUPOSResultCode));
	}

	/**
	 *	mark the start of the firmware processing
	 */
	protected void startFirmwareProcessSetting() throws JposException
	{
		// Locks are taken global first, then instance, the same order endFirmwareProcessSetting
		// uses. The call throws JPOS_E_ILLEGAL with extended code 1005 when any instance, this one
		// included, is already running an operation.
		synchronized(g_objAnotherFirmwareProcessObject)
		{
			synchronized(m_objFirmwareLockObject)
			{
				if (g_bAnotherFirmwareProcessFlag)
				{
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "In addition the firmware processing is during execution with the process.");
				}
				
				g_bAnotherFirmwareProcessFlag = true;
				m_bFirmwareProcessFlag = true;
			}
		}
	}

	/**
	 *	mark the end of the firmware processing
	 */
	protected void endFirmwareProcessSetting()
	{
		synchronized(g_objAnotherFirmwareProcessObject)
		{
			synchronized(m_objFirmwareLockObject)
			{
				// The notify wakes a finalizeFirmware or suspendRecoverFromFirmwareProcess call
				// that is waiting for this instance's operation to end.
				g_bAnotherFirmwareProcessFlag = false;
				m_bFirmwareProcessFlag = false;
				m_objFirmwareLockObject.notify();
			}
		}
	}

	/**
	 *	checkup the firmware file name
	 */
	protected void checkFileName(String strFileName) throws IllegalParameterException
	{
		// Null and empty names are rejected the same way, with THERMAL_EX_INVALID_VALUE.
		if ((strFileName == null) || (strFileName.equals("")))
		{
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "strFileName");
		}
	}

	/**
	 *	checkup the start process
	 */
	protected void checkStartOfFirm() throws JposException
	{
		// This runs after the running flag is set, so each failure path here clears the flag
		// before it throws.
		if (m_objBaseNotifyFirmProcess == null)
		{
			endFirmwareProcessSetting();
			throw new JposException(-1, 0, "checkStartOfFirm");
		}
		else
		{
			try
			{
				m_objBaseNotifyFirmProcess.processStartOfFirm();
			}
			catch (JposException jpe)
			{
				endFirmwareProcessSetting();
				throw jpe;
			}
		}
	}

	/**
	 *	checkup that the firmware file exists
	 */
	protected void checkFileExist(String strFileName) throws JposException, IllegalParameterException
	{
		// The name check is repeated so that this method can be called on its own.
		checkFileName(strFileName);
		
		if (!isFileExist(strFileName))
		{
			throw new JposException(JposConst.JPOS_E_NOEXIST, 0, "The file was not found.");
		}
	}
	
	/**
	 *	does the firmware file exist or not
	 */
	protected boolean isFileExist(String strFileName)
	{
		boolean bResult = false;
		
		// File.exists also returns true for a directory, so a directory path passes this check.
		if (strFileName != null)
		{
			File objFile = new File(strFileName);
			if (objFile.exists()) bResult = true;
		}

		return bResult;
	}

	/**
	 *	convert ProgressEvent value
	 */
	protected int convertProgressValue(int iProgressValue)
	{
		// Offsets a 0 to 99 percentage onto the JPOS_SUE_UF_PROGRESS base: 40 gives that base plus
		// 40.
		return JposConst.JPOS_SUE_UF_PROGRESS + iProgressValue;
	}

	/**
	 *	directory name for the log file 
	 */
	protected String getLogFileDirectoryName()
	{
		String strLogFilePathName = "";
		
		if (m_bWindowOS)
		{
			// On Windows, the path keeps user.home up to and including its last separator, so
			// C:\Users\name gives C:\Users\, and then appends All Users and the fixed vendor, pos,
			// tm and Trace folders.
			String strTarget = System.getProperty("user.home");
			String strTargetDirectoryWindow = strTarget.substring(0, strTarget.lastIndexOf(File.separatorChar) + 1);
			
			StringBuffer strDirectoryNameWindow1 = new StringBuffer();
			strDirectoryNameWindow1.append(strTargetDirectoryWindow);
			strDirectoryNameWindow1.append("All Users");
			
			StringBuffer strDirectoryNameWindow2 = new StringBuffer();
			strDirectoryNameWindow2.append(strDirectoryNameWindow1.toString());
			strDirectoryNameWindow2.append(File.separatorChar);
			strDirectoryNameWindow2.append("PrinterVendor");
			
			StringBuffer strDirectoryNameWindow3 = new StringBuffer();
			strDirectoryNameWindow3.append(strDirectoryNameWindow2.toString());
			strDirectoryNameWindow3.append(File.separatorChar);
			strDirectoryNameWindow3.append("pos");
			
			StringBuffer strDirectoryNameWindow4 = new StringBuffer();
			strDirectoryNameWindow4.append(strDirectoryNameWindow3.toString());
			strDirectoryNameWindow4.append(File.separatorChar);
			strDirectoryNameWindow4.append("tm");
			
			StringBuffer strDirectoryNameWindow5 = new StringBuffer();
			strDirectoryNameWindow5.append(strDirectoryNameWindow4.toString());
			strDirectoryNameWindow5.append(File.separatorChar);
			strDirectoryNameWindow5.append("Trace");

			strLogFilePathName = strDirectoryNameWindow5.toString();
		}
		else
		{
			// On other systems, the same folder chain is placed under the lib directory of
			// java.home.
			StringBuffer strDirectoryNameJavaHome = new StringBuffer();
			strDirectoryNameJavaHome.append(System.getProperty("java.home"));
			strDirectoryNameJavaHome.append(File.separatorChar);
			strDirectoryNameJavaHome.append("lib");
			
			StringBuffer strDirectoryNameLinux2 = new StringBuffer();
			strDirectoryNameLinux2.append(strDirectoryNameJavaHome.toString());
			strDirectoryNameLinux2.append(File.separatorChar);
			strDirectoryNameLinux2.append("PrinterVendor");
			
			StringBuffer strDirectoryNameLinux3 = new StringBuffer();
			strDirectoryNameLinux3.append(strDirectoryNameLinux2.toString());
			strDirectoryNameLinux3.append(File.separatorChar);
			strDirectoryNameLinux3.append("pos");
			
			StringBuffer strDirectoryNameLinux4 = new StringBuffer();
			strDirectoryNameLinux4.append(strDirectoryNameLinux3.toString());
			strDirectoryNameLinux4.append(File.separatorChar);
			strDirectoryNameLinux4.append("tm");
			
			StringBuffer strDirectoryNameLinux5 = new StringBuffer();
			strDirectoryNameLinux5.append(strDirectoryNameLinux4.toString());
			strDirectoryNameLinux5.append(File.separatorChar);
			strDirectoryNameLinux5.append("Trace");

			strLogFilePathName = strDirectoryNameLinux5.toString();
		}
		return strLogFilePathName;
	}

	/**
	 *	file name for the log file
	 */
	protected String getLogFileFullName(String strLogFileFullName)
	{
		// Joins the log directory and the given file name with the platform separator. Because
		// writeLogFile passes the "old_" name through here, the rotated file sits in the same
		// directory.
		StringBuffer objFullName = new StringBuffer();
		objFullName.append(m_strLogFilePathName);
		objFullName.append(File.separatorChar);
		objFullName.append(strLogFileFullName);
		
		return objFullName.toString();
	}

	/**
	 *	create the log message
	 */
	protected String createLogMessage(String strMethodName, int iErrorCode[], int iReturnCode)
	{
		// Builds a line of the form date, category[device]:method, EC = code, ECE = extended, then
		// the raw code in parentheses. It needs a non-null log struct and a two-element array;
		// callers invoke it only while m_bRecordLog is true.
		StringBuffer objMessage = new StringBuffer();
		objMessage.append(new Date(System.currentTimeMillis()).toString());
		objMessage.append(" ");
		objMessage.append(m_objFirmwareLogStruct.getDeviceCategory());
		objMessage.append("[");
		objMessage.append(m_objFirmwareLogStruct.getDeviceName());
		objMessage.append("]");
		objMessage.append(":");
		objMessage.append(strMethodName);
		objMessage.append(" ");
		objMessage.append("EC = ");
		objMessage.append(iErrorCode[0]);
		objMessage.append(" ");
		objMessage.append("ECE = ");
		objMessage.append(iErrorCode[1]);
		objMessage.append(" ");
		objMessage.append("(");
		objMessage.append(iReturnCode);
		objMessage.append(")");
		// CR LF on Windows and LF elsewhere, matching the OS check in initializeFirmware.
		if (m_bWindowOS)
		{
			objMessage.append("\r");
			objMessage.append("\n");
		}
		else
		{
			objMessage.append("\n");
		}
		return objMessage.toString();
	}

	/**
	 *	write the log file
	 */
	protected void writeLogFile(String strInternalLog) {
		// Empty messages are skipped. If the log file has been removed since initialization,
		// nothing is written.
		if ( ( strInternalLog == null ) || ( strInternalLog.equals("") ) ) return;
		if ( m_objLogFile == null ) return;
		if ( !m_objLogFile.exists() ) return;

		// Rotates when the current length plus the new message would exceed the limit: with a
		// limit of 1024, a length of 1000 and a 40-character message, 1040 is over the limit, so
		// the file rotates.
		if ( ( m_iLogFileMaxSize != 0 ) && ( ( m_objLogFile.length() + (long)strInternalLog.length() ) > (long)m_iLogFileMaxSize ) )
		{
			String strLogFileFullName = m_objFirmwareLogStruct.getLogFileName();
			
			StringBuffer strLogFileFullNameTemp = new StringBuffer();
			strLogFileFullNameTemp.append("old_");
			strLogFileFullNameTemp.append(strLogFileFullName);
			
			String strLogPreFileName = getLogFileFullName(strLogFileFullNameTemp.toString());
			
			File objLogPreFile = new File(strLogPreFileName);

			// Only one older generation is kept: the previous "old_" file is deleted before the
			// current file is renamed to take its place.
			if (objLogPreFile.exists()) {
				boolean bResult = objLogPreFile.delete();
				objLogPreFile = new File(strLogPreFileName);
			}
			
			boolean bResult2 = m_objLogFile.renameTo(objLogPreFile);

			m_objLogFile.delete();

			strLogFileFullName = getLogFileFullName(strLogFileFullName);
			// A fresh empty file is created under the original name and receives the message
			// below.
			m_objLogFile = new File(strLogFileFullName);
			
			try {
				boolean bResult = m_objLogFile.createNewFile();
			} catch (IOException ie) {
			}
		}
		
		FileWriter objWriter = null;
		
		try {
			// Opens in append mode and closes after each message. Write errors are ignored and do
			// not reach the caller.
			objWriter = new FileWriter(m_objLogFile, true);
			objWriter.write(strInternalLog);
			objWriter.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}

	/**
	 *  convert finish code of firmware processing to finish code of firmware error type
	 */
	protected int convertFirmwareErrorType(int iResultCode)
	{
		// Groups native codes by block. 100 to 103 mean bad port, 200 to 205 bad file, and 300 to
		// 309 the INFO_03 check. 400 to 416, 600 to 602, 1, 2 and 1000 to 1003 mean write failure.
		// 500 to 503 are compare outcomes, 3 and 4 a general error, and 0 success. Any other code,
		// such as 104, stays unknown.
		int iReturnValue = FirmwareConst.FIRM_RESULT_UNKNOWN;

		switch (iResultCode) {
		case 0:
			iReturnValue = FirmwareConst.FIRM_RESULT_SUCCESS;
			break;
		case 100:
		case 101:
		case 102:
		case 103:
			iReturnValue = FirmwareConst.FIRM_RESULT_ERROR_BAD_PORT;
			break;
		case 200:
		case 201:
		case 202:
		case 203:
		case 204:
		case 205:
			iReturnValue = FirmwareConst.FIRM_RESULT_ERROR_BAD_FILE;
			break;
		case 300:
		case 301:
		case 302:
		case 303:
		case 304:
		case 305:
		case 306:
		case 307:
		case 308:
		case 309:
			iReturnValue = FirmwareConst.FIRM_RESULT_ERROR_INFO_03_CHECK;
			break;
		case 400:
		case 401:
		case 402:
		case 403:
		case 404:
		case 405:
		case 406:
		case 407:
		case 408:
		case 409:
		case 410:
		case 411:
		case 412:
		case 413:
		case 414:
		case 415:
		case 416:
			iReturnValue = FirmwareConst.FIRM_RESULT_ERROR_WRITE_FIRM;
			break;
		case 500:
			iReturnValue = FirmwareConst.FIRM_RESULT_COMPARE_OLDER_FIRM;
			break;
		case 501:
			iReturnValue = FirmwareConst.FIRM_RESULT_COMPARE_NEWER_FIRM;
			break;
		case 502:
			iReturnValue = FirmwareConst.FIRM_RESULT_COMPARE_SAME_FIRM;
			break;
		case 503:
			iReturnValue = FirmwareConst.FIRM_RESULT_COMPARE_CANNOT_COMPARE;
			break;
		case 600:
		case 601:
		case 602:
			iReturnValue = FirmwareConst.FIRM_RESULT_ERROR_WRITE_FIRM;
			break;
		case 1:
		case 2:
			iReturnValue = FirmwareConst.FIRM_RESULT_ERROR_WRITE_FIRM;
			break;
		case 3:
		case 4:
			iReturnValue = FirmwareConst.FIRM_RESULT_ERROR;
			break;
		case 1000:
		case 1001:
		case 1002:
		case 1003:
			iReturnValue = FirmwareConst.FIRM_RESULT_ERROR_WRITE_FIRM;
			break;
		}

		return iReturnValue;
	}

	
	/**
	 *  convert firmware error type to firmware compare result
	 */
	protected int convertCompareResultToUposResult(int iFirmReturnValue)
	{
		// Only the three compare outcomes map to a definite answer. Every other type, errors
		// included, ends up as JPOS_CFV_FIRMWARE_UNKNOWN.
		int iUposReturnValue = JposConst.JPOS_CFV_FIRMWARE_UNKNOWN;

		switch (iFirmReturnValue) {
		case FirmwareConst.FIRM_RESULT_COMPARE_OLDER_FIRM:
			iUposReturnValue = JposConst.JPOS_CFV_FIRMWARE_OLDER;
			break;
		case FirmwareConst.FIRM_RESULT_ERROR_INFO_03_CHECK:
		case FirmwareConst.FIRM_RESULT_COMPARE_CANNOT_COMPARE:
			iUposReturnValue = JposConst.JPOS_CFV_FIRMWARE_UNKNOWN;
			break;
		case FirmwareConst.FIRM_RESULT_COMPARE_SAME_FIRM:
			iUposReturnValue = JposConst.JPOS_CFV_FIRMWARE_SAME;
			break;
		case FirmwareConst.FIRM_RESULT_COMPARE_NEWER_FIRM:
			iUposReturnValue = JposConst.JPOS_CFV_FIRMWARE_NEWER;
			break;
		}

		return iUposReturnValue;
	}


	/**
	 *  convert firmware error type to finish code of firmware processing
	 */
	protected int convertUpdateResultToUposResult(int iFirmReturnValue) {
		// Types outside the cases, such as compare outcomes, the INFO_03 check or unknown, give
		// -1.
		int iUposReturnValue = -1;

		switch (iFirmReturnValue) {
		case FirmwareConst.FIRM_RESULT_ERROR:
			iUposReturnValue = JposConst.JPOS_SUE_UF_FAILED_DEV_UNRECOVERABLE;
			break;
		case FirmwareConst.FIRM_RESULT_ERROR_BAD_FILE:
		case FirmwareConst.FIRM_RESULT_ERROR_NO_FILE:
			iUposReturnValue = JposConst.JPOS_SUE_UF_FAILED_DEV_OK;
			break;
		case FirmwareConst.FIRM_RESULT_ERROR_BAD_PORT:
		case FirmwareConst.FIRM_RESULT_ERROR_WRITE_FIRM:
			iUposReturnValue = JposConst.JPOS_SUE_UF_FAILED_DEV_UNKNOWN;
			break;
		case FirmwareConst.FIRM_RESULT_SUCCESS:
			iUposReturnValue = JposConst.JPOS_SUE_UF_COMPLETE;
			break;
		}

		return iUposReturnValue;
	}

	
	/**
	 *  convert firmware error type to UPOS error codes
	 */
	protected int[] convertErrorCode(int iFirmReturnValue) {
		// Returns the pair {UPOS error code, extended code}; {0, 0} means no error. The result is
		// null for types outside the cases, FIRM_RESULT_UNKNOWN included, and callers treat null
		// as "no mapping". Bad port gives JPOS_E_ILLEGAL with extended code 1001.
		int[] iReturnCode = { 0, 0 };
		
		
		switch (iFirmReturnValue) {
		case FirmwareConst.FIRM_RESULT_SUCCESS:
		case FirmwareConst.FIRM_RESULT_COMPARE_OLDER_FIRM:
		case FirmwareConst.FIRM_RESULT_COMPARE_NEWER_FIRM:
		case FirmwareConst.FIRM_RESULT_COMPARE_SAME_FIRM:
		case FirmwareConst.FIRM_RESULT_COMPARE_CANNOT_COMPARE:
		case FirmwareConst.FIRM_RESULT_ERROR_INFO_03_CHECK:
			break;
		case FirmwareConst.FIRM_RESULT_ERROR_NO_FILE:
			iReturnCode[0] = JposConst.JPOS_E_NOEXIST;
			iReturnCode[1] = 0;
			break;
		case FirmwareConst.FIRM_RESULT_ERROR:
		case FirmwareConst.FIRM_RESULT_ERROR_WRITE_FIRM:
			iReturnCode[0] = JposConst.JPOS_E_FAILURE;
			iReturnCode[1] = 0;
			break;
		case FirmwareConst.FIRM_RESULT_ERROR_BAD_FILE:
			iReturnCode[0] = JposConst.JPOS_E_EXTENDED;
			iReturnCode[1] = JposConst.JPOS_EFIRMWARE_BAD_FILE;
			break;
		case FirmwareConst.FIRM_RESULT_ERROR_BAD_PORT:
			iReturnCode[0] = JposConst.JPOS_E_ILLEGAL;
			iReturnCode[1] = 1001;
			break;
		default:
			iReturnCode = null;
			break;
		}

		return iReturnCode;
	}

	
	/**
	 *  create JPOSException object
	 */
	protected JposException createUPOSException(int[] iErrorCode,
			int iFirmReturnValue) {
		JposException jposeException;
		String strOverMessage = "";

		// Types without a case leave the message empty. The codes themselves come from the array
		// that convertErrorCode produced.
		switch (iFirmReturnValue) {
		case FirmwareConst.FIRM_RESULT_ERROR_BAD_FILE:
			strOverMessage = "The file of firmware is illegal.";
			break;
		case FirmwareConst.FIRM_RESULT_ERROR_NO_FILE:
			strOverMessage = "The file was not found.";
			break;
		case FirmwareConst.FIRM_RESULT_ERROR:
			strOverMessage = "The error occurred during firmware processing.";
			break;
		case FirmwareConst.FIRM_RESULT_ERROR_WRITE_FIRM:
			strOverMessage = "It failed to the rewriting of firmware.";
			break;
		case FirmwareConst.FIRM_RESULT_ERROR_BAD_PORT:
			strOverMessage = "It failed to the communication of firmware processing.";
			break;
		}
		jposeException = new JposException(iErrorCode[0], iErrorCode[1], strOverMessage);

		return jposeException;
	}

	/**
	 * waiting for the event registration
	 */
	protected void waitEventRegist()
	{
		// Gate for listener calls while updateFirmware decides its outcome. It returns at once
		// when the flag is down and otherwise blocks until updateFirmware lowers it and notifies.
		synchronized(m_objWaitEventRegistObject)
		{
			if (!m_bWaitEventRegist)
			{
				m_objWaitEventRegistObject.notify();
			}
			else
			{
				while (m_bWaitEventRegist)
				{
					try
					{
						m_objWaitEventRegistObject.wait();
					}
					catch (InterruptedException ie)
					{
						
					}
				}
			}
		}
	}

	/**
	 *  create FirmProgressEvent object
	 */
	protected FirmProgressEvent createFirmProgressEvent(int iProgressValue)
	{
		return new FirmProgressEvent(iProgressValue, this);
	}

	/**
	 *  create FirmProcessEndEvent object
	 */
	protected FirmProcessEndEvent createFirmProcessEndEvent(int iResultCode)
	{
		return new FirmProcessEndEvent(iResultCode, this);
	}

	/**
	 *  create FirmProcessErrorEvent object
	 */
	protected FirmProcessErrorEvent createFirmErrorEvent(int iErrorCode[])
	{
		// Builds the event from the same two-element pair that convertErrorCode returns.
		return new FirmProcessErrorEvent(iErrorCode[0], iErrorCode[1], this);
	}

	/**
	 *  finish firmware processing
	 */
	protected void finishProcess() throws JposException
	{
		try
		{
			// If processEndOfFirm fails, the recover thread is resumed in the background and the
			// exception is rethrown. Callers decide whether that failure outweighs the firmware
			// result.
			m_objBaseNotifyFirmProcess.processEndOfFirm();
		}
		catch (JposException jpe)
		{
			m_objRecoverThread.resumeThread();
			m_objRecoverThread.setFirmThreadSuspend(false);
			throw jpe;
		}
	}
	
	/**
	 *  suspend the firmware recovery processing
	 */
	public void suspendRecoverFromFirmwareProcess()
	{
		// Waits, as finalizeFirmware does, until any running operation ends, then suspends the
		// recover thread.
		synchronized(m_objFirmwareLockObject)
		{
			if (!m_bFirmwareProcessFlag)
			{
				m_objFirmwareLockObject.notify();
			}
			else
			{
				while (m_bFirmwareProcessFlag)
				{
					try
					{
						m_objFirmwareLockObject.wait();
					}
					catch (InterruptedException ie)
					{
					}
				}
			}
		}
	
		if (m_objRecoverThread != null)
		{
			m_objRecoverThread.suspendThread();
		}
	}

	/**
	 *  is recovery processing suspend or not
	 */
	public boolean isSuspendRecoverFromFirmwareProcess()
	{
		// Reports true when there is no recover thread, as before initialization or after
		// finalizeFirmware.
		boolean bResult = true;
		
		if (m_objRecoverThread != null)
		{
			bResult = m_objRecoverThread.isSuspend();
		}
		
		return bResult;
	}
}
