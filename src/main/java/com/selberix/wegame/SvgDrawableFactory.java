/*
 * Maps raw resource ids to drawable element objects and caches them. getElement looks in a
 * SparseArray first. On a miss it calls createElement and stores the result unless the element's
 * flags include the bit with value 8. createElement compares the id against a fixed list of R.raw
 * constants in separate if statements and returns null for any id not in that list. A cached
 * element is shared: later lookups of the same id return the same instance.
 */
package com.selberix.wegame;

import android.util.SparseArray;

import cn.elravo.svg.ElementSource;
import cn.elravo.svg.Element;

import com.selberix.wegame.icons.BlueScoreLeftBgDrawable;
import com.selberix.wegame.icons.GameoverPopupTitleBgDrawable;
import com.selberix.wegame.icons.HomeRankingCrownIconDrawable;
import com.selberix.wegame.icons.IconArrowRightDrawable;
import com.selberix.wegame.icons.IconEnterClearDrawable;
import com.selberix.wegame.icons.IconUploadPhotoNorDrawable;
import com.selberix.wegame.icons.CircleBadgeIcon;
import com.selberix.wegame.icons.DashedRingIcon;
import com.selberix.wegame.icons.InviteFriendIcon;
import com.selberix.wegame.icons.DarkRoundRectIcon;
import com.selberix.wegame.icons.WarmRoundRectIcon;
import com.selberix.wegame.icons.GreenRoundRectIcon;
import com.selberix.wegame.icons.BlueRoundRectIcon;
import com.selberix.wegame.icons.GradientBadgeIcon;
import com.selberix.wegame.icons.ExclamationIcon;
import com.selberix.wegame.icons.LeafIcon;
import com.selberix.wegame.icons.CircleOutlineIcon;
import com.selberix.wegame.icons.BugIcon;
import com.selberix.wegame.icons.FaceIcon;
import com.selberix.wegame.icons.CircleBackIcon;
import com.selberix.wegame.icons.HeartGradientLargeIcon;
import com.selberix.wegame.icons.HeartGradientIcon;
import com.selberix.wegame.icons.ShareIcon;
import com.selberix.wegame.icons.SpinnerIcon;
import com.selberix.wegame.icons.PersonIcon;
import com.selberix.wegame.icons.BackPageIcon;
import com.selberix.wegame.icons.DiagonalLineIcon;
import com.selberix.wegame.icons.GradientSegmentIcon;
import com.selberix.wegame.icons.RankIcon;
import com.selberix.wegame.icons.UserAvatarIcon;
import com.selberix.wegame.icons.GradientBannerIcon;
import com.selberix.wegame.icons.FlippedGradientBannerIcon;
import com.selberix.wegame.icons.GradientBarIcon;
import com.selberix.wegame.icons.DotGridIcon;
import com.selberix.wegame.icons.BadgeIcon;
import com.selberix.wegame.icons.MultiShapeGradientIcon;
import com.selberix.wegame.icons.RoundedBadgeIcon;
import com.selberix.wegame.icons.RoundedBadgeAltIcon;
import com.selberix.wegame.icons.MultiColorIconSet;
import com.selberix.wegame.icons.LoadingRingIcon;
import com.selberix.wegame.icons.RefreshArrowsIcon;
import com.selberix.wegame.icons.CurtainGradientIcon;
import com.selberix.wegame.icons.LikeHeartIcon;
import com.selberix.wegame.icons.HeartBadgeIcon;
import com.selberix.wegame.icons.HeartGradientIcon2;
import com.selberix.wegame.icons.HeartGradientRedIcon;
import com.selberix.wegame.icons.PanelBackgroundIcon;
import com.selberix.wegame.icons.PanelGradientIcon;
import com.selberix.wegame.icons.SocialShareIcon;
import com.selberix.wegame.icons.SocialShareSimpleIcon;
import com.selberix.wegame.icons.CardLikeThumbIconSelBlueDrawable;
import com.selberix.wegame.icons.CardLikeThumbIconSelRedDrawable;
import com.selberix.wegame.icons.CardRedLeftImgDrawable;
import com.selberix.wegame.icons.CardRedRightImgDrawable;
import com.selberix.wegame.icons.DialogueBlueLeftImgDrawable;
import com.selberix.wegame.icons.DialogueBlueRightImgDrawable;
import com.selberix.wegame.icons.GradientMirrorLeftIcon;
import com.selberix.wegame.icons.GradientMirrorRightIcon;
import com.selberix.wegame.icons.MultiCircleGridIcon;
import com.selberix.wegame.icons.StrokeOutlineIcon;
import com.selberix.wegame.icons.SmileFaceIcon;
import com.selberix.wegame.icons.VectorIcon;

