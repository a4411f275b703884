/*
 * Turns a raw scan string into a label and a type code. decodeData strips the first symbology ID
 * from the configured table that starts the data, records that entry's type, and for types with a
 * known label length appends a computed check digit. setSymbologyInfo must be called first for any
 * matching to happen; without it the label is the whole input and the type stays 0. The getters
 * return the results of the latest decode, and every public method locks the same instance.
 */
package com.valvanix.upos.scan.decode;

import java.util.Iterator;

/**
 * <code>ScanDataDecoder</code>
 */
public class ScanDataDecoder implements BaseScanDataDecoder  {

	/**
	 * スキャンデータ
	 */
	protected String         m_strScanData      = "";
	
	/**
	 * スキャンデータラベル
	 */
	protected String         m_strScanDataLabel = "";
	
	/**
	 * スキャンデータ種別（0＝不明）
	 */
	protected int    m_iScanDataType  = 0;
	
	/**
	 * バーコードリーダ固有のインフォメーション
	 */
	protected BaseSymbologyInfo m_objSymbolInfo = null;
	
    /* （非 Javadoc）
     * @see com.valvanix.upos.scan.decode.BaseScanDataDecoder#decodeData(java.lang.String)
     */
    public synchronized void decodeData(String  data) throws ScanDataDecoderException  {
		
    	// Clearing first means a null or empty input leaves empty results instead of those of the
    	// previous scan.
    	reset();
    	
		if ((data == null) || data.equals(""))  return;
		
		m_strScanData  = data.toString();
		m_strScanDataLabel = data.toString();

        if(m_objSymbolInfo == null) return;

		SymbologyValue objSymbolValue = null;
		
		// 先頭がシンボロジーIDに一致するものを探し、IDを除いた部分をラベルとする
		Iterator it = m_objSymbolInfo.iterator();
		// The first entry whose ID prefixes the data wins; SymbologyInfo keeps longer IDs first,
		// so with IDs "A" and "AB" the data "AB12" yields label "12". Entries must be
		// SymbologyValue objects or the cast throws.
		while (it.hasNext())
		{
			objSymbolValue = (SymbologyValue) it.next();
			if(data.startsWith(objSymbolValue.getSymbologyID()))
			{
				m_strScanDataLabel = data.substring(objSymbolValue.getSymbologyID().length());
				m_iScanDataType = objSymbolValue.getType();
				break;
			}
		}
		objSymbolValue = null;
		
		// チェックデジットの処理
		if (m_iScanDataType != 0) {
			// Type 0 means either no entry matched or the matched entry's type was 0; in both
			// cases the label is left as found.
			m_strScanDataLabel = checkDigit(m_strScanDataLabel, m_iScanDataType);
		}
		
	}

    /* （非 Javadoc）
     * @see com.valvanix.upos.scan.decode.BaseScanDataDecoder#getScanData()
     */
    public synchronized byte[] getScanData() {
		if (m_strScanData.equals(""))  return new byte[0];
		// getBytes uses the platform default charset, so non-ASCII data can encode differently
		// between machines.
		return m_strScanData.getBytes();
	}
	
    /* （非 Javadoc）
     * @see com.valvanix.upos.scan.decode.BaseScanDataDecoder#getScanDataLabel()
     */
    public synchronized byte[] getScanDataLabel(){
		if (m_strScanDataLabel.equals(""))  return new byte[0];
		return m_strScanDataLabel.getBytes();
	}
	
    /* （非 Javadoc）
     * @see com.valvanix.upos.scan.decode.BaseScanDataDecoder#getScanDataType()
     */
    public synchronized int  getScanDataType() {
		return m_iScanDataType;
	}

    /* （非 Javadoc）
     * @see com.valvanix.upos.scan.decode.BaseScanDataDecoder#setSetting(int)
     */
    public synchronized void setSetting(int setting) throws ScanDataDecoderException {
        // SETTING_NONE is the only accepted value, and accepting it changes nothing.
        if (setting != ScanDataDecoderConst.SETTING_NONE)
			throw new ScanDataDecoderException(ScanDataDecoderConst.ERROR_PARAM);
	}
	
