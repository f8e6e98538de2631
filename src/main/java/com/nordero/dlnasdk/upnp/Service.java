/*
 * Holds one service entry from a device description: its type, its id, and control and
 * event-subscription URLs that XmlParser resolves against the device location before passing them
 * in. Only the constructor sets the fields, and toString shows the type and id but not the URLs.
 */
package com.nordero.dlnasdk.upnp;

import java.net.URL;

public class Service {
    private String serviceType;
    private String serviceId;
    private URL controlURL;
    private URL eventSubURL;

    public Service(String serviceType, String serviceId, URL controlURL, URL eventSubURL) {
        this.serviceType = serviceType;
        this.serviceId = serviceId;
        this.controlURL = controlURL;
        this.eventSubURL = eventSubURL;
    }

    public String getServiceType() { return serviceType; }
    public String getServiceId() { return serviceId; }
    public URL getControlURL() { return controlURL; }
    public URL getEventSubURL() { return eventSubURL; }

    @Override
    public String toString() {
        return "Service{" +
                "serviceType='" + serviceType + '\'' +
                ", serviceId='" + serviceId + '\'' +
                '}';
    }
}
