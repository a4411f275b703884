/*
 * Tracks the paper state (OK, near end, empty) and a station-offline flag for one roll-paper
 * station, receipt or journal, chosen by the constructor argument. After construction,
 * setPrinterCapStruct must run to load the station's status-bit masks and event values.
 * addStateCallback must register a callback before analyzeASB sees a paper-state change, because
 * that path calls the callback directly. analyzeASB classifies a status word through setASB and
 * reports a change through the callback. analyzeExtASB updates the offline flag through
 * parseExtASB and the fireEvent hook. confirmCondition and checkDetailsOfASB turn the current
 * state into a PrinterStateException for callers that must refuse work.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.state;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.upos.pntr.state.BaseRollState;

/**
 * PrinterStateのRoll用共通処理を担当するクラスです。<BR>
 * このクラスのインスタンスは、Receipt用State、Journal用State両方に使用
 * されます。<BR>
 * クラス生成時、受けとった接続ステーションによってパラメータを切り替え
 * 、状態管理をします。<BR>
 *
 */
public class CommonRollState implements BaseRollState
{
    // 受け取ったステーション定数（0: Receipt, 2: Journal）
    protected int m_iStation = 0;

    // 受け取ったプロパティパラメータ
    protected PrinterStateCapStruct m_PrinterStateCapStruct = null;

    // 現在の状態
    protected int m_iPaperState = PrinterStateConst.PTR_STATE_PAPER_OK;

    // その他の各ステーション共通変数。

    // StatusBit関連
    protected int m_iNewASB = -1;
    /**
     * Bit mask for near end in the status word, loaded by setPrinterCapStruct; 0 means the station
     * has none, and then near end is never detected.
     */
    protected int m_iNearEndASB = 0;
    /**
     * Bit mask for paper end; it stays 0 until setPrinterCapStruct runs, so before that call
     * setASB and checkDetailsOfASB always yield OK and checkASB never reports an end.
     */
    protected int m_iEndASB = 0;

    // ExtStatusBit関連
    protected int m_iNewExtASB = -1;
    /**
     * Last extended status word already handled, or -1 before the first one; it is stored only
     * after parseExtASB and fireEvent ran, so an overriding fireEvent can compare it with
     * m_iNewExtASB to find the bits that changed.
     */
    protected int m_iCurrentExtASB = -1;
    /**
     * Mask of the offline bit in the extended status; this default holds only until
     * setPrinterCapStruct replaces it, and a mask of 0 stops parseExtASB from ever changing
     * m_bRecOffline.
     */
    protected int m_iExtASB_RecOffline_Bit = 0x04000000;

    // オフライン属性
    protected boolean m_bRecOffline = false;

    // 有効ExtASBビット
    protected int m_iUsingExtASBBits = 0;

    // 用紙状態（OK, NearEnd, Empty）をインデックスとするSUE値。
    protected int[] m_aiSUEPaper = { 26, 25, 24 };

    //このStateが都度参照するCallBackクラス。PrinterStateに固定。
    protected StateCallback m_objStateCallBack = null;

    //オフラインコマンド時に前処理が機能するStateか否か。
    protected boolean m_bOfflineCommandExecuteFunction = false;

    /**
     * コンストラクタです。<BR>
     *
     * @param iStation ステーション定数
     */
    public CommonRollState(int iStation)
    {
        // 与えられたステーション定数がJournal用であれば、引数のステーション
        // 定数を採用、それ以外であれば、Rec用をとりあえず採用。
        if(iStation == 2)
        {
            // Only 2 is kept; every other value becomes 0, so m_iStation is always 0 or 2 unless a
            // subclass assigns it.
            m_iStation = iStation;
        }
        else
        {
            //暫定的にReceiptステーションとする
            m_iStation = 0;
        }
    }

