/*
 * Friend-request card shown in chat. bindUser fills in the avatar, name and a summary line and
 * puts the button in the add state; clicks then dispatch apply_friend or accept_apply depending on
 * that state. While attached, the card observes add-request and add-approve notifications: a
 * request from the bound uid switches it to accept, and an approval for that uid hides the card.
 */
package com.selberix.wegame.im.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotifyListener;
import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.NotifyMessage;

import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.profile.ProfileTextUtils;
import com.selberix.wegame.im.R;
import com.selberix.wegame.user.open.dto.UserBriefDTO;

/**
 * Acts as its own click listener and notification observer. The three STATE_ constants decide the
 * button's text, whether it is enabled, and what a click does.
 */
public class AddFriendView extends RelativeLayout implements View.OnClickListener, INotifyListener {

    public static final int STATE_ADD = 0x01;

    public static final int STATE_WAITING = 0x02;

    public static final int STATE_ACCEPT = 0x03;

    private int state;

    private ImageView avatarView;

    private TextView nameView;

    private TextView summaryView;

    private TextView addFriendButton;

    private UserBriefDTO userBrief;

    /**
     * Set only by an add-request notification for the bound uid, and sent with accept_apply; it
     * stays null until such a notification arrives.
     */
    private String applyId;

    public AddFriendView(Context context) {
        super(context);
        initViews(context);
    }

    public AddFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AddFriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates with this view as the parent and attaches the layout, so the findViewById calls
        // below find the layout's children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_im_add_friend, this);
        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        summaryView = (TextView) findViewById(R.id.summary);
        addFriendButton = (TextView) findViewById(R.id.btn_add_friend);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Observers are registered here and removed in onDetachedFromWindow, so only an attached
        // card reacts to these notifications.
        GenericFramework.getInstance().getEngine().addObserverByName("notification_add_request", this);
        GenericFramework.getInstance().getEngine().addObserverByName("notification_add_approve", this);
    }

    @Override
    protected void onDetachedFromWindow() {
        GenericFramework.getInstance().getEngine().removeObserverByName("notification_add_request", this);
        GenericFramework.getInstance().getEngine().removeObserverByName("notification_add_approve", this);
        super.onDetachedFromWindow();
    }

    /**
     * Must be called before any click: onClick reads userBrief.uid, and the notifications are
     * compared against that uid.
     */
    public void bindUser(@NonNull UserBriefDTO userBriefDTO) {
        this.userBrief = userBriefDTO;
        //显示头像
        ImageHelper.displayCircle(userBriefDTO.avatarUrl, avatarView);
        nameView.setText(userBriefDTO.nickName);

        StringBuilder builder = new StringBuilder();
        builder.append(ProfileTextUtils.getGenderText(userBriefDTO.gender));
        builder.append(" | ").append(ProfileTextUtils.getAgeText(userBriefDTO.birthday));
        builder.append(" | ").append(ProfileTextUtils.getZodiac(userBriefDTO.birthday));
        builder.append(" | ").append(ProfileTextUtils.getNicknameOrDefault(userBriefDTO.city));
        summaryView.setText(builder.toString());

        addFriendButton.setText(R.string.im_add_friend_add);
        addFriendButton.setOnClickListener(this);

        // Every bind resets the card to the add state, discarding any waiting or accept state left
        // from a previously bound user.
        setState(STATE_ADD);
    }

    @Override
    public void onNotify(NotifyMessage notifyMessage) {
        if ("notification_add_request".equals(notifyMessage.name)) {
            // Bundle.getLong returns 0 when the uid key is missing, so such a notification matches
            // only a bound user whose uid is 0.
            long uid = notifyMessage.bundleData.getLong("uid");

            // The null check covers notifications that arrive before bindUser. Only a request from
            // the bound user switches the button to accept.
            if (userBrief!=null && userBrief.uid == uid) {
                applyId = notifyMessage.bundleData.getString("apply_id");
                setState(STATE_ACCEPT);
            }

        } else if ("notification_add_approve".equals(notifyMessage.name)) {
            long uid = notifyMessage.bundleData.getLong("uid");

            if (userBrief!=null && userBrief.uid == uid) {
                // An approval for the bound user hides the card rather than changing its state.
                setVisibility(GONE);
            }

        }
    }

    /**
     * Stores the state and updates the button's text and enabled flag. The waiting state disables
     * the button, so no second application can be sent while one is pending. Values outside the
     * three constants only update the field.
     */
    private void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_ADD:
                addFriendButton.setText(R.string.im_add_friend_add);
                addFriendButton.setEnabled(true);
                break;
            case STATE_WAITING:
                addFriendButton.setText(R.string.im_add_friend_waiting);
                addFriendButton.setEnabled(false);
                break;
            case STATE_ACCEPT:
                addFriendButton.setText(R.string.im_add_friend_accept);
                addFriendButton.setEnabled(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // There is no case for the waiting state, so a click in that state does nothing.
        switch (state) {
            case STATE_ADD:

                Bundle applyArgs = new Bundle();
                applyArgs.putString("pos", "1");
                applyArgs.putLong("uid", userBrief.uid);
                applyArgs.putString("remark", getResources().getString(R.string.im_add_friend_remark_pattern, AccountHelper.getLoginInfo().nickName));
                GundamDispatcher.dispatch("apply_friend", applyArgs, new IResultListener() {
                    @Override
                    public void onResult(Bundle resultData) {
                        // succ means the application was sent. isFriend is checked only when succ
                        // is false. Any other result shows a retry toast and leaves the card in
                        // the add state.
                        if (resultData.getBoolean("succ")) {
                            //申请已发送，等待对方同意好友！
                            WGToast.makeText(getContext(), R.string.im_add_friend_waiting_toast, Toast.LENGTH_SHORT).show();
                            setState(STATE_WAITING);
                        } else if (resultData.getBoolean("isFriend")) {
                            setVisibility(GONE);
                            WGToast.makeText(getContext(), "已经是好友啦", Toast.LENGTH_SHORT).show();
                        } else {
                            WGToast.makeText(getContext(), "申请未发送，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case STATE_ACCEPT:
                Bundle acceptArgs = new Bundle();
                acceptArgs.putString("pos", "2");
                // applyId comes from the add-request notification that put the card into the
                // accept state.
                acceptArgs.putString("applyId", applyId);
                acceptArgs.putLong("uid", userBrief.uid);
                GundamDispatcher.dispatch("accept_apply", acceptArgs, new IResultListener() {
                    @Override
                    public void onResult(Bundle resultData) {
                        // Only a successful result hides the card; on failure the state stays
                        // accept, so the user can tap again.
                        if (resultData.getBoolean("succ")) {
                            //已同意好友，可以结束了！
                            setVisibility(GONE);
                        }
                    }
                });
                break;
        }
    }
}
