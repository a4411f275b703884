package com.valvanix.uposcommon.util.XML;

import com.valvanix.upos.OEMConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.apache.xerces.jaxp.SAXParserFactoryImpl;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * This class operates the DOMTree of the XML file.<br>
 * (The class is used inside upos library. 
 * An interface of the library does not exist.)<br>
 */
public class XMLParser implements BaseXMLParser, XMLParserConst
{
    /**
     * It stores the name of the analyzed XML file.
     */
    protected static String m_strXMLFileName = "";
    /**
     * It stores the DOMTree analyzing XMLfile.
     */
    protected static Document m_domTreeObj = null;
    /**
     * It stores the device name which XMLParser operates.
     */
    protected String m_strDeviceName = "";
    /**
     * It stores the node of the device which XMLParser operates.
     */
    protected Node m_nodeDeviceTreeObj = null;
    
    /**
     * The builder to analyze XML document 
     */
    protected static  DocumentBuilder m_dblrDocBuilder = null;
    
    /**
     * The file path of xml reference 
     */
    protected static String g_strFilePath = "";
    
    /**
     * The file absolute path of xml reference 
     */
    protected static String g_AbsolutePath = "";
    
    /**
     * This method returns a Document of a DOM Tree.
     * @return Document of a DOM Tree
     */
    public Document getDOMDocument()
    {
        // The tree is static, so every XMLParser instance returns the same merged document built
        // by executeParser. It is null until a file has been parsed.
        return m_domTreeObj;
    }

    /**
     * This method loads a device tree. <br>
     * The device which is specified by this method is a object for an operation.<br>
     * Accessing a load device tree by a "get" method,
     * it can get some information.<br>
     * 
     * @param  strDeviceName The device name.
     * @exception XMLParserException Failed in load operation.
     */
    public void loadDeviceTree(String strDeviceName) throws XMLParserException
    {
        // Precondition: executeParser has built the shared tree. A null or empty name fails with
        // ERROR_PARAM before the tree is checked.
        if(null == strDeviceName || strDeviceName.equals(""))
        {
            throw new XMLParserException(ERROR_PARAM);
        }
        else if(null == m_domTreeObj)
        {
            throw new XMLParserException(ERROR_ANALYZE,"The XML document is not analyzed.");
        }
        else
        {
            // getElementsByTagName searches the whole document in document order. Elements with
            // this tag at any depth are candidates, not only children of the root.
            NodeList nodeList = m_domTreeObj.getElementsByTagName(strDeviceName);
            if(nodeList.getLength() <= 0)
            {
                throw new XMLParserException(ERROR_PARAM,"The device name which is not defined: " + strDeviceName);
            }
            Node node = null;
            for(int i=0; i<nodeList.getLength(); i++)
            {
                node = nodeList.item(i);
                // Only an element with at least one attribute counts as the device. Attribute-less
                // elements of the same name are skipped.
                if(0 != node.getAttributes().getLength())
                {
                    //The first node which has attributes.
                    break;
                }
                else
                {
                    // Reset so that, when no candidate has attributes, the loop ends with null and
                    // the check below throws.
                    node = null;
                }
            }
            if(null == node)
            {
                throw new XMLParserException(ERROR_PARAM,"The device name which is not defined: " + strDeviceName);
            }

            //It succeeded to access a device.
            m_strDeviceName = strDeviceName;
            // The fields change only after a successful lookup, so a failed call leaves the
            // previously loaded device in place.
            m_nodeDeviceTreeObj = node;
        }
    }
    
    /**
     * This method gets a value with the function name and the key name.<br>
     * 
     * <br>
     * Call an argument of loadDeviceTree method by the device name.<br>
     * @param strFuncName      The function name.
     * @param strKeyName      The key name.
     * @return  The value which was obtained. <br>
     *              
     * @exception XMLParserException Failed because there is no Function name or Key name. 
     */
    public String getValue(String strFuncName,String strKeyName) throws XMLParserException
    {
        // This empty string is returned, not an exception, when no device is loaded, the function
        // or key is missing, or the key has no element child.
        String strValue = "";
        if(null == strFuncName || strFuncName.equals("") || null == strKeyName || strKeyName.equals(""))
        {
            throw new XMLParserException(ERROR_PARAM);
        }
        else if(null != m_nodeDeviceTreeObj)
        {
            //To get a function which the specified name is defined.
            NodeList nodeList = null;
            Node nodeFunctionTreeObj = null;
            // Functions are matched by element name among the device's children. Keys below are
            // matched by their Name attribute.
            nodeFunctionTreeObj = getFunctionNode(m_nodeDeviceTreeObj.getChildNodes(),strFuncName);

            if(null != nodeFunctionTreeObj)
            {
                //To get a key which the specified name is defined.
                Node nodeKeyTreeobj = null;
                nodeKeyTreeobj =
                        getKeyNode(nodeFunctionTreeObj.getChildNodes(),strKeyName);

                if(null != nodeKeyTreeobj)
                {
                    //It gets a value.
                    nodeList = nodeKeyTreeobj.getChildNodes();
                    for(int i=0; i<nodeList.getLength(); i++)
                    {
                        // The value comes from the Value attribute of the key's first element
                        // child, and later children are ignored. Example: a key with Name "Port"
                        // whose first child has Value "COM1" gives "COM1".
                        if(Node.ELEMENT_NODE == nodeList.item(i).getNodeType())
                        {
                            Node nodeValueAttr = getAttributeNode(nodeList.item(i).getAttributes(),ATTR_VALUE);
                            if(null != nodeValueAttr) strValue = nodeValueAttr.getNodeValue();
                            break;
                        }
                    }
                }
            }
        }
        return strValue;
    }

