package com.valvanix.pos.comm;

/**
 * パラレルポート接続時の初期化情報の構造体です。<BR>
 * <BR>
 * 機種依存プログラマが直接使用する必要は有りません。<BR>
 */
public class ParallelInitStruct
	extends PortInitStruct
{
	/**
	 * ポート構造体の比較を行います。<BR>
	 * <BR>
	 * 比較するオブジェクトが自身と同一の値を持っている場合は true を返します。<BR>
	 * 
	 * @param Other 比較オブジェクト
	 * 
	 * @return true : 同一 / false : 非同一
	 */
	public boolean equals(Object Other)
	{
		boolean blnReturn = false;

		// null and every other struct type fail here. This class adds no fields, so the base
		// comparison decides.
		if (Other instanceof ParallelInitStruct) {
		
			blnReturn = super.equals(Other);
		}
		
		return blnReturn;
	}
}
