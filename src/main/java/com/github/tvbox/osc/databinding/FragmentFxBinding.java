/*
 * Binds the fragment_fx layout, a RelativeLayout root holding a retry Button, a plain View called
 * gd, a ProgressBar, the TextView tvMaintenance and a WebView, to typed final fields. inflate
 * builds the tree and passes its root to bind, which finds the five ids in order and throws on the
 * first one missing, so no field of a returned binding is null.
 */
package com.github.tvbox.osc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.tvbox.osc.R;

public final class FragmentFxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRetry;

  /**
   * Declared as View, so any view class under the gd id satisfies bind; only its absence fails.
   */
  @NonNull
  public final View gd;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvMaintenance;

  @NonNull
  public final WebView webView;

  private FragmentFxBinding(@NonNull RelativeLayout rootView, @NonNull Button btnRetry,
      @NonNull View gd, @NonNull ProgressBar progressBar, @NonNull TextView tvMaintenance,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.gd = gd;
    this.progressBar = progressBar;
    this.tvMaintenance = tvMaintenance;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Attaching inside inflate would return the
    // parent, and bind would look in the wrong tree.
    View root = inflater.inflate(R.layout.fragment_fx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFxBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.gd;
      View gd = ViewBindings.findChildViewById(rootView, id);
      if (gd == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvMaintenance;
      TextView tvMaintenance = ViewBindings.findChildViewById(rootView, id);
      if (tvMaintenance == null) {
        break missingId;
      }

      // The id webView is also looked up by DialogGgBinding. Each R.id name maps to one int, so
      // both bindings search for the same id value, each in its own tree.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; bind on any other root throws
      // ClassCastException here.
      return new FragmentFxBinding((RelativeLayout) rootView, btnRetry, gd, progressBar,
          tvMaintenance, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
