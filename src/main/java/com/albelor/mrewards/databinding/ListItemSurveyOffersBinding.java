/*
 * Holds typed references to the child views of one inflated survey-offer row, so callers use
 * fields instead of looking up IDs. Both inflate overloads lead into bind, which looks up six
 * child views in a fixed order. It builds the holder only when all six are found, and otherwise
 * throws an error naming the first one that is absent. The root must be a ConstraintLayout, and
 * every field is set once in the private constructor, so an instance can only come from bind.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.albelor.mrewards.R;

public final class ListItemSurveyOffersBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider10;

  @NonNull
  public final TextView liSurveyOffersButton;

  @NonNull
  public final ShapeableImageView liSurveyOffersIcon;

  @NonNull
  public final ConstraintLayout liSurveyOffersLayout;

  @NonNull
  public final TextView liSurveyOffersSubtitle;

  @NonNull
  public final TextView liSurveyOffersTitle;

  /**
   * Private, so instances come only from bind, which has already checked that none of the views is
   * null.
   */
  private ListItemSurveyOffersBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider10, @NonNull TextView liSurveyOffersButton,
      @NonNull ShapeableImageView liSurveyOffersIcon,
      @NonNull ConstraintLayout liSurveyOffersLayout,
      @NonNull TextView liSurveyOffersSubtitle, @NonNull TextView liSurveyOffersTitle) {
    this.rootView = rootView;
    this.divider10 = divider10;
    this.liSurveyOffersButton = liSurveyOffersButton;
    this.liSurveyOffersIcon = liSurveyOffersIcon;
    this.liSurveyOffersLayout = liSurveyOffersLayout;
    this.liSurveyOffersSubtitle = liSurveyOffersSubtitle;
    this.liSurveyOffersTitle = liSurveyOffersTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSurveyOffersBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has no ViewGroup to build layout params from, so the root's
    // own width and height attributes are ignored until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSurveyOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand, so bind receives the row itself;
    // inflating with attach set would return the parent instead. A given parent still supplies
    // layout params. attachToParent true needs a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.list_item_survey_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSurveyOffersBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view, keeping its ID for the error.
    int id;
    missingId: {
      id = R.id.divider10;
      View divider10 = ViewBindings.findChildViewById(rootView, id);
      if (divider10 == null) {
        break missingId;
      }

      id = R.id.li_survey_offers_button;
      TextView liSurveyOffersButton = ViewBindings.findChildViewById(rootView, id);
      if (liSurveyOffersButton == null) {
        break missingId;
      }

      id = R.id.li_survey_offers_icon;
      ShapeableImageView liSurveyOffersIcon = ViewBindings.findChildViewById(rootView, id);
      if (liSurveyOffersIcon == null) {
        break missingId;
      }

      id = R.id.li_survey_offers_layout;
      ConstraintLayout liSurveyOffersLayout = ViewBindings.findChildViewById(rootView, id);
      if (liSurveyOffersLayout == null) {
        break missingId;
      }

      id = R.id.li_survey_offers_subtitle;
      TextView liSurveyOffersSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (liSurveyOffersSubtitle == null) {
        break missingId;
      }

      id = R.id.li_survey_offers_title;
      TextView liSurveyOffersTitle = ViewBindings.findChildViewById(rootView, id);
      if (liSurveyOffersTitle == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed; a root that is not a ConstraintLayout
      // fails here with ClassCastException instead of the missing-view error.
      return new ListItemSurveyOffersBinding((ConstraintLayout) rootView, divider10,
          liSurveyOffersButton, liSurveyOffersIcon, liSurveyOffersLayout, liSurveyOffersSubtitle,
          liSurveyOffersTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
