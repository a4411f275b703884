package com.valvanix.upos.pntr;

import com.valvanix.upos.pntr.image.ImageCommandStruct;

/**
 *  POSイメージ構造定義 クラス
 */
public class ImageCommandInfo
{
	/**
	 * 印刷
	 */
	protected boolean m_bNormal = false;
	/**
	 * Each getter returns false while no command struct is set, so such an entry is never
	 * selected.
	 */
	protected boolean m_bSideway = false;
	protected boolean m_bPrintBitmap = false;
	protected boolean m_bSetBitmap = false;
	
	/**
	 * 印字/ビットマップ
	 */
	protected ImageCommandStruct m_objImageCommandStruct = null;
	
	/**
	 * <BR>[機  能] 標準フラグの設定
	 * <BR>[解  説] 
	 * <BR>[備  考]
	 * <BR>[注  意]
	 */
	public void setNormal(boolean bNormal)
	{
		m_bNormal = bNormal;
		// Normal and sideway flags are also copied into the struct; sideway is passed as its page
		// mode.
		if( m_objImageCommandStruct != null )
		{
			m_objImageCommandStruct.setNormal( m_bNormal );
		}
	}
	
	/**
	 * <BR>[機  能] 標準フラグの取得
	 * <BR>[解  説] 
	 * <BR>[備  考]
	 * <BR>[注  意]
	 */
	public boolean getNormal()
	{
		if( m_objImageCommandStruct == null )
		{
			return false;
		}
		return m_bNormal;
	}
	
	/**
	 * <BR>[機  能] 縦フラグの設定
	 * <BR>[解  説] 
	 * <BR>[備  考]
	 * <BR>[注  意]
	 */
	public void setSideway(boolean bSideway)
	{
		m_bSideway = bSideway;
		if( m_objImageCommandStruct != null )
		{
			m_objImageCommandStruct.setPageMode( m_bSideway );
		}
	}
	
	/**
	 * <BR>[機  能] 縦フラグの取得
	 * <BR>[解  説] 
	 * <BR>[備  考]
	 * <BR>[注  意]
	 */
	public boolean getSideway()
	{
		if( m_objImageCommandStruct == null )
		{
			return false;
		}
		return m_bSideway;
	}
	
	/**
	 * <BR>[機  能] イメージ印刷フラグの設定
	 * <BR>[解  説] 
	 * <BR>[備  考]
	 * <BR>[注  意]
	 */
	public void setPrintBitmap(boolean bPrintBitmap)
	{
		m_bPrintBitmap = bPrintBitmap;
	}
	
	/**
	 * <BR>[機  能] イメージ印刷フラグの取得
	 * <BR>[解  説] 
	 * <BR>[備  考]
	 * <BR>[注  意]
	 */
	public boolean getPrintBitmap()
	{
		if( m_objImageCommandStruct == null )
		{
			return false;
		}
		return m_bPrintBitmap;
	}
	
	/**
	 * <BR>[機  能] ダウンロード情報設定フラグの設定
	 * <BR>[解  説] 
	 * <BR>[備  考]
	 * <BR>[注  意]
	 */
	public void setSetBitmap(boolean bSetBitmap)
	{
		m_bSetBitmap = bSetBitmap;
	}
	
	/**
	 * <BR>[機  能] ダウンロード情報設定フラグの取得
	 * <BR>[解  説] 
	 * <BR>[備  考]
	 * <BR>[注  意]
	 */
	public boolean getSetBitmap()
	{
		if( m_objImageCommandStruct == null )
		{
			return false;
		}
		return m_bSetBitmap;
	}
	
	/**
	 * <BR>[機  能] 印字/ビットマップ設定
	 * <BR>[解  説] 
	 * <BR>[備  考]
	 * <BR>[注  意]
	 */
	public void setImageCommandStruct(ImageCommandStruct objImageCommandStruct)
	{
		// The current normal and sideway flags are pushed into a new struct, so they may be set
		// before or after it; the print and set bitmap flags are not pushed.
		m_objImageCommandStruct = objImageCommandStruct;
		if( m_objImageCommandStruct != null )
		{
			m_objImageCommandStruct.setNormal( m_bNormal );
			m_objImageCommandStruct.setPageMode( m_bSideway );
		}
	}

	/**
	 * <BR>[機  能] 印字/ビットマップ取得
	 * <BR>[解  説] 
	 * <BR>[備  考]
	 * <BR>[注  意]
	 */
	public ImageCommandStruct getImageCommandStruct()
	{
		return m_objImageCommandStruct;
	}
}
