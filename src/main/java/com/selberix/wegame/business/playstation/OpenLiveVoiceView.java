/*
 * A frame layout that inflates the live room layout into itself and binds three image buttons
 * through ButterKnife: local speaker mute, speaker switch and end call. It only sets up views; no
 * click handling is attached here.
 */
package com.selberix.wegame.business.playstation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selberix.wegame.R;

public class OpenLiveVoiceView extends FrameLayout {

    @BindView(R.id.mute_local_speaker_id)
    protected ImageView btnLocalSpeaker;
    @BindView(R.id.switch_speaker_id)
    protected ImageView btnSwitchSpeaker;
    @BindView(R.id.bottom_action_end_call)
    protected ImageView btnEndCall;

    public OpenLiveVoiceView(Context context) {
        this(context, null);
    }

    public OpenLiveVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenLiveVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // Inflating with this as root adds the layout's views as children, and binding must come
        // after so the ids can be found.
        inflate(getContext(), R.layout.view_live_room, this);

        ButterKnife.bind(this, this);

        // Being clickable, the view consumes touches on its empty areas instead of letting them
        // reach views underneath.
        setClickable(true);
    }

}