    /* （非 Javadoc）
     * @see com.valvanix.upos.scan.decode.BaseScanDataDecoder#setDigitEnable(int)
     */
    public synchronized void setDigitEnable(int enable)  throws ScanDataDecoderException{
        // Only DIGIT_CHECK_ENABLE is accepted; DIGIT_CHECK_DISABLE is rejected with ERROR_PARAM,
        // so check digits cannot be turned off here.
        if (enable != ScanDataDecoderConst.DIGIT_CHECK_ENABLE)
			throw new ScanDataDecoderException(ScanDataDecoderConst.ERROR_PARAM);
	}

    /* （非 Javadoc）
     * @see com.valvanix.upos.scan.decode.BaseScanDataDecoder#setSymbologyInfo(com.valvanix.upos.scan.decode.BaseSymbologyInfo)
     */
    public synchronized void setSymbologyInfo(BaseSymbologyInfo aInfo) throws ScanDataDecoderException {
        if(aInfo == null){
        	throw new ScanDataDecoderException(ScanDataDecoderConst.ERROR_PARAM);
		}
		//浅いコピーの場合に備え、ディープコピー
		m_objSymbolInfo = aInfo.cloneObject();
	}
	
	/**
	 * ローカル変数をリセットします。
	 */
	protected void reset() {
		m_strScanData      = "";
		m_strScanDataLabel = "";
	    m_iScanDataType  = 0;
	}

	/**
	 * 各シンボルのチェックデジット処理を行います。
	 *
	 * @param   aData ラベルデータ
	 * @param   iType スキャンデータ種別
	 * @return   結果
	 */
	protected String checkDigit(String  aData, int iType) 
	{
		if ((aData == null) || aData.equals(""))
			return "";

		String  strLabel = aData;
		int iLen = aData.length();
		int iWeight = -1;
		
		// 種別ごとのチェックデジットを含まないラベル長
		switch(iType){
		// For any other type, or a label of any other length, the label is returned unchanged; a
		// 12-character label of type 103 is one example.
		case 101:
			iWeight = 11;
			break;
		case 102:
			iWeight = 6;
			break;
		case 103:
			iWeight = 7;
			break;
		case 104:
			iWeight = 12;
			break;
		default:
			iWeight = -1;
		}
		if(iLen != iWeight) return strLabel;

// 特殊処理：番号系0のUPC-A形式（11桁）に展開して計算する（暫定）
		if(iType == 102)
		{
			// The sum is taken over the 11-digit expansion, but the digit is appended to the
			// original 6-character label kept in strLabel.
			aData = expandUpcE(aData);
			iLen = aData.length();
		}
// 特殊処理：ここまで

		int iSum=0;
		int ii=0;
		
		char[]  cStr = aData.toCharArray();
		// Weights alternate 3 and 1, starting with 3 on the rightmost character. For type 103 and
		// "1234567" the sum is 21+6+15+4+9+2+3=60; the remainder 0 gives digit 0, and the result
		// is "12345670".
		for (ii = 0; ii< iLen; ii++)
		{	
			int x = iLen-1-ii;
			if ((ii%2) != 0)
				iSum += cStr[x] - '0';
			else
				iSum += (cStr[x] - '0')*3;
		}
		iSum = iSum % 10;
		if (iSum != 0) iSum = 10-iSum;
		
		strLabel = strLabel + String.valueOf(iSum);
		return strLabel;
	}

	/**
	 * 6桁の圧縮ラベルを番号系0の11桁に展開します。
	 */
	private static String expandUpcE(String s) {
		char c = s.charAt(5);
		// The last character picks the branch, and each branch yields 11 characters; for "123453"
		// the '3' branch gives "01230000045".
		if (c <= '2') return "0" + s.substring(0, 2) + c + "0000" + s.substring(2, 5);
		if (c == '3') return "0" + s.substring(0, 3) + "00000" + s.substring(3, 5);
		if (c == '4') return "0" + s.substring(0, 4) + "00000" + s.charAt(4);
		return "0" + s.substring(0, 5) + "0000" + c;
	}
	
}
