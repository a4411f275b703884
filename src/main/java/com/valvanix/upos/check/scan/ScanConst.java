package com.valvanix.upos.check.scan;

/**
 * スキャン系で使用する定数を定義したインターフェース
 */
public interface ScanConst
{
	//-------------------------------------------------------------------------
	// イメージデータ格納先の種類
	//-------------------------------------------------------------------------
	// 伝票
	public static final int CHECK_IO_TYPE_IMAGE_CHECK  = 0x01;
	// 磁気カード
	public static final int CHECK_IO_TYPE_IMAGE_CARD   = 0x02;
	// プリンタ内メモリ
	public static final int CHECK_IO_TYPE_IMAGE_MEMORY = 0x03;

	//-------------------------------------------------------------------------
	// 伝票の読み取り面の種類
	//-------------------------------------------------------------------------
	public static final int CHECK_IO_SIDE_UNKNOWN    = 0x00;
	// 表面
	public static final int CHECK_IO_SIDE_OBVERSE    = 0x01;
	// 裏面
	public static final int CHECK_IO_SIDE_REVERSE    = 0x02;

	//-------------------------------------------------------------------------
	// スキャンエリアのカラー種類
	//-------------------------------------------------------------------------
	public static final int CHECK_COLOR_UNKNOWN   = 0x00;
	// モノクロ
	public static final int CHECK_COLOR_MONO      = 0x01;
	// グレースケール
	public static final int CHECK_COLOR_GRAYSCALE = 0x02;

	//-------------------------------------------------------------------------
	// フォーマット
	//-------------------------------------------------------------------------
	public static final int CHECK_FORMAT_UNKNOWN   = 0;
	// フォーマット無し
	public static final int CHECK_FORMAT_NONE      = 1;
	// BMP
	public static final int CHECK_FORMAT_BMP       = 2;
	// TIFF
	public static final int CHECK_FORMAT_TIFF      = 3;
	// JPEG
	public static final int CHECK_FORMAT_JPEG      = 4;

	//-------------------------------------------------------------------------
	// スキャンエラー
	//-------------------------------------------------------------------------
	// 用紙が検出できない。
	public static final int CHECK_ERROR_NODATA      = 0x01;
	// ユーザによるキャンセル (Canceled by User)
	public static final int CHECK_ERROR_CANCEL      = 0x02;
	// CBMのカバーが開いている
	public static final int CHECK_ERROR_COVEROPEN  = 0x03;
	// 挿入速度が速い
	public static final int CHECK_ERROR_PTRERROR   = 0x04;
	// 用紙の大きさが小さすぎる
	public static final int CHECK_ERROR_BADSIZE   = 0x05;
	// 二枚以上同時に挿入された場合
	public static final int CHECK_ERROR_INSERTION  = 0x06;
	// 伝票イメージの圧縮が出来ない場合
	public static final int CHECK_ERROR_COMPRESS  = 0x07;
	// テンション設定の OBV 完了後 伝票が進紙排出されてしまうエラー
	public static final int CHECK_ERROR_FEED  = 0x08;
	// プロセスキャンセル
	public static final int CHECK_ERROR_PROCESS_CANCELED = -1;
	//実機のファームウェアよりメモリ不足のエラーコード
	public static final int CHECK_ERROR_MEMORY_SPACE = 0x09;
	//メモリーへの書き込み不可
	public static final int CHECK_ERROR_MEMORY_WRITE = 0x0A;
	//メモリー削除エラー
	public static final int CHECK_ERROR_MEMORY_DELETE = 0x0B;
	//メモリー読み込みエラー
	public static final int CHECK_ERROR_MEMORY_READ = 0x0C;
	
	
	//-------------------------------------------------------------------------
	// 一定時間後の Timeout エラー
	//-------------------------------------------------------------------------
	// レスポンスが返ってこない場合のタイムアウトエラー
	public static final int CHECK_ERROR_TIMEOUT     = 0x65;
	// 一度レスポンスを受け取ったが、フォーマットがあっていないなどのエラー
	public static final int CHECK_ERROR_RECEIVE     = 0x66;

