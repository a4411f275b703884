package com.valvanix.upos.disp.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DisplayImageCommand {
	/**
	 * Prefix shared by all three commands built here.
	 */
	protected byte[] m_abyUS_F_Header = new byte[] { (byte) 0x1F, (byte) 0x28, (byte) 0x46 };

	/**
	 * Create a command to display the image data.
	 *
	 * @param width		Image width
	 * @param heigth	Image height
	 * @param data		Image data
	 * @return			Command
	 */
	public byte[] createDisplayImageCommand(int width, int heigth, byte[] data) {

		byte[] abyDataHeader = new byte[3];
		byte[] abyHeader = new byte[7];
		int l = 0;
		byte[] abyCommand = null;

		ByteArrayOutputStream objBAOS = new ByteArrayOutputStream();

		abyHeader[0] = (byte) 0x30;
		abyHeader[1] = (byte) 1; // Figure Number
		abyHeader[2] = (byte) 1; // VMS mode

		// Width and height are written as 16-bit values, low byte first.
		abyHeader[3] = (byte) (width & 0xFF);
		abyHeader[4] = (byte) ((width >> 8) & 0xFF);
		abyHeader[5] = (byte) (heigth & 0xFF);
		abyHeader[6] = (byte) ((heigth >> 8) & 0xFF);

		// The length counts the 7 header bytes, the data and the cn byte, stored low byte first;
		// 40 data bytes give 48. Only the low 16 bits are kept.
		l = abyHeader.length + data.length + 1;
		abyDataHeader[0] = (byte) (l & 0xFF);
		abyDataHeader[1] = (byte) ((l >> 8) & 0xFF);
		abyDataHeader[2] = (byte) 5; // cn

		this.writeStream(objBAOS, this.m_abyUS_F_Header);
		this.writeStream(objBAOS, abyDataHeader);
		this.writeStream(objBAOS, abyHeader);
		this.writeStream(objBAOS, data);

		abyCommand = this.destroyStream(objBAOS);
		objBAOS = null;
		abyHeader = null;

		return abyCommand;
	}

	/**
	 * Create a command for registering the image data.
	 *
	 * @param iCurrentImageCount Current the number of capture image
	 * @param data				 Image data
	 * @return					 Registration image command
	 */
	public byte[] createDownloadImageCommand(int iCurrentImageCount, byte[] data) {
		byte[] abyDownload = null;
		byte[] abyDataHeader = new byte[4];
		int l = 0;
		byte[] abyCommand = null;

		ByteArrayOutputStream objBAOS = new ByteArrayOutputStream();

		// create command
		l = data.length + 2;
		abyDataHeader[0] = (byte) (l & 0xFF);
		abyDataHeader[1] = (byte) ((l >> 8 & 0xFF));
		abyDataHeader[2] = (byte) 2; // cn
		abyDataHeader[3] = (byte) (iCurrentImageCount & 0xFF);

		this.writeStream(objBAOS, this.m_abyUS_F_Header);
		this.writeStream(objBAOS, abyDataHeader);
		this.writeStream(objBAOS, data);

		abyCommand = this.destroyStream(objBAOS);
		objBAOS = null;
		abyDownload = null;

		return abyCommand;
	}

	/**
	 * Create a command for display of the registered images.
	 *
	 * @param iNumber	the number of the image
	 * @param iX		the X coordinate
	 * @param iY		the Y coordinate
	 * @param iWidth	the image width
	 * @param iHeight	the image height
	 * @return			the command to display the images
	 */
	public byte[] createShowImageCommand(int iNumber, int iX, int iY, int iWidth, int iHeight) {
		ByteArrayOutputStream objBAOS = new ByteArrayOutputStream();
		byte[] abyShowImage = null;
		byte[] abyData = new byte[14];

		// Bytes 0 and 1 hold 12, the number of bytes that follow, low byte first. Coordinates and
		// size are 16-bit values, low byte first.
		abyData[0] = (byte) 12;
		abyData[1] = (byte) 0;
		abyData[2] = (byte) 3;
		abyData[3] = (byte) (iNumber & 0xFF);
		abyData[4] = (byte) 1;
		abyData[5] = (byte) 1;
		abyData[6] = (byte) (iX & 0xFF);
		abyData[7] = (byte) ((iX >> 8) & 0xFF);
		abyData[8] = (byte) (iY & 0xFF);
		abyData[9] = (byte) ((iY >> 8) & 0xFF);
		abyData[10] = (byte) (iWidth & 0xFF);
		abyData[11] = (byte) ((iWidth >> 8) & 0xFF);
		abyData[12] = (byte) (iHeight & 0xFF);
		abyData[13] = (byte) ((iHeight >> 8) & 0xFF);

		this.writeStream(objBAOS, this.m_abyUS_F_Header);
		this.writeStream(objBAOS, abyData);

		abyShowImage = this.destroyStream(objBAOS);
		objBAOS = null;

		return abyShowImage;
	}

	/**
	 * Write the data to the stream.
	 *
	 * @param objBAOS	the target stream for the output
	 * @param data		the data
	 */
	protected void writeStream(ByteArrayOutputStream objBAOS, byte[] data) {
		// ByteArrayOutputStream does no I/O; the catch only meets the checked exception declared
		// by OutputStream.write(byte[]).
		try {
			objBAOS.write(data);
		} catch (IOException e) {
			// NOP
		}
	}

	/**
	 * Get the value of the stream.
	 *
	 * @param objBAOS	the target stream to get the value
	 * @return			the value of stream
	 */
	protected byte[] destroyStream(ByteArrayOutputStream objBAOS) {
		// The bytes are taken before close; closing a ByteArrayOutputStream has no effect.
		byte[] abyResult = objBAOS.toByteArray();

		try {
			objBAOS.close();
		} catch (IOException e) {
			// NOP
		}
		return abyResult;
	}
}
