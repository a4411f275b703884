/*
 * Loads statistics XML into a DOM and walks it with a cursor, and can also build a new document
 * element by element and write it out. parseFile picks a source from the resource kind given to
 * the constructor: a class-path resource, a file, or literal XML text. It sets a parse mode, runs
 * schema validation first for saved data, and then parses a second copy of the input into
 * m_objDocument. The traversal methods share m_objNode, m_objNodeList, m_iLevel, m_iIndex and
 * m_iNodeIndex, so a walk must begin with readRootNode after a parse. Writing begins with
 * createEmptyDocument, which sizes the per-depth slots that the create, set and append methods
 * fill by 1-based depth. serialize then renders the document, and the string form is validated
 * against the schema that resolveEntity picks from the parse mode.
 */
package com.valvanix.upos.stat;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import jpos.JposConst;
import jpos.JposException;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.jaxp.SAXParserFactoryImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * The class serves as its own EntityResolver and ErrorHandler, so the validating reader asks
 * resolveEntity for every schema and reports recoverable errors through error(), which aborts the
 * parse.
 */
public class StatisticsParser
    implements StatisticsInternalConst, StatisticsParserConst, EntityResolver, ErrorHandler
{
    //--------------------------------------------------------------------
    // Internal Data
    //--------------------------------------------------------------------
    protected Document              m_objDocument;
    /**
     * Holds one element slot per depth: slot k-1 stores the element made for depth k, and
     * appendNode attaches it to slot k-2, or to the document itself at depth 1.
     */
    protected Element[]             m_objElement;
    /**
     * Holds text nodes parallel to m_objElement; the text in slot k-1 is attached to the element
     * in slot k-2, so a value for depth d is staged at depth d+1.
     */
    protected Text[]                m_objText;
    /**
     * Holds the source kind, one of the DVS_RESOURCE_ values, that parseFile switches on for every
     * call.
     */
    protected int                   m_iResource;
    /**
     * Holds the path or resource name last passed to parseFile, or for text resources the XML text
     * itself.
     */
    protected String                m_strFileName;
    protected String                m_strTopTagName;
    /**
     * Holds the name of the node last entered by readRootNode or moveChildNode; backParentNode
     * does not restore it.
     */
    protected String                m_strNodeName;
    /**
     * Holds the cursor node. It is null before readRootNode and after a failed moveChildNode, and
     * the traversal methods then return 0, false or "" or throw.
     */
    protected Node                  m_objNode;
    /**
     * Holds all child nodes of m_objNode, including whitespace text and comments, and m_iIndex
     * indexes into it.
     */
    protected NodeList              m_objNodeList;
    /**
     * Holds the children of the entry at m_iIndex, loaded on the first call to
     * hasMoreNodeElements. It is reset to null whenever the outer position moves.
     */
    protected NodeList              m_objMoreNodeList;
    /**
     * Holds the depth below the node chosen by readRootNode; moveChildNode adds one and
     * backParentNode subtracts one, but never below 0.
     */
    protected int                   m_iLevel;
    /**
     * Holds the position in m_objNodeList of the current element child; -1 means iteration has not
     * started.
     */
    protected int                   m_iIndex;
    /**
     * Holds the position in m_objMoreNodeList of the current grandchild element; -1 means
     * getCurrentAttributeValue reads the outer entry instead.
     */
    protected int                   m_iNodeIndex;
    /**
     * Holds the validating SAX reader, built once by getXMLReader and reused by every later
     * validation.
     */
    protected XMLReader             m_objXMLReader;
    /**
     * Holds the mode that resolveEntity reads at each schema lookup; parseFile sets it, and
     * serialize(String) sets it just before validating.
     */
    protected int                   m_iParseMode;

    //--------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------
    public StatisticsParser(int iResource)
    {
        m_objDocument     = null;
        // One-slot arrays give the write methods' length checks something to read before
        // createEmptyDocument replaces them with depth-sized arrays.
        m_objElement      = new Element[] { null };
        m_objText         = new Text[]    { null };
        m_iResource       = 0;
        m_strFileName     = null;
        m_strTopTagName   = null;
        m_strNodeName     = null;
        m_objNode         = null;
        m_objNodeList     = null;
        m_objMoreNodeList = null;
        m_iLevel          = 0;
        m_iIndex          = -1;
        m_iNodeIndex      = -1;
        m_objXMLReader    = null;
        m_iParseMode      = 0;

        // The zero assigned above is replaced here, so m_iResource always holds the constructor
        // argument.
        m_iResource = iResource;
    }

    //--------------------------------------------------------------------
    // Internal Method
    //--------------------------------------------------------------------
    /***********************************************************************
     * Reads and parses the XML file.
     * [Properties]
     *   strFileName   - The name of file for parsing
     * [Return value]
     *   none.
     * [throws type value]
     *   JposException
     * [Remarks]
     *   none.
     ***********************************************************************/
    public void parseFile(String strFileName)
        throws JposException
    {
        // The document and cursor are cleared first, so a failed or skipped parse leaves no
        // document and any traversal must restart with readRootNode.
        m_objDocument = null;
        m_objNode     = null;
        m_iLevel      = 0;
        m_iIndex      = -1;
        m_iNodeIndex  = -1;
        m_strFileName = strFileName;

        // Two independent streams over the same source are needed: the validating SAX pass
        // consumes one and the DOM pass reads the other.
        InputStream     objInputStream, objsInputStream;
        objInputStream = null;
        objsInputStream = null;

        switch (m_iResource) {
            // The mode depends on the part after the last '/'. For example,
            // "/x/stat/statistics.xml" yields "statistics.xml", which matches
            // DVS_STR_COMMON_PROPERTIES_FILENAME and gives PARSEMODE_STATISTICS, while any other
            // name gives PARSEMODE_DEVICE.
            case DVS_RESOURCE_JAR:
                // Resource in the class path
                if (m_strFileName.substring(m_strFileName.lastIndexOf("/") + 1, m_strFileName.length()).equals(DVS_STR_COMMON_PROPERTIES_FILENAME)) {
                    m_iParseMode = PARSEMODE_STATISTICS;
                } else {
                    m_iParseMode = PARSEMODE_DEVICE;
                }
                // A resource that is not on the class path is not caught here; it surfaces as the
                // parse failure reported below.
                objInputStream = getClass().getResourceAsStream(m_strFileName);
                objInputStream = new BufferedInputStream(objInputStream);
                objsInputStream = getClass().getResourceAsStream(m_strFileName);
                objsInputStream = new BufferedInputStream(objsInputStream);
                break;

            case DVS_RESOURCE_SAVE:
                // Saved file
                try {
                    // Any failure to open the file, such as a missing path, is reported as
                    // JPOS_E_ILLEGAL, which keeps it apart from the JPOS_E_FAILURE used for parse
                    // errors.
                    File    objFile = new File(m_strFileName);
                    objInputStream = new FileInputStream(objFile);
                    objsInputStream = new FileInputStream(objFile);
                    m_iParseMode = PARSEMODE_SAVEDATA;
                }
                catch (Throwable Thr) {
                    throw new JposException(
                        JposConst.JPOS_E_ILLEGAL,
                        "A saved file wasn't opened. (" + m_strFileName + ")"
                    );
                }
                break;

            // Here the argument is the XML text itself. An empty string returns with m_objDocument
            // still null, so a later readRootNode throws "Document doesn't exist.".
            case DVS_RESOURCE_TEXT:
                // The argument is the XML text itself
                if (strFileName.length() <= 0)
                    return;
                // getBytes() uses the platform default charset, so the text is parsed as that
                // encoding's bytes.
                objInputStream  = new ByteArrayInputStream(m_strFileName.getBytes());
                objsInputStream = new ByteArrayInputStream(m_strFileName.getBytes());
                m_iParseMode    = PARSEMODE_SAVEDATA;
                break;
        }

        try {
            // Only saved data, whether from a file or from text, is schema-validated before the
            // DOM pass; class-path resources are only DOM-parsed. A validation error throws, so
            // invalid saved data never reaches m_objDocument.
            if (m_iParseMode == PARSEMODE_SAVEDATA) {
                // Schema validation
                getXMLReader().parse(new InputSource(objsInputStream));
            }
            // Simple parsing
            DOMParser   objDOMParser = new DOMParser();
            // These three settings turn off external general entities, external parameter entities
            // and external DTD loading, so the DOM pass reads only the given stream.
            objDOMParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            objDOMParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            objDOMParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            objDOMParser.parse(new InputSource(objInputStream));
            m_objDocument = objDOMParser.getDocument();
            // Closed here on success; the finally block below closes both streams in every case.
            objInputStream.close();
        }
        catch (Exception ex) {
            // Any parse or validation exception is reported as JPOS_E_FAILURE without the
            // underlying message.
            throw new JposException(
                JposConst.JPOS_E_FAILURE,
                "It failed in the Parsing."
            );
        }
        finally {
            // Close errors are swallowed so they cannot replace the result or the JposException
            // already thrown.
            try {
                if (objInputStream != null)
                    objInputStream.close();
            }
            catch (Exception ex) {
            }
            try {
                if (objsInputStream != null)
                    objsInputStream.close();
            }
            catch (Exception ex) {
            }
        }
        return;
    }

    //--------------------------------------------------------------------
    // Method Traversing Document
    //--------------------------------------------------------------------
    /***********************************************************************
     * Reads top node.
     * [Properties]
     *   strTopTagName - The tag name of top node
     * [Return value]
     *   none.
     * [throws type value]
     *   JposException
     * [Remarks]
     *   none.
     ***********************************************************************/
    public void readRootNode(String strTopTagName)
        throws JposException
    {
        // A document is required, either from a successful parseFile or from createEmptyDocument.
        if (m_objDocument == null) {
            throw new JposException(
                JposConst.JPOS_E_FAILURE,
                "Document doesn't exist."
            );
        }
        m_strTopTagName = strTopTagName;
        m_objNode       = null;
        m_iLevel        = 0;
        m_iIndex        = -1;
        m_iNodeIndex    = -1;
        try {
            // This takes the first element with the tag anywhere in the document, in document
            // order. When there is none, item(0) is null and getChildNodes throws; the catch turns
            // that into "node doesn't exist" and leaves m_objNode null.
            m_objNode = m_objDocument.getElementsByTagName(m_strTopTagName).item(0);
            // The level is 0 at this node, so backParentNode can never climb above it.
            m_objNodeList = m_objNode.getChildNodes();
            m_strNodeName = m_strTopTagName;
            m_objMoreNodeList = null;
        }
        catch (Exception ex) {
            throw new JposException(
                JposConst.JPOS_E_FAILURE,
                m_strTopTagName + " node doesn't exist."
            );
        }
        return;
    }

    /***********************************************************************
     * Move to the child node that designated.
     * [Properties]
     *   strNodeName - The name of child node
     * [Return value]
     *   none.
     * [throws type value]
     *   JposException
     * [Remarks]
     *   none.
     ***********************************************************************/
    public void moveChildNode(String strNodeName)
        throws JposException
    {
        if (m_objDocument == null) {
            throw new JposException(
                JposConst.JPOS_E_FAILURE,
                "Document doesn't exist."
            );
        }
        if (m_objNode == null) {
            throw new JposException(
                JposConst.JPOS_E_FAILURE,
                "A node doesn't exist."
            );
        }
        Node    objNodeSearch;
        boolean bErrorFlag = true;
        // The cursor is cleared before the search, so on a miss m_objNode stays null and the walk
        // must start again from readRootNode.
        m_objNode       = null;
        m_iIndex        = -1;
        m_iNodeIndex    = -1;
        for (int i = 0; i < m_objNodeList.getLength(); i++) {
            objNodeSearch = m_objNodeList.item(i);
            if (objNodeSearch.getNodeType() != Node.ELEMENT_NODE)
                continue;
            // Children are matched on their "Name" attribute (DVS_STR_ATR_STD_KEY), not on their
            // tag, and the first match wins. An element without that attribute yields "", so it
            // matches only an empty strNodeName.
            if (((Element)objNodeSearch).getAttribute(DVS_STR_ATR_STD_KEY).equals(strNodeName)) {
                m_objNode = m_objNodeList.item(i);
                // Entering the child discards any hasMoreNodes or hasMoreNodeElements position, so
                // iteration restarts at its first child.
                m_objNodeList = m_objNode.getChildNodes();
                m_objMoreNodeList = null;
                m_iLevel++;
                m_strNodeName = strNodeName;
                bErrorFlag = false;
                break;
            }
        }
        if (bErrorFlag) {
            throw new JposException(
                JposConst.JPOS_E_FAILURE,
                strNodeName + " node doesn't exist."
            );
        }
        return;
    }

    /***********************************************************************
     * Move to the parent node of the current child.
     * [Properties]
     *   none.
     * [Return value]
     *   none.
     * [throws type value]
     *   JposException
     * [Remarks]
     *   none.
     ***********************************************************************/
    public void backParentNode()
        throws JposException
    {
        if (m_objNode == null) {
            throw new JposException(
                JposConst.JPOS_E_FAILURE,
                "A node doesn't exist."
            );
        }
        // At level 0, the node chosen by readRootNode, the call does nothing and leaves the
        // iteration position as it was.
        if (m_iLevel <= 0)
            return;
        // This moves to the DOM parent and resets both positions, so hasMoreNodes starts again
        // from the parent's first child.
        m_objNode = m_objNode.getParentNode();
        m_objNodeList = m_objNode.getChildNodes();
        m_objMoreNodeList = null;
        m_iLevel--;
        m_iIndex      = -1;
        m_iNodeIndex  = -1;
        return;
    }

    /***********************************************************************
     * Gets the number of child nodes under the parent node.
     * [Properties]
     *   none.
     * [Return value]
     *   int  - The number of children
     * [throws type value]
     *   none.
     * [Remarks]
     *   none.
     ***********************************************************************/
    public int getNodesCount()
    {
        int         iRetLen = 0;

        if (m_objNode == null)
            return 0;
        // Only element children are counted. For example, "<A> <B/> <C/> </A>" has five child
        // nodes counting the whitespace text, and the result is 2. The count does not depend on
        // the iteration position.
        for (int i = 0; i < m_objNodeList.getLength(); i++) {
            if (m_objNodeList.item(i).getNodeType() == Node.ELEMENT_NODE)
                iRetLen ++;
        }
        return iRetLen;
    }

    /***********************************************************************
     * Moves to the next child node.
     * [Properties]
     *   none.
     * [Return value]
     *   boolean - true : The next child node exists.
     *             false : The next child node doesn't exist.
     * [throws type value]
     *   none.
     * [Remarks]
     *   none.
     ***********************************************************************/
    public boolean hasMoreNodes()
    {
        Node        objNodeSearch;

        if (m_objNode == null)
            return false;
        // The search starts after the current position, so the first call scans from index 0. At
        // the end it returns false without resetting m_iIndex, so repeated calls keep returning
        // false until the cursor moves.
        for (int i = m_iIndex + 1; i < m_objNodeList.getLength(); i++) {
            objNodeSearch = m_objNodeList.item(i);
            if (objNodeSearch.getNodeType() == Node.ELEMENT_NODE) {
                // Moving to a new entry resets the inner iteration, so hasMoreNodeElements
                // restarts under the new entry.
                m_iIndex        = i;
                m_iNodeIndex    = -1;
                m_objMoreNodeList = null;
                return true;
            }
        }
        return false;
    }

    /***********************************************************************
     * Moves to the next sub-element under a child node.
     * [Properties]
     *   none.
     * [Return value]
     *   boolean - true : The next sub-element exists.
     *             false : The next sub-element doesn't exist.
     * [throws type value]
     *   none.
     * [Remarks]
     *   none.
     ***********************************************************************/
    public boolean hasMoreNodeElements()
    {
        Node        objNodeSearch;

        if (m_objNode == null)
            return false;
        // The inner iteration needs an outer position, so hasMoreNodes must have returned true
        // first.
        if (m_iIndex == -1)
            return false;
        // The grandchild list is loaded only when a new inner pass begins; within a pass the same
        // list is reused.
        if (m_iNodeIndex == -1)
            m_objMoreNodeList = m_objNodeList.item(m_iIndex).getChildNodes();

        for (int i = m_iNodeIndex + 1; i < m_objMoreNodeList.getLength(); i++) {
            objNodeSearch = m_objMoreNodeList.item(i);
            if (objNodeSearch.getNodeType() == Node.ELEMENT_NODE) {
                m_iNodeIndex = i;
                return true;
            }
        }

        // Running off the end resets the inner state, so the next call restarts at the first
        // grandchild and getCurrentAttributeValue falls back to the outer entry.
        m_iNodeIndex = -1;
        m_objMoreNodeList = null;

        return false;
    }

    /***********************************************************************
     * Gets the value of an attribute from a child node(current).
     * [Properties]
     *   strKey   - The attribute key
     * [Return value]
     *   String   - An empty string : Fail
     *              Other: The attribute string
     * [throws type value]
     *   none.
     * [Remarks]
     *   none.
     ***********************************************************************/
    public String getCurrentAttributeValue(String strKey)
    {
        Node        objTmpNode = null;
        String      strParam   = "";

        if (m_objNode == null)
            return strParam;

        if (m_iIndex == -1)
            return strParam;

        // The attribute comes from the grandchild when hasMoreNodeElements is positioned,
        // otherwise from the entry at m_iIndex.
        if (m_iNodeIndex == -1)
            objTmpNode = m_objNodeList.item(m_iIndex);
        else
            objTmpNode = m_objMoreNodeList.item(m_iNodeIndex);

        // For a missing attribute the DOM returns "", the same result as having no position, so
        // callers cannot tell the two cases apart.
        return ((Element)objTmpNode).getAttribute(strKey);
    }

    //--------------------------------------------------------------------
    // Method Writing Document
    //--------------------------------------------------------------------
    /***********************************************************************
     * Create an empty document.
     * [Properties]
     *   iMax - The max of depth
     * [Return value]
     *   None
     * [throws type value]
     *   none
     * [Remarks]
     *   none. 
     ***********************************************************************/
    public void createEmptyDocument(int iMax)
    {
        // This replaces any parsed document and resets the cursor, so reading it requires
        // readRootNode again.
        m_objDocument = new DocumentImpl();
        m_objNode     = null;
        m_iLevel      = 0;
        m_iIndex      = -1;
        m_iNodeIndex  = -1;

        // The depth is raised to at least 1. An extra slot beyond it lets text be staged one depth
        // below the deepest element; for example, iMax=3 gives 4 element slots and 4 text slots.
        if (iMax < 1)
            iMax = 1;

        m_objElement      = new Element[iMax + 1];
        m_objText         = new Text[iMax + 1];

        for (int i = 0;i < m_objElement.length; i++) {
            m_objElement[i] = null;
            m_objText[i]    = null;
        }
    }
    
    /***********************************************************************
     * Create an element. 
     * [Properties]
     *   iIndexNode - The stored position
     *   pstrNodeName - The node name
     * [Return value]
     *   None
     * [throws type value]
     *   none
     * [Remarks]
     *   none. 
     ***********************************************************************/
    public void createElement(int iIndexNode, String pstrNodeName)
    {
        // Length
        if (m_objDocument == null)
            return;
        // Valid depths run from 1 to the array length; anything outside that range, or a missing
        // document, makes the call a no-op.
        if (m_objElement.length < iIndexNode)
            return;
        if (iIndexNode <= 0)
            return;

        // Store
        iIndexNode--;
        // Depth k is stored in slot k-1; for example, createElement(2, "Item") fills slot 1.
        m_objElement[iIndexNode] = m_objDocument.createElement(pstrNodeName);
        // Each element gets a companion text node whose content is the name plus "txt" until
        // setText overwrites it.
        m_objText[iIndexNode] = m_objDocument.createTextNode(pstrNodeName + "txt");

        return;        
    }

    /***********************************************************************
     * Append the element. 
     * [Properties]
     *   iIndexNode - The position of append target
     * [Return value]
     *   None
     * [throws type value]
     *   none
     * [Remarks]
     *   none. 
     ***********************************************************************/
    public void appendNode(int iIndexNode)
    {
        // Length
        if (m_objDocument == null)
            return;
        if (m_objElement.length < iIndexNode)
            return;
        if (iIndexNode <= 0)
            return;

        // Store
        iIndexNode--;
        // Depth 1 attaches to the document itself, and deeper depths attach to the element one
        // depth up. That parent slot must still be filled, so children are appended before their
        // parents.
        if (iIndexNode == 0) {
            m_objDocument.appendChild(m_objElement[iIndexNode]);
        } else {
            m_objElement[iIndexNode - 1].appendChild(m_objElement[iIndexNode]);
        }
        // Slots from this depth downward are cleared after the append. For example,
        // createElement(1,"Root"), createElement(2,"Item"), appendNode(2) and then appendNode(1)
        // builds Root containing Item, and calling appendNode(1) first would leave no parent for
        // depth 2.
        for (int i = iIndexNode;i < m_objElement.length; i++) {
            m_objElement[i] = null;
        }

        return;        
    }

    /***********************************************************************
     * Append the text. 
     * [Properties]
     *   iIndexNode - The position of elentment for appending
     * [Return value]
     *   None
     * [throws type value]
     *   none
     * [Remarks]
     *   none. 
     ***********************************************************************/
    public void appendText(int iIndexNode)
    {
        // Length
        if (m_objDocument == null)
            return;
        if (m_objText.length < iIndexNode)
            return;
        if (iIndexNode <= 0)
            return;

        // Store
        iIndexNode--;
        if (iIndexNode == 0) {
            m_objDocument.appendChild(m_objText[iIndexNode]);
        } else {
            // The text of depth k goes into the element of depth k-1. For example, setText(3,
            // "12") followed by appendText(3) puts "12" inside the element of depth 2, so it must
            // run before appendNode(2) clears that slot.
            m_objElement[iIndexNode - 1].appendChild(m_objText[iIndexNode]);
        }
        // Only text slots are cleared here; element slots stay until appendNode clears them.
        for (int i = iIndexNode;i < m_objText.length;i ++) {
            m_objText[i] = null;
        }

        return;
    }

    /***********************************************************************
     * Set the attribute.
     * [Properties]
     *   iIndexNode - The position of node for setting
     * [Return value]
     *   None
     * [throws type value]
     *   none
     * [Remarks]
     *   none. 
     ***********************************************************************/
    public void setAttribute(int iIndexNode, String strName, String strValue)
    {
        // Length
        if (m_objDocument == null)
            return;
        if (m_objElement.length < iIndexNode)
            return;
        if (iIndexNode <= 0)
            return;

        iIndexNode --;
        // An empty slot, either never created or already cleared by appendNode, is skipped, so
        // attributes must be set before the element is appended.
        if (m_objElement[iIndexNode] == null)
            return;

        // Set attribute
        m_objElement[iIndexNode].setAttribute(strName, strValue);

        return;
    }

    /***********************************************************************
     * Set the value.
     * [Properties]
     *   iIndexNode - The position of node for setting
     * [Return value]
     *   None
     * [throws type value]
     *   none
     * [Remarks]
     *   none. 
     ***********************************************************************/
    public void setText(int iIndexNode, String strText)
    {
        // Length
        if (m_objDocument == null)
            return;
        if (m_objText.length < iIndexNode)
            return;
        if (iIndexNode <= 0)
            return;

        // Set value
        iIndexNode --;
        // As with setAttribute, the value must be set before appendText clears this slot.
        if (m_objText[iIndexNode] == null)
            return;
        m_objText[iIndexNode].setNodeValue(strText);

        return;
    }

    //--------------------------------------------------------------------
    // Method Processing Common
    //--------------------------------------------------------------------
    /***********************************************************************
     * Serializes m_objDocument in the specified encoding and returns it
     * as a string.
     * Use org.w3c.dom namespace and org.apache.xml.serialize namespace.
     * [Properties]
     *   strEncoding   - String
     *
     * [Return value]
     *   String
     * [throws type value]
     *   JposException
     * [Remarks]
     *   none.
     ***********************************************************************/
    public String serialize(String strEncoding)
        throws JposException
    {
        ByteArrayOutputStream   objByteArray   = null;
        DataOutputStream        objDataOutputStream = null;
        XMLSerializer           objXMLSerializer = null;
        String                  strResult = null;
        try {
            objByteArray   = new ByteArrayOutputStream();
            objDataOutputStream = new DataOutputStream(objByteArray);
        }
        catch (Throwable Thr) {
            throw new JposException(
                JposConst.JPOS_E_FAILURE,
                "It failed in the formation of OutputStream."
            );
        }
        try {
            // The true argument turns on indenting; a null encoding leaves the choice to the
            // serializer's default.
            OutputFormat objOutputFormat = new OutputFormat(
                m_objDocument,
                strEncoding,
                true
            );
            objXMLSerializer = 
                new XMLSerializer(
                    objDataOutputStream,
                    objOutputFormat
                );
            objXMLSerializer.asDOMSerializer().serialize(m_objDocument);
            // This selects uposstat.xsd for the validation that follows; the mode stays set after
            // the call returns.
            m_iParseMode = PARSEMODE_UPOSSTAT;

            // Schema validation
            getXMLReader().parse(
                new InputSource(new ByteArrayInputStream(objByteArray.toByteArray()))
            );
            // The output is validated from memory, and if the document fails the schema, no string
            // is returned. A null encoding decodes the bytes with the platform default charset.
            strResult = (strEncoding == null) ? objByteArray.toString() : objByteArray.toString(strEncoding);
        }
        catch (Exception ex) {
            // Errors from serialization, validation or decoding are all reported as this one
            // JPOS_E_FAILURE.
            throw new JposException(
                JposConst.JPOS_E_FAILURE,
                "It failed in serialize of XML."
            );
        }
        return strResult;
    }

    /***********************************************************************
     * Serialize
     * [Properties]
     *   strEncoding   - Encode
     *   strFileName   - The name of output file
     *
     * [Return value]
     *   none
     * [throws type value]
     *   JposException
     * [Remarks]
     *   none.
     ***********************************************************************/
    public void serialize(String strEncoding,
                          String strFileName)
        throws JposException
    {
        FileOutputStream        objFileOutputStream;

        // Unlike the one-argument form, this overload writes straight to the file with no schema
        // validation and leaves m_iParseMode unchanged.
        File objFile = new File(strFileName);
        try {
            // Opening the stream truncates any existing file before serialization begins.
            objFileOutputStream = new FileOutputStream(objFile);
        }
        catch (FileNotFoundException ex) {
            throw new JposException(
                JposConst.JPOS_E_FAILURE,
                "It failed in the formation of OutputStream."
            );
        }
        try {
            OutputFormat objOutputFormat = new OutputFormat(
                m_objDocument,
                strEncoding,
                true
            );
            XMLSerializer objXMLSerializer = new XMLSerializer(
                objFileOutputStream,
                objOutputFormat
            );
            objXMLSerializer.asDOMSerializer().serialize(m_objDocument);
        }
        catch (Exception ex) {
            throw new JposException(
                JposConst.JPOS_E_FAILURE,
                "It failed in serialize of XML."
            );
        }
        finally {
            // The stream is closed whether or not serialization succeeded, and close errors are
            // ignored.
            try {
                objFileOutputStream.close();
            }
            catch (Exception ex) {
            }
        }
        return;
    }
    
    /***********************************************************************
     * Instantiating XMLReader
     * [Properties]
     *   none
     * [Return value]
     *   XMLReader
     * [throws type value]
     *   Exception
     * [Remarks]
     *   none.
     ***********************************************************************/
    protected XMLReader getXMLReader()
        throws Exception
    {
        // The reader is built on first use only; later calls get the same instance, and mode
        // changes still take effect because resolveEntity reads m_iParseMode on each lookup.
        if (m_objXMLReader == null) {
            SAXParserFactory    objSAXParserFactory = 
                new SAXParserFactoryImpl();

            // Namespace handling and namespace-prefix reporting are on so that the schema-location
            // attributes can be processed.
            objSAXParserFactory.setFeature(
                "http://xml.org/sax/features/namespaces", 
                true
            );
            objSAXParserFactory.setFeature(
                "http://xml.org/sax/features/namespace-prefixes", 
                true
            );
            // DTD validation and Xerces schema validation are both on, so any schema reference is
            // validated against the schema that resolveEntity supplies.
            objSAXParserFactory.setFeature(
                "http://xml.org/sax/features/validation", 
                true
            );
            objSAXParserFactory.setFeature(
                "http://apache.org/xml/features/validation/schema", 
                true
            );

            SAXParser           objSAXParser = 
                objSAXParserFactory.newSAXParser();

            m_objXMLReader = objSAXParser.getXMLReader();
            // Registering this instance routes errors to error(), which throws, and schema lookups
            // to resolveEntity.
            m_objXMLReader.setErrorHandler(this);
            m_objXMLReader.setEntityResolver(this);
        }
        return m_objXMLReader;
    }

    //--------------------------------------------------------------------
    // Method of EntityResolver
    //--------------------------------------------------------------------
    public InputSource resolveEntity(String a_strPublicId, String a_strSystemId)
    {
        // Every entity the reader requests, whatever its public or system id, is answered with the
        // single schema chosen here.
        String  strPathSchema = "";
        // Selects the schema that fits the current parse mode
        switch (m_iParseMode) {
        case PARSEMODE_STATISTICS:
            strPathSchema = DVS_STR_SCHEMA_STATISTICS;
            break;
        case PARSEMODE_DEVICE:
            strPathSchema = DVS_STR_SCHEMA_DEVICE;
            break;
        case PARSEMODE_SAVEDATA:
            strPathSchema = DVS_STR_SCHEMA_SAVEDATA;
            break;
        case PARSEMODE_UPOSSTAT:
            strPathSchema = DVS_STR_SCHEMA_UPOSSTAT;
            break;
        // Any mode not listed, including the initial 0, falls back to the uposstat schema.
        default:
            strPathSchema = DVS_STR_SCHEMA_UPOSSTAT;
            break;
        }
        // The schema is read from the class path as characters in the platform default charset.
        return new InputSource(
            new InputStreamReader(
                this.getClass().getResourceAsStream(strPathSchema)
            )
        );
    }

    //--------------------------------------------------------------------
    // Method of ErrorHandler
    //--------------------------------------------------------------------
    public void error(SAXParseException exception)
        throws SAXException
    {
        // Rethrowing stops the parse at the first validation error, and the callers convert it to
        // JPOS_E_FAILURE.
        throw exception;
    }

    public void fatalError(SAXParseException exception)
        throws SAXException
    {
    }

    /**
     * Warnings are ignored and parsing continues.
     */
    public void warning(SAXParseException exception)
        throws SAXException
    {
    }

}
