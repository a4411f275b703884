/*
 * Wraps an inner magnetic stripe reader service, built from a class name, so that each JavaPOS
 * call on this object is reported to a trace helper before and after it is forwarded to the inner
 * service. Most methods share one shape: take a call index, report the call, delegate, report the
 * result, and on failure report the exception and rethrow it as a JposException. open reads the
 * trace settings for the logical name, starts the trace and registers this object as the inner
 * service's event sink, so device events also pass through the helper on their way to the
 * application's callbacks. The account, expiry, name, title, suffix and service-code strings and
 * the raw track bytes reach the helper only as asterisks of matching length. Call indexes come
 * from one counter shared by every instance of the class.
 */
package com.valvanix.upos.trace.msr;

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
import jpos.services.EventCallbacks;
import jpos.services.MSRService111;

/**
 * Plays two roles at once: it is the MSRService111 that the control layer calls, and it is the
 * EventCallbacks that the inner service fires into. That is how calls going down and events coming
 * up both pass through here.
 */
public class CommonMsrTraceService implements EventCallbacks, MSRService111
{
	/**
	 * The service that does the device work. The constructor sets it and finalize clears it, and
	 * the traced methods forward to it after reporting the call.
	 */
	protected MSRService111 m_objInnerService = null;
	/**
	 * Receives each call, result, exception and event. It is created first in the constructor
	 * because the inner service is built through it.
	 */
	protected CommonTraceServiceHelper m_objHelper = null;
	/**
	 * Category and device name are handed, together with the logical name, to
	 * initializeDeviceInformation in open. The constructor fixes them to "MSR" and an empty name.
	 */
	protected String m_strDeviceCategory = null;
	protected String m_strDeviceName = null;
	/**
	 * The last index handed out, shared by all instances. It is changed only inside
	 * getCallIndexCount while holding g_objCountLock.
	 */
	protected static long g_lCallIndex = 0;
	/**
	 * The monitor that guards g_lCallIndex. It is static so that every instance locks the same
	 * object.
	 */
	protected static Object g_objCountLock = null;
	/**
	 * The application's callbacks, saved by open before anything else runs. While this is null the
	 * fire methods still report the event but forward it nowhere.
	 */
	protected EventCallbacks m_event = null;
	/**
	 * Creates the lock at class initialisation, so it exists before any instance can reach
	 * getCallIndexCount.
	 */
	static
	{
		g_objCountLock = new Object();
	}
		
	/**
	 * strClassname names the inner service class, and the helper builds the instance. If the
	 * helper returns an object that does not implement MSRService111, the cast throws
	 * ClassCastException out of this constructor.
	 */
	public CommonMsrTraceService(String strClassname)
	{
		m_objHelper = new CommonTraceServiceHelper();
		m_strDeviceCategory = "MSR";
		// This needs m_objHelper, so the helper must be assigned first.
		m_objInnerService = (MSRService111)m_objHelper.createServiceInstance(strClassname);
		m_strDeviceName = "";
	}
	/**
	 * Only drops the references to the inner service and the helper. It neither closes nor deletes
	 * the inner service.
	 */
	public void finalize()
	{
		m_objInnerService = null;
		m_objHelper = null;
	}

	/**
	 * Returns 0 without touching the shared counter when the helper is not in trace mode, so all
	 * untraced calls share index 0. Otherwise it draws the next number: 1 for the first traced
	 * call across all instances, then 2, and so on.
	 */
	protected long getCallIndex()
	{
		long lCallIndex = 0;
		if(m_objHelper.isTraceMode() != false) {
			lCallIndex = getCallIndexCount();
		}		
		return lCallIndex;
	}

	/**
	 * The increment and the read happen inside one synchronized block. Two threads therefore never
	 * get the same index, and no other thread's increment can slip in between them.
	 */
	protected static long getCallIndexCount()
	{	
		long lCallIndex;
		
		synchronized(g_objCountLock)
		{
			g_lCallIndex++;
			lCallIndex = g_lCallIndex;
		}
		return lCallIndex;
	}

	/**
	 * Replaces every character with an asterisk so that only the length reaches the trace. A
	 * 16-character value becomes 16 asterisks, an empty value stays empty, and null comes back as
	 * null.
	 */
	private static String maskTraceValue(String strValue)
	{
		if(strValue == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(strValue.length());
		for(int i=0; i<strValue.length(); i++) {
			sb.append('*');
		}
		return sb.toString();
	}

	/**
	 * The same masking for raw bytes, one asterisk per byte. A 40-byte track therefore appears as
	 * 40 asterisks.
	 */
	private static String maskTraceValue(byte[] rValue)
	{
		StringBuilder sb = new StringBuilder(rValue.length);
		for(int i=0; i<rValue.length; i++) {
			sb.append('*');
		}
		return sb.toString();
	}
		
	/* (Non-Javadoc)
	 * @see jpos.services.MSRService111#getCapStatisticsReporting()
	 */
	public boolean getCapStatisticsReporting() throws JposException {
		// The index is taken before the try so that both catch blocks can report with it.
		// callGetProperty runs before delegation, and the boolean result is turned into "true" or
		// "false" for returnFunction.
		boolean bResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "CapStatisticsReporting");
			bResult = m_objInnerService.getCapStatisticsReporting();
			String strResult = String.valueOf(bResult);
			m_objHelper.returnFunction(lCallIndex, "CapStatisticsReporting", true, strResult);
		}
		catch(JposException je){
			// A JposException from the inner service or from a helper call inside the try is
			// reported and then rethrown unchanged, so the caller keeps its error codes.
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			// Any other Exception is reported and then wrapped as JPOS_E_FAILURE with extended
			// code 0, an empty description and the original as cause. Errors are not caught here
			// and pass through untouched.
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		// bResult is definitely assigned at this point because every path that skips the
		// assignment ends in a throw.
		return bResult;
	}

