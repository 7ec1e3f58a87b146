package com.selberix.wegame.rank;

import android.util.SparseArray;

import cn.elravo.svg.ElementSource;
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
public class RankIconProvider implements ElementSource {

    private final SparseArray<Element> iconCache = new SparseArray<>();

    public RankIconProvider() {

    }

    @Override
    public Element createElement(int id) {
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
    public String getName(int id) {
        // Returns an empty string for every id.
        return "";
    }

    @Override
    public Element getElement(int resId) {
        Element element;
        // Only non-null elements are ever stored, so a hit never yields null, and an unknown id
        // calls createElement again on every lookup. SparseArray is unsynchronized, so concurrent calls to getElement
        // share this map without locking.
        if (iconCache.indexOfKey(resId) >= 0) {
            element = iconCache.get(resId);
        } else {
            element = createElement(resId);
            // elements flagged with 8 are not cached
            if (element != null && (element.getFlags() & 8) != 8) {
                iconCache.put(resId, element);
            }
        }
        return element;
    }
}
