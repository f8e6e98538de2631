package com.github.tvbox.osc.api;

import java.util.List;

/**
 * The plug-in API of a type-3 source. A site's "api" names the implementing class.
 */
public abstract class Spider {

    /**
     * Answers a JSON object with "url" and optionally "parse", "jx" and "header" for one episode.
     */
    public abstract String playerContent(String flag, String id, List<String> vipFlags) throws Exception;
}
