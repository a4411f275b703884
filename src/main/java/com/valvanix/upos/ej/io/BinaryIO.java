package com.valvanix.upos.ej.io;

import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.core.v1_11_0003.ej.EJConst;
import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.ej.io.files.BinaryFile;
import com.valvanix.upos.core.v1_11_0003.ej.io.parsers.BinaryContentStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputDataStruct;
import com.valvanix.upos.stat.StatisticsPrintStruct;

import java.io.File;
import java.util.Hashtable;

/**
 *  Binary Reference Implementation 用の コンテントを読み込むクラス <br>
 */

public class BinaryIO extends Object implements DataSourceProvider {
	/**
 	*	BinaryFileへの参照
 	*/	
	protected BinaryFile  m_objBinaryFile;
	
	/**
 	*	EJサービスへの参照
 	*/
	protected AccessToEJService m_EJService;	

						
	/**
 	*	データフォルダへのパス。
 	*/
	protected String m_strDirectory;
	
	/**
 	*	バイナリーファイルの論理的名前（拡張子なし）。
 	*/
	protected String m_strLogicalName;

	/**
 	*	デバイスの名前。
 	*/		
	protected String m_strDeviceName;

	/**
 	*	 デバイスのポート。
 	*/		
	protected String m_strPortName;

	/**
 	*	 ログファイルの最大のサイズ。
 	*/		
	protected long m_MaxFileSize;


	/**
 	*	  EJ データへ構造化された データの取得では、EJ データへ 変換された 情報をどのように転送するのかを指定します。
 	*/	
	protected int m_iXMLTransmitType;

	/**
 	*	 EJ データへ構造化された データの取得で使用するバッファのサイズをバイト単位で指定します。 
 	*/		
	protected int m_iXMLOutputBufferSize;

	/**
 	*	 データの受信タイムアウトをミリ秒単位で指定します。  
 	*/		
	protected long m_iXMLTransmitTimeOut;
	
	/**
 	*	 CurrentTransactionにセットされる画像の大きさ。 
 	*/	
	protected int m_iDummyDataLength;
	
	/**
 	*	 アプリケーションがファイルを読み込んた、かを判定。 
 	*/	
	protected boolean IsLoaded=false;
	
	/**
 	*	 Binaryファイルのパス。 
 	*/	
	protected String m_strBinaryFilePath="";
	
	/**
 	*	 読み込み範囲の最初と最後のログ。 
 	*/	
	protected int m_iStartLog=-1,m_iEndLog=-1;
	
	
	/**
	 * Range set by loadFiles; -1 means unset, and readDataSimple and readDataAsIsSimple refuse to
	 * run until all four range values and m_iCurrentLog are set.
	 */
	protected long m_lStartPos=-1,	m_lEndPos=-1;	
	protected int m_iCurrentLog = -1,m_iAbsoluteLastLog=-1;
	protected long m_lAbsoluteLastTransaction=-1;   
	protected DiskInformationNativeAccess m_objDiskAccess=null;	 

