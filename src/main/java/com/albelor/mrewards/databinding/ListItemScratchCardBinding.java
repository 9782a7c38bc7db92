/*
 * Binds a scratch card list item from R.layout.list_item_scratch_card, exposing a
 * MaterialCardView, a plain View, an ImageView and a TextView. inflate builds the view tree and
 * hands it to bind. bind looks up each child by ID in order and constructs the binding only if all
 * four exist. Otherwise it throws a NullPointerException naming the first missing ID.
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

import com.google.android.material.card.MaterialCardView;
import com.albelor.mrewards.R;

public final class ListItemScratchCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialCardView, so the lookup in bind throws ClassCastException if the view with
   * this ID is another type.
   */
  @NonNull
  public final MaterialCardView card;

  /**
   * Held only as View, so any view class with this ID satisfies bind.
   */
  @NonNull
  public final View coverup;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private ListItemScratchCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView card, @NonNull View coverup, @NonNull ImageView icon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.coverup = coverup;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemScratchCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemScratchCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view the item root, not parent. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_scratch_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemScratchCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first missing ID in this order is the one reported. For example, a missing card stops
      // the search before coverup is checked.
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.coverup;
      View coverup = ViewBindings.findChildViewById(rootView, id);
      if (coverup == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, throwing ClassCastException if the layout root is
      // another type.
      return new ListItemScratchCardBinding((ConstraintLayout) rootView, card, coverup, icon,
          title);
    }
    // Reached only through a break. id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
