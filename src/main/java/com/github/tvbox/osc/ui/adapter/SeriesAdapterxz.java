/*
 * Binds each episode's name to item_series_xz and colours the row by its selectedxz flag. The grid
 * flag from the constructor makes every name keep to one line.
 */
package com.github.tvbox.osc.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.VodInfo;

/**
 * Episode names; the selectedxz one is highlighted. In a grid each name keeps to one line.
 */
public class SeriesAdapterxz extends BaseQuickAdapter<VodInfo.VodSeries, BaseViewHolder> {
    private final boolean grid;

    public SeriesAdapterxz(boolean grid) {
        super(R.layout.item_series_xz);
        this.grid = grid;
    }

    @Override
    protected void convert(BaseViewHolder helper, VodInfo.VodSeries item) {
        TextView tvSeries = helper.getView(R.id.tvSeries);
        tvSeries.setText(item.name);
        // Single-line in a grid; in a list, false lets long names wrap.
        tvSeries.setSingleLine(grid);
        // Selected rows get white text on blue; others get dark text on light grey.
        tvSeries.setTextColor(item.selectedxz ? Color.WHITE : 0xFF333333);
        tvSeries.setBackgroundColor(item.selectedxz ? 0xFF1E88E5 : 0xFFEEEEEE);
    }
}
