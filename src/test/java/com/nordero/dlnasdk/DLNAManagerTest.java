package com.nordero.dlnasdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.nordero.dlnasdk.upnp.Device;
import com.nordero.dlnasdk.upnp.DiscoveryManager;
import com.nordero.dlnasdk.util.HttpUtil;
import com.nordero.dlnasdk.util.XmlParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.renderer.MediaRendererStandIn;

@RunWith(RobolectricTestRunner.class)
public class DLNAManagerTest {
    /**
     * Static because the callback is set only once, on the first manager; setUp empties it before
     * each test.
     */
    private static final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private static MediaRendererStandIn renderer;
    private static HttpServer media;
    private static DLNAManager manager;

    /**
     * One type serves as both the manager's listener and DiscoveryManager's, recording devices and
     * counting finishes, while the latch lets a test wait for the first finish.
     */
    static class Found implements DLNAManager.DeviceDiscoveryListener, DiscoveryManager.DiscoveryListener {
        final List<Device> devices = new CopyOnWriteArrayList<>();
        final CountDownLatch finished = new CountDownLatch(1);
        final AtomicInteger finishes = new AtomicInteger();
        @Override public void onDeviceDiscovered(Device device) { devices.add(device); }
        @Override public void onDeviceRemoved(Device device) { devices.remove(device); }
        @Override public void onDiscoveryFinished() { finishes.incrementAndGet(); finished.countDown(); }
    }

    private static DLNAConfiguration.Builder config(MediaRendererStandIn standIn) {
        // An 800 ms search timeout and a single repeat keep each search short.
        return new DLNAConfiguration.Builder().ssdpIp("127.0.0.1").ssdpPort(standIn.getSsdpPort())
                .searchTimeoutMs(800).ssdpSearchRepeatCount(1).ssdpSearchRepeatIntervalMs(100);
    }

