/*
 * Keeps an in-memory table of named markers backed by a marker file, each marker recording a log
 * number and a position within that log. The constructor fixes the directory and identifying names
 * from the service, and loadMarkerContents must run before addMarkerContent, checkMarker or
 * checkMarkerOrder, since they read the table it builds. Loading either creates an empty file or
 * reads records after the header until none remain, remembering the last one. Adding appends a
 * record at end of file and updates both the table and that last record, which sets the lower
 * bound for later markers.
 */
package com.valvanix.upos.ej.io;

import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.core.v1_11_0003.ej.EJConst;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.ej.io.files.MarkerFile;
import com.valvanix.upos.core.v1_11_0003.ej.io.parsers.MarkerContentStruct;

import java.io.File;
import java.util.Hashtable;

public class MarkerIO {

	// Files
	protected MarkerFile m_objMarkerFile;

	protected String m_strMarkerFilePath;

	/**
	 * Most recently read or appended marker; addMarkerContent rejects any new marker ordered
	 * before it.
	 */
	protected MarkerContentStruct m_lastContentStruct;

	// Worker Variables
	protected AccessToEJService m_EJService;

	/**
	 * Maps marker name to its MarkerContentStruct; stays null until the first successful load.
	 */
	protected Hashtable m_htAllMarkers;

	protected String m_strDirectory;

	protected String m_strLogicalName;

	protected String m_strDeviceName;

	protected String m_strPortName;

	/**
	 * Set by loadMarkerContents and cleared by unLoadMarkerContents; loading twice without
	 * unloading throws.
	 */
	protected boolean IsLoaded = false;
	
	protected DiskInformationNativeAccess m_objDiskAccess=null;

	public MarkerIO(AccessToEJService ejService) {
		String[] strLogicalName=new String[1];
		String[] strDeviceName=new String[1];
		String[] strPortName=new String[1];
		String[] strDirectory=new String[1];
		
		// The service returns its values through these one-element arrays.
		ejService.getHeaderVeriSpecifics(strLogicalName, strDeviceName, strPortName, strDirectory);
		m_strLogicalName=strLogicalName[0];
		m_strDeviceName=strDeviceName[0];
		m_strPortName=strPortName[0];
		m_strDirectory=strDirectory[0];

		String strFolderSeperator=System.getProperty("file.separator");
		// Guarantees a trailing separator so the file names built in checkMarker and fileExists
		// land inside the directory, e.g. "/ej" becomes "/ej/" where the separator is "/".
		m_strDirectory=m_strDirectory + (m_strDirectory.endsWith(strFolderSeperator)?"":strFolderSeperator);
		
		m_objDiskAccess=ejService.getDiskInfo();
		
		m_EJService = ejService;

	}

	public void unLoadMarkerContents() throws EJException {

		// The file is closed here before it is deleted below.
		closeCurrentFile();

		if (m_objMarkerFile != null) {
			m_objMarkerFile.delete();
		}

		if (m_htAllMarkers != null) {
			m_htAllMarkers.clear();
		}

		m_lastContentStruct = null;

		IsLoaded = false;
	}

	
	public boolean getIsLoaded(){
		return IsLoaded;
	}
	
	
	public void loadMarkerContents() throws EJException {

		if (IsLoaded) {
			throw new EJException(EJConst.ERROR_INTERNAL,
					"The Marker contents are already loaded");
		}

		reset();

		m_objMarkerFile = new MarkerFile(m_strLogicalName,
				m_strDeviceName, m_strPortName, m_strDirectory,
				m_EJService.getMaxMarkerFileSize(),m_objDiskAccess,m_EJService);

		// Will create the instance
		boolean fileExists = m_objMarkerFile.initializeInstance();

		m_strMarkerFilePath = m_objMarkerFile.getFullPath();

		// Records go into a temporary table that replaces m_htAllMarkers only after reading
		// finishes, so an exception while reading leaves the previous table in place.
		Hashtable tmpTable = new Hashtable();

		MarkerContentStruct contentStruct = null;

		if (!fileExists) {
			// Create the file if it does not exist. If it does, don't need to

			try {
				m_objMarkerFile.create(m_strMarkerFilePath);
			} catch (EJException ex) {
				// Removes any partially created file before rethrowing, so the next load does not
				// see it as existing; the table and IsLoaded are left unchanged.
				File f=new File(m_strMarkerFilePath);
				
				if(f.exists()){
					f.delete();
				}
				
				
				throw ex;
			}

		} else {
			m_objMarkerFile.open(m_strMarkerFilePath);

			contentStruct = null;

			// Records begin right after the header.
			m_objMarkerFile.setAbsolutePosition(m_objMarkerFile
					.getHeaderSize());

			// A later record with a repeated name overwrites the earlier one in the table, and
			// m_lastContentStruct ends on the final record read.
			while (true) {
				contentStruct = m_objMarkerFile.readContent();

				if (contentStruct == null) {
					break;
				}

				tmpTable.put(contentStruct.getMarkerName(), contentStruct);

				m_lastContentStruct = contentStruct;
			}
		}

		// Init memory variables
		m_htAllMarkers = tmpTable;

		IsLoaded = true;

	}

