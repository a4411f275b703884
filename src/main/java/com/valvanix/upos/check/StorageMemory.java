/*
 * Keeps scanned check images as numbered files in one directory under a byte budget, and maps each
 * image's file ID and image tag data to its index. store picks the lowest free index or the index
 * after the saved count, writes a length-prefixed record through saveFile, and registers both
 * keys. retrieve and deleteAt read the record back through loadFile, and deleteAt returns the
 * index to a sorted free list. The saved count, free list and used-byte total are shared state,
 * and each change feeds them into updateProperties, which derives the memory status and the
 * remaining-image estimate; initializeInstance must run first because it creates these structures
 * and rebuilds the counts from the files on disk.
 */
package com.valvanix.upos.check;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Vector;

import jpos.CheckScannerConst;
import jpos.JposConst;
import jpos.JposException;

/**
 * Acts as its own FileFilter, so the directory listings in deleteAll and initializeFreeIndex see
 * only regular files ending in .csd.
 */
public class StorageMemory implements FileFilter
{
	/**
	 * Maps image tag data to a file index; null until initializeInstance runs.
	 */
	protected FileIndexInfo m_objImageTagInfo;
	/**
	 * Maps file ID to a file index, so each stored image is reachable by either key; both maps
	 * gain an entry on store and lose it on deleteAt.
	 */
	protected FileIndexInfo m_objFileIDInfo;
	/**
	 * Ascending Integer indices that have no file; store takes element 0, so the lowest gap is
	 * reused first.
	 */
	protected Vector m_vFreeIndex;
	
	
	/**
	 * Byte budget for all record files; saveFile compares it with m_iUseMemory before every write.
	 */
	protected int m_iMemoryCapacity;
	/**
	 * Number of records stored; when the free list is empty, this plus 1 is the next index store
	 * hands out.
	 */
	protected int m_iSaveCount;
	/**
	 * 1 empty, 2 ok, 3 full, as set by updateProperties and saveFile.
	 */
	protected int m_iImageMemoryStatus;
	/**
	 * Free bytes divided by m_iLastSaveLen, floored at zero by updateProperties.
	 */
	protected int m_iRemainingImagesEstimate;
	/**
	 * Sum of record file sizes in bytes, headers included.
	 */
	protected int m_iUseMemory;
	/**
	 * Size of the last record saveFile tried to write, used as the per-image size for the
	 * estimate; it starts at 10240 so an estimate exists before any save.
	 */
	protected int m_iLastSaveLen;
	
	protected String m_strStorageDir;
	
	
	/**
	 * Leaves the maps and the free list null; initializeInstance must be called before any method
	 * that uses them.
	 */
	public StorageMemory()
	{
		m_strStorageDir = "CSStore";
		m_iMemoryCapacity = 0;
		m_iSaveCount = 0;
		m_iImageMemoryStatus = 0;
		m_iRemainingImagesEstimate = 0;
		m_iUseMemory = 0;
		m_iLastSaveLen = 10*1024;
		m_objImageTagInfo = null;
		m_objFileIDInfo = null;
		m_vFreeIndex = null;
	}
	
	
	//---------------------------------------------------------------------
	
