/*
 * Binds a rewards list row from R.layout.list_item_rewards, holding three ConstraintLayouts, two
 * image views and two text views. The inflate overloads produce the view and call bind. bind looks
 * up the seven children in turn and only then constructs the instance. A missing ID raises a
 * NullPointerException with that ID's resource name, so no binding exists with a null field.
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

public final class ListItemRewardsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout17;

  @NonNull
  public final ConstraintLayout constraintLayout20;

  /**
   * Typed as the Material ShapeableImageView, so the view found under this ID must be that class
   * or a subclass, or the lookup assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeableImageView imageView14;

  @NonNull
  public final ImageView imageView15;

  /**
   * Another nested ConstraintLayout, required like the others.
   */
  @NonNull
  public final ConstraintLayout rewardSlab;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView21;

  private ListItemRewardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout17, @NonNull ConstraintLayout constraintLayout20,
      @NonNull ShapeableImageView imageView14, @NonNull ImageView imageView15,
      @NonNull ConstraintLayout rewardSlab, @NonNull TextView textView20,
      @NonNull TextView textView21) {
    this.rootView = rootView;
    this.constraintLayout17 = constraintLayout17;
    this.constraintLayout20 = constraintLayout20;
    this.imageView14 = imageView14;
    this.imageView15 = imageView15;
    this.rewardSlab = rewardSlab;
    this.textView20 = textView20;
    this.textView21 = textView21;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row root instead of parent. The manual addView
    // below runs only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRewardsBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block, so the constructor call is reached only if all
    // seven succeed.
    missingId: {
      id = R.id.constraintLayout17;
      ConstraintLayout constraintLayout17 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout17 == null) {
        break missingId;
      }

      id = R.id.constraintLayout20;
      ConstraintLayout constraintLayout20 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout20 == null) {
        break missingId;
      }

      // The generic lookup result is cast to ShapeableImageView at this assignment.
      id = R.id.imageView14;
      ShapeableImageView imageView14 = ViewBindings.findChildViewById(rootView, id);
      if (imageView14 == null) {
        break missingId;
      }

      id = R.id.imageView15;
      ImageView imageView15 = ViewBindings.findChildViewById(rootView, id);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.rewardSlab;
      ConstraintLayout rewardSlab = ViewBindings.findChildViewById(rootView, id);
      if (rewardSlab == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new ListItemRewardsBinding((ConstraintLayout) rootView, constraintLayout17,
          constraintLayout20, imageView14, imageView15, rewardSlab, textView20, textView21);
    }
    // Example: with imageView15 missing, id is R.id.imageView15 when the block exits, and
    // getResourceName supplies its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
