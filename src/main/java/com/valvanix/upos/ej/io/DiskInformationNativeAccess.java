package com.valvanix.upos.ej.io;

import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

/** 
 *  Provides disk and medium information through native calls.
 */

public class DiskInformationNativeAccess  extends Object {

	/**
 	*	Medium ID
 	*/
	
	
	private String m_strMediumID;
	
	
	/**
	 * コンストラクタ 
     */
    public DiskInformationNativeAccess()
    {
    	m_strMediumID="";    	
    	// Every native method below needs this library; if it cannot be found, the constructor
    	// throws UnsatisfiedLinkError.
    	System.loadLibrary("jp_co_epson_upos_ej_io_DiskInformationNativeAccess");
    }
        
    /**
	 * Sets a Medium ID.       				
     */
    public boolean Initialize(String arMediumID)
    {
    	// Kept for getDriveLetter, which on non-Windows systems derives its result from this path
    	// rather than from native code.
    	m_strMediumID=arMediumID;
    	return nativeInitialize(getDriveName(arMediumID));
    }
    
    /**
	 * Returns the Medium size
	 */
    public long getMediumSize()
    {
    	long lReturnValue=-1;
    	
    	// Windows is detected by a case-insensitive "windows" in os.name; other systems use the
    	// int[3] overload.
    	if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1)
    		lReturnValue=nativeGetMediumSize();
    	else
    	{
    		int [] arValue=new int[3];

        	nativeGetMediumSize(arValue);
        	
        	// Cast before multiplying to avoid int overflow. Example: 4096 times 1000000 is
        	// 4096000000, which is above Integer.MAX_VALUE. Element 0 is not used.
        	lReturnValue=((long)arValue[1]*arValue[2]);
    	}
    	return lReturnValue;
    	
    }
    
   /**
	 * Returns the Medium size free space
	 */
    public long getMediumFreeSpace()
    {
    	long lReturnValue=-1;
    	if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1)
    		lReturnValue=nativeGetMediumFreeSpace();
    	else
    	{
    		int [] arValue=new int[3];
        	
        	nativeGetMediumFreeSpace(arValue);
        	
        	lReturnValue=((long)arValue[1]*arValue[2]);
    	}
    	
    	return lReturnValue;
    }
    
    /**
	 * Returns the Free disk space of the specified Disk(Windows)/Path(Linux).
	 * @param arDiskName String representing the Disk/Path contains
	 * Windows:Drive Letter (Ex: "C:", or Drive Alphabet)
	 * Linux:Partition path
	 */
    public long getDiskFreeSpace(String arDiskName)
    {
    	long lReturnValue=-1;
    	if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1)
    		lReturnValue=nativeGetDiskFreeSpace(getDriveName(arDiskName));
    	else
    	{
    		int [] arValue=new int[3];
        	    		        	
    		nativeGetDiskFreeSpace(getDriveName(arDiskName),arValue);

        	lReturnValue=((long)arValue[1]*arValue[2]);
    	}
    	
    	return lReturnValue;
    }
    
    /**
	 * Returns the Volume Label of the Disk/Path characterized by the Medium ID.
	 */
    public String getVolumeLabel()
    {    	
    	byte[] biVolumeName=new byte[512];
    	int lSize=0;
    	String lReturnValue="";
    	
    	// Returns the number of bytes filled, at most 512; zero or less gives an empty string.
    	// Bytes are decoded with the platform default charset.
    	lSize=nativeGetVolumeLabel(biVolumeName);
    	
    	if(lSize>0)    		
    		lReturnValue=new String(biVolumeName,0,lSize);
    	
    	return lReturnValue;
    }
    
    /**
	 * Returns the Drive Letter for the Disk characterized by the Media ID.
	 * @return drive letter or the drive path
	 */
    public String getDriveLetter()
    {    	
    	byte[] biDriveLetter=new byte[512];
    	String lReturnValue="";
    	
    	if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1)
    	{
    	
    		int lSize;
    		lSize=nativeGetDriveLetter(biDriveLetter);    	    	    	
    		
    		if(lSize>0)    		
    			lReturnValue=new String(biDriveLetter,0,lSize);    	     		      		
    	}
    	else
    	{    		
    		// parent directory of the medium path, ignoring a trailing '/'
    		int iLastIndex;
    		// An empty medium ID throws here. Example: "/mnt/ej/" and "/mnt/ej" both give "/mnt/",
    		// keeping the trailing slash.
    		if(m_strMediumID.charAt(m_strMediumID.length()-1)!='/')
    			iLastIndex=m_strMediumID.lastIndexOf('/');
    		else
    			iLastIndex=m_strMediumID.lastIndexOf('/',m_strMediumID.length()-2);
    		       			
    		lReturnValue=m_strMediumID.substring(0,iLastIndex+1);
    	}
    	
    	return lReturnValue;
    }
    
    /*
     * Returns a null-terminated drive name for JNI.
     */
    private byte[] getDriveName(String arDiskName)
    {
    	ByteArray objDiskName=null;
		if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1)
		{			
    		// Keeps text through the first colon. Example: "C:\data" gives "C:"; with no colon the
    		// whole string is used.
    		int lLOC=arDiskName.indexOf(':');
    		if(lLOC!=-1)
    		{
    			objDiskName=new ByteArray(arDiskName.substring(0, lLOC+1));
    		}
    		else
    			objDiskName=new ByteArray(arDiskName);    			    		  		
		}
    	else
    	{    		
    		int iLastIndex;
    		if(arDiskName.charAt(arDiskName.length()-1)!='/')
    			iLastIndex=arDiskName.lastIndexOf('/');
    		else
    			iLastIndex=arDiskName.lastIndexOf('/',arDiskName.length()-2);
    		
    		// Drops the last slash and what follows. Example: "/mnt/ej/" gives "/mnt". A path with
    		// no '/' makes substring throw StringIndexOutOfBoundsException.
    		objDiskName=new ByteArray(arDiskName.substring(0,iLastIndex));    		
    	}
		objDiskName.append(0);  
		return objDiskName.getBytes();
    }
    
    /**
	 * Initialize a Session.
	 * @param arMediumID Medium ID
	 * @return true or false
	 */
	native public boolean nativeInitialize(byte [] arMediumID);

	/**
	 * Finalize a Session.
	 */
	native public void nativeFinalize();

	/**
	 * Get a medium free space
	 * @return Medium free space
	 */
	native public long nativeGetMediumFreeSpace();

	/**
	 * Get a medium size
	 * @return Medium size
	 */
	native public long nativeGetMediumSize();

	/**
	 * Get a Drive Letter
	 * @return Drive Letter
	 */
	native public int nativeGetDriveLetter(byte[] arDriveLetter);

	/**
	 * Get a VolumeLabel
	 * @return Volume Label
	 */
	native public int nativeGetVolumeLabel(byte[] arVolumeLabel);

	/**
	 * Get a free space for a diskname
	 * @return Free space
	 */
	native public long nativeGetDiskFreeSpace(byte[] arDiskName);
	
	/**
	 * Non-Windows variant: fills arValue, and getDiskFreeSpace multiplies elements 1 and 2; the
	 * returned long is ignored.
	 */
	native public long nativeGetDiskFreeSpace(byte[] arDiskName,int [] arValue);
	
	native public long nativeGetMediumFreeSpace(int [] arValue);

	/**
	 * Get a medium size
	 * @return Medium size
	 */
	native public long nativeGetMediumSize(int [] arValue);

		
}
