// A plain stand-in for a UPnP MediaRenderer device (own code): answers SSDP M-SEARCH by unicast,
// serves its description and takes the AVTransport SOAP actions, all on 127.0.0.1.
package standin.renderer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Answers SSDP searches on a loopback UDP socket from a daemon thread, and serves the description
 * and AVTransport control from an HTTP server on a free loopback port; close stops both. The state
 * that SOAP actions set is held in volatile fields, which the getters read from other threads.
 */
public class MediaRendererStandIn {
    public static final String RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";

    private final String udn = UUID.randomUUID().toString();
    private final String deviceType;
    private final boolean renderingControl;
    private final DatagramSocket ssdp;
    private final HttpServer http;
    private volatile String uri;
    private volatile String metadata;
    private volatile String state = "STOPPED";
    private volatile byte[] fetched;

    /** ssdpPort 0 takes a free port; renderingControl false leaves that service out. */
    public MediaRendererStandIn(int ssdpPort, String deviceType, boolean renderingControl) throws IOException {
        this.deviceType = deviceType;
        this.renderingControl = renderingControl;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        ssdp = new DatagramSocket(new InetSocketAddress(loopback, ssdpPort));
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handle);
        http.start();
        Thread searches = new Thread(this::answerSearches);
        searches.setDaemon(true);
        searches.start();
    }

    public int getSsdpPort() { return ssdp.getLocalPort(); }
    public String getUdn() { return udn; }
    public String getUri() { return uri; }
    public String getMetadata() { return metadata; }
    public String getState() { return state; }
    public byte[] getFetched() { return fetched; }

    public void close() {
        ssdp.close();
        http.stop(0);
    }

    private String location() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/description.xml";
    }

    // An "ssdp:all" search gets one reply for the root device and one for the device type.
    private void answerSearches() {
        byte[] buffer = new byte[2048];
        while (!ssdp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (!request.startsWith("M-SEARCH")) continue;
                String st = request.replaceAll("(?is).*\r?\nST:\\s*([^\r\n]*).*", "$1").trim();
                System.out.println("[renderer] M-SEARCH ST " + st + " from " + packet.getSocketAddress());
                // Only searches for the root device, the given device type or ssdp:all get a
                // reply, sent straight back to the searcher; this device never multicasts NOTIFY
                // announcements as a real one does.
                for (String target : new String[]{"upnp:rootdevice", deviceType}) {
                    if (st.equals("ssdp:all") || st.equals(target)) {
                        byte[] reply = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + location()
                                + "\r\nSERVER: Java UPnP/1.0 StandIn/1\r\nST: " + target + "\r\nUSN: uuid:" + udn + "::" + target
                                + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                        ssdp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                    }
                }
            } catch (IOException e) {
                if (!ssdp.isClosed()) System.out.println("[renderer] SSDP: " + e);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/description.xml")) {
            send(exchange, 200, description());
        } else if (path.equals("/AVTransport/control")) {
            String soapAction = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPACTION"));
            String action = soapAction.substring(soapAction.indexOf('#') + 1).replace("\"", "");
            String error;
            try {
                error = act(action, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody()));
            } catch (Exception e) {
                error = "402 Invalid Args: " + e.getMessage();
            }
            System.out.println("[renderer] " + action + ": " + (error != null ? error : state + " " + uri));
            send(exchange, error == null ? 200 : 500, error == null
                    ? envelope("<u:" + action + "Response xmlns:u=\"" + AVT + "\"/>") : fault(error));
        } else {
            send(exchange, 404, "Not found");
        }
    }

    // Returns null when done, else "<UPnP error code> <description>".
    private String act(String action, Document body) {
        switch (action) {
            case "SetAVTransportURI":
                String newUri = text(body, "CurrentURI");
                try {
                    // The whole resource is downloaded here; a non-2xx answer or an I/O failure
                    // returns error 716 and leaves uri, metadata and state unchanged.
                    fetched = fetch(newUri);
                } catch (IOException e) {
                    return "716 Resource not found: " + e;
                }
                uri = newUri;
                metadata = text(body, "CurrentURIMetaData");
                state = "STOPPED";
                return null;
            // Play, Pause and Stop only change the state string; their arguments, such as the
            // Speed of Play, are ignored.
            case "Play": state = "PLAYING"; return null;
            case "Pause": state = "PAUSED_PLAYBACK"; return null;
            case "Stop": state = "STOPPED"; return null;
            // Any other action, including the GetTransportInfo and GetPositionInfo queries that a
            // real AVTransport service answers, gets this fault.
            default: return "401 Invalid Action";
        }
    }

    private static String text(Document document, String tag) {
        Node node = document.getElementsByTagName(tag).item(0);
        return node == null ? null : node.getTextContent();
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() / 100 != 2) throw new IOException("HTTP " + connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private String description() {
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major>"
                + "<minor>0</minor></specVersion><device><deviceType>" + deviceType + "</deviceType>"
                + "<friendlyName>Stand-in renderer</friendlyName><UDN>uuid:" + udn + "</UDN><serviceList>"
                + service("AVTransport") + (renderingControl ? service("RenderingControl") : "")
                + "</serviceList></device></root>";
    }

    private static String service(String name) {
        return "<service><serviceType>urn:schemas-upnp-org:service:" + name + ":1</serviceType><serviceId>"
                + "urn:upnp-org:serviceId:" + name + "</serviceId><controlURL>/" + name + "/control</controlURL>"
                + "<eventSubURL>/" + name + "/event</eventSubURL></service>";
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + body + "</s:Body></s:Envelope>";
    }

    private static String fault(String error) {
        return envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + error.substring(0, 3) + "</errorCode>"
                + "<errorDescription>" + error.substring(4).replace("&", "&amp;").replace("<", "&lt;")
                + "</errorDescription></UPnPError></detail></s:Fault>");
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", code == 404 ? "text/plain" : "text/xml; charset=\"utf-8\"");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        MediaRendererStandIn renderer = new MediaRendererStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0, RENDERER, true);
        System.out.println("MediaRenderer stand-in: SSDP udp 127.0.0.1:" + renderer.getSsdpPort() + ", " + renderer.location());
    }
}
