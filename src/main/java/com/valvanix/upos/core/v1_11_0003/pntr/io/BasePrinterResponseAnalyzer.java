/*
 * Registers PrinterResponseListener objects, either for all stations or for a station bit,
 * optionally as power listeners. It also takes the state analyzer, output response target, port
 * control and power counter.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

import com.valvanix.pos.comm.BasePortControl;
import com.valvanix.upos.pntr.state.BaseStateAnalyzer;
import com.valvanix.upos.pntr.io.PrinterResponseListener;

public interface BasePrinterResponseAnalyzer{
	public void addPrinterResponseListener(PrinterResponseListener res, boolean isPowerListener);
	public void addPrinterResponseListener(PrinterResponseListener res, int stationBit, boolean isPowerListener);
	public void removePrinterResponseListener(PrinterResponseListener res);

	/**
	 * StateAnalyzerの参照を設定する。
	 * @param stateAnalyze
	 */
	public void setStateAnalyze(BaseStateAnalyzer stateAnalyze);
	public void setOutputResponse(BaseOutputResponse output);

	public void setBasePortControl(BasePortControl control);

	public void firePowerEvent(PrinterResponseListener res);
	// パワーカウンタを設定します。
	public void setPowerCounter(int count);
}