	/* (Non-Javadoc)
	 * @see jpos.services.MSRService111#getCapUpdateStatistics()
	 */
	public boolean getCapUpdateStatistics() throws JposException {
		boolean bResult;
		// Same pattern as getCapStatisticsReporting: a capability flag read from the inner service
		// and reported as its text form.
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "CapUpdateStatistics");
			bResult = m_objInnerService.getCapUpdateStatistics();
			String strResult = String.valueOf(bResult);
			m_objHelper.returnFunction(lCallIndex, "CapUpdateStatistics", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bResult;
	}

	/* (Non-Javadoc)
	 * @see jpos.services.MSRService111#resetStatistics(java.lang.String)
	 */
	public void resetStatistics(String strStatisticsBuffer) throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			// Methods use the callMethod and callEndMethod pair rather than the property pair. The
			// buffer is wrapped as a one-element argument array.
			m_objHelper.callMethod(lCallIndex, "ResetStatistics", new Object[]{strStatisticsBuffer});
			m_objInnerService.resetStatistics(strStatisticsBuffer);
			// There is no output, so null is passed as the end arguments.
			m_objHelper.callEndMethod(lCallIndex, "ResetStatistics", null);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	/* (Non-Javadoc)
	 * @see jpos.services.MSRService111#retrieveStatistics(java.lang.String[])
	 */
	public void retrieveStatistics(String[] rStatisticsBuffer)
			throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			// The caller's array is passed on as an argument and handed to the inner service by
			// reference.
			m_objHelper.callMethod(lCallIndex, "RetrieveStatistics", new Object[]{rStatisticsBuffer});
			m_objInnerService.retrieveStatistics(rStatisticsBuffer);
			// The same array goes to callEndMethod after delegation, so the end entry sees
			// whatever the inner service wrote into it.
			m_objHelper.callEndMethod(lCallIndex, "RetrieveStatistics", new Object[]{rStatisticsBuffer});
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	/* (Non-Javadoc)
	 * @see jpos.services.MSRService111#updateStatistics(java.lang.String)
	 */
	public void updateStatistics(String strStatisticsBuffer)
			throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			// Mirrors resetStatistics: the buffer goes in as the only argument and nothing is
			// reported back.
			m_objHelper.callMethod(lCallIndex, "UpdateStatistics", new Object[]{strStatisticsBuffer});
			m_objInnerService.updateStatistics(strStatisticsBuffer);
			m_objHelper.callEndMethod(lCallIndex, "UpdateStatistics", null);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	/**
	 * A capability flag forwarded unchanged, with "true" or "false" passed to the helper.
	 */
	public boolean getCapISO() throws JposException {
		boolean bResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "CapISO");
			bResult = m_objInnerService.getCapISO();
			String strResult = String.valueOf(bResult);
			m_objHelper.returnFunction(lCallIndex, "CapISO", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bResult;
	}

	/**
	 * Same flow as getCapISO, for the CapJISOne property.
	 */
	public boolean getCapJISOne() throws JposException {
		boolean bResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "CapJISOne");
			bResult = m_objInnerService.getCapJISOne();
			String strResult = String.valueOf(bResult);
			m_objHelper.returnFunction(lCallIndex, "CapJISOne", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bResult;
	}

	/**
	 * Same flow as getCapISO, for the CapJISTwo property.
	 */
	public boolean getCapJISTwo() throws JposException {
		boolean bResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "CapJISTwo");
			bResult = m_objInnerService.getCapJISTwo();
			String strResult = String.valueOf(bResult);
			m_objHelper.returnFunction(lCallIndex, "CapJISTwo", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bResult;
	}

