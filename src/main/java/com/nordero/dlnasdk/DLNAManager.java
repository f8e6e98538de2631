/*
 * Exposes a process-wide singleton that ties device discovery to playback control on a chosen
 * device. DiscoveryManager reports events through the DiscoveryListener methods, which keep a
 * device list with no repeated UDN and forward each event to the registered listeners. Callers
 * pick a target with setSelectedDevice before calling cast, play, pause or stop. Each action
 * checks for a selected device on the calling thread, then runs on one single-thread executor, so
 * actions run one at a time in the order they were submitted. Results go to the optional
 * DLNAManagerCallback.
 */
package com.nordero.dlnasdk;

import android.content.Context;

import com.nordero.dlnasdk.server.LocalContentServer;
import com.nordero.dlnasdk.upnp.ControlPoint;
import com.nordero.dlnasdk.upnp.Device;
import com.nordero.dlnasdk.upnp.DiscoveryManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 核心管理类，对SDK功能进行封装和管理。
 */
public class DLNAManager implements DiscoveryManager.DiscoveryListener {

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static DLNAManager instance;
    /**
     * Used only when the singleton is first created without an explicit configuration, so setting
     * it afterwards has no effect on the existing instance.
     */
    private static DLNAConfiguration defaultConfiguration;

    /**
     * Copy-on-write lists let callbacks iterate while other threads add or remove entries, without
     * a ConcurrentModificationException.
     */
    private final List<Device> discoveredDevices = new CopyOnWriteArrayList<>() ;
    private final List<DeviceDiscoveryListener> listeners = new CopyOnWriteArrayList<>();
    private final LocalContentServer localContentServer;
    /**
     * A single worker thread, so device commands never overlap and run in the order they were
     * submitted.
     */
    private final ExecutorService actionExecutor;
    private DiscoveryManager discoveryManager;
    private DLNAManagerCallback callback;
    private Device selectedDevice;

    private DLNAManager() {
        this.localContentServer = new LocalContentServer();
        this.actionExecutor = Executors.newSingleThreadExecutor();
    }

    public static synchronized DLNAManager getInstance(Context context) {
        return getInstance(context, null);
    }

    /**
     * Only the first call builds the instance; later calls return it and ignore both arguments.
     * The configuration is chosen in this order: the explicit argument, then the default set by
     * setDefaultConfiguration, then the builder defaults.
     */
    public static synchronized DLNAManager getInstance(Context context, DLNAConfiguration configuration) {
        if (instance == null) {
            DLNAConfiguration effectiveConfig = configuration != null
                    ? configuration
                    : (defaultConfiguration != null ? defaultConfiguration : new DLNAConfiguration.Builder().build());
            instance = new DLNAManager();
            // These properties are JVM-wide and are set or cleared before DiscoveryManager is
            // created.
            if (effectiveConfig.isPreferIPv4Stack()) {
                System.setProperty("java.net.preferIPv4Stack", "true");
            } else {
                System.clearProperty("java.net.preferIPv4Stack");
            }
            if (effectiveConfig.isPreferIPv6Addresses()) {
                System.setProperty("java.net.preferIPv6Addresses", "true");
            } else {
                System.clearProperty("java.net.preferIPv6Addresses");
            }
            // Assigned after construction because DiscoveryManager needs the instance as its
            // listener.
            instance.discoveryManager = new DiscoveryManager(context, instance, effectiveConfig);
        }
        return instance;
    }

    public static void setDefaultConfiguration(DLNAConfiguration configuration) {
        DLNAManager.defaultConfiguration = configuration;
    }

    public void setCallback(DLNAManagerCallback callback) {
        this.callback = callback;
    }
    /**
     * Clearing first keeps devices from an earlier search out of the list; listeners get no
     * onDeviceRemoved call for the cleared devices.
     */
    public void startSearch() {
        // 在开始新搜索时，清空之前的设备列表
        discoveredDevices.clear();
        discoveryManager.startDiscovery();
    }
    public void stopSearch() {
        discoveryManager.stopDiscovery();
    }

    /**
     * Returns the live list, not a copy, so callers see later additions and removals.
     */
    public List<Device> getDiscoveredDevices() {
        return discoveredDevices;
    }

    public void registerDeviceDiscoveryListener(DeviceDiscoveryListener listener) {
        // Null listeners and listeners already registered (by equals) are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterDeviceDiscoveryListener(DeviceDiscoveryListener listener) {
        listeners.remove(listener);
    }

    // 按 UDN 去重，仅通知新发现的设备
    @Override
    public void onDeviceDiscovered(Device device) {
        // Matches on UDN strings, so a repeated announcement of an already-listed UDN is dropped
        // and raises no listener event, even if it arrives as a different Device object.
        if (discoveredDevices.stream().noneMatch(d -> d.getUdn().equals(device.getUdn()))) {
            discoveredDevices.add(device);
            for (DeviceDiscoveryListener listener : listeners) {
                listener.onDeviceDiscovered(device);
            }
        }
    }

