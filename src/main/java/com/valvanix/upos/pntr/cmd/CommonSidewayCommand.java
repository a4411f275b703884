/*
 * Builds the byte sequences a thermal printer receives for page-mode and sideways printing. Each
 * command kind has a setter that checks a command string and stores it in its own field, and a
 * getter that combines the stored string with numeric arguments into a byte array. Getters read
 * whatever the setters last stored, and most of them return an empty array when the stored command
 * does not pass their own comparison. Numeric arguments are written as a low byte followed by a
 * high byte, using %256 and /256. The class keeps no other state, and each getter builds a fresh
 * ByteArray.
 */
package com.valvanix.upos.pntr.cmd;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

import java.awt.Rectangle;

/**
 *  名称: CommonSidewayCommand
 *    :ThermalPrinter用共通縦印字コマンドクラス
 *
 */
public class CommonSidewayCommand {
    /**
     * Each field holds one checked command string. Several setters set their field to null before
     * checking, so after a rejected command those fields hold null rather than the previous value.
     */
    protected String m_strHorizontalPosition     = ""; // PTR_CMD_DIRECTION_X時のコマンド
    protected String m_strVerticalPosition       = ""; // PTR_CMD_DIRECTION_Y時のコマンド
    protected String m_strPageBegin              = ""; // PTR_CMD_PAGE_BEGIN時のコマンド
    protected String m_strPageModeBeginNormal    = ""; // PTR_CMD_PAGEMODE_BEGIN_NORMAL時のコマンド
    protected String m_strPageModeBeginHalfDot   = ""; // PTR_CMD_PAGEMODE_BEGIN_HALFDOT時のコマンド
    protected String m_strPageModeClear          = ""; // PTR_CMD_PAGEMODE_CLEAR時のコマンド
    protected String m_strPageModePrintDirection = ""; // PTR_CMD_PAGEMODE_PRINT_DIRECTION時のコマンド
    protected String m_strPageModePrintArea      = ""; // PTR_CMD_PAGEMODE_PRINT_AREA時のコマンド
    protected String m_strPagePrint              = ""; // PTR_CMD_PAGE_PRINT時のコマンド
    protected String m_strUpsideDown             = ""; // 上下逆さまに印字するか否か
    protected String m_strPageCancel             = ""; // PTR_CMD_PAGE_CANCEL時のコマンド
    protected String m_strPagePrintableAreaSize  = ""; // PTR_CMD_PAGE_PRINTABLE_AREA_SIZE時のコマンド


    /**
     * 方向印字時のコマンドを設定
     * @param strCommand コマンド文字列(空文字列を指定した場合は無効となる)
     * @param iDirection 0 : 横方向(PTR_CMD_DIRECTION_X)
     *                   1 : 縦方向(PTR_CMD_DIRECTION_Y)
     * @throws IllegalParameterException コマンドに不正な値を指定
     */
    public void setCommandPosition(int iDirection, String strCommand)
        throws IllegalParameterException
    {
        // A null command is treated as the empty string, so the equals comparisons below cannot be
        // called on null.
        if (null==strCommand) {
            strCommand = "";
        }

        // A direction other than 0 or 1 matches no case, so nothing is stored and no exception is
        // thrown.
        switch (iDirection) {
            case 0:
                // The field is nulled before the check, so when the command is rejected and the
                // exception is thrown, the field is left null.
                m_strHorizontalPosition = null;
                if (strCommand.equals("")||strCommand.equals("")) {
                    m_strHorizontalPosition = strCommand;
                }
                else {
                    throw new IllegalParameterException(-1,
                                                        "Illegal value was set in PTR_CMD_DIRECTION_X of setCommandPosition."
                                                       );
                }
                break;

            case 1:
                m_strVerticalPosition = null;
                if (strCommand.equals("")||strCommand.equals("")) {
                    m_strVerticalPosition = strCommand;
                }
                else {
                    throw new IllegalParameterException(-1,
                                                        "Illegal value was set in PTR_CMD_DIRECTION_Y of setCommandPosition."
                                                       );
                }
                break;
        }
    }


