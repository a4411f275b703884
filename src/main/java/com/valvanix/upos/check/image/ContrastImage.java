/*
 * Applies a tone curve in place to a one-byte-per-pixel raster through a 256-entry lookup table.
 * executeContrast inverts the strength and chooses the linear, gamma or intensity curve from the
 * config type. Each curve takes its slope from tan of an angle between 0 and 255, read as 0 to 90
 * degrees, and that angle is set by the ratio and the strength. A ratio of -1 is replaced by the
 * histogram estimate from getDetectedRatio. Only pixels inside the image area, clipped to the
 * image bounds, are remapped, and setImageData wraps the result in a new ImageData.
 */
package com.valvanix.upos.check.image;

import java.awt.Rectangle;

/**
 * It is the class about contrast.
 */
public class ContrastImage extends CommonComponent implements BaseContrastImage
{
	/**
	 * Replaced by setContrastConfig without a null check, so a null config makes executeContrast
	 * throw.
	 */
	protected ContrastConfigStruct m_objConfig = null;

	public ContrastImage(ImageComponentFactory objFactory)
	{
		super(objFactory);

		m_objConfig = new ContrastConfigStruct();
	}

	public void setContrastConfig(ContrastConfigStruct objConfig)
	{
		m_objConfig = objConfig;
	}

	public ImageData executeContrast(ImageData objImage, int iStrength)
	{
		ImageData objData = null;
		int iType = m_objConfig.getType();
		// Inverted, so an input strength of 0 becomes 100, the steepest curve, and 100 becomes 0,
		// the flattest. getDetectedRatio also receives this inverted value.
		iStrength = 100 - iStrength;

		switch(iType)
		{
		case 1:
			objData = gammaImage(objImage, iStrength);

			break;
		case 2:
			objData = intensityImage(objImage, iStrength);

			break;
		default:
			objData = contrastImage(objImage, iStrength);
		}

		return objData;
	}

	protected ImageData contrastImage(ImageData objImage, int iStrength)
	{
		byte[] baData = getImageData(objImage);

		int iRatio = m_objConfig.getRatio();
		int iWidth = objImage.getWidth();
		int iHeight = objImage.getHeight();

		Rectangle objRect = objImage.getImageArea();

		if (iRatio == -1)
		{
			iRatio = getDetectedRatio(baData, objImage, iStrength);
		}

		// The angle runs from 128-ratio at strength 0 to 127+ratio at strength 100. Example: ratio
		// 50 and strength 50 give 78+49.5=127.5, and tan(127.5/256*pi/2) is about 0.99, close to
		// identity.
		double dDegree = (128-iRatio)+(double)iStrength*(255-(128-iRatio)-(128-iRatio))/100;
		dDegree += 0.0;
		dDegree = Math.tan(dDegree/256.0*3.141592/2.0);

		int[] baTable = new int[256];

		int i=0;

		for(i=0;i<256;i++)
		{
			// The line pivots on 127: i=127 gives 127 for any slope. The int cast truncates, and
			// the branches below clamp the result to 0..255.
			int iNumber = (int)(dDegree*i-(dDegree*127-127));

			if(iNumber<0)
			{
				baTable[i]=0;
			}
			else if(iNumber>255)
			{
				baTable[i]=255;
			}
			else
				baTable[i] = iNumber;
		}

		int iX = 0;
		int iY = 0;

		int iStartX = 0, iStartY = 0;
		int iEndX = iWidth, iEndY = iHeight;

		// Rectangle clipping repeated in getDetectedRatio and changeImageData: the end is capped
		// at the image size, and a negative start is raised to 0.
		if (objRect != null)
		{
			iStartX = (int)objRect.getX();
			iStartY = (int)objRect.getY();
			iEndX = (int)(iStartX+objRect.getWidth());
			iEndY = (int)(iStartY+objRect.getHeight());

			if (iEndX > iWidth)
			{
				iEndX = iWidth;
			}
			if (iEndY > iHeight)
			{
				iEndY = iHeight;
			}
			if (iStartY < 0)
			{
				iStartY = 0;
			}
			if (iStartX < 0)
			{
				iStartX = 0;
			}
		}

		for (iY=iStartY;iY<iEndY;iY++)
		{
			// Row offset assumes a stride of exactly width bytes, one byte per pixel.
			int lY = iY*iWidth;

			for (iX=iStartX;iX<iEndX;iX++)
			{
				// The &0xff turns the signed byte into an index from 0 to 255.
				baData[lY+iX]=(byte)baTable[baData[lY+iX]&0xff];
			}
		}

		objImage = setImageData(objImage, baData);

		return objImage;
	}

