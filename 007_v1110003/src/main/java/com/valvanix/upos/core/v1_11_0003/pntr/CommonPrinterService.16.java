package com.valvanix.upos.core.v1_11_0003.pntr;

import com.valvanix.upos.core.v1_11_0003.BaseGetConfirmState;
import com.valvanix.upos.core.v1_11_0003.CommonService;
import com.valvanix.upos.core.v1_11_0003.firm.BaseFirmEventListener;
import com.valvanix.upos.core.v1_11_0003.firm.BaseNotifyFirmProcess;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.CharacterInformationStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.cmd.DeviceCapabilityStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.init.PrinterInitializeListener;
import com.valvanix.upos.core.v1_11_0003.pntr.io.BaseAccessToService;
import com.valvanix.upos.core.v1_11_0003.pntr.io.PrinterResponseListener;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.BaseStationSetting;
import com.valvanix.upos.core.v1_11_0003.pntr.prop.PrinterCommonProperties;
import com.valvanix.upos.core.v1_11_0003.pntr.state.BasePrinterState;
import com.valvanix.upos.core.v1_11_0003.pntr.state.PrinterStateInkStruct;
import com.valvanix.upos.core.v1_11_0003.pntr.state.StateListener;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.UnitConversion;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;

import jpos.JposException;
import jpos.services.POSPrinterService111;

/**
 * Every property accessor casts m_objProperties to PrinterCommonProperties, so a subclass must
 * supply that type or these methods throw ClassCastException.
 */
