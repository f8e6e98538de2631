/*
 * Keeps the live scale and player type in fields that start from the values stored in Hawk, or 0
 * when absent. Each setter changes the field and writes Hawk, so a later instance starts from the
 * last choice.
 */
package com.github.tvbox.osc.player;

import com.orhanobut.hawk.Hawk;

/**
 * The live player's scale and decoder choices, kept in Hawk.
 */
public class LivePlayerManager {
    /**
     * Read when the object is built, so Hawk must already be initialised, as App.onCreate does.
     */
    private int livePlayerScale = Hawk.get("live_player_scale", 0);
    private int livePlayerType = Hawk.get("live_player_type", 0);

    public int getLivePlayerScale() {
        return livePlayerScale;
    }

    public void setLivePlayerScale(int livePlayerScale) {
        this.livePlayerScale = livePlayerScale;
        Hawk.put("live_player_scale", livePlayerScale);
    }

    public int getLivePlayerType() {
        return livePlayerType;
    }

    public void setLivePlayerType(int livePlayerType) {
        this.livePlayerType = livePlayerType;
        Hawk.put("live_player_type", livePlayerType);
    }
}
