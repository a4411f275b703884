/*
 * Keeps per-station lists of image print commands and hands them out one at a time, each cloned
 * and adjusted for the current print settings. A caller first selects a station with
 * setStationIndex, which also rewinds the scan position. It then supplies that station's command
 * list, bitmap number, memory size and flags. Each nextImageCommandStruct call resumes scanning
 * just after the last command it returned, and returns null once no later entry qualifies. The
 * per-station arrays hold three slots.
 */
package com.valvanix.upos.pntr;

import com.valvanix.upos.pntr.image.ImageCommandStruct;

/**
 *  印刷イメージ印刷処理管理 クラス
 */
public class ImageCommandControl
{
	/**
	 * 印刷コマンド情報 （各配備ステーション分を保持する）
	 */
	protected ImageCommandInfo[][] m_aobjImageCommandInfo = { null, null, null };
	
	/**
	 * 配列オフセット
	 */
	int m_iArrayOffset = 0;
	
	/**
	 * イメージ印刷ステーション
	 */
	int m_iStationIndex = -1;
	
	/**
	 * バイモーダル・ビットマップ情報(各印刷ステーション分)
	 */
	int m_aiDownloadBitmapNo[] = { -1, -1, -1 };
	
	/**
	 * ビットマップ情報
	 */
	boolean m_bIndependedStation = false;
	
	/**
	 * 文字品位
	 */
	boolean m_bLetterQuality = false;
	
	/**
	 * ビットイメージ設定フラグ
	 */
	boolean m_bSetBitmap = false;
	
	/**
	 * ビットマップ登録サイズ
	 *	(各印刷ステーション分)
	 */
	int[] m_aiDownloadMemorySize = { 0, 0, 0 };
	
	/**
	 * 印刷ステーションインデックス設定
	 */
	public void setStationIndex( int iStation )
	{
		// Every per-station array is indexed by this value, so it must be 0 to 2 before any other
		// setter or getter runs; the initial -1 would throw ArrayIndexOutOfBoundsException.
		// Resetting the offset makes the next nextImageCommandStruct call scan again from the
		// first command.
		m_iStationIndex = iStation;
		m_iArrayOffset = 0;
	}
	
	/**
	 * ImageCommandInfoオブジェクトの設定
	 */
	public void setImageCommandInfo( ImageCommandInfo[] aobjImageCommandInfo )
	{
		m_aobjImageCommandInfo[ m_iStationIndex ] = aobjImageCommandInfo;
	}
	
	/**
	 * <BR>[機  能] ビットマップ登録情報の設定(独立)
	 * <BR>[解  説] 
	 * <BR>[備  考]
	 * <BR>[注  意]
	 */
	public void setIndependedStation( boolean bIndependedStation )
	{
		m_bIndependedStation = bIndependedStation;
	}
	
	/**
	 * <BR>[機  能] ビットマップ登録情報の設定
	 * <BR>[解  説] 
	 * <BR>[備  考]
	 * <BR>[注  意] 独立でない場合は他の印刷ステーションの値も更新する
	 */
	public void setDownloadBitmapNo( int iBitmapNo )
	{
		// When stations are not independent, every slot is first cleared to 0, or to -1 when -1 is
		// passed, and then the current station takes the argument. Example: not independent,
		// station 1, iBitmapNo 4 gives {0, 4, 0}; iBitmapNo -1 gives {-1, -1, -1}.
		int iValue = 0;
		if( iBitmapNo == -1 )
		{
			iValue = -1;
		}		
		
		if( m_bIndependedStation == false )
		{
			for( int i = 0; i < m_aiDownloadBitmapNo.length; i++ )
			{
				m_aiDownloadBitmapNo[ i ] = iValue;
			}
		}
		m_aiDownloadBitmapNo[ m_iStationIndex ] = iBitmapNo;
	}
	
	/**
	 * <BR>[機  能] ビットマップ数を取得
	 * <BR>[解  説] 
	 * <BR>[備  考]
	 * <BR>[注  意]
	 */
	public int getDownloadBitmapNo()
	{
		// A station whose registered memory size is 0 reports bitmap number 0, whatever number was
		// stored for it.
		if( m_aiDownloadMemorySize[ m_iStationIndex ] == 0 )
		{
			return 0;
		}
		return m_aiDownloadBitmapNo[ m_iStationIndex ];
	}
	
	/**
	 * <BR>[機  能] ビットマップ登録サイズを設定
	 * <BR>[解  説] 
	 * <BR>[備  考]
	 * <BR>[注  意]
	 */
	public void setDownloadMemorySize( int iMemorySize )
	{
		m_aiDownloadMemorySize[ m_iStationIndex ] = iMemorySize;
	}
	
	/**
	 * <BR>[機  能] ビットマップ登録サイズを取得
	 * <BR>[解  説] 
	 * <BR>[備  考]
	 * <BR>[注  意]
	 */
	public int getDownloadMemorySize()
	{
		return m_aiDownloadMemorySize[ m_iStationIndex ];
	}
	
