package com.valvanix.upos.ej;

import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.ej.cmd.CommandQueue;
import com.valvanix.upos.ej.cmd.PrinterLock;
import com.valvanix.upos.ej.state.EJState;

import jpos.JposConst;

/**
 * This class has common properties for the EJ service.
 * Initialize this class by calling the constructor or initInstance with necessary values as
 * parameters. The current state is derived from the EJ state object and returned by getState.
 */
public class EJProperties extends CommonProperties
{

    /** holds the state of this EJ service */
    protected EJState m_EJState;
    /** holds the reference of the EJ service */
    protected CommonEJService m_ServiceObject;
    /** holds the command queue reference */
    protected CommandQueue m_CommandQueue;
    /** directory which the electronic journal files reside on */
    protected String m_strMediumDirectory;
    /** Name of the device under control of this driver. **/
    protected String m_strDeviceName;
    /** JavaPOS LogicalName of the device **/
    protected String m_strLogicalName;
    /** true iff the operation is set to be asynchronous */
    protected boolean m_bAsyncMode;
    /** CapAddMarker */
    protected boolean m_bCapAddMarker;
    /** CapErasableMedium */
    protected boolean m_bCapErasableMedium;
    /** CapInitializeMedium */
    protected boolean m_bCapInitializeMedium;
    /** CapMediumIsAvailable */
    protected boolean m_bCapMediumIsAvailable;
    /** CapPrintContent */
    protected boolean m_bCapPrintContent;
    /** CapPrintContentFile */
    protected boolean m_bCapPrintContentFile;
    /** CapRetrieveCurrentMarker */
    protected boolean m_bCapRetrieveCurrentMarker;
    /** CapRetrieveMarker */
    protected boolean m_bCapRetrieveMarker;
    /** CapRetrieveMarkerByDateTime */
    protected boolean m_bCapRetrieveMarkerByDateTime;
    /** CapRetrieveMarkersDateTime */
    protected boolean m_bCapRetrieveMarkersDateTime;
    /** CapStation */ 
    protected int m_bCapStation;
    /** CapStorageEnabled */
    protected boolean m_bCapStorageEnabled;
    /** CapSuspendPrintContent */
    protected boolean m_bCapSuspendPrintContent;
    /** CapSuspendQueryContent */
    protected boolean m_bCapSuspendQueryContent;
    /** CapWaterMark */
    protected boolean m_bCapWaterMark;
    /** FlagWhenIdle */
    protected boolean m_bFlagWhenIdle;
    /** MediumID */
    protected String m_strMediumID;
    /** MediumIsAvailable */
    protected boolean m_bMediumIsAvailable;
    /** MediumSize */
    protected float m_dMediumSize;
    /** Station */
    protected int m_iStation;
    /** WaterMark */
    protected boolean m_bWaterMark;
    /** the current state of this EJService */
    protected int m_iState;
	/**
	 * reset() leaves this flag unchanged, so a suspension outlives a reset.
	 */
	protected boolean m_bSuspended;
	
    

    /**
     * Leaves m_EJState null; initInstance must run before any method that uses the state object,
     * or it throws NullPointerException.
     */
    public EJProperties()
    {
    }

    public EJProperties( CommonEJService parent, String strDirectory, String deviceName, String logicalName )
    {
        m_ServiceObject = parent;
        m_strMediumDirectory = strDirectory;
        m_strDeviceName = deviceName;
        m_strLogicalName = logicalName;
        
        if(m_EJState == null)
        m_EJState = new EJState(m_ServiceObject,this);
        
    } // EJProperties(strDirectory)
    

	/**
	 * Gives an instance made with the no-argument constructor the same setup as the four-argument
	 * constructor.
	 */
	public void initInstance( CommonEJService parent, String strDirectory, String deviceName, String logicalName )
    {
        m_ServiceObject = parent;
        m_strMediumDirectory = strDirectory;
        m_strDeviceName = deviceName;
        m_strLogicalName = logicalName;
        
        // A second call keeps the existing state object, which stays built with the first parent.
        if(m_EJState == null)
        	m_EJState = new EJState(m_ServiceObject,this);
        
    }

