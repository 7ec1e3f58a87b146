/*
 * Maps raw resource ids to icon Element subclasses and keeps built instances for reuse.
 * createElement compares the id with a fixed list of R.raw ids and returns a fresh object, or null
 * when none matches. getElement is the lookup path: it returns the cached element when the id is
 * already a key, and otherwise builds one through createElement and stores it unless the result is
 * null or has flag 8 set. UserModuleApplication.onCreate registers an instance of this class with
 * SvgSourceRegistry.
 */
package com.selberix.wegame.user;

import android.util.SparseArray;

import cn.elravo.svg.ElementSource;
import cn.elravo.svg.Element;

import com.selberix.wegame.user.icon.AccountIcon;
import com.selberix.wegame.user.icon.AddFriendSearchIcon;
import com.selberix.wegame.user.icon.BackArrowIcon;
import com.selberix.wegame.user.icon.BadgeIcon;
import com.selberix.wegame.user.icon.CheckCircleIcon;
import com.selberix.wegame.user.icon.ChevronIcon;
import com.selberix.wegame.user.icon.CloseIcon;
import com.selberix.wegame.user.icon.DefaultAvatarIcon;
import com.selberix.wegame.user.icon.DragSortHintIcon;
import com.selberix.wegame.user.icon.FemaleIcon;
import com.selberix.wegame.user.icon.ForbidIcon;
import com.selberix.wegame.user.icon.InfoIcon;
import com.selberix.wegame.user.icon.MoreDotsIcon;
import com.selberix.wegame.user.icon.MultiShapeIcon;
import com.selberix.wegame.user.icon.RoundedBadgeIcon;
import com.selberix.wegame.user.icon.SearchIcon;
import com.selberix.wegame.user.icon.SettingsIcon;
import com.selberix.wegame.user.icon.SingleStrokeIcon;
import com.selberix.wegame.user.icon.SpeechBubbleIcon;
import com.selberix.wegame.user.icon.SquareBorderIcon;
import com.selberix.wegame.user.icon.TrashIcon;

/**
 * Module图标产生器
 */
public class SvgIconFactory implements ElementSource {

    /**
     * Holds built icons by id. It never holds null, because getElement() checks for null before putting.
     * SparseArray has no locking, so getElement() must run on one thread at a time.
     */
    private final SparseArray<Element> iconCache = new SparseArray<>();

    /**
     * Creates a new instance on every call and returns null for any id not listed. Reuse is left
     * to getElement().
     */
    @Override
    public Element createElement(int iconId) {
        // The ids are tested one after another in an if-else chain of 21 branches. The last id,
        // im_friend_avatar_new, costs 21 comparisons, so a new id can go anywhere in the chain,
        // but each id must appear only once.
        if (iconId == R.raw.popup_icon_check) {
            return new CheckCircleIcon();
        } else if (iconId == R.raw.find_icon_male) {
            return new AccountIcon();
        } else if (iconId == R.raw.profile_img_nocard) {
            return new MultiShapeIcon();
        } else if (iconId == R.raw.navbar_icon_edit) {
            return new TrashIcon();
        } else if (iconId == R.raw.navbar_icon_more_white) {
            return new MoreDotsIcon();
        } else if (iconId == R.raw.searchbar_icon_search) {
            return new SearchIcon();
        } else if (iconId == R.raw.profile_oblique_line_s_img) {
            return new SingleStrokeIcon();
        } else if (iconId == R.raw.find_icon_femle) {
            return new FemaleIcon();
        } else if (iconId == R.raw.sigin_tips) {
            return new SpeechBubbleIcon();
        } else if (iconId == R.raw.icon_del) {
            return new ForbidIcon();
        } else if (iconId == R.raw.report_checkbox_sel) {
            return new ChevronIcon();
        } else if (iconId == R.raw.navbar_icon_setting) {
            return new SettingsIcon();
        } else if (iconId == R.raw.profile_add_avatar_img) {
            return new SquareBorderIcon();
        } else if (iconId == R.raw.report_checkbox_nor) {
            return new BadgeIcon();
        } else if (iconId == R.raw.addf_searchresult_icon_search_red) {
            return new AddFriendSearchIcon();
        } else if (iconId == R.raw.icon_arrow_right) {
            return new BackArrowIcon();
        } else if (iconId == R.raw.profile_voice_btn) {
            return new RoundedBadgeIcon();
        } else if (iconId == R.raw.profile_edit_tips) {
            return new DragSortHintIcon();
        } else if (iconId == R.raw.userinfo_img_icon_retry) {
            return new InfoIcon();
        } else if (iconId == R.raw.user_popup_btn_close) {
            return new CloseIcon();
        } else if (iconId == R.raw.im_friend_avatar_new) {
            return new DefaultAvatarIcon();
        }

        // An unlisted id ends here. getElement hands this null to its caller without caching it.
        return null;
    }

    @Override
    public String getName(int resId) {
        return "";
    }

    @Override
    public Element getElement(int id) {
        Element element = null;
        // A hit returns the same instance on every call, so all callers of a cached id share one
        // Element and any state it holds.
        if (iconCache.indexOfKey(id) >= 0) {
            element = iconCache.get(id);
        } else {
            // Ids that createElement() does not know reach createElement() again on every call, because a null result is
            // never stored.
            element = createElement(id);
            // elements carrying flag 8 are not cached
            if (element != null && (element.getFlags() & 8) != 8) {
                // For example, an element whose flags are 9 (8 plus 1) is rebuilt on each call,
                // while one whose flags are 1 is stored once and reused.
                iconCache.put(id, element);
            }
        }
        return element;
    }
}
