/*
 * Pages a list of recently matched users, four to a page, inside a ViewPager. getCount derives the
 * page count from the list size, instantiateItem inflates one four-slot page and fills each slot
 * from index position*4 plus the slot offset, and destroyItem removes the page again. Each filled
 * slot carries its LastMatchUserDTO as the view tag. The one shared click listener reads that tag
 * to open the user's home page and log the tap.
 */
package com.selberix.wegame.business.square.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selberix.library.aclog.AcLogger;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.R;
import com.selberix.wegame.battle.open.dto.LastMatchUserDTO;
import com.selberix.wegame.core.pagerouting.Navigation;

import java.util.List;

public class LastMatchPagerAdapter extends PagerAdapter {


    /**
     * This is null when the adapter is built with the no-argument constructor; getCount then
     * reports zero pages, so the pager never asks instantiateItem for a page.
     */
    private List<LastMatchUserDTO> users;

    /**
     * LastMatchViewHolder installs an adapter from this constructor before any users are bound.
     */
    public LastMatchPagerAdapter() {
    }

    public LastMatchPagerAdapter(List<LastMatchUserDTO> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        if (users == null || users.isEmpty()) {
            return 0;
        }
        // Ceiling division by four: 9 users give 9/4 = 2, plus 1 for the remainder, so 3 pages; 8
        // users give exactly 2.
        return users.size() / 4 + (users.size() % 4 > 0 ? 1 : 0);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated page itself as its key, so a plain identity check
        // matches a page with its key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated with no parent, so the XML root's layout_ attributes are not
        // applied; the page gets its layout params when it is added to the container below.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(
                R.layout.list_item_matched, null);

        View layout1 = layout.findViewById(R.id.ll_user1);
        View layout2 = layout.findViewById(R.id.ll_user2);
        View layout3 = layout.findViewById(R.id.ll_user3);
        View layout4 = layout.findViewById(R.id.ll_user4);

        TextView tv_MatchNickName1 = (TextView) layout.findViewById(R.id.tv_match_nickname1);
        ImageView iv_avatar1 = (ImageView) layout.findViewById(R.id.iv_matching_avatar1);
        TextView tv_MatchScore1 = (TextView) layout.findViewById(R.id.tv_match_score1);
        ImageView iv_MatchOnline1 = (ImageView) layout.findViewById(R.id.iv_matching_online1);
        TextView tv_MatchNickName2 = (TextView) layout.findViewById(R.id.tv_match_nickname2);
        ImageView iv_Avatar2 = (ImageView) layout.findViewById(R.id.iv_matching_avatar2);
        TextView tv_MatchScore2 = (TextView) layout.findViewById(R.id.tv_match_score2);
        ImageView iv_MatchOnline2 = (ImageView) layout.findViewById(R.id.iv_matching_online2);
        TextView tv_MatchNickName3 = (TextView) layout.findViewById(R.id.tv_match_nickname3);
        ImageView iv_Avatar3 = (ImageView) layout.findViewById(R.id.iv_matching_avatar3);
        TextView tv_MatchScore3 = (TextView) layout.findViewById(R.id.tv_match_score3);
        ImageView iv_MatchOnline3 = (ImageView) layout.findViewById(R.id.iv_matching_online3);
        TextView tv_MatchNickName4 = (TextView) layout.findViewById(R.id.tv_match_nickname4);
        ImageView iv_Avatar4 = (ImageView) layout.findViewById(R.id.iv_matching_avatar4);
        TextView tv_MatchScore4 = (TextView) layout.findViewById(R.id.tv_match_score4);
        ImageView iv_MatchOnline4 = (ImageView) layout.findViewById(R.id.iv_matching_online4);


        // Slot 1 holds index position*4 and is filled only if the list reaches that far. For
        // example, with 6 users, page 1 fills slots 1 and 2 from indices 4 and 5 and blanks slots
        // 3 and 4.
        if (users.size() >= position * 4 + 1) {
            tv_MatchNickName1.setText(users.get(position * 4).nickName);
            ImageHelper.displayCircle(users.get(position * 4).avatarUrl, iv_avatar1);
            tv_MatchNickName1.setVisibility(View.VISIBLE);
            iv_avatar1.setVisibility(View.VISIBLE);
            // The score text joins the win count and the loss count behind the two fixed labels,
            // so 3 wins and 1 loss give "胜3负1".
            String score1 = "胜" + users.get(position * 4).winTimes + "负" + users.get(position * 4).loseTimes;
            // An online flag of 1 shows the marker; any other value hides it with INVISIBLE, so
            // the slot keeps its size.
            if (users.get(position * 4).online == 1) {
                // 在线
                iv_MatchOnline1.setVisibility(View.VISIBLE);
            } else {
                // 不在线
                iv_MatchOnline1.setVisibility(View.INVISIBLE);
            }
            tv_MatchScore1.setText(score1);
            // The shared click listener reads this tag; an empty slot gets a null tag, so a tap
            // there does nothing.
            layout1.setTag(users.get(position * 4));
        } else {
            layout1.setTag(null);
            // Empty slots hide the name, avatar and online marker with INVISIBLE rather than GONE,
            // so the remaining slots keep their positions.
            tv_MatchNickName1.setVisibility(View.INVISIBLE);
            iv_avatar1.setVisibility(View.INVISIBLE);
            iv_MatchOnline1.setVisibility(View.INVISIBLE);
        }
        // The listener is set on every slot, filled or not; it ignores taps on slots whose tag is
        // null.
        layout1.setOnClickListener(itemClickListener);


