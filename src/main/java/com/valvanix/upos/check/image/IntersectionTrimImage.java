package com.valvanix.upos.check.image;

import java.awt.Point;
import java.awt.Rectangle;

public class IntersectionTrimImage extends CommonComponent implements
		BaseTrimImage {

	/**
	 * Bit flags. Corner keys are their sums (LEFT_TOP = 5), and they are tested against
	 * getTrimSide with &.
	 */
	protected final int TOP = 1;
	protected final int BOTTOM = 2;
	protected final int LEFT = 4;
	protected final int RIGHT = 8;

	protected final int LEFT_TOP = LEFT + TOP;
	protected final int RIGHT_TOP = RIGHT + TOP;
	protected final int LEFT_BOTTOM = LEFT + BOTTOM;
	protected final int RIGHT_BOTTOM = RIGHT + BOTTOM;

	protected TrimConfigStruct m_objConfig = null;
	protected int[][] m_aiOmitRange = null;

	protected Point[] m_point = new Point[4];

	protected int m_iImageWidth = 0;
	protected int m_iImageHeight = 0;

	protected int m_iImageByteWidth = 0;
	protected double[] m_adSlope = new double[4];
	protected double[] m_adOffset = new double[4];
	protected int m_iMinOffset = 0;
	protected int m_iMaxOffset = 0;

	protected int m_iConstTrimSize = 0;

	protected int m_iDistributionCount = 100;

	protected int m_iThreshold = 80;

	protected int m_iColor = 0;

	/**
	 * This is the constructor of <code>IntersectionTrimImage</code> class.
	 * 
	 * @param objFactory
	 *            <code>ImageComponentFactory</code> object.
	 */
	public IntersectionTrimImage(ImageComponentFactory objFactory) {
		super(objFactory);

		m_objConfig = new TrimConfigStruct();
	}

	/**
	 * This function is used to set trim configuration.
	 * 
	 * @param objConfig
	 *            A <code>TrimConfigStruct</code> object that specifies the trim
	 *            configuration.
	 */
	public void setTrimConfig(TrimConfigStruct objConfig) {
		if (objConfig != null)
			m_objConfig = (TrimConfigStruct) objConfig.clone();
		else
			m_objConfig = new TrimConfigStruct();

		// Get the threshold of binary.
		m_iThreshold = m_objConfig.getThreshold();
		// Threshold is clamped to 1..254; grayscale pixels above it count as hits.
		if (m_iThreshold < 1)
			m_iThreshold = 1;
		if (m_iThreshold > 254)
			m_iThreshold = 254;

		// Get the distance of areas that should be skipped
		if (m_objConfig.getSkipOver())
			m_aiOmitRange = m_objConfig.getSkipAreas();
		else
			m_aiOmitRange = null;

		// Get the frame size.
		m_iConstTrimSize = m_objConfig.getFrameSize();
		// Frame size is clamped to 0..10; that many pixels at each border are left out of every
		// scan.
		if (m_iConstTrimSize < 0)
			m_iConstTrimSize = 0;
		if (m_iConstTrimSize > 10)
			m_iConstTrimSize = 10;
	}

	/**
	 * This function is used to begin a process of trimming image.
	 * 
	 * @param objImageData
	 *            The objImageData is a <code>ImageData</code> object that
	 *            specifies the data of image.
	 */
	public void executeTrim(ImageData objImageData) {
		if (objImageData == null)
			return;

		// Color 1 is read as one bit per pixel and 2 as one byte per pixel. Any other value finds
		// no hits, so every edge is void and the box reduces to the configured limits.
		m_iColor = objImageData.getColor();
		objImageData.setImageArea(getImageSize(objImageData.getRawData()
				.getData(), objImageData.getWidth(), objImageData.getHeight()));
	}

	/**
	 * The detected box is widened so no side lies further in than its configured limit. A side is
	 * trimmed by at most getMaxTop, getMaxBottom, getMaxLeft or getMaxRight pixels. Trimming
	 * applies only when that side's bit is set in getTrimSide; otherwise that side is the image
	 * edge. Margins then shrink the box on each side.
	 */
	protected Rectangle createImageRect(int iImageWidth, int iImageHeight,
			int rectX_1, int rectY_1, int rectX_2, int rectY_2) {
		int iMaxTopPos = 0;
		int iMaxBottomPos = iImageHeight;
		int iMaxLeftPos = 0;
		int iMaxRightPos = iImageWidth;

		int iVMargin = 0;
		int iHMargin = 0;

		if (m_objConfig != null) {
			int iTrimSide = m_objConfig.getTrimSide();
			if ((m_objConfig.getMaxTop() > 0) && ((iTrimSide & TOP) != 0)) {
				iMaxTopPos = m_objConfig.getMaxTop();
			}
			if (m_objConfig.getMaxBottom() < iImageHeight
					&& (iTrimSide & BOTTOM) != 0) {
				iMaxBottomPos = iImageHeight - m_objConfig.getMaxBottom();
			}
			if (m_objConfig.getMaxLeft() > 0 && (iTrimSide & LEFT) != 0) {
				iMaxLeftPos = m_objConfig.getMaxLeft();
			}
			if (m_objConfig.getMaxRight() < iImageWidth
					&& (iTrimSide & RIGHT) != 0) {
				iMaxRightPos = iImageWidth - m_objConfig.getMaxRight();
			}

			iVMargin = m_objConfig.getVMargin();
			iHMargin = m_objConfig.getHMargin();
		}

		int iTempRectX_1 = rectX_1;
		int iTempRectY_1 = rectY_1;
		int iTempRectX_2 = rectX_2;
		int iTempRectY_2 = rectY_2;

		if (rectY_1 > iMaxTopPos)
			iTempRectY_1 = iMaxTopPos;
		if (rectY_2 < iMaxBottomPos)
			iTempRectY_2 = iMaxBottomPos;
		if (rectX_1 > iMaxLeftPos)
			iTempRectX_1 = iMaxLeftPos;
		if (rectX_2 < iMaxRightPos)
			iTempRectX_2 = iMaxRightPos;

		Rectangle crop = new Rectangle(iTempRectX_1, iTempRectY_1, iTempRectX_2
				- iTempRectX_1, iTempRectY_2 - iTempRectY_1);

		// A margin is capped below half the side. Example: height 10 with margin 7 becomes 4,
		// leaving 2 rows after grow shrinks both sides.
		if (iVMargin >= crop.getHeight() / 2)
			iVMargin = ((int) (crop.getHeight() / 2)) - 1;

		if (iHMargin >= crop.getWidth() / 2)
			iHMargin = ((int) (crop.getWidth() / 2)) - 1;

		crop.grow(-iHMargin, -iVMargin);

		return crop;
	}

	/**
	 * This function is used to get size of image.
	 * 
	 * @param byteImage
	 *            The <code>byteImage</code> is an array of <code>byte</code>
	 *            that specifies the raw data of image.
	 * @param iImageWidth
	 *            The <code>iImageWidth</code> is the data width of image.
	 * @param iImageHeight
	 *            The <code>iImageHeight</code> is the data height of image.
	 */
	public Rectangle getImageSize(byte[] byteImage, int iImageWidth,
			int iImageHeight) {
		int iTempRectX_1 = 0;
		int iTempRectY_1 = 0;
		int iTempRectX_2 = 0;
		int iTempRectY_2 = 0;

		Rectangle crop = null;

		m_iImageWidth = iImageWidth;
		m_iImageHeight = iImageHeight;

		// Get size of image.
		m_iImageByteWidth = (m_iImageWidth + 7) / 8;

		try {
			// Start from all four sides to check slope.
			m_iMinOffset = m_iConstTrimSize;
			// The first pass bounds m_iMaxOffset by the shorter side, so its scan indices stay
			// inside both dimensions. That pass ends in setOffset, which narrows m_iMinOffset and
			// m_iMaxOffset to the span between the two edges it found. The second pass then scans
			// only that span.
			if (m_iImageWidth < m_iImageHeight) {
				m_iMaxOffset = m_iImageWidth - m_iConstTrimSize;
				checkHorizontalSlope(byteImage);
				checkVerticalSlope(byteImage);
			} else {
				m_iMaxOffset = m_iImageHeight - m_iConstTrimSize;
				checkVerticalSlope(byteImage);
				checkHorizontalSlope(byteImage);
			}

			// Calculate four corner coordinate.
			m_point[0] = getCrossPoint(LEFT_TOP);
			m_point[1] = getCrossPoint(RIGHT_TOP);
			m_point[2] = getCrossPoint(LEFT_BOTTOM);
			m_point[3] = getCrossPoint(RIGHT_BOTTOM);

			iTempRectX_1 = m_point[0].x;
			iTempRectY_1 = m_point[0].y;
			iTempRectX_2 = m_point[3].x;
			iTempRectY_2 = m_point[3].y;

			// Takes the outermost of each pair of corners, so the box encloses the whole, possibly
			// skewed, quadrilateral.
			if (m_point[0].x > m_point[2].x) {
				iTempRectX_1 = m_point[2].x;
			}

			if (m_point[0].y > m_point[1].y) {
				iTempRectY_1 = m_point[1].y;
			}

			if (m_point[1].x > m_point[3].x) {
				iTempRectX_2 = m_point[1].x;
			}

			if (m_point[2].y > m_point[3].y) {
				iTempRectY_2 = m_point[2].y;
			}

			crop = createImageRect(iImageWidth, iImageHeight, iTempRectX_1,
					iTempRectY_1, iTempRectX_2, iTempRectY_2);

		} catch (Exception e) {
			// Any exception during detection, such as an index past the data, falls back to the
			// whole image.
			crop = new Rectangle(0, 0, iImageWidth, iImageHeight);
		}

		return crop;
	}

	/*
	 * Start from top to find the first pixel of every column, and count those
	 * pixels per distribution range. Keep the pixels around the most populated
	 * range and calculate the slope of a line through them.
	 * 
	 * Then start from bottom to check slope.
	 * 
	 * @param byteImage The byteImage is an array of byte that specifies the raw
	 * data of image.
	 */
	protected void checkVerticalSlope(byte[] byteImage) {
		// To be used for find out the max range.
		int[] aiTopCount = new int[m_iDistributionCount];
		int[] aiVSection = new int[m_iDistributionCount];
		int[] aiTopIndex_x = new int[m_iImageWidth];
		int[] aiTopIndex_y = new int[m_iImageWidth];

		int iTopCount = 0;
		// The height is split into m_iDistributionCount slices, and the last bound is forced to
		// the height so leftover rows land in the last slice. Example: height 250 gives bounds 2,
		// 4, ..., 198, 250. Below 100 rows every bound but the last is 0, so all hits fall in one
		// bucket.
		int iInterval = m_iImageHeight / m_iDistributionCount;

		for (int i = 0; i < m_iDistributionCount; i++) {
			aiVSection[i] = iInterval * (i + 1);
		}

		// Distribution range is from 0 to Height.
		aiVSection[m_iDistributionCount - 1] = m_iImageHeight;

		// Based on the color depth of the image, using different ways to deal
		// with.
		switch (m_iColor) {
		case 1:
			iTopCount = getTopPixelsForMono(byteImage, aiTopIndex_x,
					aiTopIndex_y, m_iImageWidth, aiTopCount, aiVSection);
			break;
		case 2:
			iTopCount = getTopPixelsForGrayScale(byteImage, aiTopIndex_x,
					aiTopIndex_y, m_iImageWidth, aiTopCount, aiVSection);
			break;
		}

		if (iTopCount == 0) {
			setVoidSlope(TOP);
		} else {
			// Points are filtered by y, the depth from the edge; the fit then gives y as a
			// function of x.
			iTopCount = checkRange(aiTopIndex_y, aiTopIndex_x, iTopCount,
					aiTopCount, aiVSection, m_iDistributionCount);
			checkSlope(aiTopIndex_x, aiTopIndex_y, iTopCount, TOP);
		}

		int[] aiBottomCount = new int[m_iDistributionCount];

		int iBottomCount = 0;

		switch (m_iColor) {
		case 1:
			// The bottom pass reuses the top pass's point arrays. The top line is already fitted,
			// so those arrays are no longer read.
			iBottomCount = getBottomPixelsForMono(byteImage, aiTopIndex_x,
					aiTopIndex_y, m_iImageWidth, aiBottomCount, aiVSection);
			break;
		case 2:
			iBottomCount = getBottomPixelsForGrayScale(byteImage, aiTopIndex_x,
					aiTopIndex_y, m_iImageWidth, aiBottomCount, aiVSection);
			break;
		}

		if (iBottomCount == 0) {
			setVoidSlope(BOTTOM);
		} else {
			iBottomCount = checkRange(aiTopIndex_y, aiTopIndex_x, iBottomCount,
					aiBottomCount, aiVSection, m_iDistributionCount);
			checkSlope(aiTopIndex_x, aiTopIndex_y, iBottomCount, BOTTOM);
		}

		setOffset(TOP, BOTTOM);
	}

	/*
	 * Start from left to find the first pixel of every row, and count those
	 * pixels per distribution range. Keep the pixels around the most populated
	 * range and calculate the slope of a line through them.
	 * 
	 * Then start from right to check slope.
	 * 
	 * @param byteImage The byteImage is an array of byte that specifies the raw
	 * data of image.
	 */
	protected void checkHorizontalSlope(byte[] byteImage) {
		// To be used for find out the max range.
		int[] aiLeftCount = new int[m_iDistributionCount];
		int[] aiHSection = new int[m_iDistributionCount];

		int iLeftCount = 0;
		int iInterval = m_iImageWidth / m_iDistributionCount;
		for (int i = 0; i < m_iDistributionCount; i++) {
			aiHSection[i] = iInterval * (i + 1);
		}

		// Distribution range is from 0 to width.
		aiHSection[m_iDistributionCount - 1] = m_iImageWidth;

		// To be used to store the pixel.
		int[] aiLeftIndex_x = new int[m_iImageHeight];
		int[] aiLeftIndex_y = new int[m_iImageHeight];

		// Based on the color depth of the image, using different ways to deal
		// with.
		switch (m_iColor) {
		case 1:
			iLeftCount = getLeftPixelsForMono(byteImage, aiLeftIndex_x,
					aiLeftIndex_y, m_iImageHeight, aiLeftCount, aiHSection);
			break;
		case 2:
			iLeftCount = getLeftPixelsForGrayScale(byteImage, aiLeftIndex_x,
					aiLeftIndex_y, m_iImageHeight, aiLeftCount, aiHSection);
			break;
		}

		if (iLeftCount == 0) {
			setVoidSlope(LEFT);
		} else {
			// For the side edges the roles swap: points are filtered by x, and the fit gives x as
			// a function of y.
			iLeftCount = checkRange(aiLeftIndex_x, aiLeftIndex_y, iLeftCount,
					aiLeftCount, aiHSection, m_iDistributionCount);
			checkSlope(aiLeftIndex_y, aiLeftIndex_x, iLeftCount, LEFT);
		}

		int[] aiRightCount = new int[m_iDistributionCount];

		int iRightCount = 0;

		switch (m_iColor) {
		case 1:
			iRightCount = getRightPixelsForMono(byteImage, aiLeftIndex_x,
					aiLeftIndex_y, m_iImageHeight, aiRightCount, aiHSection);
			break;
		case 2:
			iRightCount = getRightPixelsForGrayScale(byteImage, aiLeftIndex_x,
					aiLeftIndex_y, m_iImageHeight, aiRightCount, aiHSection);
			break;
		}

		if (iRightCount == 0) {
			setVoidSlope(RIGHT);
		} else {
			iRightCount = checkRange(aiLeftIndex_x, aiLeftIndex_y, iRightCount,
					aiRightCount, aiHSection, m_iDistributionCount);
			checkSlope(aiLeftIndex_y, aiLeftIndex_x, iRightCount, RIGHT);
		}

		setOffset(LEFT, RIGHT);
	}

	/**
	 * Get the count of pixel in every range, find out the max count range.
	 * 
	 * @param aiSrcDataX
	 *            The aiSrcDataX is an array of <code>int</code> that specifies
	 *            the x-axis pixel of image.
	 * @param aiSrcDataY
	 *            The aiSrcDataY is an array of <code>int</code> that specifies
	 *            the y-axis pixel of image.
	 * @param iDataNumber
	 *            The iDataNumber is the array count of <code>int</code> that
	 *            specifies the amount of pixel.
	 * @param aiDistributionCount
	 *            The iDistributionCount is an array of <code>int</code> that
	 *            specifies count of pixel in every range.
	 * @param aiDistributionRange
	 *            The aiDistributionRange is an array of <code>int</code> that
	 *            specifies the range.
	 * @param iDistributionRangeNumber
	 *            The iDistributionRangeNumber is the array count of
	 *            <code>int</code> that specifies count of distribution range.
	 * @return The returned count of pixel in max count range.
	 */
	protected int checkRange(int aiSrcDataX[], int aiSrcDataY[],
			int iDataNumber, int[] aiDistributionCount,
			int[] aiDistributionRange, int iDistributionRangeNumber) {
		// Picks the most populated bucket, the lowest index on ties. It widens that bucket by each
		// neighbour holding more than a third of its count. The points whose first-array value
		// lies in that span are then compacted, in order, to the front of both arrays. Example:
		// counts 40, 90, 20 around the maximum: 40 > 30 joins, 20 does not.
		int iMax = 0;
		int iNumber = 0;
		int iRangeStart = 0;
		int iRangeEnd = 0;

		// Get the max count range.
		for (int i = 1; i < iDistributionRangeNumber; i++) {
			if (aiDistributionCount[iMax] < aiDistributionCount[i]) {
				iMax = i;
			}
		}

		iRangeStart = 0;
		iRangeEnd = aiDistributionRange[iMax];

		if (iMax - 1 >= 0) {
			iRangeStart = aiDistributionRange[iMax - 1];

			// If the neighbouring range holds more than a third of the max
			// count, it is included in the scope.
			if (aiDistributionCount[iMax - 1] > aiDistributionCount[iMax] / 3) {
				iRangeStart = 0;
				if (iMax - 2 >= 0) {
					iRangeStart = aiDistributionRange[iMax - 2];
				}
			}
		}

		// If the neighbouring range holds more than a third of the max count,
		// it is included in the scope.
		if (iMax + 1 < iDistributionRangeNumber
				&& aiDistributionCount[iMax + 1] > aiDistributionCount[iMax] / 3) {
			iRangeEnd = aiDistributionRange[iMax + 1];
		}

		iNumber = 0;

		// Each pixel point is compared to determine whether it falls within
		// the
		// range of pixel.
		for (int i = 0; i < iDataNumber; i++) {
			// Compaction is in place; iNumber never exceeds i, so no entry is overwritten before
			// it is read.
			if (aiSrcDataX[i] >= iRangeStart && aiSrcDataX[i] < iRangeEnd) {
				aiSrcDataX[iNumber] = aiSrcDataX[i];
				aiSrcDataY[iNumber] = aiSrcDataY[i];
				iNumber++;
			}
		}

		return iNumber;
	}

	/**
	 * Calculate the slope of a line from max count range of pixel in the scope.
	 * 
	 * @param aiCoordinateX
	 *            The aiCoordinateX is an array of <code>int</code> that
	 *            specifies the x-axis pixel of image.
	 * @param aiCoordinateY
	 *            The aiCoordinateY is an array of <code>int</code> that
	 *            specifies the y-axis pixel of image.
	 * @param iNumber
	 *            The iNumber is the array count of <code>int</code> that
	 *            specifies count of pixel in max count range.
	 * @param iPath
	 *            The iPath is the direction from which to check slope.
	 */
	protected void checkSlope(int aiCoordinateX[], int aiCoordinateY[],
			int iNumber, int iPath) {
		// Least-squares fit of Y on X: slope = sum(dx*dy) / sum(dx*dx), offset = meanY -
		// slope*meanX. The result goes into the slot for iPath: top 0, bottom 1, left 2, right 3.
		// iNumber must be above zero.
		double dCoordinate[];

		int iSumX = 0;
		int iSumY = 0;

		double dSumMultiXY = 0.0;
		double dSumXMinus2 = 0.0;
		int i;

		int iSlopeIndex = 0;

		for (i = 0; i < iNumber; i++) {
			iSumY += aiCoordinateY[i];
		}

		dCoordinate = new double[2];
		dCoordinate[0] = (double) iSumY / iNumber;

		for (i = 0; i < iNumber; i++) {
			iSumX += aiCoordinateX[i];
		}

		dCoordinate[1] = (double) iSumX / iNumber;
		for (i = 0; i < iNumber; i++) {
			dSumMultiXY += ((aiCoordinateX[i] - dCoordinate[1]) * (aiCoordinateY[i] - dCoordinate[0]));
			dSumXMinus2 += ((aiCoordinateX[i] - dCoordinate[1]) * (aiCoordinateX[i] - dCoordinate[1]));
		}

		switch (iPath) {
		case TOP:
			iSlopeIndex = 0;
			break;
		case BOTTOM:
			iSlopeIndex = 1;
			break;
		case LEFT:
			iSlopeIndex = 2;
			break;
		case RIGHT:
			iSlopeIndex = 3;
			break;
		}

		// A zero sum of squared X deviations, as when every X is the same, would divide by zero.
		// The line is then taken as constant at the mean Y.
		if (Math.abs(dSumXMinus2 - 0.0) < 1e-323) {
			m_adSlope[iSlopeIndex] = 0.0;
			m_adOffset[iSlopeIndex] = dCoordinate[0];
		} else {
			m_adSlope[iSlopeIndex] = dSumMultiXY / dSumXMinus2;
			m_adOffset[iSlopeIndex] = dCoordinate[0] - m_adSlope[iSlopeIndex]
					* dCoordinate[1];
		}
	}

	/**
	 * Calculate the intersection coordinate of two lines.
	 * 
	 * @param iIndex
	 *            The iIndex is the intersection index.
	 * @return The intersection coordinate.
	 */
	protected Point getCrossPoint(int iIndex) {
		Point point = new Point();
		double dNumber = 0.0;
		double dSlope1 = 0.0;
		double dSlope2 = 0.0;
		double dOffset1 = 0.0;
		double dOffset2 = 0.0;

		switch (iIndex) {
		case LEFT_TOP:
			dSlope1 = m_adSlope[0];
			dOffset1 = m_adOffset[0];
			dSlope2 = m_adSlope[2];
			dOffset2 = m_adOffset[2];
			break;
		case RIGHT_TOP:
			dSlope1 = m_adSlope[0];
			dOffset1 = m_adOffset[0];
			dSlope2 = m_adSlope[3];
			dOffset2 = m_adOffset[3];
			break;
		case LEFT_BOTTOM:
			dSlope1 = m_adSlope[1];
			dOffset1 = m_adOffset[1];
			dSlope2 = m_adSlope[2];
			dOffset2 = m_adOffset[2];
			break;
		case RIGHT_BOTTOM:
			dSlope1 = m_adSlope[1];
			dOffset1 = m_adOffset[1];
			dSlope2 = m_adSlope[3];
			dOffset2 = m_adOffset[3];
			break;
		}

		// The horizontal line is y = slope1 * x + offset1, the vertical line
		// is x = slope2 * y + offset2.
		dNumber = 1 - dSlope1 * dSlope2;
		point.y = (int) ((dSlope1 * dOffset2 + dOffset1) / dNumber);
		point.x = (int) ((dSlope2 * dOffset1 + dOffset2) / dNumber);

		return point;
	}

	/**
	 * Evaluates each edge line at both ends of the opposite axis. The lower of the first edge's
	 * two values becomes m_iMinOffset, raised to at least m_iConstTrimSize. The higher of the
	 * second edge's values becomes m_iMaxOffset, capped at the extent minus m_iConstTrimSize.
	 * Example: left x = 0.02*y + 15 and right x = 0.02*y + 900 over height 1000 give 15 and 920.
	 */
	protected void setOffset(int iPathFirst, int iPathSecond) {
		int iOffset1 = 0;
		int iOffset2 = 0;
		int iTemp;

		switch (iPathFirst) {
		case TOP:
			iOffset1 = (int) m_adOffset[0];
			iOffset2 = (int) (m_adSlope[0] * m_iImageWidth + m_adOffset[0]);
			break;
		case BOTTOM:
			iOffset1 = (int) m_adOffset[1];
			iOffset2 = (int) (m_adSlope[1] * m_iImageWidth + m_adOffset[1]);
			break;
		case LEFT:
			iOffset1 = (int) m_adOffset[2];
			iOffset2 = (int) (m_adSlope[2] * m_iImageHeight + m_adOffset[2]);
			break;
		case RIGHT:
			iOffset1 = (int) m_adOffset[3];
			iOffset2 = (int) (m_adSlope[3] * m_iImageHeight + m_adOffset[3]);
			break;
		}

		m_iMinOffset = iOffset2;
		if (iOffset1 < iOffset2)
			m_iMinOffset = iOffset1;

		if (m_iMinOffset < m_iConstTrimSize)
			m_iMinOffset = m_iConstTrimSize;

		iTemp = 0;

		switch (iPathSecond) {
		case TOP:
			iOffset1 = (int) m_adOffset[0];
			iOffset2 = (int) (m_adSlope[0] * m_iImageWidth + m_adOffset[0]);
			iTemp = m_iImageHeight;
			break;
		case BOTTOM:
			iOffset1 = (int) m_adOffset[1];
			iOffset2 = (int) (m_adSlope[1] * m_iImageWidth + m_adOffset[1]);
			iTemp = m_iImageHeight;
			break;
		case LEFT:
			iOffset1 = (int) m_adOffset[2];
			iOffset2 = (int) (m_adSlope[2] * m_iImageHeight + m_adOffset[2]);
			iTemp = m_iImageWidth;
			break;
		case RIGHT:
			iOffset1 = (int) m_adOffset[3];
			iOffset2 = (int) (m_adSlope[3] * m_iImageHeight + m_adOffset[3]);
			iTemp = m_iImageWidth;
			break;
		}

		m_iMaxOffset = iOffset1;
		if (iOffset1 < iOffset2)
			m_iMaxOffset = iOffset2;

		if (m_iMaxOffset > iTemp - m_iConstTrimSize)
			m_iMaxOffset = iTemp - m_iConstTrimSize;
	}

	protected int getTopPixelsForMono(byte[] byteImage, int[] aiSrcDataX,
			int[] aiSrcDataY, int iImageWidth, int[] aiDistributionCount,
			int[] aiDistributionRange) {
		int iX = 0;
		int iY = 0;
		int iCount = 0;
		int iValue = 0;
		int iBottomConstant = m_iImageHeight - m_iConstTrimSize;
		for (iX = m_iMinOffset; iX < m_iMaxOffset; iX++) {
			for (iY = m_iConstTrimSize; iY < iBottomConstant; iY++) {
				// One bit per pixel, most significant bit leftmost, with rows padded to whole
				// bytes; a clear bit is a hit. Only the first hit per column is kept, so there is
				// at most one point per column.
				iValue = byteImage[iY * m_iImageByteWidth + iX / 8]
						& (1 << (7 - iX % 8));
				if (iValue == 0) {
					aiSrcDataY[iCount] = iY;
					aiSrcDataX[iCount] = iX;

					checkDistributionRange(aiSrcDataY[iCount],
							aiDistributionCount, aiDistributionRange);
					iCount++;
					break;
				}
			}
		}

		return iCount;
	}

	protected int getBottomPixelsForMono(byte[] byteImage, int[] aiSrcDataX,
			int[] aiSrcDataY, int iImageWidth, int[] aiDistributionCount,
			int[] aiDistributionRange) {
		int iX = 0;
		int iY = 0;
		int iCount = 0;
		int iValue = 0;
		int iBottomConstant = m_iImageHeight - m_iConstTrimSize;
		for (iX = m_iMaxOffset - 1; iX >= m_iMinOffset; iX--) {
			// Get omittable range
			int iOmit = checkOmitRange(iX, m_iImageWidth);
			// A column inside a skip area makes the loop jump past the whole area. Only the bottom
			// scans consult skip areas.
			if (iOmit == iX) {
				for (iY = iBottomConstant - 1; iY >= m_iConstTrimSize; iY--) {
					iValue = byteImage[iY * m_iImageByteWidth + iX / 8]
							& (1 << (7 - iX % 8));
					if (iValue == 0) {
						aiSrcDataY[iCount] = iY;
						aiSrcDataX[iCount] = iX;

						checkDistributionRange(aiSrcDataY[iCount],
								aiDistributionCount, aiDistributionRange);
						iCount++;
						break;
					}
				}
			} else {
				iX = iOmit + 1;
			}
		}

		return iCount;
	}

	protected int getLeftPixelsForMono(byte[] byteImage, int[] aiSrcDataX,
			int[] aiSrcDataY, int iImageHeight, int[] aiDistributionCount,
			int[] aiDistributionRange) {
		int iX = 0;
		int iY = 0;
		int iCount = 0;
		int iValue = 0;
		int iRightConstant = m_iImageWidth - m_iConstTrimSize;
		for (iY = m_iMaxOffset - 1; iY >= m_iMinOffset; iY--) {
			for (iX = m_iConstTrimSize; iX < iRightConstant; iX++) {
				iValue = byteImage[iY * m_iImageByteWidth + iX / 8]
						& (1 << (7 - iX % 8));
				if (iValue == 0) {
					aiSrcDataY[iCount] = iY;
					aiSrcDataX[iCount] = iX;

					checkDistributionRange(aiSrcDataX[iCount],
							aiDistributionCount, aiDistributionRange);
					iCount++;
					break;
				}
			}
		}

		return iCount;
	}

	protected int getRightPixelsForMono(byte[] byteImage, int[] aiSrcDataX,
			int[] aiSrcDataY, int iImageHeight, int[] aiDistributionCount,
			int[] aiDistributionRange) {
		int iX = 0;
		int iY = 0;
		int iCount = 0;
		int iValue = 0;
		int iRightConstant = m_iImageWidth - m_iConstTrimSize;
		for (iY = m_iMinOffset; iY < m_iMaxOffset; iY++) {
			for (iX = iRightConstant - 1; iX >= m_iConstTrimSize; iX--) {
				iValue = byteImage[iY * m_iImageByteWidth + iX / 8]
						& (1 << (7 - iX % 8));
				if (iValue == 0) {
					aiSrcDataY[iCount] = iY;
					aiSrcDataX[iCount] = iX;

					checkDistributionRange(aiSrcDataX[iCount],
							aiDistributionCount, aiDistributionRange);
					iCount++;
					break;
				}
			}
		}

		return iCount;
	}

	protected int getTopPixelsForGrayScale(byte[] byteImage, int[] aiSrcDataX,
			int[] aiSrcDataY, int iImageWidth, int[] aiDistributionCount,
			int[] aiDistributionRange) {
		int iX = 0;
		int iY = 0;
		int iCount = 0;
		int iBottomConstant = m_iImageHeight - m_iConstTrimSize;
		for (iX = m_iMinOffset; iX < m_iMaxOffset; iX++) {
			for (iY = m_iConstTrimSize; iY < iBottomConstant; iY++) {
				// One byte per pixel, with rows of m_iImageWidth bytes; a value above m_iThreshold
				// is a hit.
				if ((byteImage[iY * m_iImageWidth + iX] & 0xff) > m_iThreshold) {
					aiSrcDataY[iCount] = iY;
					aiSrcDataX[iCount] = iX;

					checkDistributionRange(aiSrcDataY[iCount],
							aiDistributionCount, aiDistributionRange);
					iCount++;
					break;
				}
			}
		}

		return iCount;
	}

	protected int getBottomPixelsForGrayScale(byte[] byteImage,
			int[] aiSrcDataX, int[] aiSrcDataY, int iImageWidth,
			int[] aiDistributionCount, int[] aiDistributionRange) {
		int iX = 0;
		int iY = 0;
		int iCount = 0;
		int iBottomConstant = m_iImageHeight - m_iConstTrimSize;
		for (iX = m_iMaxOffset - 1; iX >= m_iMinOffset; iX--) {
			// Get omittable range
			int iOmit = checkOmitRange(iX, m_iImageWidth);
			if (iOmit == iX) {
				for (iY = iBottomConstant - 1; iY >= m_iConstTrimSize; iY--) {
					if ((byteImage[iY * m_iImageWidth + iX] & 0xff) > m_iThreshold) {
						aiSrcDataY[iCount] = iY;
						aiSrcDataX[iCount] = iX;

						checkDistributionRange(aiSrcDataY[iCount],
								aiDistributionCount, aiDistributionRange);
						iCount++;
						break;
					}
				}
			} else {
				iX = iOmit + 1;
			}
		}

		return iCount;
	}

	protected int getLeftPixelsForGrayScale(byte[] byteImage, int[] aiSrcDataX,
			int[] aiSrcDataY, int iImageHeight, int[] aiDistributionCount,
			int[] aiDistributionRange) {
		int iX = 0;
		int iY = 0;
		int iCount = 0;
		int iRightConstant = m_iImageWidth - m_iConstTrimSize;
		for (iY = m_iMaxOffset - 1; iY >= m_iMinOffset; iY--) {
			for (iX = m_iConstTrimSize; iX < iRightConstant; iX++) {
				if ((byteImage[iY * m_iImageWidth + iX] & 0xff) > m_iThreshold) {
					aiSrcDataY[iCount] = iY;
					aiSrcDataX[iCount] = iX;

					checkDistributionRange(aiSrcDataX[iCount],
							aiDistributionCount, aiDistributionRange);
					iCount++;
					break;
				}
			}
		}

		return iCount;
	}

	protected int getRightPixelsForGrayScale(byte[] byteImage,
			int[] aiSrcDataX, int[] aiSrcDataY, int iImageHeight,
			int[] aiDistributionCount, int[] aiDistributionRange) {
		int iX = 0;
		int iY = 0;
		int iCount = 0;
		int iRightConstant = m_iImageWidth - m_iConstTrimSize;
		for (iY = m_iMinOffset; iY < m_iMaxOffset; iY++) {
			for (iX = iRightConstant - 1; iX >= m_iConstTrimSize; iX--) {
				if ((byteImage[iY * m_iImageWidth + iX] & 0xff) > m_iThreshold) {
					aiSrcDataY[iCount] = iY;
					aiSrcDataX[iCount] = iX;

					checkDistributionRange(aiSrcDataX[iCount],
							aiDistributionCount, aiDistributionRange);
					iCount++;
					break;
				}
			}
		}

		return iCount;
	}

	/**
	 * Counts the value in the first bucket whose upper bound exceeds it. A value at or past the
	 * last bound is not counted.
	 */
	protected void checkDistributionRange(int iValue, int[] aiCount,
			int[] aiRangePoint) {
		for (int i = 0; i < m_iDistributionCount; i++) {
			if (iValue < aiRangePoint[i]) {
				aiCount[i]++;
				break;
			}
		}
	}

	/**
	 * Each skip area is {start, length}, measured from the right edge of iSize; entries whose
	 * length is not 2 are ignored. A value whose distance from the right edge lies in [start,
	 * start + length) maps to iSize - (start + length). Any other value maps to itself, which is
	 * how callers tell the two apart. Example: width 1000, area {100, 50}: x 900 maps to 850.
	 */
	protected int checkOmitRange(int iValue, int iSize) {
		if (m_aiOmitRange == null || m_aiOmitRange.length == 0)
			return iValue;

		int iNewValue = iSize - iValue;
		int iReturnValue = iValue;

		for (int i = 0; i < m_aiOmitRange.length; i++) {
			if (m_aiOmitRange[i].length != 2)
				continue;

			if (m_aiOmitRange[i][0] <= iNewValue
					&& m_aiOmitRange[i][0] + m_aiOmitRange[i][1] > iNewValue) {
				iReturnValue = iSize
						- (m_aiOmitRange[i][0] + m_aiOmitRange[i][1]);
				break;
			}
		}

		return iReturnValue;
	}

	/**
	 * An edge with no hits is parked at the far side: top at the height, left at the width, bottom
	 * and right at 0. createImageRect then pulls each such side out to its configured outer limit.
	 */
	protected void setVoidSlope(int iPath) {
		int iSlopeIndex = 0;
		int iSize = 0;

		switch (iPath) {
		case TOP:
			iSlopeIndex = 0;
			iSize = m_iImageHeight;
			break;
		case BOTTOM:
			iSlopeIndex = 1;
			iSize = 0;
			break;
		case LEFT:
			iSlopeIndex = 2;
			iSize = m_iImageWidth;
			break;
		case RIGHT:
			iSlopeIndex = 3;
			iSize = 0;
			break;
		}

		m_adSlope[iSlopeIndex] = 0;
		m_adOffset[iSlopeIndex] = iSize;
	}
}
