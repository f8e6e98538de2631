/*
 * Inflates or wraps the dialog_live_setting layout and keeps direct references to its root
 * LinearLayout and its two TvRecyclerViews. Both inflate overloads end in bind, which looks each
 * list up by id and throws a NullPointerException naming the first one it cannot find.
 */
package com.github.tvbox.osc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.tvbox.osc.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * Holds the group and item lists of the dialog_live_setting layout, neither null once built.
 */
public final class DialogLiveSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TvRecyclerView mSettingGroupView;

  @NonNull
  public final TvRecyclerView mSettingItemView;

  private DialogLiveSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TvRecyclerView mSettingGroupView, @NonNull TvRecyclerView mSettingItemView) {
    this.rootView = rootView;
    this.mSettingGroupView = mSettingGroupView;
    this.mSettingItemView = mSettingItemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added afterwards, so bind sees the same root
    // either way; with attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_live_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.mSettingGroupView;
      TvRecyclerView mSettingGroupView = ViewBindings.findChildViewById(rootView, id);
      if (mSettingGroupView == null) {
        break missingId;
      }

      id = R.id.mSettingItemView;
      TvRecyclerView mSettingItemView = ViewBindings.findChildViewById(rootView, id);
      if (mSettingItemView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogLiveSettingBinding((LinearLayout) rootView, mSettingGroupView,
          mSettingItemView);
    }
    // Turns the numeric id into its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
