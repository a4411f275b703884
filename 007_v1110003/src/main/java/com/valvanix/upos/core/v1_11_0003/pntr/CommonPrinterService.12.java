package com.valvanix.upos.core.v1_11_0003.pntr;
import com.valvanix.upos.core.v1_11_0003.BaseGetConfirmState;
import com.valvanix.upos.core.v1_11_0003.CommonProperties;
import com.valvanix.upos.core.v1_11_0003.CommonService;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseCommandSetter;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BasePageMode;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseRotatePrint;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.BaseTransactionPrint;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap;
import com.valvanix.upos.core.v1_11_0003.pntr.init.BasePrinterInitialization;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.AsyncDataQueue;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToService;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseOutputToPrinter;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputDataStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.io.PrinterResponseListener;
import com.valvanix.upos.core.v1_11_0003.pntr.nv.NVImageControl;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.state.BasePrinterState;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateException;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStatePropStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateEvent;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.upos.core.v1_11_0003.stat.StatisticsPrintStruct;
import com.valvanix.uposcommon.IllegalParameterException;
import java.util.StringTokenizer;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.services.POSPrinterService111;

/**
 * Printer service base shared by the station-specific services. The per-station arrays hold up to
 * three entries indexed by station index; this class reads only indexes 0 and 1, and a null entry
 * means that station has no such handler.
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService111, BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState
{
    protected BasePrinterSetting      m_objDeviceSetting                  = null;
    protected BasePrinterSetting      m_objPrinterSetting                 = null;
    protected BasePrinterState        m_objConfirmState                   = null;
    protected BaseCommandSetter[]     m_aobjCommandSetter                 = {null, null, null};
    protected BaseTransactionPrint[]  m_aobjTransactionPrint              = {null, null, null};
    protected BaseRotatePrint[]       m_aobjRotatePrint                   = {null, null, null};
    protected BasePageMode[]          m_aobjPageMode                      = {null, null, null};
    protected BaseOutputToPrinter     m_objOutputToPrinter                = null;
    protected AsyncDataQueue          m_objDataQueue                      = null;
    protected BasePrinterInitialization m_objPrinterInit                  = null;
    protected BaseUPOSExceptionCreator  m_objUPOSExceptionCreator         = null;
    protected NVImageControl          m_objNVControl                      = null;
    protected BaseSetBitmap[]         m_aobjSetBitmap                     = {null, null, null};
    protected int                     m_iCode128Type                      = 0;
    protected int                     m_iBinaryConversion                 = 0;
    /**
     * The default of 1 is the value setSlipStation selects when it is given 0.
     */
    protected int                     m_iCurrentSlipIndex                 = 1;
    protected int                     m_iSupportFunction                  = 0;
    protected long                    m_lDirectIOOutputTime               = 0;
    protected boolean                 m_bCreateResponseCommand            = false;
    protected int                     m_iXmlOutputCompleteType            = 2;
    protected long                    m_lXmlTransmitTimeout               = 30000;
    protected int                     m_iXmlOutputBufferSize              = 62;
    protected boolean                 m_bOfflineCommandExecute            = false;

	/**
	 * Deletes NV images. The array must hold exactly one index, and -1 deletes all of them.
	 * Without NV control it always fails as not supported, even for a valid index.
	 */
	protected void deleteNVImage(int[] pintNVIndexes) throws JposException {
        if (pintNVIndexes == null)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        if (m_objNVControl != null)
        {
            byte[]  lobjDeleteCommand = new byte[0];  //削除コマンド
            int     lintDeleteKeyCode = 0;            //削除するキーコード
            int     lintCount            = 0;
            int[]   lintStation          = {0, 1};
            int     lintStationIndex     = 0;
            
            if (pintNVIndexes.length != 1)
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            }
            try
            {
                // The state of every station that has a bitmap handler is checked before anything
                // is deleted, so a state error leaves the NV images and key codes unchanged.
                for (int i = 0; i < lintStation.length; i++)
                {
                    if (m_aobjSetBitmap[lintStation[i]] != null)
                    {
                        if (lintStation[i] == 1)
                        {
                            // Only station 1 switches form control mode before its check.
                            m_objConfirmState.setFormControlMode(6);
                        }
                        if(!m_bOfflineCommandExecute)
                        {
                            m_objConfirmState.confirmCondition(lintStation[i]);
                        }
                        else
                        {
                            // In offline command mode the check is made with -1 instead of the
                            // station index.
                            m_objConfirmState.confirmCondition(-1);
                        }
                    }
                }
            }
            catch (IllegalParameterException e)
            {
                throw new JposException(-1, 0, e.getMessage(), e);
            }
            catch (PrinterStateException e)
            {
                throw m_objUPOSExceptionCreator.createJposException(e, false);
            }
            // The key code is dropped from NV control before any printer command is sent, and a
            // later send failure does not restore it.
            m_objNVControl.deleteKeyCode(pintNVIndexes[0]);
            // -1 deletes all NV images
            if (pintNVIndexes[0] == -1)
            {
                try
                {
                    // Delete-all sends one device command and counts it once, then clears every
                    // bitmap slot that still holds a key code on both stations.
                    lobjDeleteCommand = m_objNVControl.getDeleteNVImageCommand(-1);
                    sendOutputCommand(lobjDeleteCommand, true, true);
                    countData(2007, 1);
                    for (int i = 0; i < lintStation.length; i++)
                    {
                        if (m_aobjSetBitmap[lintStation[i]] != null)
                        {
                            // Bitmap slots run from 1 to 20, and a key code of -1 marks an unused
                            // slot.
                            for (int j = 1; j <= 20; j++)
                            {
                                if (m_aobjSetBitmap[lintStation[i]].getKeyCode(j) != -1)
                                {
                                    deleteBitmap(lintStation[i], j, false);
                                }
                            }
                        }
                    }
                }
                catch (JposException e)
                {
                    throw e;
                }
                catch (IllegalParameterException e)
                {
                    throw new JposException(-1, 0, e.getMessage(), e);
                }
            }
            else
            {
                try
                {
                    for (int i = 0; i < lintStation.length; i++)
                    {
                        if (m_aobjSetBitmap[i] != null)
                        {
                            for (int j = 1; j <= 20; j++)
                        	{
                        		if (m_aobjSetBitmap[i].getKeyCode(j) != -1)
                        		{
                        			if (m_aobjSetBitmap[i].getKeyCode(j) == pintNVIndexes[0])
                        			{
                        				lintStationIndex = i;
                        				lintDeleteKeyCode = j;
                        				lintCount++;
                        				break;
                        			}
                        		}
                        	}
                            if (lobjDeleteCommand.length != 0)
                        	{
                        		break;
                        	}
                        }
                    }
                    if ((lobjDeleteCommand.length != 0) && (lintCount > 0))
                    {
                        sendOutputCommand(lobjDeleteCommand, true, true);
                        countData(2007, 1);
                        deleteBitmap(lintStation[lintStationIndex], lintDeleteKeyCode, false);
                    }
                }
                catch (JposException e)
                {
                    throw e;
                }
                catch (IllegalParameterException e)
                {
                    throw new JposException(-1, 0, e.getMessage(), e);
                }
            }
        }
        else
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }
	}
    
    /**
     * Parses the counter mode string into exactly five non-negative integers separated by ';'.
     * Ranges: fields 0, 1 and 4 are 0..65535, and fields 2 and 3 are 0..255. For example, "10;
     * 20;1;2;300" gives {10, 20, 1, 2, 300}. A null or empty string, a wrong field count or any
     * bad field is reported as an illegal 3rd parameter.
     */
    protected int[] parseCountMode(String pstrCountMode) throws JposException
    {
        int[] lintCountMode;
        
        if ((pstrCountMode != null) && !pstrCountMode.equals(""))
        {
            // StringTokenizer skips empty tokens, so "1;;2;3;4;5" counts as five fields. Spaces
            // around a field are trimmed before parsing.
            StringTokenizer lobjTokenizer = new StringTokenizer(pstrCountMode, ";");
            
            lintCountMode = new int[lobjTokenizer.countTokens()];
            if (lintCountMode.length != 5)
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
            }
            for (int i = 0; lobjTokenizer.hasMoreTokens(); i++)
            {
                try
                {
                    lintCountMode[i] = Integer.parseInt(lobjTokenizer.nextToken().trim());
                }
                catch (NumberFormatException e)
                {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
                }
                if (lintCountMode[i] < 0)
                {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
                }
            }
            if (lintCountMode[0] > 65535)
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
            }
            if (lintCountMode[1] > 65535)
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
            }
            if (lintCountMode[2] > 255)
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
            }
            if (lintCountMode[3] > 255)
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
            }
            if (lintCountMode[4] > 65535)
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
            }
        }
        else
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
        }
        return lintCountMode;
    }

	/**
	 * Sends the clear-error command for the current station. A station of -1 or a station without
	 * a command setter returns without doing anything or raising an error.
	 */
	protected void recoverError() throws JposException {
        int         lintStationIndex = m_objPrinterSetting.getStation();  //ステーション
        byte[]      lobjCommand      = new byte[0];          //クリアエラーコマンド

        if (lintStationIndex != -1)
        {
            if (m_aobjCommandSetter[lintStationIndex] != null)
            {
                // While EJ asynchronous output is running the command is refused as busy rather
                // than queued behind it.
                if (!m_objConfirmState.getEJAsyncOutputStatus())
                {
                    lobjCommand = m_aobjCommandSetter[lintStationIndex].getCommandClearError();
                    if (lobjCommand.length != 0)
                    {
                        sendOutputCommand(lobjCommand, 1, false, true);
                        m_objDeviceSetting.updateProperties(null);
                        // Failure to reset the slip selection is ignored. By then the command has
                        // been sent and the properties have been refreshed.
                        try
                        {
                            m_objConfirmState.setSlipSelect(-1);
                        }
                        catch (Exception e)
                        {
                            
                        }
                                
                    }
                    else
                    {
                        throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
                    }
                }
                else
                {
                    throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
                }
            }
        }
	}
       
	/**
	 * Selects which slip is used. The input must be a single value, 0 or 1, and the device must
	 * report slip function bit 2. The change is refused during page mode, when the slip print side
	 * is not 0, or when a rotate or transaction print on station 1 was started with a different
	 * slip.
	 */
	protected void setSlipStation(int[] pintStation) throws JposException {
        int     lintSlip          = 1;

        if (pintStation == null)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        if ((m_objPrinterInit.getSlipFunction() & 2) != 2)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }
        if (pintStation.length != 1)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        if ((pintStation[0] != 0) && (pintStation[0] != 1))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        if ((m_aobjPageMode[1] != null) && (m_aobjPageMode[1].isPageMode()))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under pagemode printing.");
        }
        if(((PrinterCommonProperties)m_objProperties).getSlpPrintSide() != 0)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
        }
        // An input of 0 maps to slip selection 1, and an input of 1 maps to 3.
        if (pintStation[0] == 1)
        {
            lintSlip = 3;
        }
        if ((m_aobjRotatePrint[1] != null)  && (m_aobjRotatePrint[1].getStartSetting().getSlipSelection() != lintSlip))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
        }
        if ((m_aobjTransactionPrint[1] != null) && (m_aobjTransactionPrint[1].getStartSetting().getSlipSelection() != lintSlip))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
        }
        // The field is set before the updates below, and any exception from them is swallowed.
        // After such a failure the field, the confirm state and the settings can disagree.
        m_iCurrentSlipIndex = lintSlip;
        try
        {
            m_objConfirmState.selectSlipInstance(m_iCurrentSlipIndex);
            m_objPrinterSetting.setSlipSelection(m_iCurrentSlipIndex);
            ((PrinterCommonProperties)m_objProperties).setSlipSelection(m_iCurrentSlipIndex);
        }
        catch (Exception e)
        {
        }
	}

	/**
	 * Accepts one value of 0, 1 or 2. It is stored only when the current station supports barcode
	 * type 110.
	 */
	protected void setCode128Type(int[] pintCode128Type) throws JposException {
        if ((pintCode128Type == null) || (pintCode128Type.length != 1))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        if ((pintCode128Type[0] != 0) && (pintCode128Type[0] != 1) && (pintCode128Type[0] != 2))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        try
        {
            checkBarCodeType(m_objPrinterSetting.getStation(), 110);
        }
        catch (JposException e)
        {
            // Any rejection from the barcode check is reported as not supported, with the original
            // exception kept as the cause.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.", e);
        }
        m_iCode128Type = pintCode128Type[0];
	}

	/**
	 * Accepts one value of 0, 1 or 2. No device capability is checked, unlike setCode128Type.
	 */
	protected void setBinaryConversionType(int[] pintBinaryConv) throws JposException
	{
        if ((pintBinaryConv == null) || (pintBinaryConv.length != 1))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        if ((pintBinaryConv[0] != 0) && (pintBinaryConv[0] != 1) && (pintBinaryConv[0] != 2))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        m_iBinaryConversion = pintBinaryConv[0];
	}

	/**
	 * Label counter commands. These need bit 0x100 of the device's other-function flags. The label
	 * parameter array must be non-null for every command type, including the ones that don't read
	 * it.
	 */
	protected void executeLabelCommand(int   pintCmdType, int[] pintLabelParam, Object  pobjParam) throws JposException {
        byte[] lobjCommand = new byte[0];     //　ｺｰﾄﾞ格納用
        
        if (pintLabelParam == null)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        if ((m_objPrinterInit.getOtherFunction() & 0x100) != 0x100)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }
        // Command types other than 400 to 403 return without error and send nothing. Every command
        // is built by the station 0 command setter and sent for station 0.
        switch (pintCmdType)
        {
                        case 400:
                        {
                                if ((pintLabelParam == null) || (pintLabelParam.length != 1))
                        {
                                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
                        }
                        // For type 400 the 2nd parameter must be one value of 0, 1 or 2, and the
                        // 3rd parameter must be a decimal string in 0..5.
                        if ((pintLabelParam[0] != 2) && (pintLabelParam[0] != 1) && (pintLabelParam[0] != 0))
                        {
                                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
                        }
                        if ((pobjParam == null) || !(pobjParam instanceof String))
                        {
                            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
                        }
                        int lintCounterMode = 0;   //入力情報

                        try
                        {
                            lintCounterMode = Integer.parseInt((String)pobjParam);
                        }
                        catch(NumberFormatException e)
                        {
                            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
                        }
                        if ((lintCounterMode > 5) || (lintCounterMode < 0))
                        {
                            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
                        }
                        lobjCommand = m_aobjCommandSetter[0].getCommandCounterFormat(lintCounterMode, pintLabelParam[0]);
                        if (lobjCommand.length != 0)
                        {
                                // An empty command from the setter means the device can't build
                                // it, so the request is reported as not supported.
                                sendOutputCommand(0, lobjCommand, true, true);
                        }
                        else
                        {
                                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
                        }
                        break;
                }
            case 401:
            {
                if ((pobjParam == null) || !(pobjParam instanceof String))
                {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
                }
                // For type 401 the 3rd parameter uses the five-field format checked by
                // parseCountMode. The label parameter array is not read.
                int[] lintCounterMode = parseCountMode((String)pobjParam);  //入力情報

                lobjCommand = m_aobjCommandSetter[0].getCommandCounterMode(lintCounterMode[0], lintCounterMode[1], lintCounterMode[2], lintCounterMode[3], lintCounterMode[4]);
                if (lobjCommand.length != 0)
                {
                    sendOutputCommand(0, lobjCommand, true, true);
                }
                else
                {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
                }
                break;
            }
                case 402:
                {
                        lobjCommand = m_aobjCommandSetter[0].getCommandCounterPrint();
                        if (lobjCommand.length != 0)
                        {
                                sendOutputCommand(0, lobjCommand, true, true);
                        }
                        else
                        {
                                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
                        }
                        break;
                }
                case 403:
                {
                        if ((pintLabelParam == null) || (pintLabelParam.length != 1))
                        {
                                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
                        }
                        // For type 403 the counter value must fit in 0..65535.
                        if ((pintLabelParam[0] > 65535) || (pintLabelParam[0] < 0))
                        {
                            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
                        }
                        lobjCommand = m_aobjCommandSetter[0].getCommandCounterValue(pintLabelParam[0]);
                        if (lobjCommand.length != 0)
                        {
                                sendOutputCommand(0, lobjCommand, true, true);
                        }
                        else
                        {
                                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
                        }
                        break;
                }
        }
	}

    protected void getSupportFunction(int[] pintResult) throws JposException
    {
        if ((pintResult == null) || (pintResult.length != 1))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        pintResult[0] = m_iSupportFunction;
    }
    
    /**
     * Only available in offline command mode. It reports 0 when none of the conditions below
     * matches.
     */
    protected void getOfflineCondition(int[] pintResult) throws JposException
    {
        if ((pintResult == null) || (pintResult.length != 1))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        if(m_bOfflineCommandExecute)
        {
            PrinterStatePropStruct lobjPropStruct    = m_objConfirmState.getPrinterPropStruct();        //状態情報
            boolean                lbooRecOffline    = false;
            boolean                lbooSlpOffline    = false;
            boolean                lbooOfflineExec   = false;
            int                    lintOfflineCond   = 0;
            int                    lintState         = 0;
            boolean                lbooNotFound      = false;

            // The checks run in priority order and the first match wins. Power 2002, error 5001
            // and error 5004 give 5, and error 5002 or 5003 gives 4. Next, the receipt offline
            // flag alone gives 1 and the slip offline flag alone gives 2. Both flags without
            // offline execute give 3. Finally, power 2003 or 2004 gives 5.
            if (!lbooNotFound && lobjPropStruct.getPowerState() == 2002)
			{
				lintOfflineCond	= 5;
				lbooNotFound	= true;
			}
			if (!lbooNotFound && lobjPropStruct.getErrorState() == 5001)
			{
				lintOfflineCond	= 5;
				lbooNotFound	= true;
			}
			if (!lbooNotFound && lobjPropStruct.getErrorState() == 5004)
			{
				lintOfflineCond	= 5;
				lbooNotFound	= true;
			}
			if (!lbooNotFound && ((lobjPropStruct.getErrorState() == 5002) || (lobjPropStruct.getErrorState() == 5003)))
			{
				lintOfflineCond	= 4;
				lbooNotFound = true;
			}
			if (!lbooNotFound)
			{
				lbooRecOffline = lobjPropStruct.getRecOffline();
				lbooSlpOffline = lobjPropStruct.getSlpOffline();
				lbooOfflineExec = lobjPropStruct.getOfflineExecute();
			}
			if (!lbooNotFound && lbooRecOffline && !lbooSlpOffline)
			{
				lintOfflineCond = 1;
				lbooNotFound = true;
			}
			if (!lbooNotFound && lbooSlpOffline && !lbooRecOffline)
			{
				lintOfflineCond = 2;
				lbooNotFound = true;
			}
			// When both stations are offline and offline execute is set, this branch is skipped.
			// The result is then 5 or 0, depending on the power state checked next.
			if (!lbooNotFound && lbooSlpOffline && lbooRecOffline && !lbooOfflineExec)
			{
				lintOfflineCond = 3;
				lbooNotFound = true;
			}
			if(!lbooNotFound)
			{
				lintState	= lobjPropStruct.getPowerState();
				if(lintState == 2004 || lintState == 2003)
				{
					lintOfflineCond	= 5;
					lbooNotFound	= true;
				}
			}
            pintResult[0] = lintOfflineCond;
        }
        else
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }
    }

	/**
	 * The overloads fill in defaults: the configured XML completion type, a port timeout of -1 and
	 * no recovery flag.
	 */
	protected void sendOutputCommand(byte[] pobjCommand, boolean pbooAsyncFlag, boolean pbooAddFlag) throws JposException
	{
		sendOutputCommand(pobjCommand, m_iXmlOutputCompleteType, pbooAsyncFlag, pbooAddFlag, -1);
	}

	protected void sendOutputCommand(byte[] pobjCommand, boolean pbooAsyncFlag, boolean pbooAddFlag, int pintOutputTimeout) throws JposException
	{
		sendOutputCommand(pobjCommand, m_iXmlOutputCompleteType,pbooAsyncFlag, pbooAddFlag, pintOutputTimeout);
	}

	protected void sendOutputCommand(byte[] pobjCommand, int pintCompleteType, boolean pbooAsyncFlag, boolean pbooAddFlag) throws JposException
	{
		sendOutputCommand(pobjCommand, pintCompleteType, pbooAsyncFlag, pbooAddFlag, -1);
	}

	protected void sendOutputCommand(byte[] pobjCommand, int pintCompleteType, boolean pbooAsyncFlag, boolean pbooAddFlag, int pintOutputTimeout) throws JposException
	{
		sendOutputCommand(pobjCommand, pintCompleteType, pbooAsyncFlag, pbooAddFlag, pintOutputTimeout, false);
	}

	protected void sendOutputCommand(byte[] pobjCommand, int pintCompleteType, boolean pbooAsyncFlag, boolean pbooAddFlag, int pintOutputTimeout, boolean pbooRecovery) throws JposException
	{
        OutputDataStruct lobjOutStruct = new OutputDataStruct();  //出力情報

        lobjOutStruct.setDataInformation(pobjCommand, null, null, pbooAddFlag, pbooRecovery);
        lobjOutStruct.setPortTimeout(pintOutputTimeout);
		sendOutputData(lobjOutStruct, pintCompleteType, false, pbooAsyncFlag, false);
	}

    protected void sendOutputCommand(int pintStationIndex, byte[] pobjCommand, boolean pbooAsyncFlag, boolean pbooAddFlag) throws JposException
	{
		sendOutputCommand(pintStationIndex, pobjCommand, m_iXmlOutputCompleteType, pbooAsyncFlag, pbooAddFlag);
	}

	protected void sendOutputCommand(int pintStationIndex, byte[] pobjCommand, int pintCompleteType, boolean pbooAsyncFlag, boolean pbooAddFlag) throws JposException
	{
		BasePrinterSetting     lobjPrinterSetting = null;                       //サブクラス用情報
		OutputDataStruct       lobjOutStruct = new OutputDataStruct();      //出力情報

		lobjPrinterSetting = m_objPrinterSetting.getPrinterSetting(pintStationIndex);   //サブクラス取得
		// The output carries both the station's live setting and a clone of it, taken when the
		// command is built.
		lobjOutStruct.setDataInformation(pobjCommand, lobjPrinterSetting, (BasePrinterSetting)lobjPrinterSetting.clone(), pbooAddFlag);
		sendOutputData(lobjOutStruct, pintCompleteType, false, pbooAsyncFlag, false);
	}

	protected void sendOutputData(OutputDataStruct pobjOutputData, boolean pbooAsyncFlag, boolean pbooTransmitFlag, boolean pbooDirectFlag) throws JposException
	{
		sendOutputData(pobjOutputData, m_iXmlOutputCompleteType, pbooAsyncFlag, pbooTransmitFlag, pbooDirectFlag);
	}

	/**
	 * Sends data to the printer directly or puts it on the asynchronous queue. Only asynchronous
	 * data that is not direct goes to the queue.
	 */
	protected void sendOutputData(OutputDataStruct pobjOutputData, int pintCompleteType, boolean pbooAsyncFlag, boolean pbooTransmitFlag, boolean pbooDirectFlag) throws JposException
	{
		int       lintTransmitFlag  = 1;             //送信ﾌﾗｸﾞ
		int       lintCommandID    = 0;             //コマンドID

		// The initialization check runs only when the UPOS version property is the string "false".
		if (CommonProperties.getUposVersion().equals("false"))
		{
			checkInitialized();
		}
		int[] lintOutStation	= pobjOutputData.getStationIndex();
		// Before output to station index 1, a slip insertion still in state 1124 is ended.
		if (lintOutStation[0] == 1)
		{
			int lintSlpState = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

			if(lintSlpState == 1124)
			{
				endInsertion();
			}
		}

		// Synchronous output that is not direct is refused as busy while the queue still holds
		// data, so it cannot overtake data that is already queued.
		if(!pbooAsyncFlag && !pbooDirectFlag && !m_objDataQueue.isEmpty())
		{
			throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
		}
		if (!pbooTransmitFlag)
		{
			lintTransmitFlag = 0;
		}
		// The DirectIO output time is captured once for the next output after a response command
		// is requested, and the flag is then cleared.
		if (m_bCreateResponseCommand)
		{
			m_lDirectIOOutputTime = System.currentTimeMillis();
			m_bCreateResponseCommand = false;
		}
		// The output ID advances only for queued data. Direct and synchronous output reuses the
		// current ID without incrementing it.
		lintCommandID = m_objProperties.getOutputID();
		if (pbooAsyncFlag && !pbooDirectFlag)
		{
			// Locks are taken in the order queue, then properties. Other code that takes both must
			// use the same order to avoid deadlock.
			synchronized (m_objDataQueue)
			{
				synchronized (m_objProperties)
				{
					// Only an idle device is moved to busy. Other states are left as they are.
					if(m_objProperties.getState() == JposConst.JPOS_S_IDLE)
					{
						m_objProperties.setState(JposConst.JPOS_S_BUSY);
					}
				}
				if (m_objConfirmState != null)
				{
					m_objConfirmState.setAsyncOutput(true);
				}
				lintCommandID++;
				m_objProperties.setOutputID(lintCommandID);
				pobjOutputData.setTransmitInformation(lintCommandID, lintTransmitFlag, pintCompleteType, m_lXmlTransmitTimeout, m_iXmlOutputBufferSize);
				m_objDataQueue.setData(pobjOutputData);
			}
		}
		else
		{
			pobjOutputData.setTransmitInformation(lintCommandID, lintTransmitFlag, pintCompleteType, m_lXmlTransmitTimeout, m_iXmlOutputBufferSize);
			m_objOutputToPrinter.outputToPrinter(pobjOutputData);
		}
	}

	protected void setPrintedData(StatisticsPrintStruct pobjPrintedData)
	{
		if ((m_objStatistics != null) && (pobjPrintedData != null))
		{
			m_objStatistics.setPrintData(pobjPrintedData);
		}
	}
	
	/**
	 * Events are dropped when they are null or while the device is disabled.
	 */
	public void updateState(StateEvent pobjEvent) {
        if (pobjEvent != null && m_objProperties.getDeviceEnabled())
        {
            int lintID = pobjEvent.getEventType();
            int  lintStateValue  =  pobjEvent.getState();
            
            switch (lintID)
            {
            case 1:
                updateStatusUpdate(lintStateValue);
                break;
            case 2:
                updateSpecifics(lintStateValue);
                break;
            case 3:
                // Case 3 falls through to default, which only breaks.
                setErrorCount(lintStateValue);
            default:
                break;
            }
        }
	}

	protected void updateStatusUpdate(int pintStatus)
	{
		// State properties are refreshed before deciding whether to raise an event, so they are
		// updated even when the event is suppressed.
		updateStateProperties();
		// power state changes are only reported when power notification is enabled
		if ((((pintStatus == 2001)
					  || (pintStatus == 2003)
			|| (pintStatus == 2002) || (pintStatus == 2004))
				   && (m_objProperties.getPowerNotify() != JposConst.JPOS_PN_ENABLED)));
		else
		{
			// Codes 2001 to 2004 are queued only when power notification is enabled. All other
			// codes are always queued.
			queueEvent(3, new StatusUpdateEvent(getEventSource(), pintStatus));
		}
	}
}
