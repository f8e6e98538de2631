/*
 * Drives the episode download sheet under Robolectric. Each test loads a site config with one
 * plain and one spider source, shows the sheet over a bare activity, clicks an episode row, then
 * waits on the source view model's pool and the main looper. It then checks the intent the app
 * started for the downloader. Spider page links are handed to the parser WebView, whose client the
 * LastClient shadow keeps, so tests can feed it requests through VideoParserWebViewTest.request.
 * Toasts are read back through ShadowToast.
 */
package com.github.tvbox.osc.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.api.ApiConfig;
import com.github.tvbox.osc.bean.VodInfo;
import com.github.tvbox.osc.ui.widget.VideoParserWebViewTest;
import com.github.tvbox.osc.viewmodel.SourceViewModel;
import com.lxj.xpopup.XPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoParserWebViewTest.LastClient.class)
public class XzVodSeriesBottomDialogTest {
    /**
     * Set by show so tests can reach the sheet's views and its progress popup after a pick.
     */
    private xzVodSeriesBottomDialog sheet;

    /** Shows the sheet for episodes "E0".. with these urls, from the source with this key. */
    private RecyclerView show(String sourceKey, String... urls) throws Exception {
        // utilcodex's own provider does this on the main thread where library manifests are merged.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // Each show call loads this config again: key plain is type 1 and key spider is type 3, so
        // vodInfo's source key picks the path a click takes, and any other key matches no site.
        ApiConfig.get().parseJson("{\"sites\":[{\"key\":\"plain\",\"type\":1,\"api\":\"\"},"
                + "{\"key\":\"spider\",\"type\":3,\"api\":\"standin.spider.DemoSpider\"}],\"flags\":[\"vip\"]}");
        List<VodInfo.VodSeries> list = new ArrayList<>();
        // Names come from the list's size before each add, so the urls become E0, E1 and so on, in
        // order.
        for (String url : urls) list.add(new VodInfo.VodSeries("E" + list.size(), url));
        VodInfo vodInfo = new VodInfo();
        vodInfo.playFlag = "f";
        vodInfo.sourceKey = sourceKey;
        // The episodes sit under flag f, matching playFlag, and the same list object goes to the
        // sheet as well.
        vodInfo.seriesMap.put("f", list);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        sheet = new xzVodSeriesBottomDialog(activity, list, null, "Film", vodInfo);
        new XPopup.Builder(activity).asCustom(sheet).show();
        // Running queued main-thread work lets the popup attach and lay out before its size is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet spans the bottom edge.
        assertEquals(sheet.getWidth(), sheet.getPopupImplView().getWidth());
        // The implementation view's bottom equals the sheet's height, so it rests against the
        // lower edge.
        assertEquals(sheet.getHeight(), sheet.getPopupImplView().getBottom());
        return sheet.findViewById(R.id.rv);
    }

    private Intent pick(RecyclerView rv, int position) throws Exception {
        rv.getChildAt(position).performClick();
        // Waiting on an empty task submitted to the pool lets work the click queued there ahead of
        // it run; idling the main looper then delivers what that work posted back.
        SourceViewModel.spThreadPool.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the pick started no activity, which several tests assert.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertDownload(String url, String filename, Intent intent) {
        // Each download is checked by the target component class, the data url and the filename
        // extra.
        assertEquals("idm.internet.download.manager.Downloader", intent.getComponent().getClassName());
        assertEquals(url, intent.getDataString());
        assertEquals(filename, intent.getStringExtra("extra_filename"));
    }

    @Test
    public void plainSourcePickDownloadsEpisodeUrl() throws Exception {
        // Row 1 downloads its url unchanged, with the filename "Film E1": title, a space, then the
        // episode name.
        Intent intent = pick(show("plain", "http://127.0.0.1/0.mp4", "http://127.0.0.1/1.mp4"), 1);
        assertDownload("http://127.0.0.1/1.mp4", "Film E1", intent);
    }

    @Test
    public void spiderDirectVideoPassesHeaders() throws Exception {
        Intent intent = pick(show("spider", "http://127.0.0.1:8080/v/a.m3u8"), 0);
        assertDownload("http://127.0.0.1:8080/v/a.m3u8", "Film E0", intent);
        Bundle headers = intent.getBundleExtra("extra_headers");
        assertEquals("http://127.0.0.1:8080/", headers.getString("Referer"));
        assertTrue(headers.getString("User-Agent").startsWith("Mozilla/5.0"));
    }

    @Test
    public void spiderPageGoesThroughParser() throws Exception {
        // A spider page link starts nothing at once; the download waits for the parser to report a
        // video.
        assertEquals(null, pick(show("spider", "http://127.0.0.1/play/1.html"), 0));
        // The script request is not taken as a video, and of the two mp4 requests only the first
        // leads to a download, as the final null shows.
        VideoParserWebViewTest.request("http://127.0.0.1/a.js", null);
        VideoParserWebViewTest.request("http://127.0.0.1/v/2.mp4", null);
        VideoParserWebViewTest.request("http://127.0.0.1/v/3.mp4", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertDownload("http://127.0.0.1/v/2.mp4", "Film E0", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void jianpianAndThunderLinksReachDownloader() throws Exception {
        RecyclerView rv = show("plain", "tvbox-xg:ftp%3A%2F%2F127.0.0.1%2Fa%20b.mkv", "tvbox-thunder://QUFodHRwOi8vMTI3LjAuMC4xL2MubXA0Wlo=");
        assertDownload("ftp://127.0.0.1/a b.mkv", "Film E0", pick(rv, 0));
        assertDownload("http://127.0.0.1/c.mp4", "Film E1", pick(rv, 1));
        // The loading popup is closed again once the links are handed over.
        assertFalse(sheet.progressDialog.isShow());
        // A link that carries no address still closes the loading popup.
        assertEquals(null, pick(show("plain", "tvbox-xl:nothing"), 0));
        assertFalse(sheet.progressDialog.isShow());
    }

    @Test
    public void xzqbShowsToast() throws Exception {
        show("plain", "http://127.0.0.1/0.mp4");
        sheet.findViewById(R.id.xzqb).performClick();
        // Tapping the xzqb view shows the toast text asserted here.
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownSourceKeyShowsErrorToast() throws Exception {
        // A source key missing from the config starts no activity and shows the error toast
        // instead.
        assertEquals(null, pick(show("missing", "http://127.0.0.1/0.mp4"), 0));
        assertEquals("下载错误，请反馈", ShadowToast.getTextOfLatestToast());
    }
}
