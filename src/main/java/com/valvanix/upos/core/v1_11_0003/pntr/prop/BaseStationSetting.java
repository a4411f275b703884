/*
 * Contract for one print station's layout values (rotation, font index, line height and spacing,
 * quality, alignment, left margin) and its current single-byte and double-byte character metrics;
 * a BasePrinterSetting keeps one such object per station.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.prop;

/**
 * BaseStationSettingクラスのインターフェース定義クラス
 */
public interface BaseStationSetting {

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

    void setCurrent2ByteCharHeight(int iCurrent2ByteCharHeight);

    int getCurrent2ByteCharHeight();

    void setCurrent2ByteCharWidth(int current2ByteCharWidth);

    int getCurrent2ByteCharWidth();

    void setCurrent2ByteCharAboveBaseLine(int current2ByteCharAboveBaseLine);

    int getCurrent2ByteCharAboveBaseLine();

    Object clone();

    /**
     * Returns a mask of PTR_PROP station bits whose values differ from stationSetting.
     */
    long compareProperties(BaseStationSetting stationSetting);

    void updateProperties(BaseStationSetting stationSetting);

    /**
     * Takes a single PTR_PROP bit and returns that property to its unset value.
     */
    void resetProperty(long property);
}
