/*
 * Shows the items of one settings group and tracks the position of a selected item. setNewData
 * finds the first item already selected, and selectItem changes the flags and redraws the rows.
 * Calls with unselectPrevious false allow several selected items, while selectedItemIndex holds
 * only the latest one.
 */
package com.github.tvbox.osc.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.LiveSettingItem;

import java.util.List;

/**
 * The items of the shown settings group; selected items are marked.
 */
public class LiveSettingItemAdapter extends BaseQuickAdapter<LiveSettingItem, BaseViewHolder> {
    /**
     * -1 means no selected item is tracked.
     */
    private int selectedItemIndex = -1;

    public LiveSettingItemAdapter() {
        super(R.layout.item_live_setting);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveSettingItem item) {
        showName(helper, item.getItemName(), item.isItemSelected());
    }

    /**
     * Fills a row of item_live_setting; a selected row is marked.
     */
    static void showName(BaseViewHolder helper, String name, boolean selected) {
        TextView tvName = helper.getView(R.id.tvName);
        tvName.setText(name);
        // A selected row gets a blue background and white text; others are transparent with grey
        // text.
        tvName.setBackgroundColor(selected ? 0xFF2196F3 : Color.TRANSPARENT);
        tvName.setTextColor(selected ? Color.WHITE : 0xFFAAAAAA);
    }

    @Override
    public void setNewData(List<LiveSettingItem> data) {
        selectedItemIndex = -1;
        // The first selected item wins; later items flagged as selected keep their flag but are
        // not tracked.
        for (int i = 0; i < data.size() && selectedItemIndex < 0; i++) {
            if (data.get(i).isItemSelected()) selectedItemIndex = i;
        }
        super.setNewData(data);
    }

    public void selectItem(int position, boolean select, boolean unselectPrevious) {
        // Example: with 2 selected, selectItem(4, true, true) clears item 2, sets item 4 and
        // tracks 4.
        if (unselectPrevious && selectedItemIndex >= 0 && selectedItemIndex != position) {
            getItem(selectedItemIndex).setItemSelected(false);
            notifyItemChanged(selectedItemIndex);
        }
        getItem(position).setItemSelected(select);
        notifyItemChanged(position);
        if (select) {
            selectedItemIndex = position;
        } else if (position == selectedItemIndex) {
            selectedItemIndex = -1;
        }
    }

    public int getSelectedItemIndex() {
        return selectedItemIndex;
    }
}
