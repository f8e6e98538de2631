/*
 * Binds the dialog_gg layout, whose LinearLayout root must contain a Button, a TextView and a
 * WebView under the ids btnConfirm, tvTitle and webView. bind collects the three in that order and
 * either builds the binding or throws a NullPointerException naming the first id it could not
 * find.
 */
package com.github.tvbox.osc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.tvbox.osc.R;

public final class DialogGgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as WebView, so whatever view carries this id must be a WebView or bind fails on its
   * cast.
   */
  @NonNull
  public final WebView webView;

  private DialogGgBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirm,
      @NonNull TextView tvTitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGgBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attach; the root then carries no LayoutParams from the layout
    // file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_gg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the inflated root itself, so the lookups stay inside this dialog's tree.
    return bind(root);
  }

  @NonNull
  public static DialogGgBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only after all three lookups returned views.
      return new DialogGgBinding((LinearLayout) rootView, btnConfirm, tvTitle, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
