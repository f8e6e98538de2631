/*
 * Holds the one process-wide config, built from a JSON document: sites keyed by "key" in file
 * order, the VIP parse flags and the first live entry's url. loadConfig fetches text and hands it
 * to parseJson, which replaces all of it. getSource and getCSP read the result afterwards. getCSP
 * builds a spider per source key by reflection and caches it until the next parse clears the
 * cache. parseJson and getSource are synchronized on the instance, while the flags list and live
 * url are swapped as whole values.
 */
package com.github.tvbox.osc.api;

import com.github.tvbox.osc.bean.SourceBean;
import com.github.tvbox.osc.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The loaded config: its sites, the live list address and the VIP parse flags.
 */
public class ApiConfig {
    /**
     * Created eagerly with the class, so get never returns null.
     */
    private static final ApiConfig instance = new ApiConfig();

    /**
     * A LinkedHashMap keeps sites in config order; a repeated key replaces the value but keeps the
     * first position.
     */
    private final Map<String, SourceBean> sourceBeanList = new LinkedHashMap<>();
    /**
     * Concurrent because getCSP is not synchronized and may run beside parseJson.
     */
    private final Map<String, Spider> spiders = new ConcurrentHashMap<>();
    private List<String> vipParseFlags = new ArrayList<>();
    private String liveUrl = "";

    public static ApiConfig get() {
        return instance;
    }

    /**
     * Fetches and takes the config at apiUrl; an empty address leaves the current config.
     */
    public void loadConfig(String apiUrl) throws IOException, JSONException {
        if (apiUrl == null || apiUrl.isEmpty()) {
            return;
        }
        // A fetch or parse exception reaches the caller.
        parseJson(Utils.fetch(apiUrl));
    }

    public synchronized void parseJson(String json) throws JSONException {
        // Parsed before anything is cleared, so malformed text throws with the old config intact.
        JSONObject root = new JSONObject(json);
        sourceBeanList.clear();
        spiders.clear();
        JSONArray sites = root.optJSONArray("sites");
        // A missing "sites" array simply leaves no sites.
        for (int i = 0; sites != null && i < sites.length(); i++) {
            JSONObject site = sites.getJSONObject(i);
            // "key" is required and getString throws without it; name and api default to "" and
            // type to 0.
            SourceBean bean = new SourceBean(site.getString("key"), site.optString("name"),
                    site.optInt("type"), site.optString("api"));
            sourceBeanList.put(bean.getKey(), bean);
        }
        List<String> flags = new ArrayList<>();
        JSONArray flagArray = root.optJSONArray("flags");
        for (int i = 0; flagArray != null && i < flagArray.length(); i++) {
            flags.add(flagArray.getString(i));
        }
        // The new list is assigned in one step, so a caller still holding the old list sees it
        // unchanged.
        vipParseFlags = flags;
        JSONArray lives = root.optJSONArray("lives");
        // Only the first lives entry is used; no entry gives "".
        liveUrl = lives != null && lives.length() > 0 ? lives.getJSONObject(0).optString("url") : "";
    }

    public synchronized SourceBean getSource(String key) {
        // Null for a key not in the current config.
        return sourceBeanList.get(key);
    }

    /**
     * The spider that the source's api names, created once per source.
     */
    public Spider getCSP(SourceBean sourceBean) throws ReflectiveOperationException {
        Spider spider = spiders.get(sourceBean.getKey());
        if (spider == null) {
            // The api must name a Spider subclass with an accessible no-argument constructor, or
            // this throws ReflectiveOperationException or ClassCastException.
            spider = (Spider) Class.forName(sourceBean.getApi()).getDeclaredConstructor().newInstance();
            spiders.put(sourceBean.getKey(), spider);
        }
        return spider;
    }

    public List<String> getVipParseFlags() {
        // The stored list itself is returned, so edits by the caller change the config.
        return vipParseFlags;
    }

    public String getLiveUrl() {
        return liveUrl;
    }
}
