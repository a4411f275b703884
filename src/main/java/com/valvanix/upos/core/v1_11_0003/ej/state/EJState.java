package com.valvanix.upos.core.v1_11_0003.ej.state;

import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.core.v1_11_0003.ej.EJProperties;
import com.valvanix.upos.ej.cmd.CommandQueue;
import com.valvanix.upos.ej.cmd.PrinterLock;

/**
 * This class is the class to manage the status of EJ 
 */
public class EJState
{
 	/**
 	 * Each int state below holds one of EJ_IDLE, EJ_BUSY, EJ_SUSPENDED or EJ_ERROR. The setters
 	 * store any int without checking the range.
 	 */
 	protected int iPrintingFromFileState;			/*!< The flag to indicate printing from file */
 	protected int iQueryingState;               	/*!< The flag to indicate that a query is active */
 	protected int iEraseContentState;            	/*!< The flag to indicate that erasing EJ data in the EJ storage area */
 	/**
 	 * Only getPrinterPrintingState() and the two resets write this field. It is a cached copy of
 	 * the last lock test and has no setter.
 	 */
 	protected int iPrinterPrintingState;        	/*!< The flag to indicate printing is active*/
 	protected int iSavingFromPrinterState;      	/*!< The flag to indicate Saving from printer */
	protected boolean bIsMediumNearFull;        	/*!< The flag for if the EJ medium is almost full */
	protected boolean bIsStorageEnabled;        	/*!< The flag for if the DeviceEnabled property is true */
	protected boolean bIsTransactionStart;      	/*!< The flag to indicate the start of a transaction */

 	protected AccessToEJService m_EJService;		/*!< The EJ service object. */
    
	public final static int EJ_IDLE                   = 0;     /*!< Idle state */
	public final static int EJ_BUSY                   = 1;     /*!< Busy state */
	public final static int EJ_SUSPENDED              = 2;     /*!< Suspended state */
	public final static int EJ_ERROR                  = 3;     /*!< Error state */
	
	protected CommandQueue 	  m_CommandQueue; 		/*!< Command queue */
	protected EJProperties 	  m_EJProperties; 		/*!< EJ internal properties object */
	/**
	 * Package-private and may be null. Without a lock the printer is always reported idle. reset()
	 * drops it, so it must be set again after a reset.
	 */
	PrinterLock 			  m_PrinterLock;		/*!< Printer lock */
	
    /*****************************************************************************
     *
     * Constructor
     * 
     * @param  EJService EJ service object
     * @param  EJProperties EJ service object properties
     * 
     *****************************************************************************
     */
	public EJState(AccessToEJService EJService, EJProperties EJProperties) 
    {
		// The properties object must not be null, because reset(), resetAllStates() and the
		// per-state setters all call getState() on it. The lock and command queue start null until
		// their setters run.
		m_EJService = EJService;
		m_EJProperties = EJProperties;
	}

    /*****************************************************************************
     *
     * Set reference to Printer lock object
     * 
     * @param printerLock reference to shared lock
     * 
     *****************************************************************************
     */
    public void setPrinterLock(PrinterLock printerLock)
    {
    	m_PrinterLock = printerLock;
    }

    /*****************************************************************************
     *
     * Set reference to main command queue
     * 
     * @param commandQueue reference to main command queue
     * 
     *****************************************************************************
     */
    public void setCommandQueue(CommandQueue commandQueue)
    {
    	// getIsIdle() treats a null queue as empty.
    	m_CommandQueue = commandQueue;
    }
 
    /*****************************************************************************
     *
     * Reset all states
     *
     *****************************************************************************
     */
    public void reset()
    {
 		// Unlike resetAllStates(), this also clears the medium, storage and transaction flags and
 		// drops the printer lock. The command queue reference is kept.
 		iEraseContentState = EJ_IDLE;
 		iPrintingFromFileState = EJ_IDLE;
 		iQueryingState = EJ_IDLE;
 		iPrinterPrintingState = EJ_IDLE;
 		iSavingFromPrinterState = EJ_IDLE;
		bIsMediumNearFull = false;
		bIsStorageEnabled = false;
		bIsTransactionStart = false;

		m_PrinterLock = null;

 		// getState() follows every change to the operation states. Keep that call when adding a
 		// new state setter.
 		m_EJProperties.getState();
   }
    
