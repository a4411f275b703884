package com.valvanix.upos.msr;

/** Represents data read from the device.
 * 
 * This class contains card data and the reading device's status. 
 */
public class CardData {
	/** Raw data. */
	private String[] m_astrTrackData = null;
	/** Track status. */
	private int[] m_aiTrackStatus = null;
	/** Device status. */
	private int m_iDeviceStatus = 0;
	
	/** Creates an instance with specified contents. 
	 * 
	 * @param trackData Raw data from specified card.
	 * @param eachTrackStatus Statuses of each track.
	 * @param status Status of the reading device.
	 */
	public CardData(String[] trackData, int[] eachTrackStatus, int status) {
		// The arrays are kept as given, not copied, and the getters return the same references, so
		// changes made by the caller or by a reader are shared.
		this.m_astrTrackData = trackData;
		this.m_aiTrackStatus = eachTrackStatus;
		this.m_iDeviceStatus = status;
	}
	
	/** Gets raw data. */
	public String[] getData() {
		return this.m_astrTrackData;
	}
	
	/** Gets track statuses. */
	public int[] getTrackStatus() {
		return this.m_aiTrackStatus;
	}
	
	/** Gets the instance status. */
	public int getDeviceStatus() {
		return this.m_iDeviceStatus;
	}
}