	/**
	 * Needs a prior load, because m_htAllMarkers is read first. With the last marker at log 3,
	 * position 500: log 2 is rejected, log 3 position 400 is rejected, while log 3 position 500 or
	 * log 4 position 0 are accepted.
	 */
	public void addMarkerContent(String name, int logNumber, long pos)
			throws EJException {

		if (m_htAllMarkers.containsKey(name)) {
			throw new EJException(
					EJConst.ERROR_MARKER_EXISTS,
					"One of the Marker Strings already exists");
		}

		if (m_lastContentStruct != null) {
			if (logNumber < m_lastContentStruct.getLogNumber()) {
				throw new EJException(EJConst.ERROR_MARKER_ILLEGAL_LOG_POS,
						"Illegal Log Number and/or position");
			} else if (logNumber == m_lastContentStruct.getLogNumber()) {
				if (pos < m_lastContentStruct.getMarkerPosition()) {
					throw new EJException(EJConst.ERROR_MARKER_ILLEGAL_LOG_POS,
							"Illegal Log Number and/or position");
				}

			}
		}

		MarkerContentStruct contentStruct = new MarkerContentStruct();

		contentStruct.setMarkerName(name);
		contentStruct.setLogNumber(logNumber);
		contentStruct.setMarkerPosition(pos);

		if (m_objMarkerFile == null) {
			throw new EJException(EJConst.ERROR_FILE_NAME_NOT_FOUND,
					"File name not found");
		}

		m_strMarkerFilePath = m_objMarkerFile.getFullPath();

		m_objMarkerFile.open(m_strMarkerFilePath);

		// Seeking to the file size makes the write an append.
		m_objMarkerFile.setAbsolutePosition(m_objMarkerFile.getFileSize());

		m_objMarkerFile.writeContent(contentStruct);

		// The table and last marker change only after writeContent returns, so a failed write
		// leaves them as they were.
		m_htAllMarkers.put(contentStruct.getMarkerName(), contentStruct);

		m_lastContentStruct = contentStruct;
	}

	/**
	 * Expects both names to be loaded markers. Returns true only when both point at the same log
	 * and position, false when marker2 is strictly later or either name is empty, and throws when
	 * marker2 is earlier. Example: marker1 at (2,100); marker2 at (2,100) gives true, at (3,0)
	 * gives false, at (1,900) throws.
	 */
	public boolean checkMarkerOrder(String marker1, String marker2)
			throws EJException {

		if (marker1.equals("") || marker2.equals("")) {
			return false;
		}

		if (marker1.equals(marker2)) {
			throw new EJException(
					EJConst.ERROR_MARKER_ORDER,
					"The two markers have identical text");
		}

		MarkerContentStruct cStruct1 = (MarkerContentStruct) m_htAllMarkers
				.get(marker1);
		MarkerContentStruct cStruct2 = (MarkerContentStruct) m_htAllMarkers
				.get(marker2);

		if (cStruct2.getLogNumber() < cStruct1.getLogNumber()) {
			throw new EJException(EJConst.ERROR_MARKER_ORDER,
					"File Markers are not in the correct order");
		} else if (cStruct2.getLogNumber() == cStruct1.getLogNumber()) {
			if (cStruct2.getMarkerPosition() < cStruct1.getMarkerPosition()) {
				throw new EJException(EJConst.ERROR_MARKER_ORDER,
						"File Markers are not in the correct order");
			} else if (cStruct2.getMarkerPosition() == cStruct1
					.getMarkerPosition()) {
				return true;
			} else
				return false;
		} 
			return false;
		
	}

