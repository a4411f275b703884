/*
 * Groups fixed escape token strings under descriptive names. Interface fields are implicitly
 * public static final, so any class that implements it can use them unqualified.
 */
package com.valvanix.upos.disp.win;

public interface DisplayEscapeConst {
    public final static String ESC_REVERSE          = "rvC";
    public final static String ESC_BLINK            = "kC";
    public final static String ESC_BOLD             = "bC";
    public final static String ESC_BITMAP           = "B";
    public final static String ESC_VERTICAL_RATE    = "vC";
    public final static String ESC_HORIZONTAL_RATE  = "hC";
    public final static String ESC_CHARACTER_RATE   = "C";
    public final static String ESC_NORMAL           = "N";
}
