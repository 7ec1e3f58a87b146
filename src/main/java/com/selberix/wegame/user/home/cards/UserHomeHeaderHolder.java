/*
 * Binds a user detail record into the header of a user home page: a square, horizontally swiped
 * photo pager with dot indicators, then name, age, constellation and city, a gender icon, a voice
 * button, a type label and a like or love counter. The constructor wires up the views and pager
 * once, and bindUserDetail then rebuilds the pager adapter and fills the static fields.
 * updateOnlineState and updateCounts are separate entry points that change only the presence line
 * and the score and game-count row, so they can be called after binding as that data arrives. The
 * bound item, showUid and currentPage are shared with the pager callbacks, which use them to log
 * swipe and click events.
 */
package com.selberix.wegame.user.home.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elravo.svg.view.SVGImageView;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.library.util.DateUtils;
import com.selberix.library.util.FormatUtils;
import com.selberix.uikit.base.DrawableHelper;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.core.profile.ProfileTextUtils;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.im.biz.open.dto.UserStateDTO;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.open.dto.UserDetailDTO;
import com.selberix.wegame.user.open.dto.UserDetailPhotoDTO;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

public class UserHomeHeaderHolder extends ItemViewHolder<UserDetailDTO> {

    private UltraViewPager photoPager;
    private TextView uidText;
    private TextView nameText;
    private TextView otherInfoText;
    private TextView typeLabelText;
    private View scoreContainer;
    private TextView scoreText;
    private View gameCountContainer;
    private TextView gameCountText;
    private TextView voiceText;
    private SVGImageView dividerView;
    private TextView stateText;
    private TextView lastTimeText;
    private View impressionContainer;
    private TextView likeCountText;
    private TextView likeUnitText;
    private View userInfoContainer;

    private boolean showUid;

    /**
     * Field initializers run after the super constructor returns and before the constructor body;
     * this radius is reused whenever a bind restores the dots after hiding them.
     */
    private int indicatorRadius = UiUtils.dpToPxRounded(getItemContext(), 3);