    /** 
     * Sets the command queue and passes it to the state object
     */
    public void setCommandQueue(CommandQueue commandQueue)
    {
        m_CommandQueue = commandQueue;
        // Stored both here and in the state object, so both see the same queue.
        m_EJState.setCommandQueue(commandQueue);
    }
    
    /** Passes the printer lock to the state object */
    public void setPrinterLockObject(PrinterLock objLock)
    {
        m_EJState.setPrinterLock(objLock);
    }
    

    /**
     * Derives the state from the state object and keeps the base class in step.
     */
    public int getState()
    {
        boolean isIdle = false;

        try
        {
            isIdle = m_EJState.getIsIdle();
            
            // Error wins over idle; when busy, an earlier ERROR is kept rather than turned into
            // BUSY, so it clears only through idle or setState.
            if(m_EJState.getIsError() == true)
            	m_iState = JposConst.JPOS_S_ERROR;
            else if (isIdle == true)
            	m_iState = JposConst.JPOS_S_IDLE;
            else if ((isIdle == false) && (m_iState != JposConst.JPOS_S_ERROR))
            	m_iState = JposConst.JPOS_S_BUSY;

        }
        catch (EJException objEJex)
        {
            // The state object could not be read, so report an error rather than the old state.
            m_iState = JposConst.JPOS_S_ERROR;
        }
        
        super.setState(m_iState);
        return (m_iState);
    }
    
    /**
     * Sets both copies so getState's checks start from the new value.
     */
    public void setState(int iState)
    {	
    	super.setState(iState);
    	m_iState = iState;    	
    }
    
    public void setDeviceEnabled(boolean deviceEnabled)
    {
        super.setDeviceEnabled(deviceEnabled);

        // Disabling the device also turns storage off; enabling leaves storage as it was.
        if(!deviceEnabled)
            setStorageEnabled(false);
    }
    
    public EJState getStateStruct()
    {
    	return m_EJState;
    }

    /**
     * Resets variables to initial settings
     */
    public void reset()
    {
        // Base fields are reset first, then the fields of this class; m_iState, m_bSuspended,
        // names and the command queue are not touched.
        super.reset();
        m_bAsyncMode = false;
        m_bCapAddMarker = false;
        m_bCapErasableMedium = false;
        m_bCapInitializeMedium = false;
        m_bCapMediumIsAvailable = false;
        m_bCapPrintContent = false;
        m_bCapPrintContentFile = false;
        m_bCapRetrieveCurrentMarker = false;
        m_bCapRetrieveMarker = false;
        m_bCapRetrieveMarkerByDateTime = false;
        m_bCapRetrieveMarkersDateTime = false;
        // Station and CapStation default to 1, not 0.
        m_bCapStation = 1;
        m_bCapStorageEnabled = false;
        m_bCapSuspendPrintContent = false;
        m_bCapSuspendQueryContent = false;
        m_bCapWaterMark = false;
        m_bFlagWhenIdle = false;
        m_strMediumID = "";
        m_bMediumIsAvailable = false;
        m_dMediumSize = 0;
        m_iStation = 1;
        m_bWaterMark = false;

        super.setDataEventEnabled(false);

        // m_EJState is null until the four-argument constructor or initInstance has run.
        if (m_EJState != null)
            m_EJState.reset();

    } // reset()

    /**
     * If true, the asynchronous mode is on.
     */
    public void setAsyncMode( boolean bAsyncMode )
    {
        m_bAsyncMode = bAsyncMode;
    }

    /**
     * If true, the asynchronous mode is on.
     */
    public boolean getAsyncMode()
    {
        return (m_bAsyncMode);
    }

    /**
     * Set the CapAddMarker.
     */
    public void setCapAddMarker( boolean bCapAddMarker )
    {
        m_bCapAddMarker = bCapAddMarker;
    }

    /**
     * Get the CapAddMarker.
     */
    public boolean getCapAddMarker()
    {
        return (m_bCapAddMarker);
    }

