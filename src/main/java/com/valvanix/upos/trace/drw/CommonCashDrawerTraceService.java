/*
 * Wraps a real cash drawer service, named by class in the constructor, behind the JavaPOS
 * CashDrawerService111 interface, so that calls reach it through a CommonTraceServiceHelper. Each
 * service method except deleteInstance and getEventSource takes a call index, hands the property
 * or method name and its arguments to the helper, forwards to the inner service, then hands the
 * result or the exception to the helper under the same index. open must run first: it reads the
 * trace settings for the logical name, starts the helper's trace and registers this object as the
 * inner service's event callbacks. Events from the inner service then pass through the fire
 * methods to the application's callbacks. close ends the trace, and the call counter is static, so
 * it is shared by every instance in the class loader.
 */
package com.valvanix.upos.trace.drw;

import com.valvanix.upos.trace.CommonTraceServiceHelper;
import com.valvanix.uposcommon.util.UPOSEntry;

import jpos.BaseControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.CashDrawerService111;
import jpos.services.EventCallbacks;

/**
 * Implementing both EventCallbacks and the service interface lets one object sit between the
 * application and the real service in both directions: calls go down through the service methods,
 * and events come back up through the fire methods.
 */
public class CommonCashDrawerTraceService
        implements EventCallbacks, CashDrawerService111
{
    /**
     * Created by the helper in the constructor from the class name it is given; every forwarded
     * call and property access goes to this object.
     */
    protected CashDrawerService111 m_objInnerService = null;
    /**
     * Receives every trace call this class makes; open configures it through
     * initializeDeviceInformation and startTrace, and close or a failed open calls endTrace.
     */
    protected CommonTraceServiceHelper m_objHelper = null;
    /**
     * Fixed in the constructor and handed to the helper in open together with the device name and
     * the logical name.
     */
    protected String m_strDeviceCategory = null;
    protected String m_strDeviceName = null;
    /**
     * Static, so numbering is shared by every instance in the class loader; two open drawers
     * interleave their indexes rather than each starting its own sequence. It changes only inside
     * getCallIndexCount while holding g_objCountLock.
     */
    protected static long g_lCallIndex = 0L;
    /**
     * Monitor for g_lCallIndex, created once in the static block so it exists before any instance
     * can ask for an index.
     */
    protected static Object g_objCountLock = null;
    /**
     * Application callbacks given to open; stays null until open runs, and the fire methods check
     * for that before forwarding.
     */
    protected EventCallbacks m_event = null;

    static
    {
        g_objCountLock = new Object();
    }

    /**
     * Builds the helper first because the inner service is created through it. If the created
     * object does not implement CashDrawerService111, the cast throws ClassCastException out of
     * the constructor.
     */
    public CommonCashDrawerTraceService(final String strRealDeviceServiceClassName)
    {
        this.m_objHelper = new CommonTraceServiceHelper();

        this.m_strDeviceCategory = "CashDrawer";

        // A null result from createServiceInstance passes the cast and is stored as null;
        // deleteInstance checks for that case, while the other methods call the inner service
        // directly.
        this.m_objInnerService
                = (CashDrawerService111) this.m_objHelper.createServiceInstance(strRealDeviceServiceClassName);

        this.m_strDeviceName = "";
    }

    /**
     * Drops the references to the inner service and the helper without calling deleteInstance or
     * endTrace, so those must be called explicitly beforehand if they are needed.
     */
    public void finalize()
    {
        this.m_objInnerService = null;

        this.m_objHelper = null;
    }

    /**
     * Yields 0 when the helper is not in trace mode, so the shared counter advances only for calls
     * that are traced. For example, with tracing on, the first three calls across all instances
     * get 1, 2 and 3.
     */
    protected long getCallIndex()
    {
        long lIndex = 0L;

        // Consulted on every call, so a mode set by startTrace in open takes effect on the next
        // index taken.
        if (this.m_objHelper.isTraceMode())
        {
            lIndex = getCallIndexCount();
        }

        return lIndex;
    }

    /**
     * Increments and reads the shared counter as one step, so concurrent callers on different
     * threads or instances never receive the same index.
     */
    protected static long getCallIndexCount()
    {
        long lIndex = 0L;

        synchronized (g_objCountLock)
        {
            g_lCallIndex += 1L;
            // The value is copied while the lock is still held; reading g_lCallIndex after leaving
            // the block could return an index already advanced by another thread.
            lIndex = g_lCallIndex;
        }

        return lIndex;
    }

    /**
     * Same shape as every traced getter: one index, callGetProperty with the property name, the
     * inner call, then returnFunction with true and the value as text, so the helper can pair
     * entry and exit by index.
     */
    @Override
    public boolean getCapStatus()
            throws JposException
    {
        // Taken once before the try so the same number reaches the helper on success and in either
        // catch block.
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callGetProperty(lCallIndex, "CapStatus");

            boolean blnRetValue = this.m_objInnerService.getCapStatus();

            // The helper receives text, so the boolean becomes "true" or "false" here while the
            // caller still gets the primitive.
            String strReturnValue = String.valueOf(blnRetValue);

            this.m_objHelper.returnFunction(lCallIndex, "CapStatus", true, strReturnValue);

            return blnRetValue;
        }
        catch (JposException ex)
        {
            // The helper sees the exception before it is rethrown unchanged, keeping the inner
            // service's error code and extended code for the caller.
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            // Any other Exception, such as a runtime failure in the inner service, is passed to
            // the helper and then wrapped as JPOS_E_FAILURE with extended code 0 and the original
            // as cause, so callers only ever see JposException. Errors are not caught and pass
            // straight through.
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Forwards the drawer-open state from the inner service, traced under the name DrawerOpened.
     */
    @Override
    public boolean getDrawerOpened()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callGetProperty(lCallIndex, "DrawerOpened");

            boolean blnRetValue = this.m_objInnerService.getDrawerOpened();

            String strReturnValue = String.valueOf(blnRetValue);

            this.m_objHelper.returnFunction(lCallIndex, "DrawerOpened", true, strReturnValue);

            return blnRetValue;
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Methods without arguments or results pass null to both callMethod and callEndMethod, unlike
     * getters, which use callGetProperty and returnFunction.
     */
    @Override
    public void openDrawer()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callMethod(lCallIndex, "OpenDrawer", null);

            this.m_objInnerService.openDrawer();

            this.m_objHelper.callEndMethod(lCallIndex, "OpenDrawer", null);
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Traced like openDrawer, but with the four beep settings passed to the helper as text.
     */
    @Override
    public void waitForDrawerClose(final int beepTimeout, final int beepFrequency, final int beepDuration, final int beepDelay)
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            String strBeepTimeout = String.valueOf(beepTimeout);

            String strBeepFrequency = String.valueOf(beepFrequency);

            String strBeepDuration = String.valueOf(beepDuration);

            String strBeepDelay = String.valueOf(beepDelay);

            // The arguments go to the helper in the order of the signature: timeout, frequency,
            // duration, delay.
            this.m_objHelper.callMethod(lCallIndex, "WaitForDrawerClose", new Object[]{strBeepTimeout, strBeepFrequency, strBeepDuration, strBeepDelay});

            // The index stays reserved for the whole inner call, so callEndMethod is reached only
            // once the inner call returns; if it throws, the helper gets the exception under this
            // index instead.
            this.m_objInnerService.waitForDrawerClose(beepTimeout, beepFrequency, beepDuration, beepDelay);

            this.m_objHelper.callEndMethod(lCallIndex, "WaitForDrawerClose", null);
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Capability getter traced under CapStatusMultiDrawerDetect; same pattern as getCapStatus.
     */
    @Override
    public boolean getCapStatusMultiDrawerDetect()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callGetProperty(lCallIndex, "CapStatusMultiDrawerDetect");

            boolean blnRetValue = this.m_objInnerService.getCapStatusMultiDrawerDetect();

            String strReturnValue = String.valueOf(blnRetValue);

            this.m_objHelper.returnFunction(lCallIndex, "CapStatusMultiDrawerDetect", true, strReturnValue);

            return blnRetValue;
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Int getters convert the value with String.valueOf for the helper, for example 3 becomes "3",
     * and return the unconverted int.
     */
    @Override
    public int getCapPowerReporting()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callGetProperty(lCallIndex, "CapPowerReporting");

            int nRetValue = this.m_objInnerService.getCapPowerReporting();

            String strReturnValue = String.valueOf(nRetValue);

            this.m_objHelper.returnFunction(lCallIndex, "CapPowerReporting", true, strReturnValue);

            return nRetValue;
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Getter for the current notification setting; the setter below traces under the same name
     * PowerNotify, and the true or false flag passed to returnFunction separates the two.
     */
    @Override
    public int getPowerNotify()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callGetProperty(lCallIndex, "PowerNotify");

            int nRetValue = this.m_objInnerService.getPowerNotify();

            String strReturnValue = String.valueOf(nRetValue);

            this.m_objHelper.returnFunction(lCallIndex, "PowerNotify", true, strReturnValue);

            return nRetValue;
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Setters log the new value with callSetProperty before forwarding, so a rejected value still
     * appears in the trace followed by the exception under the same index.
     */
    @Override
    public void setPowerNotify(final int powerNotify)
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callSetProperty(lCallIndex, "PowerNotify", String.valueOf(powerNotify));

            this.m_objInnerService.setPowerNotify(powerNotify);

            // Setters pass false and no value to returnFunction, where getters pass true and the
            // value text.
            this.m_objHelper.returnFunction(lCallIndex, "PowerNotify", false, null);
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Traced int getter; same pattern as getCapPowerReporting.
     */
    @Override
    public int getPowerState()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callGetProperty(lCallIndex, "PowerState");

            int nRetValue = this.m_objInnerService.getPowerState();

            String strReturnValue = String.valueOf(nRetValue);

            this.m_objHelper.returnFunction(lCallIndex, "PowerState", true, strReturnValue);

            return nRetValue;
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * The only service method with no call index and no helper calls. A null inner service is
     * skipped, and any exception from the inner call, checked or not, reaches the caller
     * unwrapped.
     */
    @Override
    public void deleteInstance()
            throws JposException
    {
        if (this.m_objInnerService != null)
        {
            this.m_objInnerService.deleteInstance();
        }
    }

    /**
     * Capability getter traced under CapCompareFirmwareVersion; same pattern as getCapStatus.
     */
    @Override
    public boolean getCapCompareFirmwareVersion()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callGetProperty(lCallIndex, "CapCompareFirmwareVersion");

            boolean blnRetValue = this.m_objInnerService.getCapCompareFirmwareVersion();

            String strReturnValue = String.valueOf(blnRetValue);

            this.m_objHelper.returnFunction(lCallIndex, "CapCompareFirmwareVersion", true, strReturnValue);

            return blnRetValue;
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Capability getter traced under CapUpdateFirmware; same pattern as getCapStatus.
     */
    @Override
    public boolean getCapUpdateFirmware()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callGetProperty(lCallIndex, "CapUpdateFirmware");

            boolean blnRetValue = this.m_objInnerService.getCapUpdateFirmware();

            String strReturnValue = String.valueOf(blnRetValue);

            this.m_objHelper.returnFunction(lCallIndex, "CapUpdateFirmware", true, strReturnValue);

            return blnRetValue;
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * The result array is the caller's own object, so passing it again to callEndMethod after the
     * inner call lets the helper see whatever the inner service wrote into it.
     */
    @Override
    public void compareFirmwareVersion(final String firmwareFileName, final int[] result)
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callMethod(lCallIndex, "CompareFirmwareVersion", new Object[]{firmwareFileName, result});

            this.m_objInnerService.compareFirmwareVersion(firmwareFileName, result);

            this.m_objHelper.callEndMethod(lCallIndex, "CompareFirmwareVersion", new Object[]{firmwareFileName, result});
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * The file name goes to the helper both before and after the inner call, so the end entry
     * carries the same argument as the start entry.
     */
    @Override
    public void updateFirmware(final String firmwareFileName)
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callMethod(lCallIndex, "UpdateFirmware", new Object[]{firmwareFileName});

            this.m_objInnerService.updateFirmware(firmwareFileName);

            this.m_objHelper.callEndMethod(lCallIndex, "UpdateFirmware", new Object[]{firmwareFileName});
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * String getters hand the value to returnFunction directly, with no conversion, so a null from
     * the inner service reaches the helper as null.
     */
    @Override
    public String getCheckHealthText()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callGetProperty(lCallIndex, "CheckHealthText");

            String strRetValue = this.m_objInnerService.getCheckHealthText();

            this.m_objHelper.returnFunction(lCallIndex, "CheckHealthText", true, strRetValue);

            return strRetValue;
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Traced boolean getter; same pattern as getCapStatus.
     */
    @Override
    public boolean getClaimed()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callGetProperty(lCallIndex, "Claimed");

            boolean blnRetValue = this.m_objInnerService.getClaimed();

            String strReturnValue = String.valueOf(blnRetValue);

            this.m_objHelper.returnFunction(lCallIndex, "Claimed", true, strReturnValue);

            return blnRetValue;
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Traced boolean getter; the setter below traces under the same name DeviceEnabled.
     */
    @Override
    public boolean getDeviceEnabled()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callGetProperty(lCallIndex, "DeviceEnabled");

            boolean blnRetValue = this.m_objInnerService.getDeviceEnabled();

            String strReturnValue = String.valueOf(blnRetValue);

            this.m_objHelper.returnFunction(lCallIndex, "DeviceEnabled", true, strReturnValue);

            return blnRetValue;
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * The boolean is sent to the helper as "true" or "false" before the inner service acts on it.
     */
    @Override
    public void setDeviceEnabled(final boolean deviceEnabled)
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callSetProperty(lCallIndex, "DeviceEnabled", String.valueOf(deviceEnabled));

            this.m_objInnerService.setDeviceEnabled(deviceEnabled);

            this.m_objHelper.returnFunction(lCallIndex, "DeviceEnabled", false, null);
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * String getter traced under DeviceServiceDescription; same pattern as getCheckHealthText.
     */
    @Override
    public String getDeviceServiceDescription()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callGetProperty(lCallIndex, "DeviceServiceDescription");

            String strRetValue = this.m_objInnerService.getDeviceServiceDescription();

            this.m_objHelper.returnFunction(lCallIndex, "DeviceServiceDescription", true, strRetValue);

            return strRetValue;
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Traced int getter; same pattern as getCapPowerReporting.
     */
    @Override
    public int getDeviceServiceVersion()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callGetProperty(lCallIndex, "DeviceServiceVersion");

            int nRetValue = this.m_objInnerService.getDeviceServiceVersion();

            String strReturnValue = String.valueOf(nRetValue);

            this.m_objHelper.returnFunction(lCallIndex, "DeviceServiceVersion", true, strReturnValue);

            return nRetValue;
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Traced boolean getter; the setter below uses the same trace name.
     */
    @Override
    public boolean getFreezeEvents()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callGetProperty(lCallIndex, "FreezeEvents");

            boolean blnRetValue = this.m_objInnerService.getFreezeEvents();

            String strReturnValue = String.valueOf(blnRetValue);

            this.m_objHelper.returnFunction(lCallIndex, "FreezeEvents", true, strReturnValue);

            return blnRetValue;
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Same setter pattern as setDeviceEnabled, traced under FreezeEvents.
     */
    @Override
    public void setFreezeEvents(final boolean freezeEvents)
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callSetProperty(lCallIndex, "FreezeEvents", String.valueOf(freezeEvents));

            this.m_objInnerService.setFreezeEvents(freezeEvents);

            this.m_objHelper.returnFunction(lCallIndex, "FreezeEvents", false, null);
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * The trace name used here is DeviceDescription, not the method's property name, so this
     * getter's entries appear under that name.
     */
    @Override
    public String getPhysicalDeviceDescription()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callGetProperty(lCallIndex, "DeviceDescription");

            String strRetValue = this.m_objInnerService.getPhysicalDeviceDescription();

            this.m_objHelper.returnFunction(lCallIndex, "DeviceDescription", true, strRetValue);

            return strRetValue;
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Traced under DeviceName rather than the method's property name; same string-getter pattern
     * as getCheckHealthText.
     */
    @Override
    public String getPhysicalDeviceName()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callGetProperty(lCallIndex, "DeviceName");

            String strRetValue = this.m_objInnerService.getPhysicalDeviceName();

            this.m_objHelper.returnFunction(lCallIndex, "DeviceName", true, strRetValue);

            return strRetValue;
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Traced int getter; same pattern as getCapPowerReporting.
     */
    @Override
    public int getState()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callGetProperty(lCallIndex, "State");

            int nRetValue = this.m_objInnerService.getState();

            String strReturnValue = String.valueOf(nRetValue);

            this.m_objHelper.returnFunction(lCallIndex, "State", true, strReturnValue);

            return nRetValue;
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * The timeout is sent to the helper as text; the end entry carries no arguments.
     */
    @Override
    public void claim(final int timeout)
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callMethod(lCallIndex, "Claim", new Object[]{String.valueOf(timeout)});

            this.m_objInnerService.claim(timeout);

            this.m_objHelper.callEndMethod(lCallIndex, "Claim", null);
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * endTrace is the last step and runs only if the inner close succeeded; when close throws, the
     * helper gets the exception and the trace is left running.
     */
    @Override
    public void close()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callMethod(lCallIndex, "Close", null);

            this.m_objInnerService.close();

            this.m_objHelper.callEndMethod(lCallIndex, "Close", null);

            this.m_objHelper.endTrace();
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * The level goes to the helper as text before the inner check runs.
     */
    @Override
    public void checkHealth(final int level)
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            String strLevel = String.valueOf(level);

            this.m_objHelper.callMethod(lCallIndex, "CheckHealth", new Object[]{strLevel});

            this.m_objInnerService.checkHealth(level);

            this.m_objHelper.callEndMethod(lCallIndex, "CheckHealth", null);
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    @Override
    public void directIO(final int command, final int[] data, final Object object)
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            // data and object go to the trace as references, not copies.
            this.m_objHelper.callMethod(lCallIndex, "DirectIO", new Object[]{String.valueOf(command), data, object});

            this.m_objInnerService.directIO(command, data, object);

            // The same array and object go to callEndMethod after the inner call, so the end entry
            // reflects any changes the inner service made to them.
            this.m_objHelper.callEndMethod(lCallIndex, "DirectIO", new Object[]{String.valueOf(command), data, object});
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Reads trace settings for the logical name, starts the helper's trace, then opens the inner
     * service with this object as its callbacks. Tracing is enabled only if all three settings are
     * present, the size parses, and the tracing value matches "true".
     */
    @Override
    public void open(final String logicalName, final EventCallbacks cb)
            throws JposException
    {
        String strDirectory = "";
        String strLimitSize = "";
        String strTracing = "";

        // Stored before anything else, so events the inner service fires during its own open
        // already have somewhere to go.
        this.m_event = cb;

        // The entry lookup is wrapped so that a missing or unreadable configuration never fails
        // open; a failure keeps whatever values were read before it.
        UPOSEntry objEntry = new UPOSEntry();
        try
        {
            objEntry.createEntry(logicalName);

            strDirectory = objEntry.getStringValue("Upos.trace.file");
            strLimitSize = objEntry.getStringValue("Upos.trace.max.size");
            strTracing = objEntry.getStringValue("Upos.tracing");
        }
        catch (Exception ex)
        {
        }

        int nLimitSize = 0;
        boolean blnIsTraceMode = false;

        // If any setting is null, tracing stays off and the size stays 0, but startTrace is still
        // called with those values.
        if ((strDirectory != null) && (strLimitSize != null) && (strTracing != null))
        {
            // Example: a size of "512" gives 512 * 1024 = 524288 bytes. A product above
            // Integer.MAX_VALUE is limited to Integer.MAX_VALUE. A non-numeric size throws and turns
            // tracing off.
            try
            {
                // the configured maximum trace size is given in kilobytes
                nLimitSize = (int)Math.min(Integer.parseInt(strLimitSize) * 1024L, Integer.MAX_VALUE);

                // matches needs the whole string to equal "true" exactly, so "True" or "true "
                // leave tracing off. A size that fails to parse throws before this line, so
                // tracing stays off even when this value is "true".
                blnIsTraceMode = strTracing.matches("true");
            }
            catch (Exception ex)
            {
                blnIsTraceMode = false;
            }

        }

        Object objDeviceDescriptionProperty = null;

        // Device information reaches the helper before startTrace, and startTrace runs before the
        // first getCallIndex of this open, which consults the helper's isTraceMode.
        this.m_objHelper.initializeDeviceInformation(this.m_strDeviceCategory, this.m_strDeviceName, logicalName);

        this.m_objHelper.startTrace(blnIsTraceMode, strDirectory, nLimitSize);

        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callMethod(lCallIndex, "Open", new Object[]{logicalName});

            // Passing this instead of cb routes every event of the inner service through the fire
            // methods below, which trace it and then forward it to cb.
            this.m_objInnerService.open(logicalName, this);

            this.m_objHelper.callEndMethod(lCallIndex, "Open", null);
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            // On failure the trace is ended here because the caller will not reach close for this
            // open; the exception is handed to the helper first so it is part of the trace.
            this.m_objHelper.endTrace();
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            this.m_objHelper.endTrace();
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Same pattern as claim, with no arguments.
     */
    @Override
    public void release()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callMethod(lCallIndex, "Release", null);

            this.m_objInnerService.release();

            this.m_objHelper.callEndMethod(lCallIndex, "Release", null);
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Capability getter traced under CapStatisticsReporting; same pattern as getCapStatus.
     */
    @Override
    public boolean getCapStatisticsReporting()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callGetProperty(lCallIndex, "CapStatisticsReporting");

            boolean blnRetValue = this.m_objInnerService.getCapStatisticsReporting();

            String strReturnValue = String.valueOf(blnRetValue);

            this.m_objHelper.returnFunction(lCallIndex, "CapStatisticsReporting", true, strReturnValue);

            return blnRetValue;
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Capability getter traced under CapUpdateStatistics; same pattern as getCapStatus.
     */
    @Override
    public boolean getCapUpdateStatistics()
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callGetProperty(lCallIndex, "CapUpdateStatistics");

            boolean blnRetValue = this.m_objInnerService.getCapUpdateStatistics();

            String strReturnValue = String.valueOf(blnRetValue);

            this.m_objHelper.returnFunction(lCallIndex, "CapUpdateStatistics", true, strReturnValue);

            return blnRetValue;
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * The buffer is passed to the helper on entry only; the end entry carries no arguments because
     * nothing comes back.
     */
    @Override
    public void resetStatistics(final String statisticsBuffer)
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callMethod(lCallIndex, "ResetStatistics", new Object[]{statisticsBuffer});

            this.m_objInnerService.resetStatistics(statisticsBuffer);

            this.m_objHelper.callEndMethod(lCallIndex, "ResetStatistics", null);
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * The array is passed again after the inner call, so the end entry shows any statistics the
     * inner service placed in it.
     */
    @Override
    public void retrieveStatistics(final String[] statisticsBuffer)
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callMethod(lCallIndex, "RetrieveStatistics", new Object[]{statisticsBuffer});

            this.m_objInnerService.retrieveStatistics(statisticsBuffer);

            this.m_objHelper.callEndMethod(lCallIndex, "RetrieveStatistics", new Object[]{statisticsBuffer});
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * Same pattern as resetStatistics: the buffer is traced on entry and the end entry is empty.
     */
    @Override
    public void updateStatistics(final String statisticsBuffer)
            throws JposException
    {
        long lCallIndex = getCallIndex();

        try
        {
            this.m_objHelper.callMethod(lCallIndex, "UpdateStatistics", new Object[]{statisticsBuffer});

            this.m_objInnerService.updateStatistics(statisticsBuffer);

            this.m_objHelper.callEndMethod(lCallIndex, "UpdateStatistics", null);
        }
        catch (JposException ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw ex;
        }
        catch (Exception ex)
        {
            this.m_objHelper.throwException(lCallIndex, ex);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
        }
    }

    /**
     * The event shape shared by all five fire methods: index, fireEvent, forward to the
     * application callbacks if open has stored them, then endEvent with the same index and event
     * object.
     */
    @Override
    public void fireDataEvent(DataEvent event)
    {
        long lCallIndex = getCallIndex();

        String strEventName = "DataEvent";

        this.m_objHelper.fireEvent(lCallIndex, strEventName, event);

        // Before open, m_event is null, so events reach only the helper. An exception thrown by
        // the application's handler leaves this method before endEvent.
        if (this.m_event != null)
        {
            this.m_event.fireDataEvent(event);
        }

        // Called after the application's handler returns, so the helper receives the event object
        // as the handler left it.
        this.m_objHelper.endEvent(lCallIndex, strEventName, event);
    }

    /**
     * Same sequence as fireDataEvent, traced under DirectIOEvent.
     */
    @Override
    public void fireDirectIOEvent(DirectIOEvent event)
    {
        long lCallIndex = getCallIndex();

        String strEventName = "DirectIOEvent";

        this.m_objHelper.fireEvent(lCallIndex, strEventName, event);

        if (this.m_event != null)
        {
            this.m_event.fireDirectIOEvent(event);
        }

        this.m_objHelper.endEvent(lCallIndex, strEventName, event);
    }

    /**
     * Same sequence as fireDataEvent, traced under ErrorEvent.
     */
    @Override
    public void fireErrorEvent(ErrorEvent event)
    {
        long lCallIndex = getCallIndex();

        String strEventName = "ErrorEvent";

        this.m_objHelper.fireEvent(lCallIndex, strEventName, event);

        if (this.m_event != null)
        {
            this.m_event.fireErrorEvent(event);
        }

        this.m_objHelper.endEvent(lCallIndex, strEventName, event);
    }

    /**
     * Same sequence as fireDataEvent, traced under OutputCompleteEvent.
     */
    @Override
    public void fireOutputCompleteEvent(OutputCompleteEvent event)
    {
        long lCallIndex = getCallIndex();

        String strEventName = "OutputCompleteEvent";

        this.m_objHelper.fireEvent(lCallIndex, strEventName, event);

        if (this.m_event != null)
        {
            this.m_event.fireOutputCompleteEvent(event);
        }

        this.m_objHelper.endEvent(lCallIndex, strEventName, event);
    }

    /**
     * Same sequence as fireDataEvent, traced under StatusUpdateEvent.
     */
    @Override
    public void fireStatusUpdateEvent(StatusUpdateEvent event)
    {
        long lCallIndex = getCallIndex();

        String strEventName = "StatusUpdateEvent";

        this.m_objHelper.fireEvent(lCallIndex, strEventName, event);

        if (this.m_event != null)
        {
            this.m_event.fireStatusUpdateEvent(event);
        }

        this.m_objHelper.endEvent(lCallIndex, strEventName, event);
    }

    /**
     * Requires open to have set m_event. The source comes from the application's callbacks, not
     * the inner service, so events are attributed to the application's own control object; this
     * method takes no call index and makes no helper calls.
     */
    @Override
    public BaseControl getEventSource()
    {
        return this.m_event.getEventSource();
    }
}
