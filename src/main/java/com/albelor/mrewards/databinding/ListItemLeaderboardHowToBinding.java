/*
 * Binds the row inflated from R.layout.list_item_leaderboard_how_to and keeps references to its
 * two required children. inflate builds the view and passes it to bind. bind checks each child by
 * ID in order and throws a NullPointerException naming the first one it cannot find, so an
 * instance always carries non-null fields.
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

public final class ListItemLeaderboardHowToBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView19;

  @NonNull
  public final TextView textView40;

  private ListItemLeaderboardHowToBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView19, @NonNull TextView textView40) {
    this.rootView = rootView;
    this.imageView19 = imageView19;
    this.textView40 = textView40;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLeaderboardHowToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLeaderboardHowToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return this layout's root, which bind
    // expects. Attaching is done by hand on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_leaderboard_how_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLeaderboardHowToBinding bind(@NonNull View rootView) {
    int id;
    // The label and the String variable below share a name, but Java keeps labels and variables in
    // separate namespaces. A break exits here with id left at the failed lookup.
    missingId: {
      id = R.id.imageView19;
      ImageView imageView19 = ViewBindings.findChildViewById(rootView, id);
      if (imageView19 == null) {
        break missingId;
      }

      id = R.id.textView40;
      TextView textView40 = ViewBindings.findChildViewById(rootView, id);
      if (textView40 == null) {
        break missingId;
      }

      return new ListItemLeaderboardHowToBinding((ConstraintLayout) rootView, imageView19,
          textView40);
    }
    // Example: if imageView19 is present but textView40 is not, id is R.id.textView40 and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
