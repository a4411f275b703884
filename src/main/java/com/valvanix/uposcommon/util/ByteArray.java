/*
 * Growable byte buffer for device output: bytes, 0–255 integers, chars and strings are appended,
 * inserted or overwritten in a ByteArrayOutputStream, with text encoded through the instance's
 * code page index. A static table maps each index to a charset name; class initialization first
 * adjusts it for OS and Java version, then an optional CodePageInfo.property file under
 * java.home/lib may override entries.
 */
package com.valvanix.uposcommon.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import sun.io.Converters;

public class ByteArray
{
	/**
	 * Values are positions in m_astrCodePageString, not page numbers; getCodePageIndex turns page
	 * 932 into CODE932 (6).
	 */
	public static final int CODE437 = 0;
	public static final int CODE850 = 1;
	public static final int CODE858 = 2;
	public static final int CODE860 = 3;
	public static final int CODE863 = 4;
	public static final int CODE865 = 5;
	public static final int CODE932 = 6;
	public static final int CODE936 = 7;
	public static final int CODE950 = 8;
	public static final int CODE852 = 9;
	public static final int CODE866 = 10;
	public static final int CODE1252 = 11;
	/**
	 * Shares index 11 with CODE1252, so pages 999 and 1252 resolve to the same charset name.
	 */
	public static final int CODE999 = 11;
	public static final int CODE_BLANK255 = 12;
	public static final int CODE_BLANK254 = 13;
	public static final int CODE_GB18030 = 14;

	ByteArrayOutputStream m_baosByteArray = new ByteArrayOutputStream();

	/**
	 * Charset names by index; convertStringToByteArray does not consult the two blank entries,
	 * truncating chars instead.
	 */
	private static String m_astrCodePageString[] = {
		"Cp437", "Cp850", "Cp858", "Cp860", "Cp863", "Cp865", "MS932", "GBK", "MS950", "Cp852", "Cp866", "Cp1252", "", "", "GB18030"
	};
	
	/**
	 * Declared above the static block so both are already "" when changeCodePageString runs from
	 * it.
	 */
	private static String m_strJdkVersion = "";
	private static String m_strOsName = "";

	static
	{
		// Runs before the property file is read, so file entries override these defaults.
		changeCodePageString();
		
		String strDirectoryName = "";
		File objFile = null;
		boolean bFlg = false;

		//////////
		// Get property file path on the jdk folder.
		//////////
		try
		{
			strDirectoryName = System.getProperty("java.home");
			strDirectoryName += "/lib/CodePageInfo.property";
		
			objFile = new File(strDirectoryName);
			if(objFile.exists())
			{
				bFlg = true;
			}
		} catch(Exception e){}
		
		// There is a property file, it reads.
		if(bFlg == true)
			ReadEncodeInfo(strDirectoryName);
	}
	
	/**
	 * Reads all lines, then applies each pageNumber=charsetName line, so "936=GB2312" sets entry
	 * CODE936 (7). Lines not splitting into two parts, or with a non-numeric or unknown page, or
	 * for page 437, are skipped; any other exception ends the method, keeping entries already
	 * changed.
	 */
	protected static void ReadEncodeInfo(String file)
	{
		FileReader fr = null;
		LineNumberReader lfr = null;
		String strLine = "";
		ArrayList vtEncodeInformation = new ArrayList();
		
		int iLine = 0;

		try
		{
			strLine = "";
			File objFile = new File(file);
			fr = new FileReader(objFile);
			lfr = new LineNumberReader(fr);

			//////////
			// Store one of a property file on the memory
			//////////
			do{
				strLine = lfr.readLine();
				if(strLine != null)
					vtEncodeInformation.add(strLine);
			}while(strLine != null);
			
			String[] strSplit = null;
			String strEncoding = "";
			int iCodePage = 0;
			int iChangeIndex = 0;
			
			//////////
			// Convert string into code page string from property line.
			//////////
			strLine = "";
			for(iLine = 0; iLine < vtEncodeInformation.size(); iLine++)
			{
				strLine = (String)vtEncodeInformation.get(iLine);
				strSplit = strLine.split("=");
				
				if(strSplit.length != 2)
					continue;
				
				try
				{
					iCodePage = Integer.parseInt(strSplit[0].trim());
					strEncoding = strSplit[1].trim();
				} catch(Exception e){continue;}
				
				iChangeIndex = getCodePageIndex(iCodePage);
				// -1 (unknown page) and 0 (CODE437) fall below CODE850, so page 437 is never
				// remapped.
				if(iChangeIndex < CODE850)
					continue;
				
				m_astrCodePageString[iChangeIndex] = strEncoding;
				
			}
		}
		catch(Exception e){}
		finally
		{
			if(lfr != null)
			{
				try{lfr.close();} catch(IOException e){}
			}
		}
	}

