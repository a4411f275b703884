/*
 * Network-port base that puts state checks in front of abstract ...Impl hooks: each public entry
 * point calls checkInitialize or checkOpenPort from CommonPortIO and then delegates to the hook a
 * subclass supplies. init and portOpen set m_bInitialize and m_bOpen only after their hook
 * returns, and portClose clears m_bOpen the same way, so a hook that throws leaves the flags
 * unchanged. A caller must run init and then portOpen before reads, writes, resets, clears,
 * control requests or status checks.
 */
package com.valvanix.pos.comm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;

public abstract class CommonNetIO extends CommonPortIO
{	
	protected Socket 
	m_sTcp = null;
	protected int 
	m_iTcpPort = 0;
	protected DataOutputStream
	m_dosTcp = null;
	protected DataInputStream
	m_disTcp = null;
	
	protected DatagramSocket
	m_dsUdp = null;
	protected int
	m_iUdpPort = 0;
	/**
	 * getFlowType returns this field, but setFlowType here never writes it; the field changes only
	 * if a subclass's setFlowTypeImpl or other code assigns it.
	 */
	protected int
	m_iFlowType = CommControlConst.PORT_FLOW_ON;
	protected int 
	m_iFlowControl = CommControlConst.PORT_FLOW_CONTROL_FIXED_ON;
	protected int
	m_iCapPowerStatus = CommControlConst.PORT_CAP_POWER_ADVANCED;
	protected int
	m_iPowerStatus = CommControlConst.PORT_POWER_UNKNOWN;
	
	protected int
	m_iUdpTransmitTimeout = 1000;
	protected int
	m_iUdpReceiveTimeout = 1000;
	protected int
	m_iUdpBufferSize = 512;
	protected int
	m_iConnectTimeout = 1000;
	
	protected InetAddress
	m_iaDevice = null;
	
	protected int m_iUdpRetryCount = 3;
	protected int m_iUdpRetryIntervalTime = 50;
	
	
	/**
	 * Each hook runs only after its public caller's check passes: initImpl while the port is
	 * uninitialized, portOpenImpl while it is initialized and closed, and every other hook while
	 * the port is open.
	 */
	protected abstract void
	initImpl(PortInitStruct initStruct)throws CommControlException;
	
	protected abstract void 
	portOpenImpl()throws CommControlException;
	
	protected abstract void
	portCloseImpl()throws CommControlException;
	
	protected abstract void 
	portResetImpl()throws CommControlException;
	
	protected abstract void
	portClearImpl(int iRemoveTarget) throws CommControlException;
	
	protected abstract int
	portWriteImpl(byte[] writeBuf, int iOffset, int iSize, int iTimeout) throws CommControlException;
	
	protected abstract int
	portReadImpl(byte[] readBuf, int iOffset, int iTimeout) throws CommControlException;

	protected abstract void
	portIoControlImpl(CommonIOStruct ioTargetStruct) throws CommControlException;
	
	protected abstract int 
	checkPowerStatusImpl(int iSequent)throws CommControlException;
	
	protected abstract int 
	checkPowerStatusImpl()throws CommControlException;
	
	protected abstract int 
	checkPortStatusImpl()throws CommControlException;
	
	protected abstract void
	setFlowTypeImpl(int iFlowType)throws CommControlException;
	
	protected abstract void 
	portReconnectImpl()throws CommControlException;
	
	public int 
	getFlowControl() throws CommControlException
	{
	    // Needs only init, not an open port, so the value can be read between init and portOpen.
	    checkInitialize();
	    
		return m_iFlowControl;
	}
	
	public int 
	getFlowType() throws CommControlException
	{
	    checkOpenPort();
	    
	    return m_iFlowType;
	}
	
	public void
	setFlowType(int iFlowType) throws CommControlException
	{
	    checkOpenPort();
	    
	    int iNetIFFlowType = iFlowType;
	    // FREE and FIXED_ON both reach the hook as FIXED_ON, while other values pass through
	    // unchanged and unchecked; for example, 0x02 becomes 0x01 and 0x00 stays 0x00.
	    if (iFlowType == CommControlConst.PORT_FLOW_CONTROL_FREE || iFlowType == CommControlConst.PORT_FLOW_CONTROL_FIXED_ON)
	    {
	        iNetIFFlowType = CommControlConst.PORT_FLOW_CONTROL_FIXED_ON;
	    }
	    
	    setFlowTypeImpl(iNetIFFlowType);
	}
	
