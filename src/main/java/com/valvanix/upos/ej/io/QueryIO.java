/*
 * Opens one query file per log number, either for reading or for writing, and serves its records
 * as printer output through DataSourceProvider. loadFile must come first: it resets any earlier
 * file, then opens an existing file read-only or creates a new one read/write, and readQuery and
 * writeQuery each refuse the other mode. Reading turns a binary record into an OutputDataStruct
 * carrying the print command, transmit settings and five printer statistics. Transaction positions
 * shown to callers are offsets measured from the end of the file header.
 */
package com.valvanix.upos.ej.io;

import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.core.v1_11_0003.ej.EJConst;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.ej.io.files.QueryFile;
import com.valvanix.upos.core.v1_11_0003.ej.io.parsers.BinaryContentStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputDataStruct;
import com.valvanix.upos.stat.StatisticsConst;
import com.valvanix.upos.stat.StatisticsPrintStruct;

import java.io.File;
import java.util.Hashtable;

public class QueryIO implements DataSourceProvider {

	protected boolean IsLoaded = false;

	// File Objects
	protected QueryFile m_objQueryFile;

	// Worker Variables
	protected AccessToEJService m_EJService;

	protected String m_strQueryFilePath;

	protected int m_iXMLTransmitType;

	protected int m_iXMLOutputBufferSize;

	protected long m_iXMLTransmitTimeOut;

	protected long m_lMaxFileSize;

	/**
	 * Mode values compared with m_iFileAccess; reset stores -1, which matches neither, so both
	 * reads and writes are refused.
	 */
	protected int READ_ONLY = 0;

	protected int READ_WRITE = 1;

	// The file access state of the current open file (Read_Only or Read/Write)
	protected int m_iFileAccess;

	protected String m_strDirectory;

	protected String m_strLogicalName;

	protected String m_strDeviceName;

	protected String m_strPortName;

	/**
	 * Error image size of the last record read, replaced on each readQueryImp call.
	 */
	protected int m_iDummyDataLength;

	protected DiskInformationNativeAccess m_objDiskAccess = null;

	public QueryIO(AccessToEJService ejService) {

		m_iXMLOutputBufferSize = ejService.getOutputBufferSize();
		m_iXMLTransmitTimeOut = ejService.getTransmitTimeout();
		m_iXMLTransmitType = ejService.getTransmitType();
		m_lMaxFileSize = ejService.getMaxQueryFileSize();

		String[] strLogicalName = new String[1];
		String[] strDeviceName = new String[1];
		String[] strPortName = new String[1];
		String[] strDirectory = new String[1];

		ejService.getHeaderVeriSpecifics(strLogicalName, strDeviceName, strPortName, strDirectory);
		m_strLogicalName = strLogicalName[0];
		m_strDeviceName = strDeviceName[0];
		m_strPortName = strPortName[0];
		m_strDirectory = strDirectory[0];

		m_objDiskAccess = ejService.getDiskInfo();
		
	}

	/**
	 * readQuery true requires an existing file, false requires that none exists. IsLoaded becomes
	 * true only at the end, since reset cleared it and any exception here leaves it false.
	 */
	public void loadFile(String logNumber, boolean readQuery) throws EJException {

		reset();

		m_objQueryFile = new QueryFile(m_strLogicalName, m_strDeviceName, m_strPortName, m_strDirectory,
				m_lMaxFileSize,m_objDiskAccess);

		// Will create the instance
		boolean fileExists = m_objQueryFile.initializeInstance(logNumber);

		m_strQueryFilePath = m_objQueryFile.getFullPath();

		if (readQuery) {
			if (fileExists) {
				m_objQueryFile.open(m_strQueryFilePath);
				m_iFileAccess = READ_ONLY;
			} else {
				throw new EJException(EJConst.ERROR_INTERNAL,
						"File does not exist");
			}
		} else {
			if (!fileExists) {
				// Create the file if it does not exist.
				try {
					m_objQueryFile.create(m_strQueryFilePath);
					m_iFileAccess = READ_WRITE;
				} catch (EJException ex) {

					File f = new File(m_strQueryFilePath);

					if (f.exists()) {
						f.delete();
					}
					// After removing the partial file, reports lack of space in place of the
					// original error when the medium has zero free bytes.
					if (m_objDiskAccess.getDiskFreeSpace(m_strQueryFilePath) == 0) {
						throw new EJException(EJConst.ERROR_MEDIUM_NOT_ENOUGH_SPACE,
								"There is not enough space in the medium to continue this operation");
					}
					
					throw ex;
				}
			} else {
				throw new EJException(EJConst.ERROR_INTERNAL,
						"File already exists");
			}
		}

		IsLoaded = true;
	}

	public OutputDataStruct readQuery() throws EJException {
		// Check if Set
		checkIsLoaded();

		if (m_iFileAccess != READ_ONLY) {
			throw new EJException(EJConst.ERROR_INTERNAL,
					"Cannot call this method");
		}

		return readQueryImp();
	}

