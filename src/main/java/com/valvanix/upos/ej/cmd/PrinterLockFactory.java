package com.valvanix.upos.ej.cmd;

import com.valvanix.pos.comm.BasePortControl;

import java.util.Hashtable;

/**
 * Keeps one <code>PrinterLock</code> instance per <code>BasePortControl</code> instance.
 * This factory class has a table in which Base port control objects
 * and their matching PrinterLock instances are stored, so that services sharing
 * the same port control instance also share the same PrinterLock instance.
 */
public class PrinterLockFactory {
	
    /**
     * One static table for the process; Hashtable synchronizes each get and put.
     */
    private static Hashtable g_MapTable= new Hashtable();	
    
    private PrinterLockFactory() {
    }

    /**
     * Returns null for a null key. Otherwise it returns the lock already stored for the port, or
     * stores and returns a new one.
     */
    public static synchronized PrinterLock createInstance (BasePortControl key) {
        PrinterLock value = null;
        if (key == null)
            return null;
        try {
            value = (PrinterLock) g_MapTable.get(key);
        }
        catch (Exception e) {
        }
        if (value == null) {
            value = new PrinterLock();
            g_MapTable.put(key, value) ;
        }
        return value;
    }
    
    /**
     * Removes only the mapping; callers that already hold the PrinterLock keep using it.
     */
    public static void deleteInstance (BasePortControl key) {
        PrinterLock value = null;
        if (key == null)
            return;
        try {
            value = (PrinterLock) g_MapTable.get(key);
        }
        catch (Exception e) {
        }
        if (value != null) {
            g_MapTable.remove(key) ;
        }
    }
}
