/*
 * Extends CommonPrinterSetting with three Unicode character values (character table, international
 * character, kanji mode) and overrides copying, comparison and per-station snapshots so those
 * values travel along. clone rebuilds the station mask from the station objects that exist, and
 * getPrinterSetting wraps one station's cloned settings in a new instance. compareProperties
 * compares the shared values directly and the station layout values through a CommonStationSetting
 * filled from the argument. The constructor, updateProperties(null), updateStationProperty(null)
 * and resetCharacterSettingForUnicode all set the same three defaults, so a change to one must be
 * copied to the others.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.prop;

import com.valvanix.upos.pntr.prop.CommonPrinterSetting;

/**
 * BasePrinterSettingの継承クラス 以下のプロパティに対応 Buffer(boolean型) BecomeWaitRemoval(boolean型) Station(int型)
 * CharacterSet(int型) InternationalCharacter(int型) IncludeEscSequence(int型)
 * FontTypeface(int型) SlipSelection(int型) ErrorState(int型)<br>
 * 以下のプロパティに対応 CharacterTable(Unicode addtional) InternationalChar(Unicode add.)
 * KanjiMode(Unicode addtional)<br>
 * 独立して保持されるプロパティ StationSettingObject
 */
public class UnicodePrinterSetting extends CommonPrinterSetting {

    /**
     * Character Tableの情報を格納。
     */
    protected int m_iCharacterTable;

    /**
     * 国際文字の情報を格納。
     */
    protected int m_iInternationalChar;

    /**
     * 漢字モードの情報を格納。
     */
    protected int m_iKanjiMode;

    /**
     * コンストラクタ
     * 
     * @param mask
     *            対応ステーションを示すビットマスク
     */
    public UnicodePrinterSetting(int mask) {
        super(mask);
        m_iCharacterTable = 65535;
        m_iInternationalChar = 65535;
        m_iKanjiMode = -1;
    }

    /**
     * Character Table情報を格納する。
     * 
     * @param characterTable
     *            CharacterTable情報
     */
    public void setCharacterTableForUnicode(int characterTable) {
        // Stored without any range check, unlike the filtering setters in CommonStationSetting;
        // the same holds for the other two Unicode setters.
        m_iCharacterTable = characterTable;
    }

    /**
     * Character Table情報を返す
     * 
     * @return Character Table情報
     */
    public int getCharacterTableForUnicode() {
        return m_iCharacterTable;
    }

    /**
     * 国際文字情報を格納する。
     * 
     * @param internationalChar
     *            国際文字情報
     */
    public void setInternationalCharForUnicode(int internationalChar) {
        m_iInternationalChar = internationalChar;
    }

    /**
     * 国際文字情報を返す。
     * 
     * @return 国際文字情報
     */
    public int getInternationalCharForUnicode() {
        return m_iInternationalChar;
    }

    /**
     * 漢字モード情報を格納する。
     * 
     * @param kanjiMode
     *            漢字モード情報
     */
    public void setKanjiModeForUnicode(int kanjiMode) {
        m_iKanjiMode = kanjiMode;
    }

    /**
     * 漢字モード情報を返す。
     * 
     * @return 漢字モード情報
     */
    public int getKanjiModeForUnicode() {
        return m_iKanjiMode;
    }

    /**
     * Each station object present here sets its ENABLE_STATION bit, so the copy is built with the
     * same set of stations before its values are filled in; for example, receipt and journal alone
     * give 0x3.
     */
    public Object clone() {
        // 対応ステーションを示すビットマスク
        int stationMask = 0;

        // ジャーナルステーションの有無
        if (m_objJournalProperty != null) {
            stationMask |= PrinterPropertyConst.PTR_PROP_ENABLE_STATION_JOURNAL;
        }

        // レシートステーションの有無
        if (m_objReceiptProperty != null) {
            stationMask |= PrinterPropertyConst.PTR_PROP_ENABLE_STATION_RECEIPT;
        }

        // スリップステーションの有無
        if (m_objSlipProperty != null) {
            stationMask |= PrinterPropertyConst.PTR_PROP_ENABLE_STATION_SLIP;
        }

        // リバーススリップステーションの有無
        if (m_objSlipReverseProperty != null) {
            stationMask |= PrinterPropertyConst.PTR_PROP_ENABLE_STATION_SLIP_REVERSE;
        }

        // バリデーションステーションの有無
        if (m_objValidationProperty != null) {
            stationMask |= PrinterPropertyConst.PTR_PROP_ENABLE_STATION_VALIDATION;
        }

        // The mask decides which stations the copy has; updateProperties then fills in values, and
        // in this class it copies the three Unicode values before handing over to the superclass.
        BasePrinterSetting printerSetting = new UnicodePrinterSetting(stationMask);

        // 共通プロパティの更新
        printerSetting.updateProperties(this);

        // ステーションの更新
        printerSetting.setStation(getStation());

        // KanjiSelectの情報を更新
        printerSetting.setCharacterTableForUnicode(getCharacterTableForUnicode());
        printerSetting.setInternationalCharForUnicode(getInternationalCharForUnicode());
        printerSetting.setKanjiModeForUnicode(getKanjiModeForUnicode());

        return printerSetting;
    }

