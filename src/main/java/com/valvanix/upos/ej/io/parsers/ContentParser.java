/*
 * Converts record content between holder objects and stored forms: marker records as
 * "name:log:position" text, and transaction records as bytes. A binary record is three 4-byte
 * base-128 fields (transaction length, command length, error image size), then 5-byte statistic
 * records of one ID byte and four value bytes, then the command bytes. Statistic IDs are checked
 * against a static list that only the private constructor fills, so getInstance must run once
 * before parseBinaryContent, or every statistic record is rejected.
 */
package com.valvanix.upos.ej.io.parsers;

import com.valvanix.upos.ej.EJException;
import com.valvanix.upos.stat.StatisticsConst;
import com.valvanix.uposcommon.util.ByteArray;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class ContentParser {

	private static ContentParser	m_Object				= null;

	/**
	 * Accepted statistic IDs, shared by all callers and empty until the first getInstance call.
	 */
	protected static final ArrayList m_listStatisticID		= new ArrayList();

	private ContentParser() {
		super();
		Field[] fields = StatisticsConst.class.getFields();
		for (int i = 0; i < fields.length; i++) {
			try {
				// Reads each public static field of StatisticsConst; fields that cannot be read as
				// int throw and are skipped by the empty catch, and the exclusive bounds keep only
				// 2001 to 2998.
				int nValue = fields[i].getInt(null);
				if (2000 < nValue && nValue < 2999) {
					m_listStatisticID.add(new Integer(nValue));
				}
			} catch (Exception e) {
			}
		}
	}

	public static ContentParser getInstance() {
		if (m_Object == null)
			m_Object = new ContentParser();

		return m_Object;
	}

	public static MarkerContentStruct parseMarkerContent(String content)
	        throws EJException {
		if (content == null)
			return null;

		MarkerContentStruct markerContent = new MarkerContentStruct();
		String[] elements = content.split(":");
		// Split drops trailing empty parts; fewer than three parts fail below through an index
		// exception, which the catch turns into the same error 2, as it does for non-numeric
		// numbers.
		if (elements.length > 3) {
			throw new EJException(2,
			        "Error parsing marker file content");
		}

		try {
			markerContent.setMarkerName(elements[0]);
			markerContent.setLogNumber(Integer.parseInt(elements[1]));
			markerContent.setMarkerPosition(Integer.parseInt(elements[2]));
		} catch (Exception e) {
			throw new EJException(2,
			        "Error parsing marker file content");
		}

		return markerContent;
	}

	public static String assembleMarkerContent(MarkerContentStruct markerContent) {
		String content = "";
		// Name M1, log 3, position 120 gives "M1:3:120"; a name containing ":" yields extra parts
		// that parseMarkerContent rejects.
		content += markerContent.getMarkerName();
		content += ":";
		content += markerContent.getLogNumber();
		content += ":";
		content += markerContent.getMarkerPosition();
		return content;
	}

	public static byte[] assembleBinaryContent(
	        BinaryContentStruct binContent) throws EJException {
		ByteArray byteData = new ByteArray();
		byteData.append(toBytes(binContent.getTransactionLength(), 4));
		byteData.append(toBytes(binContent.getCommandDataLength(), 4));
		byteData.append(toBytes(binContent.getErrorImageSize(), 4));
		byteData.append(assembleStatistics(binContent));
		byteData.append(binContent.getPrintCommand());
		return byteData.getBytes();
	}

	public static BinaryContentStruct parseBinaryContent(byte[] abyData)
	        throws EJException {
		BinaryContentStruct binContent = new BinaryContentStruct();

		ByteArrayInputStream data = new ByteArrayInputStream(abyData);
		byte[] nTemp = new byte[4];

		data.read(nTemp, 0, 4);
		int nTransactionLength = toInt(nTemp);

		// The first field must equal the whole array length, which also rejects truncated or
		// padded data.
		if (nTransactionLength != abyData.length) {
			throw new EJException(2,
			        "Error parsing log image file content");
		}

		nTemp = new byte[4];
		data.read(nTemp, 0, 4);
		int nCommandLength = toInt(nTemp);

		nTemp = new byte[4];
		data.read(nTemp, 0, 4);
		binContent.setErrorImageSize(toInt(nTemp));

		// Everything between the three length fields and the command is statistics; e.g. 32 bytes
		// with a 10-byte command leaves 10 bytes, two records.
		int nStatisticsLength = nTransactionLength - nCommandLength - 4 - 4 - 4;
		nTemp = new byte[nStatisticsLength];
		data.read(nTemp, 0, nStatisticsLength);
		parseStatistics(nTemp, binContent);

		// Re-checks against the parsed record count; repeated IDs collapse into one table entry,
		// so a duplicate makes this check fail.
		if (nCommandLength != (nTransactionLength - 4 - 4 - 4 - binContent
		        .getStatistics().size()
		        * 5)) {
			throw new EJException(2,
			        "Error parsing log image file content");
		}

		nTemp = new byte[nCommandLength];
		data.read(nTemp, 0, nCommandLength);
		binContent.setPrintCommand(nTemp);

		return binContent;
	}

	// Decodes a little-endian base-128 number
	public static int toInt(byte[] abyLength) throws EJException {
		int nLength = abyLength.length;
		if (nLength < 1) {
			throw new EJException(19,
			        "Length is less than zero");
		}

		int nReturn = 0;
		for (int i = 0; i < nLength; i++) {
			// Byte i counts 128^i, e.g. {44, 2, 0, 0} gives 44 + 2 * 128 = 300; bytes are signed,
			// so each digit is expected in 0 to 127 as toBytes writes them.
			nReturn += abyLength[i]
			        * (int) Math.pow(128.0, i);
		}

		return nReturn;
	}

	// Encodes a number as little-endian base-128 in nByte bytes
	protected static byte[] toBytes(int nLength, int nByte)
	        throws EJException {
		// For 4 bytes the limit is 128^3 = 2097152; larger values raise error 19.
		if (nLength > (int) Math.pow(128.0, nByte - 1)) {
			throw new EJException(19);
		}

		byte[] abyReturn = new byte[nByte];
		int nDiv = 0;
		int nMod = nLength;

		// Peels digits from the highest power down, e.g. 300 gives 0, 0, 2 with remainder 44,
		// stored as {44, 2, 0, 0}.
		for (int i = nByte - 1; i >= 0; i--) {
			int nMask = (int) Math.pow(128.0, i);
			nDiv = nMod / nMask;
			nMod %= nMask;
			abyReturn[i] = (byte) nDiv;
		}

		return abyReturn;
	}

	protected static void parseStatistics(byte[] abyData,
	        BinaryContentStruct binContent) throws EJException {
		if ((abyData.length % 5) != 0) {
			throw new EJException(2,
			        "Error parsing log image file content");
		}

		int nElements = abyData.length / 5;

		ByteArrayInputStream inputData = new ByteArrayInputStream(abyData);
		byte[] abyValueID = new byte[1];
		byte[] abyValue = new byte[4];

		for (int i = 0, nIndex = 0; i < nElements; i++) {
			inputData.read(abyValueID, 0, 1);
			inputData.read(abyValue, 0, 4);

			// The stored byte is the ID minus 2000, e.g. byte 5 stands for ID 2005.
			int nStatisticsID = abyValueID[0] + 2000;

			if (!m_listStatisticID.contains(new Integer(nStatisticsID))) {
				throw new EJException(2,
				        "Error parsing log image file content");
			}

			binContent.addStatistics(nStatisticsID, toInt(abyValue));
		}
	}

	protected static byte[] assembleStatistics(BinaryContentStruct binContent)
	        throws EJException {
		Hashtable objTable = binContent.getStatistics();

		ByteArray objReturn = new ByteArray();

		int nKey = 0;
		Iterator objIterator = null;

		try {
			objIterator = objTable.keySet().iterator();
		} catch (Exception e) {
		}
		// Hashtable iteration order is not defined, so records may be written in any order;
		// parseStatistics does not depend on it.
		for (; objIterator.hasNext();) {
			nKey = ((Integer) objIterator.next()).intValue();

			int nValue = ((Integer) objTable.get(new Integer(nKey)))
			        .intValue();

			int nStatisticsID = nKey - 2000;

			// The cast keeps the low 8 bits of the offset, the inverse of adding 2000 in
			// parseStatistics.
			objReturn.append((byte) (nStatisticsID));
			objReturn.append(toBytes(nValue, 4));
		}
		return objReturn.getBytes();
	}
}
