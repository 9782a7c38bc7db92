/*
 * Binds the eleven named child views of one tournament row to public final fields, so code that
 * fills the row can set text and images directly. inflate passes the layout through LayoutInflater
 * and hands its root to bind. bind looks up each ID in a set order, stops at the first one it
 * cannot find, and throws a NullPointerException that names it. The private constructor is called
 * only when all eleven are present, with the root cast to ConstraintLayout.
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

public final class ListItemTournaments2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Besides the root, two more ConstraintLayouts are bound, this one and liTournament2Layout, each
   * found as a separate view under the root.
   */
  @NonNull
  public final ConstraintLayout constraintLayout12;

  @NonNull
  public final ImageView imageView23;

  @NonNull
  public final ImageView imageView25;

  @NonNull
  public final TextView liTournament2Coins;

  @NonNull
  public final ImageView liTournament2Icon;

  @NonNull
  public final ConstraintLayout liTournament2Layout;

  @NonNull
  public final TextView liTournament2Round;

  @NonNull
  public final TextView liTournament2Title;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView43;

  /**
   * Receives the views in the same order that bind found them; all twelve arguments are already
   * non-null when it runs, and it only stores references without changing any view.
   */
  private ListItemTournaments2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout12, @NonNull ImageView imageView23,
      @NonNull ImageView imageView25, @NonNull TextView liTournament2Coins,
      @NonNull ImageView liTournament2Icon, @NonNull ConstraintLayout liTournament2Layout,
      @NonNull TextView liTournament2Round, @NonNull TextView liTournament2Title,
      @NonNull TextView textView39, @NonNull TextView textView41, @NonNull TextView textView43) {
    this.rootView = rootView;
    this.constraintLayout12 = constraintLayout12;
    this.imageView23 = imageView23;
    this.imageView25 = imageView25;
    this.liTournament2Coins = liTournament2Coins;
    this.liTournament2Icon = liTournament2Icon;
    this.liTournament2Layout = liTournament2Layout;
    this.liTournament2Round = liTournament2Round;
    this.liTournament2Title = liTournament2Title;
    this.textView39 = textView39;
    this.textView41 = textView41;
    this.textView43 = textView43;
  }

  /**
   * Returns the view that bind was given, the one a caller adds to a parent, not any of the
   * looked-up children.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTournaments2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the row has no layout params until it is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTournaments2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the row rather than the parent; when
    // attachToParent is true the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.list_item_tournaments2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTournaments2Binding bind(@NonNull View rootView) {
    // Breaks out at the first missing view, keeping its ID for the error.
    int id;
    // The lookup order matters only for the message. If both imageView25 and textView41 are
    // absent, the error names imageView25, because its check comes first and the block exits
    // before textView41 is searched.
    missingId: {
      id = R.id.constraintLayout12;
      ConstraintLayout constraintLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout12 == null) {
        break missingId;
      }

      id = R.id.imageView23;
      ImageView imageView23 = ViewBindings.findChildViewById(rootView, id);
      if (imageView23 == null) {
        break missingId;
      }

      id = R.id.imageView25;
      ImageView imageView25 = ViewBindings.findChildViewById(rootView, id);
      if (imageView25 == null) {
        break missingId;
      }

      id = R.id.li_tournament2_coins;
      TextView liTournament2Coins = ViewBindings.findChildViewById(rootView, id);
      if (liTournament2Coins == null) {
        break missingId;
      }

      id = R.id.li_tournament2_icon;
      ImageView liTournament2Icon = ViewBindings.findChildViewById(rootView, id);
      if (liTournament2Icon == null) {
        break missingId;
      }

      id = R.id.li_tournament2_layout;
      ConstraintLayout liTournament2Layout = ViewBindings.findChildViewById(rootView, id);
      if (liTournament2Layout == null) {
        break missingId;
      }

      id = R.id.li_tournament2_round;
      TextView liTournament2Round = ViewBindings.findChildViewById(rootView, id);
      if (liTournament2Round == null) {
        break missingId;
      }

      id = R.id.li_tournament2_title;
      TextView liTournament2Title = ViewBindings.findChildViewById(rootView, id);
      if (liTournament2Title == null) {
        break missingId;
      }

      id = R.id.textView39;
      TextView textView39 = ViewBindings.findChildViewById(rootView, id);
      if (textView39 == null) {
        break missingId;
      }

      id = R.id.textView41;
      TextView textView41 = ViewBindings.findChildViewById(rootView, id);
      if (textView41 == null) {
        break missingId;
      }

      id = R.id.textView43;
      TextView textView43 = ViewBindings.findChildViewById(rootView, id);
      if (textView43 == null) {
        break missingId;
      }

      return new ListItemTournaments2Binding((ConstraintLayout) rootView, constraintLayout12,
          imageView23, imageView25, liTournament2Coins, liTournament2Icon, liTournament2Layout,
          liTournament2Round, liTournament2Title, textView39, textView41, textView43);
    }
    // getResourceName turns the int ID into its full package:type/entry name, so the message ends
    // in id/ followed by the XML ID, for example id/li_tournament2_round.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
