package com.valvanix.pos.SetupPOS.dynamic.ui;

import com.valvanix.pos.SetupPOS.MainFrame;
import com.valvanix.pos.SetupPOS.dynamic.LayoutManager;
import com.valvanix.pos.SetupPOS.dynamic.events.EntryValidationEvent;
import com.valvanix.pos.SetupPOS.prop.Localize;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Text;
import org.xml.sax.Attributes;

/**
 * Scalar object of type integer
 */
public class UIInteger extends UIObject implements FocusListener, ModifyListener, KeyListener {
	/** whether current value in text is valid */
	private boolean			m_bCurrentValueValid	= true;
	/** minimum integer value allowed - default = 0 */
	private int				m_iMin					= 0;
	/** maximum integer value allowed - default = Integer.MAX_VALUE(2147483647) */
	private int				m_iMax					= Integer.MAX_VALUE;
	/** step value, default = 1 */
	private int				m_iStep					= 1;
	/** whether read only */
	private boolean			m_bReadOnly				= false;
	/**  to be put to RO control depending on its size - localaddress like 255.255.255.255 - computed once */
	private Point			m_objTextSize			= null;

	/**
	 * Text control receives focus
	 */
	public void focusGained(FocusEvent e) {
		// call parent
		onEntry();
	}

	/**
	 * Text control loosing focus
	 */
	public void focusLost(FocusEvent e) {
		Text text = (Text) e.getSource();
		
		String strValue = text.getText();
		
		// Redraw is off while the text may be replaced, so the correction shows in one repaint.
		text.getShell().setRedraw(false);
		
		// the value is not a valid point, replace it by the closest valid value
		// if there is no value in the field, reset it to the minimum
		if ( m_bCurrentValueValid == false ){
			int iValue 	= 0;
 			//if there is no value in the text field	
			if ( strValue.length() == 0 ){
				iValue = m_iMin;
			}
			else {
				try {
					iValue = getValidValue(Integer.parseInt(strValue));
				}
				catch(NumberFormatException numberformatexception ) {
					iValue = m_iMax;
				}
			}
					
			// whatever we have now is a valid value, so set it to text
			text.setText(String.valueOf(iValue));

			// the value is valid again, let the parent know
			EntryValidationEvent entryvalidationevent = new EntryValidationEvent(m_objUIParent);
			// Type 0 reports a valid entry and type 1 an invalid one, matching setValidValue.
			entryvalidationevent.setType(EntryValidationEvent.EVENT_ENTRY_VALID);
			m_objUIParent.fireValidationEvent(entryvalidationevent);
			
			// change the validity status
			m_bCurrentValueValid = true;				
		}

		// set the value 
		setProperty(text.getText());

		// call parent
		onExit();
		
		text.getShell().setRedraw(true);
	}

	/**
	 * onEntry runs only if refresh succeeds. Failures are logged, not propagated.
	 */
	public void initialize() {
		try {
			refresh();
			onEntry();
		}
		catch(SetupPOSException setupposexception) {
			Log.warn(setupposexception);
		}
	}

	/**
	 * Key Pressed event
	 */
	public void keyPressed(KeyEvent e) {
		// Text widget will do the actual key handling

		// see if text widget accepts this key
		// filter out all non digit and non control keys
		if ( (Character.isDigit(e.character) == false) &&
			 (Character.isISOControl(e.character) == false) ){
			// invalid digit				
			e.doit = false;
		}
	}

	/**
	 * Required by KeyListener. Nothing happens on release.
	 */
	public void keyReleased(KeyEvent keyevent) {
		
	}

	/**
	 * Text in the control modified
	 */
	public void modifyText(ModifyEvent e) {
		// get the validate to see whether the data is valid
		Text text = (Text) e.getSource();
		
		// get the value to be validated
		String value = text.getText();
		int iValue = 0;
		try {
			iValue = Integer.parseInt(value);
			iValue = getValidValue(iValue);
			
			// A number that parses but is off the grid or out of bounds turns the field red and is
			// not stored. Only exact grid values reach setProperty and onChange.
			if ( iValue != Integer.parseInt(value) ){
				// current value is not valid
				setValidValue(false);
			}
			else {
				// value is valid
				setValidValue(true);
	
				// put in property value and manager
				setProperty(text.getText());
	
				// call the base class
				onChange();
			}
		}
		catch (NumberFormatException exception ) {
			// raw value is not an integer - invalid format case
				setValidValue(false);
		}
	}

	public void refresh() throws SetupPOSException {
		if ( m_strXMLItem.length() == 0 ){
			// no binding variable for this - just show the data
			return;
		}

		// get property value in variable manager
		String value = getProperty();
		
		if ( value != null ){
			int iValue;
			try {
				iValue = Integer.parseInt(value);
			}
			catch(NumberFormatException _ex){
				throw new SetupPOSException(
					"Value in file is not a valid integer - "+value
				);
			}
			int iValidValue = getValidValue(iValue);
			// check for validity
			if ( iValue != iValidValue ){
				// if the value from variable manager is itself not valid, log
				Log.warn("Value found("+iValue+") for " + m_strXMLItem + " is not " +
						"a valid value. Closest valid value = "+
						iValidValue
				);
			}

			// set whatever is gotten
			set(value);
		}
		else {
			Log.warn("The XMLItem("+m_strXMLItem+") does not return a valid property value.");
		}
	}

