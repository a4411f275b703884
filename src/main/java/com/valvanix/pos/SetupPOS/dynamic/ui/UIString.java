package com.valvanix.pos.SetupPOS.dynamic.ui;

import com.valvanix.pos.SetupPOS.MainFrame;
import com.valvanix.pos.SetupPOS.dynamic.LayoutManager;
import com.valvanix.pos.SetupPOS.dynamic.events.EntryValidationEvent;
import com.valvanix.pos.SetupPOS.prop.Localize;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Text;
import org.xml.sax.Attributes;

/**
 * A text entry field with length and character validation.
 *
 */
public class UIString extends UIObject implements FocusListener, ModifyListener {
    private int       m_iMax;
    private int       m_iMin;
    private Pattern   m_objValidationPattern;
    private Point     m_objTextSize;
    /**
     * Snapshot taken on focus gain. It is restored on focus loss if the entry is invalid.
     */
    private String    m_strLastValidValue;
    private String    m_strPreviousValue;
    private boolean   m_bReadOnly;
    private boolean   m_bCurrentValueValid;
    private boolean   m_bFocusGained;
    public UIString() {
        super();
        m_bCurrentValueValid = true;
        m_objTextSize = null;
        m_bReadOnly = false;
        // m_iMax also becomes the control's text limit, using the value held when show() runs.
        m_iMax  = 40; // Max is 40 by default
        m_iMin  = 0;  // Min is 0 by default
        m_objValidationPattern = null;
        m_strLastValidValue = "";
        m_strPreviousValue = "";
        m_bFocusGained = false;
    }

    /**
     * To notify the parent of the current focus of this UIString
     */
    public boolean getFocusState() {
        return m_bFocusGained;
    }

    /**
     * Handle the focusGained event for the Text control.
     */
    public void focusGained(FocusEvent objEvent) {
        Text objText = (Text)objEvent.getSource();
        m_strLastValidValue = objText.getText();
        m_strPreviousValue = m_strLastValidValue;
        onEntry();
        m_bFocusGained = true;
    }

    /**
     * Handle the focusLost event for the Text control.
     */
    public void focusLost(FocusEvent objEvent) {
        Text objText = (Text)objEvent.getSource();
        // Redraw is off while the text may be reset, and switched back on at the end.
        objText.getShell().setRedraw(false);
        // Length and pattern are checked again here, since m_bCurrentValueValid reflects only the
        // last edit. A type 0 event clears the validation message after the revert.
        if (!m_bCurrentValueValid ||
                (objText.getText().length() < m_iMin) ||
                (objText.getText().length() > m_iMax) ||
                (m_objValidationPattern != null && getInvalidChar(objText.getText()) != null))
        {
            objText.setText(m_strLastValidValue);
            EntryValidationEvent objEntryValid = new EntryValidationEvent(m_objUIParent);
            objEntryValid.setType(EntryValidationEvent.EVENT_ENTRY_VALID);
            m_objUIParent.fireValidationEvent(objEntryValid);
            m_bCurrentValueValid = true;
        }
        // The property is written with the final text, either the accepted entry or the restored
        // one.
        setProperty(objText.getText());
        onExit();
        objText.getShell().setRedraw(true);
        m_bFocusGained = false;
    }

    /** 
     * To get the current showing value.
     */
    public String getCurrentValue(){
        return ((Text)m_objControl).getText();
    }

    /** 
     * To get the previous one of the current value. Used to recover it from invalid input during typing.
     */
    public String getPreviousValue(){
        return m_strPreviousValue;
    }

    /**
     * Initialize the values for this object.  This method will call the 
     *  actions associated with this identifier.
     */
    public void initialize() {
        try {
            refresh();
            onEntry();
        } catch (SetupPOSException e) {
            Log.warn(e);
        }
    }

    /**
     * This method returns true if the UIObject can be invisiable from show and/or modifiable
     */
    public boolean isModifiable() {
        return ((!m_bReadOnly) && (m_objControl != null) && m_objLayout.isVisiable(m_objControl));
    }

