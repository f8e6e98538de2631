/*
 * Builds a right-side drawer of live-playback settings, with a left list of four groups and a
 * right list of the chosen group's items. onCreate wires both lists and fills the groups with
 * fixed items. It then replaces group 0's items with the current channel's source names and shows
 * group 0. Clicking a group swaps the item list and highlights the value the activity is using.
 * Clicking an item marks it and then applies it through the activity or stores it with Hawk. The
 * group adapter's selected index is the shared state that decides how an item click is handled.
 */
package com.github.tvbox.osc.ui.dialog;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.LiveSettingGroup;
import com.github.tvbox.osc.bean.LiveSettingItem;
import com.github.tvbox.osc.databinding.DialogLiveSettingBinding;
import com.github.tvbox.osc.ui.activity.LiveActivity;
import com.github.tvbox.osc.ui.adapter.LiveSettingGroupAdapter;
import com.github.tvbox.osc.ui.adapter.LiveSettingItemAdapter;
import com.github.tvbox.osc.util.FastClickCheckUtil;
import com.lxj.xpopup.core.DrawerPopupView;
import com.orhanobut.hawk.Hawk;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiveSettingRightDialog extends DrawerPopupView {

    private final LiveActivity mActivity;
    private DialogLiveSettingBinding mBinding;
    private LiveSettingGroupAdapter liveSettingGroupAdapter;
    private LiveSettingItemAdapter liveSettingItemAdapter;
    /**
     * Holds the group models, where position equals the group index used by the switch statements
     * in selectSettingGroup and clickSettingItem.
     */
    private List<LiveSettingGroup> liveSettingGroupList = new ArrayList<>();

    public LiveSettingRightDialog(Context context) {
        super(context);
        // The cast means the dialog can only be built from a LiveActivity, which supplies the
        // current channel and player manager and applies the chosen values.
        mActivity = (LiveActivity) context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_live_setting;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The binding must exist before the init calls below, since all of them read mBinding.
        mBinding = DialogLiveSettingBinding.bind(getPopupImplView());
        // The order is needed: both adapters must exist before initLiveSettingGroupList hands data
        // to the group adapter, and group 0's items come from the channel before
        // selectSettingGroup(0) displays them.
        initSettingGroupView();
        initSettingItemView();
        initLiveSettingGroupList();
        loadCurrentSourceList();
        selectSettingGroup(0);
    }

    private void initSettingGroupView() {
        mBinding.mSettingGroupView.setHasFixedSize(true);
        mBinding.mSettingGroupView.setLayoutManager(new V7LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        liveSettingGroupAdapter = new LiveSettingGroupAdapter();
        mBinding.mSettingGroupView.setAdapter(liveSettingGroupAdapter);
        liveSettingGroupAdapter.setOnItemClickListener((adapter, view, position) -> {
            FastClickCheckUtil.check(view);
            selectSettingGroup(position);
        });
    }

    private void initSettingItemView() {
        mBinding.mSettingItemView.setHasFixedSize(true);
        mBinding.mSettingItemView.setLayoutManager(new V7LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        liveSettingItemAdapter = new LiveSettingItemAdapter();
        mBinding.mSettingItemView.setAdapter(liveSettingItemAdapter);
        liveSettingItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            FastClickCheckUtil.check(view);
            clickSettingItem(position);
        });
    }

    private void initLiveSettingGroupList() {
        // Group names and item lists are paired by position; the source list for group 0 starts
        // empty here and is filled later by loadCurrentSourceList.
        ArrayList<String> livePlayerManageList = new ArrayList<>(Arrays.asList("线路选择", "画面比例", "播放解码", "超时换源"));
        ArrayList<ArrayList<String>> liveSettingItemList = new ArrayList<>();
        ArrayList<String> liveSourceList = new ArrayList<>();
        ArrayList<String> livePlayerScaleList = new ArrayList<>(Arrays.asList("默认", "16:9", "4:3", "填充", "原始", "裁剪"));
        ArrayList<String> livePlayerTypeList = new ArrayList<>(Arrays.asList("系统", "ijk硬解", "ijk软解", "exo"));
        ArrayList<String> liveTimeOutList = new ArrayList<>(Arrays.asList("5s", "10s", "15s", "20s", "25s", "30s"));
        liveSettingItemList.add(liveSourceList);
        liveSettingItemList.add(livePlayerScaleList);
        liveSettingItemList.add(livePlayerTypeList);
        liveSettingItemList.add(liveTimeOutList);
        liveSettingGroupList.clear();
        for (int i = 0; i < livePlayerManageList.size(); i++) {
            LiveSettingGroup liveSettingGroup = new LiveSettingGroup();
            ArrayList<LiveSettingItem> liveSettingItems = new ArrayList<>();
            liveSettingGroup.setGroupIndex(i);
            liveSettingGroup.setGroupName(livePlayerManageList.get(i));
            // Each item's index is its position within its group, and that number is what a click
            // later passes to the activity or stores.
            for (int j = 0; j < liveSettingItemList.get(i).size(); j++) {
                LiveSettingItem liveSettingItem = new LiveSettingItem();
                liveSettingItem.setItemIndex(j);
                liveSettingItem.setItemName(liveSettingItemList.get(i).get(j));
                liveSettingItems.add(liveSettingItem);
            }
            liveSettingGroup.setLiveSettingItems(liveSettingItems);
            liveSettingGroupList.add(liveSettingGroup);
        }

        // 设置默认选中
        liveSettingGroupList.get(3).getLiveSettingItems().get(Hawk.get("live_connect_timeout", 1)).setItemSelected(true);
        // Before the groups are handed over, the item at the stored timeout index in group 3 is
        // marked; with Hawk's default of 1, that is the second entry, "10s".
        liveSettingGroupAdapter.setNewData(liveSettingGroupList);
    }

    private void selectSettingGroup(int groupIndex) {
        // Choosing the group that is already shown is ignored, so the item list is not rebuilt
        // needlessly.
        if (groupIndex == liveSettingGroupAdapter.getSelectedGroupIndex() || groupIndex < -1) return;
        liveSettingGroupAdapter.setSelectedGroupIndex(groupIndex);
        liveSettingItemAdapter.setNewData(liveSettingGroupList.get(groupIndex).getLiveSettingItems());
        // Groups 0 to 2 highlight the value the activity currently uses: the channel's source
        // index, the player scale and the player type. Group 3 keeps the mark set in
        // initLiveSettingGroupList.
        switch (groupIndex) {
            case 0:
                liveSettingItemAdapter.selectItem(mActivity.getCurrentLiveChannelItem().getSourceIndex(), true, false);
                break;
            case 1:
                liveSettingItemAdapter.selectItem(mActivity.getLivePlayerManager().getLivePlayerScale(), true, true);
                break;
            case 2:
                liveSettingItemAdapter.selectItem(mActivity.getLivePlayerManager().getLivePlayerType(), true, true);
                break;
        }
        // A negative index, meaning no item is selected, is clamped to 0 so the list scrolls to
        // the top.
        int index = liveSettingItemAdapter.getSelectedItemIndex();
        if (index < 0) index = 0;
        mBinding.mSettingItemView.scrollToPosition(index);
    }

    private void loadCurrentSourceList() {
        // Names are read from the channel playing when the dialog is created, and item index i is
        // the source index later passed to switchingLine2Replay.
        ArrayList<String> liveSourceList = mActivity.getCurrentLiveChannelItem().getChannelSourceNames();
        ArrayList<LiveSettingItem> liveSettingItems = new ArrayList<>();
        for (int i = 0; i < liveSourceList.size(); i++) {
            LiveSettingItem liveSettingItem = new LiveSettingItem();
            liveSettingItem.setItemIndex(i);
            liveSettingItem.setItemName(liveSourceList.get(i));
            liveSettingItems.add(liveSettingItem);
        }
        liveSettingGroupList.get(0).setLiveSettingItems(liveSettingItems);
    }

    private void clickSettingItem(int position) {
        int groupIndex = liveSettingGroupAdapter.getSelectedGroupIndex();
        // Groups 0 to 3 behave as single-choice lists: clicking the item already selected returns
        // early, so the current value is not applied again.
        if (groupIndex < 4) {
            // 选中分组内的条目
            if (position == liveSettingItemAdapter.getSelectedItemIndex()) return;
            liveSettingItemAdapter.selectItem(position, true, true);
        }
        switch (groupIndex) {
            // The position maps directly to the activity's source index, scale or player type; for
            // group 3 it is stored as the timeout index, so clicking "20s" stores 3.
            case 0:
                mActivity.switchingLine2Replay(position);
                break;
            case 1:
                mActivity.changeScale(position);
                break;
            case 2:
                mActivity.changePlayer(position);
                break;
            case 3:
                Hawk.put("live_connect_timeout", position);
                break;
            case 4:
                // 目前所有条目均为switch开关，直接取反应用
                boolean select;
                switch (position) {
                    case 0:
                        select = !Hawk.get("live_show_time", false);
                        Hawk.put("live_show_time", select);
                        break;
                    case 1:
                        select = !Hawk.get("live_show_net_speed", false);
                        Hawk.put("live_show_net_speed", select);
                        break;
                    case 2:
                        select = !Hawk.get("live_channel_reverse", false);
                        Hawk.put("live_channel_reverse", select);
                        break;
                    case 3:
                        select = !Hawk.get("live_cross_group", false);
                        Hawk.put("live_cross_group", select);
                        break;
                    default:
                        select = false;
                        break;
                }
                liveSettingItemAdapter.selectItem(position, select, false);
                break;
        }
    }

}