	public String getAccountNumber() throws JposException {
		String strResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "AccountNumber");
			// The caller receives the unmasked value. Only the copy handed to returnFunction is
			// replaced by asterisks.
			strResult = m_objInnerService.getAccountNumber();
			m_objHelper.returnFunction(lCallIndex, "AccountNumber", true, maskTraceValue(strResult));
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return strResult;
	}

	/**
	 * A read of the AutoDisable property with its boolean result reported as text.
	 */
	public boolean getAutoDisable() throws JposException {
		boolean bResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "AutoDisable");
			bResult = m_objInnerService.getAutoDisable();
			String strResult = String.valueOf(bResult);
			m_objHelper.returnFunction(lCallIndex, "AutoDisable", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bResult;
	}

	public void setAutoDisable(boolean bAutoDisable) throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			// Setters pass the new value as text to callSetProperty before delegating. They end
			// with returnFunction(false, null) instead of a result.
			m_objHelper.callSetProperty(lCallIndex, "AutoDisable", String.valueOf(bAutoDisable));
			m_objInnerService.setAutoDisable(bAutoDisable);
			m_objHelper.returnFunction(lCallIndex, "AutoDisable", false, null);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public int getDataCount() throws JposException {
		int nResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "DataCount");
			nResult = m_objInnerService.getDataCount();
			// The int is converted with String.valueOf, so a count of 3 reaches the helper as "3".
			String strResult = String.valueOf(nResult);
			m_objHelper.returnFunction(lCallIndex, "DataCount", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return nResult;
	}

	/**
	 * A plain boolean property read following the getter pattern.
	 */
	public boolean getDataEventEnabled() throws JposException {
		boolean bResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "DataEventEnabled");
			bResult = m_objInnerService.getDataEventEnabled();
			String strResult = String.valueOf(bResult);
			m_objHelper.returnFunction(lCallIndex, "DataEventEnabled", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bResult;
	}

	public void setDataEventEnabled(boolean bDataEventEnabled) throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			// If the inner service rejects the value, its JposException is reported and rethrown,
			// and returnFunction is skipped.
			m_objHelper.callSetProperty(lCallIndex, "DataEventEnabled", String.valueOf(bDataEventEnabled));
			m_objInnerService.setDataEventEnabled(bDataEventEnabled);
			m_objHelper.returnFunction(lCallIndex, "DataEventEnabled", false, null);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	/**
	 * A plain boolean property read following the getter pattern.
	 */
	public boolean getDecodeData() throws JposException {
		boolean bResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "DecodeData");
			bResult = m_objInnerService.getDecodeData();
			String strResult = String.valueOf(bResult);
			m_objHelper.returnFunction(lCallIndex, "DecodeData", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bResult;
	}

	public void setDecodeData(boolean bDecodeData) throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			// The same setter flow as setAutoDisable, for DecodeData.
			m_objHelper.callSetProperty(lCallIndex, "DecodeData", String.valueOf(bDecodeData));
			m_objInnerService.setDecodeData(bDecodeData);
			m_objHelper.returnFunction(lCallIndex, "DecodeData", false, null);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public int getErrorReportingType() throws JposException {
		int nResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "ErrorReportingType");
			nResult = m_objInnerService.getErrorReportingType();
			// The number is reported as text, so a value of 2 is passed as "2".
			String strResult = String.valueOf(nResult);
			m_objHelper.returnFunction(lCallIndex, "ErrorReportingType", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return nResult;
	}

	public void setErrorReportingType(int nErrorReportingType)
			throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			// The int argument is reported as text before the inner service sees it.
			m_objHelper.callSetProperty(lCallIndex, "ErrorReportingType", String.valueOf(nErrorReportingType));
			m_objInnerService.setErrorReportingType(nErrorReportingType);
			m_objHelper.returnFunction(lCallIndex, "ErrorReportingType", false, null);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public String getExpirationDate() throws JposException {
		String strResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "ExpirationDate");
			strResult = m_objInnerService.getExpirationDate();
			// The value is masked like the account number, so a four-character date is passed to
			// the helper as four asterisks.
			m_objHelper.returnFunction(lCallIndex, "ExpirationDate", true, maskTraceValue(strResult));
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return strResult;
	}

	public String getFirstName() throws JposException {
		String strResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "FirstName");
			strResult = m_objInnerService.getFirstName();
			// The inner value is returned as is. The helper sees a masked string of the same
			// length, or null when the inner service returns null.
			m_objHelper.returnFunction(lCallIndex, "FirstName", true, maskTraceValue(strResult));
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return strResult;
	}

	public String getMiddleInitial() throws JposException {
		String strResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "MiddleInitial");
			strResult = m_objInnerService.getMiddleInitial();
			// Even a one-letter initial is masked, so the trace shows that a value exists but not
			// which letter it is.
			m_objHelper.returnFunction(lCallIndex, "MiddleInitial", true, maskTraceValue(strResult));
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return strResult;
	}

	/**
	 * A plain boolean property read following the getter pattern.
	 */
	public boolean getParseDecodeData() throws JposException {
		boolean bResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "ParseDecodeData");
			bResult = m_objInnerService.getParseDecodeData();
			String strResult = String.valueOf(bResult);
			m_objHelper.returnFunction(lCallIndex, "ParseDecodeData", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bResult;
	}

	public void setParseDecodeData(boolean bParseDecodeData)
			throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			// The same setter flow as setAutoDisable, for ParseDecodeData.
			m_objHelper.callSetProperty(lCallIndex, "ParseDecodeData", String.valueOf(bParseDecodeData));
			m_objInnerService.setParseDecodeData(bParseDecodeData);
			m_objHelper.returnFunction(lCallIndex, "ParseDecodeData", false, null);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public String getServiceCode() throws JposException {
		String strResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "ServiceCode");
			strResult = m_objInnerService.getServiceCode();
			// Masked like the other card fields: a three-character code reaches the helper as
			// three asterisks.
			m_objHelper.returnFunction(lCallIndex, "ServiceCode", true, maskTraceValue(strResult));
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return strResult;
	}

	public String getSuffix() throws JposException {
		String strResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "Suffix");
			strResult = m_objInnerService.getSuffix();
			// The suffix string is masked before the helper sees it. The return value is
			// untouched.
			m_objHelper.returnFunction(lCallIndex, "Suffix", true, maskTraceValue(strResult));
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return strResult;
	}

	public String getSurname() throws JposException {
		String strResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "Surname");
			strResult = m_objInnerService.getSurname();
			// The surname is masked by length only, so a six-letter name gives six asterisks.
			m_objHelper.returnFunction(lCallIndex, "Surname", true, maskTraceValue(strResult));
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return strResult;
	}

	public String getTitle() throws JposException {
		String strResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "Title");
			strResult = m_objInnerService.getTitle();
			// The title is masked in the same way as the other name fields.
			m_objHelper.returnFunction(lCallIndex, "Title", true, maskTraceValue(strResult));
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return strResult;
	}

	public byte[] getTrack1Data() throws JposException {
		byte[] rResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "Track1Data");
			rResult = m_objInnerService.getTrack1Data();
			// The byte array returned to the caller is the one the inner service returned. Only
			// the string built for the helper is masked.
			String strResult = maskTraceValue(rResult);
			m_objHelper.returnFunction(lCallIndex, "Track1Data", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return rResult;
	}

	public byte[] getTrack1DiscretionaryData() throws JposException {
		byte[] rResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "Track1DiscretionaryData");
			rResult = m_objInnerService.getTrack1DiscretionaryData();
			// The discretionary bytes are reduced to an asterisk count before reporting.
			String strResult = maskTraceValue(rResult);
			m_objHelper.returnFunction(lCallIndex, "Track1DiscretionaryData", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return rResult;
	}

	public byte[] getTrack2Data() throws JposException {
		byte[] rResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "Track2Data");
			rResult = m_objInnerService.getTrack2Data();
			// Track 2 bytes are masked the same way as Track 1.
			String strResult = maskTraceValue(rResult);
			m_objHelper.returnFunction(lCallIndex, "Track2Data", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return rResult;
	}

	public byte[] getTrack2DiscretionaryData() throws JposException {
		byte[] rResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "Track2DiscretionaryData");
			rResult = m_objInnerService.getTrack2DiscretionaryData();
			// Track 2 discretionary bytes are masked the same way as Track 1 discretionary bytes.
			String strResult = maskTraceValue(rResult);
			m_objHelper.returnFunction(lCallIndex, "Track2DiscretionaryData", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return rResult;
	}

	public byte[] getTrack3Data() throws JposException {
		byte[] rResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "Track3Data");
			rResult = m_objInnerService.getTrack3Data();
			// Track 3 bytes are masked the same way as the other tracks.
			String strResult = maskTraceValue(rResult);
			m_objHelper.returnFunction(lCallIndex, "Track3Data", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return rResult;
	}

	public int getTracksToRead() throws JposException {
		int nResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "TracksToRead");
			nResult = m_objInnerService.getTracksToRead();
			// The track selection value is reported as its decimal text form.
			String strResult = String.valueOf(nResult);
			m_objHelper.returnFunction(lCallIndex, "TracksToRead", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return nResult;
	}

	public void setTracksToRead(int nTracksToRead) throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			// The requested value is reported as decimal text before the inner service validates
			// and applies it.
			m_objHelper.callSetProperty(lCallIndex, "TracksToRead", String.valueOf(nTracksToRead));
			m_objInnerService.setTracksToRead(nTracksToRead);
			m_objHelper.returnFunction(lCallIndex, "TracksToRead", false, null);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void clearInput() throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			// null is passed as the argument list because clearInput takes no parameters.
			m_objHelper.callMethod(lCallIndex, "ClearInput", null);
			m_objInnerService.clearInput();
			m_objHelper.callEndMethod(lCallIndex, "ClearInput", null);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void clearInputProperties() throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callMethod(lCallIndex, "ClearInputProperties", null);
			// Delegates the clearing to the inner service between the helper calls.
			m_objInnerService.clearInputProperties();
			m_objHelper.returnFunction(lCallIndex, "ClearInputProperties", false, null);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public int getCapWritableTracks() throws JposException {
		int nResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callMethod(lCallIndex, "getCapWritableTracks", null);
			nResult = m_objInnerService.getCapWritableTracks();
			// The writable-track value is reported as its decimal text form.
			String strResult = String.valueOf(nResult);
			m_objHelper.returnFunction(lCallIndex, "getCapWritableTracks", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return nResult;
	}

	public int getEncodingMaxLength() throws JposException {
		int nResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callMethod(lCallIndex, "getEncodingMaxLength", null);
			nResult = m_objInnerService.getEncodingMaxLength();
			// The maximum length reported as text, so 76 would appear as "76".
			String strResult = String.valueOf(nResult);
			m_objHelper.returnFunction(lCallIndex, "getEncodingMaxLength", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return nResult;
	}

	public int getTracksToWrite() throws JposException {
		int nResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callMethod(lCallIndex, "getTracksToWrite", null);
			nResult = m_objInnerService.getTracksToWrite();
			// The tracks-to-write value is reported as its decimal text form.
			String strResult = String.valueOf(nResult);
			m_objHelper.returnFunction(lCallIndex, "getTracksToWrite", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return nResult;
	}

	public void setTracksToWrite(int nTracksToWrite) throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callSetProperty(lCallIndex, "setTracksToWrite", String.valueOf(nTracksToWrite));
			// The new value reaches the inner service only after it has been reported.
			m_objInnerService.setTracksToWrite(nTracksToWrite);
			m_objHelper.returnFunction(lCallIndex, "setTracksToWrite", false, null);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void writeTracks(byte[][] rData, int nTimeout) throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callSetProperty(lCallIndex, "writeTracks", new Object[]{String.valueOf(rData), String.valueOf(nTimeout)});
			// The caller's track arrays and timeout are passed to the inner service as given. No
			// result is reported afterwards.
			m_objInnerService.writeTracks(rData, nTimeout);
			m_objHelper.returnFunction(lCallIndex, "writeTracks", false, null);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	/**
	 * Not traced and takes no call index. It is skipped when there is no inner service, for
	 * example after finalize has cleared it.
	 */
	public void deleteInstance() throws JposException {
		if(m_objInnerService != null) {
			m_objInnerService.deleteInstance();
		}
	}

	public boolean getCapTransmitSentinels() throws JposException {
		boolean bResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "CapTransmitSentinels");
			// A capability flag forwarded unchanged and reported as text.
			bResult = m_objInnerService.getCapTransmitSentinels();
			String strResult = String.valueOf(bResult);
			m_objHelper.returnFunction(lCallIndex, "CapTransmitSentinels", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bResult;
	}

	public byte[] getTrack4Data() throws JposException {
		byte[] rResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "Track4Data");
			rResult = m_objInnerService.getTrack4Data();
			// Track 4 bytes are masked like the other tracks before the helper sees them.
			String strResult = maskTraceValue(rResult);
			m_objHelper.returnFunction(lCallIndex, "Track4Data", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return rResult;
	}

	public boolean getTransmitSentinels() throws JposException {
		boolean bResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "TransmitSentinels");
			// The current sentinel setting is reported as "true" or "false".
			bResult = m_objInnerService.getTransmitSentinels();
			String strResult = String.valueOf(bResult);
			m_objHelper.returnFunction(lCallIndex, "TransmitSentinels", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bResult;
	}

	public void setTransmitSentinels(boolean bTransmitSentinels)
			throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			// The flag is reported as text before it is forwarded.
			m_objHelper.callSetProperty(lCallIndex, "TransmitSentinels", String.valueOf(bTransmitSentinels));
			m_objInnerService.setTransmitSentinels(bTransmitSentinels);
			m_objHelper.returnFunction(lCallIndex, "TransmitSentinels", false, null);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public String getCheckHealthText() throws JposException {
		String strResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "CheckHealthText");
			strResult = m_objInnerService.getCheckHealthText();
			// Unlike the card fields, the health text is passed to the helper unmasked.
			m_objHelper.returnFunction(lCallIndex, "CheckHealthText", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return strResult;
	}

	public boolean getClaimed() throws JposException {
		boolean bResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "Claimed");
			// A plain boolean read reported as text, like the other flag getters.
			bResult = m_objInnerService.getClaimed();
			String strResult = String.valueOf(bResult);
			m_objHelper.returnFunction(lCallIndex, "Claimed", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bResult;
	}

	public boolean getDeviceEnabled() throws JposException {
		boolean bResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "DeviceEnabled");
			// A plain boolean read reported as text, like the other flag getters.
			bResult = m_objInnerService.getDeviceEnabled();
			String strResult = String.valueOf(bResult);
			m_objHelper.returnFunction(lCallIndex, "DeviceEnabled", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bResult;
	}

	public void setDeviceEnabled(boolean bDeviceEnabled) throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			// The enable request is reported before the inner service acts on it. A rejection is
			// reported through throwException instead of returnFunction.
			m_objHelper.callSetProperty(lCallIndex, "DeviceEnabled", String.valueOf(bDeviceEnabled));
			m_objInnerService.setDeviceEnabled(bDeviceEnabled);
			m_objHelper.returnFunction(lCallIndex, "DeviceEnabled", false, null);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public String getDeviceServiceDescription() throws JposException {
		String strResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "DeviceServiceDescription");
			strResult = m_objInnerService.getDeviceServiceDescription();
			// The description is passed to the helper unmasked.
			m_objHelper.returnFunction(lCallIndex, "DeviceServiceDescription", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return strResult;
	}

	public int getDeviceServiceVersion() throws JposException {
		int nResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "DeviceServiceVersion");
			nResult = m_objInnerService.getDeviceServiceVersion();
			// The version number is reported in decimal, so it appears exactly as the inner
			// service returned it.
			String strResult = String.valueOf(nResult);
			m_objHelper.returnFunction(lCallIndex, "DeviceServiceVersion", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return nResult;
	}

	public boolean getFreezeEvents() throws JposException {
		boolean bResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "FreezeEvents");
			// A plain boolean read reported as text, like the other flag getters.
			bResult = m_objInnerService.getFreezeEvents();
			String strResult = String.valueOf(bResult);
			m_objHelper.returnFunction(lCallIndex, "FreezeEvents", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bResult;
	}

	public void setFreezeEvents(boolean bFreezeEvents) throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			// The same setter flow as setAutoDisable, for FreezeEvents.
			m_objHelper.callSetProperty(lCallIndex, "FreezeEvents", String.valueOf(bFreezeEvents));
			m_objInnerService.setFreezeEvents(bFreezeEvents);
			m_objHelper.returnFunction(lCallIndex, "FreezeEvents", false, null);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public String getPhysicalDeviceDescription() throws JposException {
		String strResult;
		long lCallIndex = getCallIndex();
		
		try {
			// Reported under the property name DeviceDescription, so trace entries for this getter
			// carry that name rather than the method's name.
			m_objHelper.callGetProperty(lCallIndex, "DeviceDescription");
			strResult = m_objInnerService.getPhysicalDeviceDescription();
			m_objHelper.returnFunction(lCallIndex, "DeviceDescription", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return strResult;
	}

	public String getPhysicalDeviceName() throws JposException {
		String strResult;
		long lCallIndex = getCallIndex();
		
		try {
			// Reported under the property name DeviceName. The string itself is unmasked.
			m_objHelper.callGetProperty(lCallIndex, "DeviceName");
			strResult = m_objInnerService.getPhysicalDeviceName();
			m_objHelper.returnFunction(lCallIndex, "DeviceName", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return strResult;
	}

	public int getState() throws JposException
	{
		int nResult;
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callGetProperty(lCallIndex, "State");
			// The state number is forwarded and reported in decimal.
			nResult = m_objInnerService.getState();
			String strResult = String.valueOf(nResult);
			m_objHelper.returnFunction(lCallIndex, "State", true, strResult);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return nResult;
	}

	public void claim(int nTimeout) throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			// The timeout is passed as text, so a claim with 1000 appears as "1000".
			m_objHelper.callMethod(lCallIndex, "Claim", new Object[]{String.valueOf(nTimeout)});
			m_objInnerService.claim(nTimeout);
			m_objHelper.callEndMethod(lCallIndex, "Claim", null);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void close() throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callMethod(lCallIndex, "Close", null);
			m_objInnerService.close();
			m_objHelper.callEndMethod(lCallIndex, "Close", null);
			// endTrace runs last, after the Close end entry has been passed to the helper, so that
			// entry is made before the trace ends.
			m_objHelper.endTrace();
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void checkHealth(int nLevel) throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			// The level is converted once and used as the only traced argument.
			String strArg = String.valueOf(nLevel);
			m_objHelper.callMethod(lCallIndex, "CheckHealth", new Object[]{strArg});
			m_objInnerService.checkHealth(nLevel);
			m_objHelper.callEndMethod(lCallIndex, "CheckHealth", null);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void directIO(int nCommand, int[] pData, Object pObject) throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			// The command, the data array and the object are handed over as references before the
			// call.
			m_objHelper.callMethod(lCallIndex, "DirectIO", new Object[]{String.valueOf(nCommand), pData, pObject});
			m_objInnerService.directIO(nCommand, pData, pObject);
			// The same references are handed over again afterwards, so the end entry can reflect
			// anything the inner service wrote into pData or pObject.
			m_objHelper.callEndMethod(lCallIndex, "DirectIO", new Object[]{String.valueOf(nCommand), pData, pObject});
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void open(String strLogicalName, EventCallbacks callbacks) throws JposException {
		// Saved before any reading or tracing, so events fired while the inner open is still
		// running can already be forwarded.
		m_event = callbacks;
			
		//Create UPOSEntry to get RegPopulator Entry.
		UPOSEntry objUPOSEntry = new UPOSEntry();
		String strFile = "";
		String strMaxSize = "";
		String strEnabled = "";
		// If createEntry or any read throws, the values not yet read keep their initial values.
		// The null check and the parse below then decide whether tracing is enabled.
		try {
			objUPOSEntry.createEntry(strLogicalName);
			strFile = objUPOSEntry.getStringValue("Upos.trace.file");
			strMaxSize = objUPOSEntry.getStringValue("Upos.trace.max.size");
			strEnabled = objUPOSEntry.getStringValue("Upos.tracing");
		}
		catch (Exception ex) {
			// Getting Trace Information is failed.
			// Tracing is disabled.
		}

		int nMaxSize = 0;
		boolean bEnabled = false;
		// All three entries must be non-null. If any of them came back null, the size stays 0 and
		// tracing stays off.
		if(strFile != null && strMaxSize != null && strEnabled != null) {
			try {
				// The size is configured in kilobytes and converted to bytes: "512" gives 524288.
				// A product above Integer.MAX_VALUE is limited to Integer.MAX_VALUE. A
				// non-numeric size throws and is handled below.
				nMaxSize = (int)Math.min(Integer.parseInt(strMaxSize) * 1024L, Integer.MAX_VALUE);
				// This is an exact, case-sensitive match, so "TRUE" or "true " leaves tracing
				// disabled.
				bEnabled = strEnabled.matches("true");
			}
			catch (Exception ex) {
				// A size that is not a decimal int, such as one outside the int range before
				// multiplying, lands here. Tracing is then turned off even if the enabled entry
				// was "true".
				nMaxSize = 0;
				bEnabled = false;
			}
		}
		// Device information is given to the helper before startTrace, and both happen before the
		// Open call receives its index.
		m_objHelper.initializeDeviceInformation(m_strDeviceCategory, m_strDeviceName, strLogicalName);
		m_objHelper.startTrace(bEnabled, strFile, nMaxSize);
		
		// The index is taken only after startTrace, so whether it is 0 or a counter value depends
		// on the helper's state once the trace has been started.
		long lCallIndex = getCallIndex();
		
		try {
			m_objHelper.callMethod(lCallIndex, "Open", new Object[]{strLogicalName});
			// This wrapper, not the application's callbacks, is registered with the inner service.
			// Its events therefore arrive in the fire methods below.
			m_objInnerService.open(strLogicalName, this);
			m_objHelper.callEndMethod(lCallIndex, "Open", null);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			// On failure the exception is reported first, then the trace begun above is ended, and
			// then the error is rethrown.
			m_objHelper.endTrace();
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			m_objHelper.endTrace();
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void release() throws JposException {
		long lCallIndex = getCallIndex();
		
		try {
			// Same flow as claim: the release is reported, delegated and then closed with
			// callEndMethod.
			m_objHelper.callMethod(lCallIndex, "Release", null);
			m_objInnerService.release();
			m_objHelper.callEndMethod(lCallIndex, "Release", null);
		}
		catch(JposException je){
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex){
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	/* (Non-Javadoc)
	 * @see jpos.services.EventCallbacks#fireDataEvent(jpos.events.DataEvent)
	 */
	public void fireDataEvent(DataEvent de) {
		// One index covers the event. The helper is told before the application's handler runs and
		// again after it returns.
		long lCallIndex = getCallIndex();
		m_objHelper.fireEvent(lCallIndex, "DataEvent", de);
		// Before open has stored the callbacks, the event is still reported to the helper but not
		// forwarded.
		if(m_event != null) {
			m_event.fireDataEvent(de);
		}
		m_objHelper.endEvent(lCallIndex, "DataEvent", de);
	}

	/* (Non-Javadoc)
	 * @see jpos.services.EventCallbacks#fireDirectIOEvent(jpos.events.DirectIOEvent)
	 */
	public void fireDirectIOEvent(DirectIOEvent die) {
		// Same bracketing as fireDataEvent, for DirectIO events.
		long lCallIndex = getCallIndex();
		m_objHelper.fireEvent(lCallIndex, "DirectIOEvent", die);
		if(m_event != null) {
			m_event.fireDirectIOEvent(die);
		}
		m_objHelper.endEvent(lCallIndex, "DirectIOEvent", die);
	}

	/* (Non-Javadoc)
	 * @see jpos.services.EventCallbacks#fireErrorEvent(jpos.events.ErrorEvent)
	 */
	public void fireErrorEvent(ErrorEvent ee) {
		// Same bracketing as fireDataEvent, so the error event is reported around the
		// application's handler.
		long lCallIndex = getCallIndex();
		m_objHelper.fireEvent(lCallIndex, "ErrorEvent", ee);
		if(m_event != null) {
			m_event.fireErrorEvent(ee);
		}
		m_objHelper.endEvent(lCallIndex, "ErrorEvent", ee);
	}

	/* (Non-Javadoc)
	 * @see jpos.services.EventCallbacks#fireOutputCompleteEvent(jpos.events.OutputCompleteEvent)
	 */
	public void fireOutputCompleteEvent(OutputCompleteEvent oce) {
		// Same bracketing as fireDataEvent, for output completion events.
		long lCallIndex = getCallIndex();
		m_objHelper.fireEvent(lCallIndex, "OutputCompleteEvent", oce);
		if(m_event != null) {
			m_event.fireOutputCompleteEvent(oce);
		}
		m_objHelper.endEvent(lCallIndex, "OutputCompleteEvent", oce);
	}

	/* (Non-Javadoc)
	 * @see jpos.services.EventCallbacks#fireStatusUpdateEvent(jpos.events.StatusUpdateEvent)
	 */
	public void fireStatusUpdateEvent(StatusUpdateEvent sue) {
		// Same bracketing as fireDataEvent, for status updates.
		long lCallIndex = getCallIndex();
		m_objHelper.fireEvent(lCallIndex, "StatusUpdateEvent", sue);
		if(m_event != null) {
			m_event.fireStatusUpdateEvent(sue);
		}
		m_objHelper.endEvent(lCallIndex, "StatusUpdateEvent", sue);
	}

	/* (Non-Javadoc)
	 * @see jpos.services.EventCallbacks#getEventSource()
	 */
	public BaseControl getEventSource() {
		// Answers with the source from the callbacks saved in open. The inner service therefore
		// sees the application's control rather than this wrapper.
		return m_event.getEventSource();
	}

	public boolean getCapCompareFirmwareVersion() throws JposException
	{
		boolean bResult;
		long lCallIndex = getCallIndex();
		
		try
		{
			// A capability flag read following the getter pattern.
			m_objHelper.callGetProperty(lCallIndex, "CapCompareFirmwareVersion");
			bResult = m_objInnerService.getCapCompareFirmwareVersion();
			String strResult = String.valueOf(bResult);
			m_objHelper.returnFunction(lCallIndex, "CapCompareFirmwareVersion", true, strResult);
		}
		catch(JposException je)
		{
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex)
		{
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bResult;
	}

	public boolean getCapUpdateFirmware() throws JposException
	{
		boolean bResult;
		long lCallIndex = getCallIndex();
		
		try
		{
			// A capability flag read following the getter pattern.
			m_objHelper.callGetProperty(lCallIndex, "CapUpdateFirmware");
			bResult = m_objInnerService.getCapUpdateFirmware();
			String strResult = String.valueOf(bResult);
			m_objHelper.returnFunction(lCallIndex, "CapUpdateFirmware", true, strResult);
		}
		catch(JposException je)
		{
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex)
		{
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return bResult;
	}

	public void compareFirmwareVersion(String strFirmwareFileName, int[] pResult) throws JposException
	{
		long lCallIndex = getCallIndex();
		
		try
		{
			// The file name and the result array are passed as references, as in directIO.
			m_objHelper.callMethod(lCallIndex, "CompareFirmwareVersion", new Object[]{strFirmwareFileName, pResult});
			m_objInnerService.compareFirmwareVersion(strFirmwareFileName, pResult);
			// pResult is passed again after the call, so the end entry can show the value the
			// inner service stored in it.
			m_objHelper.callEndMethod(lCallIndex, "CompareFirmwareVersion", new Object[]{strFirmwareFileName, pResult});
		}
		catch(JposException je)
		{
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex)
		{
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public void updateFirmware(String strFirmwareFileName) throws JposException
	{
		long lCallIndex = getCallIndex();
		
		try
		{
			// The file name is reported both before and after the update, which takes no output
			// argument.
			m_objHelper.callMethod(lCallIndex, "UpdateFirmware", new Object[]{strFirmwareFileName});
			m_objInnerService.updateFirmware(strFirmwareFileName);
			m_objHelper.callEndMethod(lCallIndex, "UpdateFirmware", new Object[]{strFirmwareFileName});
		}
		catch(JposException je)
		{
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex)
		{
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public int getCapPowerReporting() throws JposException
	{
		int nResult;
		long lCallIndex = getCallIndex();
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "CapPowerReporting");
			// The capability value is reported in decimal.
			nResult = m_objInnerService.getCapPowerReporting();
			String strResult = String.valueOf(nResult);
			m_objHelper.returnFunction(lCallIndex, "CapPowerReporting", true, strResult);
		}
		catch(JposException je)
		{
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex)
		{
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return nResult;
	}

	public int getPowerNotify() throws JposException
	{
		int nResult;
		long lCallIndex = getCallIndex();
		
		try
		{
			m_objHelper.callGetProperty(lCallIndex, "PowerNotify");
			// The notify setting is reported in decimal.
			nResult = m_objInnerService.getPowerNotify();
			String strResult = String.valueOf(nResult);
			m_objHelper.returnFunction(lCallIndex, "PowerNotify", true, strResult);
		}
		catch(JposException je)
		{
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex)
		{
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return nResult;
	}

	public void setPowerNotify(int nPowerNotify) throws JposException
	{
		long lCallIndex = getCallIndex();
		
		try
		{
			// The requested value is reported as text before the inner service applies or rejects
			// it.
			m_objHelper.callSetProperty(lCallIndex, "PowerNotify", String.valueOf(nPowerNotify));
			m_objInnerService.setPowerNotify(nPowerNotify);
			m_objHelper.returnFunction(lCallIndex, "PowerNotify", false, null);
		}
		catch(JposException je)
		{
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex)
		{
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
	}

	public int getPowerState() throws JposException
	{
		int nResult;
		long lCallIndex = getCallIndex();
		
		try
		{
			// The power state number is forwarded and reported in decimal, like the other int
			// getters.
			m_objHelper.callGetProperty(lCallIndex, "PowerState");
			nResult = m_objInnerService.getPowerState();
			String strResult = String.valueOf(nResult);
			m_objHelper.returnFunction(lCallIndex, "PowerState", true, strResult);
		}
		catch(JposException je)
		{
			m_objHelper.throwException(lCallIndex, je);
			throw je;
		}
		catch(Exception ex)
		{
			m_objHelper.throwException(lCallIndex, ex);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex);
		}
		return nResult;
	}
}
