package com.valvanix.pos.SetupPOS.dynamic;

import com.valvanix.pos.SetupPOS.dynamic.action.Action;
import com.valvanix.pos.SetupPOS.prop.SetupPOSProps;
import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.io.IOException;
import java.io.InputStream;
import java.util.EmptyStackException;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX Parser implementation used to setup Dynamic UI dialog from xml config file
 */
public final class DynamicUIParser extends DefaultHandler{
	
	/**
	 * True = ignore all entities in between <limit> tags in xml file (for filtering OS output)
	 */
	private boolean m_bIgnore = false;
	
	/**
	 * Used as a counter to handle nested <limit></limit> blocks
	 */	
	private int		m_iNestNumber = 0;

	/**
	 * These are static and shared by every parser instance. The constructor overwrites three of
	 * them, and TM_TMLD_check keeps its literal.
	 */
	private static String TM_check ="";
	private static String TM_TMOLD_check = "";	
	private static String TM_TMLD_check = "TM-LD";
	private static String TM_T88III_check = "";
	private static String WINDOWS_PRE_VISTA_check = "Windows_Pre_Vista";
	private static String WINDOWS_check = "Windows";
	
	/**
	 * Current Element being processed in xml
	 */
	private Element m_objCurrentElement = null;
	
	/**
	 * Top level Dynamic UI Context object where this Parser started processing at
	 */
	private UIParent m_objUIParent = null;
	
	/**
	 * Used to keep track of nesting state of element objects
	 */
	private Stack m_objElementStack = new Stack();
	

	/**
	 * Used to keep track of nesting state for action objects xml blocks
	 */
	private static Stack m_objActionStack = null;

	/**
	 * Used to keep track of nesting state for action objects xml blocks
	 */
	private static AttributesImpl m_objActionAttributes = null;	
	
	/**
	 * Creates the SAX Parser
	 * @param objUIParent : the top level Context where UI objects will be applied
	 */
	public DynamicUIParser(UIParent objUIParent){
		// The action stack is static and reset for each parser. A null entry at the bottom makes
		// peek() return null after the outermost action ends, so elements outside any action
		// inherit no action attributes.
		m_objActionStack = new Stack();		
		m_objActionAttributes = null;
		m_objActionStack.add(m_objActionAttributes);
	
		m_objUIParent =objUIParent;
		try{
			SetupPOSProps objProps = SetupPOSProps.getInstance();
			TM_check = objProps.getString("Supported.device.TM-T81");
			TM_T88III_check = objProps.getString("Supported.device.TM-T88III");
			// If a property read throws, checks assigned before the failure keep their new values
			// and the rest keep what they held before.
			TM_TMOLD_check = objProps.getString("Supported.device.TM-OLD");
			
		} catch (SetupPOSException e) {
			//use default values for all TM checks if there is an issue reading from properties
		}
	}
	
	/**
	 * Called whenever SAX Parser detects end of element xml block.
	 * @param localName : element block name that has ended
	 */
	public void endElement(String namespaceURI, String localName, String qName)
	{
		try {
			// if in midst of processing <limit></limit> block
			if (localName.equals("limit"))
			{
				// if supposed to ignore everything in between <limit></limit>, then decrement nesting number until zero
				// once zero is reached, all limits should have been processed (where nesting might have occurred)
				if (m_bIgnore) 
				{
					// Each ignored limit start adds one and each end subtracts one. For an ignored
					// outer limit with a nested inner limit the count goes 1, 2, 1, 0, and only at
					// 0 does ignoring stop.
					m_iNestNumber--;
					if (m_iNestNumber==0){
						m_bIgnore=false;
						}
					}						
			} else {
				// if not in the process of ignoring limits, then process the element end tag
				if (!m_bIgnore){
					// if its an action element, then result will be an extra grandchild attribute and needs to be cleared since action can go N levels deep
					if (localName.equals("action")){
						m_objActionAttributes.clear();
						
						m_objActionStack.pop();
						// Restores the enclosing action's attributes, or null once the outermost
						// action closes.
						m_objActionAttributes = (AttributesImpl) m_objActionStack.peek();
					} else {
						// for normal xml elements, remove parent
						m_objElementStack.pop();
						m_objCurrentElement = null;
					}
				} 
			}
		} catch (EmptyStackException e){
			// An unbalanced end tag is only logged and parsing continues.
			Log.warn("Parsing error.");
			
		}
	}

	
	/**
	 * Called when error has occured while parsing xml file
	 */
	public void error(SAXParseException e) throws SAXParseException
	{
		Log.fatal(e.getMessage());
		// Rethrowing aborts the parse, so schema validation errors reach parse() and are rethrown
		// as SetupPOSException.
		throw e;
	}
	
	/**
	 * Parses xml file and create UIObject tree object with UIObject having dynamic data interface binding passed in 
	 * @param objInputStream the xml input file stream
	 * @param objUIParent the top level UIContext object
	 * @throws SetupPOSException 
	 */
	public static void parse(InputStream objInputStream, UIParent objUIParent) throws SetupPOSException
	{
		
		if ( objInputStream==null){
			throw new SetupPOSException("objInputStream is null.");
		}
		if ( objUIParent==null){
			throw new SetupPOSException("objUIParent is null.");
		}
		SAXParserFactory objSAXParserFactory = SAXParserFactory.newInstance();  
		objSAXParserFactory.setNamespaceAware(true);
		// Validation runs against the XML Schema named below, loaded from SetupXML.jar resolved
		// against the working directory.
		objSAXParserFactory.setValidating(true);

		try
		{
			// external entities are not resolved
			objSAXParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			objSAXParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			SAXParser objSAXParser = objSAXParserFactory.newSAXParser();

			objSAXParser.setProperty ("http://java.sun.com/xml/jaxp/properties/schemaLanguage", "http://www.w3.org/2001/XMLSchema");
			objSAXParser.setProperty ("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation", 
				"jar:file:SetupXML.jar!/SetupPOS.xsd");
			
			//start parsing the XML document
			objSAXParser.parse(objInputStream, new DynamicUIParser(objUIParent));
				
		} catch (ParserConfigurationException e)
		{
			// Every failure reaches the caller as SetupPOSException carrying the original message.
			throw new SetupPOSException(e.getMessage());
		} catch (SAXException e) {
			throw new SetupPOSException(e.getMessage());
		} catch (IOException e) {
			throw new SetupPOSException(e.getMessage());
		}
	}