    /**
     * 各Stateインスタンス間での状態を判定します。<BR>
     *
     * @exception PrinterStateException 前回（直近）の状態がエラーだから
     */
    public void confirmCondition() throws PrinterStateException
    {
        // Empty paper is tested first, so it wins over an offline station: empty and offline
        // together throw the empty code.
        if(m_iPaperState == PrinterStateConst.PTR_STATE_PAPER_EMPTY)
        {
            // Station 2 is journal; 0, the only other value the constructor leaves, is receipt.
            if(m_iStation == 2)
            {
                throw new PrinterStateException(PrinterStateConst.EPSON_EX_JRN_EMPTY,
                    "Out of journal form.");
            }
            else
            {
                throw new PrinterStateException(PrinterStateConst.EPSON_EX_REC_EMPTY,
                    "Out of receipt form.");
            }
        }
        else if(m_bOfflineCommandExecuteFunction && m_bRecOffline)
        {
            // Offline refusal applies only when the capability struct enabled it through
            // getOfflineCommandExecuteFunction; otherwise an offline station passes this check.
            throw new PrinterStateException(PrinterStateConst.EPSON_EX_STATION_OFFLINE,
                "RecStationOffline");
        }
    }

    //----- ------ ------ ------ ------ ------ ------ ------
    //　インターフェースメソッド
    //----- ------ ------ ------ ------ ------ ------ ------

    /**
     * PrinterCapStructを設定します。<BR>
     *
     * @param objPrinterCapStruct PrinterCapStructを渡してください。
     * @exception IllegalParameterException 不正値が格納されていた場合。
     */
    public void setPrinterCapStruct(PrinterStateCapStruct objPrinterCapStruct)
        throws IllegalParameterException
    {
        // PrinterStateCapStructをのnullチェック
        if(objPrinterCapStruct==null)
        {
            // Throwing before any assignment leaves a previously stored struct, masks and event
            // values untouched.
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                "objCallback");
        }

        m_PrinterStateCapStruct = objPrinterCapStruct;

        // The switch rewrites all three event values and both masks for the station, so a second
        // call with another struct replaces them fully; default is reached only if a subclass put
        // another value in m_iStation, and then the earlier values stay.
        switch(m_iStation)
        {
        case 0:
            // SUE値に現在のPaper状態を設定
            m_aiSUEPaper[0] = 26;
            // The array is indexed by PTR_STATE_PAPER_OK (0), PTR_STATE_PAPER_NEAR_END (1) and
            // PTR_STATE_PAPER_EMPTY (2), in that order.
            m_aiSUEPaper[1] = 25;
            m_aiSUEPaper[2] = 24;
            m_iNearEndASB = m_PrinterStateCapStruct.getASB_RecNearEnd();
            m_iEndASB = m_PrinterStateCapStruct.getASB_RecEnd();
            break;

        case 2:
            // SUE値に現在のPaper状態を設定
            m_aiSUEPaper[0] = 23;
            // Journal uses its own three values in the same order: a journal change to near end
            // sends m_aiSUEPaper[1], here 22.
            m_aiSUEPaper[1] = 22;
            m_aiSUEPaper[2] = 21;
            m_iNearEndASB = m_PrinterStateCapStruct.getASB_JrnNearEnd();
            m_iEndASB = m_PrinterStateCapStruct.getASB_JrnEnd();
            break;

        default:
            break;
        }

        //Validation関連
        m_iExtASB_RecOffline_Bit = objPrinterCapStruct.getExtASB_RecOffline();

        	m_iUsingExtASBBits = m_iExtASB_RecOffline_Bit;

        // Read here and used by confirmCondition to decide whether an offline station blocks
        // commands.
        m_bOfflineCommandExecuteFunction = objPrinterCapStruct.getOfflineCommandExecuteFunction();