    /**
     * Handle the modifyText event for the Text control.
     */
    public void modifyText(ModifyEvent objEvent) {
        String strError = null;
        Text objText = null;

        Localize localize = Localize.getInstance();

        try {
            objText = (Text)objEvent.getSource();
            // The first invalid character is found before the branches. It is used only when a
            // pattern exists.
            String strInvalid = getInvalidChar(((Text)m_objControl).getText());
            if (objText.getText().length() < m_iMin) {
                strError = localize.getString("DynamicUI_msg_valid_min_length") + "=" + m_iMin;
                setValidValue(false, strError);
            } else if (objText.getText().length() > m_iMax) {
                strError = localize.getString("DynamicUI_msg_valid_max_length") + "=" + m_iMax;
                setValidValue(false, strError);
            } else if (m_objValidationPattern != null && strInvalid != null) { // Valid chars
                strError = localize.getString("DynamicUI_msg_invalid_text");
                // The localized text must hold "{0}", which is replaced by the first invalid
                // character. E.g. validate "0-9" and input "12a" give the message with "a" in its
                // place.
                String strParam = "{0}";
                int iParam = strError.indexOf(strParam);
                int iParamEnd = iParam + strParam.length();
                strError = strError.substring(0, iParam) + strInvalid + strError.substring(iParamEnd, strError.length());
                setValidValue(false, strError);
            } else {
                setValidValue(true, "");
            }

            // Only valid text reaches the property. m_strPreviousValue keeps the property value
            // from before this edit.
            if(m_bCurrentValueValid){
                m_strPreviousValue = getProperty();
                setProperty(objText.getText());
                onChange();
            }
        } catch (SetupPOSException e) {
            Log.warn(e);
        } finally {
            localize.release();
        }
    }

    /**
     * Get one invalid char of the contents in the UIString
     * @return invalid char or null if the contents/m_objValidationPattern is null or vaild for all the chars.
     */
    private String getInvalidChar(String strTextContent){
        String strRtn = null;
        if (m_objValidationPattern != null) {
            m_objValidationPattern.matcher(strTextContent);
            char[] strChar = strTextContent.toCharArray();
            for (int i = 0; i < strChar.length; i++) {
                // Each character is matched on its own against "^[validate]", so validate holds
                // character-class content.
                if (!m_objValidationPattern.matcher((strTextContent.subSequence(i, i + 1))).matches()) {
                    strRtn = Character.toString(strTextContent.charAt(i));
                    break;
                }
            }
        }
        return strRtn;
    }
    
    public void refresh() throws SetupPOSException{
        // Without an xmlItem there is no property to load.
        if (m_strXMLItem.length() == 0) return;

        String strValue = getProperty();
        if (strValue != null) {
            set(strValue);
        } else {
            Log.warn("The XMLItem(" + m_strXMLItem + ") does not return a valid property value.");
        }
    }

    /**
     * Set the text of this field.
     */
    public void set(String strValue) throws SetupPOSException {
        if (strValue == null) {
            throw new SetupPOSException ("Input is null");
        }

        try {
            // setText is skipped when the text is unchanged, because it would raise a modify event
            // and run the change actions again. Any failure, such as a missing control, is
            // reported as an invalid value.
            if(!strValue.equals(((Text) m_objControl).getText()))
                ((Text) m_objControl).setText(strValue);
        } catch (Exception ex) {
            throw new SetupPOSException ("Invalid value - " + strValue);
        }
        // Read-only fields shrink to their text after the shared edit size is applied. Editable
        // fields keep that size.
        m_objControl.setSize(getInputAreaSize());
        if( m_bReadOnly)
            m_objControl.pack();
    }