	/**
	 * Called whenever SAX Parser detects start of element xml block
	 * @param localName : element block name( example, <description>)
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes objAttributes)
	{
		try {
			// If element starts with a <limit>
			if (localName.equals("limit"))
			{
				// if not already in a <limit></limit> nesting block
				if (!m_bIgnore) {
					// check xml attributes to see if the limit was set to true or false					
					m_bIgnore = (objAttributes.getLength()== 0);
					for (int i = 0; i < objAttributes.getLength(); i++ ) {
						String actualOS = null;
						String actualOSVersion = null;
						String supportedDevice = null;
						double actualOSDouble = 0;
						try{
							// The attribute name is used as a system property key, e.g. os.name. A
							// missing property throws inside this try and leaves actualOS null, so
							// the attribute is skipped. An unparsable os.version leaves
							// actualOSDouble at 0.
							actualOS = System.getProperty(objAttributes.getLocalName(i)).toLowerCase();
							supportedDevice = objAttributes.getValue(i).toLowerCase();
							actualOSDouble = (Double.parseDouble(System.getProperty("os.version")));
						} catch (Exception e){}
						String objectName = ((objAttributes.getValue(i)).toLowerCase());
						TM_check = TM_check.toLowerCase();
						TM_TMOLD_check = TM_TMOLD_check.toLowerCase();
						TM_TMLD_check = TM_TMLD_check.toLowerCase();
						TM_T88III_check = TM_T88III_check.toLowerCase();
						
						// check if need to display TM Custom Graphics UI
						if (objAttributes.getLocalName(i).equals("devsupport")){
							// devsupport assigns rather than ORs, so it overrides what earlier
							// attributes decided. Matching any configured device shows the block.
							if (objectName.equals(TM_check)) {
								m_bIgnore = false;
							} else if (objectName.equals(TM_TMOLD_check)){                                
                                m_bIgnore = false;
							} else if (objectName.equals(TM_TMLD_check)){
									m_bIgnore = false;
							} else if (objectName.equals(TM_T88III_check)){
									m_bIgnore = false;
							} else {
	                                m_bIgnore = true;
	                        }
						} else if ( objAttributes.getLocalName(i).equals("backwardsComp")) {							
							// backwardsComp attributes are not evaluated here
						} else if (actualOS != null && objectName != null){
							// default check: ignore unless the system property value and the attribute value contain one another
							m_bIgnore |= (((actualOS.indexOf(objectName)==-1) && (objectName.indexOf(actualOS)==-1)));
							// special check for windows pre vista, which have an OS version below 6
							if (m_bIgnore && (actualOS.indexOf(WINDOWS_check.toLowerCase())!=-1) && objectName.equals(WINDOWS_PRE_VISTA_check.toLowerCase())
									&& actualOSDouble < 6){
								m_bIgnore = false;								
							}
						}						
					}
				}
				
				// Also counts limits nested inside an already ignored block, so their end tags
				// balance.
				if (m_bIgnore) {
					m_iNestNumber++;
				}
			} else {
				// not in the process of ignoring limits, then process the start element tag
				if (!m_bIgnore){
					// set current element object to null so that it doesn't default to the last one processed
					m_objCurrentElement = null; 
					// if its an action element, then result will be an extra grandchild attribute that needs to be added to all descendents
					if (localName.equals("action")){
						// Copies the action's attributes and pushes them so elements inside the
						// block can inherit the innermost action's values.
						m_objActionAttributes = new AttributesImpl(objAttributes);

						m_objActionStack.add(m_objActionAttributes );
					} else {
						//if there is an element, then add new element as child of current element
						if (localName.equals("xmlroot")){
							// The root tag maps to the UIParent itself instead of a factory
							// element.
							m_objCurrentElement = m_objUIParent;
						} else {
							m_objCurrentElement = UIFactory.getElement(localName);
						}
						
						m_objCurrentElement.add(m_objUIParent );
						m_objCurrentElement.setAttributes(objAttributes);
						// need to apply parent attribute this current element
						if (m_objCurrentElement instanceof Action){
							// each elemnt gets their own attributes, this is only applied to Actions to see if the inherit values from actions parent
							// need to setAttribute on all descendents, and then have ParameterBinding look up chain to set values
							m_objCurrentElement.setAttributes(m_objActionAttributes);
						}

						// if not the top level element (i.e.xml root), then add as child of current element
						if (m_objElementStack.size() != 0) { 							
							((Element) m_objElementStack.peek()).add(m_objCurrentElement);							
						}
						// add to elementstack so that can keep track of current parent element (i.e. parent <description> tag)
						m_objElementStack.push(m_objCurrentElement);
						
					}
				}
			}				
			} catch (SetupPOSException e) {
				// Logged only; parsing continues with the next tag.
				Log.warn(e);
			}
	}

}
