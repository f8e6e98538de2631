/*
 * Checks how SubscriptionManager.INSTANCE adds, replaces, selects and clears subscriptions, and
 * how it keeps the api_url stored in Hawk in step with the checked entry. The cases cover a first
 * checked add, re-adding a known name with a new URL, moving the selection away from 默认, and an
 * exact repeat that changes nothing.
 */
package com.github.tvbox.osc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.github.tvbox.osc.bean.Subscription;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionManagerTest {
    private final SubscriptionManager manager = SubscriptionManager.INSTANCE;

    @Test
    public void addSelectsAndStoresApiUrlThenClearEmpties() {
        manager.addSubscription("默认", "http://a/1.json", true);
        manager.addSubscription("备用", "http://a/2.json", false);
        List<Subscription> list = manager.getSubscriptions();
        assertEquals(2, list.size());
        assertTrue(list.get(0).isChecked());
        // The checked entry's URL becomes the stored api_url.
        assertEquals("http://a/1.json", Hawk.get("api_url"));

        manager.clearSubscriptions();
        assertTrue(manager.getSubscriptions().isEmpty());
        // Clearing stores an empty api_url rather than removing the key.
        assertEquals("", Hawk.get("api_url"));
    }

    @Test
    public void sameNameReplacesUrlInPlaceAndMovesSelectionOnlyFromDefault() {
        manager.addSubscription("甲", "http://a/1.json", true);
        manager.addSubscription("乙", "http://a/2.json", true);
        // Re-adding 甲 updates its URL in place at index 0 but leaves it unchecked, so 乙 stays
        // selected.
        manager.addSubscription("甲", "http://a/3.json", true);
        List<Subscription> list = manager.getSubscriptions();
        assertEquals("http://a/3.json", list.get(0).getUrl());
        assertFalse(list.get(0).isChecked());
        assertEquals("http://a/2.json", Hawk.get("api_url"));

        manager.addSubscription("默认", "http://a/4.json", true);
        // With 默认 checked, re-adding 甲 checked moves the selection to 甲 at index 0, unchecks 默认 at
        // index 2, and api_url follows.
        manager.addSubscription("甲", "http://a/5.json", true);
        list = manager.getSubscriptions();
        assertEquals(3, list.size());
        assertTrue(list.get(0).isChecked());
        assertFalse(list.get(2).isChecked());
        assertEquals("http://a/5.json", Hawk.get("api_url"));
    }

    @Test
    public void exactRepeatChangesNothing() {
        manager.addSubscription("甲", "http://a/1.json", false);
        // Same name and URL: no entry is added, the checked flag is ignored, and api_url is never
        // written.
        manager.addSubscription("甲", "http://a/1.json", true);
        assertEquals(1, manager.getSubscriptions().size());
        assertFalse(manager.getSubscriptions().get(0).isChecked());
        assertFalse(Hawk.contains("api_url"));
    }
}