    /*****************************************************************************
     *
     * Set all states to idle
     *
     *****************************************************************************
     */
    public void resetAllStates()
    {
 		// Only the operation states go back to idle. The flags, the printer lock and the command
 		// queue are left as they are.
 		iEraseContentState = EJ_IDLE;
 		iPrintingFromFileState = EJ_IDLE;
 		iQueryingState = EJ_IDLE;
 		iPrinterPrintingState = EJ_IDLE;
 		iSavingFromPrinterState = EJ_IDLE;

 		m_EJProperties.getState();
    }
    
	/*****************************************************************************
     * 
     * Set printer saving from state
     * 
     * @param printerSavingState Printer state
     * 
     *****************************************************************************
     */
    public void setSavingFromPrinterState(int printerSavingState)
    {
    	iSavingFromPrinterState = printerSavingState;
    	
    	m_EJProperties.getState();    	
    }

    /*****************************************************************************
     * 
     * Get printer saving from state
     *
     * @return Printer state
     * 
     *****************************************************************************
     */
    public int getSavingFromPrinterState()
    {
    	return iSavingFromPrinterState; 	
    }

	/*****************************************************************************
     *
     * Get state of printer by testing lock
     *
     * @return Printer state (BUSY / IDLE)
     * @throws EJException
     * 
     *****************************************************************************
     */
    public int getPrinterPrintingState() throws EJException
    {
    	// Besides returning the state, this refreshes iPrinterPrintingState, which getIsIdle() and
    	// getIsError() read.
    	if (m_PrinterLock == null)
    	{
    		// With no lock to test, idle is returned without changing the cached field.
    		return EJ_IDLE;
    	}
    	else
    	{
        	// A lock test result of 2 means the printer is busy
        	if (m_PrinterLock.testLock(m_EJService) == 2)
        	{
            	iPrinterPrintingState = EJ_BUSY;
        	}
        	else
        	{
            	// Any lock test result other than 2 counts as idle, so this method never yields
            	// EJ_SUSPENDED or EJ_ERROR.
            	iPrinterPrintingState = EJ_IDLE;
        	}    		
    	}
    	
    	return iPrinterPrintingState; 	
    }

    /*****************************************************************************
     * 
     * Set erase content state
     * 
     * @param eraseContentState Erase content state
     * 
     *****************************************************************************
     */
    public void setErasingContentState(int eraseContentState)
    {
    	iEraseContentState = eraseContentState;
    	
    	m_EJProperties.getState();    	
    }
    
    
	/*****************************************************************************
     * 
     * Get erase in progress state
     * 
     * @return Erase content state
     * 
     *****************************************************************************
     */
    public int getErasingContentState()
    {
    	return iEraseContentState; 	
    }

    /*****************************************************************************
     * 
     * Set printing from file state
     * 
     * @param printFromFileState Print from file state
     * 
     *****************************************************************************
     */
    public void setPrintingFromFileState(int printFromFileState)
    {
    	iPrintingFromFileState = printFromFileState;
    	
    	m_EJProperties.getState();    	
    }

    /*****************************************************************************
     * 
     * Get printing in progress state
     * 
     * @return Print from file state
     * 
     *****************************************************************************
     */
    public int getPrintingFromFileState()
    {
    	return iPrintingFromFileState; 	
    }

    /*****************************************************************************
     * 
     * Set querying state
     * 
     * @param queryingState Query in progress state
     * 
     *****************************************************************************
     */
    public void setQueryingState(int queryingState)
    {
    	iQueryingState = queryingState;
    	
    	m_EJProperties.getState();    	
    }

	/*****************************************************************************
     * 
     * Get querying in progress state
     * 
     * @return Query in progress state
     * 
     *****************************************************************************
     */
    public int getQueryingState()
    {
    	return iQueryingState; 	
    }

    /*****************************************************************************
     *
     * Set medium fullness state flag
     * 
     * @param isMediumNearFull Medium state - near full
     * 
     *****************************************************************************
     */
    public void setIsMediumNearFull(boolean isMediumNearFull)
    {
    	// Unlike the operation-state setters, this does not call getState().
    	bIsMediumNearFull = isMediumNearFull;
    }