	/**
	 * Checks run in order: empty or null, more than 512 characters, forbidden characters, then
	 * presence or absence in the table. When exist is true the marker's log file must also be on
	 * disk, e.g. directory "/ej/", device "D", logical "L", log 7 gives "/ej/D_L_7.ejl".
	 */
	public void checkMarker(String marker, boolean exist) throws EJException {

		if (marker == null || marker.equals("")) {
			throw new EJException(EJConst.ERROR_MARKER_EMPTY,
					"One of the Markers contains empty String");
		}

		if (marker.length() > 512) {
			throw new EJException(
					EJConst.ERROR_MARKER_ILLEGAL_LENGTH,
					"Illegal length of the characters are used");
		}

		for (int i = 0; i < marker.length(); i++) {
			char ch = marker.charAt(i);

			// Rejects control characters 0x00 to 0x1f, DEL (0x7f) and the colon.
			if (ch == '\0' || (ch > 0x00 && ch <= 0x1f) || ch == ':'
					|| ch == 0x7f) {
				throw new EJException(
						EJConst.ERROR_MARKER_ILLEGAL_CHAR,
						"Illegal characters are used for Marker");
			}

		}

		if (exist) {

			if (!m_htAllMarkers.containsKey(marker)) {
				throw new EJException(
						EJConst.ERROR_MARKER_NOT_EXIST,
						"One of the Marker Strings does not exist");
			}

		} else {

			if (m_htAllMarkers.containsKey(marker)) {
				throw new EJException(
						EJConst.ERROR_MARKER_EXISTS,
						"One of the Marker Strings already exists");
			}

		}
		
		if (exist) {

			MarkerContentStruct markerStruct = (MarkerContentStruct) m_htAllMarkers
					.get(marker);
			
			String queryFileName=m_strDirectory +m_strDeviceName+"_"+m_strLogicalName+"_";
			
			File f=new File(queryFileName+
					markerStruct.getLogNumber()+".ejl");
			
			
			if(f.exists()==false){
				throw new EJException(EJConst.ERROR_MARKER_LOGFILE_NOT_EXIST,"File name not found");
			}
			
		} 
		

	}

	/**
	 * Returns normally only when both the marker file (prefix plus ".ejm") and the numbered log
	 * file exist; otherwise throws.
	 */
	public void fileExists(int numberInTheFileName) throws EJException {
		String strFilePrefix = m_strDirectory +m_strDeviceName+"_"+ m_strLogicalName;
		File markerFile = new File(strFilePrefix + ".ejm");
		File logFile = new File(strFilePrefix + "_" + numberInTheFileName + ".ejl");

		if (markerFile.exists() && logFile.exists()) {

		} else {
			throw new EJException(EJConst.ERROR_MARKER_LOGFILE_NOT_EXIST, "File name not found");
		}
	}

	/**
	 * A null name returns null without validation; any other name goes through checkMarker with
	 * exist true, so an unknown name throws instead of returning null.
	 */
	public MarkerContentStruct getMarkerContentStruct(String marker)
			throws EJException {

		if (marker == null) {
			return null;
		} 
			checkMarker(marker, true);
			return (MarkerContentStruct) m_htAllMarkers.get(marker);
		

	}

	/**
	 * Only closes the file and keeps the reference, so unLoadMarkerContents can still delete it
	 * afterwards.
	 */
	protected void reset() throws EJException {
		if (m_objMarkerFile != null) {
			m_objMarkerFile.close();
		}
	}

	public void closeCurrentFile() throws EJException {
		reset();
	}

}
