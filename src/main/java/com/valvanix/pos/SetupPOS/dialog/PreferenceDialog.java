/*
 * Builds a preferences form in the dialog's shell with a locale combo (only when locales exist),
 * an icon-size combo, a toolbar-text check box and a three-way JavaPOS registration radio group.
 * Each widget's listener writes the user's choice straight into the shared SetupPOSProps instance,
 * so the properties object holds the pending state rather than the widgets. save() compares those
 * properties with values captured in initialize(), asks MainFrame to apply only what changed, then
 * persists. initialize() must run first, because it sets every field that save() and dispose()
 * read.
 */
package com.valvanix.pos.SetupPOS.dialog;

import com.valvanix.pos.SetupPOS.MainFrame;
import com.valvanix.pos.SetupPOS.dynamic.LayoutManager;
import com.valvanix.pos.SetupPOS.prop.Localize;
import com.valvanix.pos.SetupPOS.prop.SetupPOSProps;
import com.valvanix.pos.SetupPOS.util.LocaleComparator;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class PreferenceDialog extends SimpleDialog {
    SetupPOSProps m_objSetupPOSProps;
    final MainFrame m_objMainFrame;
    private Localize m_objLocalize;
    /**
     * Locale codes from Localize.getLocaleList(); combo entry i stands for m_astrLocales[i], and
     * entry 0 is treated as the locale the dialog opened with.
     */
    String[] m_astrLocales;
    /**
     * Snapshot taken in initialize(); save() compares the live property with it to decide whether
     * MainFrame must redraw the toolbar.
     */
    private boolean m_bToolTextVisible;
    /**
     * Holds Config.SmallIcons, so true means small icons.
     */
    private boolean m_bIconSize;

    public PreferenceDialog() throws SetupPOSException {
        m_objMainFrame = MainFrame.getInstance();
    }

    protected void initialize(final LayoutManager objManager,
            final Localize objLocalize)
                    throws SetupPOSException {
        m_objLocalize = objLocalize;
        m_objSetupPOSProps = SetupPOSProps.getInstance();
        m_bToolTextVisible = m_objSetupPOSProps
                .getBoolean("Config.ToolItemText");
        m_bIconSize = m_objSetupPOSProps.getBoolean("Config.SmallIcons");

        m_objShell
                .setText(m_objLocalize.getString("Preferences"));
        final Group group = new Group(objManager.getParent(), SWT.NONE);
        final LayoutManager layoutManager = new LayoutManager(group);
        objManager.add(layoutManager);

        m_astrLocales = Localize.getLocaleList();
        if (m_astrLocales.length > 0) {
            final Combo objCombo = new Combo(layoutManager.getParent(),
                    SWT.READ_ONLY);
            for (int i = 0; i < m_astrLocales.length; i++) {
                final Locale locale = LocaleComparator.toLocale(m_astrLocales[i]);
                objCombo.add(locale.getDisplayName());
            }
            // Selecting entry 0 and writing it to Config.Locale keeps the property in step with
            // the combo, so save() sees a change only if the user picks another entry.
            objCombo.select(0);
            m_objSetupPOSProps.setString("Config.Locale", m_astrLocales[0]);
            objCombo.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(final SelectionEvent e) {
                    try {
                        // The selection index indexes the same array the combo was filled from;
                        // picking the third entry stores m_astrLocales[2].
                        m_objSetupPOSProps.setString("Config.Locale",
                                m_astrLocales[((Combo) e.getSource())
                                        .getSelectionIndex()]);
                    } catch (SetupPOSException e1) {
                        Log.error(e1);
                    }
                }
            });

            layoutManager.add(objCombo, m_objLocalize.getString("Locale"), true,
                    null);
        }

        final Combo objCombo = new Combo(layoutManager.getParent(),
                SWT.READ_ONLY);
        objCombo.add(m_objLocalize.getString("Small"));
        objCombo.add(m_objLocalize.getString("Large"));
        // Index 0 is "Small", so a stored true selects it, and the listener below writes back
        // index == 0.
        objCombo.select(m_bIconSize ? 0 : 1);
        objCombo.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                try {
                    m_objSetupPOSProps.setBoolean("Config.SmallIcons",
                            ((Combo) e.getSource()).getSelectionIndex() == 0);
                } catch (SetupPOSException e1) {
                    Log.error(e1);
                }
            }
        });
        layoutManager.add(objCombo, m_objLocalize.getString("Icons"), true,
                null);

        final Button objButton = new Button(layoutManager.getParent(),
                SWT.CHECK);
        objButton.setSelection(m_bToolTextVisible);
        objButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                try {
                    m_objSetupPOSProps.setBoolean("Config.ToolItemText",
                            ((Button) e.getSource()).getSelection());
                } catch (SetupPOSException e1) {
                    Log.error(e1);
                }
            }
        });
        layoutManager.add(objButton, m_objLocalize.getString("ShowtextinToolbar"),
                false, null);

        layoutManager.add(createRegisterRadioBox(layoutManager.getParent()),
                m_objLocalize.getString("RegisterWithJavaPOS"), true, null);

        // The size is fixed and laid out before positioning because the centring below reads the
        // shell's final size.
        setDialogSize();
        objManager.layout();
        layoutManager.layout();
        m_objShell.layout();
        objManager.layout();

        int x, y, w, h;
        x = m_objSetupPOSProps.getInt("Position.x");
        y = m_objSetupPOSProps.getInt("Position.y");
        w = m_objSetupPOSProps.getInt("Size.Width");
        h = m_objSetupPOSProps.getInt("Size.Height");
        // Centres the dialog over the stored main-window bounds; for x=100, w=800 and a 400-wide
        // shell, the left edge is 100 + 400 - 200 = 300.
        m_objShell.setLocation(x + w / 2
                - m_objShell.getSize().x / 2,
                y + h / 2
                        - m_objShell.getSize().y / 2);

    }

    /**
     * Maps three radio buttons onto two booleans: Yes sets Option true, No sets Option false, and
     * both clear Confirmation; Ask sets Confirmation true and leaves Option as it was. Throws
     * SetupPOSException when the parent is null.
     */
    private Composite createRegisterRadioBox(final Composite objGroup)
            throws SetupPOSException {
        if (objGroup == null)
            throw new SetupPOSException("objGroup == null");

        final Composite objComposite = new Composite(objGroup, SWT.NONE);
        final FillLayout layout = new FillLayout(SWT.VERTICAL);
        objComposite.setLayout(layout);

        final Button yesButton = new Button(objComposite, SWT.RADIO);
        yesButton.setText(
                m_objLocalize.getString("RegisterWithJavaPOSOptionYes"));
        yesButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                try {
                    m_objSetupPOSProps.setBoolean("Config.JavaPOSRegister.Option",
                            true);
                    m_objSetupPOSProps.setBoolean(
                            "Config.JavaPOSRegister.Confirmation", false);
                } catch (SetupPOSException se) {
                    Log.error(se);
                }
            }
        });

        final Button nobutton = new Button(objComposite, SWT.RADIO);
        nobutton.setText(
                m_objLocalize.getString("RegisterWithJavaPOSOptionNo"));
        nobutton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                try {
                    m_objSetupPOSProps.setBoolean("Config.JavaPOSRegister.Option",
                            false);
                    m_objSetupPOSProps.setBoolean(
                            "Config.JavaPOSRegister.Confirmation", false);
                } catch (SetupPOSException se) {
                    Log.error(se);
                }
            }
        });

        final Button askButton = new Button(objComposite, SWT.RADIO);
        askButton.setText(
                m_objLocalize.getString("RegisterWithJavaPOSOptionAsk"));
        askButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                try {
                    // Option is left untouched, so the last Yes/No choice survives while Ask is
                    // active.
                    m_objSetupPOSProps.setBoolean(
                            "Config.JavaPOSRegister.Confirmation", true);
                } catch (SetupPOSException se) {
                    Log.error(se);
                }
            }
        });

        // Confirmation is tested first, so Ask is shown whenever it is set, whatever Option holds.
        if (m_objSetupPOSProps.getBoolean("Config.JavaPOSRegister.Confirmation")) {
            askButton.setSelection(true);
        } else if (m_objSetupPOSProps.getBoolean("Config.JavaPOSRegister.Option")) {
            yesButton.setSelection(true);
        } else {
            nobutton.setSelection(true);
        }

        // Packing sizes the composite to its three buttons before the caller's layout manager
        // places it.
        objComposite.pack();

        return objComposite;
    }

    protected void save() {
        try {
            boolean bToolTextVisible = m_objSetupPOSProps
                    .getBoolean("Config.ToolItemText");
            // Only a differing value triggers a MainFrame redraw, so opening and closing the
            // dialog without edits leaves the frame alone.
            if (bToolTextVisible != m_bToolTextVisible) {
                m_objMainFrame.showToolItemText(bToolTextVisible);
            }

            boolean bIconSize = m_objSetupPOSProps.getBoolean("Config.SmallIcons");
            if (bIconSize != m_bIconSize) {
                m_objMainFrame.showLargeIcons(bIconSize);
            }

            if (m_astrLocales.length > 0) {
                String szLocale = m_objSetupPOSProps.getString("Config.Locale");
                // Because Config.Locale was set to entry 0 on open, any other value means the user
                // picked a new locale; the status bar is cleared after the frame is relocalized.
                if (!m_astrLocales[0].equals(szLocale)) {
                    m_objMainFrame.changeLocale();
                    m_objMainFrame.setStatusBarText("");
                }
            }

            // A SetupPOSException from any earlier read skips the remaining steps, including this
            // save, and is only logged.
            m_objSetupPOSProps.save();
        } catch (SetupPOSException e) {
            Log.error(e);
        }
    }

    protected void dispose() {
        // Called when the dialog closes without saving; the properties are refreshed before this
        // dialog releases its references to them and to Localize.
        m_objSetupPOSProps.refresh();
        m_objLocalize.release();
        m_objSetupPOSProps.release();
        m_objShell.dispose();
    }
}
