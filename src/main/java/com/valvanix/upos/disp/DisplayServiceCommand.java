/*
 * Produces display command byte sequences. Fixed commands come back as the same field arrays on
 * every call, so changing a returned array changes later results. Variable commands are built
 * fresh on a ByteArray seeded with their header.
 */
package com.valvanix.upos.disp;

import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

public class DisplayServiceCommand {

	protected byte[] m_abyDescriptorHeader = {0x1F, 0x23};
	protected byte[] m_abyAllClearDescriptor = {0x1F, 0x23, 0x00, 0x00};
	protected byte[] m_abyCursorOff = {0x1F, 0x43, 0x00};
	protected byte[] m_abyGlyphOn = {0x1B, 0x25, 0x01};
	protected byte[] m_abySetScreenModeHeader = {0x1F, 0x28, 0x44, 0x04, 0x00, 0x03};
	
	public DisplayServiceCommand() {
		super();
	}

	/**
	 * States 1 and 2 both give 0x01, while 0 and any other value give 0x00. The number is sent
	 * plus one, so iNumber 3 with state 2 gives the header, 0x01, then 4.
	 */
	public byte[] createDescriptorCommand(int iNumber, int iState) {
		ByteArray objCommand  = new ByteArray(m_abyDescriptorHeader);
		switch(iState) {
			case 0:
				objCommand.append(0x00);
				break;
			case 1:
				objCommand.append(0x01);
				break;
			case 2:
				objCommand.append(0x01);
				break;
			default:
				objCommand.append(0x00);
				break;
		}
		objCommand.append(iNumber + 1);
		return objCommand.getBytes();
	}

	public byte[] getAllDescriptorClearCommand() {
		return m_abyAllClearDescriptor;
	}

	public byte[] getCursorOffCommand() {
		return m_abyCursorOff;
	}

	public byte[] getGlyphOnCommand() {
		return m_abyGlyphOn;
	}

	/**
	 * Maps SINGLE and any unlisted value, including FIFTH and SIXTH, to 'e', FIRST to 'b', SECOND
	 * to 'd', THIRD to 'c' and FOURTH to 'a', then appends 0x01 and 0x02.
	 */
	public byte[] getSetCurrentWindowCommand(int iParam) {
		ByteArray objCommand  = new ByteArray(m_abySetScreenModeHeader);
		switch(iParam) {
			case DisplayServiceConst.PARAM_SINGLE:
				objCommand.append('e');
				break;
			case DisplayServiceConst.PARAM_FIRST:
				objCommand.append('b');
				break;
			case DisplayServiceConst.PARAM_SECOND:
				objCommand.append('d');
				break;
			case DisplayServiceConst.PARAM_THIRD:
				objCommand.append('c');
				break;
			case DisplayServiceConst.PARAM_FOURTH:
				objCommand.append('a');
				break;
			default:
				objCommand.append('e');
				break;
		}
		objCommand.append(0x01);
		objCommand.append(0x02);
		return objCommand.getBytes();
	}

}
