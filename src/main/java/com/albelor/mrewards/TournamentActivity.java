/*
 * Shows the Ludo contests that are switched on at a Parse server, lets the user enter one after a
 * coin-balance check, and opens a details screen with Prizes, Ranks and Winners tabs for a chosen
 * contest. The activity holds one fragment container. The list fragment records the tapped game on
 * the activity and hands it to a details fragment through loadFragment. The details fragment keeps
 * the game in serializable arguments and passes its game id, a row cap and a round to each tab
 * page through argument bundles. Each page queries its own Parse class in the background and swaps
 * a shimmer placeholder for its list when results arrive, while coins and identity are read from
 * the "WF" shared preferences.
 */
package com.albelor.mrewards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;
import com.unity3d.player.UnityPlayerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Hosts every screen of the flow in fragment_container_view: the contest list first, then a
 * details fragment pushed over it by loadFragment. Both fragments reach back to this activity, the
 * list to record the chosen game and the details toolbar to trigger Back.
 */
public class TournamentActivity extends AppCompatActivity {
    /**
     * The list fragment is created once per activity instance and used as the first screen. An
     * activity recreated from saved state shows the list fragment that the framework restored.
     */
    TournamentListFragment tournamentListFragment = new TournamentListFragment();
    /**
     * The game last tapped in the list. It is set right before the details fragment is built from
     * it. It is not saved with the activity, so a recreated details fragment relies on its own
     * arguments instead of this field.
     */
    TournamentListFragment.TournamentListModel selectedGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before loadFragment runs, because the transaction targets
        // fragment_container_view inside it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_new);
        // A non-null savedInstanceState means the fragment manager has already put the earlier
        // fragments back into the container, so adding the list again would stack a second copy on
        // top.
        if (savedInstanceState == null)
            loadFragment(tournamentListFragment, "LIST");
    }

    /**
     * Adds the first fragment and replaces any later one. The first fragment goes in with no tag
     * and no back-stack entry, so Back from it leaves the activity. Every later fragment replaces
     * the current one, carries the given tag and is pushed onto the back stack, so Back pops back
     * to the screen beneath. Any exception thrown while building or committing is printed and
     * swallowed, which leaves the current screen in place.
     */
    public void loadFragment(Fragment fragment, String tag) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The first pair animates the incoming and outgoing fragments on a forward move. The
            // framework pair plays when the back stack is popped, so Back slides the other way.
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            // An empty container means this is the first screen of the activity.
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_container_view) == null) {
                fragmentTransaction.add(R.id.fragment_container_view, fragment);
            } else {
                // Replace removes the fragment currently in the container, so only one screen is
                // alive inside it at a time. The popped entry later brings that screen back.
                fragmentTransaction.replace(R.id.fragment_container_view, fragment, tag);
                fragmentTransaction.addToBackStack(fragment.getTag());
            }
            // Unlike a plain commit, this does not throw when the activity has already saved its
            // state. A transaction made at that point can be lost if the activity is later
            // restored from that state.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the list's icon handler just before the details fragment is constructed from
     * getSelectedGame.
     */
    void setSelectedGame(TournamentListFragment.TournamentListModel selectedGame) {
        this.selectedGame = selectedGame;
    }

    TournamentListFragment.TournamentListModel getSelectedGame() {
        return selectedGame;
    }

    /**
     * The arguments in which a Ranks or Winners page keeps its game, player cap and round, so that
     * a page recreated by the framework gets them back.
     */
    static Bundle gameArguments(String game_id, int player, int round) {
        // The keys "game_id", "player" and "round" must match what RanksFragment and
        // WinnersFragment read back in onCreateView.
        Bundle args = new Bundle();
        args.putString("game_id", game_id);
        args.putInt("player", player);
        args.putInt("round", round);
        return args;
    }

    /**
     * First screen. It fetches the active contests once per created view and shows them as rows. A
     * row's icon opens the details screen, and the rest of the row starts a game through a cloud
     * function.
     */
    public static class TournamentListFragment extends Fragment {
        /**
         * The same list object is handed to the adapter. Rows added here reach the screen only
         * after notifyDataSetChanged.
         */
        List<TournamentListModel> list = new ArrayList<>();
        RecyclerView recyclerView;
        TournamentListAdapter adapter;
        ShimmerFrameLayout shimmer;
        ImageView back;
        /**
         * Holds the coin balance, the user's objectid, name and pic, and the ludo_start_dia
         * counter that decides whether the confirmation dialog is shown.
         */
        SharedPreferences savep;
        SharedPreferences.Editor editor;
        /**
         * A blocking progress dialog shown while a cloud function runs. It cannot be cancelled, so
         * the user cannot start a second call until the callback dismisses it.
         */
        ProgressDialog pro;
        /**
         * The tap target that opens the how-it-works sheet.
         */
        View howItWorks;

        /**
         * The framework needs a no-argument constructor to recreate this fragment.
         */
        public TournamentListFragment() {

        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The view is rebuilt each time the fragment returns from the back stack. This method
            // therefore runs again and refetches the list.
            View root = inflater.inflate(R.layout.fragment_tournament_list, container, false);
            recyclerView = root.findViewById(R.id.recyclerView);
            back = root.findViewById(R.id.back);
            shimmer = root.findViewById(R.id.shimmerLayout);
            // Reads the same "WF" preferences file the other fragments use, so balance and
            // identity agree across screens.
            savep = getActivity().getSharedPreferences("WF", Activity.MODE_PRIVATE);
            editor = savep.edit();
            howItWorks = root.findViewById(R.id.constraintLayout8);

            // The adapter starts on the empty or cleared list. populateTournamentList fills that
            // list later from its callback.
            adapter = new TournamentListAdapter(getContext(), list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            pro = new ProgressDialog(getActivity());
            pro.setMessage("Please wait...");
            pro.setCancelable(false);
            pro.setCanceledOnTouchOutside(false);
            // INVISIBLE keeps the list's space in the layout while the shimmer stands in for it.
            // The query callback swaps the two on success.
            recyclerView.setVisibility(View.INVISIBLE);
            shimmer.startShimmer();
            shimmer.setVisibility(View.VISIBLE);
            // The sheet uses the activity's fragment manager, so it shows above the whole screen
            // rather than inside this fragment.
            howItWorks.setOnClickListener(view -> new BottomSheetHIW().show(requireActivity().getSupportFragmentManager(), "BottomSheetHIW"));
            back.setOnClickListener(view -> {
                // The list was added without a back-stack entry, so Back from here has no fragment
                // to pop and the activity handles it.
                requireActivity().onBackPressed();
            });
            // The query is started last, after every view and the adapter exist, because its
            // callback touches shimmer, recyclerView and adapter.
            populateTournamentList();
            return root;
        }

        /**
         * Queries class "Ludo" for rows with isGameOn true, ordered by ascending fees and capped
         * at 1000. Each row becomes one model, and the list is revealed once all rows are added.
         * On failure it reports the error through Utils.bug and closes the activity.
         */
        private void populateTournamentList() {
            // Clearing first keeps a refetch, such as a return from the details screen, from
            // appending duplicates to rows kept from the previous view.
            list.clear();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Ludo");
            query.setLimit(1000);
            query.orderByAscending("fees");
            query.whereEqualTo("isGameOn", true);
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objects, ParseException e) {
                    // The callback runs on the main thread, which is why it can change views
                    // directly.
                    if (e == null) {
                        for (ParseObject object : objects) {
                            // contestId is a number turned into text, for example 12 becomes "12".
                            // The player count fills the round argument, so "round" on screen is
                            // that count.
                            list.add(new TournamentListModel(object.getInt("contestId") + "", object.getString("Name"), object.getInt("prize"), object.getInt("player"), object.getInt("fees"), object.getString("type")));
                            // The Ranks tab caps its rows at the taken entries: the game's players.
                            list.get(list.size() - 1).setTaken_entry(object.getInt("player"));
                        }
                        // The shimmer is stopped before it is hidden so its animation does not
                        // keep running off screen.
                        shimmer.stopShimmer();
                        shimmer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Notifies only after every row is added, so the list appears in one pass.
                        adapter.notifyDataSetChanged();

                    } else {
                        // Reports under the stored objectid, or under the device's ANDROID_ID when
                        // none is stored. Java evaluates the fallback argument even when an
                        // objectid exists.
                        Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID)), "tournament", "" + e.getMessage());
                        // A load failure leaves the whole screen, not just the list.
                        getActivity().finish();
                        Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        /**
         * Static and Serializable, so the details screen can keep its game in its arguments.
         */
        static class TournamentListModel implements Serializable {
            int fees;
            String title;
            int coinPool;
            /**
             * Filled from the server's player field by the list query. It is shown as the round
             * number and passed to the Ranks page as its round.
             */
            int round;
            /**
             * The Ranks page uses this as its row cap. The list query sets it to the player count.
             */
            int taken_entry;
            /**
             * Shown on the details screen as the total after the slash and passed to the Winners
             * page as its player argument.
             */
            int total_entry;
            String icon_url;
            /**
             * The moment, in epoch milliseconds, that the details countdown runs toward. It stays
             * 0 unless setTime is called.
             */
            long time;
            String game_url;
            String bg_img;
            /**
             * Chooses the launch path: "ludo_rewards" selects the ludo_rewards cloud function, and
             * any other value selects ludo_start.
             */
            String type;
            /**
             * The contestId as text. It is sent to ludo_start, given to the game screen and used
             * as the GameId filter by every tab page.
             */
            String game_id;

            public String getGame_id() {
                return game_id;
            }

            public void setGame_id(String game_id) {
                this.game_id = game_id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getBg_img() {
                return bg_img;
            }

            public void setBg_img(String bg_img) {
                this.bg_img = bg_img;
            }

            public String getGame_url() {
                return game_url;
            }

            public void setGame_url(String game_url) {
                this.game_url = game_url;
            }

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }

            public int getFees() {
                return fees;
            }

            public void setFees(int fees) {
                this.fees = fees;
            }

            public int getTaken_entry() {
                return taken_entry;
            }

            public void setTaken_entry(int taken_entry) {
                this.taken_entry = taken_entry;
            }

            public int getTotal_entry() {
                return total_entry;
            }

            public void setTotal_entry(int total_entry) {
                this.total_entry = total_entry;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }

            /**
             * The list query fills this from server fields as follows: contestId becomes game_id,
             * prize becomes coinPool, and player becomes round and taken_entry. time, icon_url,
             * game_url, bg_img and total_entry are not set here, so they keep their defaults (0 or
             * null) until a setter is called.
             */
            public TournamentListModel(String game_id,String title, int coinPool, int round, int fees, String type) {
                this.game_id=game_id;
                this.title = title;
                this.coinPool = coinPool;
                this.round = round;
                this.fees = fees;
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getCoinPool() {
                return coinPool;
            }

            public void setCoinPool(int coinPool) {
                this.coinPool = coinPool;
            }

            public int getRound() {
                return round;
            }

            public void setRound(int round) {
                this.round = round;
            }
        }

        /**
         * Inner and non-static so its click handlers can use the fragment's savep, editor, pro,
         * requireActivity and startActivity.
         */
        class TournamentListAdapter extends RecyclerView.Adapter<TournamentListAdapter.ViewHolder> {
            Context context;
            /**
             * The fragment's own list, held by reference, not a copy.
             */
            List<TournamentListModel> list;

            public TournamentListAdapter(Context context, List<TournamentListModel> list) {
                this.context = context;
                this.list = list;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Inflated without attaching, because RecyclerView adds the row itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tournaments2, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // Listeners are set again on every bind, so a recycled holder always acts on the
                // model at its current position.
                TournamentListModel model = list.get(position);
                holder.title.setText(model.getTitle());
                holder.coinPool.setText(model.getCoinPool() + "");
                holder.round.setText(model.getRound() + "");
                // A fee of 0 shows "Free ", and a fee of 50 shows "50 ".
                if (model.getFees() == 0) {
                    holder.tv_button.setText("Free ");
                } else {
                    holder.tv_button.setText(model.getFees() + " ");
                }
                // Only the icon opens details. Taps on the rest of the row go to the play handler
                // below.
                holder.icon.setOnClickListener(view -> {
                    TournamentActivity activity = (TournamentActivity) requireActivity();
                    activity.setSelectedGame(model);
                    // The model goes through the activity and is then stored in the details
                    // fragment's arguments.
                    activity.loadFragment(new TournamentDetailsFragment(activity.getSelectedGame()), "DETAILS");
                });

                // The click runs a balance check, then an optional confirmation, then the launch
                // path for the model's type. The cloud-call helpers are private methods of this
                // listener so they can read the captured model.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //checking balance:
                        if (savep.getInt("coin", 0) >= model.getFees()) {
                            // the confirmation dialog is only shown for the first few plays
                            if (savep.getInt("ludo_start_dia", 0) <= 2) {
                                // The counter goes up when the dialog is shown, whether or not the
                                // user then confirms. Stored values 0, 1 and 2 show the dialog, so
                                // it appears three times and is skipped once the value reaches 3.
                                // apply writes to disk later, but the new value is readable at
                                // once.
                                editor.putInt("ludo_start_dia", savep.getInt("ludo_start_dia", 0) + 1).apply();
                                // The dialog cannot be cancelled, so the user must pick a button.
                                // Cancel only closes it.
                                AlertDialog.Builder ad = new AlertDialog.Builder(getActivity())
                                        .setTitle("Play Ludo?")
                                        .setCancelable(false)
                                        .setMessage("Entry fees of " + model.getFees() + " coins will be debited.")
                                        .setPositiveButton("Play Now", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The same type test as the no-dialog branch below,
                                                // so both paths pick the same cloud function.
                                                if (model.getType().equals("ludo_rewards")) {
                                                    ludo_rewards();
                                                } else
                                                    start_game();
                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                // Built and shown at once. Nothing keeps a reference to the dialog
                                // after the click.
                                AlertDialog alertDialog = ad.create();
                                alertDialog.show();
                            } else {
                                // From the fourth qualifying tap the game starts with no
                                // confirmation.
                                if (model.getType().equals("ludo_rewards")) {
                                    ludo_rewards();
                                } else
                                    start_game();
                            }
                        } else {
                            // Reached when the stored coin balance, 0 if unset, is below the fee.
                            // For example, 40 coins against a 50 fee ends here.
                            Toast.makeText(getContext(), "Inefficient Coins", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Calls cloud function "ludo_rewards" with debug set to false. On success it
                    // opens the Unity player screen, handing over the returned string as the token
                    // along with identity from preferences and this game's id.
                    private void ludo_rewards() {
                        pro.show();
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        // Sent as false in both cloud calls.
                        params.put("debug", false);
                        ParseCloud.callFunctionInBackground("ludo_rewards", params, new FunctionCallback<String>() {
                            @Override
                            public void done(String object, ParseException e) {
                                if (e == null) {
                                    // Identity extras come from preferences with "" as the
                                    // fallback, so a user with nothing stored still launches, but
                                    // with empty fields.
                                    Intent intent = new Intent(getActivity(), UnityPlayerActivity.class);
                                    intent.putExtra("userid", savep.getString("objectid", ""));
                                    intent.putExtra("name", savep.getString("name", ""));
                                    intent.putExtra("pic", savep.getString("pic", ""));
                                    // The string the cloud function returned is passed on
                                    // unchanged.
                                    intent.putExtra("token", object);
                                    intent.putExtra("contestid", model.getGame_id());
                                    intent.putExtra("appname", "mRewards");
                                    startActivity(intent);
                                    // Dismissed after startActivity so the dialog covers the
                                    // screen until the next activity is asked for.
                                    pro.dismiss();
                                } else {
                                    // On failure the dialog is dismissed and only a generic toast
                                    // is shown. The server's message is not surfaced.
                                    pro.dismiss();
                                    Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    // Calls cloud function "ludo_start" with the contest id. The returned string
                    // is opened by ludo_web as its "url" extra.
                    private void start_game() {
                        pro.show();
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        // The server receives the id as text, the same form used for GameId
                        // filters in the tab pages.
                        params.put("contestId", model.getGame_id());
                        params.put("debug", false);
                        ParseCloud.callFunctionInBackground("ludo_start", params, new FunctionCallback<String>() {
                            @Override
                            public void done(String object, ParseException e) {
                                if (e == null) {

                                    // Started before the dialog is dismissed, in the same order as
                                    // the ludo_rewards path.
                                    startActivity(new Intent(getActivity(), ludo_web.class)
                                            .putExtra("url", object));
                                    pro.dismiss();

                                } else {
                                    pro.dismiss();
                                    Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();

                                }
                            }
                        });
                    }
                });
            }

            @Override
            public int getItemCount() {
                // Reads the shared list, so the count matches whatever the query callback has
                // added so far.
                return list.size();
            }

            /**
             * Finds each row's views once per holder, so binding does no lookups.
             */
            public class ViewHolder extends RecyclerView.ViewHolder {
                public TextView title;
                public TextView coinPool;
                public TextView round;
                public ImageView icon;
                public View layout;
                public TextView tv_button;

                /**
                 * textView43 is the fee label that onBindViewHolder fills with "Free " or the fee.
                 */
                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    title = itemView.findViewById(R.id.li_tournament2_title);
                    coinPool = itemView.findViewById(R.id.li_tournament2_coins);
                    round = itemView.findViewById(R.id.li_tournament2_round);
                    icon = itemView.findViewById(R.id.li_tournament2_icon);
                    layout = itemView.findViewById(R.id.li_tournament2_layout);
                    tv_button = itemView.findViewById(R.id.textView43);
                }
            }
        }
    }

    /**
     * Shows one contest in full: header values, a live countdown, and a pager whose three tabs are
     * Prizes, Ranks and Winners. The game comes only from the arguments, so a restored fragment
     * rebuilds the same screen.
     */
    public static class TournamentDetailsFragment extends Fragment {
        /**
         * Read from the arguments in onCreateView. loadGameData, startTimer and
         * FragmentAdapter.createFragment all use it, so it must be set first.
         */
        TournamentListFragment.TournamentListModel selectedGame;
        /**
         * Header and button views. loadGameData fills every one except timerText, which startTimer
         * updates.
         */
        TextView gameName, gameRound, btn_play, timerText, tv_player, tv_prize;
        ViewPager2 viewPager2;
        TabLayout tabLayout;
        MaterialToolbar toolbar;
        ImageView img_tnmt, btn_play_im;
        ProgressDialog pro;
        View playbtn;
        FragmentAdapter adapter;
        String gamelink;

        /**
         * The framework calls this no-argument constructor when it recreates the fragment, then
         * restores the arguments the other constructor set.
         */
        public TournamentDetailsFragment() {

        }

        /**
         * The game is kept in the arguments, which the framework hands back to a recreated
         * fragment; onCreateView reads it before loadGameData and the tab adapter use it.
         */
        public TournamentDetailsFragment(TournamentListFragment.TournamentListModel selectedGame) {
            // The key "selectedGame" must match the one read in onCreateView.
            Bundle args = new Bundle();
            args.putSerializable("selectedGame", selectedGame);
            setArguments(args);
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_tournament_details, container, false);
            // requireArguments throws an IllegalStateException if the fragment was built with no
            // arguments.
            selectedGame = (TournamentListFragment.TournamentListModel) requireArguments().getSerializable("selectedGame");
            gameName = root.findViewById(R.id.game_name);
            gameRound = root.findViewById(R.id.game_round);
            btn_play = root.findViewById(R.id.textView43);
            btn_play_im = root.findViewById(R.id.imageView25);
            timerText = root.findViewById(R.id.timer_text);
            tv_player = root.findViewById(R.id.textView49);
            tv_prize = root.findViewById(R.id.textView47);
            img_tnmt = root.findViewById(R.id.img_tnmt);
            toolbar = root.findViewById(R.id.topAppBar);
            viewPager2 = root.findViewById(R.id.viewpager2);
            tabLayout = root.findViewById(R.id.tabLayout);
            playbtn = root.findViewById(R.id.signin_btn);
            pro = new ProgressDialog(getActivity());
            pro.setMessage("Please wait...");
            pro.setCancelable(false);
            pro.setCanceledOnTouchOutside(false);
            // Runs after selectedGame is read and the views are found, since both are needed.
            loadGameData();
            startTimer(timerText);
            toolbar.setNavigationOnClickListener(view -> {
                requireActivity().onBackPressed();
            });
            // Using the child manager ties the pages to this fragment. They are created and torn
            // down with it instead of with the activity.
            FragmentManager fm = getChildFragmentManager();
            // Pages are children of this fragment, tied to its lifecycle.
            adapter = new FragmentAdapter(fm, getLifecycle());
            // The pager builds pages on demand through createFragment, which reads selectedGame.
            viewPager2.setAdapter(adapter);
            // Titles must follow the page order in createFragment: 0 Prizes, 1 Ranks, 2 Winners.
            // attach keeps tab selection and pager position in step.
            new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> {
                switch (position) {
                    case 0:
                        tab.setText("Prizes");
                        break;
                    case 1:
                        tab.setText("Ranks");
                        break;

                    case 2:
                        tab.setText("Winners");
                        break;
                }
            }).attach();
            playbtn.setOnClickListener(view -> {
            });
            return root;
        }

        /**
         * Fills the header from the model. Numbers become text by concatenation, so a coin pool of
         * 500 shows "500".
         */
        private void loadGameData() {
            gameName.setText(selectedGame.getTitle() + "");
            // A round of 4 shows "#4".
            gameRound.setText("#" + selectedGame.getRound());
            tv_prize.setText(selectedGame.getCoinPool() + "");
            // Shown as taken/total, for example "3/10". Models built by the list query leave total
            // at 0, which shows "3/0".
            tv_player.setText(selectedGame.getTaken_entry() + "/" + selectedGame.getTotal_entry());
            // Picasso loads the icon off the main thread and sets it into img_tnmt when it
            // arrives.
            Picasso.get().load(selectedGame.getIcon_url()).into(img_tnmt);
            // A free game shows "Play for Free" and hides the coin image. A fee of 50 shows "Play
            // for 50" with the image visible.
            if (selectedGame.getFees() == 0) {
                btn_play.setText("Play for Free");
                btn_play_im.setVisibility(View.GONE);
            } else {
                btn_play.setText("Play for " + selectedGame.getFees());
                btn_play_im.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Counts down to the game's time and writes the remainder as HH:MM:SS once a second.
         */
        private void startTimer(TextView textView) {
            // The remaining time in milliseconds is the game's time minus the current time. A time
            // in the past gives a negative value.
            long duration = selectedGame.getTime() - Calendar.getInstance().getTime().getTime();
            // Ticks every 1000 ms. Each tick gets the milliseconds still left.
            new CountDownTimer(duration, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Hours are the whole hours left, minutes are those left within the hour, and
                    // seconds are those left within the minute. For example, 3,725,000 ms gives 1
                    // h, then 62 − 60 = 2 min, then 3725 − 3720 = 5 s, shown as "01:02:05". Hours
                    // are not wrapped at 24, so 90,000,000 ms shows "25:00:00".
                    String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    textView.setText(hms + "");
                }

                // Nothing runs at zero, so the text keeps the value from the last tick.
                public void onFinish() {

                }
            }.start();
        }

        /**
         * Inner so createFragment can read the enclosing fragment's selectedGame. Each page gets
         * its values through arguments, so a page rebuilt by FragmentStateAdapter keeps them.
         */
        public class FragmentAdapter extends FragmentStateAdapter {

            public FragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
                super(fragmentManager, lifecycle);
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // The cases must stay in the order of the tab titles set by TabLayoutMediator.
                switch (position) {
                    case 0:
                        // Prizes needs only the game id.
                        return new PrizesFragment(selectedGame.getGame_id());
                    case 1:
                        // Ranks gets taken_entry as its row cap and the game's round.
                        return new RanksFragment(selectedGame.getGame_id(), selectedGame.getTaken_entry(), selectedGame.getRound());
                    case 2:
                        // Winners gets total_entry as its player value and the round before the
                        // game's round, so a game at round 5 shows round 4's winners.
                        return new WinnersFragment(selectedGame.getGame_id(), selectedGame.getTotal_entry(), selectedGame.getRound() - 1);
                    default:
                        return new PrizesFragment(selectedGame.getGame_id());
                }
            }

            @Override
            public int getItemCount() {
                // Three pages, matching the three titled tabs.
                return 3;
            }
        }
    }

    /**
     * Lists the prize for each rank of one game from class "Tournament_Rank", largest prize first.
     * It uses the same shimmer-then-list reveal as the other pages.
     */
    public static class PrizesFragment extends Fragment {
        List<PrizesModel> list = new ArrayList<>();
        RecyclerView recyclerView;
        PrizesAdapter adapter;
        ShimmerFrameLayout shimmer;
        /**
         * Read from the arguments in onCreateView, so it survives recreation.
         */
        String game_id;

        public PrizesFragment() {

        }

        /**
         * Stores the id under "game_id", the key onCreateView reads.
         */
        public PrizesFragment(String game_id) {
            Bundle args = new Bundle();
            args.putString("game_id", game_id);
            setArguments(args);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_prizes, container, false);
            // Read before populateList runs, since the query filters on it.
            game_id = requireArguments().getString("game_id");
            recyclerView = root.findViewById(R.id.recyclerView);
            shimmer = root.findViewById(R.id.shimmerLayout);
            adapter = new PrizesAdapter(getContext(), list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            // The list stays hidden behind the shimmer until the query succeeds.
            recyclerView.setVisibility(View.INVISIBLE);
            shimmer.startShimmer();
            shimmer.setVisibility(View.VISIBLE);
            // Started after the adapter is attached, because the callback notifies it.
            populateList();
            return root;
        }

        /**
         * Fetches the Tournament_Rank rows whose GameId equals this game, ordered by Prize
         * descending, with no explicit limit.
         */
        private void populateList() {
            list.clear();
            // The server class that holds the prize for each rank.
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Tournament_Rank");
            query.orderByDescending("Prize");
            query.whereEqualTo("GameId", game_id);
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objects, ParseException e) {
                    if (e == null) {
                        for (ParseObject object : objects) {
                            // get returns raw objects and string concatenation turns them into
                            // text. Rank 1 with Prize 500 becomes "Rank: 1" and "500", and a
                            // missing field shows as the text "null".
                            list.add(new PrizesModel("Rank: " + object.get("Rank"), "" + object.get("Prize")));
                        }
                        shimmer.stopShimmer();
                        shimmer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        // On failure only a toast appears. The shimmer keeps running and the list
                        // stays hidden.
                        Utils.ShowToast(getActivity(), "some issue!");
                    }
                }
            });
        }

        /**
         * Text-only row model. Both values are already formatted for display.
         */
        class PrizesModel {
            String rank;
            String coins;

            public PrizesModel(String rank, String coins) {
                this.rank = rank;
                this.coins = coins;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getCoins() {
                return coins;
            }

            public void setCoins(String coins) {
                this.coins = coins;
            }
        }

        /**
         * Binds PrizesModel rows to list_item_prizes and reads the fragment's list by reference.
         */
        class PrizesAdapter extends RecyclerView.Adapter<PrizesAdapter.ViewHolder> {
            Context context;
            List<PrizesModel> list;

            public PrizesAdapter(Context context, List<PrizesModel> list) {
                this.context = context;
                this.list = list;
            }

            @NonNull
            @Override
            public PrizesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Attached by RecyclerView, not by the inflater.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_prizes, parent, false);
                return new PrizesAdapter.ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull PrizesAdapter.ViewHolder holder, int position) {
                // The rank text goes into the title view and the prize text into the subtitle
                // view.
                PrizesModel model = list.get(position);
                holder.title.setText(model.getRank());
                holder.coins.setText(model.getCoins());
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            public class ViewHolder extends RecyclerView.ViewHolder {
                public TextView title;
                public TextView coins;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    title = itemView.findViewById(R.id.li_prizes_title);
                    coins = itemView.findViewById(R.id.li_prizes_subtitle);
                }
            }
        }
    }

    /**
     * Shows the leaderboard for one game and round from class "Tournament_Data", plus a pinned row
     * with the user's own rank and score. It chains two queries, and the page is revealed only
     * when the second one finishes.
     */
    public static class RanksFragment extends Fragment {
        List<RanksModel> list = new ArrayList<>();
        RecyclerView recyclerView;
        RanksAdapter adapter;
        ShimmerFrameLayout shimmer;
        SharedPreferences savep;
        SharedPreferences.Editor editor;
        /**
         * The maximum number of leaderboard rows requested from the server.
         */
        int player;
        String game_id;
        /**
         * The round whose scores are listed. Both queries filter on it.
         */
        int round;
        /**
         * The pinned row for the current user, shown below or beside the list. Its rank stays at
         * the layout's own text when the user is not among the listed rows.
         */
        TextView userRank, userName, userCoin;
        View userLayout;

        public RanksFragment() {
        }

        public RanksFragment(String game_id, int player, int round) {
            setArguments(gameArguments(game_id, player, round));
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_ranks, container, false);
            // All three values come from gameArguments' keys, so a recreated page reads the same
            // game, cap and round.
            game_id = requireArguments().getString("game_id");
            player = requireArguments().getInt("player");
            round = requireArguments().getInt("round");
            recyclerView = root.findViewById(R.id.recyclerView);
            shimmer = root.findViewById(R.id.shimmerLayout);
            // Supplies the user's objectid, used to find the user's row, and the name shown in the
            // pinned row.
            savep = getActivity().getSharedPreferences("WF", Activity.MODE_PRIVATE);
            editor = savep.edit();
            adapter = new RanksAdapter(getContext(), list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            userRank = root.findViewById(R.id.user_ranks_rank);
            userName = root.findViewById(R.id.user_ranks_player);
            userCoin = root.findViewById(R.id.user_ranks_coin);
            userLayout = root.findViewById(R.id.user_ranks_layout);
            // Both the list and the pinned row stay hidden until the second query finishes.
            recyclerView.setVisibility(View.INVISIBLE);
            userLayout.setVisibility(View.INVISIBLE);
            shimmer.startShimmer();
            shimmer.setVisibility(View.VISIBLE);
            // The adapter and every view exist before this runs, because the chained callbacks use
            // them.
            populateList();
            return root;
        }

        /**
         * Loads up to player rows for this game and round with Score at least 1, best first, and
         * numbers them by position. It then calls get_my_rank with the user's position, or 0 if
         * the user was not among them.
         */
        private void populateList() {
            list.clear();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Tournament_Data");
            // Caps the leaderboard at the number of entries taken in the game.
            query.setLimit(player);
            query.orderByDescending("Score");
            query.whereEqualTo("Round", round);
            query.whereEqualTo("GameId", game_id);
            // Rows with score 0 or less are left out of the list, so they get no position.
            query.whereGreaterThanOrEqualTo("Score", 1);
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> list, ParseException e) {
                    if (e == null) {
                        // Positions start at 1 and go up by one per row, so tied scores get
                        // different ranks. For example, scores 90, 90 and 70 become ranks 1, 2 and
                        // 3.
                        int i = 1;
                        int user_rank = 0;
                        for (ParseObject object : list) {
                            // The row's User field is compared with the stored objectid. The
                            // default "noid" applies when nothing is stored.
                            if (object.getString("User").equals(savep.getString("objectid", "noid"))) {
                                user_rank = i;
                            }
                            // The score is stored as text in the coin slot of the model.
                            RanksFragment.this.list.add(new RanksModel("" + i, object.getString("U_Name"), "" + object.getInt("Score")));
                            i++;
                        }
                        // Rows are added here, but the adapter is not notified until get_my_rank
                        // finishes, so the list and the pinned row appear together.
                        get_my_rank(user_rank);
                    } else {
                        Utils.ShowToast(getActivity(), "some issue!");
                    }
                }

                // Looks up the user's own row for the same game and round. There is no Score
                // filter, so a user with score 0 or outside the cap still sees a score. Reveal and
                // notify run after both success and failure of this query.
                private void get_my_rank(int myrank) {
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Tournament_Data");
                    query.whereEqualTo("Round", round);
                    query.whereEqualTo("GameId", game_id);
                    // The default "noid" applies when the user has no stored objectid.
                    query.whereEqualTo("User", savep.getString("objectid", "noid"));
                    query.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> list, ParseException e) {
                            if (e == null) {
                                int score = 0;
                                // With no matching row the score stays 0. Only the first returned
                                // row is used.
                                if (list.size() != 0 && list.get(0).getInt("Round") == round) {
                                    score = list.get(0).getInt("Score");
                                }
                                // A myrank of 0 means the user was not in the listed rows, so the
                                // rank text is left as it was.
                                if (myrank != 0) {
                                    userRank.setText(myrank + "");
                                }
                                // The name falls back to "You" when none is stored.
                                userName.setText(savep.getString("name", "You"));
                                userCoin.setText(score + "");
                            } else {
                                // Reported under the same id scheme as the list screen: the stored
                                // objectid, else the device's ANDROID_ID.
                                Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID)), "getranktournament", "" + e.getMessage());
                                Utils.ShowToast(getActivity(), "some issue!");
                            }
                            // Runs on success and on failure, so a failed own-row lookup still
                            // reveals the list. If the first query fails, this code is never
                            // reached and the shimmer stays.
                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            userLayout.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }

        /**
         * A leaderboard row model: position, player name and score, all as display text.
         */
        class RanksModel {
            String rank;
            String player;
            String coin;

            public RanksModel(String rank, String player, String coin) {
                this.rank = rank;
                this.player = player;
                this.coin = coin;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getPlayer() {
                return player;
            }

            public void setPlayer(String player) {
                this.player = player;
            }

            public String getCoin() {
                return coin;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }
        }

        /**
         * Binds RanksModel rows to list_item_ranks. It shares the fragment's list by reference.
         */
        class RanksAdapter extends RecyclerView.Adapter<RanksAdapter.ViewHolder> {
            Context context;
            List<RanksModel> list;

            public RanksAdapter(Context context, List<RanksModel> list) {
                this.context = context;
                this.list = list;
            }

            @NonNull
            @Override
            public RanksAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ranks, parent, false);
                return new RanksAdapter.ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RanksAdapter.ViewHolder holder, int position) {
                RanksModel model = list.get(position);
                holder.rank.setText(model.getRank());
                holder.player.setText(model.getPlayer());
                holder.coin.setText(model.getCoin());
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            public class ViewHolder extends RecyclerView.ViewHolder {
                public TextView rank;
                public TextView player;
                public TextView coin;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    rank = itemView.findViewById(R.id.li_ranks_rank);
                    player = itemView.findViewById(R.id.li_ranks_player);
                    coin = itemView.findViewById(R.id.li_ranks_coin);

                }
            }
        }
    }

    /**
     * Shows the winners of one game and round from class "Tournament_Winner", with each winner's
     * prize, plus a pinned row with the user's own position and prize. It uses the same two-query
     * chain and reveal order as RanksFragment.
     */
    public static class WinnersFragment extends Fragment {
        List<RanksModel> list = new ArrayList<>();
        RecyclerView recyclerView;
        RanksAdapter adapter;
        ShimmerFrameLayout shimmer;
        SharedPreferences savep;
        SharedPreferences.Editor editor;
        /**
         * Filled from the "player" argument, which DetailsFragment sets to the game's total_entry.
         */
        int player;
        String game_id;
        int round;
        TextView userRank, userName, userCoin;
        View userLayout;

        public WinnersFragment() {
        }

        public WinnersFragment(String game_id, int player, int round) {
            setArguments(gameArguments(game_id, player, round));
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_winners, container, false);
            game_id = requireArguments().getString("game_id");
            player = requireArguments().getInt("player");
            round = requireArguments().getInt("round");
            recyclerView = root.findViewById(R.id.recyclerView);
            shimmer = root.findViewById(R.id.shimmerLayout);
            savep = getActivity().getSharedPreferences("WF", Activity.MODE_PRIVATE);
            editor = savep.edit();
            adapter = new RanksAdapter(getContext(), list);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            userRank = root.findViewById(R.id.user_ranks_rank);
            userName = root.findViewById(R.id.user_ranks_player);
            userCoin = root.findViewById(R.id.user_ranks_coin);
            userLayout = root.findViewById(R.id.user_ranks_layout);
            recyclerView.setVisibility(View.INVISIBLE);
            userLayout.setVisibility(View.INVISIBLE);
            shimmer.startShimmer();
            shimmer.setVisibility(View.VISIBLE);
            populateList();
            return root;
        }

        private void populateList() {
            list.clear();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Tournament_Winner");
            // Requests up to 10000 winner rows.
            query.setLimit(10000);
            query.orderByDescending("Score");
            // The round given by the details screen, one less than the game's current round.
            query.whereEqualTo("Round", round);
            query.whereEqualTo("GameId", game_id);
            query.whereGreaterThanOrEqualTo("Score", 1);
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> list, ParseException e) {
                    if (e == null) {
                        int i = 1;
                        int user_rank = 0;
                        for (ParseObject object : list) {
                            if (object.getString("User").equals(savep.getString("objectid", "noid"))) {
                                user_rank = i;
                            }
                            // The prize, not the score, goes into the coin slot, while positions
                            // still follow descending Score.
                            WinnersFragment.this.list.add(new RanksModel("" + i, object.getString("U_Name"), "" + object.getInt("Prize")));
                            i++;
                        }
                        // As in RanksFragment, the adapter waits for the own-row query before the
                        // page is shown.
                        get_my_rank(user_rank);
                    } else {
                        Utils.ShowToast(getActivity(), "some issue!");
                    }
                }

                // Looks up the user's Tournament_Winner row for this game and round and shows its
                // Prize, which is 0 when there is no row.
                private void get_my_rank(int myrank) {
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Tournament_Winner");
                    query.whereEqualTo("Round", round);
                    query.whereEqualTo("GameId", game_id);
                    query.whereEqualTo("User", savep.getString("objectid", "noid"));
                    query.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> list, ParseException e) {
                            if (e == null) {
                                int coin = 0;
                                // Only the first returned row counts. Its Prize becomes the pinned
                                // row's coin text.
                                if (list.size() != 0 && list.get(0).getInt("Round") == round) {
                                    coin = list.get(0).getInt("Prize");
                                }
                                // The rank text is set only when the user appeared in the winners
                                // list.
                                if (myrank != 0) {
                                    userRank.setText(myrank + "");
                                }
                                userName.setText(savep.getString("name", "You"));
                                userCoin.setText(coin + "");
                            } else {
                                Utils.bug("" + savep.getString("objectid", "" + Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID)), "getranktournament", "" + e.getMessage());
                                Utils.ShowToast(getActivity(), "some issue!");
                            }
                            // Runs in both outcomes, so the page shows even if the own-row lookup
                            // fails.
                            shimmer.stopShimmer();
                            shimmer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            userLayout.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }

        /**
         * Declared separately from RanksFragment's model of the same name. Here coin holds prize
         * text.
         */
        class RanksModel {
            String rank;
            String player;
            String coin;

            public RanksModel(String rank, String player, String coin) {
                this.rank = rank;
                this.player = player;
                this.coin = coin;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getPlayer() {
                return player;
            }

            public void setPlayer(String player) {
                this.player = player;
            }

            public String getCoin() {
                return coin;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }
        }

        /**
         * The same binding as RanksFragment's adapter, on the same list_item_ranks layout, working
         * over this fragment's own model type.
         */
        class RanksAdapter extends RecyclerView.Adapter<RanksAdapter.ViewHolder> {
            Context context;
            List<RanksModel> list;

            public RanksAdapter(Context context, List<RanksModel> list) {
                this.context = context;
                this.list = list;
            }

            @NonNull
            @Override
            public RanksAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ranks, parent, false);
                return new RanksAdapter.ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RanksAdapter.ViewHolder holder, int position) {
                RanksModel model = list.get(position);
                holder.rank.setText(model.getRank());
                holder.player.setText(model.getPlayer());
                holder.coin.setText(model.getCoin());
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            public class ViewHolder extends RecyclerView.ViewHolder {
                public TextView rank;
                public TextView player;
                public TextView coin;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    rank = itemView.findViewById(R.id.li_ranks_rank);
                    player = itemView.findViewById(R.id.li_ranks_player);
                    coin = itemView.findViewById(R.id.li_ranks_coin);

                }
            }
        }
    }

    /**
     * A bottom sheet that states how many coins will be taken as the entry fee. Both of its
     * buttons only close it.
     */
    public static class BottomSheetClaim extends BottomSheetDialogFragment {
        View okayBtn;
        /**
         * Set by the constructor and read in onCreateView to build the message.
         */
        int fees;
        TextView tv_dec;
        ImageView close;

        /**
         * The fee is kept in a field, not in arguments.
         */
        public BottomSheetClaim(int fees) {
            this.fees = fees;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.bottom_sheet_request_submitted, container, false);
            okayBtn = v.findViewById(R.id.close_btn);
            tv_dec = v.findViewById(R.id.textView57);
            // A fee of 50 reads "A total of 50 coins will be deducted from your wallet as entry
            // fees."
            tv_dec.setText("A total of " + fees + " coins will be deducted from your wallet as entry fees.");
            close = v.findViewById(R.id.close);
            close.setOnClickListener(view -> {
                dismiss();
            });
            okayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            return v;
        }


    }

    /**
     * The how-it-works sheet opened from the list screen. It fills one shared layout with a title,
     * three step labels and three step descriptions, all fixed text.
     */
    public static class BottomSheetHIW extends BottomSheetDialogFragment {
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.bottom_sheet_how_it_works, container, false);

            // The layout's generic text views are filled here, so the same layout can carry this
            // content.
            TextView dialogMenu = v.findViewById(R.id.textView44);
            dialogMenu.setText("How Battle works?");
            TextView dialogTaskt1 = v.findViewById(R.id.textView45);
            TextView dialogTaskt2 = v.findViewById(R.id.textView52);
            TextView dialogTaskt3 = v.findViewById(R.id.textView54);
            dialogTaskt1.setText("Step 1");
            dialogTaskt2.setText("Step 2");
            dialogTaskt3.setText("Step 3");
            TextView dialogTaskd1 = v.findViewById(R.id.textView51);
            TextView dialogTaskd2 = v.findViewById(R.id.textView53);
            TextView dialogTaskd3 = v.findViewById(R.id.textView55);
            // Each description sits under the matching "Step" label set just above.
            dialogTaskd1.setText("Play the ludo game for 9 minutes and score points.");
            dialogTaskd2.setText("Your points will count on each move, cut and reach pawn to home.");
            dialogTaskd3.setText("Player with highest score will be get wining coins.");

            View close = v.findViewById(R.id.close);
            // Close only dismisses the sheet. Nothing else on screen changes.
            close.setOnClickListener(view -> {
                dismiss();
            });

            return v;
        }
    }
}
