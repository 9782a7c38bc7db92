/*
 * Shows rewards stored in the Parse local datastore under "Reward_List" as a horizontal strip of
 * tabs, one per distinct Title, above a two-column grid of the selected tab's rewards.
 * onCreateView builds the tabs from one Priority-ordered query, then calls get_data once per tab.
 * Each get_data callback stores its rewards at its tab's index in listsub, and only the current
 * tab's rewards go straight into the grid. Tapping a tab sets currTab and rebinds the grid from
 * listsub, so title_list, listTop and listsub must keep the same index order. The coin balance is
 * read from the "WF" preferences and compared against a card's cost before RedeemReward is
 * started.
 */
package com.albelor.mrewards.ui.rewards;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albelor.mrewards.CoinsViewModel;
import com.albelor.mrewards.HistoryActivity;
import com.albelor.mrewards.R;
import com.albelor.mrewards.RedeemReward;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RewardsFragment extends Fragment {

    RecyclerView recyclerView, recyclerViewTop;
    List<TopModel> listTop = new ArrayList<>();
    /**
     * Entry j holds the rewards of tab j, aligned with title_list, and stays an empty array until
     * that tab's query returns.
     */
    List<PostModel[]> listsub = new ArrayList<>();
    /**
     * Index into title_list of the highlighted tab. It starts at 0, and get_data fills the grid
     * for this tab when its rewards arrive.
     */
    int currTab = 0;
    /**
     * Distinct titles in first-seen order; a title's position here is its tab index everywhere
     * else in the fragment.
     */
    ArrayList<String> title_list = new ArrayList<>();
    TextView tv_coins;
    View btn_coins;
    SharedPreferences savep;
    SharedPreferences.Editor editor;
    private CoinsViewModel viewModel;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_rewards, container, false);

        savep = getContext().getSharedPreferences("WF", Context.MODE_PRIVATE);
        editor = savep.edit();

        tv_coins = root.findViewById(R.id.total_rewards11);
        btn_coins = root.findViewById(R.id.mycoinsslab);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerViewTop = root.findViewById(R.id.recyclerView2);
        // Scoped to the host activity, so other fragments of that activity share the same
        // CoinsViewModel. Observing with the view's lifecycle owner drops the observer when this
        // view is destroyed.
        viewModel = new ViewModelProvider(requireActivity()).get(CoinsViewModel.class);
        viewModel.getCoins().observe(getViewLifecycleOwner(), this::updateCoins);
        // Shows the stored balance right away instead of waiting for the LiveData to emit;
        // updateCoins ignores its argument.
        updateCoins("");

        // listTop and title_list are fields, so they are emptied before being refilled each time
        // the view is created.
        listTop.clear();
        title_list.clear();
        // Tab order follows the first record of each title in Priority order. For example, records
        // (1, "A"), (2, "B"), (3, "A") give title_list ["A", "B"] with tabs 0 and 1.
        ParseQuery query = ParseQuery.getQuery("Reward_List");
        query.fromLocalDatastore();
        query.addAscendingOrder("Priority");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    // one tab per distinct title, tab index = position in title_list
                    for (ParseObject object : objects) {
                        String title = object.getString("Title");
                        if (!title_list.contains(title)) {
                            title_list.add(title);
                            // The index is read after the add, so the first title gets 0, the
                            // second 1, and so on.
                            listTop.add(new TopModel(title, title_list.size() - 1));
                        }
                    }
                    TopAdapter adapterTop = new TopAdapter(listTop);
                    recyclerViewTop.setHasFixedSize(true);
                    recyclerViewTop.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    recyclerViewTop.setAdapter(adapterTop);
                    // Emptied right before the refill so that slot j is the one added in iteration
                    // j below.
                    listsub.clear();
                    // Runs one query per tab. Each tab's slot starts empty and its callback puts
                    // that tab's array at the tab's index in listsub.
                    for (int j = 0; j < title_list.size(); j++) {
                        // The placeholder makes index j exist before get_data's callback calls
                        // listsub.set(j, …); set on a missing index would throw
                        // IndexOutOfBoundsException.
                        listsub.add(new PostModel[0]);
                        get_data(title_list.get(j), j);
                    }
                } else {
                    // On failure no tabs are built and the grid keeps no adapter.
                    Log.d("abcd", "Error: " + e.getMessage());
                }
            }
        });

        btn_coins.setOnClickListener(view -> {
            Intent i = new Intent(getActivity(), HistoryActivity.class);
            startActivity(i);
        });
        return root;
    }

    /**
     * Loads the rewards whose Title equals title, cheapest first, into a PostModel array and
     * stores it at listsub index i. The per-tab callbacks can finish in any order, so i, not
     * arrival order, decides the slot.
     */
    private void get_data(String title, int i) {
        ParseQuery query = ParseQuery.getQuery("Reward_List");
        query.whereEqualTo("Title", title);
        query.orderByAscending("Coin");
        query.fromLocalDatastore();
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    PostModel[] tabRewards = new PostModel[objects.size()];
                    int j = 0;
                    for (ParseObject object : objects) {
                        String game = object.getString("Game");
                        String name = object.getString("Name");
                        // Whatever type Coin holds is turned into text by concatenation; 500
                        // becomes "500", which the card shows and later parses back with
                        // Integer.parseInt.
                        String coin = object.get("Coin") + "";
                        String icon = object.getString("Icon");
                        // The card's title is the record's Tag, not the tab Title the query
                        // filtered on.
                        String title = object.getString("Tag");
                        String image = object.getString("Image");
                        String inst = object.getString("Instuction");
                        String input_data = object.getString("Input_Value");
                        boolean acc_req = object.getBoolean("Acc_Req");
                        // The arguments follow the constructor order: game, name, title (Tag),
                        // desc (coin text), tab, icon, image, acc_req, inst, input_data.
                        tabRewards[j] = new PostModel(game, name, title, coin, i, icon, image, acc_req, inst, input_data);
                        j++;
                    }
                    listsub.set(i, tabRewards);
                    // Only the selected tab fills the grid when its rewards arrive. The other
                    // tabs are shown when they are tapped in TopAdapter.
                    if (i == currTab) {
                        PostAdapter adapter = new PostAdapter(listsub.get(i));
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                        recyclerView.setAdapter(adapter);
                    }

                } else {
                    Log.d("abcd", "Error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * The observed value is ignored; each call shows the stored "coin" int, or 0 when none is
     * stored.
     */
    private void updateCoins(String s) {
        tv_coins.setText(savep.getInt("coin", 0) + "");
    }

    /**
     * One reward card. desc carries the coin cost as text and tab the index of its tab.
     */
    class PostModel {
        String title, desc, name, game, image, icon, inst, input_data;
        boolean acc_req;
        int tab;

        public String getInput_data() {
            return input_data;
        }

        public void setInput_data(String input_data) {
            this.input_data = input_data;
        }

        public boolean isAcc_req() {
            return acc_req;
        }

        public void setAcc_req(boolean acc_req) {
            this.acc_req = acc_req;
        }

        public String getInst() {
            return inst;
        }

        public void setInst(String inst) {
            this.inst = inst;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public PostModel(String game, String name, String title, String desc, int tab, String icon, String image, boolean acc_req, String inst, String input_data) {
            this.title = title;
            this.name = name;
            this.game = game;
            this.desc = desc;
            this.tab = tab;
            this.image = image;
            this.icon = icon;
            this.acc_req = acc_req;
            this.inst = inst;
            this.input_data = input_data;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getTab() {
            return tab;
        }

        public void setTab(int tab) {
            this.tab = tab;
        }
    }

    /**
     * Wraps one tab's reward array as is. A tab switch builds a new adapter rather than changing
     * this one.
     */
    class PostAdapter extends RecyclerView.Adapter<PostAdapter.ViewHolder> {

        private PostModel[] list;

        public PostAdapter(PostModel[] list) {
            this.list = list;
        }

        @Override
        public void onBindViewHolder(@NonNull PostAdapter.ViewHolder holder, int position) {
            PostModel model = list[position];
            holder.title.setText(model.getTitle());
            holder.desc.setText(model.getDesc());
            // The gift placeholder stays in place until Picasso loads the icon from the stored
            // address.
            Picasso.get().load(model.getIcon()).placeholder(R.drawable.ic_giftcar).into(holder.image);
            holder.slab.setOnClickListener(view -> {
                // The balance is read at click time, not at bind time. For example, balance 1200
                // against desc "1000" opens RedeemReward, while balance 800 shows the toast. desc
                // must be plain integer text, or parseInt throws NumberFormatException.
                if (savep.getInt("coin", 0) >= Integer.parseInt(model.getDesc())) {
                    Intent i = new Intent(getContext(), RedeemReward.class);
                    // The cost travels as the "coin" text extra and acc_req as a boolean extra;
                    // the other extras pass the card's stored strings through unchanged.
                    i.putExtra("name", model.getName());
                    i.putExtra("game", model.getGame());
                    i.putExtra("img", model.getImage());
                    i.putExtra("coin", model.getDesc());
                    i.putExtra("inst", model.getInst());
                    i.putExtra("acc_req", model.isAcc_req());
                    i.putExtra("input_data", model.getInput_data());
                    startActivity(i);
                } else {
                    Toast.makeText(getActivity(), "Insufficient coins", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_rewards, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return list.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, desc;
            ImageView image;
            ConstraintLayout slab;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.textView20);
                desc = view.findViewById(R.id.textView21);
                slab = view.findViewById(R.id.rewardSlab);
                image = view.findViewById(R.id.imageView14);
            }
        }
    }

    /**
     * A tab label plus its index into title_list and listsub.
     */
    class TopModel {
        String title;
        int tab;

        public TopModel(String title, int tab) {
            this.title = title;
            this.tab = tab;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTab() {
            return tab;
        }

        public void setTab(int tab) {
            this.tab = tab;
        }
    }

    /**
     * Binds the tab strip and marks the tab whose index equals currTab with the selected
     * background.
     */
    class TopAdapter extends RecyclerView.Adapter<TopAdapter.ViewHolder> {

        List<TopModel> list;

        public TopAdapter(List<TopModel> list) {
            this.list = list;
        }

        @Override
        public void onBindViewHolder(@NonNull TopAdapter.ViewHolder holder, int position) {
            TopModel model = list.get(position);
            holder.title.setText(model.getTitle());

            // The highlight is set only at bind time, so a change of currTab shows only after the
            // rows are bound again.
            if (currTab == model.getTab()) {
                holder.selection.setBackgroundResource(R.drawable.btn_primary_gradient);
            } else {
                holder.selection.setBackgroundResource(R.drawable.button_primary_unselected);
            }
            holder.selection.setOnClickListener(view -> {
                // listsub holds an entry for every tab, empty until that tab's rewards arrive. A
                // fresh adapter then replaces the grid contents.
                currTab = model.getTab();
                PostAdapter adapter = new PostAdapter(listsub.get(currTab));
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                recyclerView.setAdapter(adapter);
                // Rebinds every tab so the old tab loses the selected background and the new one
                // gains it.
                notifyDataSetChanged();
                // Tab index equals adapter position because listTop was filled in title_list
                // order, so this scrolls the tapped tab into view.
                recyclerViewTop.smoothScrollToPosition(currTab);
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_rewards_tab, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ConstraintLayout selection;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.textView13);
                selection = view.findViewById(R.id.rtcl);
            }
        }
    }
}
