package com.valvanix.upos.msr.io;

/**
 * When KeyboardHook layer is ;
 * It used and implemented for the listener processing of the MSR. 
 *
 */
public interface BaseMSRHookDriver {

    /**
     * The card read event listener is registered.
     *
     * @param objEventListener CardDataListener
     */
    public abstract void addCardDataListener(CardDataListener objEventListener);


    /**
     * The card read event listener is unregistered.
     *
     */
    public abstract void removeCardDataListener();


    /**
     * The device is opened.
     *
     * @exception MSRIOException Has not set Control Information.
     *                           An incompatible device exists.
     */
    public abstract void openDevice() throws MSRIOException;


    /**
     * The device is closed.
     *
     * @exception MSRIOException Has not set the Control Informaiton.
     *                           It does not open it after it sets it.
     */
    public abstract void closeDevice() throws MSRIOException;


    /**
     * After an 'open' method,Setting method of an 'enable' a device. 
     *
     * @exception MSRIOException It does not open it after it sets it.
     */
    public abstract void enableDevice() throws MSRIOException;


    /**
     * After an 'open' method,Setting method of an 'disable' a device. 
     *
     * @exception MSRIOException It does not open it after it sets it.
     */
    public abstract void disableDevice() throws MSRIOException;


    /**
     * The communication settings are made it.
     * This is called from the MainClass if the 'probeDevice' process was
     * normal in it.
     *
     * @param objDeviceControlInfo 	MSRIOControlInfo
     * @exception MSRIOException Has not finished Probe.
     *                           Communication is done already.
     */
    public abstract void setMSRIOControlInfo(MSRIOControlInfo
                                             objDeviceControlInfo)
            throws MSRIOException;
}