    /**
     * 方向印字時のコマンドを取得
     * @param iDirection 0 : 横方向(PTR_CMD_DIRECTION_X)
     *                   1 : 縦方向(PTR_CMD_DIRECTION_Y)
     * @param iMode      位置(下位・上位バイトとして付加)
     * @return byte[]
     */
    public byte[] getCommandPosition(int iDirection, int iMode)
    {

        // Starts as an empty array, which is returned for an unknown direction or when the stored
        // command fails the comparison.
        byte[] buf = new byte[0];
        ByteArray out = new ByteArray();

        int xL;
        int xH;

        // コマンド
        switch (iDirection) {
            case 0:
                if (m_strHorizontalPosition.equals("")) {
                    // 横方向位置コマンド
                    xL = iMode%256;
                    xH = iMode/256;

                    // Bytes are written as the command string, then the low byte, then the high
                    // byte. For example, iMode 600 gives 88 then 2, because 2*256+88 = 600. iMode
                    // is not range-checked.
                    out.append(m_strHorizontalPosition);
                    out.append(xL);
                    out.append(xH);
                    buf = out.getBytes();
                }
                break;

            case 1:
                if (m_strVerticalPosition.equals("")) {
                    // 縦方向位置コマンド
                    xL = iMode%256;
                    xH = iMode/256;

                    // Same layout as the horizontal case, but using the vertical command string.
                    out.append(m_strVerticalPosition);
                    out.append(xL);
                    out.append(xH);
                    buf = out.getBytes();
                }
                break;
        }
        return buf;
    }


    /**
     * ページモード印字開始コマンドを設定
     * @param strCommand コマンド文字列(空文字列を指定した場合は無効となる)
     * @throws IllegalParameterException コマンドに不正な値を指定
     */
    public void setCommandPageBegin(String strCommand)
        throws IllegalParameterException
    {
        if (null==strCommand) {
            strCommand = "";
        }

        // The field is nulled first, so a rejected command leaves it null when the exception is
        // thrown.
        m_strPageBegin = null;
        if (strCommand.equals("")||strCommand.equals("")) {
            m_strPageBegin = strCommand;
        }
        else {
            throw new IllegalParameterException(-1,
                                                "Illegal value was set in setCommandPageBegin."
                                               );
        }
    }


    /**
     * ページモード印字開始コマンドを取得
     * @param iMode 258 または 257 (それ以外は空を返す)
     * @param x     印字範囲(x)
     * @param y     印字範囲(y)
     * @return byte[]
     */
    public byte[] getCommandPageBegin(int iMode, int x, int y)
    {

        byte[] buf = new byte[0];
        ByteArray out = new ByteArray();

        int xL;
        int xH;
        int yL;
        int yH;

        // Only modes 257 and 258 produce output. Any other mode, or a negative x or y, returns the
        // empty array before the stored command is examined.
        if ((iMode != 258) &&
            (iMode != 257)) {
            //;@ 対象外のモードなので、なにもしない。
            return buf;
        } else {
            if ((x < 0) || (y < 0)) {
                //;@印字範囲指定が不正なので、なにもしない。
                return buf;
            }
        }              

        // コマンド
        if (m_strPageBegin.equals("")) {
            // x and y are split into low and high bytes. For example, x 384 gives xL 128 and xH 1.
            xL = x % 256;
            xH = x / 256;

            yL = y % 256;
            yH = y / 256;

            // Layout is the command, four zero bytes, x low/high, y low/high, and then a trailer
            // that depends on the mode.
            out.append(m_strPageBegin);
            out.append(0x00);
            out.append(0x00);
            out.append(0x00);
            out.append(0x00);
            out.append(xL);
            out.append(xH);
            out.append(yL);
            out.append(yH); 

            // Mode 258 takes the first branch and 257 the second. Because of the guard above, one
            // of the two branches always runs.
            if (iMode == 258) {
                out.append("");
            } else if (iMode == 257) {
                out.append("");
            }

            buf = out.getBytes();
        }
        return buf;
     }


