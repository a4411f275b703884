/*
 * Keeps one converter per device name in a shared static table, creating it on first request and
 * returning that same instance afterwards. Both lookups lock the table, so the check and the
 * creation happen as one step.
 */
package com.valvanix.uposcommon.core.v1_11_0003.util;

import java.util.Hashtable;

/**
 * デバイス名ごとにUnicodeToEscPosConverterを管理するクラスです。
 */
public class UnicodeConvManager {
	/**
	 * Keyed by device name. Every lookup below synchronizes on this object, and a null name throws
	 * NullPointerException.
	 */
	public static Hashtable m_objConverterObj = new Hashtable();

	/**
	 * 指定したデバイス名のコンバータを取得します。
	 * @param strName デバイス名
	 * @return UnicodeToEscPosConverter
	 */
	public static UnicodeToEscPosConverter getConverter(final String strName) {
        synchronized (m_objConverterObj) {
        if (!m_objConverterObj.containsKey(strName)) {
            // Built with null test-flag and range arrays when this lookup is the first for the
            // name.
            final UnicodeToEscPosConverter conv = new UnicodeToEscPosConverter(strName, null, null);
            m_objConverterObj.put(strName, conv);
        }
		return (UnicodeToEscPosConverter)m_objConverterObj.get(strName);
        }
	}

    /**
     * 指定したデバイス名のコンバータを取得します。<br>
     * 未生成の場合は指定したパラメータで生成します。
     * @param strName デバイス名
     * @param iSetTestFlag コンバータ生成パラメータ
     * @param iSetAddRange コンバータ生成パラメータ
     * @return UnicodeToEscPosConverter
     */
    public static UnicodeToEscPosConverter getConverter(final String strName,
                                                        final int[] iSetTestFlag,
                                                        final int[] iSetAddRange) {

        synchronized (m_objConverterObj) {
        // These parameters apply only if no converter exists yet for the name. If the one-argument
        // lookup created it first, they are ignored.
        if (!m_objConverterObj.containsKey(strName)) {
            final UnicodeToEscPosConverter conv = new UnicodeToEscPosConverter(strName, iSetTestFlag, iSetAddRange);
            m_objConverterObj.put(strName, conv);
        }
		return (UnicodeToEscPosConverter)m_objConverterObj.get(strName);
        }
	}
}
