/*
 * Contract for a printer-wide settings object that holds shared values such as buffering,
 * character set and typeface, plus one BaseStationSetting per print station, reached through
 * setStationSettingObject and getStationSettingObject. UnicodePrinterSetting is the implementation
 * shown here. Callers take a snapshot of one station with getPrinterSetting and detect changes
 * with compareProperties, whose result is a mask of PrinterPropertyConst PTR_PROP bits. They copy
 * values across with updateProperties or updateStationProperty.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.prop;

/**
 * BasePrinterSettingクラスのインターフェース定義クラス
 */
public interface BasePrinterSetting {

    void setBuffer(boolean buffer);

    boolean getBuffer();

    void setBecomeWaitRemoval(boolean becomeWaitRemoval);

    boolean getBecomeWaitRemoval();

    void setStation(int station);

    int getStation();

    /**
     * In UnicodePrinterSetting this returns a new object holding a clone of only the chosen
     * station's settings plus the shared values, or null when that station has no settings object.
     */
    BasePrinterSetting getPrinterSetting(int station);

    void setCharacterSet(int characterSet);

    int getCharacterSet();

    void setInternationalCharacter(int internationalCharacter);

    int getInternationalCharacter();

    void setIncludeEscSequence(int includeEscSequence);

    int getIncludeEscSequence();

    void setFontTypeface(int fontTypeface);

    int getFontTypeface();

    void setFontTypefaceName(String fontTypefaceName);

    String getFontTypefaceName();

    void setSlipSelection(int slipSelection);

    int getSlipSelection();

    void setErrorState(int errorState);

    int getErrorState();

    void setIndependentProperties(long independentProperties);

    long getIndependentProperties();

    void setStationSettingObject(int station, BaseStationSetting baseStationSetting);

    BaseStationSetting getStationSettingObject(int station);

    void setRotationMode(int rotationMode);

    int getRotationMode();

    void setFontIndex(int fontIndex);

    int getFontIndex();

    void setLineHeight(int lineHeight);

    int getLineHeight();

    void setLetterQuality(int letterQuality);

    int getLetterQuality();

    void setLineSpacing(int lineSpacing);

    int getLineSpacing();

    void setAlignment(int alignment);

    int getAlignment();

    void setLeftMargin(int leftMargin);

    int getLeftMargin();

    void setCurrentCharHeight(int currentCharHeight);

    int getCurrentCharHeight();

    void setCurrentCharWidth(int currentCharWidth);

    int getCurrentCharWidth();

    void setCurrentCharAboveBaseLine(int currentCharAboveBaseLine);

    int getCurrentCharAboveBaseLine();

    void setCurrent2ByteCharHeight(int current2ByteCharHeight);

    int getCurrent2ByteCharHeight();

    void setCurrent2ByteCharWidth(int current2ByteCharWidth);

    int getCurrent2ByteCharWidth();

    void setCurrent2ByteCharAboveBaseLine(int current2ByteCharAboveBaseLine);

    int getCurrent2ByteCharAboveBaseLine();

    Object clone();

    /**
     * Returns the PTR_PROP bits of the properties that differ from setting; PTR_PROP_ALL, with
     * every bit set, means everything differs or there was no current station to compare.
     */
    long compareProperties(BasePrinterSetting setting);

    void updateProperties(BasePrinterSetting setting);

    void updateStationProperty(BasePrinterSetting setting, int station);

    int getTransmitImageSize();

    void incrementTransmitImageSize(int transmitImageSize);

    void clearTransmitImageSize();

    void setCharacterTableForUnicode(int characterTable);

    int getCharacterTableForUnicode();

    void setInternationalCharForUnicode(int internationalChar);

    int getInternationalCharForUnicode();

    void setKanjiModeForUnicode(int kanjiMode);

    int getKanjiModeForUnicode();

    /**
     * Restores the three Unicode character values to the defaults that the UnicodePrinterSetting
     * constructor sets.
     */
    void resetCharacterSettingForUnicode();
}
