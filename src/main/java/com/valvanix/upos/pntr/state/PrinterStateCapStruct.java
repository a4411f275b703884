/*
 * Stores a printer's status-bit capability masks as ints and keeps the masks within a group from
 * sharing bits. Two unions, m_iUsingASB for the ASB fields and m_iUsingExtASB for the extended
 * fields, hold every bit the group's checked fields have claimed. A checked setter snapshots the
 * union, removes the field's old bits, tests the new value against what remains, then stores the
 * value and adds its bits back. On a clash the snapshot is restored and IllegalParameterException
 * propagates, so the field and the union stay unchanged. Setters that change a union are
 * synchronized, so its read-modify-write runs under the object lock.
 */
package com.valvanix.upos.pntr.state;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.util.CommonStruct;

public class PrinterStateCapStruct extends CommonStruct {

  /**
   * Every ASB mask starts at 0 and so claims no bits in m_iUsingASB until a setter assigns it.
   */
  private int m_iASB_Offline = 0;
  private int m_iASB_Cover = 0;
  private int m_iASB_PaperFeed = 0;
  private int m_iASB_WaitOnline = 0;
  private int m_iASB_FeedButton = 0;
  private int m_iASB_Mechanical = 0;
  private int m_iASB_Autocutter = 0;
  private int m_iASB_UnRecoverable = 0;
  private int m_iASB_Automatically = 0;
  private int m_iASB_JrnNearEnd = 0;
  private int m_iASB_JrnEnd = 0;
  private int m_iASB_RecNearEnd = 0;
  private int m_iASB_RecEnd = 0;
  private int m_iASB_TOF = 0;
  private int m_iASB_BOF = 0;
  private int m_iASB_SelectSlip = 0;
  private int m_iASB_PrintableSlip = 0;
  private int m_iASB_Vali = 0;
  private int m_iASB_Ejection = 0;
  private int m_iASB_SelectVali = 0;
  private int m_iASB_PrintableVali = 0;
  private int m_iASB_WaitInsertion = 0;
  private int m_iASB_WaitRemoval = 0;
  private int m_iASB_Card = 0;
  private int m_iASB_PaperWidth = 0;
  private int m_iASB_SlipNearEnd = 0;
  private int m_iASB_LabelRemoval = 0;
  private int m_iASB_LabelPeeler = 0;
  /**
   * Extended masks are checked against m_iUsingExtASB, not m_iUsingASB, so an extended mask may
   * hold the same bits as an ASB mask without error.
   */
  private int m_iExtASB_SelectMICR = 0;
  private int m_iExtASB_SelectCard = 0;
  private int m_iExtASB_SelectReverse = 0;
  /**
   * Stored as given, with no range check.
   */
  private int m_iCartridgeNumber = 0;
  /**
   * Only 0, 1 or 2 can be stored here, as enforced by setCapPowerReporting.
   */
  private int m_iCapPowerReporting = 0;
  
  /**
   * OR of the bits currently held by the checked ASB setters; protected so subclasses can read it
   * or seed it before confirmASBBits runs.
   */
  protected int m_iUsingASB = 0;
  /**
   * OR of the bits currently held by the three extended setters, kept apart from the ASB union.
   */
  protected int m_iUsingExtASB = 0;
  
  /**
   * Masks and unions are all 0 after construction, so the first value given to any checked setter
   * never clashes.
   */
  public PrinterStateCapStruct() {
    super();
  }
  
  public void setCapPowerReporting(final int iValue)
    throws IllegalParameterException {
    // Values other than 0, 1 and 2 throw with code 1004 before any assignment, so a rejected call
    // leaves the previous setting in place.
    switch (iValue) {
    case 0:
      m_iCapPowerReporting = iValue;
      break;
    case 1:
      m_iCapPowerReporting = iValue;
      break;
    case 2:
      m_iCapPowerReporting = iValue;
      break;
    default:
      throw new IllegalParameterException(1004);
    }
  }
  
  public int getCapPowerReporting() {
    return m_iCapPowerReporting;
  }
  
  /**
   * Any int, including negatives, is accepted.
   */
  public void setCartridgeNumber(final int iValue) {
    m_iCartridgeNumber = iValue;
  }
  
  public int getCartridgeNumber() {
    return m_iCartridgeNumber;
  }
  