	/**
	 * <BR>[機  能] 文字品位のフラグの設定
	 * <BR>[解  説] 
	 * <BR>[備  考]
	 * <BR>[注  意]
	 */
	public void setLetterQuality( boolean bLetterQuality )
	{
		m_bLetterQuality = bLetterQuality;
	}
	
	/**
	 * <BR>[機  能] ビットイメージ設定フラグの設定
	 * <BR>[解  説] 
	 * <BR>[備  考]
	 * <BR>[注  意]
	 */
	public void setSetBitmap( boolean bSetBitmap )
	{
		m_bSetBitmap = bSetBitmap;
	}
	
	/**
	 * 次のコマンドを取得する
	 */		
	public ImageCommandStruct nextImageCommandStruct( int iPageModeStation, int iKeyNum )
	{
		ImageCommandInfo[] aobjImageCommandInfo = m_aobjImageCommandInfo[ m_iStationIndex ];
		if( aobjImageCommandInfo == null )
		{
			return null;
		}
		
		ImageCommandStruct objImageCommandStruct = null;
		
		int iCmdType = 0;
		
		boolean bPageMode = false;
		if( ( iPageModeStation == 257 ) ||
			( iPageModeStation == 258 ) )
		{
			bPageMode = true;
		}
		
		// Starting from the saved offset lets repeated calls walk forward through the list instead
		// of returning the first match again.
		for( int i = m_iArrayOffset; i < aobjImageCommandInfo.length; i++ )
		{
			// The set-bitmap flag chooses which of the entry's two purpose flags must be true; the
			// page-mode test below then chooses between the sideway and normal flags.
			if( m_bSetBitmap == true )
			{
				if( aobjImageCommandInfo[ i ].getSetBitmap() == false )
				{
					continue;
				}
			}
			else
			{
				if( aobjImageCommandInfo[ i ].getPrintBitmap() == false )
				{
					continue;
				}
			}
			
			if( bPageMode == true )
			{
				if( aobjImageCommandInfo[ i ].getSideway() == false )
				{
					continue;
				}
			}
			else
			{
				if( aobjImageCommandInfo[ i ].getNormal() == false )
				{
					continue;
				}
			}
			
			// The key test needs both bits of 0x120: 289 (0x121) and 801 (0x321) match it, while
			// 257 (0x101) does not. The test below needs only bit 0x100. So 257, 289, 290, 801 and
			// 802 are all skipped unless a nonzero bitmap number is stored and set-bitmap mode is
			// on.
			iCmdType = aobjImageCommandInfo[ i ].getImageCommandStruct().getCommandType();
			// キーコードが必要なコマンドでキー指定がない場合は対象外
			if( ( ( iCmdType & 0x120 ) == 0x120 ) &&
				( iKeyNum == -1 ) )
			{
				continue;
			}
			// ビットマップ登録情報はビットマップ登録時のみ対象
			if( ( ( iCmdType & 0x100 ) == 0x100 ) &&
				( ( m_aiDownloadBitmapNo[ m_iStationIndex ] == 0 ) || ( m_bSetBitmap == false ) ) )
			{
				continue;
			}
			
			// The scale, function type and key code below are set on this clone, not on the struct
			// held in the list. The offset moves past this entry so the next call continues after
			// it.
			objImageCommandStruct = (ImageCommandStruct)aobjImageCommandInfo[ i ].getImageCommandStruct().clone();
			
			m_iArrayOffset = i + 1;
			break;
		}

		// Nothing qualified after the offset, which is left where it was.
		if( objImageCommandStruct == null )
		{
			return null;
		}
		
		// 縦拡大・横拡大は文字品位によって異なる
		if( m_bLetterQuality == true )
		{
			objImageCommandStruct.setHeightScale( 1 );
			objImageCommandStruct.setWidthScale( 1 );
		}
		else
		{
			objImageCommandStruct.setHeightScale( 2 );
			objImageCommandStruct.setWidthScale( 2 );
		}
		
		// iCmdType still holds the type of the entry just cloned, because the loop broke right
		// after reading it. The four key-code types all carry both 0x120 bits, so the filter above
		// ensures iKeyNum is not -1 here.
		switch( iCmdType )
		{
			case 1 :
				if( m_bLetterQuality == true )
				{
					objImageCommandStruct.setFunctionType( 33 );
				}
				else
				{
					objImageCommandStruct.setFunctionType( 0 );
				}
				break;
				
			case 2 :
			case 17 :
			case 257 :
				if( m_bLetterQuality == true )
				{
					objImageCommandStruct.setFunctionType( 0 );
				}
				else
				{
					objImageCommandStruct.setFunctionType( 3 );
				}
				break;
				
			// キーコードを設定
			case 289 :
			case 290 :
			case 801 :
			case 802 :
				objImageCommandStruct.setKeyCode( iKeyNum ); 
				break;
			
			default :
				break;
		}
		
		return objImageCommandStruct;
	}
}
