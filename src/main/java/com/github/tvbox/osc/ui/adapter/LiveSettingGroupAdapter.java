/*
 * Shows one row per settings group and highlights the group whose groupIndex equals the selected
 * index, reusing LiveSettingItemAdapter's row styling.
 */
package com.github.tvbox.osc.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.LiveSettingGroup;

/**
 * The group titles of the live settings drawer; the shown group is marked.
 */
public class LiveSettingGroupAdapter extends BaseQuickAdapter<LiveSettingGroup, BaseViewHolder> {
    /**
     * -1 means no group is selected.
     */
    private int selectedGroupIndex = -1;

    public LiveSettingGroupAdapter() {
        super(R.layout.item_live_setting);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveSettingGroup item) {
        LiveSettingItemAdapter.showName(helper, item.getGroupName(), item.getGroupIndex() == selectedGroupIndex);
    }

    public int getSelectedGroupIndex() {
        return selectedGroupIndex;
    }

    /**
     * Both the old and the new row are redrawn. notifyItemChanged takes these values as adapter
     * positions, so group indexes must match list positions.
     */
    public void setSelectedGroupIndex(int groupIndex) {
        int previous = selectedGroupIndex;
        selectedGroupIndex = groupIndex;
        if (previous >= 0) notifyItemChanged(previous);
        if (groupIndex >= 0) notifyItemChanged(groupIndex);
    }
}
