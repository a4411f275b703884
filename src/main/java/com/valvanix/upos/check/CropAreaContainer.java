package com.valvanix.upos.check;

import java.awt.Rectangle;

import com.valvanix.uposcommon.ErrorExtendedConst;

import jpos.JposConst;
import jpos.JposException;

/**
 * Management class of defined crop areas.
 * <P>This class is a container of information of defined crop areas,and manage the information. 
 */
public class CropAreaContainer {
	/**
	 * Order is a collection of information of the crop area in which the definition is done.
	 * The definition information of the crop area uses one defined number as subscript, and inputs data.
	 */
	protected Rectangle[] m_aobjDefineAreas = null;

	/** 
	 * Initialize the class instance and the control value.
	 */
	public void initializeInstance(int iMaximumCount) {
		// The array length is the highest crop area number accepted: numbers 1 to iMaximumCount
		// map to subscripts 0 to iMaximumCount-1. Every other method reads this array, so this
		// must run first.
		m_aobjDefineAreas = new Rectangle[iMaximumCount];
		return ;
	}
	

	/** 
	 * Dispose the class instance and the array.
	 */
	public void deleteInstance() {
		m_aobjDefineAreas = null;
		return ;
	}


	/**
	 * The crop area is defined.
	 * <P>When a crop area is already defined, new definition is overwritten on that definition information.
	 * 
	 * @param iCropAreaNumber defined number of crop area
	 * @param iX LEFT margin beginning of crop area(valid area begins from 0)
	 * @param iY HIGH margin beginning of crop area(valid area begins from 0)
	 * @param iWidth width of crop area(-1 means to the right end of the valid area)
	 * @param iHeight height of crop area(-1 means to the end of the valid area)
	 * @throws JposException illegal parameter.
	 */
	public synchronized void defineCropArea(int iCropAreaNumber,int iX,int iY,int iWidth,int iHeight) throws JposException {
		// set the size of the crop area.
		int iUnitWidth = iWidth;
		int iUnitHeight = iHeight;

		// get the subscript.
		int iCropAreaSubscript = this.getCropAreaIndex(iCropAreaNumber);

		// The number is checked before the coordinates, so a bad number is reported as the 1st
		// parameter even when other arguments are also bad.
		if (checkCropAreaIndex(iCropAreaSubscript) == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL , ErrorExtendedConst.THERMAL_EX_INVALID_VALUE , "The 1st parameter is illegal.");
		}

