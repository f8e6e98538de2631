/*
 * Plain holder for one choice of the settings drawer: its index, label and selected flag.
 */
package com.github.tvbox.osc.bean;

/**
 * One choice in a group of the live settings drawer.
 */
public class LiveSettingItem {
    private int itemIndex;
    private String itemName;
    /**
     * LiveSettingItemAdapter reads and changes this to mark the chosen item.
     */
    private boolean itemSelected;

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isItemSelected() {
        return itemSelected;
    }

    public void setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
    }
}
