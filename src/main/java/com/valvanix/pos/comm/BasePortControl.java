package com.valvanix.pos.comm;

/**
 * Port-level operations for one printer connection. Most calls take a sender object, and each
 * listener type has a matching add and remove pair.
 */
public interface BasePortControl 
{
	//interface of the port open
	public void openPort() throws CommControlException;
	public void openPort(Object sender) throws CommControlException;
	
	//interface of the port close
	public void closePort() throws CommControlException;
	public void closePort(Object sender) throws CommControlException;
	
	//data writing
	public void writePort(byte[] writeBuf, int iOffset, int iSize,int iTimeout, Object sender) throws CommControlException;
	public void writePort(byte[] writeBuf, int iOffset, int iSize,int iCommandID, int iTimeout, Object sender)throws CommControlException;
	public void writePort(byte[] writeBuf, int iOffset, int iSize, int iCapTm, int iCommandID, int iTimeout, Object sender) throws CommControlException;
	
	//sync data writing
	public int writePortSync(byte[] writeBuf, int iOffset, int iSize, int iTimeout, Object sender) throws CommControlException ;
	public int writePortSync(byte[] writeBuf, int iOffset, int iSize, int iCommandID, int iTimeout, Object sender) throws CommControlException ;
	
	//sync data reading
	public int readPortSync(byte[] readBuf,int iTimeout, Object sender) throws CommControlException;
	public int readPortSync(byte[] readBuf, int iOffset, int iTimeout, Object sender) throws CommControlException;
	
	//data removing
	public void removeData(int iRemoveType, int iRemoveID, Object sender) throws CommControlException;
	
	//interface of the port exclusive control (occupation)
	public void exclusivePort(boolean bExclusive, Object sender) throws CommControlException;
	
	// interface of the reserving port
	public void deletePortReserveObject(Object sender) throws CommControlException;
	
	//interface of the port reset
	public void resetPort() throws CommControlException;
	
	//interface of the power status checking
	public int getPowerStatus() throws CommControlException;
	/**
	 * Unlike getPowerStatus, this declares no exception, so callers need no try block.
	 */
	public int getCapPowerStatus();
	
	//interface of the get sync/async mode
	public boolean getAsyncMode();
	
	//interface of the set sync/async mode
	public void setAsyncMode(boolean bAsync) throws CommControlException;
	
	//interface of the flow support
	public boolean isNoFlowSupport() throws CommControlException;
	
	//interface of the special control
	public void ioControl(CommonIOStruct ioStructIn) throws CommControlException;

	public PortInitStruct getPortInitStruct();

	//interface of the CommControl load event
	public void addCommDataListener(CommDataListener dataListener);
	public void removeCommDataListener(CommDataListener dataListener);
	public void addCommPowerListener(CommPowerListener powerListener);
	public void removeCommPowerListener(CommPowerListener powerListener);
	public void addCommPortListener(CommPortListener portListener);
	public void removeCommPortListener(CommPortListener portListener);
	public void addCommSendListener(CommSendListener sendListener);
	public void removeCommSendListener(CommSendListener sendListener);
	
	//interface for the other object
	public String getConnectedPortName() throws CommControlException;
	public int getOpenCounter();
	public int getPowerStatusFromStatusProcessThread();
	public boolean checkPortInitialize() throws CommControlException;
	public boolean isPHInitialized();
}