	/**
    * コンストラクタ <br>
    * @param arEJService EJサービスへの参照
    */
	public BinaryIO(AccessToEJService arEJService)
    { 
    	// Settings are copied from the service once, here; later changes on the service do not
    	// reach this instance.
    	m_EJService=arEJService;
        m_iXMLOutputBufferSize = m_EJService.getOutputBufferSize();
        m_iXMLTransmitTimeOut  = m_EJService.getTransmitTimeout();
        m_iXMLTransmitType     = m_EJService.getTransmitType();
        m_MaxFileSize  = m_EJService.getMaxFileSize(); 
        
		// One-element arrays act as out parameters: getHeaderVeriSpecifics fills element 0 of
		// each.
		String[] rstrLoigicalName = new String[1];
		String[] rstrDeviceName = new String[1];
		String[] rstrPortName = new String[1];
		String[] rstrDirectory = new String[1];
        m_EJService.getHeaderVeriSpecifics(rstrLoigicalName,
		       								rstrDeviceName,
		       								rstrPortName,
		       								rstrDirectory);
        
        m_strLogicalName = rstrLoigicalName[0];
    	m_strDeviceName = rstrDeviceName[0];
		m_strPortName = rstrPortName[0];
		m_strDirectory = rstrDirectory[0];
		m_objDiskAccess=m_EJService.getDiskInfo();
    }
	
	
	/**
	* ログファイルをロードする 
	* @exception EJException デバイスでのエラー 
	*/
	public void loadFile() throws EJException 
	{
		// Clears IsLoaded and releases the previous file object first, so a failure below leaves
		// this instance unloaded rather than pointing at the old file.
		reset();		
		m_objBinaryFile=new BinaryFile(m_strLogicalName,m_strDeviceName,m_strPortName,m_strDirectory,m_MaxFileSize,
											m_objDiskAccess,m_EJService);     					
		// A true result opens the file at the returned path; otherwise a new file is created at
		// that same path.
		boolean lgbRetValue=m_objBinaryFile.initializeInstance();
		m_strBinaryFilePath=m_objBinaryFile.getFullPath();
		if(lgbRetValue)
			m_objBinaryFile.open(m_strBinaryFilePath);
		else
		{
			try
			{
				m_objBinaryFile.create(m_strBinaryFilePath);																 	
			}
			catch(EJException aEJExept)
			{
				// A failed create removes whatever was written at the path, so the next load does
				// not find it and open it; the original exception is still thrown.
				File lFile=new File(m_strBinaryFilePath);
				if(lFile.exists())
					lFile.delete();	
				throw aEJExept;						
			}			     					
		}		    	    												
		// The newest log found at load time becomes the absolute last log, and reading starts at
		// transaction offset 0, just after the header.
		IsLoaded=true;
		m_iCurrentLog=m_objBinaryFile.getCurrentLogNumber();
		m_lAbsoluteLastTransaction=m_objBinaryFile.getLastTransaction();
		m_iAbsoluteLastLog=m_iCurrentLog;
		setCurrentTransaction(0L);	    																								
	}
	
	/**
	* ログファイルがロードされたかどうか
	*/	
	public boolean getIsLoaded()
	{
		return IsLoaded;
	}
	
	/**
	* 指定した番号のログファイルをロードする
	* @param arLogNumber ロードするログの番号
	* @exception EJException デバイスでのエラー 
	*/		
	public void loadFile(int arLogNumber) throws EJException 
	{
    	reset();		
		m_objBinaryFile=new BinaryFile(m_strLogicalName,m_strDeviceName,m_strPortName,m_strDirectory,m_MaxFileSize,
											m_objDiskAccess,m_EJService);     					
		// Unlike loadFile(), the absolute last log and transaction are not updated here;
		// writeBinary updates the log number itself before calling this.
		boolean lgbRetValue=m_objBinaryFile.initializeInstance(arLogNumber);
		m_strBinaryFilePath=m_objBinaryFile.getFullPath();
		if(lgbRetValue)
			m_objBinaryFile.open(m_strBinaryFilePath);
		else
		{
			// a new log file may only be created right after an existing one
			if(arLogNumber!=1)
			{
				// A temporary instance checks that log arLogNumber-1 exists; without it, error 19
				// is thrown and nothing is created.
				BinaryFile objTempBinaryFile=new BinaryFile(m_strLogicalName,m_strDeviceName,m_strPortName,m_strDirectory,m_MaxFileSize,
											m_objDiskAccess,m_EJService);
				 lgbRetValue=objTempBinaryFile.initializeInstance(arLogNumber-1);
				 if(!lgbRetValue)
					 throw new EJException(EJConst.ERROR_INTERNAL,"The Log Number is not valid");												
			}	
			try
			{												
				m_objBinaryFile.create(m_strBinaryFilePath);
			}																 	
			catch(EJException aEJExept)
			{
				File lFile=new File(m_strBinaryFilePath);
				if(lFile.exists())
					lFile.delete();	
				throw aEJExept;						
			}			     					
		}
		
		        	    													
		// The log number is taken from the argument, not read back from the file.
		IsLoaded=true;
		setCurrentTransaction(0L);
		m_iCurrentLog=arLogNumber;					
	}
	       