    /**
     * 通常ページモード印字開始コマンドを設定
     * @param iWay          Property型定義
     * @param strCommand  コマンド文字列(空文字列を指定した場合は無効となる)
     * @throws IllegalParameterException iWayに不正な値を指定
     * @throws IllegalParameterException コマンドに不正な値を指定
     */
    public void setCommandPageModeBegin(int iWay, String strCommand)
        throws IllegalParameterException
    {
        // error stays true unless a case accepts the command, so an iWay other than 0 or 1 also
        // throws.
        boolean error = true;

        if (null==strCommand) {
            strCommand = "";
        }

        switch (iWay) {
            case 0:
                // Unlike the single-command setters, these fields are not nulled first, so a
                // rejected command keeps the previous value.
                if  (strCommand.equals("")||strCommand.equals("")) {
                    m_strPageModeBeginNormal = strCommand;
                    error = false;
                }
                break;

            case 1:
                if (strCommand.equals("")||strCommand.equals("")) {
                    m_strPageModeBeginHalfDot = strCommand;
                    error = false;
                }
                break;

            // To avoid warning
            default:
                break;
        }
        if (error) {
            throw new IllegalParameterException(-1,
                                                "Illegal value was set in setCommandPageModeBegin.");
        }
    }

    
    /**
     * 通常ページモード印字開始コマンド取得
     * @return byte[]
     */
    public byte[] getCommandPageModeBigin(int iWay)
    {
        // The stored string is appended for iWay 0 (normal) or 1 (half-dot) without any content
        // check. Any other iWay returns an empty array.
        byte[] buf = new byte[0];
        ByteArray out = new ByteArray();

        // コマンド
        switch (iWay) {
            case 0:
                out.append(m_strPageModeBeginNormal);
                buf = out.getBytes();
                break;

            case 1:
                out.append(m_strPageModeBeginHalfDot);
                buf = out.getBytes();
                break;
        }
        return buf;
    }


    /**
     * 通常ページモード内容破棄コマンドを設定
     * @param strCommand コマンド文字列(空文字列を指定した場合は無効となる)
     * @throws IllegalParameterException コマンドに不正な値を指定
     */
    public void setCommandPageModeClear(String strCommand)
        throws IllegalParameterException
    {
        if (null==strCommand) {
            strCommand = "";
        }

        // The field is nulled before the check, so a rejected command leaves it null.
        m_strPageModeClear = null;
        if (strCommand.equals("")||strCommand.equals("")) {
            m_strPageModeClear = strCommand;
        }
        else {
            throw new IllegalParameterException(-1,
                                                "Illegal value was set in setCommandPageModeClear."
                                               );
        }
    }


    /**
     * 通常ページモード内容破棄コマンド取得
     * @return byte[]
     */
    public byte[] getCommandPageModeClear()
    {
        byte[] buf = new byte[0];
        // When the stored command passes the comparison, the result is a fixed single byte of
        // value 24 rather than the bytes of the stored string.
        if (m_strPageModeClear.equals("")) {
            buf = new byte[1];
            buf[0] = 24;
        }

        return buf;
    }


    /**
     * ページモード印字方向設定コマンドを設定
     * @param strCommand コマンド文字列(空文字列を指定した場合は無効となる)
     * @throws IllegalParameterException コマンドに不正な値を指定
     */
    public void setCommandPageModePrintDirection(String strCommand)
        throws IllegalParameterException
    {
        // error is cleared only when the command is accepted, and the field is not nulled on
        // rejection, so a rejected command keeps the previous value.
        boolean error = true;
        if (null==strCommand) {
            strCommand = "";
        }

        if (strCommand.equals("")||strCommand.equals("")) {

            m_strPageModePrintDirection = strCommand;
            error = false;
        }

        if (error) {
            throw new IllegalParameterException(-1,
                                                "Illegal value was set in setCommandPageModePrintDirection."
                                               );
        }
    }


    /**
     * ページモード印字方向設定コマンド取得
     * @param iWay 1〜4 (それ以外は空を返す)
     * @return byte[]
     */
    public byte[] getCommandPageModePrintDirection(int iWay)
    {
        byte[] buf          = new byte[0];
        int stYXparam = 0;
        ByteArray out  = new ByteArray();

        // iWay 1 to 4 maps to a parameter of 0 to 3 (iWay minus one), so iWay 3 gives the byte 2.
        // Any other value returns the empty array from the default branch.
        switch (iWay) {
            case 1:
              stYXparam = 0;
              break;

            case 2:
              stYXparam = 1;
              break;

            case 3:
              stYXparam = 2;
              break;

            case 4:
              stYXparam = 3;
              break;

            // To avoid warning
            default:
              return buf;
        }
        
        // The stored command is appended without a content check, followed by the single parameter
        // byte.
        out.append(m_strPageModePrintDirection);
        out.append((byte)stYXparam);
        buf = out.getBytes();

        return buf;
    }


