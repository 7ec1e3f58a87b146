/*
 * Binds one leaderboard row for either rank type. onBindItem fills the name, avatar, score text,
 * like state and rank badge from the RankEntry at the given list index. onBindListener routes
 * like, row and avatar-update taps to the supplied listener when it implements
 * OnRankItemActionListener. The 1-based position stored at bind time is shared by onVisibleToUser,
 * which reports the row's first exposure, and by the badge logic. onInvisibleToUser settles any
 * like animation still running.
 */
package com.selberix.wegame.rank.list.base.item;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.util.DateUtils;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.rank.R;
import com.selberix.wegame.rank.model.RankEntry;
import com.selberix.wegame.rank.model.RankType;
import com.selberix.wegame.rank.report.RankReport;
import com.selberix.wegame.user.open.dto.UserBriefDTO;

public class RankItemViewHolder extends ItemViewHolder {
    private static final int RANK_TOP1 = 1;
    private static final int RANK_TOP2 = 2;
    private static final int RANK_TOP3 = 3;

    private ImageView avatarView;
    private TextView nameView;
    private ImageView orderIconView;
    /**
     * findViewById returns null when the inflated layout has no such view, so every use of this
     * field is null-checked.
     */
    @Nullable
    private TextView orderTextView;
    private TextView valueView;
    private WGLottieAnimationView likeView;
    private View avatarUpdateView;

    /**
     * 1-based rank of the bound row (list index + 1), set in onBindItem and read by exposure
     * reporting and the rank badge.
     */
    private int position;

    public RankItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onInitView(View itemView) {
        super.onInitView(itemView);
        avatarView = (ImageView) findViewById(R.id.iv_user_avatar);
        nameView = (TextView) findViewById(R.id.tv_user_name);
        orderIconView = (ImageView) findViewById(R.id.iv_order);
        orderTextView = (TextView) findViewById(R.id.tv_order);
        valueView = (TextView) findViewById(R.id.tv_rank_value);
        likeView = (WGLottieAnimationView) findViewById(R.id.iv_like);
        avatarUpdateView = findViewById(R.id.ll_update_user_avatar);
    }

    @Override
    public void setData(Object entry) {
        bindData((RankEntry) entry);
    }

    /**
     * setData funnels here, so both the generic setData path and callers passing a RankEntry
     * directly run beforeSetData before the base class receives the entry.
     */
    public void bindData(RankEntry data) {
        beforeSetData(data);
        super.setData(data);
    }

    @Override
    public void onVisibleToUser() {
        super.onVisibleToUser();
        RankEntry entry = (RankEntry) getData();
        // The exposed flag lives on the entry rather than the holder, so a row scrolled back into
        // view, even in a recycled holder, is reported only once; a null entry is skipped.
        if (entry == null || entry.exposed) {
            return;
        }
        RankReport.reportShow(entry, position);
        entry.exposed = true;
    }

    @Override
    public void onBindListener(final ItemList list, final int index, final Object listener) {
        super.onBindListener(list, index, listener);
        final RankEntry entry = (RankEntry) list.get(index);
        // Like taps go to onLikeClick, row taps to onHomeClick, the avatar-update view to onEditClick.
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while the like animation is running are dropped, so onLikeClick cannot fire
                // again until the current animation ends or is cancelled.
                if (!likeView.isAnimating()) {
                    // The listener is typed Object; any type other than OnRankItemActionListener
                    // makes each of these taps a no-op.
                    if (listener instanceof OnRankItemActionListener) {
                        ((OnRankItemActionListener) listener).onLikeClick(likeView, list, index, entry);
                    }
                }
            }
        });
        avatarUpdateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener instanceof OnRankItemActionListener) {
                    ((OnRankItemActionListener) listener).onEditClick(avatarUpdateView, list, index, entry);
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener instanceof OnRankItemActionListener) {
                    ((OnRankItemActionListener) listener).onHomeClick(itemView, list, index, entry);
                }
            }
        });
    }

    @Override
    public void onBindItem(final ItemList list, final int index) {
        // Rank is the list index plus one, e.g. index 0 gives rank 1 and index 4 gives rank 5.
        this.position = index + 1;
        super.onBindItem(list, index);
        RankEntry entry = (RankEntry) list.get(index);
        nameView.setText(entry.userBrief.nickName);
        // The avatar-update view is hidden on every bind, so a recycled row never keeps it showing
        // from an earlier entry.
        avatarUpdateView.setVisibility(View.GONE);
        float radius = UiUtils.dpToPx(getContext(), 12.f);
        ImageHelper.loadRoundImage(entry.userBrief.avatarUrl, avatarView, radius);
        // Vitality scores are multiplied by 1000 before duration formatting, so a score of 90 is
        // passed as 90000; talent scores are shown as the raw integer after the label.
        if (entry.type == RankType.TYPE_VITALITY) {
            String label = getContext().getResources().getString(R.string.rank_value_unit_vitality);
            String value = DateUtils.formatDurationWith(entry.score * 1000, DateUtils.ONE_DECIMAL_FORMAT);
            valueView.setText(label + " " + value);
        } else {
            String label = getContext().getResources().getString(R.string.rank_value_unit_talent);
            valueView.setText(label + " " + entry.score);
        }
        updateLikeState(entry.liked);
        updateRankOrder(position);
    }

    private void updateRankOrder(int rank) {
        // Non-positive ranks return early and leave the badge views as the previous bind set them.
        if (rank <= 0) {
            return;
        }
        // Ranks 1 to 3 show only the icon and higher ranks only the text, e.g. rank 2 shows the
        // second-place drawable and rank 12 shows "NO.12".
        orderIconView.setVisibility(rank <= RANK_TOP3 ? View.VISIBLE : View.GONE);
        if (orderTextView != null) {
            orderTextView.setVisibility(rank > RANK_TOP3 ? View.VISIBLE : View.GONE);
        }
        switch (rank) {
            case RANK_TOP1:
                orderIconView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.rank_no1_icon));
                break;
            case RANK_TOP2:
                orderIconView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.rank_no2_icon));
                break;
            case RANK_TOP3:
                orderIconView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.rank_no3_icon));
                break;
            default:
                if (orderTextView != null) {
                    orderTextView.setText(String.format("NO.%s", rank));
                }
        }
    }

    private void updateLikeState(boolean liked) {
        // Progress 1 shows the end frame of the like animation (liked) and 0 the first frame (not
        // liked), without playing it.
        likeView.setProgress(liked ? 1 : 0);
    }

    private boolean isSelf(UserBriefDTO userBrief) {
        // True only when a login exists and its uid equals the user's uid; a null user or no login
        // gives false.
        boolean isSelf = false;
        if (null != userBrief) {
            LoginInfo loginInfo = AccountHelper.getLoginInfo();
            isSelf = loginInfo != null && loginInfo.uid == userBrief.uid;
        }
        return isSelf;
    }

    @Override
    public void onInvisibleToUser() {
        super.onInvisibleToUser();
        // An animation cut off by scrolling away is stopped and left on its end frame instead of
        // mid-way.
        if (likeView.isAnimating()) {
            likeView.cancelAnimation();
            likeView.setProgress(1.0f);
        }

    }

    /**
     * Row callbacks; each receives the tapped view, the list, the item index and the entry read
     * from the list at that index when listeners were bound.
     */
    public interface OnRankItemActionListener {
        void onHomeClick(View view, ItemList itemList, int index, RankEntry entry);

        void onLikeClick(View likeView, ItemList itemList, int index, RankEntry entry);

        void onEditClick(View avatarUpdateView, ItemList itemList, int index, RankEntry entry);
    }
}
