package com.valvanix.pos.SetupPOS.dynamic.ui;

import com.valvanix.pos.SetupPOS.dynamic.Element;
import com.valvanix.pos.SetupPOS.dynamic.IDManager;
import com.valvanix.pos.SetupPOS.dynamic.LayoutManager;
import com.valvanix.pos.SetupPOS.dynamic.UIParent;
import com.valvanix.pos.SetupPOS.dynamic.action.Action;
import com.valvanix.pos.SetupPOS.dynamic.data.Data;
import com.valvanix.pos.SetupPOS.dynamic.data.DataLabel;
import com.valvanix.pos.SetupPOS.dynamic.data.DataToolTip;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.ArrayList;
import java.util.Iterator;

import jpos.config.JposEntry;

import org.eclipse.swt.widgets.Control;
import org.xml.sax.Attributes;

/**
 * The base class to represent the UI hierachy in the XML.  All UI
 * objects inherit from UIObject.
 *
 */
abstract public class UIObject implements Element {
   protected UIObject          m_objParent;   // The parent object
   protected UIParent          m_objUIParent;  // Reference to the UIParent, which represents the dailog box
   protected String            m_strID;       // Unique identifier
   protected ArrayList         m_listOfActions; // Collections of Action elements
   protected ArrayList         m_listOfChildren; // List of children
   protected LayoutManager     m_objLayout;// The layout manager this control is shown in, null if not shown yet
   protected Control           m_objControl; // The SWT object for this control
   protected DataLabel         m_objDataLabel;  // The label
   protected DataToolTip       m_objToolTip; // The tooltip
   /**
    * Remembers an explicit disable, so that enabling a parent does not re-enable this object.
    */
   protected boolean           m_bDisabled; // Set when this object was explicitly disabled
   protected String            m_strXMLItem;
   protected boolean           m_bHidden;   // Set when this object was hidden

   public UIObject() {
      m_bHidden     = false;
      m_bDisabled   = false;
      m_listOfActions = new ArrayList();
      m_listOfChildren = new ArrayList();
      m_objDataLabel  = null;
      m_objUIParent  = null;
      m_objParent     = null;
      m_objControl    = null;
      m_objToolTip = null;

      // for those components that do not implement a specific ID 
      m_strID = "";
      m_strXMLItem = "";
   }

   /**
    * Add a child to the UIObject.
    *
    * @param objUIObject The UIObject to add
    */
   public void add(Element objUIObject) throws SetupPOSException {
      // Only actions, labels, tooltips and the UIParent are stored here, and any other element is
      // ignored. Adding to the children list is left to the containers.
      if (objUIObject instanceof Action) {
         m_listOfActions.add(objUIObject);
      } else if (objUIObject instanceof Data) {
         if (objUIObject instanceof DataLabel) {
            // Several labels may arrive, and closerLocale decides whether the new one or the one
            // held so far is kept. The first call passes null.
            m_objDataLabel = (DataLabel)((Data)objUIObject).closerLocale(m_objDataLabel);
         }
         else if(objUIObject instanceof DataToolTip ){
            m_objToolTip = ((Data)objUIObject).closerLocale(m_objToolTip);
         }
      } else if (objUIObject instanceof UIParent) {
         // The UIParent must be added before setAttributes() registers an id, because
         // getIDManager() throws while it is null.
         m_objUIParent = (UIParent)objUIObject;
      }
   }

   /**
    * To check if the object can be invisiable from show and/or modifiable
    */
   public boolean isModifiable(){
      return false;
   }
   
   /**
    * Add a child to the UIObject.
    *
    * @param UIObject objUIObject Add a UIObject to my children
    * @exception SetupPOSException
    */
   public void addUIObject(UIObject objUIObject)
      throws SetupPOSException {
      throw new SetupPOSException ("Not Supported");
   }

   /**
    * Check this item as toggle is on.
    */
    public void check()
    throws SetupPOSException {
      throw new SetupPOSException("Not Supported");
    }