    /**
	* Multiple files will be read. This method will return after loading the first file. 
	* @param arStartLogNumber ログの最初の（古い）数。 
	* @param arEndLogNumber ログの最後の（新しい）数。
	* @param arStartTransaction 最初のトランザクション
	* @param arEndTransaction 最後のトランザクション。 
	* 
	* @exception EJException デバイスでのエラー <br>
    */    
    public void loadFiles(int arStartLogNumber , int arEndLogNumber , long arStartTransaction , long arEndTransaction) throws EJException
    {
    	// Log numbers must not decrease; transaction offsets are compared only when both ends are
    	// in the same log.
    	if(arEndLogNumber < arStartLogNumber)
    		throw new EJException(EJConst.ERROR_INTERNAL,"Error in Log Numbers");		    	
    	if(arStartLogNumber==arEndLogNumber)
    	{
    		if(arStartTransaction > arEndTransaction)    		
    			throw new EJException(EJConst.ERROR_INTERNAL,"Error in Position");
    	}
		// Loading goes through loadFile(int), so a missing start log is created when its
		// predecessor exists.
		loadFile(arStartLogNumber);    			 	    	
		m_iStartLog = arStartLogNumber;
		m_iEndLog   = arEndLogNumber;
		m_lStartPos = arStartTransaction;
		m_lEndPos   = arEndTransaction;
		m_iCurrentLog = m_iStartLog;	
        // Positions inside the start log; this offset is relative to the end of the header.
        setCurrentTransaction(m_lStartPos);
        IsLoaded=true;			    	    	    	
    }
       
	
	/**
	* Returns the Output Data
	* @return OutputDataStruct containing the Output Data
	* @exception EJException デバイスでのエラー 
	*/	
	public OutputDataStruct readToStruct() throws EJException
	{
		checkIsLoaded();
		return readToStructImp();
	}
	
	/**
	* Returns the contents of a transaction as byte array. 
	* @return byte[] containing the contents
	* @exception EJException デバイスでのエラー 
	*/	
	public byte[] readAsIs() throws EJException 	
	{
		checkIsLoaded();
		return readAsIsImp();
	}
	
	protected byte[] readAsIsImp() throws EJException
	{
		// End of file is reported as null, not as an error.
		if(m_objBinaryFile.getCurrentPosition()==m_objBinaryFile.getFileSize())
    		return null;
    	else    	
    		return m_objBinaryFile.readContentBytes();    			
	}
	
	/**
	* Returns the length of the dummy data that was set. Only valid for error image.
	* @return Length of the dummy data
	*/
	public int getDummyDataLength()
	{
		return m_iDummyDataLength;
	}
	
	/**
	* Returns the Output Data
	* @return OutputDataStruct containing the Output Data
	* @exception EJException デバイスでのエラー 
	*/
	protected OutputDataStruct readToStructImp() throws EJException
    {
		OutputDataStruct lOutputDataStruct=new OutputDataStruct();    	
    	BinaryContentStruct laBinaryContentStruct;
    	if(m_objBinaryFile.getCurrentPosition()==m_objBinaryFile.getFileSize())
    		return null;
    	else
    		laBinaryContentStruct=m_objBinaryFile.readContent();
    	    	
    	lOutputDataStruct.setTransmitInformation(0, 1, m_iXMLTransmitType, m_iXMLTransmitTimeOut, m_iXMLOutputBufferSize);    	
    	lOutputDataStruct.setDataInformation(laBinaryContentStruct.getPrintCommand(), null, null, false, true);
    	// Overwritten on every read, so getDummyDataLength reflects only the last transaction
    	// read.
    	m_iDummyDataLength=laBinaryContentStruct.getErrorImageSize();
    	StatisticsPrintStruct laStatisticsPrintStruct=new StatisticsPrintStruct(0);
		Hashtable laStats=laBinaryContentStruct.getStatistics();
		// statistics are keyed by counter id: barcode, chars, feeds, lines, stamps
		Object lTempObj=laStats.get(new Integer(2001));
		// A missing counter reads as 0; a present value is parsed from its string form, so a
		// non-numeric entry throws NumberFormatException.
		laStatisticsPrintStruct.setBarCodePrintedCount(lTempObj==null?0:Integer.parseInt(lTempObj.toString()));		
		lTempObj=laStats.get(new Integer(2013));
		laStatisticsPrintStruct.setCharPrintedCount(lTempObj==null?0:Integer.parseInt(lTempObj.toString()));
		lTempObj=laStats.get(new Integer(2015));
		laStatisticsPrintStruct.setLineFeedCount(lTempObj==null?0:Integer.parseInt(lTempObj.toString()));
		lTempObj=laStats.get(new Integer(2014));
		laStatisticsPrintStruct.setLinePrintedCount(lTempObj==null?0:Integer.parseInt(lTempObj.toString()));
		lTempObj=laStats.get(new Integer(2021));
		laStatisticsPrintStruct.setStampFireCount(lTempObj==null?0:Integer.parseInt(lTempObj.toString()));
		lOutputDataStruct.setStatisticsPrintStruct(laStatisticsPrintStruct);		
    	return lOutputDataStruct;	    	    	
    	
    }	
	

