/*
 * Lists the referrals credited to the signed-in user by querying the Parse "Invite" class for rows
 * whose Ref_By matches the objectid saved in the "WF" preferences. onCreate sets up the list,
 * hides it behind a shimmer placeholder and starts populateList. populateList fetches 1000 rows
 * per page and appends each page to the list that the inner adapter reads directly. The list is
 * revealed when the last page arrives or after a fixed 2 second timer, whichever comes first; both
 * paths run the same three view steps.
 */
package com.albelor.mrewards;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class ReferralHistory extends AppCompatActivity {

    ImageView back;
    RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter, which reads it directly; populateList only appends, so
     * rows accumulate across pages.
     */
    List<HistoryModel> list = new ArrayList<>();
    ReferralHistoryAdapter adapter;
    SharedPreferences.Editor editor;
    SharedPreferences savep;
    /**
     * Offset of the next page to request. It grows by 1000 after each full page and is never
     * reset, so it counts the rows already fetched while this activity lives.
     */
    int skip = 0;
    ShimmerFrameLayout shimmer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_history);

        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();

        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recyclerView);
        shimmer = findViewById(R.id.shimmerLayout);

        adapter = new ReferralHistoryAdapter(this, list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(ReferralHistory.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        back.setOnClickListener(v -> finish());

        // Kept hidden until results or the timer reveal it, so the shimmer placeholder is what the
        // user sees first.
        recyclerView.setVisibility(View.INVISIBLE);
        shimmer.startShimmer();
        list.clear();
        populateList();


        // Fallback reveal after 2000 ms, even if later pages are still loading; rows that arrive
        // afterwards appear through notifyDataSetChanged.
        new Handler().postDelayed(() -> {
            shimmer.stopShimmer();
            shimmer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }, 2000);
    }

    private void populateList() {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Invite");
        // Ref_By is matched against the stored user objectid, or against the literal fallback when
        // none is saved.
        query.whereEqualTo("Ref_By", savep.getString("objectid", "sajk"));
        query.orderByDescending("_created_at");
        // Page size; the same 1000 is the threshold checked below to decide whether another page
        // is needed.
        query.setLimit(1000);
        query.setSkip(skip);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {
                if (e != null) {
                    // Any query error closes the screen; the toast is shown with the activity as
                    // context even after finish is requested.
                    finish();
                    Toast.makeText(ReferralHistory.this, "Some issue!", Toast.LENGTH_SHORT).show();
                } else {
                    if (objects.size() != 0) {
                        for (int i = 0; i < objects.size(); i++) {
                            String desc = "";
                            if (objects.get(i).getBoolean("Get")) {
                                desc = "Completed";
                            } else {
                                desc = "In progress";
                            }
                            list.add(new HistoryModel(objects.get(i).getString("Name"), desc, objects.get(i).getInt("Coin")));
                        }
                        adapter.notifyDataSetChanged();
                        // A full page means more results may remain; fetch the next page
                        if (objects.size() == 1000) {
                            // Example: 2350 matching invites give pages at skip 0 (1000 rows),
                            // skip 1000 (1000 rows) and skip 2000 (350 rows), and only the short
                            // third page stops the recursion and reveals the list. If the total is
                            // an exact multiple of 1000, one extra request returns zero rows and
                            // ends in the empty branch below.
                            skip = skip + 1000;
                            populateList();
                        } else {
                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty page also ends paging, either because the user has no invites
                        // or because the previous page was the last full one.
                        shimmer.stopShimmer();
                        shimmer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Row data built from one Invite row: its Name, a status text derived from Get, and its Coin
     * amount. The setters are not called in this activity.
     */
    class HistoryModel {
        String name, desc;
        int coins;

        public HistoryModel(String name, String desc, int coins) {
            this.name = name;
            this.desc = desc;
            this.coins = coins;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getCoins() {
            return coins;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }
    }

    class ReferralHistoryAdapter extends RecyclerView.Adapter<ReferralHistoryAdapter.ViewHolder> {

        Context context;
        List<HistoryModel> list;

        public ReferralHistoryAdapter(Context context, List<HistoryModel> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public ReferralHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_referal_history, parent, false);
            return new ReferralHistoryAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ReferralHistoryAdapter.ViewHolder holder, int position) {
            HistoryModel model = list.get(position);
            // Needs a non-null, non-empty name, because its first character becomes the row's
            // initial badge.
            char initial = model.getName().charAt(0);
            holder.initial.setText(String.valueOf(initial));
            holder.name.setText(model.getName());
            holder.desc.setText(model.getDesc());
            // Concatenating with "" turns the int into text; passing the int itself would select
            // the setText overload that expects a string resource id.
            holder.coins.setText("" + model.getCoins());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView initial;
            public TextView name;
            public TextView desc;
            public TextView coins;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                initial = itemView.findViewById(R.id.li_history_initials);
                name = itemView.findViewById(R.id.li_history_name);
                desc = itemView.findViewById(R.id.li_history_subtitle);
                coins = itemView.findViewById(R.id.li_history_coins);
            }
        }
    }
}
