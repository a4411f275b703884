/*
 * Hands out RawColumnImage as the image command builder for any requested type.
 */
package com.valvanix.upos.disp.image;

import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseImageCommand10;
import com.valvanix.upos.pntr.image.ImageCommandFactory;

public class DisplayImageCommandFactory extends ImageCommandFactory {
	/**
	 * Returns a RawColumnImage for every iType.
	 */
	public BaseImageCommand10 create(int iType) {
		// A fresh instance is made on each call.
		return new RawColumnImage();
	}
}