    /**
     * ページモード印字領域設定コマンドを設定
     * @param strCommand コマンド文字列(空文字列を指定した場合は無効となる)
     * @throws IllegalParameterException コマンドに不正な値を指定
     */
    public void setCommandPageModePrintArea(String strCommand)
        throws IllegalParameterException
    {
        // Same acceptance rule as setCommandPageModePrintDirection: a rejected command throws and
        // leaves the previous value in place.
        boolean error = true;
        if (null==strCommand) {
            strCommand = "";
        }

        if (strCommand.equals("")||strCommand.equals("")) {
            m_strPageModePrintArea = strCommand;
            error = false;
        }

        if (error) {
            throw new IllegalParameterException(-1,
                                                "Illegal value was set in setCommandPageModePrintArea."
                                               );
        }
    }


    /**
     * ページモード印字領域設定コマンド取得
     * @param rcPrint 印字領域
     * @return byte[]
     */
    public byte[] getCommandPageModePrintArea(Rectangle rcPrint)
    {
        byte[] buf = new byte[0];
        ByteArray out = new ByteArray();
        int lX = 0;
        int hX = 0;
        int lY = 0;
        int hY = 0;
        int lW = 0;
        int hW = 0;
        int lH = 0;
        int hH = 0;

        // A null rectangle returns the empty array.
        if ((rcPrint == null)||!(rcPrint instanceof Rectangle)) return buf;
        // x, y, width and height must each lie in 0..65535 so that each splits into exactly two
        // bytes. Any value outside that range returns the empty array.
        if ((rcPrint.x         < 0) || (rcPrint.x         > 65535) ||
            (rcPrint.y         < 0) || (rcPrint.y         > 65535) ||
            (rcPrint.width     < 0) || (rcPrint.width     > 65535) ||
            (rcPrint.height    < 0) || (rcPrint.height    > 65535)) {
                return buf;
        }

        // コマンド
        hX = rcPrint.x / 256;
        lX = rcPrint.x % 256;
        
        hY = rcPrint.y / 256;
        lY = rcPrint.y % 256;
        
        hW = rcPrint.width / 256;
        lW = rcPrint.width % 256;
        
        hH = rcPrint.height / 256;
        lH = rcPrint.height % 256;
        
        // Output is the command followed by x, y, width and height, each as a low byte then a high
        // byte. For example, a width of 512 gives 0 then 2. The stored command is not checked
        // here.
        out.append(m_strPageModePrintArea);
        out.append(lX);
        out.append(hX);
        out.append(lY);
        out.append(hY);
        out.append(lW);
        out.append(hW);
        out.append(lH);
        out.append(hH);

        buf = out.getBytes();

        return buf;
    }

    /**
     * ページモード印字実行コマンドを設定
     * @param strCommand コマンド文字列(空文字列を指定した場合は無効となる)
     * @throws IllegalParameterException コマンドに不正な値を指定
     */
    public void setCommandPagePrint(String strCommand)
        throws IllegalParameterException
    {
        if (null==strCommand) {
            strCommand = "";
        }

        // This setter also accepts a form feed. The field is nulled first, so a rejected value
        // leaves it null.
        m_strPagePrint = null;
        if (strCommand.equals("")||strCommand.equals("\f")) {
            m_strPagePrint = strCommand;
        }
        else {
            throw new IllegalParameterException(-1,
                                                "Illegal value was set in setCommandPagePrint."
                                               );
        }
    }


    /**
     * ページモード印字実行コマンドを取得
     * @return byte[]
     */
    public byte[] getCommandPagePrint()
    {
        byte[] buf = new byte[0];

        // Output appears only when the stored value is a form feed, and it is that single
        // form-feed byte. Any other stored value yields an empty array.
        if (m_strPagePrint.equals("\f")) {
            buf = new byte[1];
            buf[0] = (byte)'\f';
        }

        return buf;
    }


    /**
     * 上下逆さまに印字するか否かのコマンドを設定
     * @param strCommand コマンド文字列(空文字列を指定した場合は無効となる)
     * @throws IllegalParameterException コマンドに不正な値を指定
     */
    public void setCommandUpsideDown(String strCommand)
        throws IllegalParameterException
    {
        if (null==strCommand) {
            strCommand = "";
        }

        // The field is nulled first, so a rejected command leaves it null.
        m_strUpsideDown = null;
        if  (strCommand.equals("")||strCommand.equals("")) {
            m_strUpsideDown = strCommand;
        }
        else {
            throw new IllegalParameterException(-1,
                                                "Illegal value was set in setCommandUpsideDown."
                                               );
        }
    }


