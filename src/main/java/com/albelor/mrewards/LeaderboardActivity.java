/*
 * Shows a daily coin leaderboard, with the signed-in user's own rank, name, picture and coins in a
 * header above it. onCreate reads the user's name and picture from the "WF" preferences, along
 * with a cached leaderboard JSON that supplies the prize text, time text, the date to query and
 * the row limit. get_ranks then loads the "Ranks" prize bands from Parse and pins them to the
 * local datastore. It hands them to fetchLeaderboardData, which queries that day's "Leaderboard"
 * rows, gives each row the prize of the band its position falls in, and fills the shared list and
 * the user's header. LeaderboardAdapter renders LeaderboardModel rows from that same list
 * instance.
 */
package com.albelor.mrewards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardActivity extends AppCompatActivity{

    RecyclerView recyclerView;
    LeaderboardAdapter adapter;
    /**
     * Backing list, shared by reference with the adapter; fetchLeaderboardData appends to it, and
     * the adapter shows new rows once notifyDataSetChanged runs.
     */
    List<LeaderboardModel> list=new ArrayList<>();
    Button howItWorks;
    ShimmerFrameLayout shimmer;
    ImageView close;
    TextView tv_prize,tv_time,myPos,myName,myCoins,myTotalCoins,myNoPic;
    ImageView myPic;
    /**
     * prize, remtime and mydate come from the cached JSON; mydate and total then become the
     * Leaderboard query's date filter and row limit. skip offsets displayed positions and stays 0
     * here, so the first fetched row is position 1.
     */
    String prize,remtime,mydate;
    int skip=0,limit=100,userId=5,total=0;
    SharedPreferences savep;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);

        // Every piece of user data on this screen comes from the private "WF" preferences: pic,
        // name, objectid and leaderboard_json.
        savep=getSharedPreferences("WF",MODE_PRIVATE);
        editor = savep.edit();

        recyclerView=findViewById(R.id.recyclerViewLeaderboard);
        howItWorks=findViewById(R.id.howItWorksButton);
        shimmer=findViewById(R.id.shimmerLayout);
        close=findViewById(R.id.image_close);
        tv_prize=findViewById(R.id.textView3);
        tv_time=findViewById(R.id.textView2);
        myPos=findViewById(R.id.myPos);
        myName=findViewById(R.id.myName);
        myCoins=findViewById(R.id.myCoins);
        myTotalCoins=findViewById(R.id.myTotalCoins);
        myPic=findViewById(R.id.myPic);
        myNoPic=findViewById(R.id.myNoPic);

        String myPicUrl=savep.getString("pic","");
        String storedName=savep.getString("name","");
        myName.setText(storedName);

        // With no picture URL, the first letter of the stored name stands in for the avatar; an
        // empty name leaves it blank.
        if(myPicUrl!=null) {
            if (!(myPicUrl.isEmpty())) {
                myNoPic.setEnabled(false);
                myNoPic.setVisibility(View.GONE);
                // Picasso loads the picture asynchronously into myPic; the letter view is hidden
                // so it does not sit over the image.
                Picasso.get().load(myPicUrl).into(myPic);
            } else {
                myNoPic.setEnabled(true);
                myNoPic.setText(storedName.isEmpty() ? "" : "" + storedName.charAt(0));
            }
        }
        else{
            myNoPic.setEnabled(true);
            myNoPic.setText(storedName.isEmpty() ? "" : "" + storedName.charAt(0));
        }


        // The adapter is attached while the list is still empty; rows arrive later from the
        // leaderboard query callback.
        adapter = new LeaderboardAdapter(LeaderboardActivity.this, list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(LeaderboardActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // The list stays invisible and the shimmer placeholder runs until fetchLeaderboardData's
        // callback swaps them; on a query error the activity finishes instead.
        recyclerView.setVisibility(View.INVISIBLE);

        shimmer.startShimmer();
        shimmer.setVisibility(View.VISIBLE);

        howItWorks.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(),LeaderboardHowItWorksActivity.class));
        });

        close.setOnClickListener(view -> {
            finish();
        });

        // Each value reads element 0 of the "data" array, re-parsed from its string form. On
        // JSONException, fields already set keep their values and the rest keep their defaults
        // (mydate null, total 0). An absent leaderboard_json parses "" and fails at once. Loading
        // still continues below.
        try {
            JSONObject jsonObject=new JSONObject(savep.getString("leaderboard_json",""));
            prize = ""+new JSONObject(""+jsonObject.getJSONArray("data").get(0)).get("prize");
            mydate = ""+new JSONObject(""+jsonObject.getJSONArray("data").get(0)).get("date");
            remtime = ""+new JSONObject(""+jsonObject.getJSONArray("data").get(0)).get("time");
            total = (Integer) new JSONObject(""+jsonObject.getJSONArray("data").get(0)).get("total");

            tv_prize.setText(prize);
            tv_time.setText(remtime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This must run after the JSON block, because fetchLeaderboardData, reached through
        // get_ranks, reads mydate and total.
        list.clear();
        get_ranks();
    }

    /**
     * Loads the "Ranks" objects whose Name is "Leaderboard"; each is a prize band with Start, End
     * and Prize. They are pinned locally, where LeaderboardHowItWorksActivity reads Ranks. They
     * are then passed on, so the leaderboard query only runs once the bands are known.
     */
    private void get_ranks() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Ranks");
        query.whereEqualTo("Name","Leaderboard");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {
                if (e != null) {
                    LeaderboardActivity.this.finish();
                    Toast.makeText(LeaderboardActivity.this, "Some issue!", Toast.LENGTH_SHORT).show();
                } else {
                    ParseObject.pinAllInBackground(objects);
                    fetchLeaderboardData(objects);
                }
            }
        });
    }

    /**
     * Fetches up to total Leaderboard rows for mydate with Type "Offer" and Country "India",
     * highest Coin first, so result index i is rank i + 1.
     */
    private void fetchLeaderboardData(List<ParseObject> ranks) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Leaderboard");
        query.whereEqualTo("Date",mydate);
        query.whereEqualTo("Type","Offer");
        query.whereEqualTo("Country","India");
        query.orderByDescending("Coin");
        query.setLimit(total);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e != null) {
                    LeaderboardActivity.this.finish();
                    Toast.makeText(LeaderboardActivity.this, "Some issue!", Toast.LENGTH_SHORT).show();
                } else {
                    if (objects.size() != 0) {
                        for (int i = 0; i < objects.size(); i++) {

                            String name= objects.get(i).getString("Name");
                            // Missing or empty names become "User", so the adapter's first-letter
                            // fallback always has a character to take.
                            if(name!=null) {
                                if (name.isEmpty()) {
                                    name = "User";
                                }
                            } else name="User";

                            String pic= objects.get(i).getString("pic");

                            int totalCoins= objects.get(i).getInt("Coin");
                            String coins="";

                            int position=i+skip+1;
                            // Bands are inclusive at both ends, and the last matching band wins.
                            // For example, position 3 with a band of Start 1, End 5, Prize 100
                            // gives coins "100". A position outside every band keeps coins as
                            // empty text.
                            for (ParseObject rank : ranks) {
                                if (position >= rank.getInt("Start") && position <= rank.getInt("End")) {
                                    coins = "" + rank.get("Prize");
                                }
                            }

                            list.add(new LeaderboardModel(position, name, pic, coins,totalCoins));

                            // The user's own row is found by matching the row's User field with
                            // the stored objectid; if the user is not among the fetched rows, the
                            // header views keep their layout defaults.
                            if (objects.get(i).getString("User").equals(savep.getString("objectid",""))) {
                                String suffix="th";
                                // Only positions 1 to 3 get "st", "nd" or "rd"; every other
                                // position, for example 4 or 22, gets "th".
                                switch (position) {
                                    case 1:
                                        suffix="st";
                                        break;
                                    case 2:
                                        suffix="nd";
                                        break;
                                    case 3:
                                        suffix="rd";
                                        break;
                                }

                                myPos.setText(""+position+suffix);
                                myTotalCoins.setText(""+totalCoins);
                                myCoins.setText(""+coins);
                            }
                        }

                        shimmer.stopShimmer();
                        shimmer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        Collections.sort(list, Comparator.comparing(LeaderboardModel::getTotalCoins).reversed());
                    }
                    else{
                        shimmer.stopShimmer();
                        shimmer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * Renders LeaderboardModel rows from the activity's list, held by reference, so changes to
     * that list appear after a notify call.
     */
    static class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.ViewHolder> {

        Context context;
        List<LeaderboardModel> list;
        public LeaderboardAdapter(Context context, List<LeaderboardModel> list) {
            this.context = context;
            this.list = list;
        }

        // Creating the new Views for the list
        @NonNull
        @Override
        public LeaderboardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_leaderboard,parent,false);
            return new ViewHolder(v);
        }

        @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
        @Override
        public void onBindViewHolder(@NonNull LeaderboardAdapter.ViewHolder holder, int position) {
            LeaderboardModel model=list.get(position);
            String pic=model.getPic();

            // The rank text uses the position stored in the model, not the adapter index, so it
            // shows the rank given at fetch time.
            int rank=model.getPosition();
            String suffix="th";
            switch (rank) {
                case 1:
                    suffix="st";
                    break;
                case 2:
                    suffix="nd";
                    break;
                case 3:
                    suffix="rd";
                    break;
            }

            // A row with a picture URL hides the letter view and loads the picture. Otherwise the
            // letter view is set visible again, because a recycled holder may have been hidden by
            // an earlier row, and it shows the name's first letter.
            if(pic!=null) {
                if (!(pic.isEmpty())) {
                    holder.noDp.setEnabled(false);
                    holder.noDp.setVisibility(View.GONE);
                    Picasso.get().load(model.getPic()).into(holder.pic);
                } else {
                    holder.noDp.setEnabled(true);
                    holder.noDp.setVisibility(View.VISIBLE);
                    holder.noDp.setText("" + model.getName().charAt(0));
                    Picasso.get().load("undefine").into(holder.pic);
                }
            }
            else{
                holder.noDp.setEnabled(true);
                holder.noDp.setVisibility(View.VISIBLE);
                holder.noDp.setText(""+model.getName().charAt(0));
                Picasso.get().load("undefine").into(holder.pic);
            }

            holder.position.setText(""+rank+suffix);
            holder.name.setText(model.getName());
            holder.totalCoins.setText(""+model.getTotalCoins());
            holder.coins.setText(model.getCoins());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks up each row's views once per inflated item, so binding only sets values.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder{
            public TextView position,name,totalCoins,coins,noDp;
            public ImageView pic;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                position=itemView.findViewById(R.id.position_text);
                pic=itemView.findViewById(R.id.user_pic);
                name=itemView.findViewById(R.id.name);
                totalCoins=itemView.findViewById(R.id.total_coins);
                coins=itemView.findViewById(R.id.coins);
                noDp=itemView.findViewById(R.id.noDp);
            }
        }
    }


    /**
     * One leaderboard row: display position, name, picture URL, band prize as text (coins) and the
     * Coin total from the query.
     */
    static class LeaderboardModel {
        int position;
        String name,pic,coins;
        int totalCoins;

        public LeaderboardModel(int position, String name, String pic, String coins, int totalCoins) {
            this.position = position;
            this.name = name;
            this.pic = pic;
            this.coins = coins;
            this.totalCoins = totalCoins;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getCoins() {
            return coins;
        }

        public void setCoins(String coins) {
            this.coins = coins;
        }

        public int getTotalCoins() {
            return totalCoins;
        }

        public void setTotalCoins(int totalCoins) {
            this.totalCoins = totalCoins;
        }
    }
}
