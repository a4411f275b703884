/*
 * Stand-in for the operation result of Java Advanced Imaging (javax.media.jai), which no
 * registry serves. JAI.create works out the result at once; this holds it.
 */
package javax.media.jai;

import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;

public class RenderedOp extends PlanarImage
{
	RenderedOp(RenderedImage objResult)
	{
		super(objResult);
	}

	RenderedOp(ColorModel objModel, WritableRaster objRaster)
	{
		super(objModel, objRaster);
	}
}