    /**
     * An argument that is not a UnicodePrinterSetting, null included because instanceof is false
     * for null, is compared by the superclass alone.
     */
    public long compareProperties(BasePrinterSetting setting) {
        if (!(setting instanceof UnicodePrinterSetting)) {
            return super.compareProperties(setting);
        }
        UnicodePrinterSetting printerSetting = (UnicodePrinterSetting) setting;

        long flag;
        // Starts true and is cleared by the first comparison that matches, so it stays true only
        // if every check below reports a change; the whole result then becomes PTR_PROP_ALL.
        boolean allChanged = true; // 全プロパティが異なるか否か

        if (setting == null) {

            return PrinterPropertyConst.PTR_PROP_ALL;
        }

        // ステーションが未定義の場合
        if (getStation() == PrinterPropertyConst.PTR_PROP_UNKNOWN) {
            // With no current station nothing is compared, and every bit is reported as changed.
            return PrinterPropertyConst.PTR_PROP_ALL;
        }

        flag = 0;

        // ステーションの比較
        if (m_iStationIndex != setting.getStation()) {
            flag |= PrinterPropertyConst.PTR_PROP_STATION;
        } else {
            allChanged = false;
        }

        // CharacterTableの比較
        if (m_iCharacterTable != printerSetting.getCharacterTableForUnicode()) {
            flag |= PrinterPropertyConst.PTR_PROP_CHARACTER_SET;
        } else {
            allChanged = false;
        }

        // 国際文字の比較
        if (m_iInternationalChar != printerSetting.getInternationalCharForUnicode()) {
            flag |= PrinterPropertyConst.PTR_PROP_INTERNATIONAL_CHAR;
        } else {
            allChanged = false;
        }

        // 漢字モードの比較
        if (m_iKanjiMode != printerSetting.getKanjiModeForUnicode()) {
            flag |= PrinterPropertyConst.PTR_PROP_KANJISELECT;
        } else {
            allChanged = false;
        }

        // ESCシーケンスの設定
        if (m_iIncludeEscSequence == PrinterPropertyConst.PTR_PROP_UNKNOWN) {
            // This check looks only at this object's own IncludeEscSequence, not the argument's:
            // while it is unknown, the ESC bit is set whatever the argument holds.
            flag |= PrinterPropertyConst.PTR_PROP_ESC_SEQUENCE;
        } else {
            allChanged = false;
        }

        // 現フォントのタイプの比較
        if (m_iFontTypeface != setting.getFontTypeface()) {
            flag |= PrinterPropertyConst.PTR_PROP_FONT_TYPE_FACE;
        } else {
            allChanged = false;
        }

        // The argument's layout values pass through the CommonStationSetting setters, so negative
        // values and unaccepted rotation, quality or alignment values are dropped and the field
        // keeps its initial value; for example, an argument rotation of 0x1001 leaves -1 here.
        BaseStationSetting stationSetting = new CommonStationSetting();
        stationSetting.setRotationMode(setting.getRotationMode());
        stationSetting.setFontIndex(setting.getFontIndex());
        stationSetting.setLineHeight(setting.getLineHeight());
        stationSetting.setLetterQuality(setting.getLetterQuality());
        stationSetting.setLineSpacing(setting.getLineSpacing());
        stationSetting.setAlignment(setting.getAlignment());
        stationSetting.setLeftMargin(setting.getLeftMargin());

        long stationFlag = 0;
        // checkFlg is both the value stationFlag is forced to when IncludeEscSequence is unknown
        // and the value that, when matched below, leaves allChanged untouched.
        long checkFlg = 6134L;

        // ステーション毎のプロパティ比較
        switch (setting.getStation()) {
            // The station number comes from the argument: 0 compares against receipt, 1 against
            // the current slip object and 2 against journal. Any other number, or a missing
            // object, leaves stationFlag at 0.
            case 0:
                if (m_objReceiptProperty != null) {
                    stationFlag = m_objReceiptProperty.compareProperties(stationSetting);
                }
                break;

            case 1:
                if (m_objCurrentSlipProperty != null) {
                    stationFlag = m_objCurrentSlipProperty.compareProperties(stationSetting);
                }
                break;

            case 2:
                if (m_objJournalProperty != null) {
                    stationFlag = m_objJournalProperty.compareProperties(stationSetting);
                }
                break;

            default:

                // No Action
                break;
        }
        if (m_iIncludeEscSequence == PrinterPropertyConst.PTR_PROP_UNKNOWN) {
            stationFlag = checkFlg;
        } else {
            // While IncludeEscSequence is known, differences in alignment and left margin are left
            // out of the result.
            stationFlag &= ~PrinterPropertyConst.PTR_PROP_ALIGNMENT;
            stationFlag &= ~PrinterPropertyConst.PTR_PROP_LEFT_MARGIN;
        }
        // Any station result other than checkFlg, including 0 when nothing differs, counts as a
        // match and prevents the PTR_PROP_ALL result.
        if (stationFlag != checkFlg) {
            allChanged = false;
        }
        flag |= stationFlag;
        if (allChanged) {
            flag = PrinterPropertyConst.PTR_PROP_ALL;
        }
        return flag;
    }

