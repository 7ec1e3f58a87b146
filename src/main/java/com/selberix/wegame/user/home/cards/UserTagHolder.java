/*
 * Card showing a user's tags as coloured chips in a left-aligned NGLineBreakLayout capped at two
 * lines. Each bindData builds a fresh TagAdapter over the tag list. The adapter's getView shows
 * each tag's name and shortened count and tints a mutated copy of a shared background with a
 * colour chosen by position.
 */
package com.selberix.wegame.user.home.cards;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.library.util.FormatUtils;
import com.selberix.uikit.widget.NGLineBreakLayout;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.open.dto.UserTagDTO;

import java.util.Collections;
import java.util.List;

/**
 * The bound model type shares this class's simple name, so it is written fully qualified
 * throughout.
 */
public class UserTagHolder extends ItemViewHolder<com.selberix.wegame.user.home.model.pojo.UserTagHolder> {

    private NGLineBreakLayout tagContainer;

    public UserTagHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initItemView(View itemView) {
        super.initItemView(itemView);
        tagContainer = findView(R.id.tag_container);
        tagContainer.setGravity(Gravity.LEFT);
        tagContainer.setMaxLine(2);
    }

    @Override
    public void bindData(com.selberix.wegame.user.home.model.pojo.UserTagHolder tagHolder) {
        super.bindData(tagHolder);
        tagContainer.setAdapter(new TagAdapter(tagHolder.getTags()));
    }

    private static class TagAdapter extends BaseAdapter {

        private List<UserTagDTO> tags;
        /**
         * Background tints applied in order and reused cyclically by position.
         */
        private int[] tagColors = new int[] {
                0xFF7073FF,
                0xFF667AFF,
                0xFF6080FF,
                0xFF538DFF,
                0xFF508FFF,
                0xFF4799FF,
                0xFF3DA4FF,
                0xFF36ADFF,
                0xFF36B8FF,
                0xFF36CDFF
        };

        public TagAdapter(List<UserTagDTO> tags) {
            // A null list becomes an empty one, so getCount returns 0 instead of failing.
            this.tags = tags == null ? Collections.<UserTagDTO>emptyList() : tags;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        public UserTagDTO getTag(int position) {
            // Out-of-range positions give null rather than throwing, and getView then leaves the
            // view's text and background as they are.
            return position >= 0 && position < tags.size() ? tags.get(position) : null;
        }

        @Override
        public Object getItem(int position) {
            return getTag(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tagView = null;
            if (convertView == null) {
                tagView = (TextView) View.inflate(parent.getContext(), R.layout.layout_list_item_tag, null);
            } else {
                tagView = (TextView) convertView;
            }
            UserTagDTO tag = getTag(position);
            if (tag != null) {
                tagView.setText(tag.name + " " + FormatUtils.formatCountShort(tag.count));
                // mutate() gives this chip its own drawable state, so tinting it does not recolour
                // other chips that load the same resource.
                Drawable tagBg = parent.getResources().getDrawable(R.drawable.user_tag_bg).mutate();
                // With ten colours, position 12 uses index 12 % 10 = 2, and the eleventh tag
                // starts over at the first colour.
                DrawableCompat.setTint(tagBg, tagColors[position % tagColors.length]);
                tagView.setBackground(tagBg);
            }
            return tagView;
        }
    }
}