        // Slot 2 follows the same pattern at index position*4 + 1 and needs at least position*4 +
        // 2 users.
        if (users.size() >= position * 4 + 1 + 1) {
            tv_MatchNickName2.setText(users.get(position * 4 + 1).nickName);
            ImageHelper.displayCircle(users.get(position * 4 + 1).avatarUrl, iv_Avatar2);
            tv_MatchNickName2.setVisibility(View.VISIBLE);
            iv_Avatar2.setVisibility(View.VISIBLE);
            layout2.setTag(users.get(position * 4 + 1));
            if (users.get(position * 4 + 1).online == 1) {
                // 在线
                iv_MatchOnline2.setVisibility(View.VISIBLE);
            } else {
                // 不在线
                iv_MatchOnline2.setVisibility(View.INVISIBLE);
            }
            String score2 = "胜" + users.get(position * 4 + 1).winTimes + "负" + users.get(position * 4 + 1).loseTimes;
            tv_MatchScore2.setText(score2);
        } else {
            tv_MatchNickName2.setVisibility(View.INVISIBLE);
            iv_Avatar2.setVisibility(View.INVISIBLE);
            iv_MatchOnline2.setVisibility(View.INVISIBLE);
            layout2.setTag(null);
        }
        layout2.setOnClickListener(itemClickListener);


        // Slot 3 uses index position*4 + 2 and needs position*4 + 3 users.
        if (users.size() >= position * 4 + 1 + 1 + 1) {
            tv_MatchNickName3.setText(users.get(position * 4 + 1 + 1).nickName);
            ImageHelper.displayCircle(users.get(position * 4 + 1 + 1).avatarUrl, iv_Avatar3);
            tv_MatchNickName3.setVisibility(View.VISIBLE);
            iv_Avatar3.setVisibility(View.VISIBLE);
            layout3.setTag(users.get(position * 4 + 1 + 1));
            if (users.get(position * 4 + 1 + 1).online == 1) {
                // 在线
                iv_MatchOnline3.setVisibility(View.VISIBLE);
            } else {
                // 不在线
                iv_MatchOnline3.setVisibility(View.INVISIBLE);
            }
            String score3 = "胜" + users.get(position * 4 + 1 + 1).winTimes + "负" + users.get(position * 4 + 1 + 1).loseTimes;
            tv_MatchScore3.setText(score3);
        } else {
            tv_MatchNickName3.setVisibility(View.INVISIBLE);
            iv_Avatar3.setVisibility(View.INVISIBLE);
            iv_MatchOnline3.setVisibility(View.INVISIBLE);
            layout3.setTag(null);
        }
        layout3.setOnClickListener(itemClickListener);



        // Slot 4 uses index position*4 + 3 and needs position*4 + 4 users, so a full first page
        // needs 4.
        if (users.size() >= position * 4 + +1 + 1 + 1 + 1) {
            tv_MatchNickName4.setText(users.get(position * 4 +1 + 1 + 1).nickName);
            ImageHelper.displayCircle(users.get(position * 4 +1 + 1 +1).avatarUrl, iv_Avatar4);
            tv_MatchNickName4.setVisibility(View.VISIBLE);
            iv_Avatar4.setVisibility(View.VISIBLE);
            layout4.setTag(users.get(position * 4 +1 + 1 +1));
            if (users.get(position * 4 +1 + 1 +1).online == 1) {
                // 在线
                iv_MatchOnline4.setVisibility(View.VISIBLE);
            } else {
                // 不在线
                iv_MatchOnline4.setVisibility(View.INVISIBLE);
            }
            String score4 = "胜" + users.get(position * 4   + 1 +1 +1).winTimes + "负" + users.get(position * 4 +1 + 1 +1).loseTimes;
            tv_MatchScore4.setText(score4);
        } else {
            tv_MatchNickName4.setVisibility(View.INVISIBLE);
            iv_Avatar4.setVisibility(View.INVISIBLE);
            iv_MatchOnline4.setVisibility(View.INVISIBLE);
            layout4.setTag(null);
        }
        layout4.setOnClickListener(itemClickListener);


        container.addView(layout);
        // This check uses the size of the whole list, not of this page. With two or fewer users,
        // ll_bottom is removed with GONE on every page, matching the shorter card height that
        // LastMatchViewHolder picks for the same case.
        if (users.size() <= 2) {
            layout.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        } else {
            layout.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
        }
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned as the key.
        container.removeView((LinearLayout) object);
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before any page
     * is instantiated even though it is declared last.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getTag() != null){
                LastMatchUserDTO entity = (LastMatchUserDTO) v.getTag();
                Bundle bundle = new Bundle();
                // Opens the user home page by class name with the tapped user's uid, then logs a
                // recent_match event carrying that uid as uid2.
                bundle.putLong("uid", entity.uid);
                Navigation.startPage("com.selberix.wegame.user.home.fragments.UserHomeFragment", bundle);
                AcLogger.newEvent("recent_match").putExtra("gc", "zjwg")
                        .put("uid2", String.valueOf(entity.uid))
                        .commit();
            }

        }
    };

}
