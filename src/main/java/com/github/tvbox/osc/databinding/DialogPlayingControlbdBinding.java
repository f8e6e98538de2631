/*
 * Binds the dialog_playing_controlbd layout, a LinearLayout root with twenty-four required
 * children, to typed final fields. The two inflate overloads create the tree, attach it only on
 * request, and pass the new root to bind. bind looks up each id in declaration order, stops at the
 * first one absent and throws a NullPointerException carrying its resource name, so every field of
 * a returned binding is non-null. The class keeps no state beyond these references, and holding a
 * binding holds the whole view tree.
 */
package com.github.tvbox.osc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.tvbox.osc.R;

public final class DialogPlayingControlbdBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child typed as a layout rather than a widget; it is a LinearLayout in its own right,
   * distinct from the root.
   */
  @NonNull
  public final LinearLayout containerSpeed;

  @NonNull
  public final TextView decode;

  /**
   * The decrease and increase controls for start and end are the only ImageView fields; ids such
   * as decrease_end map to camelCase names.
   */
  @NonNull
  public final ImageView decreaseEnd;

  @NonNull
  public final ImageView decreaseStart;

  @NonNull
  public final TextView download;

  @NonNull
  public final ImageView increaseEnd;

  @NonNull
  public final ImageView increaseStart;

  @NonNull
  public final TextView landscapePortrait;

  /**
   * playTimeEnd and playTimeStart are TextViews that share the Start and End suffixes with the
   * four ImageView controls.
   */
  @NonNull
  public final TextView playTimeEnd;

  @NonNull
  public final TextView playTimeStart;

  @NonNull
  public final TextView player;

  @NonNull
  public final TextView refresh;

  @NonNull
  public final TextView replay;

  @NonNull
  public final TextView scale;

  /**
   * Seven speed TextViews follow, speed0 to speed5 plus speed1a, each with its own id; speed1a is
   * a separate view, not an alias of speed1.
   */
  @NonNull
  public final TextView speed0;

  @NonNull
  public final TextView speed1;

  @NonNull
  public final TextView speed1a;

  @NonNull
  public final TextView speed2;

  @NonNull
  public final TextView speed3;

  @NonNull
  public final TextView speed4;

  @NonNull
  public final TextView speed5;

  @NonNull
  public final TextView startEndReset;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView voice;

  /**
   * Takes the root plus the twenty-four children in the order bind finds them; it is private so an
   * instance only comes from bind, after the null checks.
   */
  private DialogPlayingControlbdBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerSpeed, @NonNull TextView decode,
      @NonNull ImageView decreaseEnd, @NonNull ImageView decreaseStart, @NonNull TextView download,
      @NonNull ImageView increaseEnd, @NonNull ImageView increaseStart,
      @NonNull TextView landscapePortrait, @NonNull TextView playTimeEnd,
      @NonNull TextView playTimeStart, @NonNull TextView player, @NonNull TextView refresh,
      @NonNull TextView replay, @NonNull TextView scale, @NonNull TextView speed0,
      @NonNull TextView speed1, @NonNull TextView speed1a, @NonNull TextView speed2,
      @NonNull TextView speed3, @NonNull TextView speed4, @NonNull TextView speed5,
      @NonNull TextView startEndReset, @NonNull TextView subtitle, @NonNull TextView voice) {
    this.rootView = rootView;
    this.containerSpeed = containerSpeed;
    this.decode = decode;
    this.decreaseEnd = decreaseEnd;
    this.decreaseStart = decreaseStart;
    this.download = download;
    this.increaseEnd = increaseEnd;
    this.increaseStart = increaseStart;
    this.landscapePortrait = landscapePortrait;
    this.playTimeEnd = playTimeEnd;
    this.playTimeStart = playTimeStart;
    this.player = player;
    this.refresh = refresh;
    this.replay = replay;
    this.scale = scale;
    this.speed0 = speed0;
    this.speed1 = speed1;
    this.speed1a = speed1a;
    this.speed2 = speed2;
    this.speed3 = speed3;
    this.speed4 = speed4;
    this.speed5 = speed5;
    this.startEndReset = startEndReset;
    this.subtitle = subtitle;
    this.voice = voice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes yield no LayoutParams; whoever
   * adds the root to a container provides them.
   */
  @NonNull
  public static DialogPlayingControlbdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlayingControlbdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root; with true it would return the
    // parent, and bind would search the parent's tree.
    View root = inflater.inflate(R.layout.dialog_playing_controlbd, parent, false);
    // When true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlayingControlbdBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      // A null here means no view under rootView has this id. The break then skips every later
      // lookup, so only the first missing id is ever reported.
      id = R.id.container_speed;
      LinearLayout containerSpeed = ViewBindings.findChildViewById(rootView, id);
      if (containerSpeed == null) {
        break missingId;
      }

      id = R.id.decode;
      TextView decode = ViewBindings.findChildViewById(rootView, id);
      if (decode == null) {
        break missingId;
      }

      id = R.id.decrease_end;
      // The generic lookup casts to the declared type at this assignment, so a view under this id
      // that is not an ImageView throws ClassCastException instead of breaking out.
      ImageView decreaseEnd = ViewBindings.findChildViewById(rootView, id);
      if (decreaseEnd == null) {
        break missingId;
      }

      id = R.id.decrease_start;
      ImageView decreaseStart = ViewBindings.findChildViewById(rootView, id);
      if (decreaseStart == null) {
        break missingId;
      }

      id = R.id.download;
      TextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.increase_end;
      ImageView increaseEnd = ViewBindings.findChildViewById(rootView, id);
      if (increaseEnd == null) {
        break missingId;
      }

      id = R.id.increase_start;
      ImageView increaseStart = ViewBindings.findChildViewById(rootView, id);
      if (increaseStart == null) {
        break missingId;
      }

      id = R.id.landscape_portrait;
      TextView landscapePortrait = ViewBindings.findChildViewById(rootView, id);
      if (landscapePortrait == null) {
        break missingId;
      }

      id = R.id.play_time_end;
      TextView playTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (playTimeEnd == null) {
        break missingId;
      }

      id = R.id.play_time_start;
      TextView playTimeStart = ViewBindings.findChildViewById(rootView, id);
      if (playTimeStart == null) {
        break missingId;
      }

      id = R.id.player;
      TextView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.refresh;
      TextView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.replay;
      TextView replay = ViewBindings.findChildViewById(rootView, id);
      if (replay == null) {
        break missingId;
      }

      id = R.id.scale;
      TextView scale = ViewBindings.findChildViewById(rootView, id);
      if (scale == null) {
        break missingId;
      }

      id = R.id.speed0;
      TextView speed0 = ViewBindings.findChildViewById(rootView, id);
      if (speed0 == null) {
        break missingId;
      }

      id = R.id.speed1;
      TextView speed1 = ViewBindings.findChildViewById(rootView, id);
      if (speed1 == null) {
        break missingId;
      }

      // Worked case: if speed1a alone is absent, the sixteen lookups before it succeed, id is left
      // at R.id.speed1a, and the exception names that id.
      id = R.id.speed1a;
      TextView speed1a = ViewBindings.findChildViewById(rootView, id);
      if (speed1a == null) {
        break missingId;
      }

      id = R.id.speed2;
      TextView speed2 = ViewBindings.findChildViewById(rootView, id);
      if (speed2 == null) {
        break missingId;
      }

      id = R.id.speed3;
      TextView speed3 = ViewBindings.findChildViewById(rootView, id);
      if (speed3 == null) {
        break missingId;
      }

      id = R.id.speed4;
      TextView speed4 = ViewBindings.findChildViewById(rootView, id);
      if (speed4 == null) {
        break missingId;
      }

      id = R.id.speed5;
      TextView speed5 = ViewBindings.findChildViewById(rootView, id);
      if (speed5 == null) {
        break missingId;
      }

      id = R.id.start_end_reset;
      TextView startEndReset = ViewBindings.findChildViewById(rootView, id);
      if (startEndReset == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.voice;
      TextView voice = ViewBindings.findChildViewById(rootView, id);
      if (voice == null) {
        break missingId;
      }

      // All twenty-four checks passed. The argument order must match the constructor's parameter
      // list, which is positional.
      return new DialogPlayingControlbdBinding((LinearLayout) rootView, containerSpeed, decode,
          decreaseEnd, decreaseStart, download, increaseEnd, increaseStart, landscapePortrait,
          playTimeEnd, playTimeStart, player, refresh, replay, scale, speed0, speed1, speed1a,
          speed2, speed3, speed4, speed5, startEndReset, subtitle, voice);
    }
    // getResourceName resolves the int into a name such as package:id/speed1a, and it is only
    // called on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
