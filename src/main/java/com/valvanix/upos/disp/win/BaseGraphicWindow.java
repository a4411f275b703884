/*
 * Extends the window contract with image support: an image source setter, the multibyte character
 * width setting and a check per image number.
 */
package com.valvanix.upos.disp.win;

import com.valvanix.upos.disp.image.BaseSetImage;
import com.valvanix.uposcommon.IllegalParameterException;

public interface BaseGraphicWindow extends BaseDisplayWindow {
    void setBaseSetImage(BaseSetImage baseSetImage) throws IllegalParameterException;

    void setMultibyteCharWidth(int iWidth) throws IllegalParameterException;

    boolean isDisplayImage(int iImageNumber) throws IllegalParameterException;
}
