/*
 * Edits service-wide tracing and device-statistics settings: a tracing check box, trace file path
 * and maximum size fields, and an OFF/ON statistics combo. Unlike an instant-apply form, the
 * widgets hold the edits until save(). save() compares each widget with SetupPOSProps and pushes
 * only changed values to JposEntryManager as global properties. When that call returns true it
 * enables MainFrame's save button, and it then stores each value in the properties, persists them,
 * closes the shell and redisplays the JPOS entry. Listeners keep the size field to digits that fit
 * an int and tie the OK button to non-empty text.
 */
package com.valvanix.pos.SetupPOS.dialog;

import com.valvanix.pos.SetupPOS.MainFrame;
import com.valvanix.pos.SetupPOS.dynamic.LayoutManager;
import com.valvanix.pos.SetupPOS.entry.JposEntryManager;
import com.valvanix.pos.SetupPOS.prop.Localize;
import com.valvanix.pos.SetupPOS.prop.SetupPOSProps;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class ServiceSettingDialog extends SimpleDialog {

    private Localize m_objLocalize;
    protected SetupPOSProps m_objSetupPOSProps;
    private Combo m_objComboDevStat;
    private Button m_objButtonNoTrace;
    Text m_objTraceMaxSize;
    Text objTextFilepath;

    public ServiceSettingDialog() throws SetupPOSException {
    }

    public void initialize(LayoutManager objLayout, Localize objLocalize) throws SetupPOSException {
        m_objSetupPOSProps = SetupPOSProps.getInstance();
        m_objLocalize = objLocalize;

        m_objShell.setText(m_objLocalize.getString("ServiceSettings"));

        Group grpTraceSettings = new Group(objLayout.getParent(), SWT.NONE);
        LayoutManager layoutmanager = new LayoutManager(grpTraceSettings);
        objLayout.add(layoutmanager);
        grpTraceSettings.setText(m_objLocalize.getString("Tracingmode"));

        MainFrame m_objFrame = MainFrame.getInstance();
        // Called before any widget is filled from the properties, so the values read below are the
        // ones present after this call.
        m_objFrame.validateServiceSettings();
        m_objButtonNoTrace = new Button(grpTraceSettings, SWT.CHECK);
        layoutmanager.add(m_objButtonNoTrace, m_objLocalize.getString("EnableTracing"), false, null);

        objTextFilepath = new Text(grpTraceSettings, SWT.BORDER);
        objTextFilepath.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // OK follows whichever field changed last: it is enabled when that field's text is
                // non-empty, regardless of the other field.
                if ((objTextFilepath.getText() != null) && (objTextFilepath.getText().length() != 0)) {
                    m_objOKButton.setEnabled(true);
                } else {
                    m_objOKButton.setEnabled(false);
                }
            }
        });
        layoutmanager.add(objTextFilepath, m_objLocalize.getString("TraceFileLocation"), true, null);

        m_objTraceMaxSize = new Text(grpTraceSettings, SWT.BORDER);
        m_objTraceMaxSize.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                if ((m_objTraceMaxSize.getText() != null) && (m_objTraceMaxSize.getText().length() != 0)) {
                    m_objOKButton.setEnabled(true);
                } else {
                    m_objOKButton.setEnabled(false);
                }
            }
        });
        m_objTraceMaxSize.addKeyListener(new KeyListener() {
            public void keyReleased(KeyEvent e) {
            }

            // Digits and control characters such as backspace pass; anything else is vetoed with
            // doit = false. The digit is appended to the end of the current text whatever the
            // caret position, so "214748364" plus '8' gives 2147483648, which overflows and is
            // refused.
            public void keyPressed(KeyEvent e) {
                char keychar = e.character;
                if (Character.isDigit(keychar) || Character.isISOControl(keychar)) {
                    if (Character.isDigit(keychar)) {
                        // reject a digit that would push the value past the int range
                        try {
                            Integer.parseInt(m_objTraceMaxSize.getText() + keychar);
                        } catch (NumberFormatException ne) {
                            e.doit = false;
                        }
                    }
                } else {
                    e.doit = false;
                }
            }
        });
        layoutmanager.add(m_objTraceMaxSize, m_objLocalize.getString("TraceMaxSize"), true, null);

        m_objButtonNoTrace.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                try {
                    Button btnTracemode = (Button) e.getSource();
                    // Unchecking only disables the fields and keeps their text; checking reloads
                    // both from the properties, discarding any unsaved edits to them.
                    if (!btnTracemode.getSelection()) {
                        objTextFilepath.setEnabled(false);
                        m_objTraceMaxSize.setEnabled(false);
                    } else {
                        objTextFilepath.setText(m_objSetupPOSProps.getString("Upos.trace.file"));
                        m_objTraceMaxSize.setText(String.valueOf(m_objSetupPOSProps.getInt("Upos.trace.max.size")));
                        objTextFilepath.setEnabled(true);
                        m_objTraceMaxSize.setEnabled(true);
                    }
                } catch (SetupPOSException e1) {
                    Log.warn(e1);
                }
            }
        });

        Group grpDeviceStat = new Group(objLayout.getParent(), SWT.NONE);
        LayoutManager layoutmanagerDevStat = new LayoutManager(grpDeviceStat);
        objLayout.add(layoutmanagerDevStat);
        grpDeviceStat.setText(m_objLocalize.getString("DeviceStatisticsTitle"));

        m_objComboDevStat = new Combo(grpDeviceStat, SWT.READ_ONLY);
        m_objComboDevStat.add(m_objLocalize.getString("OFF"));
        m_objComboDevStat.add(m_objLocalize.getString("ON"));

        layoutmanagerDevStat.add(m_objComboDevStat, m_objLocalize.getString("DeviceStatistics"), true, null);

        // The stored integer is used directly as the combo index: 0 selects OFF, 1 selects ON.
        m_objComboDevStat.select(m_objSetupPOSProps.getInt("SupportStatistics"));
        boolean bTracing = m_objSetupPOSProps.getBoolean("Upos.tracing");
        // Both fields are filled whether or not tracing is on; the branch below only decides
        // whether they are editable.
        objTextFilepath.setText(m_objSetupPOSProps.getString("Upos.trace.file"));
        m_objTraceMaxSize.setText(String.valueOf(m_objSetupPOSProps.getInt("Upos.trace.max.size")));
        if (bTracing) {
            m_objButtonNoTrace.setSelection(true);
            objTextFilepath.setEnabled(true);
            m_objTraceMaxSize.setEnabled(true);
        } else {
            m_objButtonNoTrace.setSelection(false);
            objTextFilepath.setEnabled(false);
            m_objTraceMaxSize.setEnabled(false);
        }

        m_objTraceMaxSize.setSize(getInputAreaSize());
        objTextFilepath.setSize(getInputAreaSize());
        setDialogSize();

        // Runs after setDialogSize() so the platform-specific height adjustment is applied last.
        checkDialogSize();
        objLayout.layout();
        layoutmanager.layout();
        layoutmanagerDevStat.layout();
        m_objShell.layout();
        objLayout.layout();

        int x, y, w, h;
        x = m_objSetupPOSProps.getInt("Position.x");
        y = m_objSetupPOSProps.getInt("Position.y");
        w = m_objSetupPOSProps.getInt("Size.Width");
        h = m_objSetupPOSProps.getInt("Size.Height");
        // Centres the shell over the stored main-window bounds, using the size set by
        // checkDialogSize().
        m_objShell.setLocation(x + w / 2 - m_objShell.getSize().x / 2, y + h / 2 - m_objShell.getSize().y / 2);
    }

    protected void save() {
        MainFrame m_objFrame = MainFrame.getInstance();
        try {

            // Combo index doubles as the stored value, so OFF/ON becomes "0"/"1" for the global
            // property.
            int nEntryIndex = m_objComboDevStat.getSelectionIndex();
            if (m_objSetupPOSProps.getInt("SupportStatistics") != nEntryIndex) {
                try {
                    // The properties are updated even when setGlobalProperty returns false; if it
                    // throws, this item is skipped with a warning and the next item is still
                    // processed, since each has its own try.
                    if (JposEntryManager.setGlobalProperty("SupportStatistics", Integer.toString(nEntryIndex))) {
                        m_objFrame.enableSaveButton();
                    }
                    m_objSetupPOSProps.setInt("SupportStatistics", nEntryIndex);
                } catch (Exception e) {
                    Log.warn(e);
                }
            }

            boolean bEntryIndex = m_objButtonNoTrace.getSelection();
            if (m_objSetupPOSProps.getBoolean("Upos.tracing") != bEntryIndex) {
                try {
                    if (JposEntryManager.setGlobalProperty("Upos.tracing", bEntryIndex ? "true" : "false")) {
                        m_objFrame.enableSaveButton();
                    }
                    m_objSetupPOSProps.setBoolean("Upos.tracing", bEntryIndex);
                } catch (Exception e) {
                    Log.warn(e);
                }
            }

            String szEntryIndex = m_objTraceMaxSize.getText();
            // Compared as text, so "0100" differs from a stored 100 and is written. An empty field
            // fails parseInt before setGlobalProperty runs, so nothing is changed for this item.
            if (!String.valueOf(m_objSetupPOSProps.getInt("Upos.trace.max.size")).equals(szEntryIndex)) {
                try {
                    int nTraceMaxSize = Integer.parseInt(szEntryIndex);
                    if (JposEntryManager.setGlobalProperty("Upos.trace.max.size", szEntryIndex)) {
                        m_objFrame.enableSaveButton();
                    }
                    m_objSetupPOSProps.setInt("Upos.trace.max.size", nTraceMaxSize);
                } catch (Exception e) {
                    Log.warn(e);
                }
            }

            szEntryIndex = objTextFilepath.getText();
            if (!m_objSetupPOSProps.getString("Upos.trace.file").equals(szEntryIndex)) {
                try {
                    if (JposEntryManager.setGlobalProperty("Upos.trace.file", szEntryIndex)) {
                        m_objFrame.enableSaveButton();
                    }
                    m_objSetupPOSProps.setString("Upos.trace.file", szEntryIndex);
                } catch (Exception e) {
                    Log.warn(e);
                }
            }
            m_objSetupPOSProps.save();
        } catch (Exception e) {
            Log.warn(e);
        }
        // The shell is closed even when a step above failed, and the entry view is redrawn so it
        // shows the global properties as they now stand.
        m_objShell.dispose();
        try {
            m_objFrame.displayJposEntry();
        } catch (Exception e) {
            Log.warn(e);
        }
    }

    /**
     * Closes without saving; no widget value reaches the properties or JposEntryManager.
     */
    protected void dispose() {
        m_objLocalize.release();
        m_objSetupPOSProps.release();
        m_objShell.dispose();
    }

    /**
     * Adjusts only the height. On Windows a height under 270 becomes 280, then 20 is added (250 →
     * 300, 300 → 320); a Vista name forces 400 before the addition, giving 420. Other systems add
     * 50.
     */
    public void checkDialogSize() {
        Point objSize = m_objShell.getSize();

        String os = System.getProperty("os.name");
        if (os.indexOf("Windows") != -1) {
            if (objSize.y < 270) {
                objSize.y = 280;
            }
            if (os.indexOf("Vista") != -1) {
                objSize.y = 400;
            }
            objSize.y += 20;
        } else {
            objSize.y += 50;
        }
        m_objShell.setSize(objSize);
    }
}
