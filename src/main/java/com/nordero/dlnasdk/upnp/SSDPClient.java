/*
 * Finds UPnP media renderers with SSDP. startDiscovery takes the Wi-Fi multicast lock and queues
 * one run on a single-thread executor. The run opens a multicast socket, joins the SSDP group on
 * each usable interface, starts a receiver thread, repeats the M-SEARCH and then waits out the
 * search timeout. The receiver reads LOCATION and USN from each reply, fetches and parses the
 * description, and reports the device only if it has the renderer type and both AVTransport and
 * RenderingControl. Caller, executor and receiver threads share isDiscovering, discoveryRun and
 * sharedSocket, and stopDiscovery clears the flag, releases the lock and closes the socket.
 */
package com.nordero.dlnasdk.upnp;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.nordero.dlnasdk.DLNAConfiguration;
import com.nordero.dlnasdk.util.HttpUtil;
import com.nordero.dlnasdk.util.XmlParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SSDPClient {

    private static final String TAG = "SSDPClient";
    public static final String ST_ROOT_DEVICE = "upnp:rootdevice";

    private final Context context;
    private final SSDPResponseListener responseListener;
    private final DLNAConfiguration config;
    /**
     * stopDiscovery writes this from any thread while the executor and receiver loops poll it, so
     * it is volatile.
     */
    private volatile boolean isDiscovering = false;
    /**
     * With one thread, a new run queues behind an older run that is still ending instead of
     * running beside it.
     */
    private final ExecutorService executorService;
    private WifiManager.MulticastLock multicastLock;
    private MulticastSocket sharedSocket;
    // Numbers each startDiscovery; a run that a newer one has replaced ends without touching it.
    private volatile int discoveryRun;
    private String currentSearchTarget; // Search target used in M-SEARCH requests

    /**
     * onDeviceDiscovered is called on the receiver thread and onDiscoveryFinished on the executor
     * thread.
     */
    public interface SSDPResponseListener {
        void onDeviceDiscovered(Device device);
        void onDiscoveryFinished();
    }

    /**
     * The lock is reference counted, so each acquire needs one release; the isHeld checks in
     * startDiscovery and stopDiscovery keep the count at one at most.
     */
    public SSDPClient(Context context, SSDPResponseListener listener, DLNAConfiguration config) {
        this.context = context;
        this.responseListener = listener;
        this.config = config;
        this.executorService = Executors.newSingleThreadExecutor();
        this.currentSearchTarget = config.getStAllDevices(); // Default search target

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            multicastLock = wifiManager.createMulticastLock("DLNASDK_MulticastLock");
            multicastLock.setReferenceCounted(true);
        }
    }

    public void setSearchTarget(String searchTarget) {
        this.currentSearchTarget = searchTarget;
    }

    /**
     * CRLF line ends and a blank line close the header; MX 5 lets devices spread their replies
     * over up to five seconds.
     */
    private String getSsdpMSearchMessage() {
        return "M-SEARCH * HTTP/1.1\r\n" +
                "HOST: " + config.getSsdpIp() + ":" + config.getSsdpPort() + "\r\n" +
                "MAN: \"ssdp:discover\"\r\n" +
                "MX: 5\r\n" +
                "ST: " + this.currentSearchTarget + "\r\n\r\n";
    }

    /**
     * The run number is taken under the same monitor that the run's finally block takes. Example:
     * run 1 is stopped and a new call makes run 2 while run 1 is still ending; run 1 then sees
     * discoveryRun is 2, skips its stopDiscovery and does not call the listener.
     */
    public synchronized void startDiscovery() {
        Log.d(TAG, "Starting SSDP discovery.");
        if (isDiscovering) {
            Log.d(TAG, "SSDP discovery already in progress.");
            return;
        }
        isDiscovering = true;
        final int run = ++discoveryRun;

        if (multicastLock != null && !multicastLock.isHeld()) {
            multicastLock.acquire();
            Log.d(TAG, "MulticastLock acquired.");
        }

        // Everything below runs on the executor thread. The finally block stops discovery and calls
        // onDiscoveryFinished, even when socket setup fails, unless a newer run has started.
        executorService.submit(() -> {
            try {
                // Created unbound so that the reuse-address option is set before any bind takes
                // place.
                // The run keeps its own socket: stopDiscovery clears the shared field at any time.
                MulticastSocket socket = new MulticastSocket(null);
                // Once published, stopDiscovery can close this socket, which makes a blocked
                // receive or a later send throw and so ends the run.
                sharedSocket = socket;
                socket.setReuseAddress(true);
                // The receiver thread also fetches each description over HTTP, so a large buffer
                // keeps replies that arrive during a fetch.
                socket.setReceiveBufferSize(256 * 1024);
                // The timeout makes receive return even when no reply comes, so the receiver loop
                // rechecks its conditions.
                socket.setSoTimeout(config.getSearchTimeoutMs());
                socket.setTimeToLive(config.getSsdpTimeToLive());

                InetAddress multicastGroup = InetAddress.getByName(config.getSsdpIp());

                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface networkInterface : interfaces) {
                    if (isUsableNetworkInterface(networkInterface)) {
                        try {
                            // A failure on one interface is logged and the remaining interfaces
                            // are still tried; the search is sent even if no join succeeds.
                            socket.joinGroup(new InetSocketAddress(multicastGroup, config.getSsdpPort()), networkInterface);
                            Log.d(TAG, "Joined multicast group on interface: " + networkInterface.getDisplayName());
                        } catch (IOException e) {
                            Log.e(TAG, "Error joining multicast group on interface " + networkInterface.getDisplayName() + ": " + e.getMessage());
                        }
                    }
                }

                // The buffer can be reused because each packet is copied into a String before the
                // next receive.
                Thread receiverThread = new Thread(() -> {
                    byte[] receiveData = new byte[1024];
                    while (isDiscovering && run == discoveryRun && !socket.isClosed()) {
                        DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                        try {
                            socket.receive(receivePacket);
                            String responseString = new String(receivePacket.getData(), 0, receivePacket.getLength());
                            Log.d(TAG, "Received SSDP response:\n" + responseString);
                            // Parsing, including the HTTP fetch, runs on this thread, so one slow
                            // device delays reading the next reply.
                            parseSSDPResponse(responseString);
                        } catch (SocketTimeoutException e) {
                            // Expected
                        } catch (IOException e) {
                            // Closing the socket in stopDiscovery makes receive throw after the
                            // flag is cleared, so those errors are not logged.
                            if (isDiscovering) {
                                Log.e(TAG, "Error receiving SSDP packet: " + e.getMessage());
                            }
                        }
                    }
                });
                receiverThread.start();

                String msearchMessage = getSsdpMSearchMessage();
                DatagramPacket sendPacket = new DatagramPacket(msearchMessage.getBytes(), msearchMessage.length(), multicastGroup, config.getSsdpPort());

                Log.d(TAG, "Sending M-SEARCH: " + msearchMessage.trim());

                // The request is repeated because UDP may drop it. Example: a count of 3 and an
                // interval of 500 ms sends three packets over about 1.5 s, and a count of 0 sends
                // nothing.
                for (int i = 0; i < config.getSsdpSearchRepeatCount(); i++) {
                    socket.send(sendPacket);
                    try {
                        Thread.sleep(config.getSsdpSearchRepeatIntervalMs());
                    } catch (InterruptedException e) {
                        // Restoring the flag makes the first sleep in the wait loop throw at once,
                        // so an interrupt ends the whole run.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }

                // Timing starts after the last send and is checked once a second. Example: with a
                // 10000 ms timeout the wait ends about 10 s later, and a stop is seen within a
                // second.
                long startTime = System.currentTimeMillis();
                while (isDiscovering && run == discoveryRun && (System.currentTimeMillis() - startTime < config.getSearchTimeoutMs())) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }

            } catch (IOException e) {
                // After a stop, sending on the closed socket throws here, and only errors raised
                // while still discovering are logged.
                if (isDiscovering) {
                    Log.e(TAG, "Error during SSDP discovery setup: " + e.getMessage());
                }
            } finally {
                boolean current;
                // On a normal timeout, this stopDiscovery call is what releases the lock and
                // closes the socket.
                synchronized (SSDPClient.this) {
                    current = run == discoveryRun;
                    if (current) {
                        stopDiscovery();
                    }
                }
                // The listener is called outside the monitor, once for each run that was still the
                // latest when it ended.
                if (current && responseListener != null) {
                    responseListener.onDiscoveryFinished();
                    Log.d(TAG, "SSDP discovery finished.");
                }
            }
        });
    }

    /**
     * This method is not synchronized and does not notify the listener; the running task does that
     * in its finally block once it sees the stop.
     */
    public void stopDiscovery() {
        isDiscovering = false;
        Log.d(TAG, "Stopping SSDP discovery.");

        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
            Log.d(TAG, "MulticastLock released.");
        }

        if (sharedSocket != null && !sharedSocket.isClosed()) {
            sharedSocket.close();
            sharedSocket = null;
        }
    }

    /**
     * Each value is trimmed, which drops the CR left by splitting on LF. Header names match in any
     * case, and a repeated header keeps its last value. Example: "USN: uuid:abc::upnp:rootdevice"
     * gives "uuid:abc".
     */
    private void parseSSDPResponse(String response) {
        String[] lines = response.split("\n");
        String location = null;
        String usn = null;

        for (String line : lines) {
            if (line.toLowerCase(Locale.ROOT).startsWith("location:")) {
                location = line.substring("location:".length()).trim();
            } else if (line.toLowerCase(Locale.ROOT).startsWith("usn:")) {
                usn = line.substring("usn:".length()).trim();
                if (usn.contains("::")) {
                    usn = usn.substring(0, usn.indexOf("::"));
                }
            }
        }

        if (location != null && usn != null) {
            try {
                // XmlParser prints its own errors and returns normally, so a description that
                // fails to parse still reaches the checks below.
                String deviceDescriptionXml = HttpUtil.get(location);
                Device device = new Device("", usn, location);
                XmlParser.parseDeviceDescription(device, deviceDescriptionXml);
                device.setDiscoveredBy("SSDP");
                Log.d(TAG, "Parsed device: " + device.getFriendlyName() + ", Type: " + device.getDeviceType() + ", Services: " + device.getServices().size());

                // Validate device type and services
                if (device.getDeviceType() != null && device.getDeviceType().contains(config.getStMediaRenderer())) {
                    // Also check for AVTransport and RenderingControl services
                    if (device.getService("AVTransport") != null && device.getService("RenderingControl") != null) {
                        Log.d(TAG, "Valid MediaRenderer found: " + device.getFriendlyName());
                        if (responseListener != null) {
                            // Devices are not deduplicated here, so a device that answers several
                            // repeated searches may be reported more than once.
                            responseListener.onDeviceDiscovered(device);
                        }
                    } else {
                        Log.d(TAG, "Device is not a valid MediaRenderer or missing services: " + device.getFriendlyName());
                    }
                } else {
                    Log.d(TAG, "Device is not a valid MediaRenderer or missing services: " + device.getFriendlyName());
                }

            } catch (IOException e) {
                Log.e(TAG, "Error fetching or parsing device description from " + location + ": " + e.getMessage());
            }
        }
    }

    /**
     * An interface is rejected if it is down, lacks multicast, is loopback, has a name of a common
     * virtual-machine or PPP adapter, or fails a check with SocketException. Example: "vboxnet0"
     * is skipped, while an up, multicast-capable "wlan0" passes.
     */
    private boolean isUsableNetworkInterface(NetworkInterface networkInterface) {
        try {
            if (!networkInterface.isUp()) {
                Log.d(TAG, "Skipping network interface (down): " + networkInterface.getDisplayName());
                return false;
            }
            if (!networkInterface.supportsMulticast()) {
                Log.d(TAG, "Skipping network interface (no multicast support): " + networkInterface.getDisplayName());
                return false;
            }
            if (networkInterface.isLoopback()) {
                Log.d(TAG, "Skipping network interface (loopback): " + networkInterface.getDisplayName());
                return false;
            }

            String name = networkInterface.getName().toLowerCase();
            String displayName = networkInterface.getDisplayName() != null ? networkInterface.getDisplayName().toLowerCase() : "";

            if (name.startsWith("vmnet") || displayName.contains("vmnet")) {
                Log.d(TAG, "Skipping network interface (VMWare): " + networkInterface.getDisplayName());
                return false;
            }
            if (name.startsWith("vnic") || displayName.contains("vnic")) {
                Log.d(TAG, "Skipping network interface (Parallels): " + networkInterface.getDisplayName());
                return false;
            }
            if (name.startsWith("vboxnet") || displayName.contains("vboxnet")) {
                Log.d(TAG, "Skipping network interface (Virtual Box): " + networkInterface.getDisplayName());
                return false;
            }
            if (name.contains("virtual")) {
                Log.d(TAG, "Skipping network interface (virtual): " + networkInterface.getDisplayName());
                return false;
            }
            if (name.startsWith("ppp")) {
                Log.d(TAG, "Skipping network interface (PPP): " + networkInterface.getDisplayName());
                return false;
            }

            return true;
        } catch (SocketException e) {
            Log.e(TAG, "Error checking network interface: " + networkInterface.getDisplayName() + ": " + e.getMessage());
            return false;
        }
    }
}
