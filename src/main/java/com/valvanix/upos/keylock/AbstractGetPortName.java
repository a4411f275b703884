package com.valvanix.upos.keylock;

/**
 * This class is the abstract class to get port name.<br>
 * The port number is obtained through the native JposEPOSINFO library.<br>
 * Corresponding to an environment by using the information called from here, it is necessary to create the individual class.<br>
 */
public abstract class AbstractGetPortName implements BaseGetPortName {
    // Load JposEPOSINFO library
    static {
        // Runs once when the class is first initialized; if the native library cannot be found,
        // the class fails to load.
        System.loadLibrary("JposEPOSINFO");
    } 

    /**
     * Call Native method.<br> 
     * @param iPortType		Port type
     * @param iPortNo		Port number
     * @return	Port number
     */ 
    protected native int getComNumber(int iPortType, int iPortNo);
    
    /**
     * Get the port name.<br> 
     * @return	port name, or an empty string if no port number is found
     */
    public String getComPortName(){
    	int PORT_TYPE_SERIAL = 1;
    	String strReturn = "";
    	int iResult = getComNumber(PORT_TYPE_SERIAL, 1);
		// The native call returns -1 when no port is found; any other result, for example 3,
		// becomes "COM3".
		if ( iResult != -1 ){
			strReturn = "COM" + iResult;
		}
    	return strReturn;
    }
}