    /**
     * 上下逆さまに印字するか否かのコマンド取得
     * @param boolUpsideDown 上下逆さまに印字するか否か
     * @return byte[]
     */
    public byte[] getCommandUpsideDown(boolean boolUpsideDown)
    {
        byte[] buf = new byte[0];
        ByteArray out = new ByteArray();
        int value = 0;

        // When the stored command passes the comparison, one flag byte follows it: 1 for upside
        // down, 0 otherwise.
        if (m_strUpsideDown.equals("")) {
            if (boolUpsideDown) {
                value = 1;
            }
            else {
                value = 0;
            }

            out.append(m_strUpsideDown);
            out.append((byte)value);
            buf = out.getBytes();
        }

        return buf;
    }


    /**
     * ページモード印字取消コマンドを設定
     * @param strCommand コマンド文字列(空文字列を指定した場合は無効となる)
     * @throws IllegalParameterException コマンドに不正な値を指定
     */
    public void setCommandPageCancel(String strCommand)
        throws IllegalParameterException
    {
        if (null==strCommand) {
            strCommand = "";
        }

        m_strPageCancel = null;
        // Three alternatives are compared here. A rejection leaves the field null because of the
        // line above.
        if  (strCommand.equals("")||strCommand.equals("")||strCommand.equals("")) {
            m_strPageCancel = strCommand;
        }
        else {
            throw new IllegalParameterException(-1,
                                                "Illegal value was set in setCommandPageCancel."
                                               );
        }
    }


    /**
     * ページモード印字取消コマンドを取得
     * @return byte[]
     */
    public byte[] getCommandPageCancel()
    {
        byte[] buf = new byte[0];
        ByteArray out = new ByteArray();

        // If the first comparison matches, the stored command is emitted alone. Otherwise, if the
        // second comparison matches, a further literal and a form feed are appended after it. If
        // neither matches, the result is empty.
        if (m_strPageCancel.equals("")) {
            out.append(m_strPageCancel);
            buf = out.getBytes();
        } else {
            if (m_strPageCancel.equals("")) {
                out.append(m_strPageCancel);
                out.append("");
                out.append("\f");
                buf = out.getBytes();
            }            
        }

        return buf;
    }


    /**
     * ページモード印字領域サイズコマンドを設定
     * @param strCommand コマンド文字列(空文字列を指定した場合は無効となる)
     * @throws IllegalParameterException コマンドに不正な値を指定
     */
    public void setCommandPagePrintableAreaSize(String strCommand)
        throws IllegalParameterException
    {
        if (null==strCommand) {
            strCommand = "";
        }

        m_strPagePrintableAreaSize = null;
        if  (strCommand.equals("")||strCommand.equals("")) {
            m_strPagePrintableAreaSize = strCommand;
        }
        else {
            throw new IllegalParameterException(-1,
                                                "Illegal value was set in setCommandPagePrintableAreaSize."
                                               );
        }
    }
    
    /**
     * ページモード印字領域サイズコマンドを取得
     * @param width  横幅(1〜65535)
     * @param length 縦幅(1〜65535)
     * @param pitch  ピッチ(0〜65535)
     * @param base   基準(1〜3)
     * @return byte[]
     */
    public byte[] getCommandPagePrintableAreaSize(int width, int length, int pitch, int base)
    {
        byte[] buf = new byte[0];
        ByteArray out = new ByteArray();
        int xL;
        int xH;
        int yL;
        int yH;
        int zL;
        int zH;
        int direction;

        // Nothing is emitted unless the stored command passes the comparison. After that, any
        // argument outside its documented range returns the empty array.
        if (m_strPagePrintableAreaSize.equals("")) {
            if ((width   > 65535) || (width < 1)  ||
                (length > 65535) || (length < 1)  ||
                (pitch   > 65535) || (pitch < 0)  ||
                (base   > 3)    || (base < 1)) {
                return buf;
            }

            // 横幅
            xH = width / 256;
            xL = width % 256;

            // 縦幅
            yH = length / 256;
            yL = length % 256;

            // ピッチ
            zH = pitch / 256;
            zL = pitch % 256;
            
            // 基準
            direction = base;
            
            // Output is the command, then width, length and pitch, each as a low then high byte,
            // then base as a single value. For example, width 640, length 1, pitch 0 and base 1
            // give 128, 2, 1, 0, 0, 0, 1.
            out.append(m_strPagePrintableAreaSize);
            out.append(xL);
            out.append(xH);
            out.append(yL);
            out.append(yH);
            out.append(zL);
            out.append(zH);
            out.append(direction);
            
            buf = out.getBytes();
        }

        return buf;
    }

}
