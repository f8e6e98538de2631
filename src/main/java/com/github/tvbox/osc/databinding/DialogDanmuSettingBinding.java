/*
 * Wraps the inflated dialog_danmu_setting layout and gives typed, final references to its thirteen
 * required child views. Both inflate overloads hand the new root to bind, which looks up each id
 * in declaration order and throws on the first one absent, so a returned binding never holds a
 * null view. The root must itself be a FrameLayout, because bind casts it. The object keeps no
 * other state, and callers read the public fields and getRoot after construction.
 */
package com.github.tvbox.osc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.tvbox.osc.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public final class DialogDanmuSettingBinding implements ViewBinding {
  /**
   * The same view that was handed to bind; getRoot returns it unchanged.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The alpha, line and size labels each come with an Add and a Sub view, ten TextViews in all,
   * and each is matched by its own id.
   */
  @NonNull
  public final TextView alpha;

  @NonNull
  public final TextView alphaAdd;

  @NonNull
  public final TextView alphaSub;

  @NonNull
  public final TextView gb;

  @NonNull
  public final TextView line;

  @NonNull
  public final TextView lineAdd;

  @NonNull
  public final TextView lineSub;

  @NonNull
  public final TextView size;

  @NonNull
  public final TextView sizeAdd;

  @NonNull
  public final TextView sizeSub;

  /**
   * The last three fields are TvRecyclerView widgets from the TV recycler library, so a view of
   * another class under these ids fails the cast in bind.
   */
  @NonNull
  public final TvRecyclerView speed;

  @NonNull
  public final TvRecyclerView trvColor;

  @NonNull
  public final TvRecyclerView trvOnoff;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private DialogDanmuSettingBinding(@NonNull FrameLayout rootView, @NonNull TextView alpha,
      @NonNull TextView alphaAdd, @NonNull TextView alphaSub, @NonNull TextView gb,
      @NonNull TextView line, @NonNull TextView lineAdd, @NonNull TextView lineSub,
      @NonNull TextView size, @NonNull TextView sizeAdd, @NonNull TextView sizeSub,
      @NonNull TvRecyclerView speed, @NonNull TvRecyclerView trvColor,
      @NonNull TvRecyclerView trvOnoff) {
    this.rootView = rootView;
    this.alpha = alpha;
    this.alphaAdd = alphaAdd;
    this.alphaSub = alphaSub;
    this.gb = gb;
    this.line = line;
    this.lineAdd = lineAdd;
    this.lineSub = lineSub;
    this.size = size;
    this.sizeAdd = sizeAdd;
    this.sizeSub = sizeSub;
    this.speed = speed;
    this.trvColor = trvColor;
    this.trvOnoff = trvOnoff;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout's root gets no LayoutParams from its layout_ attributes; whoever
   * adds it to a container supplies them.
   */
  @NonNull
  public static DialogDanmuSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDanmuSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_ attributes become LayoutParams. Attaching
    // here would make inflate return the parent instead of the new view, and bind would then
    // search the wrong tree.
    View root = inflater.inflate(R.layout.dialog_danmu_setting, parent, false);
    // Passing true with a null parent throws at addView, so attaching needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDanmuSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.alpha;
      // The lookup is generic, so a view of another class under this id fails the cast at this
      // assignment rather than yielding null.
      TextView alpha = ViewBindings.findChildViewById(rootView, id);
      if (alpha == null) {
        break missingId;
      }

      id = R.id.alphaAdd;
      TextView alphaAdd = ViewBindings.findChildViewById(rootView, id);
      if (alphaAdd == null) {
        break missingId;
      }

      id = R.id.alphaSub;
      TextView alphaSub = ViewBindings.findChildViewById(rootView, id);
      if (alphaSub == null) {
        break missingId;
      }

      id = R.id.gb;
      TextView gb = ViewBindings.findChildViewById(rootView, id);
      if (gb == null) {
        break missingId;
      }

      id = R.id.line;
      TextView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.lineAdd;
      TextView lineAdd = ViewBindings.findChildViewById(rootView, id);
      if (lineAdd == null) {
        break missingId;
      }

      id = R.id.lineSub;
      TextView lineSub = ViewBindings.findChildViewById(rootView, id);
      if (lineSub == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.sizeAdd;
      TextView sizeAdd = ViewBindings.findChildViewById(rootView, id);
      if (sizeAdd == null) {
        break missingId;
      }

      id = R.id.sizeSub;
      TextView sizeSub = ViewBindings.findChildViewById(rootView, id);
      if (sizeSub == null) {
        break missingId;
      }

      id = R.id.speed;
      TvRecyclerView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.trv_color;
      TvRecyclerView trvColor = ViewBindings.findChildViewById(rootView, id);
      if (trvColor == null) {
        break missingId;
      }

      id = R.id.trv_onoff;
      TvRecyclerView trvOnoff = ViewBindings.findChildViewById(rootView, id);
      if (trvOnoff == null) {
        break missingId;
      }

      return new DialogDanmuSettingBinding((FrameLayout) rootView, alpha, alphaAdd, alphaSub, gb,
          line, lineAdd, lineSub, size, sizeAdd, sizeSub, speed, trvColor, trvOnoff);
    }
    // This line is reached only after a break. getResourceName turns the int id into a readable
    // name of the form package:id/entry, for example ending in id/trv_onoff when only that last
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