		if (iX < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL , ErrorExtendedConst.THERMAL_EX_INVALID_VALUE , "The 2nd parameter is illegal.");
		}
		if (iY < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL , ErrorExtendedConst.THERMAL_EX_INVALID_VALUE , "The 3rd parameter is illegal.");
		}

		// verify the width.
		if (iWidth <= 0) {
			// -1 is stored as Integer.MAX_VALUE so the area reaches past any image edge.
			// getCropArea later clips it to the real image size.
			if (iWidth == -1) {
				// -1 is an allowed value.
				iUnitWidth = Integer.MAX_VALUE;
			}
			else {
				throw new JposException(JposConst.JPOS_E_ILLEGAL , ErrorExtendedConst.THERMAL_EX_INVALID_VALUE , "The 4th parameter is illegal.");
			}
		}

		// verify the height.
		if (iHeight <= 0) {
			if (iHeight == -1) {
				// -1 is an allowed value.
				iUnitHeight = Integer.MAX_VALUE;
			}
			else {
				throw new JposException(JposConst.JPOS_E_ILLEGAL , ErrorExtendedConst.THERMAL_EX_INVALID_VALUE , "The 5th parameter is illegal.");
			}
		}

		// newly a set.
		m_aobjDefineAreas[iCropAreaSubscript] = new Rectangle(iX,iY,iUnitWidth,iUnitHeight);

		return ;
	}


	/**
	 * The crop area is acquired.
	 * <P>The part that lies outside the image is corrected so that the result fits in the image.
	 * When the defined area is completely outside the image, the width and height are at least 1.
	 * 
	 * @param iCropAreaNumber defined number of crop area
	 * @param iSideWidth width of one side an image
	 * @param iSideHeight width of height an image
	 * @return definition of crop area(take only an effective area. A crop area of the part to deviate from domain is corrected.
	 * @throws JposException illegal parameter.
	 */
	public synchronized Rectangle getCropArea(int iCropAreaNumber,int iSideWidth,int iSideHeight) throws JposException {
		// get the subscript.
		int iCropAreaSubscript = this.getCropAreaIndex(iCropAreaNumber);

		// verify the crop area number.
		if (false == this.checkCropAreaIndex(iCropAreaSubscript)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL , ErrorExtendedConst.THERMAL_EX_INVALID_VALUE , "Parameter is illegal.");
		}

		// determine whether definition of the crop area is.
		if (m_aobjDefineAreas[iCropAreaSubscript] == null) {
			// I report it because the crop area was not defined.
			throw new JposException(JposConst.JPOS_E_ILLEGAL , ErrorExtendedConst.THERMAL_EX_INVALID_VALUE , "Parameter is illegal.");
		}

		// Make an image border.
		Rectangle objImageRect = new Rectangle(iSideWidth,iSideHeight);

		Rectangle objAnswer = null;

		// Overlapping areas are clipped to the image. For example, area (10,20,-1,30) on a 100x50
		// image gives (10,20,90,30).
		if (m_aobjDefineAreas[iCropAreaSubscript].intersects(objImageRect) == true) {
			// one part of the definition board of image and the crop area duplicates.
			objAnswer = m_aobjDefineAreas[iCropAreaSubscript].intersection(objImageRect);
		}
		else {
			// x and y of the definition board are controlled within domain.
			int iX = m_aobjDefineAreas[iCropAreaSubscript].x;
			int iY = m_aobjDefineAreas[iCropAreaSubscript].y;

			// An area that starts past the image is pulled back to the last column or row, so
			// width and height stay at least 1. For example, x=150 on a width of 100 gives x=99
			// and width 1.
			if (iX >= iSideWidth) {
				iX = iSideWidth - 1;
			}
			if (iY >= iSideHeight) {
				iY = iSideHeight - 1;
			}
			// A normal width and a normal height of a rectangle are computed from the effective border.
			int iWidth = iSideWidth - iX;
			int iHeight = iSideHeight - iY;

			objAnswer = new Rectangle(iX,iY,iWidth,iHeight);
		}

		return objAnswer;
	}


	/**
	 * The definition of all crop areas is released.
	 */
	public synchronized void removeAll() {
		// The array keeps its length, so numbers defined earlier can be defined again after this.
		for (int iRepeat = 0 , iMax = m_aobjDefineAreas.length ; iRepeat < iMax ; ++iRepeat) {
			m_aobjDefineAreas[iRepeat] = null;
		}

		return ;
	}


	/**
	 * The definition of a specific crop area is released.
	 * 
	 * @param iCropAreaNumber defined number of target cropping
	 * @throws JposException illegal parameter.
	 */
	public synchronized void removeAt(int iCropAreaNumber) throws JposException {
		// grasp a subscript.
		int iCropAreaSubscript = this.getCropAreaIndex(iCropAreaNumber);

		// determine whether a subscript is right.
		if (false == this.checkCropAreaIndex(iCropAreaSubscript)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL , ErrorExtendedConst.THERMAL_EX_INVALID_VALUE , "Parameter is illegal.");
		}

		// Clearing a number that was never defined is not an error.
		m_aobjDefineAreas[iCropAreaSubscript] = null;

		return ;
	}


	/**
	 * The number of registered crop areas is acquired.
	 */
	public synchronized int getDefineCropCount() {
		int iAnswer = 0;

		// This counts only defined areas, not the array length.
		for (int iRepeat = 0 , iMax = m_aobjDefineAreas.length ; iRepeat < iMax ; ++iRepeat) {
			if (m_aobjDefineAreas[iRepeat] != null) {
				++iAnswer;
			}
		}

		return iAnswer;
	}


	/**
	 * Determine whether the subscript of the crop area is within the array.
	 * <P>Returns true for a suitable subscript, false otherwise.
	 */
	protected boolean checkCropAreaIndex(int iCropAreaSubscript) {
		// A number of 0 or less becomes a subscript of -1 or less and is rejected here.
		boolean bAnswer = false;

		// a subscript is compared with the number of the definition board.
		if (0 <= iCropAreaSubscript && iCropAreaSubscript < m_aobjDefineAreas.length) {
			bAnswer = true;
		}

		return bAnswer;
	}

	/**
	 * The crop area number is converted into an array subscript.
	 */
	protected int getCropAreaIndex(int iCropAreaNumber) {
		// Because crop area numbers begin from 1, I subtract 1.
		return iCropAreaNumber - 1;
	}

}