  /**
   * Worked case: Offline = 0x02 and Cover = 0x04 give a union of 0x06. setASB_Offline(0x08) first
   * clears 0x02, leaving 0x04; 0x04 & 0x08 is 0, so Offline becomes 0x08 and the union becomes
   * 0x0C. setASB_Offline(0x04) instead finds 0x04 & 0x04 nonzero, restores 0x06 and throws.
   * Passing 0 always succeeds and releases the field's bits.
   */
  public synchronized void setASB_Offline(final int iValue)
    throws IllegalParameterException {
    // The snapshot is needed because the next step alters the union before the check can fail.
    int iTemp = m_iUsingASB;
    try {
      // Removing this field's own bits first lets a value overlap or repeat the field's current
      // mask without counting as a clash.
      m_iUsingASB &= ~m_iASB_Offline;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      // Undoes the bit removal above; without it a failed call would leave the union missing this
      // field's bits.
      m_iUsingASB = iTemp;
      throw ipe;
    }
    // Reached only when no other ASB field holds any bit of iValue.
    m_iASB_Offline = iValue;
    // Adds the new bits so that later setters on other ASB fields see them as taken.
    m_iUsingASB |= m_iASB_Offline;
  }
  
  /**
   * Returns the last accepted value; a rejected set leaves it as before.
   */
  public int getASB_Offline() {
    return m_iASB_Offline;
  }

  /**
   * Cover competes for bits in the same union as Offline, so giving Cover a bit Offline holds
   * throws and leaves both fields and the union as they were.
   */
  public synchronized void setASB_Cover(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_Cover;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_Cover = iValue;
    m_iUsingASB |= m_iASB_Cover;
  }
  
  public int getASB_Cover() {
    return m_iASB_Cover;
  }

  /**
   * Same remove, check, add sequence as setASB_Offline, against the shared ASB union.
   */
  public synchronized void setASB_PaperFeed(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_PaperFeed;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_PaperFeed = iValue;
    m_iUsingASB |= m_iASB_PaperFeed;
  }
  
  public int getASB_PaperFeed() {
    return m_iASB_PaperFeed;
  }
  
  public synchronized void setASB_WaitOnline(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_WaitOnline;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_WaitOnline = iValue;
    m_iUsingASB |= m_iASB_WaitOnline;
  }
  
  public int getASB_WaitOnline() {
    return m_iASB_WaitOnline;
  }
  
  public synchronized void setASB_FeedButton(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_FeedButton;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_FeedButton = iValue;
    m_iUsingASB |= m_iASB_FeedButton;
  }
  
  public int getASB_FeedButton() {
    return m_iASB_FeedButton;
  }
  
  public synchronized void setASB_Mechanical(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_Mechanical;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_Mechanical = iValue;
    m_iUsingASB |= m_iASB_Mechanical;
  }
  
  public int getASB_Mechanical() {
    return m_iASB_Mechanical;
  }
  
  public synchronized void setASB_Autocutter(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_Autocutter;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_Autocutter = iValue;
    m_iUsingASB |= m_iASB_Autocutter;
  }
  
  public int getASB_Autocutter() {
    return m_iASB_Autocutter;
  }
  
  /**
   * Same sequence; the union lock is held for the whole call, so two threads setting different ASB
   * fields cannot both claim one bit.
   */
  public synchronized void setASB_UnRecoverable(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_UnRecoverable;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_UnRecoverable = iValue;
    m_iUsingASB |= m_iASB_UnRecoverable;
  }
    
  public int getASB_UnRecoverable() {
    return m_iASB_UnRecoverable;
  }
  
  public synchronized void setASB_Automatically(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_Automatically;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_Automatically = iValue;
    m_iUsingASB |= m_iASB_Automatically;
  }
  
  public int getASB_Automatically() {
    return m_iASB_Automatically;
  }
  
  public synchronized void setASB_JrnNearEnd(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_JrnNearEnd;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_JrnNearEnd = iValue;
    m_iUsingASB |= m_iASB_JrnNearEnd;
  }
  
  public int getASB_JrnNearEnd() {
    return m_iASB_JrnNearEnd;
  }
  
