/*
 * Stand-in for the operation factory of Java Advanced Imaging (javax.media.jai), which no
 * registry serves. JAI.create works out at once the operations the project calls, with
 * java.awt.image rasters and javax.imageio:
 *   "crop"      source; x, y, width, height (floats, in source coordinates)
 *   "scale"     source; x scale, y scale, x and y translation (floats); Interpolation
 *   "transpose" source; TransposeType (clockwise 90, 180 or 270 degrees)
 *   "convolve"  source; KernelJAI
 *   "fileload"  file name
 *   "stream"    SeekableStream
 * Every result is a RenderedOp laid at 0,0 with the source's colour model.
 */
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;
import javax.media.jai.operator.TransposeType;

import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.SeekableStream;

public class JAI
{
	public static final RenderingHints.Key KEY_BORDER_EXTENDER = new RenderingHints.Key(1)
	{
		public boolean isCompatibleValue(Object objValue)
		{
			return objValue instanceof BorderExtender;
		}
	};

	public JAI()
	{
	}

	/** For the operations that take one parameter and no source ("fileload", "stream"). */
	public static RenderedOp create(String strName, Object objParam)
	{
		ParameterBlock objBlock = new ParameterBlock();
		objBlock.add(objParam);
		return create(strName, objBlock, null);
	}

