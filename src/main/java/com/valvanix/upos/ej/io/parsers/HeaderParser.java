package com.valvanix.upos.ej.io.parsers;

import com.valvanix.upos.ej.EJException;

public class HeaderParser {

	/**
	 * Keys carry no separator, so the value starts right after the key text; no key is a prefix of
	 * another, so the startsWith chains cannot confuse them.
	 */
	protected static final String	FILE_NAME				= "FileName";
	protected static final String	RELATION_FILE			= "RelationFile";
	protected static final String	DEVICE_NAME				= "DeviceName";
	protected static final String	PORT_NAME				= "PortName";
	protected static final String	LOG_NUMBER				= "LogNumber";
	protected static final String	LAST_TRANSACTION		= "LastTransaction";

	protected static final String	EPSON_ADK				= "EPSON JavaPOS ADK ElectronicJournal";
	protected static final String	TYPE					= "Type=";
	protected static final String	MARKER_FILE_TYPE		= "MarkerControlFile";
	protected static final String	BINARY_FILE_TYPE		= "StoredDataFile";
	protected static final String	QUERY_FILE_TYPE			= "ExtractedFile";

	private static HeaderParser		m_Object				= null;

	private HeaderParser() {
		super();
	}

	/**
	 * Lazily creates the single instance; every parse and assemble method is static and keeps no
	 * state, so callers do not need the instance to use them.
	 */
	public static HeaderParser getInstance() {
		if (m_Object == null)
			m_Object = new HeaderParser();

		return m_Object;
	}

	/**
	 * Always five lines; a name set to null would be written as the text "null" by string
	 * concatenation.
	 */
	public static String[] assembleQueryHeader(QueryHeaderStruct queryHeader) {
		String[] header = new String[5];
		header[0] = EPSON_ADK;
		header[1] = TYPE + QUERY_FILE_TYPE;
		header[2] = FILE_NAME
		        + queryHeader.getFileName();
		header[3] = DEVICE_NAME
		        + queryHeader.getDeviceName();
		header[4] = PORT_NAME
		        + queryHeader.getPortName();
		return header;
	}

	public static QueryHeaderStruct parseQueryHeader(String[] queryHeader)
	        throws EJException {
		QueryHeaderStruct queryHeaderStruct = new QueryHeaderStruct();

		if (!queryHeader[0].equals(EPSON_ADK)
		        || queryHeader[1].indexOf(TYPE
		                + QUERY_FILE_TYPE) < 0) {
			throw new EJException(3,
			        "Error verifying query file header");
		}

		// From index 2 onward every line must start with a known key.
		for (int i = 2; i < queryHeader.length; i++) {
			String element = queryHeader[i];
			if (element.startsWith(FILE_NAME)) {
				queryHeaderStruct.setFileName(element.substring(FILE_NAME
				        .length()));
			} else if (element.startsWith(DEVICE_NAME)) {
				queryHeaderStruct.setDeviceName(element.substring(DEVICE_NAME
				        .length()));
			} else if (element.startsWith(PORT_NAME)) {
				queryHeaderStruct.setPortName(element.substring(PORT_NAME
				        .length()));
			} else {
				throw new EJException(3,
				        "Error verifying query file header");
			}
		}

		return queryHeaderStruct;
	}

	public static String[] assembleMarkerHeader(
	        MarkerHeaderStruct markerHeader) {
		// Same five-line layout as the query header, differing only in the type line.
		String[] header = new String[5];
		header[0] = EPSON_ADK;
		header[1] = TYPE + MARKER_FILE_TYPE;
		header[2] = FILE_NAME
		        + markerHeader.getFileName();
		header[3] = DEVICE_NAME
		        + markerHeader.getDeviceName();
		header[4] = PORT_NAME
		        + markerHeader.getPortName();
		return header;
	}

