package com.valvanix.upos.check;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Management class of the index information.
 * <P>It is a class that stores the index storage number that each ID has.
 */
public class FileIndexInfo {
	/**
	 * Order is a map that has an ID as a key and saves the index information.
	 */
	protected Map m_objMap = null;

	/**
	 * File of index information.
	 */
	protected File m_objFile = null;


	/**
	 * Initialize the class instance and the control value.
	 */
	public void initializeInstance(String strDirPath,String strFilePath) {
		m_objMap = new HashMap();

		// create the directory.
		File objDir = new File(strDirPath);

		try {
			// A failure here is ignored. Loading then finds no file, and saving may fail to open
			// it, leaving the map in memory only.
			objDir.mkdirs();
		}catch (SecurityException ex) {
			// I do nothing.
		}

		m_objFile = new File(strDirPath , strFilePath);

		// This needs m_objMap and m_objFile to be set, so it must come after both.
		this.loadData();

		return ;
	}


	/**
	 * Dispose the class instance and the array.
	 */
	public void deleteInstance() {
		m_objMap.clear();
		m_objMap = null;
		m_objFile = null;

		return ;
	}


	/**
	 * When the key is registered, 'true' is returned.
	 * 
	 * @param strThreadID ID of the target
	 * @return the decision result.
	 */
	public synchronized boolean containsKey(String strThreadID) {
		return m_objMap.containsKey(strThreadID);
	}


	/**
	 * Index information is added.
	 * 
	 * @param strThreadID ID of the target
	 * @param iImageIndex index
	 */
	public synchronized void add(String strThreadID,int iImageIndex) {
		// when the existing ID is given, the old setting data will be thrown away. 
		m_objMap.put(strThreadID,new Integer(iImageIndex));

		// Every change rewrites the whole file.
		this.saveData();

		return ;
	}


	/**
	 * Index information is released.
	 * 
	 * @param strThreadID ID of the target
	 */
	public synchronized void removeAt(String strThreadID) {
		// if there is no value, nothing happens.
		m_objMap.remove(strThreadID);
		this.saveData();

		return ;
	}


	/**
	 * All index information is released.
	 */
	public synchronized void removeAll() {
		m_objMap.clear();
		this.saveData();

		return ;
	}


	/**
	 * Index information is acquired.
	 * 
	 * @param strThreadID ID of the target
	 * @return index
	 */
	public synchronized int get(String strThreadID) {
		// An unknown ID returns 0, the same as a stored 0. Use containsKey to tell them apart.
		int iAnswer = 0;
		Integer obj = null;

		obj = (Integer)m_objMap.get(strThreadID);
		if (obj == null) {
			iAnswer = 0;
		}
		else {
			iAnswer = obj.intValue();
		}

		return iAnswer;
	}


	/**
	 * The index information is reproduced from the file.
	 */
	protected void loadData() {
		if (!m_objFile.exists()) {
			// because there is no file, I return a process.
			return ;
		}

		// read a file.
		FileInputStream objIn = null;

		try {
			objIn = new FileInputStream(m_objFile);
		}
		catch (FileNotFoundException ex) {
			return ;
		}

		// acquire the size of a file.
		int iSize = (int)m_objFile.length();

		byte[] abyData = new byte[iSize];

		try {
			objIn.read(abyData);
		}
		catch (IOException ex) {
			return ;
		}
		finally {
			try {
				objIn.close();
			}
			catch (IOException ex) {
				// I do nothing.
			}
			objIn = null;
		}

		int iIndex = 0;

		// hereafter, the data is judged from the data in a file.
		int iKeyLength = 0;
		int iValue = 0;
		String strKey = null;

		// The map is cleared only after the file was read, so a failed open or read leaves the map
		// unchanged.
		m_objMap.clear();

		// Each record is a 4-byte little-endian value, then a 4-byte little-endian key length,
		// then the key bytes. A tail shorter than 8 bytes, or a key running past the end, stops
		// parsing. Records read before it are kept.
		while (iIndex + 8 <= iSize) {
			iValue = (0x000000FF & (int)abyData[iIndex + 0]) + ((0x000000FF & (int)abyData[iIndex + 1]) << 8) + ((0x000000FF & (int)abyData[iIndex + 2]) << 16) + ((0x000000FF & (int)abyData[iIndex + 3]) << 24);
			iKeyLength = (0x000000FF & (int)abyData[iIndex + 4]) + ((0x000000FF & (int)abyData[iIndex + 5]) << 8) + ((0x000000FF & (int)abyData[iIndex + 6]) << 16) + ((0x000000FF & (int)abyData[iIndex + 7]) << 24);
			iIndex += 8;

			if (iSize < iIndex + iKeyLength) {
				break;
			}
			// The key is decoded with the platform default charset, matching getBytes in
			// getBinary.
			strKey = new String(abyData,iIndex,iKeyLength);
			iIndex += iKeyLength;

			m_objMap.put(strKey,new Integer(iValue));
		}

		return ;
	}