        return;
    }

    /**
     * CallBackを設定します。<BR>
     * PrinterStateが、自分自身をCallBackクラスとして登録します。<BR>
     *
     * @param objCallBack StateCallbackを渡してください。
     * @exception IllegalParameterException 不正値が格納されていた場合。
     */
    public void addStateCallback(StateCallback objCallBack)
        throws IllegalParameterException
    {
        // Rejecting null leaves removeStateCallback as the only way to clear the callback.
        if(objCallBack==null)
        {
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                "objCallback");
        }

        m_objStateCallBack = objCallBack;
    }

    /**
     * CallBackを解除します。<BR>
     * 引数にかかわらず、登録済みのCallBackを解除します。<BR>
     *
     * @param objCallBack StateCallbackを渡してください。
     */
    public void removeStateCallback(StateCallback objCallBack)
        throws IllegalParameterException
    {
        // null登録とする
        m_objStateCallBack = null;
    }

    /**
     * ASBから得た値をもとに現在の状態を分析します。<BR>
     * 現在の用紙状態をもとに、SUE発生もします。<BR>
     *
     * @param iASB ASB
     */
    public void analyzeASB(int iASB)
    {
        // パラメータを構造体メンバに設定
        m_iNewASB = iASB;

        //直前のPaper状態を記憶し、解析処理。

        int iOldPaperState = m_iPaperState;
        // setASB overwrites m_iPaperState from m_iNewASB, so the old value has to be saved before
        // this call for the change test below.
        setASB();

        //情報の同一性判定
        if(iOldPaperState == m_iPaperState)
        {
            //同一状態なので何もしない
        }
        else
        {
            //用紙状態が変化した場合SUE発行
            try
            {
                // The event value is looked up by the new paper state: a receipt going from OK to
                // empty uses index 2, value 24.
                StateEvent objEventState = new StateEvent(
                    PrinterStateConst.PTR_STATE_EVENT_STATUSUPDATE,
                        m_aiSUEPaper[m_iPaperState]);

                // Sent with the PTR_STATE_NOTIFY_PAPER flag; an unchanged state sends nothing, so
                // repeated identical status words raise no event.
                m_objStateCallBack.updateState(objEventState,
                    PrinterStateConst.PTR_STATE_NOTIFY_PAPER);
            }
            catch(IllegalParameterException iex)
            {
                // A rejected event is dropped, but m_iPaperState keeps the new value, so the same
                // change is not reported again on the next status word.
                return;
            }
        }

        return;
    }

    /**
     * 拡張ステータス情報として得た値をもとに状態を分析します。
     * @param iExtASB 拡張ステータス情報値
     */
    public void analyzeExtASB(int iExtASB)
    {
        // Stored first because parseExtASB reads the field rather than a parameter.
        m_iNewExtASB = iExtASB;

        parseExtASB();

        // The base fireEvent does nothing; it runs after parsing so an override sees the updated
        // offline flag.
        fireEvent();

        //パースおよび、Eventを発生したら、このExtASBを保存
        m_iCurrentExtASB = m_iNewExtASB;
    }

    /**
     * 生値データから得た状態について分析します。<BR>
     * @param byData 状態データ
     * @exception IllegalParameterException データ長が短いか、ヘッダーが不正ならthrow
     */
    public void analyze37Header(byte[] byData)
        throws IllegalParameterException
    {
        //データが、規定長よりも短いか、先頭が0x37でなければ即Throw
        if((byData.length < 3) || (byData[0] != (byte) 0x37))
        {
            // Length is tested first, so byData[0] is read only from arrays of at least three
            // bytes; a first byte other than 0x37 is rejected as well.
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE,
                "abyData");
        }
        else
        {
        }
    }

    //----- ------ ------ ------ ------ ------ ------ ------
    //　このクラスだけのプロパティメソッド
    //----- ------ ------ ------ ------ ------ ------ ------

    /**
     * StationOfflineに関連した拡張ステータス情報を分析します。
     */
    protected void parseExtASB()
    {
        // 拡張ステータス上のStnOffline状態ビットが有効であれば、更新処理
        if(m_iExtASB_RecOffline_Bit != 0)
        {
            // Only the configured bit counts: with mask 0x04000000, the word 0x04000001 gives
            // offline and 0x00000001 gives online.
            m_bRecOffline = (m_iNewExtASB & m_iExtASB_RecOffline_Bit) != 0;
        }
    }

    /**
     * ASBを分析します。<BR>
     */
    protected void setASB()
    {
        // とりあえずSUE値の初期値設定
        int iSUE = -1;

        // ASBに該当値がないか調べる
        if((m_iEndASB!=0) && ((m_iNewASB&m_iEndASB)==m_iEndASB))
        {
            // A mask matches only when all of its bits are set: with end mask 0x0C, status 0x04 is
            // not empty. End is tested before near end, so a word carrying both is classified
            // empty.
            m_iPaperState = PrinterStateConst.PTR_STATE_PAPER_EMPTY;
        }
        else if((m_iNearEndASB!=0) && ((m_iNewASB&m_iNearEndASB)==m_iNearEndASB))
        {
            m_iPaperState = PrinterStateConst.PTR_STATE_PAPER_NEAR_END;
        }
        else
        {
            // Anything else, including any word while both masks are 0, counts as OK.
            m_iPaperState = PrinterStateConst.PTR_STATE_PAPER_OK;
        }

        return;
    }

    //----- ------ ------ ------ ------ ------ ------ ------
    // 　下位クラスから呼ばれるライブメソッド
    //----- ------ ------ ------ ------ ------ ------ ------

    /**
     * 現在の用紙状態を返します。<BR>
     *
     * @return 定数 PTR_STATE_PAPER_***
     */
    public int getPaperState()
    {
        return m_iPaperState;
    }

    /**
     * 現在の用紙ジャム状態を返します。<BR>
     *
     * @return 常に0
     */
    public int getPaperJamState()
    {
        return 0;
    }

    /**
     * 現在のstation Offline状態を取得します。
     * @return true: オフライン false: 通常
     */
    public boolean getStnOffline()
    {
        // Value from the last analyzeExtASB; false before the first one and unchanged while the
        // offline mask is 0.
        return m_bRecOffline;
    }

    //----- ------ ------ ------ ------ ------ ------ ------
    // 　Stateクラス専用の特殊処理メソッド
    //----- ------ ------ ------ ------ ------ ------ ------

    /**
     * 応答コマンドから各ステータスを機種依存処理します。<BR>
     *
     * @param iASB ASB
     * @exception PrinterStateException 用紙エンドの場合
     */
    public void checkDetailsOfASB(int iASB) throws PrinterStateException
    {
        //ASBを読み出して、用紙状態を登録し直す
        int iSUE = -1;

        // ASBに該当値がないか調べる
        if((m_iEndASB!=0) && ((iASB&m_iEndASB)==m_iEndASB))
        {
            // Same classification as setASB but on the argument: m_iNewASB is not updated and no
            // event is sent, so a later analyzeASB that finds the same paper state raises nothing
            // for this change.
            m_iPaperState = PrinterStateConst.PTR_STATE_PAPER_EMPTY;
        }
        else if((m_iNearEndASB!=0) && ((iASB&m_iNearEndASB)==m_iNearEndASB))
        {
            m_iPaperState = PrinterStateConst.PTR_STATE_PAPER_NEAR_END;
        }
        else
        {
            m_iPaperState = PrinterStateConst.PTR_STATE_PAPER_OK;
        }

        // 用紙エンドであれば例外を投げる
        if(checkASB(iASB, m_iEndASB))
        {
            // Journal is the starting value and only station 0 switches to receipt; checkASB uses
            // the same end test as above, so this throws exactly when the state was just set to
            // empty.
            int iErrCode = PrinterStateConst.EPSON_EX_JRN_EMPTY;
            String strErrMsg = "Out of journal form.";
            // Jrn or Recのどちらのステーションかを調べ、ExCode をセット
            if (m_iStation == 0)
            {
                iErrCode = PrinterStateConst.EPSON_EX_REC_EMPTY;
                strErrMsg = "Out of receipt form.";
            }
            // The state is stored before throwing, so getPaperState and confirmCondition already
            // report empty after the exception.
            throw new PrinterStateException(iErrCode, strErrMsg);
        }
        else
        {
        }

        return;
    }

    /**
     * 拡張ステータスに応じたイベントを発生します。
     * このクラスでは何もしません。
     */
    protected void fireEvent()
    {
        //なにもしない
    }

    /**
     * ASBのビット情報を調べます。<BR>
     *
     * @param iASB 状態情報
     * @param iBit ビット情報
     * @return true: 該当ビットあり false: 該当ビットなし
     */
    protected boolean checkASB(int iASB, int iBit)
    {
        // ビットが指定されていなければfalseを返す
        if(iBit == 0x0)
        {
            // A zero mask means the station has no such bit; without this return, (iASB & 0) == 0
            // would report every status word as matching.
            return false;
        }

        // Every bit of the mask must be set: mask 0x06 with status 0x02 gives false, with 0x07
        // gives true.
        if((iASB&iBit)==iBit)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