/**
 * 根据R.raw资源ID创建并缓存SVG元素.
 */
public class SvgDrawableFactory implements ElementSource {

    /**
     * Keyed by resource id. It holds only non-null elements whose flags lack bit 8, so null
     * results and flagged elements are rebuilt on every lookup.
     */
    private final SparseArray<Element> drawableCache = new SparseArray<Element>();

    @Override
    public Element getElement(int resId) {
        // Example: the first getElement(R.raw.icon_arrow_right) misses the cache. createElement
        // builds a new IconArrowRightDrawable, and if its flags lack 8 it is stored. A second call
        // then returns that same object without constructing another.
        Element element;

        // Nulls are never put into the cache, so a found key always yields a non-null element.
        if (drawableCache.indexOfKey(resId) >= 0) {
            element = drawableCache.get(resId);
        } else {
            element = createElement(resId);
            // 标志位8的元素不缓存
            if (element != null) {
                // Masks one bit. Flags 12 (8 plus 4) give 12 & 8 = 8, so the element is not cached
                // and a fresh one is built on each call. Flags 4 give 0, so the element is cached.
                if ((element.getFlags() & 8) != 8) {
                    drawableCache.put(resId, element);
                }
            }
        }
        // Null when createElement has no match for the id. That result is not cached, so the same
        // id is looked up again on the next call.
        return element;
    }

    @Override
    public String getText(int resId) {
        // resId is not consulted, so every id gets the same result.
        return "";
    }

