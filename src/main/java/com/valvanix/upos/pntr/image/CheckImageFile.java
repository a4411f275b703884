package com.valvanix.upos.pntr.image;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseCheckImageFile;
import com.valvanix.upos.core.v1_11_0003.pntr.image.PrinterImageException;

import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.SeekableStream;
import com.valvanix.uposcommon.IllegalParameterException;

import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import javax.media.jai.BorderExtender;
import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import com.valvanix.uposcommon.ErrorExtendedConst;
import jpos.JposConst;
import jpos.POSPrinterConst;

//--------------------------------------------------------------------
// Checks the image file. 
// 
// The following conditions is confined.
//	Extension: *.jpg, *.jpeg, *.jpe, *.gif, *.bmp
//--------------------------------------------------------------------
public class CheckImageFile implements BaseCheckImageFile
{
	protected int							m_iImageType = 0;
	protected boolean						m_bUsedJAI = false;

	/** The 8x8 ordered dither threshold table. */
	protected final int[][] m_aiMask = { { 0, 128000, 32000, 160000, 8000, 136000, 40000, 168000 },
			{ 192000, 64000, 224000, 96000, 200000, 72000, 232000, 104000 },
			{ 48000, 176000, 16000, 144000, 56000, 184000, 24000, 152000 },
			{ 240000, 112000, 208000, 80000, 248000, 120000, 216000, 88000 },
			{ 12000, 140000, 44000, 172000, 4000, 132000, 36000, 164000 }, 
			{ 204000, 76000, 236000, 108000, 196000, 68000, 228000, 100000 },
			{ 60000, 188000, 28000, 156000, 52000, 180000, 20000, 148000 }, 
			{ 252000, 124000, 220000, 92000, 244000, 116000, 212000, 84000 } 	};
	
	protected int							m_iImageWidth = 0;
	protected int							m_iImageHeight = 0;

	protected byte[][]						m_abyPrimaryImage = null;			/** black */
	protected byte[][]						m_abyCustom1Image = null;			/** other than black */

	protected Object						m_OrgImage = null;						/* original image object */
	protected Object						m_Image = null;							/* image object */
	protected Object						m_Pixces = null;							/* pixel data */
	protected int							m_iReduceType = 0;						/* 0: MONO_COLOR 1: CUSTOM_COLOR 2: PRIMARY_COLOR 3: ERROR_DIFFUSION 4: DITHER */
	protected int							m_rgbCustomColor = 0;		/* the second plain color with RGB color value: 0 (none), 0xff0000, 0x00ff00 or 0x0000ff */
	

	/**
	 * <P>Clears the data members.
	 */
	public void clear()
	{
		m_iImageType = 0;
		m_bUsedJAI = false;
		m_iImageWidth = 0;									// image width
		m_iImageHeight = 0;									// image height
		m_abyPrimaryImage = null;							// primary color data
		m_abyCustom1Image = null;								// custom color data
		m_Image = null;									// image
		m_OrgImage = null;							// Image object (original)
		m_Pixces = null;									// pixel data
		m_iReduceType = 0;									// Color reduction technique BW/RGB
		m_rgbCustomColor = 0;					// Color value that is used the third (custom) color
	}