    /*****************************************************************************
     *
     * Get medium fullness state flag
     *
     * @return Medium fullness state
     * 
     *****************************************************************************
     */
    public boolean getIsMediumNearFull()
    {
        return bIsMediumNearFull;
    }

    /*****************************************************************************
     *
     * Are all internal EJ states idle?
     * 
     * @return true if EJ state is IDLE otherwise false
     * 
     *****************************************************************************
     */
    public boolean getIsIdle() throws EJException
    {
    	// Check the status of printing on printer
    	getPrinterPrintingState();

    	// The call above must come first, because it updates iPrinterPrintingState from the lock
    	// before that field is compared. All five states must be idle and the queue must be empty
    	// or absent. A failed lock test is thrown as EJException.
    	return ((iPrintingFromFileState == EJ_IDLE) && 
    			(iQueryingState == EJ_IDLE) && 
    			(iEraseContentState == EJ_IDLE) &&
    			(iPrinterPrintingState == EJ_IDLE) &&
    			(iSavingFromPrinterState == EJ_IDLE) && 
    			((m_CommandQueue == null) || (m_CommandQueue.getCount() == 0)));
    			
    }

    /*****************************************************************************
    *
    * Are any internal EJ states busy?
    * 
    * @return true if EJ state is BUSY otherwise false
    * 
    *****************************************************************************
    */
   public boolean getIsBusy() throws EJException
   {
   	// Anything not idle counts as busy. This includes a state in EJ_ERROR or EJ_SUSPENDED, or a
   	// single queued command.
   	return !getIsIdle();
   }

   /*****************************************************************************
    *
    * Is any internal EJ state in error?
    * 
    * @return true if EJ state is ERROR otherwise false
    * 
    *****************************************************************************
    */
    public boolean getIsError()
    {
    	// Reads the cached printer state without a lock test. This class only ever sets that field
    	// to idle or busy, so an error comes from the other four states.
    	return ((iPrintingFromFileState == EJ_ERROR) || 
    			(iQueryingState == EJ_ERROR) || 
    			(iEraseContentState == EJ_ERROR) ||
    			(iPrinterPrintingState == EJ_ERROR) ||
    			(iSavingFromPrinterState == EJ_ERROR));
    }

    /*****************************************************************************
    *
    * Suspended method for all internal EJ states - note we don't
    * support a suspended state for print from printer.
    * 
    * @return true if EJ state is SUSPENDED otherwise false
    * 
    *****************************************************************************
    */
	 public boolean getIsSuspended()
	 {
		 // The erase state is not checked either, so an erase set to EJ_SUSPENDED is not reported
		 // here.
		 return ((iPrintingFromFileState == EJ_SUSPENDED) || 
				 (iQueryingState == EJ_SUSPENDED) || 
				 (iSavingFromPrinterState == EJ_SUSPENDED));
	 }

    /**
    * Set the flag for if the DeviceEnabled property is true
    */
     public void setIsStorageEnabled(boolean isStorageEnabled)
     {
    	// Look for a rising edge in storage enabled flags
    	if((!bIsStorageEnabled) && (isStorageEnabled))
    	{
    		// Set transaction start
    		bIsTransactionStart = true;
    	}

    	// Only a false-to-true change raises the transaction flag. Enabling again while already
    	// enabled leaves it alone, and disabling never clears it. Only
    	// setIsTransactionStart(false) or reset() clears it.
    	bIsStorageEnabled = isStorageEnabled;
     }

     /**
      * @returns the true or false if the DeviceEnabled property is true
      */
      public boolean getIsStorageEnabled()
      {
      	return bIsStorageEnabled;
      }


    /**
    * @returns the true or false if the start of a transaction 
    */
    public boolean getIsTransactionStart()
    {
    	return bIsTransactionStart;
    }

    /*****************************************************************************
    *
    * Set transaction start flag
    * 
    * @param isTransactionStart Flag to indicate the start of a transaction
    * 
    *****************************************************************************
    */
     public void setIsTransactionStart(boolean isTransactionStart)
     {
    	bIsTransactionStart = isTransactionStart;
     }
}
