/*
 * A live channel holding its source URLs in order and the index of the one getUrl returns;
 * LiveActivity moves or sets the index and replays.
 */
package com.github.tvbox.osc.bean;

import java.util.ArrayList;

/**
 * One live channel: its sources (lines) and the one that plays.
 */
public class LiveChannelItem {
    private final String channelName;
    private final ArrayList<String> channelUrls = new ArrayList<>();
    /**
     * Starts at 0, the first source; no range check is done, so getUrl throws for an index outside
     * 0 to getSourceNum() - 1.
     */
    private int sourceIndex;

    public LiveChannelItem(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void addSource(String url) {
        channelUrls.add(url);
    }

    /**
     * One name per source: "线路1", "线路2", ...
     */
    public ArrayList<String> getChannelSourceNames() {
        ArrayList<String> names = new ArrayList<>();
        // Names count from 1, so source index i is named "线路" + (i + 1); three sources give 线路1 to
        // 线路3.
        for (int i = 1; i <= channelUrls.size(); i++) {
            names.add("线路" + i);
        }
        return names;
    }

    public int getSourceNum() {
        return channelUrls.size();
    }

    public int getSourceIndex() {
        return sourceIndex;
    }

    public void setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
    }

    public String getUrl() {
        return channelUrls.get(sourceIndex);
    }
}
