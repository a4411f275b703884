package com.valvanix.upos.core.v1_11_0003.ej.io.parsers;

import com.valvanix.upos.core.v1_11_0003.ej.EJConst;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;

/**
 * 
 * @(#) HeaderParser.java
 * 
 * Description of class and its responsibilities: Performs operations on container for data extracted from file header
 */

public class HeaderParser {
  /**
   * The keys are prefixes with no separator. The value is the rest of the line, so "FileNameabc"
   * gives "abc".
   */
  protected final static String FILE_NAME = "FileName";

  protected final static String RELATION_FILE = "RelationFile";

  protected final static String DEVICE_NAME = "DeviceName";

  protected final static String PORT_NAME = "PortName";

  protected final static String LOG_NUMBER = "LogNumber";

  protected final static String LAST_TRANSACTION = "LastTransaction";

  /**
   * Line 0 must equal this text exactly.
   */
  protected final static String EPSON_ADK = "Thermal Printer JavaPOS ADK ElectronicJournal";

  /**
   * Line 1 need only contain "Type=" plus the file type, because it is checked with indexOf.
   */
  protected final static String TYPE = "Type=";

  protected final static String MARKER_FILE_TYPE = "MarkerControlFile";

  protected final static String BINARY_FILE_TYPE = "StoredDataFile";

  protected final static String QUERY_FILE_TYPE = "ExtractedFile";

  private static HeaderParser m_Object = null;

  private HeaderParser() {
  }

  /**
   * All parsing methods are static, so the instance carries no state of its own.
   */
  public static HeaderParser getInstance() {
    if (m_Object == null) {
      m_Object = new HeaderParser();
    }
    return m_Object;
  }

  /**
   * Create query file header
   * 
   * @param queryHeader
   *          file header container
   * @return returns header parts as array of Strings
   */
  public static String[] assembleQueryHeader(QueryHeaderStruct queryHeader) {
    // Line order is fixed: ADK text, type, file name, device name, port name.
    String[] header = new String[5];
    header[0] = EPSON_ADK;
    header[1] = TYPE + QUERY_FILE_TYPE;
    header[2] = FILE_NAME + queryHeader.getFileName();
    header[3] = DEVICE_NAME + queryHeader.getDeviceName();
    header[4] = PORT_NAME + queryHeader.getPortName();

    return header;
  }

  /**
   * Parse input query file header
   * 
   * @param data
   *          query file header as array of String
   * @return file header container
   * @throws EJException
   */
  public static QueryHeaderStruct parseQueryHeader(String[] data)
          throws EJException {
    QueryHeaderStruct headerStruct = new QueryHeaderStruct();

    // Check header and parse properties
    if (data[0].equals(EPSON_ADK) && (data[1].indexOf(TYPE + QUERY_FILE_TYPE) >= 0)) {
      // Lines from index 2 on may come in any order. A repeated key keeps its last value, a
      // missing key leaves "", and any other line is error 3.
      for (int i = 2; i < data.length; i++) {
        String line = data[i];
        if (line.startsWith(FILE_NAME)) {
          headerStruct.setFileName(line.substring(FILE_NAME.length()));
        }
        else if (line.startsWith(DEVICE_NAME)) {
          headerStruct
                  .setDeviceName(line.substring(DEVICE_NAME.length()));
        }
        else if (line.startsWith(PORT_NAME)) {
          headerStruct.setPortName(line.substring(PORT_NAME.length()));
        }
        else {
          throw new EJException(EJConst.ERROR_FILE_HEADER_ERROR,
                  "Error verifying query file header");
        }
      }
    }
    else {
      // Not a query file of this format
      throw new EJException(EJConst.ERROR_FILE_HEADER_ERROR,
              "Error verifying query file header");
    }

    return headerStruct;
  }

  /**
   * Create marker file header
   * 
   * @param markerHeader
   *          file header container
   * @return returns header parts as array of Strings
   */
  public static String[] assembleMarkerHeader(MarkerHeaderStruct markerHeader) {
    String[] header = new String[5];
    header[0] = EPSON_ADK;
    header[1] = TYPE + MARKER_FILE_TYPE;
    header[2] = FILE_NAME + markerHeader.getFileName();
    header[3] = DEVICE_NAME + markerHeader.getDeviceName();
    header[4] = PORT_NAME + markerHeader.getPortName();

    return header;
  }

