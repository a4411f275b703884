/*
 * Counts printer locks per owner object, so one owner can take the printer several times while
 * other owners are refused. incrementLockCount and decrementLockCount change an owner's count and
 * the running total together. suspendLock parks the holder's count so other owners see the printer
 * as free, and unsuspendLock or the holder's next decrement restores it. testLock compares the
 * caller's count with the total.
 */
package com.valvanix.upos.ej.cmd;

import com.valvanix.upos.core.v1_11_0003.ej.EJException;

import java.util.Hashtable;

/**
 * Lock machanism is only for another process
 *
 */	

public class PrinterLock {
    
    // hash table
    protected Hashtable ht_LockTable = null;
    
    // constant for testLock
    public static final int PRINTER_LOCK_FREE = 0;
    public static final int PRINTER_LOCK_SELF = 1;  // LockByMyself
    public static final int PRINTER_LOCK_OTHER = 2; // LockByAnother
    
    /**
     * Total of the current holder's locks; an owner holds the printer exactly when its own table
     * count equals this value.
     */
    protected int m_TotalLocks = 0;
    /**
     * While an owner is suspended, this keeps its saved total plus any locks it takes during the
     * suspension.
     */
    protected int m_suspendTempLocks = 0;
    
    protected Object m_suspendedService;
    
    public PrinterLock() {
        ht_LockTable = new Hashtable();
    }
    
    synchronized public void incrementLockCount(Object obj) throws EJException {
        
        Object count;
        int iCount = 0;
        count = ht_LockTable.get(obj);
        
        if (count == null) { 
            iCount = 0;
        } else {
            iCount = Integer.parseInt(count.toString());
        }
        
        // A suspended owner stays at 0 in the table, so its new locks add to the saved total
        // instead.
        if (obj != null && obj.equals(m_suspendedService)) {
            if ( iCount != 0 ) throw new EJException(-1, "Illegal Lock Count");
            m_suspendTempLocks ++;
        } else {
        	// Only an owner whose count equals the total may lock; with A at 2 and the total at 2,
        	// B at 0 is refused.
        	if ( iCount != m_TotalLocks ) throw new EJException(-1, "Illegal Lock Count");
        	
        	iCount ++;
        	m_TotalLocks ++;
        	
            if (count == null) {
                ht_LockTable.put(obj, new Integer(iCount));
            } else {
                ht_LockTable.remove(obj);
                ht_LockTable.put(obj, new Integer(iCount));
            }	
        }
    }
    
    synchronized public void decrementLockCount(Object obj) throws EJException {
    	Object count = ht_LockTable.get(obj);
    	
    	// A decrement by the suspended owner also ends its suspension: a saved total of 2 becomes
    	// a count and total of 1.
    	if (obj != null && obj.equals(m_suspendedService)) {
            if (Integer.parseInt(count.toString()) != 0) throw new EJException(-1, "Illegal Lock Count");
            
            ht_LockTable.remove(obj);
			ht_LockTable.put(obj, new Integer(m_suspendTempLocks-1));
			m_TotalLocks = m_suspendTempLocks - 1;
 			m_suspendTempLocks = 0;
 			m_suspendedService = null;
        } else {
            if (count == null || Integer.parseInt(count.toString())<1) throw new EJException(-1, "Illegal Lock Count");
			ht_LockTable.remove(obj);
			ht_LockTable.put(obj, new Integer(Integer.parseInt(count.toString())-1));
			m_TotalLocks -- ;
        }
    }
    
    /**
     * Only an owner holding at least one lock can be suspended.
     */
    synchronized public void suspendLock(Object suspendedService) throws EJException {
    	Object count = ht_LockTable.get(suspendedService);
		if (count == null || Integer.parseInt(count.toString())<1) throw new EJException(-1, "Illegal Lock Count");
		
		// Example: A at 2 becomes 0 with the total 0 and 2 saved, so testLock answers FREE to
		// other owners.
		m_suspendTempLocks = m_TotalLocks;	
		m_suspendedService = suspendedService;
		
		ht_LockTable.remove(m_suspendedService);
		ht_LockTable.put(m_suspendedService, new Integer(0));
		m_TotalLocks = 0;
    }
    
    synchronized public void unsuspendLock(Object suspendedService) throws EJException {
    	Object count = ht_LockTable.get(suspendedService);
		if (count == null || Integer.parseInt(count.toString())<0) throw new EJException(-1, "Illegal Lock Count");
		
		m_suspendedService = null;
		ht_LockTable.remove(suspendedService);
		ht_LockTable.put(suspendedService,  new Integer(m_suspendTempLocks));
		m_TotalLocks	= m_suspendTempLocks;
		m_suspendTempLocks = 0;
    }
    
    synchronized public int testLock(Object obj) throws EJException  {
    	// Unknown owners are registered with 0 so that their count can be parsed below.
    	if (ht_LockTable.get(obj) == null)
    	    ht_LockTable.put(obj, new Integer(0));
    	if (m_TotalLocks == 0) {
			return PRINTER_LOCK_FREE;
		} else if (m_TotalLocks > 0) {
			// With A at 2 and the total at 2, A gets SELF and B, at 0, gets OTHER.
			if (m_TotalLocks == Integer.parseInt(ht_LockTable.get(obj).toString())) {
				return PRINTER_LOCK_SELF;
			} else {
				return PRINTER_LOCK_OTHER;
			}
		} else
			throw new EJException(-1, "Illegal Lock Count");
    }
 }