   /**
    * Set this object as disabled and all its children.
    */
    public void disable() throws SetupPOSException{
      // The flag is set before setEnabled(), so it is kept even when setEnabled() throws because
      // the object is not shown yet.
      m_bDisabled = true;
      setEnabled(false);
    }

   /**
    * Empty all the content in this object.
    */
    public void empty()
      throws SetupPOSException {
      throw new SetupPOSException("Not Supported");
    }

   /**
    * Remove this object as disabled and enable it together with all its
    * children that were not explicitly disabled.
    */
    public void enable() throws SetupPOSException{
      // The flag is cleared first, so a later parent enable reaches this object even if this call
      // throws.
      m_bDisabled = false;
      setEnabled(true);
    }

   /**
    * Define the quality method for this object.
    *
    * @return True if the objects are equal, false otherwise
    */
   public boolean equals (Object objObject) {
      // Equality is by ID alone, so objects of different subclasses with the same ID are equal.
      if (objObject == null) return false;
      if (getID() == null || getID().length() == 0) return objObject == this;
      if (((UIObject)objObject).getID() == null) return false;
      return getID().equals(((UIObject)objObject).getID());
   }

   /**
    * Return the action objects held by this UIOject.
    *
    * @return Collection of action objects help by this object
    */
   public ArrayList getActions() {
      return m_listOfActions;
   }

    /**
     * Get the children of this object.
     *
     * @return Children of this object
     */
    public ArrayList getChildren() {
        return m_listOfChildren;
    }

   /**
    * Get default property based on this item
    *
    * @return The property associated with this item
    */
   protected String getDefaultProperty() {
      // Null when there is no xmlItem or no UIParent. Callers must handle null.
      if (m_strXMLItem.length() > 0 && m_objUIParent != null) {
         return m_objUIParent.getDefaultProperty(m_strXMLItem);
      } else {
         return null;
      }
   }

   /**
    * Return the id for this object.
    *
    * @return The id for this object
    */
   public String getID() {
      return m_strID;
   }

   /**
    * The id manager for this hierachy of objects.
    *  
    * @return The IDManager for this hierachy of objects
    * @exception SetupPOSException Thrown if the IDManager cannot be returned
    */
   protected IDManager getIDManager()
      throws SetupPOSException {
      if (m_objUIParent == null) {
         throw new SetupPOSException ("IDManager undefined, UIParent == null");
      }
      return m_objUIParent.getIDManager();
   }

    /**
     * Get the jposentry object.
     *
     * @return The jposentry object.
     * @exception SetupPOSException Exception thrown if cannot get jposentry
     */
    public JposEntry getJposEntry()
    throws SetupPOSException {
        return m_objUIParent.getJposEntry();
    }

   /**
    * The current label associated with this object.
    *
    * @return label for this object.
    */
   public String getLabel() {
      if (m_objDataLabel == null) return "";
      return m_objDataLabel.getValue();
   }

   /**
    * The current property
    *
    * @return The property for this item
    */
   public String getProperty() {
      if (m_strXMLItem.length() > 0 && m_objUIParent != null) {
         return m_objUIParent.getProperty(m_strXMLItem);
      } else {
         return null;
      }
   }

   /**
    * The tooltip associated with this object.
    *
    * @return tooltip for this object.
    */
     public String getToolTip() {
       if (m_objToolTip == null) return "";
      return m_objToolTip.getValue();
   }    
   
   /**
    * Get the item this object uses for its actual value.
    *
    * @return The xml item
    */
   public String getXMLItem() {
      return m_strXMLItem;
   }

   /**
    * Hide the UIObject.
    */
   public void hide() 
      throws SetupPOSException {
      // The flag is set before the layout check, so a hide before showing is remembered and
      // applied by show(LayoutManager), even though this call still throws.
      m_bHidden = true;
      if (m_objLayout == null) {
         throw new SetupPOSException("m_objLayout is null.");
      }
      m_objLayout.setVisible(m_objControl, false);
   }