	/**
	 * Set the value of the control
	 * Depending on read only, set data in control or label
	 * @param strValue string value to be set in ui
	 */
	public void set(String strValue) throws SetupPOSException {
		if ( strValue == null ){
			throw new SetupPOSException("Input is null");
		}
		
		if ( (strValue) != ((Text)m_objControl).getText() ){
			// valid assignment
			int iValue;
			try {
				iValue = Integer.parseInt(strValue);		
				((Text)m_objControl).setText(String.valueOf(getValidValue(iValue)));
				// put in property value and manager
				setProperty(String.valueOf(getValidValue(iValue)));
			}
			catch(Exception _ex){
				throw new SetupPOSException(
					"Value in file is not a valid integer - "+strValue
				);
			}
			
			// size depends on text in the control
			m_objControl.setSize(getInputAreaSize());	
			
			// A read-only field shrinks to its text, while an editable field keeps the fixed
			// width.
			if ( m_bReadOnly ){
				m_objControl.pack();
			}
		}
	}

	/**
	 * Initialize with attribute values in currently processing tag( but not the CDATA section )
	 * For unknown attributes, DefaultHandler ignores
	 */
	public void setAttributes( Attributes attr ) throws SetupPOSException {
		// this might raise exception for unknown handlers, preserve all
		super.setAttributes(attr);

		// reset any with object specific info
		// set if readonly
		String strValue = attr.getValue("readonly");
		if ( strValue != null ){
			// Trimmed and case-insensitive. Any other value is logged and leaves read-only
			// unchanged.
			if ( strValue.trim().equalsIgnoreCase("true") ){
				m_bReadOnly = true;
				if ( m_objControl != null ){
					m_objControl.pack();
				}
			}
			else if ( strValue.trim().equalsIgnoreCase("false") ){
				m_bReadOnly = false;
				if ( m_objControl != null ){
					m_objControl.setSize(getInputAreaSize());
				}
			}//if readonly = true
			else {
				Log.warn( "Invalid readonly type found - " + strValue );
			}//else
			
			if ( m_objControl != null ){
				((Text)m_objControl).setEditable(!m_bReadOnly);
			}
		}//if(strValue != null)
		
		// min
		strValue = attr.getValue("min");
		if ( strValue != null ){
			try {
				// Each of min, max and step is applied and evaluated in that order. An unparsable
				// value is logged, and the previous setting stays.
				m_iMin = Integer.parseInt(strValue);
				
				// evaluate the new settings
				evaluate();
			}
			catch(NumberFormatException _ex) {
				Log.warn(_ex);
			}
		}

		// max
		strValue = attr.getValue("max");
		if ( strValue != null ){
			try {
				m_iMax = Integer.parseInt(strValue);
				
				// evaluate the new settings
				evaluate();
			}
			catch(NumberFormatException _ex) {
				Log.warn(_ex);
			}
		}

		// step
		strValue = attr.getValue("step");
		if ( strValue != null ){
			try {
				m_iStep = Integer.parseInt(strValue);

				// evaluate the new settings
				evaluate();
			}
			catch(NumberFormatException numberformatexception ) {
				Log.warn(numberformatexception);
			}
		}	
	}

