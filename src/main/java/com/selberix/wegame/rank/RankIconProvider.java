package com.selberix.wegame.rank;

import android.util.SparseArray;

import cn.elravo.svg.c_2;
import cn.elravo.svg.Element;

import com.selberix.wegame.rank.icon.AddFriendIcon;
import com.selberix.wegame.rank.icon.ArrowRightIcon;
import com.selberix.wegame.rank.icon.BackIcon;
import com.selberix.wegame.rank.icon.ChangeHeadIcon;
import com.selberix.wegame.rank.icon.LikeIcon;
import com.selberix.wegame.rank.icon.LikedIcon;
import com.selberix.wegame.rank.icon.RuleIcon;

/**
 * Maps raw resource ids to icon elements, building each one on demand.
 */
public class RankIconProvider implements c_2 {

    private final SparseArray<Element> iconCache = new SparseArray<>();

    public RankIconProvider() {

    }

    @Override
    public Element a(int id) {
        // Every call builds a new element. Ids not listed here return null.
        Element element = null;
        if (id == R.raw.navbar_icon_back) {
            element = new BackIcon();
        } else if (id == R.raw.navbar_icon_addf) {
            element = new AddFriendIcon();
        } else if (id == R.raw.rank_like_icon) {
            element = new LikeIcon();
        } else if (id == R.raw.rank_changehead_icon) {
            element = new ChangeHeadIcon();
        } else if (id == R.raw.rank_rule_icon) {
            element = new RuleIcon();
        } else if (id == R.raw.icon_arrow_right) {
            element = new ArrowRightIcon();
        } else if (id == R.raw.rank_liked_icon) {
            element = new LikedIcon();
        }

        return element;
    }

    @Override
    public String c(int id) {
        // Returns an empty string for every id.
        return "";
    }

    @Override
    public Element b(int resId) {
        Element element;
        // Only non-null elements are ever stored, so a hit never yields null, and an unknown id
        // calls a again on every lookup. SparseArray is unsynchronized, so concurrent calls to b
        // share this map without locking.
        if (iconCache.indexOfKey(resId) >= 0) {
            element = iconCache.get(resId);
        } else {
            element = a(resId);
            // elements flagged with 8 are not cached
            if (element != null && (element.getFlags() & 8) != 8) {
                iconCache.put(resId, element);
            }
        }
        return element;
    }
}
