/*
 * Binds a nearby-user card. bindUser fills the name, distance, online label, gender icon and
 * rounded avatar from the LBSUserDTO inside the wrapped LBSUserEntity. bindItemClick makes the
 * whole card open that user's home page and log the tap. onCreated logs a show event once per
 * entity: it reads the wrapper that bindUser stored with setItem and skips logging when getItem
 * returns null.
 */
package com.selberix.wegame.business.square.ui;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.mvp.adapter.list.ItemWrapper;
import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.uikit.base.DrawableHelper;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.R;
import com.selberix.wegame.business.game.ui.LBSUserEntity;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.image.AbsImageLoader;
import com.selberix.wegame.lbs.open.dto.LBSUserDTO;

public class LbsUserViewHolder extends ItemViewHolder {

    private ImageView avatarView;
    private TextView nickNameView;
    private TextView distanceView;
    private TextView onlineStatusView;

    private ImageView genderView;

    /**
     * This path wires the click handler; bindData fills the views.
     */
    @Override
    public void bind(Object object, Object extraData) {
        bindItemClick((ItemWrapper) object, extraData);
    }

    @Override
    public void bindData(Object object) {
        bindUser((ItemWrapper) object);
    }

    public LbsUserViewHolder(final View itemView) {
        super(itemView);
        avatarView = (ImageView) itemView.findViewById(R.id.iv_user_avatar);
        nickNameView = (TextView) itemView.findViewById(R.id.tv_nick_name);
        distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
        onlineStatusView = (TextView) itemView.findViewById(R.id.tv_online_status);
        this.genderView = (ImageView) itemView.findViewById(R.id.iv_gender);

        int startColor = ContextCompat.getColor(itemView.getContext(), R.color.transparent);
        int endColor = ContextCompat.getColor(itemView.getContext(), R.color.transparent_70);

        float radius = UiUtils.dpToPx(itemView.getContext(), 12);

        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        // Radii come in corner pairs in the order top-left, top-right, bottom-right, bottom-left,
        // so only the bottom corners of the panel are rounded. The fill fades from transparent to
        // transparent_70, top to bottom.
        d.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        d.setShape(GradientDrawable.RECTANGLE);
        itemView.findViewById(R.id.ll_pannel).setBackground(d);
    }

    public void bindUser(ItemWrapper item) {
        super.bindData(item);
        // Stores the wrapper so onCreated can read it later through getItem.
        setItem(item);
        LBSUserDTO lbsUserDTO = ((LBSUserEntity) item.getItem()).lbsUserDTO;
        // An entity without a DTO binds nothing, and the views are left as they are.
        if (lbsUserDTO != null) {
            nickNameView.setText(lbsUserDTO.nickName);


            distanceView.setText(String.valueOf(lbsUserDTO.distanc));
            // Only online == 1 shows the label; any other value empties the text, and the view
            // itself stays visible.
            if (lbsUserDTO.online == 1) {
                onlineStatusView.setText("在线");
            } else {
                onlineStatusView.setText("");
            }
            // Gender 1 picks the male icon; every other value, including 0, picks the female one.
            if (lbsUserDTO.gender == 1) {
                genderView.setImageDrawable(DrawableHelper.loadDrawable(getItemContext(), R.raw.find_icon_male));
            } else {
                genderView.setImageDrawable(DrawableHelper.loadDrawable(getItemContext(),R.raw.find_icon_femle));
            }

            final float roundingRadius = UiUtils.dpToPx(getItemContext(), 12.0f);
            ImageHelper.display(lbsUserDTO.avatarUrl, avatarView, roundingRadius, 0, AbsImageLoader.CornerType.ALL);
        }
    }

    public void bindItemClick(final ItemWrapper item, Object data) {
        super.bind(item, data);
        // The listener reads the DTO at tap time from the captured wrapper, and each bind replaces
        // the previous listener, so the card always acts on its latest item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LBSUserDTO lbsUserDTO = ((LBSUserEntity)item.getItem()).lbsUserDTO;
                if (lbsUserDTO != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("uid", lbsUserDTO.uid);
                    Navigation.startPage("com.selberix.wegame.user.home.fragments.UserHomeFragment", bundle);
                    // Logs the tap with the target uid and the raw distance value.
                    AcLogger.newEvent("nearly_user").putExtra("gc", "tj")
                            .put("uid2", String.valueOf(lbsUserDTO.uid))
                            .put("distance", lbsUserDTO.distanc)
                            .commit();
                }
            }
        });


    }

    @Override
    public void onCreated() {
        super.onCreated();

        if (getItem() != null) {
            LBSUserEntity lbsUserEntity = (LBSUserEntity) ((ItemWrapper) getItem()).getItem();
            LBSUserDTO lbsUserDTO = lbsUserEntity.lbsUserDTO;
            // hasShow is stored on the entity, not the holder, so the show event is logged at most
            // once per entity even when its card is created again.
            if (lbsUserDTO != null && !lbsUserEntity.hasShow) {
                AcLogger.newEvent("show_nearly_user").put("uid2", String.valueOf(lbsUserDTO.uid))
                .put("distance", lbsUserDTO.distanc).commit();
                lbsUserEntity.hasShow = true;
            }
        }
    }
}