	protected ImageData gammaImage(ImageData objImage, int iStrength)
	{
		byte[] baData = getImageData(objImage);

		int iRatio = m_objConfig.getRatio();

		if (iRatio == -1)
		{
			iRatio = getDetectedRatio(baData, objImage, iStrength);
		}

		// Same angle as contrastImage, so a given ratio and strength yield the same slope here.
		double dDegree = (double)(255-(128-iRatio)-(128-iRatio))*iStrength/100;
		dDegree += (128-iRatio);
		dDegree = Math.tan(dDegree/256.0*3.141592/2.0);

		byte[] baTable = new byte[256];

		int iNumber = 0;

		for (iNumber=0;iNumber<256;iNumber++)
		{
			// Output is 255*(in/255)^(1/slope). A slope above 1 lightens midtones: with slope 2,
			// input 64 gives about 127.
			int iData
				= (int)(255.0*Math.pow((iNumber+0.0)/255.0,(1.0)/(dDegree)));

			if (iData < 0)
			{
				iData=0;
			}
			if (255<iData)
			{
				iData=255;
			}

			baTable[iNumber] = (byte)(iData & 0xff);
		}

		objImage = changeImageData(objImage, baTable, baData);

		return objImage;
	}

	protected ImageData intensityImage(ImageData objImage, int iStrength)
	{
		byte[] baData = getImageData(objImage);

		int iRatio = m_objConfig.getRatio();

		if (iRatio == -1)
		{
			iRatio = getDetectedRatio(baData, objImage, iStrength);
		}

		// Integer product, then divided as a double. With ratio 50 and strength 100 the angle is
		// 177, giving a slope of about 1.86.
		double dDegree
			= (255-(128-iRatio)-(128-iRatio))*iStrength;
		dDegree /= 100;
		dDegree += (128-iRatio);
		dDegree = Math.tan(dDegree/256.0*3.141592/2.0);

		byte[] baTable=new byte[256];

		int iNumber = 0;

		for (iNumber=0; iNumber<256; iNumber++)
		{
			// Scales the input by the slope, so with slope 1.86 an input of 150 gives 279, which
			// is clamped to 255.
			int iData
				= (int)(dDegree*iNumber);

			if (iData<0)
			{
				iData=0;
			}
			if (255<iData)
			{
				iData=255;
			}

			baTable[iNumber]=(byte)(iData & 0xff);
		}

		objImage = changeImageData(objImage, baTable, baData);

		return objImage;
	}

	/**
	 * Returns the raw struct's byte array itself, so each curve writes its result into that array.
	 */
	protected byte[] getImageData(ImageData objImage)
	{
		return objImage.getRawData().getData();
	}

