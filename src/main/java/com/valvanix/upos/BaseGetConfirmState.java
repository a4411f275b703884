package com.valvanix.upos;

import com.valvanix.upos.pntr.state.BaseConfirmState;

/**
 * ConfirmState Interface。<br>
  */
public interface BaseGetConfirmState {
    /**
     * Thermal Common 用の実装クラスを取得します。<br>
     * @return 実装クラス
     */
    BaseConfirmState getConfirmStateCommon();
}