    public void setAttributes(Attributes objAttributes)
        throws SetupPOSException {
        super.setAttributes(objAttributes);
        String strValue = objAttributes.getValue("readonly");
        if (strValue != null) {
            // Case-insensitive and trimmed. Any other value is logged, the flag is left unchanged,
            // and the control is still updated.
            if (strValue.trim().equalsIgnoreCase("true")) {
                m_bReadOnly = true;
            } else if (strValue.trim().equalsIgnoreCase("false")) {
                m_bReadOnly = false;
            } else {
                Log.warn("Invalid readonly type found - " + strValue);
            }
            // Attributes applied after show() update the live control and relayout it.
            if (m_objControl != null) {
                ((Text)m_objControl).setEditable(!m_bReadOnly);
                if( m_bReadOnly)
                    m_objControl.pack();
                else
                    m_objControl.setSize(getInputAreaSize());
                m_objLayout.layout();
            }
        }
        strValue = objAttributes.getValue("min");
        if (strValue != null) {
            try {
                // An unparsable min or max is logged and the previous value is kept.
                m_iMin = Integer.parseInt(strValue);
            } catch (NumberFormatException e) {
                Log.warn(e);
            }
        }
        strValue = objAttributes.getValue("max");
        if (strValue != null) {
            try {
                m_iMax = Integer.parseInt(strValue);
            } catch (NumberFormatException e) {
                Log.warn(e);
            }
        }
        strValue = objAttributes.getValue("validate");
        if (strValue != null) {
            // An empty validate removes validation. An invalid pattern is logged and also leaves
            // no validation.
            m_objValidationPattern = null;
            if (strValue.length() > 0) {
                try {
                    // E.g. validate "0-9." gives "^[0-9.]".
                    m_objValidationPattern = Pattern.compile("^[" + strValue + "]");
                } catch (PatternSyntaxException e) {
                    Log.warn(e);
                }
            }
        }
    }

    /**
     * To set the correct display by setting its color based on parameter.
     *
     * @param bValue if true, set to the normal color; else set to red color and show the notification message
     */
    public void setValidValue(boolean bValue, String strErrorMsg){
        if (bValue) {
            m_objControl.setForeground(MainFrame.getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
        } else {
            m_objControl.setForeground(MainFrame.getDisplay().getSystemColor(SWT.COLOR_RED));
        }

        // Validation events go out only for the focused field. A programmatic set on another field
        // only changes its color. Type 1 carries "label - message", and type 0 clears it.
        if(m_objControl.isFocusControl()){
            if (bValue) {
                EntryValidationEvent objEntryValid = new EntryValidationEvent(m_objUIParent);
                objEntryValid.setType(EntryValidationEvent.EVENT_ENTRY_VALID);
                m_objUIParent.fireValidationEvent(objEntryValid);
            } else {
                EntryValidationEvent objEntryValid = new EntryValidationEvent(m_objUIParent);
                objEntryValid.setType(EntryValidationEvent.EVENT_ENTRY_INVALID);
                objEntryValid.setMessage(getLabel() + " - " + strErrorMsg);
                m_objUIParent.fireValidationEvent(objEntryValid);
            }
        }
        m_bCurrentValueValid = bValue;
    }

    public void show(LayoutManager objLayout) throws SetupPOSException {
        // The control is created before super.show(), so the base class adds it to the layout
        // together with its label and tooltip.
        m_objControl = new Text(objLayout.getParent(), SWT.BORDER);
        m_objControl.addFocusListener(this);
        ((Text)m_objControl).setTextLimit(m_iMax);  // Set ultimate max, the real one is hanlded in modifytext event
        ((Text)m_objControl).setEditable(!m_bReadOnly);
        ((Text)m_objControl).addModifyListener(this);
        super.show(objLayout);
    }

    /**
     * To get a size related to the edit area, which is shared by all UIString objs.
     * @return the preferred size of the edit area
     */
    private Point getInputAreaSize(){
        // Computed once from sample text on a temporary Text and then cached in this object.
        // Requires the object to be shown.
        if(m_objTextSize==null){
        Text objDummy = new Text(m_objLayout.getParent(), SWT.BORDER);
        objDummy.setText("255.255.255.255.255.255");
        m_objTextSize = objDummy.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
        objDummy.dispose();
        }
        return m_objTextSize;
    }
}