	/**
	 * Takes an index such as CODE932, not a page number; outside 0–14 it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getCodePageString(int iCodePage)
	{
		return m_astrCodePageString[iCodePage];
	}
	
	/**
	 * Returns -1 for any page not listed; 255 and 254 give the blank codes 12 and 13.
	 */
	public static int getCodePageIndex(int iCodePage)
	{
		int iResult = -1;

		switch(iCodePage)
		{
			case 437:
				iResult = CODE437;
				break;
			case 850:
				iResult = CODE850;
				break;
			case 858:
				iResult = CODE858;
				break;
			case 860:
				iResult = CODE860;
				break;
			case 863:
				iResult = CODE863;
				break;
			case 865:
				iResult = CODE865;
				break;
			case 932:
				iResult = CODE932;
				break;
			case 936:
				iResult = CODE936;
				break;
			case 950:
				iResult = CODE950;
				break;
			case 852:
				iResult = CODE852;
				break;
			case 866:
				iResult = CODE866;
				break;
			case 1252:
				iResult = CODE1252;
				break;
			case 999:
				iResult = CODE999;
				break;
			case 255:
				iResult = CODE_BLANK255;
				break;
			case 254:
				iResult = CODE_BLANK254;
				break;
			case 18030:
				iResult = CODE_GB18030;
				break;
		}

		return iResult;
	}

	/**
	 * When os.name does not start with "win", pages 932, 936 and 950 become SJIS, EUC_CN and Big5.
	 * On Windows only versions whose first three characters read below 1.2 change anything:
	 * "1.8.0" parses to 1.8 and returns untouched, while "1.1.7" has '7' at position 4 and
	 * switches 932 and 950 to SJIS and Big5.
	 */
	private static void changeCodePageString()
	{
		boolean bIsWindows = false;
		char cTempJdkVersion = '0';

		if(!m_strOsName.equals("") && !m_strJdkVersion.equals(""))
			return;
		
		if(m_strOsName.equals(""))
			m_strOsName = System.getProperty("os.name");
		if(m_strJdkVersion.equals(""))
			m_strJdkVersion = System.getProperty("java.version");

		m_strOsName = m_strOsName.toLowerCase();
 
		if(m_strOsName.startsWith("win"))
		{
			bIsWindows = true;
		}
		else
		{
			bIsWindows = false;
		}
 
		// if is not windows
		if(bIsWindows == false)
		{
			// converter
			m_astrCodePageString[CODE932] = "SJIS";
			m_astrCodePageString[CODE936] = "EUC_CN";
			m_astrCodePageString[CODE950] = "Big5";

			return;
		}
		else
		{
			// if is windows
			if(m_strJdkVersion.length() < 3)
				return;

			if(new Double(m_strJdkVersion.substring(0, 3)) >= 1.2)
				return;
				
			try
			{
				// A version like "1.1" has no position 4, so the catch applies the SJIS and Big5
				// fallback.
				cTempJdkVersion = m_strJdkVersion.charAt(4);
			}
			catch(Throwable w)
			{
				// converter
				m_astrCodePageString[CODE932] = "SJIS";
				m_astrCodePageString[CODE950] = "Big5";
				
				return;
			}
			
			if(cTempJdkVersion < '8')
			{
				// converter
				m_astrCodePageString[CODE932] = "SJIS";
				m_astrCodePageString[CODE950] = "Big5";
			}
			else
			{
				try
				{
					Class.forName("sun.io.CharToByteMS932");
				}
				catch(Throwable z)
				{
					m_astrCodePageString[CODE932] = "SJIS";
				}
			}
			
			// Only this old-Windows path fills the blank entries, both with the runtime's default
			// encoding name.
			m_astrCodePageString[CODE_BLANK254] = Converters.getDefaultEncodingName();
			m_astrCodePageString[CODE_BLANK255] = m_astrCodePageString[CODE_BLANK254];
		}
	}

