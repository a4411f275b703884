/*
 * Creates the page mode areas for this manager as PageModeArea_2DBC instances. Each new area is
 * first initialized with the manager's station index, maximum page size and density. It then
 * receives the command creator, device capability, image, a clone of the start setting and its
 * rectangle, in that order.
 */
package com.valvanix.upos.pntr.cmd;

import com.valvanix.upos.core.v1_11_0003.pntr.prop.BasePrinterSetting;
import com.valvanix.uposcommon.IllegalParameterException;

import java.awt.Rectangle;

/**
 * 2DBC用のページモードManagerクラス
 */
public class PageModeManager_2DBC extends CommonPageModeManager
{

    /**
     * PageModeAreaインスタンスを生成するための共通処理
     */
    protected BasePageModeArea createPageModeAreaInstance( Rectangle objArea )
    {
        BasePageModeArea objPageModeAreaNew = null;
        objPageModeAreaNew = new PageModeArea_2DBC();

        objPageModeAreaNew.initializePageMode( m_iTargetStationIndex,
                                               m_objMaxPageModeSize,
                                               m_iPageModeDensity );

        // All setters share one try, so an IllegalParameterException from any of them skips the
        // ones after it, and the partly set area is still returned.
        try
        {
            objPageModeAreaNew.setCommandCreator( m_objCommandCreator );
            objPageModeAreaNew.setDeviceCapability( m_objDeviceCapabilityStruct );
            objPageModeAreaNew.setImageInstance( m_objSetBitmap );
            objPageModeAreaNew.setStartSetting( (BasePrinterSetting)m_objStartPrinterSetting.clone() );
            objPageModeAreaNew.setPageModeArea( objArea );
        }
        catch( IllegalParameterException e )
        {
            // パラメータの設定エラーは無視する
        }

        return objPageModeAreaNew;
    }
}
