/*
 * Wraps one inflated leaderboard list row and keeps direct references to nine of its child views,
 * so callers can fill them without repeated lookups. Both inflate overloads build the row from
 * R.layout.list_item_leaderboard and pass its root to bind. bind looks up each required child by
 * ID and constructs the instance only once all of them are found. A missing child stops
 * construction with a NullPointerException naming the first absent ID, so every public field is
 * non-null once an instance exists. Fields are final and assigned only in the private constructor.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.albelor.mrewards.R;

public final class ListItemLeaderboardBinding implements ViewBinding {
  /**
   * Root of the row. getRoot returns it, and bind fills it by casting the view it was given to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView coins;

  @NonNull
  public final View divider8;

  @NonNull
  public final ImageView imageView17;

  @NonNull
  public final ImageView imageView18;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView noDp;

  @NonNull
  public final TextView positionText;

  @NonNull
  public final TextView totalCoins;

  @NonNull
  public final ShapeableImageView userPic;

  /**
   * Private, so instances come only from bind, after each argument has been checked for null.
   */
  private ListItemLeaderboardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView coins,
      @NonNull View divider8, @NonNull ImageView imageView17, @NonNull ImageView imageView18,
      @NonNull TextView name, @NonNull TextView noDp, @NonNull TextView positionText,
      @NonNull TextView totalCoins, @NonNull ShapeableImageView userPic) {
    this.rootView = rootView;
    this.coins = coins;
    this.divider8 = divider8;
    this.imageView17 = imageView17;
    this.imageView18 = imageView18;
    this.name = name;
    this.noDp = noDp;
    this.positionText = positionText;
    this.totalCoins = totalCoins;
    this.userPic = userPic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the row gets no layout parameters from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ListItemLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the row's own root rather than parent, which bind
    // needs. parent still supplies layout parameters, and attachment happens separately below.
    // With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.list_item_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLeaderboardBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it names the view that was absent.
    int id;
    missingId: {
      // Lookups run in a fixed order and the first missing ID wins. For example, if coins is found
      // but divider8 is not, the block is left with id set to R.id.divider8.
      id = R.id.coins;
      TextView coins = ViewBindings.findChildViewById(rootView, id);
      if (coins == null) {
        break missingId;
      }

      id = R.id.divider8;
      View divider8 = ViewBindings.findChildViewById(rootView, id);
      if (divider8 == null) {
        break missingId;
      }

      id = R.id.imageView17;
      ImageView imageView17 = ViewBindings.findChildViewById(rootView, id);
      if (imageView17 == null) {
        break missingId;
      }

      id = R.id.imageView18;
      ImageView imageView18 = ViewBindings.findChildViewById(rootView, id);
      if (imageView18 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.noDp;
      TextView noDp = ViewBindings.findChildViewById(rootView, id);
      if (noDp == null) {
        break missingId;
      }

      id = R.id.position_text;
      TextView positionText = ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      id = R.id.total_coins;
      TextView totalCoins = ViewBindings.findChildViewById(rootView, id);
      if (totalCoins == null) {
        break missingId;
      }

      id = R.id.user_pic;
      ShapeableImageView userPic = ViewBindings.findChildViewById(rootView, id);
      if (userPic == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView itself is not a ConstraintLayout.
      return new ListItemLeaderboardBinding((ConstraintLayout) rootView, coins, divider8,
          imageView17, imageView18, name, noDp, positionText, totalCoins, userPic);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a readable name, for
    // example one ending in id/divider8, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
