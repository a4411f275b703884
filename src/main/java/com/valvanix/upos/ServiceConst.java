package com.valvanix.upos;

/**
 * UPOS Foundation共通のコード値。<br>
 */
public interface ServiceConst {
	/** claim 排他なし */
	public static final int SERVICE_CL_NONE = 1;
	/** claim 共有モード */
	public static final int SERVICE_CL_SHAREABLE = 2;
	/** claim 排他モード */
	public static final int SERVICE_CL_EXCLUSIVE = 3;

	/** check health 機器内部テスト */
	public static final int SERVICE_CH_INTERNAL = 1;
	/** check health 外部診断 */
	public static final int SERVICE_CH_EXTERNAL = 2;
	/** check health 対話型 */
	public static final int SERVICE_CH_INTERACTIVE = 4;

	/** Event Queue用 DataEvent handing code */
	public static final int SERVICE_EVENT_DATA = 1;
	/** Event Queue用 ErrorEvent handing code */
	public static final int SERVICE_EVENT_ERROR = 2;
	/** Event Queue用 StatusUpdateEvent handing code */
	public static final int SERVICE_EVENT_STATUSUPDATE = 3;
	/** Event Queue用 OutputCompleteEvent handing code */
	public static final int SERVICE_EVENT_OUTPUTCOMPLETE = 4;
	/** Event Queue用 DirectIOEvent handing code */
	public static final int SERVICE_EVENT_DIRECTIO = 5;

	/** Event Queue用 DataEventEx handing code */
	public static final int SERVICE_EVENT_DATA_EX = 101;
	/** Event Queue用 ErrorEventEx handing code. */
	public static final int SERVICE_EVENT_ERROR_EX = 102;
}
