package com.valvanix.upos.scan.decode;

import java.util.Iterator;

/**
 * <code>BaseSymbologyInfo</code>
 */
public interface BaseSymbologyInfo {
	
	/**
	 * バーコードの種別情報を追加します。
	 */
	public void add(String  strSymbologyID, int iType) throws ScanDataDecoderException;
	
	/**
	 * イテレータを返します。
	 */
	public Iterator iterator();
	
	/**
	 * 内部テーブルを含めたクローンオブジェクトを返します。
	 */
	public BaseSymbologyInfo cloneObject();
	
}