  /**
   * Parse input marker file header
   * 
   * @param data
   *          marker file header as array of String
   * @return file header container
   * @throws EJException
   */
  public static MarkerHeaderStruct parseMarkerHeader(String[] data)
          throws EJException {
    MarkerHeaderStruct headerStruct = new MarkerHeaderStruct();

    // Check header and parse properties
    if (data[0].equals(EPSON_ADK) && (data[1].indexOf(TYPE + MARKER_FILE_TYPE) >= 0)) {
      // Lines from index 2 on may come in any order, and any unrecognised line is error 3.
      for (int i = 2; i < data.length; i++) {
        String line = data[i];
        if (line.startsWith(FILE_NAME)) {
          headerStruct.setFileName(line.substring(FILE_NAME.length()));
        }
        else if (line.startsWith(DEVICE_NAME)) {
          headerStruct
                  .setDeviceName(line.substring(DEVICE_NAME.length()));
        }
        else if (line.startsWith(PORT_NAME)) {
          headerStruct.setPortName(line.substring(PORT_NAME.length()));
        }
        else {
          throw new EJException(EJConst.ERROR_FILE_HEADER_ERROR,
                  "Error verifying marker file header");
        }
      }
    }
    else {
      // Check File Header
      throw new EJException(EJConst.ERROR_FILE_HEADER_ERROR,
              "Error verifying marker file header");
    }

    return headerStruct;
  }

  /**
   * Create binary file header
   * 
   * @param binaryHeader
   *          file header container
   * @return returns header parts as array of Strings
   */
  public static String[] assembleBinaryHeader(BinaryHeaderStruct binaryHeader) {
    // Eight lines are written. The first transaction is not written.
    String[] header = new String[8];
    header[0] = EPSON_ADK;
    header[1] = TYPE + BINARY_FILE_TYPE;
    header[2] = FILE_NAME + binaryHeader.getFileName();
    header[3] = RELATION_FILE + binaryHeader.getRelationFile();
    header[4] = DEVICE_NAME + binaryHeader.getDeviceName();
    header[5] = PORT_NAME + binaryHeader.getPortName();
    header[6] = LOG_NUMBER + binaryHeader.getLogNumber();
    header[7] = LAST_TRANSACTION + binaryHeader.getLastTransaction();
    return header;
  }

  /**
   * Parse input binary file header
   * 
   * @param data
   *          binary file header as array of String
   * @return file header container
   * @throws EJException
   */
  public static BinaryHeaderStruct parseBinaryHeader(String[] data)
          throws EJException {
    BinaryHeaderStruct headerStruct = new BinaryHeaderStruct();

    // Check File Header
    if (!data[0].equals(EPSON_ADK)
            || ((data[1].indexOf(TYPE + BINARY_FILE_TYPE) < 0))) {
      throw new EJException(EJConst.ERROR_FILE_HEADER_ERROR,
              "Error verifying log image file header");
    }

    // Number format errors, and the EJException thrown inside the loop, all become the same error
    // 3.
    try {
      // Get property value
      for (int i = 2; i < data.length; i++) {
        String line = data[i];
        if (line.startsWith(FILE_NAME)) {
          headerStruct.setFileName(line.substring(FILE_NAME.length()));
        }
        else if (line.startsWith(RELATION_FILE)) {
          headerStruct.setRelationFile(line
                  .substring(RELATION_FILE.length()));
        }
        else if (line.startsWith(DEVICE_NAME)) {
          headerStruct
                  .setDeviceName(line.substring(DEVICE_NAME.length()));
        }
        else if (line.startsWith(PORT_NAME)) {
          headerStruct.setPortName(line.substring(PORT_NAME.length()));
        }
        else if (line.startsWith(LOG_NUMBER)) {
          // A non-numeric log number is caught below as error 3.
          headerStruct.setLogNumber(Integer.parseInt(line
                  .substring(LOG_NUMBER.length())));
        }
        else if (line.startsWith(LAST_TRANSACTION)) {
          headerStruct.setLastTransaction(Long.parseLong(line
                  .substring(LAST_TRANSACTION.length())));
        }
        else {
          throw new EJException(EJConst.ERROR_FILE_HEADER_ERROR,
                  "Error verifying log image file header");
        }
      }
    }
    catch (Exception e) {
      throw new EJException(EJConst.ERROR_FILE_HEADER_ERROR,
              "Error verifying log image file header");
    }

    return headerStruct;
  }
}
