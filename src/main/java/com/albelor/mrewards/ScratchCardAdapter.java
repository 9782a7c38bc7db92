/*
 * Binds scratch cards into grid cells and computes list changes in the background through an
 * AsyncListDiffer keyed on card id. submitList reorders the incoming list before handing it to the
 * differ, and setScratched flips one card in place. Each cell forwards taps, with the card and its
 * current position, to a single registered listener.
 */
package com.albelor.mrewards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.albelor.mrewards.databinding.ListItemScratchCardBinding;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ScratchCardAdapter extends RecyclerView.Adapter<ScratchCardAdapter.ViewHolder> {
    private final Context context;
    private OnItemClickListener listener;
    DiffUtil.ItemCallback<ScratchCard> DIFF_CALLBACK = new DiffUtil.ItemCallback<ScratchCard>() {

        @Override
        public boolean areItemsTheSame(@NonNull ScratchCard oldItem, @NonNull ScratchCard newItem) {
            // The same id means the same card, so a changed card is updated in place rather than
            // removed and inserted.
            return Objects.equals(oldItem.getId(), newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull ScratchCard oldItem, @NonNull ScratchCard newItem) {
            // Content equality depends on ScratchCard.equals.
            return Objects.equals(oldItem, newItem);
        }
    };
    AsyncListDiffer<ScratchCard> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);

    public ScratchCardAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListItemScratchCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ScratchCard currentItem = differ.getCurrentList().get(position);
        holder.setData(currentItem);
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    public void submitList(List<ScratchCard> items) {
        // Unscratched cards end up first
        Collections.sort(items, (lhs, rhs) -> Boolean.compare(rhs.isStatus(), lhs.isStatus()));
        Collections.reverse(items);
        differ.submitList(items);
        // Rebinds every cell at once from the list the differ currently holds; the differ's own
        // updates follow when its background diff finishes.
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ListItemScratchCardBinding binding;

        public ViewHolder(ListItemScratchCardBinding listItemScratchCardBinding) {
            super(listItemScratchCardBinding.getRoot());
            binding = listItemScratchCardBinding;
        }

        void setData(ScratchCard item) {
            // The coverup layer stays visible until the card's status is true.
            if (item.isStatus()) {
                binding.coverup.setVisibility(View.GONE);
            } else {
                binding.coverup.setVisibility(View.VISIBLE);
            }
            binding.title.setText(item.getTitle());

            Glide.with(context).load(item.getIcon()).skipMemoryCache(false).into(binding.icon);
            binding.card.setOnClickListener(view -> {
                // Read at click time rather than bind time, so moves after binding are taken into
                // account; a NO_POSITION during a pending layout change drops the tap.
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(item, position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ScratchCard item, int position);
    }

    public void setScratched(int position) {
        // Mutates the card object inside the differ's current list rather than submitting a new
        // list, so only notifyItemChanged triggers the rebind.
        differ.getCurrentList().get(position).setStatus(true);
        notifyItemChanged(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