	public static MarkerHeaderStruct parseMarkerHeader(String[] markerHeader)
	        throws EJException {
		MarkerHeaderStruct markerHeaderStruct = new MarkerHeaderStruct();

		// Same checks as the query header, with the marker file type.
		if (!markerHeader[0].equals(EPSON_ADK)
		        || markerHeader[1].indexOf(TYPE
		                + MARKER_FILE_TYPE) < 0) {
			throw new EJException(3,
			        "Error verifying marker file header");
		}

		for (int i = 2; i < markerHeader.length; i++) {
			String element = markerHeader[i];
			if (element.startsWith(FILE_NAME)) {
				markerHeaderStruct.setFileName(element
				        .substring(FILE_NAME.length()));
			} else if (element.startsWith(DEVICE_NAME)) {
				markerHeaderStruct.setDeviceName(element
				        .substring(DEVICE_NAME.length()));
			} else if (element.startsWith(PORT_NAME)) {
				markerHeaderStruct.setPortName(element
				        .substring(PORT_NAME.length()));
			} else {
				throw new EJException(3,
				        "Error verifying marker file header");
			}
		}

		return markerHeaderStruct;
	}

	/**
	 * Numbers are appended as decimal text, e.g. log number 3 gives "LogNumber3".
	 */
	public static String[] assembleBinaryHeader(BinaryHeaderStruct binaryHeader) {
		String[] header = new String[8];
		header[0] = EPSON_ADK;
		header[1] = TYPE + BINARY_FILE_TYPE;
		header[2] = FILE_NAME
		        + binaryHeader.getFileName();
		header[3] = RELATION_FILE
		        + binaryHeader.getRelationFile();
		header[4] = DEVICE_NAME
		        + binaryHeader.getDeviceName();
		header[5] = PORT_NAME
		        + binaryHeader.getPortName();
		header[6] = LOG_NUMBER
		        + binaryHeader.getLogNumber();
		header[7] = LAST_TRANSACTION
		        + binaryHeader.getLastTransaction();
		return header;
	}

	public static BinaryHeaderStruct parseBinaryHeader(String[] binaryHeader)
	        throws EJException {
		BinaryHeaderStruct binaryHeaderStruct = new BinaryHeaderStruct();

		if (!binaryHeader[0].equals(EPSON_ADK)
		        || binaryHeader[1].indexOf(TYPE
		                + BINARY_FILE_TYPE) < 0) {
			throw new EJException(3,
			        "Error verifying log image file header");
		}

		// The try turns number format errors from LogNumber or LastTransaction, and the
		// unknown-key exception, into one error 3.
		try {
			for (int i = 2; i < binaryHeader.length; i++) {
				String element = binaryHeader[i];
				if (element.startsWith(FILE_NAME)) {
					binaryHeaderStruct.setFileName(element
					        .substring(FILE_NAME.length()));
				} else if (element.startsWith(RELATION_FILE)) {
					binaryHeaderStruct.setRelationFile(element
					        .substring(RELATION_FILE.length()));
				} else if (element.startsWith(DEVICE_NAME)) {
					binaryHeaderStruct.setDeviceName(element
					        .substring(DEVICE_NAME.length()));
				} else if (element.startsWith(PORT_NAME)) {
					binaryHeaderStruct.setPortName(element
					        .substring(PORT_NAME.length()));
				} else if (element.startsWith(LOG_NUMBER)) {
					binaryHeaderStruct.setLogNumber(Integer.parseInt(element
					        .substring(LOG_NUMBER.length())));
				} else if (element.startsWith(LAST_TRANSACTION)) {
					// LastTransaction is parsed as a long to match its field, while LogNumber must
					// fit an int.
					binaryHeaderStruct.setLastTransaction(Long
					        .parseLong(element.substring(LAST_TRANSACTION
					                .length())));
				} else {
					throw new EJException(3,
					        "Error verifying log image file header");
				}
			}
		} catch (Exception e) {
			throw new EJException(3,
			        "Error verifying log image file header");
		}

		return binaryHeaderStruct;
	}
}
