/*
 * Sends AVTransport actions as SOAP POSTs to the control URL of the device's AVTransport service.
 * Each public method passes an action name and its argument XML to invoke. invoke finds the
 * service, wraps the arguments after InstanceID 0 in an envelope whose namespace is the service
 * type, sets SOAPACTION to type#action, and throws IOException on a missing service or a non-2xx
 * reply.
 */
package com.nordero.dlnasdk.upnp;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Sends UPnP AVTransport actions (SOAP 1.1) to a device's AVTransport control URL.
 */
public class ControlPoint {

    public static void setAVTransportURI(Device device, String uri, String metadata) throws IOException {
        // Both values are escaped so they nest as text; a URI can hold '&', and metadata given as
        // XML would otherwise break the envelope. Null metadata becomes an empty element.
        invoke(device, "SetAVTransportURI", "<CurrentURI>" + escape(uri) + "</CurrentURI>"
                + "<CurrentURIMetaData>" + escape(metadata) + "</CurrentURIMetaData>");
    }

    public static void play(Device device) throws IOException {
        // Speed 1 asks for normal playback speed.
        invoke(device, "Play", "<Speed>1</Speed>");
    }

    public static void pause(Device device) throws IOException {
        invoke(device, "Pause", "");
    }

    public static void stop(Device device) throws IOException {
        invoke(device, "Stop", "");
    }

    private static void invoke(Device device, String action, String arguments) throws IOException {
        // Matched by substring, so a full type such as urn:schemas-upnp-org:service:AVTransport:1
        // is found.
        Service service = device.getService("AVTransport");
        if (service == null) {
            throw new IOException("No AVTransport service on " + device.getFriendlyName());
        }
        String type = service.getServiceType();
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>"
                + "<u:" + action + " xmlns:u=\"" + type + "\"><InstanceID>0</InstanceID>" + arguments
                + "</u:" + action + "></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) service.getControlURL().openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            // The quoted value is type#action, e.g.
            // "urn:schemas-upnp-org:service:AVTransport:1#Play".
            connection.setRequestProperty("SOAPACTION", "\"" + type + "#" + action + "\"");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Waiting for the reply is bounded by the 10 s read timeout set above.
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException(action + " failed: HTTP " + code);
            }
        } finally {
            // In finally, so the connection is released on a failed status or an I/O error too.
            connection.disconnect();
        }
    }

    private static String escape(String value) {
        // '&' is replaced first so the '&' of entities added later is not escaped again; e.g.
        // a&b<c becomes a&amp;b&lt;c.
        return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