	/**
	* Writes data
	* @param arPrintCommand byte array containing the print command 
	* @param arStatistics Statistics in the StatisticsPrintStruct format
	* @param arErrorImageSize Length of the error image.
	* @exception EJException デバイスでのエラー 
	*/
	public void writeBinary(byte [] arPrintCommand, StatisticsPrintStruct arStatistics,int arErrorImageSize) throws EJException
	{
		long lCurrentFileSize=0;
		checkIsLoaded();
		
		if(arPrintCommand==null)
			throw new EJException(EJConst.ERROR_INTERNAL,"Illegal Parameters");
		BinaryContentStruct laBinaryContent=new BinaryContentStruct();
		laBinaryContent.setPrintCommand(arPrintCommand);
		laBinaryContent.setErrorImageSize(arErrorImageSize);
		// These ids must match the ones readToStructImp looks up, or the counters read back as 0.
		// arStatistics must not be null.
		laBinaryContent.addStatistics(2001, arStatistics.getBarCodePrintedCount());		
		laBinaryContent.addStatistics(2013, arStatistics.getCharPrintedCount());
		laBinaryContent.addStatistics(2015, arStatistics.getLineFeedCount());
		laBinaryContent.addStatistics(2014, arStatistics.getLinePrintedCount());
		laBinaryContent.addStatistics(2021, arStatistics.getStampFireCount());
		
		lCurrentFileSize=m_objBinaryFile.getFileSize();
		int lTransactionLength=laBinaryContent.getTransactionLength();
		// Rejects a transaction that would not fit even in an empty file; equality also fails.
		// Example: header 100, max 1000, transaction 900 gives 1000 >= 1000, error 9.
		if(m_objBinaryFile.getHeaderSize()+lTransactionLength>=m_MaxFileSize)
			throw new EJException(EJConst.ERROR_FILE_SIZE_EXCEEDED,"The size of this transaction exceeds the "+
													"file size limit. Increase file size limit and try again.");
	
		// Rolls over to the next log when the file would grow past the limit; exactly reaching it
		// is allowed. Example: size 950 plus 60 is 1010 > 1000, so the write goes to a new log.
		if(lCurrentFileSize+lTransactionLength>m_MaxFileSize)
		{
			m_iCurrentLog++;
			m_iAbsoluteLastLog=m_iCurrentLog;
			// The next log is created if it does not exist yet, since its predecessor is the
			// current log.
			loadFile(m_iCurrentLog);						
		}
		
		
		m_objBinaryFile.writeContent(laBinaryContent);
		// Kept in step after every write so getAbsoluteLastTransaction does not need a loaded
		// file.
		m_lAbsoluteLastTransaction=m_objBinaryFile.getLastTransaction();
	}
	
	/**
	* Returns the Current Log Number
	* @return Current Log Nnumber
	* @exception EJException デバイスでのエラー
	*/	
	public int getCurrentLogNumber() throws EJException
	{
		return m_objBinaryFile.getCurrentLogNumber();	
	}  
	
	/**
	* Returns the offset of the last transaction in the current log file.
	* @return Offset of the last transaction
	* @exception EJException デバイスでのエラー
	*/	
	public long getLastTransaction() throws EJException
	{
		return m_objBinaryFile.getLastTransaction();	
	}
	
	/**
	* Returns the offset of the last transaction in the last log file
	* @return Offset of the last transaction
	*/
	public long getAbsoluteLastTransaction()
	{
		return m_lAbsoluteLastTransaction;
	}
	/**
	* Returns the last log file number
	* @return Last log file number
	*/
	public int getAbsoluteLastLog()
	{
		return m_iAbsoluteLastLog;
	}
	/**
	* Closes the current file
	* @exception EJException デバイスでのエラー
	*/
	public void	closeCurrentFile() throws EJException  
	{
		reset();
    }	
	
	/**
	* Checks whether a file is loaded or not
	* @exception EJException デバイスでのエラー
	*/
	protected void checkIsLoaded() throws EJException
	{
		if(!IsLoaded)
			throw new EJException(EJConst.ERROR_INTERNAL,"File not loaded yet");
	}
	
