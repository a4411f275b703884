/*
 * Maps a command-type code from ImageConst to a new builder instance each call, and returns null
 * for any code not listed. The download and NV download codes share a class: 0x121 and 0x321 both
 * give DownloadGraphColumnImage.
 */
package com.valvanix.upos.pntr.image;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseImageCommand10;
import com.valvanix.upos.core.v1_11_0003.pntr.image.RasterImage;

public class ImageCommandFactory
{
	/**
	 * Codes such as IMG_CMD_VERT or IMG_CMD_GRAPH alone match no case and return null.
	 */
	public BaseImageCommand10 create(int iCommandType)
	{
		BaseImageCommand10 objCommand = null;

		switch (iCommandType)
		{
			case ImageConst.IMG_CMD_CLM:
				objCommand = new ColumnImage();
				break;

			case ImageConst.IMG_CMD_GRAPH_CLM:
				objCommand = new GraphColumnImage();
				break;

			case ImageConst.IMG_CMD_GRAPH_RST:
				objCommand = new GraphRasterImage();
				break;

			case ImageConst.IMG_CMD_DL_CLM:
				objCommand = new DownloadColumnImage();
				break;

			case ImageConst.IMG_CMD_DL_GRAPH_CLM:
				objCommand = new DownloadGraphColumnImage();
				break;

			// Same class as IMG_CMD_DL_GRAPH_CLM; only the 0x300 flag in the code differs.
			case ImageConst.IMG_CMD_NV_DL_GRAPH_CLM:
				objCommand = new DownloadGraphColumnImage();
				break;

			case ImageConst.IMG_CMD_DL_GRAPH_RST:
				objCommand = new DownloadGraphRasterImage();
				break;

			case ImageConst.IMG_CMD_NV_DL_GRAPH_RST:
				objCommand = new DownloadGraphRasterImage();
				break;

			case ImageConst.IMG_CMD_RST:
				objCommand = new RasterImage();
				break;

			case ImageConst.IMG_CMD_VERT_CLM:
				objCommand = new VerticalColumnImage();
				break;
		}

		return objCommand;
	}
}
