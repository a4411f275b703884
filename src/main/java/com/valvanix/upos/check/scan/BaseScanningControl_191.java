package com.valvanix.upos.check.scan;

/**
 * RM-191 など プリセスキャン機能を有しているプリンタ用イメージ スキャン制御 i/f
 */
public interface BaseScanningControl_191 extends BaseScanningControl
{
	/**
	 * Adds a prescan cancel flag to the base scanning control.
	 */
	public void setPreScanCancel(boolean bCancel);

}
