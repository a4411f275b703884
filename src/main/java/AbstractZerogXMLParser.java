/*
 * Edits an XML registry of component elements and their resource children. Each of the three
 * editing methods parses the file named by strXMLFileName afresh into the shared doc field,
 * changes at most one resource element in memory, and returns whether it changed anything. Nothing
 * reaches disk until writeXmlFile serializes doc back to the same path, so a subclass calls an
 * editing method and then writeXmlFile; a second edit before writing reparses the file and
 * discards the first change. Exceptions are caught and logged, leaving the result false.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractZerogXMLParser extends CustomCodeAction
{
	/**
	 * Default file name; subclasses overwrite it with a full path before calling any editing
	 * method.
	 */
	protected String strXMLFileName = ".com.zerog.registry.xml";

	/**
	 * These ids are compared with the id attribute of component elements to pick which component a
	 * resource belongs to.
	 */
	protected static final String COMPONENT_ID_SERVICES = "3cc6f121-1f05-11b2-af85-e59ad5507484";

	protected static final String COMPONENT_ID_SETUPPOS = "3cd47e49-1f05-11b2-af85-e59ad5507484";

	protected static final String COMPONENT_ID_CHECKH = "3cd71619-1f05-11b2-af85-e59ad5507484";

	protected static final String COMPONENT_ID_DOCS = "afae851d-1ed6-11b2-8ac0-a7a7a83af749";

	protected static final String COMPONENT_ID_SAMPLES = "3cd9c0d5-1f05-11b2-af85-e59ad5507484";

	/**
	 * DOM from the most recent successful parse, shared by the editing methods and writeXmlFile;
	 * null until a parse succeeds.
	 */
	protected Document doc;

	public abstract void install(InstallerProxy installerProxy) throws InstallException;

	/**
	 * Returns false when the component already lists a resource with this name, when no component
	 * has the id, or on error; returns true once a new resource element is appended.
	 */
	protected boolean addFileUninstallProperty(String strComponentID, String strFileName, String strLocation)
	{
		boolean bSuccess = false;

		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// External general and parameter entities are not loaded while the registry is parsed.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = dbf.newDocumentBuilder();
			doc = docBuilder.parse(strXMLFileName);

			// Every component element in document order, at any depth.
			NodeList liComponentNode = doc.getElementsByTagName("component");

			for (int i = 0; i < liComponentNode.getLength(); i++)
			{
				Node nodeComponent = liComponentNode.item(i);
				Node node_id = nodeComponent.getAttributes().getNamedItem("id");
				if (node_id != null)
				{
					// check if a similar resource is already installed
					NodeList liResourceNode = nodeComponent.getChildNodes();
					for (int j = 0; j < liResourceNode.getLength(); j++)
					{
						Node nodeResource = liResourceNode.item(j);
						if ("resource".equals(nodeResource.getNodeName()))
						{
							Node node_name = nodeResource.getAttributes().getNamedItem("name");
							// Both the component id and the resource name must match, so a
							// resource with the same name under a different component does not
							// block the add.
							if (strComponentID.equals(node_id.getNodeValue()) && strFileName.equals(node_name.getNodeValue()))
							{
								log("Found a similar resource. No need to add.");
								return false;
							}
						}
					}

					// The new entry goes into the first component with the id that lacks the name;
					// the break stops it from also being added to a later component with the same
					// id.
					if (strComponentID.equals(node_id.getNodeValue()))
					{
						// The new entry is written with keyfile "false", type "file", uninstall
						// "true" and the given location.
						Element elementResource = doc.createElement("resource");
						elementResource.setAttribute("keyfile", "false");
						elementResource.setAttribute("name", strFileName);
						elementResource.setAttribute("location", strLocation);
						elementResource.setAttribute("type", "file");
						elementResource.setAttribute("uninstall", "true");
						log("adding " + elementResource.getNodeName());
						nodeComponent.appendChild(elementResource);
						bSuccess = true;
						break;
					}
				}
			}
		} catch (Exception e)
		{
			log(e.toString());
		}
		return bSuccess;
	}

	/**
	 * Deletes the first resource named strFileName that is a direct child of a component with the
	 * id; returns false when none is found.
	 */
	protected boolean removeFileUninstallProperty(String strComponentID, String strFileName)
	{
		boolean bSuccess = false;

		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = dbf.newDocumentBuilder();
			doc = docBuilder.parse(strXMLFileName);

			// The list is live, so removing a node changes it; the loop breaks straight after the
			// removal rather than continuing over the shifted list.
			NodeList liResourceNode = doc.getElementsByTagName("resource");

			for (int i = 0; i < liResourceNode.getLength(); i++)
			{
				Node nodeResource = liResourceNode.item(i);
				Node nodeComponent = nodeResource.getParentNode();
				if ("component".equals(nodeComponent.getNodeName()))
				{
					Node node_id = nodeComponent.getAttributes().getNamedItem("id");
					if (strComponentID.equals(node_id.getNodeValue()))
					{
						Node node_name = nodeResource.getAttributes().getNamedItem("name");
						if (strFileName.equals(node_name.getNodeValue()))
						{
							log("Removing " + nodeResource.getNodeName());
							nodeComponent.removeChild(nodeResource);
							bSuccess = true;
							break;
						}
					}
				}
			}
		} catch (Exception e)
		{
			log(e.toString());
		}
		return bSuccess;
	}

	/**
	 * Sets the existing uninstall attribute of the first matching resource to strBool, for example
	 * "true"; a resource without that attribute is left alone and the result stays false.
	 */
	protected boolean setFileUninstallProperty(String strComponentID, String strFileName, String strBool)
	{
		boolean bSuccess = false;

		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = dbf.newDocumentBuilder();
			doc = docBuilder.parse(strXMLFileName);

			NodeList liResourceNode = doc.getElementsByTagName("resource");

			for (int i = 0; i < liResourceNode.getLength(); i++)
			{
				Node nodeResource = liResourceNode.item(i);
				Node nodeComponent = nodeResource.getParentNode();
				if ("component".equals(nodeComponent.getNodeName()))
				{
					Node node_id = nodeComponent.getAttributes().getNamedItem("id");
					if (strComponentID.equals(node_id.getNodeValue()))
					{
						Node node_name = nodeResource.getAttributes().getNamedItem("name");
						if (strFileName.equals(node_name.getNodeValue()))
						{
							NamedNodeMap nnmUninstall = nodeResource.getAttributes();
							// Every attribute before uninstall is logged, which shows the
							// resource's current settings.
							for (int j = 0; j < nnmUninstall.getLength(); j++)
							{
								Node nodeUninstall = nnmUninstall.item(j);
								log(nodeUninstall.getNodeName() + " = " + nodeUninstall.getNodeValue());
								if ("uninstall".equals(nodeUninstall.getNodeName()))
								{
									log("setting " + nodeUninstall.getNodeName() + " >>> " + strBool);
									nodeUninstall.setNodeValue(strBool);
									bSuccess = true;
									break;
								}
							}
						}
					}
				}

				// The inner break leaves only the attribute loop, so this check is what ends the
				// search over resources.
				if (bSuccess == true)
				{
					break;
				}
			}
		} catch (Exception e)
		{
			log(e.toString());
		}
		return bSuccess;
	}

	/**
	 * Overwrites strXMLFileName with doc using a default identity Transformer; with no parsed
	 * document or no file name it only logs.
	 */
	protected void writeXmlFile()
	{
		if (doc == null || strXMLFileName == null || strXMLFileName.length() == 0)
		{
			log("xml file cannot be written.");
		} else
		{
			try
			{
				DOMSource domSource = new DOMSource(doc);
				File f = new File(strXMLFileName);
				StreamResult result = new StreamResult(f);

				TransformerFactory tf = TransformerFactory.newInstance();
				Transformer transformer = tf.newTransformer();
				transformer.transform(domSource, result);
			} catch (Exception e)
			{
				log(e.toString());
			}
		}
	}

	/**
	 * Prints to standard output; a null message is dropped.
	 */
	protected void log(Object msg)
	{
		if (msg == null)
		{
			return;
		}

		System.out.println(msg.toString());
	}

	/**
	 * This method does nothing and is just here to implement the interface.
	 *
	 * @param installerProxy
	 */
	public void uninstall(UninstallerProxy installerProxy) throws InstallException
	{
	}

	/**
	 * This method does nothing and is just here to implement the interface.
	 *
	 * @return null
	 */
	public String getInstallStatusMessage()
	{
		return null;
	}

	/**
	 * This method does nothing and is just here to implement the interface.
	 *
	 * @return null
	 */
	public String getUninstallStatusMessage()
	{
		return null;
	}
}
