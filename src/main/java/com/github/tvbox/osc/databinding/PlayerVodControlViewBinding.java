/*
 * Gives typed access to the child views of the player_vod_control_view layout so callers do not
 * repeat findViewById lookups. Either inflate method builds the view tree from that layout and
 * hands its root to bind. bind looks up fifty required child IDs in a fixed order, casts the root
 * to FrameLayout and passes everything to the private constructor. getRoot and the public rootView
 * field both return that same root. If any required ID is absent, bind throws a
 * NullPointerException naming that resource, so a layout edit that drops or renames one of these
 * views fails when the binding is created rather than later at first use.
 */
package com.github.tvbox.osc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.subtitle.widget.SimpleSubtitleView;
import com.github.tvbox.osc.ui.widget.MyBatteryView;
import com.lihang.ShadowLayout;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * Instances can only come from inflate or bind because the constructor is private, and every field
 * is final, so the set of views a binding refers to never changes after creation.
 */
public final class PlayerVodControlViewBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; it holds the same object as the public rootView
     * field, since bind passes its cast root for both constructor parameters.
     */
    @NonNull
    private final FrameLayout rootLayout;

    /**
     * Most public fields below are found by bind under the snake_case form of their name, as
     * audioTrackSelect under R.id.audio_track_select; mGridView and seekBar keep their camel-case
     * IDs, and rootView has no lookup of its own.
     */
    @NonNull
    public final TextView audioTrackSelect;

    @NonNull
    public final MyBatteryView battery;

    @NonNull
    public final LinearLayout bottomContainer;

    @NonNull
    public final AppCompatImageView cast;

    @NonNull
    public final TextView chooseSeries;

    @NonNull
    public final HorizontalScrollView containerPlayingSetting;

    @NonNull
    public final LinearLayout containerTopRightDeviceInfo;

    @NonNull
    public final TextView currTime;

    @NonNull
    public final ImageView danmuSearchUi;

    @NonNull
    public final ImageView danmuSetting;

    @NonNull
    public final LinearLayout danmuview;

    @NonNull
    public final AppCompatImageView ivFullscreen;

    @NonNull
    public final ImageView ivLock;

    @NonNull
    public final TextView landscapePortrait;

    @NonNull
    public final LinearLayout llSpeed;

    @NonNull
    public final LottieAnimationView ltSpeed;

    @NonNull
    public final TvRecyclerView mGridView;

    @NonNull
    public final LinearLayout parseRoot;

    @NonNull
    public final AppCompatImageView pip;

    @NonNull
    public final TextView playIjk;

    @NonNull
    public final LottieAnimationView playLoading;

    @NonNull
    public final AppCompatImageView playNext;

    @NonNull
    public final TextView playPlayer;

    @NonNull
    public final AppCompatImageView playPre;

    @NonNull
    public final TextView playRefresh;

    @NonNull
    public final TextView playRetry;

    @NonNull
    public final TextView playScale;

    @NonNull
    public final TextView playSpeed;

    @NonNull
    public final AppCompatImageView playStatus;

    @NonNull
    public final TextView playTimeEnd;

    @NonNull
    public final TextView playTimeReset;

    @NonNull
    public final TextView playTimeStart;

    @NonNull
    public final TextView playTimeStartEndText;

    /**
     * Not a separately found child: bind passes the cast root here, so this is identical to
     * getRoot() and to the private rootLayout.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final AppCompatImageView setting;

    @NonNull
    public final SimpleSubtitleView subtitleView;

    @NonNull
    public final TextView totalTime;

    @NonNull
    public final TextView tvInfoName1;

    @NonNull
    public final TextView tvPlayLoadNetSpeed;

    @NonNull
    public final TextView tvPlayLoadNetSpeedRightTop;

    @NonNull
    public final ShadowLayout tvProgressContainer;

    @NonNull
    public final ImageView tvProgressIcon;

    @NonNull
    public final TextView tvProgressText;

    @NonNull
    public final TextView tvSlideProgressText;

    @NonNull
    public final TextView tvSpeed;

    @NonNull
    public final TextView tvSysTime;

    @NonNull
    public final LinearLayout tvTopLContainer;

    @NonNull
    public final LinearLayout tvTopRContainer;

    @NonNull
    public final TextView tvVideosize;

    @NonNull
    public final TextView zimuSelect;

    /**
     * Takes fifty-two views in one fixed positional order that mirrors the field list. It performs
     * no null checks of its own and relies on bind having rejected every null lookup before
     * calling it.
     */
    private PlayerVodControlViewBinding(@NonNull FrameLayout rootLayout, @NonNull TextView audioTrackSelect,
            @NonNull MyBatteryView battery, @NonNull LinearLayout bottomContainer, @NonNull AppCompatImageView cast,
            @NonNull TextView chooseSeries, @NonNull HorizontalScrollView containerPlayingSetting,
            @NonNull LinearLayout containerTopRightDeviceInfo, @NonNull TextView currTime,
            @NonNull ImageView danmuSearchUi, @NonNull ImageView danmuSetting, @NonNull LinearLayout danmuview,
            @NonNull AppCompatImageView ivFullscreen, @NonNull ImageView ivLock, @NonNull TextView landscapePortrait,
            @NonNull LinearLayout llSpeed, @NonNull LottieAnimationView ltSpeed, @NonNull TvRecyclerView mGridView,
            @NonNull LinearLayout parseRoot, @NonNull AppCompatImageView pip, @NonNull TextView playIjk,
            @NonNull LottieAnimationView playLoading, @NonNull AppCompatImageView playNext,
            @NonNull TextView playPlayer, @NonNull AppCompatImageView playPre, @NonNull TextView playRefresh,
            @NonNull TextView playRetry, @NonNull TextView playScale, @NonNull TextView playSpeed,
            @NonNull AppCompatImageView playStatus, @NonNull TextView playTimeEnd, @NonNull TextView playTimeReset,
            @NonNull TextView playTimeStart, @NonNull TextView playTimeStartEndText, @NonNull FrameLayout rootView,
            @NonNull SeekBar seekBar, @NonNull AppCompatImageView setting, @NonNull SimpleSubtitleView subtitleView,
            @NonNull TextView totalTime, @NonNull TextView tvInfoName1, @NonNull TextView tvPlayLoadNetSpeed,
            @NonNull TextView tvPlayLoadNetSpeedRightTop, @NonNull ShadowLayout tvProgressContainer,
            @NonNull ImageView tvProgressIcon, @NonNull TextView tvProgressText,
            @NonNull TextView tvSlideProgressText, @NonNull TextView tvSpeed, @NonNull TextView tvSysTime,
            @NonNull LinearLayout tvTopLContainer, @NonNull LinearLayout tvTopRContainer,
            @NonNull TextView tvVideosize, @NonNull TextView zimuSelect) {
        this.rootLayout = rootLayout;
        this.audioTrackSelect = audioTrackSelect;
        this.battery = battery;
        this.bottomContainer = bottomContainer;
        this.cast = cast;
        this.chooseSeries = chooseSeries;
        this.containerPlayingSetting = containerPlayingSetting;
        this.containerTopRightDeviceInfo = containerTopRightDeviceInfo;
        this.currTime = currTime;
        this.danmuSearchUi = danmuSearchUi;
        this.danmuSetting = danmuSetting;
        this.danmuview = danmuview;
        this.ivFullscreen = ivFullscreen;
        this.ivLock = ivLock;
        this.landscapePortrait = landscapePortrait;
        this.llSpeed = llSpeed;
        this.ltSpeed = ltSpeed;
        this.mGridView = mGridView;
        this.parseRoot = parseRoot;
        this.pip = pip;
        this.playIjk = playIjk;
        this.playLoading = playLoading;
        this.playNext = playNext;
        this.playPlayer = playPlayer;
        this.playPre = playPre;
        this.playRefresh = playRefresh;
        this.playRetry = playRetry;
        this.playScale = playScale;
        this.playSpeed = playSpeed;
        this.playStatus = playStatus;
        this.playTimeEnd = playTimeEnd;
        this.playTimeReset = playTimeReset;
        this.playTimeStart = playTimeStart;
        this.playTimeStartEndText = playTimeStartEndText;
        this.rootView = rootView;
        this.seekBar = seekBar;
        this.setting = setting;
        this.subtitleView = subtitleView;
        this.totalTime = totalTime;
        this.tvInfoName1 = tvInfoName1;
        this.tvPlayLoadNetSpeed = tvPlayLoadNetSpeed;
        this.tvPlayLoadNetSpeedRightTop = tvPlayLoadNetSpeedRightTop;
        this.tvProgressContainer = tvProgressContainer;
        this.tvProgressIcon = tvProgressIcon;
        this.tvProgressText = tvProgressText;
        this.tvSlideProgressText = tvSlideProgressText;
        this.tvSpeed = tvSpeed;
        this.tvSysTime = tvSysTime;
        this.tvTopLContainer = tvTopLContainer;
        this.tvTopRContainer = tvTopRContainer;
        this.tvVideosize = tvVideosize;
        this.zimuSelect = zimuSelect;
    }

    /**
     * Returns the outermost FrameLayout, the same view handed to bind; after inflate(inflater) the
     * caller attaches this view to a parent itself.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * With no parent, LayoutInflater has nothing to build LayoutParams from, so the root element's
     * layout_ attributes are not applied until the caller adds the view somewhere.
     */
    @NonNull
    public static PlayerVodControlViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent may be null only when attachToParent is false; with true and a null parent,
     * addView throws a NullPointerException.
     */
    @NonNull
    public static PlayerVodControlViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here even when the caller wants attaching. With true,
        // LayoutInflater would return the parent instead of the layout's own root, and bind would
        // then search the parent and cast it to FrameLayout. Passing parent still lets the root's
        // layout_ attributes be turned into LayoutParams.
        View root = inflater.inflate(R.layout.player_vod_control_view, parent, false);
        // Attaching happens before bind runs, so if bind then throws for a missing ID, the
        // inflated view is already a child of parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also usable on a view tree inflated by other code, as long as it came from this layout. Each
     * lookup is generic over the target type, so if the view under an ID has a different class
     * than the field, the assignment fails with a ClassCastException instead of the missing-ID
     * error below.
     */
    @NonNull
    public static PlayerVodControlViewBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup so that after a break it still holds the ID that just
        // failed, which the error message below turns into a name.
        int id;
        // Every break jumps past this block, and the only normal way out is the return at its end,
        // so code after the block runs only when a lookup came back null. The first null stops all
        // later lookups: if both play_scale and zimu_select were absent, the break happens at
        // play_scale and only that name appears in the message.
        missingId: {
            // Each block below follows the same three steps: record the ID, look it up beneath
            // rootView, and break on null.
            id = R.id.audio_track_select;
            TextView audioTrackSelect = ViewBindings.findChildViewById(rootView, id);
            if (audioTrackSelect == null) {
                break missingId;
            }

            id = R.id.battery;
            MyBatteryView battery = ViewBindings.findChildViewById(rootView, id);
            if (battery == null) {
                break missingId;
            }

            id = R.id.bottom_container;
            LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = R.id.cast;
            AppCompatImageView cast = ViewBindings.findChildViewById(rootView, id);
            if (cast == null) {
                break missingId;
            }

            id = R.id.choose_series;
            TextView chooseSeries = ViewBindings.findChildViewById(rootView, id);
            if (chooseSeries == null) {
                break missingId;
            }

            id = R.id.container_playing_setting;
            HorizontalScrollView containerPlayingSetting = ViewBindings.findChildViewById(rootView, id);
            if (containerPlayingSetting == null) {
                break missingId;
            }

            id = R.id.container_top_right_device_info;
            LinearLayout containerTopRightDeviceInfo = ViewBindings.findChildViewById(rootView, id);
            if (containerTopRightDeviceInfo == null) {
                break missingId;
            }

            id = R.id.curr_time;
            TextView currTime = ViewBindings.findChildViewById(rootView, id);
            if (currTime == null) {
                break missingId;
            }

            id = R.id.danmu_search_ui;
            ImageView danmuSearchUi = ViewBindings.findChildViewById(rootView, id);
            if (danmuSearchUi == null) {
                break missingId;
            }

            id = R.id.danmu_setting;
            ImageView danmuSetting = ViewBindings.findChildViewById(rootView, id);
            if (danmuSetting == null) {
                break missingId;
            }

            id = R.id.danmuview;
            LinearLayout danmuview = ViewBindings.findChildViewById(rootView, id);
            if (danmuview == null) {
                break missingId;
            }

            id = R.id.iv_fullscreen;
            AppCompatImageView ivFullscreen = ViewBindings.findChildViewById(rootView, id);
            if (ivFullscreen == null) {
                break missingId;
            }

            id = R.id.iv_lock;
            ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
            if (ivLock == null) {
                break missingId;
            }

            id = R.id.landscape_portrait;
            TextView landscapePortrait = ViewBindings.findChildViewById(rootView, id);
            if (landscapePortrait == null) {
                break missingId;
            }

            id = R.id.ll_speed;
            LinearLayout llSpeed = ViewBindings.findChildViewById(rootView, id);
            if (llSpeed == null) {
                break missingId;
            }

            id = R.id.lt_speed;
            LottieAnimationView ltSpeed = ViewBindings.findChildViewById(rootView, id);
            if (ltSpeed == null) {
                break missingId;
            }

            // The resource ID here is mGridView, not snake_case, so renaming it in the layout
            // means changing this reference to the generated R.id constant as well.
            id = R.id.mGridView;
            TvRecyclerView mGridView = ViewBindings.findChildViewById(rootView, id);
            if (mGridView == null) {
                break missingId;
            }

            id = R.id.parse_root;
            LinearLayout parseRoot = ViewBindings.findChildViewById(rootView, id);
            if (parseRoot == null) {
                break missingId;
            }

            id = R.id.pip;
            AppCompatImageView pip = ViewBindings.findChildViewById(rootView, id);
            if (pip == null) {
                break missingId;
            }

            id = R.id.play_ijk;
            TextView playIjk = ViewBindings.findChildViewById(rootView, id);
            if (playIjk == null) {
                break missingId;
            }

            id = R.id.play_loading;
            LottieAnimationView playLoading = ViewBindings.findChildViewById(rootView, id);
            if (playLoading == null) {
                break missingId;
            }

            id = R.id.play_next;
            AppCompatImageView playNext = ViewBindings.findChildViewById(rootView, id);
            if (playNext == null) {
                break missingId;
            }

            id = R.id.play_player;
            TextView playPlayer = ViewBindings.findChildViewById(rootView, id);
            if (playPlayer == null) {
                break missingId;
            }

            id = R.id.play_pre;
            AppCompatImageView playPre = ViewBindings.findChildViewById(rootView, id);
            if (playPre == null) {
                break missingId;
            }

            id = R.id.play_refresh;
            TextView playRefresh = ViewBindings.findChildViewById(rootView, id);
            if (playRefresh == null) {
                break missingId;
            }

            id = R.id.play_retry;
            TextView playRetry = ViewBindings.findChildViewById(rootView, id);
            if (playRetry == null) {
                break missingId;
            }

            id = R.id.play_scale;
            TextView playScale = ViewBindings.findChildViewById(rootView, id);
            if (playScale == null) {
                break missingId;
            }

            id = R.id.play_speed;
            TextView playSpeed = ViewBindings.findChildViewById(rootView, id);
            if (playSpeed == null) {
                break missingId;
            }

            id = R.id.play_status;
            AppCompatImageView playStatus = ViewBindings.findChildViewById(rootView, id);
            if (playStatus == null) {
                break missingId;
            }

            id = R.id.play_time_end;
            TextView playTimeEnd = ViewBindings.findChildViewById(rootView, id);
            if (playTimeEnd == null) {
                break missingId;
            }

            id = R.id.play_time_reset;
            TextView playTimeReset = ViewBindings.findChildViewById(rootView, id);
            if (playTimeReset == null) {
                break missingId;
            }

            id = R.id.play_time_start;
            TextView playTimeStart = ViewBindings.findChildViewById(rootView, id);
            if (playTimeStart == null) {
                break missingId;
            }

            id = R.id.play_time_start_end_text;
            TextView playTimeStartEndText = ViewBindings.findChildViewById(rootView, id);
            if (playTimeStartEndText == null) {
                break missingId;
            }

            // Needs no ID lookup and sits among them, so it runs only after the thirty-three
            // lookups above succeeded. A missing ID earlier therefore reports the
            // NullPointerException first, and a non-FrameLayout root is reported only once those
            // lookups have passed, as a ClassCastException.
            FrameLayout root = (FrameLayout) rootView;

            // Like mGridView, this lookup uses a camel-case resource ID, seekBar.
            id = R.id.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.setting;
            AppCompatImageView setting = ViewBindings.findChildViewById(rootView, id);
            if (setting == null) {
                break missingId;
            }

            id = R.id.subtitle_view;
            SimpleSubtitleView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.total_time;
            TextView totalTime = ViewBindings.findChildViewById(rootView, id);
            if (totalTime == null) {
                break missingId;
            }

            id = R.id.tv_info_name1;
            TextView tvInfoName1 = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoName1 == null) {
                break missingId;
            }

            id = R.id.tv_play_load_net_speed;
            TextView tvPlayLoadNetSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvPlayLoadNetSpeed == null) {
                break missingId;
            }

            id = R.id.tv_play_load_net_speed_right_top;
            TextView tvPlayLoadNetSpeedRightTop = ViewBindings.findChildViewById(rootView, id);
            if (tvPlayLoadNetSpeedRightTop == null) {
                break missingId;
            }

            id = R.id.tv_progress_container;
            ShadowLayout tvProgressContainer = ViewBindings.findChildViewById(rootView, id);
            if (tvProgressContainer == null) {
                break missingId;
            }

            id = R.id.tv_progress_icon;
            ImageView tvProgressIcon = ViewBindings.findChildViewById(rootView, id);
            if (tvProgressIcon == null) {
                break missingId;
            }

            id = R.id.tv_progress_text;
            TextView tvProgressText = ViewBindings.findChildViewById(rootView, id);
            if (tvProgressText == null) {
                break missingId;
            }

            id = R.id.tv_slide_progress_text;
            TextView tvSlideProgressText = ViewBindings.findChildViewById(rootView, id);
            if (tvSlideProgressText == null) {
                break missingId;
            }

            id = R.id.tv_speed;
            TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed == null) {
                break missingId;
            }

            id = R.id.tv_sys_time;
            TextView tvSysTime = ViewBindings.findChildViewById(rootView, id);
            if (tvSysTime == null) {
                break missingId;
            }

            id = R.id.tv_top_l_container;
            LinearLayout tvTopLContainer = ViewBindings.findChildViewById(rootView, id);
            if (tvTopLContainer == null) {
                break missingId;
            }

            id = R.id.tv_top_r_container;
            LinearLayout tvTopRContainer = ViewBindings.findChildViewById(rootView, id);
            if (tvTopRContainer == null) {
                break missingId;
            }

            id = R.id.tv_videosize;
            TextView tvVideosize = ViewBindings.findChildViewById(rootView, id);
            if (tvVideosize == null) {
                break missingId;
            }

            // The fiftieth and last lookup; reaching the return below means every required ID
            // resolved to a view of the expected type.
            id = R.id.zimu_select;
            TextView zimuSelect = ViewBindings.findChildViewById(rootView, id);
            if (zimuSelect == null) {
                break missingId;
            }

            // The arguments are positional and many share a type, for example the nineteen
            // TextViews. Swapping two of them still compiles but binds the wrong widgets, so this
            // order must match the constructor's parameter list exactly.
            return new PlayerVodControlViewBinding(root, audioTrackSelect, battery,
                    bottomContainer, cast, chooseSeries, containerPlayingSetting, containerTopRightDeviceInfo,
                    currTime, danmuSearchUi, danmuSetting, danmuview, ivFullscreen, ivLock, landscapePortrait,
                    llSpeed, ltSpeed, mGridView, parseRoot, pip, playIjk, playLoading, playNext, playPlayer, playPre,
                    playRefresh, playRetry, playScale, playSpeed, playStatus, playTimeEnd, playTimeReset, playTimeStart,
                    playTimeStartEndText, root, seekBar, setting, subtitleView, totalTime, tvInfoName1, tvPlayLoadNetSpeed,
                    tvPlayLoadNetSpeedRightTop, tvProgressContainer, tvProgressIcon, tvProgressText, tvSlideProgressText,
                    tvSpeed, tvSysTime, tvTopLContainer, tvTopRContainer, tvVideosize, zimuSelect);
        }
        // Converts the numeric ID kept from the failed lookup into its full resource name, of the
        // form package:id/entry, so the message shows which layout view is missing rather than a
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a caller never receives a binding with a null field; the message is
        // the fixed prefix followed by the resource name, for example ending in id/play_scale when
        // that view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
