/*
 * Drives LiveActivity under Robolectric in a 960x540 dp landscape configuration. start serves a
 * config and a live list from the local test server of M3uUtilsTest, with each "$" in the list
 * replaced by the server's base URL. It points the stored api_url at that config and launches the
 * activity. The tests open the settings drawer with the menu key and click its group and item
 * lists. They check the video path, the selection, the stored timeout and the 4:3 scale, and
 * advance the main looper's clock to test the switch between sources on timeout.
 */
package com.github.tvbox.osc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.api.ApiConfig;
import com.github.tvbox.osc.ui.adapter.LiveSettingItemAdapter;
import com.github.tvbox.osc.ui.dialog.LiveSettingRightDialog;
import com.github.tvbox.osc.util.M3uUtilsTest;
import com.orhanobut.hawk.Hawk;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class LiveActivityTest {
    private LiveActivity activity;
    private LiveSettingRightDialog drawer;

    @AfterClass
    public static void stop() {
        // Shuts the shared test server down once, after every test of the class.
        M3uUtilsTest.stop();
    }

    private String start(String path, String list) throws Exception {
        String base = M3uUtilsTest.serve();
        // The config names one live source, the list served at base + path.
        M3uUtilsTest.PAGES.put("/cfg.json", "{\"lives\":[{\"url\":\"" + base + path + "\"}]}");
        M3uUtilsTest.PAGES.put(path, list.replace("$", base));
        Hawk.put("api_url", base + "/cfg.json");
        ApiConfig.get().parseJson("{}");
        launch();
        return base;
    }

    /** The live list arrives before the activity's first layout. */
    private void launch() throws Exception {
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class).create();
        activity = controller.get();
        // The list arrives off the main thread, so this waits up to 200 × 25 ms = 5 s, idling the
        // looper each pass so posted results run, until a current channel exists.
        for (int i = 0; i < 200 && activity.getCurrentLiveChannelItem() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only now does the activity resume and become visible, so its first layout already has
        // the channel.
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private VideoView videoView() {
        return activity.findViewById(R.id.mVideoView);
    }

    private LiveSettingItemAdapter openDrawer() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Takes the drawer as the last child of the decor view, the one the menu key added.
        drawer = (LiveSettingRightDialog) decor.getChildAt(decor.getChildCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The drawer keeps its layout's 400dp width and full height at the right edge.
        View panel = drawer.getPopupImplView();
        // At density 2, for example, 400dp is 800 px.
        assertEquals(Math.round(400 * activity.getResources().getDisplayMetrics().density), panel.getWidth());
        assertEquals(drawer.getWidth(), panel.getRight());
        assertEquals(drawer.getHeight(), panel.getHeight());
        return (LiveSettingItemAdapter) ((RecyclerView) drawer.findViewById(R.id.mSettingItemView)).getAdapter();
    }

    /** Clicks an item of a drawer list; returns the clock time of the click. */
    private long click(int listId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = drawer.findViewById(listId);
        // The item must be laid out; for a position off screen the view holder is null and this
        // line throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The uptime clock moves only when the looper is idled for a duration, so this is the time
        // delayed work after the click counts from.
        return SystemClock.uptimeMillis();
    }

    private static void idleUntil(long time) {
        // Idles for the time left until the given uptime, running each task due by then; e.g.
        // called with time 5900 while uptime is 1000, it advances 4900 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(time - SystemClock.uptimeMillis()));
    }

    private void assertScale43() {
        ViewGroup.LayoutParams lp = videoView().getLayoutParams();
        assertEquals(((View) videoView().getParent()).getHeight(), lp.height);
        // The products width × 3 and height × 4 may differ by at most 4; e.g. 720 × 540 gives 2160
        // both.
        assertEquals(lp.width * 3, lp.height * 4, 4);
    }

    @Test
    public void m3uListPlaysAndDrawerChangesPlayer() throws Exception {
        // Commas inside the group and channel names stay in the names.
        String base = start("/live.m3u", "#EXTM3U\n#EXTINF:-1 group-title=\"央视, 综合\",CCTV1, 综合\n$/s1.m3u8\n"
                + "#EXTINF:-1 group-title=\"央视, 综合\",CCTV1, 综合\n$/s2.m3u8\n");
        // The name keeps everything after the first comma that follows the attributes, inner comma
        // included.
        assertEquals("CCTV1, 综合", activity.getCurrentLiveChannelItem().getChannelName());
        ShadowVideoView video = shadowOf(videoView());
        assertEquals(base + "/s1.m3u8", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        LiveSettingItemAdapter items = openDrawer();
        // The two entries with the same group and name merge into one channel with two sources.
        assertEquals(Arrays.asList("线路1", "线路2"), activity.getCurrentLiveChannelItem().getChannelSourceNames());
        assertEquals(0, items.getSelectedItemIndex());
        click(R.id.mSettingItemView, 1);
        assertEquals(base + "/s2.m3u8", video.getVideoPath());
        shadowOf(Looper.getMainLooper()).idle();
        MainActivityTest.saveScreenshot(activity.getWindow().getDecorView(), "live-drawer.png");
        click(R.id.mSettingGroupView, 1);
        click(R.id.mSettingItemView, 2);
        // Item 2 of group 1 is the choice that gives the 4:3 scale checked here.
        assertScale43();
        click(R.id.mSettingGroupView, 3);
        assertEquals(1, items.getSelectedItemIndex());
        click(R.id.mSettingItemView, 0);
        // Item 0 of group 3 stores index 0, the 5 s timeout the switch below relies on.
        assertEquals(0, (int) Hawk.get("live_connect_timeout", 1));
        click(R.id.mSettingGroupView, 2);
        // Stopped first, so the START state after the next click shows the click restarted
        // playback.
        videoView().stopPlayback();
        long restart = click(R.id.mSettingItemView, 1);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(base + "/s2.m3u8", video.getVideoPath());

        // The 5 s timeout chosen above: source 2 does not start, so source 1 follows.
        idleUntil(restart + 4900);
        assertEquals(base + "/s2.m3u8", video.getVideoPath());
        // At exactly 5000 ms after the click the timeout fires and playback moves to source 1.
        idleUntil(restart + 5000);
        assertEquals(base + "/s1.m3u8", video.getVideoPath());
        // Once source 1 reports prepared, 30 s of idling leave the path on it.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(base + "/s1.m3u8", video.getVideoPath());

        // A second launch checks that the settings persist: the scale is still 4:3, and groups 1
        // and 2 reopen with items 2 and 1 selected.
        launch();
        assertScale43();
        items = openDrawer();
        click(R.id.mSettingGroupView, 1);
        assertEquals(2, items.getSelectedItemIndex());
        click(R.id.mSettingGroupView, 2);
        assertEquals(1, items.getSelectedItemIndex());
    }

    @Test
    public void genreTxtIsTakenAsItIs() throws Exception {
        // "G,#genre#" opens a group, "#" separates sources on one line, and the repeated A adds
        // u3, so the current channel A has three sources.
        start("/live.txt", "G,#genre#\nA,$/u1#$/u2\nB,$/u4\nA,$/u3\n");
        assertEquals(Arrays.asList("线路1", "线路2", "线路3"), activity.getCurrentLiveChannelItem().getChannelSourceNames());
    }
}
