/*
 * Checks that SubtitleHelper chooses a subtitle text size from the screen size of an activity
 * built with the given Robolectric qualifiers, and that a stored size and a stored delay are read
 * back.
 */
package com.github.tvbox.osc.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubtitleHelperTest {

    private static int autoSize(String qualifiers) {
        // Qualifiers must be set before the activity is built so its resources see the new screen.
        RuntimeEnvironment.setQualifiers(qualifiers);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return SubtitleHelper.getTextSize(activity);
    }

    /** Diagonal in inches is dp / 160: a phone, a tablet, a TV and a wall screen. */
    @Test
    public void autoSizeFollowsTheScreenDiagonal() {
        // At mdpi a dp is one pixel: 360 by 640 gives a diagonal near 734 dp, about 4.6 inches,
        // and size 16.
        assertEquals(16, autoSize("w360dp-h640dp-mdpi"));
        assertEquals(24, autoSize("w1280dp-h800dp-mdpi"));
        assertEquals(36, autoSize("w2560dp-h1440dp-mdpi"));
        assertEquals(46, autoSize("w7200dp-h4000dp-mdpi"));
    }

    @Test
    public void storedSizeAndDelayAreReadBack() {
        SubtitleHelper.setTextSize(30);
        SubtitleHelper.setTimeDelay(-500);
        // The stored size replaces the automatic one, which on this screen would be 36.
        assertEquals(30, autoSize("w2560dp-h1440dp-mdpi"));
        assertEquals(-500, SubtitleHelper.getTimeDelay());
    }
}