	public int getDummyDataLength() {
		return m_iDummyDataLength;
	}

	protected OutputDataStruct readQueryImp() throws EJException {
		OutputDataStruct outputData = new OutputDataStruct();

		// At end of file returns null without reading; readDataSimple passes that null on to its
		// caller.
		if (m_objQueryFile.getCurrentPosition() == m_objQueryFile.getFileSize()) {
			return null;
		}

		BinaryContentStruct cs = m_objQueryFile.readContent();

		// Transmit settings are the values captured in the constructor.
		outputData.setTransmitInformation(0, 1,
				m_iXMLTransmitType, m_iXMLTransmitTimeOut, m_iXMLOutputBufferSize);

		outputData.setDataInformation(cs.getPrintCommand(), null, null, false,
				false);

		m_iDummyDataLength = cs.getErrorImageSize();

		StatisticsPrintStruct st = new StatisticsPrintStruct(
				0);

		Hashtable ht = cs.getStatistics();

		// Each statistic is looked up by its Integer key and parsed from its string form; a
		// missing key counts as 0, and a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		Object obj1 = ht.get(new Integer(StatisticsConst.UPOS_DVS_PTR_BARCODE_PRINTED_COUNT));

		st.setBarCodePrintedCount(obj1 == null ? 0
				: Integer.parseInt(obj1.toString()));

		obj1 = ht.get(new Integer(StatisticsConst.UPOS_DVS_PTR_REC_CHARACTER_PRINTED_COUNT));
		st
				.setCharPrintedCount(obj1 == null ? 0 : Integer.parseInt(obj1
						.toString()));

		obj1 = ht.get(new Integer(StatisticsConst.UPOS_DVS_PTR_REC_LINE_FEED_COUNT));
		st
				.setLineFeedCount(obj1 == null ? 0 : Integer.parseInt(obj1
						.toString()));

		obj1 = ht.get(new Integer(StatisticsConst.UPOS_DVS_PTR_REC_LINE_PRINTED_COUNT));
		st
				.setLinePrintedCount(obj1 == null ? 0 : Integer.parseInt(obj1
						.toString()));

		obj1 = ht.get(new Integer(StatisticsConst.UPOS_DVS_PTR_STAMP_FIRE_COUNT));
		st
				.setStampFireCount(obj1 == null ? 0 : Integer.parseInt(obj1
						.toString()));

		outputData.setStatisticsPrintStruct(st);

		return outputData;
	}

	public void writeQuery(byte[] dat) throws EJException {
		checkIsLoaded();

		if (m_iFileAccess != READ_WRITE) {
			throw new EJException(EJConst.ERROR_INTERNAL,
					"Cannot call this method");
		}

		m_objQueryFile.writeContent(dat);

	}

	protected void checkIsLoaded() throws EJException {
		if (!IsLoaded) {
			throw new EJException(EJConst.ERROR_INTERNAL,
					"File not Loaded");
		}
	}

	public void closeCurrentFile() throws EJException {
		reset();

	}

	/**
	 * Uses the same end test as readQueryImp and needs a loaded file, because reset leaves
	 * m_objQueryFile null.
	 */
	public boolean isEndofFile() throws EJException {
		if (m_objQueryFile.getCurrentPosition() == m_objQueryFile.getFileSize()) {
			return true;
		}
		return false;
	}

	public OutputDataStruct readDataSimple() throws EJException {
		return readQuery();
	}

	/**
	 * Always throws; this provider offers no raw reads.
	 */
	public byte[] readDataAsIsSimple() throws EJException {
		throw new EJException(EJConst.ERROR_INTERNAL,
				"This method is not implemented");
	}

	/**
	 * IsLoaded and the access mode are cleared before closing, so even if close throws, readQuery
	 * and writeQuery keep refusing to run.
	 */
	protected void reset() throws EJException {
		IsLoaded = false;
		m_iFileAccess = -1;

		if (m_objQueryFile != null) {
			m_objQueryFile.close();
			m_objQueryFile = null;
		}

		m_strQueryFilePath = "";
	}

	/**
	 * Example: with a 64-byte header and the file at position 164, the transaction is 100;
	 * setCurrentTransaction(100) seeks back to 164.
	 */
	public long getCurrentTransaction() throws EJException {
		return m_objQueryFile.getCurrentPosition()
				- m_objQueryFile.getHeaderSize();
	}

	public void setCurrentTransaction(long currentt) throws EJException {
		m_objQueryFile.setAbsolutePosition(currentt
				+ m_objQueryFile.getHeaderSize());
	}

	/**
	 * Always returns -1, and the setter below ignores its argument.
	 */
	public int getCurrentLogNumber() throws EJException {
		return -1;
	}

	public void setCurrentLogNumber(int itx) throws EJException {

	}

}