    /**
     * This method gets all the Functions name.
     * @return The array of the Functions name.<br>
     *              When there is no entry, It returns null.<br>
     */
    public String[] getFunctions()
    {
        Node nodeTemp;
        // Stays null when no device is loaded or the device has no children. Children that are
        // only text give an empty array.
        String[] strFuncList = null;
        if(null != m_nodeDeviceTreeObj)
        {
           NodeList nodeList = m_nodeDeviceTreeObj.getChildNodes();
            if(0 < nodeList.getLength())
            {
                ArrayList<String> FuncArryEntry = new ArrayList<String>();
                for(int i=0; i<nodeList.getLength(); i++)
                {
                    if(Node.ELEMENT_NODE == nodeList.item(i).getNodeType())
                    {
                        nodeTemp = nodeList.item(i);
                        // A duplicate function name is kept once, in first-seen order.
                        if(0 > FuncArryEntry.indexOf(nodeTemp.getNodeName()))
                        {
                            FuncArryEntry.add(nodeTemp.getNodeName());
                        }
                    }
                }

                strFuncList = arrayToStrings(FuncArryEntry);
                FuncArryEntry.clear();
            }
        }
        return strFuncList;
    }
    
    /**
     * This method gets the key names which are defined under all the functions
     * of the loaded device.<br>
     * 
     * <br>
     * Call an argument of loadDeviceTree method by the device name.<br>
     * @return The array of a key name.
     *              When no device is loaded, It returns null.<br>
     */
    public String[] getDeviceAllKeys()
    {
        // Null only when no device is loaded. Otherwise an array is returned, possibly empty.
        if(null == m_nodeDeviceTreeObj)
        {
            return null;
        }
        Node nodeTemp = null;
        ArrayList<String> KeyArryEntry = new ArrayList<String>();
        Node nodeValue = null;
        Node nodeAttribute = null;
        NamedNodeMap named_nodemap = null;
        Node keyNode = null;
        NodeList deviceNodeList = m_nodeDeviceTreeObj.getChildNodes();
        
        for(int i = 0 ;i < deviceNodeList.getLength() ; i++)
        {
            nodeTemp = deviceNodeList.item(i);
            if(Node.ELEMENT_NODE == nodeTemp.getNodeType())
            {
                NodeList keyNodeList = nodeTemp.getChildNodes();
                for(int j = 0; j <keyNodeList.getLength() ; j++)
                {
                    if(Node.ELEMENT_NODE == keyNodeList.item(j).getNodeType())
                    {
                        named_nodemap = (keyNodeList.item(j)).getAttributes();
                        nodeAttribute = getAttributeNode(named_nodemap,ATTR_NAME);
                        // A key name defined under several functions is listed once, in first-seen
                        // order.
                        if(null != nodeAttribute && 0 > KeyArryEntry.indexOf(nodeAttribute.getNodeValue()))
                        {
                            KeyArryEntry.add(nodeAttribute.getNodeValue());
                        }
                    }
                }
            }
        }
        String[] strKeyList = arrayToStrings(KeyArryEntry);
        KeyArryEntry.clear();
        return strKeyList;

    }
    
    
    /**
     * This method gets all the key name under a function.<br>
     * 
     * <br>
     * Call an argument of loadDeviceTree method by the device name.<br>
     * @param strFuncName     The function name.
     * @return      The array of a key name. When there is no entry, It
     *              returns null.<br>
     */
    public String[] getKeys(String strFuncName)
    {
        // Null for an empty name, no loaded device, an unknown function or a function without
        // children. Otherwise an array, possibly empty.
        if(null == strFuncName || strFuncName.equals(""))
        {
            return null;
        }
        String[] strKeyList = null;
        if(null != m_nodeDeviceTreeObj)
        {
            Node nodeFuncTreeObj = null;
            nodeFuncTreeObj = getFunctionNode(m_nodeDeviceTreeObj.getChildNodes(),strFuncName);

            if(null != nodeFuncTreeObj)
            {
                NodeList nodeList = nodeFuncTreeObj.getChildNodes();
                if(0 < nodeList.getLength())
                {
                    ArrayList<String> KeyArryEntry = new ArrayList<String>();
                    NamedNodeMap named_nodemap = null;
                    Node nodeAttribute = null;
                    for(int i=0; i<nodeList.getLength(); i++)
                    {
                        if(Node.ELEMENT_NODE == nodeList.item(i).getNodeType())
                        {
                            named_nodemap = (nodeList.item(i)).getAttributes();
                            nodeAttribute = getAttributeNode(named_nodemap,ATTR_NAME);
                            if(null != nodeAttribute && 0 > KeyArryEntry.indexOf(nodeAttribute.getNodeValue()))
                            {
                                KeyArryEntry.add(nodeAttribute.getNodeValue());
                            }
                        }
                    }

                    strKeyList = arrayToStrings(KeyArryEntry);
                    KeyArryEntry.clear();
                }
            }
        }
        return strKeyList;
    }
    
