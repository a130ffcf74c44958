/*
 * Shows paged search results as RecyclerView rows: the paging library supplies Segment items, DIFF
 * decides which rows changed, and each bound row gets its title and description rendered from
 * HTML, its image loaded through the shared ImageLoader, and a click handler. Clicks go to
 * whatever listener setOnItemClickListener last stored.
 */
package com.calravel.pma.feature.search;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;
import com.calravel.databinding.ItemSearchBinding;
import com.calravel.pma.common.rbm.entity.Segment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Objects;

/**
 * The found segments: image, title and description; a click hands the segment to the listener.
 */
public class SearchResultAdapter extends PagedListAdapter<Segment, SearchResultAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Segment segment);
    }

    /**
     * Two segments are the same row only when both id and guid match. They need no rebind when
     * title, description and image URL all match, so a change in any other field is not redrawn.
     */
    private static final DiffUtil.ItemCallback<Segment> DIFF = new DiffUtil.ItemCallback<Segment>() {
        @Override
        public boolean areItemsTheSame(@NonNull Segment oldItem, @NonNull Segment newItem) {
            return Objects.equals(oldItem.getId(), newItem.getId()) && Objects.equals(oldItem.getGuid(), newItem.getGuid());
        }

        @Override
        public boolean areContentsTheSame(@NonNull Segment oldItem, @NonNull Segment newItem) {
            return Objects.equals(oldItem.getTitle(), newItem.getTitle())
                    && Objects.equals(oldItem.getDescription(), newItem.getDescription())
                    && Objects.equals(oldItem.getImageUrl(), newItem.getImageUrl());
        }
    };

    @Nullable
    private OnItemClickListener onItemClickListener;

    public SearchResultAdapter() {
        super(DIFF);
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemSearchBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Segment segment = getItem(position);
        // With placeholders enabled, getItem gives null for a position whose page is not loaded
        // yet, and the row then keeps whatever it was bound to before.
        if (segment == null) return;
        holder.binding.segmentTitle.setText(Html.fromHtml(Strings.nullToEmpty(segment.getTitle())));
        holder.binding.segmentDescription.setText(Html.fromHtml(Strings.nullToEmpty(segment.getDescription())));
        ImageLoader.getInstance().displayImage(segment.getImageUrl(), holder.binding.imageViewSearchItem);
        // The listener field is read at click time, not at bind time, so a listener set or cleared
        // later applies to rows already on screen. The captured segment is the one bound here.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(segment);
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemSearchBinding binding;

        ViewHolder(ItemSearchBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
