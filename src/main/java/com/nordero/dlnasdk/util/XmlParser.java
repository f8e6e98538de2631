/*
 * Fills a Device from a UPnP description string. The parser is set to refuse external entities,
 * external DTDs and XInclude, and XPath queries then match elements by local name, so any
 * namespace prefix works. The device fields come from the first matching device element, and the
 * service entries come from every serviceList in the document. Relative URLs are resolved against
 * device.getLocation(), so the location must already be set. Errors are printed rather than
 * thrown, which can leave the device partly filled.
 */
package com.nordero.dlnasdk.util;

import com.nordero.dlnasdk.upnp.Device;
import com.nordero.dlnasdk.upnp.Service;

import java.io.StringReader;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlParser {

    /**
     * XPath yields an empty string for a missing element, so only non-empty values overwrite what
     * the device already holds.
     */
    public static void parseDeviceDescription(Device device, String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // Keep external entities out of device descriptions received from the network
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // Parser does not support these features
            }
            try {
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (ParserConfigurationException e) {
                // Parser does not support this feature
            }
            try {
                factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            } catch (ParserConfigurationException e) {
                // Parser does not support this feature
            }
            factory.setXIncludeAware(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // A null xml throws inside the outer try and is printed like any parse error.
            Document doc = builder.parse(new InputSource(new StringReader(xml)));
            // Merging adjacent text nodes keeps the text() queries from returning only part of a
            // split value.
            doc.getDocumentElement().normalize();

            XPath xPath = XPathFactory.newInstance().newXPath();

            String friendlyName = xPath.evaluate("//*[local-name()='device']/*[local-name()='friendlyName']/text()", doc);
            String udn = xPath.evaluate("//*[local-name()='device']/*[local-name()='UDN']/text()", doc);
            String presentationUrl = xPath.evaluate("//*[local-name()='device']/*[local-name()='presentationURL']/text()", doc);
            String deviceType = xPath.evaluate("//*[local-name()='device']/*[local-name()='deviceType']/text()", doc);

            if (friendlyName != null && !friendlyName.isEmpty()) {
                device.setFriendlyName(friendlyName);
            }
            if (udn != null && !udn.isEmpty()) {
                device.setUdn(udn);
            }
            if (presentationUrl != null && !presentationUrl.isEmpty()) {
                try {
                    // A relative presentation URL is resolved against the location.
                    device.setPresentationUrl(new URL(new URL(device.getLocation()), presentationUrl));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (deviceType != null && !deviceType.isEmpty()) {
                device.setDeviceType(deviceType);
            }

            // The "//" path also collects services of embedded devices, and each of them is added
            // to this one device.
            NodeList serviceNodes = (NodeList) xPath.evaluate("//*[local-name()='serviceList']/*[local-name()='service']", doc, XPathConstants.NODESET);

            // If the location does not parse, the outer catch ends the method after the device
            // fields are set but before any service is added.
            URL deviceLocationUrl = new URL(device.getLocation());

            for (int i = 0; i < serviceNodes.getLength(); i++) {
                Node serviceNode = serviceNodes.item(i);
                if (serviceNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element serviceElement = (Element) serviceNode;
                    String serviceType = xPath.evaluate("*[local-name()='serviceType']/text()", serviceElement);
                    String serviceId = xPath.evaluate("*[local-name()='serviceId']/text()", serviceElement);
                    String controlUrlStr = xPath.evaluate("*[local-name()='controlURL']/text()", serviceElement);
                    String eventSubUrlStr = xPath.evaluate("*[local-name()='eventSubURL']/text()", serviceElement);

                    try {
                        // A relative path keeps the location's scheme, host and port, and an
                        // absolute URL replaces them.
                        URL controlUrl = new URL(deviceLocationUrl, controlUrlStr);
                        URL eventSubUrl = new URL(deviceLocationUrl, eventSubUrlStr);
                        device.addService(new Service(serviceType, serviceId, controlUrl, eventSubUrl));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
