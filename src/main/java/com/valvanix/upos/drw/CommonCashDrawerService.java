package com.valvanix.upos.drw;
import com.valvanix.upos.core.v1_11_0003.drw.CashDrawerEventCallback;
import com.valvanix.upos.core.v1_11_0003.drw.CashDrawerPortControl;
import com.valvanix.upos.core.v1_11_0003.drw.CashDrawerProperties;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.pos.comm.CommControlException;
import com.valvanix.pos.comm.PortControlFactory;
import com.valvanix.pos.comm.PortInitStruct;
import com.valvanix.upos.BaseCheckHealth;
import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.CommonService;
import com.valvanix.upos.pntr.BaseUPOSExceptionCreator;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParser;
import com.valvanix.uposcommon.util.XML.XMLParserException;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.services.CashDrawerService111;
import jpos.services.EventCallbacks;

/**
 * Abstract cash drawer service that drives the drawer through the printer port. Subclasses supply
 * only initializeDeviceConfig and initializeDeviceProperties. Drawer and power reports come back
 * through fireCashDrawerStatusUpdate.
 */
public abstract class CommonCashDrawerService extends CommonService
                       implements CashDrawerEventCallback, CashDrawerService111 {

	protected CashDrawerPortControl m_objDrawerPort = null;	
	protected CashDrawerSettingsStruct 	 m_objDrawerSettings = null;  

	/**
	 * Volatile because the status callback sets it while doOpenDrawer waits on another thread. It
	 * records that a drawer report arrived after the last open command.
	 */
	protected volatile boolean 	m_bOpenReceived = false;
	/**
	 * Bit flags: 1 forces the next drawer report to be queued, 2 the next power report. Each bit
	 * is cleared once its report is queued, so 3 forces both.
	 */
	protected int				m_iForceFireEvent   = 0;
	protected String				m_strStatisticsClassName = null;
	protected String				m_strStatisticsAssemblyName = null;
	/**
	 * Holds the last power code reported, even when the report is not passed on as an event.
	 */
	protected volatile	int		m_iPowerStatus = 2000;

	public CommonCashDrawerService() {
		m_objProperties = new CashDrawerProperties();
	}

	/**
	 * Sets the device in an enabled or disabled state.
	 * The port is opened when the device is enabled and closed when
	 * the device is disabled.
	 *
	 * @param deviceEnabled Flag for device settings (true:Enabled false:Disabled).
	 */
	public synchronized void setDeviceEnabled(boolean deviceEnabled)
	  throws JposException {

	  // Behaviour branches on this string being "true" or "false". Any other value skips both the
	  // power check and the port open.
	  String strUPOSVersion = CommonProperties.getUposVersion();

	  checkOpen();
	  //check the power of the printer before enabling.
	  if (strUPOSVersion.equals("false")) {
		BasePortControl objPort		 = null;
		BaseUPOSExceptionCreator objCreator  = null;
	  
		// The power check runs before the no-change early return, so enabling an already enabled
		// device is also checked.
		objPort = m_objDrawerPort.getPort();
		//get exception creator instance.
		objCreator = m_objDrawerPort.getExceptionCreator();

	    try {
		  //if power off, the device cannot be enabled.
		  if (deviceEnabled && objPort.getPowerStatus() == 4) {
			  if (super.getDeviceEnabled()) {
			  }
			 else {

			  //create exception object and throw it.
			  PrinterStateException  objPSE  = new PrinterStateException
							(2002, 				//JPOS_ERR_CODE
							 "The power supply of the device is off."); //ERROR_MESSAGE

			  throw objPSE;}
	      }
    	}
		catch (CommControlException e) {
			
			try {
        		if (super.getDeviceEnabled()) {
        		}
				else {
				
				// Only this exact port message is mapped to a power-off error. Any other
				// CommControlException is dropped and enabling continues.
				if (e.getMessage().equals("Enpc response was incorrect.")) { 
					throw new PrinterStateException(
										2002, 
										"The power supply of the device is off.");
				}}
			}
			catch (PrinterStateException pse) {
				throw objCreator.createJposException(pse, false);
			}
		}
		catch (PrinterStateException pse) {
		   throw objCreator.createJposException(pse, false);
		}
  	    }

    //if the state does not change, nothing to do.
    if (m_objProperties.getDeviceEnabled() != deviceEnabled) {
    }
    else {
		return;
	}
    if (deviceEnabled) {
	  //Reopen port.
	  try {
		// In the "true" mode claim has already opened the port, so enabling opens it only when
		// unclaimed. The "false" mode always opens it here.
		if (strUPOSVersion.equals("false")) {
			m_objDrawerPort.openPort(m_objEntry);
		}
		else if (strUPOSVersion.equals("true")) {
      	    if (!getClaimed()) {
				m_objDrawerPort.openPort(m_objEntry);
			}
		}
      }
	  catch (IllegalParameterException e) {
		throw new JposException(-1 , e.getMessage(), e);
	  }
	  catch (JposException e) {
		 // Counts the failed enable in the statistics before rethrowing.
		 this.countData(1012, 1);
		 throw e;
	  }
      //Set the device enabled property to true
      m_objProperties.setDeviceEnabled(true);
      //In order to send the status event when DeviceEnabled is set to true
      //force status send
	  synchronized (m_objProperties) {
		  m_iForceFireEvent = 3;
	  }
      //send the initial status of the printer.
      m_objDrawerPort.fireStatusUpdateEvent();
    }
    else {
	  if (strUPOSVersion.equals("false")) {
		//don't close when shared,close when exclusive.
      	if (!getClaimed()) {
		    // When unclaimed the port is fully closed. When claimed, closePort(false) keeps the
		    // claim's connection.
		    m_objDrawerPort.closePort(true);
		}
		else {
		    //Stop otherthreads
		    m_objDrawerPort.closePort(false);
		}
        //Send the device enabled property to false
        m_objProperties.setDeviceEnabled(false);
        // Resets the reported power state, so the next power report after re-enabling compares
        // against this value.
        m_objProperties.setPowerState(2000);
	  }
      else if (strUPOSVersion.equals("true")){
      	if (!getClaimed()) {
		    //Close port
		    m_objDrawerPort.closePort();
		}
        //Send the device enabled property to false
        m_objProperties.setDeviceEnabled(false);
        m_objProperties.setPowerState(2000);
      }
    }
  }

	/**
	 * Check printer status.
	 *
	 * Gets the power status of the printer through a separate port instance.
	 * The CheckHealth is judged an error when the printer is not online.
	 *
	 * @exception JposException  
	 *            The power of printer is off
	 *            The printer is offline.
	 *            The communication with printer is failed.
	 */
	protected void doCheckHealthInternal()
		throws JposException {

		// Starts nonzero so a null port or a CommControlException is reported as offline. Only a
		// power status of 0 passes.
		int iPS = 3;
		JposException je = null;
		BasePortControl objAltPort = null;
		//create status confirmation command sending instance only for comand sending
		try {
			// A separate port instance is used just for this status query, leaving the service's
			// own port untouched.
			objAltPort = PortControlFactory.createInstance(m_objDrawerPort.getPortInitStruct());
			if (objAltPort != null) {
				iPS = objAltPort.getPowerStatus();
			} 
			if (iPS != 0)
				je = m_objDrawerPort.checkOutputToPtinter();
		}
		catch (CommControlException e) {}
		finally {
			// Deleted in finally so the temporary instance is released even when the query throws.
			PortControlFactory.deleteInstance(m_objDrawerPort.getPortInitStruct());
		}
	   
		if (iPS != 0) {
			// An output error from the main port takes precedence over the power-off and offline
			// errors.
			if (je != null)
				throw je;
			if (iPS == 4){
				throw new JposException(JposConst.JPOS_E_NOHARDWARE, "The power supply of the device is off.");}
			else {
				throw new JposException(JposConst.JPOS_E_OFFLINE, "The device is offline.");
			}
		}
	}

	/**
	 * Opens the drawer.
	 *
	 * @exception JposException  The drawer is not connected.
	 *                           The communication with the printer is failed.
	 */
	protected void doCheckHealthExternal()
	  throws JposException {
	  // External and interactive checks really open the drawer and wait for it, using the
	  // configured force-send setting.
	  doOpenDrawer(m_objDrawerSettings.getForceSendSupport(), true);
	}

	protected void doCheckHealthInteractive(BaseCheckHealth baseCheckHealth)
	  throws JposException {
	  doOpenDrawer(m_objDrawerSettings.getForceSendSupport(), true);
	}

	/**
	* Executes a device specific command.
	* data must be byte[] type data.
	*  - 0: the drawer is opened without waiting for the open status.
	*  - others: handled by the parent class.
	*
	* @param command Operation specific command code.
	* @param data Input data for processing.
	* @param object Additional information such as character string etc.
	* @exception JposException  Port is not opened.
	*                           The device is already claimed.
	*                           The device is not enabled.
	*                           The parameter is illegal.
	*                           The communication with printer is failed.
	*/
	public synchronized void directIO(int command, int[] data, Object object) 
                                               throws JposException {
		checkOpenClaimEnable();
		// Every command, including 0, needs a non-empty byte[] in the third argument, even though
		// command 0 does not read it.
		if ((object == null) || ! (object instanceof byte[])) {
			 throw new JposException(JposConst.JPOS_E_ILLEGAL,
								   1004,
								   "The 3rd parameter is illegal.");
		}
		//length check
		if (((byte[])object).length == 0) {
			 throw new JposException(JposConst.JPOS_E_ILLEGAL,
							   1004,
							   "The 3rd parameter is illegal.");
		}
		switch (command) {
			case 0:
				if (m_objDrawerPort == null) {
					throw new JposException(-1);
				}
				// Command 0 always force-sends and returns without waiting for the drawer to
				// report open.
				doOpenDrawer(true, false);
				break;
			default:	//this depends on the implementation of the parent class.
				super.directIO(command, data, object);
				break;
		}
	} 

	//-------------------------------------------------
	//------------ Control Method section----------
	//-------------------------------------------------
  
	
	/**
	 * Opens the service and initializes the configuration, the properties
	 * and the port.
	 *
	 * @param str Logical device name.
	 * @param eventcallbacks Callbacks of the JavaPOS device.
	 * @throws JposException      The DeviceName is not found in the configuration file.
	 *                            The information is not described in the configuration file.                 
	 */

	public synchronized void open(String str,
								  EventCallbacks eventcallbacks) throws JposException {

		//save instances and initialize properties
		serviceOpen(str, eventcallbacks, 2); 
		//check health settings.
		m_iSupportCheckHealth = 4;
		// The interactive check health dialog offers an "Open Drawer" button, which leads to
		// doCheckHealthInteractive.
		configCheckHealthDialog("CashDrawer Service", "Click on [Open Drawer] button", true, "Open Drawer");
		
		try {
			// Order matters: settings must exist before properties read them, and the port must
			// exist before initializeStatistics reads its port type.
			initializeConfig();
			initializeProperties();
			//common port
			m_objDrawerPort = new CashDrawerPortControl();
			m_objDrawerPort.initializeInstance(m_objEntry, getEventSource(), 
											 (CashDrawerProperties)m_objProperties, 
											  m_objDrawerSettings,  
											  this);
			initializeStatistics();
		}
		catch (JposException je) {
			// Any failure undoes what was built and closes the service, so a failed open leaves
			// nothing half-initialized.
			deleteStatistics();
			//delete port
			if (m_objDrawerPort != null) {
				m_objDrawerPort.finalizeInstance();
				m_objDrawerPort = null;
			}
			serviceClose();
			throw je;
		}
		catch (Exception e) {
			//delete port
			deleteStatistics();
			if (m_objDrawerPort != null) {
				m_objDrawerPort.finalizeInstance();
				m_objDrawerPort = null;
			}
			serviceClose();
			throw new JposException(-1, //ERROR_CODE:unknown error 
									e.getMessage(), e);//ERROR_STRING
		}
		// The event thread is started only after every initialization step has succeeded.
		startEventThread();
		//---------------------------------
		//set the logical state to idle.
		m_objProperties.setState(2);
	}


	/**
	 * Execute the close of the common control.
	 *
	 * @throws JposException  The printer is not opened.
	 */
	public synchronized void close() throws JposException {
		checkOpen();
		//Confirm the condition of setting DeviceEnabled
		if (m_objProperties.getDeviceEnabled()) {
			// Disabling before release matters: release closes the port only when the device is
			// disabled.
			setDeviceEnabled(false);
		}
		//Exclusive right acquisition release judgment
		if (m_objProperties.getClaimed()) {
			release();
		}
		finalizeDevice();
		// The port is finalized only after disable and release have used it.
		m_objDrawerPort.finalizeInstance();
		deleteStatistics();
		// exit from the event dispatch thread.
		stopEventThread();
		serviceClose();
	}

	/**
	 * Execute the exclusive access right acquisition.
	 *
	 * @throws JposException  The printer is not opened.
	 *                            The parameter is illegal.
	 *                            The port could not be opened.
	 */
	public synchronized void claim(int iTimeout) throws JposException {

		String strUposVer = CommonProperties.getUposVersion();

		checkOpen();
		//Acquire response errors and processing time
		if (iTimeout == -1) {
		//infinite wait
		}
		else if (iTimeout < 0) {
			// -1 means wait forever. Other negative values are rejected, while 0 and positive
			// values are passed on.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
									1004, 
									"Parameter is illegal.");
		}
		//Certification for claim
		if (m_objProperties.getClaimed()) {
			// Claiming twice is not an error; the second call does nothing.
			return;//It has already been obtained
		}
		//---------------------------------
		//Acquisition of exclusive access right 
		claimExclusivePretension(iTimeout);
		//---------------------------------
		//the exclusive access right has been acquired properly.
		m_objProperties.setClaimed(true);

		// An enabled device already has its port open, so only a disabled one opens it here.
		if (!getDeviceEnabled()) {
		    try {
				if (strUposVer.equals("true")) {
					m_objDrawerPort.openPort(m_objEntry);
				}
				else if (strUposVer.equals("false")) {
					try {
						//create printer instance and open port for accessing to the printer
						m_objDrawerPort.createPrinterInstance(m_objEntry);
						m_objDrawerPort.openPort();
					}
					catch (JposException e) {
						// In the "false" mode the printer instance is destroyed if the port fails
						// to open, so a retried claim starts clean.
						m_objDrawerPort.destroyPrinterInstance();
						throw e;
					}
				}	
	    	}
      		catch (JposException e) {
	            release();  //Release exclusive access right
	            throw e;
	        }
	        catch ( Exception e) {
	           release();	//Release exclusive access right
	           // Non-Jpos failures during port open are reported as an illegal port name or an
	           // unreachable device.
	           throw new JposException(JposConst.JPOS_E_ILLEGAL, 
						1001, 
						"The port name is illegal. or couldn't be connected to the device.");
	        }
      	}

      m_objProperties.setClaimed(true); //Exclusive right acquisition
    }


	/**
	 * Execute the release of the claim method.
	 *
	 * @throws JposException  The printer is not opened.
	 *                            The device is not claimed.
	 */
	public synchronized void release() throws JposException {
		checkOpen();

		//Confirmation of exclusive access right acquisition
		if (!m_objProperties.getClaimed()) {
		  throw new JposException(JposConst.JPOS_E_ILLEGAL, 
								  "The exclusive access right had not been acquired.");
		}	  

		//Exclusive access rights release
		releaseExclusiveAccess();
		//---------------------------------
		//printer close before release if disable.
		//exclusive -> shared mode
		if (!getDeviceEnabled()) {
			try {
				// Close errors are ignored so that Claimed is still cleared.
				m_objDrawerPort.closePort();
			}
			catch (Exception e) {}
      	}
      m_objProperties.setClaimed(false);	   
    }


	/**
	 * Gets whether the drawer detection is available or not.
	 *
	 * @return           Drawer detection is available or not.
	 * @throws JposException  The printer is not opened.
	 */
	public boolean getCapStatus()
	  throws JposException {
	  checkOpen();
	  return((CashDrawerProperties)m_objProperties).getCapStatus();
	}

	/**
	 * Gets whether the multi drawer detection is available or not.
	 *
	 * @return           Drawer detection is available or not.
	 * @throws JposException  The printer is not opened.
	 */
	public boolean getCapStatusMultiDrawerDetect()
	  throws JposException {
	  checkOpen();
	  return((CashDrawerProperties)m_objProperties).getCapStatusMultiDrawerDetect();
	}
  
	/**
	 * Gets whether the drawer is open or not.
	 *
	 * @return           Drawer is open or not.
	 * @throws JposException  The printer is not opened.
	 *                        The device is not enabled.
	 */

	public boolean getDrawerOpened()
	  throws JposException {
	  checkOpenEnable();//Confirmation of contexts
      return((CashDrawerProperties)m_objProperties).getDrawerOpened();
    }


	/**
	* Opens the drawer.
	* The OpenDrawer command is executed by accessing the port 
	* directly instead of using the POS Printer control.
	*
	* @exception JposException  Port is not opened.
	*                           The device is already claimed.
	*                           The device is not enabled.
	*                           The drawer is not connected.
	*                           The communication with the printer is failed.
	*/
	public synchronized void openDrawer()
	  throws JposException {
	  checkOpenClaimEnable();
	  doOpenDrawer(m_objDrawerSettings.getForceSendSupport(), true);
    }

	/**
	 * Opens the drawer.
	 * The OpenDrawer command is executed by accessing the port 
	 * directly instead of using the POS Printer control.
	 *
	 * @param bForce   Whether force send is used or not.
	 *                 When true, no timeout error is thrown if the drawer
	 *                 is not reported as opened.
	 * @param bWaitForOpen
	 *                 Whether wait for open is needed or not.
	 *                 <p><table>
	 *                 <tr><td>true </td><td>Wait till the drawer is opened.</td></tr>
	 *                 <tr><td>false</td><td>Not wait for open.</td></tr>
	 *                 </table><p/>
	 * @throws JposException  The communication with the printer is failed.
	 */
	protected void doOpenDrawer(boolean bForce,
	                          boolean bWaitForOpen)
	  throws JposException {

      if (((CashDrawerProperties)m_objProperties).getCapStatusMultiDrawerDetect()) {
		// With multi-drawer detection, an already open drawer returns at once: no command is sent
		// and nothing is counted.
		if (((CashDrawerProperties)m_objProperties).getDrawerOpened()) {
			//The drawer is already opened. We don't need to proceed futher!
			return;
		}
	  }

		// Clears a stale power-off flag so it cannot end the wait below early.
		m_objDrawerPort.resetPowerOffReceived();//Ensure power off recognition.
	    //---------------------------------
		try {
			// Cleared before the write so only a drawer report arriving after this command counts
			// as the open confirmation.
			m_bOpenReceived = false;
			m_objDrawerPort.writePort(getOpenDrawerCommand(),
				  bForce);
		}
		catch (IllegalParameterException e) {
			throw new JposException(-1, e.getMessage(), e);
		}
		catch (JposException e) {
		   this.countData(6002, 1);
	  	   throw e;
	  	}

	   //Wait for the drawer to open
	  	if (bWaitForOpen) {
		  	//Confirmation of open 
		  	waitForTimeout(m_objDrawerSettings.getWaitOpenTimeout(), true);
	  	// A forced send never raises the timeout error and is counted as a success even if the
	  	// drawer did not report open.
	  	if (!((CashDrawerProperties)m_objProperties).getDrawerOpened() 
			 && !bForce) {
			//return exceptions for parameter
			this.countData(6002, 1);
			throw new JposException(JposConst.JPOS_E_FAILURE, 
									1007, 
									"Could not complete processing within the specified period.");
	    }
    }
	// Success is counted even when bWaitForOpen is false and nothing was confirmed.
	this.countData(6001, 1);
 	}

 
	/**
	 * Waits for a closed drawer.
	 *
	 * @param iTimeout Initial wait time(ms)(50-).
	 * @param iInterval  Interval(ms)(50-32767).
	 * @param iDelay    Duration(ms)(50-).
	 * @param iPollingInterval    Polling interval(ms) while the drawer is opened.
	 * @throws JposException  The printer is not opened.
	 *                        The device is not claimed.
	 *                        The device is not enabled.
	 *                        The communication with the printer is failed.
	 */
	public synchronized void waitForDrawerClose(int iTimeout, 
                                                int iInterval, 
	                                            int iDelay, 
	                                            int iPollingInterval)
	  throws JposException {

	  long lStandardTime    = 0; //Base time (timeout judgment)
	  long lCurrentTime     = 0; //Current time

	  checkOpenClaimEnable();
	  //1. At least 50ms is required (specification given).
	  if (iTimeout < 50) {
		iTimeout = 50;//set to 50ms
	  }
	  if (iInterval < 50) {
		iInterval = 50;//set to 50ms
	  }
	  else if (iInterval > 32767) {
		iInterval = 32767;//set to 32767ms
	  }
	  if (iDelay < 50) {
		iDelay = 50;//set to 50ms
	  }
	  // 0 is allowed here. waitForTimeout then turns it into 50 ms per poll.
	  if (iPollingInterval < 0) {
		iPollingInterval = 0;
	  }
	  //2. Check device
	  if (!((CashDrawerProperties)m_objProperties).getCapStatus()) {
	  	//drawer status is not supported:
		//exit immediately and return normal.
		return;
	  }
	  
	  // A pending output error is thrown before any waiting starts.
	  JposException je = m_objDrawerPort.checkOutputToPtinter();
	  if (je != null)
	  	throw je;

      // Already closed means there is nothing to wait for.
      if (!((CashDrawerProperties)m_objProperties).getDrawerOpened()) {
        return;
      }
	  m_objDrawerPort.resetPowerOffReceived();//Ensure power off recognition.
	 
	  //3. Initial wait of the specified duration.
	  waitForTimeout(iTimeout, false);// wait for timeout
      int iMode = 0;
	  if (System.getProperty("os.name").startsWith("Windows")) {
        iMode = 1;//port accessing type
      }
      else {
        iMode = 0;
      }

	  //4. Start
	  lStandardTime = 0;
	
	  // This loop has no time limit. It ends only when the drawer reports closed or a power-off is
	  // received.
	  while (true) {
	  	//Loop until the drawerclosed signal is detected
		if (!((CashDrawerProperties)m_objProperties).getDrawerOpened()) { //The signal has been detected
			break;//Exit the loop
		}
		lCurrentTime = System.currentTimeMillis();
		if (m_objDrawerPort.isPowerOffReceived()) { //Power-off has been received
			break; // Exist the loop
		}
		waitForTimeout(iPollingInterval, false);
	  }//loop until the drawerclosed signal is detected
	}

  /**
   * Fires the StatusUpdateEvent.
   * This method can handle the following reports:<br>
   *     - Drawer detection 
   * -Power
   *<p>
   * Queues the StatusUpdateEvent when the status has changed or
   * a forced report is pending.
   *
   * @param e StatusUpdateEvent passed by fireStatusUpdateEvent.
   */
  public void fireCashDrawerStatusUpdate(StatusUpdateEvent e) {
    boolean bStatus = false;// status
    int iStatus     = 2000;//power status
    
    // Locked on the properties so the compare-and-set of the state and the force bits is atomic
    // against other status updates.
    synchronized(m_objProperties){
	    switch (e.getStatus()) {
	    // Codes 2001 to 2004 are power reports. Any other code is a drawer report, where 1 means
	    // open and everything else closed.
	    case 2001: iStatus = 2001; break;
	    case 2002: iStatus = 2002; break;
	    case 2003: iStatus = 2003; break;
	    case 2004: iStatus = 2004; break;
	    default:
	    	if (e.getStatus() == 0x0001)
	    		bStatus = true;
	    	break;
	    }

	    if (iStatus == 2000) {
		// Unchanged drawer reports are dropped unless force bit 1 is set. For example, with flags
		// 3 a drawer report is queued and the flags become 2.
		if (((CashDrawerProperties)m_objProperties).getDrawerOpened() != bStatus 
		|| (m_iForceFireEvent & 1) != 0) {
			//set current drawer status
			((CashDrawerProperties)m_objProperties).setDrawerOpened(bStatus);
			// Set whenever a drawer report is queued, whether it says open or closed.
			// waitForTimeout takes it as the open confirmation.
			m_bOpenReceived = true;
			m_iForceFireEvent &= ~1;
		}
		else {
			return;
		}
	    }
	    else {
		//store status 
		m_iPowerStatus = iStatus;
		//no power report when power notify is disabled.
		if (m_objProperties.getPowerNotify() == 0) {
			return;
		}
		if (!m_objProperties.getDeviceEnabled()) {
			return;
		}
		
		//set current power status
		if (m_objProperties.getPowerState() != iStatus 
		|| (m_iForceFireEvent & 2) != 0) {
			//set current power status
			m_objProperties.setPowerState(iStatus);
			m_iForceFireEvent &= ~2;
		}
		else {
			return;
		}
	    }
	    //insert event on the queue of this object.
	    queueEvent(3, e);
    }//synchronized
  }

	//-------------------------------------------------
	//------------- Initialization & finalization section---------
	//-------------------------------------------------

	/**
	 * Initialize the device specific configuration.
	 * @exception JposException  the configuration could not be read.
	 */
	protected abstract void initializeDeviceConfig()
	  throws JposException;

	/**
	 * Initialize the device specific properties.
	 * @exception JposException  the object initialization is failed.
	 */
	protected abstract void initializeDeviceProperties()
	  throws JposException;
    
	/**
	 * Initialize the configuration information.
	 *
	 * @throws JposException   When the configuration file information is insufficient.
	 */
	protected void initializeConfig() throws JposException {
  
		m_objDrawerSettings = new CashDrawerSettingsStruct();

		//---------------------------------//
		// Common port Setting
		//---------------------------------//

		 //Pin Number
		try {
         // PinNumber is required. The pulse timings and the level that follow are optional, and a
         // missing one leaves the settings default.
         int iPinNumber = m_objEntry.getIntValue("PinNumber");
         m_objDrawerSettings.setPinNumber(iPinNumber);
		}
		catch (Exception e2) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", e2);
		}

		 //On Time
		try {
         int iOnTime = m_objEntry.getIntValue("PulseONTime");
         m_objDrawerSettings.setOnTime(iOnTime);
		}
		catch (Exception e2) {}

		 //Off Time
		try {
         int iOffTime = m_objEntry.getIntValue("PulseOFFTime");
         m_objDrawerSettings.setOffTime(iOffTime);
		}
		catch (Exception e2) {}
														
		// Open Pulse Level
		try {
		   int iPulseLevel = m_objEntry.getIntValue("OpenPulseLevel");
		   m_objDrawerSettings.setOpenPulseLevel(iPulseLevel);
		}
		catch (Exception e2) {}

		 //Open Drawer Timeout
		try {
		 // The open wait timeout, memory switch, pulse step and initialize timings are all
		 // required.
		 int iWaitOpenTimeout = m_objEntry.getIntValue("OpenWaitTimeout");
		 m_objDrawerSettings.setWaitOpenTimeout(iWaitOpenTimeout);
		}
		catch (Exception e2) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", e2);
		}

		 //Memory Switch
		try {
		 int iMemorySwitch = m_objEntry.getIntValue("MemorySwitch");
		 m_objDrawerSettings.setMemorySwitch(iMemorySwitch);
		}
		catch (Exception e2) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", e2);
		}

		 //Pulse step
		try {
		 int iPulseStep = m_objEntry.getIntValue("PulseStep");
		 m_objDrawerSettings.setPulseStep(iPulseStep);
		}
		catch (Exception e2) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", e2);
		}
		 
		 //Initialize response timeout
		try {
		 int iRespTimeout = m_objEntry.getIntValue("InitializeResponseTimeout");
		 m_objDrawerSettings.setInitResponseTimeout(iRespTimeout);
		}
		catch (Exception e2) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", e2);
		}

		 //Initialize thread time
		try {
		 int iInitThreadTime = m_objEntry.getIntValue("InitializeThreadTime");
		 m_objDrawerSettings.setInitThreadTime(iInitThreadTime);
		}
		catch (Exception e2) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", e2);
		}
	
		//Multiple Drawer Support
		try {
        // Optional: the failure is only printed, and multi-drawer detection keeps the settings
        // default.
        boolean bDetect  = m_objEntry.getBooleanValue("MultiDrawerStatusSupport");
		m_objDrawerSettings.setStatusMultiDrawerDetect(bDetect);
        }
		catch (Exception e) {
			e.printStackTrace();
		}	
		
      	//force Send
      	try {
        boolean bForce = m_objEntry.getBooleanValue("ForceSend");
		m_objDrawerSettings.setForceSendSupport(bForce);
		}
		catch (Exception e2) {}

		//statistics
		try {
		boolean bStatistics = m_objEntry.getBooleanValue("SupportStatistics");
		m_objDrawerSettings.setSupportStatistics(bStatistics);
		}
		catch (Exception e2) {}

       //get physical device name
       String strValue = "";
       //---------------------------------
       // Printer name
       //---------------------------------
	   try {
       strValue = m_objEntry.getStringValue("PhysicalPrinterName");
       m_objDrawerSettings.setPrinterName(strValue);
       }
		catch (Exception e2) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, //ERROR_CODE
									"The information is not described in XML.", e2);
		}
       String  strFile = "";   //XML Setting File
       
       //---------------------------------
       // Get XML Info
       //---------------------------------
	   try {
       strFile = m_objEntry.getStringValue("ConfigurationFile");
       }
		catch (Exception e2) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, //ERROR_CODE
							   "The information is not described in XML.", e2);
		}

       XMLParser    objParser         = new XMLParser();  //XML Parser class
       BaseXMLDeviceInfo objBaseDevice = null;             //config info class
        
       try {
        //Open XML File 
        XMLParser.executeParser(strFile);        
        //Get Device Info from the XML
      	objBaseDevice = objParser.getDeviceInfo(strValue);
      	}
      	catch (Exception e) {
         throw new JposException(JposConst.JPOS_E_NOSERVICE, //ERROR_CODE
                                 "The information is not described in XML.", e);
      	}
      
		try {
			String strTag  = "";    //Storage for various tags (Vender unique tag)

			//---- xml -> Initialize class name
			strTag  = objBaseDevice.getValue("PrinterInitialize" , 
										     "PrinterInitialization");
	        // Empty tag values for the initializer, analyzer and exception classes are rejected.
	        if (strTag.length() == 0) {
	           throw new JposException(JposConst.JPOS_E_FAILURE, //ERROR_CODE
	                                  "The information is not described in XML.");
	        }
	        m_objDrawerSettings.setPrinterInitClassName(strTag);
			//---- xml -> initialize assembly name
	        strTag  = objBaseDevice.getValue("PrinterInitialize" , 
										     "PrinterInitializationAssem");
	        if (strTag.length() == 0) {
	           throw new JposException(JposConst.JPOS_E_FAILURE, //ERROR_CODE
	                                  "The information is not described in XML.");
	        }
	        m_objDrawerSettings.setPrinterInitAssemName(strTag);
			//----Response analyzer class name
	        strTag  = objBaseDevice.getValue("PrinterIO"
	                                        ,"ResponseAnalyzer");
	        if (strTag.length() == 0) {
	           throw new JposException(JposConst.JPOS_E_FAILURE, //ERROR_CODE
	                                  "The information is not described in XML.");
	        }
	        m_objDrawerSettings.setPrinterAnalyzerClassName(strTag);
			//---- xml -> response analyzer assembly name
	        strTag  = objBaseDevice.getValue("PrinterIO"
                                       ,"ResponseAnalyzerAssem");
	        if (strTag.length() == 0) {
	           throw new JposException(JposConst.JPOS_E_FAILURE, //ERROR_CODE
	                                  "The information is not described in XML.");
	        }
	        m_objDrawerSettings.setPrinterAnalyzerAssemName(strTag);

			//----statistics class name&assembly name
	        m_strStatisticsClassName = objBaseDevice.getValue("Common"
	                                               ,"Statistics"); 
	        //set assembly        
	        m_strStatisticsAssemblyName  = objBaseDevice.getValue("Common"
	                                               ,"StatisticsAssem"); 
			//------ xml ->add exception class
	        strTag  = objBaseDevice.getValue("PrinterCommon"
	                                         ,"UposException");
	        if (strTag.length() == 0) {
	           throw new JposException(JposConst.JPOS_E_FAILURE, //ERROR_CODE
	                                  "The information is not described in XML.");
	        }
	        m_objDrawerSettings.setExceptionClassName(strTag);
		
			//------ xml -> read service object version
	        strTag = objBaseDevice.getValue("CashDrawerVersion"
	                                         ,"ServiceObjectVersion");
            // A non-numeric or missing version reaches the generic catch below and becomes error
            // -1.
            m_iDeviceServiceVersion = Integer.parseInt(strTag);

	        String strDesc = m_objEntry.getStringValue("DeviceDesc");

			//------ xml -> read updated year
	        strTag = objBaseDevice.getValue("CashDrawerVersion"
	                                         ,"UpdatedYear");
			
			createDeviceDescription(strDesc, strTag);
          //---------------------------------
          // XML Parser Exception
          //---------------------------------
		}
      	catch (XMLParserException e2) {
          throw new JposException(JposConst.JPOS_E_NOSERVICE, //ERROR_CODE
                                  "The information is not described in XML.", e2);
      	}
      	catch (Exception e2) {
         // throw other exception
         throw new JposException(-1, e2.getMessage(), e2);
      	}

		//---------------------------------
		//Initialize device specific 
		//---------------------------------
		initializeDeviceConfig();
    }

	/**
	 * Initialize the  properties.
	 */
	protected void initializeProperties() throws JposException {

		// Reset first so values from a previous open do not survive. The device-specific hook runs
		// last and can override these.
		m_objProperties.reset();
		((CashDrawerProperties)m_objProperties).setCapStatusMultiDrawerDetect(
							m_objDrawerSettings.getStatusMultiDrawerDetect());

		//support statistics 
		boolean bStatistics = m_objDrawerSettings.getSupportStatistics();
		m_objProperties.setCapStatisticsReporting(bStatistics);
		m_objProperties.setCapUpdateStatistics(bStatistics);
		//---------------------------------
		//initialize device specific properties.
		initializeDeviceProperties();
	}

	/**
	 * Create statistics instance if necessary
	 *
	 */
	protected void initializeStatistics() {
	
		// Runs only after the port exists, because the data structure needs the port type.
		if (m_objProperties.getCapStatisticsReporting() 
		|| m_objProperties.getCapUpdateStatistics()
		|| m_objDrawerSettings.getSupportStatistics()) {
			PortInitStruct objPortSet = m_objDrawerPort.getPortInitStruct();
			this.createDataStruct(m_strStatisticsClassName, 
								  m_strStatisticsAssemblyName,
								  "", 
								  "", 
								objPortSet.getPortType());
								
			//create instance
			this.createStatisticsInstance(null);
		}
	}

	/**
	 * Finalize the device.
	 */
	protected void finalizeDevice() {
	}

	/**
	 * Delete statistics instance
	 *
	 */
	protected void deleteStatistics() {
	
		if (m_objProperties.getCapStatisticsReporting() 
		|| m_objProperties.getCapUpdateStatistics()
		|| m_objDrawerSettings.getSupportStatistics()) {
		// Saving errors are ignored so the statistics instance is still deleted.
		try {
			//----save statistics
			this.saveStatisticsData(true);
		}
		catch (Exception e) {}
		//delete statistics
		this.deleteStatisticsInstance();
		}
	}

	/**
	* Get open drawer command.
	*/
	protected byte[] getOpenDrawerCommand() {
		
		// Five bytes in both forms. Settings are cast to byte, so only the low 8 bits are sent;
		// for example, 200 is sent as the bit pattern 0xC8.
		byte[] baCommand = new byte[5];
		
		// The real-time form is chosen whenever the port reports support for it. The ON time
		// getter is told which form is being built.
		if (m_objDrawerPort.isSupportRealTimeCommand()) { //for real time command
			baCommand[0] = 16;
			baCommand[1] = 20;
			baCommand[2] = 1;
			baCommand[3] = (byte)m_objDrawerSettings.getPinNumber();
			baCommand[4] = (byte)m_objDrawerSettings.getOnTime(true);
		}
		else { //for normal command
			baCommand[0] = 27;
			baCommand[1] = 112;
			baCommand[2] = (byte)m_objDrawerSettings.getPinNumber();
			baCommand[3] = (byte)m_objDrawerSettings.getOnTime(false);
			baCommand[4] = (byte)m_objDrawerSettings.getOffTime(false);
		}

		// return command
		return baCommand;
	}


	/**
	 * Compare the drawer opened status to bDrawerOpen,
	 * and wait until they are equivalent.If the timeout time elapses, return.
	 *
	 * @param iTimeout          Timeout time (0 is taken as 50ms).
	 * @param bDrawerOpen  expected status.
	 * @return             true when the status matched, the open status was received
	 *                     while waiting for open, or power-off was received; false on timeout.
	 * @throws JposException
	 */
	protected boolean waitForTimeout(int iTimeout, 
	                                 boolean bDrawerOpen)
	  throws JposException {

	  boolean bStatus = false;
	  long lStandardTime = System.currentTimeMillis();
	  long lCurrentTime = lStandardTime;
	  long lRest = 0;
	  // Only 0 is raised to 50. Other values are used as given, and a negative value skips the
	  // loop and returns false.
	  if (iTimeout == 0) iTimeout = 50;
	  // A private lock that nothing else notifies, so each wait lasts about 50 ms unless
	  // interrupted.
	  Object objLock = new Object();
	  synchronized (objLock) {
	  	// Checks run every 50 ms, so the wait can overshoot. For example, a timeout of 120 checks
	  	// at 0, 50 and 100 ms and returns after about 150 ms.
	  	while (lCurrentTime - lStandardTime < iTimeout) {
        	//Matching confirmation
	    	if (((CashDrawerProperties)m_objProperties).getDrawerOpened() == bDrawerOpen) {
				bStatus = true;//expected value been obtained
				break;
      		}
			else if (bDrawerOpen && m_bOpenReceived) {
			  bStatus = true;
			  break;
      		}
	    	//Polling wait of 50ms.
	    	lRest = 50;
			try {
				objLock.wait(lRest);
	      	}
	      	catch (InterruptedException e) {}
	      	// A power-off ends the wait with true, so callers do not raise a timeout error for it.
	      	if (m_objDrawerPort.isPowerOffReceived()) { //Power-off has been received.
				bStatus = true;//Fixed at the expected value
				break;
	      }
	      lCurrentTime = System.currentTimeMillis(); // Get the current time.
		} 
	
	  }// synchronied
	
	  return bStatus;
    }
}
