/*
 * Stand-in for the seekable input stream of the Java Advanced Imaging codec package
 * (com.sun.media.jai.codec), which no registry serves. Wraps an InputStream; when asked to
 * seek backwards it keeps every byte read in memory, so ImageCodec.getDecoderNames can look
 * at the header and go back to the start before decoding.
 */
package com.sun.media.jai.codec;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class SeekableStream extends InputStream
{
	private final InputStream m_objIn;
	private final boolean m_bCanSeekBackwards;
	private byte[] m_abyCache = new byte[0];
	private int m_iCached = 0;
	private long m_lPos = 0;

	private SeekableStream(InputStream objIn, boolean bCanSeekBackwards)
	{
		m_objIn = objIn;
		m_bCanSeekBackwards = bCanSeekBackwards;
	}

	public static SeekableStream wrapInputStream(InputStream objIn, boolean bCanSeekBackwards)
	{
		return new SeekableStream(objIn, bCanSeekBackwards);
	}

	public int read() throws IOException
	{
		byte[] abyOne = new byte[1];
		return (read(abyOne, 0, 1) < 0) ? -1 : (abyOne[0] & 0xff);
	}

	public int read(byte[] abyBuf, int iOff, int iLen) throws IOException
	{
		if (iLen == 0)
		{
			return 0;
		}
		if (m_lPos < m_iCached)
		{
			int iCount = (int)Math.min(iLen, m_iCached - m_lPos);
			System.arraycopy(m_abyCache, (int)m_lPos, abyBuf, iOff, iCount);
			m_lPos += iCount;
			return iCount;
		}
		int iCount = m_objIn.read(abyBuf, iOff, iLen);
		if (iCount <= 0)
		{
			return iCount;
		}
		if (m_bCanSeekBackwards)
		{
			if (m_iCached + iCount > m_abyCache.length)
			{
				m_abyCache = Arrays.copyOf(m_abyCache, Math.max(m_iCached + iCount, m_abyCache.length * 2));
			}
			System.arraycopy(abyBuf, iOff, m_abyCache, m_iCached, iCount);
			m_iCached += iCount;
		}
		m_lPos += iCount;
		return iCount;
	}

	long getFilePointer()
	{
		return m_lPos;
	}

	void seek(long lPos) throws IOException
	{
		if (lPos < m_lPos && !m_bCanSeekBackwards)
		{
			throw new IOException("The stream cannot seek backwards.");
		}
		if (lPos <= m_iCached)
		{
			m_lPos = lPos;
			return;
		}
		while (m_lPos < lPos)
		{
			if (skip(lPos - m_lPos) <= 0 && read() < 0)
			{
				throw new IOException("Seek past the end of the stream.");
			}
		}
	}

	public void close() throws IOException
	{
		m_objIn.close();
	}
}
