/*
 * Serves one local file over HTTP on a port the system picks, so a device on the LAN can fetch it
 * by URL. startServer first stops any running FileServer, then takes the host from the system
 * property or from lanAddress. It starts a NanoHTTPD subclass bound to that host and port 0, then
 * builds the URL from the host, the port the socket really got and the encoded file name. Both
 * public methods are synchronized on the instance, so the server field only changes under that
 * lock.
 */
package com.nordero.dlnasdk.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves one local file over HTTP so a device on the LAN can fetch it. The system property
 * "dlnasdk.server.host", when set, replaces the LAN address.
 */
public class LocalContentServer {

    /**
     * The running server between startServer and stopServer; null when none runs.
     */
    private FileServer server;

    /**
     * Stops any previous server and returns the http URL of the file.
     */
    public synchronized String startServer(File file) throws IOException {
        // Stopping first frees the earlier port, so each instance serves at most one file at a
        // time.
        stopServer();
        String host = System.getProperty("dlnasdk.server.host");
        if (host == null) {
            host = lanAddress();
        }
        FileServer fileServer = new FileServer(host, file);
        fileServer.start();
        // Set only after start returns, so if start throws, server stays null from the stopServer
        // call above.
        server = fileServer;
        // Port 0 leaves the choice to the system, so the port is read after start. URLEncoder
        // turns a space into '+', which a path does not read as a space, hence the swap; e.g. "my
        // clip.mp4" ends the URL as "/my%20clip.mp4".
        return "http://" + host + ":" + fileServer.getListeningPort() + "/"
                + URLEncoder.encode(file.getName(), "UTF-8").replace("+", "%20");
    }

    public synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    // The first IPv4 address of an interface that is up and not loopback.
    private static String lanAddress() throws IOException {
        // Interfaces and their addresses are tried in enumeration order, and an interface with
        // only IPv6 addresses is passed over.
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        }
        throw new IOException("No LAN address found");
    }

    private static class FileServer extends NanoHTTPD {
        private final File file;

        FileServer(String host, File file) {
            super(host, 0);
            this.file = file;
        }

        @Override
        public Response serve(IHTTPSession session) {
            try {
                // Only the path of this file's name is answered with the file; every other path
                // gets 404.
                if (session.getUri().equals("/" + file.getName())) {
                    return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()),
                            new FileInputStream(file), file.length());
                }
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
            } catch (FileNotFoundException e) {
                // A file removed or unreadable since startServer answers 404 with the exception
                // message, not an error status.
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, e.getMessage());
            }
        }
    }
}
