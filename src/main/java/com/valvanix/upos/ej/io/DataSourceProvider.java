package com.valvanix.upos.ej.io;

import com.valvanix.upos.core.v1_11_0003.ej.EJException;
import com.valvanix.upos.core.v1_11_0003.pntr.io.OutputDataStruct;

/** 
 *  電子ジャーナルのログファイルからデータを読み込むためのインタフェース。 
 */
public interface DataSourceProvider { 
   /**
    * Reads the next transaction within the loaded range.
	* This method will read the data in OutputDataStruct format.
	* @return OutputDataStruct containing the Output Data
	* @exception EJException デバイスでのエラー
	*/

	public OutputDataStruct readDataSimple() throws EJException;
    /**
	* Reads the next transaction within the loaded range.
	* This method will read the data in byte array format.
	* @return byte array containing the Output Data
	* @exception EJException デバイスでのエラー
	*/
	
	public byte[] readDataAsIsSimple() throws EJException;
    /**
	* Closes the current file
	* @exception EJException デバイスでのエラー
	*/
	public void	closeCurrentFile() throws EJException;    
	
	/**
	* Returns whether the current log file pointer is at an end of file or not
	* @return true if end of file, false otherwise
	* @exception EJException デバイスでのエラー
	*/	
	public boolean isEndofFile() throws EJException;
	/**
	* Returns the current transaction offset in number of bytes
	* @return Offset of the current transaction
	* @exception EJException デバイスでのエラー
	*/
	public long getCurrentTransaction() throws EJException;
	/**
	* Sets the current transaction offset in number of bytes
	* @param arCurrentPosition offset of the target transaction
	* @exception EJException デバイスでのエラー
	*/
	public void setCurrentTransaction(long arCurrentPosition) throws EJException;
	/**
	* Returns the length of the dummy data that was set. Only valid for error image.
	* @return Length of the dummy data
	*/
	
	public int getDummyDataLength();
	
	/**
	* Returns the Current Log Number
	* @return Current Log Nnumber
	* @exception EJException デバイスでのエラー
	*/	
	public int getCurrentLogNumber() throws EJException;
	 /**
     *
     * Set Current Log Number
     *
     * @param arLogFileNumber Current Log file number(ログファイル番号).
     *
     * @exception EJException 出力エラー(メソッドに使用できない状態である場合を含む).
     *
     */
	public void setCurrentLogNumber(int arLogFileNumber) throws EJException;
	
}
