/*
 * Stores glyph column data by character code, in a map limited to a fixed number of distinct
 * codes. initializeInstance must run before any other method, because it creates the map that all
 * of them use. add and checkRegistrationCode apply the same rule: new data for a code already
 * stored is accepted even when the map is full, but a new code is refused once the limit is
 * reached. getAllRegistryCode returns the codes in ascending order, which DisplayGlyph needs in
 * order to group consecutive codes into one command.
 */
package com.valvanix.upos.disp.glyph;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;

import java.util.Arrays;
import java.util.HashMap;

/**
 * グリフィック情報を保持するクラスです。
 *
 */
public class GlyphRegistryInfo {

	protected HashMap m_objMap = null;
	/**
	 * With a limit of zero or less, every code is refused, because the map stays empty and so
	 * never already contains the code.
	 */
	protected int m_iMaxCount = 0;

	/** インスタンスを初期化します。
	 * 
	 * @param	iCount	保持できるグリフィック最大数
	 */
	public synchronized void initializeInstance(int iCount) {
		this.m_objMap	= new HashMap();
		this.m_iMaxCount = iCount;
	}

	/**
	 * インスタンスを破棄します。
	 * 
	 */
	public synchronized void deleteInstance() {
		this.m_objMap.clear();
		this.m_objMap	= null;
	}

	/**
	 * 引数のコードにイメージデータを登録します。
	 * 
	 * @param	iCode	イメージコードです。
	 * @param	abyData	イメージデータです。
	 * @exception DisplayGlyphException	登録できないグリフィックを追加しようとした場合
	 */
	public synchronized void add(int iCode, byte[] abyData) throws DisplayGlyphException {
		Integer objCode	= new Integer(iCode);
		
		// With a limit of 2 and codes 65 and 66 stored, 65 is accepted again and 67 is rejected.
		if (!this.checkRegistrationCode(iCode)) {
			throw new DisplayGlyphException(DispGlyphConst.GLYPH_E_TOOMANY, DisplayGlyphErrorStringConst.ERROR_STR_GLYPH_TOOMANY);
		}

		this.m_objMap.put(objCode, abyData);
	}

	/**
	 * 指定されたコードのイメージデータをレジストリから削除します。
	 * @param	iCode	イメージコードです。
	 */
	public synchronized void remove(int iCode) {
		Integer objCode	= new Integer(iCode);
		this.m_objMap.remove(objCode);
	}

	/**
	 * 引数のコードを登録することが可能かのチェックをします。
	 * @param	iCode	イメージコードです。
	 * @return	登録可否です。
	 */
	public synchronized boolean checkRegistrationCode(int iCode) {
		boolean bResult	= true;
		Integer objCode	= new Integer(iCode);

		// Not too many.
		if (this.m_objMap.size() >= this.m_iMaxCount && this.m_objMap.containsKey(objCode) == false) {
			bResult	= false;
		}

		return bResult;
	}

	/**
	 * 引数で示すイメージコードに該当するイメージデータを返します。
	 * @param	iCode	イメージコードです
	 * @return	イメージデータです。
	 * @exception IllegalParameterException	該当するグリフィックが存在しない場合
	 */
	public synchronized byte[] getGlyphData(int iCode) throws IllegalParameterException {
		Integer objCode	= new Integer(iCode);
		byte[] abyData	= null;

		if (this.m_objMap.containsKey(objCode) == false) {
			// DisplayGlyph.createGlyphCommand catches this exception and skips the code.
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iCode");
		}

		abyData		= (byte[])this.m_objMap.get(objCode);
		return abyData;
	}

	/**
	 * 登録されている全てのイメージコードを配列にして返します。
	 * @return	レジストリに登録されている全てのコードです。
	 */
	public synchronized int[] getAllRegistryCode() {
		int[] aiCode	= new int[this.m_objMap.size()];
		// The key set is in hash order, so only the sort below puts the returned codes in
		// ascending order.
		Object[] objCode	= this.m_objMap.keySet().toArray();
		int i			= 0;
		int iCount		= objCode.length;

		for (i = 0; i < iCount; i++){
			aiCode[i] = ((Integer)objCode[i]).intValue();
		}
		
		// Sort the Registration code.
		Arrays.sort(aiCode);

		return aiCode;
	}

}