    /**
     * Set CapErasableMedium.
     */
    public void setCapErasableMedium( boolean bCapErasableMedium )
    {
        m_bCapErasableMedium = bCapErasableMedium;
    }

    /**
     * Get CapErasableMedium.
     */
    public boolean getCapErasableMedium()
    {
        return (m_bCapErasableMedium);
    }

    /**
     * Set CapInitializeMedium.
     */
    public void setCapInitializeMedium( boolean bCapInitializeMedium )
    {
        m_bCapInitializeMedium = bCapInitializeMedium;
    }

    /**
     * Get CapInitializeMedium.
     */
    public boolean getCapInitializeMedium()
    {
        return (m_bCapInitializeMedium);
    }

    /**
     * Set CapMediumIsAvailable true if implementation can return indication of
     * whether the medium is available or not, false otherwise.
     */
    public void setCapMediumIsAvailable( boolean bCapMediumIsAvailable )
    {
        m_bCapMediumIsAvailable = bCapMediumIsAvailable;
    }

    /**
     * Get CapMediumIsAvailable. Returns true if implementation can return indication of
     * whether the medium is available or not, false otherwise.
     */
    public boolean getCapMediumIsAvailable()
    {
        return (m_bCapMediumIsAvailable);
    }

    /**
     * Set CapPrintContent.
     */
    public void setCapPrintContent( boolean bCapPrintContent )
    {
        m_bCapPrintContent = bCapPrintContent;
    }

    /**
     * Get CapPrintContent.
     */
    public boolean getCapPrintContent()
    {
        return (m_bCapPrintContent);
    }

    /**
     * Set CapPrintContentFile.
     */
    public void setCapPrintContentFile( boolean bCapPrintContentFile )
    {
        m_bCapPrintContentFile = bCapPrintContentFile;
    }

    /**
     * Get CapPrintContentFile.
     */
    public boolean getCapPrintContentFile()
    {
        return (m_bCapPrintContentFile);
    }

    /**
     * Set CapRetrieveCurrentMarker.
     */
    public void setCapRetrieveCurrentMarker( boolean bCapRetrieveCurrentMarker )
    {
        m_bCapRetrieveCurrentMarker = bCapRetrieveCurrentMarker;
    }

    /**
     * Get CapRetrieveCurrentMarker.
     */
    public boolean getCapRetrieveCurrentMarker()
    {
        return (m_bCapRetrieveCurrentMarker);
    }

    /**
     * Set CapRetrieveMarker.
     */
    public void setCapRetrieveMarker( boolean bCapRetrieveMarker )
    {
        m_bCapRetrieveMarker = bCapRetrieveMarker;
    }

    /**
     * Get CapRetrieveMarker.
     */
    public boolean getCapRetrieveMarker()
    {
        return (m_bCapRetrieveMarker);
    }

    /**
     * Set CapRetrieveMarkerByDateTime.
     */
    public void setCapRetrieveMarkerByDateTime( boolean bCapRetrieveMarkerByDateTime )
    {
        m_bCapRetrieveMarkerByDateTime = bCapRetrieveMarkerByDateTime;
    }

    /**
     * Get CapRetrieveMarkerByDateTime.
     */
    public boolean getCapRetrieveMarkerByDateTime()
    {
        return (m_bCapRetrieveMarkerByDateTime);
    }

    /**
     * Set CapRetrieveMarkersDateTime.
     */
    public void setCapRetrieveMarkerDateTime( boolean m_bCapRetrieveMarkersDateTime )
    {
        // The parameter shadows the field, so "this." is needed; without it the value is assigned
        // to itself.
        this.m_bCapRetrieveMarkersDateTime = m_bCapRetrieveMarkersDateTime;
    }

    /**
     * Get CapRetrieveMarkersDateTime.
     */
    public boolean getCapRetrieveMarkerDateTime()
    {
        return (m_bCapRetrieveMarkersDateTime);
    }

