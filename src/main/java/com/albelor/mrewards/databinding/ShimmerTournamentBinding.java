/*
 * Binds two child views of a small layout whose root is a ConstraintLayout. inflate hands the
 * inflated root to bind, which resolves view4 and then view5 and throws a NullPointerException
 * naming whichever is missing first; with both missing, the error names view4.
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

public final class ShimmerTournamentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both children are typed as plain View, so the lookup succeeds for any view type that carries
   * these IDs.
   */
  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  private ShimmerTournamentBinding(@NonNull ConstraintLayout rootView, @NonNull View view4,
      @NonNull View view5) {
    this.rootView = rootView;
    this.view4 = view4;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerTournamentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout width and height attributes are not applied until
    // it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerTournamentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind receives the layout root; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.shimmer_tournament, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerTournamentBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view, keeping its ID for the error.
    int id;
    missingId: {
      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // The cast happens only after both views are found, so a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new ShimmerTournamentBinding((ConstraintLayout) rootView, view4, view5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
