/*
 * Builds the byte commands that scroll text through a display window one step at a time, in any of
 * four directions. setCapWindowStruct and setTextDisplayData supply the window geometry and the
 * text source; setMarqueeType reads the logical and viewport sizes to fix the step limit. Each
 * createNextOutputData call renders the current step into m_abyOutputCommand and then moves a
 * shared counter forward or back. getOutputCommand wraps that result in window create and delete
 * commands. Type and format changes remap the counter so scrolling carries on from a matching
 * position, and isEndFlag reports when the counter has reached the limit.
 */
package com.valvanix.upos.disp.win;

import com.valvanix.uposcommon.ErrorExtendedConst;
import com.valvanix.uposcommon.IllegalParameterException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TextMarquee implements BaseDisplayMarquee
{
    
    /**
     * 次の出力データを作成します。<br>
     * <br>
     */
    public synchronized void createNextOutputData()
    {
        // 0:マーキーなし、5:固定 のときは何もしない
        if ((m_iMarqueeType != 0) && (m_iMarqueeType != 5))
        {
            // マーキー終了時、カウントを初期化
            if (m_iMarqueeCount >= m_iMaxCount)
            {
                // The count wraps only here, at the start of the next step, so after the last step
                // isEndFlag stays true until this call restarts the pass at 0.
                m_iMarqueeCount = 0;
            }

            // マーキータイプに応じて振り分け
            switch (m_iMarqueeType)
            {
            // Types 3 and 4 scroll columns and types 1 and 2 scroll rows; a false direction flag
            // runs the opposite builder, which is the reverse pass that directionChange and
            // createRefreshCommand switch to.
            case 3:
                // 左マーキー
                if (m_bMarqueeDirection)
                {
                    // 正方向
                    this.createLeftMarquee();
                }
                else
                {
                    // 逆方向
                    this.createRightMarquee();
                }
                break;

            case 4:
                // 右マーキー
                if (m_bMarqueeDirection)
                {
                    // 正方向
                    this.createRightMarquee();
                }
                else
                {
                    // 逆方向
                    this.createLeftMarquee();
                }
                break;

            case 1:
                // 上マーキー
                if (m_bMarqueeDirection)
                {
                    // 正方向
                    this.createUpMarquee();
                }
                else
                {
                    // 逆方向
                    this.createDownMarquee();
                }
                break;

            case 2:
                // 下マーキー
                if (m_bMarqueeDirection)
                {
                    // 正方向
                    this.createDownMarquee();
                }
                else
                {
                    // 逆方向
                    this.createUpMarquee();
                }
                break;
            default:
                break;
            }
            
            // カウントアップ
            this.updateMarqueeCount();
        }
    }
    
    /**
     * マーキータイプを設定します。<br>
     * <br>
     * @param iMarqueeType マーキータイプ<br>
     * @throws IllegalParameterException パラメータ異常<br>
     */
    public synchronized void setMarqueeType(int iMarqueeType)
        throws IllegalParameterException
    {
        // Returning early also skips the last-type bookkeeping, so repeating a type never triggers
        // a reversal.
        if (iMarqueeType == m_iMarqueeType)
        {
            // 同一のタイプが指定されたら何もしない
            return;
        }
        
        // 状態変化チェック
        boolean bChangePwd = false;
        // iDispN carries the viewport size along the scrolling axis to directionChange; it stays 0
        // when no reversal is found.
        int iDispN = 0;
        switch (iMarqueeType)
        {
        case 0:
            break;
    
        case 3:
            // The step limit is the full logical width, so one pass moves the count over every
            // logical column.
            m_iMaxCount = m_objCapWindowStruct.getLogicalColumns();
            // Only a switch from the opposite horizontal type counts as a reversal; type 0 does
            // not update m_iLastMarqueeType, so 3 then 0 then 4 still counts.
            if (m_iLastMarqueeType == 4)
            {
                bChangePwd = true;
                iDispN = m_objCapWindowStruct.getViewportColumns();
            }
            break;
            
        case 4:
            m_iMaxCount = m_objCapWindowStruct.getLogicalColumns();
            if (m_iLastMarqueeType == 3)
            {
                bChangePwd = true;
                iDispN = m_objCapWindowStruct.getViewportColumns();
            }
            break;
            
        case 1:
            // Vertical types bound the count by logical rows and reverse only against each other,
            // mirroring the column cases.
            m_iMaxCount = m_objCapWindowStruct.getLogicalRows();
            if (m_iLastMarqueeType == 2)
            {
                bChangePwd = true;
                iDispN = m_objCapWindowStruct.getViewportRows();
            }
            break;
            
        case 2:
            m_iMaxCount = m_objCapWindowStruct.getLogicalRows();
            if (m_iLastMarqueeType == 1)
            {
                bChangePwd = true;
                iDispN = m_objCapWindowStruct.getViewportRows();
            }
            break;
            
        case 5:
            // The fixed type restarts at step 0 going forward and leaves m_iMaxCount as it was;
            // createNextOutputData does nothing for it.
            m_iMarqueeCount = 0;
            m_bMarqueeDirection = true;
            break;
    
        default:
            // Values outside 0 to 5 are rejected before any field changes, so the previous type,
            // limit and counter are kept.
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iMarqueeType");
        }
        m_iMarqueeType = iMarqueeType;
        
        // Type 0 leaves the counter and the last type untouched, so a later scrolling type is
        // compared with the one before the pause.
        if (m_iMarqueeType != 0)
        {
            if (bChangePwd)
            {
                // 方向転換処理
                directionChange(iDispN);
                // The remapped count is rendered and advanced at once, so the next frame already
                // runs the new way.
                createNextOutputData();
            }
            m_iLastMarqueeType = m_iMarqueeType;
        }
    }
    
    /**
     * マーキー形式を設定します。<br>
     * <br>
     * @param iFormat マーキー形式<br>
     * @throws IllegalParameterException パラメータ異常<br>
     */
    public synchronized void setMarqueeFormat(int iFormat)
        throws IllegalParameterException
    {
        if (iFormat == m_iMarqueeFormat)
        {
            // 同一のタイプが指定されたら何もしない
            return;
        }
        
        switch (iFormat)
        {
        case 0:
        case 1:
            // formatChange runs while m_iMarqueeFormat still holds the old value; it reads only
            // the type, the viewport size and the counter.
            formatChange();
            m_iMarqueeFormat = iFormat;
            break;
    
        default:
            throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iFormat");
        }
    }
    
    /**
     * マーキーのカウント情報から終了チェックを行います。<br>
     * <br>
     * @return 終了時、true<br>
     */
    public synchronized boolean isEndFlag()
    {
        // With no scrolling type set, m_iMaxCount is 0, so any count of 0 or more reports an end.
        return m_iMarqueeCount >= m_iMaxCount;
    }
    
    /**
     * テキスト表示データを取得します。<br>
     * <br>
     * @return テキスト表示データ<br>
     */
    public synchronized TextDisplayData getTextDisplayData()
    {
        return m_objTextDisplayData;
    }
    
    /**
     * テキスト表示データを設定します。<br>
     * <br>
     * @param objTextDisplayData テキスト表示データ<br>
     */
    public synchronized void setTextDisplayData(TextDisplayData objTextDisplayData)
    {
        m_objTextDisplayData = objTextDisplayData;
    }
    
    /**
     * 出力コマンドを取得します。<br>
     * <br>
     * @return 出力コマンド<br>
     */
    public synchronized byte[] getOutputCommand()
    {
        // The stream collects the window create command, the current step's data and the window
        // delete command in that order, so each returned array covers one step.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        DisplayWindowCommand objWindowCommand = new DisplayWindowCommand();
        
        // If a write throws IOException, the empty array is returned rather than a partial
        // command.
        byte[] abyCommand = new byte[0];
        try
        {
            // 生成コマンド取得
            outStream.write(objWindowCommand.getCreateTextWindowCommand(m_objCapWindowStruct));
            // m_abyOutputCommand is null until a create method has run, so a step must be built
            // before this call.
            outStream.write(m_abyOutputCommand);
            outStream.write(objWindowCommand.getDeleteTextWindowCommand(m_objCapWindowStruct));
            
            // コマンド配列に設定
            abyCommand = outStream.toByteArray();
            
            outStream.close();
        }
        catch (IOException e)
        {
        }
        
        outStream = null;
        return abyCommand;
    }
    
    /**
     * 従属ウィンドウのCapParam情報を設定します。<br>
     * <br>
     * @param objCapWindowStruct CapParam情報<br>
     */
    public synchronized void setCapWindowStruct(CapWindowStruct objCapWindowStruct)
    {
        // The limit m_iMaxCount is read from this struct only when setMarqueeType accepts a
        // different type; the other sizes are read on each step.
        m_objCapWindowStruct = objCapWindowStruct;
    }
    
    /**
     * attribute情報を設定します。<br>
     * <br>
     * @param iAttribute attribute<br>
     */
    public synchronized void setAttribute(int iAttribute)
    {
        // Only stored here; getAttribute is the only reader in this class.
        m_iAttribute = iAttribute;
    }
    
    /**
     * attribute情報を取得します。<br>
     * <br>
     * @return attribute<br>
     */
    public int getAttribute()
    {
        return m_iAttribute;
    }

    
    /**
     * マーキーのカウントを更新します。<br>
     * <br>
     */
    protected void updateMarqueeCount()
    {
        // Forward steps count up and reverse steps count down; when a reverse pass drops below 0,
        // the flag turns forward with the count left at -1, and the next forward step raises it to
        // 0.
        if (m_bMarqueeDirection)
        {
            m_iMarqueeCount++;
        }
        else
        {
            m_iMarqueeCount--;
            if (m_iMarqueeCount < 0)
            {
                m_bMarqueeDirection = true;
            }
        }
    }
    
    /**
     * 方向転換時のカウント計算を行います。<br>
     * <br>
     * @param iDispN 1画面表示数<br>
     */
    protected void directionChange(int iDispN)
    {
        // Forward example: with m_iMaxCount 20 and iDispN 5, a count of 8 is past a full view, so
        // the last branch maps it to 20 - (8 - 5 + 1) = 16 and keeps the direction forward,
        // placing the opposite scroll at the matching point of its own pass.
        if (m_bMarqueeDirection)
        {
            // 正方向のときの方向転換処理
            if (m_iMarqueeCount == 0)
            {
                // 0は表示が1つずれるだけでカウンタ表示が変わらないので何もしない
                return;
            }
            else if (m_iMarqueeCount < iDispN)
            {
                // In format 0 with a partly filled view, the count turns around: this decrement
                // plus the one in updateMarqueeCount move it back 2, so 3 becomes 1 in reverse,
                // while 1 becomes -1 and the flag returns to forward.
                if (m_iMarqueeFormat == 0)
                {
                    // フリースタイルのときはカウンタ変更
                    m_bMarqueeDirection = false;
                    m_iMarqueeCount--;
                    updateMarqueeCount();
                }
                else
                {
                    // フリースタイル以外のときはカウンタを0に戻し正方向にする
                    m_bMarqueeDirection = true;
                    m_iMarqueeCount = 0;
                }
            }
            else
            {
                // 1画面表示あるときの考慮
                m_iMarqueeCount = m_iMaxCount - (m_iMarqueeCount - iDispN + 1);
            }
        }
        else
        {
            // 逆方向のときの方向転換処理
            m_bMarqueeDirection = true;
            // A reverse pass turns forward with a net step of +2: this increment plus
            // updateMarqueeCount take a count of 4 to 6.
            m_iMarqueeCount++;
            updateMarqueeCount();
        }
    }
    
    /**
     * フォーマット変更時のカウント計算を行います。<br>
     * <br>
     */
    protected void formatChange()
    {
        // 現在のカウンタが1画面の表示幅カウンタより小さくなったら0にする
        int iDispN = 0;
        // Types 1 and 2 use viewport rows and 3 and 4 use viewport columns; for 0 and 5 iDispN
        // stays 0, so only a negative count is reset.
        switch (m_iMarqueeType)
        {
        case 1:
            iDispN = m_objCapWindowStruct.getViewportRows();
            break;
            
        case 2:
            iDispN = m_objCapWindowStruct.getViewportRows();
            break;
            
        case 3:
            iDispN = m_objCapWindowStruct.getViewportColumns();
            break;
            
        case 4:
            iDispN = m_objCapWindowStruct.getViewportColumns();
            break;
            
        default:
            break;
        }
        
        // Example: with 5 viewport columns, counts 0 to 4 go back to 0 and the new format starts
        // its pass afresh; larger counts are kept.
        if (m_iMarqueeCount < iDispN)
        {
            m_iMarqueeCount = 0;
        }
    }
    
    /**
     * 左方向の出力データ作成を行います。<br>
     * <br>
     */
    protected void createLeftMarquee()
    {
        // The view's first column trails the count by the viewport width minus 1; with 5 columns
        // and count 2 it is -3, which format 1 clamps to 0, while format 0 passes -3 to
        // setViewColumn.
        int iViewStart = m_iMarqueeCount - (m_objCapWindowStruct.getViewportColumns()-1);
        
        // The shared TextDisplayData's view column is saved here and restored after the command is
        // built, so only this step's output sees the shifted view.
        int iViewColumnBackup = m_objTextDisplayData.getViewColumn();
        
        if ((m_iMarqueeFormat == 1) && (iViewStart < 0))
        {
            iViewStart = 0;
        }
        
        // ビューポートの設定
        m_objTextDisplayData.setViewColumn(iViewStart);
        
        // Columns sent run from the first visible column to the count: with 5 viewport columns,
        // count 2 sends 0 to 2 and count 7 sends 3 to 7, across every logical row.
        int iStartIndex = 0;
        int iEndIndex = m_iMarqueeCount;
        if (m_iMarqueeCount > m_objCapWindowStruct.getViewportColumns()-1)
        {
            iStartIndex = m_iMarqueeCount - (m_objCapWindowStruct.getViewportColumns()-1);
        }
        
        // 出力コマンドを取得
        try
        {
            // A rejected range leaves m_abyOutputCommand holding the previous step's command.
            m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(
                0, iStartIndex, m_objCapWindowStruct.getLogicalRows()-1, iEndIndex, this.isRefreshCommand());
        }
        catch (IllegalParameterException e)
        {
        }
        
        // ビューポートをもとに戻す
        m_objTextDisplayData.setViewColumn(iViewColumnBackup);
    }
    
    /**
     * 右方向の出力データ作成を行います。<br>
     * <br>
     */
    protected void createRightMarquee()
    {
        // Mirrors the left case from the far end: with 20 logical columns, count 2 starts the view
        // at 17, while format 1 pins it at 20 - 5 = 15 for counts below the viewport width minus
        // 1.
        int iViewStart = m_objCapWindowStruct.getLogicalColumns() - 1 - m_iMarqueeCount;
        
        int iViewColumnBackup = m_objTextDisplayData.getViewColumn();
        
        if ((m_iMarqueeFormat == 1) && (m_iMarqueeCount < m_objCapWindowStruct.getViewportColumns()-1))
        {
            iViewStart = m_objCapWindowStruct.getLogicalColumns() - m_objCapWindowStruct.getViewportColumns();
        }
        
        m_objTextDisplayData.setViewColumn(iViewStart);
        
        // Sent columns start at that same 17 and end at 19; once the count passes the viewport
        // width minus 1 the end trails the start, so count 7 sends 12 to 16.
        int iStartIndex = m_objCapWindowStruct.getLogicalColumns() - 1 - m_iMarqueeCount;
        int iEndIndex = m_objCapWindowStruct.getLogicalColumns() - 1;
        if (m_iMarqueeCount > m_objCapWindowStruct.getViewportColumns()-1)
        {
            iEndIndex = iStartIndex + (m_objCapWindowStruct.getViewportColumns()-1);
        }

        // 出力コマンドを取得
        try
        {
            m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(
                0, iStartIndex, m_objCapWindowStruct.getLogicalRows()-1, iEndIndex, this.isRefreshCommand());
        }
        catch (IllegalParameterException e)
        {
        }
        
        // ビューポートをもとに戻す
        m_objTextDisplayData.setViewColumn(iViewColumnBackup);
    }
    
    /**
     * 上方向の出力データ作成を行います。<br>
     * <br>
     */
    protected void createUpMarquee()
    {
        // Same scheme as createLeftMarquee on rows: the view's top row trails the count by the
        // viewport rows minus 1, clamped to 0 in format 1, and rows iStartIndex to the count go
        // out over every logical column.
        int iViewStart = m_iMarqueeCount - (m_objCapWindowStruct.getViewportRows()-1);
        
        int iViewRowBackup = m_objTextDisplayData.getViewRow();
        
        if ((m_iMarqueeFormat == 1) && (iViewStart < 0))
        {
            iViewStart = 0;
        }

        // ビューポートの設定
        m_objTextDisplayData.setViewRow(iViewStart);
        
        int iStartIndex = 0;
        int iEndIndex = m_iMarqueeCount;
        if (m_iMarqueeCount > m_objCapWindowStruct.getViewportRows()-1)
        {
            iStartIndex = m_iMarqueeCount - (m_objCapWindowStruct.getViewportRows()-1);
        }
        
        // 出力コマンドを取得
        try
        {
            m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(
                iStartIndex, 0, iEndIndex, m_objCapWindowStruct.getLogicalColumns()-1, this.isRefreshCommand());
        }
        catch (IllegalParameterException e)
        {
        }
        
        // ビューポートをもとに戻す
        m_objTextDisplayData.setViewRow(iViewRowBackup);
    }
    
    /**
     * 下方向の出力データ作成を行います。<br>
     * <br>
     */
    protected void createDownMarquee()
    {
        // Same scheme as createRightMarquee on rows, counted up from the last logical row; format
        // 1 pins the view at logical rows minus viewport rows while the count is below the
        // viewport rows minus 1.
        int iViewStart = m_objCapWindowStruct.getLogicalRows() - 1 - m_iMarqueeCount;
        
        int iViewRowBackup = m_objTextDisplayData.getViewRow();
        
        if ((m_iMarqueeFormat == 1) && (m_iMarqueeCount < m_objCapWindowStruct.getViewportRows()-1))
        {
            iViewStart = m_objCapWindowStruct.getLogicalRows() - m_objCapWindowStruct.getViewportRows();
        }
        
        // ビューポートの設定
        m_objTextDisplayData.setViewRow(iViewStart);
        
        int iStartIndex = m_objCapWindowStruct.getLogicalRows() - 1 - m_iMarqueeCount;
        int iEndIndex = m_objCapWindowStruct.getLogicalRows() - 1;
        if (m_iMarqueeCount > m_objCapWindowStruct.getViewportRows()-1)
        {
            iEndIndex = iStartIndex + (m_objCapWindowStruct.getViewportRows()-1);
        }
        
        // 出力コマンドを取得
        try
        {
            m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(
                iStartIndex, 0, iEndIndex, m_objCapWindowStruct.getLogicalColumns()-1, this.isRefreshCommand());
        }
        catch (IllegalParameterException e)
        {
        }
        
        // ビューポートをもとに戻す
        m_objTextDisplayData.setViewRow(iViewRowBackup);
    }
    
    /**
     * RefreshCommandが必要かを返します。<br>
     * <br>
     * @return Refreshコマンドが必要ならtrue<br>
     */
    protected boolean isRefreshCommand()
    {
        boolean bRefresh = false;
        // Only a forward step at count 0 asks TextDisplayData for a refresh; a reverse step at 0
        // does not.
        if ((m_iMarqueeCount == 0) && m_bMarqueeDirection)
        {
            bRefresh = true;
        }
        return bRefresh;
    }
    
    /**
     * 1カウント単位であるリフレッシュデータを出力します。<br>
     * <br>
     */
    public void createRefreshCommand()
    {
        // Forward mode steps back 2 and reverse mode steps ahead 2 before rebuilding: after count
        // 6 is built the counter reads 7, drops to 5, and the rebuilt step leaves it at 6.
        if (m_bMarqueeDirection)
        {
            m_iMarqueeCount -= 2;
            if (m_iMarqueeCount < 0)
            {
                m_bMarqueeDirection = false;
                // With max 20, a count of -1 becomes 19 and runs in reverse.
                m_iMarqueeCount = m_iMaxCount + m_iMarqueeCount;
            }
        }
        else
        {
            m_iMarqueeCount += 2;
            // Passing the limit flips to forward and wraps: with a maximum of 20, a count of 19
            // becomes 21 and then 1.
            if (m_iMarqueeCount >= m_iMaxCount)
            {
                m_bMarqueeDirection = true;
                m_iMarqueeCount = m_iMarqueeCount - m_iMaxCount;
            }
        }
        // The old-area record is cleared before createNextOutputData rebuilds the step.
        m_objTextDisplayData.resetOldArea();
        this.createNextOutputData();
    }
    
    /**
     * setMarqueeFormat accepts only 0 and 1; 1 clamps or pins the view near the start of a pass in
     * the create methods.
     */
    protected volatile int m_iMarqueeFormat = 0;                                        // マーキー形式
    /**
     * 0 means no scrolling and 5 means fixed; both make createNextOutputData do nothing.
     */
    protected volatile int m_iMarqueeType = 0;                                          // マーキータイプ
    /**
     * Updated by every accepted non-zero type, so it holds the type to compare against when
     * checking for a reversal.
     */
    protected volatile int m_iLastMarqueeType = 0;                                      // 最後に指定されたマーキータイプ
    protected volatile boolean m_bMarqueeDirection = true;                              // 正方向=true
    /**
     * The current step, normally 0 to m_iMaxCount - 1; it reaches m_iMaxCount before a reset and
     * -1 after a reverse pass ends.
     */
    protected volatile int m_iMarqueeCount = 0;                                      // マーキー回数
    /**
     * Set from the logical columns or rows by setMarqueeType, and 0 until then.
     */
    protected volatile int m_iMaxCount = 0;                                          // マーキーMax回数
    protected volatile int m_iAttribute = -1;                                           // attribute情報
    protected TextDisplayData m_objTextDisplayData = null;                              // テキスト表示データ
    protected CapWindowStruct m_objCapWindowStruct = null;                           // 従属ウィンドウのCapParam情報
    
    /**
     * Body of the last built step, which getOutputCommand places between the window create and
     * delete commands.
     */
    protected byte[] m_abyOutputCommand = null;                                  // 出力コマンド
}