	/**
	 * Estimates a ratio from 1 to 128 from a histogram of every second pixel, in both directions,
	 * inside the clipped area. An empty half of the histogram, or an empty area, returns 1.
	 */
	protected int getDetectedRatio(byte[] baData, ImageData objImage,
	                               int iStrength)
	{
		int iCounter = 0;
		int iWidth = objImage.getWidth();
		int iHeight = objImage.getHeight();
		Rectangle objRect = objImage.getImageArea();
		int iX = 0;
		int iY = 0;

		int iTag = 0;
		int iShade = 0;
		double dHighAdd = 0;
		int[] aiPix = new int[256];
		int aiTotal[] = new int[2];

		int iStartX = 0, iStartY = 0;
		int iEndX = iWidth, iEndY = iHeight;

		if (objRect != null)
		{
			iStartX = (int)objRect.getX();
			iStartY = (int)objRect.getY();
			iEndX = (int)(iStartX+objRect.getWidth());
			iEndY = (int)(iStartY+objRect.getHeight());

			if (iEndX > iWidth)
			{
				iEndX = iWidth;
			}
			if (iEndY > iHeight)
			{
				iEndY = iHeight;
			}
			if (iStartY < 0)
			{
				iStartY = 0;
			}
			if (iStartX < 0)
			{
				iStartX = 0;
			}
		}

		for (iY=iStartY; iY<iEndY; iY+=2)
		{
			int lL = iY*iWidth;

			for (iX=iStartX; iX<iEndX; iX+=2)
			{
				iCounter++;
				aiPix[(baData[lL+iX])&0xff]++;
			}
		}

		// aiTotal[0] counts dark samples (0..127), and aiTotal[1] counts light samples (128..255).
		for (iTag=0; iTag<=127; iTag++)
		{
			aiTotal[0] += aiPix[iTag];
			aiTotal[1] += aiPix[iTag+128];
		}

		// Strength above 50, meaning an input strength below 50, scans the dark half upward from
		// 0. Otherwise the light half is scanned downward from 255.
		if (iStrength > 50)
		{
			int iRet = 127;

			for (iTag=0; iTag<=127; iTag++)
			{
				// The int expression is divided before conversion. Example: all 1280 dark samples
				// at 0 give a threshold of 1280 at tag 0, which is not exceeded, then 1270 at tag
				// 1, so iRet is 1 and the result is 127.
				double dTem = (128-iTag)*aiTotal[0]/(128);
				iShade+=aiPix[iTag];

				if (dTem < iShade)
				{
					iRet = iTag;
					break;
				}
			}

			// iRet ranges over 0..127, so the result is 1..128.
			return 128-iRet;
		}
		else
		{
			int iRet2 = 128;

			for (iTag=255; iTag>=128; iTag--)
			{
				double dTem = (iTag-127)*aiTotal[1]/(128);
				iShade+=aiPix[iTag];

				if (dTem < iShade)
				{
					iRet2 = iTag;
					break;
				}
			}

			// iRet2 ranges over 128..255, so the result is 1..128.
			return iRet2-127;
		}
	}

	/**
	 * Remaps baRaster in place through the byte table baData, only inside the clipped image area.
	 */
	protected ImageData changeImageData(ImageData objImage, byte[] baData,
	                                    byte[] baRaster)
	{
		Rectangle objRect = objImage.getImageArea();
		int l = 0;
		int iWidth = objImage.getWidth();
		int iHeight = objImage.getHeight();
		int iStartX = 0, iStartY = 0;
		int iEndX = iWidth, iEndY = iHeight;

		if (objRect != null)
		{
			iStartX = (int)objRect.getX();
			iStartY = (int)objRect.getY();
			iEndX = (int)(iStartX+objRect.getWidth());
			iEndY = (int)(iStartY+objRect.getHeight());

			if (iEndX > iWidth)
			{
				iEndX = iWidth;
			}

			if (iEndY > iHeight)
			{
				iEndY = iHeight;
			}

			if (iStartY < 0)
			{
				iStartY = 0;
			}

			if (iStartX < 0)
			{
				iStartX = 0;
			}
		}

		for (int iY = iStartY; iY < iEndY; iY++)
		{
			int lY = iY*iWidth;

			for (int iX = iStartX; iX < iEndX; iX++)
			{
				// Masking the pixel with 0xff makes it an unsigned index into the 256-entry table.
				baRaster[lY+iX] = baData[(baRaster[lY+iX]&0xff)];

			}
		}

		objImage = setImageData(objImage, baRaster);

		return objImage;
	}

	/**
	 * Stores the array on the struct returned by getRawData and builds a new ImageData on it with
	 * the same codec and image area.
	 */
	protected ImageData setImageData(ImageData objImage, byte[] baData)
	{
		ImageDataStruct objDataStruct = objImage.getRawData();

		objDataStruct.setData(baData);

		ImageData objNewImage
			= new ImageData(objImage.getImageCodec(), objDataStruct);

		objNewImage.setImageArea(objImage.getImageArea());

		return objNewImage;
	}
}
