/*
 * Binds a referral-history list row from R.layout.list_item_referal_history and exposes eight of
 * its children as public final fields. inflate creates the view tree and defers to bind. bind
 * resolves each child by ID in a fixed order and passes them all to the private constructor. The
 * first ID that cannot be found aborts with a NullPointerException naming it. An instance
 * therefore exists only when every field holds a non-null view.
 */
package com.albelor.mrewards.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albelor.mrewards.R;

public final class ListItemReferalHistoryBinding implements ViewBinding {
  /**
   * The row's root, returned by getRoot and obtained by casting the view given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Two nested ConstraintLayouts are held separately from the root. Each must be present in the
   * layout for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout constraintLayout20;

  @NonNull
  public final ConstraintLayout constraintLayout21;

  @NonNull
  public final View divider7;

  @NonNull
  public final ImageView imageView43;

  @NonNull
  public final TextView liHistoryCoins;

  @NonNull
  public final TextView liHistoryInitials;

  @NonNull
  public final TextView liHistoryName;

  @NonNull
  public final TextView liHistorySubtitle;

  /**
   * Called only from bind, which has already null-checked every argument.
   */
  private ListItemReferalHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout20, @NonNull ConstraintLayout constraintLayout21,
      @NonNull View divider7, @NonNull ImageView imageView43, @NonNull TextView liHistoryCoins,
      @NonNull TextView liHistoryInitials, @NonNull TextView liHistoryName,
      @NonNull TextView liHistorySubtitle) {
    this.rootView = rootView;
    this.constraintLayout20 = constraintLayout20;
    this.constraintLayout21 = constraintLayout21;
    this.divider7 = divider7;
    this.imageView43 = imageView43;
    this.liHistoryCoins = liHistoryCoins;
    this.liHistoryInitials = liHistoryInitials;
    this.liHistoryName = liHistoryName;
    this.liHistorySubtitle = liHistorySubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemReferalHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the row is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemReferalHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the row's own root, which bind casts to
    // ConstraintLayout. Attaching is done only when attachToParent is true, and then parent must
    // be non-null.
    View root = inflater.inflate(R.layout.list_item_referal_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemReferalHistoryBinding bind(@NonNull View rootView) {
    // Records the ID of the lookup in progress. A break leaves it naming the missing view.
    int id;
    missingId: {
      // Order matters only for reporting: when several children are missing, the first in this
      // sequence is the one named.
      id = R.id.constraintLayout20;
      ConstraintLayout constraintLayout20 = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.imageView43;
      ImageView imageView43 = ViewBindings.findChildViewById(rootView, id);
      if (imageView43 == null) {
        break missingId;
      }

      id = R.id.li_history_coins;
      TextView liHistoryCoins = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryCoins == null) {
        break missingId;
      }

      id = R.id.li_history_initials;
      TextView liHistoryInitials = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryInitials == null) {
        break missingId;
      }

      id = R.id.li_history_name;
      TextView liHistoryName = ViewBindings.findChildViewById(rootView, id);
      if (liHistoryName == null) {
        break missingId;
      }

      id = R.id.li_history_subtitle;
      TextView liHistorySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (liHistorySubtitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ListItemReferalHistoryBinding((ConstraintLayout) rootView, constraintLayout20,
          constraintLayout21, divider7, imageView43, liHistoryCoins, liHistoryInitials,
          liHistoryName, liHistorySubtitle);
    }
    // Example: if all lookups up to li_history_name succeed and li_history_subtitle fails, id is
    // R.id.li_history_subtitle and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
