package com.github.tvbox.osc.bean;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A video's episodes per play flag, the flag being played and the key of its source.
 */
public class VodInfo {
    public LinkedHashMap<String, List<VodSeries>> seriesMap = new LinkedHashMap<>();
    public String playFlag;
    public String sourceKey;

    public static class VodSeries {
        public String name;
        public String url;
        public boolean selectedxz;

        public VodSeries(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }
}