	public int
	getCapPowerStatus() throws CommControlException
	{
	    checkInitialize();
	    
		return m_iCapPowerStatus;
	}
	
	public int 
	checkPowerStatus(int iSequent)throws CommControlException
	{
	    checkOpenPort();
	    
	    // Only 0x00, 0x01 or 0x02 pass; for example, 3 throws PORT_ERROR_PARAM before
	    // checkPowerStatusImpl runs. Unlike CommonPortIO's version, this one hands the value on to
	    // the hook.
	    if(iSequent != CommControlConst.PORT_FLOW_CONTROL_FIXED_ON
	    && iSequent != CommControlConst.PORT_FLOW_CONTROL_FREE 
	    && iSequent != CommControlConst.PORT_FLOW_CONTROL_FIXED_ON 
	    && iSequent != CommControlConst.PORT_FLOW_CONTROL_FIXED_OFF)
		{
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		
		return checkPowerStatusImpl(iSequent);
	}
	
	public int 
	checkPowerStatus() throws CommControlException
	{
		checkOpenPort();
        
		return checkPowerStatusImpl();
	}
	
	public int 
	checkPortStatus() throws CommControlException
	{
		checkOpenPort();
        
		return checkPortStatusImpl();
	}
	
	public void
	init(PortInitStruct initStruct) throws CommControlException
	{
		// A second init with no term in between fails with PORT_ERROR_INITIALIZED.
		if(m_bInitialize)
		{
			throwCommException(CommControlConst.PORT_ERROR_INITIALIZED);
		}
		
		initImpl(initStruct); 
		
		// Set only after initImpl returns, so a failed initImpl leaves the port uninitialized and
		// init may be called again.
		m_bInitialize = true;
	}
	
	public void
	portOpen() throws CommControlException
	{
		checkInitialize();
			
		// Opening twice fails with PORT_ERROR_ALREADYOPEN; portClose must run first.
		if(m_bOpen)
		{
			throwCommException(CommControlConst.PORT_ERROR_ALREADYOPEN);
		}
		
		portOpenImpl();
		
		m_bOpen = true;
	}
	
	public void
	portClose() throws CommControlException
	{
		checkOpenPort();
		
		portCloseImpl();
		
		// Cleared only if portCloseImpl returns; if it throws, the port still counts as open.
		m_bOpen = false;		
	}
	
	public void 
	portReconnect() throws CommControlException
	{
		checkOpenPort();
		
		portReconnectImpl();
	}
	
	public void 
	portReset() throws CommControlException
	{
		checkOpenPort();
		
		portResetImpl();
	}
	
	public void 
	portClear(int iRemoveTarget) throws CommControlException
	{
		checkOpenPort();
		
		portClearImpl(iRemoveTarget);
	}
	
	
	public int 
	portWrite(byte[] writeBuf, int iOffset, int iSize) throws CommControlException
	{
		checkOpenPort();
		
		// Uses m_iOutputTimeout, which is 100 unless initializeCommonSettings replaced it; the
		// four-argument overload lets the caller choose the timeout.
		return portWriteImpl(writeBuf, iOffset, iSize, m_iOutputTimeout);
	}
		
	public int
	portWrite(byte[] writeBuf, int iOffset, int iSize, int iTimeout) throws CommControlException
	{
		checkOpenPort();
		
		return portWriteImpl(writeBuf, iOffset, iSize, iTimeout);
	}
	
	public int 
	portRead(byte[] readBuf, int iOffset) throws CommControlException
	{
		checkOpenPort();
		
		// Same as the write above, but for reads, using m_iInputTimeout.
		return portReadImpl(readBuf, iOffset, m_iInputTimeout);
	}
	
	public int 
	portRead(byte[] readBuf, int iOffset, int iTimeout) throws CommControlException
	{
		checkOpenPort();
		
		return portReadImpl(readBuf, iOffset, iTimeout);
	}
	
	public void 
	portIoControl(CommonIOStruct ioTargetStruct) throws CommControlException
	{
		checkOpenPort();
		
		portIoControlImpl(ioTargetStruct);
	}
}
