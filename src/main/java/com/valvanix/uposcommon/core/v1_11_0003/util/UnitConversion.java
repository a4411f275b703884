/*
 * Converts lengths between dots and a selected unit at a given DPI. Both methods work on the
 * absolute value and restore the sign at the end. They pick the units-per-inch divisor from the
 * unit code and clamp before and after scaling to keep the int product from overflowing.
 */
package com.valvanix.uposcommon.core.v1_11_0003.util;

public class UnitConversion
{

	/**
	 * 定義された単位の数値をstarprnタイプのdotに変換するメソッド
	 */
	public static int convertMapToDot(int iValue, int iUnit, int iDpi)
	{
		int iSign;
		int iNVal;
		int iChange = 0;
		int iTmpValue;
		
		// 入力データの符号状態を保存する
		if (iValue < 0)
		{
			iNVal = Math.abs(iValue);
			iSign = 1;
		}
		else
		{
			iNVal = iValue;
			iSign = 0;
			iChange = 0;
		}
		
		// Unit codes: 1 is dots, where the divisor equals the DPI so the value passes through; 2
		// is 1/1440 inch, 3 is 1/1000 inch and 4 is 1/100 mm (2540 per inch). Any other code
		// leaves the divisor at 0, and the division then throws ArithmeticException.
		switch (iUnit)
		{
		// 使用する単位変換逆乗量を設定する。
		case 1: // ドット
			iChange = iDpi;
			break;
		case 2: // 1/1440インチ
			iChange = 1440;
			break;
		case 3: // 1/1000インチ
			iChange = 1000;
			break;
		case 4: // 1/100ミリ
			iChange = 2540;
			break;
			
		default:
			;
		}
		
		iTmpValue = (Integer.MAX_VALUE / iDpi);
		
		//// 変換後データのオーバフローを防ぐためのデータを用意する。
		if (iNVal > iTmpValue)
		{
			iNVal = iTmpValue;
		}
		
		// 単位変換＋切り上げ
		iNVal = (iNVal * iDpi + (iChange-1)) / iChange;
		
		// 変換後データのオーバフローを防ぐ
		if (iNVal >= iTmpValue)
		{
			iNVal = iTmpValue;
		}
		
		// Get Signed value.
		if (iSign != 0)	{
			iNVal = (iNVal * (-1));
		}
		return iNVal;
	}

	/**
	 * starprnタイプのdotを定義された単位の数値に変換するメソッド
	 */
	public static int convertDotToMap(int iValue, int iUnit, int iDpi)
	{
		int iSign;
		int iNVal;
		int iChange = 0;
		int iTmpValue;
		
		// 入力データの符号状態を保存する
		if (iValue < 0)
		{
			iNVal = Math.abs(iValue);
			iSign = 1;
		}
		else
		{
			iNVal = iValue;
			iSign = 0;
			iChange = 0;
		}
		
		switch (iUnit)
		{
		// 使用する単位変換逆乗量を設定する。
		case 1: // ドット
			iChange = iDpi;
			break;
		case 2: // 1/1440インチ
			iChange = 1440;
			break;
		case 3: // 1/1000インチ
			iChange = 1000;
			break;
		case 4: // 1/100ミリ
			iChange = 2540;
			break;
			
		default:
			;
		}
		
		iTmpValue = (Integer.MAX_VALUE / iChange);
		
		//// 変換後データのオーバフローを防ぐためのデータを用意する。
		if (iNVal > iTmpValue)
		{
			iNVal = iTmpValue;
		}
		
		// 単位変換（切り捨て）
		iNVal = (iNVal * iChange ) / iDpi;
		
		// 変換後データのオーバフローを防ぐ
		if (iNVal >= iTmpValue)
		{
			iNVal = iTmpValue;
		}
		
		// Get Signed value.
		if (iSign != 0)	{
			iNVal = (iNVal * (-1));
		}
		return iNVal;
	}
}
