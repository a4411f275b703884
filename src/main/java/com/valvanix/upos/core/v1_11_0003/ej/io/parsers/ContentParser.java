package com.valvanix.upos.core.v1_11_0003.ej.io.parsers;

import com.valvanix.upos.core.v1_11_0003.ej.EJConst;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * 
 * @(#) ContentParser.java
 * 
 * Description of class and its responsibilities: Performs operations on container for data extracted from files
 */

public class ContentParser {
  /**
   * Only the constructor fills m_listStatisticID, so parseStatistics rejects every record until
   * getInstance has been called once.
   */
  private static ContentParser m_Object = null;

  // The id of Statistics uses the number of 2000's.
  protected final static ArrayList m_listStatisticID = new ArrayList();

  static Class statisticsConstClass;

  private ContentParser() {
    if(statisticsConstClass == null) {
      // loadClass turns a missing class into NoClassDefFoundError.
      statisticsConstClass = loadClass("com.valvanix.upos.stat.StatisticsConst");
    }
    Field[] fields = statisticsConstClass.getFields();
    for (int i = 0; i < fields.length; i++) {
      Field field = fields[i];
      try {
        // getInt(null) reads a static int field. Fields that are not static ints throw and are
        // skipped by the empty catch.
        int id = field.getInt(null);
        // Both bounds are exclusive, so only ids 2001 to 2998 are accepted.
        if ((id > 2000) && (id < 2999)) {
          m_listStatisticID.add(new Integer(id));
        }
      }
      catch (Exception e) {}
    }
  }

  public static ContentParser getInstance() {
    if (m_Object == null) {
      m_Object = new ContentParser();
    }
    return m_Object;
  }

  /**
   * Parse input marker file content
   * 
   * @param markerContentString
   *          content string
   * @return file content container
   * @throws EJException
   */
  public static MarkerContentStruct parseMarkerContent(
                                                              String markerContentString)
          throws EJException {
    // Null input gives null rather than an exception.
    if (markerContentString == null)
      return null;

    MarkerContentStruct markerFile = new MarkerContentStruct();

    // parse marker's content, separator is ':' should be "MarkerName:LogNumber:MarkerPosition"
    String[] params = markerContentString.split(":");

    // Fewer than three parts makes params[1] or params[2] fail below, which also becomes error 2.
    // A name containing ':' gives more parts and is rejected here.
    if (params.length > 3) {
      throw new EJException(EJConst.ERROR_FILE_CONTENT_ERROR,
              "Error parsing marker file content");
    }

    try {
      // MarkerName
      markerFile.setMarkerName(params[0]);
      // Marker Log Number
      markerFile.setLogNumber(Integer.parseInt(params[1]));
      // Marker Position
      markerFile.setMarkerPosition(Integer.parseInt(params[2]));
    }

    catch (Exception e) {
      throw new EJException(EJConst.ERROR_FILE_CONTENT_ERROR,
              "Error parsing marker file content");
    }

    return markerFile;
  }

  /**
   * Create marker file content as string
   * 
   * @param markerFile
   *          file content container
   * @return content as string
   */
  public static String assembleMarkerContent(MarkerContentStruct markerFile) {
    // Produces "name:log:position", for example "A:3:120", which is the form parseMarkerContent
    // reads back.
    String result = "";
    result += markerFile.getMarkerName() + ":";
    result += markerFile.getLogNumber() + ":";
    result += markerFile.getMarkerPosition();
    return result;
  }

  /**
   * Create log image file content as byte array
   * 
   * @param binaryFile
   *          file content container
   * @return content as byte array
   * @throws EJException
   *           in case of wrong command length
   */
  public static byte[] assembleBinaryContent(
                                                    BinaryContentStruct binaryFile)
          throws EJException {
    // Layout is a 4-byte transaction length, a 4-byte command length, a 4-byte error image size, 5
    // bytes per statistic, then the command bytes. Each number is in 7-bit groups, least
    // significant first.
    ByteArray result = new ByteArray();

    // Transaction Length
    result.append(toBytes(binaryFile.getTransactionLength(), 4));
    // Command Data Length
    result.append(toBytes(binaryFile.getCommandDataLength(), 4));
    // Error Image Data Size
    result.append(toBytes(binaryFile.getErrorImageSize(), 4));
    // Statistics
    result.append(assembleStatistics(binaryFile));
    // Print Command
    result.append(binaryFile.getPrintCommand());

    return result.getBytes();
  }

  /**
   * Parse input log image file content
   * 
   * @param data
   *          byte array representing log image file
   * @return file content container
   * @throws EJException
   */
  public static BinaryContentStruct parseBinaryContent(byte[] data)
          throws EJException {
    BinaryContentStruct binaryFile = new BinaryContentStruct();
    ByteArrayInputStream bais = new ByteArrayInputStream(data);
    byte[] binval = new byte[4];
    // parse binary file content
    int transLength, cmdLength;

    // transaction length
    bais.read(binval, 0, 4);
    transLength = toInt(binval);

    // check Transaction Length
    if (transLength != data.length) {
      throw new EJException(EJConst.ERROR_FILE_CONTENT_ERROR,
              "Error parsing log image file content");
    }

    // command length
    binval = new byte[4];
    bais.read(binval, 0, 4);
    cmdLength = toInt(binval);

    // Error Image Data Size
    binval = new byte[4];
    bais.read(binval, 0, 4);
    binaryFile.setErrorImageSize(toInt(binval));

    // Get Statistics
    // read byte for statistics
    int lengthStatistics = (transLength - cmdLength - 12);
    binval = new byte[lengthStatistics];
    bais.read(binval, 0, lengthStatistics);
    // set parsed stats
    parseStatistics(binval, binaryFile);

    // check command length
    if ((cmdLength != transLength - 12 - binaryFile.getStatistics().size()
            * 5)) {
      throw new EJException(EJConst.ERROR_FILE_CONTENT_ERROR,
              "Error parsing log image file content");
    }

    // Get Print Command
    binval = new byte[cmdLength];
    bais.read(binval, 0, cmdLength);
    // setPrintCommand recomputes both lengths, so the returned struct matches the values checked
    // above.
    binaryFile.setPrintCommand(binval);

    return binaryFile;
  }

  /**
   * Convert array of bytes in 7bit into int
   * 
   * @param data
   *          byte array to convert
   * @return converted value of array into int
   * @throws EJException
   */
  public static int toInt(byte[] data) throws EJException {
    int len = data.length;

    // An empty array is error 19.
    if (len < 1) {
      throw new EJException(EJConst.ERROR_INTERNAL,
              "Length is less than zero");
    }
    int sum = 0;
    // Byte i is weighted 128^i. For example, {5, 1, 0, 0} = 5 + 1*128 = 133.
    for (int i = 0; i < len; i++) {
      sum += (data[i] * (int) Math.pow(128, i));
    }

    return sum;
  }

  /**
   * Convert int into array of bytes in 7bit
   * 
   * @param l
   *          int value to convert
   * @param len
   *          length of resulting byte array
   * @return converted value of int into byte array
   * @throws EJException
   */
  protected static byte[] toBytes(int l, int len) throws EJException {
    byte[] bytedata = new byte[len]; // target data
    int rest = l; // rest value

    // check max for length
    if (l > (int) Math.pow(128, len - 1)) {
      throw new EJException(EJConst.ERROR_INTERNAL);
    }

    // Writes the most significant 7-bit group first into the highest index. For example, 133 with
    // len 4 gives {5, 1, 0, 0}.
    for (int i = len - 1; i >= 0; i--) {
      bytedata[i] = (byte) (rest / (int) Math.pow(128, i));
      rest %= (int) Math.pow(128, i);
    }

    return bytedata;
  }

  /**
   * Parse byte array with statistics and set them into BinaryContentStruct
   * 
   * @param data
   *          byte array with statistics
   * @param binaryFile
   *          file content container
   * @throws EJException
   */
  protected static void parseStatistics(byte[] data,
                                        BinaryContentStruct binaryFile)
          throws EJException {
    // Each record is 1 id byte plus a 4-byte value. Empty data is allowed and yields no
    // statistics.
    if ((data.length % 5) != 0) {
      throw new EJException(EJConst.ERROR_FILE_CONTENT_ERROR,
              "Error parsing log image file content");
    }

    int count = data.length / 5;
    ByteArrayInputStream bais = new ByteArrayInputStream(data);
    byte[] ba = new byte[1]; // only 1 byte long
    byte[] br = new byte[4];

    int id = 0;
    for (int i = 0; i < count; i++) {
      bais.read(ba, 0, 1);

      bais.read(br, 0, 4);

      // The id is stored as an offset from 2000, so byte 5 means id 2005. The id must be one
      // loaded from StatisticsConst.
      id = ba[0] + 2000;
      if (!m_listStatisticID.contains(new Integer(id))) {
        throw new EJException(EJConst.ERROR_FILE_CONTENT_ERROR,
                "Error parsing log image file content");
      }

      binaryFile.addStatistics(id, toInt(br));
    }
  }

  /**
   * Assemble byte array with statistics from BinaryContentStruct
   * 
   * @param binaryFile
   *          file content container
   * @return byte array with statistics
   * @throws EJException
   */
  protected static byte[] assembleStatistics(BinaryContentStruct binaryFile)
          throws EJException {
    // Hashtable key order is unspecified, so records may be written in any order. parseStatistics
    // does not depend on their order.
    Hashtable stats = binaryFile.getStatistics();

    ByteArray result = new ByteArray();
    int currStatID = 0;
    Iterator entryKeyIter = null;

    try {
      entryKeyIter = stats.keySet().iterator();
    }
    catch (Exception e) {}

    while (entryKeyIter.hasNext()) {
      currStatID = ((Integer) entryKeyIter.next()).intValue();

      // Statistics Record Type
      // Subtract 2000 from the statistics id
      result.append((byte) (currStatID - 2000));

      // Statistics Value
      result.append(toBytes(
              ((Integer) stats.get(new Integer(currStatID))).intValue(), 4));
    }

    return result.getBytes();
  }
  
  /**
   * Wraps the checked exception in an Error so the constructor needs no throws clause.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