    /**
     * Returns a new UnicodePrinterSetting holding a clone of one station's settings plus copies of
     * the shared and Unicode values. Returns null for a station number other than 0, 1 or 2, for a
     * slip selection other than 1, 3 or 4, or when the selected station object is absent.
     */
    public BasePrinterSetting getPrinterSetting(int station) {
        // オブジョクト格納用
        BaseStationSetting printerAttribute = null;

        // ステーションプロパティー変更
        int presentStation = station;

        // ステーションに応じて設定を取得する
        switch (station) {
            case 0:

                // レシートステーションの場合
                if (m_objReceiptProperty != null) {
                    printerAttribute = (BaseStationSetting) m_objReceiptProperty.clone();
                }
                break;

            case 1:

                // スリップステーション選択に応じてオブジェクトを取得する
                switch (m_iSlipSelection) {
                    case 1:

                        // スリップが選択されている場合
                        if (m_objSlipProperty != null) {
                            printerAttribute = (BaseStationSetting) m_objSlipProperty.clone();
                        }
                        break;

                    case 3:

                        // バリデーションが選択されている場合
                        if (m_objValidationProperty != null) {
                            printerAttribute = (BaseStationSetting) m_objValidationProperty.clone();

                            // Example: station 1 with slip selection 3 and a validation object
                            // stores the clone under index 3 and sets slip selection 3, yet the
                            // result still reports station 1.
                            presentStation = 3;
                        }
                        break;

                    case 4:

                        // スリップの裏面が選択されている場合
                        if (m_objSlipReverseProperty != null) {
                            printerAttribute = (BaseStationSetting) m_objSlipReverseProperty.clone();

                            presentStation = 4;
                        }
                        break;
                }
                break;

            case 2:

                // ジャーナルステーションの場合
                if (m_objJournalProperty != null) {
                    printerAttribute = (BaseStationSetting) m_objJournalProperty.clone();
                }
                break;

            default:

                // No Action
                break;
        }

        // オブジョクトがnullの場合
        if (printerAttribute == null) {
            return null;
        }

        // 返却オブジェクトの生成
        BasePrinterSetting result = new UnicodePrinterSetting(0);

        // The station object is stored under presentStation, which differs from station only for
        // validation (3) or slip reverse (4).
        result.setStationSettingObject(presentStation, printerAttribute);

        // スリップステーションの場合
        if (station == 1) {
            result.setSlipSelection(presentStation);
        }

        // ステーションを格納
        result.setStation(station);

        // 共通情報を格納
        result.setBuffer(getBuffer());
        result.setBecomeWaitRemoval(getBecomeWaitRemoval());
        result.setFontTypeface(getFontTypeface());
        result.setFontTypefaceName(getFontTypefaceName());
        result.setIncludeEscSequence(getIncludeEscSequence());
        result.setCharacterSet(getCharacterSet());
        result.setInternationalCharacter(getInternationalCharacter());

        // 特異情報(UnicodePrinterSetting特有)
        result.setCharacterTableForUnicode(getCharacterTableForUnicode());
        result.setInternationalCharForUnicode(getInternationalCharForUnicode());
        result.setKanjiModeForUnicode(getKanjiModeForUnicode());

        // 返却
        return result;
    }

    /**
     * Unlike updateProperties, the superclass update runs first here and the Unicode values are
     * set afterwards; a null setting restores the three defaults.
     */
    public void updateStationProperty(BasePrinterSetting setting, int station) {
        // 共通更新
        super.updateStationProperty(setting, station);

        if (setting == null) {
            m_iCharacterTable = 65535;
            m_iInternationalChar = 65535;
            m_iKanjiMode = -1;
        } else {
            // Unicode固有の設定を更新
            m_iCharacterTable = setting.getCharacterTableForUnicode();
            m_iInternationalChar = setting.getInternationalCharForUnicode();
            m_iKanjiMode = setting.getKanjiModeForUnicode();
        }
    }

    /**
     * A null setting restores the Unicode defaults and is still passed on to the superclass
     * update, which runs after the Unicode values are copied.
     */
    public void updateProperties(BasePrinterSetting setting) {
        if (setting == null) {
            m_iCharacterTable = 65535;
            m_iInternationalChar = 65535;
            m_iKanjiMode = -1;
        } else {
            // Unicode固有の設定を更新
            m_iCharacterTable = setting.getCharacterTableForUnicode();
            m_iInternationalChar = setting.getInternationalCharForUnicode();
            m_iKanjiMode = setting.getKanjiModeForUnicode();
        }
        super.updateProperties(setting);
    }

    public void resetCharacterSettingForUnicode() {
        m_iCharacterTable = 65535;
        m_iInternationalChar = 65535;
        m_iKanjiMode = -1;
    }

}
