/*
 * ButterKnife binding for OpenLiveVoiceView. The constructor looks up the three image views by id
 * under source and assigns them to the target's fields, failing if any is missing or of the wrong
 * type. unbind nulls those fields again.
 */
package com.selberix.wegame.business.playstation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selberix.wegame.R;

public class OpenLiveVoiceView_ViewBinding implements Unbinder {
  private OpenLiveVoiceView target;

  @UiThread
  public OpenLiveVoiceView_ViewBinding(OpenLiveVoiceView target) {
    // The view itself serves as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public OpenLiveVoiceView_ViewBinding(OpenLiveVoiceView target, View source) {
    this.target = target;

    target.btnLocalSpeaker = Utils.findRequiredViewAsType(source, R.id.mute_local_speaker_id, "field 'btnLocalSpeaker'", ImageView.class);
    target.btnSwitchSpeaker = Utils.findRequiredViewAsType(source, R.id.switch_speaker_id, "field 'btnSwitchSpeaker'", ImageView.class);
    target.btnEndCall = Utils.findRequiredViewAsType(source, R.id.bottom_action_end_call, "field 'btnEndCall'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    OpenLiveVoiceView target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLocalSpeaker = null;
    target.btnSwitchSpeaker = null;
    target.btnEndCall = null;
  }
}
