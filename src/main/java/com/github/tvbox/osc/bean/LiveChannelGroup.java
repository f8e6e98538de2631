/*
 * A named live group whose channels LiveActivity adds straight into the mutable list returned by
 * getLiveChannelItems.
 */
package com.github.tvbox.osc.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One group ("name,#genre#") of the live list and its channels.
 */
public class LiveChannelGroup {
    private final String groupName;
    private final List<LiveChannelItem> liveChannelItems = new ArrayList<>();

    public LiveChannelGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<LiveChannelItem> getLiveChannelItems() {
        // The list itself, not a copy.
        return liveChannelItems;
    }
}
