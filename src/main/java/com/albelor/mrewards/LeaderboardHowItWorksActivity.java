/*
 * Explains the daily leaderboard rules and lists the prize bands. onCreate wires two vertical
 * lists. One holds fixed rule messages, filled synchronously by fetchLeaderboardHowData. The other
 * holds prizes, filled by fetchLeaderboardHowPosData from Ranks objects in the local Parse
 * datastore rather than from the server, so it shows only rows pinned earlier, as
 * LeaderboardActivity's get_ranks does. Each list has its own adapter and model type, and each
 * adapter holds its activity list by reference.
 */
package com.albelor.mrewards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardHowItWorksActivity extends AppCompatActivity{

    RecyclerView recyclerView;
    LeaderboardHowAdapter adapter;
    /**
     * Rule messages, shared by reference with LeaderboardHowAdapter.
     */
    List<LeaderboardHowModel> list=new ArrayList<>();

    RecyclerView prizesRecyclerView;
    LeaderboardHowPosAdapter prizesAdapter;
    /**
     * Prize rows, shared by reference with LeaderboardHowPosAdapter and appended to by the local
     * Ranks query callback.
     */
    List<LeaderboardHowPosModel> listPrizes=new ArrayList<>();

    ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard_how_it_works);

        recyclerView=findViewById(R.id.recyclerView);
        prizesRecyclerView=findViewById(R.id.recyclerView3);

        close=findViewById(R.id.image_close);

        adapter = new LeaderboardHowAdapter(LeaderboardHowItWorksActivity.this, list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(LeaderboardHowItWorksActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        prizesAdapter = new LeaderboardHowPosAdapter(LeaderboardHowItWorksActivity.this, listPrizes);
        prizesRecyclerView.setHasFixedSize(true);
        prizesRecyclerView.setLayoutManager(new LinearLayoutManager(LeaderboardHowItWorksActivity.this, LinearLayoutManager.VERTICAL, false));
        prizesRecyclerView.setAdapter(prizesAdapter);

        close.setOnClickListener(view -> {
            finish();
        });

        // The rule messages are added synchronously during onCreate, before the first layout, so
        // their adapter needs no notify call. The prize rows arrive later in a callback, which
        // calls notifyDataSetChanged.
        fetchLeaderboardHowData();
        fetchLeaderboardHowPosData();
    }

    /**
     * Reads the pinned Ranks objects, highest Prize first. The local query has no Name filter, so
     * every pinned Ranks row is listed. Each row becomes its Title plus its Prize as text, and a
     * missing Prize becomes the string "null". On error nothing is added and the list stays empty.
     */
    private void fetchLeaderboardHowPosData() {
        // Clearing first keeps a repeat call from duplicating rows, since the callback only
        // appends.
        listPrizes.clear();

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Ranks");
        query.fromLocalDatastore();
        query.addDescendingOrder("Prize");

        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    Log.d("abcd","wa" + objects.size());
                    for(ParseObject object:objects){
                        Log.d("abcd","w  " + object.getString("Name"));
                        listPrizes.add(new LeaderboardHowPosModel(object.getString("Title"), ""+object.get("Prize")));
                    }
                    prizesAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Fills the fixed rule text in display order; the last message leads into the prize list.
     */
    private void fetchLeaderboardHowData() {
        list.clear();

        list.add(new LeaderboardHowModel("Earn coins from Play Games, App Task & Survey Offers to qualify for the daily leaderboard"));
        list.add(new LeaderboardHowModel("Only coins earned within the 24 hour are counted."));
        list.add(new LeaderboardHowModel("Only coins earned from Play Games, App Task & Survey Offers are counted."));
        list.add(new LeaderboardHowModel("Players in top positions get direct coins added to their balance."));
        list.add(new LeaderboardHowModel("More coins = higher rank = higher prizes"));
        list.add(new LeaderboardHowModel("Here is prize distribution of coins"));
    }


    /**
     * Binds each rule message to a single TextView per row.
     */
    static class LeaderboardHowAdapter extends RecyclerView.Adapter<LeaderboardHowAdapter.ViewHolder> {

        Context context;
        List<LeaderboardHowModel> list;
        public LeaderboardHowAdapter(Context context, List<LeaderboardHowModel> list) {
            this.context = context;
            this.list = list;
        }

        // Creating the new Views for the list
        @NonNull
        @Override
        public LeaderboardHowAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_leaderboard_how_to,parent,false);
            return new ViewHolder(v);
        }

        @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
        @Override
        public void onBindViewHolder(@NonNull LeaderboardHowAdapter.ViewHolder holder, int position) {
            LeaderboardHowModel model=list.get(position);
            holder.msg.setText(model.getMessage());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder{
            public TextView msg;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                msg=itemView.findViewById(R.id.textView40);
            }
        }
    }

    /**
     * One rule message for LeaderboardHowAdapter.
     */
    static class LeaderboardHowModel {
        String message;

        public LeaderboardHowModel(String message) {

            this.message =message;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }


    /**
     * Binds each prize row's title to one TextView and its prize text to another.
     */
    static class LeaderboardHowPosAdapter extends RecyclerView.Adapter<LeaderboardHowPosAdapter.ViewHolder> {

        Context context;
        List<LeaderboardHowPosModel> list;
        public LeaderboardHowPosAdapter(Context context, List<LeaderboardHowPosModel> list) {
            this.context = context;
            this.list = list;
        }

        // Creating the new Views for the list
        @NonNull
        @Override
        public LeaderboardHowPosAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_how_leader,parent,false);
            return new ViewHolder(v);
        }

        @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
        @Override
        public void onBindViewHolder(@NonNull LeaderboardHowPosAdapter.ViewHolder holder, int position) {
            LeaderboardHowPosModel model=list.get(position);
            holder.title.setText(model.getTitle());
            holder.msg.setText(model.getMessage());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder{
            public TextView title,msg;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                title=itemView.findViewById(R.id.textView41);
                msg=itemView.findViewById(R.id.textView42);
            }
        }
    }

    /**
     * One prize band row. title comes from the Ranks Title field, and message holds that band's
     * Prize as text.
     */
    static class LeaderboardHowPosModel {
        String title,message;

        public LeaderboardHowPosModel(String title,String message) {
            this.title =title;
            this.message =message;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
