/*
 * Holds nine ink cartridge status codes, indexed 0 to 8, all starting at 0. The setter accepts
 * only five status codes with an in-range index and otherwise throws
 * IllegalParameterException(1004). equals and clone walk every index through the same accessors.
 */
package com.valvanix.upos.pntr.state;

import com.valvanix.uposcommon.IllegalParameterException;

public class PrinterStateInkStruct {

	private int[] m_aiCartridgeState = new int[9];


	public PrinterStateInkStruct() {
		for (int iCount=0; iCount<m_aiCartridgeState.length; iCount++) {
			m_aiCartridgeState[iCount] = 0;
		}
	}

	public synchronized void setInkCartridgeState(int econtranceIndex, int status)
		throws IllegalParameterException{

			// The status is checked before the index, so a bad status and a bad index both end in
			// the same 1004 exception.
			switch (status) {
			case 0:
			case 1011:
			case 1012:
			case 1013:
			case 1014:
				if (econtranceIndex < 9 && econtranceIndex >= 0) {
					m_aiCartridgeState[econtranceIndex] = status;
				}else{
					throw new IllegalParameterException(1004);
				}
				break;
			default:
				throw new IllegalParameterException(1004);
		}
		return;
	}

	public int getInkCartridgeState(int econtranceIndex) throws IllegalParameterException{
		if (econtranceIndex < 9 && econtranceIndex >= 0) {
			return m_aiCartridgeState[econtranceIndex];
		}else{
			throw new IllegalParameterException(1004);
		}
	}

	public boolean equals(Object objcmp){

		// A null argument or one of another type throws inside the loop and is turned into false
		// here.
		try{
			for(int i=0; i<m_aiCartridgeState.length; i++){
				if(((PrinterStateInkStruct)objcmp).getInkCartridgeState(i) != getInkCartridgeState(i)){
					return false;
				}
			}
		}catch(Exception e){
			return false;
		}
		return true;
	}

	public Object clone(){

		PrinterStateInkStruct objclone = new PrinterStateInkStruct();

		try{
			// Every stored value already passed the setter's check, so copying it into the new
			// object is accepted.
			for(int i=0; i<m_aiCartridgeState.length; i++){
				objclone.setInkCartridgeState(i,getInkCartridgeState(i));
			}
		}catch(Exception e){
		}
		return objclone;
	}



}