	public static RenderedOp create(String strName, ParameterBlock objBlock, RenderingHints objHints)
	{
		switch (strName.toLowerCase())
		{
		case "crop":
			return crop(objBlock.getRenderedSource(0), objBlock.getFloatParameter(0),
			            objBlock.getFloatParameter(1), objBlock.getFloatParameter(2),
			            objBlock.getFloatParameter(3));
		case "scale":
			// The translation only moves the result, and every result here lies at 0,0.
			return scale(objBlock.getRenderedSource(0), objBlock.getFloatParameter(0),
			             objBlock.getFloatParameter(1));
		case "transpose":
			return transpose(objBlock.getRenderedSource(0),
			                 ((TransposeType)objBlock.getObjectParameter(0)).getQuarterTurns());
		case "convolve":
			return convolve(objBlock.getRenderedSource(0), (KernelJAI)objBlock.getObjectParameter(0));
		case "fileload":
			try
			{
				RenderedImage objImage = ImageIO.read(new File((String)objBlock.getObjectParameter(0)));
				if (objImage == null)
				{
					throw new IllegalArgumentException("No decoder for " + objBlock.getObjectParameter(0));
				}
				return new RenderedOp(objImage);
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
		case "stream":
			try
			{
				// The stream may not seek back, so it is read whole before its format is looked at.
				SeekableStream objStream = SeekableStream.wrapInputStream(new ByteArrayInputStream(
					((SeekableStream)objBlock.getObjectParameter(0)).readAllBytes()), true);
				String[] astrNames = ImageCodec.getDecoderNames(objStream);
				if (astrNames.length == 0)
				{
					throw new IllegalArgumentException("No decoder for the stream.");
				}
				return new RenderedOp(ImageCodec.createImageDecoder(astrNames[0], objStream, null)
				                                .decodeAsRenderedImage());
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
		default:
			throw new IllegalArgumentException("Unsupported operation: " + strName);
		}
	}

	private static WritableRaster newRaster(RenderedImage objSource, int iWidth, int iHeight)
	{
		return Raster.createWritableRaster(
			objSource.getSampleModel().createCompatibleSampleModel(iWidth, iHeight), null);
	}

	private static RenderedOp crop(RenderedImage objSource, float fX, float fY, float fWidth, float fHeight)
	{
		Rectangle objRect = new Rectangle(Math.round(fX), Math.round(fY),
		                                  Math.round(fWidth), Math.round(fHeight));
		Rectangle objBounds = new Rectangle(objSource.getMinX(), objSource.getMinY(),
		                                    objSource.getWidth(), objSource.getHeight());
		if (objRect.isEmpty() || !objBounds.contains(objRect))
		{
			throw new IllegalArgumentException("The crop area " + objRect + " is not inside " + objBounds);
		}
		WritableRaster objRaster = newRaster(objSource, objRect.width, objRect.height)
			.createWritableTranslatedChild(objRect.x, objRect.y);
		objSource.copyData(objRaster);
		return new RenderedOp(objSource.getColorModel(), objRaster);
	}

	private static RenderedOp scale(RenderedImage objSource, float fXScale, float fYScale)
	{
		if (!(fXScale > 0 && fYScale > 0))
		{
			throw new IllegalArgumentException("The scale factors must be positive.");
		}
		int iSrcWidth = objSource.getWidth();
		int iSrcHeight = objSource.getHeight();
		int iWidth = Math.max(1, Math.round(iSrcWidth * fXScale));
		int iHeight = Math.max(1, Math.round(iSrcHeight * fYScale));
		Raster objIn = objSource.getData();
		WritableRaster objOut = newRaster(objSource, iWidth, iHeight);
		Object objPixel = null;

		// Each target pixel takes the source pixel under its centre.
		for (int iY = 0; iY < iHeight; iY++)
		{
			int iSrcY = Math.min(iSrcHeight - 1, (int)((iY + 0.5f) / fYScale));
			for (int iX = 0; iX < iWidth; iX++)
			{
				int iSrcX = Math.min(iSrcWidth - 1, (int)((iX + 0.5f) / fXScale));
				objPixel = objIn.getDataElements(objIn.getMinX() + iSrcX, objIn.getMinY() + iSrcY, objPixel);
				objOut.setDataElements(iX, iY, objPixel);
			}
		}
		return new RenderedOp(objSource.getColorModel(), objOut);
	}

	private static RenderedOp transpose(RenderedImage objSource, int iQuarterTurns)
	{
		int iSrcWidth = objSource.getWidth();
		int iSrcHeight = objSource.getHeight();
		boolean bSwap = (iQuarterTurns % 2) != 0;
		Raster objIn = objSource.getData();
		WritableRaster objOut = newRaster(objSource, bSwap ? iSrcHeight : iSrcWidth,
		                                  bSwap ? iSrcWidth : iSrcHeight);
		Object objPixel = null;

		for (int iY = 0; iY < iSrcHeight; iY++)
		{
			for (int iX = 0; iX < iSrcWidth; iX++)
			{
				objPixel = objIn.getDataElements(objIn.getMinX() + iX, objIn.getMinY() + iY, objPixel);
				switch (iQuarterTurns)
				{
				case 1:
					objOut.setDataElements(iSrcHeight - 1 - iY, iX, objPixel);
					break;
				case 2:
					objOut.setDataElements(iSrcWidth - 1 - iX, iSrcHeight - 1 - iY, objPixel);
					break;
				default:
					objOut.setDataElements(iY, iSrcWidth - 1 - iX, objPixel);
					break;
				}
			}
		}
		return new RenderedOp(objSource.getColorModel(), objOut);
	}

	/**
	 * Each sample becomes the sum of the kernel weights times the samples under them, the
	 * kernel origin over the target, rounded and held to the sample's range. Samples too near
	 * the edge for the whole kernel keep their source value.
	 */
	private static RenderedOp convolve(RenderedImage objSource, KernelJAI objKernel)
	{
		int iWidth = objSource.getWidth();
		int iHeight = objSource.getHeight();
		Raster objIn = objSource.getData();
		WritableRaster objOut = newRaster(objSource, iWidth, iHeight);

		// Only the non-zero weights are visited.
		int iTaps = 0;
		int[] aiTapOffset = new int[objKernel.m_afData.length];
		float[] afTapWeight = new float[objKernel.m_afData.length];
		for (int iKy = 0; iKy < objKernel.m_iHeight; iKy++)
		{
			for (int iKx = 0; iKx < objKernel.m_iWidth; iKx++)
			{
				float fWeight = objKernel.m_afData[iKy * objKernel.m_iWidth + iKx];
				if (fWeight != 0.0f)
				{
					aiTapOffset[iTaps] = (iKy - objKernel.m_iYOrigin) * iWidth + (iKx - objKernel.m_iXOrigin);
					afTapWeight[iTaps] = fWeight;
					iTaps++;
				}
			}
		}

		for (int iBand = 0; iBand < objIn.getNumBands(); iBand++)
		{
			int iMax = (1 << objIn.getSampleModel().getSampleSize(iBand)) - 1;
			int[] aiIn = objIn.getSamples(objIn.getMinX(), objIn.getMinY(), iWidth, iHeight, iBand, (int[])null);
			int[] aiOut = aiIn.clone();

			for (int iY = objKernel.m_iYOrigin; iY < iHeight - (objKernel.m_iHeight - 1 - objKernel.m_iYOrigin); iY++)
			{
				for (int iX = objKernel.m_iXOrigin; iX < iWidth - (objKernel.m_iWidth - 1 - objKernel.m_iXOrigin); iX++)
				{
					int iIndex = iY * iWidth + iX;
					float fSum = 0.0f;
					for (int iTap = 0; iTap < iTaps; iTap++)
					{
						fSum += afTapWeight[iTap] * aiIn[iIndex + aiTapOffset[iTap]];
					}
					aiOut[iIndex] = Math.max(0, Math.min(iMax, Math.round(fSum)));
				}
			}
			objOut.setSamples(0, 0, iWidth, iHeight, iBand, aiOut);
		}
		return new RenderedOp(objSource.getColorModel(), objOut);
	}
}