   /**
    * Initialize this object.
    *
    */
   abstract public void initialize();

   /**
    * Handle events for this object.  Every action registered for the
    * given event type is executed.
    *
    * @param iEventType 0 for entry, 1 for change, 2 for exit
    */
   private void onAction(int iEventType) {
      // Actions run in the order they were added. A failing action is logged and the remaining
      // ones still run.
      for (Iterator objItr = m_listOfActions.iterator(); objItr.hasNext() ; ) {
	 Action objAction = (Action)objItr.next();
	 try {
	     if (objAction.getType() == iEventType) {
              objAction.execute();
	      }
	 } catch (Exception e) {
	    Log.warn(objAction + " -> " + e.getMessage());
	 }
      }
   }

   /**
    * Handle "onChange" event
    *
    */
   protected void onChange() {
       // Event types: 0 entry, 1 change, 2 exit.
       onAction(Action.ACTION_ON_CHANGE);
   }

   /**
    * Handle "onEntry" event
    *
    */
   protected void onEntry() {
       onAction(Action.ACTION_ON_ENTRY);
   }

   /**
    * Handle "onExit" event
    *
    */
   protected void onExit() {
       onAction(Action.ACTION_ON_EXIT);
   }

   /**
    * To repack the container, does nothing by default.
    */
   protected void pack(){
      return;
   }

   abstract public void refresh()
    throws SetupPOSException;

    /**
     * Remove uiobject with the specified id from the UIObject.
     *
     * @param strID The id of the UIObject to remove
     * @exception SetupPOSException Thrown if the object cannot be removed
     */
    public void remove(String strID)
      throws SetupPOSException {
      throw new SetupPOSException("Not Supported");
   }

    /**
     * Select the given item.
     */
    public void select(String strItem)
    throws SetupPOSException {
      throw new SetupPOSException("Not Supported");
   }

   /**
    * Set the value of this object.
    *
    * @param strValue The value to assign to this item
    * @exception SetupPOSException Thrown if the value cannot be set
    */
    public void set(String strValue)
    throws SetupPOSException {
      throw new SetupPOSException("Not Supported");
   }

   /**
    * Set the xmlItem for this object.  And register this object in IDManager
    *  via the id attribute.
    *
    * @param objAttributes The attributes for this object
    * @exception SetupPOSException Thrown if the identifier is not unique
    */
   public void setAttributes(Attributes objAttributes) 
       throws SetupPOSException {
       // Save the xmlItem if given.
       String strValue1 = objAttributes.getValue("xmlItem");
       // A missing xmlItem keeps the empty string, so getProperty() returns null and setProperty()
       // does nothing.
       if (strValue1 != null) {
           m_strXMLItem = strValue1;
       }
    
       // Register the object if a non-blank id is given.
       String strID = objAttributes.getValue("id");
       // Blank or whitespace-only ids are not registered. The id is stored only after
       // IDManager.add() succeeds, so a rejected id leaves m_strID unchanged. The stored id is not
       // trimmed.
       if (strID != null && strID.trim().length() > 0) {
           getIDManager().add(strID, this);
           m_strID = strID;
       }
   }

    /**
     * Set property for XML item this object uses.
     *
     * @param strValue The value of this item
     */
    public void setProperty(String strValue) {
       if (m_strXMLItem.length() > 0 && m_objUIParent != null) {
          m_objUIParent.setProperty(m_strXMLItem, strValue);
       }
    }

    /**
     * Show the UIObject.
     */
    public void show()
      throws SetupPOSException {
      m_bHidden = false;
      if (m_objLayout == null) {
         throw new SetupPOSException("m_objLayout is null.");
      }
      m_objLayout.setVisible(m_objControl, true);
   }

