/*
 * Common contract for code objects that turn barcode data into command bytes. The GS1 creator sets
 * the size limits and size before calling createBarCodeCommand, passing widths multiplied by its
 * resolution. Afterwards it reads getWidth, getHeight and the margins as the laid-out size.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.barcode;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.upos.pntr.barcode.PrintBarCodeException;

public interface BaseCode {

    void setHeight(int height) throws IllegalParameterException;

    int getHeight();

    void setWidth(int width) throws IllegalParameterException;

    int getWidth();

    void setMaxHeight(int maxHeight) throws IllegalParameterException;

    void setMaxWidth(int maxWidth) throws IllegalParameterException;

    byte[] createBarCodeCommand(byte[] data) throws IllegalParameterException, PrintBarCodeException;

    int getLeftMargin();

    int getRightMargin();

    void setMinimumModuleSize(int size);
}