	/**
	* Returns the current transaction offset in number of bytes
	* @return Offset of the current transaction
	* @exception EJException デバイスでのエラー
	*/
	public long getCurrentTransaction() throws EJException
	{
		// Transaction offsets exclude the header. Example: header 64, file position 164 gives
		// offset 100; setCurrentTransaction adds the header back.
		return m_objBinaryFile.getCurrentPosition()-m_objBinaryFile.getHeaderSize();		 
	}

	
	/**
	* Sets the current transaction offset in number of bytes
	* @param arCurrentPosition offset of the target transaction
	* @exception EJException デバイスでのエラー
	*/
	public void setCurrentTransaction(long arCurrentPosition) throws EJException
	{
		// Does nothing when no file object is loaded.
		if(m_objBinaryFile!=null)
			m_objBinaryFile.setAbsolutePosition(arCurrentPosition+m_objBinaryFile.getHeaderSize());
	}
	
	/**
	* Returns whether the current log file pointer is at an end of file or not
	* @return true if end of file, false otherwise
	* @exception EJException デバイスでのエラー
	*/
	public boolean isEndofFile() throws EJException
	{
		return (m_objBinaryFile.getCurrentPosition()==m_objBinaryFile.getFileSize());
	}
	
	/**
	* Reads the next transaction within the range set by loadFiles.
	* This method will read the data in OutputDataStruct format.
	* @return OutputDataStruct containing the Output Data, or null at the end of the range
	* @exception EJException デバイスでのエラー
	*/
	public OutputDataStruct readDataSimple() throws EJException
	{
		long lCurrPos=0;
		checkIsLoaded();		
		// Only a range set by loadFiles allows this call; loadFile alone leaves these at -1 and
		// gives error 19.
		if(m_iStartLog==-1 || m_iEndLog==-1 || m_iCurrentLog==-1 || 
			m_lEndPos==-1 || m_lStartPos==-1)
			throw new EJException(EJConst.ERROR_INTERNAL,"Cannot call this method");		
		
		// In the last log, reading stops once the offset equals m_lEndPos exactly; the transaction
		// at that offset is not returned.
		if(m_iCurrentLog==m_iEndLog)
		{			
			lCurrPos=getCurrentTransaction();
			if(m_lEndPos==lCurrPos)
				return null;
		}			
	
		// At the end of a log before the last, moves to the next log and starts from its first
		// transaction.
		if(isEndofFile())
		{
			if(m_iCurrentLog<m_iEndLog)
				m_iCurrentLog+=1;
			else
				return null;
			
			loadFile(m_iCurrentLog);												
			setCurrentTransaction(0L);								    																	
		}
		return readToStruct();						
	}
	
	/**
	* Reads the next transaction within the range set by loadFiles.
	* This method will read the data in byte array format.
	* @return byte array containing the Output Data, or null at the end of the range
	* @exception EJException デバイスでのエラー
	*/
	public byte[] readDataAsIsSimple() throws EJException
	{
		long lCurrPos=0;
		checkIsLoaded();		
		// Same range rules as readDataSimple.
		if(m_iStartLog==-1 || m_iEndLog==-1 || m_iCurrentLog==-1 || 
			m_lEndPos==-1 || m_lStartPos==-1)
			throw new EJException(EJConst.ERROR_INTERNAL,"Cannot call this method");		
		
		if(m_iCurrentLog==m_iEndLog)
		{			
			lCurrPos=getCurrentTransaction();
			if(m_lEndPos==lCurrPos)
				return null;
		}			
	
		if(isEndofFile())
		{
			if(m_iCurrentLog<m_iEndLog)
				m_iCurrentLog+=1;
			else
				return null;
			
			loadFile(m_iCurrentLog);												
			setCurrentTransaction(0L);								    																	
		}
		return readAsIs();						
	}
	
	/**
	 * IsLoaded is cleared before close, so the instance counts as unloaded even if close throws.
	 */
	protected void reset() throws EJException
	{
		IsLoaded=false;			 
		if(m_objBinaryFile!=null)
		{
			m_objBinaryFile.close();
			m_objBinaryFile.delete();
			m_objBinaryFile=null;
		}
		m_strBinaryFilePath="";							
	}
	

	  /**
     *
     *　現在のログファイル番号を設定する。
     *  現在の番号と異なる場合、そのログファイルをロードする。
     *
     * @param arLogFileNumber 現在の設定するログファイルを示す番号。
     *
     * @exception EJException 出力エラー(メソッドに使用できない状態である場合を含む)。
     *
     */
	public void setCurrentLogNumber(int arLogFileNumber) throws EJException
	{
    	// Reloads only when the number differs, so the read position is kept when the same log is
    	// requested.
    	if(arLogFileNumber!=getCurrentLogNumber())
    	{
        	loadFile(arLogFileNumber);
    	}
	}
	
}
