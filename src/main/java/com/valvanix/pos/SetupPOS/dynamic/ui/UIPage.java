package com.valvanix.pos.SetupPOS.dynamic.ui;

import com.valvanix.pos.SetupPOS.dynamic.Element;
import com.valvanix.pos.SetupPOS.dynamic.LayoutManager;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * UIPage wraps a collection of controls
 */
public class UIPage extends UIObject {
    protected LayoutManager m_objChildrenLayout;

    public UIPage() {
        super();
    }

    /**
     * Add a UIObject to my children
     */
    public void add(Element objUIObject)
      throws SetupPOSException {
      if (objUIObject == null) {
         throw new SetupPOSException("objUIObject is null");
      }
      // The base call stores actions, label and tooltip. Only UIObject elements become children
      // and get this page as parent.
      super.add(objUIObject);
      if (objUIObject instanceof UIObject) {
         m_listOfChildren.add(objUIObject);
         ((UIObject)objUIObject).m_objParent = this;
      }
   }

    /**
     * Enable/disable all the children components of the page.
     *
     * @param boolean true for enable, false for disable.
     * @throw SetupPOSException if a child component cannot be
     *        enabled or disabled.
     */
    public void setEnable(boolean bValue)
        throws SetupPOSException {
        // Unlike setEnabled(), this calls enable()/disable() on each child, which overwrites each
        // child's explicit disabled flag. A failing child stops the loop.
        if (m_listOfChildren != null) {
            for (int ii=0; ii<m_listOfChildren.size(); ii++) {
                if (bValue == true) {
                    ((UIObject)m_listOfChildren.get(ii)).enable();
                } else {
                    ((UIObject)m_listOfChildren.get(ii)).disable();
                }
            }
        }
    }

    /**
     * Get the SWT control associated with this page.
     *
     * @return SWT Control representing this page 
     */
    public Control getControl() {
        return m_objControl;
    }

    /**
     * Run the entry actions and initialize all the children.
     *
     */
    public void initialize(){
      // Entry actions run before any child initializes.
      onEntry();
      if (m_listOfChildren != null) {
         for (int i = 0; i < m_listOfChildren.size(); i++) {
             ((UIObject)m_listOfChildren.get(i)).initialize();
         }
      }
    }

    /**
     * Refresh the values in the page.
     */
    public void refresh()
    throws SetupPOSException {
        Log.out("Refreshing this page(" + getLabel() + ") and all its components.");
        if (m_listOfChildren != null) {
            for (int ii=0; ii<m_listOfChildren.size(); ii++) {
                ((UIObject)m_listOfChildren.get(ii)).refresh();
            }
        }
    }

    /**
     * Make this UIPage visible.
     */
    public void show(LayoutManager objLayout)
      throws SetupPOSException {
      // super.show() runs while m_objControl is still null, so nothing is added for the page
      // itself. The Composite is then created under the layout's parent, and the children get
      // their own layout inside it.
      super.show(objLayout);
      m_objControl = new Composite(m_objLayout.getParent(), SWT.NONE);
      m_objControl.setToolTipText(getToolTip());
      m_objChildrenLayout = new LayoutManager((Composite)m_objControl);
      m_objLayout.add(m_objChildrenLayout);
      if (m_listOfChildren != null) {
         for (int i = 0; i < m_listOfChildren.size(); i++) {
            ((UIObject)m_listOfChildren.get(i)).show(m_objChildrenLayout);
         }
      }
    }

    /**
     * Unload the UIPage hierarchy.  This UIPage (and all of its children)
     * can be loaded again after this unload.
     *
     * @exception SetupPOSException Thrown if the error messages occured during unload.
     */
    public void unload()
    throws SetupPOSException {
        // Exit actions run before the children are unloaded and the control is disposed.
        onExit();
        super.unload();
    }

    /**
     * To nofify the layout manager to pack the controls.
     */

    public void layout(){
       // Valid only after show(LayoutManager). Before that m_objLayout is null.
       m_objLayout.layout();
    }

}
