package com.valvanix.upos.keylock;

import com.valvanix.upos.CommonProperties;

import jpos.JposException;

/**
 * This class manage the properties of keylock device.
 */   
public class KeylockProperties extends CommonProperties {
	/**
	 * This value indicate the KeyPosition property.
	 */    
    protected int  m_iKeyPosition = -1;

    /**
	 * This value indicate the PositionCount property.
	 */ 
    protected int  m_iPositionCount = 0;
    
    /**
	 * This value indicate the CapKeylocktype property.
	 */ 
    protected int	m_iCapKeylocktype = 1;
    
    /**
	 * This value indicate the ElectronicKeyValue property.
	 */ 
    protected byte[] m_abyElectronicKeyValue = new byte[0];

    /**
     * This method initializes the KeylockProperties property.
     */
    public void reset() {
        // Only KeyPosition and PositionCount are restored; CapKeylocktype and ElectronicKeyValue
        // keep their current values.
        super.reset();
        m_iKeyPosition = -1;
        m_iPositionCount = 0;
    }

	/**
	 * This method returns the KeyPosition property.
	 * @return int The KeyPosition property.
	 */    
    public int getKeyPosition() {
        // -1 means that no position is known yet; it is the value after reset.
        return m_iKeyPosition;
    } 

	/**
	 * This method set the KeyPosition property.
	 * @param iKeyPosition The KeyPosition property.
	 */    
    public void setKeyPosition(int iKeyPosition) {
        // No range check is made; any value, including -1, is stored as given.
        m_iKeyPosition = iKeyPosition;
    } 

    /**
	 * This method returns the PositionCount property.
	 * @return int The PositionCount property.
	 */ 
    public int getPositionCount() {
        return m_iPositionCount;
    }
    
    /**
	 * This method set the PositionCount property.
	 * @param iPositionCount The PositionCount property.
	 */ 
    public void setPositionCount(int iPositionCount) {
        m_iPositionCount = iPositionCount;
    }

    /**
	 * This method returns the CapKeylocktype property.
	 * @return int The CapKeylocktype property.
	 */ 
    public int getCapkeylockType() {
        return m_iCapKeylocktype;
    }
    
    /**
	 * This method set the CapKeylocktype property.
	 * @param iCapKeylocktype The CapKeylocktype property.
	 */ 
    public void setCapkeylockType(int iCapKeylocktype) {
        m_iCapKeylocktype = iCapKeylocktype;
    }

    /**
	 * This method returns the ElectronicKeyValue property.
	 * @return byte[] The ElectronicKeyValue property.
	 */ 
    public byte[] getElectronicKeyValue() {
        // Returns the stored array itself, so changes made by the caller alter the property.
        return m_abyElectronicKeyValue;
    }
    
    /**
	 * This method set the ElectronicKeyValue property.
	 * @param abyElectronicKeyValue The ElectronicKeyValue property.
	 */ 
    public void setElectronicKeyValue(byte[] abyElectronicKeyValue) throws JposException {
        // Stores the caller's array without copying it; later changes by the caller show through
        // the getter.
        m_abyElectronicKeyValue = abyElectronicKeyValue;
    }
}
