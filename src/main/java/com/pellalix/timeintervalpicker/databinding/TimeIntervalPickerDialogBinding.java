/*
 * Binds the time_interval_picker_dialog layout: inflate loads the layout under a ConstraintLayout
 * root and hands it to bind, which finds nine child views by ID and keeps them in final fields.
 * Those views are the two dividers, the center view, the two buttons, the hour and minute
 * RecyclerViews, and two text views. If any of them is absent, bind throws instead of returning a
 * partly filled binding.
 */
package com.pellalix.timeintervalpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellalix.timeintervalpicker.R;

/**
* A view Binding for the R.layout.time_interval_picker_dialog layout
*/
public final class TimeIntervalPickerDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final View centerView;

  @NonNull
  public final RecyclerView hourNumberPicker;

  @NonNull
  public final RecyclerView minuteNumberPicker;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TextView semiColonTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final View topDivider;

  /**
   * Receives views that bind has already found; being private, it can only be reached through
   * bind.
   */
  private TimeIntervalPickerDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull Button cancelButton, @NonNull View centerView,
      @NonNull RecyclerView hourNumberPicker, @NonNull RecyclerView minuteNumberPicker,
      @NonNull Button okButton, @NonNull TextView semiColonTv, @NonNull TextView titleTv,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.cancelButton = cancelButton;
    this.centerView = centerView;
    this.hourNumberPicker = hourNumberPicker;
    this.minuteNumberPicker = minuteNumberPicker;
    this.okButton = okButton;
    this.semiColonTv = semiColonTv;
    this.titleTv = titleTv;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeIntervalPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeIntervalPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the ConstraintLayout root, not the parent, is
    // returned; addView then attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.time_interval_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeIntervalPickerDialogBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it names the view that was missing.
    int id;
    // The lookups run in order and the first null one breaks out of this labeled block, which
    // skips the constructor and falls through to the exception below. For example, if cancelButton
    // is absent, bottomDivider is found, id is set to R.id.cancelButton, the lookup returns null,
    // and the message names cancelButton.
    missingId: {
      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.centerView;
      View centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.hourNumberPicker;
      RecyclerView hourNumberPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourNumberPicker == null) {
        break missingId;
      }

      id = R.id.minuteNumberPicker;
      RecyclerView minuteNumberPicker = ViewBindings.findChildViewById(rootView, id);
      if (minuteNumberPicker == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.semiColonTv;
      TextView semiColonTv = ViewBindings.findChildViewById(rootView, id);
      if (semiColonTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root is cast to ConstraintLayout, so a
      // root of another type throws ClassCastException.
      return new TimeIntervalPickerDialogBinding((ConstraintLayout) rootView, bottomDivider,
          cancelButton, centerView, hourNumberPicker, minuteNumberPicker, okButton, semiColonTv,
          titleTv, topDivider);
    }
    // Turns the numeric ID back into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
