package com.github.tvbox.osc.util;

import com.github.tvbox.osc.bean.VodInfo;

import java.util.List;

public class Utils {

    /**
     * Columns of the episode grid: the longer the longest name, the fewer columns.
     */
    public static int getSeriesSpanCount(List<VodInfo.VodSeries> list) {
        int maxLength = 0;
        for (VodInfo.VodSeries series : list) {
            maxLength = Math.max(maxLength, series.name.length());
        }
        if (maxLength <= 3) return 6;
        if (maxLength <= 6) return 4;
        if (maxLength <= 10) return 3;
        return maxLength <= 16 ? 2 : 1;
    }
}
