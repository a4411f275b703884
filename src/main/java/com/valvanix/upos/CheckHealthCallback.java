package com.valvanix.upos;

import jpos.JposException;

/**
 * CheckHealth Interface。<br>
 */
public interface CheckHealthCallback {
	/**
	 * CheckHealthをします。
	 * @param objIChekHealthDialog ＵＩ
	 * @throws JposException
	 */
	void actionCheckHealthInteractive(BaseCheckHealth objIChekHealthDialog) throws JposException;
}
