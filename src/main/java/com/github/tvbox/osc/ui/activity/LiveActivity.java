/*
 * Plays live TV. A background thread makes sure a live address is known, fetches the list and
 * parses it into groups. The UI thread then takes the first channel of the first non-empty group
 * and plays it. Each play arms a timeout that moves to the next source unless the prepared
 * listener cancels it first. That listener also records the video size used by applyScale. The
 * settings dialog works through the public getters and the switch, scale and player methods.
 */
package com.github.tvbox.osc.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.api.ApiConfig;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.player.LivePlayerManager;
import com.github.tvbox.osc.ui.dialog.LiveSettingRightDialog;
import com.github.tvbox.osc.util.M3uUtils;
import com.github.tvbox.osc.util.Utils;
import com.lxj.xpopup.XPopup;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Live TV: plays the first channel of the config's live list; the menu key opens the settings
 * drawer. A source that does not start within the stored timeout gives way to the next one.
 */
public class LiveActivity extends AppCompatActivity {
    private static final Pattern VALUE_START = Pattern.compile(",(?=\\s*(#genre#|[A-Za-z][\\w+.-]*://))");
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks can find and cancel the pending timeout.
     */
    private final Runnable mConnectTimeout = this::playNextSource;
    private LivePlayerManager livePlayerManager;
    /**
     * Null until the list is loaded; the menu key checks it.
     */
    private LiveChannelItem currentLiveChannelItem;
    private VideoView mVideoView;
    /**
     * Both stay 0 until a source prepares; crop falls back to fill while the height is 0.
     */
    private int videoWidth;
    private int videoHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        livePlayerManager = new LivePlayerManager();
        mVideoView = findViewById(R.id.mVideoView);
        mVideoView.setOnPreparedListener(mp -> {
            // Preparing means the source started, so the switch to the next source is cancelled.
            mHandler.removeCallbacks(mConnectTimeout);
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            applyScale();
        });
        // Network and parsing run off the main thread; only the result is handed back to it.
        new Thread(() -> {
            try {
                List<LiveChannelGroup> groups = parseTxt(loadLiveList());
                runOnUiThread(() -> {
                    for (LiveChannelGroup group : groups) {
                        // Once a channel is set the check fails, so the first channel of the first
                        // non-empty group is kept.
                        if (currentLiveChannelItem == null && !group.getLiveChannelItems().isEmpty()) {
                            currentLiveChannelItem = group.getLiveChannelItems().get(0);
                        }
                    }
                    // The activity may have been destroyed while loading; with no channel nothing
                    // plays.
                    if (currentLiveChannelItem == null || isDestroyed()) return;
                    applyScale();
                    play();
                });
            } catch (Exception e) {
                // A failure is only logged, and the screen stays without video.
                Log.e("LiveActivity", "Live list load failed: " + e.getMessage());
            }
        }).start();
    }

    private String loadLiveList() throws Exception {
        // With no live address yet, the stored api_url is loaded in this thread; an empty stored
        // address changes nothing.
        if (ApiConfig.get().getLiveUrl().isEmpty()) {
            ApiConfig.get().loadConfig(Hawk.get("api_url", ""));
        }
        String url = ApiConfig.get().getLiveUrl();
        String txt = M3uUtils.fetchAndConvert(url);
        // When M3uUtils returns null, the address is fetched again with Utils.fetch and its text
        // used as is.
        return txt != null ? txt : Utils.fetch(url);
    }

    /**
     * "group,#genre#" opens a group; "name,url1#url2" adds a channel, or sources to the channel of
     * that name in the group. A name may hold commas: the value starts at the comma before
     * "#genre#" or a URL scheme.
     */
    private static List<LiveChannelGroup> parseTxt(String txt) {
        List<LiveChannelGroup> groups = new ArrayList<>();
        LiveChannelGroup group = null;
        // A trailing "\r" from CRLF text stays on the line but is removed by the trims below.
        for (String line : txt.split("\n")) {
            Matcher valueStart = VALUE_START.matcher(line);
            int comma = valueStart.find() ? valueStart.start() : line.indexOf(',');
            String value = comma < 0 ? "" : line.substring(comma + 1).trim();
            // Lines without a comma or with nothing after it, such as "#EXTM3U" or "CCTV,", are
            // skipped.
            if (value.isEmpty()) continue;
            String name = line.substring(0, comma).trim();
            // A channel line before any "#genre#" line opens the group "未分组".
            if (value.equals("#genre#") || group == null) {
                String groupName = value.equals("#genre#") ? name : "未分组";
                // A group name seen before reuses that group, so repeated headers merge their
                // channels.
                group = null;
                for (LiveChannelGroup g : groups) {
                    if (g.getGroupName().equals(groupName)) group = g;
                }
                if (group == null) {
                    group = new LiveChannelGroup(groupName);
                    groups.add(group);
                }
                // A header line adds no channel.
                if (value.equals("#genre#")) continue;
            }
            LiveChannelItem channel = null;
            // A repeated name in the same group adds its URLs as further sources of the same
            // channel.
            for (LiveChannelItem c : group.getLiveChannelItems()) {
                if (c.getChannelName().equals(name)) channel = c;
            }
            if (channel == null) {
                channel = new LiveChannelItem(name);
                group.getLiveChannelItems().add(channel);
            }
            // "a#b" gives two sources; empty parts such as those from "a##b" are skipped.
            for (String url : value.split("#")) {
                if (!url.trim().isEmpty()) channel.addSource(url.trim());
            }
        }
        return groups;
    }

    private void play() {
        // The old timeout is cancelled before a new one is armed, so at most one is pending.
        mHandler.removeCallbacks(mConnectTimeout);
        mVideoView.stopPlayback();
        mVideoView.setVideoPath(currentLiveChannelItem.getUrl());
        mVideoView.start();
        // The timeout is (stored value + 1) × 5000 ms: the default 1 gives 10000 ms and 0 gives
        // 5000 ms.
        mHandler.postDelayed(mConnectTimeout, (Hawk.get("live_connect_timeout", 1) + 1) * 5000L);
    }

    private void playNextSource() {
        // The index wraps around, so from index 2 of 3 sources it goes to 0; playback keeps
        // cycling while no source prepares.
        currentLiveChannelItem.setSourceIndex((currentLiveChannelItem.getSourceIndex() + 1) % currentLiveChannelItem.getSourceNum());
        play();
    }

    /**
     * Sizes the video view for the scale: 0 default, 1 16:9, 2 4:3, 3 fill, 4 original, 5 crop.
     * VideoView itself keeps the video's aspect within the size it gets.
     */
    private void applyScale() {
        // The parent's size is the area the video view is sized into.
        View parent = (View) mVideoView.getParent();
        int w = parent.getWidth();
        int h = parent.getHeight();
        if (w == 0 || h == 0) {
            // Not laid out yet: size the video view once the parent has a size.
            parent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    // Removed first so this listener runs only once.
                    v.removeOnLayoutChangeListener(this);
                    applyScale();
                }
            });
            return;
        }
        int scale = livePlayerManager.getLivePlayerScale();
        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
        // Scale 0 fills the parent and 4 wraps the content.
        if (scale == 0 || scale == 4) {
            lp.width = lp.height = scale == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (scale == 3 || (scale == 5 && videoHeight == 0)) {
            lp.width = w;
            lp.height = h;
        } else {
            // Any scale outside 0 to 5 also lands here and fits the video's own ratio.
            float ratio = scale == 1 ? 16f / 9 : scale == 2 ? 4f / 3 : (float) videoWidth / videoHeight;
            // Fit sizes by width when the parent is relatively taller, and crop does the opposite.
            // Example with a 1920×1080 parent: 4:3 gives 1920 > 1440, so height is kept and the
            // width becomes 1440. Crop of a 4:3 video sizes by width instead, giving 1920×1440,
            // which overflows the height.
            boolean byWidth = (w > h * ratio) == (scale == 5);
            lp.width = byWidth ? w : Math.round(h * ratio);
            lp.height = byWidth ? Math.round(w / ratio) : h;
        }
        mVideoView.setLayoutParams(lp);
    }

    public LiveChannelItem getCurrentLiveChannelItem() {
        return currentLiveChannelItem;
    }

    public LivePlayerManager getLivePlayerManager() {
        return livePlayerManager;
    }

    public void switchingLine2Replay(int sourceIndex) {
        // The index is not checked against the channel's source count.
        currentLiveChannelItem.setSourceIndex(sourceIndex);
        play();
    }

    public void changeScale(int scale) {
        // Saved, then applied to the view without restarting playback.
        livePlayerManager.setLivePlayerScale(scale);
        applyScale();
    }

    public void changePlayer(int type) {
        livePlayerManager.setLivePlayerType(type);
        // Saved, then the current source is restarted.
        play();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before a channel exists the menu key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && currentLiveChannelItem != null) {
            new XPopup.Builder(this).asCustom(new LiveSettingRightDialog(this)).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancelled so a pending timeout cannot call play after the activity is gone.
        mHandler.removeCallbacks(mConnectTimeout);
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