    /**
     * Set CapStation.
     */
    public void setCapStation( int iCapStation )
    {
        m_bCapStation = iCapStation;
    }

    /**
     * Get CapStation.
     */
    public int getCapStation()
    {
        return (m_bCapStation);
    }

    /**
     * Set CapStorageEnabled.
     */
    public void setCapStorageEnabled( boolean bCapStorageEnabled )
    {
        m_bCapStorageEnabled = bCapStorageEnabled;
    }

    /**
     * Get CapStorageEnabled.
     */
    public boolean getCapStorageEnabled()
    {
        return (m_bCapStorageEnabled);
    }

    /**
     * Set CapSuspendPrintContent.
     */
    public void setCapSuspendPrintContent( boolean bCapSuspendPrintContent )
    {
        m_bCapSuspendPrintContent = bCapSuspendPrintContent;
    }

    /**
     * Get CapSuspendPrintContent.
     */
    public boolean getCapSuspendPrintContent()
    {
        return (m_bCapSuspendPrintContent);
    }

    /**
     * Set CapSuspendQueryContent.
     */
    public void setCapSuspendQueryContent( boolean bCapSuspendQueryContent )
    {
        m_bCapSuspendQueryContent = bCapSuspendQueryContent;
    }

    /**
     * Get CapSuspendQueryContent.
     */
    public boolean getCapSuspendQueryContent()
    {
        return (m_bCapSuspendQueryContent);
    }

    /**
     * Set CapWaterMark.
     */
    public void setCapWaterMark( boolean bCapWaterMark )
    {
        m_bCapWaterMark = bCapWaterMark;
    }

    /**
     * Get CapWaterMark.
     */
    public boolean getCapWaterMark()
    {
        return (m_bCapWaterMark);
    }

    /**
     * Set FlagWhenIdle.
     */
    public void setFlagWhenIdle( boolean bFlagWhenIdle )
    {
        m_bFlagWhenIdle = bFlagWhenIdle;
    }

    /**
     * Get FlagWhenIdle.
     */
    public boolean getFlagWhenIdle()
    {
        return (m_bFlagWhenIdle);
    }

    /**
     * Get the Free space left on the medium.
     */
    public long getMediumFreeSpace()
    {
        // Read from the parent service's disk information on every call, so m_ServiceObject must
        // be set.
        return (m_ServiceObject.getDiskInfo().getMediumFreeSpace());
    }

    /**
     * Get the drive letter of the medium.
     */
    public String getMediumID()
    {
        return (m_ServiceObject.getDiskInfo().getDriveLetter());
    }

    /**
     * Get the size of the medium.
     */
    public long getMediumSize()
    {
        return (m_ServiceObject.getDiskInfo().getMediumSize());
    }

    /**
     * Set Station indicating what station the data sent out is written to.
     */
    public void setStation( int iStation )
    {
        m_iStation = iStation;
    }

    /**
     * Get Station indicating what station the data sent out is written to.
     */
    public int getStation()
    {
        return (m_iStation);
    }

    /**
     * Set StorageEnabled on the state object.
     */
    public void setStorageEnabled( boolean bSaveToMedium )
    {
        // StorageEnabled lives in the state object, not in this class.
        m_EJState.setIsStorageEnabled(bSaveToMedium);
    }

    /**
     * Returns whether saving to the medium is enabled, as held by the state object.
     */
    public boolean getStorageEnabled()
    {
        return m_EJState.getIsStorageEnabled() ;
    }
    
    
	public boolean getSuspended()
	{
		return m_bSuspended;
	}

	public void setSuspended(boolean m_bSuspended)
	{
		// The parameter shadows the field, so "this." is needed.
		this.m_bSuspended = m_bSuspended;
	}
    
	
    /**
     * Set whether or not stored EJ data is to be watermarked.
     */
    public void setWaterMark( boolean bValue )
    {
        m_bWaterMark = bValue;
    }

    /**
     * Get whether or not stored EJ data is to be watermarked.
     */
    public boolean getWaterMark()
    {
        return (m_bWaterMark);
    }
    
    

} // class EJProperties