	/**
	 * Set valid value
	 */
	public void setValidValue(boolean bValid) {
		if ( bValid == true ){
			((Text)m_objControl).setForeground(MainFrame.getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
		}
		else {
			((Text)m_objControl).setForeground(MainFrame.getDisplay().getSystemColor(SWT.COLOR_RED));
		}

		// if there is a change in state and the control is visible(),
		// fire the event to parent
		if ( (m_bCurrentValueValid !=  bValid) &&
			 (m_objControl.isVisible() == true) ){
			// fire an event
			if ( bValid ){
				EntryValidationEvent entryvalidationevent = new EntryValidationEvent(m_objUIParent);
				entryvalidationevent.setType(EntryValidationEvent.EVENT_ENTRY_VALID);
				m_objUIParent.fireValidationEvent(entryvalidationevent);
			}
			else { // !bValid
				EntryValidationEvent entryvalidationevent = new EntryValidationEvent(m_objUIParent);
				entryvalidationevent.setType(EntryValidationEvent.EVENT_ENTRY_INVALID);
				// form the error message
				entryvalidationevent.setMessage(getLabel()+" - "+getValidValueAsString());
				m_objUIParent.fireValidationEvent(entryvalidationevent);
			}
		}

		m_bCurrentValueValid = bValid;
	}

	public void show(LayoutManager mgr) throws SetupPOSException{
		m_objControl = new Text(mgr.getParent(), SWT.BORDER );
		((Text)m_objControl).setEditable(!m_bReadOnly);
		((Text)m_objControl).addModifyListener(this);
		((Text)m_objControl).addFocusListener(this);
		((Text)m_objControl).addKeyListener(this);

		super.show(mgr);
	}

	/**
	 * Caters the valid value for the given input
	 */
	private int getValidValue(int iRaw ){
		// sanity checks
		if ( m_iStep < 1 ){
			Log.warn("Invalid step value - less than 1");
		}
		else if ( m_iStep > m_iMax - m_iMin ){
			Log.warn("Invalid step value - greater than (Max-Min)");
		}

		if ( m_iMin < 0 ){
			Log.warn("Invalid min value - less than 0");
		}
		else if ( m_iMin > m_iMax - 1 ){
			Log.warn("Invalid min value - greater than (Max-1)");
		}

		if ( m_iMax < (m_iMin + 1) ){
			Log.warn("Invalid max value - less than min + 1");
		}
		else if ( m_iMax > Integer.MAX_VALUE ){
			Log.warn("Invalid max value - greater than Integer.MAX_VALUE");
		}

		// if raw is less than or greater than bound
		if (  iRaw >= m_iMax ){
			return m_iMax;
		}
		else if ( iRaw <= m_iMin ){
			return m_iMin;
		}

		// traverse the steps and see if this is a value
		int iNext = m_iMin;
		while ( iNext < m_iMax ){
			int iPrev = iNext;
			iNext = iNext + m_iStep;
			if ( iNext > m_iMax ){
				iNext = m_iMax;
			}
			
			if ( iRaw == iNext ){
				return iRaw;
			}
			else if ( iRaw < iNext ){
				int iValue1 = iPrev;
				int iValue2 = iRaw - iValue1;
				int iValue3 = iNext - iRaw;
				if ( iValue3 > iValue2 ){
					return iValue1;
				}
				else {
					return iNext;
				}				
			}
		}
		
		return iRaw;
	}

	/**
	 * get a whole list of valid points based on the min, max, interval levels
	 */
	private String getValidValueAsString(){
		Localize localize = Localize.getInstance();
		
		StringBuffer stringBuffer = null;
		try {
			stringBuffer = new StringBuffer(localize.getString("DynamicUI_msg_valid_values"));
			stringBuffer.append("(");
			stringBuffer.append(m_iMin);
			stringBuffer.append(",");
	
			// number of steps listed before the ellipses
			int iEllipsesIndex = 3;
			
			// some values
			int iValue = m_iMin;
			
			// Short ranges list every point: min 0, max 6, step 2 gives "(0,2,4,6)". Longer ranges
			// stop after three steps: min 0, max 100, step 10 gives "(0,10,20,30,...100)".
			if ( (m_iMax - m_iMin) / m_iStep <= iEllipsesIndex ){
				while ( (iValue += m_iStep) < m_iMax ){
					stringBuffer.append(iValue);
					stringBuffer.append(",");
				}
			}
			else {
				while ( ((iValue += m_iStep) < m_iMax) && 
						 iValue <= m_iMin + iEllipsesIndex*m_iStep ){
					stringBuffer.append(iValue);
					stringBuffer.append(",");					
				}
				stringBuffer.append("...");
			}
			
			stringBuffer.append(m_iMax);
			stringBuffer.append(")");
		}
		catch(SetupPOSException setupposexception ) {
			Log.warn(setupposexception);
		}
		finally {
			// Every getInstance is paired with release, even when the lookup throws.
			localize.release();
		}

		return stringBuffer == null ? "" : stringBuffer.toString();
	}

	/**
	 * Check if the given object returns a valid property value
	 */
	public boolean isModifiable(){
		return (!m_bReadOnly && m_objControl.isVisible());
	}

	/**
	 * Evaluate max, min, bound
	 */
	private void evaluate(){
		// Before show() there is no text to correct. The new bounds still apply at the next
		// validation.
		if ( m_objControl == null ){
			return;
		}
		
		try {
			int iCurrent = Integer.parseInt(((Text)m_objControl).getText());
			int iValid = getValidValue(iCurrent);
			// Replacing the text raises a modify event, so modifyText validates and stores the
			// corrected value.
			if ( iCurrent != iValid ){
				// current value is not valid, so reset it
				((Text)m_objControl).setText(Integer.toString(iValid));
			}
		}
		catch(Exception e ){
			Log.warn("UIInteger: Evaluate() : "+getLabel()+" "+e.getMessage());
		}
	}

	/**
	 * to be put to RO control depending on its size - localaddress like 255.255.255.255
	 */
	private Point getInputAreaSize(){
		// if this is the first time it it is called,
		if ( m_objTextSize == null ){
			// The width is measured once on a throwaway Text holding a dotted-quad sample, so
			// every integer field gets the same size. The probe is disposed at once.
			Text text = new Text(m_objLayout.getParent(),SWT.BORDER);
			text.setText("255.255.255.255");
			
			// get the preferred size
			m_objTextSize = text.computeSize(-1,-1,true);
			
			// dispose the object back, get the size and use it
			text.dispose();
		}

		// return the remembered size
		return m_objTextSize;
	}
}
