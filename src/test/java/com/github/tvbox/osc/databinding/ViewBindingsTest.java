/*
 * Checks view bindings under Robolectric. The first test calls each listed binding's static
 * inflate(LayoutInflater) by reflection and asserts that the root and every public field are
 * non-null. The second test detaches the webView from an inflated dialog and checks that bind
 * fails with a NullPointerException naming the missing id.
 */
package com.github.tvbox.osc.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.github.tvbox.osc.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingsTest {
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void everyBindingInflatesItsLayoutAndBindsEveryView() throws Exception {
        Class<?>[] bindings = {DialogGgBinding.class, FragmentFxBinding.class,
                DialogDownloadProgressBinding.class, DialogDanmuSettingBinding.class,
                DialogPlayingControlbdBinding.class, PlayerVodControlViewBinding.class,
                DialogLiveSettingBinding.class};
        for (Class<?> type : bindings) {
            // inflate is static, so invoke gets a null receiver.
            ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class)
                    .invoke(null, inflater);
            assertNotNull(binding.getRoot());
            // getFields lists public fields only, the bound views; the message names class and
            // field, so a failure shows which view is null.
            for (Field field : type.getFields()) {
                assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(binding));
            }
        }
    }

    @Test
    public void aMissingViewIsNamedInTheError() {
        LinearLayout root = DialogGgBinding.inflate(inflater).getRoot();
        View webView = root.findViewById(R.id.webView);
        ((ViewGroup) webView.getParent()).removeView(webView);
        // bind looks views up by id under the given root, so with webView detached it throws.
        NullPointerException e = assertThrows(NullPointerException.class, () -> DialogGgBinding.bind(root));
        assertEquals("Missing required view with ID: com.github.tvbox.osc:id/webView", e.getMessage());
    }
}