	//-------------------------------------------------------------------------
	// スキャン例外
	// レスポンスが返ってこなかった場合。PrintExceptionのタイムアウトと別のものを利用する。
	//-------------------------------------------------------------------------
	public static final int CHECK_EXCEPTION_TIMEOUT           = 0xC9;
	// 現在の状態から実行できないモードを実行しようとした場合に発生する例外
	public static final int CHECK_EXCEPTION_INVALID_MODE      = 0xCA;
	// レスポンス異常
	public static final int CHECK_EXCEPTION_RESPONSE_ERROR    = 0xCB;
	// スキャン実行中に電源が切れた場合
	public static final int CHECK_EXCEPTION_POWER_OFF         = 0xCC;
	// スキャン実行中に伝票を抜き取った場合
	public static final int CHECK_EXCEPTION_NOT_INSERT        = 0xCD;
	// 内部例外
	public static final int CHECK_EXCEPTION_INNER_COMM        = 0x12D;
	// 内部一貫性例外
	public static final int CHECK_EXCEPTION_INNER_STATE       = 0x12E;

	//-------------------------------------------------------------------------
	// プリンタレスポンス受け取り時のエラー種別
	//-------------------------------------------------------------------------
	// 処理キャンセル
	public static final int CHECK_ERROR_RESPONSE_CANCEL      = 0x01;
	// 処理継続
	public static final int CHECK_ERROR_RESPONSE_CONTINUE    = 0x02;
	// 処理再実行
	public static final int CHECK_ERROR_RESPONSE_RETRY       = 0x03;

	//-------------------------------------------------------------------------
	// データ解析で使用される解析結果のタイプ
	//-------------------------------------------------------------------------
	// 処理結果 不明
	public static final int CHECK_PACKET_TYPE_UNKNOWN = 0x00;
	// 処理結果 伝票情報
	public static final int CHECK_PACKET_TYPE_FILE    = 0x01;
	// 処理結果 サイズ情報
	public static final int CHECK_PACKET_TYPE_SIZE    = 0x02;
	// 処理結果 イメージ情報
	public static final int CHECK_PACKET_TYPE_DATA    = 0x03;

	//-------------------------------------------------------------------------
	// プリンタからのレスポンスを待っている状態を表す値
	//-------------------------------------------------------------------------
	// プリスキャンのレスポンス待ち
	public static final int CHECK_WAIT_RESPONSE_PRESCAN      = 0x01;
	// フリーメモリサイズ情報取得のレスポンス待ち
	public static final int CHECK_WAIT_RESPONSE_FREE_MEMORY  = 0x02;
	// ストレージリスト取得のレスポンス待ち
	public static final int CHECK_WAIT_RESPONSE_LIST         = 0x03;
	//スキャン実行可能か（メモリ容量が足りているか）のレスポンス待ち
	public static final int CHECK_WAIT_RESPONSE_SCAN_FEASIBLE         = 0x04;
	//-------------------------------------------------------------------------
	// 画像の解析を行うクラスの解析結果
	//-------------------------------------------------------------------------
	// 不法な値
	public static final int CHECK_ANALYZE_INVALID = 0x00;
	// 未完成（データ受信中）
	public static final int CHECK_ANALYZE_NEXT    = 0x01;
	// 完了
	public static final int CHECK_ANALYZE_END     = 0x02;
	// エラー
	public static final int CHECK_ANALYZE_ERROR   = 0x03;
	// 添付保存コマンド完了検出
	public static final int CHECK_ANALYZE_STORAGE_SUCCESS = 0x04;

	//-------------------------------------------------------------------------
	// スキャン処理終了後の処理を制御するプロセスの種類
	//-------------------------------------------------------------------------
	// 残りのプロセスを実行せずに終了
	public static final int CHECK_PROCESS_END      = 0x00;
	// 残りのプロセスを継続する
	public static final int CHECK_PROCESS_CONTINUE = 0x01;
	// 処理を中断して、エラーイベントへ
	public static final int CHECK_PROCESS_CANCEL   = 0x02;

	//-------------------------------------------------------------------------
	// 印刷面の種類
	//-------------------------------------------------------------------------
	// 領収書
	public static final int CHECK_SELECT_SHEET_RECEIPT     = 0x00;
	// 伝票(表)
	public static final int CHECK_SELECT_SHEET_SLIP_SIDE1  = 0x01;
	//伝票（裏)
	public static final int CHECK_SELECT_SHEET_SLIP_SIDE2  = 0x02;
	// 小切手
	public static final int CHECK_SELECT_SHEET_CHECK       = 0x03;
	// カード
	public static final int CHECK_SELECT_SHEET_CARD        = 0x04;
}
