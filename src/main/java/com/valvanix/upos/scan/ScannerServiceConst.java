package com.valvanix.upos.scan;

/**
 * UPOS Scanner サービス定数
 */
public interface ScannerServiceConst
{
	/**
	 * Index values that select the symbology ID (0) or the symbology type (1).
	 */
	public final int		SYMBOLOGY_ID						= 0;	// Symbology ID
	public final int		SYMBOLOGY_TYPE					= 1;	// Symbology Type
}
