/*
 * Gives typed access to six child views of one inflated layout whose root is a ConstraintLayout.
 * Either inflate overload inflates the layout unattached, adds it to a parent if asked, and passes
 * the root to bind. bind checks each ID in turn and throws a NullPointerException naming the first
 * ID it cannot find. Five of the six fields are plain View, so callers get only View methods on
 * them unless they cast.
 */
package com.albelor.mrewards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albelor.mrewards.R;

public final class ShimmerHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as View, unlike constraintLayout21, so the lookup accepts any view type that carries
   * this ID.
   */
  @NonNull
  public final View constraintLayout20;

  @NonNull
  public final ConstraintLayout constraintLayout21;

  @NonNull
  public final View divider7;

  @NonNull
  public final View imageView44;

  @NonNull
  public final View liHistoryName;

  @NonNull
  public final View liHistorySubtitle;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private ShimmerHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View constraintLayout20, @NonNull ConstraintLayout constraintLayout21,
      @NonNull View divider7, @NonNull View imageView44, @NonNull View liHistoryName,
      @NonNull View liHistorySubtitle) {
    this.rootView = rootView;
    this.constraintLayout20 = constraintLayout20;
    this.constraintLayout21 = constraintLayout21;
    this.divider7 = divider7;
    this.imageView44 = imageView44;
    this.liHistoryName = liHistoryName;
    this.liHistorySubtitle = liHistorySubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps bind working on the layout root instead of the parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.shimmer_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerHistoryBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view, keeping its ID for the error.
    int id;
    // bind checks IDs, not which layout produced the root, so any ConstraintLayout root holding
    // these six IDs binds; ShimmerReferralHistoryBinding looks up the same six IDs.
    missingId: {
      id = R.id.constraintLayout20;
      View constraintLayout20 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout20 == null) {
        break missingId;
      }

      id = R.id.constraintLayout21;
      ConstraintLayout constraintLayout21 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout21 == null) {
        break missingId;
      }

      id = R.id.divider7;
      View divider7 = ViewBindings.findChildViewById(rootView, id);
      if (divider7 == null) {
        break missingId;
      }

      id = R.id.imageView44;
      View imageView44 = ViewBindings.findChildViewById(rootView, id);
      if (imageView44 == null) {
        break missingId;
      }

      id = R.id.li_history_name;
      View liHistoryName = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryName == null) {
        break missingId;
      }

      id = R.id.li_history_subtitle;
      View liHistorySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (liHistorySubtitle == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a wrong root type surfaces as ClassCastException, not
      // as a missing-view error.
      return new ShimmerHistoryBinding((ConstraintLayout) rootView, constraintLayout20,
          constraintLayout21, divider7, imageView44, liHistoryName, liHistorySubtitle);
    }
    // The resource name is looked up only on failure; for an absent li_history_name the message
    // ends in id/li_history_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
