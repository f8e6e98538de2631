/*
 * Mutable holder for one subscription, with a fixed name, a changeable url and a checked flag.
 */
package com.github.tvbox.osc.bean;

/**
 * One subscription (config address) in the history that SubscriptionManager keeps in Hawk.
 */
public class Subscription {
    private String name;
    private String url;
    /**
     * False when created, until setChecked changes it.
     */
    private boolean checked;

    public Subscription(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
