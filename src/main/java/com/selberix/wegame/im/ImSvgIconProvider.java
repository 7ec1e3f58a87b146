/*
 * Supplies vector icon elements for IM raw resource ids. createElement maps each known id to a new
 * instance of one drawing class, and getElement puts a cache in front of it. IMModuleApplication
 * registers an instance with SvgSourceRegistry. Ids with no matching branch yield null. Because
 * null is never stored, such ids reach createElement again on every lookup.
 */
package com.selberix.wegame.im;

import android.util.SparseArray;

import cn.elravo.svg.Element;
import cn.elravo.svg.ElementSource;

import com.selberix.wegame.im.icon.AvatarIcon;
import com.selberix.wegame.im.icon.BackChevronIcon;
import com.selberix.wegame.im.icon.BadgeIcon;
import com.selberix.wegame.im.icon.BulbIcon;
import com.selberix.wegame.im.icon.BulbOutlineIcon;
import com.selberix.wegame.im.icon.CameraIcon;
import com.selberix.wegame.im.icon.CrossIcon;
import com.selberix.wegame.im.icon.DualArcSpinner;
import com.selberix.wegame.im.icon.ImageFrameIcon;
import com.selberix.wegame.im.icon.KeyboardPressedIcon;
import com.selberix.wegame.im.icon.MapPinIcon;
import com.selberix.wegame.im.icon.MicGradientIcon;
import com.selberix.wegame.im.icon.MicIcon;
import com.selberix.wegame.im.icon.QuadArcSpinner;
import com.selberix.wegame.im.icon.SmileFaceIcon;
import com.selberix.wegame.im.icon.SmileIcon;
import com.selberix.wegame.im.icon.SpinnerDotsGrayLarge;
import com.selberix.wegame.im.icon.SpinnerDotsRedLarge;
import com.selberix.wegame.im.icon.UserAvatarGray;
import com.selberix.wegame.im.icon.UserAvatarRed;
import com.selberix.wegame.im.icon.VideoCallIcon;
import com.selberix.wegame.im.icon.WinkFaceIcon;

public class ImSvgIconProvider implements ElementSource {

    /**
     * Keyed by resource id. Entries are added only in getElement and never removed, so a cached
     * element is shared by every later caller for that id.
     */
    private final SparseArray<Element> iconCache= new SparseArray<>();

    @Override
    public Element createElement(int id) {
        // Stays null when no branch matches, and that null is what createElement returns for
        // unknown ids.
        Element result = null;

        // Each branch builds a fresh element on every call; any reuse comes only from getElement's
        // cache.
        if (id== R.raw.im_chat_tabbar_voice_icon) {
            result = new QuadArcSpinner();
        }else if (id== R.raw.im_chat_tabbar_voice_icon_press) {
            result = new DualArcSpinner();
        }else if (id== R.raw.im_chat_tabbar_camera_icon_press) {
            result = new ImageFrameIcon();
        }else if (id== R.raw.im_chat_tabbar_keyboard_icon_press) {
            result = new KeyboardPressedIcon();
        }else if (id== R.raw.im_chat_tabbar_keyboard_icon) {
            result = new SpinnerDotsGrayLarge();
        }else if (id== R.raw.im_chat_tabber_game) {
            result = new VideoCallIcon();
        }else if (id== R.raw.im_chat_sent_loading) {
            result = new SpinnerDotsRedLarge();
        }else if (id== R.raw.im_chat_tabbar_camera_icon) {
            result = new CameraIcon();
        }else if (id== R.raw.im_chat_prompt_newmessage_icon) {
            result = new MapPinIcon();
        }else if (id== R.raw.im_chat_gamemessage_game_icon_white) {
            result = new MicGradientIcon();
        }else if (id== R.raw.im_chat_tabbar_picture_icon) {
            result = new UserAvatarGray();
        }else if (id== R.raw.im_mic_close) {
            result = new BadgeIcon();
        }else if (id== R.raw.im_chat_gamemessage_game_icon_red) {
            result = new MicIcon();
        }else if (id== R.raw.im_chat_tabbar_emoji_icon_press) {
            result = new WinkFaceIcon();
        }else if (id== R.raw.im_chat_tabbar_emoji_icon) {
            result = new SmileFaceIcon();
        }else if (id== R.raw.im_mic_connercted) {
            result = new SmileIcon();
        }else if (id== R.raw.im_chat_micstate_icon_open) {
            result = new BulbOutlineIcon();
        }else if (id== R.raw.im_chat_failed_icon) {
            result = new AvatarIcon();
        }else if (id== R.raw.im_navbar_icon) {
            result = new BackChevronIcon();
        }else if (id== R.raw.im_chat_tabbar_picture_icon_press) {
            result = new UserAvatarRed();
        }else if (id== R.raw.icon_arrow_right) {
            result = new CrossIcon();
        }else if (id== R.raw.im_chat_micstate_icon_close) {
            result = new BulbIcon();
        }

        return result;
    }

    @Override
    public String getName(int id) {
        return "";
    }

    @Override
    public Element getElement(int id) {
        Element el;
        // indexOfKey tells a stored entry apart from an absent one, so the cached instance is
        // returned without rebuilding it.
        if (iconCache.indexOfKey(id) >= 0) {
            el = iconCache.get(id);
        }
        else {
            // Example: the first call for R.raw.im_navbar_icon creates a BackChevronIcon and
            // stores it unless its flags include 8. A second call then returns that same instance.
            // If the flag is set, every call gets a new element.
            el = createElement(id);
            // elements with flag 8 set are not cached
            if (el != null && (el.getFlags() & 8) != 8) {
                iconCache.put(id, el);
            }
        }
        return el;
    }

}
