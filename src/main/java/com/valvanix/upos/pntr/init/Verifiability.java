/*
 * Builds a fixed command, and checks a pattern string against 8 bytes produced by native methods
 * from the ThermalTMV library, which loads when the class initializes.
 */
package com.valvanix.upos.pntr.init;

public class Verifiability {

	static
	{
		System.loadLibrary("ThermalTMV");
	}

	protected native void getRandomData1(int iData, byte[] abyResRandom);

	protected native void getRandomData2(int iData, byte[] abyResRandom);

	protected byte[] m_abyVerifiabilityCommand = {0x1B, 0x28, 0x73, 0x04, 0x00, 0x30, 0x41, 0x00, 0x00};

	public boolean checkPattern(int kind, int iData, String strResPattern) {

		StringBuffer buf = new StringBuffer();
		byte[] abyResRandom = new byte[8];

		switch (kind) {
		case 1:
			getRandomData1(iData, abyResRandom);
			break;

		case 2:
			getRandomData2(iData, abyResRandom);
			break;
		default:
			getRandomData1(iData, abyResRandom);
			break;
		}

		// Each byte becomes hex without zero padding, so 0x0A gives "A", not "0A", and the pattern
		// must match that uppercase form.
		for (int i = 0; i < 8; i++) {
			buf.append(Integer.toHexString(abyResRandom[i] & 0x000000FF));
		}

		String strData = buf.toString().toUpperCase();

		if ((strResPattern.equals(strData)) == true) {
			return true;
		}

		return false;
	}

	public byte[] getVerifiabilityCommand(int kind, int iValue, int iMsg) {
		// Patches bytes 5, 7 and 8 of the one shared array and returns that array, so a later call
		// changes what earlier callers hold.
		m_abyVerifiabilityCommand[5] = (byte) kind;
		m_abyVerifiabilityCommand[7] = (byte) iValue;
		m_abyVerifiabilityCommand[8] = (byte) iMsg;

		return m_abyVerifiabilityCommand;
	}
}