    /**
     * This method examines the existence of the function.
     * @param strFuncName The function name.
     * @return true  It exists.
     *            false It does not exist.
     */
    public boolean isFunctionExist(String strFuncName)
    {
        if(null == strFuncName || strFuncName.equals(""))
        {
            return false;
        }
        if(null != m_nodeDeviceTreeObj)
        {
            NodeList nodeList = m_nodeDeviceTreeObj.getChildNodes();
            if(0 < nodeList.getLength())
            {
                Node nodeFunttion = getFunctionNode(nodeList,strFuncName);
                if(null != nodeFunttion)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This method gets all information of the specified device.
     * @param strDeviceName The device name for getting information.
     * @return Device information.
     * @exception XMLParserException Error analyzing XMLfile.
     */
    public BaseXMLDeviceInfo getDeviceInfo(String strDeviceName) throws XMLParserException
    {
        // Repeats the device lookup of loadDeviceTree but does not change the loaded device or its
        // name.
        if(null == strDeviceName || strDeviceName.equals(""))
        {
            throw new XMLParserException(ERROR_PARAM);
        }
        else if(null == m_domTreeObj)
        {
            throw new XMLParserException(ERROR_ANALYZE,"The XML document is not analyzed.");
        }
        NodeList nodeList = m_domTreeObj.getElementsByTagName(strDeviceName);
        if(nodeList.getLength() <= 0)
        {
            throw new XMLParserException(ERROR_PARAM,"The device name which is not defined: " + strDeviceName);
        }
        Node deviceNode = null;
        for(int i=0; i<nodeList.getLength(); i++)
        {
            deviceNode = nodeList.item(i);
            if(0 != deviceNode.getAttributes().getLength())
            {
                //The first node which has attributes.
                break;
            }
            else
            {
                deviceNode = null;
            }
        }
        if(null == deviceNode)
        {
            throw new XMLParserException(ERROR_PARAM,"The device name which is not defined: " + strDeviceName);
        }
        XMLDeviceInfo devInfo = new XMLDeviceInfo();
        devInfo.setDeviceName(strDeviceName);

        NodeList valueNodeList = null;
        NodeList keyNodeList = null;
        Node keyNode = null;
        Node valueNode = null;
        String strFuncName = "";
        // Walks device > function element > key element with Name > first element child with
        // Value, adding one entry per complete key.
        nodeList = deviceNode.getChildNodes();
        for(int i=0; i<nodeList.getLength(); i++)
        {
            if(Node.ELEMENT_NODE == nodeList.item(i).getNodeType())
            {
                valueNodeList = nodeList.item(i).getChildNodes();
                strFuncName = nodeList.item(i).getNodeName();
                for(int j=0; j<valueNodeList.getLength(); j++)
                {
                    // Cleared for each key so a previous key's name or value is never reused.
                    keyNode = null;
                    valueNode = null;
                    if(Node.ELEMENT_NODE == valueNodeList.item(j).getNodeType())
                    {
                        keyNode = getAttributeNode(valueNodeList.item(j).getAttributes(),ATTR_NAME);
                        keyNodeList = valueNodeList.item(j).getChildNodes();
                        for(int k=0; k<keyNodeList.getLength(); k++)
                        {
                            if(Node.ELEMENT_NODE == keyNodeList.item(k).getNodeType())
                            {
                                valueNode = getAttributeNode(
                                                keyNodeList.item(k).getAttributes(),ATTR_VALUE);
                                break;
                            }
                        }
                        // Keys lacking a Name attribute, or a Value on their first element child,
                        // are skipped silently.
                        if(null != keyNode && null != valueNode)
                        {
                            devInfo.addKeyInfo(strFuncName,keyNode.getNodeValue(),valueNode.getNodeValue());
                        }
                    }
                }
            }
        }
        
        return devInfo;
    }

    /**
     * This method analyzes the XML file which the argument specified, 
     * and generates a DOMTree.
     * @param strFileName The name of the XML file which includes the full path
     *                    The XML file of the argument is analyzed. And, the 
     *                    result is added in a existing DOMTree.
     * @exception XMLParserException
     */
    public static void executeParser(String strFileName) throws XMLParserException
    {
        // Static: parses a file into the tree shared by all instances. The first call sets the
        // tree, and later calls only add devices whose names are not yet present.
        if(null == strFileName || strFileName.equals(""))
        {
            throw new XMLParserException(ERROR_PARAM);
        }
        try
        {
            // The builder is created once and reused, so its settings apply to every later parse,
            // including referenced files.
            if(null == m_dblrDocBuilder)
            {
                DocumentBuilderFactory dbfrDocBuilderFactory = DocumentBuilderFactoryImpl.newInstance();
                // Namespace awareness gives nodes a local name, which appendDeviceNode uses to
                // compare device names.
                dbfrDocBuilderFactory.setNamespaceAware(true);
                dbfrDocBuilderFactory.setValidating(false);
                //External entities and DTDs are not loaded.
                dbfrDocBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbfrDocBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbfrDocBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                m_dblrDocBuilder = dbfrDocBuilderFactory.newDocumentBuilder();
            }
            // Derives the base that changeFileName uses for relative reference names. Example:
            // "conf/a.xml" in working directory "/opt/app" is found at index 9 of
            // "/opt/app/conf/a.xml", so g_strFilePath is "/opt/app/".
            File xmlFile = new File(strFileName);
            String strPreFilePath = xmlFile.getAbsolutePath();
            // On Windows both strings switch to '/' so the name can be found inside the absolute
            // path. The converted name is also what gets parsed and stored.
            if (System.getProperty("file.separator").equals("\\")) {
            	strPreFilePath = strPreFilePath.replace('\\', '/');
            	strFileName = strFileName.replace('\\', '/');
            }
            int endIndex  = strPreFilePath.lastIndexOf(strFileName);
            // An absolute name matches at index 0 or not at all, so the whole path goes to
            // g_AbsolutePath. After this block exactly one of the two bases is non-empty.
            if(endIndex == -1 || endIndex == 0)
            {
                g_AbsolutePath = strPreFilePath;
                g_strFilePath = "";
            }
            else
            {
                g_strFilePath = strPreFilePath.substring(0,endIndex);
                g_AbsolutePath = "";
            }
            
            // Validates against the schema before building the DOM. A validation failure aborts
            // the whole call.
            Document tempDoc = getDOMTree(strFileName,true);

            // References are expanded before merging, so merged devices already hold the
            // referenced content. Expansion relies on the base paths set above.
            expendXMLReference(tempDoc);
            // The first parsed file becomes the shared tree as a whole, including its root.
            if(null == m_domTreeObj)
            {
                m_domTreeObj = tempDoc;
                m_strXMLFileName = strFileName;
            }
            else
            {
                //If there are device nodes, they are appended to the existing DOMTree.
                ArrayList<Node> pAttribute = getAllDeviceNode(tempDoc);

                // A later file without devices contributes nothing and leaves m_strXMLFileName
                // unchanged.
                if(0 == pAttribute.size())
                {
                    tempDoc = null;
                }
                else
                {
                    for(int i=0; i<pAttribute.size(); i++)
                    {
                        // Devices whose names already exist in the shared tree are skipped, so the
                        // first file to define a device wins.
                        appendDeviceNode(m_domTreeObj, pAttribute.get(i));
                    }
                    pAttribute.clear();
                    m_strXMLFileName = strFileName;
                }
            }
        }
        catch(XMLParserException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            // Any other failure, such as builder configuration, is wrapped as ERROR_ANALYZE with
            // its message.
            throw new XMLParserException(ERROR_ANALYZE,e.getMessage());
        }
    }
    
    /**
     * This method gets all device names.
     * @return The array of a device name.<br>
     * When there is no entry, It returns null.<br>
     */
    public static String[] getAllDeviceName()
    {
        // Device names are the element names directly under the root element of the shared tree.
        // Null when nothing is parsed or there are none.
        if(null == m_domTreeObj)
        {
            return null;
        }
        
        //It gets the devices which the specified name is defined.
        ArrayList<Node> pAttribute = getAllDeviceNode(m_domTreeObj);
        if(0 == pAttribute.size())
        {
            return null;
        }
        String[] strDeviceNameList = new String[pAttribute.size()];

        for(int i=0; i<pAttribute.size(); i++)
        {
            strDeviceNameList[i] = pAttribute.get(i).getNodeName();
        }
        pAttribute.clear();
        
        return strDeviceNameList;
    }
    
    /**
     * This method gets all device nodes.
     * @param  tempDoc A reference of a DOMDocument including an XML file.
     * @return ArrayList which stores the device nodes.
     *        It is empty if there is no entry.
     */
    protected static ArrayList<Node> getAllDeviceNode(Document tempDoc)
    {
        ArrayList<Node> pAttribute = new ArrayList<Node>();

        Node nodeTemp;
        // Treats the document element as the root element, and devices as its element
        // children.
        NodeList nodeList = tempDoc.getDocumentElement().getChildNodes();
        if(0 == nodeList.getLength())
        {
            return pAttribute;
        }
        for(int i=0; i<nodeList.getLength(); i++)
        {
            if(Node.ELEMENT_NODE == nodeList.item(i).getNodeType())
            {
                nodeTemp = nodeList.item(i);
                if(0 > pAttribute.indexOf(nodeTemp))
                {
                    pAttribute.add(nodeTemp);
                }
            }
        }
        
        return pAttribute;
    }

    /**
     * This function returns the function node which has a name specified 
     * in the XML node list.
     * @param nodeList        An obtained XML file node list 
     * @param strFuncName The function name
     * @return The null is returned when there is no function with the 
     *            specified name.
     */
    protected Node getFunctionNode(NodeList nodeList,String strFuncName)
    {
        Node nodeFunction = null;
        // Returns the first element child whose tag equals strFuncName, and non-element children
        // never match. Every non-matching step resets the result, so no match gives null.
        for(int i=0; i<nodeList.getLength(); i++)
        {
            nodeFunction = nodeList.item(i);
            if(Node.ELEMENT_NODE != nodeFunction.getNodeType())
            {
                nodeFunction = null;
            }
            else
            {
                if(strFuncName.equals(nodeFunction.getNodeName()))
                {
                    break;
                }
                else
                {
                    nodeFunction = null;
                }
            }
        }
        return nodeFunction;
    }
    
     /**
      * Retrieves a key node named as specified.<br>
      * @param nodeList XML node list
      * @param strKeyName The key name.
      * @return the key node which specified name.<br>
      *              Then null is returned when there is no key with 
      *                  the specified name
      */
    protected Node getKeyNode(NodeList nodeList,String strKeyName)
    {
        Node nodeKey = null;
        Node nodeAttr = null;
        // Returns the first element child whose Name attribute equals strKeyName. Elements without
        // Name are skipped.
        for(int i=0; i<nodeList.getLength(); i++)
        {
            nodeKey = nodeList.item(i);
            if(Node.ELEMENT_NODE == nodeKey.getNodeType())
            {
                nodeAttr = getAttributeNode(
                                    nodeKey.getAttributes(),ATTR_NAME);
                if(null != nodeAttr &&
                    strKeyName.equals(nodeAttr.getNodeValue()))
                {
                    //Specified key is found.
                    break;
                }
            }
            // Reached only when the current node did not match, since a match breaks out first.
            nodeKey = null;
        }
        return nodeKey;
    }
    
    /**
     * This method returns the XML element node which has a name specified 
     * in the NamedNodeMap object.
     * @param namedNodeMap An XML Element node list.
     * @param strAttribute The attribute name.
     * @return Returns the attribute node specified by the argument.
     */
    protected Node getAttributeNode(NamedNodeMap namedNodeMap,String strAttribute)
    {
        Node nodeAttr = null;
        // Null when no attribute of that name exists. The match is case-sensitive, so "name" does
        // not match ATTR_NAME.
        for(int i=0; i<namedNodeMap.getLength(); i++)
        {
            nodeAttr = namedNodeMap.item(i);
            if(Node.ATTRIBUTE_NODE != nodeAttr.getNodeType())
            {
                nodeAttr = null;
            }
            else
            {
                if(strAttribute.equals(nodeAttr.getNodeName()))
                {
                    break;
                }
                else
                {
                    nodeAttr = null;
                }
            }
        }
        return nodeAttr;
    }
    
    /**
     * This method Changes an ArrayList of a string to a 1-dimensional 
     * array of a string.
     * @param pList A target List will be changed.
     * @return The result which executed the change.
     */
    protected static String[] arrayToStrings(ArrayList<String> pList)
    {
        // Always returns an array, empty for an empty list, never null.
        String[] strList = new String[pList.size()];
        for(int i=0; i<pList.size(); i++)
        {
            strList[i] = pList.get(i);
        }
        
        return strList;
    }
    
    /**
     * One new DeviceNode is added in the existing DOMTree.
     * @param  domTree An original DOMTree of a DOM Tree.
     * @param  newDeviceNode A node that is appended in the DOM Tree. 
     *              
     * @exception XMLParserException
     */
    protected static void appendDeviceNode(Document domTree, Node newDeviceNode) 
            throws XMLParserException
    {
        if(null == domTree || null == newDeviceNode)
        {
            throw new XMLParserException(ERROR_PARAM);
        }
        // The duplicate check reads names from the shared tree through getAllDeviceName, not from
        // domTree. The only caller here passes the shared tree.
        String[] listDevice = getAllDeviceName();
        String strNode = newDeviceNode.getLocalName();
        if(null != listDevice)
        {
            //When the strDeviceName already exists, it does not insert.
            for(int i = 0 ; i < listDevice.length ; i++)
            {
                if(listDevice[i].equals(strNode))
                {
                    return ;
                }
            }
        }
        
        //It adds strDeviceName
        // The node belongs to another Document, so it is deep-copied into domTree first. Appending
        // it directly would raise a WRONG_DOCUMENT_ERR DOMException.
        Node node = domTree.importNode(newDeviceNode,true);
        // Appended as the last child of the root element, after the devices already there.
        domTree.getDocumentElement().appendChild(node);
    }

    /**
     * The reference function of XML
     * @param domTree The specified DOMTree
     */
    protected static void expendXMLReference(Document domTree) throws XMLParserException
    {
        //Checks the argument values.
        if(null == domTree)
        {
            throw new XMLParserException(ERROR_PARAM);
        }
        
        String strXMLFileName = "";
        NodeList childNodeList = null;
        Node curNode = null;
        Node parentNode = null;
        Document tempDoc = null;
        Node attributeNode = null;
        Node valueNode = null;
        
        //It gets the nodes whose tag name is FUNC_REFERENCE.
        ArrayList<Node> pReferenceFunctionNode = getNodesByTagName(domTree, FUNC_REFERENCE);
        
        // The list is an ArrayList snapshot, so removing reference nodes in the loop does not
        // shift later entries.
        for(int i = 0 ;i < pReferenceFunctionNode.size() ;i++)
        {
            // The first child's text names the referenced file. Empty reference elements are
            // skipped and stay in the tree.
            curNode = pReferenceFunctionNode.get(i);
            
            //Get the xml file name
            if (0 < curNode.getChildNodes().getLength())
                strXMLFileName  = curNode.getChildNodes().item(0).getNodeValue();
            else
                continue;
            
            //Gets the nodeList of the file specified by functionNode. 
            try
            {
                // Referenced files are not validated. Relative names are resolved by
                // changeFileName from the base paths set for the main file.
                tempDoc = getDOMTree(changeFileName(strXMLFileName),false);
            }
            catch (XMLParserException e) 
            {
                throw e;
            }
            // The document's top-level nodes other than a doctype, normally just the referenced file's
            // root element, are appended, so that root becomes a function of the device.
            childNodeList = tempDoc.getChildNodes();
            
            // The imported nodes go after the device's existing children, not at the position of
            // the removed reference.
            parentNode = curNode.getParentNode();

            //Replace the reference node with the nodes of the referenced file.
            parentNode.removeChild(curNode);
            for(int j =0 ;j < childNodeList.getLength();j++)
            {
                // References inside imported content are not expanded, because the reference list
                // was gathered once before the loop.
                if(Node.DOCUMENT_TYPE_NODE != childNodeList.item(j).getNodeType())
                    parentNode.appendChild(domTree.importNode(childNodeList.item(j),true));
            }
        }
        pReferenceFunctionNode.clear();
    }
    
    /**
     * If the file name didn't contain the complete path, 
     * change the file name to absolute path.
     * @param filleName XML file name.
     * @return A file name with a complete path if the file name didn't contain a complete path.
     *              Or the original file name.
     */
    protected static String changeFileName(String filleName)
    {
        File fileObj = new File(filleName);
        // A name counts as absolute only when it equals its own absolute path, and is then
        // returned unchanged.
        if(fileObj.getAbsolutePath().equals(filleName))
        {
            return filleName;
        }
        else
        { 
            // The main file was given relative, so its directory is the base. Example: base
            // "/opt/app/" and "sub/b.xml" give "/opt/app/sub/b.xml".
            if(!g_strFilePath.equals(""))
            {
                filleName = g_strFilePath + filleName;
            }
            else if(!g_AbsolutePath.equals(""))
            {
                // The main file was given absolute. Leading "./" or "../" parts are dropped, and
                // the path is cut before the last occurrence of the remaining directory part.
                // Example: "/opt/app/conf/a.xml" with "../conf/b.xml" gives "/opt/app/conf/b.xml".
                int separateIndex = filleName.lastIndexOf("/");
                int nBeginIndex = 0;
                String SeperateString = "/";
                if(separateIndex != -1)
                {
                    nBeginIndex = filleName.lastIndexOf("./");
                    if (nBeginIndex == -1)
                        nBeginIndex = 0;
                    else
                        nBeginIndex = nBeginIndex + 2;

                    SeperateString = filleName.substring(nBeginIndex,separateIndex+1);

                    filleName = filleName.substring(nBeginIndex);
                }

                int nCutIndex = g_AbsolutePath.lastIndexOf(SeperateString);
                if(nCutIndex == -1) nCutIndex = g_AbsolutePath.lastIndexOf("/") + 1;
                String strFilePath = g_AbsolutePath.substring(0,nCutIndex);
                filleName = strFilePath + filleName;
            }
            // With both bases empty, as after a resource fallback in getDOMTree, a relative name
            // is returned unchanged.
            return filleName;
        }
    }

    /**
     * Get the absolute path of trace folder path or output folder path.
     * The path is absolute.
     * @param serviceName 
     * @return Trace path or output path
     */
    public static String getServiceTemporaryPath(String serviceName)
    {
        // Resolves a per-service directory. The property thermalprinter.upos.temp.path, when set
        // and non-empty, overrides the OEMConst locations.
        String temporaryPath = "";
        String tempFileDir = "";
        String targetPath = "";
        String osName = System.getProperty("os.name");
        tempFileDir = System.getProperty("thermalprinter.upos.temp.path");
        if((tempFileDir != null) && (0 != tempFileDir.length())) 
        {
            targetPath = tempFileDir;
            // A separator is added only if missing, so "/tmp/upos" and "/tmp/upos/" give the same
            // result.
            if (targetPath.endsWith(String.valueOf(File.separatorChar)) || targetPath.endsWith("/") == true) 
            {
            }
            else
            {
                targetPath = targetPath + File.separatorChar;
            }
            if (osName.toLowerCase().startsWith("win"))
            {
                temporaryPath = targetPath + serviceName;
            }
            else//linux
            {
                // Outside Windows only the service name is lower-cased. Example: "/tmp/Upos" with
                // "Trace" gives "/tmp/Upos/trace".
                temporaryPath = targetPath + serviceName.toLowerCase();
            }
        }
        else
        {
            String folderPath = "";
            if (osName.toLowerCase().startsWith("win"))
            {
                String OUTPUT_PATH = OEMConst.OUTPUT_PATH_WIN;
                String TRACE_PATH = OEMConst.TRACE_PATH_WIN;
                targetPath = System.getProperty("user.home");
                // Keeps the drive root of the home folder. Example: "C:\Users\x" gives "C:\". A
                // home path without a separator gives an empty root.
                String Root = targetPath.substring(0, targetPath.indexOf(File.separatorChar) + 1);
                
                // Only the exact, case-sensitive name "Trace" maps to the trace folder. Every
                // other name gets its own subfolder of the output folder.
                if (serviceName.compareTo("Trace") == 0)
                    temporaryPath = Root + TRACE_PATH; 
                else
                {
                    temporaryPath = Root + OUTPUT_PATH;
                    temporaryPath = temporaryPath + File.separatorChar + serviceName;
                }
            }
            else //linux
            {
                String OUTPUT_PATH = OEMConst.OUTPUT_PATH_LINUX;
                String TRACE_PATH = OEMConst.TRACE_PATH_LINUX;
                folderPath = File.separatorChar+"var";
                if(serviceName.compareTo("Trace") == 0)
                    temporaryPath = folderPath +File.separatorChar+ TRACE_PATH;
                else
                {
                    temporaryPath = folderPath+File.separatorChar+OUTPUT_PATH; 
                    temporaryPath = temporaryPath + File.separatorChar + serviceName;
                }
                // On Linux the whole default path, including the OEMConst parts, is lower-cased.
                temporaryPath = temporaryPath.toLowerCase();
            }
        }
        return temporaryPath;
    }
    
    /**
     * This method gets a DOMTree which is generated in a specified XML file.
     * @param strFileName The XML file name which want to generate a DOM tree.
     * @param bValidate Whether the file is validated against the schema first.
     * @return A DOM tree which is generated in a specified XML file.
     * @exception If the specified filename is an empty object or null object,
     *            If failed to load XML, or is failed to analyze XML,
     *            if XML is not valid, it is thrown.
     */
    protected static Document getDOMTree(String strFileName, boolean bValidate) throws XMLParserException
    {
        //Checks the argument values.
        if(null == strFileName || strFileName.equals(""))
        {
            throw new XMLParserException(ERROR_PARAM);
        }
        Document doc = null;
        // The SAX pass only validates and its result is discarded. The DOM is always built by the
        // parse further down, which reads the file name again.
        if (bValidate) {
            //Initializes a SAX XML Reader
            SAXParserFactory factory = new SAXParserFactoryImpl();
            XMLReader reader = null;
            try
            {
              factory.setFeature("http://xml.org/sax/features/namespaces", true);
              factory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
              // Schema validation needs the XSD, which XMLValidationCallback supplies for every
              // external entity.
              factory.setFeature("http://xml.org/sax/features/validation", true);
              factory.setFeature("http://apache.org/xml/features/validation/schema", true);
              SAXParser parser = factory.newSAXParser();
              reader = parser.getXMLReader();
            }
            catch (Exception e) 
            {
                throw new XMLParserException(ERROR_ANALYZE,"",e);
            }
            // The callback rethrows warnings as well as errors, so any schema warning aborts the
            // load.
            reader.setErrorHandler(new XMLValidationCallback());
            reader.setEntityResolver(new XMLValidationCallback());
            //Acquires a InputStream object which is connected to the XML file.
            File fileXML = new File(strFileName);
            InputStream in = null;
            try
            {
                // Lookup order: file system, then the system class loader, then the class loader
                // of XMLParser.
                if (fileXML.exists())
                {
                    in = new FileInputStream(fileXML);
                }
                else
                {
                    try
                    {
                        ClassLoader cl = Thread.currentThread().getClass().getClassLoader();
                        in = java.lang.ClassLoader.getSystemResourceAsStream(strFileName);
                    }
                    catch (Exception e)
                    {
                        in = null;
                    }
                    if (null == in)
                    {
                        in = (Class.forName("com.valvanix.uposcommon.util.XML.XMLParser").getClassLoader().getResourceAsStream(strFileName));
                    }
                }
            
                //When it connects InputStream and XMLReader, 
                //verification is begun.
                reader.parse(new InputSource(in));
            }
            catch (Exception e) 
            {
                throw new XMLParserException(ERROR_ANALYZE,"",e);
            }
            finally
            {
                // An exception thrown by close replaces any exception already leaving the try
                // block.
                try
                {
                    if (null != in)
                    {
                        in.close();
                    }
                }
                catch(IOException e)
                {
                    throw new XMLParserException(ERROR_ANALYZE,"",e);
                }
            }
        }
        
        //Analyzes the specified file and generates DOMDocument.
        try
        {
            // parse(String) treats the name as a URI. If that fails, the name is looked up as a
            // class-path resource instead.
            doc = m_dblrDocBuilder.parse(strFileName);
        }
        catch (Exception e1) 
        {
            // A resource has no file-system base, so both bases are cleared. This also applies to
            // the remaining references of the same executeParser call.
            g_strFilePath = "";
            g_AbsolutePath = "";
            try
            {
                InputStream inputXMLFileStream = null;
                try
                {
                    ClassLoader cl = Thread.currentThread().getClass().getClassLoader();
                    inputXMLFileStream = java.lang.ClassLoader.getSystemResourceAsStream(
                                                                                                                        strFileName);
                }
                catch (Exception e)
                {
                    inputXMLFileStream = null;
                }
                if (null == inputXMLFileStream)
                {
                    inputXMLFileStream = (Class.forName("com.valvanix.uposcommon.util.XML.XMLParser").getClassLoader().getResourceAsStream(
                            strFileName));
                }
                // If neither loader finds the resource, the stream is null, parse fails, and the
                // catch below reports it.
                doc = m_dblrDocBuilder.parse(inputXMLFileStream);
            }
            catch (Exception e2)
            {
                // Reports the first failure, from the URI parse, not the resource failure.
                throw new XMLParserException(ERROR_ANALYZE,e1.getMessage(), e1);
            }
        }
        
        return doc;
    }
    
    /**
     * This method gets a node whose name of tag is specified by the second argument.<br>
     * 
     * <br>
     * @param doc  DOMDocument.
     * @param strTagName     The tag name (instead of FUNC_REFERENCE).
     * @return  the nodes which have a tag with the specified name.<br>
     *           When there is no node which has a tag which specified name,
     *           the list is empty.<br>
     */
    protected static ArrayList<Node> getNodesByTagName(Document doc,String strTagName)
    {
        ArrayList<Node> pNode = new ArrayList<Node>();
        
        //It extracts a node with same name.
        Node nodeTemp = null;
        // Looks only two levels below the root element: root > device > element with the tag.
        // Elements with the tag at other depths are not returned.
        NodeList rootNode = doc.getDocumentElement().getChildNodes();
        
        for(int i = 0 ;i < rootNode.getLength();i++)
        {
            if(Node.ELEMENT_NODE == rootNode.item(i).getNodeType())
            {
                NodeList deviceNode = rootNode.item(i).getChildNodes();
                for(int j = 0 ;j < deviceNode.getLength();j++)
                {
                    if(Node.ELEMENT_NODE == deviceNode.item(j).getNodeType() && deviceNode.item(j).getNodeName().equals(strTagName))
                    {
                        pNode.add(deviceNode.item(j));
                    }
                }
            }
        }
        
        return pNode;
    }
}
