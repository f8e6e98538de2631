package com.github.tvbox.osc.bean;

/**
 * One site of the config ("sites"): key, name, type and the api that names its spider.
 */
public class SourceBean {
    private final String key;
    private final String name;
    private final int type;
    private final String api;

    public SourceBean(String key, String name, int type, String api) {
        this.key = key;
        this.name = name;
        this.type = type;
        this.api = api;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getApi() {
        return api;
    }
}
