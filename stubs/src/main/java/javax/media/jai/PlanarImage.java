/*
 * Stand-in for the image class of Java Advanced Imaging (javax.media.jai), which no registry
 * serves. Here it is a java.awt.image.BufferedImage holding a copy of the pixels it was made
 * from, laid at 0,0.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;

public class PlanarImage extends BufferedImage
{
	PlanarImage(RenderedImage objSource)
	{
		super(objSource.getColorModel(), rasterAtOrigin(objSource),
		      objSource.getColorModel().isAlphaPremultiplied(), null);
	}

	PlanarImage(ColorModel objModel, WritableRaster objRaster)
	{
		super(objModel, objRaster.createWritableTranslatedChild(0, 0),
		      objModel.isAlphaPremultiplied(), null);
	}

	private static WritableRaster rasterAtOrigin(RenderedImage objSource)
	{
		WritableRaster objRaster = objSource.copyData(null);
		return objRaster.createWritableTranslatedChild(0, 0);
	}

	public static PlanarImage wrapRenderedImage(RenderedImage objImage)
	{
		if (objImage instanceof PlanarImage)
		{
			return (PlanarImage)objImage;
		}
		return new PlanarImage(objImage);
	}

	public BufferedImage getAsBufferedImage()
	{
		return this;
	}
}
