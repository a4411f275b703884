package com.valvanix.pos.SetupPOS.dynamic.ui;

import com.valvanix.pos.SetupPOS.dynamic.LayoutManager;
import com.valvanix.pos.SetupPOS.prop.Localize;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.xml.sax.Attributes;

/**
 * Edits a sequence of up to m_iMax bytes, one combo per byte. Each byte shows as a control-code
 * name such as "ESC", as "0x41", or as the "not used" entry. The property holds the bytes as
 * comma-separated "0xNN" tokens.
 */
public class UIByte extends UIObject implements FocusListener, ModifyListener,
		KeyListener, SelectionListener {
	private static final String BYTE_DEFAULT = "00";
	private static final String BYTE_PREFIX = "0x";

	/**
	 * Holds null when the localized lookup fails. Every comparison in this class is made against
	 * this value.
	 */
	private static final String DYNAMIC_UIBYTE_NOTUSED = getNotUsedString();
	private static final String DYNAMIC_UIBYTE_SEPARATOR = ",";

	/**
	 * Requires the prefix plus one or two hex digits. "0x1B" and "0xd" match, while "0x", "1B" and
	 * "0x123" do not.
	 */
	private final static Pattern m_objHexStringPattern = Pattern
			.compile("0(x|X)(\\p{XDigit}{1,2})");

	// Number of combos that fit horizontally
	private static final int MAX_COMBO_X = 3;

	// Character codes matching the entries of m_aStrHexCodes
	private final int m_aiHexCodesIndex[] = { -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
			10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
			27, 28, 29, 30, 31, 32, 127 };
	// Original set of combo boxes - Rows
	private Combo[] m_aobjCombo = null;

	// HEX_CODES in String
	private final String[] m_aStrHexCodes = { DYNAMIC_UIBYTE_NOTUSED, "NUL",
			"SOH", "STX", "ETX", "EOT", "ENQ", "ACK", "BEL", "BS", "HT", "LF",
			"VT", "FF", "CR", "SO", "SI", "DLE", "DC1", "DC2", "DC3", "DC4",
			"NAK", "SYN", "ETB", "CAN", "EM", "SUB", "ESC", "FS", "GS", "RS",
			"US", "SP", "DEL" };

	/**
	 * One entry per combo slot: the last text accepted for it. modifyText restores from it when a
	 * typed text is rejected.
	 */
	private String[] m_astrLastValidValues = null;
	// Read Only
	private boolean m_bReadOnly = true;

	// Input Max count
	private int m_iMax = 1;
	// Input Min count
	private int m_iMin = 0;
	// last hex character typed
	private char m_lastChar = 0;
	// Size of the input area
	private Point m_objComboSize = null;

	/**
	 * Slot of the combo that last gained focus or fired a selection.
	 */
	private int m_preIndex;

	/**
	 * The localizer is always released, even when the lookup throws.
	 */
	static private String getNotUsedString() {
		Localize strings = Localize.getInstance();
		String strStringNotUsed = null;
		try {
			strStringNotUsed = strings.getString("NotUsed");
		} catch (SetupPOSException e) {
			Log.warn(e);
		} finally {
			strings.release();
		}
		return strStringNotUsed;
	}

	public void focusGained(FocusEvent event) {
		Combo objCombo = (Combo) event.getSource();
		// remember which combo has the focus
		m_preIndex = this.getIndex(m_aobjCombo, objCombo);

	}

	/**
	 * Normalizes typed hex to two upper-case digits, e.g. "0xd" becomes "0x0D", then saves all
	 * bytes.
	 */
	public void focusLost(FocusEvent event) {
		Combo objCombo = (Combo) event.getSource();
		String strValue = objCombo.getText();

		if (strValue.startsWith(BYTE_PREFIX)) {
			objCombo.setText(getHexValue(strValue));
		}

		setProperty(this.getValueAsString());
	}

	public void initialize() {
		try {
			refresh();
			onEntry();
		} catch (SetupPOSException e) {
			Log.warn(e);
		}
	}

	public boolean isModifiable() {
		return !m_bReadOnly && m_objControl != null && m_objControl.isVisible();
	}

	/**
	 * SPACE toggles the display form. A name such as "ESC" becomes "0x1B" and the space is typed
	 * through. Hex such as "0x1B" becomes "ESC" and the space is swallowed.
	 */
	public void keyPressed(KeyEvent event) {
		Combo objCombo = (Combo) event.getSource();
		String strValue = objCombo.getText();
		char charKeyPressed = event.character;

		// SPACE
		if (charKeyPressed == SWT.SPACE) {
			if (!strValue.equals(DYNAMIC_UIBYTE_NOTUSED) && strValue.length() > 0) {
				if (getIndex(m_aStrHexCodes, strValue) != -1) {
					// Set it back to HEX value
					objCombo.setText(getHexValue(strValue));
					event.doit = true;

				}
				// Convert to Hex code, we don't allow SPACE!
				else {
					objCombo.setText(getHexString(strValue));
					event.doit = false;
				}
			}
		}

		// Backspace
		if (charKeyPressed == SWT.BS) {
			if (getIndex(m_aStrHexCodes, strValue) != -1) {
				// Clear back to the bare prefix
				objCombo.setText(BYTE_PREFIX);

				event.doit = true;

			}
		}

		// store the value only if it is a HEX
		if (this.isHexString(BYTE_PREFIX + Character.toString(charKeyPressed))) {
			m_lastChar = charKeyPressed;
		}

	}

	public void keyReleased(KeyEvent objEvent) {
	}

	/**
	 * Shared by all combos. The sending combo is found by its slot index.
	 */
	public void modifyText(ModifyEvent objModifyEvent) {

		// get the combo box that caused this event
		Combo objCombo = (Combo) objModifyEvent.getSource();
		String strComboText = objCombo.getText();
		// An empty field is ignored, so it is neither stored as the last valid value nor saved.
		if (strComboText.length() == 0) {
			return;
		}
		int iHexCodesIndex = getIndex(m_aStrHexCodes, strComboText);
		// get the index of the combo box that caused this event
		int iCombo = this.getIndex(m_aobjCombo, objCombo);

		// Check if charracter typed was not a number
		if (iHexCodesIndex == -1 && !isHexString(strComboText)
				&& !strComboText.equals(BYTE_PREFIX)) {

			// A rejected text typed over the "not used" entry opens the next slot, unless this is
			// the last slot. Focus stays on this combo.
			if (m_astrLastValidValues[iCombo]
					.equals(DYNAMIC_UIBYTE_NOTUSED)
					&& iCombo != -1
					&& iCombo < m_iMax - 1
					&& (m_aobjCombo[iCombo + 1] == null || m_aobjCombo[iCombo + 1]
							.isDisposed())) {
				// Create only if next value is 'not used'
				this.createCombo(iCombo + 1);
				objCombo.setFocus();
			}

			// Restore last valid value if this is a letter
			if (getIndex(m_aStrHexCodes, m_astrLastValidValues[iCombo]) != -1) {
				// remove since we just want set string that is passed
				objCombo.removeModifyListener(this);

				// if it already fills up the content
				if (strComboText.length() >= m_astrLastValidValues[iCombo]
						.length()) {

					// assume intention of change is to modify the last byte
					// of the field
					objCombo.setText(BYTE_PREFIX + m_lastChar);
				}

				// if it is not on the same field that is already used.
				else if (!strComboText
						.equals(BYTE_PREFIX)) {
					objCombo.setText(BYTE_PREFIX + strComboText);
				}
				// The listener is re-added only after setText, so the rewrite does not re-enter
				// modifyText.
				objCombo.addModifyListener(this);
			} else {
				// remove is so we can control our set value
				objCombo.removeModifyListener(this);
				if(!BYTE_PREFIX.equals(objCombo.getText()))
				{
					objCombo.setText(m_astrLastValidValues[iCombo]);
				}
				// add it back
				objCombo.addModifyListener(this);
			}
		}

		// if this is sucessful input
		m_astrLastValidValues[iCombo] = objCombo.getText();
		// Always add at the end
		objCombo.setSelection(new Point(objCombo.getText().length(), objCombo
				.getText().length()));
		// save it
		setProperty(getValueAsString());

	}

	/**
	 * An empty XML item means the control has no property to load.
	 */
	public void refresh() throws SetupPOSException {
		// Get the property value (corresponding to the new selection)
		if (m_strXMLItem.length() == 0) {
			return;
		}
		String strTemp = getProperty();
		if (strTemp != null) {
			set(strTemp);
		} else {
			Log.warn("The XMLItem(" + m_strXMLItem
					+ ") does not return a valid property value.");
		}
	}

	/**
	 * Input is comma-separated tokens, e.g. "0x1B,0x40" shows "ESC" and "0x40". The token count
	 * must lie within [m_iMin, m_iMax], and the empty string means zero bytes.
	 */
	public void set(String strTemp) throws SetupPOSException {

		// do not process null inputs
		if (strTemp == null) {
			throw new SetupPOSException("Input is null");
		}
		// Nothing changes when the input equals what the combos already produce.
		if (strTemp.equals(getValueAsString())) {
			Log.warn("Value already set - " + strTemp);
			return;
		}

		// values that is passed in
		String astrTokens[] = strTemp
				.split(DYNAMIC_UIBYTE_SEPARATOR);

		int iCount = astrTokens.length;
		// special case used to remove all combos
		if (strTemp.length() == 0) {
			// "".split(",") yields one empty token, so the empty string is turned into zero tokens
			// here.
			astrTokens = new String[0];
			iCount = 0;
		}

		// verify if it meets the minimum/ maximum requirements
		// and also if all of them are hex strings
		if (iCount <= m_iMax && iCount >= m_iMin) {

			for (int i = 0; i < iCount; i++) {

				// All tokens are validated before any combo is touched, so bad input leaves the
				// widgets unchanged.
				if (!isHexString(astrTokens[i])) {
					Log.warn("Not a valid hex string - " + astrTokens[i]
							+ " within the string - " + strTemp);
					// do nothing - no combo has been changed yet
					return;
				}
			}

			// remove/ create combo's as necessary
			for (int i = 0; i < m_iMax; i++) {

				if (i < iCount) {
					createCombo(i);
					// Filling without the modify listener keeps modifyText from reformatting or
					// saving mid-update.
					m_aobjCombo[i].removeModifyListener(this);
					m_aobjCombo[i].setText(getHexString(astrTokens[i]));
					m_aobjCombo[i].addModifyListener(this);
					m_astrLastValidValues[i] = m_aobjCombo[i].getText();
				} else {
					disposeCombo(i);
				}

				// create combo for future entry
				if (i == iCount) {
					// One spare slot follows the last token, set to its first entry, for entering
					// another byte. When the count equals m_iMax there is no spare slot.
					createCombo(i);
					m_aobjCombo[i].select(0);
					m_astrLastValidValues[i] = m_aobjCombo[i].getText();
				}

			}

			// resize combo box
			for (int i = 0; i < m_iMax; i++) {
				// Combos are widened to the size measured for the sample "0x0D".
				if (m_aobjCombo[i] != null
						&& m_aobjCombo[i].getSize().x < getInputAreaSize().x) {
					m_aobjCombo[i].setSize(getInputAreaSize());
					m_aobjCombo[i].clearSelection();
				}
			}

			// update Property
			setProperty(strTemp);
			// update element
			onChange();

			return;
		}
		// else not valid
		else {
			Log.warn("Invalid number of tokens found - " + iCount
					+ ". Valid count should be between " + m_iMin + " and "
					+ m_iMax + ".");
		}
		return;

	}

	/**
	 * Must run before show, since show sizes the slot arrays from m_iMax. Unparseable min or max
	 * values are logged and the defaults 0 and 1 stay.
	 */
	public void setAttributes(Attributes objAttributes)
			throws SetupPOSException {
		super.setAttributes(objAttributes);

		String strTemp = objAttributes.getValue("readonly");
		if (strTemp != null) {
			// Only "true" or "false" (trimmed, any case) change the flag. Any other value keeps
			// the previous one.
			if (strTemp.trim().equalsIgnoreCase("true")) {
				m_bReadOnly = true;
			} else if (strTemp.trim().equalsIgnoreCase("false")) {
				m_bReadOnly = false;
			} else {
				Log.warn("Invalid readonly type found - " + strTemp);
			}

		}

		strTemp = objAttributes.getValue("min");
		if (strTemp != null) {
			try {
				m_iMin = Integer.parseInt(strTemp);
			} catch (NumberFormatException objEx) {
				Log.warn(objEx);
			}
		}

		strTemp = objAttributes.getValue("max");
		if (strTemp != null) {
			try {
				m_iMax = Integer.parseInt(strTemp);

			} catch (NumberFormatException objEx) {
				Log.warn(objEx);
			}
		}
	}

	/**
	 * Slots begin empty. Combos are created later by set or by user input.
	 */
	public void show(LayoutManager objLayout) throws SetupPOSException {
		// Create new composite
		m_objControl = new Composite(objLayout.getParent(),
				SWT.NONE);

		GridLayout objGrid = new GridLayout();
		objGrid.marginHeight = 0;
		objGrid.marginWidth = 0;
		objGrid.numColumns = 2;

		((Composite) m_objControl).setLayout(objGrid);

		// initialize the original combo list
		m_aobjCombo = new Combo[m_iMax];

		// initialize previous selected values
		m_astrLastValidValues = new String[m_iMax];

		super.show(objLayout);
	}

	/**
	 * Disposes every slot, so show must have run first.
	 */
	public void unload() throws SetupPOSException {
		for (int i = 0; i < m_aobjCombo.length; i++) {
			this.disposeCombo(i);
		}
		super.unload();
	}

	public void widgetDefaultSelected(SelectionEvent objSelectionEvent) {
		widgetSelected(objSelectionEvent);
	}

	public void widgetSelected(SelectionEvent objEvent) {
		Combo objCombo = (Combo) objEvent.getSource();
		String strTemp = objCombo.getText();
		int iCombo = getIndex(this.m_aobjCombo, objCombo);
		m_preIndex = iCombo;

		// The last slot has no successor to create or remove.
		if (iCombo != -1 && iCombo < m_iMax - 1) {
			// Only if 'Not used' is selected, we need to erase combo boxes
			// after this
			if (strTemp.equals(DYNAMIC_UIBYTE_NOTUSED)) {

				// Remove all combo after this one
				for (int i = iCombo + 1; i < m_iMax; i++) {
					// Choosing "not used" drops every byte after this one.
					disposeCombo(i);
				}
				objCombo.forceFocus();

			} else if (m_aobjCombo[iCombo + 1] == null
					|| m_aobjCombo[iCombo + 1].isDisposed()) {
				// add a combo box after this one
				createCombo(iCombo + 1);
				objCombo.forceFocus();
			}
		}

		setProperty(getValueAsString());

	}

	/**
	 * Does nothing when the index is past m_iMax or the slot already holds a live combo. A
	 * read-only combo accepts list entries only.
	 */
	private void createCombo(int iCombo) {
		// if creating it first time
		if (iCombo < m_iMax
				&& (m_aobjCombo[iCombo] == null || m_aobjCombo[iCombo]
						.isDisposed())) {
			// based on whether read only was set
			if (m_bReadOnly) {
				m_aobjCombo[iCombo] = new Combo(
						(Composite) m_objControl, SWT.READ_ONLY | SWT.DROP_DOWN);
			} else {
				m_aobjCombo[iCombo] = new Combo(
						(Composite) m_objControl, SWT.DROP_DOWN);
			}
			// Tool tip on every combo
			m_aobjCombo[iCombo].setToolTipText(getToolTip());

			// Slots below m_iMin are mandatory, so their first entry becomes "NUL" instead of "not
			// used".
			m_aobjCombo[iCombo].setItems(m_aStrHexCodes);
			// Mandatory combos have no 'Not Used' entry
			if (iCombo < m_iMin)
				m_aobjCombo[iCombo].remove(DYNAMIC_UIBYTE_NOTUSED);
			// Select default to be the first
			m_aobjCombo[iCombo].select(0);
			m_astrLastValidValues[iCombo] = m_aobjCombo[iCombo].getText();
			// Always add at the end
			Point objSelection = new Point(m_aobjCombo[iCombo].getText()
					.length(), m_aobjCombo[iCombo].getText().length());
			m_aobjCombo[iCombo].setSelection(objSelection);
			// Add more length for the 'Not Used' text
			m_aobjCombo[iCombo].getSize().x = 21
					+ DYNAMIC_UIBYTE_NOTUSED.length();
			m_aobjCombo[iCombo].getSize().y++;
			// put it the right location
			m_aobjCombo[iCombo].setLocation((m_aobjCombo[iCombo].getSize().x + 5) * (iCombo % MAX_COMBO_X), (m_aobjCombo[iCombo].getSize().y + 5) * (iCombo / MAX_COMBO_X ));

			// add listeners and events
			m_aobjCombo[iCombo].addKeyListener(this);
			m_aobjCombo[iCombo].addModifyListener(this);
			m_aobjCombo[iCombo].addFocusListener(this);
			m_aobjCombo[iCombo].addSelectionListener(this);

			// keep the disabled state
			if (m_bDisabled) {
				// New combos join an already disabled composite, so the disabled state is applied
				// again.
				m_objControl.setEnabled(false);
			}

			// fix proper layout
			((Composite) m_objControl).layout();
			((Composite) m_objControl).pack();
			// The parent layout is redone as well, because the composite's size changed.
			m_objLayout.layout();
		}

	}

	/**
	 * Listeners are detached before dispose. The slot is then nulled, so createCombo and
	 * getValueAsString treat it as absent.
	 */
	private void disposeCombo(int iCombo) {
		if (m_aobjCombo[iCombo] != null && !m_aobjCombo[iCombo].isDisposed()) {
			m_aobjCombo[iCombo].removeKeyListener(this);
			m_aobjCombo[iCombo].removeModifyListener(this);
			m_aobjCombo[iCombo].removeFocusListener(this);
			m_aobjCombo[iCombo].removeSelectionListener(this);

			m_aobjCombo[iCombo].dispose();
			m_aobjCombo[iCombo] = null;
			// fix proper layout
			((Composite) m_objControl).layout();
			((Composite) m_objControl).pack();
			m_objLayout.layout();
		}

	}

	/**
	 * Pads to two digits: "" gives "00", "D" gives "0D", "1B" is unchanged. Anything longer than
	 * two digits gives "00".
	 */
	private String format(String strTemp) {
		switch (strTemp.length()) {
		case 0:
			return BYTE_DEFAULT;
		case 1:
			return "0" + strTemp;
		case 2:
			return strTemp;
		}
		return BYTE_DEFAULT;
	}

	/**
	 * Hex to display form: "0x1B" gives "ESC", "0x20" gives "SP", "0x7F" gives "DEL", and "0x41"
	 * stays "0x41". Unparseable text returns the input if it matches the pattern, otherwise
	 * "0x00".
	 */
	private String getHexString(String strTemp) {
		String strOriginal = strTemp;
		String strTempUpper = "";
		try {
			// Remove BYTE_PREFIX only if BYTE_PREFIX is at beginning
			if (strTemp.startsWith(BYTE_PREFIX)) {
				strTemp = strTemp.substring(BYTE_PREFIX.length());
			}

			int iIndex = getIndex(m_aiHexCodesIndex, Integer.parseInt(strTemp,
					16));
			// check if there is a corresponding HEX value for this string
			if (iIndex != -1) {
				return m_aStrHexCodes[iIndex];
			} else {
				// consider this to be a regular character and preserve it -
				// hopefully, it is displayable
				strTempUpper = strTemp.toUpperCase();
				return BYTE_PREFIX + strTempUpper;
			}

		} catch (RuntimeException ex) {
			Log.warn(ex);
			// return valid string
			if (isHexString(strOriginal)) {
				return strOriginal;
			} else {
				return BYTE_PREFIX + BYTE_DEFAULT;
			}

		}

	}

	/**
	 * Display form to hex: "ESC" gives "0x1B" and "NUL" gives "0x00". The "not used" entry gives
	 * the bare "0x". Prefixed text is padded, and any other text gives "0x00".
	 */
	private String getHexValue(String strTemp) {

		String strTempUpper = "";
		try {
			int iIndex = getIndex(m_aStrHexCodes, strTemp.toUpperCase());
			// check if there is a corresponding HEX value for this string
			if (iIndex != -1) {
				if (m_aiHexCodesIndex[iIndex] == -1) {
					return BYTE_PREFIX;
				} else {
					strTempUpper = Integer.toHexString(m_aiHexCodesIndex[iIndex]).toUpperCase();
					return BYTE_PREFIX + format(strTempUpper);
				}

			} else {
				// else already had our format on it
				if (strTemp.startsWith(BYTE_PREFIX)) {
					strTempUpper = strTemp.substring(BYTE_PREFIX.length())
							.toUpperCase();
					return BYTE_PREFIX + format(strTempUpper);
				} else {

					return BYTE_PREFIX + BYTE_DEFAULT;
				}

			}
		} catch (RuntimeException ex) {
			Log.warn(ex);
		}
		return BYTE_PREFIX + BYTE_DEFAULT;
	}

	// Return the index of the Int in Int Array
	private int getIndex(int[] aiValueArray, int iValue) {
		for (int iTemp = 0; iTemp < aiValueArray.length; iTemp++) {
			if (aiValueArray[iTemp] == iValue) {
				return iTemp;
			}
		}
		return -1;
	}

	// Return the index of the Object in Object Array
	private int getIndex(Object[] objValueArray, Object objValue) {
		for (int iTemp = 0; iTemp < objValueArray.length; iTemp++) {
			if (objValueArray[iTemp].equals(objValue)) {
				return iTemp;
			}
		}
		return -1;
	}

	/**
	 * Returns null when slot 0 holds no combo, and "" when no slot holds a byte. For example
	 * "ESC", "0x40", "not used" gives "0x1B,0x40".
	 */
	private String getValueAsString() {
		String strByteProperty = null;

		if (m_aobjCombo[0] == null) {
			return strByteProperty;
		} else {
			StringBuffer buffer = new StringBuffer("");

			for (int iIndex = 0; iIndex < m_iMax; iIndex++) {

				if (m_aobjCombo[iIndex] != null
						&& !m_aobjCombo[iIndex].isDisposed()
						&& !m_aobjCombo[iIndex].getText().equals(
								DYNAMIC_UIBYTE_NOTUSED)) {
					buffer.append(getHexValue(m_aobjCombo[iIndex].getText()));
					buffer.append(DYNAMIC_UIBYTE_SEPARATOR);
				}
			}
			strByteProperty = buffer.toString();

			// remove last one
			if (strByteProperty.lastIndexOf(DYNAMIC_UIBYTE_SEPARATOR) != -1) {
				strByteProperty = strByteProperty.substring(0,
						strByteProperty
								.lastIndexOf(DYNAMIC_UIBYTE_SEPARATOR));
			}
			// return cleanned up value
			return strByteProperty;
		}
	}

	private boolean isHexString(String strHex) {

		if (strHex.length() == 0)
			return false;
		return m_objHexStringPattern.matcher(strHex).matches();

	}

	protected void setEnabled(boolean bEnabled) throws SetupPOSException {
		if (m_aobjCombo != null) {
			for (int i = 0; i < m_aobjCombo.length; i++) {
				if (m_aobjCombo[i] != null) {
					m_aobjCombo[i].setEnabled(bEnabled);
				}
			}
		}
		super.setEnabled(bEnabled);
	}

	/**
	 * Measured once with a temporary combo, then cached. The temporary combo is disposed.
	 */
	private Point getInputAreaSize() {
		if (m_objComboSize == null) {
			Combo objTempCombo = new Combo(m_objLayout.getParent(), SWT.DROP_DOWN);
			objTempCombo.add("0x0D");
			m_objComboSize = objTempCombo.computeSize(-1, -1, true);
			objTempCombo.dispose();
		}
		return m_objComboSize;
	}

}
