/*
 * Holds SSDP discovery settings in an object whose fields are all final and are set once from a
 * Builder. A configuration therefore cannot change after build(). The Builder starts from the
 * defaults below, and each setter overwrites one value and returns the same builder so calls can
 * be chained. Setters store values exactly as given, including zero, negative or null values.
 */
package com.nordero.dlnasdk;

/**
 * DLNASDK 配置类，可用于自定义 SSDP 参数等。
 */
public class DLNAConfiguration {
    /**
     * Multicast group address that SSDP search messages are sent to.
     */
    private final String ssdpIp;
    private final int ssdpPort;
    /**
     * Search target string used when looking for media renderers.
     */
    private final String stMediaRenderer;
    /**
     * Search target string used when looking for every device type.
     */
    private final String stAllDevices;
    private final int searchTimeoutMs;
    private final int ssdpSearchRepeatCount;
    private final int ssdpSearchRepeatIntervalMs;
    private final int ssdpTimeToLive;
    /**
     * Read by DLNAManager to set or clear the JVM-wide java.net.preferIPv4Stack property.
     */
    private final boolean preferIPv4Stack;
    private final boolean preferIPv6Addresses;

    /**
     * Private, so instances come only from Builder.build(), which passes the builder in so each
     * field can be copied.
     */
    private DLNAConfiguration(Builder builder) {
        this.ssdpIp = builder.ssdpIp;
        this.ssdpPort = builder.ssdpPort;
        this.stMediaRenderer = builder.stMediaRenderer;
        this.stAllDevices = builder.stAllDevices;
        this.searchTimeoutMs = builder.searchTimeoutMs;
        this.ssdpSearchRepeatCount = builder.ssdpSearchRepeatCount;
        this.ssdpSearchRepeatIntervalMs = builder.ssdpSearchRepeatIntervalMs;
        this.ssdpTimeToLive = builder.ssdpTimeToLive;
        this.preferIPv4Stack = builder.preferIPv4Stack;
        this.preferIPv6Addresses = builder.preferIPv6Addresses;
    }

    public String getSsdpIp() {
        return ssdpIp;
    }

    public int getSsdpPort() {
        return ssdpPort;
    }

    public String getStMediaRenderer() {
        return stMediaRenderer;
    }

    public String getStAllDevices() {
        return stAllDevices;
    }

    public int getSearchTimeoutMs() {
        return searchTimeoutMs;
    }

    public int getSsdpSearchRepeatCount() {
        return ssdpSearchRepeatCount;
    }

    public int getSsdpSearchRepeatIntervalMs() {
        return ssdpSearchRepeatIntervalMs;
    }

    public int getSsdpTimeToLive() {
        return ssdpTimeToLive;
    }

    public boolean isPreferIPv4Stack() {
        return preferIPv4Stack;
    }

    public boolean isPreferIPv6Addresses() {
        return preferIPv6Addresses;
    }

    public static class Builder {
        /**
         * Standard SSDP IPv4 multicast group and UDP port 1900, as defined by UPnP.
         */
        private String ssdpIp = "239.255.255.250";
        private int ssdpPort = 1900;
        /**
         * Searching for this target matches devices that advertise the UPnP MediaRenderer version
         * 1 device type.
         */
        private String stMediaRenderer = "urn:schemas-upnp-org:device:MediaRenderer:1";
        /**
         * In SSDP, "ssdp:all" asks every device and service to respond.
         */
        private String stAllDevices = "ssdp:all";
        /**
         * Defaults to 10000 ms, which is 10 seconds.
         */
        private int searchTimeoutMs = 10000;
        private int ssdpSearchRepeatCount = 3;
        private int ssdpSearchRepeatIntervalMs = 500;
        private int ssdpTimeToLive = 4;
        /**
         * With both flags false, DLNAManager clears both java.net preference properties instead of
         * leaving them as they were.
         */
        private boolean preferIPv4Stack = false;
        private boolean preferIPv6Addresses = false;

        public Builder ssdpIp(String ssdpIp) {
            this.ssdpIp = ssdpIp;
            return this;
        }

        public Builder ssdpPort(int ssdpPort) {
            this.ssdpPort = ssdpPort;
            return this;
        }

        public Builder stMediaRenderer(String stMediaRenderer) {
            this.stMediaRenderer = stMediaRenderer;
            return this;
        }

        public Builder stAllDevices(String stAllDevices) {
            this.stAllDevices = stAllDevices;
            return this;
        }

        public Builder searchTimeoutMs(int searchTimeoutMs) {
            this.searchTimeoutMs = searchTimeoutMs;
            return this;
        }

        public Builder ssdpSearchRepeatCount(int ssdpSearchRepeatCount) {
            this.ssdpSearchRepeatCount = ssdpSearchRepeatCount;
            return this;
        }

        public Builder ssdpSearchRepeatIntervalMs(int ssdpSearchRepeatIntervalMs) {
            this.ssdpSearchRepeatIntervalMs = ssdpSearchRepeatIntervalMs;
            return this;
        }

        public Builder ssdpTimeToLive(int ssdpTimeToLive) {
            this.ssdpTimeToLive = ssdpTimeToLive;
            return this;
        }

        public Builder preferIPv4Stack(boolean preferIPv4Stack) {
            this.preferIPv4Stack = preferIPv4Stack;
            return this;
        }

        public Builder preferIPv6Addresses(boolean preferIPv6Addresses) {
            this.preferIPv6Addresses = preferIPv6Addresses;
            return this;
        }

        /**
         * Copies the builder's current values into a new object, so later setter calls on this
         * builder do not change configurations already built.
         */
        public DLNAConfiguration build() {
            return new DLNAConfiguration(this);
        }
    }
}