  public synchronized void setASB_JrnEnd(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_JrnEnd;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_JrnEnd = iValue;
    m_iUsingASB |= m_iASB_JrnEnd;
  }
    
  public int getASB_JrnEnd() {
    return m_iASB_JrnEnd;
  }
  
  public synchronized void setASB_RecNearEnd(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_RecNearEnd;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_RecNearEnd = iValue;
    m_iUsingASB |= m_iASB_RecNearEnd;
  }
  
  public int getASB_RecNearEnd() {
    return m_iASB_RecNearEnd;
  }
  
  public synchronized void setASB_RecEnd(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_RecEnd;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_RecEnd = iValue;
    m_iUsingASB |= m_iASB_RecEnd;
  }
  
  public int getASB_RecEnd() {
    return m_iASB_RecEnd;
  }
  
  /**
   * Same clash check against every other checked ASB field.
   */
  public synchronized void setASB_TOF(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_TOF;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_TOF = iValue;
    m_iUsingASB |= m_iASB_TOF;
  }
  
  public int getASB_TOF() {
    return m_iASB_TOF;
  }
  
  public synchronized void setASB_BOF(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_BOF;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_BOF = iValue;
    m_iUsingASB |= m_iASB_BOF;
  }
  
  public int getASB_BOF() {
    return m_iASB_BOF;
  }
  
  public synchronized void setASB_SelectSlip(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_SelectSlip;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_SelectSlip = iValue;
    m_iUsingASB |= m_iASB_SelectSlip;
  }
  
  public int getASB_SelectSlip() {
    return m_iASB_SelectSlip;
  }
  
  public synchronized void setASB_PrintableSlip(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_PrintableSlip;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_PrintableSlip = iValue;
    m_iUsingASB |= m_iASB_PrintableSlip;
  }
  
  public int getASB_PrintableSlip() {
    return m_iASB_PrintableSlip;
  }
  
  /**
   * Same sequence; a value with several bits fails if any single one of them is already held by
   * another field.
   */
  public synchronized void setASB_Vali(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_Vali;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_Vali = iValue;
    m_iUsingASB |= m_iASB_Vali;
  }
  
  public int getASB_Vali() {
    return m_iASB_Vali;
  }
  
  public synchronized void setASB_Ejection(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_Ejection;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_Ejection = iValue;
    m_iUsingASB |= m_iASB_Ejection;
  }
  
  public int getASB_Ejection() {
    return m_iASB_Ejection;
  }
  
  public synchronized void setASB_SelectVali(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_SelectVali;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_SelectVali = iValue;
    m_iUsingASB |= m_iASB_SelectVali;
  }
  
  public int getASB_SelectVali() {
    return m_iASB_SelectVali;
  }
  
  public synchronized void setASB_PrintableVali(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_PrintableVali;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_PrintableVali = iValue;
    m_iUsingASB |= m_iASB_PrintableVali;
  }
  
  public int getASB_PrintableVali() {
    return m_iASB_PrintableVali;
  }
  
  public synchronized void setASB_WaitInsertion(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_WaitInsertion;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_WaitInsertion = iValue;
    m_iUsingASB |= m_iASB_WaitInsertion;
  }
  
  public int getASB_WaitInsertion() {
    return m_iASB_WaitInsertion;
  }
  
  public synchronized void setASB_WaitRemoval(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_WaitRemoval;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_WaitRemoval = iValue;
    m_iUsingASB |= m_iASB_WaitRemoval;
  }
  
  public int getASB_WaitRemoval() {
    return m_iASB_WaitRemoval;
  }
  
  public synchronized void setASB_Card(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_Card;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_Card = iValue;
    m_iUsingASB |= m_iASB_Card;
  }
  
  public int getASB_Card() {
    return m_iASB_Card;
  }
  
  /**
   * The checked group ends here; the three ASB setters below store their value without touching
   * the union.
   */
  public synchronized void setASB_PaperWidth(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingASB;
    try {
      m_iUsingASB &= ~m_iASB_PaperWidth;
      confirmASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingASB = iTemp;
      throw ipe;
    }
    m_iASB_PaperWidth = iValue;
    m_iUsingASB |= m_iASB_PaperWidth;
  }
  
  public int getASB_PaperWidth() {
    return m_iASB_PaperWidth;
  }
  
