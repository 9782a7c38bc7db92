/*
 * Shows the current user's scratch cards in a two-column grid, fed by LiveData from the activity's
 * AppViewModel. A second LiveData flag from the same view model shows and hides a blocking
 * progress dialog. Tapping a card opens ClaimBottomSheet with that card's details, and a claim
 * from the sheet hands the card's list position back to the view model.
 */
package com.albelor.mrewards;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

public class ScratchCardActivity extends AppCompatActivity {

    SharedPreferences.Editor editor;
    SharedPreferences savep;
    ProgressDialog progressDialog;
    AppViewModel appViewModel;
    ScratchCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card);
        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Scratch Cards...");
        // Back presses and outside touches cannot dismiss the dialog, so only the view model's
        // progress flag hides it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Scoped to this activity, so the view model and its LiveData survive configuration
        // changes, and the observers below reattach to them.
        appViewModel = new ViewModelProvider(this).get(AppViewModel.class);
        MaterialToolbar topAppBar = findViewById(R.id.topAppBar);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        View no_layout = findViewById(R.id.no_layout);

        topAppBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new ScratchCardAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);

        appViewModel.showProgressBar().observe(ScratchCardActivity.this, show -> {
            if (show) {
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        });

        // The user id comes from the "WF" preferences, and an empty string is passed when none is
        // saved. Each non-empty emission replaces the grid contents. An empty emission only swaps
        // in no_layout and leaves the adapter's previous list untouched.
        appViewModel.getScratchCards(savep.getString("objectid", "")).observe(ScratchCardActivity.this, scratchCards -> {
            if (scratchCards.size() > 0) {
                adapter.submitList(scratchCards);
                no_layout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                no_layout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        });

        adapter.setOnItemClickListener(new ScratchCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ScratchCard item, int position) {
                // The sheet receives the card's scratched state, icon resource, title and id as
                // arguments under these keys.
                Bundle bundle = new Bundle();
                bundle.putBoolean("status", item.isStatus());
                bundle.putInt("icon", item.getIcon());
                bundle.putString("title", item.getTitle());
                bundle.putString("scratch_id", item.getId());

                ClaimBottomSheet claimBottomSheet = new ClaimBottomSheet();
                claimBottomSheet.setArguments(bundle);
                // Back presses and outside taps cannot dismiss the sheet.
                claimBottomSheet.setCancelable(false);
                claimBottomSheet.show(getSupportFragmentManager(), "ClaimBottomSheet");
                claimBottomSheet.setOnClaimClickListener(new ClaimBottomSheet.OnClaimClickListener() {
                    @Override
                    public void onClaimClicked(View view) {
                        // position is the adapter position captured at tap time, so it indexes the
                        // adapter's sorted order with unscratched cards first.
                        appViewModel.cardScratched(position);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The loading dialog belongs to this window. A recreated activity shows its own again while
        // the view model still reports progress.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