    /**
     * Public as part of ElementSource. Calling it directly skips the cache and always builds a new
     * instance, even for ids getElement has already cached.
     */
    @Override
    public Element createElement(int resId) {
        // Stays null unless one of the checks below matches the id.
        Element element = null;
        // The checks are not chained with else, so every comparison runs on each call. If two
        // R.raw constants ever shared a value, the later matching check would overwrite the
        // element chosen by the earlier one.
        if (resId == R.raw.match_img_vs) {
            element = new ShareIcon();
        }

        if (resId == R.raw.dialogue_blue_left_img) {
            element = new DialogueBlueLeftImgDrawable();
        }

        if (resId == R.raw.login_btn_alipay_label) {
            element = new ExclamationIcon();
        }

        if (resId == R.raw.find_icon_male) {
            element = new SmileFaceIcon();
        }

        if (resId == R.raw.navbar_close_white) {
            element = new SpinnerIcon();
        }

        if (resId == R.raw.navbar_icon_addf) {
            element = new PersonIcon();
        }

        if (resId == R.raw.icon_enter_clear) {
            element = new IconEnterClearDrawable();
        }

        if (resId == R.raw.label_bg_season) {
            element = new BlueRoundRectIcon();
        }

        if (resId == R.raw.singlematch_label_notstart) {
            element = new RoundedBadgeAltIcon();
        }

        if (resId == R.raw.label_bg_standgame) {
            element = new GradientBadgeIcon();
        }

        if (resId == R.raw.match_icon_exit) {
            element = new CircleBackIcon();
        }

        if (resId == R.raw.singlematch_label_best) {
            element = new RoundedBadgeIcon();
        }

        // The selected heart ids for blue and red map to two different classes. Changing one
        // colour's drawable does not affect the other.
        if (resId == R.raw.card_like_heart_icon_sel_blue) {
            element = new HeartGradientIcon2();
        }

        if (resId == R.raw.card_add_friend_icon_red) {
            element = new LoadingRingIcon();
        }

        if (resId == R.raw.card_like_thumb_icon_red) {
            element = new SocialShareSimpleIcon();
        }

        if (resId == R.raw.ranking_icon_tips) {
            element = new UserAvatarIcon();
        }

        if (resId == R.raw.card_like_heart_icon_sel_red) {
            element = new HeartGradientRedIcon();
        }

        if (resId == R.raw.match_img_team) {
            element = new HeartGradientLargeIcon();
        }

        if (resId == R.raw.card_like_heart_icon_red) {
            element = new HeartBadgeIcon();
        }

        if (resId == R.raw.login_icon_grey_wechat) {
            element = new FaceIcon();
        }

        if (resId == R.raw.label_bg_levelgame) {
            element = new WarmRoundRectIcon();
        }

        if (resId == R.raw.card_red_left_img) {
            element = new CardRedLeftImgDrawable();
        }

        if (resId == R.raw.card_like_heart_icon_blue) {
            element = new LikeHeartIcon();
        }

        if (resId == R.raw.match_img_team_s) {
            element = new HeartGradientIcon();
        }

        if (resId == R.raw.invite_lable_img) {
            element = new InviteFriendIcon();
        }

        if (resId == R.raw.label_bg_custom) {
            element = new DarkRoundRectIcon();
        }

        if (resId == R.raw.card_blue_right_img) {
            element = new PanelGradientIcon();
        }

        if (resId == R.raw.login_icon_grey_qq) {
            element = new BugIcon();
        }

        if (resId == R.raw.icon_upload_photo_nor) {
            element = new IconUploadPhotoNorDrawable();
        }

        if (resId == R.raw.find_icon_femle) {
            element = new MultiCircleGridIcon();
        }

        if (resId == R.raw.card_add_friend_icon_blue) {
            element = new MultiColorIconSet();
        }

        if (resId == R.raw.gameover_popup_img_tit_bg) {
            element = new GameoverPopupTitleBgDrawable();
        }

        if (resId == R.raw.login_btn_taobao_label) {
            element = new LeafIcon();
        }

        if (resId == R.raw.profile_oblique_line_b_img) {
            element = new DiagonalLineIcon();
        }

        if (resId == R.raw.label_bg_multiplayer) {
            element = new GreenRoundRectIcon();
        }

        // The selected thumb ids for red and blue each have their own class. The unselected thumb
        // ids map to separate share icon classes further down.
        if (resId == R.raw.card_like_thumb_icon_sel_red) {
            element = new CardLikeThumbIconSelRedDrawable();
        }

        if (resId == R.raw.singlematch_img_best_dots_l) {
            element = new BadgeIcon();
        }

        if (resId == R.raw.season_time_bg) {
            element = new GradientBarIcon();
        }

        if (resId == R.raw.blue_score_right_bg) {
            element = new GradientSegmentIcon();
        }

        if (resId == R.raw.card_red_right_img) {
            element = new CardRedRightImgDrawable();
        }

        if (resId == R.raw.dialogue_red_left_img) {
            element = new GradientMirrorLeftIcon();
        }

        if (resId == R.raw.login_checkbox_sel) {
            element = new CircleOutlineIcon();
        }

        if (resId == R.raw.find_icon_fliter) {
            element = new StrokeOutlineIcon();
        }

        if (resId == R.raw.home_ranking_bar_icon_crown) {
            element = new HomeRankingCrownIconDrawable();
        }

        if (resId == R.raw.img_upload_avatar) {
            element = new DashedRingIcon();
        }

        if (resId == R.raw.dialogue_red_right_img) {
            element = new GradientMirrorRightIcon();
        }

        if (resId == R.raw.singlematch_img_best_dots_r) {
            element = new MultiShapeGradientIcon();
        }

        if (resId == R.raw.icon_upload_photo_sel) {
            element = new CircleBadgeIcon();
        }

        // The red score left and right backgrounds use two distinct classes. Each side is built
        // and cached under its own id.
        if (resId == R.raw.red_score_left_bg) {
            element = new GradientBannerIcon();
        }

        if (resId == R.raw.red_score_right_bg) {
            element = new FlippedGradientBannerIcon();
        }

        if (resId == R.raw.card_each_friend_icon_sel_red) {
            element = new RefreshArrowsIcon();
        }

        if (resId == R.raw.card_like_thumb_icon_blue) {
            element = new SocialShareIcon();
        }

        if (resId == R.raw.share_icon_qrcode) {
            element = new DotGridIcon();
        }

        if (resId == R.raw.blue_score_left_bg) {
            element = new BlueScoreLeftBgDrawable();
        }

        if (resId == R.raw.gameover_popup_img_bg) {
            element = new VectorIcon();
        }

        if (resId == R.raw.dialogue_blue_right_img) {
            element = new DialogueBlueRightImgDrawable();
        }

        if (resId == R.raw.rank_label_img) {
            element = new RankIcon();
        }

        if (resId == R.raw.navbar_icon_exit) {
            element = new BackPageIcon();
        }

        if (resId == R.raw.icon_arrow_right) {
            element = new IconArrowRightDrawable();
        }

        if (resId == R.raw.card_blue_left_img) {
            element = new PanelBackgroundIcon();
        }

        if (resId == R.raw.card_gary_right_img) {
            element = new CurtainGradientIcon();
        }

        // Last check. An id that reaches this point without any match leaves element null.
        if (resId == R.raw.card_like_thumb_icon_sel_blue) {
            element = new CardLikeThumbIconSelBlueDrawable();
        }
        return element;
    }
}