  /**
   * Stored with no clash check, and the bits are not added to m_iUsingASB, so checked setters may
   * later claim the same bits without error.
   */
  public synchronized void setASB_SlipNearEnd(final int iValue)
    throws IllegalParameterException {
    m_iASB_SlipNearEnd = iValue;
  }
  
  public int getASB_SlipNearEnd() {
    return m_iASB_SlipNearEnd;
  }
  
  /**
   * Stored directly like setASB_SlipNearEnd, outside the ASB union.
   */
  public synchronized void setASB_LabelRemoval(final int iValue)
    throws IllegalParameterException {
    m_iASB_LabelRemoval = iValue;
  }
  
  public int getASB_LabelRemoval() {
    return m_iASB_LabelRemoval;
  }
  
  /**
   * Stored directly; these bits are neither checked against nor recorded in m_iUsingASB.
   */
  public synchronized void setASB_LabelPeeler(final int iValue)
    throws IllegalParameterException {
    m_iASB_LabelPeeler = iValue;
  }
  
  public int getASB_LabelPeeler() {
    return m_iASB_LabelPeeler;
  }
  
  /**
   * Same remove, check, add sequence as the ASB setters, but against m_iUsingExtASB and through
   * confirmExtASBBits.
   */
  public synchronized void setExtASB_SelectMICR(final int iValue)
    throws IllegalParameterException {
    // Snapshot of the extended union, restored if the check below throws.
    int iTemp = m_iUsingExtASB;
    try {
      m_iUsingExtASB &= ~m_iExtASB_SelectMICR;
      confirmExtASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingExtASB = iTemp;
      throw ipe;
    }
    m_iExtASB_SelectMICR = iValue;
    m_iUsingExtASB |= m_iExtASB_SelectMICR;
  }
  
  public int getExtASB_SelectMICR() {
    return m_iExtASB_SelectMICR;
  }
  
  /**
   * Checked only against SelectMICR and SelectReverse, since they are the only other fields that
   * add to m_iUsingExtASB.
   */
  public synchronized void setExtASB_SelectCard(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingExtASB;
    try {
      m_iUsingExtASB &= ~m_iExtASB_SelectCard;
      confirmExtASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingExtASB = iTemp;
      throw ipe;
    }
    m_iExtASB_SelectCard = iValue;
    m_iUsingExtASB |= m_iExtASB_SelectCard;
  }
  
  public int getExtASB_SelectCard() {
    return m_iExtASB_SelectCard;
  }
  
  /**
   * Uses the same extended union as the two setters above.
   */
  public synchronized void setExtASB_SelectReverse(final int iValue)
    throws IllegalParameterException {
    int iTemp = m_iUsingExtASB;
    try {
      m_iUsingExtASB &= ~m_iExtASB_SelectReverse;
      confirmExtASBBits(iValue);
    } catch (IllegalParameterException ipe) {
      m_iUsingExtASB = iTemp;
      throw ipe;
    }
    m_iExtASB_SelectReverse = iValue;
    m_iUsingExtASB |= m_iExtASB_SelectReverse;
  }
  
  public int getExtASB_SelectReverse() {
    return m_iExtASB_SelectReverse;
  }
  
  /**
   * Throws with code -1004 and an empty message when iValue shares any bit with the ASB union.
   * Callers must remove the field's own old bits first, or reassigning a field its current value
   * would fail. Example: union 0x0C, iValue 0x04 gives 0x04 and throws; iValue 0x10 gives 0 and
   * returns. Zero never throws.
   */
  protected void confirmASBBits(final int iValue)
    throws IllegalParameterException {
    // A single AND tests all bits at once, so one overlapping bit is enough to reject the whole
    // value.
    if ((m_iUsingASB & iValue) != 0) {
      throw new IllegalParameterException(
        -1004,
        "");
    }
  }
  
  /**
   * Same test as confirmASBBits, applied to the extended union only.
   */
  protected void confirmExtASBBits(final int iValue)
    throws IllegalParameterException {
    // Example: extended union 0x03 and iValue 0x02 give 0x02, which is nonzero, so the call throws
    // and the caller restores its snapshot.
    if ((m_iUsingExtASB & iValue) != 0) {
      throw new IllegalParameterException(
        -1004,
        "");
    }
  }
  
}