public abstract class CommonPrinterService
    extends CommonService
    implements BaseAccessToService,
               PrinterResponseListener,
               PrinterInitializeListener,
               StateListener,
               POSPrinterService111,
               BaseNotifyFirmProcess,
               BaseFirmEventListener,
               BaseGetConfirmState {

  protected BasePrinterSetting m_objPrinterSetting = null;

  /**
   * There are five slots, indexed by station index and null until filled. setLineSpacing and the
   * update methods dereference them without a check.
   */
  protected BaseStationSetting[] m_aobjStationSetting = {null, null, null, null, null};

  protected BasePrinterState m_objConfirmState = null;

  protected DeviceCapabilityStruct m_objCapStruct = null;

  protected HashMap m_objInternalCharList = null;

  /**
   * This stays at -1 until set and is used only as the receipt fallback when the station line
   * spacing is 0.
   */
  protected int m_iXmlRecLineSpacing = -1;

  protected boolean m_bIsSlipRotateFontType = false;

  protected int m_iSlipRotateFontType = 0;

  /**
   * Returns "x,y,width,height" in the current map mode, or "" when no PageModeStation is set.
   * Despite their names, x2 and y2 hold the width and height.
   */
  public String getPageModePrintArea() throws JposException {

    // Open Check
    checkOpen();

    int iStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();

    if (iStation == 0) {
      return "";
    }
    int iStationIndex = getStationIndex(iStation);

    // 印字領域を取得
    Rectangle rcPrint =
        ((PrinterCommonProperties) m_objProperties).getPageModePrintArea(iStationIndex);

    StringBuffer sb = new StringBuffer();

    // 印字領域
    int x = (int) rcPrint.getX();
    int y = (int) rcPrint.getY();
    int x2 = (int) rcPrint.getWidth();
    int y2 = (int) rcPrint.getHeight();

    // スリップ　給紙台セット済を考慮
    if (iStationIndex == 0x01) {
      // The print area was already read with the page mode station index. From here on the index
      // only chooses which DPI to use, so the slip selection replaces it.
      iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    }

    int dispX = UnitConversion.convertDotToMap(x,
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiX(iStationIndex));
    int dispY = UnitConversion.convertDotToMap(y,
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiY(iStationIndex));
    int dispX2 = UnitConversion.convertDotToMap(x2,
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiX(iStationIndex));
    int dispY2 = UnitConversion.convertDotToMap(y2,
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiY(iStationIndex));

    sb.append(dispX);
    sb.append(",");

    sb.append(dispY);
    sb.append(",");

    sb.append(dispX2);
    sb.append(",");

    sb.append(dispY2);

    return sb.toString();
  }

  public void setPageModePrintArea(String printArea) throws JposException {

    // Open Check
    checkOpen();

    int iStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();

    if (iStation == 0) {
      // 106/1005
      throw new JposException(106, 1005,
          "Invalid value is set to the PageModeStation property.");
    }

    // The -1 limit keeps trailing empty fields, so "1,2,3,4," splits into five fields and is
    // rejected instead of being accepted as four.
    String[] saPrintArea = printArea.split(",", -1);

    if (saPrintArea.length != 4) {
      // 106/1004
      throw new JposException(106, 1004,
          "Parameter is illegal.");
    }

    int[] iaPrintArea = new int[saPrintArea.length];

    for (int i = 0; i < saPrintArea.length; i++) {
      try {
        iaPrintArea[i] = Integer.parseInt(saPrintArea[i]);
      } catch (NumberFormatException e) {
        // 数字ではないのでエラー
        // 106/1004
        throw new JposException(106, 1004,
            "Parameter is illegal.");
      }
    }

    int iStationIndex = getStationIndex(iStation);
    // iS keeps the page mode station index for reading and storing the area. iStationIndex may be
    // replaced by the slip selection and is used only for the DPI lookup.
    int iS = iStationIndex;

    // スリップ　給紙台セット済を考慮
    if (iStationIndex == 0x01) {
      iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    }

    // PageModeArea取得
    Dimension dmSize = ((PrinterCommonProperties) m_objProperties).getPageModeArea(iS);

    int dispX2 = UnitConversion.convertDotToMap((int) dmSize.getWidth(),
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiX(iStationIndex));
    int dispY2 = UnitConversion.convertDotToMap((int) dmSize.getHeight(),
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiY(iStationIndex));

    // The bounds check runs in map units against the PageModeArea converted with the same DPI. The
    // conversions back to dots below can still round past the area, which the trimming further
    // down handles.
    if (dispX2 < (iaPrintArea[0] + iaPrintArea[2])
        || dispY2 < (iaPrintArea[1] + iaPrintArea[3])) {
      // 印字可能エリア(PageModeArea)を超える値が指定された.
      // 106/1004
      throw new JposException(106, 1004,
          "Parameter is illegal.");
    }

    // マップモードを変換(dot)
    int x = UnitConversion.convertMapToDot(iaPrintArea[0],
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiX(iStationIndex));
    int y = UnitConversion.convertMapToDot(iaPrintArea[1],
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiY(iStationIndex));
    int x2 = UnitConversion.convertMapToDot(iaPrintArea[2],
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiX(iStationIndex));
    int y2 = UnitConversion.convertMapToDot(iaPrintArea[3],
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiY(iStationIndex));

    // Negative values are rejected only after conversion to dots, so the range check above has
    // already run on them.
    if ((x < 0) || (y < 0) || (x2 < 0) || (y2 < 0)) {
      // 負数が指定された
      // 106/1004
      throw new JposException(106, 1004,
          "Parameter is illegal.");
    }

    // PageModeAreaからのはみ出しドット数
    int width2 = (x + x2) - (int) dmSize.getWidth();
    int height2 = (y + y2) - (int) dmSize.getHeight();

    // Only an overrun of exactly 1 or 2 dots is trimmed. For example, a 512-dot area with x=0 and
    // x2 converting to 513 gives width2=1, so x2 becomes 512. With an overrun of 2, both x and the
    // width drop by one. Larger overruns are stored unchanged.
    if (((int) dmSize.getWidth() < (x + x2)) || ((int) dmSize.getHeight() < (y + y2))) {

      // 単位変換の丸めによる1～2ドットのはみ出しを補正する
      if (width2 == 0x01) {
        x2--;
      }

      if (width2 == 0x02) {
        x2--;
        x--;
      }

      if (height2 == 0x01) {
        y2--;
      }

      if (height2 == 0x02) {
        y2--;
        y--;
      }
    }

    ((PrinterCommonProperties) m_objProperties).setPageModePrintArea(
        new Rectangle(x, y, x2, y2), iS);

    return;
  }

  public int getPageModePrintDirection() throws JposException {

    // Open Check
    checkOpen();

    int iStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();

    if (iStation == 0) {
      // 未設定時は0
      return 0;
    }
    int iStationIndex = getStationIndex(iStation);

    // 印字開始位置を取得
    return ((PrinterCommonProperties) m_objProperties).getPageModePrintDirection(iStationIndex);
  }

  public void setPageModePrintDirection(int printDirection) throws JposException {

    // Open Check
    checkOpen();

    int iStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();

    if (iStation == 0) {
      // 106/1005
      throw new JposException(106, 1005,
          "Invalid value is set to the PageModeStation property.");
    }

    // Only directions 1 to 4 are accepted.
    switch (printDirection) {

      case 1:
      case 2:
      case 3:
      case 4:
        break;

      default:
        // 106/1004
        throw new JposException(106, 1004,
            "Parameter is illegal.");
    }

    // 印字開始位置を設定
    int iStationIndex = getStationIndex(iStation);

    ((PrinterCommonProperties) m_objProperties).setPageModePrintDirection(printDirection,
        iStationIndex);

    return;

  }

  public int getPageModeStation() throws JposException {

    // Open Check
    checkOpen();

    // ページモードステーションを返す
    return ((PrinterCommonProperties) m_objProperties).getPageModeStation();
  }

  public void setPageModeStation(int i) throws JposException {

    // Open Check
    checkOpen();

    // ステーション定数をステーション番号に変換
    int iStationIndex = 0;
    // Only 2 maps to index 0 and only 4 maps to index 1. Any other value, including 0, is
    // rejected, so this setter can never clear PageModeStation back to unset.
    switch (i) {

    case 2:

      iStationIndex = 0;
      break;

    case 4:

      iStationIndex = 1;
      break;

    default:
      // 106/1004
      throw new JposException(106, 1004,
          "Parameter is illegal.");

    }

    // PageModeに対応しているステーションかチェック
    if (!((PrinterCommonProperties) m_objProperties).getCapStnPageMode(iStationIndex)) {
      // 106/1003
      throw new JposException(
          106,
          1003,
          "Station that was specified with the PageModeStation property is not supporting this function.");
    }

    ((PrinterCommonProperties) m_objProperties).setPageModeStation(i);

    return;
  }

  public int getPageModeVerticalPosition() throws JposException {

    // Open Check
    checkOpen();

    int iStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();

    // An unset page mode station reads as position 0.
    if (iStation == 0) {
      // 未設定時は0
      return 0;
    }
    int iStationIndex = getStationIndex(iStation);

    // 垂直位置を取得(dot)
    int value =
        ((PrinterCommonProperties) m_objProperties).getPageModeVerticalPosition(iStationIndex);

    // スリップ　給紙台セット済を考慮
    if (iStationIndex == 0x01) {
      iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    }

    value = UnitConversion.convertDotToMap(value,
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiY(iStationIndex));

    return value;
  }

  public void setPageModeVerticalPosition(int i) throws JposException {

    // Open Check
    checkOpen();

    int iStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();

    if (iStation == 0) {
      // 106/1005
      throw new JposException(106, 1005,
          "Invalid value is set to the PageModeStation property.");
    }

    // Negative positions are rejected before the unit conversion.
    if (i < 0) {
      // 106/1004
      throw new JposException(106, 1004,
          "Parameter is illegal.");
    }

    // マップモードを変換(dot)
    int iStationIndex = getStationIndex(iStation);

    int iS = iStationIndex;

    // スリップ　給紙台セット済を考慮
    if (iStationIndex == 0x01) {
      iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    }

    i = UnitConversion.convertMapToDot(i,
        ((PrinterCommonProperties) m_objProperties).getMapMode(),
        m_objCapStruct.getPrintDpiY(iStationIndex));

    ((PrinterCommonProperties) m_objProperties).setPageModeVerticalPosition(i, iS);

    return;
  }


  /**
   * [説明] BarCodeRotation の一覧を取得する。
   */
  protected int[] getBarCodeRotationList(int iStation) {

    // BarCodeRotationList
    return ((PrinterCommonProperties) m_objProperties).getStnBarCodeRotationList(iStation);
  }

  /**
   * [説明] BitmapRotation の一覧を取得する。
   */
  protected int[] getBitmapRotationList(int iStation) {

    // BitmapRotationList
    return ((PrinterCommonProperties) m_objProperties).getStnBitmapRotationList(iStation);
  }

  /**
   * Returns 268435456 when cartridge notification is 0, when the device is disabled, or when
   * either check throws.
   */
  protected int getCartridgeState(int i) {

    try {

      // 通知が無効、またはデバイスが無効の場合は不明を返す
      if ((getCartridgeNotify() == 0) || (!getDeviceEnabled())) {
        return 268435456;
      }

    } catch (JposException e) {
      return 268435456;
    }

    return ((PrinterCommonProperties) m_objProperties).getStnCartridgeState(i);
  }

  protected int getCurrentCartridge(int i) {
    return ((PrinterCommonProperties) m_objProperties).getStnCurrentCartridge(i);
  }

  protected void setCurrentCartridge(int i, int i2) throws JposException {
    // CapColorに応じて指定可能なカートリッジかを判定する
    int capColor = getCapColor(i);

    boolean isParamErr = false;

    // When the top bit of CapColor is set, only the fixed full-color values are allowed. Otherwise
    // i2 must be one of the single bits 1 to 64 and also present in CapColor; for example,
    // CapColor 3 allows 1 and 2 but rejects 4.
    if ((capColor & 0x80000000) == 0x80000000) {
      // フルカラー(許す色指定をチェックする)
      switch (i2) {

        case 1:
        case 256:
        case 512:
        case 1024:
          break;

        default:
          // 設定値が正しくない
          isParamErr = true;
          break;
      }
    } else {
      // カスタムカラー(CapColorに含まれない色指定をチェックする)
      switch (i2) {

        case 1:
        case 2:
        case 4:
        case 8:
        case 16:
        case 32:
        case 64:
          if ((capColor & i2) == 0x00000000) {
            // 設定不可能な値が設定される
            isParamErr = true;
          }
          break;
        default:
          // 設定値が正しくない
          isParamErr = true;
      }
    }

    if (isParamErr) {
      // 106/1004
      throw new JposException(106, 1004,
          "Parameter is illegal.");
    }
    // カートリッジ通知が有効ならインク状態を反映する
    if (((PrinterCommonProperties) m_objProperties).getCartridgeNotify() == 0x01) {
      // If the ink state cannot be read, the stored cartridge state is left as it was, but the
      // current cartridge is still updated below.
      PrinterStateInkStruct psis = m_objConfirmState.getPrinterInkStruct();
      int i3 = 0;

      // Only cartridge 2 reads ink slot 1. Every other cartridge reads slot 0.
      if (i2 == 2) {
        i3 = 0x01;
      }
      try {
        int iValue = psis.getInkCartridgeState(i3);
        // Ink status codes are mapped to cartridge state values, and any unlisted code becomes
        // 268435456.
        switch (iValue) {

        case 0:
          iValue = 0;
          break;

        case 1011:
          iValue = 4;
          break;

        case 1012:
          iValue = 8;
          break;

        case 1013:
          iValue = 2;
          break;

        case 1014:
          iValue = 1;
          break;

        default:
          iValue = 268435456;
          break;

        }
        ((PrinterCommonProperties) m_objProperties).setStnCartridgeState(iValue, i);
      } catch (IllegalParameterException ex) {
        // 取得できない場合は状態を更新しない
      }

    }
    // 現在使用カートリッジ
    ((PrinterCommonProperties) m_objProperties).setStnCurrentCartridge(i2, i);

  }

  protected boolean getEmpty(int i) {
    return ((PrinterCommonProperties) m_objProperties).getStnEmpty(i);
  }

  protected boolean getLetterQuality(int i) {
    return ((PrinterCommonProperties) m_objProperties).getStnLetterQuality(i);
  }

  protected void setLetterQuality(int i, boolean b) throws JposException {
    ((PrinterCommonProperties) m_objProperties).setStnLetterQuality(b, i);
    // The station is selected on the printer setting before the quality value is passed to it.
    m_objPrinterSetting.setStation(i);
    int iLetterQuality = 0x00;
    if (b) {
      iLetterQuality = 0x01;
    }
    m_objPrinterSetting.setLetterQuality(iLetterQuality);
    return;
  }

  /**
   * Stations without Left90 report 0 lines.
   */
  protected int getSidewaysMaxLines(int station) {
    if (getCapLeft90(station) != true) {
      return 0;
    }

    return ((PrinterCommonProperties) m_objProperties).getStnSidewaysMaxLines(station);
  }

  protected int getSidewaysMaxChars(int i) {
    return ((PrinterCommonProperties) m_objProperties).getStnSidewaysMaxChars(i);
  }

  protected int getLineChars(int i) {
    return ((PrinterCommonProperties) m_objProperties).getStnLineChars(i);
  }

  protected void setLineChars(int i, int i2) throws JposException {
    // The list must be comma separated and ascending, with the largest value last, because the
    // upper limit is taken from the last entry. That last entry is parsed without trim.
    String[] astrLineChars = getLineCharsList(i).split(",");
    int iFontIndex = 0;

    // 不正なLineCharsが設定されるか判定
    if ((i2 <= 0) || (i2 > Integer.parseInt(astrLineChars[astrLineChars.length - 1]))) {
      // 範囲外の値は例外
      // 106/1004
      throw new JposException(106, 1004,
          "Parameter is illegal.");
    }

    // 一覧から指定値以上で最小の桁数を選ぶ
    for (iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++) {

      // This picks the first entry that is not below the request, and its position becomes the
      // font index. For example, with the list "42,56", a request of 50 becomes 56 with font index
      // 1.
      if (i2 <= Integer.parseInt(astrLineChars[iFontIndex].trim())) {
        i2 = Integer.parseInt(astrLineChars[iFontIndex].trim());
        break;
      }
    }

    // フォントの種類を決定
    m_objPrinterSetting.getStationSettingObject(i).setFontIndex(iFontIndex);
    // 桁数を保持
    ((PrinterCommonProperties) m_objProperties).setStnLineChars(i2, i);

    // 文字のフォント情報を設定する。
    setCharcterFontInfo(i);

    return;
  }

  protected String getLineCharsList(int station) {
    return ((PrinterCommonProperties) m_objProperties).getStnLineCharsList(station);
  }

  protected int getLineHeight(int i) {
    return ((PrinterCommonProperties) m_objProperties).getStnLineHeight(i);
  }

  protected void setLineHeight(int i, int i2) throws JposException {
    // 0以下の値は例外
    if (i2 <= 0) {
      // 106/1004
      throw new JposException(106, 1004,
          "Parameter is illegal.");
    }

    return;
  }

  protected int getLineSpacing(int i) {
    return ((PrinterCommonProperties) m_objProperties).getStnLineSpacing(i);
  }

  protected void setLineSpacing(int station, int lineSpacing) throws JposException {
    setLineSpacing(station, lineSpacing, true);
  }

  protected void setLineSpacing(int station, int lineSpacing, boolean mustCheckMinMax)
      throws JposException {
    int lineSpaceMin = 0;
    int lineSpaceMax = 0;

    // Passing false skips both the minimum and maximum checks. With checks on, a value below the
    // minimum throws, while a value above the maximum is clamped; for example, 300 with a maximum
    // of 255 becomes 255.
    if (mustCheckMinMax) {
      // 最小値を取得する
      lineSpaceMin = m_objCapStruct.getLineSpacingMin(station);

      // 最小値未満の値は例外
      if (lineSpacing < lineSpaceMin) {
        // 106/1004
        throw new JposException(106, 1004,
            "Parameter is illegal.");
      }

      lineSpaceMax = m_objCapStruct.getLineSpacingMax(station);

      // 最大値を超える場合は最大値を設定する
      if (lineSpacing > lineSpaceMax) {
        lineSpacing = lineSpaceMax;
      }
    }

    ((PrinterCommonProperties) m_objProperties).setStnLineSpacing(lineSpacing, station);
    // The slot for this station must be non-null here. The same object is then copied into the
    // printer setting.
    m_aobjStationSetting[station].setLineSpacing(lineSpacing);

    // プリンタ設定に保存
    setPrinterSetting(station);

    return;
  }


  protected int getLineWidth(int iStation, boolean useDisplayUnit) {

    int iLineWidth = ((PrinterCommonProperties) m_objProperties).getStnLineWidth(iStation);

    if (useDisplayUnit) {
      int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();

      // マップモードがDOTでない場合は変換する
      if (iMapMode != 1) {
        iLineWidth =
            // ポジションはX座標で評価
            UnitConversion.convertDotToMap(iLineWidth, iMapMode,
                m_objCapStruct.getPrintDpiX(iStation));
      }
    }
    return iLineWidth;
  }

  /**
   * [説明] 最大印字長(縦方向)。
   */
  protected int getMaxPageHeight(int station, boolean useDisplayUnit) {
    int maxPageHeight = m_objCapStruct.getMaxPageHeight(station);

    if (useDisplayUnit) {
      int mapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();

      // マップモードがDOTでない場合は変換する
      if (mapMode != 1) {
        maxPageHeight =
            // ポジションはY座標で評価
            UnitConversion.convertDotToMap(maxPageHeight, mapMode,
                m_objCapStruct.getPrintDpiY(station));
      }
    }
    return maxPageHeight;
  }

  protected boolean getNearEnd(int iStation) {

    // ニアエンドの判定
    return ((PrinterCommonProperties) m_objProperties).getStnNearEnd(iStation);
  }

  /**
   * [説明] ステーションの搭載を確認する。
   *
   * @param station ステーション定数
   */
  protected void confirmStation(int station) throws JposException {

    // 実装済みか
    if (!getCapPresent(station)) {
      // 106/1003
      throw new JposException(106, 1003,
          "The specified station is not mounted.");
    }
  }

  /**
   * [説明] 文字のフォント情報を設定する。
   */
  protected void setCharcterFontInfo(int station) {

    // ステーションごとに設定する
    switch (station) {

      case 0:

        setRecCharcterFontInfo();
        break;

      case 1:

        setSlpCharcterFontInfo();
        break;

      case 2:

        setJrnCharcterFontInfo();
        break;

      default:
        break;

    }

  }

  /**
   * [説明] ジャーナル印字における文字のフォント情報を設定する。
   */
  protected void setJrnCharcterFontInfo() {

  }

  /**
   * [説明] レシート印字における文字のフォント情報を設定する。
   */
  protected void setRecCharcterFontInfo() {

  }

  /**
   * [説明] スリップ印字における文字のフォント情報を設定する。
   */
  protected void setSlpCharcterFontInfo() {

  }

  /**
   * [説明] プリンタ設定に保存する。
   */
  protected void setPrinterSetting(int i) {
    // Stores the station setting object itself, not a copy.
    m_objPrinterSetting.setStationSettingObject(i, m_aobjStationSetting[i]);
  }

  /**
   * [説明] RecLinesToPaperCutプロパティを更新する
   */
  protected void updateRecLinesToPaperCut() {
    // This always works on the receipt station, index 0.
    int iDistCutter = 0;
    int iCharHeight = 0;
    int iLineSpace = 0;
    int recLinesToPaperCut = -1;
    int iCharSelect = 0;
    int iIndex = 0;

    // Stationの行間設定
    iLineSpace = m_aobjStationSetting[iIndex].getLineSpacing();

    // A station line spacing of 0 falls back to the XML value. If that value is also 0, the
    // property is set to -1.
    if (iLineSpace == 0) {
      iLineSpace = m_iXmlRecLineSpacing;
    }

    if (iLineSpace != 0) {

      // Station用のヘッドからカッター位置までの距離(ドット)
      iDistCutter = m_objCapStruct.getDistanceHeadToCutter(iIndex);

      // Ceiling division: a 100-dot distance at 30-dot spacing gives 4 lines.
      recLinesToPaperCut = iDistCutter / iLineSpace;
      if ((iDistCutter % iLineSpace) != 0) {
        recLinesToPaperCut++;
      }

      // フォントの選択
      iCharSelect = m_aobjStationSetting[iIndex].getFontIndex();
      CharacterInformationStruct cisCharInfo = m_objCapStruct.getFontInfo(iCharSelect, iIndex);

      // NULLなら比較しない
      if (cisCharInfo != null) {
        // 文字高さ
        iCharHeight = cisCharInfo.getHeight();

        // 文字高さを元に、ヘッドからカッター位置までの距離領域ドット数の必要高さ
        int iLinesByCharHeight = iDistCutter / iCharHeight;
        if ((iDistCutter % iCharHeight) != 0) {
          iLinesByCharHeight++;
        }

        // 行間が文字高さよりも小さければ文字高さを取る
        if (iLineSpace < iCharHeight) {
          recLinesToPaperCut = iLinesByCharHeight;
        }
      }
    }

    ((PrinterCommonProperties) m_objProperties).setRecLinesToPaperCut(recLinesToPaperCut);

    return;
  }

  /**
   * [説明] SidewaysMaxCharsプロパティを更新する
   */
  protected void updateSidewaysMaxChars(int iIndex) {
    int iCharWidth = 0;
    int iSidewaysMaxChars = 0;

    // 文字の幅を取得 プリンタ設定で設定された文字サイズ
    iCharWidth = m_aobjStationSetting[iIndex].getCurrentCharWidth();

    // 領域ドット数を文字幅で割り算を行い、最大値を算出
    iSidewaysMaxChars = getMaxPageHeight(iIndex, false) / iCharWidth;

    // Without Left90 the value is zeroed first. If Right90 is supported, the slip override below
    // can still set a non-zero value.
    if (getCapLeft90(iIndex) != true) {
      iSidewaysMaxChars = 0;
    }

    if ((getCapLeft90(iIndex) == true) || (getCapRight90(iIndex) == true)) {
      // This override applies only to indexes 1 and 3 when the slip rotate flag is set. Type 1
      // uses the width of font 1 with the height doubled; for example, height 1000 and width 24
      // give 2000/24 = 83.
      if ((iIndex == 1 || iIndex == 3) && m_bIsSlipRotateFontType) {
        int iMultiplier = 1;
        int iFontWidth;
        if (m_iSlipRotateFontType == 1) {
          iFontWidth = m_objCapStruct.getFontInfo(1, iIndex).getWidth();
          iMultiplier = 2;
        } else {
          iFontWidth = m_objCapStruct.getFontInfo(0, iIndex).getWidth();
        }
        iSidewaysMaxChars = (getMaxPageHeight(iIndex, false) * iMultiplier) / iFontWidth;
      }

    }
    ((PrinterCommonProperties) m_objProperties).setStnSidewaysMaxChars(iSidewaysMaxChars, iIndex);

    return;
  }

  /**
   * [説明] SidewaysMaxLinesプロパティを更新する
   */
  protected void updateSidewaysMaxLines(int iIndex) {
    int iLineSpace = 0;
    int iMaxPageWidth = 0;
    int iCharHeight = 0;
    int iBaseLineDot = 0;
    int iSidewaysMaxLines = 0;

    // 行間の設定
    iLineSpace = ((PrinterCommonProperties) m_objProperties).getStnLineSpacing(iIndex);

    // 行幅
    iMaxPageWidth = ((PrinterCommonProperties) m_objProperties).getStnLineWidth(iIndex);

    // 文字の高さを取得 プリンタ設定で設定された文字サイズ
    iCharHeight = m_aobjStationSetting[iIndex].getCurrentCharHeight();

    // ベースラインドット数
    iBaseLineDot = m_objCapStruct.getBaseLineDots(iIndex);

    // Spacing smaller than the character height is raised to that height, so lines never overlap
    // in the count.
    if (iLineSpace < iCharHeight) {
      // 行間が文字高さより小さい場合は文字高さを使う
      iLineSpace = iCharHeight;
    }

    // Ceiling division after removing the baseline dots: width 512, baseline 20 and spacing 24
    // give 492/24 = 20 remainder 12, so 21 lines.
    if (((iMaxPageWidth - iBaseLineDot) % iLineSpace) != 0) {
      iSidewaysMaxLines = ((iMaxPageWidth - iBaseLineDot) / iLineSpace) + 1;
    } else {
      iSidewaysMaxLines = (iMaxPageWidth - iBaseLineDot) / iLineSpace;
    }

    if (getCapLeft90(iIndex) != true) {
      iSidewaysMaxLines = 0;
    }

    ((PrinterCommonProperties) m_objProperties).setStnSidewaysMaxLines(iSidewaysMaxLines, iIndex);

    return;
  }

  protected int getInternalCharConst(int iKey) {

    // Returns 0xFFFFFFFF (-1) when the map is null or the key is absent.
    int iResult = 0xFFFFFFFF;

    if ((m_objInternalCharList != null)
        && (m_objInternalCharList.containsKey(new Integer(iKey)))) {
      // リストからもらう
      iResult = ((Integer) m_objInternalCharList.get(new Integer(iKey))).intValue();
    }

    return iResult;
  }

}