	/**
	 * <P>Checks a file name and reads an image file.
	 * <P>Can read *.jpg, *.jpe, *.jpeg, *.gif, *.bmp.
	 * @param	strFileName	a file name to check
	 */
	public void checkFile(String strFileName) throws IllegalParameterException, PrinterImageException
	{
		Object	image;

		// check argument
		if (strFileName == null || strFileName.equals("") == true) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "strFileName");
		}
		// check extension
		String	strCopyFileName = strFileName.toLowerCase();
		// The name's end is matched without regard to case, so a URL with anything after the
		// extension is rejected.
		if (strCopyFileName.endsWith(".bmp") == false && strCopyFileName.endsWith(".jpg") == false
				&& strCopyFileName.endsWith(".jpeg") == false && strCopyFileName.endsWith(".jpe") == false
				&& strCopyFileName.endsWith(".gif") == false) {
			throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_BADFORMAT, "The file type is different.");
		}

		// make Image object
		image = readImageFile(strFileName);

		// set image information
		setImageInformation(image);

		m_Image = image;
		// m_OrgImage keeps the unscaled image for resetImageInfo.
		m_OrgImage = image;
	}

	/**
	 * <P>Restores the original Image object
	 * <P>and its size information.
	 */
	public void resetImageInfo() throws PrinterImageException
	{
		// set image information
		setImageInformation(m_OrgImage);

		m_Image = m_OrgImage;
	}

	/**
	 * <P>Reads an image from a file or URL.
	 * <P>Initializes data member of Image object (at the time of using JAI).
	 * @param	strFileName	a file path or URL
	 */
	protected Object readImageFile(String strFileName) throws PrinterImageException
	{
		// convert lower case
		String	strCopyFileName = strFileName.toLowerCase();
		
		// at the time of *.bmp
		if (strCopyFileName.endsWith(".bmp") == true) {
			// Only .bmp goes through JAI. This flag decides how every later method casts m_Image
			// and m_Pixces.
			m_bUsedJAI = true;
		} else {
			m_bUsedJAI = false;
		}

		// check delimiter of the string
		if (System.getProperty("file.separator").equals("/") == true) {
			// Where the separator is '/', backslashes become slashes, URLs included. Elsewhere
			// slashes become backslashes except in http, ftp and file URLs.
			strFileName = strFileName.replace('\\', '/');
		} else if (strCopyFileName.startsWith("http://") == false && strCopyFileName.startsWith("ftp://") == false
				&& strCopyFileName.startsWith("file://") == false) {
			strFileName = strFileName.replace('/', '\\');
		}
		
		// check file
		URL		url = null;
		try {
			if (strCopyFileName.startsWith("http:") == true || strCopyFileName.startsWith("ftp:") == true
					|| strCopyFileName.startsWith("file:") == true) {
				url = new URL(strFileName);

				if (url != null) {
					// set proxy server
					if (System.getProperty("ProxyServerAddress") != null && System.getProperty("ProxyServerAddress").length() != 0) {
						setProxyServer(url);
					}

					// The content is fetched here only to prove the URL can be read; the image is
					// read again below.
					URLConnection		con = url.openConnection();

					// get contents
					con.getContent();
					con.getInputStream().close();
				}
			} else {
				// A missing local file is reported here with its own message rather than as a
				// failed image.
				if (new File(strFileName).exists() == false) {
					throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "The file was not found.");
				}
			}
		} catch (PrinterImageException e) {
			// Rethrown so the file-not-found message is not replaced by the URL message.
			throw e;
		} catch (Exception e) {
			throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not access to the URL");
		}

		Object		image = null;

		// at the time of JAI
		if (m_bUsedJAI == true) {
			// make Image object with JAI
			if (url == null) {
				image = readImageFromFileByJAI(strFileName);
			} else {
				image = readImageFromURLByJAI(url);
			}
		} else {
			// make Image object
			if (url == null) {
				image = readImageFromFile(strFileName);
			} else {
				image = readImageFromURL(url);
			}
		}

		if (image == null) {
			throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object.");
		}
		return image;
	}

	/**
	 * <P>Set a proxy server to the system setting.
	 * @param	url		a URL of the acquisition place of the image
	 */
	protected void setProxyServer(URL url)
	{
		// when exception is generated, do nothing
		try {
			// get server address and port of proxy
			String		strAddress = System.getProperty("ProxyServerAddress");
			String		strPort = System.getProperty("ProxyPortNumber");
			String		strByPass = System.getProperty("ProxyByPassAddress");

			Properties	properties = null;
			// get
			properties = System.getProperties();

			// set data
			properties.put("proxySet", "true");
			properties.put("proxyHost", strAddress);
			// A missing or non-numeric port throws here. The exception is swallowed, and the host
			// entries already put stay in place.
			properties.put("proxyPort", new Integer(strPort).toString());

			// set by-pass host
			if (strByPass != null &&  strByPass.length() != 0) {
				// get local IP address
				String		strLocalAddress = InetAddress.getLocalHost().toString();
				// set by-pass host
				properties.put("http.nonProxyHosts", strLocalAddress + System.getProperty("path.separator") + strByPass);
			}
			// update
			System.setProperties(properties);

			// Connect to the server
			URLConnection		con = url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(false);
			con.connect();
			con.getInputStream().close();
		} catch (Exception e) {
			// Any failure is ignored, and the image is then read without further proxy setup.
			return;
		}
	}

	/**
	 * <P>Make and retrun Image object with JAI from a URL.
	 * @param	url			a URL
	 */
	protected Object readImageFromURLByJAI(URL url) throws PrinterImageException
	{
		InputStream		in = null;
		SeekableStream	stream = null;
		try {
			// Backward seeking is enabled because detecting the decoder reads the start of the
			// stream before decoding it.
			in = url.openStream();
			stream = SeekableStream.wrapInputStream(new DataInputStream(in), true);
			String[] 	names = ImageCodec.getDecoderNames(stream);
			
			if (names.length == 0) {
				throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object with JAI.");
			}
			
			// The first matching decoder is used.
			ImageDecoder	dec = ImageCodec.createImageDecoder(names[0], stream, null);
			RenderedImage   im = dec.decodeAsRenderedImage();
			// read the pixel data now, before the stream is closed
			im.getData();
			return PlanarImage.wrapRenderedImage(im);
		} catch (Exception e) {
			throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object with JAI.", e);
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (Exception e) {
				// nop
			}
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				// nop
			}
		}
	}

	/**
	 * <P>Make and retrun Image object with JAI from a file name.
	 * @param	strFileName	a file name
	 */
	protected Object readImageFromFileByJAI(String strFileName) throws PrinterImageException
	{
		// create instance
		try {
			return JAI.create("fileload", strFileName);
		} catch (Exception e) {
			throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object with JAI.", e);
		}
	}

	/**
	 * <P>Make and retrun Image object from a URL.
	 * @param	url				a URL file
	 */
	protected Object readImageFromURL(URL url) throws PrinterImageException
	{
		try {
			// create instance
			return Toolkit.getDefaultToolkit().createImage(url);
		} catch (Exception e) {
			throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object.", e);
		}
	}

	/**
	 * <P>Make and retrun Image object from a file name.
	 * @param	strFileName		a file name
	 */
	protected Object readImageFromFile(String strFileName) throws PrinterImageException
	{
		// create instance
		try {
			return Toolkit.getDefaultToolkit().createImage(strFileName);
		} catch (Exception e) {
			throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object.", e);
		}
	}

	/** 
	 * <P>Reads the image size into the data members.
	 * @param	objImage	an Image object
	 */
	protected void setImageInformation(Object objImage) throws PrinterImageException
	{
		if (m_bUsedJAI == true) {
			try {
				m_iImageWidth = ((PlanarImage)objImage).getWidth();		// Images Horizontal Size
				m_iImageHeight = ((PlanarImage)objImage).getHeight();	// Images Perpendicular Size
			} catch (Exception e1) {
				// A JAI size failure is not thrown here; the zero size is rejected below.
				m_iImageWidth = 0;
				m_iImageHeight = 0;
			}
		} else {
			// get information
			int[]	iFormat = new int[] { 0, 0 };
			try {
				// Width and height -1 grab the whole image, and grabPixels waits for the pixels,
				// so the size is known only afterwards. Any exception, not only interruption,
				// becomes this error.
				PixelGrabber		pixelgrabber = new PixelGrabber((Image)objImage, 0, 0, -1, -1, true);
				pixelgrabber.grabPixels();
				iFormat = new int[] { pixelgrabber.getWidth(), pixelgrabber.getHeight() };
			} catch (Exception e1) {
				throw new PrinterImageException(-1, "InterruptedException", e1);
			}
			m_iImageWidth = iFormat[0];						// Images Horizontal Size
			m_iImageHeight = iFormat[1];					// Images Perpendicular Size
		}
		if (m_iImageWidth <= 0 || m_iImageHeight <= 0) {
			throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_BADFORMAT,
					"The image size value is 0 or negative numeral.");
		}
	}

	/**
	 * Convert the image to the pixel data.<P> 
	 * @param	iWidth			image width in dots, or -11 to keep the current width
	 * @param	fHDPI			additional scale factor applied to the height
	 */
	public void convImageToPixels(int iWidth, float fHDPI) throws IllegalParameterException, PrinterImageException
	{
		// check argument
		if (m_Image == null) {
			throw new PrinterImageException(-1, "Did not create an Image instance.");
		}

		int			iResizeWidth = 0;				// width after modification

		m_Pixces = null;

		// download width
		if (iWidth == -11) {
			// -11 keeps the current width. Scaling starts from m_Image, which a previous call may
			// already have scaled; resetImageInfo restores the original.
			iResizeWidth = m_iImageWidth;
		} else if (iWidth > 0) {
			iResizeWidth = iWidth;
		} else {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "iWidth");
		}
		// Optimal data
		if (fHDPI <= 0.0F) {
			throw new IllegalParameterException(ErrorExtendedConst.THERMAL_EX_INVALID_VALUE, "fHDPI");
		}

		// Modify calculation
		if (iResizeWidth != m_iImageWidth || fHDPI != 1.0F) {
			// modify power
			float		fWidth = (float) iResizeWidth / (float) m_iImageWidth;
			// Height scales by the width ratio times fHDPI, so the aspect is kept at fHDPI 1. For
			// example, 400 wide to 200 with fHDPI 2 gives factors 0.5 and 1.0, leaving the height
			// unchanged.
			float		fHeight = fWidth * fHDPI;

			// modify
			if (m_bUsedJAI == true) {
				// modify
				ParameterBlock pb = new ParameterBlock();
				pb.addSource((PlanarImage) m_Image);
				pb.add(fWidth);
				pb.add(fHeight);
				pb.add(0.0F);
				pb.add(0.0F);
				pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
				m_Image = JAI.create("scale", pb, new RenderingHints(JAI.KEY_BORDER_EXTENDER, BorderExtender.createInstance(1)));
			} else {
				// modify
				int			iModifyHeight = 0;		// height after modification
				// The height is truncated and kept at least 1, e.g. 100 × 0.333 gives 33 and 2 ×
				// 0.3 gives 1.
				if ((float) m_iImageHeight * fHeight < 1.0F) {
					iModifyHeight = 1;
				} else {
					iModifyHeight = (int) ((float) m_iImageHeight * fHeight);
				}
				m_Image = ( (Image) m_Image ).getScaledInstance(iResizeWidth, iModifyHeight, Image.SCALE_DEFAULT);
			}
		}

		//Pixcs data acquisition
		if (m_bUsedJAI == true) {
			// The size is read back from the scaled result and overwrites the stored size; getRGB
			// and reduceColor index with it.
			m_iImageWidth = ((PlanarImage) m_Image).getWidth();
			m_iImageHeight = ((PlanarImage) m_Image).getHeight();
			// m_Pixces holds a BufferedImage on the JAI path and an int[] otherwise. getRGB
			// chooses the cast by m_bUsedJAI.
			m_Pixces = ((PlanarImage) m_Image).getAsBufferedImage();
		} else {
			// get pixel data
			try {
				PixelGrabber		pixelgrabber = new PixelGrabber( (Image) m_Image, 0, 0, -1, -1, true);
				pixelgrabber.grabPixels();
				m_iImageWidth = pixelgrabber.getWidth();
				m_iImageHeight = pixelgrabber.getHeight();
				m_Pixces = pixelgrabber.getPixels();
			} catch (Exception e1) {
				throw new PrinterImageException(-1, "InterruptedException", e1);
			}
		}
		if (m_iImageWidth <= 0 || m_iImageHeight <= 0) {
			throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, "The image size value is 0 or negative numeral.");
		}
	}

	/**
	 * <P>Acquires the RGB value from the pixel data of the specified point.
	 * @param	x		x of specified point
	 * @param	y		y of specified point
	 * @return		24 bits RGB value
	 */
	protected int getRGB(int x, int y) throws PrinterImageException
	{
		// check argument
		if (m_Pixces == null) {
			throw new PrinterImageException(-1, "Did not create an Image instance.");
		}

		int						rgb = 0;	// RGB value

		if (m_bUsedJAI == true) {
			// get pixel data
			try {
				rgb = ((BufferedImage) m_Pixces).getRGB(x, y);
			} catch (Exception e1) {
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, "The pixel data could not acquire.", e1);
			}
		} else {
			// get pixel data
			try {
				// The index is row-major using the width from the grab. The alpha byte is masked
				// off below so results compare with 24-bit color values.
				rgb = ((int[])m_Pixces)[x + y * m_iImageWidth];
			} catch (Exception e1) {
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, "The pixel data could not acquire.", e1);
			}
		}
		// RGB value of 24 bit
		return rgb & 0x00ffffff;
	}

	/**
	 * Converts color of data image, and maintain as a bitmap data.
	 * @param	icolor			The color array specified by the user
	 * @param	iReduceType		Color reduction technique (MONO_COLOR/CUSTOM_COLOR/PRIMARY_COLOR/ERROR_DIFFUSION/DITHER)
	 */
	public void reduceColor(int[] icolor, int iReduceType) throws PrinterImageException
	{
		// exec
		reduceColor(icolor, iReduceType, 0);
	}

	/**
	 * @param	icolor			The color array specified by the user
	 * @param	iReduceType		Color reduction technique (MONO_COLOR/CUSTOM_COLOR/PRIMARY_COLOR/ERROR_DIFFUSION/DITHER)
	 * @param	nLeftStart		the width in which the left edge of the image is omitted
	 */
	public void reduceColor(int[] icolor, int iReduceType, int nLeftStart) throws PrinterImageException
	{
		// check argument
		if (icolor == null || (icolor.length != 1 && icolor.length != 2)) {
			// icolor[0] is the primary color and icolor[1] the optional custom color; a custom
			// value of 0 means none.
			throw new PrinterImageException(-1, "Color setting is invalid.");
		}

		m_iReduceType = iReduceType;

		// left end starting position
		if (nLeftStart >= 8 || nLeftStart < 0) {
			nLeftStart = 0;
		}

		// data creation
		int			rowlen = ( m_iImageWidth + nLeftStart + 7 ) / 8;	// Length per row (byte)
		int			maxrows = m_iImageHeight;							// Column maximum number
				
		int[][]		error_primary = null;								/** Diffusion error amount of the first (primary) color of error diffusion or dithering */
		int[][]		error_custom = null;								/** The second diffusion error amount of error diffusion or dithering */

		// primary color (one bit per dot)
		m_abyPrimaryImage = new byte[maxrows][rowlen];

		// custom color 
		if (icolor.length > 1) {
			m_rgbCustomColor = icolor[1];
		} else {
			m_rgbCustomColor = 0;
		}
		if (m_rgbCustomColor != 0) {
			m_abyCustom1Image = new byte[maxrows][rowlen];
		} else {
			m_abyCustom1Image = null;
		}

		// acquires the bitmap data
		int			rgb = 0;							/** the RGB value of the acquired pixel */
		// Bit 7 is the leftmost dot in each byte.
		int[]		iShift8 = { 7, 6, 5, 4, 3, 2, 1, 0 };	/** bit position of each dot within a byte */

		if (m_iReduceType == 0) {
			// Monochrome never produces custom data, even when icolor has a second entry;
			// m_rgbCustomColor still keeps that entry.
			m_abyCustom1Image = null;
			for(int y = 0; y < maxrows; y++) {
				// The first byte starts at bit nLeftStart, and j maps bit x to image column x + j.
				// With nLeftStart 3, the first byte holds columns 0..4 in bits 3..7 and the next
				// byte holds columns 5..12.
				int x = nLeftStart;
				// offset from the bit position to the image x coordinate
				int j = -1 * nLeftStart;
				for (int idx = 0; idx < rowlen; idx++) {
					// create bitmap for single line
					int b = 0;	/** bitmap data of 8 dots */
					// Stopping at the image width leaves the trailing bits of the last byte at 0.
					for(; x < 8 && x + j < m_iImageWidth; x++) {
						// getting data of one dot data
						rgb = getRGB(x + j, y);
						// check whether it's black
						b |= (checkMono(rgb) << iShift8[x]);
					}
					x = 0;
					j += 8;

					// setting the value in each buffer
					m_abyPrimaryImage[y][idx] = (byte) b;
				}
			}
		} else if (m_iReduceType == 1) {
			for(int y = 0; y < maxrows; y++) {
				int x = nLeftStart;
				// offset from the bit position to the image x coordinate
				int j = -1 * nLeftStart;
				for (int idx = 0; idx < rowlen; idx++) {
					// create bitmap for single line
					int b1 = 0;	/** primary color */
					int b2 = 0;	/** custom color */
					// Only exact 24-bit matches are set, so icolor entries must carry no alpha
					// bits to ever match. Without a custom color, b2 marks pixels equal to 0 but
					// is never stored.
					for(; x < 8 && x + j < m_iImageWidth; x++) {
						// primary color
						b1 |= ( (getRGB(x + j, y) == icolor[0] ? 1 : 0 ) << iShift8[x]);
						// custom color 
						b2 |= ( (getRGB(x + j, y) == m_rgbCustomColor ? 1 : 0 ) << iShift8[x]);
					}
					x = 0;
					j += 8;

					// setting the value in each buffer
					m_abyPrimaryImage[y][idx] = (byte) b1;

					// custom color
					if (m_rgbCustomColor != 0 ) {
						m_abyCustom1Image[y][idx] = (byte) b2;
					}
				}
			}
		} else {
			// Error maps use image coordinates and are sized to the image, not to the padded rows.
			if (m_iReduceType == 3) {
				// error diffusion
				error_primary = new int[m_iImageHeight][m_iImageWidth];
				if (m_rgbCustomColor != 0) {
					error_custom = new int[m_iImageHeight][m_iImageWidth];
				}
			}

			for(int y = 0; y < maxrows; y++) {
				int x = nLeftStart;
				// offset from the bit position to the image x coordinate
				int j = -1 * nLeftStart;
				for (int idx = 0; idx < rowlen; idx++) {
					// create bitmap for single line
					int b1 = 0;	/** primary color */
					int b2 = 0;	/** custom color */

					// A two-entry array is what tells the converters that a custom color is
					// active.
					int[] icol = new int[1];
					if (m_rgbCustomColor != 0) {
						icol = new int[2];
					}
					
					for(; x < 8 && x + j < m_iImageWidth; x++) {
						// Any type other than 0, 1 and 4 takes the error-diffusion overload. Only
						// type 3 allocates error maps, so the other types pass null maps and get a
						// plain threshold per dot. The mask is indexed by the bit position x, not
						// the image column, so with nLeftStart 3 image column 0 uses mask column
						// 3.
						if (m_iReduceType != 4) {
							// convert pixel data from RGB value to the assigned color value
							convRGBToCustomColorByDither(getRGB(x + j, y), icol, m_aiMask[y % 8][x], error_primary, error_custom, x + j, y);
						} else {
							// convert pixel data from RGB value to the assigned color value
							convRGBToCustomColorByDither(getRGB(x + j, y), icol, m_aiMask[y % 8][x]);
						}
						// primary color
						b1 |= icol[0] << iShift8[x];

						// custom color
						if (icol.length == 2) {
							b2 |= icol[1] << iShift8[x];
						}
					}
					x = 0;
					j += 8;

					// setting the value in each buffer
					m_abyPrimaryImage[y][idx] = (byte) b1;

					// custom color
					if (icol.length == 2) {
						m_abyCustom1Image[y][idx] = (byte) b2;
					}
				}
			}
		}
	}

	/**
	 * <P>When RGB is, check if black is present.
	 * @param	rgb		24 bits RGB data
	 * @return			1(black) or 0(other than black)
	 */
	protected int checkMono(int rgb)
	{
		int			iCurColor = 0;	// returned value

		// With weights blue 1, green 6 and red 3 the sum runs 0..2550. Below 0x500 (1280) the dot
		// is black, so gray 127 (1270) is black and gray 128 (1280) is not.
		if (((rgb & 0x000000ff) + 6 * ((rgb & 0x0000ff00) >> 8) + 3 * ((rgb & 0x00ff0000) >> 16)) < 0x500) {
			iCurColor = 1; 
		}
		return iCurColor;
	}

	/**
	 * <P>When RGB is, it's image information that is converted to rgbCustomColor.<P> 
	 * @param	rgb				RGB data
	 * @param	icolor			retun color array (icolor[0]: black / icolor[1] : icustomcolor)
	 * @param	ithreshold		dither threshold
	 */
	protected void convRGBToCustomColorByDither(int rgb, int[] icolor, int ithreshold)
	{
		// initializing t the color array
		for (int ii = 0; ii < icolor.length; ii++) { 
			icolor[ii] = 0;
		}
		
		int			iCurColor = 0;
		int	iBlueParsent   = 0;
		int	iRedParsent   = 0;
		int	iGreenParsent   = 0;
		
		// acquires the RGB value
		int  iBlue = rgb & 0x000000ff;
		int iGreen = (rgb & 0x0000ff00) >> 8;
		int iRed = (rgb & 0x00ff0000) >> 16;

		// converted into a luminance
		int iY = (299 * iRed + 587 * iGreen + 114 * iBlue);

		// set the value to be compared
		iRedParsent = (iRed * 1000); 
		iBlueParsent   = (iBlue * 1000);   
		iGreenParsent   = (iGreen * 1000); 

		int			iThreshold = ithreshold;

		// with a custom color, the black threshold is lowered
		if (icolor.length == 2) {
			// With a custom color, black needs 75000 less luminance, e.g. mask 128000 becomes
			// 53000. This leaves room for the custom color.
			iThreshold -= 75000;
		}

		// iY runs from 0 to 255000 because the weights sum to 1000, the same scale as the mask (0
		// to 252000 in steps of 4000). So white (255000) is never black, and a dot with iY 0 stays
		// blank where the mask holds 0.
		if (iY < iThreshold) {
			icolor[0] = 1; // Means black.
		} else {
			icolor[0] = 0;
		}

		if (icolor.length == 2) { // Used to refer to the custom color.
			int			iTmpColorPersent = 0;
			int			iCompColorPersent1 = 0;
			int			iCompColorPersent2 = 0;

			/** determine the correct colors to send parameters to the method */
			switch (m_rgbCustomColor) {
				case 0x0000ff: // blue
					iTmpColorPersent = iBlueParsent;
					iCompColorPersent1 = iRedParsent;
					iCompColorPersent2 = iGreenParsent;
					break;

				case 0x00ff00: // green
					iTmpColorPersent = iGreenParsent;
					iCompColorPersent1 = iRedParsent;
					iCompColorPersent2 = iBlueParsent;
					break;

				// Any other custom value is handled as red.
				case 0x00ff0000: // red
				default:
					iTmpColorPersent = iRedParsent;
					iCompColorPersent1 = iBlueParsent;
					iCompColorPersent2 = iGreenParsent;
					break;
			}

			// The custom color is set when its own channel (times 1000) is above the unlowered
			// mask value and both other channels are below it. The dot then prints only in the
			// custom color.
			if ((iCompColorPersent1 < ithreshold) && (iCompColorPersent2 < ithreshold)) {
				if (iTmpColorPersent > ithreshold) {
					iCurColor = 1;
					icolor[0] = 0;
				}
			} else {
				iCurColor = 0;
			}
			icolor[1] = iCurColor;

			// determining whether any primary colors were contained within the current pixel
			if ((iBlueParsent >= iThreshold) || (iGreenParsent >= iThreshold) || (iRedParsent >= iThreshold)) {
				// Any channel at or above the lowered threshold clears black, so only dots dark in
				// every channel print black.
				icolor[0] = 0;
			}
		}
	}

	/**
	 * <P>When RGB is, it's image information that is converted to iCustomColor by Error Diffusion.<P> 
	 * @param	rgb     RGB data
	 * @param	icolor			return color array (iColor[0]: the first color / icolor[1]: custom color)
	 * @param	ithreshold		dither threshold
	 * @param	errors_primary	previous error map (primary)
	 * @param	errors_custom	previous error map (custom)
	 * @param	x			x of specified point
	 * @param	y			y of specified point
	 */
	protected void convRGBToCustomColorByDither(int rgb, int[] icolor, int ithreshold, int[][] errors_primary, int[][] errors_custom, int x, int y)
	{
		// Initializing the color array
		for (int ii = 0; ii < icolor.length; ii++) { 
			icolor[ii] = 0;
		}

		// threshold of this dot
		int		iThreshold = 0;	

		/** acquires the RGB value */
		int		iBlue = rgb & 0x000000ff;
		int		iGreen = (rgb & 0x0000ff00) >> 8;
		int		iRed = (rgb & 0x00ff0000) >> 16;

		/** converted into a luminance */
		int		iY = (299 * iRed + 587 * iGreen + 114 * iBlue);

		// set the value to be compared
		int		iRedParsent = (iRed * 1000);
		int		iBlueParsent = (iBlue * 1000);
		int		iGreenParsent = (iGreen * 1000);

		iThreshold = ithreshold;

		// diffusion error amount
		int     error_amt = 0;
		int     error_amt_custom = 0;
		
		// getting the diffusion error amount
		if (errors_primary != null && errors_primary.length != 0) {
			// A positive accumulated error lowers the effective threshold for this dot, which
			// makes black less likely.
			error_amt = errors_primary[y][x];

			if (icolor.length == 2) {
				if (errors_custom != null && errors_custom.length != 0) {
					error_amt_custom = errors_custom[y][x];
				} else {
					// no need for error diffusion
					error_amt = 0;
				}
			}
		}

		/** the iColor[0] has used the error diffusion amount to be the first color or not */
		boolean		bexcess = false;

		// first (primary) color with the diffused error applied
		if (iY < (iThreshold - error_amt)) {
			icolor[0] = 1; // the firstcolor Means 
			bexcess = true;
		} else {
			icolor[0] = 0;
		}
		// Half the distance from the effective threshold is carried forward, e.g. iY 200000 with
		// threshold 128000 and no error gives 36000. It is negative when the dot went black.
		int			iexcess = (iY - (iThreshold - error_amt)) / 2;             

		// compare
		if (icolor.length == 2) { // iCustomColor is used to refer to the custom color.
			// [0]: the custom color component, [1]: the remaining components
			int		iColorY[] = { 0, 0 };
			int		iColorToneCurve[] = { 0, 0 };
			switch (m_rgbCustomColor) {
				case 0x0000ff: {
					// blue
					/** converted into a luminance */
					iColorY[0] = 114 * iBlue;
					iColorY[1] = 299 * iRed + 587 * iGreen;
					// threshold/1000 truncates before it is multiplied by the color's luminance
					// weight. Each pair of weights sums to 1000, so the two curves split the
					// threshold, e.g. 128000 gives 128*114 = 14592 and 128*886 = 113408. The
					// custom error is scaled the same way.
					iColorToneCurve[0] = (iThreshold / 1000) * 114 - (error_amt_custom / 1000) * 114;
					iColorToneCurve[1] = (iThreshold / 1000) * 886 - (error_amt_custom / 1000) * 886;
				       
					break;
				}
				case 0x00ff00: {
					// green
					/** converted into a luminance */
					iColorY[0] = 587 * iGreen;
					iColorY[1] = 299 * iRed + 114 * iBlue;
					iColorToneCurve[0] = (iThreshold / 1000) * 587 - (error_amt_custom / 1000) * 587;
					iColorToneCurve[1] = (iThreshold / 1000) * 413 - (error_amt_custom / 1000) * 413;
				      
					break;
				}
				default: {
					/** converted into a luminance */
					iColorY[0] = 299 * iRed;
					iColorY[1] = 114 * iBlue + 587 * iGreen;
					iColorToneCurve[0] = (iThreshold / 1000) * 299 - (error_amt_custom / 1000) * 299;
					iColorToneCurve[1] = (iThreshold / 1000) * 701 - (error_amt_custom / 1000) * 701;
						            
				}
			}
			// determining whether any primary colors were contained within the current pixel.
			if ((iBlueParsent >= (iThreshold - error_amt)) || (iGreenParsent >= (iThreshold - error_amt)) || (iRedParsent >= (iThreshold - error_amt))) {
				icolor[0] = 0;
			}

			// comparing luminance to the tone curve
			if ((iColorY[1] >= iColorToneCurve[1]) && !bexcess) {
				// cannot use the custom color
				icolor[1] = 0; 
			} else {
				// compare with iColorToneCurve[0] and if smaller, and set iColor[0]to be the first color and iColor[1] to be deactivated.  
				if (iColorY[0] <= iColorToneCurve[0]) {
					// correction of custom 
			 		icolor[0] = 1; // firstcolors means
			 		icolor[1] = 0;
			 	} else {
			 		// set the iColor[0] to be deactivated and iColor[1] to be the custom color 
			 		icolor[1] = 1;
					icolor[0] = 0;
				}	       
			}

			// calculating the correct diffusion error amount by determining which one would apply
			error_amt_custom = ((iColorY[1] + iColorY[0]) - (iColorToneCurve[0] + iColorToneCurve[1])) / 2;
		}

		if (errors_primary != null && iexcess != 0) {
			updateErrorDiffusion(errors_primary, iexcess, x, y);             
		}
		if (errors_custom != null && error_amt_custom != 0) {
			updateErrorDiffusion(errors_custom, error_amt_custom, x, y);             
		}
	}

	/**
	 * <P>The diffusion error information.
	 * <P>Should diffuse full.
	 * @param	errors		previous error map
	 * @param	diffusion	diffusion information
	 * @param	x			x of specified point
	 * @param	y			y of specified point
	 */
	protected void updateErrorDiffusion(int[][] errors, int diffusion, int x, int y)
	{
		// adjusting diffusion for darker pixels
		int		iDiffusion = diffusion;

		// Larger errors are damped more: above 90000 half is kept, above 30000 two thirds,
		// otherwise four fifths. For example, 36000 becomes 24000.
		if ( (iDiffusion >  90000) || (iDiffusion  < -90000)) {
			// high percentage of the error is not propagated to the neighbors
			int	iMod = 1;
			int	iDivisor = 2;
			iDiffusion = ( iDiffusion * iMod ) / iDivisor;
		} else if ( ( iDiffusion >  30000) || (iDiffusion < -30000)) {
			// high percentage of the error is not propagated to the neighbors
			int	iMod = 2;
			int	iDivisor = 3;
			iDiffusion = ( iDiffusion * iMod ) / iDivisor;
		} else {
			// high percentage of the error is not propagated to the neighbors
			int	iMod = 4;
			int	iDivisor = 5;
			iDiffusion = ( iDiffusion * iMod ) / iDivisor;
		}

		/** If there was a diffusion error, Carry out the error diffuison. */
		int ineighbor1 = (iDiffusion * 7) / 16;
		int ineighbor2 = (iDiffusion * 3) / 16;
		int ineighbor3 = (iDiffusion * 5) / 16;
		int ineighbor4 = (iDiffusion * 1) / 16;

		try {
			// neighbors
			if (x < errors[0].length - 1) {      // right 7/16
				errors[y][x + 1] += ineighbor1; 
			}

			if ((x != 0) && (y < errors.length - 1)) {  // lower left 3/16  
				errors[y + 1][x-1] += ineighbor2;
			}

			if (y < errors.length - 1) { // below 5/16 
				errors[y + 1][x] += ineighbor3; 
			}

			if ((x < errors[0].length - 1) && (y < errors.length - 1)) {  // lower right 1/16
				errors[y + 1][x + 1] += ineighbor4;
			}
		} catch (Exception e) {
			// nop
		}
	}

	/**
	 * <P>Acquires the data of primary color. 
	 * @return			data of primary color
	 */
	public byte[][] getPrimaryColorData()
	{
		if (m_abyPrimaryImage == null) {
			return null;
		}
		// Callers get a deep copy and cannot change the stored bitmap. Every row is taken to have
		// the first row's length.
		byte[][]	copy = new byte[m_abyPrimaryImage.length][m_abyPrimaryImage[0].length];
		for(int y = 0; y < m_abyPrimaryImage.length; y++) {
			System.arraycopy(m_abyPrimaryImage[y], 0, copy[y], 0, m_abyPrimaryImage[y].length);
		}
		return copy;
	}

	/**
	 * <P>Acquires the data of second custom color. 
	 * @return			data of second custom color
	 */
	public byte[][] getCostom1ColorData()
	{
		if (m_abyCustom1Image == null) {
			return null;
		}
		byte[][]	copy = new byte[m_abyCustom1Image.length][m_abyCustom1Image[0].length];
		for(int y = 0; y < m_abyCustom1Image.length; y++) {
			System.arraycopy(m_abyCustom1Image[y], 0, copy[y], 0, m_abyCustom1Image[y].length);
		}
		return copy;
	}

	/**
	 * <P>Acquires the image width. 
	 * @return	horizontal size of a picture
	 */
	public int getWidth()
	{
		return m_iImageWidth;
	}

	/**
	 * <P>Acquires the image height. 
	 * @return	vertical size of a picture
	 */
	public int getHeight()
	{
		return m_iImageHeight;
	}

	/**
	 * <P>Uses a byte array on the memory as the bitmap data, read image, 
	 * <P>and does check of the image. 
	 * @param	pData			byte array of a bitmap
	 */
	public void setBitmapData(byte[] pData) throws PrinterImageException
	{
		//Set the bitmap data
		Object		image = readImageFromArrayByJAI(pData);

		//set the image information
		setImageInformation(image);

		m_Image = image;
		m_OrgImage = image;
	}

	/**
	 * Make and return the image object from JAI from the byte array.
	 * @param	pData			byte array of a bitmap
	 */
	protected Object readImageFromArrayByJAI(byte[] pData) throws PrinterImageException
	{
		// Byte data is always decoded by JAI, whatever its format.
		m_bUsedJAI = true;

		// create instance
		try {
			return JAI.create("stream", SeekableStream.wrapInputStream(new ByteArrayInputStream(pData), false));
		} catch (Exception e) {
			throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object with JAI.", e);
		}
	}
}