    @Override
    public void onDeviceRemoved(Device device) {
        // Removal uses Device.equals rather than the UDN match used when adding; listeners are
        // notified whether or not the device was in the list.
        discoveredDevices.remove(device);
        for (DeviceDiscoveryListener listener : listeners) {
            listener.onDeviceRemoved(device);
        }
    }

    @Override
    public void onDiscoveryFinished() {
        for (DeviceDiscoveryListener listener : listeners) {
            listener.onDiscoveryFinished();
        }
    }

    /**
     * Any device can be stored here, even one not in the discovered list, and null clears the
     * selection.
     */
    public void setSelectedDevice(Device device) {
        this.selectedDevice = device;
    }

    public Device getSelectedDevice() {
        return selectedDevice;
    }
    public void cast(String mediaUri, String metadata) {
        // This check runs on the caller's thread, so the no-device failure callback fires right
        // away and synchronously.
        if (selectedDevice == null) {
            if (callback != null) callback.onActionFailed("cast", "No device selected for casting.");
            return;
        }

        // selectedDevice is read when the task runs, not when it is queued, so a selection change
        // made in between redirects this cast.
        actionExecutor.execute(() -> {
            String finalUri = mediaUri;
            String finalMetadata = metadata;
            try {
                if (mediaUri.startsWith("/") || mediaUri.startsWith("file://")) {
                    // 如果是本地文件路径，则启动本地服务器
                    File localFile = new File(mediaUri.replace("file://", ""));
                    if (localFile.exists() && localFile.isFile()) {
                        finalUri = localContentServer.startServer(localFile);
                    } else {
                        throw new IOException("Local file not found: " + mediaUri);
                    }
                } else if (mediaUri.contains(".m3u8")) {
                    finalMetadata = createHlsMetaData(mediaUri);
                }

                // The URI must be set before play. If setAVTransportURI throws, play is skipped
                // and the failure is reported instead.
                ControlPoint.setAVTransportURI(selectedDevice, finalUri, finalMetadata);
                ControlPoint.play(selectedDevice);
                if (callback != null) callback.onActionSuccess("cast");
            } catch (IOException e) {
                e.printStackTrace();
                if (callback != null) callback.onActionFailed("cast", e.getMessage());
            }
        });
    }

    /**
     * Builds a single-item DIDL-Lite document that marks the resource as an HLS playlist
     * (application/vnd.apple.mpegurl).
     */
    private String createHlsMetaData(String uri) {
        // URI 放入 XML 文本节点前需转义
        String escapedUri = uri.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" " +
                "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" " +
                "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">" +
                "<item id=\"0\" parentID=\"-1\" restricted=\"1\">" +
                "<dc:title>HLS Stream</dc:title>" +
                "<upnp:class>object.item.videoItem.movie</upnp:class>" +
                "<res protocolInfo=\"http-get:*:application/vnd.apple.mpegurl:*\">" + escapedUri + "</res>" +
                "</item></DIDL-Lite>";
    }

    public void play() {
        if (selectedDevice == null) {
            if (callback != null) callback.onActionFailed("play", "No device selected for playback.");
            return;
        }
        actionExecutor.execute(() -> {
            try {
                ControlPoint.play(selectedDevice);
                if (callback != null) callback.onActionSuccess("play");
            } catch (IOException e) {
                e.printStackTrace();
                if (callback != null) callback.onActionFailed("play", e.getMessage());
            }
        });
    }

    public void pause() {
        if (selectedDevice == null) {
            if (callback != null) callback.onActionFailed("pause", "No device selected for pause.");
            return;
        }
        actionExecutor.execute(() -> {
            try {
                ControlPoint.pause(selectedDevice);
                if (callback != null) callback.onActionSuccess("pause");
            } catch (IOException e) {
                e.printStackTrace();
                if (callback != null) callback.onActionFailed("pause", e.getMessage());
            }
        });
    }

    public void stop() {
        if (selectedDevice == null) {
            if (callback != null) callback.onActionFailed("stop", "No device selected for stop.");
            return;
        }
        actionExecutor.execute(() -> {
            try {
                ControlPoint.stop(selectedDevice);
                // The local server is stopped only after the device accepts stop; if stop throws,
                // the server keeps running.
                localContentServer.stopServer();
                if (callback != null) callback.onActionSuccess("stop");
            } catch (IOException e) {
                e.printStackTrace();
                if (callback != null) callback.onActionFailed("stop", e.getMessage());
            }
        });
    }

    /**
     * Runs on the caller's thread, not through the action executor, so it can run before actions
     * still queued there.
     */
    public void stopLocalServer() {
        localContentServer.stopServer();
    }

    /**
     * Receives the action names "cast", "play", "pause" or "stop". Calls come from the executor
     * thread, except the no-device failures, which come from the caller's thread.
     */
    public interface DLNAManagerCallback {
        void onActionSuccess(String action);
        void onActionFailed(String action, String errorMessage);
    }

    /**
     * Receives events forwarded by DLNAManager; onDeviceDiscovered fires once for each new UDN.
     */
    public interface DeviceDiscoveryListener {
        void onDeviceDiscovered(Device device);
        void onDeviceRemoved(Device device);
        void onDiscoveryFinished();
    }
}