	// code page setting
	protected int m_iCodePage = CODE437;
	
	/**
	 * Takes a CODE index, not a page number, and affects only text converted afterwards; an index
	 * outside 0–14 makes later string appends throw.
	 */
	public void setCodePage(int iCodePage)
	{
		m_iCodePage = iCodePage;
	}

	public int getCodePage()
	{
		return m_iCodePage;
	}

	public ByteArray()
	{
 	}
	public ByteArray(byte byte8)
	{
		this();
		append(byte8);
 	}
	public ByteArray(byte[] aByte8)
	{
		this();
		append(aByte8);
 	}
	public ByteArray(int int32)
	{
		this();
		append(int32);
 	}
	public ByteArray(char char16)
	{
		this();
		append(char16);
 	}
	/**
	 * The string is encoded with CODE437, since the code page cannot be set before this append.
	 */
	public ByteArray(String str)
	{
		this();
		append(str);
 	}

	public int length()
	{
		return m_baosByteArray.size();
	}

	public byte[] getBytes()
	{
		return m_baosByteArray.toByteArray();
	}

	public void append(byte byte8)
	{
		byte[] abyte8 = new byte[1];

		abyte8[0] = (byte)byte8;

		m_baosByteArray.write(abyte8, 0, abyte8.length);
	}

	public void append(byte[] aByte8)
	{
		m_baosByteArray.write(aByte8, 0, aByte8.length);
	}

	/**
	 * Values above 0xff are dropped silently; 0x80–0xff shift into signed range, e.g. 200 becomes
	 * 200 - 256 = -56, the byte 0xC8, and negatives keep their low 8 bits.
	 */
	public void append(int int32)
	{
		byte byte8 = 0;

		if(int32 > 0xff)
			return;

		if(int32 > 0x7f)
			byte8 = (byte)(int32 - 0x100);
		else
			byte8 = (byte)int32;

		append(byte8);
	}

	public void append(char char16)
	{
		char[] achar16 = new char[1];

		achar16[0] = (char)char16;

		append(convertStringToByteArray(new String(achar16)));
	}

	public void append(String str)
	{
		append(convertStringToByteArray(str));
	}





	/**
	 * Rebuilds the stream as prefix, new byte, rest: A,B,C with insert(1, X) gives A,X,B,C. index
	 * must lie in 0..length(), where length() means append; otherwise write throws
	 * IndexOutOfBoundsException.
	 */
	public void insert(int index, byte byte8)
	{
		int iTotalLength = m_baosByteArray.size();
		byte[] abyte8Temp = new byte[iTotalLength];
		abyte8Temp = m_baosByteArray.toByteArray();
		byte[] abyte8InputData = new byte[1];
		abyte8InputData[0] = byte8;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The insert position in front data write
		baos.write(abyte8Temp, 0, index);
		// The insert position data write
		baos.write(abyte8InputData, 0, abyte8InputData.length);
		// Data write after an insertion position
		baos.write(abyte8Temp, index, (abyte8Temp.length-index));

		m_baosByteArray = null;
		m_baosByteArray = baos;
	}

