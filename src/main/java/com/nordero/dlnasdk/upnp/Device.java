package com.nordero.dlnasdk.upnp;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A UPnP device found by discovery. The UDN is the USN cut at "::" until the description at the
 * location gives its own; the rest comes from that description.
 */
public class Device {
    private String udn;
    private final String location;
    private final List<Service> services = new ArrayList<>();
    private String friendlyName;
    private String deviceType;
    private URL presentationUrl;
    private String discoveredBy;

    public Device(String friendlyName, String udn, String location) {
        this.friendlyName = friendlyName;
        this.udn = udn;
        this.location = location;
    }

    public String getUdn() { return udn; }
    public void setUdn(String udn) { this.udn = udn; }
    public String getLocation() { return location; }
    public String getFriendlyName() { return friendlyName; }
    public void setFriendlyName(String friendlyName) { this.friendlyName = friendlyName; }
    public void setPresentationUrl(URL presentationUrl) { this.presentationUrl = presentationUrl; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public void setDiscoveredBy(String discoveredBy) { this.discoveredBy = discoveredBy; }
    public void addService(Service service) { services.add(service); }
    public List<Service> getServices() { return services; }

    /**
     * Returns the first service whose type contains the name, e.g. "AVTransport", or null.
     */
    public Service getService(String name) {
        for (Service service : services) {
            if (service.getServiceType().contains(name)) {
                return service;
            }
        }
        return null;
    }
}
