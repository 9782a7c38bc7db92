/*
 * Builds everything from its argument Bundle, so arguments must be set before the sheet is shown,
 * or requireArguments throws. A card with status true opens uncovered with its button disabled, so
 * it can't be claimed twice. Otherwise one tap uncovers it, disables the button and notifies the
 * listener.
 */
package com.albelor.mrewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Shows one scratch card (arguments "status", "icon", "title", "scratch_id") under its cover; the
 * claim button uncovers it and tells the listener. A scratched card shows uncovered and claimed.
 */
public class ClaimBottomSheet extends BottomSheetDialogFragment {

    /**
     * May stay null, in which case a claim tap only changes the sheet's own views.
     */
    private OnClaimClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_sheet_scratch_card, container, false);
        Bundle args = requireArguments();
        ImageView icon = v.findViewById(R.id.icon);
        TextView title = v.findViewById(R.id.title);
        View coverup = v.findViewById(R.id.coverup);
        Button button = v.findViewById(R.id.button);
        icon.setImageResource(args.getInt("icon"));
        title.setText(args.getString("title"));
        if (args.getBoolean("status")) {
            coverup.setVisibility(View.GONE);
            button.setText("Claimed");
            button.setEnabled(false);
        }
        button.setOnClickListener(view -> {
            coverup.setVisibility(View.GONE);
            button.setText("Claimed");
            button.setEnabled(false);
            if (listener != null) {
                // Passes the clicked button, not the card, so the caller must already know which
                // card this sheet shows.
                listener.onClaimClicked(view);
            }
        });
        v.findViewById(R.id.close).setOnClickListener(view -> dismiss());
        return v;
    }

    public void setOnClaimClickListener(OnClaimClickListener listener) {
        this.listener = listener;
    }

    public interface OnClaimClickListener {
        void onClaimClicked(View view);
    }
}