    public UserHomeHeaderHolder(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_user_home_header, null));

        photoPager = (UltraViewPager) findView(R.id.ultra_viewpager);
        uidText = (TextView) findView(R.id.tv_uid);
        nameText = (TextView) findView(R.id.tv_user_name);
        otherInfoText = (TextView) findView(R.id.tv_other_info);
        typeLabelText = (TextView) findView(R.id.tv_type_label);
        scoreContainer = findView(R.id.ll_score_container);
        scoreText = (TextView) findView(R.id.tv_score);
        gameCountContainer = findView(R.id.ll_game_count_container);
        gameCountText = (TextView) findView(R.id.tv_game_count);
        voiceText = (TextView) findView(R.id.tv_voice);
        dividerView = (SVGImageView) findView(R.id.iv_divider);
        stateText = (TextView) findView(R.id.tv_state);
        lastTimeText = (TextView) findView(R.id.tv_last_time);
        impressionContainer = findView(R.id.impression_container);
        likeCountText = (TextView) findView(R.id.tv_like);
        likeUnitText = (TextView) findView(R.id.tv_unit);
        userInfoContainer = findView(R.id.ll_user_info_container);

        // The impression badge stays slightly translucent over the photo for every bind, so this
        // is set only once here.
        impressionContainer.setAlpha(0.85f);

        UiUtils.setBackground(voiceText, DrawableHelper.loadDrawable(getItemContext(), R.raw.profile_voice_btn));
        dividerView.setSVGDrawable(R.raw.profile_oblique_line_s_img);

        Point point = UiUtils.getScreenSize(getItemContext());

        photoPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // Setting the height to the screen width makes the pager square on a full-width header.
        photoPager.getLayoutParams().height = point.x;
        // This empty adapter keeps the pager valid until bindUserDetail installs one with real
        // photos.
        photoPager.setAdapter(new PhotoPagerAdapter());

        photoPager.initIndicator();
        photoPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setGravity(Gravity.CENTER | Gravity.BOTTOM)
                .setIndicatorPadding(UiUtils.dpToPxRounded(getItemContext(), 6))
                .setMargin(0, 0, 0, UiUtils.dpToPxRounded(getItemContext(), 75))
                .setFocusColor(ContextCompat.getColor(itemView.getContext(), R.color.c_main_g_end))
                .setNormalColor(ContextCompat.getColor(itemView.getContext(), R.color.user_gray_indicator_color))
                .setRadius(indicatorRadius);
        // The indicator styling above takes effect only once build is called, and it must follow
        // initIndicator.
        photoPager.getIndicator().build();

        photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // An event is logged only for a real page change while an item is bound; ori is
                // "0" when moving to a higher index, e.g. 0 to 2, and "1" when moving back.
                if (currentPage != position && getItem() != null) {
                    final UserDetailDTO dto = getItem();
                    AcLogger.event("slide_picture").param("type", showUid ? "0" : "1")
                            .param("ori",  position > currentPage ? "0" : "1")
                            .param("uid2", String.valueOf(dto.uid))
                            .send();
                }
                // The new position is always stored, even when nothing is logged, so the next
                // comparison uses the page actually shown.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Starts at 0 on every bind so the first swipe's direction is measured from the first page.
     */
    private int currentPage;

    /**
     * Must run before the pager callbacks can log, because they read the bound item and showUid; a
     * call replaces the adapter, so the pager starts over with the new photos.
     */
    public void bindUserDetail(@NonNull UserDetailDTO dto, boolean showUid) {
        super.setItem(dto);
        this.showUid = showUid;
        currentPage = 0;

        List<UserDetailPhotoDTO> photoList = new ArrayList<>();
        if (dto.photoList == null || dto.photoList.isEmpty()) {
            // No photos: show the avatar (or a gender default) as the only page
            UserDetailPhotoDTO photoDTO = new UserDetailPhotoDTO();
            photoDTO.index = 0;
            if (!TextUtils.isEmpty(dto.avatarUrl)) {
                photoDTO.photoUrl = dto.avatarUrl;
            } else {
                // With no avatar URL, a bundled default drawable is wrapped as the photo URL
                // string; male users get the male default, and every other gender value gets the
                // other one.
                photoDTO.photoUrl = com.taobao.phenix.request.SchemeInfo.wrapRes(dto.gender==ProfileTextUtils.GENDER_MALE?
                        R.drawable.def_avatar_male_img:R.drawable.def_avatar_femle_img);
            }
            photoList.add(photoDTO);
            // The true flag selects the adapter's circular-avatar layout, which has no
            // click-to-gallery handler.
            photoPager.setAdapter(new PhotoPagerAdapter(photoList, true));
            // A zero radius leaves a single page without visible indicator dots.
            photoPager.getIndicator().setRadius(0);
        } else {
            // The photos are copied into a new list, so the adapter holds its own list rather than
            // the DTO's.
            photoList.addAll(dto.photoList);
            photoPager.setAdapter(new PhotoPagerAdapter(photoList));
            // Dots are shown only when there is something to swipe, that is, more than one photo.
            if (photoList.size() > 1) {
                photoPager.getIndicator().setRadius(indicatorRadius);
            } else {
                photoPager.getIndicator().setRadius(0);
            }
        }
        if (showUid) {
            uidText.setVisibility(View.VISIBLE);
            String wegameidString = "即时ID:" + dto.uid;
            uidText.setText(wegameidString);
        } else {
            uidText.setVisibility(View.GONE);
        }
        nameText.setText(dto.nickName);

        String birthdayString = ProfileTextUtils.getAgeText(dto.birthday);
        SpannableStringBuilder builder = new SpannableStringBuilder(birthdayString);
        int color = ContextCompat.getColor(getItemContext(), R.color.c_t_4);
        // Only the "  |  " separator gets the colour span, not the text after it. For example, an
        // age text of length 2 gives start 2 and end 7, which covers exactly the five separator
        // characters.
        if (!TextUtils.isEmpty(dto.constel)) {
            int start = builder.length();
            int end = start + "  |  ".length();
            builder.append("  |  ").append(dto.constel);
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The city segment is always appended, even when the constellation is empty, so the line
        // has at least the age and the city.
        int start = builder.length();
        int end = start + "  |  ".length();
        builder.append("  |  ").append(ProfileTextUtils.getNicknameOrDefault(dto.city));
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        otherInfoText.setText(builder);

        // Stays null for gender values other than male and female, and a null drawable clears any
        // icon left from an earlier bind.
        Drawable sexDrawable = null;
        if (dto.gender == ProfileTextUtils.GENDER_MALE) {
            sexDrawable = DrawableHelper.loadDrawable(getItemContext(), R.raw.find_icon_male);
        } else if (dto.gender == ProfileTextUtils.GENDER_FEMALE) {
            sexDrawable = DrawableHelper.loadDrawable(getItemContext(), R.raw.find_icon_femle);
        }
        if (sexDrawable != null) {
            int size = UiUtils.dpToPxRounded(getItemContext(), 18);
            // setCompoundDrawables uses the drawable's own bounds, so without an explicit 18dp box
            // the icon would not be drawn at a usable size.
            sexDrawable.setBounds(0,0,size,size);
        }
        nameText.setCompoundDrawables(null, null, sexDrawable, null);

        int padding1 = UiUtils.dpToPxRounded(getItemContext(), 18);
        int padding2 = UiUtils.dpToPxRounded(getItemContext(), 24);

        // With a voice URL, the top padding grows from 18dp to 36dp to make room for the voice
        // button; the sides stay at 18dp and the bottom at 24dp in both cases.
        if (!TextUtils.isEmpty(dto.voiceUrl)) {
            userInfoContainer.setPadding(padding1, UiUtils.dpToPxRounded(getItemContext(), 36), padding1, padding2);
            voiceText.setVisibility(View.VISIBLE);
        } else {
            userInfoContainer.setPadding(padding1, padding1, padding1, padding2);
            voiceText.setVisibility(View.GONE);
        }

        // For userType 3, the type label is shown and the uid and last-time views are hidden. No
        // else branch resets these views for other types.
        if (dto.userType == 3) {
            typeLabelText.setVisibility(View.VISIBLE);
            typeLabelText.setText("官方账号");
            lastTimeText.setVisibility(View.GONE);
            uidText.setVisibility(View.GONE);
        }

        // Male users show likeTotal and female users show loveTotal, each with its own background
        // and unit string, and a zero or negative count hides the badge. Other gender values leave
        // the badge exactly as it was.
        if (dto.gender == ProfileTextUtils.GENDER_MALE) {
            if (dto.likeTotal > 0) {
                impressionContainer.setVisibility(View.VISIBLE);
                impressionContainer.setBackgroundResource(R.drawable.user_home_impression_like_bg);
                likeCountText.setText(FormatUtils.formatCountShort(dto.likeTotal));
                likeUnitText.setText(R.string.user_home_impression_like);
            } else {
                impressionContainer.setVisibility(View.GONE);
            }
        } else if (dto.gender == ProfileTextUtils.GENDER_FEMALE) {
            if (dto.loveTotal > 0) {
                impressionContainer.setVisibility(View.VISIBLE);
                impressionContainer.setBackgroundResource(R.drawable.user_home_impression_love_bg);
                likeCountText.setText(FormatUtils.formatCountShort(dto.loveTotal));
                likeUnitText.setText(R.string.user_home_impression_love);
            } else {
                impressionContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The states are exclusive: online shows only the state text, offline with a known time shows
     * only the last-time text, and a null DTO or a time of 0 or less hides both.
     */
    public void updateOnlineState(UserStateDTO stateDTO) {
        if (stateDTO != null) {
            if (stateDTO.online) {
                stateText.setVisibility(View.VISIBLE);
                lastTimeText.setVisibility(View.GONE);
                stateText.setText("在线");
            } else {
                if (stateDTO.lastOnlineTime > 0) {
                    stateText.setVisibility(View.GONE);
                    lastTimeText.setVisibility(View.VISIBLE);
                    // The elapsed time is measured from the device clock, e.g. a lastOnlineTime
                    // 90000 ms in the past gives a diff of 90000 passed to formatDuration, with
                    // the fixed suffix appended.
                    long diff = System.currentTimeMillis() - stateDTO.lastOnlineTime;
                    final String durationFromNow = DateUtils.formatDuration(diff) + "前在线";
                    lastTimeText.setText(durationFromNow);
                } else {
                    stateText.setVisibility(View.GONE);
                    lastTimeText.setVisibility(View.GONE);
                }
            }
        } else {
            stateText.setVisibility(View.GONE);
            lastTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * There are four cases: both counts positive shows both containers and the divider; only one
     * positive shows just that container; neither shows nothing. The divider is visible only when
     * both sides are present, e.g. score 5 with 0 games shows the score alone.
     */
    public void updateCounts(int score, int finishGameCount) {
        if (score > 0 && finishGameCount > 0) {
            scoreContainer.setVisibility(View.VISIBLE);
            gameCountContainer.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            scoreText.setText(String.valueOf(score));
            gameCountText.setText(String.valueOf(finishGameCount));
        } else if (score > 0) {
            scoreContainer.setVisibility(View.VISIBLE);
            gameCountContainer.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            scoreText.setText(String.valueOf(score));
        } else if (finishGameCount > 0) {
            scoreContainer.setVisibility(View.GONE);
            gameCountContainer.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            gameCountText.setText(String.valueOf(finishGameCount));
        } else {
            scoreContainer.setVisibility(View.GONE);
            gameCountContainer.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Each page's key object is the page view itself, which lets isViewFromObject compare by
     * identity and destroyItem remove it directly.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        private List<UserDetailPhotoDTO> photos = new ArrayList<>();

        /**
         * When true, every page uses the small circular-avatar layout. bindUserDetail sets it only
         * for the one-page fallback with no photos.
         */
        private boolean circleAvatar;

        public PhotoPagerAdapter() {
        }

        public PhotoPagerAdapter(List<UserDetailPhotoDTO> photos) {
            this.photos = photos;
        }

        public PhotoPagerAdapter(List<UserDetailPhotoDTO> photos, boolean circleAvatar) {
            this.photos = photos;
            this.circleAvatar = circleAvatar;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // In circular mode the display calls pass extra numeric arguments to ImageHelper for
            // the foreground and background images, and the background image is loaded from the
            // same URL as the avatar.
            container.setClipChildren(true);
            View item;
            if (circleAvatar) {
                item = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_user_pic_small, null);
                ViewGroup viewGroup = (ViewGroup) item;
                ImageView circleAvatar = (ImageView) viewGroup.findViewById(R.id.iv_avatar);
                ImageView bgImageView = (ImageView) viewGroup.findViewById(R.id.iv_bg);

                ImageHelper.display(photos.get(position).photoUrl, circleAvatar,
                        R.drawable.blank_img_circle, 30, Color.WHITE);
                ImageHelper.display(getItemContext(), photos.get(position).photoUrl, bgImageView,
                        R.drawable.img_def, 10, 2);
                container.addView(item);
            } else {
                ImageView photoView = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_user_pic, null);
                item = photoView;
                ImageHelper.display(photos.get(position).photoUrl, photoView, R.drawable.img_def);
                // Only normal photo pages respond to clicks: a tap opens the gallery at this
                // page's position and then logs a click event if an item is bound.
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openGallery(position);
                        if (getItem() != null) {
                            final UserDetailDTO dto = getItem();
                            AcLogger.event("click_picture").param("type", showUid ? "0" : "1")
                                    .param("uid2", String.valueOf(dto.uid))
                                    .send();
                        }
                    }
                });
                container.addView(photoView);
            }
            return item;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages instead of failing.
            return photos != null ? photos.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Passes every photo URL in adapter order with the tapped index, so the gallery opens on
         * the same photo; e.g. tapping the third page sends index 2.
         */
        private void openGallery(int index) {
            ArrayList<String> images = new ArrayList<>();
            for (UserDetailPhotoDTO photo : photos) {
                images.add(photo.photoUrl);
            }
            Bundle args = new Bundle();
            args.putInt("index", index);
            args.putStringArrayList("image_list", images);

            // The target page is named by its fully qualified class name and reads the "index" and
            // "image_list" keys set above.
            Navigation.startPage("com.selberix.wegame.business.image.ImageGalleryFragment", args);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Raising the current page to the front of the container makes it draw above its
            // sibling page views.
            if (object instanceof View)
                ((View) object).bringToFront();
        }
    }


}
