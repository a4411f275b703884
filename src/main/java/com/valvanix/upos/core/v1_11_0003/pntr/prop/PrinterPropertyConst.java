/*
 * Shared constants for printer settings, in three groups. Each long PTR_PROP flag holds a distinct
 * single bit, so compareProperties can OR them into one change mask and resetProperty can take
 * them one at a time. UnicodePrinterSetting.clone ORs the int PTR_PROP_ENABLE_STATION bits into
 * the mask it passes to its constructor. These reuse the same small numbers as the long flags, so
 * the two kinds must not be mixed. The remaining ints are values held in properties;
 * PTR_PROP_UNKNOWN equals the -1 that CommonStationSetting uses as unset, and the alignment values
 * are negative.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.prop;

/**
 * PrinterPropを定義するインターフェース
 */
public interface PrinterPropertyConst {
    /**
     * -1 has every bit set, so it contains each flag below;
     * UnicodePrinterSetting.compareProperties returns it when the current station is unknown or
     * when every compared property differs.
     */
    long PTR_PROP_ALL = -1;
    /** プロパティ可変時に変更不可ステーションが存在する場合ステーションプロパティは変更されない。 */
    long PTR_PROP_STATION = 0x0000000000000001;

    /** プロパティ可変時に変更不可ステーションが存在する場合キャラクタセットプロパティは変更されない。 */
    long PTR_PROP_CHARACTER_SET = 0x0000000000000002;

    /** プロパティ可変時に変更不可ステーションが存在する場合国際キャラクタプロパティは変更されない。 */
    long PTR_PROP_INTERNATIONAL_CHAR = 0x0000000000000004;

    /** プロパティ可変時に変更不可ステーションが存在する場合現フォントのタイプ設定プロパティは変更されない。 */
    long PTR_PROP_FONT_TYPE_FACE = 0x0000000000000008;

    /** プロパティ可変時に変更不可ステーションが存在する場合文字の回転プロパティは変更されない。 */
    long PTR_PROP_ROTATION_MODE = 0x0000000000000010;

    /** プロパティ可変時に変更不可ステーションが存在する場合フォントインデックスプロパティは変更されない。 */
    long PTR_PROP_FONT_INDEX = 0x0000000000000020;

    /** プロパティ可変時に変更不可ステーションが存在する場合行の高さプロパティは変更されない。 */
    long PTR_PROP_LINE_HEIGHT = 0x0000000000000040;

    /** プロパティ可変時に変更不可ステーションが存在する場合印刷の文字品質プロパティは変更されない */
    long PTR_PROP_LETTER_QUALITY = 0x0000000000000080;

    /** プロパティ可変時に変更不可ステーションが存在する場合行間隔プロパティは、変更されない */
    long PTR_PROP_LINE_SPACING = 0x0000000000000100;

    /** プロパティ可変時に変更不可ステーションが存在する場合行の揃え位置プロパティは変更されない */
    long PTR_PROP_ALIGNMENT = 0x0000000000000200;

    /** プロパティ可変時に変更不可ステーションが存在する場合行のLeft Marginプロパティは変更されない。 */
    long PTR_PROP_LEFT_MARGIN = 0x0000000000000400;

    /** プロパティ可変時に変更不可ステーションが存在する場合ESCシーケンス印刷プロパティは変更されない。 */
    long PTR_PROP_ESC_SEQUENCE = 0x0000000000000800;

    /** プロパティ可変時に変更不可ステーションが存在する場合KANJIコードプロパティは変更されない。 */
    long PTR_PROP_KANJISELECT = 0x0000000000001000;

    /** ジャーナルステーションが有効であることを示すビットマスク */
    int PTR_PROP_ENABLE_STATION_JOURNAL = 0x00000001;

    /** レシートステーションが有効であることを示すビットマスク */
    int PTR_PROP_ENABLE_STATION_RECEIPT = 0x00000002;

    /** スリップステーションが有効であることを示すビットマスク */
    int PTR_PROP_ENABLE_STATION_SLIP = 0x00000004;

    /** 確認ステーションが有効であることを示すビットマスク */
    int PTR_PROP_ENABLE_STATION_VALIDATION = 0x00000008;

    /** 裏スリップステーションが有効であることを示すビットマスク */
    int PTR_PROP_ENABLE_STATION_SLIP_REVERSE = 0x00000010;

    /** プロパティが未定義である事を示すバリュー */
    int PTR_PROP_UNKNOWN = -1;

    /** 印刷データ開始・終了にESCシーケンスを使用しない事を示すバリュー */
    int PTR_PROP_NO_ESC_SEQUENCE = 0;

    /** 印刷データ開始・終了にESCシーケンスを使用する事を示すバリュー */
    int PTR_PROP_INCLUDE_ESC_SEQUENCE = 1;

    /** 文字の印刷品質指定として「高速」を示す値 */
    int PTR_PROP_HIGH_SPEED = 0;

    /** 文字の印刷品質指定として「高品質」を示す値 */
    int PTR_PROP_HIGH_QUALITY = 1;

    /** テキストの位置指定として「左揃え」を示す値 */
    int PTR_PROP_LEFT = -1;

    /** テキストの位置指定として「中央揃え」を示す値 */
    int PTR_PROP_CENTER = -2;

    /** テキストの位置指定として「右揃え」を示す値 */
    int PTR_PROP_RIGHT = -3;

    /** プリンターエラーなしを示す値 */
    int PTR_PROP_ERROR_NONE = 0;

    /** プリンター自動復旧エラーを示す値 */
    int PTR_PROP_ERROR_AUTO_RECOVERABLE = 1;

    /** カッターエラーを示す値 */
    int PTR_PROP_ERROR_CUTTER = 2;

    /** プリンター機構エラーを示す値 */
    int PTR_PROP_ERROR_MECHANICAL = 4;

    /** プリンター回復不能エラーを示す値 */
    int PTR_PROP_ERROR_UNRECOVERABLE = 8;
}
