/*
 * Keeps the table of symbology ID and type pairs that the decoder matches against scan data. The
 * table is ordered by ID length, longest first, so a first-match prefix search finds the longest
 * ID. add places each new pair and replaces a duplicate ID only when the new type is lower.
 * cloneObject copies every pair, so the decoder's table does not change when the source is added
 * to later.
 */
package com.valvanix.upos.scan.decode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * <code>SymbologyInfo</code>
 */
public class SymbologyInfo implements BaseSymbologyInfo
{

	/**
	 * SymbologyValueオブジェクトを保持します。<br>
	 * シンボロジー文字数の降順に並んでいます。
	 */
	protected List m_objValueList = null;

    // コンストラクタ
    public SymbologyInfo()
    {
        m_objValueList = Collections.synchronizedList(new ArrayList());
    }

	/**
	 * 内部テーブルを含めたクローンを作成します。<br>
	 * 各項目はそれぞれのクローンを保持します。
	 * @param aInfo コピー元
	 * @throws ScanDataDecoderException aInfoがnullの場合
	 */
    protected SymbologyInfo(SymbologyInfo aInfo) throws ScanDataDecoderException
    {
		this();
		
    	if(aInfo == null) throw new ScanDataDecoderException(ScanDataDecoderConst.ERROR_PARAM); 
    	
		Iterator it = aInfo.iterator();
		while (it.hasNext())
		{
			m_objValueList.add(((SymbologyValue)it.next()).cloneObject());
		}
    }

    /**
     * 保持しているリストを破棄します。
     * @throws Throwable
     */
    protected void finalize() throws Throwable 
	{
		super.finalize();
		
		m_objValueList.clear();
	}

    /**
     * シンボロジーに関する情報の追加を行います。<br>
     *
     * @param aSymbolID シンボロジーID
     * @param iType スキャンデータ種別
     */
    public void add(String  aSymbolID, int iType) throws ScanDataDecoderException
    {
    	if((aSymbolID == null) || aSymbolID.equals("")) 
    		throw new ScanDataDecoderException(ScanDataDecoderConst.ERROR_PARAM);
    	
		int iIDLength = aSymbolID.length();
		
    	// クラス内で保持する値
		SymbologyValue objValue = new SymbologyValue(aSymbolID, iType);
    	// 同一SymbologyID値チェック(同じものは追加しない)
		if(checkSymbologyList(objValue)) return;
    	
		// リストの追加
		int ii = 0;
    	
    	int iValueLength;
		SymbologyValue newValue = null; 
		// Walks backward to the last entry whose ID is at least as long and inserts after it,
		// which keeps IDs of equal length in insertion order; adding "DE" to ["ABC","X"] gives
		// ["ABC","DE","X"].
		for(ii = m_objValueList.size()-1; ii >= 0 ; ii--){
			newValue = (SymbologyValue)m_objValueList.get(ii);
			iValueLength = newValue.getSymbologyID().length(); 
			if(iValueLength >= iIDLength){
				m_objValueList.add(ii+1, objValue);
				objValue = null;
				break;
			}
			
		}
		// リストの先頭にStringLengthの大きい項目を追加する
    	if(objValue != null){
    		// Reached when no entry is as long as the new ID, including the empty-list case, so
    		// the new ID goes to the front.
    		m_objValueList.add(0, objValue);
    		objValue = null;
    	}
    }
    
    /**
     * SymbologyIDでのリストチェックを行います。
     * 同じSymbologyIDがすでにリストにある場合、trueを返します。
     * その場合、Typeの値が小さい方を保持するようにします。
     * @param aSymbolValue チェックする値
     * @return 同じSymbologyIDがある場合true
     */
    protected boolean checkSymbologyList(SymbologyValue aSymbolValue)
    {
    	boolean bRet = false;
    	
    	SymbologyValue tempValue = null;
    	int iSize = m_objValueList.size();

    	for (int ii = 0; ii < iSize; ii++)
		{
			tempValue = (SymbologyValue)m_objValueList.get(ii);
			// A duplicate ID keeps a single entry: a lower new type replaces the old one, an equal
			// or higher type leaves the old one; in both cases add inserts nothing.
			if(tempValue.getSymbologyID().equals(aSymbolValue.getSymbologyID()))
			{
				// Typeチェック
				if(aSymbolValue.getType() < tempValue.getType())
					m_objValueList.set(ii, aSymbolValue);

				bRet = true;
				break;
			}
		}
    	return bRet;
    }


    /**
	 * イテレータを返します。
	 */
	public Iterator iterator()
	{
		return m_objValueList.listIterator();
	}

	/**
	 * 内部テーブルを含めたクローンオブジェクトを返します。<br>
	 * バーコードリーダ設定時のディープコピー用。
	 */
	public BaseSymbologyInfo cloneObject()
	{
		SymbologyInfo objRet = null;
		try{
			// The copy constructor throws only on a null source, and this is never null, so the
			// catch is not expected to run.
			objRet = new SymbologyInfo(this);
		}
		catch(Exception e){
			// 例外要因がないはずなので、特に処理する必要はない
		}
		return objRet;
	}

}
