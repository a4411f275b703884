package com.valvanix.upos.disp;

/**
 * A from and a to character code, used for custom glyph lists. The constructors do not check that
 * from is not above to.
 */
public class RangeOfCharacters
{
	// Members //
	 protected char m_cFrom=0;
	 protected char m_cTo=0;
	// Methods //
	/**
	Initializes a new instance of this class.
	 */
	public RangeOfCharacters(char cFrom)
	{
		// A one-character range holds the same code at both ends, so toString prints it once.
		m_cFrom=cFrom;
		m_cTo=cFrom;
	}
	/**
	Initializes a new instance of this class.
	 */
	public RangeOfCharacters(char cFrom,char cTo)
	{
		m_cFrom = cFrom;
		m_cTo = cTo;
	}
	/**
	Gets the from character.
	@return The from character.
	 */
	public char  getFrom()
	{
		return m_cFrom;
	}
	/**
	Gets the to character.
	@return The to character.
	 */
	public char  getTo()
	{
		return m_cTo;
	}
	/**
	Returns the string representation of the object.
	@return The object string representation.
	 */
	public String toString()
	{
		// Codes print as uppercase hex with no prefix or padding: 0x41 to 0x5A gives "41-5A", and
		// 0x0A alone gives "A".
		StringBuffer Buffer = new StringBuffer();
		String sSeparator="-";
		if(m_cFrom==m_cTo)
		{
			Buffer.append(Integer.toHexString((int)m_cFrom).toUpperCase());
		}
		else
		{
			Buffer.append(Integer.toHexString((int)m_cFrom).toUpperCase());
			Buffer.append(sSeparator);
			Buffer.append(Integer.toHexString((int)m_cTo).toUpperCase());
		}
		return Buffer.toString();
	}
}