	public void initializeInstance(String strSrorageDir, int iCapacity) throws JposException
	{
		// Creates the storage directory when missing; a failed mkdirs or any exception, including
		// a security refusal, becomes JPOS_E_FAILURE before any field is changed.
		File objFile = new File(strSrorageDir);
		boolean bResult;
		
		try{
			bResult = objFile.isDirectory();
			if( bResult == false ) bResult = objFile.mkdirs();
			if( bResult == false )  
				throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		catch(Exception e)
		{
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		
		m_strStorageDir = strSrorageDir;
		m_iMemoryCapacity = iCapacity;
		m_objImageTagInfo = new FileIndexInfo();
		m_objFileIDInfo = new FileIndexInfo();
		m_vFreeIndex = new Vector();

		// Each index map is set up with the storage directory and its own list file name.
		m_objImageTagInfo.initializeInstance(strSrorageDir, "TgList.csl");
		m_objFileIDInfo.initializeInstance(strSrorageDir, "IdList.csl");
		
		// Must run before updateProperties, because it recomputes m_iUseMemory and m_iSaveCount
		// from the .csd files, and the status and estimate are derived from those values.
		initializeFreeIndex();
		updateProperties();
	}//initializeInstance
	
	
	//---------------------------------------------------------------------
	
	public void deleteInstance()
	{
		// Afterwards the fields are null, so methods that touch the maps or the free list throw
		// NullPointerException until initializeInstance runs again.
		m_objImageTagInfo.deleteInstance();
		m_objFileIDInfo.deleteInstance();
		m_vFreeIndex.removeAllElements();
		
		m_objImageTagInfo = null;
		m_objFileIDInfo = null;
		m_vFreeIndex = null;
	}//deleteInstance
	
	
	//---------------------------------------------------------------------
	
	public synchronized int getFileIndexFromImageTagData(String strImageTagData)
	{
		// Returns -1 for an unknown tag; real indices start at 1, so this cannot collide with one.
		if( m_objImageTagInfo.containsKey(strImageTagData) == false )
			return -1;
		
		return m_objImageTagInfo.get(strImageTagData);
	}//getFileIndexFromImageTagData
	
	
	//---------------------------------------------------------------------
	
	public synchronized int getFileIndexFromFileID(String strFileID)
	{
		if( m_objFileIDInfo.containsKey(strFileID) == false )
			return -1;
		
		return m_objFileIDInfo.get(strFileID);
	}//getFileIndexFromFileID
	
	
	//---------------------------------------------------------------------
	
	public synchronized byte[] retrieve(int[] pIndex, String[] pFileID, String[] pImageTagData) throws JposException
	{
		// pFileID[0] and pImageTagData[0] are overwritten with the values stored in the record; an
		// index of 0 selects the record by pImageTagData[0] instead.
		return loadFile(pIndex, pFileID, pImageTagData);
	}//retrieve
	
	
	//---------------------------------------------------------------------
	
	public synchronized byte[] retrieve(int iIndex, String[] pFileID, String[] pImageTagData) throws JposException
	{
		// Wraps the index in a one-element array, the form loadFile takes.
		int[] pIndex = new int[1];
		byte[] acImageData;
		
		pIndex[0] = iIndex;
		
		acImageData = loadFile(pIndex, pFileID, pImageTagData);
		return acImageData;
	}//retrieve
	
	
	//---------------------------------------------------------------------
	
	public synchronized void deleteAll() throws JposException
	{
		File[] pFileObject;
		int	   iFileNum;
		int    i;
		
		
		// Only .csd record files are listed; if there are none, the call fails with JPOS_E_NOEXIST
		// and leaves the maps and counters as they were.
		pFileObject = new File(m_strStorageDir).listFiles(this);
		if( pFileObject.length == 0 )
			throw new JposException(JposConst.JPOS_E_NOEXIST, "No image data exist.");
		
		iFileNum = pFileObject.length;
		for(i = 0; i < iFileNum; i++)
		{
			try{
				// A failure on one file is ignored so the rest are still deleted, and the counters
				// below are reset to zero regardless.
				pFileObject[i].delete();
			}catch(Throwable e){
			}
		}
		
		m_objFileIDInfo.removeAll();
		m_objImageTagInfo.removeAll();
		m_vFreeIndex.removeAllElements();

		m_iSaveCount = 0;
		m_iUseMemory = 0;
		updateProperties();
	}//deleteAll
	
	
	//---------------------------------------------------------------------
	
	public synchronized void deleteAt(int iIndex) throws JposException
	{
		String[] pImageTagData = { "" };
		String[] pFileID       = { "" };
		byte[]   acImageData   = null;
		String   strFileName   = "";
		int[]    pIndex        = new int[1];
		int	     iUseMemory;
		int      i, iNsize;
		
		
		pIndex[0] = iIndex;
		// Loading the record confirms that the file exists, failing with JPOS_E_NOEXIST otherwise,
		// and yields the file ID and tag data needed to remove both map entries.
		acImageData = loadFile(pIndex, pFileID, pImageTagData);
		strFileName = createFileName(iIndex);
		
		File objFileObj = new File(m_strStorageDir, strFileName);
		// The size is read before deletion so exactly that many bytes are released from
		// m_iUseMemory.
		iUseMemory = (int)objFileObj.length();
		
		try{
			objFileObj.delete();
		}catch(Throwable e){
			e.printStackTrace();
		}
		
		m_objFileIDInfo.removeAt(pFileID[0]);
		m_objImageTagInfo.removeAt(pImageTagData[0]);
		
		// The saved count plus the free list size marks the top of the index range. Example:
		// indices 1, 2 and 3 with no gaps; deleting 2 gives 3 > 2, so 2 joins the free list, while
		// deleting 3 gives 3 > 3 false, and after the decrement the next store reuses 3 as
		// m_iSaveCount + 1.
		if( m_iSaveCount + m_vFreeIndex.size() > iIndex )
		{
			int iIndex1, bFlag = 0;
			
			iNsize = m_vFreeIndex.size(); 
			// Inserts before the first larger index, or appends at the end, keeping the list
			// ascending so element 0 is the lowest gap.
			for(i = 0; i < iNsize; i++)
			{
				iIndex1 = ( (Integer)(m_vFreeIndex.elementAt(i)) ).intValue();
				if( iIndex1 > iIndex )
				{
					m_vFreeIndex.insertElementAt( new Integer(iIndex), i );
					bFlag = 1;
					break;
				}
			}//for
			
			if( bFlag == 0 )
				m_vFreeIndex.addElement( new Integer(iIndex) );
		}//image data exists after iIndex: keep the free index list sorted
		
		m_iSaveCount--;
		m_iUseMemory -= iUseMemory;
		updateProperties();
	}//deleteAt
	

	//---------------------------------------------------------------------
	
	public synchronized int store( 
								byte[]  acImageData, 
								String  strFileID, 
								String  strImageTagData
								) throws JposException
	{
		boolean bUseFreeIndex = false;
		int     iIndex        = 0;
		
		
		// Both keys must be unused; the check comes first, so a duplicate writes no file and takes
		// no index.
		if( m_objFileIDInfo.containsKey(strFileID) )
			throw new JposException(JposConst.JPOS_E_EXISTS, 
					"The specified FileID is being used already.");
		else if( m_objImageTagInfo.containsKey(strImageTagData) )
			throw new JposException(JposConst.JPOS_E_EXISTS, 
					"The specified ImageTagData is being used already.");
			
		
		// Example: records 1 and 3 with free list [2] give index 2; three records and no gaps give
		// index 4.
		if( m_vFreeIndex.size() > 0 )
		{
			iIndex = ( (Integer)(m_vFreeIndex.elementAt(0)) ).intValue();
			bUseFreeIndex = true;
		}else
			iIndex = m_iSaveCount + 1;
			
		
		// saveFile throws when there is no room or a write fails, and the maps, count and free
		// list change only after it succeeds, so a failed store leaves them untouched.
		saveFile(iIndex, strFileID, strImageTagData, acImageData);
		
		m_objFileIDInfo.add(strFileID, iIndex);
		m_objImageTagInfo.add(strImageTagData, iIndex);
		
		m_iSaveCount++;
		if( bUseFreeIndex )
			m_vFreeIndex.removeElementAt(0);

		updateProperties();
		
		return iIndex;
	}//store
	
	
	//---------------------------------------------------------------------
	
	public boolean containsFileID(String strFileID)
	{
		return m_objFileIDInfo.containsKey(strFileID);
	}//containsFileID
	
	
	//---------------------------------------------------------------------
	
	public boolean containsImageTagData(String strImageTagData)
	{
		return m_objImageTagInfo.containsKey(strImageTagData);
	}//containsImageTagData
	
	
	//---------------------------------------------------------------------
	
	public int getImageMemoryStatus()
	{
		return m_iImageMemoryStatus;
	}//getImageMemoryStatus
	
	
	//---------------------------------------------------------------------
	
	public int getRemainingImagesEstimate()
	{
		return m_iRemainingImagesEstimate;
	}//getRemainingImagesEstimate

	
	//---------------------------------------------------------------------
	
	protected void initializeFreeIndex()
	{
		// Rebuilds state from disk: m_iSaveCount counts every .csd file, m_iUseMemory sums their
		// sizes, and each index is parsed as hexadecimal from the first 8 name characters.
		File[] pFiles = new File(m_strStorageDir).listFiles(this);
		Object pObj;
		Object pReadIndex = null;
		int i, iIndex, iMaxIndex;
		
		
		int iUsedCount = 0;
		m_iUseMemory = 0;
		m_iSaveCount = pFiles.length;
		
		m_vFreeIndex.removeAllElements();
		pObj = new HashSet();
		
		iMaxIndex = 0;
		pReadIndex = null;
		for(i = 0; i < pFiles.length; i++)
		{
			m_iUseMemory += pFiles[i].length();
			String substr = pFiles[i].getName().substring(0, 8);
			
			try{
				iIndex = (Integer.parseInt(substr, 16));
				((HashSet)pObj).add( new Integer(iIndex) );
			}catch( NumberFormatException e ){
				// A name whose prefix is not hex still counts toward m_iSaveCount and used memory
				// but adds no index.
				continue;
			}
			if( iMaxIndex < iIndex )
				iMaxIndex =  iIndex;
		}
		
		// every index up to the highest one found that has no file is free
		for(i = 1;i <= iMaxIndex; i++)
		{
			// Example: files 00000001.csd and 00000003.csd give m_iSaveCount 2, iMaxIndex 3 and
			// free list [2]; the list comes out ascending because i increases.
			Integer pStoreIndex = new Integer(i);
			if( ((HashSet)pObj).contains(pStoreIndex) == false )
				m_vFreeIndex.add(pStoreIndex);
		}
		
		((HashSet)pObj).clear();
		pObj = pReadIndex;
	}//initializeFreeIndex
	
	
	//---------------------------------------------------------------------
	
	protected void updateProperties()
	{
		// Example: capacity 1,000,000, used 400,000 and last save 10240 give 600000 / 10240 = 58
		// images; used bytes at or above capacity give 0.
		if( m_iMemoryCapacity - m_iUseMemory <= 0 )
			m_iRemainingImagesEstimate = 0;
		else
			m_iRemainingImagesEstimate = 
				(m_iMemoryCapacity - m_iUseMemory)/m_iLastSaveLen;
				
		// Empty depends only on used bytes, so a directory with no files reports 1 even when the
		// capacity is zero.
		if( m_iUseMemory == 0 )
			m_iImageMemoryStatus = 1;//empty
		else if( m_iRemainingImagesEstimate == 0 )
			m_iImageMemoryStatus = 3;//full
		else
			m_iImageMemoryStatus = 2;//ok
	}//updateProperties
	
	
	//---------------------------------------------------------------------
	
	protected void saveFile( 
							int iIndex, 
							String  strFileID, 
							String  strImageTagData, 
							byte[]  acImageData
							) throws JposException
	{
		ByteArrayOutputStream objByteStream;
		
		// Fails with code -1 if a file already exists under this index's name, so an existing
		// record is not overwritten.
		String strFileName  = createFileName(iIndex);
		File   objFile;
		
		int iFlag  = 0xff, iFlag1 = 0xff00, iFlag2 = 0xff0000, iFlag3 = 0xff000000;
		File   objStore = new File(m_strStorageDir);
		
		try{
			objStore.mkdirs();
		}catch(SecurityException e){
			throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage());
		}
		
		objFile = new File(m_strStorageDir, strFileName);
		if( objFile.exists() )
			throw new JposException(-1, "saveFile: Exists file.");
		
		// String.getBytes here and the String constructor in getStringData both use the platform
		// default charset.
		byte[]  astrFileID       = strFileID.getBytes();
		byte[]  astrImageTagData = strImageTagData.getBytes();
		byte[]  astrFileIDLen          = new byte[4];
		byte[]  astrImageTagDataLen    = new byte[4];

		byte[]  acTmp = null;
		
		int     iFileIDLen;
		int     iImageTagDataLen;
		int     iTotalDataSize;
		
		
		// Each length becomes 4 bytes, low byte first: a 300-byte ID (0x12C) is written as 2C 01
		// 00 00.
		iFileIDLen       = astrFileID.length;
		iImageTagDataLen = astrImageTagData.length;
		
		// lengths are stored little-endian
		astrFileIDLen[0] = (byte)(iFileIDLen&iFlag);
		astrFileIDLen[1] = (byte)((iFileIDLen&iFlag1) >> 8);
		astrFileIDLen[2] = (byte)((iFileIDLen&iFlag2) >> 16);
		astrFileIDLen[3] = (byte)(((iFileIDLen&iFlag3) >> 24)&0xff);
		
		astrImageTagDataLen[0] = (byte)(iImageTagDataLen&iFlag);
		astrImageTagDataLen[1] = (byte)((iImageTagDataLen&iFlag1) >> 8);
		astrImageTagDataLen[2] = (byte)((iImageTagDataLen&iFlag2) >> 16);
		astrImageTagDataLen[3] = (byte)(((iImageTagDataLen&iFlag3) >> 24)&0xff);

		
		objByteStream = new ByteArrayOutputStream();
		
		try{
			// Record layout is ID length, ID bytes, tag length, tag bytes, then image bytes, so
			// the file size is 8 plus the three byte counts.
			objByteStream.write(astrFileIDLen);
			objByteStream.write(astrFileID);
			objByteStream.write(astrImageTagDataLen);
			objByteStream.write(astrImageTagData);
			objByteStream.write(acImageData);
			
			objByteStream.flush();
			
			acTmp = objByteStream.toByteArray();

			objByteStream.close();
		}catch(IOException e)
		{
		}
		
		iTotalDataSize = acTmp.length;
		// The whole record, headers included, is checked against the budget before any file is
		// created. On failure m_iLastSaveLen takes this size and the status is set to full without
		// recomputing the estimate.
		if( m_iUseMemory + iTotalDataSize > m_iMemoryCapacity )
		{
			m_iLastSaveLen = iTotalDataSize;
			m_iImageMemoryStatus = 3;
			throw new JposException(JposConst.JPOS_E_EXTENDED, CheckScannerConst.JPOS_ECHK_NOROOM, 
				"There is not enough free space to store images."); 
		}
		
		
		FileOutputStream objFileStream = null;
		try{
			objFileStream = new FileOutputStream(objFile);
			objFileStream.write(acTmp);
			objFileStream.flush();
			objFileStream.close();
		}catch(IOException e)
		{
			// A failed write closes the stream, deletes the partial file, and reports
			// JPOS_ECHK_NOROOM with the cause attached.
			try{
				if( objFileStream != null ) objFileStream.close();
			}catch(IOException e1){
			}
			objFile.delete();
			m_iImageMemoryStatus = 3;
			throw new JposException(JposConst.JPOS_E_EXTENDED, CheckScannerConst.JPOS_ECHK_NOROOM, 
				e.getMessage(), e);
		}
		
		// m_iUseMemory grows only here; store then calls updateProperties, which derives the
		// status again.
		m_iImageMemoryStatus = 2;
		m_iLastSaveLen = iTotalDataSize;
		m_iUseMemory   += m_iLastSaveLen;
	}//saveFile
	
	
	//---------------------------------------------------------------------
	
	protected byte[] loadFile(int[] pIndex, String[] pFileID, String[] pImageTagData) 
							throws JposException
	{
		// pIndex must be non-null, and both string arrays need at least one slot because the
		// record's strings are written into element 0.
		if( pIndex == null )
			throw new JposException(-1, "data");
		
		int iIndex = pIndex[0];
		if( pFileID == null || pFileID.length == 0 || 
		    pImageTagData == null || pImageTagData.length == 0 )
			throw new JposException(-1, 
					"StorageMemory.loadFile");
			
		// An unknown tag falls back to index 1.
		if( iIndex == 0 )
		{//look up the index by image tag data
			iIndex = getFileIndexFromImageTagData(pImageTagData[0]);
			if( iIndex < 0 )
				iIndex = 1;//first index
		}
		
		String  strFileName = createFileName(iIndex);
		int     iFileSize   = 0;
		int     iReadSize   = 0;
		File objFile     = new File(m_strStorageDir, strFileName);
		
		if( objFile.exists() == false )
			throw new JposException(JposConst.JPOS_E_NOEXIST, "No image data exist.");
		
		try{
			iFileSize = (int)objFile.length();
		}catch(SecurityException e){
			throw new JposException(
					-1, "StorageMemory.loadFile", e);
		}

		byte[] acFile = new byte[iFileSize];
		
		FileInputStream objFileStream = null;
		try{//read file
			objFileStream = new FileInputStream(objFile);
			iReadSize = objFileStream.read(acFile);
			objFileStream.close();
		}catch(IOException e){
			try{
				if( objFileStream != null ) objFileStream.close();
			}catch(IOException e1){
			}
			throw new JposException(
					-1, "StorageMemory.loadFile", e);
		}
		
		// The shared offset array lets getStringData advance past each length-prefixed field;
		// whatever remains after the second field is the image.
		int[]   iOffset = new int[1];
		iOffset[0] = 0;
		pFileID[0] = getStringData(acFile, iOffset);
		pImageTagData[0] = getStringData(acFile, iOffset);
		
		
		byte[] acImageData = new byte[iFileSize - iOffset[0]];
		System.arraycopy(acFile, iOffset[0], acImageData, 0, acImageData.length);
		
		acFile = null;
		return acImageData;
	}//loadFile
	
	
	//---------------------------------------------------------------------
	
	protected String getStringData(byte[] acData, int[] pOffset)
	{
		int i4ByteSize = 4, iStrlen = 0;
		
		// Returns "" when fewer than 4 bytes remain for the length prefix, leaving the offset
		// unchanged.
		if( acData.length < pOffset[0] + i4ByteSize )
		{
			System.err.println("StorageMemory.getStringData");
			return "";
		}

		// Example: bytes 05 00 00 00 followed by five characters decode as length 5 and advance
		// the offset by 9 in total.
		int iFlag  = 0xff;

		// little-endian 4-byte length prefix
		iStrlen = 
			((iFlag&(int)acData[pOffset[0]])) + 
			((iFlag&(int)acData[pOffset[0] + 1]) << 8) + 
			((iFlag&(int)acData[pOffset[0] + 2]) << 16) + 
			((iFlag&(int)acData[pOffset[0] + 3]) << 24);
		pOffset[0] += 4;
		
		// If the declared length runs past the buffer, "" is returned with the offset already
		// moved past the prefix.
		if( acData.length < pOffset[0] + iStrlen )
		{
			System.err.println("StorageMemory.getStringData");
			return "";
		}
		
		String strData = new String(acData, pOffset[0], iStrlen);
		pOffset[0] += iStrlen;
		return strData;
	}//getStringData
	
	
	//---------------------------------------------------------------------
	
	protected String createFileName(int iIndex)
	{
		// Padding and then keeping the last 12 characters yields 8 uppercase hex digits plus
		// ".csd": index 26 gives "000000001A.csd", cut to "0000001A.csd".
		StringBuffer objBuff = new StringBuffer("00000000");
		int iFileNameLen = 12;
		
		// 8 hex digits, zero-padded, plus ".csd"
		objBuff.append( Integer.toHexString(iIndex).toUpperCase() );
		objBuff.append(".csd");
		
		return objBuff.substring(objBuff.length() - iFileNameLen);
	}//createFileName
	
	
	//---------------------------------------------------------------------
	
	public boolean accept(File objFile)
	{
		boolean bResult = false;
		
		// Only regular files ending in ".csd" pass, so directories and other files in the storage
		// directory are skipped.
		bResult = objFile.isFile();
		if( bResult )
			bResult = (objFile.getName()).endsWith(".csd");
		
		return bResult;
	}//accept
	


}//class StorageMemory
