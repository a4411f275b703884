package com.valvanix.pos.comm;

/**
 * Low-level port operations. In CommonNetIO nearly every call needs init and portOpen first, or it
 * fails with PORT_ERROR_NOT_INITIALIZED or PORT_ERROR_NOT_OPEN.
 */
public interface BasePortIO 
{
	//port initialization interface
	public void	 init(PortInitStruct initStruct) throws CommControlException;
	
	//port termination interface
	public void  term() throws CommControlException;
	
	//port open interface
	public void  portOpen() throws CommControlException;
	
	//port close interface
	public void  portClose() throws CommControlException;
	
	//port reconnection interface
	public void  portReconnect() throws CommControlException;
	
	//port reset interface
	public void  portReset() throws CommControlException;
		
	//port writing interface(instant method)
	public int   portWrite(byte[] writeBuf, int offset, int iSize) throws CommControlException;
	
	//port writing interface(synchronous method)
	public int   portWrite(byte[] writeBuf, int offset, int iSize, int timeout) throws CommControlException;

	//port writing interface(synchronous method)
	public int   portWrite(byte[] writeBuf, int offset, int iSize, int timeout, int flow) throws CommControlException;
	
	//port reading interface(instant method)
	public int   portRead(byte[] readBuf,int offset) throws CommControlException;
	
	//port reading interface(synchronous method)
	public int   portRead(byte[] readBuf,int offset,int timeout) throws CommControlException;
	
	//data removing interface
	public void  portClear(int iRemoveTarget) throws CommControlException;
	
	//port special control interface
	public void  portIoControl(CommonIOStruct ioTargetStruct) throws CommControlException;
	
	//power status checking interface
	public int   checkPowerStatus() throws CommControlException;
	
	//port status checking interface
	public int checkPortStatus() throws CommControlException;
	
	//power status checking interface
	public int checkPowerStatus(int iSequent) throws CommControlException;
	
	//flow control setting interface
	public void setFlowType(int iFlowType) throws CommControlException;
	
	//flow control getting interface
	public int getFlowType() throws CommControlException;
	
	//power status capacity getting interface
	public int getCapPowerStatus() throws CommControlException;
	
	//flow control getting interface
	public int getFlowControl() throws CommControlException;
	
	//port open info checking interface
	public boolean isPortOpen();
	
	//port name getting interface
	public String getPortName() throws CommControlException;
}
