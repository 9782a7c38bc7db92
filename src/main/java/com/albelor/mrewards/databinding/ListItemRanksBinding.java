/*
 * Binds a ranking list row from R.layout.list_item_ranks and holds three text children plus a
 * nested ConstraintLayout. Callers use inflate, which inflates the layout and hands the root to
 * bind, or call bind directly on an existing view. bind searches the four IDs in order and creates
 * the instance only after every one is found. If one is missing, it throws a NullPointerException
 * carrying that ID's resource name.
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

import com.albelor.mrewards.R;

public final class ListItemRanksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView liRanksCoin;

  /**
   * A nested ConstraintLayout found by ID, distinct from the root held in rootView.
   */
  @NonNull
  public final ConstraintLayout liRanksLayout;

  @NonNull
  public final TextView liRanksPlayer;

  @NonNull
  public final TextView liRanksRank;

  private ListItemRanksBinding(@NonNull ConstraintLayout rootView, @NonNull TextView liRanksCoin,
      @NonNull ConstraintLayout liRanksLayout, @NonNull TextView liRanksPlayer,
      @NonNull TextView liRanksRank) {
    this.rootView = rootView;
    this.liRanksCoin = liRanksCoin;
    this.liRanksLayout = liRanksLayout;
    this.liRanksPlayer = liRanksPlayer;
    this.liRanksRank = liRanksRank;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRanksBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRanksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return the row root rather than parent. attachToParent is
    // honoured separately, and with true a null parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_ranks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRanksBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup leaves it with break, skipping the constructor call.
    missingId: {
      id = R.id.li_ranks_coin;
      TextView liRanksCoin = ViewBindings.findChildViewById(rootView, id);
      if (liRanksCoin == null) {
        break missingId;
      }

      id = R.id.li_ranks_layout;
      ConstraintLayout liRanksLayout = ViewBindings.findChildViewById(rootView, id);
      if (liRanksLayout == null) {
        break missingId;
      }

      id = R.id.li_ranks_player;
      TextView liRanksPlayer = ViewBindings.findChildViewById(rootView, id);
      if (liRanksPlayer == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means all four IDs resolved.
      id = R.id.li_ranks_rank;
      TextView liRanksRank = ViewBindings.findChildViewById(rootView, id);
      if (liRanksRank == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ListItemRanksBinding((ConstraintLayout) rootView, liRanksCoin, liRanksLayout,
          liRanksPlayer, liRanksRank);
    }
    // Example: if li_ranks_coin resolves but li_ranks_layout does not, id holds
    // R.id.li_ranks_layout and the message reports its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
