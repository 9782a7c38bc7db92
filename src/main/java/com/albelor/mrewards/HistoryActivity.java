/*
 * Shows a two-tab history screen for the user whose objectid is saved in the "WF" preferences. The
 * activity shows the stored coin balance and opens a ViewPager2 on the tab given by the "currTab"
 * extra, with TabLayoutMediator naming the tabs. Each page fragment queries one Parse class for
 * that user's rows, newest first, 1000 rows at a time. It appends every page to a list that its
 * RecyclerView adapter holds by reference. A shimmer placeholder runs until the last page arrives;
 * then the list or an empty-state layout is shown, and a query error closes the activity.
 */
package com.albelor.mrewards;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {

    ImageView back;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    TextView tv_coin;
    FragmentAdapter adapter;
    TabLayout tabLayout;
    ViewPager2 viewPager2;
    /**
     * Index of the page shown first: 0 is the coins page and 1 the rewards page, the same order
     * the adapter and tab titles use.
     */
    int currTab = 0;
    String typ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // With no "currTab" extra the screen opens on the coins page.
        currTab = getIntent().getIntExtra("currTab", 0);
        savep = getSharedPreferences("WF", MODE_PRIVATE);
        editor = savep.edit();
        back = findViewById(R.id.back);
        viewPager2 = findViewById(R.id.viewpager2);
        tabLayout = findViewById(R.id.tabLayout);
        tv_coin = findViewById(R.id.tickets_textview);
        // The balance is read once here and is not updated while this screen stays open. Joining
        // it to an empty string turns the int into text; an unset value shows as 0.
        tv_coin.setText("" + savep.getInt("coin", 0));

        // Back goes through the normal back handling, so it behaves the same as the system Back
        // button.
        back.setOnClickListener(view -> onBackPressed());

        //viewpage implementation
        FragmentManager fm = getSupportFragmentManager();
        // The activity's lifecycle lets the adapter save and restore its page fragments together
        // with the activity.
        adapter = new FragmentAdapter(fm, getLifecycle());
        viewPager2.setAdapter(adapter);

        //tablayout attached with viewpager
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> {

            // Titles must follow the positions used in createFragment: 0 is CoinsFragment and 1 is
            // RedeemFragment.
            switch (position) {
                case 0:
                    tab.setText("Coins");
                    break;
                case 1:
                    tab.setText("Rewards");
                    break;
            }
        });
        // attach needs the pager's adapter already set, because the mediator then creates one tab
        // per adapter item and keeps tabs and pages in step.
        tabLayoutMediator.attach();
        // This runs after attach, so the tab indicator moves to the chosen page as well.
        viewPager2.setCurrentItem(currTab);

    }

    /**
     * Builds a new fragment each time the pager asks for a page; any position other than 1 falls
     * back to the coins page.
     */
    public static class FragmentAdapter extends FragmentStateAdapter {

        public FragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return new CoinsFragment();
                case 1:
                    return new RedeemFragment();
                default:
                    return new CoinsFragment();
            }
        }

        @Override
        public int getItemCount() {
            // Must match the number of titles set in onCreate and the cases in createFragment, or
            // a page will have no title.
            return 2;
        }
    }

    /**
     * Lists the user's rows from the Parse class "Gift": what was redeemed, its status, and a code
     * that can be copied once paid.
     */
    public static class RedeemFragment extends Fragment {
        SharedPreferences savep;
        SharedPreferences.Editor editor;
        ShimmerFrameLayout shimmer;
        View noLayout;
        RecyclerView recyclerView;
        TextView noLayoutText;
        RedeemAdapter adapter;
        /**
         * The same list object is handed to RedeemAdapter. Rows added here appear once the adapter
         * is told the data changed.
         */
        List<RedeemModel> list;
        /**
         * Rows already requested from the server; each full page moves it forward by 1000.
         */
        int skip;

        /**
         * The list and skip belong to the fragment, not its view; onCreateView starts both afresh
         * each time the view is created.
         */
        public RedeemFragment() {
            list = new ArrayList<>();
            skip = 0;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_history_main_coins, container, false);
            // getContext() is non-null while the view is being created, so preferences can be read
            // here.
            savep = getContext().getSharedPreferences("WF", Context.MODE_PRIVATE);
            editor = savep.edit();
            noLayoutText = view.findViewById(R.id.textView11);
            recyclerView = view.findViewById(R.id.recyclerView);
            shimmer = view.findViewById(R.id.shimmerLayout);
            noLayout = view.findViewById(R.id.no_layout);

            noLayoutText.setText("Opps ! You have not redeem any rewards");

            // The adapter keeps a reference to this fragment's list, not a copy, so populateList
            // only appends and then notifies.
            adapter = new RedeemAdapter(getContext(), list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            // INVISIBLE keeps the list's space in the layout while the shimmer plays. The query
            // callback later shows either the list or the empty layout.
            recyclerView.setVisibility(View.INVISIBLE);
            noLayout.setVisibility(View.GONE);
            shimmer.startShimmer();

            // The list outlives the view, so it is emptied and paging starts again from the first
            // page here, to keep a recreated view from showing rows twice or missing the first.
            list.clear();
            skip = 0;
            populateList();

            return view;
        }

        /**
         * Requests one page of up to 1000 Gift rows for the stored user, newest first, after
         * skipping skip rows, and calls itself again while pages come back full. Example: 2500
         * rows are fetched at skips 0, 1000 and 2000 as pages of 1000, 1000 and 500; the short
         * page ends the chain and shows the list. With exactly 2000 rows, a third request returns
         * nothing, and because the list is not empty the list is shown.
         */
        private void populateList() {

            ParseQuery<ParseObject> query = ParseQuery.getQuery("Gift");
            // Rows are matched on the User field against the objectid stored at sign-in in the
            // shared preferences.
            query.whereEqualTo("User", savep.getString("objectid", "sajk"));
            // Newest-first order keeps pages stable as skip moves forward, so later pages hold
            // older rows.
            query.orderByDescending("createdAt");
            query.setLimit(1000);
            query.setSkip(skip);
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objects, ParseException e) {
                    if (e == null) {

                        if (objects.size() != 0) {
                            for (int i = 0; i < objects.size(); i++) {
                                String name = objects.get(i).getString("Name");
                                String game = objects.get(i).getString("Game");
                                Date mydate = objects.get(i).getCreatedAt();
                                String status = objects.get(i).getString("Status");
                                String code = objects.get(i).getString("Code");
                                String note = objects.get(i).getString("note");
                                String acc = objects.get(i).getString("Account");
                                String icon_url = objects.get(i).getString("Icon");
                                boolean acc_req = objects.get(i).getBoolean("Acc_Req");
                                // Argument order differs from the order the fields are read:
                                // Account becomes the model's transID and Code becomes its
                                // remarks.
                                list.add(new RedeemModel(game, name, mydate, acc, code, status, note, icon_url, acc_req));
                            }
                            // The whole list is redrawn after each page, not only the rows just
                            // added.
                            adapter.notifyDataSetChanged();
                        } else if (list.isEmpty()) {
                            // An empty first page ends paging here and shows the empty-state
                            // layout instead of the list. An empty later page shows the list below.
                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            noLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        // A full page means more rows may remain, so another request follows. A
                        // shorter page is the last, so the shimmer stops and the list is shown.
                        if (objects.size() == 1000) {
                            skip += 1000;
                            populateList();
                        } else {
                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // getActivity() returns null once the fragment has detached, so both are
                        // guarded.
                        if (getActivity() != null) {
                            getActivity().finish();
                            Toast.makeText(getActivity(), "Some issue!", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }
            });

        }

        /**
         * Binds RedeemModel rows to list_item_history_redeem views and offers copy-to-clipboard on
         * rows that carry a code.
         */
        class RedeemAdapter extends RecyclerView.Adapter<RedeemAdapter.ViewHolder> {

            Context context;
            List<RedeemModel> list;

            public RedeemAdapter(Context context, List<RedeemModel> list) {
                this.context = context;
                // Holds the fragment's list itself, so getItemCount follows every row appended in
                // populateList.
                this.list = list;
            }

            @Override
            public RedeemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_history_redeem, parent, false);
                return new RedeemAdapter.ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RedeemAdapter.ViewHolder holder, int position) {
                RedeemModel model = list.get(position);
                holder.title.setText(model.getTitle());
                // The formatter is built on each bind with the device's default locale and time
                // zone, giving day-month-year such as 05-03-2024.
                DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                String dateString = dateFormat.format(model.getDate());
                holder.date.setText(dateString);
                // transID holds the row's Account value, as set up in populateList.
                holder.transID.setText("Id: " + model.getTransID());

                // The placeholder shows while the icon loads, and loading into a recycled row's
                // ImageView replaces that row's earlier image.
                Picasso.get()
                        .load(model.getIcon())
                        .placeholder(R.drawable.ic_giftcar)
                        .into(holder.icon);

                // Status, colour and remarks are set only for these four Status values: Paid,
                // Refund, Rejected and Pending.
                switch (model.getStatus()) {
                    case "Paid":
                        holder.status.setText("Transaction Successful");
                        holder.status.setTextColor(getResources().getColor(R.color.green));
                        // A Paid gift that needs an account shows no code; any other Paid gift
                        // shows its Code value, which the model keeps as remarks.
                        if (model.isAcc_req())
                            holder.remarks.setText("");
                        else
                            holder.remarks.setText("Redeem Code: " + model.getRemarks());

                        break;
                    case "Refund":
                        holder.status.setText("Transaction Refunded");
                        holder.status.setTextColor(getResources().getColor(R.color.blue));
                        // Refunded and rejected rows show the note field as their remark.
                        holder.remarks.setText(model.getNote());

                        break;
                    case "Rejected":
                        holder.status.setText("Transaction Rejected");
                        holder.status.setTextColor(getResources().getColor(R.color.red));
                        holder.remarks.setText(model.getNote());

                        break;
                    case "Pending":
                        holder.status.setText("Transaction Pending");
                        holder.status.setTextColor(getResources().getColor(R.color.yellow));
                        holder.remarks.setText("It will take up to 48 hours to transfer");
                        break;
                }
                // Copy is offered only for Paid rows without acc_req, the same rows that show a
                // redeem code above. The hint view and the click handler follow the same test.
                if (model.isAcc_req() || (!(model.getStatus().equals("Paid")))) {

                    holder.tv_tap_copy.setVisibility(View.GONE);
                    // recycled rows must not keep another item's copy action
                    holder.redeem_layout.setOnClickListener(null);
                } else {
                    holder.tv_tap_copy.setVisibility(View.VISIBLE);
                    holder.redeem_layout.setOnClickListener(view -> {
                        // The value copied is remarks, which holds the Parse Code field.
                        copycode(model.getRemarks());
                    });
                }
            }

            /**
             * Puts the code on the system clipboard as plain text labelled redeem_code and
             * confirms with a toast, using the context given to the adapter.
             */
            private void copycode(String code) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("redeem_code", code);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "code copied!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            /**
             * Looks up each row view once when the holder is created, so binding does not search
             * the layout again.
             */
            public class ViewHolder extends RecyclerView.ViewHolder {
                public TextView title, date, status, transID, remarks, tv_tap_copy;
                public ImageView icon;
                public View redeem_layout;

                public ViewHolder(View itemView) {
                    super(itemView);
                    title = itemView.findViewById(R.id.li_history_redeem_title);
                    date = itemView.findViewById(R.id.li_history_redeem_date);
                    transID = itemView.findViewById(R.id.li_history_redeem_id);
                    status = itemView.findViewById(R.id.li_history_redeem_status);
                    remarks = itemView.findViewById(R.id.li_history_redeem_remarks);
                    icon = itemView.findViewById(R.id.li_history_redeem_icon);
                    redeem_layout = itemView.findViewById(R.id.li_history_redeem_layout);
                    tv_tap_copy = itemView.findViewById(R.id.textView37);
                }
            }
        }

        /**
         * One Gift row as built by populateList. transID holds Account and remarks holds Code, and
         * acc_req decides whether a code is shown and can be copied.
         */
        static class RedeemModel {
            String title, status;
            Date date;
            String transID;
            String remarks, note, game, icon;
            boolean acc_req;

            public Date getDate() {
                return date;
            }

            public void setDate(Date date) {
                this.date = date;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public String getGame() {
                return game;
            }

            public void setGame(String game) {
                this.game = game;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public boolean isAcc_req() {
                return acc_req;
            }

            public void setAcc_req(boolean acc_req) {
                this.acc_req = acc_req;
            }

            /**
             * Parameters are positional, and all but date and acc_req are Strings; a swapped
             * argument still compiles but shows values in the wrong views.
             */
            public RedeemModel(String game, String title, Date date, String transID, String remarks, String status, String note, String icon, boolean acc_req) {
                this.title = title;
                this.date = date;
                this.transID = transID;
                this.remarks = remarks;
                this.status = status;
                this.note = note;
                this.game = game;
                this.icon = icon;
                this.acc_req = acc_req;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTransID() {
                return transID;
            }

            public void setTransID(String transID) {
                this.transID = transID;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }
        }
    }

    /**
     * Lists the user's coin entries from the Parse class "Coin_History" in the same way
     * RedeemFragment lists gifts, with the same shimmer, paging and empty-state handling.
     */
    public static class CoinsFragment extends Fragment {

        //fields
        SharedPreferences savep;
        SharedPreferences.Editor editor;
        RecyclerView recyclerView;
        ShimmerFrameLayout shimmer;
        View noLayout;
        TextView noLayoutText;
        CoinsAdapter adapter;
        /**
         * Shared by reference with CoinsAdapter; populateList appends to it and then notifies the
         * adapter.
         */
        List<CoinsModel> list;
        /**
         * Rows already requested; it moves forward by 1000 for each full page.
         */
        int skip;

        //constructor
        public CoinsFragment() {
            this.list = new ArrayList<>();
            this.skip = 0;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_history_main_coins, container, false);
            savep = getContext().getSharedPreferences("WF", Context.MODE_PRIVATE);
            editor = savep.edit();
            recyclerView = view.findViewById(R.id.recyclerView);
            shimmer = view.findViewById(R.id.shimmerLayout);
            noLayout = view.findViewById(R.id.no_layout);
            noLayoutText = view.findViewById(R.id.textView11);

            // The adapter gets this list object itself, so rows appended later show up after
            // notifyDataSetChanged.
            adapter = new CoinsAdapter(getContext(), list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            noLayoutText.setText("Opps ! You have not earn any coins");
            // The list is hidden while the shimmer runs; the query callback chooses between the
            // list and the empty layout.
            recyclerView.setVisibility(View.INVISIBLE);
            noLayout.setVisibility(View.GONE);
            shimmer.startShimmer();
            // The list outlives the view, so it is emptied and paging restarts here. Otherwise a
            // recreated view would show rows twice.
            list.clear();
            skip = 0;

            populateList();

            return view;
        }

        /**
         * Fetches pages of up to 1000 Coin_History rows for the stored user, newest first. It
         * requests the next page only when a page comes back full: 1200 rows take two requests, of
         * 1000 and 200.
         */
        private void populateList() {

            ParseQuery<ParseObject> query = ParseQuery.getQuery("Coin_History");
            query.whereEqualTo("User", savep.getString("objectid", "sajk"));
            query.orderByDescending("createdAt");
            query.setLimit(1000);
            query.setSkip(skip);
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objects, ParseException e) {
                    if (e == null) {
                        if (objects.size() != 0) {
                            for (int i = 0; i < objects.size(); i++) {
                                // Each entry keeps its creation time, its Name as the title and
                                // its Coin field as the amount.
                                list.add(new CoinsModel(objects.get(i).getCreatedAt(), objects.get(i).getString("Name"), objects.get(i).getInt("Coin")));
                            }
                            adapter.notifyDataSetChanged();
                        } else if (list.isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                            noLayout.setVisibility(View.VISIBLE);
                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);
                            return;
                        }
                        // Only a page of exactly the limit size triggers another request, at the
                        // next 1000-row offset.
                        if (objects.size() == 1000) {
                            skip += 1000;
                            populateList();
                        } else {
                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // getActivity() returns null once the fragment has detached, so both are
                        // guarded.
                        if (getActivity() != null) {
                            getActivity().finish();
                            Toast.makeText(getActivity(), "Some issue!", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }
            });
        }

        //recyclerview adapter class
        class CoinsAdapter extends RecyclerView.Adapter<CoinsAdapter.ViewHolder> {

            //fields
            Context context;
            List<CoinsModel> list;

            //constructor
            public CoinsAdapter(Context context, List<CoinsModel> list) {
                this.context = context;
                this.list = list;
            }

            @Override
            public CoinsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_history_coins, parent, false);
                return new CoinsAdapter.ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(CoinsAdapter.ViewHolder holder, int position) {
                CoinsModel model = list.get(position);
                holder.title.setText(model.getTitle());
                // A new formatter per bind, using the default locale and time zone, gives
                // day-month-year text.
                DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                String dateString = dateFormat.format(model.getMydate());
                holder.subtitle.setText(dateString);
                // String.valueOf is needed because setText with an int would look the number up as
                // a string resource id.
                holder.coins.setText(String.valueOf(model.getCoins()));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            /**
             * Caches the title, date and amount views of one row for reuse when the row is
             * recycled.
             */
            public class ViewHolder extends RecyclerView.ViewHolder {
                public TextView title, subtitle, coins;

                public ViewHolder(View itemView) {
                    super(itemView);
                    title = itemView.findViewById(R.id.li_history_coins_title);
                    subtitle = itemView.findViewById(R.id.li_history_coins_subtitle);
                    coins = itemView.findViewById(R.id.li_history_coins_amt);
                }
            }
        }

        //model class
        class CoinsModel {
            /**
             * One coin entry: the Name text, the coin amount and the creation time shown as the
             * row's date.
             */
            String title;
            int coins;
            Date mydate;

            public Date getMydate() {
                return mydate;
            }

            public void setMydate(Date mydate) {
                this.mydate = mydate;
            }

            //constructor
            public CoinsModel(Date date, String title, int coins) {
                this.mydate = date;
                this.title = title;
                this.coins = coins;
            }

            public String getTitle() {

                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }


            public int getCoins() {
                return coins;
            }

            public void setCoins(int coins) {
                this.coins = coins;
            }
        }
    }

}
