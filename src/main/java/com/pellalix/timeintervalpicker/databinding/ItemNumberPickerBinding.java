/*
 * Wraps the item_number_picker layout, whose root view is itself the only TextView. The inflate
 * overloads load the layout, attach it to a parent if asked, and pass the root to bind, which
 * builds the binding.
 */
package com.pellalix.timeintervalpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pellalix.timeintervalpicker.R;

/**
* A view Binding for the R.layout.item_number_picker layout
*/
public final class ItemNumberPickerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  private ItemNumberPickerBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the root itself is returned, and addView attaches
    // it afterwards; a true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_number_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNumberPickerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast straight to TextView, so a layout with a different root type fails here
    // with ClassCastException.
    TextView textView = (TextView) rootView;

    return new ItemNumberPickerBinding((TextView) rootView, textView);
  }
}