   /**
    * Make this UIObject visible.
    *
    * @param objLayout The parent LayoutManager
    * @exception SetupPOSException Thrown if the parent composite cannot be renderer
    */
   public void show(LayoutManager objLayout) 
      throws SetupPOSException {
      if (objLayout == null) {
         throw new SetupPOSException("Control object is null.");
      }
      // An object can be shown only once. A second call throws.
      if (m_objLayout != null) {
         Log.error("Control already shown");
         throw new SetupPOSException("Control already shown.");
      }
            
      // A control exists here only if the subclass created it before calling super.show().
      // Containers create theirs afterwards, so they are not added by this call.
      if(m_objControl != null){
         objLayout.add(m_objControl,m_objDataLabel, m_objToolTip);
      }
     
      m_objLayout = objLayout;

      // Applies a hide() that was requested before the layout existed.
      if (m_bHidden) {
         hide();
      }
   }

    /**
     * This UIObject is returned as a string.
     *
     * @return string representation for this object.
     */
    public String toString() {
        String strType = getClass().getName();
        // Keeps the simple class name, e.g. "a.b.UIString" gives "UIString".
        strType = strType.substring(strType.lastIndexOf('.') + 1);

        StringBuffer strInfo = new StringBuffer();

        strInfo.append("UIObject(");
        strInfo.append(strType);
        strInfo.append(", ID=");
        strInfo.append(getID());
        strInfo.append(" , Label=");
        strInfo.append(getLabel());
        strInfo.append(")");
        
        return strInfo.toString();
    }

   /**
    * Toggle this item as empty.
    */
    public void uncheck()
      throws SetupPOSException  {
      throw new SetupPOSException("Not Supported");
   }

   /**
    * Unload the UIObject hierarchy.  This UIObject (and all of its children)
    * can be loaded again after this unload.
    *
    * @exception SetupPOSException Thrown if the error messages occured during unload.
    */
   public void unload() 
      throws SetupPOSException {
      boolean bErrors = false;
      StringBuffer strErrorMessages = new StringBuffer("Unloading of UIObjects threw the following error message(s) - ");
      // We should go through all of the children that this guy has.  If
      // any of their ID's are in the IDManager, we need to remove it.
      for (int ii = 0; ii < m_listOfChildren.size(); ii++) {
	 try {
	    ((UIObject)m_listOfChildren.get(ii)).unload();
	 } catch (SetupPOSException e) {
	    bErrors = true;
	    strErrorMessages.append("{" + e.getMessage() + "} \n");
	 }
      }
      if (m_strID.length() > 0) {
          try {
              getIDManager().remove(m_strID);
          } catch (SetupPOSException e) {
              bErrors = true;
              strErrorMessages.append("{" + e.getMessage() + "} ");
          }
      }

      // The control is removed from the layout before it is disposed, and then dropped so it is
      // not used again.
      if (m_objLayout != null && m_objControl != null) {
         m_objLayout.remove(m_objControl);
         // Dispose the control manually to clear the memory otherwise the memory
         // will let garbage collection to determine.
         m_objControl.dispose();
         m_objControl = null;
      }
      m_objLayout = null;
      if (bErrors) {
	 throw new SetupPOSException(strErrorMessages.toString());
      }
   }

    /**
     * Enabled/disable the current control or all its children.
     *
     * @param bValue True if the object is to be set as enabled
     * @throws SetupPOSException
     */
    protected void setEnabled(boolean bValue)
      throws SetupPOSException {
       // Throws before any child is touched when this object has not been shown.
       if (m_objLayout == null) {
         throw new SetupPOSException("m_objLayout is null.");
      }
       m_objLayout.setEnabled(m_objControl, bValue);
       for (int ii=0; ii < m_listOfChildren.size(); ii++) {
         UIObject objChild = ((UIObject)m_listOfChildren.get(ii));
         // An explicitly disabled child is skipped together with its whole subtree, so enabling a
         // parent leaves it disabled. A child that fails is ignored.
         if (!objChild.m_bDisabled)
         {
           try
           {
             objChild.setEnabled(bValue);
           }
           catch(SetupPOSException se)
           {
             //If a child cannot be enabled/disabled, just move on...
           }
         }
       }
   }
}
