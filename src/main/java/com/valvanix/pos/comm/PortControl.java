package com.valvanix.pos.comm;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * <p>
 * Title: PortControl class
 * </p>
 * <p>
 * Description: Base class to manage the I/F control with the facility of the port controls
 * </p>
 * <p>
 * This control is used to directly use CPU I/O by specifying port name and device type.
 * </p>
 */
public class PortControl
	implements BasePortControl, FireEventCallback {

	//--------------------------------------------
	// fields
	//--------------------------------------------

	// Listener ArrayObject for event registration
	protected Vector m_vCommDataListener = null;
	protected Vector m_vCommPortListener = null;
	protected Vector m_vCommPowerListener = null;
	protected Vector m_vCommSendListener = null;
	// Exclusive control object
	protected Object m_objExclusiveObject = null;
	// Port temporary reservation objects
	protected Object m_objPortReserveObject = null;
	/**
	 * Set only while openPort(Object) calls openPort, to let the holder of the reservation pass
	 * the reservation check.
	 */
	protected boolean m_bOpenFromReserveObject = false;
	protected String m_strConnectedPortName = "";

	protected PortInitStruct m_objPortInitStruct = null;
	protected DataQueue      m_objDataQueue = null;
	/**
	 * Shared by every instance; maps a port name to the number of opens across all instances using
	 * it.
	 */
	public static Map g_mapPortName = null;
	/**
	 * Written in fireEvents and read in the wait loop of checkFlowControl on other threads; -1
	 * means no status known yet.
	 */
	protected volatile int m_iPowerStatus=CommControlConst.PORT_POWER_UNKNOWN;
	static {
		g_mapPortName = new HashMap();
	}


	//--------------------------------------------
	// protected fields
	//--------------------------------------------

	protected int m_iOpenCounter = 0;

	// Thread object
	protected WriteProcessThread m_objWriteThread = null;
	protected ReadProcessThread m_objReadThread = null;
	protected StatusProcessThread m_objStatusThread = null;
	// BasePortIO object
	protected BasePortIO m_objBasePortIO = null;

	protected boolean m_bNoFlowSupport = false;
	protected boolean m_bAsyncMode = true;

	//--------------------------------------------
	// constructors
	//--------------------------------------------

	public PortControl() {
	}

	//--------------------------------------------
	// protected methods
	//--------------------------------------------

    /**
     * Initialize IOClass for communication processing.
     */
	protected void initPort(PortInitStruct portInitStruct)
	throws CommControlException {
		// Check the parameter
		if (portInitStruct == null) {
			throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
		}

		if (m_objPortInitStruct != null) {
			throw new CommControlException(CommControlConst.PORT_ERROR_INITIALIZED);
		}

		m_objPortInitStruct = portInitStruct;

		String strBasePortIo = "";
		Class BasePortIOClass = null;
		Object BasePortIOInstance = null;
		String strClassName = portInitStruct.getIoClassName();

		//In case of that logging is used.
		if (portInitStruct.getLogStruct() != null) {
			// When logging is set, the log class is loaded instead of the I/O class, so it must
			// itself implement BasePortIO.
			strClassName = portInitStruct.getLogStruct().getLogClassName();
		}

		try {
			//Get a classes and Instances
			Class c = Class.forName(strClassName);
			// The class needs a public no-argument constructor; any failure here, including a
			// failed cast, becomes code 7.
			Constructor con = c.getConstructor(new Class[0]);
			Object methodReceiver = con.newInstance(new Object[0]);
			m_objBasePortIO =(BasePortIO)methodReceiver;
		} catch (Throwable t) {
			m_objPortInitStruct = null;
			throw new CommControlException(CommControlConst.PORT_ERROR_INIT_INFO);
		}

		//Check instance
		if (m_objBasePortIO == null) {
			throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
		}
		try {
			// On init failure both fields are cleared so initPort can be called again.
			m_objBasePortIO.init(portInitStruct);
		} catch (CommControlException ex) {
			m_objBasePortIO = null;
			m_objPortInitStruct = null;
			throw ex;
		}
	}

	/**
	 * Terminate BasePortIO.
	 */
	protected void termPort()
	throws CommControlException {

		if (m_objBasePortIO != null) {
			// Check that the port is open.
			if (m_objBasePortIO.isPortOpen()) {
				// Forcing the count to 1 makes the closePort below reach 0 and stop the threads
				// and close the port however many opens are outstanding; only one count is taken
				// from g_mapPortName for this instance.
				m_iOpenCounter = 1;
				// Close port
				closePort();
			}

			try {
				m_objBasePortIO.term();
			} catch (CommControlException e) {
				// Ignore error
			}
		}

		// The reservation is dropped as well, so a later openPort after a new initPort is not
		// refused because of an old closePort(Object).
		m_objPortReserveObject = null;
		m_objBasePortIO = null;
		m_objPortInitStruct = null;
	}

	//--------------------------------------------
	// public methods
	//--------------------------------------------

	/**
	 * Open specified port.
	 */
	public synchronized void openPort()
	throws CommControlException {

		checkPortIOInstance();

		// Check port temporary reservation object existence
		if (m_objPortReserveObject != null && !m_bOpenFromReserveObject) {
			throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
				"This communication port is reserved by other object.");
		}

		// Check whether port is already open
		if (m_iOpenCounter >= 1) {
			m_iOpenCounter++;

			// g_mapPortName is static, so this block is what orders updates from different
			// instances; the method's own synchronized only locks this instance.
			synchronized (g_mapPortName) {
				int iConnectNum = 0;
				if (g_mapPortName.containsKey(m_strConnectedPortName)) {
					// Get current connecting number
					iConnectNum = ((Integer)g_mapPortName.get(m_strConnectedPortName)).intValue();
				}

				// Add 1 to current connecting number
				g_mapPortName.put(m_strConnectedPortName, new Integer( iConnectNum + 1 ) );
			}

			return;
		}

		// Open port
		m_objBasePortIO.portOpen();

		// In case of Linux, set communication mode asynchronous.
		if (System.getProperty("os.name").equals("Linux")) {
			try {
				// With no threads yet this only flips the flag, so on Linux every first open runs
				// in asynchronous mode and the suspend block below is skipped.
				setAsyncMode(true);
			} catch (CommControlException ex) {
				// Ignore error
			}
		}

		// Generate thread instance
		m_objWriteThread = new WriteProcessThread();
		m_objReadThread = new ReadProcessThread();
		m_objStatusThread = new StatusProcessThread();

		m_objDataQueue = new DataQueue();

		// Set object pointer.
		initializeThread(m_objWriteThread);

		// Set data queue object
		m_objWriteThread.setDataQueue(m_objDataQueue);

		initializeThread(m_objReadThread);
		initializeThread(m_objStatusThread);

		// Start thread
		m_objWriteThread.start();
		m_objReadThread.start();
		m_objStatusThread.start();

		// When open in syncronous mode, stop thread.
		if ( !m_bAsyncMode ) {
			m_objWriteThread.suspendThread();
			m_objReadThread.suspendThread();
			m_objStatusThread.suspendThread();
		}

		// Counters and the port name are recorded only after the port is open and the threads are
		// running, so a failing portOpen leaves nothing counted.
		m_iOpenCounter++;
		m_strConnectedPortName = m_objBasePortIO.getPortName();

		synchronized (g_mapPortName) {
			int iConnectNum = 0;

			if (g_mapPortName.containsKey(m_strConnectedPortName)) {
				// Get current connecting number
				iConnectNum = ((Integer)g_mapPortName.get(m_strConnectedPortName)).intValue();
			}

			// Add 1 to current connecting number
			g_mapPortName.put(m_strConnectedPortName, new Integer( iConnectNum + 1 ) );
		}
	}

	/**
	 * Open specified port by reserved object.
	 */
	public synchronized void openPort(Object portReserveObject)
	throws CommControlException {

		// A non-null object must be the very instance given to closePort(Object); equality is by
		// identity.
		if (portReserveObject != null &&
			portReserveObject != m_objPortReserveObject) {
			throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
				"It does not agree with the communication port that was closed.");
		}

		// When there is not a temporary reserve object of port
		if (m_objPortReserveObject == null) {
			openPort();
			return;
		}

		// When there is a temporary reserve object of port
		try {
			m_bOpenFromReserveObject = true;
			openPort();

			// The reservation is used up only on success; on failure the flag is reset and the
			// reservation is kept for another try.
			m_objPortReserveObject = null;
			m_bOpenFromReserveObject = false;
		} catch (CommControlException ex) {
			m_bOpenFromReserveObject = false;

			throw ex;
		}
	}

	/**
	 * Close port
	 */
	public synchronized void closePort()
	throws CommControlException {

		checkPortOpen();
		checkConnectedPortName();
		// checkPortOpen throws first, so a close on a port that is not open changes no counter.
		m_iOpenCounter--;

		synchronized (g_mapPortName) {
			int iConnectNum = 0;
			if (g_mapPortName.containsKey(m_strConnectedPortName)) {
				// Get current connecting number
				iConnectNum = ((Integer)g_mapPortName.get(m_strConnectedPortName)).intValue();
			}

			// Subtract 1 from current connecting number.
			iConnectNum--;

			// A missing entry counts as 0, becomes -1 and is removed, so the map never holds names
			// with no users.
			if (iConnectNum <= 0 ) {
				g_mapPortName.remove(m_strConnectedPortName);
			} else {
				//Set current connecting number
				g_mapPortName.put(m_strConnectedPortName, new Integer(iConnectNum));
			}
		}

		// Resources are released only when the last user closes the port.
		if (m_iOpenCounter > 0) {
			return;
		}

		// In case of Linux, set communication mode synchronous.
		if (System.getProperty("os.name").equals("Linux")) {
			try {
				setAsyncMode(false);
			} catch (CommControlException ex) {
				// Ignore error
			}
		}

		// Stop thread
		m_objWriteThread.stopThread();
		m_objReadThread.stopThread();
		m_objStatusThread.stopThread();

		m_objWriteThread = null;
		m_objReadThread = null;
		m_objStatusThread = null;

		m_objDataQueue = null;

		// The exclusive control right does not outlive the last close.
		m_objExclusiveObject = null;

		// Close port
		m_objBasePortIO.portClose();
	}

	/**
	 * Close port and set the reserved object of port.
	 */
	public synchronized void closePort(Object portReserveObject)
	throws CommControlException {
		// Close port
		try {
			closePort();
		} catch (CommControlException ex) {
			throw ex;
		}

		// The reservation is set even when other opens remain, so further plain openPort calls are
		// refused until it is used or cleared.
		m_objPortReserveObject = portReserveObject;
	}

	/**
	 * Normal write
	 */
	public void writePort(byte[] data, int offset, int transTimeout, int commType, Object id)
	throws CommControlException {
		writePort(data, offset, transTimeout, commType, m_objPortInitStruct.getTransmitTimeout(), id);
	}

	/**
	 * Write with operation timeout
	 */
	public void writePort(byte[] data,int offset,int transTimeout,int commType,int operationTimeout,Object id)
	throws CommControlException {

		// Check the parameter
			if (data == null || data.length == 0
				|| offset <= 0
				|| offset > data.length
				|| (commType != 0
					&& commType != 100
					&& commType != 1
				    && commType != 2)
				|| operationTimeout < 0
				|| id == null) {
			throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
		}

		// Check for port open
		checkPortOpen();

		// Check exclusive object
		checkExclusivePort(id);

		// Check for asynchronous communication mode
		checkAsyncMode(true);
		
		//Check status of Cover or Off-line
		checkFlowControl(commType);

		// The buffer-full timeout comes from the port settings here; the overload below takes it
		// from the caller.
		int outputBufferSize = this.m_objPortInitStruct.getOutputBufferSize();
		// Data are appended to data queue
		WriteData cmpWriteData = new WriteData(
			data, offset, outputBufferSize, commType, transTimeout, operationTimeout, id);
			
		// Not synchronized; the data is only queued and sent later by the write thread.
		this.m_objDataQueue.queueData(cmpWriteData);
	}

	/**
	 * Write with timeout independent of port parameter
	 */
	public void writePort(byte[] data,int offset,int outputBufferFullTimeout,int transTimeout,int commType,int operationTimeout,Object id)
	throws CommControlException {

		// Check the parameter
			if (data == null
				|| data.length == 0
				|| offset <= 0
				|| offset > data.length
				|| (commType != 0
					&& commType != 100
					&& commType != 1
				    && commType != 2)
				|| id == null) {
			throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
		}

		// Check for port open
		checkPortOpen();

		// Check exclusive object
		checkExclusivePort(id);

		// Check for asynchronous communication mode
		checkAsyncMode(true);
		
		//Check status of Cover or Off-line
		checkFlowControl(commType);
		
		// Zero or negative values fall back to the port transmit timeout, so unlike the overload
		// above a negative value is not rejected.
		int timeout=operationTimeout;
		if(timeout<=0){
			timeout=this.m_objPortInitStruct.getTransmitTimeout();
		}
		
		// Data are appended to data queue
		WriteData cmpWriteData = new WriteData(
			data, offset, outputBufferFullTimeout, commType, transTimeout, timeout, id);
		
		this.m_objDataQueue.queueData(cmpWriteData);
	}

	/**
	 * normal synchronize write
	 */
	public synchronized int writePortSync(byte[]data,int offset,int transTimeout,int commType,Object id)
	throws CommControlException {

		return writePortSync(data,offset,transTimeout,commType, m_objPortInitStruct.getTransmitTimeout(),id);
	}

	/**
	 * synchronize write with timeout
	 */
	public synchronized int writePortSync(byte[] data,int offset,int transTimeout,int commType,int operationTimeout,Object id)
	throws CommControlException {

		// Check the parameter
		if (data == null
			|| data.length == 0
			|| offset <0
			|| transTimeout <= 0
			|| offset + transTimeout > data.length
			|| (commType != 0
				&& commType != 100
				&& commType != 1
			    && commType != 2)
			|| operationTimeout < 0
			|| id == null) {
			throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
		}

		// Check for port open
		checkPortOpen();

		// Check exclusive object
		checkExclusivePort(id);

		// Check for synchronous communication mode
		checkAsyncMode(false);

		int _commType = checkFlowControl(commType);
		try{
			// Set flow control information
			this.m_objBasePortIO.setFlowType(_commType);
		}catch(CommControlException _e){
			// If the priority type (100) cannot be set, the write goes out as type 0 after the
			// normal offline check, which may wait for the offline timeout.
			if(_commType == 100){
				_commType = checkFlowControl(0);
				// Set flow control information
				this.m_objBasePortIO.setFlowType(_commType);
			}else{
				throw _e;
			}
		}

		// Execute write data
		return m_objBasePortIO.portWrite(data,offset,transTimeout,operationTimeout);
	}

	/**
	 * normal read
	 */
	public synchronized int readPortSync(byte[] data,int transTimeout,Object id)
	throws CommControlException {

		return readPortSync(data,transTimeout, m_objPortInitStruct.getReceiveTimeout(),id);
	}

	/**
	 * read with timeout
	 */
	public synchronized int readPortSync(byte[] data,int transTimeout,int operationTimeout,Object id)
	throws CommControlException {

		// Check the parameter
		if (data == null
			|| data.length == 0
			|| transTimeout <= 0
			|| operationTimeout < 0
			|| id == null) {
			throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
		}

		// Check for port open
		checkPortOpen();

		// Check exclusive object
		checkExclusivePort(id);

		// Check for synchronous communication mode
		checkAsyncMode(false);

		// Execute read data
		return m_objBasePortIO.portRead(data,transTimeout,operationTimeout);
	}

	/**
	 * Flush and reset buffer
	 */
	public void removeData(int typeOperation,int portID,Object exclusiveObject)
	throws CommControlException {

		// Check the parameter (1: queue, 2: port, 3: both)
		if (typeOperation != CommControlConst.PORT_REMOVE_TYPE_FROM_QUEUE
			&& typeOperation != CommControlConst.PORT_REMOVE_TYPE_WRITING_DATA
			&& typeOperation != 3
			|| exclusiveObject == null) {
			throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
		}

		// Check for port open
		checkPortOpen();

		// Check exclusive object
		checkExclusivePort(exclusiveObject);

		// Check for asynchronous communication mode
		checkAsyncMode(true);

		if (m_objDataQueue == null) {
			return;
		}

		// Stop the process to wait data
		if ((typeOperation & CommControlConst.PORT_REMOVE_TYPE_FROM_QUEUE) != 0) {
			m_objDataQueue.removeData(portID,exclusiveObject);
		}

		// Stop the process to output
		if ((typeOperation & CommControlConst.PORT_REMOVE_TYPE_WRITING_DATA) != 0) {
			// Bit 2 clears data that the write thread has already taken from the queue.
			m_objWriteThread.clearWriteData(portID,exclusiveObject);
		}

		return;
	}

	/**
	 * Exclusive control.
	 */
	public synchronized void exclusivePort(boolean lock,Object exclusiveObject)
	throws CommControlException {

		// Check the parameter
		if (exclusiveObject == null) {
			throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
		}

		// Check for port open
		checkPortOpen();

		// Locking again with the same object succeeds; unlocking when no lock is held does
		// nothing.
		if (lock == true) {
			if (m_objExclusiveObject == null) {
				m_objExclusiveObject = exclusiveObject;
			} else {
				if (m_objExclusiveObject != exclusiveObject) {
					throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
						"Failed the acquisition of the specified exclusive control right.");
				}
			}
		} else {
			if (m_objExclusiveObject != null) {
				if (m_objExclusiveObject != exclusiveObject) {
					throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
						"Failed the releasing of the specified exclusive control right.");
				} else {
					m_objExclusiveObject = null;
				}
			}
		}
	}

	/**
	 * Clear the temporary reserve object of port.
	 */
	public void deletePortReserveObject(Object portReserveObject)
	throws CommControlException {

		// Check reserve object
		if (m_objPortReserveObject != null) {
			// When nothing is reserved any argument, including null, is accepted.
			if (portReserveObject != m_objPortReserveObject) {
				throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
					"It does not agree with the object that is reserved.");
			}
		}

		m_objPortReserveObject = null;
	}

	/**
	 * CPU I/O port reset
	 */
	public void resetPort()
	throws CommControlException {

		// Check for port open
		checkPortOpen();

		m_objBasePortIO.portReset();
	}

	/**
	 * Get port power information
	 */
	public int getPowerStatus()
	throws CommControlException {

		// Check for port open
		checkPortOpen();

		return m_objBasePortIO.checkPowerStatus();
	}
	
	/**
	 * Cached value only; -1 until a power event or a new power listener has set it.
	 */
	public int getPowerStatusFromStatusProcessThread(){
		return m_iPowerStatus;
	}

	/**
	 * Returns 0 when there is no I/O object or the query fails.
	 */
	public int getCapPowerStatus(){
		int status = 0;
		if(m_objBasePortIO != null) {
			try {
				status = m_objBasePortIO.getCapPowerStatus();
			} catch (CommControlException e) {
			}
		}
		return status;
	}

	/**
	 * Get communication mode.
	 */
	public boolean getAsyncMode() {
		return m_bAsyncMode;
	}

	/**
	 * Set communication mode.(true:Asynchronous mode / false:Synchronous mode)
	 */
	public void setAsyncMode(boolean bAsyncMode)
	throws CommControlException {

		if (m_bAsyncMode == bAsyncMode) {
			return;
		}

		if (bAsyncMode == false) {
			// Switching to sync mode is only allowed when no data is pending.
			if((m_objWriteThread!=null)&&(m_objReadThread!=null)&&(m_objStatusThread!=null)&&(m_objDataQueue!=null)){
				if ((m_objDataQueue.isEmpty()==false) ||
					(m_objWriteThread.getWriting()==true)) {
					throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
						"Cannot switch it to the synchronous mode.");
				}

				// Stop the process to wait data
				m_objWriteThread.suspendThread();
				m_objReadThread.suspendThread();
				m_objStatusThread.suspendThread();
			}

		} else {

			if((m_objWriteThread!=null)&&(m_objReadThread!=null)&&(m_objStatusThread!=null)){
				// Start the process to wait data
				m_objStatusThread.resumeThread();
				m_objReadThread.resumeThread();
				m_objWriteThread.resumeThread();
			}
		}

		m_bAsyncMode = bAsyncMode;
	}

	/**
	 * Get if NO FLOW control is supported or not. (true:Not supported / false:supported)
	 */
	public boolean isNoFlowSupport()
	throws CommControlException {

		// Check for port open
		checkPortOpen();

		boolean bNoFlowSupport = false;
		int flow = m_objBasePortIO.getFlowControl();

		// Only flow control value 1 counts as supported; every other value reports true.
		if(flow != CommControlConst.PORT_FLOW_CONTROL_FIXED_ON){
			bNoFlowSupport = true;
		}

		return bNoFlowSupport;
	}

	/**
	 * I/O control
	 */
	public void ioControl(CommonIOStruct ioStruct)
	throws CommControlException {

		// Check the parameter
		if (ioStruct == null) {
			throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
		}

		// Check for port open
		checkPortOpen();

		// Check for synchronous communication mode
		checkAsyncMode(false);

		m_objBasePortIO.portIoControl(ioStruct);
	}

	//--------------------------------------------
	// accessor methods
	//--------------------------------------------

	/**
	 * Get port information.
	 */
	public PortInitStruct getPortInitStruct() {
		return m_objPortInitStruct;
	}

	/**
	 * Add listener to vector (Get data).
	 */
	public void addCommDataListener(CommDataListener listener) {

		// Check the parameter
		if (listener == null) {
			return;
		}

		if (m_vCommDataListener == null) {
			m_vCommDataListener = new Vector();
		}

		if (!m_vCommDataListener.contains(listener)) {
			m_vCommDataListener.addElement(listener);
		}

		return;
	}

	/**
	 * Remove listener from vector (Get data).
	 */
	public void removeCommDataListener(CommDataListener listener) {

		// Check the parameter
		if (listener == null) {
			return;
		}

		if (m_vCommDataListener != null) {
			if (m_vCommDataListener.contains(listener)) {
				m_vCommDataListener.removeElement(listener);
				m_vCommDataListener.trimToSize();
			}
		}

		return;
	}

	/**
	 * Add listener to vector (Get power information)
	 */
	public void addCommPowerListener(CommPowerListener listener) {

		// Check the parameter
		if (listener == null) {
			return;
		}

		if (m_vCommPowerListener == null) {
			m_vCommPowerListener = new Vector();
		}

		if (!m_vCommPowerListener.contains(listener)) {
			m_vCommPowerListener.addElement(listener);
			try {
				if(m_objBasePortIO != null){
					// A failed query keeps the previous cached status.
					m_iPowerStatus=this.m_objBasePortIO.checkPowerStatus();
				}
			} catch (CommControlException e) {
			}
			// A new listener gets the current status at once, but only while the threads exist and
			// the status is known.
			if( (m_objStatusThread != null) && (m_objBasePortIO != null) && (m_iPowerStatus != CommControlConst.PORT_POWER_UNKNOWN) ){
				listener.commPowerOccurred(
						new CommPowerEvent(
							m_iPowerStatus,
							this));
			}
		}

		return;
	}

	/**
	 * Remove listener from vector (Get power information)
	 */
	public void removeCommPowerListener(CommPowerListener listener) {

		// Check the parameter
		if (listener == null) {
			return;
		}

		if (m_vCommPowerListener != null) {
			if (m_vCommPowerListener.contains(listener)) {
				m_vCommPowerListener.removeElement(listener);
				m_vCommPowerListener.trimToSize();
			}
		}

		return;
	}

	/**
	 * Add listener to vector (Get port events)
	 */
	public void addCommPortListener(CommPortListener listener) {

		// Check the parameter
		if (listener == null) {
			return;
		}

		if (m_vCommPortListener == null) {
			m_vCommPortListener = new Vector();
		}

		if (!m_vCommPortListener.contains(listener)) {
			m_vCommPortListener.addElement(listener);
		}

		return;
	}

	/**
	 * Remove listener from vector (Get port events)
	 */
	public void removeCommPortListener(CommPortListener listener) {

		// Check the parameter
		if (listener == null) {
			return;
		}

		if (m_vCommPortListener != null) {
			if (m_vCommPortListener.contains(listener)) {
				m_vCommPortListener.removeElement(listener);
				m_vCommPortListener.trimToSize();
			}
		}

		return;
	}

	/**
	 * Add listener to vector (Get send results).
	 */
	public void addCommSendListener(CommSendListener listener) {

		// Check the parameter
		if (listener == null) {
			return;
		}

		if (m_vCommSendListener == null) {
			m_vCommSendListener = new Vector();
		}

		if (!m_vCommSendListener.contains(listener)) {
			m_vCommSendListener.addElement(listener);
		}
	}

	/**
	 * Remove listener from vector (Get send results)
	 */
	public void removeCommSendListener(CommSendListener listener) {

		// Check the parameter
		if (listener == null) {
			return;
		}

		if (m_vCommSendListener != null) {
			if (m_vCommSendListener.contains(listener)) {
				m_vCommSendListener.removeElement(listener);
				m_vCommSendListener.trimToSize();
			}
		}

		return;
	}

	/**
	 * Fire event (1: data, 2: send, 3: port, 4: power)
	 */
	public void fireEvents(int eventType, EventObject event) {

		Enumeration eEnum = null;

		Object obj = null;

		CommDataListener objDataTmp = null;
		CommPowerListener objPowerTmp = null;
		CommPortListener objPortTmp = null;
		CommSendListener objSendTmp = null;

		CommDataEvent dEvent;
		CommPowerEvent pEvent;
		CommPortEvent prtEvent;
		CommSendEvent sEvent;

		// Check the parameter
		if (event == null) {
			return;
		}

		switch (eventType) {
			case CommControlConst.PORT_EVENT_TYPE_DATA:
				if (m_vCommDataListener != null) {
					eEnum = ((Vector)m_vCommDataListener.clone()).elements();
					if (eEnum != null) {
						while (eEnum.hasMoreElements()) {
							objDataTmp = (CommDataListener)eEnum.nextElement();
							dEvent = (CommDataEvent)event;
							objDataTmp.commDataOccurred(dEvent);
						}
					}
				}
				break;

			case CommControlConst.PORT_EVENT_TYPE_SEND:
				if (m_vCommSendListener != null) {
					eEnum = ((Vector)m_vCommSendListener.clone()).elements();
					if (eEnum != null) {
						while (eEnum.hasMoreElements()) {
							objSendTmp = (CommSendListener)eEnum.nextElement();
							sEvent = (CommSendEvent)event;
							// A send event goes only to the listener that is the event's sender,
							// and delivery stops there.
							if (sEvent.getSender() == objSendTmp) {
								objSendTmp.commSendOccurred(sEvent);
								break;
							}
						}
					}
				}
				break;
			case CommControlConst.PORT_EVENT_TYPE_PORT:
				if (m_vCommPortListener != null) {
					eEnum = ((Vector)m_vCommPortListener.clone()).elements();
					if (eEnum != null) {
						while (eEnum.hasMoreElements()) {
							objPortTmp = (CommPortListener)eEnum.nextElement();
							prtEvent = (CommPortEvent)event;
							objPortTmp.commPortOccurred(prtEvent);
						}
					}
				}
				break;

			case CommControlConst.PORT_EVENT_TYPE_POWER:
				if (m_vCommPowerListener != null) {
					eEnum = ((Vector)m_vCommPowerListener.clone()).elements();
					pEvent = (CommPowerEvent)event;
					// The cache is updated only when at least one power listener has been added,
					// since this is inside the null check.
					m_iPowerStatus = pEvent.getPower();
					if (eEnum != null) {
						while (eEnum.hasMoreElements()) {
							objPowerTmp = (CommPowerListener)eEnum.nextElement();
							objPowerTmp.commPowerOccurred(pEvent);
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Get port instance count
	 */
	public int getOpenCounter() {

		try{
			checkPortIOInstance();
		}catch(CommControlException _e){
			return 0;
		}
		
		// Counts opens of this port name across all instances, not this instance's m_iOpenCounter.
		checkConnectedPortName();

		synchronized (g_mapPortName) {
			int iConnectNum = 0;
			if (g_mapPortName.containsKey(m_strConnectedPortName)) {
				// Get current connecting number
				iConnectNum = ((Integer)g_mapPortName.get(m_strConnectedPortName)).intValue();
			}

			return iConnectNum;
		}
	}

	/**
	 * Get connected port name.
	 */
	public String getConnectedPortName()
	throws CommControlException {
		// Check for port open
		checkPortOpen();
		return m_objBasePortIO.getPortName();
	}

	//--------------------------------------------
	// helper methods
	//--------------------------------------------

	/**
	 * Confirm connected port name.
	 */
	protected void checkConnectedPortName() {

		// If the port name changed since open, the stored count moves to the new name; a closed
		// port or an empty name leaves the map as it is.
		String strNewConnectedPortName = "";

		int iConnectNum = 0;
		try{
			// Check for port open
			checkPortOpen();
			strNewConnectedPortName = m_objBasePortIO.getPortName();
		}catch(CommControlException _e){
			return;
		}

		if ((strNewConnectedPortName == null) || (strNewConnectedPortName.length() == 0)) {
			return;
		}

		if (strNewConnectedPortName.equals(m_strConnectedPortName)) {
			return;
		}

		// error : If there is old connecting port information on the map,
		//         the connecting port information need to clear.
		synchronized (g_mapPortName) {
			if (g_mapPortName.containsKey(m_strConnectedPortName)) {
				// Get current connecting number
				iConnectNum = ((Integer)g_mapPortName.get(m_strConnectedPortName)).intValue();
				g_mapPortName.remove(m_strConnectedPortName);
			}

			m_strConnectedPortName = strNewConnectedPortName;

			g_mapPortName.put(m_strConnectedPortName, new Integer(iConnectNum));
		}
	}

	/**
	 * Check for exclusive port.
	 */
	protected void checkExclusivePort(Object exclusiveObject)
	throws CommControlException {

		if (m_objExclusiveObject == null) return;
		if (m_objExclusiveObject != exclusiveObject) {
			throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
				"The other object has the exclusive control right.");
		}
	}

	/**
	 * Check flow control.
	 */
	protected int checkFlowControl(int commType)
	throws CommControlException {

		// checkPowerStatus() is not executed for the priority type (100)
		if (commType == 100) {
			return commType;
		}

		// Check the current status
		int status = 0;
		Object objSyn = new Object();

		// The maximum wait time (msec) while the device is offline.
		int outputBufferFullTimeOut = 0;

		// The start timeout checking time.
		long startTime = 0;

		try{
			status = this.m_objBasePortIO.checkPowerStatus(commType);
		}catch(CommControlException _e){
			throw _e;
		}

		// Status -1 and 0 let the write go ahead at once, 4 fails at once with code 12, and every
		// other value waits for the device.
		switch (status) {
			case CommControlConst.PORT_POWER_UNKNOWN:
				return commType;
			case CommControlConst.PORT_POWER_ONLINE:
				return commType;
			case CommControlConst.PORT_POWER_POWEROFF:
				// Cover open error
				throw new CommControlException(CommControlConst.PORT_ERROR_POWEROFF);
			default:
				//Get timeout
				outputBufferFullTimeOut = this.m_objPortInitStruct.getQueuingOfflineTimeout();

				// Type 0 on a port whose flow control is not supported skips the wait and is sent
				// even while the device reports a non-zero status.
				if (commType == 0 && this.isNoFlowSupport()) {
					return commType;
				}

				//Start waiting
				startTime = System.currentTimeMillis();
				long currentTime = startTime;
				// Polls about every 50 ms until the queuing offline timeout (msec) has passed; a
				// timeout of 1000 gives roughly 20 polls, and a timeout of 0 still polls once
				// because the first difference is 0.
				while (currentTime - startTime <= outputBufferFullTimeOut) {
					try{
						// m_iPowerStatus is updated by power events in fireEvents, so a cover-open
						// event seen while waiting ends the wait at once with code 13.
						if(this.m_iPowerStatus==CommControlConst.PORT_POWER_POWEROFF){
							throw new CommControlException(CommControlConst.PORT_ERROR_BUSY);
						}
						status = this.m_objBasePortIO.checkPowerStatus(commType);
						if(status==CommControlConst.PORT_POWER_ONLINE){
							return commType;
						}
					}catch(CommControlException _e){
						throw _e;
					}

					currentTime = System.currentTimeMillis();

					try {
						synchronized (objSyn) {
							// Waiting on a local object acts only as a sleep; an interrupt is
							// swallowed and the loop goes on until status 0 or the timeout.
							objSyn.wait(50);
						}
					} catch (InterruptedException e) {
					}
				}
				// The device stayed offline until the timeout elapsed
				throw new CommControlException(CommControlConst.PORT_ERROR_BUSY);
		}
	}

	/**
	 * Check BasePortIO instance.
	 */
	protected void checkPortIOInstance()
	throws CommControlException {

		// Check for BasePortIO instance
		if (m_objBasePortIO == null) {
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}
	}

	/**
	 * Check if port is open.
	 */
	protected void checkPortOpen()
	throws CommControlException {

		checkPortIOInstance();

		// Check for port open
		if (!m_objBasePortIO.isPortOpen()) {
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_OPEN);
		}
	}

	/**
	 * Check for communication mode.
	 */
	protected void checkAsyncMode(boolean bAsyncMode)
	throws CommControlException {

		// Check for synchronous communication mode
		if (bAsyncMode != m_bAsyncMode) {
			throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
				"Communication mode is illegal.");
		}
	}

	/**
	 * Initialize object for thread
	 */
	protected void initializeThread(PortProcessThread castThread) {

		castThread.setEventSource(this);
		castThread.setPortIO(m_objBasePortIO);
		castThread.addFireEventCallback(this);
		castThread.setPortInitStruct(m_objPortInitStruct);
	}

	public boolean checkPortInitialize() throws CommControlException{
		// Any I/O class other than PortHandlerIO reports initialisation as finished; a
		// PortHandlerIO is queried through BasePortIOForPH.
		if (m_objBasePortIO instanceof PortHandlerIO == false) {
			return true;
		}
		checkPortOpen();
		return ((BasePortIOForPH)m_objBasePortIO).isPHInitializeFinished();
	}

	public boolean isPHInitialized() {
		if (m_objBasePortIO instanceof PortHandlerIO == false) {
			return true;
		}
		return ((BasePortIOForPH)m_objBasePortIO).isPHInitialized();
	}
}
