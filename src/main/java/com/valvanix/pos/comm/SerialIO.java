package com.valvanix.pos.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

/**
 * Serial communication operation class.
 * 
 * This class is used to open the specified serial port, to set the
 * communication conditions, and implements basic I/O.
 */
public class SerialIO 
extends CommonPortIO
implements SerialPortEventListener 
{
  /*
   * Member
   */
  protected int m_iBaudRate = 9600;                                 // Baud rate
  /**
   * These defaults hold SerialPort constants, while SerialInitStruct carries its own codes (stop
   * bits 0 means one stop bit). validateSetting translates between the two, so a struct code must
   * never be copied here unmapped.
   */
  protected int m_iBitLength = SerialPort.DATABITS_8;               // Bit length
  protected int m_iParity = SerialPort.PARITY_NONE;                 // Parity setting
  protected int m_iStopBits = SerialPort.STOPBITS_1;                // Number of stop bits
  /**
   * Codes 0, 1 and 2 select none, DTR/DSR and RTS/CTS. The value reaches the flags below only when
   * the port is opened.
   */
  protected int m_iFlowType = 1;                                    // Flow control (DTR/DSR)

  protected SerialPort     m_objPort = null;                        // Serial port object
  protected InputStream    m_objInStream = null;                    // Serial port input stream
  protected OutputStream   m_objOutStream = null;                   // Serial port output stream

  /**
   * Both flags start true, so getFlowTypeImpl reports 2 until setFlowTypeImpl runs. After
   * setFlowTypeImpl runs, at most one flag is true.
   */
  protected boolean m_bDtrDsrFlow = true;                           // DTR/DSR flag
  protected boolean m_bRtsCtsFlow = true;                           // RTS/CTS flag

  // Port event value
  protected int m_iPortEventValue = 0;                              // Event variable

  // Exclusive control object for the event value
  protected Object m_objEventValueLock = new Object();



  /*
   * Public Function
   */
  /**
   * Initializes port resources
   * 
   * Checks the {@link SerialInitStruct} contents and gives the settings
   * to the instance variables. If anything unexpected was found during
   * the check, throws exception.
   * 
   * 
   * @param structData Information retained by the PortIOControl instance
   * 
   * @throws CommControlException Throws an exception if failed to initialize.
   */
   
  public void init(PortInitStruct structData) 
    throws CommControlException
  {
    // Check if initialization was done
    if (m_bInitialize) {
      // An instance is initialized only once, and a second init is rejected even with identical
      // settings. m_bInitialize is set only after every check passes. A failing init can therefore
      // leave some fields overwritten while the instance stays uninitialized, and init may be
      // called again.
      throwCommException(CommControlConst.PORT_ERROR_INITIALIZED);
    }
    
    // Field check
    if (structData instanceof SerialInitStruct == false) {
     // This also rejects null, and it guards the cast to SerialInitStruct that follows.
     throwCommException(CommControlConst.PORT_ERROR_PARAM);
    }
    
    // PortInitStruct-derive field
    initializeCommonSettings(structData);
    
    // SerialInitStruct field
    validateSetting((SerialInitStruct)structData);
    
    // Set initialize flag
    m_bInitialize = true;
  }

  /**
   * Checks if the contents of {@link SerialInitStruct} are correct.
   * 
   * If anything unexpected was found during the check, throws exception.
   * 
   * 
   * @param structSerial Information retained by the PortIOControl instance
   * 
   * @throws CommControlException Throws an exception if the settings
   * are incorrect.
   */
  protected void validateSetting(SerialInitStruct structSerial) 
    throws CommControlException
  {
    // Baud rate check
    validateBaudrateSetting(structSerial);
    
    // Bit length check
    switch (structSerial.getBitLength()) {
    // Each switch stores its value as soon as it passes. A later invalid field still leaves the
    // earlier fields changed. Only 7 and 8 data bits are accepted.
    case CommControlConst.SERIAL_BL_7BITS:
      m_iBitLength = SerialPort.DATABITS_7;
      break;
    case CommControlConst.SERIAL_BL_8BITS:
      m_iBitLength = SerialPort.DATABITS_8;
      break;
    default:
      throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
      break;
    }

    // Set stop bits (0: 1 bit, 1: 1.5 bits, 2: 2 bits)
    switch (structSerial.getStopBits()) {
    // Code 0 means one stop bit, so the struct value is always mapped rather than handed to
    // setSerialPortParams directly.
    case CommControlConst.SERIAL_STOP_1BIT:
      m_iStopBits = SerialPort.STOPBITS_1;
      break;
    case CommControlConst.SERIAL_STOP_1_5BITS:
      m_iStopBits = SerialPort.STOPBITS_1_5;
      break;
    case CommControlConst.SERIAL_STOP_2BITS:
      m_iStopBits = SerialPort.STOPBITS_2;
      break;
    default:
      throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
      break;
    }

    // Set parity (0: none, 1: odd, 2: even, 3: mark, 4: space)
    switch (structSerial.getParity()) {
    case CommControlConst.SERIAL_PARITY_NONE:
      m_iParity = SerialPort.PARITY_NONE;
      break;
    case CommControlConst.SERIAL_PARITY_ODD:
      m_iParity = SerialPort.PARITY_ODD;
      break;
    case CommControlConst.SERIAL_PARITY_EVEN:
      m_iParity = SerialPort.PARITY_EVEN;
      break;
    case CommControlConst.SERIAL_PARITY_MARK:
      m_iParity = SerialPort.PARITY_MARK;
      break;
    case CommControlConst.SERIAL_PARITY_SPACE:
      m_iParity = SerialPort.PARITY_SPACE;
      break;
    default:
      throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
      break;
    }
    
    // Set flow control (0: none, 1: DTR/DSR, 2: RTS/CTS)
    switch (structSerial.getFlowType()) {
    case CommControlConst.SERIAL_FT_NONE:
    case CommControlConst.SERIAL_FT_DTR_DSR:
    case CommControlConst.SERIAL_FT_RTS_CTS:
      break;
    default:
      throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
      break;
    }
    // Code 3, which setFlowTypeImpl treats as XON/XOFF, is rejected above, so init can only store
    // 0 to 2.
    m_iFlowType = structSerial.getFlowType();
  }
  
  /**
   * Sets the baud rate from {@link SerialInitStruct}.
   * 
   * The value is taken without any check.
   * 
   * 
   * @param structSerial Information retained by the PortIOControl instance
   */
  protected void validateBaudrateSetting(SerialInitStruct structSerial) {
    // Set baud rate
    m_iBaudRate = structSerial.getBaudRate();
  }

  /**
   * Opens a port.
   * 
   * Before this method is used, PortIO.initialize () method must be used
   * for initialization.
   * This method opens the selected port.
   * PortIO.close() method must be used to close the port.
   * 
   * 
   * @throws CommControlException Throws an exception if exception occurs
   * in the control portion.
   */
  
  public void portOpen() 
    throws CommControlException
  {
    // Initialization and open status check
    checkInitialize();
    // Opening twice is rejected; portClose must run before the port can be opened again.
    if (m_bOpen) {
      throwCommException(CommControlConst.PORT_ERROR_ALREADYOPEN);
    }

    // Open port
    openSerialPort();

    // Sets port
    try {
      // If configuration fails, the port is closed before the exception is rethrown. The port is
      // released, m_bOpen stays false, and a later portOpen can retry.
      initializePortSetting();
    } catch (CommControlException e) {
      // Failed to set port, throws the exception again after closing the port
      closeSerialPort();
      throw e;
    }

    // Open status
    m_bOpen = true;
  }

  /**
   * Opens serial port.
   * 
   * Open the port with the settings made in
   * {@link SerialIO#init(PortInitStruct)}.
   * Instance variables are set with the opened port resources.
   * 
   * 
   * @throws CommControlException Throws an exception if exception
   * occurs during port open procedure.
   */
  protected void openSerialPort() 
    throws CommControlException
  {
    // objCommPort is declared outside the try so the ClassCastException branch can close a port
    // that was opened but is not a serial port.
    CommPort objCommPort = null;
    try {
      objCommPort = null;
      CommPortIdentifier objPortIdentifier;
      objPortIdentifier = CommPortIdentifier.getPortIdentifier(m_strPortName);

      // The second argument is how many milliseconds open waits for another owner to release the
      // port before throwing PortInUseException. The first argument names this owner to other
      // applications.
      objCommPort = objPortIdentifier.open("EPSON SerialIO Control", 
                                           25);

      m_objPort = (SerialPort)objCommPort;
    } catch (NoSuchPortException e) {
      // The stream lookup below dereferences m_objPort, so each catch branch must leave through
      // throwCommException.
      m_objPort = null;
      throwCommException(CommControlConst.PORT_ERROR_BADPORT);
      
    } catch (PortInUseException e) {
      m_objPort = null;
      throwCommException(CommControlConst.PORT_ERROR_PORTUSED);
      
    } catch (java.lang.ClassCastException e) {
      // The name exists but is not a serial port. It was already opened, so it is closed here
      // before the same error as an unknown name is reported.
      if (objCommPort != null) {
        objCommPort.close();
        objCommPort = null;
      }
      throwCommException(CommControlConst.PORT_ERROR_BADPORT);
    }

    // On failure the port is closed and every field is cleared, so no half-opened port is left
    // behind.
    try {
      m_objInStream = m_objPort.getInputStream();
      m_objOutStream = m_objPort.getOutputStream();
    } catch (IOException e) {
      m_objInStream = null;
      m_objOutStream = null;
      m_objPort.close();
      m_objPort = null;
      throwCommException(CommControlConst.PORT_ERROR_STREAM);
    }
  }
  
  /**
   * Sets the port resources.
   * 
   * Sets the port resources opened in
   * {@link SerialIO#openSerialPort()}.
   * 
   * Sets the flow control, baud rate, etc.
   * 
   * 
   * @throws CommControlException Throws an exception if exception
   * occurs during the port set-up procedure.
   */
  protected void initializePortSetting() 
    throws CommControlException
  {
    try {
      // The baud rate was stored unchecked. A rate the driver refuses shows up here as
      // UnsupportedCommOperationException, and portOpen then closes the port.
      m_objPort.setSerialPortParams(m_iBaudRate, 
                                    m_iBitLength, 
                                    m_iStopBits,
                                    m_iParity);
      // m_iInputTimeout is the standing receive timeout; portReadImpl restores it after any
      // per-call override.
      m_objPort.enableReceiveTimeout(m_iInputTimeout);
    } catch (UnsupportedCommOperationException e) {
      throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
    }

    // DTR/RTS are set to ON when port is open.
    m_objPort.setDTR(true);
    // DTR and RTS are raised whatever the flow type. The flow type only decides which input line
    // portWriteImpl waits on.
    m_objPort.setRTS(true);

    // Set flow control
    setFlowTypeImpl(m_iFlowType);

    // Set event listener
    try {
      // A failed registration is ignored and the port still opens; no line-error events then reach
      // checkPortStatus.
      m_objPort.addEventListener(this);
    } catch (Exception e) {
    }
    // These enable exactly the three event types that serialEvent records.
    m_objPort.notifyOnFramingError(true);
    m_objPort.notifyOnOverrunError(true);
    m_objPort.notifyOnParityError(true);
  }

  /**
   * Closes a port.
   * 
   * To close a port opened in {@link SerialIO#portOpen()}, call this method.
   * 
   * 
   * @throws CommControlException Throws an exception if exception
   * occurs in the control section.
   */
  
  public void portClose() 
    throws CommControlException
  {
    // Check of open status
    checkOpenPort();

    // Close status
    m_bOpen = false;

    // Close serial port
    closeSerialPort();
  }
  
  /**
   * Closes serial port.
   * 
   * Call {@link CommPort}'s close method and clean up the port resources
   * in the instance.
   * 
   */
  protected void closeSerialPort() {
    // Reached only after openSerialPort succeeded, so m_objPort is set. Notifications and the
    // listener are removed before close so no event arrives during shutdown, and the fields are
    // cleared afterwards.
    m_objPort.notifyOnFramingError(false);
    m_objPort.notifyOnOverrunError(false);
    m_objPort.notifyOnParityError(false);
    m_objPort.removeEventListener();
    m_objPort.close();
    m_objInStream = null;
    m_objOutStream = null;
    m_objPort = null;
  }
  
  /**
   * Sets the port in the state in which it can be reused following an
   * unexpected process stop.
   * 
   * For the serial port this method only checks that the port is open.
   * 
   * 
   * @throws CommControlException Throws an exception if the procedure failed.
   */
  
  public void portReconnect() 
    throws CommControlException 
  {
    // Check of open status
    checkOpenPort();
  }

  /**
   * Reset the port.
   * 
   * For the serial port this method only checks that the port is open.
   * 
   * 
   * @throws CommControlException Throws an exception if the procedure failed.
   */
  
  public void portReset() 
    throws CommControlException 
  {
    // Check of open status
    checkOpenPort();
  }

  /**
   * Writes to the buffer of the port.
   * 
   * Writes data from the specified buffer. Uses the timeout value
   * specified in the {@link SerialInitStruct#m_iOutputTimeout} field.
   * 
   * 
   * @param buffer Contains the data to output.
   * @param offset In the buffer, indicates the offset of the first
   * element from which the write starts.
   * @param count Indicates the number of bytes to write.
   * 
   * @return Returns the number of bytes really written by the method.
   * @throws CommControlException Throws an exception if the procedure
   * was unsuccessful.
   */
  
  public int portWrite(byte[] buffer, int offset, int count) 
    throws CommControlException
  {
    // Check of open status
    checkOpenPort();

    // Write
    int iBytesWritten = portWriteImpl(buffer, 
                                      offset, 
                                      count, 
                                      m_iOutputTimeout);

    // This can be less than count. The request is cut to the output buffer size, and 0 means the
    // line wait timed out or the write failed, so callers loop for the rest.
    return iBytesWritten;
  }

  /**
   * Writes to the buffer of the port.
   * 
   * Writes data from the specified buffer. Uses the timeout value
   * specified as the argument.
   * 
   * 
   * @param buffer Contains the data to output.
   * @param offset In the buffer, indicates the offset of the first
   * element from which the write starts.
   * @param count Indicates the number of bytes to write.
   * @param timeout Indicates the value of timeout in milliseconds.
   * 
   * @return Returns the number of bytes already written by the method.
   * @throws CommControlException Throws an exception if the procedure failed.
   */
  
  public int portWrite(byte[] buffer, int offset, int count, 
                       int timeout) 
    throws CommControlException
  {
    // Check of open status
    checkOpenPort();

    // Write
    return portWriteImpl(buffer, offset, count, timeout);
  }
  
  /**
   * Writes to the buffer of the port.
   * 
   * Writes data from the specified buffer.
   * 
   * 
   * @param buffer Contains the data to output.
   * @param offset In the buffer, indicates the offset of the first
   * element from which the write starts.
   * @param count Indicates the number of bytes to write.
   * @param timeout Indicates the value of timeout in milliseconds.
   * 
   * @return Returns the number of bytes already written by the method.
   * @throws CommControlException Throws an exception if the procedure failed.
   */
  protected int portWriteImpl(byte[] buffer, int offset, int count,  
                              int timeout) 
    throws CommControlException
  {
    // Parameter check
    int iBytesWritten = 0;
    // A timeout of 0 is allowed and gives a single look at the control lines. An empty write
    // (count 0) is rejected.
    if ((buffer == null) || (offset < 0) || (count <= 0) || (timeout < 0)) {
      throwCommException(CommControlConst.PORT_ERROR_PARAM);
    }
    if (buffer.length < offset + count) {
      throwCommException(CommControlConst.PORT_ERROR_PARAM);
    }
    
    // Adjust the input and output buffer sizes to prevent error
    if (m_iOutputBufferSize < count) {
      // Longer requests are cut, not split. With an output buffer size of 10, a 25-byte request
      // writes bytes offset to offset+9 and returns 10.
      count = m_iOutputBufferSize;
    }
    
    // The deadline covers only the wait for the control lines, not the write or the flush.
    long lTimeout = System.currentTimeMillis() + timeout;
    
    // DSR and CTS wait
    final int iSleepTime = 50;
    // Only the line chosen by the flow type is awaited, polled every 50 ms. At the deadline the
    // method returns 0 without writing.
    while ((m_bDtrDsrFlow && m_objPort.isDSR() == false) || 
           (m_bRtsCtsFlow && m_objPort.isCTS() == false)) {
      if (lTimeout <= System.currentTimeMillis()) {
        return iBytesWritten;
      }
      
      try {
        Thread.sleep(iSleepTime);
      } catch (Exception e) {
        // Do nothing
      }
    }

    try {
      // An IOException here is swallowed and shows only as a return value of 0.
      m_objOutStream.write(buffer, offset, count);
      iBytesWritten = count;
    } catch (IOException e) {
      // Do nothing
    }

    // Since there is no ability to check condition for output buffer
    // data when used by throttle control, data is flushed.
    try {
      m_objOutStream.flush();
    } catch (IOException e) {
      // If there was an error, flush is not retried.
    }

    return iBytesWritten;
  }
  
  /**
   * Reads from the buffer of the port.
   * 
   * Reads data of the specified size, and fetches with the specified buffer
   * as the return value. Uses the timeout value specified in the
   * {@link SerialInitStruct#m_iInputTimeout} field.
   * 
   * 
   * @param buffer Gives the data read by the method and the data
   * in the buffer of the port on the return.
   * @param count Indicates the size of the data to read.
   * 
   * @return Returns the size of the data of the actual data returned on the buffer.
   * @throws CommControlException Throws an exception if the procedure failed.
   */
  
  public int portRead(byte[] buffer, int count) 
    throws CommControlException
  {
    // Check of open status
    checkOpenPort();
    
    return portReadImpl(buffer, count, m_iInputTimeout);
  }
  
  /**
   * Reads from the buffer of the port.
   * 
   * Reads data of the specified size, and fetches with the specified buffer
   * as the return value. Uses the timeout value specified as the argument.
   * 
   * 
   * @param buffer Gives the data read by the method and the data in
   * the buffer of the port on the return.
   * @param count Indicates the size of the data to read.
   * @param timeout Indicates the value of timeout in milliseconds.
   * 
   * @return Returns the size of the data of the actual data returned on the buffer.
   * @throws CommControlException Throws an exception if the procedure failed.
   */
  
  public int portRead(byte[] buffer, int count, int timeout) 
    throws CommControlException
  {
    // Check of open status
    checkOpenPort();
    
    return portReadImpl(buffer, count, timeout);
  }

  /**
   * Reads from the buffer of the port.
   * 
   * Reads data of the specified size, and fetches with the specified buffer
   * as the return value.
   * 
   * 
   * @param buffer Gives the data read by the method and the data in the buffer
   * of the port on the return.
   * @param count Indicates the size of the data to read.
   * @param timeout Indicates the value of timeout in milliseconds.
   * 
   * @return Returns the size of the data of the actual data returned on the buffer.
   * @throws CommControlException Throws an exception if the procedure failed.
   */
  protected int portReadImpl(byte[] buffer, int count, int timeout) 
    throws CommControlException
  {
    // Argument check
    if ((buffer == null) || (count <= 0) || (timeout < 0)) {
      // As for writes, a timeout of 0 is allowed and a count of 0 is rejected. Bytes always land
      // from index 0 of buffer.
      throwCommException(CommControlConst.PORT_ERROR_PARAM);
    }
    if (buffer.length < count) {
      throwCommException(CommControlConst.PORT_ERROR_PARAM);
    }
    
    // Adjust the input and output buffer sizes to prevent error
    int iReadCount = count;
    if (count > m_iInputBufferSize) {
      // With an input buffer size of 4, a request for 10 bytes reads at most 4.
      iReadCount = m_iInputBufferSize;
    }    
    
    boolean bChanged = false;
    // The receive timeout is changed only for this call and restored below. If enabling it fails,
    // the read runs with the standing timeout.
    if (m_iInputTimeout != timeout) {
      try {
        m_objPort.enableReceiveTimeout(timeout);
        bChanged = true;
      } catch (Exception e) {
      }
    }

    // read
    int iBytesRead = 0;
    int iReadData = 0;
    // An IOException ends the read quietly, and the bytes already stored are still counted.
    try {
      // Only the first byte waits for the receive timeout. After that, bytes are taken only while
      // available() reports more, so the call returns what has already arrived instead of waiting
      // for count bytes.
      while (iBytesRead < iReadCount) {
        // Block read
        if (m_objInStream.available() > 0 || iBytesRead <= 0) {
          iReadData = m_objInStream.read();
          if (iReadData >= 0) {
            // The mask keeps the low eight bits of the value read.
            buffer[iBytesRead] = (byte)(0xFF & iReadData);
            ++iBytesRead;
          } else {
            break;  // Receive Timeout
          }
        } else {
          break;  // Receive Timeout
        }
      }
    } catch (IOException e) {
    }
    
    // If internal timeout value has been changed, sets the timeout value back
    // to the earlier state.
    if (bChanged) {
      try {
        m_objPort.enableReceiveTimeout(m_iInputTimeout);
      } catch (Exception e) {
      }
    }
    
    // m_bSleepRead adds a 25 ms pause only when nothing was read, so a caller polling in a tight
    // loop does not spin.
    if (iBytesRead == 0 && m_bSleepRead) {
      // If no data was received, sleeps in order to reduce the
      // CPU load of calling side's Read Loop
      try {
        Thread.sleep(25);
      } catch (InterruptedException e) {
        //Do nothing
      }
    }
    
    return iBytesRead;
  }
  
  /**
   * Clears the buffer of the port.
   * 
   * For the serial port this method only checks that the port is open.
   * 
   * 
   * @param iBuffer Indicates the type of buffer to clear (buffer for reading
   * or writing).
   * @throws CommControlException Throws an exception if the procedure failed.
   */
  
  public void portClear(int iBuffer) 
    throws CommControlException
  {
    // Check of open status
    checkOpenPort();
  }

  /**
   * Executes the I/O control code for a port.
   * 
   * I/O control codes are not supported; only the argument is checked.
   * 
   * 
   * @param structControl The information retained by an instance needed
   * to send to the port.
   * @throws CommControlException Throws an exception if the procedure failed.
   */
	
  public void portIoControl(CommonIOStruct structControl) 
    throws CommControlException 
  {
    // Check of open status
    checkOpenPort();

    // Parameter check
    if (structControl == null) {
      throwCommException(CommControlConst.PORT_ERROR_PARAM);
    }
  }
  
  /**
   * Checks the power status of the printer.
   * 
   * For the COM port, power status is determined by checking the DSR and
   * CTS control lines. If a line is down, the check is repeated for up to
   * 100 milliseconds.
   * 
   * If both control lines are up, 0 (online) is returned.
   * 
   *
   * @return Returns the printer power status.
   * @throws CommControlException If exception occurred in processing during
   * port access.
   */
  
  public int checkPowerStatus()  
    throws CommControlException
  {
    // Check of open status
    checkOpenPort();

    // The result is the subCheckPowerStatus mask: 0 online, 1 DSR down, 2 CTS down, 3 both down.
    int iPowerStatus = subCheckPowerStatus();
    
    long endTime = System.currentTimeMillis() + 100;
    // The lock is local and never notified, so wait serves only as a timed pause of
    // m_iOfflineRetryIntervalTime milliseconds.
    Object lock = new Object();
    // The deadline is tested before each pause, so the total time can pass 100 ms by up to one
    // interval. The last reading is returned even if still non-zero.
    while (iPowerStatus != CommControlConst.PORT_POWER_ONLINE &&
           System.currentTimeMillis() < endTime) {
      try {
        synchronized(lock) {
          lock.wait(m_iOfflineRetryIntervalTime);
        }
      } catch (InterruptedException e) {
      }

      iPowerStatus = subCheckPowerStatus();
    }

    return iPowerStatus;
  }


  /**
   * Checks the power status of the printer.
   * 
   * Checking methods:
   * <ul>
   *   <li>0: same as {@link #checkPowerStatus()}</li>
   *   <li>1: checks the DSR line, 3 is returned if it is down</li>
   *   <li>2: checks the CTS line, 3 is returned if it is down</li>
   * </ul>
   * 
   * 
   * @param iCheckMethod Checking method
   * @return Returns the printer power status.
   * @throws CommControlException If exception occurred during processing
   * in port access.
   */
  
  public int checkPowerStatus(int iCheckMethod) 
    throws CommControlException
  {
    //
    // Command based checking is NOT implemented for COM port
    // Therefore, checkPowerStatus() is called
    //

    // Check of open status
    checkOpenPort();

    int iPowerStatus = 0;

    switch (iCheckMethod) {
    case 0:
      // The default  as designated. 
      iPowerStatus = checkPowerStatus();
      break;
    case 1:
      // Check whether DSR is up
      if (m_objPort.isDSR() == false) {
        // Methods 1 and 2 return 3 for a down line. Method 0 returns the bit mask instead, where
        // DSR alone down gives 1.
        iPowerStatus = CommControlConst.PORT_POWER_OFFLINE;
      }
      break;
    case 2:
      // Check whether CTS is up
      if (m_objPort.isCTS() == false) {
        iPowerStatus = CommControlConst.PORT_POWER_OFFLINE;
      }
      break;
    default:
      // Error for others
      throwCommException(CommControlConst.PORT_ERROR_PARAM);
      break;
    }

    return iPowerStatus;
  }
  
  /**
   * Checks the power status of this printer.
   * 
   * Check is done by checking the control lines.
   * Bit 0x01 is set if DSR is down, bit 0x02 is set if CTS is down.
   * If both control lines are up, 0 (online) is returned.
   * 
   *
   * @return Returns the printer power status.
   * @throws CommControlException If exception occurred during processing
   * in port access.
   */
  protected int subCheckPowerStatus() 
    throws CommControlException
  {
    // Both lines are read whatever the flow type. For example, DSR up and CTS down gives 0x02, and
    // both down gives 0x03.
    int iStatus = 0;
    if (m_objPort.isDSR() == false) {
      iStatus |= 0x01;
    }
    if (m_objPort.isCTS() == false) {
      iStatus |= 0x02;
    }

    if (iStatus == 0) {
      // Printer is ONLINE if CTS and DSR are turned on
      iStatus = 0;
    }
    
    return iStatus;
  }

  /**
   * Checks the port status.
   * 
   * Confirms and returns the identification of the event issuance.
   * 
   *
   * @return Returns the port status.
   * @throws CommControlException If exception occurred during processing
   * in port access.
   */
  
  public int checkPortStatus() 
    throws CommControlException
  {
    // Check of open status
    checkOpenPort();
    
    return checkPortStatusImpl();
  }
  
  /**
   * Checks the port status.
   * 
   * Confirms and returns the identification of the event issuance.
   *
   * @return Returns the port status.
   * @throws CommControlException If exception occurred during processing
   * in port access.
   */
  protected int checkPortStatusImpl() 
    throws CommControlException
  {
    // Event check
    int iStatus = 0;
    // Read and reset happen under the same lock serialEvent uses, so an error recorded between the
    // two is not lost. Each call returns only what occurred since the previous call.
    synchronized (m_objEventValueLock) {
      iStatus = m_iPortEventValue;
      m_iPortEventValue = 0;
    }
    
    return iStatus;
  }

  
  /**
   * Setting of the flow control.
   * 
   * This method changes flow control.
   * 
   *
   * @param iType Indicates the specified method of control type.
   * <ul>
   *   <li>0: none</li>
   *   <li>1: DTR/DSR</li>
   *   <li>2: RTS/CTS</li>
   * </ul>
   * @throws CommControlException If exception occurred during processing
   * in port access.
   */
  
  public void setFlowType(int iType)
    throws CommControlException
  {
    // Check of open status
    checkOpenPort();

    // This changes the flags for the current open session only. m_iFlowType keeps the init value,
    // so reopening the port restores that value.
    setFlowTypeImpl(iType);
  }

  /**
   * Gets the flow control.
   * 
   * Gets the current flow control.
   * 
   *
   * @return Returns the control type.
   * @throws CommControlException If exception occurred during processing
   * in port access.
   */
  
  public int getFlowType()
    throws CommControlException
  {
    // Check of open status
    checkOpenPort();

    return getFlowTypeImpl();
  }
  
  /**
   * Gets the flow control.
   * 
   * @return Returns the control type.
   * @throws CommControlException If exception occured during processing
   * in port access.
   */
  protected int getFlowTypeImpl()
    throws CommControlException
  {
    int iFlowType = 0;
    // RTS/CTS is tested first because both flags are true before the port is first opened.
    if (m_bRtsCtsFlow) {
      iFlowType = 2;
    } else if (m_bDtrDsrFlow) {
      iFlowType = 1;
    }
    
    return iFlowType;
  }
  
  /**
   * Sets the flow control.
   * 
   * @param iType Indicates the specified method of control type.
   * <ul>
   *   <li>0: none</li>
   *   <li>1: DTR/DSR</li>
   *   <li>2: RTS/CTS</li>
   *   <li>3: XON/XOFF (not implemented)</li>
   * </ul>
   * @throws CommControlException If exception occurred during processing
   * in port access.
   */
  protected void setFlowTypeImpl(int iType)
    throws CommControlException
  {
    // Setting
    switch (iType) {
    // portWriteImpl reads these flags on every write, so a change applies from the next write.
    case CommControlConst.SERIAL_FT_NONE:
      m_bRtsCtsFlow = false;
      m_bDtrDsrFlow = false;
      break;
    case CommControlConst.SERIAL_FT_DTR_DSR:
      m_bRtsCtsFlow = false;
      m_bDtrDsrFlow = true;
      break;
    case CommControlConst.SERIAL_FT_RTS_CTS:
      m_bRtsCtsFlow = true;
      m_bDtrDsrFlow = false;
      break;
    case CommControlConst.SERIAL_FT_XON_XOFF:
      // Code 3 can arrive here only through setFlowType, since validateSetting already rejects it.
      throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
      break;
    default:
      throwCommException(CommControlConst.PORT_ERROR_PARAM);
      break;
    }
  }
  
  public int getCapPowerStatus()
    throws CommControlException
  {
    checkInitialize();
    
    // This is a fixed value; only init is required, not an open port.
    return 1;
  }
  
  public int getFlowControl()
    throws CommControlException
  {
    checkInitialize();
    
    // This is a fixed value; only init is required, not an open port.
    return CommControlConst.PORT_FLOW_CONTROL_FREE;
  }
  
  /* 
   * SerialPortEventListener
   */
  public void serialEvent(SerialPortEvent event) {
    
    // Shares its lock with checkPortStatusImpl. Bits are ORed, so errors before the next poll
    // merge: a parity error then an overrun error leaves 6.
    synchronized (m_objEventValueLock) {
      switch (event.getEventType()) {
      case SerialPortEvent.PE:
        // Parity error
        m_iPortEventValue |= 4;
        break;
      case SerialPortEvent.FE:
        // Framing error
        m_iPortEventValue |= 1;
        break;
      case SerialPortEvent.OE:
        // Overrun error
        m_iPortEventValue |= 2;
        break;
      }
    }
    
    return;
  }
}
