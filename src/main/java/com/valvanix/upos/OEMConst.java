/*
 * Collects string constants used across the service: native library names, XML resource paths, a
 * property key for a temporary-file path, and per-platform folders for trace and output files. The
 * trace and output folders are relative paths joined with File.separatorChar, so each one uses the
 * separator of the platform the code runs on.
 */
package com.valvanix.upos;

import java.io.File;

/**
 * UPOS Foundation共通のコード値。<br>
 */
public interface OEMConst {
    /** ライブラリーファイル名(デバイス個別用) */
    public static final String NATIVE_NAME_PH_JNI = "EpsonPHJNI";
    /**
     * These library names are bare base names with no directory or file extension in the string.
     */
    public static final String NATIVE_NAME_PH_JNI_V3 = "ThermalPHJNI_3_0001";
    public static final String NATIVE_NAME_BC_JNI_V3 = "ThermalPtrBcd10_1_11_0003";
    public static final String NATIVE_NAME_UNICODE_JNI_V3 = "ThermalUnicodeNativeAccessBridge_1_11_0003";
    public static final String NATIVE_NAME_BMP_JNI_V3 = "ThermalBitmapNativeAccessBridge_1_11_0003";
    public static final String NATIVE_NAME_FIRM_JNI_V3 ="ThermalFirmNativeAccess_1_11_0003";
    public static final String NATIVE_NAME_TMV = "ThermalTMV";

	/** XMLファイルパス設定用Namespace（Base） */
	public static final String XML_STAT = "/thermalprinter/xml/stat";

	/** XMLファイルパス設定用Namespace（Setting） */
	public static final String XML_SETTING = "/thermalprinter/xml/Setting";

	/** XMLプリンター情報保存ファイルパス */
	public static final String XML_PRINT_INFO = "thermalprinter/xml/Setting/PrinterInfo.xml";

	/** UPOS_TEMP環境変数 */
	public static final String UPOS_TEMP_KEY="thermalprinter.upos.temp.path";

	/** Windowsのトレースファイル保存先 */
	public static final String TRACE_PATH_WIN = "Thermal Printer" + File.separatorChar + "log" + File.separatorChar + "JavaPOS for ST";

	/** Linuxのトレースファイル保存先 */
	public static final String TRACE_PATH_LINUX = "thermalprinter" + File.separatorChar + "log" + File.separatorChar + "javapos_for_st";

	/** WindowsのOutputファイル保存先 */
	public static final String OUTPUT_PATH_WIN = "Thermal Printer" + File.separatorChar + "JavaPOS for ST";

	/** LinuxのOutputファイル保存先 */
	public static final String OUTPUT_PATH_LINUX = "thermalprinter" + File.separatorChar + "javapos_for_st";
}
