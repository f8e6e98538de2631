package com.github.tvbox.osc.bean;

import java.util.ArrayList;

/**
 * One live channel: its sources (lines) and the one that plays.
 */
public class LiveChannelItem {
    private final String channelName;
    private final ArrayList<String> channelUrls = new ArrayList<>();
    private final ArrayList<String> channelSourceNames = new ArrayList<>();
    private int sourceIndex;

    public LiveChannelItem(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void addSource(String url) {
        channelUrls.add(url);
        channelSourceNames.add("线路" + channelUrls.size());
    }

    public ArrayList<String> getChannelSourceNames() {
        return channelSourceNames;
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
