/*
 * Immutable pair of a non-empty symbology ID and its scan data type; these pairs are the entries
 * of SymbologyInfo's table.
 */
package com.valvanix.upos.scan.decode;

/**
 * SymbologyValueオブジェクトの構築を行います。<br>
 * SymbologyID=シンボロジーを表す文字列表現<br>
 * Type=スキャンデータ種別
 */
class SymbologyValue{
        
    /** シンボルとタイプのペア情報 */
    private String  m_strSymbologyID = "";
    private int m_iType = 0;


    public SymbologyValue(String aSymbologyID, int iType)
            throws ScanDataDecoderException
    {
    	// Rejecting null or empty IDs keeps every stored ID non-empty. An empty ID would prefix
    	// every scan, and the copy constructor depends on the ID being valid.
    	if((aSymbologyID == null) || aSymbologyID.equals("")) 
    		throw new ScanDataDecoderException(ScanDataDecoderConst.ERROR_PARAM);
    	
    	m_strSymbologyID = aSymbologyID.toString();
    	m_iType = iType;
    }

    /**
     * クローンオブジェクトを作成します。<br>
     * 浅いコピーで問題ないので、コンストラクタから作成したオブジェクトを返すにとどめます。
     * @param aValue コピー元
     * @throws ScanDataDecoderException
     */
    protected SymbologyValue(SymbologyValue aValue) throws ScanDataDecoderException
    {
		this(aValue.getSymbologyID(), aValue.getType());
    }

    /**
     * 
     * @return シンボロジーID
     */
    public String getSymbologyID(){
        return m_strSymbologyID.toString();
    }
    /**
     * 
     * @return スキャンデータ種別
     */
	public int getType() {
		return m_iType;
	}

	/**
	 * クローンオブジェクトを作成します。<br>
	 * バーコードリーダ設定時のディープコピー用。
	 */
	public SymbologyValue cloneObject()
	{
		SymbologyValue objRet = null;
		try{
			// The copy passes the ID back through the checking constructor; because that ID is
			// already non-empty, null is not returned in practice.
			objRet = new SymbologyValue(this);
		}
		catch(Exception e){
			// 例外要因がないはずなので、特に処理する必要はない
		}
		return objRet;
	}

}
