/*
 * Binds a rewards tab list item from R.layout.list_item_rewards_tab and keeps references to a
 * nested ConstraintLayout and a TextView. inflate creates the view and passes it to bind. bind
 * resolves both children by ID, building the instance only if both are found and otherwise
 * throwing a NullPointerException naming the missing one.
 */
package com.albelor.mrewards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albelor.mrewards.R;

public final class ListItemRewardsTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested layout distinct from rootView. It must be present for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout rtcl;

  @NonNull
  public final TextView textView13;

  private ListItemRewardsTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rtcl, @NonNull TextView textView13) {
    this.rootView = rootView;
    this.rtcl = rtcl;
    this.textView13 = textView13;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRewardsTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRewardsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the return value this item's root. Attaching follows separately
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_rewards_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRewardsTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each search, so a break reports which lookup failed.
      id = R.id.rtcl;
      ConstraintLayout rtcl = ViewBindings.findChildViewById(rootView, id);
      if (rtcl == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      return new ListItemRewardsTabBinding((ConstraintLayout) rootView, rtcl, textView13);
    }
    // Example: if rtcl is found and textView13 is not, the message carries the resource name of
    // R.id.textView13.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
