/*
 * Binds one user card in a list: bindUser fills the avatar, name, description and online dot from
 * the FindUserEntity held by an ItemWrapper, and bindClick sets a click handler that opens the
 * user home page and logs a click event. onCreated logs a show event for the wrapper from
 * getItem2() and sets the entity's hasShow flag, so rebinding the same entity logs nothing more.
 * In both events, wrappers of view type 1 also send the description as distance with type 1, and
 * all other wrappers send type 0.
 */
package com.selberix.wegame.business.square.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.mvp.adapter.list.ItemWrapper;
import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.R;
import com.selberix.wegame.business.game.ui.FindUserEntity;
import com.selberix.wegame.core.pagerouting.Navigation;

public class FindUserViewHolder extends ItemViewHolder {

    private ImageView avatarView ;
    private TextView  nameView;
    private TextView  descView;
    private View onlineView;

    public FindUserViewHolder(View itemView) {
        super(itemView);

        // The four child views are looked up once here and reused on every bind, so a recycled
        // holder only changes their contents.
        avatarView =  (ImageView) findView(R.id.iv_avatar);
        nameView =  (TextView) findView(R.id.tv_user_name);
        descView =  (TextView) findView(R.id.tv_des);
        onlineView =  findView(R.id.iv_online);
    }

    @Override
    public void bind(Object item, Object extra) {
        bindClick((ItemWrapper) item, extra);
    }

    @Override
    public void bindData(Object item) {
        bindUser((ItemWrapper) item);
    }


    public void bindUser(ItemWrapper obj) {
        // The base class receives the wrapper before the entity is unpacked; the cast below
        // assumes the wrapper holds a FindUserEntity and throws ClassCastException for any other
        // item.
        super.bindData(obj);
        setItem(obj);
        FindUserEntity user = (FindUserEntity)obj.getItem();
        nameView.setText(user.nickName);
        descView.setText(user.des);
        // Only the value 1 counts as online; any other value uses GONE, so the dot also gives up
        // its layout space instead of leaving a blank area.
        if (user.online == 1) {
            onlineView.setVisibility(View.VISIBLE);
        } else {
            onlineView.setVisibility(View.GONE);
        }
        ImageHelper.displayCircle(user.avatarUrl, avatarView);
    }


    /**
     * The listener reads the entity from the wrapper when the click happens, so a wrapper whose
     * item is null makes the click do nothing.
     */
    public void bindClick(final ItemWrapper wrapper, Object konw) {

        super.bind(wrapper, konw);


        // 当用户点击列表项的时候，做什么
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FindUserEntity user = (FindUserEntity)wrapper.getItem();
                if (user != null) {
                    Bundle param = new Bundle();
                    param.putLong("uid", user.uid);
                    param.putString("fragment_section_name", "yh");
                    Navigation.startPage("com.selberix.wegame.user.home.fragments.UserHomeFragment", param);
                    if (wrapper.getViewType() == 1){
                        AcLogger.event("gc_user_click").param("uid2", String.valueOf(user.uid)).param("distance", user.des).
                                param("type", String.valueOf(1)).send();
                    }else {
                        AcLogger.event("gc_user_click").param("uid2", String.valueOf(user.uid)).param("type", String.valueOf(0)).send();
                    }

                }

            }
        });
    }

    @Override
    public void onCreated() {
        super.onCreated();

        if (getItem2() != null){
            FindUserEntity user = (FindUserEntity)((ItemWrapper)getItem2()).getItem();
            // hasShow lives on the entity, not the holder, so a recycled holder shown again for
            // the same entity does not send a second show event.
            if (user != null && !user.hasShow){
                if (((ItemWrapper)getItem2()).getViewType() == 1) {
                    AcLogger.event("gc_user_show").pageParam("gc", "yh").param("uid2", String.valueOf(user.uid)).param("distance", user.des).
                            param("type", String.valueOf(1)).send();
                }else{
                    AcLogger.event("gc_user_show").pageParam("gc", "yh").param("uid2", String.valueOf(user.uid)).param("type", String.valueOf(0)).send();
                }
                user.hasShow = true;
            }
        }

    }

}