    @BeforeClass
    public static void setUpClass() throws IOException {
        System.setProperty("dlnasdk.server.host", "127.0.0.1");
        // The true flag gives a renderer with rendering control; with false, discovery leaves it
        // out, as a later test checks.
        renderer = new MediaRendererStandIn(0, MediaRendererStandIn.RENDERER, true);
        media = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        media.createContext("/media/", exchange -> {
            // Echoes the request path as the body, so any url under /media/ answers 200 with a
            // short body.
            byte[] body = exchange.getRequestURI().getPath().getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        media.start();
    }

    @AfterClass
    public static void tearDownClass() {
        renderer.close();
        media.stop(0);
        // Building the manager with preferIPv4Stack(true) sets this property, so it is cleared
        // here.
        System.clearProperty("java.net.preferIPv4Stack");
        System.clearProperty("dlnasdk.server.host");
    }

    // The singleton keeps the first config; the Application exists only once a test runs.
    @Before
    public void setUp() {
        results.clear();
        if (manager == null) {
            // Set just before the manager is built, so the configuration test can show that
            // building cleared it.
            System.setProperty("java.net.preferIPv6Addresses", "true");
            manager = DLNAManager.getInstance(RuntimeEnvironment.getApplication(), config(renderer).preferIPv4Stack(true).build());
            manager.setCallback(new DLNAManager.DLNAManagerCallback() {
                @Override public void onActionSuccess(String action) { results.add(action + " ok"); }
                @Override public void onActionFailed(String action, String error) { results.add(action + " failed: " + error); }
            });
        }
    }

    private static Found search() throws InterruptedException {
        Found found = new Found();
        manager.registerDeviceDiscoveryListener(found);
        manager.startSearch();
        // Blocks until onDiscoveryFinished, for up to 10 seconds.
        assertTrue(found.finished.await(10, TimeUnit.SECONDS));
        manager.unregisterDeviceDiscoveryListener(found);
        return found;
    }

    private static void selectRenderer() throws InterruptedException {
        // Searches only when nothing has been found yet, since the manager keeps its devices
        // between tests.
        if (manager.getDiscoveredDevices().isEmpty()) search();
        manager.setSelectedDevice(manager.getDiscoveredDevices().get(0));
    }

    private static String mediaUrl(String path) {
        return "http://127.0.0.1:" + media.getAddress().getPort() + path;
    }

    private static String next() throws InterruptedException {
        // Null if no result arrives within 10 seconds, which then fails the caller's equals check.
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void configurationFlagsSetJavaNetProperties() {
        assertEquals("true", System.getProperty("java.net.preferIPv4Stack"));
        assertNull(System.getProperty("java.net.preferIPv6Addresses"));
    }

    @Test
    public void discoveryReportsRendererOnceThenFinishes() throws Exception {
        // Header names are matched in any case, also where the user's language is Turkish.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            Found found = search();
            assertEquals(1, found.devices.size());
            assertEquals("uuid:" + renderer.getUdn(), found.devices.get(0).getUdn());
            // The manager's list holds the same devices the listener saw.
            assertEquals(found.devices, manager.getDiscoveredDevices());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void searchStartedRightAfterStopRunsInFull() throws Exception {
        Found found = new Found();
        manager.registerDeviceDiscoveryListener(found);
        manager.startSearch();
        // Polls up to 5 seconds, 100 times 50 ms, for the first device, so stopSearch lands while
        // a run is under way.
        for (int i = 0; i < 100 && found.devices.isEmpty(); i++) Thread.sleep(50);
        manager.stopSearch();
        manager.startSearch();
        assertTrue(found.finished.await(10, TimeUnit.SECONDS));
        // The extra wait gives the stopped run time to report a late finish, which would raise the
        // count to 2.
        Thread.sleep(1500);
        manager.unregisterDeviceDiscoveryListener(found);
        // The stopped run ends quietly; the new one finds the renderer and finishes once.
        assertEquals(1, found.finishes.get());
        // The renderer is listed once, not once per run.
        assertEquals(1, manager.getDiscoveredDevices().size());
    }

    @Test
    public void descriptionUdnIsStoredOnTheDevice() {
        // The description's UDN replaces the one taken from the USN.
        Device device = new Device("", "uuid:from-usn", "http://127.0.0.1:1/description.xml");
        XmlParser.parseDeviceDescription(device, "<root><device><friendlyName>TV</friendlyName>"
                + "<UDN>uuid:from-description</UDN></device></root>");
        assertEquals("TV", device.getFriendlyName());
        assertEquals("uuid:from-description", device.getUdn());
    }

    @Test
    public void discoveryLeavesOutOtherTypesAndRenderersWithoutRenderingControl() throws Exception {
        // A media server and a renderer without rendering control, each on its own SSDP port; a
        // separate DiscoveryManager for each keeps the shared manager's device list out of it.
        for (MediaRendererStandIn other : new MediaRendererStandIn[]{
                new MediaRendererStandIn(0, "urn:schemas-upnp-org:device:MediaServer:1", true),
                new MediaRendererStandIn(0, MediaRendererStandIn.RENDERER, false)}) {
            Found found = new Found();
            new DiscoveryManager(RuntimeEnvironment.getApplication(), found, config(other).build()).startDiscovery();
            assertTrue(found.finished.await(10, TimeUnit.SECONDS));
            other.close();
            assertTrue(found.devices.isEmpty());
        }
    }

    @Test
    public void castOfUrlSetsUriWithMetadataThenPlays() throws Exception {
        selectRenderer();
        String url = mediaUrl("/media/movie.mp4?a=1&b=2");
        // The title carries a bare ampersand and the url an ampersand in its query; both must
        // reach the renderer unchanged.
        String metadata = "<DIDL-Lite><dc:title>A & B</dc:title></DIDL-Lite>";
        manager.cast(url, metadata);
        assertEquals("cast ok", next());
        assertEquals(url, renderer.getUri());
        assertEquals(metadata, renderer.getMetadata());
        assertEquals("PLAYING", renderer.getState());
    }

    @Test
    public void castOfM3u8CarriesHlsMetadata() throws Exception {
        selectRenderer();
        String url = mediaUrl("/media/live/index.m3u8");
        manager.cast(url, null);
        assertEquals("cast ok", next());
        // With null metadata the manager builds its own, giving an .m3u8 url the HLS MIME type in
        // protocolInfo.
        assertTrue(renderer.getMetadata().contains(
                "<res protocolInfo=\"http-get:*:application/vnd.apple.mpegurl:*\">" + url + "</res>"));
    }

    @Test
    public void localFileIsServedAndTransportActionsReachRendererAndStopEndsServer() throws Exception {
        selectRenderer();
        File file = File.createTempFile("clip", ".mp4");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(file.toPath(), bytes);
        // The file url is served over HTTP for the renderer, and getFetched holds the bytes the
        // renderer received.
        manager.cast("file://" + file.getAbsolutePath(), null);
        assertEquals("cast ok", next());
        assertArrayEquals(bytes, renderer.getFetched());
        manager.pause();
        assertEquals("pause ok", next());
        assertEquals("PAUSED_PLAYBACK", renderer.getState());
        manager.play();
        assertEquals("play ok", next());
        assertEquals("PLAYING", renderer.getState());
        manager.stop();
        assertEquals("stop ok", next());
        assertEquals("STOPPED", renderer.getState());
        // After stop the served url no longer answers, so the local server has ended.
        assertThrows(IOException.class, () -> HttpUtil.get(renderer.getUri()));
    }

    @Test
    public void failuresEndInOnActionFailedWithTheActionName() throws Exception {
        // Clearing the selection makes cast fail before any request is sent.
        manager.setSelectedDevice(null);
        manager.cast(mediaUrl("/media/movie.mp4"), null);
        assertEquals("cast failed: No device selected for casting.", next());
        selectRenderer();
        // A path without a scheme is treated as a local file and checked for existence.
        manager.cast("/no/such/clip.mp4", null);
        assertEquals("cast failed: Local file not found: /no/such/clip.mp4", next());
        manager.cast(mediaUrl("/gone.mp4"), null);
        // /gone.mp4 lies outside the /media/ context the media server answers; the expected
        // message shows the SetAVTransportURI call came back with HTTP 500.
        assertEquals("cast failed: SetAVTransportURI failed: HTTP 500", next());
    }
}
