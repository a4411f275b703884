/*
 * Common contract for one barcode generator. Height, width, their maximums and a minimum module
 * size are set through setters, createBarCodeCommand turns data bytes into command bytes, and the
 * margin getters report the image's left and right margins.
 */
package com.valvanix.upos.pntr.barcode;

import com.valvanix.uposcommon.IllegalParameterException;

public interface BaseCode
{
	public	void	setHeight(int iHeight) throws IllegalParameterException;
	public	int		getHeight();
	public	void	setWidth(int iWidth) throws IllegalParameterException;
	public	int		getWidth();
	public	void	setMaxHeight(int iHeight) throws IllegalParameterException;
	public	void	setMaxWidth(int iWidth) throws IllegalParameterException;

	public	byte[]	createBarCodeCommand(byte[] abData)
		throws IllegalParameterException,
				PrintBarCodeException;

	// the method which returns margin information of barcode image
	public	int		getLeftMargin();
	public	int		getRightMargin();
	public	void	setMinimumModuleSize(int iMinimumModuleSize);
}
