/*
 * Holds the property values of a point-of-sale printer with five stations, on top of the common
 * device properties, as plain fields behind get and set accessors. Per-station values go through
 * methods that take a station index. Most of these map index 1 to the current slip selection (1, 3
 * or 4), so that one value decides which group of slip fields those calls reach. A station a
 * property does not apply to, or an unknown index, is ignored on write and reads back as a fixed
 * neutral value. Page mode geometry is copied on the way in and out, while arrays are kept as the
 * same object.
 */
package com.valvanix.upos.pntr.prop;

import com.valvanix.upos.CommonProperties;

import java.awt.Dimension;
import java.awt.Rectangle;

public class PrinterCommonProperties
        extends CommonProperties
{
    /**
     * Character set capability held as a plain int; nothing in this class interprets it, and reset
     * returns it to 0.
     */
    protected int m_iCapCharacterSet = 0;
    /**
     * Concurrency flags named by the station pair they cover; each has its own accessor pair with
     * no station index, and clone copies them directly.
     */
    protected boolean m_bCapConcurrentJrnRec = false;
    protected boolean m_bCapConcurrentJrnSlp = false;
    protected boolean m_bCapConcurrentRecSlp = false;
    /**
     * Station-independent capability flags, read and written directly and cleared by reset.
     */
    protected boolean m_bCapCoverSensor = false;
    protected boolean m_bCapMapCharacterSet = false;
    protected boolean m_bCapTransaction = false;
    protected boolean m_bCapConcurrentPageMode = false;
    /**
     * Journal capability group, reached by the per-station methods with index 2. The journal has
     * no bar code, bitmap, rotation or page mode capability fields, and the matching getters give
     * a fixed answer for index 2.
     */
    protected boolean m_bCapJrnPresent = false;
    protected boolean m_bCapJrn2Color = false;
    protected boolean m_bCapJrnBold = false;
    protected boolean m_bCapJrnDhigh = false;
    protected boolean m_bCapJrnDwide = false;
    protected boolean m_bCapJrnDwideDhigh = false;
    protected boolean m_bCapJrnEmptySensor = false;
    protected boolean m_bCapJrnItalic = false;
    protected boolean m_bCapJrnNearEndSensor = false;
    protected boolean m_bCapJrnUnderline = false;
    protected int m_iCapJrnCartridgeSensor = 0;
    protected int m_iCapJrnColor = 0;
    /**
     * Receipt capability group, index 0. Papercut, stamp and mark feed exist only for this station
     * and have their own accessors with no station switch.
     */
    protected boolean m_bCapRecPresent = false;
    protected boolean m_bCapRec2Color = false;
    protected boolean m_bCapRecBarCode = false;
    protected boolean m_bCapRecBitmap = false;
    protected boolean m_bCapRecBold = false;
    protected boolean m_bCapRecDhigh = false;
    protected boolean m_bCapRecDwide = false;
    protected boolean m_bCapRecDwideDhigh = false;
    protected boolean m_bCapRecEmptySensor = false;
    protected boolean m_bCapRecItalic = false;
    protected boolean m_bCapRecLeft90 = false;
    protected boolean m_bCapRecNearEndSensor = false;
    protected boolean m_bCapRecPapercut = false;
    protected boolean m_bCapRecRight90 = false;
    protected boolean m_bCapRecRotate180 = false;
    protected boolean m_bCapRecStamp = false;
    protected boolean m_bCapRecUnderline = false;
    protected int m_iCapRecCartridgeSensor = 0;
    protected int m_iCapRecColor = 0;
    protected int m_iCapRecMarkFeed = 0;
    protected boolean m_bCapRecPageMode = false;
    /**
     * The page mode bar code capabilities start true, unlike every other capability flag, and
     * reset does not touch any of the four, so a value set before a reset survives it.
     */
    protected boolean m_bCapRecPageModeBarCode = true;
    /**
     * Slip capability group. Through the redirecting accessors these fields are reached only while
     * the slip selection is 1. Presence is the exception: it is read and written by index 1
     * whatever the selection.
     */
    protected boolean m_bCapSlpPresent = false;
    protected boolean m_bCapSlpFullslip = false;
    protected boolean m_bCapSlp2Color = false;
    protected boolean m_bCapSlpBarCode = false;
    protected boolean m_bCapSlpBitmap = false;
    protected boolean m_bCapSlpBold = false;
    protected boolean m_bCapSlpDhigh = false;
    protected boolean m_bCapSlpDwide = false;
    protected boolean m_bCapSlpDwideDhigh = false;
    protected boolean m_bCapSlpEmptySensor = false;
    protected boolean m_bCapSlpItalic = false;
    protected boolean m_bCapSlpLeft90 = false;
    protected boolean m_bCapSlpNearEndSensor = false;
    protected boolean m_bCapSlpRight90 = false;
    protected boolean m_bCapSlpRotate180 = false;
    protected boolean m_bCapSlpUnderline = false;
    /**
     * Both-sides printing is a single slip-wide flag with its own accessor, independent of the
     * slip selection.
     */
    protected boolean m_bCapSlpBothSidesPrint = false;
    protected int m_iCapSlpCartridgeSensor = 0;
    protected int m_iCapSlpColor = 0;
    protected boolean m_bCapSlpPageMode = false;
    protected boolean m_bCapSlpPageModeBarCode = true;
    /**
     * Slip validation capability group, index 3, also reached through index 1 while the slip
     * selection is 3.
     */
    protected boolean m_bCapSlpVdnPresent = false;
    protected boolean m_bCapSlpVdn2Color = false;
    protected boolean m_bCapSlpVdnBarCode = false;
    protected boolean m_bCapSlpVdnBitmap = false;
    protected boolean m_bCapSlpVdnBold = false;
    protected boolean m_bCapSlpVdnDhigh = false;
    protected boolean m_bCapSlpVdnDwide = false;
    protected boolean m_bCapSlpVdnDwideDhigh = false;
    protected boolean m_bCapSlpVdnEmptySensor = false;
    protected boolean m_bCapSlpVdnItalic = false;
    protected boolean m_bCapSlpVdnLeft90 = false;
    protected boolean m_bCapSlpVdnNearEndSensor = false;
    protected boolean m_bCapSlpVdnRight90 = false;
    protected boolean m_bCapSlpVdnRotate180 = false;
    protected boolean m_bCapSlpVdnUnderline = false;
    protected int m_iCapSlpVdnCartridgeSensor = 0;
    protected int m_iCapSlpVdnColor = 0;
    protected boolean m_bCapSlpVdnPageMode = false;
    /**
     * Read and written for station 3 by the page mode bar code accessors; like its three siblings
     * it starts true and is skipped by reset.
     */
    protected boolean m_bCapVdnPageModeBarCode = true;
    /**
     * Slip reverse capability group, index 4, also reached through index 1 while the slip
     * selection is 4.
     */
    protected boolean m_bCapSlpRevPresent = false;
    protected boolean m_bCapSlpRev2Color = false;
    protected boolean m_bCapSlpRevBarCode = false;
    protected boolean m_bCapSlpRevBitmap = false;
    protected boolean m_bCapSlpRevBold = false;
    protected boolean m_bCapSlpRevDhigh = false;
    protected boolean m_bCapSlpRevDwide = false;
    protected boolean m_bCapSlpRevDwideDhigh = false;
    protected boolean m_bCapSlpRevEmptySensor = false;
    protected boolean m_bCapSlpRevItalic = false;
    protected boolean m_bCapSlpRevLeft90 = false;
    protected boolean m_bCapSlpRevNearEndSensor = false;
    protected boolean m_bCapSlpRevRight90 = false;
    protected boolean m_bCapSlpRevRotate180 = false;
    protected boolean m_bCapSlpRevUnderline = false;
    protected int m_iCapSlpRevCartridgeSensor = 0;
    protected int m_iCapSlpRevColor = 0;
    protected boolean m_bCapSlpRevPageMode = false;
    /**
     * Slip side that index 1 is redirected to. It starts at 1, so by default index 1 reaches the
     * plain slip fields. setSlipSelection keeps it within 1, 3 and 4. reset leaves it as it is,
     * and a clone starts with 1.
     */
    protected int m_iSlipSelection = 1;
    protected boolean m_bCapRevPageModeBarCode = true;
    /**
     * Runtime state, as opposed to capabilities, begins here; reset clears these after the
     * capability flags.
     */
    protected boolean m_bAsyncMode = false;
    protected int m_iCartridgeNotify = 0;
    protected int m_iCharacterSet = 0;
    /**
     * Starts null rather than empty. The getter hands back whatever array was stored, so callers
     * see null until a list is set and then share that array.
     */
    protected int[] m_aiCharacterSetList = null;
    protected boolean m_bCoverOpen = false;
    protected int m_iErrorLevel = 0;
    protected int m_iErrorStation = 0;
    /**
     * Starts as an empty string; the setter stores its argument as given, null included.
     */
    protected String m_strErrorString = "";
    /**
     * Same null start and shared-array handling as the character set list.
     */
    protected String[] m_astrFontTypefaceList = null;
    protected boolean m_bFlagWhenIdle = false;
    protected boolean m_bMapCharacterSet = false;
    protected int m_iMapMode = 0;
    protected int m_iRotateSpecial = 0;
    /**
     * Plain int with its own accessors. None of the page mode accessors read it, because they take
     * the station as a parameter instead.
     */
    protected int m_iPageModeStation = 0;
    /**
     * Journal line and paper state, index 2. The journal has no sideways, rotation-list or page
     * mode fields, so those getters give fixed values for index 2.
     */
    protected int m_iJrnLineChars = 0;
    protected String m_strJrnLineCharsList = "";
    protected int m_iJrnLineHeight = 0;
    protected int m_iJrnLineSpacing = 0;
    protected int m_iJrnLineWidth = 0;
    protected boolean m_bJrnLetterQuality = false;
    protected boolean m_bJrnEmpty = false;
    protected boolean m_bJrnNearEnd = false;
    /**
     * Each of the five cartridge state fields starts at this same non-zero value, and reset writes
     * it back. The accessors pass values through untouched.
     */
    protected int m_iJrnCartridgeState = 268435456;
    protected int m_iJrnCurrentCartridge = 0;
    /**
     * Receipt line and paper state, index 0. Lines-to-paper-cut is receipt only and has its own
     * accessor.
     */
    protected int m_iRecLineChars = 0;
    protected String m_strRecLineCharsList = "";
    protected int m_iRecLineHeight = 0;
    protected int m_iRecLineSpacing = 0;
    protected int m_iRecLineWidth = 0;
    protected boolean m_bRecLetterQuality = false;
    protected boolean m_bRecEmpty = false;
    protected boolean m_bRecNearEnd = false;
    protected int m_iRecSidewaysMaxLines = 0;
    protected int m_iRecSidewaysMaxChars = 0;
    protected int m_iRecLinesToPaperCut = 0;
    /**
     * Rotation lists start null. For index 0 the getters return the stored array, so null comes
     * back until a list is set.
     */
    protected int[] m_aiRecBarCodeRotationList = null;
    protected int[] m_aiRecBitmapRotationList = null;
    protected int m_iRecCartridgeState = 268435456;
    protected int m_iRecCurrentCartridge = 0;
    /**
     * Kept non-null by this class: it starts as a zero Dimension, setPageModeArea ignores null,
     * and reset stores a fresh zero Dimension. getPageModeArea clones it without a null check.
     */
    protected Dimension m_objRecPageModeArea = new Dimension(0, 0);
    protected int m_iRecPageModeDescriptor = 0;
    protected int m_iRecPageModeHorizontalPosition = 0;
    /**
     * Same non-null rule as the area above, kept by the initializer, the null guard in
     * setPageModePrintArea and reset.
     */
    protected Rectangle m_objRecPageModePrintArea = new Rectangle(0, 0, 0, 0);
    protected int m_iRecPageModePrintDirection = 0;
    protected int m_iRecPageModeVerticalPosition = 0;
    /**
     * Slip line and paper state. The empty, near-end and cartridge-state values here are reached
     * by index 1 literally, while the other values follow the slip selection.
     */
    protected int m_iSlpLineChars = 0;
    protected String m_strSlpLineCharsList = "";
    protected int m_iSlpLineHeight = 0;
    protected int m_iSlpLineSpacing = 0;
    protected int m_iSlpLineWidth = 0;
    protected boolean m_bSlpLetterQuality = false;
    protected boolean m_bSlpEmpty = false;
    protected boolean m_bSlpNearEnd = false;
    protected int m_iSlpSidewaysMaxLines = 0;
    protected int m_iSlpSidewaysMaxChars = 0;
    /**
     * Slip-only line limits with their own accessors, independent of the slip selection.
     */
    protected int m_iSlpMaxLines = 0;
    protected int m_iSlpLinesNearEndToEnd = 0;
    protected int[] m_aiSlpBarCodeRotationList = null;
    protected int[] m_aiSlpBitmapRotationList = null;
    /**
     * Print side is stored on its own; nothing in this class links it to the slip selection used
     * for index 1.
     */
    protected int m_iSlpPrintSide = 0;
    protected int m_iSlpCartridgeState = 268435456;
    protected int m_iSlpCurrentCartridge = 0;
    protected Dimension m_objSlpPageModeArea = new Dimension(0, 0);
    protected int m_iSlpPageModeDescriptor = 0;
    protected int m_iSlpPageModeHorizontalPosition = 0;
    protected Rectangle m_objSlpPageModePrintArea = new Rectangle(0, 0, 0, 0);
    protected int m_iSlpPageModePrintDirection = 0;
    protected int m_iSlpPageModeVerticalPosition = 0;
    /**
     * Slip validation line state, index 3, also reached through index 1 while the slip selection
     * is 3.
     */
    protected int m_iSlpVdnLineChars = 0;
    protected String m_strSlpVdnLineCharsList = "";
    protected int m_iSlpVdnLineHeight = 0;
    protected int m_iSlpVdnLineSpacing = 0;
    protected int m_iSlpVdnLineWidth = 0;
    protected boolean m_bSlpVdnLetterQuality = false;
    protected boolean m_bSlpVdnEmpty = false;
    protected boolean m_bSlpVdnNearEnd = false;
    protected int m_iSlpVdnSidewaysMaxLines = 0;
    protected int m_iSlpVdnSidewaysMaxChars = 0;
    protected int[] m_aiSlpVdnBarCodeRotationList = null;
    protected int[] m_aiSlpVdnBitmapRotationList = null;
    protected int m_iSlpVdnCartridgeState = 268435456;
    protected int m_iSlpVdnCurrentCartridge = 0;
    protected Dimension m_objSlpVdnPageModeArea = new Dimension(0, 0);
    protected int m_iSlpVdnPageModeDescriptor = 0;
    protected int m_iSlpVdnPageModeHorizontalPosition = 0;
    protected Rectangle m_objSlpVdnPageModePrintArea = new Rectangle(0, 0, 0, 0);
    protected int m_iSlpVdnPageModePrintDirection = 0;
    protected int m_iSlpVdnPageModeVerticalPosition = 0;
    /**
     * Slip reverse line state, index 4, also reached through index 1 while the slip selection is
     * 4.
     */
    protected int m_iSlpRevLineChars = 0;
    protected String m_strSlpRevLineCharsList = "";
    protected int m_iSlpRevLineHeight = 0;
    protected int m_iSlpRevLineSpacing = 0;
    protected int m_iSlpRevLineWidth = 0;
    protected boolean m_bSlpRevLetterQuality = false;
    protected boolean m_bSlpRevEmpty = false;
    protected boolean m_bSlpRevNearEnd = false;
    protected int m_iSlpRevSidewaysMaxLines = 0;
    protected int m_iSlpRevSidewaysMaxChars = 0;
    protected int[] m_aiSlpRevBarCodeRotationList = null;
    protected int[] m_aiSlpRevBitmapRotationList = null;
    protected int m_iSlpRevCartridgeState = 268435456;
    protected int m_iSlpRevCurrentCartridge = 0;
    protected Dimension m_objSlpRevPageModeArea = new Dimension(0, 0);
    protected int m_iSlpRevPageModeDescriptor = 0;
    protected int m_iSlpRevPageModeHorizontalPosition = 0;
    protected Rectangle m_objSlpRevPageModePrintArea = new Rectangle(0, 0, 0, 0);
    protected int m_iSlpRevPageModePrintDirection = 0;
    protected int m_iSlpRevPageModeVerticalPosition = 0;


    /**
     * Returns the printer fields to their initial values after the superclass has reset the common
     * properties. The slip selection and the four page mode bar code flags are not assigned here,
     * so they keep their current values. Arrays go back to null, and page mode geometry gets new
     * zero-sized objects.
     */
    public void reset()
    {
        // Inherited common properties are reset first; the printer fields below are set to
        // constants and do not depend on them.
        super.reset();

        // Capabilities: every flag back to false and every capability int back to 0, matching the
        // field initializers.
        m_iCapCharacterSet = 0;
        m_bCapConcurrentJrnRec = false;
        m_bCapConcurrentJrnSlp = false;
        m_bCapConcurrentRecSlp = false;
        m_bCapCoverSensor = false;
        m_bCapMapCharacterSet = false;
        m_bCapTransaction = false;
        m_bCapConcurrentPageMode = false;
        m_bCapJrnPresent = false;
        m_bCapJrn2Color = false;
        m_bCapJrnBold = false;
        m_bCapJrnDhigh = false;
        m_bCapJrnDwide = false;
        m_bCapJrnDwideDhigh = false;
        m_bCapJrnEmptySensor = false;
        m_bCapJrnItalic = false;
        m_bCapJrnNearEndSensor = false;
        m_bCapJrnUnderline = false;
        m_iCapJrnCartridgeSensor = 0;
        m_iCapJrnColor = 0;
        m_bCapRecPresent = false;
        m_bCapRec2Color = false;
        m_bCapRecBarCode = false;
        m_bCapRecBitmap = false;
        m_bCapRecBold = false;
        m_bCapRecDhigh = false;
        m_bCapRecDwide = false;
        m_bCapRecDwideDhigh = false;
        m_bCapRecEmptySensor = false;
        m_bCapRecItalic = false;
        m_bCapRecLeft90 = false;
        m_bCapRecNearEndSensor = false;
        m_bCapRecPapercut = false;
        m_bCapRecRight90 = false;
        m_bCapRecRotate180 = false;
        m_bCapRecStamp = false;
        m_bCapRecUnderline = false;
        m_iCapRecCartridgeSensor = 0;
        m_iCapRecColor = 0;
        m_iCapRecMarkFeed = 0;
        m_bCapRecPageMode = false;
        m_bCapSlpPresent = false;
        m_bCapSlpFullslip = false;
        m_bCapSlp2Color = false;
        m_bCapSlpBarCode = false;
        m_bCapSlpBitmap = false;
        m_bCapSlpBold = false;
        m_bCapSlpDhigh = false;
        m_bCapSlpDwide = false;
        m_bCapSlpDwideDhigh = false;
        m_bCapSlpEmptySensor = false;
        m_bCapSlpItalic = false;
        m_bCapSlpLeft90 = false;
        m_bCapSlpNearEndSensor = false;
        m_bCapSlpRight90 = false;
        m_bCapSlpRotate180 = false;
        m_bCapSlpUnderline = false;
        m_bCapSlpBothSidesPrint = false;
        m_iCapSlpCartridgeSensor = 0;
        m_iCapSlpColor = 0;
        m_bCapSlpPageMode = false;
        m_bCapSlpVdnPresent = false;
        m_bCapSlpVdn2Color = false;
        m_bCapSlpVdnBarCode = false;
        m_bCapSlpVdnBitmap = false;
        m_bCapSlpVdnBold = false;
        m_bCapSlpVdnDhigh = false;
        m_bCapSlpVdnDwide = false;
        m_bCapSlpVdnDwideDhigh = false;
        m_bCapSlpVdnEmptySensor = false;
        m_bCapSlpVdnItalic = false;
        m_bCapSlpVdnLeft90 = false;
        m_bCapSlpVdnNearEndSensor = false;
        m_bCapSlpVdnRight90 = false;
        m_bCapSlpVdnRotate180 = false;
        m_bCapSlpVdnUnderline = false;
        m_iCapSlpVdnCartridgeSensor = 0;
        m_iCapSlpVdnColor = 0;
        m_bCapSlpVdnPageMode = false;
        m_bCapSlpRevPresent = false;
        m_bCapSlpRev2Color = false;
        m_bCapSlpRevBarCode = false;
        m_bCapSlpRevBitmap = false;
        m_bCapSlpRevBold = false;
        m_bCapSlpRevDhigh = false;
        m_bCapSlpRevDwide = false;
        m_bCapSlpRevDwideDhigh = false;
        m_bCapSlpRevEmptySensor = false;
        m_bCapSlpRevItalic = false;
        m_bCapSlpRevLeft90 = false;
        m_bCapSlpRevNearEndSensor = false;
        m_bCapSlpRevRight90 = false;
        m_bCapSlpRevRotate180 = false;
        m_bCapSlpRevUnderline = false;
        m_iCapSlpRevCartridgeSensor = 0;
        m_iCapSlpRevColor = 0;
        m_bCapSlpRevPageMode = false;

        // Runtime state: ints back to 0, flags to false, strings to empty and lists to null, with
        // the cartridge states as the one exception.
        m_bAsyncMode = false;
        m_iCartridgeNotify = 0;
        m_iCharacterSet = 0;
        m_aiCharacterSetList = null;
        m_bCoverOpen = false;
        m_iErrorLevel = 0;
        m_iErrorStation = 0;
        m_strErrorString = "";
        m_astrFontTypefaceList = null;
        m_bFlagWhenIdle = false;
        m_bMapCharacterSet = false;
        m_iMapMode = 0;
        m_iRotateSpecial = 0;
        m_iPageModeStation = 0;
        m_iJrnLineChars = 0;
        m_strJrnLineCharsList = "";
        m_iJrnLineHeight = 0;
        m_iJrnLineSpacing = 0;
        m_iJrnLineWidth = 0;
        m_bJrnLetterQuality = false;
        m_bJrnEmpty = false;
        m_bJrnNearEnd = false;
        // Cartridge states go back to their non-zero starting value rather than 0, here and for
        // the other four stations below.
        m_iJrnCartridgeState = 268435456;
        m_iJrnCurrentCartridge = 0;
        m_iRecLineChars = 0;
        m_strRecLineCharsList = "";
        m_iRecLineHeight = 0;
        m_iRecLineSpacing = 0;
        m_iRecLineWidth = 0;
        m_bRecLetterQuality = false;
        m_bRecEmpty = false;
        m_bRecNearEnd = false;
        m_iRecSidewaysMaxLines = 0;
        m_iRecSidewaysMaxChars = 0;
        m_iRecLinesToPaperCut = 0;
        m_aiRecBarCodeRotationList = null;
        m_aiRecBitmapRotationList = null;
        m_iRecCartridgeState = 268435456;
        m_iRecCurrentCartridge = 0;
        // New zero-sized objects rather than null, because the page mode getters clone these
        // fields without checking for null.
        m_objRecPageModeArea = new Dimension(0, 0);
        m_iRecPageModeDescriptor = 0;
        m_iRecPageModeHorizontalPosition = 0;
        m_objRecPageModePrintArea = new Rectangle(0, 0, 0, 0);
        m_iRecPageModePrintDirection = 0;
        m_iRecPageModeVerticalPosition = 0;
        m_iSlpLineChars = 0;
        m_strSlpLineCharsList = "";
        m_iSlpLineHeight = 0;
        m_iSlpLineSpacing = 0;
        m_iSlpLineWidth = 0;
        m_bSlpLetterQuality = false;
        m_bSlpEmpty = false;
        m_bSlpNearEnd = false;
        m_iSlpSidewaysMaxLines = 0;
        m_iSlpSidewaysMaxChars = 0;
        m_iSlpMaxLines = 0;
        m_iSlpLinesNearEndToEnd = 0;
        m_aiSlpBarCodeRotationList = null;
        m_aiSlpBitmapRotationList = null;
        m_iSlpPrintSide = 0;
        m_iSlpCartridgeState = 268435456;
        m_iSlpCurrentCartridge = 0;
        m_objSlpPageModeArea = new Dimension(0, 0);
        m_iSlpPageModeDescriptor = 0;
        m_iSlpPageModeHorizontalPosition = 0;
        m_objSlpPageModePrintArea = new Rectangle(0, 0, 0, 0);
        m_iSlpPageModePrintDirection = 0;
        m_iSlpPageModeVerticalPosition = 0;
        m_iSlpVdnLineChars = 0;
        m_strSlpVdnLineCharsList = "";
        m_iSlpVdnLineHeight = 0;
        m_iSlpVdnLineSpacing = 0;
        m_iSlpVdnLineWidth = 0;
        m_bSlpVdnLetterQuality = false;
        m_bSlpVdnEmpty = false;
        m_bSlpVdnNearEnd = false;
        m_iSlpVdnSidewaysMaxLines = 0;
        m_iSlpVdnSidewaysMaxChars = 0;
        m_aiSlpVdnBarCodeRotationList = null;
        m_aiSlpVdnBitmapRotationList = null;
        m_iSlpVdnCartridgeState = 268435456;
        m_iSlpVdnCurrentCartridge = 0;
        m_objSlpVdnPageModeArea = new Dimension(0, 0);
        m_iSlpVdnPageModeDescriptor = 0;
        m_iSlpVdnPageModeHorizontalPosition = 0;
        m_objSlpVdnPageModePrintArea = new Rectangle(0, 0, 0, 0);
        m_iSlpVdnPageModePrintDirection = 0;
        m_iSlpVdnPageModeVerticalPosition = 0;
        m_iSlpRevLineChars = 0;
        m_strSlpRevLineCharsList = "";
        m_iSlpRevLineHeight = 0;
        m_iSlpRevLineSpacing = 0;
        m_iSlpRevLineWidth = 0;
        m_bSlpRevLetterQuality = false;
        m_bSlpRevEmpty = false;
        m_bSlpRevNearEnd = false;
        m_iSlpRevSidewaysMaxLines = 0;
        m_iSlpRevSidewaysMaxChars = 0;
        m_aiSlpRevBarCodeRotationList = null;
        m_aiSlpRevBitmapRotationList = null;
        m_iSlpRevCartridgeState = 268435456;
        m_iSlpRevCurrentCartridge = 0;
        m_objSlpRevPageModeArea = new Dimension(0, 0);
        m_iSlpRevPageModeDescriptor = 0;
        m_iSlpRevPageModeHorizontalPosition = 0;
        m_objSlpRevPageModePrintArea = new Rectangle(0, 0, 0, 0);
        m_iSlpRevPageModePrintDirection = 0;
        m_iSlpRevPageModeVerticalPosition = 0;
    }


    /**
     * Builds a separate instance by pushing each value through the public setters of a new object
     * rather than through Object.clone. Source values are read from fields directly, so the
     * source's slip selection does not affect what is read. The new object's selection is still
     * its initial 1, so station-1 writes land in the plain slip fields, and the copy ends with
     * selection 1.
     */
    public Object clone()
    {
        // A fresh instance starts from the field initializers, so anything not set below keeps its
        // initial value in the copy.
        PrinterCommonProperties oclone = new PrinterCommonProperties();

        // Common properties are carried over through the inherited getters and setters.
        oclone.setCheckHealthText(getCheckHealthText());
        oclone.setClaimed(getClaimed());
        oclone.setDeviceEnabled(getDeviceEnabled());
        oclone.setFreezeEvents(getFreezeEvents());
        oclone.setState(getState());
        oclone.setCapPowerReporting(getCapPowerReporting());
        oclone.setPowerNotify(getPowerNotify());
        oclone.setPowerState(getPowerState());
        oclone.setAutoDisable(getAutoDisable());
        oclone.setDataCount(getDataCount());
        oclone.setDataEventEnabled(getDataEventEnabled());
        oclone.setOutputID(getOutputID());
        oclone.setCapStatisticsReporting(getCapStatisticsReporting());
        oclone.setCapUpdateStatistics(getCapUpdateStatistics());

        // Printer properties
        // Stations: 0 = receipt, 1 = slip, 2 = journal, 3 = slip validation, 4 = slip reverse
        oclone.setCapCharacterSet(m_iCapCharacterSet);
        // Station-independent capabilities go straight to their own setters.
        oclone.setCapConcurrentJrnRec(m_bCapConcurrentJrnRec);
        oclone.setCapConcurrentJrnSlp(m_bCapConcurrentJrnSlp);
        oclone.setCapConcurrentRecSlp(m_bCapConcurrentRecSlp);
        oclone.setCapCoverSensor(m_bCapCoverSensor);
        oclone.setCapMapCharacterSet(m_bCapMapCharacterSet);
        oclone.setCapTransaction(m_bCapTransaction);
        oclone.setCapConcurrentPageMode(m_bCapConcurrentPageMode);
        // Journal capabilities use index 2. No bar code, bitmap, rotation or page mode call is
        // made for the journal, since those setters have no journal case.
        oclone.setCapStnPresent(m_bCapJrnPresent, 2);
        oclone.setCapStn2Color(m_bCapJrn2Color, 2);
        oclone.setCapStnBold(m_bCapJrnBold, 2);
        oclone.setCapStnDhigh(m_bCapJrnDhigh, 2);
        oclone.setCapStnDwide(m_bCapJrnDwide, 2);
        oclone.setCapStnDwideDhigh(m_bCapJrnDwideDhigh, 2);
        oclone.setCapStnEmptySensor(m_bCapJrnEmptySensor, 2);
        oclone.setCapStnItalic(m_bCapJrnItalic, 2);
        oclone.setCapStnNearEndSensor(m_bCapJrnNearEndSensor, 2);
        oclone.setCapStnUnderline(m_bCapJrnUnderline, 2);
        oclone.setCapStnCartridgeSensor(m_iCapJrnCartridgeSensor, 2);
        oclone.setCapStnColor(m_iCapJrnColor, 2);
        // Receipt capabilities use index 0, mixed with the receipt-only papercut, stamp and mark
        // feed setters.
        oclone.setCapStnPresent(m_bCapRecPresent, 0);
        oclone.setCapStn2Color(m_bCapRec2Color, 0);
        oclone.setCapStnBarCode(m_bCapRecBarCode, 0);
        oclone.setCapStnBitmap(m_bCapRecBitmap, 0);
        oclone.setCapStnBold(m_bCapRecBold, 0);
        oclone.setCapStnDhigh(m_bCapRecDhigh, 0);
        oclone.setCapStnDwide(m_bCapRecDwide, 0);
        oclone.setCapStnDwideDhigh(m_bCapRecDwideDhigh, 0);
        oclone.setCapStnEmptySensor(m_bCapRecEmptySensor, 0);
        oclone.setCapStnItalic(m_bCapRecItalic, 0);
        oclone.setCapStnLeft90(m_bCapRecLeft90, 0);
        oclone.setCapStnNearEndSensor(m_bCapRecNearEndSensor, 0);
        // Receipt-only capability with its own setter, copied without a station index.
        oclone.setCapRecPapercut(m_bCapRecPapercut);
        oclone.setCapStnRight90(m_bCapRecRight90, 0);
        oclone.setCapStnRotate180(m_bCapRecRotate180, 0);
        oclone.setCapRecStamp(m_bCapRecStamp);
        oclone.setCapStnUnderline(m_bCapRecUnderline, 0);
        oclone.setCapStnCartridgeSensor(m_iCapRecCartridgeSensor, 0);
        oclone.setCapStnColor(m_iCapRecColor, 0);
        oclone.setCapRecMarkFeed(m_iCapRecMarkFeed);
        oclone.setCapStnPageMode(m_bCapRecPageMode, 0);
        // Slip capabilities use index 1. Because the new object's selection is 1, each of these
        // calls writes the plain slip field; presence is never redirected anyway.
        oclone.setCapStnPresent(m_bCapSlpPresent, 1);
        oclone.setCapSlpFullslip(m_bCapSlpFullslip);
        oclone.setCapStn2Color(m_bCapSlp2Color, 1);
        oclone.setCapStnBarCode(m_bCapSlpBarCode, 1);
        oclone.setCapStnBitmap(m_bCapSlpBitmap, 1);
        oclone.setCapStnBold(m_bCapSlpBold, 1);
        oclone.setCapStnDhigh(m_bCapSlpDhigh, 1);
        oclone.setCapStnDwide(m_bCapSlpDwide, 1);
        oclone.setCapStnDwideDhigh(m_bCapSlpDwideDhigh, 1);
        oclone.setCapStnEmptySensor(m_bCapSlpEmptySensor, 1);
        oclone.setCapStnItalic(m_bCapSlpItalic, 1);
        oclone.setCapStnLeft90(m_bCapSlpLeft90, 1);
        oclone.setCapStnNearEndSensor(m_bCapSlpNearEndSensor, 1);
        oclone.setCapStnRight90(m_bCapSlpRight90, 1);
        oclone.setCapStnRotate180(m_bCapSlpRotate180, 1);
        oclone.setCapStnUnderline(m_bCapSlpUnderline, 1);
        oclone.setCapSlpBothSidesPrint(m_bCapSlpBothSidesPrint);
        oclone.setCapStnCartridgeSensor(m_iCapSlpCartridgeSensor, 1);
        oclone.setCapStnColor(m_iCapSlpColor, 1);
        oclone.setCapStnPageMode(m_bCapSlpPageMode, 1);
        // Validation capabilities are written directly through index 3, which is never redirected.
        oclone.setCapStnPresent(m_bCapSlpVdnPresent, 3);
        oclone.setCapStn2Color(m_bCapSlpVdn2Color, 3);
        oclone.setCapStnBarCode(m_bCapSlpVdnBarCode, 3);
        oclone.setCapStnBitmap(m_bCapSlpVdnBitmap, 3);
        oclone.setCapStnBold(m_bCapSlpVdnBold, 3);
        oclone.setCapStnDhigh(m_bCapSlpVdnDhigh, 3);
        oclone.setCapStnDwide(m_bCapSlpVdnDwide, 3);
        oclone.setCapStnDwideDhigh(m_bCapSlpVdnDwideDhigh, 3);
        oclone.setCapStnEmptySensor(m_bCapSlpVdnEmptySensor, 3);
        oclone.setCapStnItalic(m_bCapSlpVdnItalic, 3);
        oclone.setCapStnLeft90(m_bCapSlpVdnLeft90, 3);
        oclone.setCapStnNearEndSensor(m_bCapSlpVdnNearEndSensor, 3);
        oclone.setCapStnRight90(m_bCapSlpVdnRight90, 3);
        oclone.setCapStnRotate180(m_bCapSlpVdnRotate180, 3);
        oclone.setCapStnUnderline(m_bCapSlpVdnUnderline, 3);
        oclone.setCapStnCartridgeSensor(m_iCapSlpVdnCartridgeSensor, 3);
        oclone.setCapStnColor(m_iCapSlpVdnColor, 3);
        oclone.setCapStnPageMode(m_bCapSlpVdnPageMode, 3);
        // Reverse capabilities are written directly through index 4.
        oclone.setCapStnPresent(m_bCapSlpRevPresent, 4);
        oclone.setCapStn2Color(m_bCapSlpRev2Color, 4);
        oclone.setCapStnBarCode(m_bCapSlpRevBarCode, 4);
        oclone.setCapStnBitmap(m_bCapSlpRevBitmap, 4);
        oclone.setCapStnBold(m_bCapSlpRevBold, 4);
        oclone.setCapStnDhigh(m_bCapSlpRevDhigh, 4);
        oclone.setCapStnDwide(m_bCapSlpRevDwide, 4);
        oclone.setCapStnDwideDhigh(m_bCapSlpRevDwideDhigh, 4);
        oclone.setCapStnEmptySensor(m_bCapSlpRevEmptySensor, 4);
        oclone.setCapStnItalic(m_bCapSlpRevItalic, 4);
        oclone.setCapStnLeft90(m_bCapSlpRevLeft90, 4);
        oclone.setCapStnNearEndSensor(m_bCapSlpRevNearEndSensor, 4);
        oclone.setCapStnRight90(m_bCapSlpRevRight90, 4);
        oclone.setCapStnRotate180(m_bCapSlpRevRotate180, 4);
        oclone.setCapStnUnderline(m_bCapSlpRevUnderline, 4);
        oclone.setCapStnCartridgeSensor(m_iCapSlpRevCartridgeSensor, 4);
        oclone.setCapStnColor(m_iCapSlpRevColor, 4);
        oclone.setCapStnPageMode(m_bCapSlpRevPageMode, 4);
        // The four page mode bar code flags; without these calls the copy would keep its initial
        // true values for them.
        oclone.setCapStnPageModeBarCode(m_bCapRecPageModeBarCode, 0);
        oclone.setCapStnPageModeBarCode(m_bCapSlpPageModeBarCode, 1);
        oclone.setCapStnPageModeBarCode(m_bCapVdnPageModeBarCode, 3);
        oclone.setCapStnPageModeBarCode(m_bCapRevPageModeBarCode, 4);

        // Runtime state follows, starting with the station-independent values.
        oclone.setAsyncMode(m_bAsyncMode);
        oclone.setCartridgeNotify(m_iCartridgeNotify);
        oclone.setCharacterSet(m_iCharacterSet);
        // The array is passed by reference, so source and copy share one character set list; the
        // same holds for the font list and the rotation lists below.
        oclone.setCharacterSetList(m_aiCharacterSetList);
        oclone.setCoverOpen(m_bCoverOpen);
        oclone.setErrorLevel(m_iErrorLevel);
        oclone.setErrorStation(m_iErrorStation);
        oclone.setErrorString(m_strErrorString);
        oclone.setFontTypefaceList(m_astrFontTypefaceList);
        oclone.setFlagWhenIdle(m_bFlagWhenIdle);
        oclone.setMapCharacterSet(m_bMapCharacterSet);
        oclone.setMapMode(m_iMapMode);
        oclone.setRotateSpecial(m_iRotateSpecial);
        oclone.setPageModeStation(m_iPageModeStation);
        // Journal line state through index 2.
        oclone.setStnLineChars(m_iJrnLineChars, 2);
        oclone.setStnLineCharsList(m_strJrnLineCharsList, 2);
        oclone.setStnLineHeight(m_iJrnLineHeight, 2);
        oclone.setStnLineSpacing(m_iJrnLineSpacing, 2);
        oclone.setStnLineWidth(m_iJrnLineWidth, 2);
        oclone.setStnLetterQuality(m_bJrnLetterQuality, 2);
        // The empty, near-end and cartridge-state setters take only indices 0, 1 and 2, so these
        // values are copied for journal, receipt and slip only; the validation and reverse blocks
        // below leave them out.
        oclone.setStnEmpty(m_bJrnEmpty, 2);
        oclone.setStnNearEnd(m_bJrnNearEnd, 2);
        oclone.setStnCartridgeState(m_iJrnCartridgeState, 2);
        oclone.setStnCurrentCartridge(m_iJrnCurrentCartridge, 2);
        // Receipt line, sideways, rotation and page mode state through index 0.
        oclone.setStnLineChars(m_iRecLineChars, 0);
        oclone.setStnLineCharsList(m_strRecLineCharsList, 0);
        oclone.setStnLineHeight(m_iRecLineHeight, 0);
        oclone.setStnLineSpacing(m_iRecLineSpacing, 0);
        oclone.setStnLineWidth(m_iRecLineWidth, 0);
        oclone.setStnLetterQuality(m_bRecLetterQuality, 0);
        oclone.setStnEmpty(m_bRecEmpty, 0);
        oclone.setStnNearEnd(m_bRecNearEnd, 0);
        oclone.setStnSidewaysMaxLines(m_iRecSidewaysMaxLines, 0);
        oclone.setStnSidewaysMaxChars(m_iRecSidewaysMaxChars, 0);
        oclone.setRecLinesToPaperCut(m_iRecLinesToPaperCut);
        oclone.setStnBarCodeRotationList(m_aiRecBarCodeRotationList, 0);
        oclone.setStnBitmapRotationList(m_aiRecBitmapRotationList, 0);
        oclone.setStnCartridgeState(m_iRecCartridgeState, 0);
        oclone.setStnCurrentCartridge(m_iRecCurrentCartridge, 0);
        // setPageModeArea and setPageModePrintArea store clones, so the copy does not share
        // geometry objects with the source.
        oclone.setPageModeArea(m_objRecPageModeArea, 0);
        oclone.setPageModeDescriptor(m_iRecPageModeDescriptor, 0);
        oclone.setPageModeHorizontalPosition(m_iRecPageModeHorizontalPosition, 0);
        oclone.setPageModePrintArea(m_objRecPageModePrintArea, 0);
        oclone.setPageModePrintDirection(m_iRecPageModePrintDirection, 0);
        oclone.setPageModeVerticalPosition(m_iRecPageModeVerticalPosition, 0);
        // Slip state through index 1, which lands in the plain slip fields because the copy's
        // selection is 1.
        oclone.setStnLineChars(m_iSlpLineChars, 1);
        oclone.setStnLineCharsList(m_strSlpLineCharsList, 1);
        oclone.setStnLineHeight(m_iSlpLineHeight, 1);
        oclone.setStnLineSpacing(m_iSlpLineSpacing, 1);
        oclone.setStnLineWidth(m_iSlpLineWidth, 1);
        oclone.setStnLetterQuality(m_bSlpLetterQuality, 1);
        oclone.setStnEmpty(m_bSlpEmpty, 1);
        oclone.setStnNearEnd(m_bSlpNearEnd, 1);
        oclone.setStnSidewaysMaxLines(m_iSlpSidewaysMaxLines, 1);
        oclone.setStnSidewaysMaxChars(m_iSlpSidewaysMaxChars, 1);
        oclone.setSlpMaxLines(m_iSlpMaxLines);
        oclone.setSlpLinesNearEndToEnd(m_iSlpLinesNearEndToEnd);
        oclone.setStnBarCodeRotationList(m_aiSlpBarCodeRotationList, 1);
        oclone.setStnBitmapRotationList(m_aiSlpBitmapRotationList, 1);
        oclone.setSlpPrintSide(m_iSlpPrintSide);
        oclone.setStnCartridgeState(m_iSlpCartridgeState, 1);
        oclone.setStnCurrentCartridge(m_iSlpCurrentCartridge, 1);
        oclone.setPageModeArea(m_objSlpPageModeArea, 1);
        oclone.setPageModeDescriptor(m_iSlpPageModeDescriptor, 1);
        oclone.setPageModeHorizontalPosition(m_iSlpPageModeHorizontalPosition, 1);
        oclone.setPageModePrintArea(m_objSlpPageModePrintArea, 1);
        oclone.setPageModePrintDirection(m_iSlpPageModePrintDirection, 1);
        oclone.setPageModeVerticalPosition(m_iSlpPageModeVerticalPosition, 1);
        // Validation state through index 3.
        oclone.setStnLineChars(m_iSlpVdnLineChars, 3);
        oclone.setStnLineCharsList(m_strSlpVdnLineCharsList, 3);
        oclone.setStnLineHeight(m_iSlpVdnLineHeight, 3);
        oclone.setStnLineSpacing(m_iSlpVdnLineSpacing, 3);
        oclone.setStnLineWidth(m_iSlpVdnLineWidth, 3);
        oclone.setStnLetterQuality(m_bSlpVdnLetterQuality, 3);
        oclone.setStnSidewaysMaxLines(m_iSlpVdnSidewaysMaxLines, 3);
        oclone.setStnSidewaysMaxChars(m_iSlpVdnSidewaysMaxChars, 3);
        oclone.setStnBarCodeRotationList(m_aiSlpVdnBarCodeRotationList, 3);
        oclone.setStnBitmapRotationList(m_aiSlpVdnBitmapRotationList, 3);
        oclone.setStnCurrentCartridge(m_iSlpVdnCurrentCartridge, 3);
        oclone.setPageModeArea(m_objSlpVdnPageModeArea, 3);
        oclone.setPageModeDescriptor(m_iSlpVdnPageModeDescriptor, 3);
        oclone.setPageModeHorizontalPosition(m_iSlpVdnPageModeHorizontalPosition, 3);
        oclone.setPageModePrintArea(m_objSlpVdnPageModePrintArea, 3);
        oclone.setPageModePrintDirection(m_iSlpVdnPageModePrintDirection, 3);
        oclone.setPageModeVerticalPosition(m_iSlpVdnPageModeVerticalPosition, 3);
        // Reverse state through index 4.
        oclone.setStnLineChars(m_iSlpRevLineChars, 4);
        oclone.setStnLineCharsList(m_strSlpRevLineCharsList, 4);
        oclone.setStnLineHeight(m_iSlpRevLineHeight, 4);
        oclone.setStnLineSpacing(m_iSlpRevLineSpacing, 4);
        oclone.setStnLineWidth(m_iSlpRevLineWidth, 4);
        oclone.setStnLetterQuality(m_bSlpRevLetterQuality, 4);
        oclone.setStnSidewaysMaxLines(m_iSlpRevSidewaysMaxLines, 4);
        oclone.setStnSidewaysMaxChars(m_iSlpRevSidewaysMaxChars, 4);
        oclone.setStnBarCodeRotationList(m_aiSlpRevBarCodeRotationList, 4);
        oclone.setStnBitmapRotationList(m_aiSlpRevBitmapRotationList, 4);
        oclone.setStnCurrentCartridge(m_iSlpRevCurrentCartridge, 4);
        oclone.setPageModeArea(m_objSlpRevPageModeArea, 4);
        oclone.setPageModeDescriptor(m_iSlpRevPageModeDescriptor, 4);
        oclone.setPageModeHorizontalPosition(m_iSlpRevPageModeHorizontalPosition, 4);
        oclone.setPageModePrintArea(m_objSlpRevPageModePrintArea, 4);
        oclone.setPageModePrintDirection(m_iSlpRevPageModePrintDirection, 4);
        oclone.setPageModeVerticalPosition(m_iSlpRevPageModeVerticalPosition, 4);

        // Declared to return Object, so callers cast the result to PrinterCommonProperties.
        return oclone;
    }   // clone


    /** ************************************* **/
    /** Printer properties access functions   **/
    /** ************************************* **/
    public void setCapCharacterSet(int iCapCharacterSet)
    {
        // From here to getCapConcurrentPageMode, each accessor is a plain field read or write with
        // no station index and no validation.
        m_iCapCharacterSet = iCapCharacterSet;
    }

    public int getCapCharacterSet()
    {
        return m_iCapCharacterSet;
    }

    public void setCapConcurrentJrnRec(boolean bCapConcurrentJrnRec)
    {
        m_bCapConcurrentJrnRec = bCapConcurrentJrnRec;
    }

    public boolean getCapConcurrentJrnRec()
    {
        return m_bCapConcurrentJrnRec;
    }

    public void setCapConcurrentJrnSlp(boolean bCapConcurrentJrnSlp)
    {
        m_bCapConcurrentJrnSlp = bCapConcurrentJrnSlp;
    }

    public boolean getCapConcurrentJrnSlp()
    {
        return m_bCapConcurrentJrnSlp;
    }

    public void setCapConcurrentRecSlp(boolean bCapConcurrentRecSlp)
    {
        m_bCapConcurrentRecSlp = bCapConcurrentRecSlp;
    }

    public boolean getCapConcurrentRecSlp()
    {
        return m_bCapConcurrentRecSlp;
    }

    public void setCapCoverSensor(boolean bCapCoverSensor)
    {
        m_bCapCoverSensor = bCapCoverSensor;
    }

    public boolean getCapCoverSensor()
    {
        return m_bCapCoverSensor;
    }

    public void setCapMapCharacterSet(boolean bCapMapCharacterSet)
    {
        m_bCapMapCharacterSet = bCapMapCharacterSet;
    }

    public boolean getCapMapCharacterSet()
    {
        return m_bCapMapCharacterSet;
    }

    public void setCapTransaction(boolean bCapTransaction)
    {
        m_bCapTransaction = bCapTransaction;
    }

    public boolean getCapTransaction()
    {
        return m_bCapTransaction;
    }

    public void setCapConcurrentPageMode(boolean bCapConcurrentPageMode)
    {
        m_bCapConcurrentPageMode = bCapConcurrentPageMode;
    }

    public boolean getCapConcurrentPageMode()
    {
        return m_bCapConcurrentPageMode;
    }

    /**
     * Unlike most station setters, this stores presence under the exact index given, without
     * redirecting index 1 to the slip selection. Example: with selection 4, setCapStnPresent(true,
     * 1) sets m_bCapSlpPresent, and a separate call with index 4 is needed for the reverse side.
     * Unknown indices are ignored.
     */
    public void setCapStnPresent(boolean bCapStnPresent, int iStn)
    {
        switch (iStn)
        {
            case 0:
            {
                m_bCapRecPresent = bCapStnPresent;
                break;
            }   // receipt

            case 2:
            {
                m_bCapJrnPresent = bCapStnPresent;
                break;
            }   // journal

            case 1:
            {
                m_bCapSlpPresent = bCapStnPresent;
                break;
            }   // slip

            case 3:
            {
                m_bCapSlpVdnPresent = bCapStnPresent;
                break;
            }   // slip validation

            case 4:
            {
                m_bCapSlpRevPresent = bCapStnPresent;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStn)
    }


    /**
     * Reads by exact index, with no slip redirect; unknown indices give false, the initial value
     * of the local.
     */
    public boolean getCapStnPresent(int iStn)
    {
        boolean bCapStnPresent = false;

        switch (iStn)
        {
            case 0:
            {
                bCapStnPresent = m_bCapRecPresent;
                break;
            }   // receipt

            case 2:
            {
                bCapStnPresent = m_bCapJrnPresent;
                break;
            }   // journal

            case 1:
            {
                bCapStnPresent = m_bCapSlpPresent;
                break;
            }   // slip

            case 3:
            {
                bCapStnPresent = m_bCapSlpVdnPresent;
                break;
            }   // slip validation

            case 4:
            {
                bCapStnPresent = m_bCapSlpRevPresent;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStn)

        return bCapStnPresent;
    }


    /**
     * Dispatches on the mapped index, so case 1 is reached only when index 1 is passed and the
     * selection is 1. Example: with selection 3, setCapStn2Color(true, 1) writes
     * m_bCapSlpVdn2Color, the same field that index 3 writes.
     */
    public void setCapStn2Color(boolean bCapStn2Color, int iStn)
    {
        // A slip request is redirected to the currently selected slip side
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_bCapRec2Color = bCapStn2Color;
                break;
            }   // receipt

            case 2:
            {
                m_bCapJrn2Color = bCapStn2Color;
                break;
            }   // journal

            case 1:
            {
                m_bCapSlp2Color = bCapStn2Color;
                break;
            }   // slip

            case 3:
            {
                m_bCapSlpVdn2Color = bCapStn2Color;
                break;
            }   // slip validation

            case 4:
            {
                m_bCapSlpRev2Color = bCapStn2Color;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Reads the field the setter would write for the same index and selection; indices outside 0
     * to 4 give false.
     */
    public boolean getCapStn2Color(int iStn)
    {
        boolean bCapStn2Color = false;
        // A set and a get with index 1 reach the same field only if the selection is unchanged
        // between them. Example: set at selection 1, then read at selection 4, returns
        // m_bCapSlpRev2Color, not the value just set.
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                bCapStn2Color = m_bCapRec2Color;
                break;
            }   // receipt

            case 2:
            {
                bCapStn2Color = m_bCapJrn2Color;
                break;
            }   // journal

            case 1:
            {
                bCapStn2Color = m_bCapSlp2Color;
                break;
            }   // slip

            case 3:
            {
                bCapStn2Color = m_bCapSlpVdn2Color;
                break;
            }   // slip validation

            case 4:
            {
                bCapStn2Color = m_bCapSlpRev2Color;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return bCapStn2Color;
    }


    /**
     * Same mapping as setCapStn2Color: index 1 follows the slip selection, indices 0, 2, 3 and 4
     * go to their own fields, and anything else is dropped without error.
     */
    public void setCapStnBold(boolean bCapStnBold, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_bCapRecBold = bCapStnBold;
                break;
            }   // receipt

            case 2:
            {
                m_bCapJrnBold = bCapStnBold;
                break;
            }   // journal

            case 1:
            {
                m_bCapSlpBold = bCapStnBold;
                break;
            }   // slip

            case 3:
            {
                m_bCapSlpVdnBold = bCapStnBold;
                break;
            }   // slip validation

            case 4:
            {
                m_bCapSlpRevBold = bCapStnBold;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Returns false for unknown indices. For index 1 the answer depends on the selection at the
     * time of the call; with selection 4 it returns m_bCapSlpRevBold.
     */
    public boolean getCapStnBold(int iStn)
    {
        boolean bCapStnBold = false;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                bCapStnBold = m_bCapRecBold;
                break;
            }   // receipt

            case 2:
            {
                bCapStnBold = m_bCapJrnBold;
                break;
            }   // journal

            case 1:
            {
                bCapStnBold = m_bCapSlpBold;
                break;
            }   // slip

            case 3:
            {
                bCapStnBold = m_bCapSlpVdnBold;
                break;
            }   // slip validation

            case 4:
            {
                bCapStnBold = m_bCapSlpRevBold;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return bCapStnBold;
    }


    /**
     * Stores the Dhigh capability for the mapped station; setting index 1 while the selection is 3
     * leaves m_bCapSlpDhigh untouched.
     */
    public void setCapStnDhigh(boolean bCapStnDhigh, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_bCapRecDhigh = bCapStnDhigh;
                break;
            }   // receipt

            case 2:
            {
                m_bCapJrnDhigh = bCapStnDhigh;
                break;
            }   // journal

            case 1:
            {
                m_bCapSlpDhigh = bCapStnDhigh;
                break;
            }   // slip

            case 3:
            {
                m_bCapSlpVdnDhigh = bCapStnDhigh;
                break;
            }   // slip validation

            case 4:
            {
                m_bCapSlpRevDhigh = bCapStnDhigh;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Index 1 and the currently selected slip index read the same field. With selection 1,
     * getCapStnDhigh(1) reads m_bCapSlpDhigh, while index 3 still reads the validation field.
     */
    public boolean getCapStnDhigh(int iStn)
    {
        boolean bCapStnDhigh = false;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                bCapStnDhigh = m_bCapRecDhigh;
                break;
            }   // receipt

            case 2:
            {
                bCapStnDhigh = m_bCapJrnDhigh;
                break;
            }   // journal

            case 1:
            {
                bCapStnDhigh = m_bCapSlpDhigh;
                break;
            }   // slip

            case 3:
            {
                bCapStnDhigh = m_bCapSlpVdnDhigh;
                break;
            }   // slip validation

            case 4:
            {
                bCapStnDhigh = m_bCapSlpRevDhigh;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return bCapStnDhigh;
    }


    /**
     * Writes nothing for indices outside 0 to 4, so a bad index fails silently rather than
     * throwing.
     */
    public void setCapStnDwide(boolean bCapStnDwide, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_bCapRecDwide = bCapStnDwide;
                break;
            }   // receipt

            case 2:
            {
                m_bCapJrnDwide = bCapStnDwide;
                break;
            }   // journal

            case 1:
            {
                m_bCapSlpDwide = bCapStnDwide;
                break;
            }   // slip

            case 3:
            {
                m_bCapSlpVdnDwide = bCapStnDwide;
                break;
            }   // slip validation

            case 4:
            {
                m_bCapSlpRevDwide = bCapStnDwide;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * An unknown index yields false, which cannot be told apart from a station that lacks the
     * capability.
     */
    public boolean getCapStnDwide(int iStn)
    {
        boolean bCapStnDwide = false;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                bCapStnDwide = m_bCapRecDwide;
                break;
            }   // receipt

            case 2:
            {
                bCapStnDwide = m_bCapJrnDwide;
                break;
            }   // journal

            case 1:
            {
                bCapStnDwide = m_bCapSlpDwide;
                break;
            }   // slip

            case 3:
            {
                bCapStnDwide = m_bCapSlpVdnDwide;
                break;
            }   // slip validation

            case 4:
            {
                bCapStnDwide = m_bCapSlpRevDwide;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return bCapStnDwide;
    }


    /**
     * DwideDhigh is a separate flag; setting Dwide and Dhigh for a station does not set it.
     */
    public void setCapStnDwideDhigh(boolean bCapStnDwideDhigh, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_bCapRecDwideDhigh = bCapStnDwideDhigh;
                break;
            }   // receipt

            case 2:
            {
                m_bCapJrnDwideDhigh = bCapStnDwideDhigh;
                break;
            }   // journal

            case 1:
            {
                m_bCapSlpDwideDhigh = bCapStnDwideDhigh;
                break;
            }   // slip

            case 3:
            {
                m_bCapSlpVdnDwideDhigh = bCapStnDwideDhigh;
                break;
            }   // slip validation

            case 4:
            {
                m_bCapSlpRevDwideDhigh = bCapStnDwideDhigh;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Reads only the combined flag; it is not derived from the Dwide and Dhigh fields.
     */
    public boolean getCapStnDwideDhigh(int iStn)
    {
        boolean bCapStnDwideDhigh = false;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                bCapStnDwideDhigh = m_bCapRecDwideDhigh;
                break;
            }   // receipt

            case 2:
            {
                bCapStnDwideDhigh = m_bCapJrnDwideDhigh;
                break;
            }   // journal

            case 1:
            {
                bCapStnDwideDhigh = m_bCapSlpDwideDhigh;
                break;
            }   // slip

            case 3:
            {
                bCapStnDwideDhigh = m_bCapSlpVdnDwideDhigh;
                break;
            }   // slip validation

            case 4:
            {
                bCapStnDwideDhigh = m_bCapSlpRevDwideDhigh;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return bCapStnDwideDhigh;
    }


    /**
     * Unlike setStnEmpty, this capability setter redirects index 1 and accepts indices 3 and 4, so
     * a sensor capability can be recorded for the validation and reverse sides.
     */
    public void setCapStnEmptySensor(boolean bCapStnEmptySensor, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_bCapRecEmptySensor = bCapStnEmptySensor;
                break;
            }   // receipt

            case 2:
            {
                m_bCapJrnEmptySensor = bCapStnEmptySensor;
                break;
            }   // journal

            case 1:
            {
                m_bCapSlpEmptySensor = bCapStnEmptySensor;
                break;
            }   // slip

            case 3:
            {
                m_bCapSlpVdnEmptySensor = bCapStnEmptySensor;
                break;
            }   // slip validation

            case 4:
            {
                m_bCapSlpRevEmptySensor = bCapStnEmptySensor;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Uses the same redirect as the setter; unknown indices give false.
     */
    public boolean getCapStnEmptySensor(int iStn)
    {
        boolean bCapStnEmptySensor = false;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                bCapStnEmptySensor = m_bCapRecEmptySensor;
                break;
            }   // receipt

            case 2:
            {
                bCapStnEmptySensor = m_bCapJrnEmptySensor;
                break;
            }   // journal

            case 1:
            {
                bCapStnEmptySensor = m_bCapSlpEmptySensor;
                break;
            }   // slip

            case 3:
            {
                bCapStnEmptySensor = m_bCapSlpVdnEmptySensor;
                break;
            }   // slip validation

            case 4:
            {
                bCapStnEmptySensor = m_bCapSlpRevEmptySensor;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return bCapStnEmptySensor;
    }


    /**
     * Italic capability per mapped station; unknown indices are ignored.
     */
    public void setCapStnItalic(boolean bCapStnItalic, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_bCapRecItalic = bCapStnItalic;
                break;
            }   // receipt

            case 2:
            {
                m_bCapJrnItalic = bCapStnItalic;
                break;
            }   // journal

            case 1:
            {
                m_bCapSlpItalic = bCapStnItalic;
                break;
            }   // slip

            case 3:
            {
                m_bCapSlpVdnItalic = bCapStnItalic;
                break;
            }   // slip validation

            case 4:
            {
                m_bCapSlpRevItalic = bCapStnItalic;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Returns false for unknown indices; index 1 reads the side named by the current slip
     * selection.
     */
    public boolean getCapStnItalic(int iStn)
    {
        boolean bCapStnItalic = false;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                bCapStnItalic = m_bCapRecItalic;
                break;
            }   // receipt

            case 2:
            {
                bCapStnItalic = m_bCapJrnItalic;
                break;
            }   // journal

            case 1:
            {
                bCapStnItalic = m_bCapSlpItalic;
                break;
            }   // slip

            case 3:
            {
                bCapStnItalic = m_bCapSlpVdnItalic;
                break;
            }   // slip validation

            case 4:
            {
                bCapStnItalic = m_bCapSlpRevItalic;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return bCapStnItalic;
    }


    /**
     * Near-end sensor capability per mapped station; unlike setStnNearEnd, indices 3 and 4 are
     * accepted and index 1 is redirected.
     */
    public void setCapStnNearEndSensor(boolean bCapStnNearEndSensor, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_bCapRecNearEndSensor = bCapStnNearEndSensor;
                break;
            }   // receipt

            case 2:
            {
                m_bCapJrnNearEndSensor = bCapStnNearEndSensor;
                break;
            }   // journal

            case 1:
            {
                m_bCapSlpNearEndSensor = bCapStnNearEndSensor;
                break;
            }   // slip

            case 3:
            {
                m_bCapSlpVdnNearEndSensor = bCapStnNearEndSensor;
                break;
            }   // slip validation

            case 4:
            {
                m_bCapSlpRevNearEndSensor = bCapStnNearEndSensor;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * For index 1 this reads the selected side's sensor flag, while getStnNearEnd(1) reads the
     * plain slip state; the two can refer to different sides.
     */
    public boolean getCapStnNearEndSensor(int iStn)
    {
        boolean bCapStnNearEndSensor = false;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                bCapStnNearEndSensor = m_bCapRecNearEndSensor;
                break;
            }   // receipt

            case 2:
            {
                bCapStnNearEndSensor = m_bCapJrnNearEndSensor;
                break;
            }   // journal

            case 1:
            {
                bCapStnNearEndSensor = m_bCapSlpNearEndSensor;
                break;
            }   // slip

            case 3:
            {
                bCapStnNearEndSensor = m_bCapSlpVdnNearEndSensor;
                break;
            }   // slip validation

            case 4:
            {
                bCapStnNearEndSensor = m_bCapSlpRevNearEndSensor;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return bCapStnNearEndSensor;
    }


    /**
     * Underline capability per mapped station; unknown indices are ignored.
     */
    public void setCapStnUnderline(boolean bCapStnUnderline, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_bCapRecUnderline = bCapStnUnderline;
                break;
            }   // receipt

            case 2:
            {
                m_bCapJrnUnderline = bCapStnUnderline;
                break;
            }   // journal

            case 1:
            {
                m_bCapSlpUnderline = bCapStnUnderline;
                break;
            }   // slip

            case 3:
            {
                m_bCapSlpVdnUnderline = bCapStnUnderline;
                break;
            }   // slip validation

            case 4:
            {
                m_bCapSlpRevUnderline = bCapStnUnderline;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Unknown indices give false; index 1 follows the slip selection.
     */
    public boolean getCapStnUnderline(int iStn)
    {
        boolean bCapStnUnderline = false;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                bCapStnUnderline = m_bCapRecUnderline;
                break;
            }   // receipt

            case 2:
            {
                bCapStnUnderline = m_bCapJrnUnderline;
                break;
            }   // journal

            case 1:
            {
                bCapStnUnderline = m_bCapSlpUnderline;
                break;
            }   // slip

            case 3:
            {
                bCapStnUnderline = m_bCapSlpVdnUnderline;
                break;
            }   // slip validation

            case 4:
            {
                bCapStnUnderline = m_bCapSlpRevUnderline;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return bCapStnUnderline;
    }


    /**
     * The int is stored as given, with no range or bit check, in the field picked by the mapped
     * index.
     */
    public void setCapStnCartridgeSensor(int iCapStnCartridgeSensor, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_iCapRecCartridgeSensor = iCapStnCartridgeSensor;
                break;
            }   // receipt

            case 2:
            {
                m_iCapJrnCartridgeSensor = iCapStnCartridgeSensor;
                break;
            }   // journal

            case 1:
            {
                m_iCapSlpCartridgeSensor = iCapStnCartridgeSensor;
                break;
            }   // slip

            case 3:
            {
                m_iCapSlpVdnCartridgeSensor = iCapStnCartridgeSensor;
                break;
            }   // slip validation

            case 4:
            {
                m_iCapSlpRevCartridgeSensor = iCapStnCartridgeSensor;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Unknown indices give 0, which is also the initial value of every cartridge sensor field.
     */
    public int getCapStnCartridgeSensor(int iStn)
    {
        int iCapStnCartridgeSensor = 0;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                iCapStnCartridgeSensor = m_iCapRecCartridgeSensor;
                break;
            }   // receipt

            case 2:
            {
                iCapStnCartridgeSensor = m_iCapJrnCartridgeSensor;
                break;
            }   // journal

            case 1:
            {
                iCapStnCartridgeSensor = m_iCapSlpCartridgeSensor;
                break;
            }   // slip

            case 3:
            {
                iCapStnCartridgeSensor = m_iCapSlpVdnCartridgeSensor;
                break;
            }   // slip validation

            case 4:
            {
                iCapStnCartridgeSensor = m_iCapSlpRevCartridgeSensor;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return iCapStnCartridgeSensor;
    }


    /**
     * Color capability int stored as given for the mapped station.
     */
    public void setCapStnColor(int iCapStnColor, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_iCapRecColor = iCapStnColor;
                break;
            }   // receipt

            case 2:
            {
                m_iCapJrnColor = iCapStnColor;
                break;
            }   // journal

            case 1:
            {
                m_iCapSlpColor = iCapStnColor;
                break;
            }   // slip

            case 3:
            {
                m_iCapSlpVdnColor = iCapStnColor;
                break;
            }   // slip validation

            case 4:
            {
                m_iCapSlpRevColor = iCapStnColor;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Unknown indices give 0; index 1 follows the slip selection.
     */
    public int getCapStnColor(int iStn)
    {
        int iCapStnColor = 0;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                iCapStnColor = m_iCapRecColor;
                break;
            }   // receipt

            case 2:
            {
                iCapStnColor = m_iCapJrnColor;
                break;
            }   // journal

            case 1:
            {
                iCapStnColor = m_iCapSlpColor;
                break;
            }   // slip

            case 3:
            {
                iCapStnColor = m_iCapSlpVdnColor;
                break;
            }   // slip validation

            case 4:
            {
                iCapStnColor = m_iCapSlpRevColor;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return iCapStnColor;
    }


    /**
     * There is no journal case, so index 2 is dropped just like an unknown index, and the journal
     * bar code capability cannot be set.
     */
    public void setCapStnBarCode(boolean bCapStnBarCode, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_bCapRecBarCode = bCapStnBarCode;
                break;
            }   // receipt

            case 1:
            {
                m_bCapSlpBarCode = bCapStnBarCode;
                break;
            }   // slip

            case 3:
            {
                m_bCapSlpVdnBarCode = bCapStnBarCode;
                break;
            }   // slip validation

            case 4:
            {
                m_bCapSlpRevBarCode = bCapStnBarCode;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Covers all five stations, with a fixed answer for the journal; unknown indices give false.
     */
    public boolean getCapStnBarCode(int iStn)
    {
        boolean bCapStnBarCode = false;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                bCapStnBarCode = m_bCapRecBarCode;
                break;
            }   // receipt

            // The journal answers a fixed false that does not depend on any field.
            case 2:
            {
                bCapStnBarCode = false;
                break;
            }   // journal

            case 1:
            {
                bCapStnBarCode = m_bCapSlpBarCode;
                break;
            }   // slip

            case 3:
            {
                bCapStnBarCode = m_bCapSlpVdnBarCode;
                break;
            }   // slip validation

            case 4:
            {
                bCapStnBarCode = m_bCapSlpRevBarCode;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return bCapStnBarCode;
    }


    /**
     * No journal case: index 2 is ignored along with unknown indices.
     */
    public void setCapStnBitmap(boolean bCapStnBitmap, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_bCapRecBitmap = bCapStnBitmap;
                break;
            }   // receipt

            case 1:
            {
                m_bCapSlpBitmap = bCapStnBitmap;
                break;
            }   // slip

            case 3:
            {
                m_bCapSlpVdnBitmap = bCapStnBitmap;
                break;
            }   // slip validation

            case 4:
            {
                m_bCapSlpRevBitmap = bCapStnBitmap;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Stored flag for 0, 1, 3 and 4 after the slip redirect, and false otherwise.
     */
    public boolean getCapStnBitmap(int iStn)
    {
        boolean bCapStnBitmap = false;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                bCapStnBitmap = m_bCapRecBitmap;
                break;
            }   // receipt

            // Fixed false for the journal, matching the missing journal field.
            case 2:
            {
                bCapStnBitmap = false;
                break;
            }   // journal

            case 1:
            {
                bCapStnBitmap = m_bCapSlpBitmap;
                break;
            }   // slip

            case 3:
            {
                bCapStnBitmap = m_bCapSlpVdnBitmap;
                break;
            }   // slip validation

            case 4:
            {
                bCapStnBitmap = m_bCapSlpRevBitmap;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return bCapStnBitmap;
    }


    /**
     * Left90 capability per mapped station; the journal and unknown indices are ignored.
     */
    public void setCapStnLeft90(boolean bCapStnLeft90, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_bCapRecLeft90 = bCapStnLeft90;
                break;
            }   // receipt

            case 1:
            {
                m_bCapSlpLeft90 = bCapStnLeft90;
                break;
            }   // slip

            case 3:
            {
                m_bCapSlpVdnLeft90 = bCapStnLeft90;
                break;
            }   // slip validation

            case 4:
            {
                m_bCapSlpRevLeft90 = bCapStnLeft90;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Fixed false for the journal and for unknown indices.
     */
    public boolean getCapStnLeft90(int iStn)
    {
        boolean bCapStnLeft90 = false;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                bCapStnLeft90 = m_bCapRecLeft90;
                break;
            }   // receipt

            // The journal has no rotation fields, so the answer is a constant.
            case 2:
            {
                bCapStnLeft90 = false;
                break;
            }   // journal

            case 1:
            {
                bCapStnLeft90 = m_bCapSlpLeft90;
                break;
            }   // slip

            case 3:
            {
                bCapStnLeft90 = m_bCapSlpVdnLeft90;
                break;
            }   // slip validation

            case 4:
            {
                bCapStnLeft90 = m_bCapSlpRevLeft90;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return bCapStnLeft90;
    }


    /**
     * Right90 capability per mapped station; the journal and unknown indices are ignored.
     */
    public void setCapStnRight90(boolean bCapStnRight90, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_bCapRecRight90 = bCapStnRight90;
                break;
            }   // receipt

            case 1:
            {
                m_bCapSlpRight90 = bCapStnRight90;
                break;
            }   // slip

            case 3:
            {
                m_bCapSlpVdnRight90 = bCapStnRight90;
                break;
            }   // slip validation

            case 4:
            {
                m_bCapSlpRevRight90 = bCapStnRight90;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Fixed false for the journal and for unknown indices; index 1 follows the slip selection.
     */
    public boolean getCapStnRight90(int iStn)
    {
        boolean bCapStnRight90 = false;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                bCapStnRight90 = m_bCapRecRight90;
                break;
            }   // receipt

            // The journal has no Right90 field, so this is a constant false.
            case 2:
            {
                bCapStnRight90 = false;
                break;
            }   // journal

            case 1:
            {
                bCapStnRight90 = m_bCapSlpRight90;
                break;
            }   // slip

            case 3:
            {
                bCapStnRight90 = m_bCapSlpVdnRight90;
                break;
            }   // slip validation

            case 4:
            {
                bCapStnRight90 = m_bCapSlpRevRight90;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return bCapStnRight90;
    }


    /**
     * Rotate180 capability per mapped station; no journal case.
     */
    public void setCapStnRotate180(boolean bCapStnRotate180, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_bCapRecRotate180 = bCapStnRotate180;
                break;
            }   // receipt

            case 1:
            {
                m_bCapSlpRotate180 = bCapStnRotate180;
                break;
            }   // slip

            case 3:
            {
                m_bCapSlpVdnRotate180 = bCapStnRotate180;
                break;
            }   // slip validation

            case 4:
            {
                m_bCapSlpRevRotate180 = bCapStnRotate180;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Fixed false for the journal and for unknown indices.
     */
    public boolean getCapStnRotate180(int iStn)
    {
        boolean bCapStnRotate180 = false;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                bCapStnRotate180 = m_bCapRecRotate180;
                break;
            }   // receipt

            // The journal has no Rotate180 field, so this is a constant false.
            case 2:
            {
                bCapStnRotate180 = false;
                break;
            }   // journal

            case 1:
            {
                bCapStnRotate180 = m_bCapSlpRotate180;
                break;
            }   // slip

            case 3:
            {
                bCapStnRotate180 = m_bCapSlpVdnRotate180;
                break;
            }   // slip validation

            case 4:
            {
                bCapStnRotate180 = m_bCapSlpRevRotate180;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return bCapStnRotate180;
    }


    /**
     * Page mode capability per mapped station; setting it for index 2 has no effect.
     */
    public void setCapStnPageMode(boolean bCapStnPageMode, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_bCapRecPageMode = bCapStnPageMode;
                break;
            }   // receipt

            case 1:
            {
                m_bCapSlpPageMode = bCapStnPageMode;
                break;
            }   // slip

            case 3:
            {
                m_bCapSlpVdnPageMode = bCapStnPageMode;
                break;
            }   // slip validation

            case 4:
            {
                m_bCapSlpRevPageMode = bCapStnPageMode;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Fixed false for the journal and for unknown indices; index 1 follows the slip selection.
     */
    public boolean getCapStnPageMode(int iStn)
    {
        boolean bCapStnPageMode = false;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                bCapStnPageMode = m_bCapRecPageMode;
                break;
            }   // receipt

            // The journal has no page mode field, so this is a constant false.
            case 2:
            {
                bCapStnPageMode = false;
                break;
            }   // journal

            case 1:
            {
                bCapStnPageMode = m_bCapSlpPageMode;
                break;
            }   // slip

            case 3:
            {
                bCapStnPageMode = m_bCapSlpVdnPageMode;
                break;
            }   // slip validation

            case 4:
            {
                bCapStnPageMode = m_bCapSlpRevPageMode;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return bCapStnPageMode;
    }


    /**
     * Receipt-only capabilities from here to mark feed take no station index.
     */
    public void setCapRecPapercut(boolean bCapRecPapercut)
    {
        m_bCapRecPapercut = bCapRecPapercut;
    }

    public boolean getCapRecPapercut()
    {
        return m_bCapRecPapercut;
    }

    public void setCapRecStamp(boolean bCapRecStamp)
    {
        m_bCapRecStamp = bCapRecStamp;
    }

    public boolean getCapRecStamp()
    {
        return m_bCapRecStamp;
    }

    /**
     * Mark feed capability is an int, stored and returned unchanged.
     */
    public void setCapRecMarkFeed(int iCapRecMarkFeed)
    {
        m_iCapRecMarkFeed = iCapRecMarkFeed;
    }

    public int getCapRecMarkFeed()
    {
        return m_iCapRecMarkFeed;
    }

    /**
     * Applies to the slip as a whole and is not affected by the slip selection.
     */
    public void setCapSlpFullslip(boolean bCapSlpFullslip)
    {
        m_bCapSlpFullslip = bCapSlpFullslip;
    }

    public boolean getCapSlpFullslip()
    {
        return m_bCapSlpFullslip;
    }

    /**
     * Single slip-wide flag, not split by slip side.
     */
    public void setCapSlpBothSidesPrint(boolean bCapSlpBothSidesPrint)
    {
        m_bCapSlpBothSidesPrint = bCapSlpBothSidesPrint;
    }

    public boolean getCapSlpBothSidesPrint()
    {
        return m_bCapSlpBothSidesPrint;
    }

    /**
     * Plain flag accessors; nothing in this class acts on the async mode value.
     */
    public void setAsyncMode(boolean bAsyncMode)
    {
        m_bAsyncMode = bAsyncMode;
    }

    public boolean getAsyncMode()
    {
        return m_bAsyncMode;
    }

    /**
     * Stored as an int with no range check.
     */
    public void setCartridgeNotify(int iCartridgeNotify)
    {
        m_iCartridgeNotify = iCartridgeNotify;
    }

    public int getCartridgeNotify()
    {
        return m_iCartridgeNotify;
    }

    /**
     * The current character set is not checked against the character set list.
     */
    public void setCharacterSet(int iCharacterSet)
    {
        m_iCharacterSet = iCharacterSet;
    }

    public int getCharacterSet()
    {
        return m_iCharacterSet;
    }

    /**
     * Keeps the caller's array itself, so later changes the caller makes to it show up through
     * getCharacterSetList; null is stored as given.
     */
    public void setCharacterSetList(int[] paiCharacterSetList)
    {
        m_aiCharacterSetList = paiCharacterSetList;
    }

    /**
     * Returns the stored array, or null before any list is set and after reset.
     */
    public int[] getCharacterSetList()
    {
        return m_aiCharacterSetList;
    }

    /**
     * Cover state flag, independent of the cover sensor capability; neither accessor checks the
     * other.
     */
    public void setCoverOpen(boolean bCoverOpen)
    {
        m_bCoverOpen = bCoverOpen;
    }

    public boolean getCoverOpen()
    {
        return m_bCoverOpen;
    }

    /**
     * Error level and station are stored as given; the error station is not passed through the
     * slip mapping.
     */
    public void setErrorLevel(int iErrorLevel)
    {
        m_iErrorLevel = iErrorLevel;
    }

    public int getErrorLevel()
    {
        return m_iErrorLevel;
    }

    public void setErrorStation(int iErrorStation)
    {
        m_iErrorStation = iErrorStation;
    }

    public int getErrorStation()
    {
        return m_iErrorStation;
    }

    /**
     * Any string is stored, null included, even though the field starts and resets as empty.
     */
    public void setErrorString(String strErrorString)
    {
        m_strErrorString = strErrorString;
    }

    public String getErrorString()
    {
        return m_strErrorString;
    }

    /**
     * Stores the caller's array by reference, as with the character set list.
     */
    public void setFontTypefaceList(String[] pastrFontTypefaceList)
    {
        m_astrFontTypefaceList = pastrFontTypefaceList;
    }

    public String[] getFontTypefaceList()
    {
        return m_astrFontTypefaceList;
    }

    /**
     * Plain flag and int accessors through getPageModeStation, with no validation of the values.
     */
    public void setFlagWhenIdle(boolean bFlagWhenIdle)
    {
        m_bFlagWhenIdle = bFlagWhenIdle;
    }

    public boolean getFlagWhenIdle()
    {
        return m_bFlagWhenIdle;
    }

    public void setMapCharacterSet(boolean bMapCharacterSet)
    {
        m_bMapCharacterSet = bMapCharacterSet;
    }

    public boolean getMapCharacterSet()
    {
        return m_bMapCharacterSet;
    }

    public void setMapMode(int iMapMode)
    {
        m_iMapMode = iMapMode;
    }

    public int getMapMode()
    {
        return m_iMapMode;
    }

    public void setRotateSpecial(int iRotateSpecial)
    {
        m_iRotateSpecial = iRotateSpecial;
    }

    public int getRotateSpecial()
    {
        return m_iRotateSpecial;
    }

    /**
     * The stored station is not used to pick fields; the page mode accessors take their own
     * station argument.
     */
    public void setPageModeStation(int iPageModeStation)
    {
        m_iPageModeStation = iPageModeStation;
    }

    public int getPageModeStation()
    {
        return m_iPageModeStation;
    }

    /**
     * Line metrics use the same mapping as the capability setters. Example: after
     * setSlipSelection(4), setStnLineChars(40, 1) stores 40 in m_iSlpRevLineChars,
     * getStnLineChars(4) then returns 40, and m_iSlpLineChars keeps its old value.
     */
    public void setStnLineChars(int iStnLineChars, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_iRecLineChars = iStnLineChars;
                break;
            }   // receipt

            case 2:
            {
                m_iJrnLineChars = iStnLineChars;
                break;
            }   // journal

            case 1:
            {
                m_iSlpLineChars = iStnLineChars;
                break;
            }   // slip

            case 3:
            {
                m_iSlpVdnLineChars = iStnLineChars;
                break;
            }   // slip validation

            case 4:
            {
                m_iSlpRevLineChars = iStnLineChars;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Unknown indices give 0; index 1 reads the side named by the current selection.
     */
    public int getStnLineChars(int iStn)
    {
        int iStnLineChars = 0;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                iStnLineChars = m_iRecLineChars;
                break;
            }   // receipt

            case 2:
            {
                iStnLineChars = m_iJrnLineChars;
                break;
            }   // journal

            case 1:
            {
                iStnLineChars = m_iSlpLineChars;
                break;
            }   // slip

            case 3:
            {
                iStnLineChars = m_iSlpVdnLineChars;
                break;
            }   // slip validation

            case 4:
            {
                iStnLineChars = m_iSlpRevLineChars;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return iStnLineChars;
    }


    /**
     * The string is stored as given, null included; the list is not parsed or checked against the
     * line chars value.
     */
    public void setStnLineCharsList(String strStnLineCharsList, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_strRecLineCharsList = strStnLineCharsList;
                break;
            }   // receipt

            case 2:
            {
                m_strJrnLineCharsList = strStnLineCharsList;
                break;
            }   // journal

            case 1:
            {
                m_strSlpLineCharsList = strStnLineCharsList;
                break;
            }   // slip

            case 3:
            {
                m_strSlpVdnLineCharsList = strStnLineCharsList;
                break;
            }   // slip validation

            case 4:
            {
                m_strSlpRevLineCharsList = strStnLineCharsList;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Unknown indices give an empty string rather than null, although a stored null is returned as
     * is.
     */
    public String getStnLineCharsList(int iStn)
    {
        String strStnLineCharsList = "";
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                strStnLineCharsList = m_strRecLineCharsList;
                break;
            }   // receipt

            case 2:
            {
                strStnLineCharsList = m_strJrnLineCharsList;
                break;
            }   // journal

            case 1:
            {
                strStnLineCharsList = m_strSlpLineCharsList;
                break;
            }   // slip

            case 3:
            {
                strStnLineCharsList = m_strSlpVdnLineCharsList;
                break;
            }   // slip validation

            case 4:
            {
                strStnLineCharsList = m_strSlpRevLineCharsList;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return strStnLineCharsList;
    }


    /**
     * Line height per mapped station, stored without range checks.
     */
    public void setStnLineHeight(int iStnLineHeight, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_iRecLineHeight = iStnLineHeight;
                break;
            }   // receipt

            case 2:
            {
                m_iJrnLineHeight = iStnLineHeight;
                break;
            }   // journal

            case 1:
            {
                m_iSlpLineHeight = iStnLineHeight;
                break;
            }   // slip

            case 3:
            {
                m_iSlpVdnLineHeight = iStnLineHeight;
                break;
            }   // slip validation

            case 4:
            {
                m_iSlpRevLineHeight = iStnLineHeight;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Unknown indices give 0; index 1 follows the slip selection.
     */
    public int getStnLineHeight(int iStn)
    {
        int iStnLineHeight = 0;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                iStnLineHeight = m_iRecLineHeight;
                break;
            }   // receipt

            case 2:
            {
                iStnLineHeight = m_iJrnLineHeight;
                break;
            }   // journal

            case 1:
            {
                iStnLineHeight = m_iSlpLineHeight;
                break;
            }   // slip

            case 3:
            {
                iStnLineHeight = m_iSlpVdnLineHeight;
                break;
            }   // slip validation

            case 4:
            {
                iStnLineHeight = m_iSlpRevLineHeight;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return iStnLineHeight;
    }


    /**
     * Line spacing per mapped station; it is not compared with the line height.
     */
    public void setStnLineSpacing(int iStnLineSpacing, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_iRecLineSpacing = iStnLineSpacing;
                break;
            }   // receipt

            case 2:
            {
                m_iJrnLineSpacing = iStnLineSpacing;
                break;
            }   // journal

            case 1:
            {
                m_iSlpLineSpacing = iStnLineSpacing;
                break;
            }   // slip

            case 3:
            {
                m_iSlpVdnLineSpacing = iStnLineSpacing;
                break;
            }   // slip validation

            case 4:
            {
                m_iSlpRevLineSpacing = iStnLineSpacing;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Unknown indices give 0; index 1 follows the slip selection.
     */
    public int getStnLineSpacing(int iStn)
    {
        int iStnLineSpacing = 0;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                iStnLineSpacing = m_iRecLineSpacing;
                break;
            }   // receipt

            case 2:
            {
                iStnLineSpacing = m_iJrnLineSpacing;
                break;
            }   // journal

            case 1:
            {
                iStnLineSpacing = m_iSlpLineSpacing;
                break;
            }   // slip

            case 3:
            {
                iStnLineSpacing = m_iSlpVdnLineSpacing;
                break;
            }   // slip validation

            case 4:
            {
                iStnLineSpacing = m_iSlpRevLineSpacing;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return iStnLineSpacing;
    }


    /**
     * Line width per mapped station, stored as given.
     */
    public void setStnLineWidth(int iStnLineWidth, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_iRecLineWidth = iStnLineWidth;
                break;
            }   // receipt

            case 2:
            {
                m_iJrnLineWidth = iStnLineWidth;
                break;
            }   // journal

            case 1:
            {
                m_iSlpLineWidth = iStnLineWidth;
                break;
            }   // slip

            case 3:
            {
                m_iSlpVdnLineWidth = iStnLineWidth;
                break;
            }   // slip validation

            case 4:
            {
                m_iSlpRevLineWidth = iStnLineWidth;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Unknown indices give 0; index 1 follows the slip selection.
     */
    public int getStnLineWidth(int iStn)
    {
        int iStnLineWidth = 0;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                iStnLineWidth = m_iRecLineWidth;
                break;
            }   // receipt

            case 2:
            {
                iStnLineWidth = m_iJrnLineWidth;
                break;
            }   // journal

            case 1:
            {
                iStnLineWidth = m_iSlpLineWidth;
                break;
            }   // slip

            case 3:
            {
                iStnLineWidth = m_iSlpVdnLineWidth;
                break;
            }   // slip validation

            case 4:
            {
                iStnLineWidth = m_iSlpRevLineWidth;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return iStnLineWidth;
    }


    /**
     * Letter quality flag per mapped station, covering all five stations.
     */
    public void setStnLetterQuality(boolean bStnLetterQuality, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_bRecLetterQuality = bStnLetterQuality;
                break;
            }   // receipt

            case 2:
            {
                m_bJrnLetterQuality = bStnLetterQuality;
                break;
            }   // journal

            case 1:
            {
                m_bSlpLetterQuality = bStnLetterQuality;
                break;
            }   // slip

            case 3:
            {
                m_bSlpVdnLetterQuality = bStnLetterQuality;
                break;
            }   // slip validation

            case 4:
            {
                m_bSlpRevLetterQuality = bStnLetterQuality;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Unknown indices give false; index 1 follows the slip selection.
     */
    public boolean getStnLetterQuality(int iStn)
    {
        boolean bStnLetterQuality = false;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                bStnLetterQuality = m_bRecLetterQuality;
                break;
            }   // receipt

            case 2:
            {
                bStnLetterQuality = m_bJrnLetterQuality;
                break;
            }   // journal

            case 1:
            {
                bStnLetterQuality = m_bSlpLetterQuality;
                break;
            }   // slip

            case 3:
            {
                bStnLetterQuality = m_bSlpVdnLetterQuality;
                break;
            }   // slip validation

            case 4:
            {
                bStnLetterQuality = m_bSlpRevLetterQuality;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return bStnLetterQuality;
    }


    /**
     * Takes the index literally, with no slip-selection redirect, and knows only receipt, journal
     * and slip, so indices 3 and 4 are dropped. Example: with selection 4, setStnEmpty(true, 1)
     * sets m_bSlpEmpty, while getCapStnEmptySensor(1) would read the reverse-side field.
     */
    public void setStnEmpty(boolean bStnEmpty, int iStn)
    {
        switch (iStn)
        {
            case 0:
            {
                m_bRecEmpty = bStnEmpty;
                break;
            }   // receipt

            case 2:
            {
                m_bJrnEmpty = bStnEmpty;
                break;
            }   // journal

            case 1:
            {
                m_bSlpEmpty = bStnEmpty;
                break;
            }   // slip

            default:
                break;
        }   // switch (iStn)
    }


    /**
     * Literal index; indices 3, 4 and unknown values give false.
     */
    public boolean getStnEmpty(int iStn)
    {
        boolean bStnEmpty = false;

        switch (iStn)
        {
            case 0:
            {
                bStnEmpty = m_bRecEmpty;
                break;
            }   // receipt

            case 2:
            {
                bStnEmpty = m_bJrnEmpty;
                break;
            }   // journal

            case 1:
            {
                bStnEmpty = m_bSlpEmpty;
                break;
            }   // slip

            default:
                break;
        }   // switch (iStn)

        return bStnEmpty;
    }


    /**
     * Same literal three-station handling as setStnEmpty: index 1 always means the plain slip
     * field.
     */
    public void setStnNearEnd(boolean bStnNearEnd, int iStn)
    {
        switch (iStn)
        {
            case 0:
            {
                m_bRecNearEnd = bStnNearEnd;
                break;
            }   // receipt

            case 2:
            {
                m_bJrnNearEnd = bStnNearEnd;
                break;
            }   // journal

            case 1:
            {
                m_bSlpNearEnd = bStnNearEnd;
                break;
            }   // slip

            default:
                break;
        }   // switch (iStn)
    }


    /**
     * Literal index; indices other than 0, 1 and 2 give false.
     */
    public boolean getStnNearEnd(int iStn)
    {
        boolean bStnNearEnd = false;

        switch (iStn)
        {
            case 0:
            {
                bStnNearEnd = m_bRecNearEnd;
                break;
            }   // receipt

            case 2:
            {
                bStnNearEnd = m_bJrnNearEnd;
                break;
            }   // journal

            case 1:
            {
                bStnNearEnd = m_bSlpNearEnd;
                break;
            }   // slip

            default:
                break;
        }   // switch (iStn)

        return bStnNearEnd;
    }


    /**
     * Literal index for receipt, journal and slip only; other indices are ignored.
     */
    public void setStnCartridgeState(int iStnCartridgeState, int iStn)
    {
        switch (iStn)
        {
            case 0:
            {
                m_iRecCartridgeState = iStnCartridgeState;
                break;
            }   // receipt

            case 2:
            {
                m_iJrnCartridgeState = iStnCartridgeState;
                break;
            }   // journal

            case 1:
            {
                m_iSlpCartridgeState = iStnCartridgeState;
                break;
            }   // slip

            default:
                break;
        }   // switch (iStn)
    }


    /**
     * Other indices give 0, not the non-zero starting value that the cartridge state fields hold.
     */
    public int getStnCartridgeState(int iStn)
    {
        int iStnCartridgeState = 0;

        switch (iStn)
        {
            case 0:
            {
                iStnCartridgeState = m_iRecCartridgeState;
                break;
            }   // receipt

            case 2:
            {
                iStnCartridgeState = m_iJrnCartridgeState;
                break;
            }   // journal

            case 1:
            {
                iStnCartridgeState = m_iSlpCartridgeState;
                break;
            }   // slip

            default:
                break;
        }   // switch (iStn)

        return iStnCartridgeState;
    }


    /**
     * Unlike cartridge state, the current cartridge follows the slip selection and covers all five
     * stations.
     */
    public void setStnCurrentCartridge(int iStnCurrentCartridge, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_iRecCurrentCartridge = iStnCurrentCartridge;
                break;
            }   // receipt

            case 2:
            {
                m_iJrnCurrentCartridge = iStnCurrentCartridge;
                break;
            }   // journal

            case 1:
            {
                m_iSlpCurrentCartridge = iStnCurrentCartridge;
                break;
            }   // slip

            case 3:
            {
                m_iSlpVdnCurrentCartridge = iStnCurrentCartridge;
                break;
            }   // slip validation

            case 4:
            {
                m_iSlpRevCurrentCartridge = iStnCurrentCartridge;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Unknown indices give 0; with selection 3, index 1 returns m_iSlpVdnCurrentCartridge.
     */
    public int getStnCurrentCartridge(int iStn)
    {
        int iStnCurrentCartridge = 0;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                iStnCurrentCartridge = m_iRecCurrentCartridge;
                break;
            }   // receipt

            case 2:
            {
                iStnCurrentCartridge = m_iJrnCurrentCartridge;
                break;
            }   // journal

            case 1:
            {
                iStnCurrentCartridge = m_iSlpCurrentCartridge;
                break;
            }   // slip

            case 3:
            {
                iStnCurrentCartridge = m_iSlpVdnCurrentCartridge;
                break;
            }   // slip validation

            case 4:
            {
                iStnCurrentCartridge = m_iSlpRevCurrentCartridge;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return iStnCurrentCartridge;
    }


    /**
     * No journal case, so index 2 is ignored along with unknown indices.
     */
    public void setStnSidewaysMaxLines(int iStnSidewaysMaxLines, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_iRecSidewaysMaxLines = iStnSidewaysMaxLines;
                break;
            }   // receipt

            case 1:
            {
                m_iSlpSidewaysMaxLines = iStnSidewaysMaxLines;
                break;
            }   // slip

            case 3:
            {
                m_iSlpVdnSidewaysMaxLines = iStnSidewaysMaxLines;
                break;
            }   // slip validation

            case 4:
            {
                m_iSlpRevSidewaysMaxLines = iStnSidewaysMaxLines;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Index 1 follows the slip selection; the journal and unknown indices give 0.
     */
    public int getStnSidewaysMaxLines(int iStn)
    {
        int iStnSidewaysMaxLines = 0;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                iStnSidewaysMaxLines = m_iRecSidewaysMaxLines;
                break;
            }   // receipt

            // The journal has no sideways field, so the answer is a constant 0.
            case 2:
            {
                iStnSidewaysMaxLines = 0;
                break;
            }   // journal

            case 1:
            {
                iStnSidewaysMaxLines = m_iSlpSidewaysMaxLines;
                break;
            }   // slip

            case 3:
            {
                iStnSidewaysMaxLines = m_iSlpVdnSidewaysMaxLines;
                break;
            }   // slip validation

            case 4:
            {
                iStnSidewaysMaxLines = m_iSlpRevSidewaysMaxLines;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return iStnSidewaysMaxLines;
    }


    /**
     * Sideways character limit per mapped station; the journal is ignored.
     */
    public void setStnSidewaysMaxChars(int iStnSidewaysMaxChars, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_iRecSidewaysMaxChars = iStnSidewaysMaxChars;
                break;
            }   // receipt

            case 1:
            {
                m_iSlpSidewaysMaxChars = iStnSidewaysMaxChars;
                break;
            }   // slip

            case 3:
            {
                m_iSlpVdnSidewaysMaxChars = iStnSidewaysMaxChars;
                break;
            }   // slip validation

            case 4:
            {
                m_iSlpRevSidewaysMaxChars = iStnSidewaysMaxChars;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * The journal and unknown indices give 0; index 1 follows the slip selection.
     */
    public int getStnSidewaysMaxChars(int iStn)
    {
        int iStnSidewaysMaxChars = 0;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                iStnSidewaysMaxChars = m_iRecSidewaysMaxChars;
                break;
            }   // receipt

            case 2:
            {
                iStnSidewaysMaxChars = 0;
                break;
            }   // journal

            case 1:
            {
                iStnSidewaysMaxChars = m_iSlpSidewaysMaxChars;
                break;
            }   // slip

            case 3:
            {
                iStnSidewaysMaxChars = m_iSlpVdnSidewaysMaxChars;
                break;
            }   // slip validation

            case 4:
            {
                iStnSidewaysMaxChars = m_iSlpRevSidewaysMaxChars;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)

        return iStnSidewaysMaxChars;
    }


    /**
     * The array is kept by reference and null is stored as given; the journal and unknown indices
     * are dropped.
     */
    public void setStnBarCodeRotationList(int[] piStnBarCodeRotationList, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_aiRecBarCodeRotationList = piStnBarCodeRotationList;
                break;
            }   // receipt

            case 1:
            {
                m_aiSlpBarCodeRotationList = piStnBarCodeRotationList;
                break;
            }   // slip

            case 3:
            {
                m_aiSlpVdnBarCodeRotationList = piStnBarCodeRotationList;
                break;
            }   // slip validation

            case 4:
            {
                m_aiSlpRevBarCodeRotationList = piStnBarCodeRotationList;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Three outcomes: the stored array, possibly null, for 0, 1, 3 and 4; a new empty array for
     * the journal; and a new empty array for any unknown index. Callers need a null check only for
     * the stored path.
     */
    public int[] getStnBarCodeRotationList(int iStn)
    {
        int[] aiStnBarCodeRotationList = null;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                aiStnBarCodeRotationList = m_aiRecBarCodeRotationList;
                break;
            }   // receipt

            // A fresh empty array on each call, so callers never share a journal list.
            case 2:
            {
                aiStnBarCodeRotationList = new int[0];
                break;
            }   // journal

            case 1:
            {
                aiStnBarCodeRotationList = m_aiSlpBarCodeRotationList;
                break;
            }   // slip

            case 3:
            {
                aiStnBarCodeRotationList = m_aiSlpVdnBarCodeRotationList;
                break;
            }   // slip validation

            case 4:
            {
                aiStnBarCodeRotationList = m_aiSlpRevBarCodeRotationList;
                break;
            }   // slip reverse

            // Unknown indices get an empty array too, unlike the null start of the stored lists.
            default:
                aiStnBarCodeRotationList = new int[0];
                break;
        }   // switch (iStation)

        return aiStnBarCodeRotationList;
    }


    /**
     * Same by-reference storage and missing journal case as the bar code rotation list.
     */
    public void setStnBitmapRotationList(int[] piStnBitmapRotationList, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_aiRecBitmapRotationList = piStnBitmapRotationList;
                break;
            }   // receipt

            case 1:
            {
                m_aiSlpBitmapRotationList = piStnBitmapRotationList;
                break;
            }   // slip

            case 3:
            {
                m_aiSlpVdnBitmapRotationList = piStnBitmapRotationList;
                break;
            }   // slip validation

            case 4:
            {
                m_aiSlpRevBitmapRotationList = piStnBitmapRotationList;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Stored array, possibly null, for 0, 1, 3 and 4; a new empty array for the journal and
     * unknown indices.
     */
    public int[] getStnBitmapRotationList(int iStn)
    {
        int[] aiStnBitmapRotationList = null;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                aiStnBitmapRotationList = m_aiRecBitmapRotationList;
                break;
            }   // receipt

            case 2:
            {
                aiStnBitmapRotationList = new int[0];
                break;
            }   // journal

            case 1:
            {
                aiStnBitmapRotationList = m_aiSlpBitmapRotationList;
                break;
            }   // slip

            case 3:
            {
                aiStnBitmapRotationList = m_aiSlpVdnBitmapRotationList;
                break;
            }   // slip validation

            case 4:
            {
                aiStnBitmapRotationList = m_aiSlpRevBitmapRotationList;
                break;
            }   // slip reverse

            default:
                aiStnBitmapRotationList = new int[0];
                break;
        }   // switch (iStation)

        return aiStnBitmapRotationList;
    }


    /**
     * Null is refused before the station is mapped, so the stored area stays as it was. Example:
     * passing new Dimension(512, 1200) for index 0 stores a copy, and changing the caller's width
     * to 600 afterwards leaves the stored width at 512.
     */
    public void setPageModeArea(Dimension objArea, int iStn)
    {
        if (objArea == null)
        {
            return;
        }   // if (objArea == null)

        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_objRecPageModeArea = (Dimension)objArea.clone();
                break;
            }   // receipt

            case 1:
            {
                m_objSlpPageModeArea = (Dimension)objArea.clone();
                break;
            }   // slip

            case 3:
            {
                m_objSlpVdnPageModeArea = (Dimension)objArea.clone();
                break;
            }   // slip validation

            case 4:
            {
                m_objSlpRevPageModeArea = (Dimension)objArea.clone();
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Hands out a clone for 0, 1, 3 and 4, so callers cannot change the stored geometry; the
     * journal and unknown indices get a new zero-sized Dimension, never null.
     */
    public Dimension getPageModeArea(int iStn)
    {
        Dimension objPageModeArea = null;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                // Cloned without a null check; this relies on the field initializer, the setter's
                // null guard and reset keeping the field non-null.
                objPageModeArea = (Dimension)m_objRecPageModeArea.clone();
                break;
            }   // receipt

            case 2:
            {
                objPageModeArea = new Dimension(0, 0);
                break;
            }   // journal

            case 1:
            {
                objPageModeArea = (Dimension)m_objSlpPageModeArea.clone();
                break;
            }   // slip

            case 3:
            {
                objPageModeArea = (Dimension)m_objSlpVdnPageModeArea.clone();
                break;
            }   // slip validation

            case 4:
            {
                objPageModeArea = (Dimension)m_objSlpRevPageModeArea.clone();
                break;
            }   // slip reverse

            default:
                objPageModeArea = new Dimension(0, 0);
                break;
        }   // switch (iStation)

        return objPageModeArea;
    }


    /**
     * Descriptor int per mapped station; the journal and unknown indices are ignored.
     */
    public void setPageModeDescriptor(int iPageModeDescriptor, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_iRecPageModeDescriptor = iPageModeDescriptor;
                break;
            }   // receipt

            case 1:
            {
                m_iSlpPageModeDescriptor = iPageModeDescriptor;
                break;
            }   // slip

            case 3:
            {
                m_iSlpVdnPageModeDescriptor = iPageModeDescriptor;
                break;
            }   // slip validation

            case 4:
            {
                m_iSlpRevPageModeDescriptor = iPageModeDescriptor;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * The journal and unknown indices give 0; index 1 follows the slip selection.
     */
    public int getPageModeDescriptor(int iStn)
    {
        int iPageModeDescriptor = 0;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                iPageModeDescriptor = m_iRecPageModeDescriptor;
                break;
            }   // receipt

            case 2:
            {
                iPageModeDescriptor = 0;
                break;
            }   // journal

            case 1:
            {
                iPageModeDescriptor = m_iSlpPageModeDescriptor;
                break;
            }   // slip

            case 3:
            {
                iPageModeDescriptor = m_iSlpVdnPageModeDescriptor;
                break;
            }   // slip validation

            case 4:
            {
                iPageModeDescriptor = m_iSlpRevPageModeDescriptor;
                break;
            }   // slip reverse

            default:
                iPageModeDescriptor = 0;
                break;
        }   // switch (iStation)

        return iPageModeDescriptor;
    }


    /**
     * Horizontal position per mapped station, stored without a check against the page mode area.
     */
    public void setPageModeHorizontalPosition(int iPageModeHorizontalPosition, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_iRecPageModeHorizontalPosition = iPageModeHorizontalPosition;
                break;
            }   // receipt

            case 1:
            {
                m_iSlpPageModeHorizontalPosition = iPageModeHorizontalPosition;
                break;
            }   // slip

            case 3:
            {
                m_iSlpVdnPageModeHorizontalPosition = iPageModeHorizontalPosition;
                break;
            }   // slip validation

            case 4:
            {
                m_iSlpRevPageModeHorizontalPosition = iPageModeHorizontalPosition;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * The journal and unknown indices give 0; index 1 follows the slip selection.
     */
    public int getPageModeHorizontalPosition(int iStn)
    {
        int iPageModeHorizontalPosition = 0;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                iPageModeHorizontalPosition = m_iRecPageModeHorizontalPosition;
                break;
            }   // receipt

            case 2:
            {
                iPageModeHorizontalPosition = 0;
                break;
            }   // journal

            case 1:
            {
                iPageModeHorizontalPosition = m_iSlpPageModeHorizontalPosition;
                break;
            }   // slip

            case 3:
            {
                iPageModeHorizontalPosition = m_iSlpVdnPageModeHorizontalPosition;
                break;
            }   // slip validation

            case 4:
            {
                iPageModeHorizontalPosition = m_iSlpRevPageModeHorizontalPosition;
                break;
            }   // slip reverse

            default:
                iPageModeHorizontalPosition = 0;
                break;
        }   // switch (iStation)

        return iPageModeHorizontalPosition;
    }


    /**
     * Same null guard and defensive clone as setPageModeArea; null leaves the stored rectangle
     * unchanged.
     */
    public void setPageModePrintArea(Rectangle objPrintArea, int iStn)
    {
        if (objPrintArea == null)
        {
            return;
        }   // if (objPrintArea == null)

        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_objRecPageModePrintArea = (Rectangle)objPrintArea.clone();
                break;
            }   // receipt

            case 1:
            {
                m_objSlpPageModePrintArea = (Rectangle)objPrintArea.clone();
                break;
            }   // slip

            case 3:
            {
                m_objSlpVdnPageModePrintArea = (Rectangle)objPrintArea.clone();
                break;
            }   // slip validation

            case 4:
            {
                m_objSlpRevPageModePrintArea = (Rectangle)objPrintArea.clone();
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * A clone for 0, 1, 3 and 4, and a new zero rectangle for the journal and unknown indices, so
     * the result is never null.
     */
    public Rectangle getPageModePrintArea(int iStn)
    {
        Rectangle objPrintArea = null;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                objPrintArea = (Rectangle)m_objRecPageModePrintArea.clone();
                break;
            }   // receipt

            case 2:
            {
                objPrintArea = new Rectangle(0, 0, 0, 0);
                break;
            }   // journal

            case 1:
            {
                objPrintArea = (Rectangle)m_objSlpPageModePrintArea.clone();
                break;
            }   // slip

            case 3:
            {
                objPrintArea = (Rectangle)m_objSlpVdnPageModePrintArea.clone();
                break;
            }   // slip validation

            case 4:
            {
                objPrintArea = (Rectangle)m_objSlpRevPageModePrintArea.clone();
                break;
            }   // slip reverse

            default:
                objPrintArea = new Rectangle(0, 0, 0, 0);
                break;
        }   // switch (iStation)

        return objPrintArea;
    }


    /**
     * Print direction per mapped station, stored as given; the journal is ignored.
     */
    public void setPageModePrintDirection(int iPageModePrintDirection, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_iRecPageModePrintDirection = iPageModePrintDirection;
                break;
            }   // receipt

            case 1:
            {
                m_iSlpPageModePrintDirection = iPageModePrintDirection;
                break;
            }   // slip

            case 3:
            {
                m_iSlpVdnPageModePrintDirection = iPageModePrintDirection;
                break;
            }   // slip validation

            case 4:
            {
                m_iSlpRevPageModePrintDirection = iPageModePrintDirection;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * The journal and unknown indices give 0; index 1 follows the slip selection.
     */
    public int getPageModePrintDirection(int iStn)
    {
        int iPageModePrintDirection = 0;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                iPageModePrintDirection = m_iRecPageModePrintDirection;
                break;
            }   // receipt

            case 2:
            {
                iPageModePrintDirection = 0;
                break;
            }   // journal

            case 1:
            {
                iPageModePrintDirection = m_iSlpPageModePrintDirection;
                break;
            }   // slip

            case 3:
            {
                iPageModePrintDirection = m_iSlpVdnPageModePrintDirection;
                break;
            }   // slip validation

            case 4:
            {
                iPageModePrintDirection = m_iSlpRevPageModePrintDirection;
                break;
            }   // slip reverse

            default:
                iPageModePrintDirection = 0;
                break;
        }   // switch (iStation)

        return iPageModePrintDirection;
    }


    /**
     * Vertical position per mapped station; no check against the print area.
     */
    public void setPageModeVerticalPosition(int iPageModeVerticalPosition, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_iRecPageModeVerticalPosition = iPageModeVerticalPosition;
                break;
            }   // receipt

            case 1:
            {
                m_iSlpPageModeVerticalPosition = iPageModeVerticalPosition;
                break;
            }   // slip

            case 3:
            {
                m_iSlpVdnPageModeVerticalPosition = iPageModeVerticalPosition;
                break;
            }   // slip validation

            case 4:
            {
                m_iSlpRevPageModeVerticalPosition = iPageModeVerticalPosition;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * The journal and unknown indices give 0; index 1 follows the slip selection.
     */
    public int getPageModeVerticalPosition(int iStn)
    {
        int iPageModeVerticalPosition = 0;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                iPageModeVerticalPosition = m_iRecPageModeVerticalPosition;
                break;
            }   // receipt

            case 2:
            {
                iPageModeVerticalPosition = 0;
                break;
            }   // journal

            case 1:
            {
                iPageModeVerticalPosition = m_iSlpPageModeVerticalPosition;
                break;
            }   // slip

            case 3:
            {
                iPageModeVerticalPosition = m_iSlpVdnPageModeVerticalPosition;
                break;
            }   // slip validation

            case 4:
            {
                iPageModeVerticalPosition = m_iSlpRevPageModeVerticalPosition;
                break;
            }   // slip reverse

            default:
                iPageModeVerticalPosition = 0;
                break;
        }   // switch (iStation)

        return iPageModeVerticalPosition;
    }


    /**
     * Receipt-only value with no station index.
     */
    public void setRecLinesToPaperCut(int iRecLinesToPaperCut)
    {
        m_iRecLinesToPaperCut = iRecLinesToPaperCut;
    }

    public int getRecLinesToPaperCut()
    {
        return m_iRecLinesToPaperCut;
    }

    /**
     * Slip-only limits from here to getSlpLinesNearEndToEnd are not split by slip side.
     */
    public void setSlpMaxLines(int iSlpMaxLines)
    {
        m_iSlpMaxLines = iSlpMaxLines;
    }

    public int getSlpMaxLines()
    {
        return m_iSlpMaxLines;
    }

    public void setSlpLinesNearEndToEnd(int iSlpLinesNearEndToEnd)
    {
        m_iSlpLinesNearEndToEnd = iSlpLinesNearEndToEnd;
    }

    public int getSlpLinesNearEndToEnd()
    {
        return m_iSlpLinesNearEndToEnd;
    }

    /**
     * Stored as given; changing it does not change the slip selection used for index 1.
     */
    public void setSlpPrintSide(int iSlpPrintSide)
    {
        m_iSlpPrintSide = iSlpPrintSide;
    }

    public int getSlpPrintSide()
    {
        return m_iSlpPrintSide;
    }

    /**
     * Every redirecting station method calls this for index 1, so the value at the moment of the
     * call picks the field.
     */
    public int getSlipSelection()
    {
        return m_iSlipSelection;
    }

    /**
     * Example: starting from 1, setSlipSelection(3) makes index 1 reach the validation fields, and
     * a following setSlipSelection(2) or setSlipSelection(0) is ignored, so 3 stays. Stored values
     * are not moved between slip sides when the selection changes.
     */
    public void setSlipSelection(int iSlipSelection)
    {
        // Only the slip stations (slip, slip validation, slip reverse) are accepted
        switch (iSlipSelection)
        {
            case 1:
            case 3:
            case 4:
            {
                m_iSlipSelection = iSlipSelection;
                break;
            }   // slip stations

            default:
                break;
        }   // switch (iSlipSelection)
    }


    /**
     * Page mode bar code capability per mapped station; the journal and unknown indices are
     * ignored.
     */
    public void setCapStnPageModeBarCode(boolean bCapStnPageModeBarCode, int iStn)
    {
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                m_bCapRecPageModeBarCode = bCapStnPageModeBarCode;
                break;
            }   // receipt

            case 1:
            {
                m_bCapSlpPageModeBarCode = bCapStnPageModeBarCode;
                break;
            }   // slip

            case 3:
            {
                m_bCapVdnPageModeBarCode = bCapStnPageModeBarCode;
                break;
            }   // slip validation

            case 4:
            {
                m_bCapRevPageModeBarCode = bCapStnPageModeBarCode;
                break;
            }   // slip reverse

            default:
                break;
        }   // switch (iStation)
    }


    /**
     * Defaults to true, not false: the journal, unknown indices and never-set stations all read
     * true.
     */
    public boolean getCapStnPageModeBarCode(int iStn)
    {
        boolean bCapStnPageModeBarCode = true;
        int iStation = (iStn == 1) ? getSlipSelection() : iStn;

        switch (iStation)
        {
            case 0:
            {
                bCapStnPageModeBarCode = m_bCapRecPageModeBarCode;
                break;
            }   // receipt

            case 2:
            {
                bCapStnPageModeBarCode = true;
                break;
            }   // journal

            case 1:
            {
                bCapStnPageModeBarCode = m_bCapSlpPageModeBarCode;
                break;
            }   // slip

            case 3:
            {
                bCapStnPageModeBarCode = m_bCapVdnPageModeBarCode;
                break;
            }   // slip validation

            case 4:
            {
                bCapStnPageModeBarCode = m_bCapRevPageModeBarCode;
                break;
            }   // slip reverse

            default:
                bCapStnPageModeBarCode = true;
                break;
        }   // switch (iStation)

        return bCapStnPageModeBarCode;
    }


}   // class PrinterCommonProperties
