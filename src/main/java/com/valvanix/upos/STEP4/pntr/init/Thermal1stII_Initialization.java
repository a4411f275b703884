package com.valvanix.upos.STEP4.pntr.init;

import com.valvanix.upos.pntr.init.Verifiability;

import java.util.Random;

import jpos.JposException;

/**
 * This class is for initializing the printer. <br><br>
 *
 */
public class Thermal1stII_Initialization extends Thermal1st_Initialization{

    /*
     * Result of the verification command.
     * true : OK  false : failed */
    boolean m_bFlag = true;


    /**
     * Analyzes the firmware version by an ID. <br><br>
     *
     */
    protected void analyzeFirmwareVersionByID(){
    }


    /**
     * Checks the condition of a printer and initializes it. <br><br>
     * @exception JposException  <br>
     * If the initialization fails.<br>
     */
    protected void initializePOSPrinter() throws JposException{
        super.initializePOSPrinter();

        // Reset on every initialization so a failed check from an earlier open isn't reported
        // again.
        m_bFlag = true;

        // getClass().toString() gives "class " plus the full name, so this runs only when the
        // runtime class name contains T88III_Initialization.
        if (this.getClass().toString().indexOf("T88III_Initialization") != -1 ){

            if (m_strDeviceName != null &&
                    m_strDeviceName.equals("TM-T88IV")){
                // If it is the T88IV

                int iRandomNumber =
                        new Random(System.currentTimeMillis()).nextInt() & 0x7f7f;

                // The mask keeps 0 to 0x7f7f, and only values divisible by 10 run the check. For
                // example, 0x1234 (4660) runs it.
                if (iRandomNumber % 10 == 0){

                    Verifiability vfCheck = new Verifiability();

                    // Low byte only, 0 to 0x7f, so the >> 8 argument is 0.
                    iRandomNumber &= 0xff;

                    byte[] byCommand
                    = vfCheck.getVerifiabilityCommand(49, iRandomNumber, iRandomNumber >> 8);

                    // Get the response synchronization.
                    synchronized(m_lockResponse){
                        try{
                            setWaitResponceMode(10);

                            // Sending the command to the printer.
                            outputData(byCommand, true);

                            // Waiting for a response.
                            waitResponse(10, (long)m_lTimeout);
                        }
                        catch (JposException e){
                            resetWaitResponceMode();
                            throw e;
                        }


                        // Checking the contents of a response.
                        if (m_abyResponseData == null || m_abyResponseData.length < 20){
                            // Verification failed.
                            m_bFlag = false;
                            // A failure is recorded, not thrown. Callers read it through
                            // getDeviceSetting(-1).
                            return;
                        }

                        if (vfCheck.checkPattern(1,
                                                 iRandomNumber,
                                                 new String(m_abyResponseData, 3, 16)) == false){

                            // Verification failed.
                            m_bFlag = false;
                            return;
                        }
                    }
                }
            }
        }
    }


    //------------------------------
    // The function for getting the information on a device.
    // 
    // param :
    //   iProp : Getting the device variable.
    //
    //------------------------------
    public Object getDeviceSetting(int iProp){

        // Keys -1 and -2 are answered here only for the same class-name match as
        // initializePOSPrinter. Other keys and classes go to the parent.
        if (this.getClass().toString().indexOf("T88III_Initialization") != -1 ){
            if (iProp == -1){
                return new Boolean(m_bFlag);
            }
            if (iProp == -2){
                return (Object)m_strDeviceName;
            }
        }

        return super.getDeviceSetting(iProp);
    }
}
