/*
 * Wraps an SSDPClient built from the context and configuration, passes start and stop through to
 * it, and relays its device-found and finished callbacks to the listener.
 */
package com.nordero.dlnasdk.upnp;

import android.content.Context;

import com.nordero.dlnasdk.DLNAConfiguration;

/**
 * Runs an SSDPClient with the given configuration and forwards what it finds to the listener.
 */
public class DiscoveryManager implements SSDPClient.SSDPResponseListener {

    private final DiscoveryListener listener;
    private final SSDPClient ssdpClient;

    public DiscoveryManager(Context context, DiscoveryListener listener, DLNAConfiguration config) {
        this.listener = listener;
        // Passing this as the SSDP listener routes the client's callbacks into the two overrides
        // below.
        this.ssdpClient = new SSDPClient(context, this, config);
    }

    public void startDiscovery() {
        ssdpClient.startDiscovery();
    }

    public void stopDiscovery() {
        ssdpClient.stopDiscovery();
    }

    @Override
    public void onDeviceDiscovered(Device device) {
        listener.onDeviceDiscovered(device);
    }

    @Override
    public void onDiscoveryFinished() {
        listener.onDiscoveryFinished();
    }

    public interface DiscoveryListener {
        void onDeviceDiscovered(Device device);
        void onDeviceRemoved(Device device);
        void onDiscoveryFinished();
    }
}
