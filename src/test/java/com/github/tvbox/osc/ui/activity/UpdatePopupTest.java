/*
 * Shows UpdatePopup over a set-up MainActivity through an XPopup builder and checks its width,
 * text and buttons. show records each button callback in calls, so their order can be asserted. A
 * normal popup stays open on update and closes on cancel; a forced one hides cancel and keeps
 * update.
 */
package com.github.tvbox.osc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.tvbox.osc.R;
import com.lxj.xpopup.XPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdatePopupTest {
    private final List<String> calls = new ArrayList<>();

    private UpdatePopup show(boolean force) {
        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each listener returns null because its function type expects a return value.
        UpdatePopup popup = new UpdatePopup(activity)
                .setVersionInfo("2.0.1", "修复若干问题")
                .setForceUpdate(force)
                .setOnUpdateClickListener(() -> { calls.add("update"); return null; })
                .setOnCancelClickListener(() -> { calls.add("cancel"); return null; });
        new XPopup.Builder(activity).asCustom(popup).show();
        // Idling runs the posted show work, so the popup is laid out before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    @Test
    public void showsVersionAndNotesUpdateStaysCancelDismisses() {
        UpdatePopup popup = show(false);
        // The popup keeps its layout's 300dp width.
        assertEquals(Math.round(300 * popup.getResources().getDisplayMetrics().density), popup.getPopupImplView().getWidth());
        assertEquals("版本号：2.0.1", ((TextView) popup.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("修复若干问题", ((TextView) popup.findViewById(R.id.tvContent)).getText().toString());
        popup.findViewById(R.id.btnUpdate).performClick();
        // Update leaves a popup that is not forced open.
        assertTrue(popup.isShow());
        popup.findViewById(R.id.btnCancel).performClick();
        assertFalse(popup.isShow());
        // Both callbacks ran once each, update before cancel.
        assertEquals(List.of("update", "cancel"), calls);
    }

    @Test
    public void forcedUpdateHidesCancel() {
        UpdatePopup popup = show(true);
        // Forcing the update removes the way to dismiss it by cancel.
        assertEquals(View.GONE, popup.findViewById(R.id.btnCancel).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.btnUpdate).getVisibility());
    }
}
