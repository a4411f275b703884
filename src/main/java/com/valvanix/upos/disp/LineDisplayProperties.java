package com.valvanix.upos.disp;

import com.valvanix.upos.CommonProperties;
import com.valvanix.upos.disp.win.DisplayWindowProperties;

/**
 * Represents the properties of a display.
 *
 */
public class LineDisplayProperties extends CommonProperties {
    // Members //
    /*
     * Capabilities
     */
    private int m_iCapBlink=0;
    //  DISP_CB_NOBLINK  ,   DISP_CB_BLINKALL  or   DISP_CB_BLINKEACH 
    private  boolean  m_bCapBitmap=false;
    /**
     * In this class a member's describing comment sits below the member, so the line after this
     * flag describes it, and the line after m_bCapBitmap describes m_bCapBlinkRate.
     */
    private  boolean  m_bCapBlinkRate=false;
    // If the blink rate can be set.
    private  boolean  m_bCapBrightness=false;
    // If the display brightness can be setto a value between 0 and 100.
    private int  m_iCapCharacterSet=998;
    // Character sets that are already supportd by the operating system and   correspond to the EPOS character set identifiers. 990 to 99F are defined for vendor-specific   character sets
    private  int  m_iCapCursorType=0;
    // The type of cursor, if any that isavailable.
    private boolean  m_bCapCustomGlyph=false;
    // If custom glyphs can be registered with the device.
    private  boolean  m_bCapDescriptors=false;
    // Individual light indicators that canbe lit, turned off or made to blink by methods on this control.
    private boolean  m_bCapHMarquee=false;
    // If horizontal text strings can appear to marquee (scroll) across the display.
    private  boolean  m_bCapICharWait=false;
    // TRUE if the DispWindow::InterCharacterWait property can be set;FALSE if unsupported
    private  boolean  m_bCapMapCharacterSet=false;
    // If the device will map characters between the JavaPOS code page and thegiven device’s code page.
    private  int  m_iCapReadBack=0;
    // If reading back (that is, reading characters in the device) is supported and, if so, whether itis destructive or non-destructive.
    private  int  m_iCapReverse=0;
    //  DISP_CAPREV_***
    private  boolean  m_bCapScreenMode=false;
    // If the device supports multiple screenmodes.
    private  boolean  m_bCapVMarquee=false;
    /*
     * Properties
     */
    private  int  m_iBlinkRate=0;
    // Blink rate in milliseconds.
    private  int  m_iCharacterSet=0;
    // The current character set.
    private int[]  m_aiCharacterSetList=null;
    // List of character sets available for use on this device
    private  int  m_iCurrentWindow=0;
    // The index of the current window.
    private RangeOfCharacters[] m_aobjCustomGlyphList=null;
    // A list of custom glyphs that havebeen registered.
    private  int  m_iDeviceBrightness=100;
    // Display illumination percentage withvalues from 0 to 100.
    private  int  m_iDeviceColumns=0;
    // Total number of columns in the Device.
    private  int  m_iDeviceDescriptors=0;
    // Individual indicators on the display
    private  int  m_iDeviceRows=0;
    // Total number of rows in the Device.
    private  int  m_iDeviceWindows=0;
    // Total number of Window objects  associated with this Device
    private  int  m_iGlyphHeight=0;
    // Vertical displayable height of a custom glyph.
    private  int  m_iGlyphWidth=0;
    // Horizontal displayable width of acustom glyph.
    private  boolean  m_bMapCharacterSet=false;
    // if character mapping is enabled.
    private  int  m_iMaximumX=0;
    // Total number of horizontal pixels in adrawable screen mode.
    private  int  m_iMaximumY=0;
    // Total number of vertical pixels in adrawable screen mode.
    private  int  m_iScreenMode=0;
    // Screen modes for which drawing isperformed.
    private DisplayScreenMode[] m_aobjScreenModeList=null;
    // List of screen modes available foruse on this device.
    protected DisplayWindowProperties m_objDisplayWindowProperties=null;
    // Methods //
    /*
     * Reset the properties 
     */
    public void  reset()
    {
        // Base-class properties are reset first. Every member below then returns to the same value
        // as its field initializer, so a new member needs both an initializer and a line here.
        super.reset();
        m_iCapBlink=0;
        m_bCapBitmap=false;
        m_bCapBlinkRate=false;
        m_bCapBrightness=false;
        // 998 matches the field initializer and is the one capability code here that does not
        // reset to zero.
        m_iCapCharacterSet=998;
        m_iCapCursorType=0;
        m_bCapCustomGlyph=false;
        m_bCapDescriptors=false;
        m_bCapHMarquee=false;
        m_bCapICharWait=false;
        m_bCapMapCharacterSet=false;
        m_iCapReadBack=0;
        m_iCapReverse=0;
        m_bCapScreenMode=false;
        m_bCapVMarquee=false;
        m_iBlinkRate=0;
        m_iCharacterSet=0;
        // Lists return to null, not to empty arrays, so getCharacterSetList, getCustomGlyphList
        // and getScreenModeList can return null after a reset.
        m_aiCharacterSetList=null;
        m_iCurrentWindow=0;
        m_aobjCustomGlyphList=null;
        // Brightness resets to 100, the top of its 0 to 100 range, not to zero like the other
        // counts.
        m_iDeviceBrightness=100;
        m_iDeviceColumns=0;
        m_iDeviceDescriptors=0;
        m_iDeviceRows=0;
        m_iDeviceWindows=0;
        m_iGlyphHeight=0;
        m_iGlyphWidth=0;
        m_bMapCharacterSet=false;
        m_iMaximumX=0;
        m_iMaximumY=0;
        m_iScreenMode=0;
        m_aobjScreenModeList=null;
        // Dropping the window object makes getColumns, getRows and the cursor, wait and marquee
        // getters return 0 or false until setWindowProperties is called again.
        m_objDisplayWindowProperties=null;
    }
    /**
     * Sets the window properties.
     */
    public void  setWindowProperties(DisplayWindowProperties Prop)
    {
	// A null argument is ignored and the window object already attached stays in place. Only
	// reset() detaches it.
	if(Prop!=null)
		m_objDisplayWindowProperties=Prop;
    }
    /**
     * Returns the display property CapBlink.
     * 
     * @return The display property CapBlink.
     */
    public int getCapBlink() {
        return m_iCapBlink;
    }
    /**
     * Sets the display property CapBlink.
     *
     * @param The display property CapBlink.
     */
    public void setCapBlink(int CapBlink) {
        // Setters in this class store the value as given. None of them checks a capability flag, a
        // range, or a null.
        m_iCapBlink = CapBlink;
    }
    /**
     * Returns the display property CapBitmap.
     * 
     * @return The display property CapBitmap.
     */
    public boolean getCapBitmap() {
        return m_bCapBitmap;
    }
    /**
     * Sets the display property CapBitmap.
     *
     * @param The display property CapBitmap.
     */
    public void setCapBitmap(boolean CapBitmap) {
        m_bCapBitmap = CapBitmap;
    }
    /**
     * Returns the display property CapBlinkRate.
     * 
     * @return The display property CapBlinkRate.
     */
    public boolean getCapBlinkRate() {
        return m_bCapBlinkRate;
    }
    /**
     * Sets the display property CapBlinkRate.
     *
     * @param The display property CapBlinkRate.
     */
    public void setCapBlinkRate(boolean CapBlinkRate) {
        m_bCapBlinkRate = CapBlinkRate;
    }
    /**
     * Returns the display property CapBrightness.
     * 
     * @return The display property CapBrightness.
     */
    public boolean getCapBrightness() {
        return m_bCapBrightness;
    }
    /**
     * Sets the display property CapBrightness.
     *
     * @param The display property CapBrightness.
     */
    public void setCapBrightness(boolean CapBrightness) {
        m_bCapBrightness = CapBrightness;
    }
    /**
     * Returns the display property CapCharacterSet.
     * 
     * @return The display property CapCharacterSet.
     */
    public int getCapCharacterSet() {
        return m_iCapCharacterSet;
    }
    /**
     * Sets the display property CapCharacterSet.
     *
     * @param The display property CapCharacterSet.
     */
    public void setCapCharacterSet(int CapCharacterSet) {
        m_iCapCharacterSet = CapCharacterSet;
    }
    /**
     * Returns the display property CapCursorType.
     * 
     * @return The display property CapCursorType.
     */
    public int getCapCursorType() {
        return m_iCapCursorType;
    }
    /**
     * Sets the display property CapCursorType.
     *
     * @param The display property CapCursorType.
     */
    public void setCapCursorType(int CapCursorType) {
        m_iCapCursorType = CapCursorType;
    }
    /**
     * Returns the display property CapCustomGlyph.
     * 
     * @return The display property CapCustomGlyph.
     */
    public boolean getCapCustomGlyph() {
        return m_bCapCustomGlyph;
    }
    /**
     * Sets the display property CapCustomGlyph.
     *
     * @param The display property CapCustomGlyph.
     */
    public void setCapCustomGlyph(boolean CapCustomGlyph) {
        m_bCapCustomGlyph = CapCustomGlyph;
    }
    /**
     * Returns the display property CapDescriptors.
     * 
     * @return The display property CapDescriptors.
     */
    public boolean getCapDescriptors() {
        return m_bCapDescriptors;
    }
    /**
     * Sets the display property CapDescriptors.
     *
     * @param The display property CapDescriptors.
     */
    public void setCapDescriptors(boolean CapDescriptors) {
        m_bCapDescriptors = CapDescriptors;
    }
    /**
     * Returns the display property CapHMarquee.
     * 
     * @return The display property CapHMarquee.
     */
    public boolean getCapHMarquee() {
        return m_bCapHMarquee;
    }
    /**
     * Sets the display property CapHMarquee.
     *
     * @param The display property CapHMarquee.
     */
    public void setCapHMarquee(boolean CapHMarquee) {
        m_bCapHMarquee = CapHMarquee;
    }
    /**
     * Returns the display property CapICharWait.
     * 
     * @return The display property CapICharWait.
     */
    public boolean getCapICharWait() {
        return m_bCapICharWait;
    }
    /**
     * Sets the display property CapICharWait.
     *
     * @param The display property CapICharWait.
     */
    public void setCapICharWait(boolean CapICharWait) {
        m_bCapICharWait = CapICharWait;
    }
    /**
     * Returns the display property CapMapCharacterSet.
     * 
     * @return The display property CapMapCharacterSet.
     */
    public boolean getCapMapCharacterSet() {
        return m_bCapMapCharacterSet;
    }
    /**
     * Sets the display property CapMapCharacterSet.
     *
     * @param The display property CapMapCharacterSet.
     */
    public void setCapMapCharacterSet(boolean CapMapCharacterSet) {
        m_bCapMapCharacterSet = CapMapCharacterSet;
    }
    /**
     * Returns the display property CapReadBack.
     * 
     * @return The display property CapReadBack.
     */
    public int getCapReadBack() {
        return m_iCapReadBack;
    }
    /**
     * Sets the display property CapReadBack.
     *
     * @param The display property CapReadBack.
     */
    public void setCapReadBack(int CapReadBack) {
        m_iCapReadBack = CapReadBack;
    }
    /**
     * Returns the display property CapReverse.
     * 
     * @return The display property CapReverse.
     */
    public int getCapReverse() {
        return m_iCapReverse;
    }
    /**
     * Sets the display property CapReverse.
     *
     * @param The display property CapReverse.
     */
    public void setCapReverse(int CapReverse) {
        m_iCapReverse = CapReverse;
    }
    /**
     * Returns the display property CapScreenMode.
     * 
     * @return The display property CapScreenMode.
     */
    public boolean getCapScreenMode() {
        return m_bCapScreenMode;
    }
    /**
     * Sets the display property CapScreenMode.
     *
     * @param The display property CapScreenMode.
     */
    public void setCapScreenMode(boolean CapScreenMode) {
        m_bCapScreenMode = CapScreenMode;
    }
    /**
     * Returns the display property CapVMarquee.
     * 
     * @return The display property CapVMarquee.
     */
    public boolean getCapVMarquee() {
        return m_bCapVMarquee;
    }
    /**
     * Sets the display property CapVMarquee.
     *
     * @param The display property CapVMarquee.
     */
    public void setCapVMarquee(boolean CapVMarquee) {
        m_bCapVMarquee = CapVMarquee;
    }
    /**
     * Returns the display property BlinkRate.
     * 
     * @return The display property BlinkRate.
     */
    public int getBlinkRate() {
        return m_iBlinkRate;
    }
    /**
     * Sets the display property BlinkRate.
     *
     * @param The display property BlinkRate.
     */
    public void setBlinkRate(int BlinkRate) {
        // The rate is kept even when CapBlinkRate is false. Nothing here ties the two together.
        m_iBlinkRate = BlinkRate;
    }
    /**
     * Returns the display property CharacterSet.
     * 
     * @return The display property CharacterSet.
     */
    public int getCharacterSet() {
        return m_iCharacterSet;
    }
    /**
     * Sets the display property CharacterSet.
     *
     * @param The display property CharacterSet.
     */
    public void setCharacterSet(int CharacterSet) {
        m_iCharacterSet = CharacterSet;
    }
    /**
     * Returns the display property CharacterSetList.
     * 
     * @return The display property CharacterSetList.
     */
    public int[] getCharacterSetList() {
        // Returns the stored array itself, not a copy, or null when none was set or after reset.
        return m_aiCharacterSetList;
    }
    /**
     * Sets the display property CharacterSetList.
     *
     * @param The display property CharacterSetList.
     */
    public void setCharacterSetList(int[] CharacterSetList) {
        // The array is kept by reference. Later changes the caller makes to it show through
        // getCharacterSetList.
        m_aiCharacterSetList = CharacterSetList;
    }
    /**
     * Returns the display property CurrentWindow.
     * 
     * @return The display property CurrentWindow.
     */
    public int getCurrentWindow() {
        return m_iCurrentWindow;
    }
    /**
     * Sets the display property CurrentWindow.
     *
     * @param The display property CurrentWindow.
     */
    public void setCurrentWindow(int CurrentWindow) {
        // Only the index is stored. It does not change which object the window getters read; they
        // always read the one last passed to setWindowProperties.
        m_iCurrentWindow = CurrentWindow;
    }
    /**
     * Returns the display property CustomGlyphList.
     * 
     * @return The display property CustomGlyphList.
     */
    public RangeOfCharacters[] getCustomGlyphList() {
        return m_aobjCustomGlyphList;
    }
    /**
     * Sets the display property CustomGlyphList.
     *
     * @param The display property CustomGlyphList.
     */
    public void setCustomGlyphList(RangeOfCharacters[] CustomGlyphList) {
        // Kept by reference like the character set list, and null until set.
        m_aobjCustomGlyphList = CustomGlyphList;
    }
    /**
     * Returns the display property DeviceBrightness.
     * 
     * @return The display property DeviceBrightness.
     */
    public int getDeviceBrightness() {
        return m_iDeviceBrightness;
    }
    /**
     * Sets the display property DeviceBrightness.
     *
     * @param The display property DeviceBrightness.
     */
    public void setDeviceBrightness(int DeviceBrightness) {
        // Stored without clamping, so a value outside 0 to 100 is kept as is.
        m_iDeviceBrightness = DeviceBrightness;
    }
    /**
     * Returns the display property DeviceColumns.
     * 
     * @return The display property DeviceColumns.
     */
    public int getDeviceColumns() {
        return m_iDeviceColumns;
    }
    /**
     * Sets the display property DeviceColumns.
     *
     * @param The display property DeviceColumns.
     */
    public void setDeviceColumns(int DeviceColumns) {
        // DeviceColumns is the whole device's count kept here. getColumns below reports the
        // attached window's columns instead. DeviceRows and getRows split the same way.
        m_iDeviceColumns = DeviceColumns;
    }
    /**
     * Returns the display property DeviceDescriptors.
     * 
     * @return The display property DeviceDescriptors.
     */
    public int getDeviceDescriptors() {
        return m_iDeviceDescriptors;
    }
    /**
     * Sets the display property DeviceDescriptors.
     *
     * @param The display property DeviceDescriptors.
     */
    public void setDeviceDescriptors(int DeviceDescriptors) {
        m_iDeviceDescriptors = DeviceDescriptors;
    }
    /**
     * Returns the display property DeviceRows.
     * 
     * @return The display property DeviceRows.
     */
    public int getDeviceRows() {
        return m_iDeviceRows;
    }
    /**
     * Sets the display property DeviceRows.
     *
     * @param The display property DeviceRows.
     */
    public void setDeviceRows(int DeviceRows) {
        m_iDeviceRows = DeviceRows;
    }
    /**
     * Returns the display property DeviceWindows.
     * 
     * @return The display property DeviceWindows.
     */
    public int getDeviceWindows() {
        return m_iDeviceWindows;
    }
    /**
     * Sets the display property DeviceWindows.
     *
     * @param The display property DeviceWindows.
     */
    public void setDeviceWindows(int DeviceWindows) {
        m_iDeviceWindows = DeviceWindows;
    }
    /**
     * Returns the display property GlyphHeight.
     * 
     * @return The display property GlyphHeight.
     */
    public int getGlyphHeight() {
        return m_iGlyphHeight;
    }
    /**
     * Sets the display property GlyphHeight.
     *
     * @param The display property GlyphHeight.
     */
    public void setGlyphHeight(int GlyphHeight) {
        m_iGlyphHeight = GlyphHeight;
    }
    /**
     * Returns the display property GlyphWidth.
     * 
     * @return The display property GlyphWidth.
     */
    public int getGlyphWidth() {
        return m_iGlyphWidth;
    }
    /**
     * Sets the display property GlyphWidth.
     *
     * @param The display property GlyphWidth.
     */
    public void setGlyphWidth(int GlyphWidth) {
        m_iGlyphWidth = GlyphWidth;
    }
    /**
     * Returns the display property MapCharacterSet.
     * 
     * @return The display property MapCharacterSet.
     */
    public boolean getMapCharacterSet() {
        return m_bMapCharacterSet;
    }
    /**
     * Sets the display property MapCharacterSet.
     *
     * @param The display property MapCharacterSet.
     */
    public void setMapCharacterSet(boolean MapCharacterSet) {
        m_bMapCharacterSet = MapCharacterSet;
    }
    /**
     * Returns the display property MaximumX.
     * 
     * @return The display property MaximumX.
     */
    public int getMaximumX() {
        return m_iMaximumX;
    }
    /**
     * Sets the display property MaximumX.
     *
     * @param The display property MaximumX.
     */
    public void setMaximumX(int MaximumX) {
        m_iMaximumX = MaximumX;
    }
    /**
     * Returns the display property MaximumY.
     * 
     * @return The display property MaximumY.
     */
    public int getMaximumY() {
        return m_iMaximumY;
    }
    /**
     * Sets the display property MaximumY.
     *
     * @param The display property MaximumY.
     */
    public void setMaximumY(int MaximumY) {
        m_iMaximumY = MaximumY;
    }
    /**
     * Returns the display property ScreenMode.
     * 
     * @return The display property ScreenMode.
     */
    public int getScreenMode() {
        return m_iScreenMode;
    }
    /**
     * Sets the display property ScreenMode.
     *
     * @param The display property ScreenMode.
     */
    public void setScreenMode(int ScreenMode) {
        m_iScreenMode = ScreenMode;
    }
    /**
     * Returns the display property ScreenModeList.
     * 
     * @return The display property ScreenModeList.
     */
    public DisplayScreenMode[] getScreenModeList() {
        return m_aobjScreenModeList;
    }
    /**
     * Sets the display property ScreenModeList.
     *
     * @param The display property ScreenModeList.
     */
    public void setScreenModeList(DisplayScreenMode[] ScreenModeList) {
        // Kept by reference, and null until set.
        m_aobjScreenModeList = ScreenModeList;
    }
    /**
     * Returns the display property Columns.
     * 
     * @return The display property Columns.
     */
    public int getColumns() {
    	// The getters from here on read the attached window object. With none attached they return
    	// 0, so 0 cannot tell an empty window from a missing one.
    	int Ret=0;
    	 if(m_objDisplayWindowProperties!=null)
    		 Ret=m_objDisplayWindowProperties.getColumns();
        return Ret;
    }
    /**
     * Returns the display property CursorColumn.
     * 
     * @return The display property CursorColumn.
     */
    public int getCursorColumn() {
    	int Ret=0;
    	 if(m_objDisplayWindowProperties!=null)
    		 Ret=m_objDisplayWindowProperties.getCursorColumn();
        return Ret;
    }
    /**
     * Returns the display property CursorRow.
     * 
     * @return The display property CursorRow.
     */
    public int getCursorRow() {
    	int Ret=0;
    	 if(m_objDisplayWindowProperties!=null)
    		 Ret=m_objDisplayWindowProperties.getCursorRow();
        return Ret;
    }
    /**
     * Returns the display property CursorType.
     * 
     * @return The display property CursorType.
     */
    public int getCursorType() {
    	int Ret=0;
    	 if(m_objDisplayWindowProperties!=null)
    		 Ret=m_objDisplayWindowProperties.getCursorType();
        return Ret;
    }
    /**
     * Returns the display property CursorUpdate.
     * 
     * @return The display property CursorUpdate.
     */
    public boolean getCursorUpdate() {
    	// Returns false when no window object is attached.
    	boolean Ret=false;
    	 if(m_objDisplayWindowProperties!=null)
    		 Ret=m_objDisplayWindowProperties.getCursorUpdate();
        return Ret;
    }
    /**
     * Returns the display property InterCharacterWait.
     * 
     * @return The display property InterCharacterWait.
     */
    public int getInterCharacterWait() {
    	int Ret=0;
    	 if(m_objDisplayWindowProperties!=null)
    		 Ret=m_objDisplayWindowProperties.getInterCharacterWait();
        return Ret;
    }
    /**
     * Returns the display property MarqueeFormat.
     * 
     * @return The display property MarqueeFormat.
     */
    public int getMarqueeFormat() {
    	int Ret=0;
    	 if(m_objDisplayWindowProperties!=null)
    		 Ret=m_objDisplayWindowProperties.getMarqueeFormat();
        return Ret;
    }
    /**
     * Returns the display property MarqueeRepeatWait.
     * 
     * @return The display property MarqueeRepeatWait.
     */
    public int getMarqueeRepeartWait() {
    	// Reads the window's MarqueeRepeatWait value, and returns 0 when no window object is
    	// attached.
    	int Ret=0;
    	 if(m_objDisplayWindowProperties!=null)
    		 Ret=m_objDisplayWindowProperties.getMarqueeRepeatWait();
        return Ret;
    }
    /**
     * Returns the display property MarqueeType.
     * 
     * @return The display property MarqueeType.
     */
    public int getMarqueeType() {
    	int Ret=0;
    	 if(m_objDisplayWindowProperties!=null)
    		 Ret=m_objDisplayWindowProperties.getMarqueeType();
        return Ret;
    }
    /**
     * Returns the display property MarqueeUnitWait.
     * 
     * @return The display property MarqueeUnitWait.
     */
    public int getMarqueeUnitWait() {
    	int Ret=0;
    	 if(m_objDisplayWindowProperties!=null)
    		 Ret=m_objDisplayWindowProperties.getMarqueeUnitWait();
        return Ret;
    }
    /**
     * Returns the display property Rows.
     * 
     * @return The display property Rows.
     */
    public int getRows() {
    	int Ret=0;
    	 if(m_objDisplayWindowProperties!=null)
    		 Ret=m_objDisplayWindowProperties.getRows();
        return Ret;
    }
}
