/*
 * Builds the printer command bytes that bring a device's stored NV images in line with a requested
 * list of key codes. getNVImageSetting gets the shared control for the device from NVImage and has
 * it compare the codes. It then adds images, deletes chosen images, or clears the device and
 * re-adds everything.
 */
package com.valvanix.upos.pntr.nv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CheckNVImage {

	public CheckNVImage() {
	}

	/**
	 * Set by each getNVImageSetting call and read by addNVImage, so that helper works only after
	 * getNVImageSetting has run.
	 */
	protected NVImageControl m_nvControl = null;

	public byte[] getNVImageSetting(String strDeviceName, byte[] abtKeyCode, int iLevel){
		byte[] abtEscCommand = new byte[0];
		m_nvControl = NVImage.getInstance(strDeviceName, iLevel);

		int[] aiKeyCode = null;
		int iEscStatus = -1;
		int[] aiFailureKeyCode = null;

		aiKeyCode = NVImageControl.convertKeyCodeStringToIntArray(new String(abtKeyCode), false);
		iEscStatus = m_nvControl.compareKeyCode(aiKeyCode, false);
		aiFailureKeyCode = m_nvControl.getFailureKeyCode();

		// 1: images have to be sent, -1: images have to be deleted
		if(iEscStatus == 1){
			// When images must be sent but no codes differ, the device is cleared first. Comparing
			// against an empty list then reports every stored code, and all of them are re-added
			// after the clear.
			if(aiFailureKeyCode == null || aiFailureKeyCode.length == 0){
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				try{
					os.write(deleteAllNVImage());
					m_nvControl.compareKeyCode(new int[0], false);
					aiFailureKeyCode = m_nvControl.getFailureKeyCode();
					os.write(addNVImage(aiFailureKeyCode));
				}catch(java.io.IOException e){}
				abtEscCommand = os.toByteArray();
			}
			else{
				abtEscCommand = addNVImage(aiFailureKeyCode);
			}
		}
		else if(iEscStatus == -1){
			// Level 1 deletes only the differing codes. Any other level wipes the device and also
			// drops every key code from the control.
			if(iLevel == NVImageConst.NV_REGISTORY_LEVEL1){
				abtEscCommand = deleteNVImage(aiFailureKeyCode);
			}
			else{
				abtEscCommand = deleteAllNVImage();
				// -1 deletes all key codes
				m_nvControl.deleteKeyCode(-1);
			}
		}

		// Any status other than 1 or -1 returns the empty array.
		return abtEscCommand;
	}

	protected byte[] addNVImage(int[] aiKeyCode){
		return m_nvControl.getNVCommand(aiKeyCode);
	}

	/**
	 * Expects a non-null array. Each code writes the fixed seven-byte header followed by the
	 * code's device form in the platform charset, so an empty array gives no bytes.
	 */
	protected byte[] deleteNVImage(int[] aiFailureKeyCode){

		byte[] abthead = {0x1d, 0x28, 0x4c, 0x04, 0x00, 0x30, 0x42};
		byte[] abtKeycodeString = new byte[2];
		int keyCode;
		byte[] abtKeyCode;

		ByteArrayOutputStream os = new ByteArrayOutputStream();

		for(int i=0;i<aiFailureKeyCode.length;i++){
			keyCode = aiFailureKeyCode[i];
			abtKeyCode = NVImageControl.convertIntToDeviceKeyCode(keyCode).getBytes();
	
			try{
				os.write(abthead);
				os.write(abtKeyCode);
			}
			catch(java.io.IOException e){
			}
		}

		return os.toByteArray();
	}

	/**
	 * Fixed ten-byte command with no parameters.
	 */
	protected byte[] deleteAllNVImage(){
		byte[] abtEscCommand = new byte[10];
		int pos = 0;
		abtEscCommand[pos++] = (byte)0x1D;
		abtEscCommand[pos++] = (byte)'(';
		abtEscCommand[pos++] = (byte)'L';
		abtEscCommand[pos++] = (byte)5;
		abtEscCommand[pos++] = 0;
		abtEscCommand[pos++] = (byte)'0';
		abtEscCommand[pos++] = (byte)'A';
		abtEscCommand[pos++] = (byte)'C';
		abtEscCommand[pos++] = (byte)'L';
		abtEscCommand[pos++] = (byte)'R';

		return abtEscCommand;
	}
}
