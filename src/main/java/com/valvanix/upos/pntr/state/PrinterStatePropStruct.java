/*
 * Holds printer status codes for power, error, cover, paper feed, per-station paper state, slip
 * selection, power supply and battery. Each synchronized setter accepts only a fixed set of codes
 * and otherwise throws IllegalParameterException: 1003 for an unknown station and 1004 for an
 * unknown value. The three paper states live in separate fields chosen by station number 0, 1 or
 * 2. equals and clone pass the name "PaperState" to the CommonStruct versions and then compare or
 * copy the three stations explicitly.
 */
package com.valvanix.upos.pntr.state;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.CommonStruct;

public class PrinterStatePropStruct extends CommonStruct {

	private int m_iPowerState = 0;
	private int m_iErrorState = 0;
	private boolean m_bCoverOpen = false;
	private boolean m_bPaperFeed = false;
	private int m_iJrnPaperState = 0;
	/**
	 * Starts at -1, which setSlipSelect also accepts.
	 */
	private int m_iSlipSelect = -1;
	/**
	 * Starts at 1015, one of the two codes setPowerSupplyState accepts; battery and paper states
	 * start at 0, which their setters also accept.
	 */
	private int m_iPowerSupplyState = 1015;
	private int m_iBatteryState = 0;
	private int m_iRecPaperState = 0;
	private int m_iSlpPaperState = 0;




	public int getPowerState() {
		return m_iPowerState;
	}


	/**
	 * Six codes are accepted: 0, 1 and 2001 to 2004; anything else leaves the field unchanged.
	 */
	public synchronized void setPowerState(int state) throws IllegalParameterException{
		switch (state) {
			case 0:
				m_iPowerState = state;
				break;
			case 1:
				m_iPowerState = state;
				break;
			case 2001:
				m_iPowerState = state;
				break;
			case 2002:
				m_iPowerState = state;
				break;
			case 2003:
				m_iPowerState = state;
				break;
			case 2004:
				m_iPowerState = state;
				break;
			default:
				throw new IllegalParameterException(1004);
		}
	}

	public int getErrorState() {
		return m_iErrorState;
	}


	public synchronized void setErrorState(int errorState) throws IllegalParameterException{
		switch(errorState){
			case 5001:
			case 5002:
			case 5003:
			case 5004:
			case 0:
				m_iErrorState = errorState;
				break;
			default:
				throw new IllegalParameterException(1004);
		}
	}

	public boolean getCoverOpen() {
		return m_bCoverOpen;
	}

	public synchronized void setCoverOpen(boolean cover) {
		m_bCoverOpen = cover;
	}


	public boolean getPaperFeed() {
		return m_bPaperFeed;
	}


	public synchronized void setPaperFeed(boolean paperfeed) {
		m_bPaperFeed = paperfeed;
	}

	/**
	 * Station 0 reads m_iRecPaperState, 1 reads m_iSlpPaperState and 2 reads m_iJrnPaperState; any
	 * other station throws 1003.
	 */
	public int getPaperState(int eStation) throws IllegalParameterException{
		int iRetPaperState = 0;
		switch (eStation) {
				case 2:
					iRetPaperState = m_iJrnPaperState;
					break;
				case 0:
					iRetPaperState = m_iRecPaperState;
					break;
				case 1:
					iRetPaperState = m_iSlpPaperState;
					break;
				default:
					throw new IllegalParameterException(1003);
		}
		return iRetPaperState;
	}


	public synchronized void setPaperState(int eStation, int eState) throws IllegalParameterException{
		// The state is checked before the station, so setPaperState(5, 3) throws 1004, not 1003.
		// Only a valid state (0, 1 or 2) with a bad station yields 1003.
		switch (eState) {
			case 0:
			case 1:
			case 2:
				switch (eStation) {
					case 2:
						m_iJrnPaperState = eState;
						break;
					case 0:
						m_iRecPaperState = eState;
						break;
					case 1:
						m_iSlpPaperState = eState;
						break;
					default:
						throw new IllegalParameterException(1003);
				}
				break;
			default:
				throw new IllegalParameterException(1004);
		}
	}


	public int getSlipSelect() {
		return m_iSlipSelect;
	}


	public synchronized void setSlipSelect(int slipselect) throws IllegalParameterException{
		// Nineteen listed codes plus -1 are accepted, so the initial value can also be set again.
		switch(slipselect){
			case 1100:
			case 1101:
			case 1110:
			case 1111:
			case 1112:
			case 1113:
			case 1114:
			case 1115:
			case 1116:
			case 1120:
			case 1121:
			case 1123:
			case 1124:
			case 1125:
			case 1126:
			case 1130:
			case 1131:
			case 1132:
			case 1135:
			case -1:
				m_iSlipSelect = slipselect;
				break;
			default:
				throw new IllegalParameterException(1004);
		}
	}


	public int getPowerSupplyState() {
		return m_iPowerSupplyState;
	}


	public synchronized void setPowerSupplyState(int powerSupplyState) throws IllegalParameterException {
		switch(powerSupplyState){
			case 1015:
			case 1016:
				m_iPowerSupplyState = powerSupplyState;
				break;
			default:
				throw new IllegalParameterException(1004);
		}
	}


	public int getBatteryState() {
		return m_iBatteryState;
	}


	public synchronized void setBatteryState(int batteryState) throws IllegalParameterException{
		switch(batteryState){
			case 1017:
			case 1018:
			case 1019:
			case 1020:
			case 1021:
			case 0:
				m_iBatteryState = batteryState;
				break;
		default:
			throw new IllegalParameterException(1004);
		}
	}


	public boolean equals(Object objcmp){

		// The CommonStruct comparison runs first and a false result returns at once. The three
		// stations are then compared one by one, and any exception, such as a cast failure, gives
		// false.
		boolean bReturn = super.equals(objcmp,new String[]{"PaperState"});

		try{
			if(bReturn == false) return bReturn;
			int iCmpPaperState = ((PrinterStatePropStruct)objcmp).getPaperState(2);
			if(getPaperState(2) != iCmpPaperState){
				return false;
			}

			iCmpPaperState = ((PrinterStatePropStruct)objcmp).getPaperState(0);
			if(getPaperState(0) != iCmpPaperState){
				return false;
			}

			iCmpPaperState = ((PrinterStatePropStruct)objcmp).getPaperState(1);
			if(getPaperState(1) != iCmpPaperState){
				return false;
			}

		}catch(Exception e){
			return false;
		}
		return true;
	}


	public Object clone(){

		// The copy comes from CommonStruct.clone and is then given each station's paper state. The
		// values came through the validating setter, so setPaperState accepts them.
		Object objclone = super.clone();

		try{
			((PrinterStatePropStruct)objclone).setPaperState(2,getPaperState(2));
			((PrinterStatePropStruct)objclone).setPaperState(0,getPaperState(0));
			((PrinterStatePropStruct)objclone).setPaperState(1,getPaperState(1));
		}catch(IllegalParameterException e){
		}
		return objclone;
	}




}
