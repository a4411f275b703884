package com.valvanix.pos.SetupPOS.dynamic.ui;

import com.valvanix.pos.SetupPOS.dynamic.Element;
import com.valvanix.pos.SetupPOS.dynamic.LayoutManager;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.xml.sax.Attributes;

/**
 * UIPanel wraps a collection of controls
 */
public class UIPanel extends UIObject{
   private String m_strBorder;
   protected LayoutManager m_objChildrenLayout;

   public UIPanel() {
      super();
      // An empty border means the Group has no title.
      m_strBorder = "";
   }

   /**
    * Add a UIObject to my children
    */
   public void add(Element objUIObject)
      throws SetupPOSException {
      if (objUIObject == null) {
         throw new SetupPOSException("objUIObject is null");
      }
      // Only UIObject elements become children. Actions, label and tooltip are kept by the base
      // class.
      super.add(objUIObject);
      if (objUIObject instanceof UIObject) {
         m_listOfChildren.add(objUIObject);
         ((UIObject)objUIObject).m_objParent = this;
      }
   }

   /**
    * Run the entry actions and initialize all the children.
    *
    */
    public void initialize(){
         // The children are initialized after the entry actions.
         onEntry(); // Execute the parent's Action element.
         for (int ii = 0; ii< m_listOfChildren.size(); ii++) {
             ((UIObject)m_listOfChildren.get(ii)).initialize();
         }
    }
    /**
     * Refresh the data in the children nodes.
     */
    public void refresh()
    throws SetupPOSException {
        if (m_listOfChildren != null) {
            for (int ii=0; ii<m_listOfChildren.size(); ii++) {
                ((UIObject)m_listOfChildren.get(ii)).refresh();
            }
        }
    }

   /**
    * Set the attributes for this UIPanel.
    *
    * @param objAttributes The attributes for this UIPanel
    */
   public void setAttributes(Attributes objAttributes)
      throws SetupPOSException {
      super.setAttributes(objAttributes);
      String strValue = objAttributes.getValue("border");
      if (strValue != null) {
	 m_strBorder = strValue;
      }
   }

   /**
    * Show this UIPanel
    */
   public void show(LayoutManager objLayout)
      throws SetupPOSException {
      // The control is created after super.show(), so the base class does not add the Group
      // itself. The child layout is added instead.
      super.show(objLayout);
      m_objControl = new Group(m_objLayout.getParent(), SWT.NONE);
      // The match is case-sensitive after trimming, and any other value leaves the Group untitled.
      if (m_strBorder.trim().equals("TitledBorder")) {
	 ((Group)m_objControl).setText(getLabel());
      }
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
    * Unload the UIPanel hierarchy.  This UIPanel (and all of its children)
    * can be loaded again after this unload.
    *
    * @exception SetupPOSException Thrown if the error messages occured during unload.
    */
   public void unload()
      throws SetupPOSException {
      // Exit actions run before the children and the Group are unloaded.
      onExit();
      super.unload();
    }

}
