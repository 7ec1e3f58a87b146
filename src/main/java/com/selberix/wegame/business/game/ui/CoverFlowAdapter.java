/*
 * Feeds a RecyclerView a long strip of user avatars by repeating one UserInfo list. The item count
 * is the list size times a multiplier, and each position folds back onto the list by modulo.
 * addPadding puts blank entries at both ends of the list, and the names on those entries are
 * hidden.
 */
package com.selberix.wegame.business.game.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.R;

import java.util.LinkedList;

public class CoverFlowAdapter extends RecyclerView.Adapter<CoverFlowAdapter.CoverFlowViewHolder> {
    private static String TAG = "CoverFlowAdapter";
    /**
     * Stored as passed, so addPadding inserts into the caller's list.
     */
    private LinkedList<UserInfo> items;
    private int totalCount = 0;
    private int multiplier = 100;
    private int paddingCount = 0;

    public CoverFlowAdapter(LinkedList<UserInfo> items, Context context) {
        this.items = items;
        totalCount = items.size() * multiplier;
    }

    @Override
    public CoverFlowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CoverFlowViewHolder coverFlowViewHolder, int position) {
        bindItem(coverFlowViewHolder, position);
    }

    public CoverFlowViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.list_item_matching, null);
        return new CoverFlowViewHolder(v);
    }

    /**
     * With 3 users, position 301 binds entry 301 % 3 = 1. After addPadding(1) the list holds 5,
     * and indexes 0 and 4 (above 5 - 1 - 1 = 3) hide their name.
     */
    public void bindItem(CoverFlowViewHolder holder, int position) {
        int index = position % items.size();
        loadImage(holder.avatarView, items.get(index).getImageUrl());

        if (!items.get(index).isOnline()) {
            holder.nameView.setText(items.get(index).getName());
        }

        // 隐藏边界填充项的文字
        if (index < paddingCount || index > items.size() - paddingCount - 1) {
            holder.nameView.setVisibility(View.GONE);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return totalCount;
    }

    /**
     * Raises the count by 2 per blank pair without applying the multiplier: 3 users give 300, then
     * addPadding(1) gives 302. A later setMultiplier call recomputes the count from the padded
     * size.
     */
    public void addPadding(int padding) {
        this.paddingCount = padding;
        for (int i = 0; i < padding; i++) {
            items.addFirst(new UserInfo("", ""));
            items.addLast(new UserInfo("", ""));
            totalCount += 2;
        }
        notifyDataSetChanged();
    }

    class CoverFlowViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;

        public CoverFlowViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_matching_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_matching_name);
        }

    }

    /**
     * A null URL hides the avatar; otherwise the image is drawn as a circle when the view exists.
     */
    private void loadImage(ImageView imageView, String imageUrl) {
        if (imageUrl == null) {
            imageView.setVisibility(View.GONE);
        } else if (imageView != null) {
            ImageHelper.displayCircle(imageUrl, imageView);
        }
    }

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
        totalCount = items.size() * multiplier;
    }

    /**
     * Includes the padding entries, and is 0 when there is no list.
     */
    public int getDataSize() {
        return items == null ? 0 : items.size();
    }
}