	public void insert(int index, byte[] aByte8)
	{
		int iTotalLength = m_baosByteArray.size();
		byte[] abyte8Temp = new byte[iTotalLength];
		abyte8Temp = m_baosByteArray.toByteArray();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The insert position in front data write
		baos.write(abyte8Temp, 0, index);
		// The insert position data write
		baos.write(aByte8, 0, aByte8.length);
		// Data write after an insertion position
		baos.write(abyte8Temp, index, (abyte8Temp.length-index));

		m_baosByteArray = null;
		m_baosByteArray = baos;
	}

	public void insert(int index, int int32)
	{
		byte byte8 = 0;

		if(int32 > 0xff)
			return;

		if(int32 > 0x7f)
			byte8 = (byte)(int32 - 0x100);
		else
			byte8 = (byte)int32;

		insert(index, byte8);
	}

	public void insert(int index, char char16)
	{
		char[] achar16 = new char[1];

		achar16[0] = (char)char16;

		insert(index, convertStringToByteArray(new String(achar16)));
	}

	public void insert(int index, String str)
	{
		insert(index, convertStringToByteArray(str));
	}






	/**
	 * Copies and rewrites the whole content to change one byte; index must be below length().
	 */
	public void setAt(int index, byte byte8)
	{
		int iTotalLength = m_baosByteArray.size();
		byte[] abyte8Temp = new byte[iTotalLength];
		abyte8Temp = m_baosByteArray.toByteArray();
		abyte8Temp[index] = byte8;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(abyte8Temp, 0, abyte8Temp.length);

		m_baosByteArray = null;
		m_baosByteArray = baos;
	}

	public void setAt(int index, int int32)
	{
		byte byte8 = 0;

		if(int32 > 0xff)
			return;

		if(int32 > 0x7f)
			byte8 = (byte)(int32 - 0x100);
		else
			byte8 = (byte)int32;

		setAt(index, byte8);
	}






	/**
	 * Copies the whole buffer on every call, so reading n bytes one at a time copies it n times.
	 */
	public byte byteAt(int index)
	{
		int iTotalLength = m_baosByteArray.size();
		byte[] abyte8Temp = new byte[iTotalLength];
		abyte8Temp = m_baosByteArray.toByteArray();

		return abyte8Temp[index];
	}







	/**
	 * For the blank codes each char keeps only its low 8 bits, so U+00E9 gives 0xE9 and U+3042
	 * gives 0x42; other indexes encode through the table's charset name, falling back to the
	 * platform default charset if that name is unsupported.
	 */
	private byte[] convertStringToByteArray(String strTarget)
	{
		byte[] abyte8 = new byte[0];

		if((m_iCodePage != CODE_BLANK254) && (m_iCodePage != CODE_BLANK255))
		{
			try
			{
				abyte8 = strTarget.getBytes(m_astrCodePageString[m_iCodePage]);
			}
			catch(UnsupportedEncodingException e)
			{
				abyte8 = strTarget.getBytes();
			}
		}
		else
		{
			char[] ac16 = strTarget.toCharArray();
			abyte8 = new byte[ac16.length];
			for(int i=0; i<abyte8.length; i++)
				abyte8[i] = (byte)ac16[i];
		}
		return abyte8;
	}

	/**
	 * True only when the string begins with the exact, case-sensitive five-character literal
	 * below; shorter strings return false and null throws NullPointerException.
	 */
	public static boolean EpsonCodePageString(String strTarget)
	{
		String strWord = null;

		if(strTarget.length() < 5)
		{
			return false;
		}

		strWord = strTarget.substring(0, 5);

		if("Epson".equals(strWord))
		{
			return true;
		}
		return false;
	}
	
}