	/**
	 * The index information is written to the file.
	 */
	protected void saveData() {
		// The old file is removed first. An empty map therefore leaves no file, which loadData
		// reads as no entries.
		if (m_objFile.exists()) {
			try {
				m_objFile.delete();
			}catch (SecurityException ex) {
				// I do nothing.
			}
		}

		if (m_objMap.size() == 0) {
			// as for the absence of the data, I escape a processing because there is nothing to do.
			return ;
		}

		FileOutputStream objOut = null;

		try {
			objOut = new FileOutputStream(m_objFile);
		}catch (FileNotFoundException ex) {
		}catch (IOException ex) {
		}

		if (objOut == null) {
			// the file could not be opened.
			return ;
		}

		Set objKeySet = m_objMap.entrySet();
		Map.Entry objEntry = null;
		byte[] abyStr = null;

		Iterator objIte = objKeySet.iterator();

		// write every entry.
		while (objIte.hasNext() == true) {
			objEntry = (Map.Entry)objIte.next();
			abyStr = this.getBinary(((Integer)objEntry.getValue()).intValue(),(String)objEntry.getKey());

			try {
				// A failed write is skipped and the remaining records are still written, so the
				// file may end up partial.
				objOut.write(abyStr);
			}
			catch (IOException ex) {
				// I do nothing.
			}
		}

		try {
			objOut.close();
		}
		catch (IOException ex) {
			// I do nothing.
		}
		finally {
			objOut = null;
		}

		return ;
	}


	/**
	 * The index information is converted into the binary which is easy to write.
	 * 
	 * @param iValue index information maintenace number
	 * @param strKey ID of the target
	 * @return the created binary
	 */
	protected byte[] getBinary(int iValue,String strKey) {
		byte[] abyKey = strKey.getBytes();
		int iKeyLength = abyKey.length;

		// the size of binary is 4 (an index) + (the size of the key) + 4 length of the value of a length.
		byte[] abyAnswer = new byte[4 + iKeyLength + 4];
		// Example: value 258 with key "AB" gives 02 01 00 00 02 00 00 00 41 42, which is 10 bytes.
		int iIndex = 0;

		// The index is posted the head.
		abyAnswer[iIndex++] = (byte)(0x000000FF&iValue);
		abyAnswer[iIndex++] = (byte)((0x0000FF00&iValue)>>8);
		abyAnswer[iIndex++] = (byte)((0x00FF0000&iValue)>>16);
		// The final mask drops the sign bits that the arithmetic shift brings in for negative
		// values.
		abyAnswer[iIndex++] = (byte)(((0xFF000000&iValue)>>24)&0x000000FF);

		// the size of the key is posted follows it.
		abyAnswer[iIndex++] = (byte)(0x000000FF&iKeyLength);
		abyAnswer[iIndex++] = (byte)((0x0000FF00&iKeyLength)>>8);
		abyAnswer[iIndex++] = (byte)((0x00FF0000&iKeyLength)>>16);
		abyAnswer[iIndex++] = (byte)(((0xFF000000&iKeyLength)>>24)&0x000000FF);

		// the key is finally posted.
		System.arraycopy(abyKey,0,abyAnswer,iIndex,iKeyLength);

		return abyAnswer;
	}

}
