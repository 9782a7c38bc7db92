/*
 * Binds a prize list row from R.layout.list_item_prizes and exposes its image and two text
 * children as final, non-null fields. The inflate overloads inflate the layout and delegate to
 * bind. bind looks up the three children in a fixed order and builds the instance only when all
 * exist; otherwise it throws, naming the first missing ID.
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

public final class ListItemPrizesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView22;

  @NonNull
  public final TextView liPrizesSubtitle;

  @NonNull
  public final TextView liPrizesTitle;

  private ListItemPrizesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView22, @NonNull TextView liPrizesSubtitle,
      @NonNull TextView liPrizesTitle) {
    this.rootView = rootView;
    this.imageView22 = imageView22;
    this.liPrizesSubtitle = liPrizesSubtitle;
    this.liPrizesTitle = liPrizesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPrizesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is not attached and gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPrizesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the row root. Attachment follows only when
    // requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.list_item_prizes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPrizesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView22;
      ImageView imageView22 = ViewBindings.findChildViewById(rootView, id);
      if (imageView22 == null) {
        break missingId;
      }

      // Each lookup sets id before searching, so a later break reports this ID. The generic result
      // of findChildViewById is cast to the declared type, so a child of another type fails here
      // with ClassCastException.
      id = R.id.li_prizes_subtitle;
      TextView liPrizesSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (liPrizesSubtitle == null) {
        break missingId;
      }

      id = R.id.li_prizes_title;
      TextView liPrizesTitle = ViewBindings.findChildViewById(rootView, id);
      if (liPrizesTitle == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ListItemPrizesBinding((ConstraintLayout) rootView, imageView22, liPrizesSubtitle,
          liPrizesTitle);
    }
    // Reached only through a break. For example, a missing subtitle leaves id at
    // R.id.li_prizes_subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
