/*
 * Question/answer pairs are fetched once, when the screen is created. The activity's list is
 * handed to FAQAdapter by reference, so the server callback appends straight into it and then
 * refreshes the whole adapter. Each FAQModel carries its own open flag. onBindViewHolder reads
 * that flag on every bind, so an expanded row stays expanded after its view is recycled. A failed
 * query shows a toast and leaves the list empty.
 */
package com.albelor.mrewards;

import android.content.Context;
import android.os.Bundle;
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

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Help screen opened from Profile: the questions of the server's "FAQ" class in "Priority" order.
 * Tapping a question shows its answer, tapping again hides it.
 */
public class FAQ extends AppCompatActivity {

    RecyclerView recyclerView;
    FAQAdapter adapter;
    /**
     * Must stay the same instance the adapter holds, since rows are added here and not through the
     * adapter.
     */
    List<FAQModel> list = new ArrayList<>();
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_a_q);

        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recyclerView);
        // Created with the list still empty; rows appear once the callback fills it.
        adapter = new FAQAdapter(FAQ.this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(FAQ.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        back.setOnClickListener(view -> onBackPressed());

        ParseQuery<ParseObject> query = ParseQuery.getQuery("FAQ");
        // Lowest Priority first.
        query.orderByAscending("Priority");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    for (ParseObject object : objects) {
                        list.add(new FAQModel(object.getString("Question"), object.getString("Answer")));
                    }
                    // A full refresh, since the count jumps from zero to the result size at once.
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(FAQ.this, "Some issue!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    static class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder> {

        Context context;
        List<FAQModel> list;

        public FAQAdapter(Context context, List<FAQModel> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public FAQAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_faq, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull FAQAdapter.ViewHolder holder, int position) {
            FAQModel model = list.get(position);
            holder.question.setText(model.question);
            holder.answer.setText(model.answer);
            holder.answer.setVisibility(model.open ? View.VISIBLE : View.GONE);
            // The arrow turns 180 degrees while its answer is showing.
            holder.expand.setRotation(model.open ? 180 : 0);
            // The listener is replaced on each bind. It refreshes the holder's current position
            // rather than the captured one, which may be stale if rows moved.
            holder.itemView.setOnClickListener(view -> {
                // Flips the model, not the views. notifyItemChanged rebinds the row, and the
                // rebind applies the new state.
                model.open = !model.open;
                notifyItemChanged(holder.getAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public TextView question, answer;
            public ImageView expand;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                question = itemView.findViewById(R.id.title);
                answer = itemView.findViewById(R.id.desc);
                expand = itemView.findViewById(R.id.qexpand);
            }
        }
    }

    static class FAQModel {
        String question, answer;
        /**
         * Starts false, so every answer begins hidden.
         */
        boolean open;

        public FAQModel(String question, String answer) {
            this.question = question;
            this.answer = answer;
        }
    }
}
